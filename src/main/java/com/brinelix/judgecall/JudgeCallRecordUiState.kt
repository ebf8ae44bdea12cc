/*
 * Holds the single immutable snapshot that the judge call record screens render. The view model
 * replaces it as a whole through copy on every change, so list, detail and draft fields always
 * come from one consistent value.
 */
package com.brinelix.judgecall

import com.brinelix.judgecall.data.JudgeCallInfractionOption
import com.brinelix.judgecall.data.JudgeCallRecordEntity
import com.brinelix.judgecall.data.JudgeCallRecordInput

/**
 * Judge Call 档案夹 UI 状态。
 *
 * [records] 是当前列表；[listState] 记录当前列表状态；
 * [selected] 存放详情页正文。
 * [form] 保存新建或编辑中的草稿；[validationErrors] 保存字段错误提示；
 * [infractionOptions] 是可选的违规候选；[message] 是反馈消息。
 */
data class JudgeCallRecordUiState(
    val records: List<JudgeCallRecordEntity> = emptyList(),
    val listState: JudgeCallRecordListState = JudgeCallRecordListState.Loading,
    val selected: JudgeCallRecordEntity? = null,
    val selectedId: String? = null,
    /** 详情是否已完成读取 */
    val detailLoaded: Boolean = false,
    val form: JudgeCallRecordInput = JudgeCallRecordInput(),
    val validationErrors: Map<String, String> = emptyMap(),
    val infractionOptions: List<JudgeCallInfractionOption> = emptyList(),
    val message: String? = null
) {
    /**
     * This is derived from listState rather than stored, so it cannot disagree with it; it is true
     * only while listState is Loading.
     */
    val loading: Boolean get() = listState is JudgeCallRecordListState.Loading
}
