package com.cylanix.android.core

/** Makes the GenericBase for a generic type */
interface GenericFactory {
  fun <T> make(generic: Class<T>): GenericBase<T>
}
