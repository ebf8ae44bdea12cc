/*
 * Pairs a drawable resource id with a text description, visible only inside this module.
 */
package com.brinelix.judgecall.ui

import androidx.annotation.DrawableRes

internal data class DocumentIcon(
    @DrawableRes val resource: Int,
    val description: String,
)
