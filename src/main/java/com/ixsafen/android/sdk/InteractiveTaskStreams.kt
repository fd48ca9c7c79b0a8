package com.ixsafen.android.sdk

import io.reactivex.rxjava3.core.Observable

// Emits the interactive task of every state whose current task is an active interactive one.
internal fun Observable<WorkflowState>.observeInteractiveTasks(): Observable<InteractiveTask> =
    map { it.currentTaskState }
        .filter { it is CurrentTaskState.ActiveTask }
        .cast(CurrentTaskState.ActiveTask::class.java)
        .map { it.task }
        .filter { it is WorkflowTask.Interactive }
        .cast(WorkflowTask.Interactive::class.java)
        .map { it.interactiveTask }
