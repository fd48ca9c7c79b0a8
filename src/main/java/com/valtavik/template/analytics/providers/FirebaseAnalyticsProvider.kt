/*
 * Forwards identity and user properties to every given FirebaseAnalytics instance and logs only
 * whitelisted events. An event key first loses its af_ prefix and is checked against
 * acceptedFirebaseKeys. It may then be renamed by its gaEventAction property and is logged with
 * its non-null properties as string bundle values. Passing no instances makes every call do
 * nothing.
 */
package com.valtavik.template.analytics.providers

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsProvider(private vararg val provider: FirebaseAnalytics) : AnalyticsDataProvider() {
    // Event keys that are forwarded to Firebase
    private val acceptedFirebaseKeys = arrayOf(
        "game_window_opened",
        "in_game_menu_opened",
        "in_game_zone_viewed",
        "navigation_link_clicked",
        "cta_clicked",
        "game_exit_clicked",
        "modal_viewed",
        "modal_closed",
        "promo_clicked",
        "content_card_clicked",
        "game_sound_adjusted",
        "clicked_play_now",
        "first_app_launch",
        "app_launch",
        "lightRegistration",
        "deposit",
        "kycForm"
    )

    override fun identify(userID: String) {
        provider.forEach {
            it.setUserId(userID)
        }
    }

    /**
     * Clears all analytics data held by each instance.
     */
    override fun resetIdentity() {
        provider.forEach {
            it.resetAnalyticsData()
        }
    }

    override fun userEmail(email: String) {
        provider.forEach {
            it.setUserProperty("email", email)
        }
    }

    override fun userProperty(key: String, value: String) {
        provider.forEach {
            it.setUserProperty(key, value)
        }
    }

    /**
     * Bulk user properties are not sent to Firebase.
     */
    override fun user(properties: Map<String, Any>) = Unit

    override fun trackEvent(key: String, properties: Map<String, Any?>) {
        val firebaseMappedKey = mapFirebaseKey(key)

        provider.forEach {
            // The acceptance test uses the key after af_ removal but before renaming. So
            // af_app_launch passes as app_launch, while af_game_launch becomes game_launch and is
            // dropped.
            if (isAcceptedEvent(firebaseMappedKey)) {
                it.logEvent(replaceKeyWithSpecificPropertiesKeys(firebaseMappedKey, properties) + getDebugTag(), mapToBundle(properties))
            }
        }
    }

    override fun analyticsProvider(): AnalyticsProvider = AnalyticsProvider.Firebase

    private fun mapToBundle(map: Map<String, Any?>) =
        Bundle().apply {
            map.entries.forEach {
                // Null values are left out of the bundle, and the others are stored through
                // toString.
                it.value ?: return@forEach
                putString(it.key, it.value.toString())
            }
        }

    // Strips the "af_" prefix from AppsFlyer style keys
    private fun mapFirebaseKey(key: String): String =
        if (key.startsWith("af_"))
            key.replace("af_", "")
        else
            key

    // Control which events we are sending to Firebase
    private fun isAcceptedEvent(key: String): Boolean =
        acceptedFirebaseKeys.contains(key)


    /**
     * Renames some events according to the properties they carry.
     */
    private fun replaceKeyWithSpecificPropertiesKeys (key: String, properties: Map<String, Any?> ): String =
        when {
            // Matching is done on the string form of the entries, such as [gaEventAction=deposit
            // success]. The action must therefore appear exactly in key=value form with the same
            // case.
            key == "lightRegistration" && properties.entries.toString().contains("gaEventAction=Registration Successful") -> {
                "registration_successful"
            }
            // For example, deposit with gaEventAction=first deposit success is logged as
            // first_deposit_success, and with deposit success it becomes deposit_success. Any
            // other action keeps the name deposit.
            key == "deposit" && properties.entries.toString().contains("gaEventAction=first deposit success") -> {
                "first_deposit_success"
            }
            key == "deposit" && properties.entries.toString().contains("gaEventAction=deposit success") -> {
                "deposit_success"
            }
            key == "kycForm" && properties.entries.toString().contains("gaEventAction=verification successful") -> {
                "verification_successful"
            }
            else -> {
                key
            }
        }

    // Suffix appended to every tracked event name
    private fun getDebugTag (): String =
        ""
}
