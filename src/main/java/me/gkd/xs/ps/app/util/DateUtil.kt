/*
 * Converts between date strings, Date objects, epoch milliseconds and display text. Each parsing
 * helper builds a fresh SimpleDateFormat per call with its own pattern. Most of them fall back on
 * failure rather than throwing, to the current time, null or an empty string. formatMonthDayWeek
 * builds on parseDate and DateUtils.getWeekDay. The duration helpers split milliseconds into
 * hours, minutes and seconds with integer division, so fractions of a second are dropped.
 */
package me.gkd.xs.ps.app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {

    fun isFutureDate(dateString: String): Boolean {
        val sdf = SimpleDateFormat("yy-MM-dd HH:mm")  // 日期格式
        var inputDate = Date()  // 解析失败时使用当前时间
        try {
            inputDate = sdf.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val currentDate = Date()  // 获取当前日期
        // When parsing fails, inputDate was created before currentDate, so the result is false.
        return inputDate.time > currentDate.time  // 比较输入的时间戳是否大于当前时间戳
    }

    //  解析时间
    fun parseToMillis(dateTime: String): Long {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        var date = Date()
        try {
            date = format.parse(dateTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An unparsable string yields the current time in milliseconds, not an error value.
        return date.time
    }

    // 根据时间戳格式化时间
    fun formatDate(timestamp: Long): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        try {
            return formatter.format(Date(timestamp))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return ""
    }

    //  格式化时间（00:00）
    fun formatDuration(millis: Long): String {
        val secondsTotal = (millis / 1000).toInt()
        val seconds = secondsTotal % 60
        val minutes = (secondsTotal / 60) % 60
        val hours = secondsTotal / 3600

        // Example: 3725000 ms gives 3725 s, so hours 1, minutes 2, seconds 5 and "01:02:05"; 65000
        // ms gives "01:05".
        return if (hours > 0) {
            // 如果超过1小时，显示 00:00:00 格式
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            // 否则显示 00:00 格式
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    //  格式化时间（00’00”）
    fun formatVoiceDuration(millis: Long): String {
        val secondsTotal = (millis / 1000).toInt()
        val seconds = secondsTotal % 60
        val minutes = secondsTotal / 60 % 60
        val hours = secondsTotal / 3600

        // Example: 65000 ms gives "01’05”" and 5000 ms gives "05”"; units that are zero at the
        // front are left out.
        return when {
            hours > 0 -> String.format(Locale.US, "%02d\u2019%02d\u2019%02d\u201D", hours, minutes, seconds) // 超过1小时
            minutes > 0 -> String.format(Locale.US, "%02d\u2019%02d\u201D", minutes, seconds) // 超过1分钟
            else -> String.format(Locale.US, "%02d\u201D", seconds) // 少于1分钟，显示秒
        }
    }

    //  解析日字符串为date数据类型
    fun parseDate(dateStr: String): Date? {
        val format: SimpleDateFormat
        // A "yyyy-MM-dd" string is exactly 10 characters, so anything longer is parsed with the
        // seconds pattern and returns null if it lacks them.
        format = if (dateStr.length > 10)
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        else
            SimpleDateFormat("yyyy-MM-dd")
        return try {
            format.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }

    fun trimToHourMinute(time: String): String {
        // 如果时间是 "00:00:00"，则保留到分钟
        val trimmedTime = time.split(Regex(":")).dropLastWhile { it.isEmpty() }.toTypedArray()

        return if (trimmedTime.size == 3) {
            // 去掉秒部分，只保留小时和分钟
            "${trimmedTime[0]}:${trimmedTime[1]}"
        } else {
            time // 如果没有秒部分，直接返回原时间
        }
    }

    fun formatMonthDayWeek(data: String): String {
        // Throws NullPointerException when parseDate cannot read the string; month and day come
        // from the Date getters in the default time zone.
        val date: Date = parseDate(data)!!
        val month = date.month + 1  // 因为Date的月份是从0开始的
        val day = date.date
        return "$month" + "月" + "$day" + "日[${DateUtils.getWeekDay(data)}]"
    }

    //  计算加上时间加上分钟
    fun addMinutes(inputDateString: String, minutesToAdd: Int): String {
        // 定义日期时间格式化器
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        // 将输入的字符串解析为 Date 对象
        val date: Date?
        date = try {
            formatter.parse(inputDateString)
        } catch (e: Exception) {
            e.printStackTrace()
            // A parse failure makes the whole method return an empty string.
            return ""
        }

        // 创建一个 Calendar 对象并设置时间
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(date)

        // 将分钟添加到时间上
        calendar.add(Calendar.MINUTE, minutesToAdd)

        // 返回新的时间字符串
        return formatter.format(calendar.getTime())
    }

    //  将毫秒转换为分：秒
    fun formatMinuteSecond(durationMillis: Int): String {
        val totalSeconds = durationMillis / 1000
        // Minutes are not wrapped into hours: 3725000 ms gives "62:05".
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

}
