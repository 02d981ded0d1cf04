/*
 * Suspending predicate that tests a candidate DataState against the state captured when the lambda
 * was built. It returns true only when the candidate is the very same object as the captured state
 * and that state is neither a FlowSuccess nor a FinalState. For example, a captured FlowSuccess
 * never matches, not even itself. create binds the first argument as the candidate on a fresh
 * instance, and invoke runs that instance at once.
 */
package app.io.flow;

import app.context2.Continuation2;

import intrinsics.SuspendState;

import suspension.SuspendBlock;

import kotlin.types.UnitResult;

import functions.BinaryOperation;

import app.util.AppUtils;

public final class ResultCheckLambda extends SuspendBlock implements BinaryOperation {
    public final DataState currentState;
    /**
     * Set by create from the first argument; it stays null on an instance built directly with the
     * constructor.
     */
    public Object candidate;

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        ResultCheckLambda lambda = new ResultCheckLambda(this.currentState, continuation);
        lambda.candidate = obj;
        return lambda;
    }

    public ResultCheckLambda(DataState state, Continuation2 continuation) {
        super(2, continuation);
        this.currentState = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ResultCheckLambda) create((DataState) p1, (Continuation2) p2)).invokeSuspend(UnitResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState wrapFailureIfNeeded = SuspendState.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailure(obj);
        DataState candidateState = (DataState) this.candidate;
        DataState state = this.currentState;
        boolean matches = false;
        // Uses reference equality, not equals, so two separate states with equal content do not
        // match.
        if (!((state instanceof FlowSuccess) || (state instanceof FinalState)) && candidateState == state) {
            matches = true;
        }
        return Boolean.valueOf(matches);
    }
}
