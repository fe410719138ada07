/*
 * Application subclass that stores the application context in a static field when the process
 * starts. This lets showToast show short toasts without a context argument. It also gives
 * WorkManager a default configuration.
 */
package com.sylerel.medical.app.application

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.work.Configuration

class MyApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }

    // WorkManager initializes on demand from here, without androidx.startup's provider.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Context

        // appContext is lateinit, so calling this before onCreate has run throws
        // UninitializedPropertyAccessException.
        fun showToast(text: String) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show()
        }
    }
}
