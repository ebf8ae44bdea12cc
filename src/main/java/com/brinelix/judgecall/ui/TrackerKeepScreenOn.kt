/*
 * Ties a KeepScreenOnController for the current view to this composable's lifetime.
 */
package com.brinelix.judgecall.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

@Composable
fun TrackerKeepScreenOn() {
    val view = LocalView.current
    val controller = remember(view) { KeepScreenOnController(view) }
    // A changed view gives a new controller, and the old one is released first.
    DisposableEffect(controller) {
        controller.acquire()
        onDispose { controller.release() }
    }
}
