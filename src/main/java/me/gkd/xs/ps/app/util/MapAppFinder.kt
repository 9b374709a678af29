package me.gkd.xs.ps.app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Utility class for finding map application.
 */
class MapAppFinder {
    companion object {
        /**
         * Check if the specified map application is available.
         *
         * @param context The context.
         * @param packageName The name of the map application.
         * @return True if available, false otherwise.
         */
        fun isMapAppAvailable(context: Context, packageName: String): Boolean {
            val packageManager = context.packageManager
            // An app counts as available when some activity resolves a view intent for its URI
            // scheme.
            return when (packageName) {
                "百度地图" -> {
                    val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("baidumap://map/place/search?query=&src=me.gkd.xs.ps"))
                    intent.resolveActivity(packageManager) != null
                }
                "高德地图" -> {
                    val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("androidamap://poi?sourceApplication=&keywords=&dev=0"))
                    intent.resolveActivity(packageManager) != null
                }
                "腾讯地图" -> {
                    val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("qqmap://map/search?keyword=&referer="))
                    intent.resolveActivity(packageManager) != null
                }
                else -> false
            }
        }
    }

    /**
     * Get the names of installed map applications.
     *
     * @param context The context.
     * @return List of names of installed map applications.
     */
    fun getInstalledMapApps(context: Context): List<String> {
        val packageNames = getMapPackageNames()
        val appNames = getMapAppNames()
        val installedAppNames = mutableListOf<String>()
        // Index i must name the same app in both lists, so keep them equal in length and order.
        for (i in 0 until packageNames.size) {
            if (isMapAppAvailable(context, appNames[i])) {
                installedAppNames.add(appNames[i])
            }
        }
        // Keeps getMapAppNames order; with only 高德地图 installed this returns ["高德地图"].
        return installedAppNames
    }

    /**
     * Get the package names of map applications.
     *
     * @return List of package names.
     */
    fun getMapPackageNames(): List<String> {
        val packageNames = mutableListOf<String>()
        packageNames.add("com.baidu.BaiduMap") // 百度地图
        packageNames.add("com.autonavi.minimap") // 高德地图
        packageNames.add("com.tencent.map") // 腾讯地图
        return packageNames
    }

    /**
     * Get the names of map applications.
     *
     * @return List of names.
     */
    fun getMapAppNames(): List<String> {
        val appNames = mutableListOf<String>()
        appNames.add("百度地图")
        appNames.add("高德地图")
        appNames.add("腾讯地图")
        return appNames
    }
}
