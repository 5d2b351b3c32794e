/*
 * Reads a whole zlib-compressed asset into memory and inflates it into a UTF-8 string.
 */
package ru.galrivio.iatimezone.impl.utils

import android.content.Context

import java.io.ByteArrayOutputStream
import java.util.zip.Inflater

internal fun readZlibFile(context: Context, fileName: String): String {
    val inputStream = context.assets.open(fileName)
    val compressedData = inputStream.readBytes()
    inputStream.close()

    return decompress(compressedData)
}

private fun decompress(data: ByteArray): String {
    val inflater = Inflater()
    inflater.setInput(data)
    val outputStream = ByteArrayOutputStream()
    val tempArray = ByteArray(1024)

    // Inflates in 1024-byte chunks until the end of the zlib stream, writing only the count of
    // bytes each pass produced.
    while (!inflater.finished()) {
        val count = inflater.inflate(tempArray)
        outputStream.write(tempArray, 0, count)
    }

    // Frees the inflater's native resources before the text is decoded.
    inflater.end()
    return outputStream.toString("UTF-8")
}
