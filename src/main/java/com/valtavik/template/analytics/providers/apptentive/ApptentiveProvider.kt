/*
 * Connects the app to the Apptentive SDK. init registers the application with the key and
 * signature read from string resources and sets Google Play as the rating provider. trackEvent
 * takes an ApptentiveEvent, first pushes its user data as person fields and then engages the event
 * by name, so person data is updated before the event is recorded. A null event or null user data
 * makes the matching step do nothing.
 */
package com.valtavik.template.analytics.providers.apptentive

import android.app.Application
import android.content.Context
import com.apptentive.android.sdk.Apptentive
import com.apptentive.android.sdk.ApptentiveConfiguration
import com.apptentive.android.sdk.module.rating.impl.GooglePlayRatingProvider
import com.valtavik.template.R
import com.valtavik.template.utils.CasinoLogger

object ApptentiveProvider {
    /**
     * Custom person data keys. A field is sent under its key only when its value is non-null.
     */
    private const val PRODUCT_ACCOUNT_ID = "product_account_id"
    private const val DATE_OF_BIRTH = "date_of_birth"
    private const val GENDER = "gender"
    private const val FIRST_STAKE_DATE = "first_stake_date"
    private const val LAST_ACTIVITY_DATE = "last_activity_date"
    private const val OPT_IN_MARKETING_EMAIL = "opt_in_mkt_email"
    private const val CREATE_DATE = "create_date"
    private const val BALANCE = "balance"
    private const val LAST_THREE_MONTHS_TIER = "last_3_months_tier"
    private const val VIP = "vip"
    private const val LOYALTY_TIER = "loyalty_tier"
    private const val USER_STATE = "state"

    fun init(application: Application) {
        Apptentive.register(
            application,
            ApptentiveConfiguration(
                application.getString(R.string.apptentive_app_key),
                application.getString(R.string.apptentive_app_signature)
            )
        )
        // Makes Google Play the target when Apptentive asks the user for a rating.
        Apptentive.setRatingProvider(GooglePlayRatingProvider())
    }

    /**
     * A null event is ignored. The event name and properties go to engage unchanged, and the
     * properties are null when the event comes from ApptentiveEvent.fromJson.
     */
    fun trackEvent(context: Context, event: ApptentiveEvent?) {
        event?.let {
            setApptentiveUserData(it.userData)
            Apptentive.engage(context, it.eventName, it.eventProperties)
            CasinoLogger.d("Apptentive log event " + it.eventName)
        }
    }

    /**
     * Email and name are set on every call. Each custom field is sent only when it is non-null, so
     * a null field is not sent at all. With both names null, the joined name is an empty string.
     */
    private fun setApptentiveUserData(apptentiveUser: ApptentiveUserData?) {
        apptentiveUser?.let {
            Apptentive.setPersonEmail(apptentiveUser.email)
            // The names are joined with a space, and a null part is left out. For example, "Ann"
            // and "Smith" give "Ann Smith", "Ann" and null give "Ann".
            Apptentive.setPersonName(listOfNotNull(apptentiveUser.firstName, apptentiveUser.lastName).joinToString(" "))
            apptentiveUser.productAccountId?.let { productAccountId ->
                Apptentive.addCustomPersonData(
                    PRODUCT_ACCOUNT_ID,
                    productAccountId
                )
            }
            apptentiveUser.birthDay?.let { dayOfBirth -> Apptentive.addCustomPersonData(DATE_OF_BIRTH, dayOfBirth) }
            apptentiveUser.gender?.let { gender -> Apptentive.addCustomPersonData(GENDER, gender) }
            apptentiveUser.firstStakeDate?.let { firstStakeDate ->
                Apptentive.addCustomPersonData(
                    FIRST_STAKE_DATE,
                    firstStakeDate
                )
            }
            apptentiveUser.lastActivityDate?.let { lastActivityDate ->
                Apptentive.addCustomPersonData(
                    LAST_ACTIVITY_DATE,
                    lastActivityDate
                )
            }
            apptentiveUser.hasOptedInMarketingEmail?.let { optedInMarketingEmail ->
                Apptentive.addCustomPersonData(
                    OPT_IN_MARKETING_EMAIL,
                    optedInMarketingEmail
                )
            }
            apptentiveUser.dateCreated?.let { dateCreated -> Apptentive.addCustomPersonData(CREATE_DATE, dateCreated) }
            // balance goes in as a Float and the flags as Booleans, not converted to strings.
            apptentiveUser.balance?.let { balance ->
                Apptentive.addCustomPersonData(
                    BALANCE,
                    balance
                )
            }
            apptentiveUser.lastThreeMonthTier?.let { lastThreeMonthTier ->
                Apptentive.addCustomPersonData(
                    LAST_THREE_MONTHS_TIER,
                    lastThreeMonthTier
                )
            }
            apptentiveUser.isVip?.let { isVip -> Apptentive.addCustomPersonData(VIP, isVip) }
            apptentiveUser.loyaltyTier?.let { loyaltyTier ->
                Apptentive.addCustomPersonData(
                    LOYALTY_TIER,
                    loyaltyTier
                )
            }
            // userState is sent under the key "state", the same key fromJson reads it from.
            apptentiveUser.userState?.let { state ->
                Apptentive.addCustomPersonData(
                    USER_STATE,
                    state
                )
            }
        }
    }
}
