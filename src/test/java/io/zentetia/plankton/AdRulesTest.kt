/*
 * Checks the providers' rules by calling their listeners directly, and reads the results from
 * ShadowLog through unity() and analytics(). The interstitial provider has two units, a and b, so
 * its round fails only when both fail; the rewarded provider has only r. The error object supplies
 * the fixed code and message expected in the failure JSON.
 */
package io.zentetia.plankton

import android.app.Activity
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import io.zentetia.plankton.ads.messagehandler.AdMessageHandler
import io.zentetia.plankton.ads.providers.applovin.RevenueListener
import io.zentetia.plankton.ads.providers.applovin.interstitial.AppLovinInterstitialProvider
import io.zentetia.plankton.ads.providers.applovin.interstitial.InterstitialAdListener
import io.zentetia.plankton.ads.providers.applovin.rewarded.AppLovinRewardedProvider
import io.zentetia.plankton.ads.providers.applovin.rewarded.RewardedAdListener
import io.zentetia.plankton.analytics.PlanktonAnalytics
import io.zentetia.plankton.internal.helper.ActivityProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdRulesTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The string a,b yields entries keyed a and b, which gives the handler a count of two.
     */
    private val interstitial = AppLovinInterstitialProvider("a,b", AdMessageHandler(), RevenueListener(), PlanktonAnalytics())
    private val rewarded = AppLovinRewardedProvider("r", AdMessageHandler(), RevenueListener(), PlanktonAnalytics())
    private val error = object : MaxError {
        override val code = 204
        override val message = "no fill"
    }

    /**
     * Value part of the newest analytics line: a line ending value=CLICKED gives CLICKED.
     */
    private fun lastWatch() = analytics().last().substringAfter("value=")

    @Test
    fun watchResult() {
        val ad = MaxInterstitialAd("a", activity)
        InterstitialAdListener(interstitial).run {
            onAdClicked(ad)
            onAdHidden(ad)
        }
        // A click before hiding makes the result CLICKED.
        assertEquals("CLICKED", lastWatch())

        val rewardedAd = MaxRewardedAd.getInstance("r", activity)
        RewardedAdListener(rewarded).onAdHidden(rewardedAd)
        // Hiding with neither a click nor a reward gives CANCELED.
        assertEquals("CANCELED", lastWatch())
        RewardedAdListener(rewarded).run {
            onAdClicked(rewardedAd)
            onUserRewarded(rewardedAd, null)
            onAdHidden(rewardedAd)
        }
        // A click outranks the reward, so the result stays CLICKED.
        assertEquals("CLICKED", lastWatch())
    }

    @Test
    fun loadRound() {
        // A round that starts with an entry still loaded is ready before any load
        ActivityProvider.setActivity(activity)
        interstitial.ads.getValue("a").loaded = true
        interstitial.loadAds()
        val logs = ShadowLog.getLogs().map { it.msg }
        // The full log text keeps the PlanktonAds prefix; the loaded message must come before b's
        // load, and a is never loaded.
        assertTrue(logs.indexOf("PlanktonAds.OnAdLoaded(Interstitial)") in 0 until logs.indexOf("Loading for b"))
        assertEquals(-1, logs.indexOf("Loading for a"))

        ShadowLog.clear()
        val listener = InterstitialAdListener(interstitial)
        // startLoading zeroes failed and ready, so each part starts a fresh round.
        interstitial.messageHandler.startLoading()
        listener.onAdLoadFailed("a", error)
        listener.onAdLoaded(MaxInterstitialAd("b", activity))
        // When a fails, failed is 1 of 2, so nothing is sent; b then loads and sends the one
        // loaded message.
        assertEquals(listOf("OnAdLoaded(Interstitial)"), unity())

        ShadowLog.clear()
        interstitial.messageHandler.startLoading()
        listener.onAdLoadFailed("a", error)
        assertEquals(listOf<String>(), unity())
        listener.onAdLoadFailed("b", error)
        // Now failed reaches 2, equal to count, with ready false, so one failure message carries
        // this error.
        assertEquals(listOf("OnAdLoadFailed({\"adType\":\"Interstitial\",\"code\":204,\"message\":\"no fill\"})"), unity())
    }

    @Test
    fun displayFailure() {
        ActivityProvider.setActivity(activity)
        interstitial.ads.getValue("a").loaded = true
        InterstitialAdListener(interstitial).onAdDisplayFailed(MaxInterstitialAd("a", activity), error)
        rewarded.ads.getValue("r").loaded = true
        RewardedAdListener(rewarded).onAdDisplayFailed(MaxRewardedAd.getInstance("r", activity), error)

        assertEquals(listOf("OnAdDisplayFailed(Interstitial)", "OnAdDisplayFailed(Rewarded)"), unity())
        // Each display failure is expected to add one ads_started line, with value false and an
        // empty placement.
        assertEquals(
            listOf("Interstitial", "Rewarded").map { "ads_started type=$it placement= value=false" },
            analytics().takeLast(2)
        )
        // The spent ads are loaded again at the next round
        assertFalse(interstitial.ads.getValue("a").loaded || rewarded.ads.getValue("r").loaded)
    }
}
