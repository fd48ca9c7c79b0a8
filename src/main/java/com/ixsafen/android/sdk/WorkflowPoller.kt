/*
 * Polls the workflow service every two seconds on the timer scheduler and maps each response to a
 * WorkflowTask. observeTaskState polls only when idle or when the active task is Polling; in every
 * other state it emits nothing. Failures are retried with exponential back-off, and once retries
 * run out they are logged and the stream ends without an error.
 */
package com.ixsafen.android.sdk

import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.internal.util.logging.Timber
import com.ixsafen.android.sdk.capture.utils.retryWithExponentialBackOff
import com.ixsafen.android.sdk.workflow.WorkflowConfig
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

internal class WorkflowPoller(
    private val workflowService: WorkflowService,
    private val workflowConfig: WorkflowConfig,
    private val workflowTaskMapper: WorkflowTaskMapper,
    private val schedulersProvider: SchedulersProvider,
    private val workflowPollerLocaleProvider: WorkflowLocaleProvider
) {

    fun observeTaskState(currentTaskState: CurrentTaskState): Observable<WorkflowTask> =
        when (currentTaskState) {
            CurrentTaskState.Idle -> createPollingObservable()

            is CurrentTaskState.Finished -> Observable.empty()

            is CurrentTaskState.ActiveTask -> when (currentTaskState.task) {
                is WorkflowTask.Polling -> createPollingObservable()

                is WorkflowTask.Completed,
                is WorkflowTask.Interactive -> Observable.empty()
            }
        }

    private fun createPollingObservable(): Observable<WorkflowTask> =
        pollWorkflow()
            .map(workflowTaskMapper::mapFromWorkflowResponse)
            .retryWithExponentialBackOff(
                retryFactor = RETRY_FACTOR,
                maxNumberOfRetries = MAX_RETRIES,
                schedulersProvider.timer
            )
            .onErrorResumeNext { throwable ->
                Timber.e(throwable, "Failure during polling")
                // Completes instead of failing, so subscribers see polling just stop.
                Observable.empty()
            }
            .distinctUntilChanged()

    private fun pollWorkflow(): Observable<WorkflowResponse> =
        Observable.interval(POLLING_INTERVAL, TimeUnit.MILLISECONDS, schedulersProvider.timer)
            .concatMapSingle {
                // The locale is read on every tick, so a locale change applies to the next
                // request.
                val locale = workflowPollerLocaleProvider.currentLocale()
                workflowService.getWorkflow(
                    locale.toLanguageTag(),
                    workflowConfig.workflowRunId
                )
            }

    companion object {
        private const val POLLING_INTERVAL = 2000L
        private const val RETRY_FACTOR = 2
        private const val MAX_RETRIES = 5
    }
}
