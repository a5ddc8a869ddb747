package com.ralrefen.openlauncher.activity;

/**
 * The permission step that SplashActivityV2 opens. It is the same screen as PermissionActivityV3,
 * bound through PermissionActivityV3_ViewBinding.
 */
public class PermissionActivityV2 extends PermissionActivityV3 {
}
