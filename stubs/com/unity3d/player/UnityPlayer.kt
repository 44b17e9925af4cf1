/*
 * Stand-in for Unity, the engine that loads this library: logs what the game would receive under the
 * tag "Unity".
 */
package com.unity3d.player

import android.util.Log

object UnityPlayer {
    @JvmStatic
    fun UnitySendMessage(gameObject: String, method: String, message: String) {
        // Only logs here. Unity delivers the call to the game object.
        Log.i("Unity", "$gameObject.$method($message)")
    }
}
