@file:JvmName("MethodMetaDataKt")

package com.cylanix.android.core

import java.lang.reflect.Method

/**
 * Cached per eventIdentifier, so the reflective scan of public methods runs once per key.
 */
fun Any.subscribedMethods(): List<MethodMetaData> {
    val identifier = eventIdentifier()

    if (Cache.clazzToMethods.containsKey(identifier).not()) {
        val classes = javaClass.methods.filter { it.isAnnotationPresent(Subscribe::class.java) }.map { clazz ->
            val annotation = clazz.getAnnotation(Subscribe::class.java)

            // Annotated methods need at least one parameter; the first sets the event type.
            val eventClass = clazz.parameterTypes[0]

            clazz.isAccessible = true
            // Taking the subscriber per call lets cached entries serve every instance with the
            // same key.
            fun executeMethod(subscriber: Any, event: Any) { clazz.invoke(subscriber, event) }

            // check if any magic is required
            val genericType = getGenericType(subscriber = this, eventClass, annotation, clazz)

            val rcv = if (eventClass == Any::class.java && genericType != null) {
                // the parameter is Any and a generic type is known, so match on the generic type
                FDType(genericType, null)
            } else if (GenericBase::class.java.isAssignableFrom(eventClass)) {
                // the parameter is a generic base, so keep the generic type to match generic events
                FDType(eventClass, genericType)
            } else {
                // this is normal case we just get and call
                FDType(eventClass, null)
            }

            MethodMetaData(::executeMethod, rcv, annotation.thread)
        }.toList()

        Cache.clazzToMethods[identifier] = classes
    }

    return Cache.clazzToMethods[identifier]!!
}

fun getGenericType(subscriber: Any, arg1: Class<*>, annotation: Subscribe, method: Method): Class<*>? {
    // An explicit genericClass on the annotation wins over the subscriber's clazz.
    return if (annotation.genericClass != UndefinedGeneric::class) {
        annotation.genericClass.java
    } else if (GenericBase::class.java.isAssignableFrom(arg1) && subscriber is GenericBase<*>) {
        subscriber.clazz
    } else if (Any::class.java.isAssignableFrom(arg1) && subscriber is GenericBase<*>) {
        subscriber.clazz
    } else if (GenericBase::class.java == arg1) {
        throw IllegalArgumentException("Trying to receive generic event on method ${method.name} but subscriber does not provide generic information")
    } else {
        null
    }
}

/**
 * GenericBase subscribers are keyed with clazz too, so different generic types get separate
 * entries.
 */
fun Any.eventIdentifier() = if (this is GenericBase<*>) {
    val superClass = javaClass.superclass.let {
        if (it == GenericBase::class.java) {
            javaClass
        } else {
            it
        }
    }

    FDType(superClass, clazz)
} else {
    FDType(this)
}
