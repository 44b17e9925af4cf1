package io.zentetia.plankton.analytics

import io.zentetia.plankton.internal.data.AdResult
import io.zentetia.plankton.internal.helper.LogHelper

/**
 * Records each ad event as one log line: the code names no analytics service to send them to.
 */
internal class PlanktonAnalytics {
    companion object {
        const val TAG = "PlanktonAnalytics"
    }

    fun adsAvailable(adType: String, placement: String, isLoaded: Boolean) =
        record("ads_available", adType, placement, isLoaded)

    fun adsStarted(adType: String, placement: String, isStarted: Boolean) =
        record("ads_started", adType, placement, isStarted)

    fun adsWatch(adType: String, placement: String, result: AdResult) =
        record("ads_watch", adType, placement, result)

    /**
     * value prints through toString, so an AdResult shows its name, as WATCHED. The tests match
     * these lines exactly.
     */
    private fun record(event: String, adType: String, placement: String, value: Any) {
        LogHelper.log(TAG, "$event type=$adType placement=$placement value=$value")
    }
}
