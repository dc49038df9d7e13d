/*
 * Stand-in for the Google Mobile Ads SDK (not served here, and an ad service is not rebuilt):
 * only the members that the app calls. Loading succeeds at once; show puts up a plain
 * placeholder dialog that the user closes.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public final class InterstitialAd {

    private final Context cntContext;
    private AdListener adlListener;

    public InterstitialAd(Context pCntContext) {
        this.cntContext = pCntContext;
    }

    public void setAdUnitId(String pstrAdUnitId) {
    }

    public void setAdListener(AdListener padlListener) {
        this.adlListener = padlListener;
    }

    public void loadAd(AdRequest padrRequest) {
        if (adlListener != null) {
            adlListener.onAdLoaded();
        }
    }

    public void show() {
        new AlertDialog.Builder(cntContext)
                .setMessage("Advertisement")
                .setPositiveButton("Close", null)
                .show();
    }
}
