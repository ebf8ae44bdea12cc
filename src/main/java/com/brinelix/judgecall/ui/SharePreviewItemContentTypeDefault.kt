/*
 * Default content-type function that gives every item the null content type.
 */
package com.brinelix.judgecall.ui

internal object SharePreviewItemContentTypeDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
