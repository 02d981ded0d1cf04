package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager

/**
 * A topics requester that, for variant 1, asks the system to record the topics observation.
 * Other variants build the default request.
 */
class ObservationTopicsRequester(manager: TopicsManager, val variant: Int) :
    TopicsRequester(manager) {
    override fun buildRequest(request: TopicsRequest): GetTopicsRequest {
        when (variant) {
            1 -> return com.google.android.gms.internal.ads.d_2.f(com.google.android.gms.internal.ads.d_2.e())
                .setShouldRecordObservation(request.shouldRecordObservation)
                .build()
            else -> {}
        }
        return super.buildRequest(request)
    }
}
