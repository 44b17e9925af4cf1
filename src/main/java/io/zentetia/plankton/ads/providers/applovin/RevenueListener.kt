/*
 * Logs each paid impression with its unit id and network name; it records no amount and sends
 * nothing to the game.
 */
package io.zentetia.plankton.ads.providers.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import io.zentetia.plankton.internal.helper.LogHelper

internal class RevenueListener : MaxAdRevenueListener {
    companion object {
        const val TAG = "RevenueListener"
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        LogHelper.log(TAG, "Paid impression -> ${ad.adUnitId} (${ad.networkName})")
    }
}
