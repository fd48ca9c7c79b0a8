package com.ixsafen.android.sdk

/**
 * Data types, so distinctUntilChanged can tell a repeated task from a new one.
 */
internal sealed class WorkflowTask {
    object Polling : WorkflowTask()

    object Completed : WorkflowTask()

    data class Interactive(val interactiveTask: InteractiveTask) : WorkflowTask()
}
