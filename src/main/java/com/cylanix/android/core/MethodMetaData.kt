package com.cylanix.android.core

/**
 * method takes the subscriber instance and the event, so one entry serves any instance.
 */
data class MethodMetaData (
    val method: (Any, arg: Any) -> Unit,
    val argType: FDType,
    val threadType: ThreadType
)
