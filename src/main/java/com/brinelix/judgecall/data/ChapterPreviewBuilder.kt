/*
 * Builds a comma-separated preview of a chapter from its direct children only (one level deeper)
 * in sortOrder, and drops entries with no letters.
 */
package com.brinelix.judgecall.data

internal fun buildChapterPreview(
    chapter: DocumentNodeEntity,
    children: List<DocumentNodeEntity>
): String {
    return children
        .asSequence()
        .filter { it.parentId == chapter.id && it.level == chapter.level + 1 }
        .sortedBy { it.sortOrder }
        .mapNotNull { child ->
            val heading = child.heading.trim()
            // A blank rawSectionId falls back to sectionId without the "docType " prefix, so "CR
            // 1.2" gives "1.2".
            val rawSectionId = child.rawSectionId.ifBlank {
                child.sectionId.removePrefix(child.docType + " ")
            }.trim()
            when {
                heading.isBlank() -> null
                rawSectionId.isBlank() -> heading
                heading.equals(rawSectionId, ignoreCase = true) -> heading
                // A heading that already begins with the id, like "1.2 Setup", is kept as it is so
                // the id isn't doubled.
                heading.startsWith("$rawSectionId ", ignoreCase = true) -> heading
                else -> "$rawSectionId $heading"
            }
        }
        .filter { it.any(Char::isLetter) }
        .joinToString(", ")
}
