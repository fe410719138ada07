/*
 * Activity that schedules three reminders through ReminderWorker's scheduler each time it is
 * created. All three use the same title and text strings.
 */
package com.sylerel.medical.app.ui.mainscreen

import android.app.Activity
import android.os.Bundle
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.features.common.reminder.ReminderWorker

class ItemsListActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = getString(R.string.reminder_title)
        val text = getString(R.string.reminder_text)
        // rewrite is true, so every creation replaces the scheduled reminders, as the activity
        // test checks by their new work ids.
        ReminderWorker.ReminderScheduler(this).scheduleReminders(
            title1 = title, contentText1 = text,
            title2 = title, contentText2 = text,
            title3 = title, contentText3 = text,
            rewrite = true
        )
    }
}
