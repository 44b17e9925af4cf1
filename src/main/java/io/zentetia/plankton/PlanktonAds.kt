/*
 * Gives the game static entry points for two ad types. init builds an interstitial and a rewarded
 * provider, each with its own AdMessageHandler but one shared RevenueListener and
 * PlanktonAnalytics. It then hands the activity to ActivityProvider, which runs any blocks already
 * waiting for it. The load and show calls only delegate to those providers, so init must come
 * first: before it, the lateinit fields throw.
 */
package io.zentetia.plankton

import android.app.Activity
import io.zentetia.plankton.ads.messagehandler.AdMessageHandler
import io.zentetia.plankton.ads.providers.applovin.RevenueListener
import io.zentetia.plankton.ads.providers.applovin.interstitial.AppLovinInterstitialProvider
import io.zentetia.plankton.ads.providers.applovin.rewarded.AppLovinRewardedProvider
import io.zentetia.plankton.analytics.PlanktonAnalytics
import io.zentetia.plankton.internal.helper.ActivityProvider
import io.zentetia.plankton.internal.helper.LogHelper

/**
 * The game's way in, called statically from Unity; each unit id string may list several ids,
 * comma-separated.
 */
object PlanktonAds {
    private const val TAG = "PlanktonAds"
    private lateinit var interstitial: AppLovinInterstitialProvider
    private lateinit var rewarded: AppLovinRewardedProvider

    @JvmStatic
    fun init(activity: Activity, interstitialUnitId: String, rewardedUnitId: String) {
        LogHelper.log(TAG, "init: interstitial=$interstitialUnitId rewarded=$rewardedUnitId")

        val analytics = PlanktonAnalytics()
        val revenueListener = RevenueListener()
        // Each provider gets a fresh handler, because a handler keeps the unit count and failures
        // of one type's loading round.
        interstitial = AppLovinInterstitialProvider(interstitialUnitId, AdMessageHandler(), revenueListener, analytics)
        rewarded = AppLovinRewardedProvider(rewardedUnitId, AdMessageHandler(), revenueListener, analytics)
        // The providers create their ads once the activity is here
        ActivityProvider.setActivity(activity)
    }

    @JvmStatic
    fun loadInterstitial() = interstitial.loadAds()

    @JvmStatic
    fun showInterstitial(activity: Activity, placement: String) = interstitial.show(activity, placement)

    @JvmStatic
    fun loadRewarded() = rewarded.loadAds()

    @JvmStatic
    fun showRewarded(activity: Activity, placement: String) = rewarded.show(activity, placement)
}
