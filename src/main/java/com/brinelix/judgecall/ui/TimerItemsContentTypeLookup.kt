/*
 * Turns a per-record content-type function into an index lookup: it reads records at the index,
 * then applies contentType.
 */
package com.brinelix.judgecall.ui

import com.brinelix.judgecall.data.TimerHistoryRecord

class TimerItemsContentTypeLookup(
    internal val contentType: (TimerHistoryRecord) -> Any?,
    internal val records: List<TimerHistoryRecord>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(records[index])
    }
}
