/*
 * Gson request body that names a task by task_id and lists its uploads, each serialized as an
 * object with only an id.
 */
package com.ixsafen.android.sdk

import com.google.gson.annotations.SerializedName

internal class TaskUploadRequest(
    @SerializedName("task_id")
    private val taskId: String,
    @SerializedName("data")
    private val data: List<Upload>
) {

    class Upload(
        @SerializedName("id")
        private val uploadId: String
    )
}
