package com.cylanix.android.core

/** Default of Subscribe.genericClass: no generic class given */
class UndefinedGeneric
