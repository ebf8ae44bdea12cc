/*
 * Drives the judge call records screens through the whole activity, starting from Home. Records
 * are either typed in through the form or seeded straight through the application's repository,
 * and the tests then check the list, search, edit, delete, copy, CSV export and the link from an
 * infraction to its PPG section. stored() reads the repository to confirm what the UI actually
 * saved.
 */
package com.brinelix.judgecall

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brinelix.judgecall.data.JudgeCallRecordEntity
import com.brinelix.judgecall.data.JudgeCallRecordInput
import com.brinelix.judgecall.data.buildJudgeCallOneLineSummary
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h800dp")
class JudgeCallRecordsTest {
    val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule val freshProcess = freshProcess(rule)
    /**
     * A getter, so the application is looked up on each use, after the rule has started the
     * activity.
     */
    private val repo get() = (rule.activity.application as JudgeCallApplication).recordRepository
    private val ann = JudgeCallRecordInput(eventName = "GP", round = "3", tableNumber = "12", playerA = "Ann", playerAGemId = "111", playerB = "Bo", issueSummary = "Drew extra", extensionMinutes = "2")
    /**
     * Cy's issue holds a comma and quotes, which the CSV export test expects quoted and doubled.
     */
    private val cy = ann.copy(round = "4", tableNumber = "7", playerA = "Cy", playerAGemId = "222", playerB = "Di", issueSummary = "Slow, \"very\"")

    /**
     * The 5 ms pause gives each seeded record a later creation time, so newest-first order is
     * predictable. runBlocking keeps the seeding on the test thread.
     */
    private fun seed(vararg inputs: JudgeCallRecordInput): List<JudgeCallRecordEntity> = runBlocking { inputs.map { Thread.sleep(5); repo.save(it).getOrThrow() } }
    private fun stored() = runBlocking { repo.getAllRecordsForExport() }
    /**
     * Matches substrings, so a card's full line can be found by any part of it.
     */
    private fun waitFor(text: String, present: Boolean = true) = rule.waitForText(text, substring = true, present = present)
    private fun node(text: String) = rule.onNodeWithText(text)
    private fun icon(description: String) = rule.onNodeWithContentDescription(description).performClick()

    /** Home, then its Judge call records entry, as a user opens them. */
    private fun openRecords(open: String? = null) {
        rule.startAtHome()
        node("Judge call records").performClick()
        open?.let(::openRecordCard)
    }

    private fun openRecordCard(text: String) {
        waitFor(text)
        rule.onNodeWithText(text, substring = true).performClick()
    }

    /**
     * A blank save shows errors for each required field, and a non-numeric extension stores
     * nothing. Only after a valid extension and a penalty are set does exactly one record with the
     * Warning penalty exist. The New Record icon then opens a fresh form, where the text GP is
     * expected to show.
     */
    @Test fun createsRecordsAfterValidation() {
        openRecords()
        waitFor("New Record")
        node("New Record").performClick()
        node("Save Record").performScrollTo().performClick()
        waitFor("Round is required.")
        node("Player A is required.").assertExists()
        node("Event name").performTextInput("GP")
        node("Round *").performTextInput("3")
        node("Table *").performTextInput("12")
        node("Player A *").performTextInput("Ann")
        node("Player B *").performTextInput("Bo")
        node("Issue Summary *").performTextInput("Drew extra")
        node("Extension minutes *").performScrollTo().performTextReplacement("abc")
        node("Save Record").performScrollTo().performClick()
        waitFor("Extension must be a non-negative integer.")
        assertTrue(stored().isEmpty())
        node("Extension minutes *").performTextReplacement("2")
        node("Penalty").performScrollTo().performClick()
        node("Warning").performClick()
        node("Save Record").performScrollTo().performClick()
        waitFor("R3 T12 · Ann vs Bo")
        assertEquals("Warning", stored().single().penalty)
        icon("New Record")
        waitFor("Save Record")
        waitFor("GP")
    }

