// Stand-in for a Pangle (Bytedance) SDK network class named by a merged class of the app; never used at run time.
package com.bytedance.sdk.component.fFV.rk;

import java.io.Closeable;
import java.io.InputStream;

/** A response body: its length and stream. */
public class AXL implements Closeable {
    public long rk() { return 0L; }

    public InputStream aAs() { return null; }

    @Override
    public void close() {}
}
