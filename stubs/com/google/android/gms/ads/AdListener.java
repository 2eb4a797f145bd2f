// Stand-in for the ad service's SDK (com.google.android.gms.ads): the callbacks an ad reports to.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdListener {
    /** The error code of a request that found no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    /** Reports, on the main thread after the request returns, that no ad came; the source's listener is read then. */
    static void postNoFill(final Source source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (source.getAdListener() != null) {
                    source.getAdListener().onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface Source {
        AdListener getAdListener();
    }
}
