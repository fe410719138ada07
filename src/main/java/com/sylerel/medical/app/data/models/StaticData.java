package com.sylerel.medical.app.data.models;

import com.sylerel.medical.app.BuildConfig;

/**
 * module_assets is not final, so tests can switch it and must restore it.
 */
public class StaticData {
    /** Whether the bundled asset module with the images ships. */
    public static boolean module_assets = BuildConfig.FEATURE_OFFLINE_IMAGES;
}