    /**
     * Cy was seeded last, so its card sits higher on screen. Each query hides the other record:
     * "cy" matches Cy's name, "12" matches Ann's table, and "222" matches Cy's gem id. Clearing
     * the search brings Ann back.
     */
    @Test fun listsNewestFirstAndSearchesByPlayerTableAndGemId() {
        seed(ann, cy)
        openRecords()
        waitFor("Cy vs Di")
        val top = { text: String -> rule.onNodeWithText(text, substring = true).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(top("Cy vs Di") < top("Ann vs Bo"))
        listOf("cy" to "Ann vs Bo", "12" to "Cy vs Di", "222" to "Ann vs Bo").forEach { (query, hidden) ->
            node("Search records").performTextReplacement(query)
            waitFor(hidden, present = false)
        }
        icon("Clear search")
        waitFor("Ann vs Bo")
    }

    /**
     * Saving the edit returns to the record's detail screen with the new issue text, and going
     * back shows that text in the list too.
     */
    @Test fun editsARecord() {
        seed(ann)
        openRecords(open = "Ann vs Bo")
        waitFor("Drew extra")
        icon("Edit")
        waitFor("Save Record")
        node("Drew extra").performTextReplacement("Drew two extra")
        node("Save Record").performScrollTo().performClick()
        waitFor("Judge Call Record")
        waitFor("Drew two extra")
        icon("Back")
        waitFor("Search records")
        waitFor("Drew two extra")
    }

    /**
     * Cancel must leave the record in place. Only the second Delete, confirmed, empties both the
     * list and the repository.
     */
    @Test fun deletesOnlyAfterConfirming() {
        seed(ann)
        openRecords(open = "Ann vs Bo")
        waitFor("Drew extra")
        icon("Delete")
        node("Delete record?").assertExists()
        node("Cancel").performClick()
        icon("Delete")
        node("Delete").performClick()
        waitFor("No judge call records yet.")
        assertTrue(stored().isEmpty())
    }

    /**
     * The clipboard must hold exactly the text that buildJudgeCallOneLineSummary builds for the
     * stored entity.
     */
    @Test fun copiesTheOneLineSummary() {
        val saved = seed(ann).single()
        openRecords(open = "Ann vs Bo")
        waitFor("Copy Summary")
        node("Copy Summary").performScrollTo().performClick()
        val clipboard = rule.activity.getSystemService(ClipboardManager::class.java)
        assertEquals(buildJudgeCallOneLineSummary(saved), clipboard!!.primaryClip!!.getItemAt(0).text.toString())
    }

    /**
     * With no records, export shows a toast and opens no picker. After seeding, export asks for a
     * CSV document. The chosen URI is bound to an in-memory stream, so the written file can be
     * read back: a header plus two rows, with Cy's issue quoted and its quotes doubled.
     */
    @Test fun exportsCsvToTheChosenDocument() {
        openRecords()
        waitFor("No judge call records yet.")
        icon("Export CSV")
        rule.runLooperUntil { ShadowToast.getTextOfLatestToast() == "No records to export." }
        seed(ann, cy)
        // Seeded while the list is on screen, so the list has to pick up the repository change by
        // itself.
        waitFor("Cy vs Di")
        icon("Export CSV")
        val activity = shadowOf(rule.activity)
        lateinit var request: Intent
        rule.runLooperUntil { activity.nextStartedActivityForResult?.intent?.also { request = it } != null }
        assertEquals(Intent.ACTION_CREATE_DOCUMENT to "text/csv", request.action to request.type)
        val uri = Uri.parse("content://docs/records.csv")
        val out = ByteArrayOutputStream()
        shadowOf(rule.activity.contentResolver).registerOutputStream(uri, out)
        activity.receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        rule.runLooperUntil { out.size() > 0 }
        val lines = out.toString().trim().lines()
        assertEquals(3, lines.size)
        assertTrue(lines[0].startsWith("id,createdAt,") && lines.any { "\"Slow, \"\"very\"\"\"" in it })
    }

    /**
     * Choosing Outside Assistance fills in the penalty Game Loss and section 3.2. The saved record
     * keeps the source node id ppg-3.2. Opening the PPG section leaves the detail screen, so Copy
     * Summary disappears, and the reader shows the infraction.
     */
    @Test fun linksAChosenInfractionToItsPpgSectionInTheReader() {
        openRecords()
        waitFor("New Record")
        node("New Record").performClick()
        listOf("Round *" to "1", "Table *" to "5", "Player A *" to "Ann", "Player B *" to "Bo", "Issue Summary *" to "Helped").forEach { (label, value) -> node(label).performTextInput(value) }
        node("Infraction Name").performScrollTo().performClick()
        waitFor("Outside Assistance")
        node("Outside Assistance").performScrollTo().performClick()
        waitFor("Game Loss")
        node("3.2").assertExists()
        node("Save Record").performScrollTo().performClick()
        openRecordCard("Ann vs Bo")
        assertEquals("ppg-3.2", stored().single().ppgSourceNodeId)
        node("Open PPG Section").performScrollTo().performClick()
        waitFor("Copy Summary", present = false)
        waitFor("Outside Assistance")
    }
}
