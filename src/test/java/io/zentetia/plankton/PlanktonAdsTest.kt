/*
 * Runs each ad type end to end through PlanktonAds and checks, in order, the messages the game
 * receives and the analytics lines. The MaxFullscreenAd class used here loads at once and plays
 * each show to the end. A full run therefore gives loaded, displayed and hidden, plus user
 * rewarded for the rewarded type.
 */
package io.zentetia.plankton

import android.app.Activity
import io.zentetia.plankton.analytics.PlanktonAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** What the game received, through the Unity stand-in's log. */
fun unity() = ShadowLog.getLogsForTag("Unity").map { it.msg.removePrefix("PlanktonAds.") }

/**
 * Analytics lines under PlanktonAnalytics.TAG, in the order they were logged.
 */
fun analytics() = ShadowLog.getLogsForTag(PlanktonAnalytics.TAG).map { it.msg }

/**
 * No info key is expected, because a null info is left out of the JSON.
 */
fun displayed(adType: String) = "OnAdDisplayed({\"adType\":\"$adType\",\"networkName\":\"StandIn\"})"

@RunWith(RobolectricTestRunner::class)
class PlanktonAdsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun interstitialLoadsAndShows() {
        // The spaced list gives two units, yet the round sends only one OnAdLoaded.
        PlanktonAds.init(activity, "int-a, int-b", "")
        PlanktonAds.loadInterstitial()
        PlanktonAds.showInterstitial(activity, "menu")

        assertEquals(
            listOf("OnAdLoaded(Interstitial)", displayed("Interstitial"), "OnAdHidden(Interstitial)"), unity()
        )
        assertEquals(
            listOf(
                "ads_available type=Interstitial placement=menu value=true",
                "ads_started type=Interstitial placement=menu value=true",
                "ads_watch type=Interstitial placement=menu value=WATCHED"
            ),
            analytics()
        )
    }

    @Test
    fun rewardedLoadsAndShows() {
        PlanktonAds.init(activity, "", "rew-a")
        PlanktonAds.loadRewarded()
        PlanktonAds.showRewarded(activity, "shop")

        assertEquals(
            listOf("OnAdLoaded(Rewarded)", displayed("Rewarded"), "OnUserRewarded(Rewarded)", "OnAdHidden(Rewarded)"),
            unity()
        )
        assertEquals(
            listOf(
                "ads_available type=Rewarded placement=shop value=true",
                "ads_started type=Rewarded placement=shop value=true",
                "ads_watch type=Rewarded placement=shop value=WATCHED"
            ),
            analytics()
        )
    }

    @Test
    fun showBeforeLoadFails() {
        PlanktonAds.init(activity, "int-a", "")
        // Showing with nothing loaded is expected to fail at once and record ads_available false,
        // with no ads_started line.
        PlanktonAds.showInterstitial(activity, "menu")

        assertEquals(listOf("OnAdDisplayFailed(Interstitial)"), unity())
        assertEquals(listOf("ads_available type=Interstitial placement=menu value=false"), analytics())
    }
}
