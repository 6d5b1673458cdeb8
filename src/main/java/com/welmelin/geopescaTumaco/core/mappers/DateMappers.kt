/*
 * Converts between epoch-millisecond timestamps and year-month-day strings using the device's
 * default zone and locale. It also builds short relative labels for a date-time.
 */
package com.welmelin.geopescaTumaco.core.mappers

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

fun timestampToAAAAMMDD(timestamp: Long): String {
    val date = Date(timestamp)
    // The three-letter year pattern still prints the full year, not a truncated one.
    val formatter = java.text.SimpleDateFormat("yyy-MM-dd", Locale.getDefault())
    return formatter.format(date)
}

/**
 * Parsing gives local midnight in the default zone, and an unparseable string throws
 * ParseException.
 */
fun AAAAMMDDToTimestamp(date: String): Long {
    val formatter = java.text.SimpleDateFormat("yyy-MM-dd", Locale.getDefault())
    val parsedDate = formatter.parse(date)
    return parsedDate.time
}

fun getRelativeTime(dateTime: ZonedDateTime): String {
    val now = ZonedDateTime.now(ZoneId.systemDefault())
    val today = now.toLocalDate()
    val inputDate = dateTime.toLocalDate()
    // Counts calendar days, not 24-hour spans, so 11 pm yesterday gives -1.
    val daysDifference = ChronoUnit.DAYS.between(today, inputDate)
    val timeFormatter = DateTimeFormatter.ofPattern("hh a", Locale.ENGLISH)
    // For example, 15:00 becomes "03 pm".
    val formattedTime = dateTime.toLocalTime().format(timeFormatter).lowercase(Locale.ROOT)
    // -1 gives "ayer", 0 to 2 give "d1" to "d3", and other offsets fall back to dd/MM/yyyy. The
    // result looks like "d2-03 pm".
    val datePrefix = when (daysDifference) {
        -1L -> "ayer"
        0L -> "d1"
        1L -> "d2"
        2L -> "d3"
        else -> dateTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
    }
    return "$datePrefix-$formattedTime"
}
