// Stand-in for the Google Mobile Ads initialisation listener, so the project's code runs here.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
