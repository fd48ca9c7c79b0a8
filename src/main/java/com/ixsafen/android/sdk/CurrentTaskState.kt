/*
 * Workflow task state: idle, finished, or an active task that it carries.
 */
package com.ixsafen.android.sdk

internal sealed class CurrentTaskState {
    object Idle : CurrentTaskState()

    object Finished : CurrentTaskState()

    data class ActiveTask(val task: WorkflowTask) : CurrentTaskState()
}
