// Stand-in for the Google Mobile Ads initialisation status, so the project's code runs here. Nothing to read.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
