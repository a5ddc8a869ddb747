package app.core;

public final class AppStrings {

    /** The app's code sent to the config server. */
    public final static int code = R.string.app_code;
}
