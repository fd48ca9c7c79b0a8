/*
 * Holds the person fields that ApptentiveProvider sends to Apptentive. Every field is nullable, so
 * absent values can be skipped. fromJson fills productAccountId, both names, email, balance,
 * lastActivityDate and userState from a Gson object, and the other fields stay null.
 */
package com.valtavik.template.analytics.providers.apptentive

import com.google.gson.JsonObject

class ApptentiveUserData {
    var productAccountId: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var birthDay: String? = null
    var gender: String? = null
    var firstStakeDate: String? = null
    var lastActivityDate: String? = null
    var hasOptedInMarketingEmail: Boolean? = null
    var dateCreated: String? = null
    var balance: Float? = null
    var lastThreeMonthTier: String? = null
    var isVip: Boolean? = null
    var loyaltyTier: String? = null
    var userState: String? = null

    companion object {
        /**
         * A key that is present but has the wrong type throws instead of giving null. For example,
         * "email": null yields JsonNull, whose asString throws, and ApptentiveEvent.fromJson
         * catches that.
         */
        fun fromJson(jsonObject: JsonObject?): ApptentiveUserData? {
            if (jsonObject == null) {
                return null
            }

            val apptentiveUserData = ApptentiveUserData()
            // asString also accepts a JSON number and returns its text, so 42 becomes "42".
            apptentiveUserData.productAccountId =
                if (jsonObject.has("product_account_id")) jsonObject.get(
                    "product_account_id"
                ).asString else null
            apptentiveUserData.firstName =
                if (jsonObject.has("first_name")) jsonObject.get(
                    "first_name"
                ).asString else null
            apptentiveUserData.lastName =
                if (jsonObject.has("last_name")) jsonObject.get(
                    "last_name"
                ).asString else null
            apptentiveUserData.email =
                if (jsonObject.has("email")) jsonObject.get(
                    "email"
                ).asString else null
            // asFloat also parses a numeric string, so "12.5" gives 12.5f, while "abc" throws
            // NumberFormatException.
            apptentiveUserData.balance =
                if (jsonObject.has("balance")) jsonObject.get(
                    "balance"
                ).asFloat else null
            apptentiveUserData.lastActivityDate =
                if (jsonObject.has("last_activity_date")) jsonObject.get(
                    "last_activity_date"
                ).asString else null
            // The JSON key "state" maps to userState.
            apptentiveUserData.userState =
                if (jsonObject.has("state")) jsonObject.get(
                    "state"
                ).asString else null
            return apptentiveUserData
        }
    }
}
