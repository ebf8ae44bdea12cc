package com.brinelix.judgecall.ui

import com.brinelix.judgecall.data.JudgeCallRecordEntity

/**
 * Maps an item index to its record's key; out-of-range indices throw.
 */
public class JudgeCallItemsKeyLookup(
    internal val key: (JudgeCallRecordEntity) -> Any,
    internal val records: List<JudgeCallRecordEntity>
) : Function1<Int, Any> {
    public override fun invoke(index: Int): Any {
        return key(records.get(index))
    }
}
