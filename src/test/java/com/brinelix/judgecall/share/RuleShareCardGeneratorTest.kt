/*
 * Renders share cards from the ShareNodes fixtures and decodes the PNGs to check width, header and
 * card colours, page splitting and the half-size preview. It also checks two pure size
 * calculations: table column widths and the preview sample size.
 */
package com.brinelix.judgecall.share

import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.brinelix.judgecall.ui.GeneratedPreviewState
import com.brinelix.judgecall.ui.calculatePreviewSampleSize
import com.brinelix.judgecall.ui.loadGeneratedPreview
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RuleShareCardGeneratorTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun fourFormatsBecomeOneDecodablePngWithHeaderAndCards() = runBlocking {
        val files = RuleShareCardGenerator.generate(context, listOf(crRule, errata, ppg, table).map { it.share() }, 0L).getOrThrow()
        assertEquals(1, files.size)
        assertEquals(File(context.cacheDir, "rule_share"), files[0].parentFile)
        val bitmap = BitmapFactory.decodeFile(files[0].path)
        assertEquals(RuleShareCardGenerator.IMAGE_WIDTH, bitmap.width)
        // (10, 10) lies in the header band. A pixel 50 below the header, at mid width, must be the
        // white card background.
        assertEquals(Color.rgb(16, 35, 57), bitmap.getPixel(10, 10))
        assertEquals(Color.WHITE, bitmap.getPixel(RuleShareCardGenerator.IMAGE_WIDTH / 2, RuleShareCardGenerator.HEADER_HEIGHT + 50))
        // The preview decodes it at half size.
        val preview = loadGeneratedPreview(files[0]) as GeneratedPreviewState.Ready
        assertEquals(540, preview.bitmap.width)
        assertEquals(
            "Select at least one rule.",
            RuleShareCardGenerator.generate(context, emptyList(), 0L).exceptionOrNull()?.message,
        )
    }

    @Test
    fun longBodySplitsIntoNumberedPages() = runBlocking {
        // 300 lines are more than one image can hold, so the body must be split into pages.
        val long = node("long", "PPG", "9.9", "9.9 Long", (1..300).joinToString("\n") { "Line $it of a long rule." })
        val files = RuleShareCardGenerator.generate(context, listOf(long.share()), 0L).getOrThrow()
        assertTrue(files.size > 1)
        // Pages carry a suffix numbered from 1 in list order, and each stays within the maximum
        // height.
        assertTrue(files.all { it.name.endsWith("_${files.indexOf(it) + 1}.png") })
        files.forEach { assertTrue(BitmapFactory.decodeFile(it.path).height <= RuleShareCardGenerator.MAX_IMAGE_HEIGHT) }
    }

    @Test
    fun tableColumnsShareWidthBySquareRootOfTheLongestCell() {
        val rows = listOf(listOf("a".repeat(4), "b".repeat(16), "c".repeat(64)))
        // Widths grow with the longest cell, but less than in proportion, and sum to exactly 880
        // (192 + 268 + 420). Nineteen header-only columns get 46 each, and the last takes the
        // leftover 52.
        assertEquals(listOf(192, 268, 420), RuleShareCardGenerator.adaptiveTableColumnWidths(listOf("x", "y", "z"), rows, 880))
        assertEquals(List(18) { 46 } + 52, RuleShareCardGenerator.adaptiveTableColumnWidths(List(19) { "h" }, emptyList(), 880))
    }

    @Test
    fun previewSampleSizeHalvesUntilTheLimitsFit() {
        // The sample size doubles until both dimensions fit. 720x2048 needs none and 1080x4096
        // halves once. 3000x4000 needs 8, since 4 still leaves it 750 wide, and 700x8000 needs 4.
        assertEquals(1, calculatePreviewSampleSize(720, 2048))
        assertEquals(2, calculatePreviewSampleSize(1080, 4096))
        assertEquals(8, calculatePreviewSampleSize(3000, 4000))
        assertEquals(4, calculatePreviewSampleSize(700, 8000))
    }
}
