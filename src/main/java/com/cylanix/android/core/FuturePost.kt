package com.cylanix.android.core

/** Handle of an event scheduled for the future, used to cancel it */
class FuturePost
