package com.cylanix.android.awwebview

import androidx.biometric.BiometricPrompt
import java.util.concurrent.Executor
import javax.crypto.Cipher

interface IAWWebViewCallback {

    /**
     * Called with every URL the web view is about to load. Returning true stops the load.
     */
    fun handleUrl(url: String): Boolean = false

    fun requestPermission(permission: String, callback: ((Boolean) -> Unit)?)

    fun presentBiometricPrompt(
        executor: Executor,
        promptInfo: BiometricPrompt.PromptInfo,
        cipher: Cipher,
        callback: BiometricPrompt.AuthenticationCallback
    )

    /**
     * Called when the login page is left with auto-close on login, just before the web view closes.
     */
    fun loginFlowCompleted()
}
