/*
 * Static logging facade over Timber: each v, d, i, w and e overload passes its message, format
 * arguments and throwable unchanged to the Timber method with the same level and name. Each call
 * is wrapped so that an Exception raised while logging, such as a malformed format string, is
 * caught and passed to e(Throwable) rather than reaching the caller. What gets output depends on
 * the Timber trees that are planted.
 */
package com.valtavik.template.utils

import timber.log.Timber

class CasinoLogger {

  companion object {
    /**
     * Empty body: calling it has no effect, and none of the other methods depend on it.
     */
    fun init() {}

    /**
     * The expression-bodied try yields Unit from both branches, so a logging exception is handled
     * here instead of propagating to the caller.
     */
    fun v(message: String?, vararg args: Any?): Unit = try {
      Timber.v(message, *args)
    } catch (exception: Exception) {
      e(exception)
    }

    fun v(t: Throwable?, message: String?, vararg args: Any?): Unit = try {
      Timber.v(t, message, *args)
    } catch (exception: Exception) {
      e(exception)
    }

    fun v(t: Throwable?): Unit = try {
      Timber.v(t)
    } catch (exception: Exception) {
      e(exception)
    }

    fun d(message: String?, vararg args: Any?): Unit = try {
      Timber.d(message, *args)
    } catch (exception: Exception) {
      e(exception)
    }

    fun d(t: Throwable?, message: String?, vararg args: Any?): Unit = try {
      Timber.d(t, message, *args)
    } catch (exception: Exception) {
      e(exception)
    }

    fun d(t: Throwable?): Unit = try {
      Timber.d(t)
    } catch (exception: Exception) {
      e(exception)
    }

    fun i(message: String?, vararg args: Any?): Unit = try {
      Timber.i(message, *args)
    } catch (exception: Exception) {
      e(exception)
    }

    fun i(t: Throwable?, message: String?, vararg args: Any?): Unit = try {
      Timber.i(t, message, *args)
    } catch (exception: Exception) {
      e(exception)
    }

    fun i(t: Throwable?): Unit = try {
      Timber.i(t)
    } catch (exception: Exception) {
      e(exception)
    }

    fun w(message: String?, vararg args: Any?): Unit = try {
      Timber.w(message, *args)
    } catch (exception: Exception) {
      e(exception)
    }

    fun w(t: Throwable?, message: String?, vararg args: Any?): Unit = try {
      Timber.w(t, message, *args)
    } catch (exception: Exception) {
      e(exception)
    }

    fun w(t: Throwable?): Unit = try {
      Timber.w(t)
    } catch (exception: Exception) {
      e(exception)
    }

    fun e(message: String?, vararg args: Any?): Unit = try {
      Timber.e(message, *args)
    } catch (exception: Exception) {
      e(exception)
    }

    fun e(t: Throwable?, message: String?, vararg args: Any?): Unit = try {
      Timber.e(t, message, *args)
    } catch (exception: Exception) {
      e(exception)
    }

    fun e(t: Throwable?): Unit = try {
      Timber.e(t)
    } catch (exception: Exception) {
      e(exception)
    }
  }
}
