/*
 * Acts as the fold step that checks an emission's context against the collector's, counting
 * matching elements. A non-Job element must be the exact element found under its key in
 * collectContext; otherwise the result becomes Int.MIN_VALUE, so the total cannot equal a match
 * count. For the Job, it climbs scope-coroutine parents and fails check with IllegalStateException
 * unless it reaches the expected Job.
 */
package flow2

import app.context2.Element
import app.task.queue.ChildCoroutine
import coroutines.ChildHandle
import coroutines.Job
import coroutines.JobSupport

class FlowInvariantCheck(private val owner: ContextOwner) : (Int, Element) -> Int {
    override fun invoke(count: Int, element: Element): Int {
        val key = element.key
        val collectJob = owner.collectContext.get(key)
        if (key !== Job.Key) {
            return if (element !== collectJob)
                Int.MIN_VALUE
            else count + 1
        }

        val expectedJob = collectJob as Job?
        // Climb from the emitting job through its scope coroutine parents
        var emissionParentJob: Job? = element as Job?
        while (true) {
            if (emissionParentJob == null) {
                break
            }
            if (emissionParentJob === expectedJob || emissionParentJob !is ChildCoroutine<*>) {
                break
            }
            val parentHandle = JobSupport.parentHandleUpdater.get(emissionParentJob as JobSupport) as ChildHandle?
            emissionParentJob = parentHandle?.parent
        }
        check(emissionParentJob === expectedJob) {
            "Flow invariant is violated:\n" +
                    "\t\tEmission from another coroutine is detected.\n" +
                    "\t\tChild of $emissionParentJob, expected child of $expectedJob.\n" +
                    "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                    "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
        }

        // The Job counts only when the collector has one. Example: for a collect context {Job J,
        // dispatcher D}, an emission from a coroutineScope child of J climbs to J and yields 2.
        return if (expectedJob == null) count else count + 1
    }
}
