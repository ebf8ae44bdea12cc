/*
 * Tests the two exits for generated images. ruleShareIntent wraps cache files in FileProvider URIs
 * on a send intent. requestSave inserts each image into MediaStore and reports with a toast. The
 * two cache files hold their own names as bytes, so a read through a URI shows which file it
 * reached.
 */
package com.brinelix.judgecall.share

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import com.brinelix.judgecall.ui.requestSave
import com.brinelix.judgecall.ui.ruleShareIntent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RuleShareExportTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The directory must exist before writeBytes.
     */
    private val files = listOf("a.png", "b.png").map { name ->
        File(context.cacheDir, "rule_share").apply { mkdirs() }.resolve(name).apply { writeBytes(name.toByteArray()) }
    }

    @Test
    fun shareIntentCarriesFileProviderPngUris() {
        val single = ruleShareIntent(context, files.take(1))
        assertEquals(Intent.ACTION_SEND, single.action)
        // One file gives ACTION_SEND with a single stream extra, readable through the content
        // resolver.
        val uri = single.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.brinelix.judgecall.fileprovider", uri.authority)
        assertArrayEquals("a.png".toByteArray(), context.contentResolver.openInputStream(uri)!!.readBytes())
        val multiple = ruleShareIntent(context, files)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, multiple.action)
        assertEquals("image/png", multiple.type)
        // The masked check requires the read grant and ignores any other flags.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, multiple.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val uris = multiple.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(listOf("a.png", "b.png"), uris.map { it.lastPathSegment })
    }

    @Test
    fun saveWritesEachPngToPicturesAndReportsIt() {
        val written = ByteArrayOutputStream()
        val resolver = shadowOf(context.contentResolver)
        // Robolectric's resolver shadow hands this stream to writes on the image row with id 1, so
        // the saved bytes can be read back.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), written)
        val saving = mutableStateOf(false)
        val launcher = object : ActivityResultLauncher<String>() {
            // Any permission request fails the test, so the save must go straight to MediaStore.
            override fun launch(input: String, options: ActivityOptionsCompat?) = error("API 29+ needs no permission")
            override fun unregister() = Unit
            override val contract get() = ActivityResultContracts.RequestPermission()
        }
        runBlocking { requestSave(context, launcher, this, mutableStateOf(files.take(1)), saving) }
        val values = resolver.insertStatements.single().contentValues
        assertEquals("a.png", values.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertArrayEquals("a.png".toByteArray(), written.toByteArray())
        // The saving flag is reset once the save finishes.
        assertFalse(saving.value)
        assertEquals("Saved 1 image(s) to Pictures.", ShadowToast.getTextOfLatestToast())
    }
}
