/*
 * Holds one judge call as an immutable record: timestamps, table and player details, the issue,
 * extension minutes and optional ruling fields.
 */
package com.brinelix.judgecall.data

/**
 * Callers must pass the non-defaulted fields; eventName defaults to empty and every nullable field
 * defaults to null.
 */
data class JudgeCallRecordEntity(
    val id: String,
    val createdAt: Long,
    val updatedAt: Long,
    val eventName: String = "",
    val round: String,
    val tableNumber: String,
    val playerA: String,
    val playerB: String,
    val issueSummary: String,
    val extensionMinutes: Int,
    val infractionName: String? = null,
    val penalty: String? = null,
    val ppgSectionId: String? = null,
    val ppgSourceNodeId: String? = null,
    val fixApplied: String? = null,
    val notes: String? = null,
    val playerAGemId: String? = null,
    val playerBGemId: String? = null
)
