// A small working replacement for Google Play services tasks (play-services-tasks), which isn't
// served here: the result of an asynchronous call, handed to its listeners on the main thread.
package com.google.android.gms.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
