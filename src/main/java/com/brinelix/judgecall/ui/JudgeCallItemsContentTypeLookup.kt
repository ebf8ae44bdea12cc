/*
 * Turns a per-record content-type function into an index lookup: it reads records at the index,
 * then applies contentType.
 */
package com.brinelix.judgecall.ui

import com.brinelix.judgecall.data.JudgeCallRecordEntity

class JudgeCallItemsContentTypeLookup(
    internal val contentType: (JudgeCallRecordEntity) -> Any?,
    internal val records: List<JudgeCallRecordEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(records[index])
    }
}
