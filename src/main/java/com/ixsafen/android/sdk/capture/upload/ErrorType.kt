/*
 * Upload error kinds. Only the invalid-certificate case carries a message.
 */
package com.ixsafen.android.sdk.capture.upload

sealed class ErrorType {
    object TokenExpired : ErrorType()

    data class InvalidCertificate(val message: String) : ErrorType()

    object Network : ErrorType()

    object Generic : ErrorType()
}
