package com.brinelix.judgecall.ui

// Default content type for timer history items: none.
public object TimerItemsDefaultContentType : Function1<Any?, Any?> {
    /**
     * Returns null for every item, so all items share one content type.
     */
    public override fun invoke(item: Any?): Any? {
        return null
    }
}
