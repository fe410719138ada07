/*
 * Checks FeaturesUtils for the module whose package ends in ".fts": its resource and feature names
 * match, and getManager returns the same object on repeated calls.
 */
package com.sylerel.medical.app.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeaturesUtilsTest {

    @Test
    fun ftsModuleNameAndManager() {
        assertEquals(FeaturesUtils.ftsResourceName, FeaturesUtils.ftsFeatureName)
        assertTrue(FeaturesUtils.ftsModulePackage.endsWith(".fts"))
        assertSame(FeaturesUtils.getManager(), FeaturesUtils.getManager())
    }
}
