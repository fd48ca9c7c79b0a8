/*
 * Holds one process-wide Logger, which is a VoidLogger until install replaces it. get returns the
 * logger only when it reports info logging enabled, so callers write Log.get()?.d(...) to skip the
 * logging work.
 */
package com.cylanix.android.core

class Log {
  companion object {
    private var logger: Logger = VoidLogger()

    @JvmStatic
    fun install(logger: Logger) {
      this.logger = logger
    }

    @JvmStatic
    fun getLogger() = logger

    @JvmStatic
    fun warning(tag: String, msg: String) {
      logger.warning(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String, ex: Throwable?) {
      logger.error(tag, msg, ex)
    }

    fun get(): Logger? {
      return if (logger.willLogInfo()) logger else null
    }
  }
}
