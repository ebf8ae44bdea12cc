package com.brinelix.judgecall.ui

import androidx.annotation.DrawableRes

private data class DocumentIcon(
    @DrawableRes val resource: Int,
    val description: String,
)
