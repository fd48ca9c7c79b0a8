package com.cylanix.android.awwebview.types

/**
 * Account pages the web view can open, each with its path under the region.
 */
enum class AWPage(val path: String) {
    Login("/login"),
    Join("/join"),
    Home("/account"),
    Activity("/account/activity-statement"),
    Support("/support"),
    Deposit("/account/deposit"),
    Withdrawal("/withdrawals"),
    ResponsiblePlay("/responsible-play"),
    TaxInfo("/account/tax-information")
}
