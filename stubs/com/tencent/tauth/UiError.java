// Stand-in for the QQ open SDK's error (see com.tencent.tauth.Tencent).
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;

    /**
     * The detail argument is dropped, unlike the QQ SDK's UiError, which keeps it in errorDetail.
     */
    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
