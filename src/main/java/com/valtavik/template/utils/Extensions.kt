/*
 * Small extension helpers for resolving theme attributes, substring matching, Play Store detection
 * and converting an org.json object to a map.
 */
package com.valtavik.template.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.TypedValue
import org.json.JSONObject

fun TypedValue.resolveAttribute(context: Context, attribute: Int): Int {
  context.theme.resolveAttribute(attribute, this, true)
  return this.data
}

/**
 * Returns true at the first element found as a substring; an empty array gives false.
 */
fun String.contains(array: Array<String>): Boolean {
  array.forEach {
    if (this.contains(it)) {
      return true
    }
  }
  return false
}

fun Context.isPlayStoreInstalled(): Boolean {
  val pm = packageManager
  return try {
    pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES)
      .applicationInfo
      .loadLabel(pm)
      .startsWith("Google Play")
  } catch (e: PackageManager.NameNotFoundException) {
    false
  }
}

/**
 * Values that parse as JSON objects become nested JSONObjects; all others, arrays included, are
 * stored as their toString text.
 */
fun JSONObject.toMap() = mutableMapOf<String, Any>().also { map ->
  this.keys().forEach { key ->
    val value = this[key].toString()
    try {
      map[key] = JSONObject(value)
    } catch (e: Exception) {
      map[key] = value
    }
  }
}
