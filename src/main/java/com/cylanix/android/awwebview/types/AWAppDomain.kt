package com.cylanix.android.awwebview.types

/**
 * The product whose account site is opened, with its domain.
 */
enum class AWAppDomain(val domain: String) {
    StardustCasino("stardustcasino.example.com"),
    Casino("casino.example.com"),
    MoheganSunCasino("mohegansuncasino.example.com")
}
