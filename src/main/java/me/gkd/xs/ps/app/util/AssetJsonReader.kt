/*
 * Reads bundled assets through the Context's AssetManager, either listing JSON file names or
 * loading a file's text. Both methods catch IOException, print the trace and return an empty list
 * or null.
 */
package me.gkd.xs.ps.app.util

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

object AssetJsonReader {

    /** 仅返回 .json 文件名（不带路径和扩展名），可传入子目录 subDir（如 "templates"），为空则列出 assets 根目录 */
    fun listJsonNames(context: Context, subDir: String = ""): List<String> = try {
        val raw = context.assets.list(subDir) ?: emptyArray()
        // The match ignores case, and lastIndex - 4 equals length - 5, which cuts off the
        // five-character extension: "a.json" (length 6) becomes "a".
        raw.filter { it.endsWith(".json", ignoreCase = true) }
            .map { it.substring(0, it.lastIndex - 4) }
    } catch (e: IOException) {
        e.printStackTrace()
        emptyList()
    }

    /** 通用读取：传入 assets 内相对路径（如 "templates/xxx.json"），返回文本，失败返回 null */
    fun readAssetText(context: Context, jsonFilePath: String): String? = try {
        // use closes the stream. readLine drops line terminators and nothing is appended between
        // lines, so the returned text contains no line breaks.
        context.assets.open(jsonFilePath).use { inputStream ->
            BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8)).let { br ->
                buildString {
                    var line: String?
                    while (br.readLine().also { line = it } != null) append(line)
                }
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}
