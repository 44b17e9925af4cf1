package io.zentetia.plankton.ads.messagehandler

import io.zentetia.plankton.internal.helper.LogHelper
import io.zentetia.plankton.internal.unity.UnityBridge

/**
 * Tells the game how each loading round of one ad type ends: one "loaded" message however many units
 * get ready, or one "load failed" with the last error once every unit of the round has failed.
 */
internal class AdMessageHandler {
    companion object {
        const val TAG = "AdMessageHandler"
    }

    private var adType = ""
    private var count = 0
    private var failed = 0
    private var ready = false

    /**
     * Call this before a round. With count 0, load failed is never sent.
     */
    fun reportAdCount(count: Int, adType: String) {
        LogHelper.log(TAG, "$adType has $count ads")

        this.count = count
        this.adType = adType
    }

    /**
     * Without this reset, failures add up across rounds and ready mutes later loaded messages.
     */
    fun startLoading() {
        failed = 0
        ready = false
    }

    fun notifyReady() {
        if (!ready) {
            ready = true
            UnityBridge.UnityEvents.sendAdLoaded(adType)
        }
    }

    fun reportLoadFailed(code: Int, message: String) {
        // With count 2, the first failure sends nothing and the second sends its own error.
        failed++
        if (!ready && failed == count) UnityBridge.UnityEvents.sendAdLoadFailed(adType, code, message)
    }
}
