package com.cylanix.android.core

/** Receives what a subscriber method throws */
fun interface InvocationExceptionHandler {
  fun handle(e: Exception)
}
