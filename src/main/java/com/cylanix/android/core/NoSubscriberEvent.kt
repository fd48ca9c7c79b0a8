/*
 * Data class holding one event object as its originalEvent property.
 */
package com.cylanix.android.core

data class NoSubscriberEvent(val originalEvent: Any)
