package com.valtavik.template.utils

import java.time.OffsetDateTime
import java.time.ZoneId

object TimeParsers {

  /**
   * Reads an ISO-8601 datetime with an offset, e.g. "2024-03-05T10:15:30.123456-05:00", and gives
   * millis that show the server's wall-clock time (10:15:30) when formatted in the device's zone.
   */
  fun parseServerTime(serverTime: String): Long =
    OffsetDateTime.parse(serverTime).toLocalDateTime()
      .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

  /**
   * The same datetime as the true instant in epoch millis.
   */
  fun parseServerTimeUTC(serverTime: String): Long =
    OffsetDateTime.parse(serverTime).toInstant().toEpochMilli()

  /**
   * Reads the userSessionStartTime cookie's value, either epoch millis or an ISO-8601 datetime
   * with an offset, as epoch millis. Null or unreadable input gives 0.
   */
  fun parseSessionTime(sessionTime: String?): Long {
    if (sessionTime == null) return 0
    return try {
      sessionTime.toLongOrNull() ?: OffsetDateTime.parse(sessionTime).toInstant().toEpochMilli()
    } catch (exception: Exception) {
      0
    }
  }
}
