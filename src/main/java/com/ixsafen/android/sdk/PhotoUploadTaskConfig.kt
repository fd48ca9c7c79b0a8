package com.ixsafen.android.sdk

import com.google.gson.annotations.SerializedName

/**
 * Deserialized with Gson; the field is read from the JSON key show_intro.
 */
internal data class PhotoUploadTaskConfig(
	@SerializedName("show_intro") val showIntro: Boolean
)
