/*
 * Runs an update the way a user does, from Home's Check for updates button, against a local stub
 * server. It then checks that the newer release is installed, that its rules can be found through
 * search, and that a second check reports the content as up to date.
 */
package com.brinelix.judgecall

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brinelix.judgecall.stubs.ContentUpdateServer
import java.net.InetSocketAddress
import java.nio.file.Path
import javax.net.ssl.HttpsURLConnection
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs

/**
 * The update job as a user runs it, against the update stub on port 443: surefire's hosts file
 * (src/test/resources/hosts) points the app's update host at this machine.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1000dp")
class ContentUpdateTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val freshProcess = freshProcess(rule)
    /**
     * Serves the files under stubs/update on port 443 of the update host name.
     */
    private val server = ContentUpdateServer(InetSocketAddress("download.content-updates.example", 443), Path.of("stubs/update"))

    /**
     * Closed after each test so the port is free for the next one.
     */
    @After fun stopServer() = server.close()

    @Test fun checkForUpdatesInstallsReleaseTwo() {
        // Set before the update starts, so every HttpsURLConnection the app opens uses the stub's
        // SSL context.
        HttpsURLConnection.setDefaultSSLSocketFactory(ContentUpdateServer.sslContext().socketFactory)
        // Registers nonzero total, free and available block counts for the no-backup directory
        // under Robolectric's StatFs.
        ShadowStatFs.registerStats(rule.activity.noBackupFilesDir, 100_000, 100_000, 100_000)
        rule.startAtHome()
        rule.onNodeWithText("Check for updates").performClick()
        val failed = "Your existing content remains available."
        // Stops waiting at either outcome, so a failed update is reported by the next assertion
        // instead of by a 60-second timeout.
        rule.runLooperUntil { listOf("Content updated successfully.", failed).any { rule.onAllNodesWithText(it, substring = true).fetchSemanticsNodes().isNotEmpty() } }
        // A failed update fails here, with Home's message.
        rule.onNodeWithText(failed, substring = true).assertDoesNotExist()
        rule.onNodeWithText("Content updated successfully.").assertExists()
        rule.onNodeWithText("Content 2026.2, published 2026-03-01T00:00:00Z").assertExists()
        rule.onNodeWithText("Search rules").performClick()
        // The search text is only present in the newer release, so finding "25 health" shows the
        // installed content is actually in use.
        rule.onNode(hasSetTextAction()).performTextReplacement("starting health")
        rule.waitForText("25 health", substring = true)
        rule.onNodeWithText("Home").performClick()
        rule.onNodeWithText("Check for updates").performClick()
        // Run with the newer release already installed, so the expected result is up to date.
        rule.waitForText("Your content is up to date.")
    }
}
