package com.brinelix.judgecall.ui

private object SharePreviewItemKeyDefault : (Any?) -> Any? {
    /**
     * Returns null for every item, whatever its value.
     */
    override fun invoke(item: Any?): Any? = null
}
