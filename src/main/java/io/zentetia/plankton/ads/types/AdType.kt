package io.zentetia.plankton.ads.types

import android.app.Activity
import io.zentetia.plankton.ads.AdEntry

/**
 * What the game can do with one ad type, and the rules that its providers share.
 */
internal interface AdType {
    fun loadAds()

    fun show(activity: Activity, placement: String)

    /**
     * The game's unit id string may list several ids, comma-separated; blanks are dropped.
     */
    fun resolveUnitIds(unitId: String): List<String> =
        unitId.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * Any one loaded entry counts, and an empty list gives false.
     */
    fun hasLoadedAd(ads: List<AdEntry>): Boolean = ads.any { it.loaded }
}

internal interface InterstitialAdType : AdType

internal interface RewardedAdType : AdType
