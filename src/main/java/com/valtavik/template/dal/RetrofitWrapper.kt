/*
 * Hides Retrofit behind service creation and a way to change the base URL later.
 */
package com.valtavik.template.dal

interface RetrofitWrapper {
    fun <T> create(service: Class<T>): T

    fun resetBaseUrl(baseUrl: String)
}
