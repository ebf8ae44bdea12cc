/*
 * Closed set of four document render kinds, whose ordinals follow declaration order.
 */
package com.brinelix.judgecall.ui

enum class DocumentRenderKind {
    MARKDOWN,
    TABLE,
    RICH_RULE,
    TEXT,
}
