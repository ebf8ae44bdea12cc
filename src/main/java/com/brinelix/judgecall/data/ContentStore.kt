package com.brinelix.judgecall.data

import java.io.ByteArrayOutputStream
import java.io.InputStream

private fun InputStream.readBytesLimited(limit: Int): ByteArray {
    val output = ByteArrayOutputStream()
    val buffer = ByteArray(4096)
    while (true) {
        val read = read(buffer)
        if (read < 0) break
        // Checked before writing, so the output never grows past limit; overflow throws
        // IllegalArgumentException.
        require(output.size() + read <= limit) { "Update manifest is too large." }
        output.write(buffer, 0, read)
    }
    return output.toByteArray()
}
