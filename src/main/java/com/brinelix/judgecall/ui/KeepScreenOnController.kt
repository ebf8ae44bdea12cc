/*
 * Keeps a view's screen on between paired acquire and release calls, then restores the
 * keepScreenOn value it had before.
 */
package com.brinelix.judgecall.ui

import android.view.View

internal class KeepScreenOnController(
    private val view: View,
) {
    private var acquired = false
    private var previous = false

    fun acquire() {
        // Repeat calls return early, so the saved value is never overwritten with true.
        if (acquired) return
        previous = view.keepScreenOn
        view.keepScreenOn = true
        acquired = true
    }

    fun release() {
        if (!acquired) return
        view.keepScreenOn = previous
        acquired = false
    }
}
