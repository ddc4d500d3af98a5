package org.soldalor.newbiaoqing;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ's answers: the subclass takes onComplete; errors and cancels are logged.
 */
public abstract class TencentBackListener implements IUiListener {
    /**
     * Subclasses supply only onComplete; errors and cancels end here, where they are just logged.
     */
    @Override
    public void onError(UiError error) {
        Logger.e("QQ error " + error.errorCode + ": " + error.errorMessage);
    }

    @Override
    public void onCancel() {
        Logger.i("QQ cancelled");
    }
}
