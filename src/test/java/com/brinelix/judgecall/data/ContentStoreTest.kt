/*
 * Exercises ContentStore against a fresh root folder per test. The cases are first install of the
 * bundled package, reuse of an installed revision, fallback from damaged revisions, and an update
 * refused for a corrupted download. Every store created is added to stores so tearDown closes
 * whatever a test left open. The stop helper closes a store early and unregisters it, so a later
 * store can start on the same root. Updates come from ContentUpdateServer, which serves a folder
 * over HTTPS on localhost.
 */
package com.brinelix.judgecall.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brinelix.judgecall.stubs.ContentUpdateServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Instant
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowStatFs

@RunWith(AndroidJUnit4::class)
class ContentStoreTest {
    @get:Rule val temp = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val stores = mutableListOf<ContentStore>()
    private var server: ContentUpdateServer? = null
    private lateinit var root: File

    @Before fun setUp() {
        root = temp.newFolder("rule-content")
        // Registers block counts for root with Robolectric's StatFs shadow, so free-space queries
        // on that folder return these figures.
        ShadowStatFs.registerStats(root, 100_000, 100_000, 100_000)
    }

    @After fun tearDown() {
        runBlocking { stores.forEach { it.close() } }
        server?.close()
    }

    private fun store(manifestUrl: String = "https://localhost/none") = ContentStore(context, root, manifestUrl).also { stores += it }

    private suspend fun started(manifestUrl: String = "https://localhost/none") = store(manifestUrl).apply { initialize() }

    /** Starts the update stub on an ephemeral port and trusts its certificate. */
    private fun serve(folder: File): String {
        // Port 0 lets the system pick a free port. The URL is then built from the port actually
        // bound.
        val stub = ContentUpdateServer(InetSocketAddress("localhost", 0), folder.toPath()).also { server = it }
        // This replaces the default for the whole JVM, so later HttpsURLConnection use in the same
        // process also trusts the stub.
        HttpsURLConnection.setDefaultSSLSocketFactory(ContentUpdateServer.sslContext().socketFactory)
        return "https://localhost:${stub.port()}/rules-data/stable/manifest.json"
    }

    private suspend fun ContentStore.stop() = close().also { stores.remove(this) }

    @Test fun firstStartInstallsBundledPackage() = runBlocking {
        val store = store()
        val repository = JudgeRepository(context, store)
        repository.initialize()
        assertEquals("2026.1", store.status.value.version)
        // The expected counts and publish time are those of the bundled package that a first start
        // installs.
        assertEquals(LibraryStats(9, 5, 9, 2, 1, Instant.parse("2026-01-15T00:00:00Z").toEpochMilli()), repository.stats())
        assertTrue(store.openAsset("tiebreak_formula.svg").use { it.readBytes().decodeToString() }.startsWith("<svg"))
        assertEquals("ppg-2.1", repository.nodesBySection("2.1", "PPG").single().id)
    }

    @Test fun secondStartReusesInstalledVersion() = runBlocking {
        // The first store is stopped before the second starts on the same root, so the second one
        // finds the installed revision. An empty message shows that no recovery ran.
        val first = started().apply { stop() }.status.value.revision
        val second = started().status.value
        assertEquals(first, second.revision)
        assertEquals("", second.message)
    }

    @Test fun damagedVersionFallsBackToPreviousThenToBundled() = runBlocking {
        val updated = started(serve(File("stubs/update"))).apply { update(); stop() }
        // One appended byte damages a file of the updated revision. The next start must detect
        // this and fall back to the previous revision, version 2026.1.
        File(root, "${updated.status.value.revision}/tiebreak_formula.svg").appendText(" ")
        val recovered = started().apply { stop() }.status.value
        assertEquals("Recovered the previous content version.", recovered.message)
        assertEquals("2026.1", recovered.version)
        // Damaging the recovered revision as well leaves only a reinstall of the bundled package,
        // which gets a new revision id.
        File(root, "${recovered.revision}/errata_images/lantern_keeper.png").writeBytes(ByteArray(3))
        val restored = started().status.value
        assertEquals("Restored bundled content. You can check for updates.", restored.message)
        assertNotEquals(recovered.revision, restored.revision)
    }

    @Test fun badChecksumIsRefusedAndOldContentStays() = runBlocking {
        val folder = temp.newFolder("bad").also { File("stubs/update").copyRecursively(it) }
        // Changing the middle byte keeps the file size the same, so only the checksum can catch
        // the damage.
        File(folder, "content-2.zip").apply { writeBytes(readBytes().also { it[it.size / 2] = (it[it.size / 2] + 1).toByte() }) }
        val store = started(serve(folder))
        store.update()
        with(store.status.value) {
            assertEquals("Download checksum failed. Please retry. Your existing content remains available.", message)
            assertTrue(error)
            assertEquals("2026.1", version)
        }
        // The release note count is still the bundled 2, so the failed update left the database
        // untouched.
        assertEquals(2, JudgeRepository(context, store).stats().releaseNotes)
    }
}
