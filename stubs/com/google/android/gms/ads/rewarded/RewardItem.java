// Stand-in for the Google Mobile Ads reward, so the project's code runs here.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
