package com.ralrefen.openlauncher.activity;

/**
 * The permission step that SplashActivity opens. It is the same screen as PermissionActivityV3;
 * PermissionActivity_ViewBinding binds the views of activity_permission_v3.
 */
public class PermissionActivity extends PermissionActivityV3 {
}
