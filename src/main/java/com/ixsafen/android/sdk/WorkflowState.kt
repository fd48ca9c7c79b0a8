/*
 * Holds the workflow's current task state, which defaults to Idle.
 */
package com.ixsafen.android.sdk

internal data class WorkflowState(val currentTaskState: CurrentTaskState = CurrentTaskState.Idle)
