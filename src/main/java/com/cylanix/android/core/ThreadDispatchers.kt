/*
 * Maps each ThreadType to a dispatcher. Posting runs the call at once on the caller's thread. Main
 * posts it to a Handler on the main looper, so it runs later.
 */
package com.cylanix.android.core

import android.os.Handler
import android.os.Looper

/** The dispatcher for each ThreadType */
class ThreadDispatchers {
  private val mainHandler = Handler(Looper.getMainLooper())
  private val main = ThreadDispatcher { mainHandler.post(it) }
  private val posting = ThreadDispatcher { it.run() }

  operator fun get(threadType: ThreadType) = when (threadType) {
    ThreadType.Main -> main
    ThreadType.Posting -> posting
  }
}
