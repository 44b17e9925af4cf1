package io.zentetia.plankton.internal.helper

import android.app.Activity

/**
 * Holds the game's current activity, which the start hands in; the providers reach it through
 * [Dispatcher].
 */
internal object ActivityProvider {
    private const val TAG = "ActivityProvider"
    private var activity: Activity? = null
    private val waiting = mutableListOf<(Activity) -> Unit>()

    /**
     * Runs the queued blocks in order on the calling thread, then empties the queue. A second call
     * only swaps the activity.
     */
    fun setActivity(activity: Activity) {
        this.activity = activity
        waiting.forEach { it(activity) }
        waiting.clear()
    }

    object Dispatcher {
        /**
         * Runs [block] once an activity is there: at once if one already is.
         */
        fun onActivityReady(block: (Activity) -> Unit) {
            val current = activity
            if (current != null) block(current) else waiting.add(block)
        }

        /**
         * Runs [block] on the activity's UI thread.
         */
        fun withActivity(block: (Activity) -> Unit) {
            // With no activity the block is dropped, not queued as in onActivityReady.
            val current = activity ?: return LogHelper.log(TAG, "No activity yet")
            current.runOnUiThread { block(current) }
        }
    }
}
