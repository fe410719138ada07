/*
 * Queries a content provider for one item's image rows and turns each row into an ImageInfo,
 * pointing the small-image URL at a remote host when the asset module is off.
 */
package com.sylerel.medical.app.data.models;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sylerel.medical.app.BuildConfig;
import com.sylerel.medical.app.data.contracts.RefContentContract;

import java.util.ArrayList;
import java.util.List;

public class RepoImages {
    public static List<ImageInfo> getImagesInfo4Item(
            Context context,
            int idItem) {
        ArrayList<ImageInfo> res = new ArrayList<>();
        // The item id is shifted by BuildConfig.URL_IAMGE_DELTA before being appended as the URI's
        // id, so id 5 becomes 5 plus that delta.
        Uri uriList = ContentUris.withAppendedId(RefContentContract.Images4Item.LIST_IMAGES_4_ITEM_URI, BuildConfig.URL_IAMGE_DELTA + idItem);
        try (Cursor cur = context.getContentResolver().query(uriList, null, null, null, null)) {
            // With no rows the loop is skipped and an empty list is returned.
            if (cur.moveToFirst()) {
                do {
                    ImageInfo info = new ImageInfo();
                    info.url = cur.getString(cur.getColumnIndex("urlSmall"));
                    info.source = cur.getString(cur.getColumnIndex("urlFull"));
                    info.description = cur.getString(cur.getColumnIndex("urlDescription"));
                    // Without the bundled asset module, load the images from the remote server instead
                    if (!StaticData.module_assets) {
                        // replaceAll reads its first argument as a regular expression; only url is
                        // rewritten, while source keeps its value.
                        info.url = info.url.replaceAll("file:///android_asset/m", "https://appimages.example/buckets256");
                    }
                    res.add(info);
                } while (cur.moveToNext());
            }
        }
        // Entries follow the cursor's row order.
        return res;
    }

}
