package app.util

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min

object BitmapSaver {
    fun saveBitmap(bitmap: Bitmap?, fileName: String): String {
        val file = File(fileName)
        saveBitmapToFile(bitmap, file.absolutePath)
        return file.absolutePath
    }

    fun saveBitmapToFile(bitmap: Bitmap?, path: String): Boolean {
        if (bitmap == null) {
            return false
        }
        val bytes = compressBitmap(bitmap)
        return writeBytesToFile(bytes, path)
    }

    fun compressBitmap(originBitmap: Bitmap): ByteArray {
        val bos = ByteArrayOutputStream()
        val minRatio = min(1.0f, min(600.0f / originBitmap.width, 600.0f / originBitmap.height))
        val matrix = Matrix()
        matrix.postScale(minRatio, minRatio)
        val bitmap = Bitmap.createBitmap(
            originBitmap, 0, 0, originBitmap.width, originBitmap.height, matrix, false
        )
        bitmap.compress(Bitmap.CompressFormat.PNG, 70, bos)
        return bos.toByteArray()
    }

    fun writeBytesToFile(bytes: ByteArray?, path: String?): Boolean {
        var fos: FileOutputStream? = null
        var bos: BufferedOutputStream? = null
        try {
            val file = File(path)
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            fos = FileOutputStream(file)
            bos = BufferedOutputStream(fos)
            bos.write(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            bos?.close()
            fos?.close()
        }
        return true
    }
}
