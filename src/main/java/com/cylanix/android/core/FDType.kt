package com.cylanix.android.core

/** Event type key: a class with an optional generic type, usable as a map key */
data class FDType(val arg1: Class<*>, val genericType: Class<*>?)
{
  // Especially useful for event bus concrete class type call and sub
  constructor(arg1: Any): this(arg1.javaClass, null)

  /**
   * The generic type is null here, matching the keys that stickies are looked up with.
   */
  constructor(arg1: Class<*>): this(arg1, null)
}
