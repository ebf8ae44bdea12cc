/*
 * Pairs a route string with its display label and vector icon.
 */
package com.brinelix.judgecall.ui

import androidx.compose.ui.graphics.vector.ImageVector

data class BottomDestination(
    val route: String,
    val label: String,
    val icon: ImageVector,
)
