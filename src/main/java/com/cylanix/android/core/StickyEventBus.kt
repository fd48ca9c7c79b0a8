package com.cylanix.android.core

/** An event bus that keeps the last sticky event of each type for later subscribers */
interface StickyEventBus : EventBus {
  fun postSticky(event: Any)
  fun <T> getStickyEvent(clazz: Class<T>): T?
  fun registerSticky(subscriber: Any)
  fun removeStickyEvent(clazz: Class<*>)
}
