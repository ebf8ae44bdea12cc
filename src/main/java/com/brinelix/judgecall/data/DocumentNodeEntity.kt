/*
 * Defines the Room row for one node of a rules document and builds a short citation from its
 * docType and sectionId.
 */
package com.brinelix.judgecall.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = JudgeDb.DOCUMENT_NODES_TABLE)
data class DocumentNodeEntity(
    @PrimaryKey val id: String,
    val docType: String,
    val documentId: String,
    val title: String,
    val sectionId: String,
    val level: Int,
    val parentId: String,
    val ancestorIds: String,
    val sortOrder: Int,
    val heading: String,
    val content: String,
    val plainTextContent: String,
    val contentFormat: String,
    val sourceFile: String,
    val version: String,
    val officialUrl: String,
    val rawSectionId: String = sectionId
) {
    fun citation(): String {
        val label = when (docType) {
            "CR" -> "FAB CR"
            "PPG" -> "FAB PPG"
            "TRP" -> "FAB TRP"
            else -> title
        }
        // For docType "CR" and sectionId "CR 1.2", this gives "1.2" and citation() returns "FAB CR
        // 1.2". A blank label or number is dropped, so no stray space is left.
        val number = sectionId.removePrefix("$docType ")
        return listOf(label, number)
            .filter { it.isNotBlank() }
            .joinToString(" ")
    }
}
