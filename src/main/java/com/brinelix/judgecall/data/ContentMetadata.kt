/*
 * Immutable record, encoded and decoded by kotlinx.serialization, holding version fields and a
 * list of ContentFile entries.
 */
package com.brinelix.judgecall.data

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails unless every field is present.
 */
@Serializable
data class ContentMetadata(
    val schemaVersion: Int,
    val format: String,
    val contentVersion: String,
    val releaseSequence: Long,
    val contentDatabaseSchema: Int,
    val minAppVersionCode: Int,
    val publishedAt: String,
    val files: List<ContentFile>,
)
