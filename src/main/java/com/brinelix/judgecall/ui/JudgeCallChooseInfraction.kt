/*
 * Function object that passes each chosen infraction option to the view model's chooseInfraction,
 * so it can be handed on as a callback.
 */
package com.brinelix.judgecall.ui

import com.brinelix.judgecall.JudgeCallRecordViewModel
import com.brinelix.judgecall.data.JudgeCallInfractionOption

internal class JudgeCallChooseInfraction(
    internal val vm: JudgeCallRecordViewModel
) : (JudgeCallInfractionOption) -> Unit {
    override fun invoke(it: JudgeCallInfractionOption) {
        vm.chooseInfraction(it)
    }
}
