/*
 * One selectable infraction with its recommended penalty and optional links to a rules section.
 */
package com.brinelix.judgecall.data

data class JudgeCallInfractionOption(
    val category: String,
    val name: String,
    val recommendedPenalty: String,
    val ppgSectionId: String? = null,
    val ppgSourceNodeId: String? = null,
)
