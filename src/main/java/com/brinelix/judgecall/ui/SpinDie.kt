package com.brinelix.judgecall.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

// Resets the dice rotation, then spins it two full turns.
internal suspend fun spinDie(rotation: Animatable<Float, AnimationVector1D>) {
    // Snapping to 0 first makes every call spin the full 720 degrees, even mid-spin.
    rotation.snapTo(0.0f)
    rotation.animateTo(720.0f, tween(420, easing = FastOutSlowInEasing))
}
