/*
 * Adapts a per-item content-type function into an index-based lookup over a list.
 */
package com.brinelix.judgecall.ui

internal class SharePreviewItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
