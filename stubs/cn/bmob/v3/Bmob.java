// Stand-in for the Bmob cloud SDK, which no reachable registry serves. It holds no keys and
// calls no server: each table is a JSON array of rows in <folder>/<bean class name>.json, the
// folder named by the system property bmob.dir (default stubs/bmob).
package cn.bmob.v3;

import android.content.Context;

import java.io.File;

public class Bmob {
    static String applicationId;

    public static void initialize(Context context, String applicationId) {
        Bmob.applicationId = applicationId;
    }

    static File table(String name) {
        return new File(System.getProperty("bmob.dir", "stubs/bmob"), name + ".json");
    }
}
