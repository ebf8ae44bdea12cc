/*
 * Starts the app at Home and checks that it shows the installed content's version line and the
 * Search rules entry, and that the About screen shows the build's version name and a credited
 * name.
 */
package com.brinelix.judgecall

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppShellTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val freshProcess = freshProcess(rule)

    @Test fun startsAtHome() {
        rule.startAtHome()
        rule.onNodeWithText("Content 2026.1, published 2026-01-15T00:00:00Z").assertExists()
        rule.onNodeWithText("Search rules").assertExists()
    }

    @Test fun opensAbout() {
        rule.startAtHome()
        rule.onNodeWithText("About").performClick()
        // Reads the expected text from BuildConfig, so the test follows whatever version the build
        // sets.
        rule.onNodeWithText("Version ${BuildConfig.VERSION_NAME}").assertExists()
        rule.onNodeWithText("Alex Morgan").assertExists()
    }
}
