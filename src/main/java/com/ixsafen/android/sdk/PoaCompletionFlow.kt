/*
 * Drives the proof-of-address step: it opens the PoA screen and waits on the shared UI event
 * stream for a submitted document id. It then returns to the workflow root, runs the completion
 * use case and emits Unit once that completes.
 */
package com.ixsafen.android.sdk

import com.ixsafen.android.sdk.capture.internal.navigation.Navigator
import com.ixsafen.android.sdk.capture.ui.proofOfAddress.host.PoaHostFragment
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

internal class PoaCompletionFlow(
    private val navigator: Navigator,
    private val completionUseCase: DocumentCompletionUseCase
) {
    fun execute(
        poaTask: InteractiveTask.ProofOfAddress,
        uiEventObservable: Observable<UiEvent>
    ): Observable<Unit> {
        return openPoaScreenAndWaitForDocumentIdSubmission(uiEventObservable)
            .switchMap { documentId ->
                completionUseCase.execute(poaTask, documentId).doOnSubscribe {
                    navigator.backToWorkflowRoot()
                }.andThen(Observable.just(Unit))
            }
    }

    private fun openPoaScreenAndWaitForDocumentIdSubmission(uiEventObservable: Observable<UiEvent>): Observable<String> {
        // Navigation runs at subscription, and only then is the event stream subscribed, so a hot
        // stream's earlier events are not seen.
        return Completable.fromAction {
            navigator.navigateTo(
                PoaScreen()
            )
        }.andThen(
            uiEventObservable
                .filter { it is UiEvent.OnFragmentResult.OnPoaSubmissionResult }
                .cast(UiEvent.OnFragmentResult.OnPoaSubmissionResult::class.java)
                .map { it.poaResult }
                .filter { it is PoaHostFragment.PoaResult.OnDocumentSubmittedResult }
                .cast(PoaHostFragment.PoaResult.OnDocumentSubmittedResult::class.java)
        ).map {
            it.documentId
        }
    }
}
