package com.ixraro.cyisdk.core.callback;

/**
 * 只返回一个结果的回调
 */
public interface ISDKStringCallback<T> {
    void finish(T t);
}
