package com.valtavik.template.bus

/** Events of an annotated class are delivered on the posting thread, not in the background */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PostImmediately
