/*
 * Schedules up to three one-time reminder notifications with WorkManager and posts each one when
 * its delay ends. The app calls ReminderScheduler.scheduleReminders. That builds one delayed
 * request per reminder, carrying its title and text as input data. Each request is enqueued under
 * a unique name that is also its tag. When a request runs, doWork reads that data, creates the
 * notification channel on Android 8+ and calls showNotification. showNotification posts a
 * notification that opens ItemsListActivity. Every reminder posts with the same notification ID.
 */
package com.sylerel.medical.app.ui.features.common.reminder

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.utils.Log
import java.util.concurrent.TimeUnit

class ReminderWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    private val notificationManager = NotificationManagerCompat.from(context)
    /**
     * The same ID must be used both when creating the channel and when building the notification
     * on API 26+, or the notification has no channel.
     */
    private val channelId = "reminder_channel_com.soft24hours.encyclopedia.aquariumfisch.fisch.handbook.free.offline"

    companion object {
        const val KEY_TITLE = "title"

        const val KEY_CONTENT_TEXT = "content_text"
        /**
         * Shared by all three reminders, so a later reminder replaces an earlier one that is still
         * shown rather than adding a second notification.
         */
        private const val NOTIFICATION_ID = 1
        private const val TAG = "ReminderWorker"
        /**
         * Default delays in hours, each counted from the moment of scheduling, not from the
         * previous reminder: with the defaults, the reminders fire about 24, 48 and 96 hours after
         * scheduleReminders is called.
         */
        private const val REMINDER_1 = 24
        private const val REMINDER_2 = 48
        private const val REMINDER_3 = 96
        /**
         * Each name serves both as the unique work name for enqueueUniqueWork and as the tag used
         * by isScheduleExists and cancelExistingReminders.
         */
        private const val REMINDER_NAME_1 = "reminder_1_com.soft24hours.encyclopedia.aquariumfisch.fisch.handbook.free.offline"
        private const val REMINDER_NAME_2 = "reminder_2_com.soft24hours.encyclopedia.aquariumfisch.fisch.handbook.free.offline"
        private const val REMINDER_NAME_3 = "reminder_3_com.soft24hours.encyclopedia.aquariumfisch.fisch.handbook.free.offline"
        /**
         * FLAG_IMMUTABLE exists only from API 23, so older versions use FLAG_UPDATE_CURRENT alone.
         */
        private val PENDING_INTENT_FLAGS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    /**
     * Runs on every reminder. Creating a channel with an ID that already exists does not duplicate
     * it.
     */
    private fun createNotificationChannel() {
        // Уведомления с Android 8 (API 26)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = applicationContext.getString(R.string.reminder_channel_name)
            val descriptionText = applicationContext.getString(R.string.reminder_channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance).apply {
                description = descriptionText
                setShowBadge(true)
                enableLights(true)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun showNotification(title: String, message: String) {
        try {
            // Создаем интент для открытия приложения при нажатии
            val intent = Intent(applicationContext, ItemsListActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            // Request code 0 makes all reminders share one PendingIntent; FLAG_UPDATE_CURRENT
            // refreshes it each time.
            val pendingIntent = PendingIntent.getActivity(
                applicationContext,
                0,
                intent,
                PENDING_INTENT_FLAGS
            )

            // Создаем уведомление в зависимости от версии Android
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Для Android 8.0+ используем каналы
                NotificationCompat.Builder(applicationContext, channelId)
            } else {
                // Для старых версий используем старый стиль
                NotificationCompat.Builder(applicationContext)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
            }

            val notification = builder
                .setSmallIcon(R.drawable.ic_reminder_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build()
            // The permission is checked after the notification is built. When it is not granted,
            // the method returns without posting and without logging.
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Разрешение на показ уведомлений не предоставлено
                return
            }
            notificationManager.notify(NOTIFICATION_ID, notification)

        } catch (e: Throwable) {
            // Catches Throwable, so any error here is only logged and never reaches doWork, which
            // still reports success.
            Log.e(TAG, e) { "Error showing notification" }
        }
    }

    class ReminderScheduler(context: Context) {

        private val workManager = WorkManager.getInstance(context)

        /**
         * Because the defaulted intervals sit between required parameters, callers need named
         * arguments to skip them. With rewrite false, a reminder whose work has not yet finished
         * keeps its original schedule.
         */
        fun scheduleReminders(
            title1: String,
            contentText1: String,
            intervalHours1: Int = REMINDER_1,
            title2: String,
            contentText2: String,
            intervalHours2: Int = REMINDER_2,
            title3: String,
            contentText3: String,
            intervalHours3: Int = REMINDER_3,
            rewrite: Boolean
        ) {
            // Cancelling by tag removes every job carrying that tag, not only the one registered
            // under the unique name.
            if (rewrite) {
                // Отменяем существующие напоминания
                cancelExistingReminders()
            }

            val data1 = workDataOf(
                KEY_TITLE to title1,
                KEY_CONTENT_TEXT to contentText1
            )
            val data2 = workDataOf(
                KEY_TITLE to title2,
                KEY_CONTENT_TEXT to contentText2
            )
            val data3 = workDataOf(
                KEY_TITLE to title3,
                KEY_CONTENT_TEXT to contentText3
            )

            // NOT_REQUIRED means no network condition, so the only thing holding each job back is
            // its initial delay.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build()

            // Создаем отдельные уникальные задачи
            val reminder1Request =
                OneTimeWorkRequestBuilder<ReminderWorker>()
                    .setInitialDelay(intervalHours1.toLong(), TimeUnit.HOURS)
                    .setConstraints(constraints)
                    .setInputData(data1)
                    .addTag(REMINDER_NAME_1)
                    .build()

            val reminder2Request =
                OneTimeWorkRequestBuilder<ReminderWorker>()
                    .setInitialDelay(intervalHours2.toLong(), TimeUnit.HOURS)
                    .setConstraints(constraints)
                    .setInputData(data2)
                    .addTag(REMINDER_NAME_2)
                    .build()

            val reminder3Request =
                OneTimeWorkRequestBuilder<ReminderWorker>()
                    .setInitialDelay(intervalHours3.toLong(), TimeUnit.HOURS)
                    .setConstraints(constraints)
                    .setInputData(data3)
                    .addTag(REMINDER_NAME_3)
                    .build()

            // Ставим задачи в очередь только если нет такой уже существует
            listOf(
                REMINDER_NAME_1 to reminder1Request,
                REMINDER_NAME_2 to reminder2Request,
                REMINDER_NAME_3 to reminder3Request
            ).forEach { (uniqueWorkName, workRequest) ->
                val shouldSchedule = rewrite || !isScheduleExists(uniqueWorkName)
                // Example: with rewrite false, suppose reminder 2 has already run while reminders
                // 1 and 3 are still enqueued. Only reminder 2 is enqueued again, with a fresh
                // 48-hour delay counted from now.
                if (shouldSchedule) {
                    // REPLACE discards any unfinished work under the same name, which is what lets
                    // rewrite true reset the timers.
                    workManager.enqueueUniqueWork(
                        uniqueWorkName,
                        ExistingWorkPolicy.REPLACE,
                        workRequest
                    )
                }
            }
        }

        /**
         * Reports whether any job with this tag has not reached a finished state.
         */
        private fun isScheduleExists(uniqueWorkName: String): Boolean {
            val workInfos = workManager.getWorkInfosByTag(uniqueWorkName)
            return try {
                // get() blocks the calling thread until WorkManager answers the query.
                val workInfosList = workInfos.get()
                // isFinished is true for SUCCEEDED, FAILED and CANCELLED, so ENQUEUED, RUNNING and
                // BLOCKED jobs count as existing.
                workInfosList.any { !it.state.isFinished }
            } catch (e: Exception) {
                if (Log.isLevelEnabled(android.util.Log.ERROR)) {
                    android.util.Log.e(TAG, "Error checking schedule existence: ${e.message}")
                }
                // On an error the reminder is treated as absent, so the caller enqueues it again
                // with REPLACE.
                false
            }
        }

        private fun cancelExistingReminders() {
            workManager.cancelAllWorkByTag(REMINDER_NAME_1)
            workManager.cancelAllWorkByTag(REMINDER_NAME_2)
            workManager.cancelAllWorkByTag(REMINDER_NAME_3)
        }
    }

    /**
     * Runs on WorkManager's background thread once the delay has passed. When the title or text is
     * missing, nothing is shown, but the work still succeeds.
     */
    override fun doWork(): Result {
        return try {
            val title = inputData.getString(KEY_TITLE)
            val message = inputData.getString(KEY_CONTENT_TEXT)
            if (title != null && message != null) {
                createNotificationChannel()
                showNotification(title, message)
            }
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, e) { "Error running reminder work" }
            // A one-time request that returns failure is not retried, so that reminder is lost
            // until scheduleReminders runs again.
            Result.failure()
        }
    }

}
