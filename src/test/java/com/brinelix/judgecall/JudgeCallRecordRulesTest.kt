/*
 * Checks the record rules that run without any screen: field validation, turning input into an
 * entity, the one-line summary, CSV export, the list state for empty and non-empty lists, and that
 * records saved through the application's repository can be read back after the database is closed
 * and reopened.
 */
package com.brinelix.judgecall

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brinelix.judgecall.data.JudgeCallRecordEntity
import com.brinelix.judgecall.data.JudgeCallRecordInput
import com.brinelix.judgecall.data.JudgeDatabase
import com.brinelix.judgecall.data.buildJudgeCallCsv
import com.brinelix.judgecall.data.buildJudgeCallOneLineSummary
import com.brinelix.judgecall.data.toEntity
import com.brinelix.judgecall.data.validateJudgeCallRecordInput
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class JudgeCallRecordRulesTest {
    /**
     * A fully filled input that passes validation; the other tests vary it through copy().
     */
    private val full = JudgeCallRecordInput(eventName = "GP", round = "3", tableNumber = "12", playerA = "Ann", playerB = "Bo", issueSummary = "Drew extra", extensionMinutes = "2")
    /**
     * Positional fields, in CSV header order: id r1, createdAt 1, updatedAt 2, then event, round,
     * table, players, issue and a 2-minute extension.
     */
    private val record = JudgeCallRecordEntity("r1", 1L, 2L, "GP", "3", "12", "Ann", "Bo", "Drew extra", 2)

    @Test fun validationNamesEachMissingFieldAndRejectsBadExtensions() {
        val blank = validateJudgeCallRecordInput(JudgeCallRecordInput(extensionMinutes = "abc"))
        // Errors are keyed in form field order. eventName is absent from the list, so a blank
        // event name is not an error, while "abc" fails the extension check.
        assertEquals(listOf("round", "tableNumber", "playerA", "playerB", "issueSummary", "extensionMinutes"), blank.errors.keys.toList())
        // A negative extension is the only error when every other field is filled.
        assertEquals(setOf("extensionMinutes"), validateJudgeCallRecordInput(full.copy(extensionMinutes = "-1")).errors.keys)
        assertTrue(validateJudgeCallRecordInput(full).valid)
    }

    @Test fun toEntityTrimsTurnsBlanksToNullAndKeepsTheStoredIdentity() {
        // Surrounding spaces are trimmed, and blank or empty optional fields become null. The id
        // comes from the supplied lambda because no existing record is passed.
        val entity = full.copy(round = " 3 ", playerAGemId = "  ", penalty = " Warning ", notes = "").toEntity(now = 9L) { "new" }
        assertEquals("new" to "3", entity.id to entity.round)
        assertEquals("Warning", entity.penalty)
        assertNull(entity.playerAGemId)
        assertNull(entity.notes)
        // With an existing record, its id and createdAt are kept and only updatedAt becomes now,
        // so the lambda's value is never used.
        val edited = full.copy(id = "r1").toEntity(record, now = 9L) { "unused" }
        assertEquals(Triple("r1", 1L, 9L), Triple(edited.id, edited.createdAt, edited.updatedAt))
    }

    @Test fun summaryListsActionsAndPpgSectionOnlyWhenPresent() {
        // The format is round, table, players, then the issue and extension. Infraction and
        // penalty come first when present, and the PPG section comes last.
        assertEquals("R3 T12: Ann vs Bo — Drew extra; Extension +2 min.", buildJudgeCallOneLineSummary(record))
        assertEquals(
            "R3 T12: Ann vs Bo — Looking at Extra Cards, Warning; Drew extra; Extension +2 min. PPG 2.4.",
            buildJudgeCallOneLineSummary(record.copy(infractionName = "Looking at Extra Cards", penalty = "Warning", ppgSectionId = "PPG 2.4")),
        )
    }

    @Test fun csvHasHeaderAndQuotesCellsWithCommasQuotesOrLineBreaks() {
        // A cell with a comma is quoted, and quotes inside a cell are doubled. The newline in
        // notes stays inside the quoted cell, so lines() splits that one row into lines[1] and
        // lines[2].
        val lines = buildJudgeCallCsv(listOf(record.copy(issueSummary = "Drew, extra", notes = "Said \"hi\"\nthen"))).lines()
        assertEquals("id,createdAt,updatedAt,eventName,round,tableNumber,playerA,playerAGemId,playerB,playerBGemId,issueSummary,extensionMinutes,infractionName,penalty,ppgSectionId,fixApplied,notes", lines[0])
        assertEquals("r1,1,2,GP,3,12,Ann,,Bo,,\"Drew, extra\",2,,,,,\"Said \"\"hi\"\"", lines[1])
        assertEquals("then\"", lines[2])
    }

    @Test fun listStateIsEmptyOrSuccess() {
        // An empty list maps to Empty and any other list maps to Success wrapping it.
        assertEquals(JudgeCallRecordListState.Empty, judgeCallRecordListStateFor(emptyList()))
        assertEquals(JudgeCallRecordListState.Success(listOf(record)), judgeCallRecordListStateFor(listOf(record)))
    }

    @Test fun recordsSurviveReopeningJudgeCallDb() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<JudgeCallApplication>()
        // Reset before saving so the save opens the database from scratch instead of reusing one
        // left open.
        resetJudgeDatabase()
        val saved = app.recordRepository.save(full).getOrThrow()
        // A second reset closes that database, so the read below has to open the file on disk
        // again.
        resetJudgeDatabase()
        assertEquals(saved, JudgeDatabase.get(app).recordDao().getRecordById(saved.id))
        assertTrue(app.getDatabasePath("judge-call.db").exists())
    }
}
