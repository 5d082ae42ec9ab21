package com.ixraro.cyisdk.core.exception;

/**
 * SDK 错误：错误码和错误信息
 */
public class ISDKException extends Exception {
    private int errCode;

    public ISDKException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    @Override
    public String toString() {
        return "ISDKException [errCode=" + errCode + ", message=" + getMessage() + "]";
    }
}
