package com.valtavik.template.utils

import kotlin.math.max

object AppVersionComparator {

  /**
   * Compares dotted versions part by part as numbers; a missing part counts as 0, so "8.4" equals
   * "8.4.0" and "8.10" is above "8.9". A part that is not a number throws NumberFormatException.
   *
   * @return 1 if first is higher, -1 if it is lower, 0 if they are equal
   */
  fun versionCompare(first: String, second: String): Int {
    val firstParts = first.split(".")
    val secondParts = second.split(".")
    for (i in 0 until max(firstParts.size, secondParts.size)) {
      val firstPart = firstParts.getOrNull(i)?.toInt() ?: 0
      val secondPart = secondParts.getOrNull(i)?.toInt() ?: 0
      if (firstPart != secondPart) {
        return if (firstPart > secondPart) 1 else -1
      }
    }
    return 0
  }
}
