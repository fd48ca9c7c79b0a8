package com.ixsafen.android.sdk

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.utils.CountryCode

/** The task a user performs; Task2 is its name here. */
typealias InteractiveTask = Task2

/**
 * Sealed, so a `when` over Task2 must handle every variant. Each variant carries an id.
 */
sealed interface Task2 {

    val id: String

    data class UploadDocument(
        override val id: String,
        val nfcEnabled: Boolean,
        val supportedDocs: Map<CountryCode, List<DocumentType>>
    ) : Task2

    data class UploadFacePhoto(
        override val id: String,
        val showIntro: Boolean
    ) : Task2

    data class UploadFaceVideo(
        override val id: String,
        val showIntro: Boolean,
        val showVideoConfirmation: Boolean
    ) : Task2

    data class ProofOfAddress(
        override val id: String
    ) : Task2

    data class Retry(
        override val id: String,
        val config: Config
    ) : Task2 {
        data class Config(
            val heading: String,
            val description: String,
            val buttonTitle: String
        )
    }

    /**
     * The id and reason can be omitted. The reason is null unless a cause is passed in.
     */
    data class UnsupportedTask(
        override val id: String = "",
        val taskName: String,
        val reason: Throwable? = null
    ) : Task2
}
