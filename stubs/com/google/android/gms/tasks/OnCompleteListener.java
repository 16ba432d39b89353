// Stand-in for Google Play services' OnCompleteListener, so the project's code runs here.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
