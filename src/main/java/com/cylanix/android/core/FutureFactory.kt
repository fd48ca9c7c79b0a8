package com.cylanix.android.core

/** Makes the handles of future posts */
fun interface FutureFactory {
  fun newFuture(): FuturePost
}
