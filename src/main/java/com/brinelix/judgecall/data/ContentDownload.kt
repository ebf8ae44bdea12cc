/*
 * Serializable record of a content download's URL, sizes and SHA-256 digest.
 */
package com.brinelix.judgecall.data

import kotlinx.serialization.Serializable

@Serializable
data class ContentDownload(
    val url: String,
    val sizeBytes: Long,
    val sha256: String,
    val unpackedSizeBytes: Long,
)
