package com.brinelix.judgecall

/** 分享多选操作的结果类型；[LIMIT_REACHED] 表示已达上限。 */
enum class RuleSelectionResult { ADDED, REMOVED, LIMIT_REACHED }
