package com.brinelix.judgecall.ui

// Default content type for record items: none.
object JudgeCallItemsDefaultContentType : (Any?) -> Any? {
    /**
     * Always null, so every record item shares a single content type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
