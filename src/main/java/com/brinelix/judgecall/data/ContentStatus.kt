/*
 * Immutable snapshot of installed content details and update progress; every field defaults to
 * empty, zero, false or null.
 */
package com.brinelix.judgecall.data

data class ContentStatus(
    val version: String = "",
    val sequence: Long = 0L,
    val revision: String = "",
    val publishedAt: String = "",
    val installedAt: Long = 0L,
    val lastChecked: Long = 0L,
    val busy: Boolean = false,
    val progress: Float? = null,
    val message: String = "",
    val error: Boolean = false,
)
