package com.brinelix.judgecall

import com.brinelix.judgecall.data.JudgeCallRecordEntity

/**
 * 根据记录集合推导列表状态：空集合为 Empty，否则为 Success。
 */
fun judgeCallRecordListStateFor(
    records: List<JudgeCallRecordEntity>
): JudgeCallRecordListState = if (records.isEmpty()) {
    // An empty list never produces Success with no records.
    JudgeCallRecordListState.Empty
} else {
    JudgeCallRecordListState.Success(records)
}
