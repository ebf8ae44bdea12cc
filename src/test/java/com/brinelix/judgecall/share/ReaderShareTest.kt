package com.brinelix.judgecall.share

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brinelix.judgecall.MainActivity
import com.brinelix.judgecall.freshProcess
import com.brinelix.judgecall.waitForText
import com.brinelix.judgecall.ui.AppScreen
import com.brinelix.judgecall.ui.JudgeCallTheme
import com.brinelix.judgecall.ui.ReaderScreen
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderShareTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val freshProcess = freshProcess(rule)

    @Test fun selectsReaderNodesAndPreviewsTheirCards() {
        rule.activity.setContent { JudgeCallTheme { ReaderScreen(AppScreen("reader", id = "cr-1.1"), {}, {}) } }
        rule.waitForText("1.1 Players")
        rule.onNodeWithText("1.1 Players").performTouchInput { longClick() }
        // The sub-rule's title stands in the table of contents and on its own node.
        rule.onAllNodesWithText("1.1a Starting Health")[1].performClick()
        rule.onNodeWithText("2 / 10 selected").assertExists()
        rule.onNodeWithText("Share").performClick()
        rule.waitForText("Share preview")
        assertTrue(File(rule.activity.cacheDir, "rule_share").listFiles().orEmpty().any { it.name.endsWith(".png") })
    }
}
