/*
 * Writes a calendar event and its alert reminder through the CalendarContract content provider in
 * two inserts: the event first, then a reminder keyed by the new event's id.
 */
package me.gkd.xs.ps.app.util

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

object CalendarHelper {

    /**
     * Adds a one-hour event to the first calendar on the device, with a reminder [remindMinutes]
     * before the start. Needs the calendar permissions; does nothing when there is no calendar.
     */
    fun addEvent(context: Context, title: String, content: String, startMillis: Long, remindMinutes: Int) {
        val resolver = context.contentResolver
        // use closes the cursor. A null cursor or an empty result returns before anything is
        // written.
        val calendarId = resolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, content)
            put(CalendarContract.Events.DTSTART, startMillis)
            // The event ends one hour after its start: 60 * 60 * 1000 = 3,600,000 ms.
            put(CalendarContract.Events.DTEND, startMillis + 60 * 60 * 1000)
            // The provider requires a time zone on each event, so the device default is used.
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            put(CalendarContract.Events.HAS_ALARM, 1)
        }
        val eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return
        val reminder = ContentValues().apply {
            // The new event's id is the last segment of the URI the insert returns, so
            // .../events/42 gives 42.
            put(CalendarContract.Reminders.EVENT_ID, eventUri.lastPathSegment!!.toLong())
            put(CalendarContract.Reminders.MINUTES, remindMinutes)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
    }
}
