package com.cylanix.android.core

/** Event type key: a class with an optional generic type, usable as a map key */
data class FDType(val type: Class<*>, val genericType: Class<*>?)
{
  // Especially useful for event bus concrete class type call and sub
  constructor(instance: Any): this(instance.javaClass, null)

  /**
   * The generic type is null here, matching the keys that stickies are looked up with.
   */
  constructor(type: Class<*>): this(type, null)
}
