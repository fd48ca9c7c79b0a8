package com.cylanix.android.core

/** Events of an annotated class are kept as stickies even when sent with a plain post */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PersistSticky
