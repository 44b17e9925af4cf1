/*
 * Sends every library log line to Android's debug log through Log.d.
 */
package io.zentetia.plankton.internal.helper

import android.util.Log

internal object LogHelper {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
