/*
 * Decodes a PNG for preview in two passes: a bounds-only read, then a downsampled decode whose
 * power-of-two sample size keeps the result within the width, height and pixel caps below.
 */
package com.brinelix.judgecall.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

const val PREVIEW_MAX_WIDTH = 720

const val PREVIEW_MAX_HEIGHT = 2048

const val PREVIEW_MAX_PIXELS = 1_500_000L

internal fun decodeSharePreviewBitmap(file: File): Bitmap? {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(file.absolutePath, bounds)
    // Zero or negative bounds mean the file could not be read as an image.
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
        return null
    }
    val decodeOptions = BitmapFactory.Options().apply {
        inSampleSize = calculatePreviewSampleSize(bounds.outWidth, bounds.outHeight)
        inPreferredConfig = Bitmap.Config.ARGB_8888
    }
    return BitmapFactory.decodeFile(file.absolutePath, decodeOptions)
}

// Doubles the sample size until the downsampled image fits the width, height and pixel limits.
internal fun calculatePreviewSampleSize(width: Int, height: Int): Int {
    if (width <= 0 || height <= 0) {
        return 1
    }
    var sampleSize = 1
    // Example: 1440×3200 fails the width cap at 1; at 2 it is 720×1600, or 1,152,000 pixels, so 2
    // is returned.
    while (
        ceilDivide(width, sampleSize) > PREVIEW_MAX_WIDTH ||
        ceilDivide(height, sampleSize) > PREVIEW_MAX_HEIGHT ||
        ceilDivide(width, sampleSize).toLong() * ceilDivide(height, sampleSize).toLong() > PREVIEW_MAX_PIXELS
    ) {
        sampleSize *= 2
    }
    return sampleSize
}

/**
 * Rounds up, matching how a partial last block still yields a pixel.
 */
private fun ceilDivide(value: Int, divisor: Int): Int = (value + divisor - 1) / divisor
