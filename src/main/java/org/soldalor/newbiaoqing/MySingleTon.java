/*
 * Lazily makes one DBHelper on the application context rather than the caller's Context;
 * synchronized so that concurrent first calls build just one.
 */
package org.soldalor.newbiaoqing;

import android.content.Context;

/**
 * Holds the app's one DBHelper.
 */
public class MySingleTon {
    private static DBHelper helper;

    public static synchronized DBHelper getHelper(Context context) {
        if (helper == null) {
            helper = new DBHelper(context.getApplicationContext());
        }
        return helper;
    }
}
