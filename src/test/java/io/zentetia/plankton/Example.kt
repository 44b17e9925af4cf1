package io.zentetia.plankton

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Plays the game's part: loads and shows each ad type for the unit ids in the system properties
 * `interstitial` and `rewarded`, at `placement`, and prints the log. Asserts nothing; not a test.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun play() {
        // Sends all log lines to stdout, so the run prints what the game would receive.
        ShadowLog.stream = System.out
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val placement = System.getProperty("placement", "")
        // Set these with -D system properties. Each may list several ids, comma-separated.
        PlanktonAds.init(activity, System.getProperty("interstitial", ""), System.getProperty("rewarded", ""))
        PlanktonAds.loadInterstitial()
        PlanktonAds.showInterstitial(activity, placement)
        PlanktonAds.loadRewarded()
        PlanktonAds.showRewarded(activity, placement)
    }
}
