package logo.poster.maker.scopic.util;

import android.content.Context;

/**
 * One shared instance for the whole app.
 */
public class Device {
    private static Device instance;

    public static synchronized Device getInstance(Context context) {
        if (instance == null) {
            // Created on the first call only. Synchronized so two threads cannot make two. The
            // context is not used.
            instance = new Device();
        }
        return instance;
    }
}
