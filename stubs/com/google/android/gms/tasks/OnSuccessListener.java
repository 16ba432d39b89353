// Stand-in for Google Play services' OnSuccessListener, so the project's code runs here.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
