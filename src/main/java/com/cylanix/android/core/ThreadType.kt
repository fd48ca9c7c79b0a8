package com.cylanix.android.core

/** The thread a subscriber method is called on */
enum class ThreadType {
  /** The thread that posted the event */
  Posting,
  /** The main (UI) thread */
  Main
}
