/*
 * Carries one event for ApptentiveProvider: a name, optional user data and optional properties.
 * fromJson reads "data_type" as the name and hands the "data" object to
 * ApptentiveUserData.fromJson, and it always leaves the properties null.
 */
package com.valtavik.template.analytics.providers.apptentive

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class ApptentiveEvent constructor(
    var eventName: String?,
    var userData: ApptentiveUserData?,
    var eventProperties: Map<String, String>?
) {
    companion object {
        val EVENT_LOGIN = "Login"
        val EVENT_WITHDRAWAL = "Withdrawal"
        val EVENT_DEPOSIT = "Deposit"
        val EVENT_RESPONSIBLE_SET_TIME_LIMIT = "Responsible Gaming - Set Time Limit"
        val EVENT_BACK_FROM_RESPONSIBLE = "Back Button from Responsible Gaming"
        val EVENT_EXIT_GAME_SESSION = "Exit Game Session"

        /**
         * Returns null for null input, for JSON that is not an object or for fields that can't be
         * read, and reports those failures to Crashlytics.
         */
        fun fromJson(jsonString: String?): ApptentiveEvent? {
            if (jsonString == null) {
                return null
            }
            val jsonObject: JsonObject?
            val eventName: String?
            val userData: ApptentiveUserData?
            try {
                // asJsonObject throws for arrays and primitives, and the !! below throws when the
                // result is null; the catch turns both into a null event.
                jsonObject = JsonParser().parse(jsonString)?.asJsonObject

                eventName = if (jsonObject!!.has("data_type")) jsonObject.get(
                    "data_type"
                ).asString else null
                // An exception inside ApptentiveUserData.fromJson, such as a non-numeric
                // "balance", also reaches this catch and drops the whole event.
                userData =
                    if (jsonObject.has("data")) ApptentiveUserData.fromJson(
                        jsonObject.get(
                            "data"
                        ).asJsonObject
                    ) else null
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
                return null
            }

            // Missing keys give null fields rather than a null event; for example
            // {"data_type":"Login"} yields an event named Login with no user data.
            return ApptentiveEvent(eventName, userData, null)
        }
    }
}
