/*
 * Maps each node id to its position in the reader list: its index plus one, or plus two when there
 * is a table of contents.
 */
package com.brinelix.judgecall.ui

internal fun buildReaderItemIndex(
    nodeIds: List<String>,
    hasTableOfContents: Boolean,
): Map<String, Int> =
    nodeIds.mapIndexed { index, nodeId ->
        nodeId to (index + if (hasTableOfContents) 2 else 1)
    }.toMap()
