/*
 * Derives display strings from dates and paths: a weekday name from a yyyy-MM-dd date using the
 * app's week string array, a file name cut from a URL, and a date formatted with a pattern the
 * caller supplies.
 */
package me.gkd.xs.ps.app.util

import android.annotation.SuppressLint
import me.gkd.xs.ps.R
import me.gkd.xs.base.appContext
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern

object DateUtils {
    /**
     * datePattern 默认值: yyyy-MM-dd <br></br>
     */
    val DATE_PATTERN = "yyyy-MM-dd"

    /**
     * dateTimePattern 默认值: yyyy-MM-dd HH:mm:ss
     */
    var DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
        private set

    fun getDatePattern() = DATE_PATTERN

    fun getDateTimePattern() = DATE_TIME_PATTERN

    @JvmStatic
    fun getWeekDay(datetime:String): String {
        val sdf = SimpleDateFormat(DATE_PATTERN)
        val weekArray = appContext.resources.getStringArray(R.array.week)
        val calendar = Calendar.getInstance()
        try {
            calendar.time = sdf.parse(datetime)
        } catch (e: ParseException) {
            e.printStackTrace()
            // An unparsable date yields an empty string instead of a weekday.
            return ""
        }
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 gives 0 to 6.
        // R.array.week must therefore list seven names starting with Sunday; a Sunday date picks
        // index 0.
        val w = calendar.get(Calendar.DAY_OF_WEEK) - 1
        return weekArray[w]
    }

    fun extractFileName(url: String): String {
        // The greedy .* backs up to the last slash that is followed by a dot-free run and a dot,
        // so "/files/img/photo.jpg" gives "photo". Without such a match, the fixed fallback string
        // is returned.
        val pattern: Pattern = Pattern.compile("/.*\\/([^.]*)\\.")
        val matcher: Matcher = pattern.matcher(url)
        if (matcher.find()) {
            return matcher.group(1)
        } else {
            return "无"
        }
    }


    /**
     * 以指定的格式来格式化日期
     *
     * @param date 要格式化的日期，为 null 时返回空字符串
     * @return String 格式化成的时间
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDate(date: Date?, formatStyle: String): String {
        var dateString: String = ""
        if (date != null) {
            val dateFormat = SimpleDateFormat(formatStyle)
            dateString = dateFormat.format(date)
        }
        return dateString
    }
}
