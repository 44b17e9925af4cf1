/*
 * Receives MAX callbacks for the interstitial entries and mirrors them into the provider's loaded
 * flags, the message handler, analytics and Unity events. It keeps a per-instance result that a
 * click upgrades and the hide callback reports.
 */
package io.zentetia.plankton.ads.providers.applovin.interstitial

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import io.zentetia.plankton.internal.data.AdResult
import io.zentetia.plankton.internal.helper.LogHelper
import io.zentetia.plankton.internal.unity.UnityBridge

@Suppress("SpellCheckingInspection")
internal class InterstitialAdListener(
    private val provider: AppLovinInterstitialProvider
) : MaxAdListener {
    /**
     * Starts as WATCHED, becomes CLICKED on a click and is never reset. Because the provider
     * creates a listener per load, each load starts at WATCHED.
     */
    private var state = AdResult.WATCHED

    override fun onAdLoaded(ad: MaxAd) {
        LogHelper.log(AppLovinInterstitialProvider.TAG, "Loaded ad -> ${ad.adUnitId}")

        // The safe call ignores a unit id that has no entry in the map.
        provider.ads[ad.adUnitId]?.loaded = true
        provider.messageHandler.notifyReady()
    }

    override fun onAdDisplayed(ad: MaxAd) {
        LogHelper.log(AppLovinInterstitialProvider.TAG, "Showed ad -> ${ad.adUnitId}")

        // Clearing the flag on display makes the next loadAds load this unit again.
        provider.ads[ad.adUnitId]?.loaded = false
        provider.reportStarted(true)
        UnityBridge.UnityEvents.sendAdDisplayed("Interstitial", ad.networkName, null)
    }

    override fun onAdHidden(ad: MaxAd) {
        // Unity learns of the hide before analytics receives the result.
        UnityBridge.UnityEvents.sendAdHidden("Interstitial")
        provider.reportWatch(state)
    }

    override fun onAdClicked(ad: MaxAd) {
        state = AdResult.CLICKED
        LogHelper.log(AppLovinInterstitialProvider.TAG, "onAdClicked() called")
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        LogHelper.log(AppLovinInterstitialProvider.TAG, "Failed to load ad -> $adUnitId")

        // The loaded flag is left false, so the next loadAds retries this unit.
        provider.messageHandler.reportLoadFailed(error.code, error.message)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        // A failed display also clears the flag so the unit is reloaded next time.
        provider.ads[ad.adUnitId]?.loaded = false
        provider.reportStarted(false)
        UnityBridge.UnityEvents.sendAdDisplayFailed("Interstitial")
    }
}
