package com.cylanix.android.core

/** Runs a subscriber call on some thread */
fun interface ThreadDispatcher {
  fun execute(runnable: Runnable)
}
