/*
 * Tracks which rules are picked for sharing, in the order they were picked, capped at
 * MAX_SHARE_RULES. Each action reads one snapshot of the state, writes back a new
 * RuleSelectionState and returns a RuleSelectionResult for the UI to react to. selectedIds is
 * recomputed on every construction or copy, so membership checks always match selectedItems.
 */
package com.brinelix.judgecall

import androidx.lifecycle.ViewModel
import com.brinelix.judgecall.share.ShareableRuleItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Both add paths check size >= 10, so the tenth rule can still be added and the eleventh is
 * refused.
 */
const val MAX_SHARE_RULES = 10

/**
 * 管理规则分享多选状态。
 *
 *   - [enterAndSelect]：进入多选并选中规则，不取消已有选择。
 *   - [toggle]：在选择集中增删规则。
 *   - [clearSelection]：清空选择集，保持当前多选模式。
 *   - [exitSelectionMode]：退出多选并清空。
 */
class RuleShareViewModel : ViewModel() {

    private val _state = MutableStateFlow(RuleSelectionState())
    val state: StateFlow<RuleSelectionState> = _state.asStateFlow()

    /**
     * 进入多选并选中 [item]。
     * 若 [item] 已被选中，不取消任何选择，只确保 selectionMode 为 true。
     */
    fun enterAndSelect(item: ShareableRuleItem): RuleSelectionResult {
        val snapshot = _state.value
        // A rule that is already selected is reported as ADDED without being appended again, so
        // the list never holds duplicates.
        return if (item.id in snapshot.selectedIds) {
            _state.value = _state.value.copy(selectionMode = true)
            RuleSelectionResult.ADDED
        } else if (snapshot.selectedItems.size >= MAX_SHARE_RULES) {
            // At the limit nothing is written, so selection mode is not entered if it was off.
            RuleSelectionResult.LIMIT_REACHED
        } else {
            _state.value = RuleSelectionState(
                selectionMode = true,
                selectedItems = snapshot.selectedItems + item
            )
            RuleSelectionResult.ADDED
        }
    }

    /**
     * 切换 [item]：已选中则移除，多选模式保持不变；
     * 否则在未达上限时加入并进入多选。
     */
    fun toggle(item: ShareableRuleItem): RuleSelectionResult {
        val snapshot = _state.value
        return if (item.id in snapshot.selectedIds) {
            _state.value = snapshot.copy(
                selectedItems = snapshot.selectedItems.filter { it.id != item.id }
            )
            // Removing the last item leaves selectionMode as it was, so the UI stays in selection
            // mode with an empty list.
            RuleSelectionResult.REMOVED
        } else if (snapshot.selectedItems.size >= MAX_SHARE_RULES) {
            RuleSelectionResult.LIMIT_REACHED
        } else {
            _state.value = snapshot.copy(
                selectionMode = true,
                selectedItems = snapshot.selectedItems + item
            )
            RuleSelectionResult.ADDED
        }
    }

    fun isSelected(id: String) = id in _state.value.selectedIds

    /** 清空选择集，保持当前多选模式。 */
    fun clearSelection() {
        _state.value = _state.value.copy(selectedItems = emptyList())
    }

    /** 退出多选并清空。 */
    fun exitSelectionMode() {
        // A fresh default state drops both the mode and every selected item in one write.
        _state.value = RuleSelectionState(selectionMode = false)
    }
}
