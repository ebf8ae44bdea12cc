package com.brinelix.judgecall.share

/**
 * One block of a shared rule's body: [type] is "text", "rule", "example", "procedure" or
 * "philosophy", as in the richtext content.
 */
data class ShareableRuleBlock(val type: String, val text: String)
