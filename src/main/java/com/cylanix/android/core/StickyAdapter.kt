package com.cylanix.android.core

/** Hands every call on to the wrapped sticky bus; subclasses override what they change */
open class StickyAdapter(private val bus: StickyEventBus) : BusAdapter(bus), StickyEventBus {
  override fun postSticky(event: Any) = bus.postSticky(event)

  override fun <T> getStickyEvent(clazz: Class<T>): T? = bus.getStickyEvent(clazz)

  override fun registerSticky(subscriber: Any) = bus.registerSticky(subscriber)

  override fun removeStickyEvent(clazz: Class<*>) = bus.removeStickyEvent(clazz)
}
