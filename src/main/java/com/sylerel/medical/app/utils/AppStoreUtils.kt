/*
 * Builds Play Store and share links for one fixed app id and for the developer page, and opens
 * store pages from a Context. Both launchers follow the same steps: aim an ACTION_VIEW intent at
 * the Play Store package, retry the same intent with no package if that throws
 * ActivityNotFoundException, and show a toast if the retry also throws. The constant links carry
 * the referrer already percent-encoded, while the About launcher lets Uri.Builder do the encoding.
 */
package com.sylerel.medical.app.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.sylerel.medical.app.R
import com.sylerel.medical.app.application.MyApplication

object AppStoreUtils {
    @JvmStatic
    val appLink: String
        get() = "https://play.google.com/store/apps/details?id=com.example.encyclopedia.aquariumfisch.fisch.handbook.free.offline"

    /**
     * The referrer value here is already escaped, so passing this string through another encoder
     * would double-encode it.
     */
    @JvmStatic
    val appLink4Pdf: String
        get() = "https://play.google.com/store/apps/details?id=com.example.encyclopedia.aquariumfisch.fisch.handbook.free.offline&referrer=utm_source%3Dourapps%26utm_term%3Dpdf"

    fun getAppLink4About(): String {
        return "https://play.google.com/store/apps/details?id=com.example.encyclopedia.aquariumfisch.fisch.handbook.free.offline&referrer=utm_source%3Dourapps%26utm_term%3Dabout"
    }

    fun getAppLink4Share(): String {
        return "https://share.example/aquariumfish"
    }

    /**
     * The developer_id string resource is appended without escaping, so it must already be
     * URL-safe.
     */
    fun getPublisherLink(context: Context): String {
        return "https://play.google.com/store/apps/developer?id=" + context.getString(R.string.developer_id)
    }

    fun startPlayStoreForAppFromAbout(context: Context) {
        val utmCampaign = "utm_source=ourapps&utm_term=about"
        // appendQueryParameter escapes the '=' and '&' in utmCampaign, which yields the same
        // referrer text as the pre-escaped constant links.
        val uri = Uri.Builder()
            .scheme("https")
            .authority("play.google.com")
            .path("store/apps/details")
            .appendQueryParameter("id", "com.example.encyclopedia.aquariumfisch.fisch.handbook.free.offline")
            .appendQueryParameter("referrer", utmCampaign)
            .build()
        // Setting the package limits resolution to the Play Store app, and startActivity throws
        // ActivityNotFoundException when that app is absent.
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage("com.android.vending")

        // Try Google Play first, then fall back to any app that can open the link
        try {
            context.startActivity(intent)
            return
        } catch (ignored: ActivityNotFoundException) {
            try {
                // Clearing the package lets the system resolve the https URI to any handler.
                context.startActivity(intent.setPackage(null))
                return
            } catch (ignored2: ActivityNotFoundException) {
            }
        }
        // Reached only when both attempts threw.
        MyApplication.showToast("Neither Google Play nor browser installed.")
    }

    /**
     * Follows the same two-step fallback as the About launcher, for the publisher page.
     */
    fun startPlayStoreForDeveloper(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getPublisherLink(context)))
            .setPackage("com.android.vending")
        try {
            context.startActivity(intent)
            return
        } catch (ignored: ActivityNotFoundException) {
            try {
                context.startActivity(intent.setPackage(null))
                return
            } catch (ignored: ActivityNotFoundException) {
            }
        }
        MyApplication.showToast("Neither Google Play nor browser installed.")
    }
}
