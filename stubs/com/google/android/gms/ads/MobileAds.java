// Stand-in for Google's ads SDK (com.google.android.gms.ads), which no registry reached here
// serves: the calls that the app makes, and no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
