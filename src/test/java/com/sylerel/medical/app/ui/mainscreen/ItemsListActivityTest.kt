/*
 * Robolectric tests of starting the app. Opening the activity should run on MyApplication, fill
 * appContext and schedule three reminders, one per tag in names. Helpers read WorkManager state by
 * tag and the notifications posted to the shadow NotificationManager. passHoursUntil moves the
 * main-looper clock forward and then polls, because work finishes on background threads. The
 * @Before hook clears WorkManager's static instances so each test's new application initializes it
 * again through MyApplication's configuration provider.
 */
package com.sylerel.medical.app.ui.mainscreen

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.workDataOf
import com.sylerel.medical.app.R
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.ui.features.common.reminder.ReminderWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// androidx.work instrumented: WorkManager then reads Robolectric's clock.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["androidx.work"])
class ItemsListActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Tags for reminders 1, 2 and 3, in that order.
     */
    private val names = (1..3).map { "reminder_${it}_com.soft24hours.encyclopedia.aquariumfisch.fisch.handbook.free.offline" }

    // Each test starts a new app, so WorkManager must initialize again from it, as at a real start.
    @Before
    fun forgetWorkManager() {
        for (field in listOf("sDefaultInstance", "sDelegatedInstance")) {
            // Both fields are private statics of WorkManagerImpl, reached by reflection. Setting
            // them to null makes the next getInstance build a new instance from the current
            // application.
            WorkManagerImpl::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    private fun open() = Robolectric.buildActivity(ItemsListActivity::class.java).setup().get()

    private fun infos(tag: String) = WorkManager.getInstance(app).getWorkInfosByTag(tag).get()

    private fun states(tag: String) = infos(tag).map { it.state }

    /**
     * Ids of work not yet finished; after a reschedule these are expected to be new ids.
     */
    private fun pending(tag: String) = infos(tag).filter { !it.state.isFinished }.map { it.id }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun passHoursUntil(hours: Long, done: () -> Boolean) {
        // idleFor moves the clock ahead by the whole span at once, so delayed work due within it
        // runs. The loop then gives worker threads up to 200 × 25 ms, about 5 s, idling the looper
        // each round to deliver their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(hours))
        repeat(200) {
            if (done()) return
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("work did not finish")
    }

    @Test
    fun appStarts() {
        val activity = open()
        assertTrue(app is MyApplication)
        // The stored context must be the same application instance, not another object.
        assertSame(app, MyApplication.appContext)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun eachStartReschedulesTheThreeReminders() {
        open()
        val first = names.map(::pending)
        open()
        for ((i, name) in names.withIndex()) {
            // Each start leaves one pending request per tag, and its id differs from the first
            // start's. The old request was therefore replaced, not kept beside the new one.
            assertEquals(name, 1, first[i].size)
            assertEquals(name, 1, pending(name).size)
            assertNotEquals(name, first[i], pending(name))
        }
    }

    @Test
    fun firstReminderIsShownAfterItsDelay() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        open()
        // 25 hours covers the first reminder's delay, yet reminder 2 is still ENQUEUED afterwards,
        // as the last assert shows.
        passHoursUntil(25) { notifications().isNotEmpty() }
        val notification = notifications().single()
        assertEquals(app.getString(R.string.reminder_title), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.reminder_text), notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(R.drawable.ic_reminder_notification, notification.smallIcon.resId)
        assertEquals(ItemsListActivity::class.java.name,
            shadowOf(notification.contentIntent).savedIntent.component?.className)
        assertEquals(listOf(WorkInfo.State.ENQUEUED), states(names[1]))
    }

    @Test
    fun nothingIsPostedWithoutPermissionOrTitle() {
        open()
        // Here the first reminder reaches SUCCEEDED with no permission granted and still posts
        // nothing.
        passHoursUntil(25) { states(names[0]) == listOf(WorkInfo.State.SUCCEEDED) }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // A hand-built request with text but no title checks the second condition: even with
        // permission granted, nothing is posted.
        val untitled = OneTimeWorkRequestBuilder<ReminderWorker>()
            .setInputData(workDataOf(ReminderWorker.KEY_CONTENT_TEXT to "text")).build()
        WorkManager.getInstance(app).enqueue(untitled)
        // A delay of 0 only polls, since this request has no delay.
        passHoursUntil(0) { WorkManager.getInstance(app).getWorkInfoById(untitled.id).get()?.state == WorkInfo.State.SUCCEEDED }
        assertTrue(notifications().isEmpty())
    }
}
