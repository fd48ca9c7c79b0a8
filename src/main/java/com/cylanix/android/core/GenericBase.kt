package com.cylanix.android.core

/** Base of events and subscribers that carry a generic type, clazz, to match on */
abstract class GenericBase<T>(val clazz: Class<T>)
