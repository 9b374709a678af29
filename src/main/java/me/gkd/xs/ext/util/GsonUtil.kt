/*
 * Turns any value into JSON with a new default Gson on each call.
 */
package me.gkd.xs.ext.util

import com.google.gson.Gson

object GsonUtil {
    fun toJson(any: Any?): String = Gson().toJson(any)
}
