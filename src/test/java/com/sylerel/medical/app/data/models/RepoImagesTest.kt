/*
 * Robolectric tests for RepoImages.getImagesInfo4Item. They fill the provider's table directly
 * through RefContentProvider.DbHelper and check the ImageInfo list that comes back. The first test
 * expects only the requested item's rows, in insertion order, with urlSmall, urlFull and
 * urlDescription mapped to url, source and description. The second expects that, with
 * StaticData.module_assets off, the small image URL points to a server while the full one does not
 * change.
 */
package com.sylerel.medical.app.data.models

import android.content.ContentValues
import com.sylerel.medical.app.BuildConfig
import com.sylerel.medical.app.data.RefContentProvider
import com.sylerel.medical.app.data.contracts.RefContentContract.Tables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RepoImagesTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun store(idItem: Int, small: String, full: String, description: String) {
        // use closes the helper after the insert, so each store call opens the database again.
        RefContentProvider.DbHelper(app).use {
            it.writableDatabase.insert(Tables.URLIMAGE, null, ContentValues().apply {
                // The stored id is URL_IAMGE_DELTA plus the item id, while the tests ask for the
                // plain id. The lookup is therefore expected to add the same offset.
                put(RefContentProvider.COLUMN_ID_ITEM, BuildConfig.URL_IAMGE_DELTA + idItem)
                put("urlSmall", small)
                put("urlFull", full)
                put("urlDescription", description)
            })
        }
    }

    @Test
    fun returnsTheImagesOfTheItemOnly() {
        store(7, "file:///android_asset/m/a.jpg", "file:///android_asset/f/a.jpg", "first")
        store(8, "file:///android_asset/m/c.jpg", "file:///android_asset/f/c.jpg", "other")
        // A second item-7 row stored after an item-8 row checks both the filtering and the
        // insertion order.
        store(7, "file:///android_asset/m/b.jpg", "file:///android_asset/f/b.jpg", "second")

        val images = RepoImages.getImagesInfo4Item(app, 7)
        assertEquals(listOf("file:///android_asset/m/a.jpg", "file:///android_asset/m/b.jpg"), images.map { it.url })
        assertEquals(listOf("file:///android_asset/f/a.jpg", "file:///android_asset/f/b.jpg"), images.map { it.source })
        assertEquals(listOf("first", "second"), images.map { it.description })
        // An item with no rows gives an empty list, not an error.
        assertTrue(RepoImages.getImagesInfo4Item(app, 9).isEmpty())
    }

    @Test
    fun withoutTheAssetModuleSmallImagesComeFromTheServer() {
        store(7, "file:///android_asset/m/a.jpg", "file:///android_asset/f/a.jpg", "first")
        // module_assets is a mutable static shared by all tests. The finally block restores the
        // build default even when an assertion fails.
        StaticData.module_assets = false
        try {
            val image = RepoImages.getImagesInfo4Item(app, 7).single()
            assertEquals("https://appimages.example/buckets256/a.jpg", image.url)
            // Only the small image moves to the server; source still points at the bundled asset.
            assertEquals("file:///android_asset/f/a.jpg", image.source)
        } finally {
            StaticData.module_assets = BuildConfig.FEATURE_OFFLINE_IMAGES
        }
    }
}
