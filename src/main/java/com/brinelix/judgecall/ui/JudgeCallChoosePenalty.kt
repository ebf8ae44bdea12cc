/*
 * Function object that passes each chosen penalty string to the view model's choosePenalty.
 */
package com.brinelix.judgecall.ui

import com.brinelix.judgecall.JudgeCallRecordViewModel

internal class JudgeCallChoosePenalty(
    internal val vm: JudgeCallRecordViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.choosePenalty(it)
    }
}
