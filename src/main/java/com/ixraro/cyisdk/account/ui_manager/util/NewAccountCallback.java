package com.ixraro.cyisdk.account.ui_manager.util;

import com.ixraro.cyisdk.core.exception.ISDKException;

/**
 * 带结果码的回调
 */
public interface NewAccountCallback {
    void onSuccess(int code, String msg);

    void onError(ISDKException e);
}
