package com.brinelix.judgecall.ui

// Default content type for record items: none.
public object JudgeCallItemsDefaultContentType : Function1<Any?, Any?> {
    /**
     * Always null, so every record item shares a single content type.
     */
    public override fun invoke(item: Any?): Any? {
        return null
    }
}
