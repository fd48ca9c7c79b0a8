package com.valtavik.template.dal

import retrofit2.Response
import java.util.concurrent.TimeoutException

object RestErrorHandler {
    /**
     * Assert for errors, code 124 is for timeouts.
     *
     * @param response The response received from a Rest request
     */
    @Throws(TimeoutException::class, Exception::class)
    fun assertForErrors(response: Response<*>?) {
        if (response == null) {
            throw Exception("Empty response")
        }

        // Only 200 passes. Other 2xx codes such as 204 also throw.
        if (response.code() != 200) {

            // This is the same code as response.code(). Only 124 maps to TimeoutException.
            if (response.raw().code() == 124) {
                throw TimeoutException(response.message())
            } else {
                throw Exception(response.message())
            }
        }
    }
}
