// Stand-in for the WeChat app behind the WeChat SDK's IWXAPI: records what the app sends and answers sign-in requests.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Whether WeChat is installed is the system property {@code wechat.installed} (default true).
 * Every request sent while it is installed is kept in {@link #sentRequests()}. A sign-in request
 * is approved at once, as a user would in WeChat: the answer, with a new code, starts the app's
 * {@code <package>.wxapi.WXEntryActivity}, which hands its intent to {@link #handleIntent}.
 * Shares get no answer.
 */
public final class WXAPIStandIn implements IWXAPI {

    private static final String EXTRA_TYPE = "wxapi_stand_in_type";
    private static final String EXTRA_ERR_CODE = "wxapi_stand_in_err_code";
    private static final String EXTRA_TRANSACTION = "wxapi_stand_in_transaction";
    private static final String EXTRA_CODE = "wxapi_stand_in_code";
    private static final String EXTRA_STATE = "wxapi_stand_in_state";
    private static final String TYPE_AUTH = "auth";

    private static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());

    private final Context context;
    private String appId;

    WXAPIStandIn(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** The requests sent so far, oldest first. */
    public static List<BaseReq> sentRequests() {
        synchronized (SENT) {
            return new ArrayList<BaseReq>(SENT);
        }
    }

    public static void clearSentRequests() {
        SENT.clear();
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return isWXAppInstalled();
    }

    @Override
    public boolean isWXAppInstalled() {
        return Boolean.parseBoolean(System.getProperty("wechat.installed", "true"));
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || appId == null || !isWXAppInstalled()) {
            return false;
        }
        SENT.add(req);
        if (req instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            String packageName = context.getPackageName();
            final Intent intent = new Intent();
            intent.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_TYPE, TYPE_AUTH);
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            intent.putExtra(EXTRA_TRANSACTION, auth.transaction);
            intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
            intent.putExtra(EXTRA_STATE, auth.state);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !TYPE_AUTH.equals(intent.getStringExtra(EXTRA_TYPE))) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        handler.onResp(resp);
        return true;
    }
}
