/*
 * Supplies the names of the fts feature module and one shared SplitInstallManager. The name and
 * package are read from R.string.fts_name through the application context on each access, so that
 * context must be set before any of them is used.
 */
package com.sylerel.medical.app.utils

import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.sylerel.medical.app.R
import com.sylerel.medical.app.application.MyApplication

object FeaturesUtils {

    const val ftsResourceName = "fts"

    val ftsFeatureName: String get() = MyApplication.appContext.getString(R.string.fts_name)

    val ftsModulePackage: String get() = "com.example.encyclopedia.aquariumfisch.fisch.handbook.free.offline" +
      "." + MyApplication.appContext.resources.getString(R.string.fts_name)

    /**
     * The manager is created on the first getManager call and is reused after that.
     */
    private val managerLazy = lazy { SplitInstallManagerFactory.create(MyApplication.appContext) }

    fun getManager(): SplitInstallManager = managerLazy.value
}
