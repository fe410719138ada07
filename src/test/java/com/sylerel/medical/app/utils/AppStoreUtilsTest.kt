/*
 * Robolectric tests of AppStoreUtils links and of how it opens the store. By default the shadow
 * package manager records started activities without resolving them, so the first test sees
 * intents aimed at the store app's package. With checkActivities(true), an intent nothing resolves
 * is not started, which lets the last test check the fallbacks. First a toast appears when nothing
 * handles the link, then a plain VIEW intent without a package once a browser that accepts https
 * is registered.
 */
package com.sylerel.medical.app.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.sylerel.medical.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppStoreUtilsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for each test, so each test gets its own activity and its
     * recorded intents don't carry over.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * nextStartedActivity removes and returns the oldest recorded intent, or null when none was
     * started.
     */
    private fun started() = shadowOf(activity).nextStartedActivity

    @Test
    fun publisherLinkEndsWithTheDeveloperId() {
        assertEquals("https://play.google.com/store/apps/developer?id=" + app.getString(R.string.developer_id),
            AppStoreUtils.getPublisherLink(app))
    }

    @Test
    fun storeAppOpensTheAppPageFromAbout() {
        AppStoreUtils.startPlayStoreForAppFromAbout(activity)
        val intent = started()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.android.vending", intent.`package`)
        // The about link carries its source and term in the referrer query parameter, checked here
        // in decoded form.
        assertEquals("utm_source=ourapps&utm_term=about", intent.data!!.getQueryParameter("referrer"))
        assertEquals(AppStoreUtils.getAppLink4About(), intent.dataString)

        AppStoreUtils.startPlayStoreForDeveloper(activity)
        assertEquals(AppStoreUtils.getPublisherLink(activity), started().dataString)
    }

    @Test
    fun fallsBackToABrowserThenToAToast() {
        shadowOf(app).checkActivities(true)
        AppStoreUtils.startPlayStoreForAppFromAbout(activity)
        assertEquals("Neither Google Play nor browser installed.", ShadowToast.getTextOfLatestToast())
        // The failed attempt records no started intent.
        assertNull(started())

        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        // CATEGORY_DEFAULT is required because implicit startActivity intents resolve only to
        // activities that declare it.
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        AppStoreUtils.startPlayStoreForAppFromAbout(activity)
        val intent = started()
        // With no package set, the link goes to whatever handles https, here the registered
        // browser.
        assertNull(intent.`package`)
        assertEquals(AppStoreUtils.getAppLink4About(), intent.dataString)
        AppStoreUtils.startPlayStoreForDeveloper(activity)
        assertEquals(Uri.parse(AppStoreUtils.getPublisherLink(activity)), started().data)
    }
}
