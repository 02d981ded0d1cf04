/*
 * A Kotlin-style continuation for TopicsRequester.getTopics: when resumed, it stores the result,
 * marks label and calls getTopics again with itself.
 */
package app.topics;

public final class TopicSuspend extends r6.c_2 {
    public TopicsRequester helper;
    public final TopicsRequester owner;
    public int label;
    public Object result;

    public TopicSuspend(final TopicsRequester owner, final p6.d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit of label is set before re-entering, and getTopics can read it through this
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getTopics(null, this);
    }
}
