/*
 * Runs a chat server login from an activity. login2 shows a progress dialog and hands the stored
 * credentials to the SDK with a LoginCallback. Cancelling the dialog clears loggingIn, so the
 * callback ignores any late result. On success the callback calls onLoginSuccess.
 */
package com.norterex.date.huanxin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.norterex.date.ui.MainActivity;
import com.norterex.date.ui.account.LoginActivity;
import com.norterex.date.util.ActivityStack;

public class HuanxinLoginHelper {
    
    boolean loggingIn;
    Activity activity;

    private String username;

    private String password;

    public HuanxinLoginHelper(Activity activity, String username, String password){
        this.activity = activity;
        this.username = username;
        this.password = password;
    }
    
    public void login2() {
        loggingIn = true;
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new LoginCancelListener(this));
        dialog.setMessage("登录中...");
        dialog.show();
        EMChatManager.getInstance().login(username, password, new LoginCallback(this, dialog));
    }
    
    /**
     * Finishes both this activity and any LoginActivity on the stack, so going back does not
     * return to login.
     */
    final void onLoginSuccess(){
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
        ActivityStack.getInstance().finishActivity(LoginActivity.class);
    }
    
}
