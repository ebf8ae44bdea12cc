package com.brinelix.judgecall

import com.brinelix.judgecall.share.ShareableRuleItem

/**
 * 规则分享多选状态。
 *
 * [selectionMode] 为 true 表示卡片已进入可勾选状态；
 * [selectedItems] 是当前按选择顺序排列的候选规则列表；
 * [selectedIds] 从 [selectedItems] 自动派生，始终与列表一致，不需要手动维护。
 */
data class RuleSelectionState(
    val selectionMode: Boolean = false,
    val selectedItems: List<ShareableRuleItem> = emptyList()
) {
    /** 由 [selectedItems] 自动派生，不需要在 copy 时显式传入。 */
    val selectedIds: Set<String> = selectedItems.mapTo(linkedSetOf()) { it.id }
}
