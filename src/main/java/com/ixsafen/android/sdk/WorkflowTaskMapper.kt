/*
 * Turns a workflow response into the WorkflowTask it describes.
 */
package com.ixsafen.android.sdk

internal interface WorkflowTaskMapper {
    fun mapFromWorkflowResponse(workflowResponse: WorkflowResponse): WorkflowTask
}
