/*
 * Walks from Home through the library into the full Comprehensive Rules reader. It starts
 * selection with a long press on one rule, adds a second rule by tap, and shares. It then expects
 * a preview and at least one PNG in the cache folder rule_share. Native graphics mode lets the
 * card images actually be drawn.
 */
package com.brinelix.judgecall.share

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brinelix.judgecall.MainActivity
import com.brinelix.judgecall.clickThrough
import com.brinelix.judgecall.freshProcess
import com.brinelix.judgecall.startAtHome
import com.brinelix.judgecall.waitForText
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderShareTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val freshProcess = freshProcess(rule)

    @Test fun selectsReaderNodesAndPreviewsTheirCards() {
        rule.startAtHome()
        rule.clickThrough("Library", "Comprehensive Rules", "1 Game Concepts")
        rule.waitForText("1.1 Players")
        rule.onNodeWithText("Read complete document").performClick()
        rule.waitForText("Contents")
        val longPressable = SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick)
        // A title also stands in the table of contents, whose entries take no long press.
        rule.onNode(hasText("1.1 Players") and longPressable).performTouchInput { longClick() }
        // Once selection mode is on, a plain tap adds a node, and the counter shows 2 of the cap
        // of 10.
        rule.onNode(hasText("1.1a Starting Health") and longPressable).performClick()
        rule.onNodeWithText("2 / 10 selected").assertExists()
        rule.onNodeWithText("Share").performClick()
        rule.waitForText("Share preview")
        // Only the extension is checked, because file names are generated.
        assertTrue(File(rule.activity.cacheDir, "rule_share").listFiles().orEmpty().any { it.name.endsWith(".png") })
    }
}
