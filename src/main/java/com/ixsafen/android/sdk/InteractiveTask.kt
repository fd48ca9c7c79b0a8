/*
 * Models the steps a workflow can ask the user to complete as data classes under one sealed
 * interface, each holding the flags and options that step uses.
 */
package com.ixsafen.android.sdk

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.utils.CountryCode

/**
 * Sealed, so a `when` over InteractiveTask must handle every variant. Each variant carries an id.
 */
sealed interface InteractiveTask {

    val id: String

    data class UploadDocument(
        override val id: String,
        val nfcEnabled: Boolean,
        val supportedDocs: Map<CountryCode, List<DocumentType>>
    ) : InteractiveTask

    data class UploadFacePhoto(
        override val id: String,
        val showIntro: Boolean
    ) : InteractiveTask

    data class UploadFaceVideo(
        override val id: String,
        val showIntro: Boolean,
        val showVideoConfirmation: Boolean
    ) : InteractiveTask

    data class ProofOfAddress(
        override val id: String
    ) : InteractiveTask

    data class Retry(
        override val id: String,
        val config: Config
    ) : InteractiveTask {
        data class Config(
            val heading: String,
            val description: String,
            val buttonTitle: String
        )
    }

    /**
     * The id and reason have defaults, so a task can be built from its name alone, and reason can
     * hold the error that made it unsupported.
     */
    data class UnsupportedTask(
        override val id: String = "",
        val taskName: String,
        val reason: Throwable? = null
    ) : InteractiveTask
}
