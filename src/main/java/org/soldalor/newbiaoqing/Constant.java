/*
 * Groups the app's shared constants into nested classes: Handler message codes, ad and platform
 * identifiers, configuration values, intent extra keys, and SQLite table and column names. All of
 * them are compile-time ints and strings that the activity, the fragment and the database code
 * read directly.
 */
package org.soldalor.newbiaoqing;

/**
 * Class containing some static variables used throughout the app
 */
public class Constant {

    // Action Ids
    public static final int GET_LABLES_SUCCESS = 0;
    /**
     * These action ids only need to differ from one another within this group, because each group
     * is compared against its own switch.
     */
    public static final int GET_LABLES_FAILED = 1;
    public static final int GET_LABLES_FINISHED = 2;

    public static final int GET_IMAGES_SUCCESS = 3;
    public static final int GET_IMAGES_FAILED = 4;
    public static final int GET_IMAGES_FINISHED = 5;

    // Message types
    public static class Msg{
        /**
         * Used as Message.what values. DetailActivity's handler reacts to the DOWN_IMAGE codes and
         * HomeFragment's to the GET_FAVORS codes, so a code only has to be unique within the
         * handler that reads it.
         */
        public static final int GET_FAVORS_SUCCESS = 0;
        public static final int GET_FAVORS_FAILED = 1;
        public static final int DOWN_IMAGE_SUCCESS = 2;
        public static final int DOWN_IMAGE_FAILED = 3;
        public static final int GET_DB_LABLES_SUCCESS = 4;
        public static final int GET_DB_LABLES_FAILED = 5;
        public static final int SAVE_LABLES_SUCCESS = 6;
    }

    public static class Ads{
        public static final String DOMOB_PUBLISHER = "YOUR_DOMOB_PUBLISHER_ID";
        public static final String DOMOB_HOME_AD = "YOUR_DOMOB_HOME_AD_ID";
        public static final String DOMOB_DETAIL_AD = "YOUR_DOMOB_DETAIL_AD_ID";
        public static final String GOOGLE_PROPERTY_ID ="YOUR_GOOGLE_PROPERTY_ID";
        public static final String ADMOB_AD = "YOUR_ADMOB_AD_UNIT_ID";
    }

    /**
     * App-wide settings; PER_PAGE is the page size of HomeFragment's Bmob query.
     */
    public static class Config {
        public static final int LOG_LEVLE = 6;
        public static final String APP_HOME_PAGE = "http://wwww.baidu.com";
        public static final String TEMP_FOLDER="/temp/";
        public static final String PLATFORM = "360";
        public static final int DB_VERSION = 1;
        /**
         * Each Bmob query asks for at most this many rows. HomeFragment.showMore passes the grid's
         * item count as the skip, so after one full page the next request skips 50 and returns
         * rows 51 to 100.
         */
        public static final int PER_PAGE = 50;
        public static final String QQ_APP_ID ="YOUR_QQ_APP_ID";
        public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
        public static final String BMOB_APPID="YOUR_BMOB_APP_ID";
    }

    public static class Extra {
        /**
         * Carries the tapped grid position from HomeFragment to DetailActivity, which uses it as
         * an index into the grid adapter's list.
         */
        public static final String IMAGE_POSTION = "IMAGE_POSTION";
        public static final String IMAGE_ID = "IMAGE_ID";
        public static final String KEYWORD = "KEYWORD";
    }

    public static class Db{
        public static final String TBL_LABLES = "lables";
        public static final String TBL_FAVORS = "favors";
        public static final String COLUMN_LABELS_TITLE = "title";
        public static final String COLUMN_LABELS_SHOW_TITLE = "show_title";
        public static final String COLUMN_LABELS_RANK = "rank";
        /**
         * Favors rows are keyed by the remote image id. DetailActivity checks, inserts and deletes
         * rows by this column, and HomeFragment reads it back together with the URL column.
         */
        public static final String COLUMN_FAVORS_ID ="image_id";
        public static final String COLUMN_FAVORS_URL ="image_url";
    }
}
