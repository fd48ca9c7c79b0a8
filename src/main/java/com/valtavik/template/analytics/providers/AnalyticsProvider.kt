/*
 * Names the analytics backends and picks one at random, optionally excluding one of them.
 */
package com.valtavik.template.analytics.providers

import kotlin.random.Random

enum class AnalyticsProvider {
    Multi, Braze, AppsFlyer, Firebase;

    companion object {
        @JvmStatic
        fun random(differentTo: AnalyticsProvider? = null): AnalyticsProvider {
            // For example, random(Braze) chooses evenly among Multi, AppsFlyer and Firebase.
            return values()
                .filter { it != differentTo }
                .let { it[Random.nextInt(it.size)] }
        }
    }
}
