package com.cylanix.android.core

import java.util.concurrent.ConcurrentHashMap

/** posts lastEvent's to new subscribers */
class CoreStickyEventBus(
    bus: EventBus,
    private val dispatchers: ThreadDispatchers,
    private val handler: InvocationExceptionHandler)
  : BusAdapter(bus), StickyEventBus {
  private val stickies = ConcurrentHashMap<FDType, Any>()

  /** posts an event, holding onto that event instance */
  override fun postSticky(event: Any) {
    Log.get()?.d(CoreEventBus.TAG, "PersistingEventSticky $event")
    // Only the latest event of each type is kept, and a newer one replaces it.
    stickies[event.eventIdentifier()] = event
    Log.get()?.d(CoreEventBus.TAG, "Stik $event")
    post(event)
  }

  override fun post(event: Any) {
    // Classes annotated PersistSticky are cached even when sent with a plain post.
    if (event.javaClass.isAnnotationPresent(PersistSticky::class.java)) {
      Log.get()?.d(CoreEventBus.TAG, "PersistingEventSticky $event")
      stickies[event.eventIdentifier()] = event
    }

    super.post(event)
  }

  /** get the last sticky of a class */
  override fun <T> getStickyEvent(clazz: Class<T>): T? {
    @Suppress("UNCHECKED_CAST")
    return stickies[FDType(clazz)] as T?
  }

  /** Register and dispatches the last sticky if present */
  override fun registerSticky(subscriber: Any) {
    Log.get()?.v(CoreEventBus.TAG, "Regi Stik $subscriber")
    register(subscriber)
    // Stickies are delivered on every call, even when register ignored an already-registered
    // subscriber.
    val subs = subscriber.subscribedMethods()
    subs.forEach {
      val sticky = stickies[it.argType]
      if (sticky != null) {
        dispatchers[it.threadType].execute {
          try {
            Log.get()?.v(CoreEventBus.TAG, "Dispatching: target={$subscriber} -> event={$sticky}")
            it.method.invoke(subscriber, sticky)
          } catch (e: Exception) {
            handler.handle(e)
          }
        }
      }
    }
  }

  /** forget the last sticky cache of a class */
  override fun removeStickyEvent(clazz: Class<*>) {
    Log.get()?.d(CoreEventBus.TAG, "Rm Stik ${clazz.simpleName}")
    stickies.remove(FDType(clazz))
  }
}
