package com.brinelix.judgecall.ui

internal object SharePreviewItemKeyDefault : (Any?) -> Any? {
    /**
     * Returns null for every item, whatever its value.
     */
    override fun invoke(item: Any?): Any? = null
}
