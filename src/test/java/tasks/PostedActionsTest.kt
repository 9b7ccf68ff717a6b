/*
 * Runs the app's posted runnables directly under Robolectric and checks the state each leaves on
 * its target. The runnables are ActionRunnable, TaskRunnable, ActionTask and FailureReportTask,
 * each built from a target and an integer code. The targets are real objects: a codec callback, a
 * media period, an activity, views, a fragment, analytics, a session, a grid and emitter slots.
 * Every run() is called synchronously on the test thread. Only the loading test also idles the
 * main looper, to flush a view post. Koin is stopped after each test.
 */
package tasks

import ai.zalo.kiki.auto.ui.activity.TvSettingActivity
import ai.zalo.kiki.auto.ui.custom.AutoScaleImageView
import ai.zalo.kiki.auto.ui.custom.MicAsrView
import ai.zalo.kiki.tv.R
import analytics.PlaybackAnalytics
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.login.ActionTask
import app.login.FailureReportTask
import assistant.AssistantScreen
import decoding.CodecCallback
import emitter.Emitter
import grid.Grid
import java.util.concurrent.CopyOnWriteArraySet
import mediasource.LoadingMediaPeriod
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payload.Payload
import request.Request
import session.Session

@RunWith(RobolectricTestRunner::class)
class PostedActionsTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun codecFlushesAtZeroAndStoresErrorBelowIt() {
        // One pending flush and a stored error before the first run.
        val cb = CodecCallback().apply { pendingFlushCount = 1; pendingError = IllegalStateException() }
        ActionRunnable(cb, 10).run()
        // The first run, starting from a count of 1, must clear the stored error.
        assertNull(cb.pendingError)
        ActionRunnable(cb, 10).run()
        // The second run must leave the count at -1 with an error set again.
        assertEquals(-1L, cb.pendingFlushCount)
        assertNotNull(cb.pendingError)
        cb.isShutDown = true
        // Once shut down, a run must change nothing: the count stays at -1.
        ActionRunnable(cb, 10).run()
        assertEquals(-1L, cb.pendingFlushCount)
    }

    @Test
    fun periodSkippedOnceReleased() {
        var calls = 0
        // The callback counts how often the period is acted on.
        val period = LoadingMediaPeriod { calls++ }
        ActionRunnable(period, 11).run()
        period.released = true
        ActionRunnable(period, 11).run()
        // Only the run before release reaches the callback.
        assertEquals(1, calls)
        // A period built with a null callback must make code 12 throw NullPointerException.
        assertThrows(NullPointerException::class.java) { ActionRunnable(LoadingMediaPeriod(null), 12).run() }
    }

    @Test
    fun loadingShownThenHiddenForGood() {
        val a = Robolectric.buildActivity(TvSettingActivity::class.java).setup().get()
        // Running the show runnable directly makes the loading view visible.
        a.showLoadingRunnable.run()
        assertEquals(View.VISIBLE, a.loading.visibility)
        // A second show is queued on the view before code 1 runs.
        a.loading.post(a.showLoadingRunnable)
        TaskRunnable(a, 1).run()
        shadowOf(Looper.getMainLooper()).idle()
        // The view ends GONE even after the looper is idled. This holds only if the queued show
        // does not take effect after code 1.
        assertEquals(View.GONE, a.loading.visibility)
    }

    @Test
    fun zoomPivotUsesIntegerHalves() {
        // A focus zoom ratio of 1.5, read from the attribute set.
        val at = Robolectric.buildAttributeSet().addAttribute(R.attr.as_focus_zoom_ratio, "1.5").build()
        val v = AutoScaleImageView(RuntimeEnvironment.getApplication(), at)
        // The width is 101, so an integer half gives a pivot of 50 where a float half would give
        // 50.5.
        v.layout(0, 0, 101, 50)
        ActionRunnable(v, 3).run()
        assertEquals(1.5f, v.scaleX, 0f)
        assertEquals(50f, v.pivotX, 0f)
    }

    @Test
    fun assistantListensThenGoesIdle() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val s = AssistantScreen()
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, s).commitNow()
        val mic = s.findCachedView(R.id.assistant_btn) as MicAsrView
        val status = s.findCachedView(R.id.tv_gotech_status) as TextView
        // While not listening, code 2 leaves the mic in state 0.
        TaskRunnable(s, 2).run()
        assertEquals(0, mic.currentState)
        s.isListening = true
        // Once listening, code 2 must put the mic in state 5, empty the status text and set the
        // guideline text.
        TaskRunnable(s, 2).run()
        assertEquals(5, mic.currentState)
        assertEquals("", status.text.toString())
        assertEquals("Đang lắng nghe...", s.guidelinePresenter.value.text)
        // Code 4 must return the mic to state 0, show the idle status string and clear
        // isListening.
        ActionRunnable(s, 4).run()
        assertEquals(0, mic.currentState)
        assertEquals(s.getString(R.string.tv_idle_status_text), status.text.toString())
        assertFalse(s.isListening)
    }

    @Test
    fun analyticsSendsThenReleases() {
        val a = PlaybackAnalytics()
        val got = ArrayList<Int>()
        // The listener collects the kind of each event sent.
        a.listeners.add(PlaybackAnalytics.Listener { _, kind -> got += kind })
        TaskRunnable(a, 6).run()
        TaskRunnable(a, 6).run()
        // Two runs yield a single event of kind 1, so the second run sends nothing.
        assertEquals(listOf(1), got)
    }

    @Test
    fun sessionResetBeforeDispatch() {
        val s = Session()
        // A request is dispatched earlier, so the session already holds one.
        s.dispatchRequest(Request(), Payload())
        val r = Request()
        ActionTask(Session.RequestHandle(s), r, Payload(), 1).run()
        // Only the new request remains, so the session's earlier requests must be cleared before
        // it is dispatched.
        assertEquals(listOf(r), s.requests.map { it.first })
    }

    @Test
    fun gridKeepsOnlyUpdatedCell() {
        val g = Grid()
        // Cell (0, 0) is coloured first; it must be gone after the update of (1, 2).
        g.update(0, 0, 7)
        FailureReportTask(Grid.Cell(1, 2), g, 9).run()
        assertEquals(mapOf(Grid.Cell(1, 2) to 9), g.colors)
    }

    @Test
    fun emitterSkipsRemovedSlotsAndMinusOneListener() {
        val seen = ArrayList<Int>()
        val values = ArrayList<Any?>()
        val live = Emitter.Slot({ seen += it }, "a")
        // A slot marked removed must not be notified.
        val gone = Emitter.Slot({ seen += it }, "b").apply { removed = true }
        val slots = CopyOnWriteArraySet(listOf(live, gone))
        val cb = Emitter.Callback { values += it }
        // The value 3 is run first, then -1.
        FailureReportTask(slots, 3, cb, 2).run()
        FailureReportTask(slots, -1, cb, 2).run()
        // Only the live slot sees a value, and only 3; the run with -1 reaches no slot listener.
        assertEquals(listOf(3), seen)
        // The callback still gets the live slot's name on both runs, so -1 skips only the
        // listener.
        assertEquals(listOf("a", "a"), values)
        assertTrue(live.notified)
    }
}
