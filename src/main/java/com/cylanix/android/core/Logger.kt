/*
 * Tagged logging at several levels, plus a check whether info is logged.
 */
package com.cylanix.android.core

interface Logger {
  fun d(tag: String, msg: String)
  fun v(tag: String, msg: String)
  fun warning(tag: String, msg: String)
  fun error(tag: String, msg: String, ex: Throwable?)
  fun willLogInfo(): Boolean
}
