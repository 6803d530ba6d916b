/*
 * Passes each SDK callback event through to an optional wrapped callback, so that a null callback
 * can be handed to the base logout.
 */
package com.norterex.date.huanxin;

import com.easemob.EMCallBack;

class HelperCallBackWrapper implements EMCallBack {

    final HuanxinHelper owner;
    /**
     * May be null; each method checks it, so with no callback every event is dropped.
     */
    final EMCallBack callBack;

    HelperCallBackWrapper(HuanxinHelper owner, EMCallBack callBack) {
        this.owner = owner;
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
