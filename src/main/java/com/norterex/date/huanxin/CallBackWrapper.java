/*
 * Forwards each SDK callback event to an optional wrapped callback. When that callback is null,
 * the event does nothing, so callers may pass null.
 */
package com.norterex.date.huanxin;

import com.easemob.EMCallBack;

class CallBackWrapper implements EMCallBack {

    final EasemobManager helper;
    /**
     * May be null; every method checks it first, so a null callback silently drops success, error
     * and progress reports.
     */
    final EMCallBack callBack;

    CallBackWrapper(EasemobManager helper, EMCallBack callBack) {
        this.helper = helper;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess() {
        if (this.callBack != null) {
            this.callBack.onSuccess();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (this.callBack != null) {
            this.callBack.onError(code, message);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
        if (this.callBack != null) {
            this.callBack.onProgress(progress, status);
        }
    }
}
