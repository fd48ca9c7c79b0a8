package com.cylanix.android.core

import kotlin.reflect.KClass

/** Marks a public method with one parameter, the event, as an event bus subscriber */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Subscribe(
    val thread: ThreadType = ThreadType.Posting,
    val genericClass: KClass<*> = UndefinedGeneric::class)
