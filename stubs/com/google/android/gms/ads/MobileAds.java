// Stand-in for the ad service's SDK (com.google.android.gms.ads), which no registry serves: it has no ad to give.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
