/*
 * Carries a record's validation outcome and any error messages keyed by string.
 */
package com.brinelix.judgecall.data

data class JudgeCallRecordValidationResult(
    val valid: Boolean,
    val errors: Map<String, String> = emptyMap()
)
