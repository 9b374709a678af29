/*
 * Maps codes to display names using JSON tables in the app assets. loadKeysBean picks a Chinese or
 * English asset by the app locale's country and parses it with fastjson into a map. It then takes
 * the entry for the requested type and converts it to KeysBean through a Gson round trip. Both
 * lookup methods call it, so every lookup re-reads and re-parses the asset file.
 */
package me.gkd.xs.ps.app.util

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import me.gkd.xs.base.appContext
import me.gkd.xs.ext.util.GsonUtil
import me.gkd.xs.ps.data.model.bean.KeysBean

import org.json.JSONException

object KeyResolver {

    /**
     * 根据keys获取名称
     *
     * @param keys 逗号分隔的key字符串
     * @param type bean文件的key
     * @return 返回名称列表，多个名称以逗号分隔
     */
    fun getNamesForKeys(keys: String, type: String): String {
        // Keys are not trimmed, so " b" in "a, b" does not match an entry keyed "b".
        val keysArray = keys.split(",")  // 将传入的keys字符串按逗号分割成数组
        val keysBean = loadKeysBean(type)  // 加载keys文件中的所有key-name对应关系
        val list = keysBean.list
        // Starting from a single space marks that nothing has been found yet; if no key matches,
        // that space is returned.
        var namesList = " "

        for (key in keysArray) {
            for (valueBean in list) {
                // Names follow the order of the keys, and a key matching several entries adds each
                // name; "a,b" with both present gives "nameA,nameB".
                if (key == valueBean.key) {
                    if (namesList.trim().isEmpty()) {
                        namesList = valueBean.name.toString()  // 第一个匹配项直接赋值
                    } else {
                        namesList += "," + valueBean.name  // 后续匹配项用逗号分隔
                    }
                }
            }
        }

        return namesList
    }

    /**
     * 读取对应的列表
     */
    fun loadKeysBean(key: String): KeysBean {
        // 检测当前语言设置
        val currentLocale = LanguageUtils.getAppContextLanguage()
        val currentCountry = currentLocale.country

        // 根据国家代码加载对应的语言文件
        val fileName = if (currentCountry.contains("CN")) {
            "key_ch.json"  // 中文语言文件
        } else {
            "key_en.json"  // 英文或其他语言的默认文件
        }

        // 读取文件并解析为JSON对象
        val stringBuilder = StringBuilder()
        var map: MutableMap<String?, Any> = HashMap()
        try {
            // 打开指定的文件
            val assetManager = appContext.assets
            val inputStream = assetManager.open(fileName)
            val inputStreamReader = InputStreamReader(inputStream, "UTF-8")
            val bufferedReader = BufferedReader(inputStreamReader)

            // 读取文件内容
            var line: String?
            while ((bufferedReader.readLine().also { line = it }) != null) {
                stringBuilder.append(line)
            }
            bufferedReader.close()
            inputStreamReader.close()

            // On an IOException or JSONException the map stays empty, so map[key] is null.
            map = JSON.parseObject(stringBuilder.toString(), map::class.java)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Serialising the map entry back to JSON and reading it with Gson turns fastjson's generic
        // objects into a KeysBean.
        val json = GsonUtil.toJson(map[key])
        return GsonUtils.fromJson(json, KeysBean::class.java)
    }

    /**
     * 根据key获取名称
     *
     * @param key  单个key
     * @param type 要查询的类型
     * @return 对应的名称，若没有找到返回空字符串
     */
    fun getNameForKey(key: String, type: String): String? {
        val keysBean = loadKeysBean(type)  // 加载keys文件中的所有key-name对应关系
        val list = keysBean.list

        // 遍历所有键值对，匹配传入的key
        for (valueBean in list) {
            // Returns the first entry whose key matches; later duplicates are ignored.
            if (key == valueBean.key) {
                return valueBean.name  // 直接返回该key对应的名称
            }
        }
        return ""
    }

}
