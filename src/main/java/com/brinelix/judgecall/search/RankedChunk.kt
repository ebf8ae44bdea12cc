/*
 * Pairs a stored chunk with the integer score it ranked at.
 */
package com.brinelix.judgecall.search

import com.brinelix.judgecall.data.ChunkEntity

data class RankedChunk(
    val chunk: ChunkEntity,
    val score: Int,
)
