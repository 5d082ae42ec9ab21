package com.ixraro.cyisdk.core.callback;

import com.ixraro.cyisdk.core.exception.ISDKException;

/**
 * SDK 结果回调
 */
public interface ISDKCallback<T> {
    void onSuccess(T t);

    void onError(ISDKException e);
}
