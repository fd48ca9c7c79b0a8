/*
 * Unit tests for the identity workflow pieces, each built from small fakes. DocumentCreator is
 * checked for uploading NFC media before creating the document and for mapping failures to
 * ErrorType. WorkflowPoller runs on a TestScheduler so that its poll and backoff times can be read
 * in seconds. PoaCompletionFlow is fed UI events through a PublishSubject, and the remaining tests
 * cover observeInteractiveTasks, the lifecycle disposal helpers and Screen parceling.
 */
package com.ixsafen.android.sdk

import android.os.Parcel
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.gson.JsonObject
import com.ixsafen.android.sdk.CurrentTaskState.ActiveTask
import com.ixsafen.android.sdk.capture.internal.navigation.Navigator
import com.ixsafen.android.sdk.capture.internal.navigation.Screen
import com.ixsafen.android.sdk.capture.internal.nfc.data.NfcPassportExtraction
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.ui.nfc.NfcDataRepository
import com.ixsafen.android.sdk.capture.ui.proofOfAddress.host.PoaHostFragment
import com.ixsafen.android.sdk.capture.upload.ErrorType
import com.ixsafen.android.sdk.workflow.WorkflowConfig
import com.ixsafen.api.client.data.DocumentCreateResponse
import com.ixsafen.api.client.data.DocumentMediaUploadResponse
import com.ixsafen.api.client.exception.TokenExpiredException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.TestScheduler
import io.reactivex.rxjava3.subjects.CompletableSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.IOException
import java.util.concurrent.TimeUnit.MILLISECONDS
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class IdentityWorkflowTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * With an error, createDocument fails with it; otherwise fromCallable records the ids at
     * subscription time and answers with a fixed uuid.
     */
    private class Repo(val error: Throwable? = null) : NfcDataRepository {
        val created = mutableListOf<List<String>>()
        override fun createDocument(documentIds: List<String>): Single<DocumentCreateResponse> =
            error?.let { Single.error(it) } ?: Single.fromCallable { created += documentIds; DocumentCreateResponse("uuid") }
        override fun uploadData(nfcPassportExtraction: NfcPassportExtraction) = Single.just(DocumentMediaUploadResponse("media"))
    }

    @Test
    fun documentCreatorUploadsNfcMediaFirstAndPassesItsIdOn() {
        val repo = Repo()
        // The upload's media id is appended after the given ids, while a null extraction passes
        // the ids through unchanged.
        val outcome = DocumentCreator(repo).createDocument(listOf("a", "b"), NfcPassportExtraction()).blockingGet()
        assertEquals("uuid", (outcome as DocumentCreator.Outcome.Success).documentUuid)
        DocumentCreator(repo).createDocument(listOf("a"), null).blockingGet()
        assertEquals(listOf(listOf("a", "b", "media"), listOf("a")), repo.created)
    }

    @Test
    fun documentCreatorMapsEachErrorToItsType() {
        // A 500 HttpException counts as Network like an IOException, the SSL message is carried
        // into InvalidCertificate, and an IllegalStateException becomes Generic.
        val http = HttpException(Response.error<Any>(500, ResponseBody.create(null, "")))
        mapOf(
            TokenExpiredException() to ErrorType.TokenExpired,
            SSLPeerUnverifiedException("bad cert") to ErrorType.InvalidCertificate("bad cert"),
            IOException() to ErrorType.Network,
            http to ErrorType.Network,
            IllegalStateException() to ErrorType.Generic
        ).forEach { (error, type) ->
            val outcome = DocumentCreator(Repo(error)).createDocument(listOf("a"), null).blockingGet()
            assertEquals(type, (outcome as DocumentCreator.Outcome.Failure).errorType)
        }
    }

    /**
     * Only taskId varies; the mapper below turns a present id into an interactive proof-of-address
     * task and a null id into Polling.
     */
    private fun response(taskId: String?) =
        WorkflowResponse("w", "ap", null, taskId, null, JsonObject(), false, null, false, null)

    @Test
    fun pollerPollsEveryTwoSecondsBacksOffAndCompletesAfterTheLastFailure() {
        val scheduler = TestScheduler()
        val calls = mutableListOf<Long>()
        // Two polls without a task, one with a task, then every request fails.
        val service = object : WorkflowService {
            override fun getWorkflow(languageTag: String, workflowRunId: String) = Single.defer {
                calls += scheduler.now(MILLISECONDS) / 1000
                assertEquals("run", workflowRunId)
                if (calls.size <= 3) Single.just(response(if (calls.size == 3) "t" else null))
                else Single.error(IOException())
            }
        }
        val mapper = object : WorkflowTaskMapper {
            override fun mapFromWorkflowResponse(workflowResponse: WorkflowResponse) =
                workflowResponse.taskId?.let { WorkflowTask.Interactive(InteractiveTask.ProofOfAddress(it)) } ?: WorkflowTask.Polling
        }
        // Only timer is overridden, yet every call time lands on the TestScheduler, so both the
        // interval and the backoff waits use it.
        val schedulers = object : SchedulersProvider { override val timer = scheduler }
        val poller = WorkflowPoller(service, WorkflowConfig("run"), mapper, schedulers, WorkflowLocaleProvider(app))

        val observer = poller.observeTaskState(CurrentTaskState.Idle).test()
        // One millisecond short of 80 s, the sixth failed request has not happened yet, so the
        // stream is still open.
        scheduler.advanceTimeBy(79_999, MILLISECONDS)
        observer.assertNotComplete()
        // Worked numbers: polls succeed at 2, 4 and 6 s and the first failure is at 8; the retries
        // then fall at 8+2+2=12, 12+4+2=18, 18+8+2=28, 28+16+2=46 and 46+32+2=80.
        scheduler.advanceTimeBy(1, MILLISECONDS)
        // Retry n waits 2^n s and then restarts the 2 s interval; the sixth failure ends polling.
        assertEquals(listOf(2L, 4, 6, 8, 12, 18, 28, 46, 80), calls)
        // Three successful polls give only two values, so a repeated Polling state is not emitted
        // again, and the sixth failure completes the stream instead of erroring it.
        observer.assertResult(WorkflowTask.Polling, WorkflowTask.Interactive(InteractiveTask.ProofOfAddress("t")))

        // Finished, Completed and an active interactive task complete at once with no values and
        // no requests; only an active Polling state, like Idle above, starts polling.
        listOf(CurrentTaskState.Finished, ActiveTask(WorkflowTask.Completed), ActiveTask(WorkflowTask.Interactive(InteractiveTask.ProofOfAddress("t"))))
            .forEach { poller.observeTaskState(it).test().assertResult() }
        poller.observeTaskState(ActiveTask(WorkflowTask.Polling)).test()
        scheduler.advanceTimeBy(2, java.util.concurrent.TimeUnit.SECONDS)
        // One 2 s interval from an active Polling state adds exactly one request.
        assertEquals(10, calls.size)
    }

    @Test
    fun poaFlowOpensTheScreenCompletesTheSubmittedDocumentAndReturnsToRoot() {
        val log = mutableListOf<String>()
        val completions = mutableListOf<CompletableSubject>()
        val navigator = object : Navigator {
            override fun navigateTo(screen: Screen) { log += screen.javaClass.simpleName }
            override fun backToWorkflowRoot() { log += "root" }
        }
        val useCase = object : DocumentCompletionUseCase {
            override fun execute(task: InteractiveTask, documentId: String) =
                CompletableSubject.create().also { log += "${task.id}:$documentId"; completions += it }
        }
        val events = PublishSubject.create<UiEvent>()
        val submit = { id: String -> events.onNext(UiEvent.OnFragmentResult.OnPoaSubmissionResult(PoaHostFragment.PoaResult.OnDocumentSubmittedResult(id))) }
        // Subscribing alone navigates to the PoA screen, before any event arrives.
        val observer = PoaCompletionFlow(navigator, useCase).execute(InteractiveTask.ProofOfAddress("poa"), events).test()
        assertEquals(listOf("PoaScreen"), log)

        submit("d1")
        submit("d2")
        // A newer document replaces the completion still running for the earlier one.
        assertTrue(!completions[0].hasObservers())
        observer.assertNoValues()
        completions[1].onComplete()
        // Unit is emitted only once the latest document's completion finishes.
        observer.assertValues(Unit)
        // Each submission's use-case call is followed by a return to the workflow root.
        assertEquals(listOf("PoaScreen", "poa:d1", "root", "poa:d2", "root"), log)
    }

    @Test
    fun observeInteractiveTasksEmitsOnlyActiveInteractiveTasks() {
        val task = InteractiveTask.ProofOfAddress("p")
        // Idle, Finished and active Polling are filtered out, leaving only the interactive task's
        // payload before completion.
        Observable.just(CurrentTaskState.Idle, CurrentTaskState.Finished, ActiveTask(WorkflowTask.Polling), ActiveTask(WorkflowTask.Interactive(task)))
            .map { WorkflowState(it) }
            .observeInteractiveTasks().test().assertResult(task)
    }

    @Test
    fun disposablesAreDisposedAtStopAndDestroy() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle() = registry
        }
        // ON_RESUME moves the registry up to resumed and dispatches the earlier events on the way,
        // so the ON_STOP that follows is a real transition for these observers.
        val onStop = Disposable.empty().apply { disposeOnStop(owner) }
        val onDestroy = Disposable.empty().apply { disposeOnDestroy(owner) }
        owner.registry.handleLifecycleEvent(Event.ON_RESUME)
        owner.registry.handleLifecycleEvent(Event.ON_STOP)
        assertEquals(listOf(true, false), listOf(onStop.isDisposed, onDestroy.isDisposed))
        owner.registry.handleLifecycleEvent(Event.ON_DESTROY)
        assertTrue(onDestroy.isDisposed)
        // By the end, the observers of both helpers have been removed.
        assertEquals(0, owner.registry.observerCount)
    }

    /**
     * The trailing "next" string checks that reading the screen consumes exactly the bytes it
     * wrote.
     */
    private fun roundTrip(screen: Screen): Screen {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(screen, 0)
        parcel.writeString("next")
        parcel.setDataPosition(0)
        val read = parcel.readParcelable<Screen>(javaClass.classLoader)!!
        assertEquals("next", parcel.readString())
        parcel.recycle()
        return read
    }

    @Test
    fun screensSurviveAParcelAndCreateTheirFragments() {
        // LoadingScreen reads back as the very same object, not a copy.
        assertSame(LoadingScreen, roundTrip(LoadingScreen))
        val view = LoadingScreen.createFragment().onCreateView(LayoutInflater.from(app), null, null) as ViewGroup
        assertTrue(view.getChildAt(0) is ProgressBar)
        val poa = roundTrip(PoaScreen()).createFragment()
        // The PoA fragment carries PoaScreen.REQUEST_KEY in its arguments under "request_key".
        assertEquals(PoaScreen.REQUEST_KEY, (poa as PoaHostFragment).requireArguments().getString("request_key"))
    }
}
