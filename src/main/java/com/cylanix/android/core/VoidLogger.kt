/*
 * Logger whose methods all do nothing, with willLogInfo always returning false.
 */
package com.cylanix.android.core

/** Logs nothing */
class VoidLogger : Logger {
  override fun d(tag: String, msg: String) {}
  override fun v(tag: String, msg: String) {}
  override fun warning(tag: String, msg: String) {}
  override fun error(tag: String, msg: String, ex: Throwable?) {}
  override fun willLogInfo() = false
}
