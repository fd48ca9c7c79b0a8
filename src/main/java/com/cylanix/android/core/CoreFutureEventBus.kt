package com.cylanix.android.core

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** Events and sticky events queued for the future */
class CoreFutureEventBus(bus: StickyEventBus,
                     private val executor: ScheduledExecutorService,
                     private val futureFactory: FutureFactory)
  : StickyAdapter(bus), FutureEventBus {
  companion object { const val TAG = "EventBus:EventFutures" }

  private val lock = Object()
  private val uniqueFutures = HashMap<String, FuturePost>()
  private val futures = ConcurrentHashMap<FuturePost, ScheduledFuture<*>>()

  /** sends an event in the future */
  override fun postFuture(event: Any, delay: Long): FuturePost {
    Log.get()?.d(TAG, "postFuture       ($delay)")
    val post = futureFactory.newFuture()
    // The task drops its own entry before posting, so a cancel after it fires finds nothing to
    // cancel. The lock is held until the entry is stored, so a task that fires at once waits for it.
    synchronized (lock) {
      val future = executor.schedule({
        synchronized (lock) {
          futures.remove(post)
        }
        post(event)
      }, delay, TimeUnit.MILLISECONDS)
      futures.put(post, future)
    }
    return post
  }

  /** Cancels any unique tag future, posting this one instead */
  override fun postFutureUnique(o: Any, delay: Long, tag: String): FuturePost {
    Log.get()?.d(TAG, "postFutureUnique (tag=$tag, $delay)")
    // Holding the lock across cancel and repost stops two callers with the same tag from both
    // leaving futures scheduled. The nested synchronized calls work because the monitor is
    // reentrant.
    synchronized (lock) {
      cancelFuture(tag)
      val fut = postFuture(o, delay)
      uniqueFutures.put(tag, fut)
      return fut
    }
  }

  /** sends an sticky event in the future */
  override fun postFutureSticky(event: Any, propagationDelay: Long): FuturePost {
    Log.get()?.d(TAG, "postFutureSticky ($propagationDelay)")
    val post = futureFactory.newFuture()
    synchronized (lock) {
      val future = executor.schedule({
        synchronized (lock) {
          futures.remove(post)
        }
        postSticky(event)
      }, propagationDelay, TimeUnit.MILLISECONDS)
      futures.put(post, future)
    }
    return post
  }

  override fun postUnique(o: Any, tag: String) {
    Log.get()?.d(TAG, "postUnique       ($tag)")
    // The tag is not recorded here, so this only cancels a future left by postFutureUnique.
    cancelFuture(tag)
    post(o)
  }

  /** Cancels a unique tagged event */
  override fun cancelFuture(tag: String) {
    Log.get()?.d(TAG, "cancelFuture     (tag=$tag)")
    synchronized (lock) {
      val fut = uniqueFutures.remove(tag)
      if (fut != null) {
        cancelFuture(fut)
      }
    }
  }

  override fun cancelFuture(future: FuturePost?) {
    Log.get()?.d(TAG, "cancelFuture     (future=$future)")
    if (future != null) {
      synchronized(lock) {
        val fut = futures.remove(future)
        if (fut != null) {
          // false does not interrupt a task already running, so a post in progress still
          // completes.
          fut.cancel(false)
          Log.get()?.d(TAG, "cancelFuture:done($future)")
        }
      }
    }
  }
}
