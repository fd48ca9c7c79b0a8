package com.cylanix.android.core

/** Hands every call on to the wrapped bus; subclasses override what they change */
open class BusAdapter(private val bus: EventBus) : EventBus {
  override fun post(event: Any) = bus.post(event)

  override fun register(subscriber: Any) = bus.register(subscriber)

  override fun unregister(subscriber: Any) = bus.unregister(subscriber)

  override fun isRegistered(subscriber: Any) = bus.isRegistered(subscriber)
}
