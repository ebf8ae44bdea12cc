package com.brinelix.judgecall.data

import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipFile
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The installed version directories that active.json names: current, the one it replaced, and
 * when current was installed.
 */
@Serializable
data class ContentPointer(val current: String, val previous: String?, val installedAt: Long)

internal val contentJson = Json { ignoreUnknownKeys = true }

/** The metadata file at the root of every content package, and the format it declares. */
internal const val CONTENT_METADATA_FILE = "content-metadata.json"
internal const val CONTENT_FORMAT = "judgecall-rules"

/** Lowercase hex SHA-256 of the file. */
internal fun sha256(file: File): String {
    val digest = MessageDigest.getInstance("SHA-256")
    file.inputStream().use { input ->
        val buffer = ByteArray(64 * 1024)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}

/**
 * Unzips the package into stage, then checks its metadata and that every listed file is there
 * with its size and hash.
 */
internal fun unpackContent(zip: File, stage: File, appVersionCode: Int): ContentMetadata {
    stage.mkdirs()
    ZipFile(zip).use { archive ->
        for (entry in archive.entries()) {
            val target = safeContentFile(stage, entry.name)
            if (entry.isDirectory) { target.mkdirs(); continue }
            target.parentFile?.mkdirs()
            archive.getInputStream(entry).use { input -> target.outputStream().use { input.copyTo(it) } }
        }
    }
    val metadata = readContentMetadata(stage, appVersionCode)
    metadata.files.forEach { entry ->
        val file = safeContentFile(stage, entry.path)
        require(file.isFile && file.length() == entry.sizeBytes && sha256(file) == entry.sha256) { "Content package file ${entry.path} is damaged." }
    }
    return metadata
}

internal fun readContentMetadata(directory: File, appVersionCode: Int): ContentMetadata {
    val metadata = contentJson.decodeFromString<ContentMetadata>(File(directory, CONTENT_METADATA_FILE).readText())
    validateContentHeader(metadata.schemaVersion, metadata.format, metadata.contentVersion, metadata.releaseSequence, metadata.contentDatabaseSchema, metadata.minAppVersionCode, appVersionCode)
    return metadata
}

/** Refuses any manifest or metadata this app cannot read. */
internal fun validateContentHeader(
    schemaVersion: Int,
    format: String,
    contentVersion: String,
    releaseSequence: Long,
    contentDatabaseSchema: Int,
    minAppVersionCode: Int,
    appVersionCode: Int,
) {
    require(schemaVersion == 1 && format == CONTENT_FORMAT && contentDatabaseSchema == 1) { "Unsupported content format." }
    require(contentVersion.isNotBlank() && releaseSequence > 0) { "Invalid content version." }
    require(minAppVersionCode <= appVersionCode) { "This content needs a newer version of the app." }
}

/** Resolves a package-relative path, refusing absolute paths, ".." and anything outside directory. */
internal fun safeContentFile(directory: File, path: String): File {
    val segments = path.split('/', '\\')
    require(path.isNotBlank() && !path.startsWith("/") && !path.contains('\\') && ".." !in segments) { "Invalid content path." }
    val base = directory.canonicalFile
    val file = File(base, path).canonicalFile
    require(file.path.startsWith(base.path + File.separator)) { "Invalid content path." }
    return file
}
