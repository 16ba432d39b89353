// Stand-in for Google Play services' Continuation, so the project's code runs here. An exception thrown
// by then() fails the task that continueWith returns.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
