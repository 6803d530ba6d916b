// Stand-in for the Easemob chat SDK 2.x value callback (com.easemob.EMValueCallBack).
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String message);
}
