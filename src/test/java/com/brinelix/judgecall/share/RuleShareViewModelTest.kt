/*
 * Takes RuleShareViewModel through one selection sequence. It enters with a first item, fills to
 * MAX_SHARE_RULES and hits the cap, then removes an item. It clears while staying in selection
 * mode, then exits, which also drops the selection.
 */
package com.brinelix.judgecall.share

import com.brinelix.judgecall.MAX_SHARE_RULES
import com.brinelix.judgecall.RuleSelectionResult
import com.brinelix.judgecall.RuleShareViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RuleShareViewModelTest {
    /**
     * Only the id varies, and it doubles as the heading.
     */
    private fun item(id: String) = ShareableRuleItem(id, "Rules", null, null, id, null, null, emptyList(), emptyList())

    @Test
    fun selectionEntersTogglesCapsClearsAndExits() {
        val vm = RuleShareViewModel()
        assertEquals(RuleSelectionResult.ADDED, vm.enterAndSelect(item("0")))
        assertTrue(vm.state.value.selectionMode)
        (1 until MAX_SHARE_RULES).forEach { assertEquals(RuleSelectionResult.ADDED, vm.toggle(item("$it"))) }
        // At the cap, both entry points refuse a new id with LIMIT_REACHED and leave the set
        // unchanged.
        assertEquals(RuleSelectionResult.LIMIT_REACHED, vm.toggle(item("10")))
        assertEquals(RuleSelectionResult.LIMIT_REACHED, vm.enterAndSelect(item("10")))
        // Re-selecting a chosen item at the cap is no error and adds no duplicate.
        assertEquals(RuleSelectionResult.ADDED, vm.enterAndSelect(item("3")))
        assertEquals(MAX_SHARE_RULES, vm.state.value.selectedItems.size)
        assertEquals(RuleSelectionResult.REMOVED, vm.toggle(item("3")))
        assertFalse(vm.isSelected("3"))
        // Removal keeps the remaining items in the order they were added.
        assertEquals((0 until MAX_SHARE_RULES).map(Int::toString) - "3", vm.state.value.selectedItems.map { it.id })
        vm.clearSelection()
        // clearSelection empties the set but stays in selection mode, unlike exitSelectionMode.
        assertTrue(vm.state.value.selectionMode && vm.state.value.selectedIds.isEmpty())
        vm.toggle(item("a"))
        vm.exitSelectionMode()
        assertFalse(vm.state.value.selectionMode || vm.state.value.selectedIds.isNotEmpty())
    }
}
