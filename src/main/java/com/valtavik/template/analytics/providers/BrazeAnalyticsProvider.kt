/*
 * Forwards user identity, attributes and custom events to the given Braze instance. Attributes go
 * to the current Braze user, so every call that touches currentUser does nothing when Braze has no
 * current user. Events have their key rewritten and all property values turned into strings before
 * logging.
 */
package com.valtavik.template.analytics.providers

import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties

class BrazeAnalyticsProvider(private val appBoy: Braze) : AnalyticsDataProvider() {
    override fun identify(userID: String) {
        appBoy.changeUser(userID)
    }

    /**
     * Left empty, so the Braze user stays as identify last set it.
     */
    override fun resetIdentity() {
    }

    override fun userEmail(email: String) {
        appBoy.currentUser?.setEmail(email)
    }

    override fun userProperty(key: String, value: String) {
        // Empty values are skipped rather than stored.
        if (value.isNotEmpty()){
            appBoy.currentUser?.setCustomUserAttribute(key, value)
        }
    }

    override fun user(properties: Map<String, Any>) {
        val currentUser = appBoy.currentUser

        properties.entries.forEach {
            val value = it.value
            val clazz = value.javaClass
            val key = it.key
            // Dispatches on the value's runtime class so the matching typed overload is used.
            // String arrays are stored as an array attribute, and values of any other type are
            // skipped.
            when(clazz){
                String::class.java -> currentUser?.setCustomUserAttribute(key, value as String)
                Int::class.javaObjectType -> currentUser?.setCustomUserAttribute(key, value as Int)
                Long::class.javaObjectType -> currentUser?.setCustomUserAttribute(key, value as Long)
                Float::class.javaObjectType -> currentUser?.setCustomUserAttribute(key, value as Float)
                Double::class.javaObjectType -> currentUser?.setCustomUserAttribute(key, value as Double)
                Boolean::class.javaObjectType -> currentUser?.setCustomUserAttribute(key, value as Boolean)
                Array<String>::class.java -> currentUser?.setCustomAttributeArray(key, value as Array<String?>)
                else -> if (String::class.java == clazz.componentType) {
                    currentUser?.setCustomAttributeArray(key, value as Array<String?>)
                }
            }
        }
    }

    override fun trackEvent(key: String, properties: Map<String, Any?>) = appBoy.logCustomEvent(mapBrazeKey(key), mapProperties(properties))

    override fun analyticsProvider(): AnalyticsProvider = AnalyticsProvider.Braze


    // Removes the "af_" text from keys before they are sent to Braze.
    private fun mapBrazeKey(key: String): String =
        if (key.startsWith("af_"))
            /**
             * For example, af_app_launch becomes app_launch. The replace call drops every af_
             * occurrence, not only the prefix.
             */
            key.replace("af_", "")
        else
            key


    // Copies the properties into BrazeProperties, each value as a string.
    private fun mapProperties(properties: Map<String, Any?>): BrazeProperties =
        BrazeProperties().apply {
            properties.entries.forEach {
                // A null value becomes the text null through string interpolation.
                addProperty(it.key, "${it.value}")
            }
        }
}
