/*
 * Holds the editable text of one judge-call form. Every field is a string, including the
 * extension, until toEntity parses it.
 */
package com.brinelix.judgecall.data

/**
 * The defaults describe an empty new form: no id and an extension of "0".
 */
data class JudgeCallRecordInput(
    val id: String? = null,
    val eventName: String = "",
    val round: String = "",
    val tableNumber: String = "",
    val playerA: String = "",
    val playerAGemId: String = "",
    val playerB: String = "",
    val playerBGemId: String = "",
    val issueSummary: String = "",
    val extensionMinutes: String = "0",
    val infractionName: String = "",
    val penalty: String = "",
    val ppgSectionId: String = "",
    val ppgSourceNodeId: String = "",
    val fixApplied: String = "",
    val notes: String = "",
)
