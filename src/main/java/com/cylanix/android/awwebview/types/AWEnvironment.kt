package com.cylanix.android.awwebview.types

/**
 * The environment, with the subdomain of the account site on the product's domain.
 */
enum class AWEnvironment(val subdomain: String) {
    Prod("account"),
    QA("account-qa"),
    Cert("account-cert")
}
