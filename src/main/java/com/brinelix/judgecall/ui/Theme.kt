/*
 * Supplies the app's Material 3 theme, picking a light or dark color scheme from the system
 * setting and using default typography.
 */
package com.brinelix.judgecall.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only primary, secondary, background, surface and surfaceVariant are set, so other roles keep the
 * Material defaults.
 */
private val Light = lightColorScheme(
    primary = Color(0xFF1B5E77),
    secondary = Color(0xFF6B4E16),
    background = Color(0xFFF7F8FA),
    surface = Color.White,
    surfaceVariant = Color(0xFFE7EDF1),
)

/**
 * Dark counterpart with the same five roles overridden.
 */
private val Dark = darkColorScheme(
    primary = Color(0xFF82D0EB),
    secondary = Color(0xFFE2C26C),
    background = Color(0xFF0F1419),
    surface = Color(0xFF171C22),
    surfaceVariant = Color(0xFF27313A),
)

@Composable
fun JudgeCallTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) Dark else Light,
        typography = Typography(),
        content = content,
    )
}
