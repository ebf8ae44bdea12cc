/*
 * Turns a per-item key function into an index-based lookup over a list.
 */
package com.brinelix.judgecall.ui

internal class SharePreviewItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
