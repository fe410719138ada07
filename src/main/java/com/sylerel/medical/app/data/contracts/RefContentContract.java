/*
 * Holds the shared names that app code and a content provider use to address data: an authority,
 * path segments, MIME types and table names. Nested classes build their static Uris by appending
 * one segment to BASE_CONTENT_URI. Each nested class implements BaseColumns, so it also carries
 * the _ID and _COUNT column names. Every field is a static final set when the class loads, and
 * BASE_CONTENT_URI is ready before any nested class reads it.
 */
package com.sylerel.medical.app.data.contracts;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Constants of the content provider: authority, content URIs, paths, MIME types and table names.
 */
public class RefContentContract {

    /**
     * Authority of the content provider.
     */
    public static final String CONTENT_AUTHORITY = "com.soft24hours.encyclopedia.aquariumfisch.fisch.handbook.free.offline.base";
    /**
     * Use CONTENT_AUTHORITY to create the base of all URI's which apps will use to contact
     * the content provide.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    /**
     * These are plain key strings, not path segments, and no Uri built here uses them.
     */
    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_NAME = "category_name";

    /**
     * Possible paths appended to the BASE_CONTENT_URI for app to access data.
     */
    public static final String PATH_TITLE = "title";
    public static final String PATH_TITLES = "titles";
    public static final String PATH_DETAIL = "detail";
    public static final String PATH_DETAIL_BY_URL = "detail_by_url";
    public static final String PATH_FAVORITE = "favorite";
    public static final String PATH_HISTORY = "history";
    public static final String PATH_HISTORY_ITEM = "history_iem";
    public static final String PATH_LIST_IMAGES_4_ITEM = "list_images4item";
    public static final String PATH_WATCH_LATER = "watch_later";
    public static final String PATH_BLOCK_CONTENT = "block_content";
    /**
     * No nested class appends SEARCH_FILTER to a Uri.
     */
    public static final String SEARCH_FILTER = "filter";
    public static final String PATH_FAVORITES = "favorites";
    public static final String PATH_CATEGORIES = "categories";

    /**
     * Two search mode keys, and neither is appended to any Uri in this class.
     */
    public static final String SEARCH_BY_NAME = "search_by_name";
    public static final String SEARCH_BY_FULLTEXT = "search_by_fulltext";

    public static final String PATH_SEARCH = "search";
    /**
     * Loader ids only need to be unique within one LoaderManager, so any other loader in the same
     * manager must use a value other than zero.
     */
    public static final int LOADER_FOR_BASE_ID = 0;
    /**
     * This has the same value as PATH_FAVORITES, so a string comparison cannot tell the two apart.
     */
    public static final String FAVORITES_FILTER = "favorites";
    /**
     * MIME types.
     */
    public static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/" + PATH_TITLES;
    /**
     * The dir prefix marks a cursor of many rows (the titles list), while the item prefix marks a
     * single row (one detail).
     */
    public static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/" + PATH_DETAIL;

    /**
     * Collection Uris for titles, categories, search and favorites. Each is built through
     * buildUpon, which leaves BASE_CONTENT_URI itself unchanged.
     */
    public static class Titles implements BaseColumns {


        /**
         * Matches: /titles/
         */
        public static final Uri CONTENT_TITLES_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_TITLES).build();
        public static final Uri CONTENT_CATEGORIES_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_CATEGORIES).build();
        public static final Uri CONTENT_SEARCH_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_SEARCH).build();
        public static final Uri CONTENT_FAVORITES_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_FAVORITES).build();


    }

    public static class Images4Item implements BaseColumns {

        public static final Uri LIST_IMAGES_4_ITEM_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_LIST_IMAGES_4_ITEM).build();
    }

    public static class Detail implements BaseColumns {


        /**
         * Matches: /title/
         */
        public static final Uri CONTENT_TITLE_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_TITLE).build();

        /**
         * Matches: /detail/
         */
        public static final Uri CONTENT_DETAIL_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_DETAIL).build();
        /**
         * Matches: /detail_by_url/
         */
        public static final Uri CONTENT_DETAIL_URI_BY_URL = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_DETAIL_BY_URL).build();

    }

    /**
     * Unlike the other nested classes, this one names its Uri plain CONTENT_URI.
     */
    public static class Blocks implements BaseColumns {
        /**
         * Matches: /block_content/
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_BLOCK_CONTENT).build();

    }

    public static class History implements BaseColumns {


        /**
         * Matches: /history/
         */
        public static final Uri CONTENT_HISTORY_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_HISTORY).build();
        /**
         * The segment is the literal string history_iem, and anything that resolves this Uri must
         * match that exact text.
         */
        public static final Uri CONTENT_HISTORY_ITEM_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_HISTORY_ITEM).build();

    }

    public static class Favorite implements BaseColumns {


        /**
         * Matches: /favorite/
         */
        public static final Uri CONTENT_FAVORITE_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_FAVORITE).build();

    }

    public static class WatchLater implements BaseColumns {


        /**
         * Matches: /watch_later/
         */
        public static final Uri CONTENT_WATCH_LATER_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_WATCH_LATER).build();

    }

    /**
     * This class declares no members of its own. It only inherits _ID and _COUNT from BaseColumns.
     */
    public static class AlphabetIndex implements BaseColumns {

    }

    public interface Tables {

        /**
         * Favorites and RefContent both hold "dictionary", so favorites and the main content
         * resolve to the same table.
         */
        String Favorites = "dictionary";
        /**
         * Main content table.
         */
        String RefContent = "dictionary";
        String Blocks = "blocks";
        String AlphabetSections = "alphabet_sections";
        String History = "history";
        /**
         * The values here are the exact table names, so this one is watchLater even though its
         * constant name is upper case.
         */
        String WATCH_LATER = "watchLater";
        String URLIMAGE = "urlimage";
    }
}
