/*
 * Manages a pool of AppLovin MAX interstitial ads, one instance per id from resolveUnitIds, and
 * exposes them through InterstitialAdType. The init block reports the id count and builds the
 * instances once an activity is ready. loadAds gives each entry that is not loaded a fresh
 * InterstitialAdListener and starts its load. show displays the first loaded entry. The listener
 * flips the entries' loaded flags through the public `ads` map and calls the report methods, which
 * tag analytics with the placement that show stored.
 */
package io.zentetia.plankton.ads.providers.applovin.interstitial

import android.app.Activity
import com.applovin.mediation.ads.MaxInterstitialAd
import io.zentetia.plankton.ads.AdEntry
import io.zentetia.plankton.ads.messagehandler.AdMessageHandler
import io.zentetia.plankton.ads.providers.applovin.RevenueListener
import io.zentetia.plankton.ads.types.InterstitialAdType
import io.zentetia.plankton.analytics.PlanktonAnalytics
import io.zentetia.plankton.internal.data.AdResult
import io.zentetia.plankton.internal.helper.ActivityProvider
import io.zentetia.plankton.internal.helper.LogHelper
import io.zentetia.plankton.internal.unity.UnityBridge

@Suppress("SpellCheckingInspection")
internal class AppLovinInterstitialProvider(
    unitId: String,
    val messageHandler: AdMessageHandler,
    private val revenueListener: RevenueListener,
    private val planktonAnalytics: PlanktonAnalytics
) : InterstitialAdType {
    companion object {
        const val TAG = "AppLovinInterstitial"
    }

    /**
     * Each id here gets one entry in `ads`, and their count is what init reports to the message
     * handler.
     */
    private val unitIds = resolveUnitIds(unitId)
    /**
     * Keyed by unit id so the listener can find an entry from a callback's adUnitId. Empty until
     * the activity-ready callback runs, so a loadAds before then has nothing to load.
     */
    val ads = mutableMapOf<String, AdEntry>()
    /**
     * Holds the placement of the latest show call, read later when listener callbacks trigger the
     * report methods.
     */
    private var placement = ""

    init {
        messageHandler.reportAdCount(unitIds.size, "Interstitial")

        // The ad instances are created once, as soon as an activity is available
        ActivityProvider.Dispatcher.onActivityReady { activity ->
            if (ads.isEmpty()) {
                unitIds.forEach { id ->
                    val ad = MaxInterstitialAd(id, activity)
                    ads[id] = AdEntry(ad)
                }
            }
        }
    }

    override fun loadAds() {
        LogHelper.log(TAG, "loading... Ads list: ${ads.map { "${it.key}:${it.value.loaded}" }}")

        messageHandler.startLoading()
        // An entry that is already loaded is skipped by the loop below and would never raise
        // onAdLoaded again, so readiness is signalled here instead.
        if (hasLoadedAd(ads.values.toList())) messageHandler.notifyReady()
        ActivityProvider.Dispatcher.withActivity { activity ->
            ads.values.forEach { entry ->
                if (!entry.loaded) {
                    (entry.ad as MaxInterstitialAd).let { ad ->
                        LogHelper.log(TAG, "Loading for ${ad.adUnitId}")

                        // A new listener per load starts its click state fresh, so one show's
                        // click does not leak into the next.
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
        // mutableMapOf keeps insertion order, so the first loaded entry in unit id order is shown.
        // Its flag is cleared later by onAdDisplayed, not here.
        if (hasLoadedAd(ads.values.toList())) {
            reportAvailable(true)
            (ads.values.first { it.loaded }.ad as MaxInterstitialAd).showAd()
        } else {
            LogHelper.log(TAG, "The interstitial ad is not loaded yet")

            reportAvailable(false)
            // The miss is reported both as unavailable in analytics and as a display failure to
            // Unity.
            UnityBridge.UnityEvents.sendAdDisplayFailed("Interstitial")
        }
    }

    /**
     * Called from the listener when the ad is hidden, with WATCHED or CLICKED.
     */
    fun reportWatch(result: AdResult) {
        planktonAnalytics.adsWatch("Interstitial", placement, result)
    }

    fun reportAvailable(isLoaded: Boolean) {
        planktonAnalytics.adsAvailable("Interstitial", placement, isLoaded)
    }

    fun reportStarted(isStarted: Boolean) {
        planktonAnalytics.adsStarted("Interstitial", placement, isStarted)
    }

    private fun createAdListener(): InterstitialAdListener {
        return InterstitialAdListener(this)
    }
}
