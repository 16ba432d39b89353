// Stand-in for Google Play services' OnFailureListener, so the project's code runs here.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
