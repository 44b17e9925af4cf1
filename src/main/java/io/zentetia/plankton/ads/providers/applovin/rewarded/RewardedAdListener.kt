/*
 * Forwards MAX rewarded-ad callbacks into the provider's loaded flags, the message handler,
 * analytics and Unity events. It tracks one result per instance that reward and click callbacks
 * update and the hide callback reports.
 */
package io.zentetia.plankton.ads.providers.applovin.rewarded

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import io.zentetia.plankton.internal.data.AdResult
import io.zentetia.plankton.internal.helper.LogHelper
import io.zentetia.plankton.internal.unity.UnityBridge

@Suppress("SpellCheckingInspection")
internal class RewardedAdListener(
    private val provider: AppLovinRewardedProvider
) : MaxRewardedAdListener {
    /**
     * Starts as CANCELED, so hiding without a reward reports CANCELED. A reward without a click
     * gives WATCHED. A click gives CLICKED whether the reward comes before or after it.
     */
    private var state = AdResult.CANCELED

    override fun onAdLoaded(ad: MaxAd) {
        LogHelper.log(AppLovinRewardedProvider.TAG, "Loaded ad -> ${ad.adUnitId}")

        // Unknown unit ids are ignored by the safe call.
        provider.ads[ad.adUnitId]?.loaded = true
        provider.messageHandler.notifyReady()
    }

    override fun onAdDisplayed(ad: MaxAd) {
        LogHelper.log(AppLovinRewardedProvider.TAG, "Showed ad -> ${ad.adUnitId}")

        // The unit is marked unloaded as soon as it shows, so the next loadAds reloads it.
        provider.ads[ad.adUnitId]?.loaded = false
        provider.reportStarted(true)
        UnityBridge.UnityEvents.sendAdDisplayed("Rewarded", ad.networkName, null)
    }

    override fun onAdHidden(ad: MaxAd) {
        // The result goes to analytics before Unity is told the ad is hidden.
        provider.reportWatch(state)
        UnityBridge.UnityEvents.sendAdHidden("Rewarded")
    }

    override fun onAdClicked(ad: MaxAd) {
        // CLICKED outranks WATCHED: onUserRewarded keeps it, so a click and then a reward still
        // reports CLICKED.
        state = AdResult.CLICKED
        LogHelper.log(AppLovinRewardedProvider.TAG, "onAdClicked() called")
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        LogHelper.log(AppLovinRewardedProvider.TAG, "Failed to load ad -> $adUnitId")

        // No flag is changed, so the failed unit stays unloaded and is retried on the next
        // loadAds.
        provider.messageHandler.reportLoadFailed(error.code, error.message)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        // A display failure clears the flag and reports a failed start, so the unit is reloaded
        // later.
        provider.ads[ad.adUnitId]?.loaded = false
        provider.reportStarted(false)
        UnityBridge.UnityEvents.sendAdDisplayFailed("Rewarded")
    }

    /**
     * Logging only; this callback changes no state.
     */
    override fun onRewardedVideoStarted(ad: MaxAd?) {
        LogHelper.log(AppLovinRewardedProvider.TAG, "onRewardedVideoStarted()")
    }

    /**
     * Logging only; the reward state is set in onUserRewarded.
     */
    override fun onRewardedVideoCompleted(ad: MaxAd?) {
        LogHelper.log(AppLovinRewardedProvider.TAG, "onRewardedVideoCompleted()")
    }

    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
        LogHelper.log(AppLovinRewardedProvider.TAG, "onUserRewarded")

        // The guard keeps an earlier click from being downgraded to WATCHED.
        if (state != AdResult.CLICKED) {
            state = AdResult.WATCHED
        }
        // Unity is told of the reward whatever the state.
        UnityBridge.UnityEvents.sendUserRewarded("Rewarded")
    }
}
