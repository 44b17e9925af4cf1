package io.zentetia.plankton.ads

/**
 * One ad instance of a provider; [loaded] stays false until the ad has loaded.
 */
internal class AdEntry(val ad: Any) {
    /**
     * hasLoadedAd reads this, and a failed display sets it back to false.
     */
    var loaded = false
}
