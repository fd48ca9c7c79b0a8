package com.valtavik.template.presentation

import com.google.firebase.analytics.FirebaseAnalytics

private const val ARG_BASE_URL = "argUrl"
private const val KEY_DISTRIBUTION_TYPE = "distributionType"
private const val KEY_DISTRIBUTION_METHOD = "distributionMethod"

internal lateinit var firebaseAnalytics: FirebaseAnalytics
