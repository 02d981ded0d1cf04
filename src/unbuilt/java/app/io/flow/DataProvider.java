/*
 * Contract for a data source: getData exposes the data as a FlowSource, and updateData applies a
 * two-argument operation and suspends through the given continuation.
 */
package app.io.flow;

import flow.FlowSource;

import suspension.BaseContinuation;

import functions.BinaryOperation;

public interface DataProvider {
    FlowSource getData();

    Object updateData(BinaryOperation operation, BaseContinuation continuation);
}
