/*
 * Pairs a regex MatchResult with the InlineKind it was matched as.
 */
package com.brinelix.judgecall.ui

internal data class InlineMatch(
    val kind: InlineKind,
    val match: MatchResult
)
