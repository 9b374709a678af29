/*
 * Deletes a file or a whole directory tree, reporting success as a Boolean.
 */
@file:JvmName("FileUtils")

package me.gkd.xs.ps.app.util

import java.io.File

/**
 * 删除文件或目录
 */
fun deleteFile(file: File): Boolean = deleteDir(file)

/**
 * 递归删除目录
 */
private fun deleteDir(dir: File): Boolean = when {
    // Children go first because a non-empty directory cannot be deleted; all stops at the first
    // failed child.
    dir.isDirectory -> dir.list()
        .all { child -> deleteDir(File(dir, child)) } && dir.delete()
    else -> dir.delete()
}
