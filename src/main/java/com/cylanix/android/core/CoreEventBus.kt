/*
 * Routes posted events to subscriber methods by the event's type key. register fills two maps,
 * type to subscriptions and subscriber to types. post hands each subscription's invocation to its
 * dispatcher and sends any exception to the handler. unregister uses the reverse map to remove
 * entries, and an event with no subscription is reposted wrapped in NoSubscriberEvent.
 */
package com.cylanix.android.core

import com.google.common.collect.Lists
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/** Routes, queues, and dispatches events to callbacks */
class CoreEventBus(
    private val dispatchers: ThreadDispatchers,
    private val handler: InvocationExceptionHandler)
  : EventBus {

  private val subsForType = ConcurrentHashMap<FDType, MutableList<Subscription>>()
  /**
   * The reverse index for unregister and isRegistered holds one type per subscribed method, so a
   * type can appear more than once.
   */
  private val typesForSub = ConcurrentHashMap<Any, MutableList<FDType>>()

  companion object {
    internal val TAG = CoreEventBus::class.java.simpleName
  }

  override fun post(event: Any) {
    Log.get()?.d(TAG, "Post $event")

    val type = event.eventIdentifier()
    val list = subsForType[type]
    var dispatched = false

    // Copying the list makes dispatch walk a snapshot, so register or unregister calls made
    // meanwhile don't disturb the iteration.
    Lists.newArrayList(list ?: emptyList()).forEach {
      dispatched = true
      it.dispatcher.execute {
        try {
          Log.get()?.v(TAG, "Dispatching: target={${it.target}} -> event={$event}")
          it.method.invoke(it.target, event)
        } catch (e: Exception) {
          handler.handle(e)
        }
      }
    }

    // Posting a NoSubscriberEvent for an unhandled NoSubscriberEvent would loop
    val notSub = event !is NoSubscriberEvent
    if (!dispatched && notSub) {
      post(NoSubscriberEvent(event))
    }
  }

  /**
   * Rounds to whole units with digit grouping, e.g. 12345.6 becomes 12,346 in an English locale.
   */
  fun Float.format(): String = String.format("%,.0f", this)

  override fun register(subscriber: Any) {
    val cur = System.nanoTime()
    registerInternal(subscriber)
    val diff = System.nanoTime() - cur
    Log.get()?.v(TAG, "Regi (nano=${diff.toFloat().format()} - $subscriber")
  }

  private fun registerInternal(subscriber: Any) {
    // An already registered subscriber is skipped, so registering twice adds no duplicate
    // dispatches.
    if (isRegistered(subscriber)) { return; }
    val typeList = ArrayList<FDType>()
    val subs = subscriber.subscribedMethods()
    typesForSub[subscriber] = typeList
    subs.forEach {
      val argType = it.argType
      val list = subsForType.getOrPut(argType, { ArrayList<Subscription>() })
      list.add(Subscription(subscriber, it.method, dispatchers[it.threadType]))
      typeList.add(argType)
    }
  }

  override fun unregister(subscriber: Any) {
    Log.get()?.v(TAG, "Unrg $subscriber")
    val types = typesForSub.remove(subscriber)
    types?.forEach {
      val list = subsForType[it]
      // Each pass removes one subscription; a type listed twice for two methods is visited twice,
      // so both are removed.
      val remove = list?.firstOrNull { sub -> sub.target === subscriber }
      if (remove != null) { list?.remove(remove) }
    }
    // TBD if list empties, should it be removed?
  }

  override fun isRegistered(subscriber: Any) = typesForSub[subscriber] != null
}
