/*
 * Entry screen offering phone login, registration and WeChat sign-in, and registered with
 * ActivityTracker and the Otto bus. A SmsCodeEvent posted on the bus supplies a verification code,
 * which getCode stores and passes to CodeLoginTask. startWeChatLogin sends a WeChat authorization
 * request only when the WeChat app is installed.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norterex.date.R;
import com.norterex.date.event.BusProvider;
import com.norterex.date.event.SmsCodeEvent;
import com.norterex.date.util.ActivityTracker;
import com.norterex.date.util.ToastUtils;

public class SplashLoginActivity extends Activity {

	private String verificationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968629);
		ActivityTracker.getInstance().register(this);

		final Button loginButton = (Button) findViewById(R.id.btn_login);
		final Button registerButton = (Button) findViewById(R.id.btn_register);
		final Button wechatButton = (Button) findViewById(R.id.btn_login_wechat);
		loginButton.setOnClickListener(new LoginClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
		wechatButton.setOnClickListener(new WeChatLoginClickListener(this));

		BusProvider.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the register in onCreate, so the bus drops its reference and no longer
		// delivers codes to a destroyed activity.
		BusProvider.getInstance().unregister(this);
	}

	@Subscribe
	public void getCode(SmsCodeEvent event)
	{
		verificationCode = event.getCode();
		new CodeLoginTask(this).execute(verificationCode);
	}

	final void startWeChatLogin() {
		IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		if (!wxApi.isWXAppInstalled()) {
			ToastUtils.show(getApplicationContext(), "手机中没有安装微信客户端");
		} else {
			SendAuth.Req request = new SendAuth.Req();
			// The snsapi_userinfo scope requests access to the user's profile, not just a login.
			request.scope = "snsapi_userinfo";
			request.state = "wechat_login";
			wxApi.sendReq(request);
		}
	}
}
