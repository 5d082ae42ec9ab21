package com.ixraro.cyisdk.core.callback;

/**
 * 权限申请回调
 */
public interface PermissionCallback {
    void success();

    void error();
}
