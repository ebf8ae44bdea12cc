package com.brinelix.judgecall.ui

// Default content type for timer history items: none.
object TimerItemsDefaultContentType : (Any?) -> Any? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
