/*
 * Fetches advertising topics from the platform TopicsManager and turns the reply into a TopicsSet.
 * getTopics first calls buildRequest, which subclasses may override, and then suspends until the
 * callback resumes the coroutine. Each raw topic is copied into a TopicEntry.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import app.concurrent.CallbackExecutor
import app.concurrent.TopicsCallback
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class TopicsRequester(val manager: TopicsManager) {

    open fun buildRequest(request: TopicsRequest): GetTopicsRequest {
        return com.google.android.gms.internal.ads.d_2.f(com.google.android.gms.internal.ads.d_2.e())
            .build()
    }

    /**
     * Fetches topics asynchronously.
     */
    open suspend fun getTopics(request: TopicsRequest): TopicsSet {
        val topicsRequest = buildRequest(request)
        // The coroutine stays suspended until TopicsCallback resumes the continuation with the
        // response.
        val topicsRawResult: GetTopicsResponse =
            suspendCancellableCoroutine { continuation ->
                manager.getTopics(
                    topicsRequest,
                    CallbackExecutor(1),
                    TopicsCallback(continuation)
                )
            }
        val resultTopics: MutableList<TopicEntry> = ArrayList()
        // Copies the taxonomy version, model version and topic id of each returned topic, keeping
        // the response's order.
        for (rawTopic in topicsRawResult.topics) {
            val topic = TopicEntry(
                rawTopic.taxonomyVersion,
                rawTopic.modelVersion,
                rawTopic.topicId
            )
            resultTopics.add(topic)
        }
        return TopicsSet(resultTopics)
    }
}
