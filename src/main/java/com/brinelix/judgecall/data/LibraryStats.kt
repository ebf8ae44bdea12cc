/*
 * Holds per-type document counts plus a last-import value, all defaulting to zero.
 */
package com.brinelix.judgecall.data

data class LibraryStats(
    val cr: Int = 0,
    val trp: Int = 0,
    val ppg: Int = 0,
    val releaseNotes: Int = 0,
    val errataBulletins: Int = 0,
    val lastImport: Long = 0L
)
