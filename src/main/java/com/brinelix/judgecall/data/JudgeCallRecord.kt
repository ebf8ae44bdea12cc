/*
 * Converts judge-call form input to and from stored records, checks it, and renders records as a
 * one-line summary or as CSV text. Form input holds every field as a string, so toEntity trims
 * text, parses the extension and stores blank optional fields as null. asInput undoes this with
 * orEmpty and toString, so a stored record can be edited and saved again. toEntity never reports a
 * bad extension and falls back to zero instead, so such errors surface only through
 * validateJudgeCallRecordInput.
 */
package com.brinelix.judgecall.data

/**
 * Editing keeps the existing record's id and creation time and only refreshes updatedAt. With no
 * existing record the input id is used, and newId runs only when both are null.
 */
fun JudgeCallRecordInput.toEntity(
    existing: JudgeCallRecordEntity? = null,
    now: Long = System.currentTimeMillis(),
    newId: () -> String,
): JudgeCallRecordEntity {
    // Unparseable or negative text becomes zero: "abc" gives 0, "-5" gives 0, and "7" gives 7.
    val extension = extensionMinutes.toIntOrNull()?.coerceAtLeast(0) ?: 0

    return JudgeCallRecordEntity(
        id = existing?.id ?: id ?: newId(),
        createdAt = existing?.createdAt ?: now,
        updatedAt = now,
        eventName = eventName.trim(),
        round = round.trim(),
        tableNumber = tableNumber.trim(),
        playerA = playerA.trim(),
        playerB = playerB.trim(),
        issueSummary = issueSummary.trim(),
        extensionMinutes = extension,
        infractionName = infractionName.trim().ifBlank { null },
        penalty = penalty.trim().ifBlank { null },
        ppgSectionId = ppgSectionId.trim().ifBlank { null },
        ppgSourceNodeId = ppgSourceNodeId.trim().ifBlank { null },
        fixApplied = fixApplied.trim().ifBlank { null },
        notes = notes.trim().ifBlank { null },
        playerAGemId = playerAGemId.trim().ifBlank { null },
        playerBGemId = playerBGemId.trim().ifBlank { null },
    )
}

/**
 * Nulls become empty strings and the extension becomes text, so running toEntity on the result
 * rebuilds the same optional fields.
 */
fun JudgeCallRecordEntity.asInput(): JudgeCallRecordInput {
    return JudgeCallRecordInput(
        id = id,
        eventName = eventName,
        round = round,
        tableNumber = tableNumber,
        playerA = playerA,
        playerAGemId = playerAGemId.orEmpty(),
        playerB = playerB,
        playerBGemId = playerBGemId.orEmpty(),
        issueSummary = issueSummary,
        extensionMinutes = extensionMinutes.toString(),
        infractionName = infractionName.orEmpty(),
        penalty = penalty.orEmpty(),
        ppgSectionId = ppgSectionId.orEmpty(),
        ppgSourceNodeId = ppgSourceNodeId.orEmpty(),
        fixApplied = fixApplied.orEmpty(),
        notes = notes.orEmpty(),
    )
}

fun validateJudgeCallRecordInput(input: JudgeCallRecordInput): JudgeCallRecordValidationResult {
    // Errors are keyed by input field name, and the linked map keeps them in the order the checks
    // run. Event name is not checked.
    val errors = linkedMapOf<String, String>()

    if (input.round.isBlank()) {
        errors["round"] = "Round is required."
    }
    if (input.tableNumber.isBlank()) {
        errors["tableNumber"] = "Table is required."
    }
    if (input.playerA.isBlank()) {
        errors["playerA"] = "Player A is required."
    }
    if (input.playerB.isBlank()) {
        errors["playerB"] = "Player B is required."
    }
    if (input.issueSummary.isBlank()) {
        errors["issueSummary"] = "Issue Summary is required."
    }

    // toEntity clamps a bad value, but here a non-number or a negative value is reported as an
    // error.
    val extension = input.extensionMinutes.toIntOrNull()
    if (extension == null || extension < 0) {
        errors["extensionMinutes"] = "Extension must be a non-negative integer."
    }

    return JudgeCallRecordValidationResult(
        errors.isEmpty(),
        errors,
    )
}

fun buildJudgeCallOneLineSummary(record: JudgeCallRecordEntity): String {
    // A stored "PPG 4.2" and a stored "4.2" both render as " PPG 4.2.", so the prefix is never
    // doubled.
    val ppgText = record.ppgSectionId
        ?.takeIf { value -> value.isNotBlank() }
        ?.let { value -> " PPG ${value.removePrefix("PPG ")}." }
        .orEmpty()
    // Only a non-blank infraction and penalty are joined. If both are missing, the prefix is empty
    // rather than a stray "; ".
    val actionText = listOfNotNull(
        record.infractionName?.takeIf { value -> value.isNotBlank() },
        record.penalty?.takeIf { value -> value.isNotBlank() },
    ).takeIf { values -> values.isNotEmpty() }
        ?.joinToString(separator = ", ")
        ?.plus("; ")
        .orEmpty()

    // Example: round 3, table 12, P1 vs P2, penalty "Warning", issue "Drew extra card", extension
    // 2 and no PPG gives "R3 T12: P1 vs P2 — Warning; Drew extra card; Extension +2 min."
    return "R${record.round} T${record.tableNumber}: " +
        "${record.playerA} vs ${record.playerB} — " +
        "$actionText${record.issueSummary}; " +
        "Extension +${record.extensionMinutes} min." +
        ppgText
}

fun buildJudgeCallCsv(records: List<JudgeCallRecordEntity>): String {
    val headers = listOf(
        "id",
        "createdAt",
        "updatedAt",
        "eventName",
        "round",
        "tableNumber",
        "playerA",
        "playerAGemId",
        "playerB",
        "playerBGemId",
        "issueSummary",
        "extensionMinutes",
        "infractionName",
        "penalty",
        "ppgSectionId",
        "fixApplied",
        "notes",
    )
    // Header and value lists are matched by position, so a new column must go into both lists at
    // the same place.
    return buildString {
        appendLine(headers.joinToString(","))
        records.forEach { record ->
            appendLine(
                listOf(
                    record.id,
                    record.createdAt,
                    record.updatedAt,
                    record.eventName,
                    record.round,
                    record.tableNumber,
                    record.playerA,
                    record.playerAGemId,
                    record.playerB,
                    record.playerBGemId,
                    record.issueSummary,
                    record.extensionMinutes,
                    record.infractionName,
                    record.penalty,
                    record.ppgSectionId,
                    record.fixApplied,
                    record.notes,
                ).joinToString(",") { value -> value.toCsvCell() },
            )
        }
    }
}

// Doubles embedded quotes and wraps the cell in quotes when it holds a separator, quote or line break.
private fun Any?.toCsvCell(): String {
    // Null becomes an empty cell. Quotes are doubled before the check, so any quote still causes
    // wrapping.
    val value = this?.toString().orEmpty().replace("\"", "\"\"")
    return if (value.any { char -> char == ',' || char == '"' || char == '\n' || char == '\r' }) {
        "\"$value\""
    } else {
        value
    }
}
