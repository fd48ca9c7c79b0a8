package com.cylanix.android.core

/** Posts events to the registered subscribers' @Subscribe methods */
interface EventBus {
  fun post(event: Any)
  fun register(subscriber: Any)
  fun unregister(subscriber: Any)
  fun isRegistered(subscriber: Any): Boolean
}
