/*
 * Converts imported corpus chunks and document nodes into stored entities, replacing blank fields
 * with fallbacks and limiting content format to a fixed set. Each mapper uses its index only to
 * build a generated id when the source id is blank, so callers should pass each item's position to
 * keep generated ids distinct.
 */
package com.brinelix.judgecall.data

fun CorpusChunk.entity(index: Int = 0): ChunkEntity {
    // With the default index 0, every blank-id chunk becomes "import-0", so such chunks share one
    // id unless distinct indexes are passed.
    val safeId = id.ifBlank { "import-$index" }
    val safeDocType = docType.ifBlank { "Unknown" }
    val safeTitle = title.ifBlank { "Untitled" }
    // Any other format, including blank or differently cased values, is stored as text.
    val safeFormat = when (contentFormat) {
        "markdown", "table", "richtext" -> contentFormat
        else -> "text"
    }
    // Searchable text falls back to plain text, which falls back to raw content, so a chunk with
    // only content gets it in all three fields.
    val safePlainText = plainTextContent.ifBlank { content }
    val safeSearchableText = searchableText.ifBlank { safePlainText }
    // Ids fall back in a chain: a blank nodeId uses the id or generated id, and a blank
    // displayTargetNodeId uses the original nodeId, then safeId. With everything blank and index
    // 3, all three become "import-3".
    return ChunkEntity(
        id = safeId,
        docType = safeDocType,
        title = safeTitle,
        setCode = setCode,
        version = version,
        sourceFile = sourceFile.ifBlank { "Unknown source" },
        sectionId = sectionId,
        heading = heading,
        content = content,
        officialUrl = officialUrl,
        contentFormat = safeFormat,
        plainTextContent = safePlainText,
        searchableText = safeSearchableText,
        nodeId = nodeId.ifBlank { id.ifBlank { "import-$index" } },
        parentSectionId = parentSectionId,
        sectionNodeId = sectionNodeId,
        chapterId = chapterId,
        chapterNodeId = chapterNodeId,
        pathText = pathText,
        displayTargetNodeId = displayTargetNodeId.ifBlank { nodeId.ifBlank { safeId } },
        rawSectionId = rawSectionId.ifBlank { sectionId }
    )
}

/**
 * Follows the chunk mapper but generates "node-$index" ids and has no searchable-text fallback;
 * level, parent, ancestors and sort order pass through unchanged.
 */
fun CorpusDocumentNode.entity(index: Int = 0): DocumentNodeEntity {
    val safeId = id.ifBlank { "node-$index" }
    val safeDocType = docType.ifBlank { "Unknown" }
    val safeTitle = title.ifBlank { "Untitled" }
    val safeFormat = when (contentFormat) {
        "markdown", "table", "richtext" -> contentFormat
        else -> "text"
    }
    val safePlainText = plainTextContent.ifBlank { content }
    return DocumentNodeEntity(
        id = safeId,
        docType = safeDocType,
        documentId = documentId,
        title = safeTitle,
        sectionId = sectionId,
        level = level,
        parentId = parentId,
        ancestorIds = ancestorIds,
        sortOrder = sortOrder,
        heading = heading,
        content = content,
        plainTextContent = safePlainText,
        contentFormat = safeFormat,
        sourceFile = sourceFile.ifBlank { "Unknown source" },
        version = version,
        officialUrl = officialUrl,
        rawSectionId = rawSectionId.ifBlank { sectionId }
    )
}
