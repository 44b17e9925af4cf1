/*
 * Keeps a pool of AppLovin MAX rewarded ads, one per id from resolveUnitIds, behind
 * RewardedAdType. Instances are obtained through MaxRewardedAd.getInstance once an activity is
 * ready. loadAds attaches a new RewardedAdListener plus the revenue listener to every entry that
 * is not loaded and starts its load. show plays the first loaded entry. The listener updates the
 * shared `ads` flags and calls the report methods, which use the placement recorded by the latest
 * show.
 */
package io.zentetia.plankton.ads.providers.applovin.rewarded

import android.app.Activity
import com.applovin.mediation.ads.MaxRewardedAd
import io.zentetia.plankton.ads.AdEntry
import io.zentetia.plankton.ads.messagehandler.AdMessageHandler
import io.zentetia.plankton.ads.providers.applovin.RevenueListener
import io.zentetia.plankton.ads.types.RewardedAdType
import io.zentetia.plankton.analytics.PlanktonAnalytics
import io.zentetia.plankton.internal.data.AdResult
import io.zentetia.plankton.internal.helper.ActivityProvider
import io.zentetia.plankton.internal.helper.LogHelper
import io.zentetia.plankton.internal.unity.UnityBridge

@Suppress("SpellCheckingInspection")
internal class AppLovinRewardedProvider(
    unitId: String,
    val messageHandler: AdMessageHandler,
    private val revenueListener: RevenueListener,
    private val planktonAnalytics: PlanktonAnalytics
) : RewardedAdType {
    companion object {
        const val TAG = "AppLovinRewarded"
    }

    /**
     * The number of ids becomes the count sent to the message handler, with one map entry per id.
     */
    private val unitIds = resolveUnitIds(unitId)
    /**
     * Public so RewardedAdListener can set loaded on load and clear it on display or display
     * failure, looking entries up by adUnitId.
     */
    val ads = mutableMapOf<String, AdEntry>()
    /**
     * Set by show and read by the report methods that the listener calls after show.
     */
    private var placement = ""

    init {
        messageHandler.reportAdCount(unitIds.size, "Rewarded")

        // The ad instances are created once, as soon as an activity is available
        ActivityProvider.Dispatcher.onActivityReady { activity ->
            if (ads.isEmpty()) {
                unitIds.forEach { id ->
                    val ad = MaxRewardedAd.getInstance(id, activity)
                    ads[id] = AdEntry(ad)
                }
            }
        }
    }

    override fun loadAds() {
        LogHelper.log(TAG, "loading... Ads list: ${ads.map { "${it.key}:${it.value.loaded}" }}")

        messageHandler.startLoading()
        // Already-loaded entries are not reloaded below and so raise no onAdLoaded; this call
        // signals their readiness.
        if (hasLoadedAd(ads.values.toList())) messageHandler.notifyReady()
        ActivityProvider.Dispatcher.withActivity { activity ->
            ads.values.forEach { entry ->
                if (!entry.loaded) {
                    (entry.ad as MaxRewardedAd).let { ad ->
                        LogHelper.log(TAG, "Loading for ${ad.adUnitId}")

                        // Each load gets its own listener, so the reward state for the next show
                        // starts at CANCELED.
                        ad.setListener(createAdListener())
                        ad.setRevenueListener(revenueListener)
                        ad.loadAd()
                    }
                }
            }
        }
    }

    override fun show(activity: Activity, placement: String) {
        LogHelper.log(TAG, "showing... Ads list: ${ads.map { "${it.key}:${it.value.loaded}" }}")

        this.placement = placement
        // Insertion order decides which loaded unit plays first; the listener clears its flag when
        // it is displayed.
        if (hasLoadedAd(ads.values.toList())) {
            reportAvailable(true)
            (ads.values.first { it.loaded }.ad as MaxRewardedAd).showAd()
        } else {
            LogHelper.log(TAG, "The rewarded ad is not loaded yet")

            reportAvailable(false)
            // With nothing loaded, analytics gets an unavailable event and Unity a display
            // failure.
            UnityBridge.UnityEvents.sendAdDisplayFailed("Rewarded")
        }
    }

    /**
     * Receives the listener's final state, which is CANCELED, WATCHED or CLICKED.
     */
    fun reportWatch(result: AdResult) {
        planktonAnalytics.adsWatch("Rewarded", placement, result)
    }

    fun reportAvailable(isLoaded: Boolean) {
        planktonAnalytics.adsAvailable("Rewarded", placement, isLoaded)
    }

    fun reportStarted(isStarted: Boolean) {
        planktonAnalytics.adsStarted("Rewarded", placement, isStarted)
    }

    private fun createAdListener(): RewardedAdListener {
        return RewardedAdListener(this)
    }
}
