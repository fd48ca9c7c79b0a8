/*
 * Memoizes a parent factory: the first make for a class goes to the parent, and later calls return
 * the cached result.
 */
package com.cylanix.android.core

import java.util.HashMap

/** Caches instances, lazily created */
class CachingGenericFactory(private val parent: GenericFactory)
   : GenericFactory {
  private val cache = HashMap<Class<*>, GenericBase<*>>()

  @Suppress("UNCHECKED_CAST")
  override fun <T> make(generic: Class<T>): GenericBase<T> {
    // The lock makes concurrent first requests for one class build only once.
    synchronized(cache) {
      return cache.getOrPut(generic)
        { parent.make(generic) } as GenericBase<T>
    }
  }
}
