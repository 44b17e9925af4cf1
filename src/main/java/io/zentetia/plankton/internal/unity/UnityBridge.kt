package io.zentetia.plankton.internal.unity

import com.unity3d.player.UnityPlayer
import org.json.JSONObject

/**
 * Sends each ad event to the game object [GAME_OBJECT]: the event is the method, the ad type the
 * message, or a JSON object where there are more fields.
 */
internal object UnityBridge {
    /**
     * Unity delivers each message to the scene object of this name, so it must match the game's.
     */
    const val GAME_OBJECT = "PlanktonAds"

    object UnityEvents {
        fun sendAdLoaded(adType: String) = send("OnAdLoaded", adType)

        /**
         * As in the tests, this gives {"adType":"Interstitial","code":204,"message":"no fill"}.
         */
        fun sendAdLoadFailed(adType: String, code: Int, message: String) = send(
            "OnAdLoadFailed",
            JSONObject().put("adType", adType).put("code", code).put("message", message).toString()
        )

        /**
         * A null [info] is left out of the message.
         */
        fun sendAdDisplayed(adType: String, networkName: String, info: String?) = send(
            "OnAdDisplayed",
            JSONObject().put("adType", adType).put("networkName", networkName).put("info", info).toString()
        )

        fun sendAdHidden(adType: String) = send("OnAdHidden", adType)

        fun sendAdDisplayFailed(adType: String) = send("OnAdDisplayFailed", adType)

        fun sendUserRewarded(adType: String) = send("OnUserRewarded", adType)

        private fun send(method: String, message: String) {
            UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message)
        }
    }
}
