/*
 * Small file helpers: recursive clearing of a directory, existence and extension checks, and
 * copying an image file into the shared Pictures collection. saveImageToGallery takes one of two
 * paths by API level. From Q on, it inserts a MediaStore row marked pending, streams the bytes
 * through the content resolver and then clears the pending flag. Below Q, it writes to a file URI
 * in the public Pictures directory. Both paths end with a media-scanner broadcast.
 */
package me.gkd.xs.ps.app.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.File
import java.io.FileInputStream
import java.util.Locale

object FileUtil {

    //  删除一个目录中的所有文件
    fun deleteContents(dir: File): Boolean {
        val dirExists = dir.exists()
        val files = dir.listFiles()
        // listFiles returns null for a missing path or a non-directory, which gives false; true
        // only means the directory was walked, since individual delete results are ignored.
        if (dirExists && dir.isDirectory && files != null) {
            // 只列出一次目录内容，删除时不会错位
            for (file in files) {
                if (file.isFile) {
                    file.delete()
                } else if (file.isDirectory) {
                    // Subdirectories are emptied recursively, but the directories themselves are
                    // kept.
                    deleteContents(file)
                }
            }
            return true
        }
        return false
    }


    //    判断文件是否存在
    fun fileExists(path: String?): Boolean {
        return try {
            // A null path makes the File constructor throw, which is caught and reported as false.
            File(path).exists()
        } catch (e: Exception) {
            false
        }
    }

    //  获取文件后缀名
    fun getFileExtension(path: String): String {
        val file = File(path)
        return try {
            // With no dot, lastIndexOf returns -1, so the whole name is returned lowercased;
            // "photo.JPG" gives "jpg".
            file.name.substring(file.name.lastIndexOf(".") + 1, file.name.length).lowercase(Locale.getDefault())
        } catch (e: Exception) {
            ""
        }
    }

    // 保存图片到相册
    fun saveImageToGallery(context: Context, file: File) {
        val resolver = context.contentResolver
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        // The MIME type is fixed to JPEG whatever the source file holds.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // DATE_ADDED is in seconds while DATE_TAKEN is in milliseconds.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        val uri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val item = resolver.insert(collection, values)
            item?.let {
                values.put(MediaStore.Images.Media.IS_PENDING, 1)
                resolver.update(it, values, null, null)
            }
            item
        } else {
            val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val imageFile = File(imagesDir, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
            val path = imageFile.absolutePath
            values.put(MediaStore.Images.Media.DATA, path)
            Uri.fromFile(imageFile)
        }

        // uri!! throws if the MediaStore insert returned null.
        resolver.openOutputStream(uri!!).use { output ->
            FileInputStream(file).use { input -> input.copyTo(output!!) }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.clear()
            // Clearing IS_PENDING after the copy lets other apps see the finished image.
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri!!, values, null, null)
        }

        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = uri
        context.sendBroadcast(intent)

    }

}
