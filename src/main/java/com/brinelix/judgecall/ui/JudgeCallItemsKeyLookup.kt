/*
 * Turns a per-record key function into an index lookup: it reads records at the index, then
 * applies key.
 */
package com.brinelix.judgecall.ui

import com.brinelix.judgecall.data.JudgeCallRecordEntity

class JudgeCallItemsKeyLookup(
    internal val key: (JudgeCallRecordEntity) -> Any,
    internal val records: List<JudgeCallRecordEntity>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(records[index])
    }
}
