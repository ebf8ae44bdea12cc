package com.brinelix.judgecall.ui

import com.brinelix.judgecall.data.JudgeCallRecordEntity

/**
 * Maps an item index to its record's content type, which may be null.
 */
public class JudgeCallItemsContentTypeLookup(
    internal val contentType: (JudgeCallRecordEntity) -> Any?,
    internal val records: List<JudgeCallRecordEntity>
) : Function1<Int, Any?> {
    public override fun invoke(index: Int): Any? {
        return contentType(records.get(index))
    }
}
