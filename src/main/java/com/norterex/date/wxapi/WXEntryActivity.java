package com.norterex.date.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norterex.date.AppConfig;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.TextEvent;

/**
 * 微信回调页面：WeChat starts it with its answer. A sign-in answer carries a code, which is posted
 * as a TextEvent for the login or privacy screen; the page shows nothing and closes itself.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.getWeChatAppId(), false);
        // An intent WeChat does not understand gets no callback, so the page closes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    public void onReq(BaseReq req) {
        finish();
    }

    @Override public void onResp(BaseResp resp) {
        // Only a successful sign-in carries a code; a cancelled or denied one is dropped.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            EventBusHolder.getBus().post(new TextEvent(code));
        }
        finish();
    }
}
