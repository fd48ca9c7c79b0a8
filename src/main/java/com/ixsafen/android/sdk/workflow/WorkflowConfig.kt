/*
 * Config data holding a single workflow run id.
 */
package com.ixsafen.android.sdk.workflow

data class WorkflowConfig(val workflowRunId: String)
