/*
 * Checks the timer-history rules and the keep-screen-on controller under Robolectric: how the next
 * record's type and elapsed time follow from the previous one, how stored history recovers from
 * unreadable data, and what release restores on the view.
 */
package com.brinelix.judgecall.ui

import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brinelix.judgecall.data.TimerHistoryRecord
import com.brinelix.judgecall.data.TimerHistoryStore
import com.brinelix.judgecall.data.TimerRecordType
import com.brinelix.judgecall.data.nextTimerHistoryRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeToolsRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test fun nextRecordAlternatesAndSettlesWithWholeElapsedSeconds() {
        val taken = nextTimerHistoryRecord(emptyList(), 1_000L, "a")
        assertEquals(TimerHistoryRecord("a", 1_000L, TimerRecordType.TAKEN), taken)
        val settled = nextTimerHistoryRecord(listOf(taken), 91_500L, "b")
        // 91_500 − 1_000 = 90_500 ms gives 90 whole seconds, because the fraction is dropped.
        assertEquals(TimerHistoryRecord("b", 91_500L, TimerRecordType.SETTLED, 90L), settled)
        assertEquals(TimerRecordType.TAKEN, nextTimerHistoryRecord(listOf(taken, settled), 92_000L).type)
        // A time half a second before the TAKEN record yields 0 seconds.
        assertEquals(0L, nextTimerHistoryRecord(listOf(taken), 500L).elapsedSeconds)
    }

    @Test fun undecodableHistoryLoadsEmptyAndIsOverwritten() {
        // commit() writes synchronously, so the store constructed next sees the bad value.
        context.getSharedPreferences("timer_history", Context.MODE_PRIVATE).edit().putString("records", "{not json").commit()
        val store = TimerHistoryStore(context)
        assertEquals(emptyList<TimerHistoryRecord>(), store.load())
        assertEquals(listOf(TimerRecordType.TAKEN), store.add(5_000L).map { it.type })
        assertEquals(1, store.load().size)
    }

    @Test fun keepScreenOnReleaseRestoresEarlierValue() {
        val view = View(context)
        val controller = KeepScreenOnController(view)
        controller.acquire()
        // A second acquire must not change what release restores, and one release clears the flag
        // even after two acquires.
        controller.acquire()
        assertTrue(view.keepScreenOn)
        controller.release()
        assertFalse(view.keepScreenOn)
        view.keepScreenOn = true
        controller.acquire()
        controller.release()
        assertTrue(view.keepScreenOn)
    }
}
