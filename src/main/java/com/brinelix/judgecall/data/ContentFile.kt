/*
 * Serializable record of one content file's path, size and SHA-256 digest.
 */
package com.brinelix.judgecall.data

import kotlinx.serialization.Serializable

@Serializable
data class ContentFile(
    val path: String,
    val sizeBytes: Long,
    val sha256: String,
)
