// A small working replacement for Google Play services tasks (play-services-tasks), which isn't
// served here: the result of an asynchronous call, handed to its listeners on the main thread.
package com.google.android.gms.tasks;

public final class Tasks {

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }
}
