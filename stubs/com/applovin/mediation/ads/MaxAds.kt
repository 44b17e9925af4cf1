/*
 * Stand-in for the AppLovin MAX SDK's full-screen ads: each ad is the MaxAd it reports. loadAd always
 * loads; showAd plays the ad through as a person who watches it to the end and closes it.
 */
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

abstract class MaxFullscreenAd(override val adUnitId: String) : MaxAd {
    override val networkName = "StandIn"
    private var adListener: MaxAdListener? = null
    private var adRevenueListener: MaxAdRevenueListener? = null

    fun setListener(listener: MaxAdListener) {
        adListener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener) {
        adRevenueListener = listener
    }

    /**
     * Always loads at once here. The SDK loads over the network and can fail.
     */
    fun loadAd() {
        adListener?.onAdLoaded(this)
    }

    fun showAd() {
        val listener = adListener ?: return
        listener.onAdDisplayed(this)
        adRevenueListener?.onAdRevenuePaid(this)
        if (listener is MaxRewardedAdListener) {
            listener.onRewardedVideoStarted(this)
            listener.onRewardedVideoCompleted(this)
            listener.onUserRewarded(this, object : MaxReward {})
        }
        listener.onAdHidden(this)
    }
}

class MaxInterstitialAd(adUnitId: String, activity: Activity) : MaxFullscreenAd(adUnitId)

class MaxRewardedAd private constructor(adUnitId: String) : MaxFullscreenAd(adUnitId) {
    companion object {
        @JvmStatic
        fun getInstance(adUnitId: String, activity: Activity) = MaxRewardedAd(adUnitId)
    }
}
