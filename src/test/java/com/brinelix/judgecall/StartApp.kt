/*
 * Dumps the started Home screen in two forms. The text of every semantics node in the unmerged
 * tree is printed in tree order. Then the root view of each window is drawn, one after another,
 * onto a single ARGB bitmap that is saved as a PNG.
 */
package com.brinelix.judgecall

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (`mvn -q test -Dtest=StartApp`): launches MainActivity under
 * Robolectric, waits for Home, prints the visible text and writes target/home.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
class StartApp {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val freshProcess = freshProcess(rule)

    @Test fun start() {
        rule.startAtHome()
        rule.waitForIdle()
        rule.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .forEach { println(it.text) }
        // WindowManagerGlobal is a hidden platform class, so it is reached by reflection. Its
        // mViews field holds the root view of each window added through the window manager.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        val root = roots.filterIsInstance<View>().first()
        // The first root sets the bitmap size. Later roots are drawn in list order over the same
        // canvas origin, not at their window positions.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        roots.filterIsInstance<View>().forEach { it.draw(Canvas(bitmap)) }
        // PNG is lossless, so the quality argument has no effect. The relative path resolves
        // against the working directory of the test run.
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/home.png")
    }
}
