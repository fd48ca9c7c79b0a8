/*
 * Gson-mapped workflow reply describing the current task (type, ids and raw config object) and
 * whether the workflow has finished, with its optional outcome and whether interactive tasks
 * remain.
 */
package com.ixsafen.android.sdk

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.ixsafen.android.sdk.workflow.internal.network.TaskType

internal data class WorkflowResponse(
    @SerializedName("id")
    private val id: String,
    @SerializedName("applicant_id")
    private val applicantId: String,
    @SerializedName("task_type")
    val taskType: TaskType?,
    @SerializedName("task_id")
    val taskId: String?,
    @SerializedName("task_def_id")
    val taskDefId: String?,
    @SerializedName("config")
    val configuration: JsonObject,
    @SerializedName("finished")
    val isFinished: Boolean,
    @SerializedName("outcome")
    val outcome: Boolean?,
    @SerializedName("has_remaining_interactive_tasks")
    val hasRemainingInteractiveTask: Boolean,
    private val error: String?
)
