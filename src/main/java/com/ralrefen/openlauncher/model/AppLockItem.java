package com.ralrefen.openlauncher.model;

/**
 * An app in the app-lock list: whether it is locked, and an optional note on why it is suggested.
 */
public class AppLockItem {

    private boolean status;
    private App app;
    private String msg;

    public AppLockItem(boolean status, App app, String msg) {
        this.status = status;
        this.app = app;
        this.msg = msg;
    }

    public App getApp() {
        return app;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }
}
