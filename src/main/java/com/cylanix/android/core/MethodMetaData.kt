/*
 * Collects the public methods annotated with Subscribe for a receiver, caching them in
 * Cache.clazzToMethods under the key from eventIdentifier. Each entry pairs a reflective invoker
 * with the FDType the method matches and the annotation's thread setting. getGenericType supplies
 * the extra class used for generic matching. Because the key includes clazz for GenericBase
 * receivers, those with different clazz values get separate cache entries.
 */
package com.cylanix.android.core

import java.lang.reflect.Method

data class MethodMetaData (
    val method: (Any, arg: Any) -> Unit,
    val argType: FDType,
    val threadType: ThreadType
)

fun Any.subscribedMethods(): List<MethodMetaData> {
    val identifier = eventIdentifier()

    /**
     * Reflection runs only on a cache miss; later calls with an equal identifier return the stored
     * list.
     */
    if (Cache.clazzToMethods.containsKey(identifier).not()) {
        val methods = javaClass.methods.filter { it.isAnnotationPresent(Subscribe::class.java) }.map { method ->
            val annotation = method.getAnnotation(Subscribe::class.java)

            // Takes the first parameter as the event type, so each annotated method needs at least
            // one parameter.
            val eventClass = method.parameterTypes[0]

            method.isAccessible = true
            // The local function captures this method, so each entry invokes its own reflected
            // method on the subscriber it is given.
            fun executeMethod(subscriber: Any, event: Any) { method.invoke(subscriber, event) }

            // check if any magic is required
            val genericType = getGenericType(subscriber = this, eventClass, annotation, method)

            val argType = if (eventClass == Any::class.java && genericType != null) {
                // the parameter is Any and a generic type is known, so match on the generic type
                FDType(genericType, null)
            } else if (GenericBase::class.java.isAssignableFrom(eventClass)) {
                // the parameter is a generic base, so keep the generic type to match generic events
                FDType(eventClass, genericType)
            } else {
                // this is normal case we just get and call
                FDType(eventClass, null)
            }

            MethodMetaData(::executeMethod, argType, annotation.thread)
        }.toList()

        Cache.clazzToMethods[identifier] = methods
    }

    return Cache.clazzToMethods[identifier]!!
}

fun getGenericType(subscriber: Any, eventClass: Class<*>, annotation: Subscribe, method: Method): Class<*>? {
    // Order matters: an explicit genericClass wins over the subscriber's clazz, and a bare
    // GenericBase parameter with no generic source is rejected.
    return if (annotation.genericClass != UndefinedGeneric::class) {
        annotation.genericClass.java
    } else if (GenericBase::class.java.isAssignableFrom(eventClass) && subscriber is GenericBase<*>) {
        subscriber.clazz
    } else if (Any::class.java.isAssignableFrom(eventClass) && subscriber is GenericBase<*>) {
        subscriber.clazz
    } else if (GenericBase::class.java == eventClass) {
        throw IllegalArgumentException("Trying to receive generic event on method ${method.name} but subscriber does not provide generic information")
    } else {
        null
    }
}

fun Any.eventIdentifier() = if (this is GenericBase<*>) {
    // Example: for Foo extending GenericBase the key class is Foo; for Bar extending Foo it is
    // Foo.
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
