package com.cylanix.android.core

/** A sticky event bus that can also post events after a delay, in milliseconds */
interface FutureEventBus : StickyEventBus {
  fun postFuture(event: Any, delay: Long): FuturePost
  fun postFutureUnique(o: Any, delay: Long, tag: String): FuturePost
  fun postFutureSticky(event: Any, propagationDelay: Long): FuturePost
  fun postUnique(o: Any, tag: String)
  fun cancelFuture(tag: String)
  fun cancelFuture(future: FuturePost?)
}
