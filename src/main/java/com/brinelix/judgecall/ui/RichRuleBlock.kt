package com.brinelix.judgecall.ui

import androidx.compose.runtime.Immutable

/**
 * Formatted rule block: [type] tags the kind of block, [text] holds its text.
 */
@Immutable
internal data class RichRuleBlock(
    val type: String,
    val text: String,
)
