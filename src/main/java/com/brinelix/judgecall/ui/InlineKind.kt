/*
 * Lists the six kinds of inline match that InlineMatch can carry.
 */
package com.brinelix.judgecall.ui

internal enum class InlineKind {
    IMAGE,
    LINK,
    BOLD,
    ITALIC,
    CODE,
    ICON
}
