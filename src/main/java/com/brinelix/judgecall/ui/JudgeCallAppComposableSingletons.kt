/*
 * Holds fixed composable lambdas as fields of one object, so each lambda is built once and the
 * same instance is handed to screen slots such as navigation icons, lazy list items, button
 * content and text field placeholders. None of the lambdas take parameters or read state. Callers
 * can therefore pass the stored instance on every recomposition instead of making a new lambda.
 * The receiver type of each field (RowScope, LazyItemScope or none) decides which kind of slot it
 * fits.
 */
package com.brinelix.judgecall.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Newspaper
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object JudgeCallAppComposableSingletons {
    /**
     * Renders nothing, for slots that demand a RowScope lambda but should stay empty.
     */
    val emptyRowContent: @Composable (RowScope.() -> Unit) = {
    }

    /**
     * Carries a content description, so screen readers announce it, while the decorative icons
     * below pass null and are skipped.
     */
    val backIcon: @Composable (() -> Unit) = {
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }

    val quickReferenceTitle: @Composable (LazyItemScope.() -> Unit) = {
        Text("Quick reference", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    }

    /**
     * Passes true to Disclaimer, and what that flag selects is decided inside Disclaimer.
     */
    val disclaimer: @Composable (LazyItemScope.() -> Unit) = {
        Disclaimer(true)
    }

    val recentSearchesTitle: @Composable (LazyItemScope.() -> Unit) = {
        Text("Recent searches", fontWeight = FontWeight.Bold)
    }

    val sectionLabel: @Composable (RowScope.() -> Unit) = {
        Text("Section")
    }

    val chapterLabel: @Composable (RowScope.() -> Unit) = {
        Text("Chapter")
    }

    val openLabel: @Composable (RowScope.() -> Unit) = {
        Text("Open")
    }

    /**
     * The icon has no content description because the text beside it already labels the button,
     * and the 8 dp spacer keeps icon and label apart.
     */
    val readCompleteDocumentButtonContent: @Composable (RowScope.() -> Unit) = {
        Icon(imageVector = Icons.Filled.MenuBook, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text("Read complete document")
    }

    val articleIcon: @Composable (() -> Unit) = {
        Icon(Icons.Filled.Article, contentDescription = null)
    }

    val chevronRightIcon: @Composable (() -> Unit) = {
        Icon(Icons.Filled.ChevronRight, contentDescription = null)
    }

    /**
     * Like the back and copy icons, this one has a description because nothing else in it names
     * its action.
     */
    val backToTopIcon: @Composable (() -> Unit) = {
        Icon(Icons.Filled.KeyboardArrowUp, contentDescription = "Back to top")
    }

    val copyCitationIcon: @Composable (() -> Unit) = {
        Icon(Icons.Filled.ContentCopy, contentDescription = "Copy citation")
    }

    val searchReleaseNotesPlaceholder: @Composable (() -> Unit) = {
        Text("Search release note series or contents")
    }

    val searchIcon: @Composable (() -> Unit) = {
        Icon(Icons.Filled.Search, contentDescription = null)
    }

    val newspaperIcon: @Composable (() -> Unit) = {
        Icon(Icons.Filled.Newspaper, contentDescription = null)
    }

    /**
     * Draws the same icon as chevronRightIcon but is a separate lambda instance.
     */
    val chevronRightTrailingIcon: @Composable (() -> Unit) = {
        Icon(Icons.Filled.ChevronRight, contentDescription = null)
    }

    val searchErrataPlaceholder: @Composable (() -> Unit) = {
        Text("Search errata keyword or section")
    }

    /**
     * Same drawing as searchIcon, kept as its own field for the errata search field.
     */
    val searchErrataIcon: @Composable (() -> Unit) = {
        Icon(Icons.Filled.Search, contentDescription = null)
    }

    /**
     * Shows a fixed author name in bold, centred within the row slot.
     */
    val authorName: @Composable (RowScope.() -> Unit) = {
        Text("Alex Morgan", fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
}
