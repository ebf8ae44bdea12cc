/*
 * Builds small zip packages in a temporary folder and passes them to unpackContent, checking which
 * packages are refused and with which IllegalArgumentException message. Each package holds a.txt
 * and a metadata entry that lists its size and hash. The metadata helper lets each test break
 * exactly one field.
 */
package com.brinelix.judgecall.data

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class ContentPackageTest {
    @get:Rule val temp = TemporaryFolder()
    private val text = "hello".toByteArray()

    /**
     * The defaults describe text exactly, five bytes with a matching hash, because the first
     * unpack in the size test succeeds with them. Each parameter can be changed on its own to make
     * a mismatch.
     */
    private fun metadata(minApp: Int = 1, format: String = CONTENT_FORMAT, size: Int = 5, hash: String = "2cf24dba5fb0a30e26e83b2ac5b9e29e1b161e5c1fa7425e73043362938b9824") =
        CONTENT_METADATA_FILE to """{"schemaVersion":1,"format":"$format","contentVersion":"1","releaseSequence":1,"contentDatabaseSchema":1,"minAppVersionCode":$minApp,"publishedAt":"","files":[{"path":"a.txt","sizeBytes":$size,"sha256":"$hash"}]}""".toByteArray()

    private fun unpack(vararg entries: Pair<String, ByteArray>): ContentMetadata {
        val zip = temp.newFile()
        ZipOutputStream(zip.outputStream()).use { out -> entries.forEach { (name, bytes) -> out.putNextEntry(ZipEntry(name)); out.write(bytes) } }
        // The last argument is the app version code the package is checked against. A
        // minAppVersionCode of 21 exceeds 20 and is refused, while the default of 1 passes.
        return unpackContent(zip, File(temp.newFolder(), "stage"), 20)
    }

    private fun refused(vararg entries: Pair<String, ByteArray>) = assertThrows(IllegalArgumentException::class.java) { unpack(*entries) }.message

    @Test fun pathsOutsideTheDirectoryAreRefused() {
        assertEquals("Invalid content path.", refused("../a.txt" to text, metadata()))
        assertEquals("Invalid content path.", refused("/a.txt" to text, metadata()))
        // Refusal must happen before anything is written, so no a.txt escapes into the temporary
        // root.
        assertFalse(File(temp.root, "a.txt").exists())
        // Paths whose ".." segments climb out of the base throw. A plain nested path comes back as
        // its canonical file.
        assertThrows(IllegalArgumentException::class.java) { safeContentFile(temp.root, "errata_images/../../a.txt") }
        assertEquals(File(temp.root, "errata_images/a.png").canonicalFile, safeContentFile(temp.root, "errata_images/a.png"))
    }

    @Test fun listedFileWithWrongSizeOrHashIsRefused() {
        assertEquals(1L, unpack("a.txt" to text, metadata()).releaseSequence)
        assertEquals("Content package file a.txt is damaged.", refused("a.txt" to text, metadata(size = 6)))
        assertEquals("Content package file a.txt is damaged.", refused("a.txt" to text, metadata(hash = "0".repeat(64))))
        // A listed file that is missing from the zip is reported as damaged, the same as a wrong
        // size or hash.
        assertEquals("Content package file a.txt is damaged.", refused(metadata()))
    }

    @Test fun packageForNewerAppOrUnknownFormatIsRefused() {
        assertEquals("This content needs a newer version of the app.", refused("a.txt" to text, metadata(minApp = 21)))
        assertEquals("Unsupported content format.", refused("a.txt" to text, metadata(format = "other")))
    }
}
