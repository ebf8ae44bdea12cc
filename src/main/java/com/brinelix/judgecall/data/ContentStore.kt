/*
 * Manages versioned rule content on local storage. On first use it opens the newest verified
 * installed version, or unpacks the package bundled in the APK, and it can download, verify and
 * swap in a newer package from an HTTPS server. An atomically written pointer file records the
 * current and previous version ids, and the first initialize removes stage directories, zip files
 * and version directories the pointer does not name. databaseLock guards the open database,
 * pointer and active directory, while updateLock lets only one update run at a time. Progress and
 * results reach callers through a StateFlow of ContentStatus.
 */
package com.brinelix.judgecall.data

import android.content.Context
import android.os.StatFs
import android.util.AtomicFile
import com.brinelix.judgecall.BuildConfig
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.encodeToString
import kotlinx.serialization.decodeFromString

/**
 * Every file the store creates, apart from shared preferences, lives under root.
 */
class ContentStore(
    private val context: Context,
    private val root: File = File(context.noBackupFilesDir, "rule-content"),
    private val manifestUrl: String = "https://download.content-updates.example/rules-data/stable/manifest.json",
) {
    /**
     * Written only through persist, so a crash leaves either the old pointer or the new one, never
     * a partial file.
     */
    private val pointerFile = AtomicFile(File(root, "active.json"))
    /**
     * Guards database, pointer and activeDirectory; read holds it for its whole block, so the swap
     * in update waits until running reads finish.
     */
    private val databaseLock = Mutex()
    /**
     * Taken with tryLock in update, so a second concurrent update returns at once instead of
     * queueing.
     */
    private val updateLock = Mutex()
    /**
     * SupervisorJob keeps one failed startUpdate launch from cancelling the scope; close cancels
     * it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Only the last-checked time is kept here; the installed version is recorded in the pointer
     * file.
     */
    private val prefs = context.getSharedPreferences("content-update", Context.MODE_PRIVATE)

    /**
     * Volatile because openAsset reads it without taking databaseLock; it stays null until
     * initialize or update installs content.
     */
    @Volatile private var activeDirectory: File? = null
    private var pointer: ContentPointer? = null
    private var database: ContentDatabase? = null
    /**
     * Starts with only the persisted last-check time; version fields are filled by publish once
     * content is open.
     */
    private val mutableStatus = MutableStateFlow(
        ContentStatus(lastChecked = prefs.getLong("checked", 0L)),
    )
    val status: StateFlow<ContentStatus> = mutableStatus.asStateFlow()

    /**
     * Returns at once when a database is already open. Otherwise it tries the pointer's current
     * and then its previous version, skipping any that fails verification or is older than the
     * bundled release, and falls back to installing the bundled package.
     */
    suspend fun initialize(): Unit = withContext(Dispatchers.IO) {
        databaseLock.withLock {
            // Checked under the lock, so two concurrent first callers do not both open or install
            // content.
            if (database != null) return@withContext

            root.mkdirs()
            // A missing or unreadable pointer file becomes null, which leads straight to the
            // bundled install.
            val activePointer = runCatching {
                pointerFile.openRead().use { contentJson.decodeFromString<ContentPointer>(it.readBytes().decodeToString()) }
            }.getOrNull()
            // Manifest of the content bundled with the app
            val bundledManifest = context.assets.open("content-bundled-manifest.json").bufferedReader().use { it.readText() }
                .let { contentJson.decodeFromString<ContentManifest>(it) }

            // distinct stops the same id being opened twice. Example: with pointer current A and
            // previous B, a damaged A makes the loop open B.
            for (candidate in listOfNotNull(activePointer?.current, activePointer?.previous).distinct()) {
                val installed = runCatching { openInstalled(candidate) }.getOrNull() ?: continue
                val (openedDatabase, metadata) = installed
                // Installed content older than the APK's bundled release is dropped; for example,
                // installed sequence 5 against bundled 7 falls through to the bundled install.
                if (metadata.releaseSequence < bundledManifest.releaseSequence) {
                    openedDatabase.close()
                    continue
                }
                // When falling back to previous, the new pointer has no previous, so the failed
                // current id is no longer referenced.
                val normalized = ContentPointer(
                    current = candidate,
                    previous = if (candidate == activePointer?.current) activePointer?.previous else null,
                    installedAt = activePointer?.installedAt ?: System.currentTimeMillis(),
                )
                // Rewritten only on fallback, so the failed current id drops out and its directory
                // is removed by the cleanup below.
                if (candidate != activePointer?.current) persist(normalized)
                pointer = normalized
                database = openedDatabase
                activeDirectory = directory(candidate)
                publish(metadata, normalized, if (candidate != activePointer?.current) "Recovered the previous content version." else "")
                break
            }

            // Reached when there is no pointer, or when every candidate failed or was older than
            // the bundled release.
            if (database == null) {
                // No usable local content — unpack from APK asset
                val tempPackage = File(root, "bundled-${UUID.randomUUID()}.zip")
                val tempStage = File(root, "stage-${UUID.randomUUID()}")
                try {
                    context.assets.open("content-bundled.zip").use { input ->
                        FileOutputStream(tempPackage).use { output ->
                            input.copyTo(output)
                            // Syncs the copy to disk before its size and hash are checked.
                            output.fd.sync()
                        }
                    }
                    // The bundled zip is checked against its own manifest in the same way as a
                    // download.
                    require(tempPackage.length() == bundledManifest.download.sizeBytes &&
                        sha256(tempPackage) == bundledManifest.download.sha256
                    ) { "Bundled content checksum failed." }
                    // The stage is renamed into place only after its metadata matches the bundled
                    // manifest.
                    val metadata = unpackContent(tempPackage, tempStage, BuildConfig.VERSION_CODE)
                    requireMatches(metadata, bundledManifest)
                    // Release 7, for example, gives an id of "7-" followed by a 36-character UUID,
                    // the form isVersionId accepts.
                    val id = "${metadata.releaseSequence}-${UUID.randomUUID()}"
                    val finalDirectory = directory(id)
                    // A single rename within root moves the whole verified tree into place; if it
                    // fails, the finally block deletes the stage.
                    check(tempStage.renameTo(finalDirectory)) { "Unable to install bundled content." }
                    val openedDatabase = openInstalled(id).first
                    val normalized = ContentPointer(id, null, System.currentTimeMillis())
                    // If the pointer cannot be written, the opened database is closed so it is not
                    // leaked; the unreferenced directory is removed on a later initialize.
                    try {
                        persist(normalized)
                    } catch (error: Throwable) {
                        openedDatabase.close()
                        throw error
                    }
                    pointer = normalized
                    database = openedDatabase
                    activeDirectory = finalDirectory
                    // A message is shown only when a pointer existed, which means earlier content
                    // was unusable and has been replaced.
                    publish(metadata, normalized, if (activePointer != null) "Restored bundled content. You can check for updates." else "")
                } finally {
                    // After a successful rename tempStage no longer exists, so this only clears
                    // leftovers from a failure.
                    tempPackage.delete()
                    tempStage.deleteRecursively()
                }
            }
            // Remove staging directories and installed versions that are no longer referenced
            val referenced = setOfNotNull(pointer?.current, pointer?.previous)
            root.listFiles()?.forEach { entry ->
                if (entry.isDirectory && (entry.name.startsWith("stage-") || (isVersionId(entry.name) && entry.name !in referenced))) {
                    entry.deleteRecursively()
                }
            }
            // Clean up leftover .zip files from previous installs
            root.listFiles()?.forEach { entry ->
                if (entry.isFile && entry.extension == "zip") entry.delete()
            }
        }
    }

    /**
     * Ensures content is open, then runs block on IO while holding databaseLock, so the database
     * cannot be closed or swapped during the call. block must not call read, initialize or close,
     * because the Mutex is not reentrant and would deadlock.
     */
    suspend fun <T> read(block: suspend (JudgeDao) -> T): T {
        initialize()
        return withContext(Dispatchers.IO) {
            databaseLock.withLock {
                // Open here because initialize returned without throwing; it is null only if close
                // ran in between.
                block(checkNotNull(database).dao())
            }
        }
    }

    /**
     * Reads from the active version directory without taking the lock, so an update that swaps
     * versions changes what later calls see. Before any content is installed, it reads from the
     * APK assets.
     */
    @Throws(IOException::class)
    fun openAsset(path: String): InputStream {
        val dir = activeDirectory
        if (dir == null) {
            // Nothing installed yet, so read directly from the APK assets.
            return context.assets.open(path)
        }
        // The path is resolved inside the installed version directory rather than the APK assets.
        return FileInputStream(safeContentFile(dir, path))
    }

    /**
     * Fire-and-forget: results and failures show up only through status, since update turns
     * ordinary exceptions into status messages.
     */
    fun startUpdate() {
        scope.launch { update() }
    }

    /**
     * Waits for running reads to finish before closing, then cancels any update launched by
     * startUpdate.
     */
    internal suspend fun close() {
        databaseLock.withLock {
            database?.close()
            database = null
        }
        scope.cancel()
    }

    /**
     * Returns at once if another update holds updateLock. It fetches the manifest and, only when
     * its releaseSequence is above the installed one, downloads, verifies, unpacks and installs
     * the package under a new id, then swaps the database under databaseLock and keeps the old id
     * as previous. Any failure other than cancellation becomes an error message in status, and the
     * existing content stays active.
     */
    suspend fun update(): Unit = withContext(Dispatchers.IO) {
        if (!updateLock.tryLock()) return@withContext
        var packageFile: File? = null
        var staging: File? = null
        try {
            // Ensures status.sequence reflects installed content before it is compared with the
            // manifest.
            initialize()
            mutableStatus.update { it.copy(busy = true, progress = null, message = "Checking for updates…", error = false) }
            val manifestAddress = approvedUrl(manifestUrl)
            val manifestConnection = connection(manifestAddress)
            val bytes = try {
                // Reading the manifest stops with an error beyond 64 KiB, which bounds memory use.
                manifestConnection.inputStream.use { it.readBytesLimited(64 * 1024) }
            } finally {
                manifestConnection.disconnect()
            }
            val manifest = contentJson.decodeFromString<ContentManifest>(bytes.decodeToString())
            // The manifest header is checked against this app's version code before anything is
            // downloaded.
            validateContentHeader(manifest.schemaVersion, manifest.format, manifest.contentVersion, manifest.releaseSequence, manifest.contentDatabaseSchema, manifest.minAppVersionCode, BuildConfig.VERSION_CODE)
            val checked = System.currentTimeMillis()
            // The check time is saved even when no newer content exists.
            prefs.edit().putLong("checked", checked).apply()
            mutableStatus.update { it.copy(lastChecked = checked) }
            // An equal sequence counts as up to date, so a manifest at 12 against installed 12
            // stops here.
            if (manifest.releaseSequence <= mutableStatus.value.sequence) {
                mutableStatus.update { it.copy(message = "Your content is up to date.") }
                return@withContext
            }

            val download = manifest.download
            // The package may be 1 byte to 64 MiB, the unpacked content 1 byte to 256 MiB, and the
            // hash must be 64 lowercase hex characters.
            require(download.sizeBytes in 1L..64L * 1024 * 1024 && download.unpackedSizeBytes in 1L..256L * 1024 * 1024 && download.sha256.matches(Regex("[0-9a-f]{64}"))) { "Invalid download metadata." }
            val packageAddress = approvedUrl(download.url)
            // The package URL must use the manifest's host and port.
            require(packageAddress.host == manifestAddress.host && packageAddress.port == manifestAddress.port) { "The package must come from the update server." }
            val storage = StatFs(root.absolutePath)
            // There must be room for the zip, the unpacked files and 16 MiB of headroom; a 10 MiB
            // package that unpacks to 40 MiB needs more than 66 MiB free.
            require(storage.availableBytes > download.sizeBytes + download.unpackedSizeBytes + (16 * 1024 * 1024)) { "Not enough free storage to update. Existing content is unchanged." }
            packageFile = File(root, "download-${UUID.randomUUID()}.zip")
            staging = File(root, "stage-${UUID.randomUUID()}")
            val packageConnection = connection(packageAddress)
            var downloaded = 0L
            var lastPercent = -1
            try {
                packageConnection.inputStream.use { input ->
                    packageFile.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            // Lets cancellation stop a long download between buffer reads.
                            coroutineContext.ensureActive()
                            val read = input.read(buffer)
                            if (read < 0) break
                            downloaded += read
                            // Fails as soon as the server sends more than the declared size,
                            // before the excess is written.
                            require(downloaded <= download.sizeBytes) { "Downloaded package exceeds its declared size." }
                            output.write(buffer, 0, read)
                            // Status changes only when the whole percent changes; 3 MiB of 10 MiB
                            // gives 30, so there are at most about 101 updates.
                            val percent = (downloaded * 100 / download.sizeBytes).toInt()
                            if (percent != lastPercent) {
                                lastPercent = percent
                                mutableStatus.update { it.copy(progress = percent / 100f, message = "Downloading content… $percent%") }
                            }
                        }
                        output.fd.sync()
                    }
                }
            } finally {
                packageConnection.disconnect()
            }
            // Besides the hash, the final size check catches a short download, which the loop
            // alone does not.
            require(packageFile.length() == download.sizeBytes && sha256(packageFile) == download.sha256) { "Download checksum failed. Please retry." }
            mutableStatus.update { it.copy(progress = null, message = "Verifying and installing content…") }
            val metadata = unpackContent(packageFile, staging, BuildConfig.VERSION_CODE)
            requireMatches(metadata, manifest)
            // The total size of all unpacked files must equal the manifest figure exactly.
            val unpackedSize = staging.walkTopDown().filter(File::isFile).sumOf(File::length)
            if (unpackedSize != download.unpackedSizeBytes) throw IllegalArgumentException("Unpacked size does not match.")

            val id = "${metadata.releaseSequence}-${UUID.randomUUID()}"
            val finalDirectory = directory(id)
            // If the rename fails, staging is left for the finally block to delete.
            check(staging.renameTo(finalDirectory)) { "Unable to prepare new content." }
            val openedDatabase = try {
                openInstalled(id).first
            } catch (error: Throwable) {
                // A version that fails to open is removed so it never becomes referenced.
                finalDirectory.deleteRecursively()
                throw error
            }
            try {
                // The pointer is persisted first; if that throws, database and pointer stay
                // unchanged and the new database is closed below.
                databaseLock.withLock {
                    val oldDatabase = database
                    // The old current becomes previous so initialize can fall back to it; the
                    // older previous drops out and is deleted on a later initialize.
                    val normalized = ContentPointer(id, pointer?.current, System.currentTimeMillis())
                    persist(normalized)
                    database = openedDatabase
                    pointer = normalized
                    activeDirectory = finalDirectory
                    // Closed under the lock, so no read is still using the old database; a close
                    // failure does not undo the swap.
                    runCatching { oldDatabase?.close() }
                    publish(metadata, normalized, "Content updated successfully.")
                }
            } catch (error: Throwable) {
                // Closes the new database only when the swap did not happen.
                if (database != openedDatabase) openedDatabase.close()
                throw error
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            mutableStatus.update { it.copy(message = (error.message ?: "Update failed.") + " Your existing content remains available.", error = true) }
        } finally {
            // Also runs after the early up-to-date return, when both variables are still null.
            packageFile?.delete()
            staging?.deleteRecursively()
            mutableStatus.update { it.copy(busy = false, progress = null) }
            // Every path that took the lock through tryLock passes through this finally, so the
            // lock is always released.
            updateLock.unlock()
        }
    }

    /**
     * Reads the metadata for the id and checks the size and SHA-256 of every listed file except
     * content.db, which is opened instead. It throws on any mismatch, and callers treat that as
     * damaged content.
     */
    private fun openInstalled(id: String): Pair<ContentDatabase, ContentMetadata> {
        val directory = directory(id)
        val metadata = readContentMetadata(directory, BuildConfig.VERSION_CODE)
        metadata.files.filter { it.path != "content.db" }.forEach { entry ->
            val file = safeContentFile(directory, entry.path)
            require(file.isFile && file.length() == entry.sizeBytes && sha256(file) == entry.sha256) { "Installed resource is damaged." }
        }
        // The caller owns the returned database and must close it if it does not keep it.
        return ContentDatabase.open(context, File(directory, "content.db")) to metadata
    }

    /**
     * AtomicFile writes to a side file and commits it on finishWrite; failWrite discards it, which
     * leaves the previous pointer intact.
     */
    private fun persist(value: ContentPointer) {
        val output = pointerFile.startWrite()
        try {
            output.write(contentJson.encodeToString(value).toByteArray())
            pointerFile.finishWrite(output)
        } catch (error: Throwable) {
            pointerFile.failWrite(output)
            throw error
        }
    }

    /**
     * Sets the version fields from the metadata and revision from the pointer's current id, and
     * clears error; busy and progress are left for update's finally to reset.
     */
    private fun publish(metadata: ContentMetadata, value: ContentPointer, message: String) {
        mutableStatus.update {
            it.copy(
                version = metadata.contentVersion,
                sequence = metadata.releaseSequence,
                revision = value.current,
                publishedAt = metadata.publishedAt,
                installedAt = value.installedAt,
                message = message,
                error = false,
            )
        }
    }

    /**
     * Rejects ids not in sequence-UUID form, so an id read from the pointer file cannot name a
     * path outside root.
     */
    private fun directory(id: String): File {
        if (!isVersionId(id)) throw IllegalArgumentException("Invalid installed version.")
        return File(root, id)
    }

    /**
     * Accepts digits, a dash, then 36 lowercase hex digits or dashes, matching a random UUID
     * string.
     */
    private fun isVersionId(id: String) = id.matches(Regex("[0-9]+-[0-9a-f-]{36}"))

    /**
     * Requires https and rejects URLs that carry user info or a fragment.
     */
    private fun approvedUrl(value: String): URL {
        val url = URL(value)
        require(url.protocol == "https" && url.userInfo == null && url.ref == null) { "Updates require a secure HTTPS address." }
        return url
    }

    /**
     * Reading responseCode sends the request, so the returned connection is already open with
     * status 200. Redirects are not followed, so a 3xx response fails as a non-200 status, and any
     * failure disconnects before rethrowing.
     */
    private fun connection(url: URL): HttpURLConnection =
        (url.openConnection() as HttpURLConnection).apply {
            connectTimeout = 15_000
            readTimeout = 30_000
            instanceFollowRedirects = false
            setRequestProperty("Cache-Control", "no-cache")
            // Asks for unencoded bytes, so the counted length can match the declared sizeBytes.
            setRequestProperty("Accept-Encoding", "identity")
            try {
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    // A 404 gets a friendlier message than other status codes.
                    val message = if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) "The update service is not available yet." else "Update server returned HTTP $responseCode."
                    throw IllegalArgumentException(message)
                }
            } catch (error: Throwable) {
                disconnect()
                throw error
            }
        }

    /**
     * Every one of these fields in the unpacked metadata must equal the manifest's value.
     */
    private fun requireMatches(metadata: ContentMetadata, manifest: ContentManifest) {
        val same = metadata.contentVersion == manifest.contentVersion &&
            metadata.releaseSequence == manifest.releaseSequence &&
            metadata.publishedAt == manifest.publishedAt &&
            metadata.format == manifest.format &&
            metadata.minAppVersionCode == manifest.minAppVersionCode &&
            metadata.contentDatabaseSchema == manifest.contentDatabaseSchema
        if (!same) throw IllegalArgumentException("Package and manifest versions do not match.")
    }
}

/**
 * Reads to the end of the stream and fails once the total would pass limit; with limit 65536,
 * exactly 65536 bytes pass and one more byte fails.
 */
private fun InputStream.readBytesLimited(limit: Int): ByteArray {
    val output = ByteArrayOutputStream()
    val buffer = ByteArray(4096)
    while (true) {
        val read = read(buffer)
        if (read < 0) break
        require(output.size() + read <= limit) { "Update manifest is too large." }
        output.write(buffer, 0, read)
    }
    return output.toByteArray()
}
