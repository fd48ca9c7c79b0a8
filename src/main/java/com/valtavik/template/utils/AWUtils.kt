/*
 * Derives app configuration from the build and from runtime input. The application id picks the
 * web product domain and a default state code, a base URL picks the environment, and JSON
 * analytics events from the web view are mapped to AWEvents. The companion holds the activity
 * name, request code and URL path constants shared with callers; AW_PATH_ACCOUNT is also used
 * inside getEligibleEvent. All methods are stateless and read only BuildConfig or their argument.
 */
package com.valtavik.template.utils

import com.valtavik.template.BuildConfig
import com.cylanix.android.awwebview.types.AWAppDomain
import com.cylanix.android.awwebview.types.AWEnvironment
import com.google.gson.JsonObject
import javax.inject.Inject

class AWUtils @Inject constructor() {

  companion object {

    /**
     * Constant values for AW activity
     */
    const val AW_WEBVIEW_ACTIVITY_NAME = "AWWebViewActivity"
    const val AW_ACTIVITY_FINISH_REQUEST_CODE = 123456
    const val AW_PATH_JOIN = "/join"
    const val AW_PATH_DEPOSIT = "/account/deposit"
    const val AW_PATH_WITHDRAWALS = "/withdrawals"
    const val AW_PATH_TRANSACTIONS = "/account/transactions"
    const val AW_PATH_ACTIVITY = "/account/activity-statement"
    const val AW_PATH_TAX_INFORMATION = "/account/tax-information"
    const val AW_PATH_LOGIN = "/login"
    const val AW_PATH_ACCOUNT = "/account"
    const val AW_PATH_RESPONSIBLE_PLAY = "/responsible-play"
    const val AW_PATH_SUPPORT = "/support"
    const val AW_CLOSE_URL_SUFFIX = "://close"

    enum class AWEvents {
      UNKNOWN,
      LOGIN,
      WITHDRAWAL,
      DEPOSIT,
      RESPONSIBLE_GAMING_SET_TIME_LIMIT,
      BACK_FROM_RESPONSIBLE_GAMING
    }
  }

  /**
   * Checked in order against the application id, as in getDefaultState, so product and default
   * state stay paired.
   */
  fun getAWProduct(): AWAppDomain {
    // The first matching substring wins, so an id containing both substrings resolves to the first
    // branch, and an id matching neither falls to the last domain.
    return when {
      BuildConfig.APPLICATION_ID.contains("stardust") -> AWAppDomain.StardustCasino
      BuildConfig.APPLICATION_ID.contains("cylanix") -> AWAppDomain.Casino
      else -> AWAppDomain.MoheganSunCasino
    }
  }

  fun getDefaultState(): String {
    return when {
      BuildConfig.APPLICATION_ID.contains("stardust") -> "nj"
      BuildConfig.APPLICATION_ID.contains("cylanix") -> "pa"
      else -> "ct"
    }
  }

  /**
   * Matching is by substring and in order: a URL containing both cert and qa gives Cert, and one
   * containing neither gives Prod.
   */
  fun getEnvironmentProduct(baseUrl: String): AWEnvironment {
    return when {
      baseUrl.contains("cert") -> AWEnvironment.Cert
      baseUrl.contains("qa") -> AWEnvironment.QA
      else -> AWEnvironment.Prod
    }
  }

  /**
   * When gaEventAction is present, its value alone decides the result, so an unrecognised action
   * returns UNKNOWN without trying the page-load branch.
   */
  fun getEligibleEvent(jsonEvent: JsonObject?): AWEvents = when {
    jsonEvent == null -> AWEvents.UNKNOWN
    jsonEvent.has("gaEventAction") -> when (jsonEvent["gaEventAction"].asString) {
      "login success" -> AWEvents.LOGIN
      "withdrawal success" -> AWEvents.WITHDRAWAL
      "deposit success" -> AWEvents.DEPOSIT
      "user limit applied" -> AWEvents.RESPONSIBLE_GAMING_SET_TIME_LIMIT
      else -> AWEvents.UNKNOWN
    }
    // A missing one of these three keys gives UNKNOWN.
    jsonEvent["event"]?.asString == "ga_pageload" && jsonEvent["pageTitle"]?.asString == "Responsible Gaming" &&
        jsonEvent["pagePath"]?.asString == AW_PATH_ACCOUNT -> AWEvents.BACK_FROM_RESPONSIBLE_GAMING
    else -> AWEvents.UNKNOWN
  }
}
