/*
 * Holds one searchable chunk of a document with its section, chapter and node links, and formats a
 * citation for it. Omitted defaults copy earlier fields, such as content, id or sectionId.
 */
package com.brinelix.judgecall.data

data class ChunkEntity(
    val id: String,
    val docType: String,
    val title: String,
    val setCode: String,
    val version: String,
    val sourceFile: String,
    val sectionId: String,
    val heading: String,
    val content: String,
    val officialUrl: String,
    val contentFormat: String = "text",
    val plainTextContent: String = content,
    val searchableText: String = plainTextContent,
    val nodeId: String = id,
    val parentSectionId: String = "",
    val sectionNodeId: String = "",
    val chapterId: String = "",
    val chapterNodeId: String = "",
    val pathText: String = "",
    val displayTargetNodeId: String = nodeId,
    val rawSectionId: String = sectionId
) {
    /**
     * For example, docType "CR", sectionId "CR 1.2", title "Rules" and version "3" give "FAB CR
     * 1.2, Rules, v3".
     */
    fun citation(): String {
        // "CR", "PPG" and "TRP" get fixed prefixes, and any other type uses the title instead.
        val prefix = when (docType) {
            "CR" -> "FAB CR"
            "PPG" -> "FAB PPG"
            "TRP" -> "FAB TRP"
            else -> title
        }

        // The prefix and the section id are joined by a space, the remaining parts by commas.
        return buildList {
            add(prefix)
            add(sectionId.removePrefix(docType + " "))
            add(title)
            // A blank version becomes an empty string, which the filter below then drops.
            add(version.takeIf(String::isNotBlank)?.let { "v$it" }.orEmpty())
        }
            .filter(String::isNotBlank)
            .joinToString(", ")
            .replaceFirst(", ", " ")
    }
}
