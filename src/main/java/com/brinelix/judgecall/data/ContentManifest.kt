/*
 * Describes one published content release: its versions, compatibility limits and download.
 */
package com.brinelix.judgecall.data

import kotlinx.serialization.Serializable

/**
 * When decoding, only summary may be absent; any other missing field makes decoding fail.
 */
@Serializable
data class ContentManifest(
    val schemaVersion: Int,
    val format: String,
    val contentVersion: String,
    val releaseSequence: Long,
    val contentDatabaseSchema: Int,
    val minAppVersionCode: Int,
    val publishedAt: String,
    val summary: String = "",
    val download: ContentDownload,
)
