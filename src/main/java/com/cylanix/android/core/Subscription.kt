/*
 * Pairs a target object with an invoker function and a ThreadDispatcher.
 */
package com.cylanix.android.core

data class Subscription (
    val target: Any,
    val method: (Any, arg: Any) -> Unit,
    val dispatcher: ThreadDispatcher
)
