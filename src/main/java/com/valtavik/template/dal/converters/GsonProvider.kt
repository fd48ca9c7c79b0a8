package com.valtavik.template.dal.converters

import com.google.gson.Gson

object GsonProvider {
    /**
     * A plain Gson with no adapters, shared by all callers.
     */
    val simpleGsonInstance: Gson = Gson()
}
