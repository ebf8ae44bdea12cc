/*
 * Splits a path on ">" and cuts each segment that starts with a number of three or more parts down
 * to that number. For example, "1.2.3a Foo" becomes "1.2.3a", while "1.2 Foo" stays unchanged.
 */
package com.brinelix.judgecall.ui

internal fun formatReferencePathForDisplay(path: String): String =
    path.split(Regex("\\s*>\\s*")).joinToString(" > ") { segment ->
        val trimmed = segment.trim()
        deepNumberedHeading.matchEntire(trimmed)?.groupValues?.get(1) ?: trimmed
    }

private val deepNumberedHeading = Regex("^(\\d+(?:\\.\\d+){2,}[A-Za-z]?)(?:\\s+.*)?$")
