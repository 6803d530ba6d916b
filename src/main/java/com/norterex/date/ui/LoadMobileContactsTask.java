/*
 * Sends the device's contact phone numbers to the server in the background and passes the returned
 * mobile contacts to the pick-phone activity for display. Failures only raise a toast and offer no
 * retry state.
 */
package com.norterex.date.ui;

import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ExecutableTask;
import com.norterex.date.model.MobileContactsRoot;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class LoadMobileContactsTask extends ExecutableTask<Void, Void, MobileContactsRoot> {
    final PickContactPhoneActivity activity;

    LoadMobileContactsTask(PickContactPhoneActivity a){
        activity = a;
    }

    @Override
    protected MobileContactsRoot doInBackground(Void... params) {
        return loadMobileContacts(params);
    }

    @Override
    protected void onPostExecute(MobileContactsRoot o) {
        showMobileContacts(o);
    }

    protected MobileContactsRoot loadMobileContacts(Void... params) {
        // The phone map only builds the request string and is not kept, unlike in
        // LoadContactsTask.
        String contactsString = CommonUtils.joinPhoneNumbers(CommonUtils.getContactPhoneMap(activity));
        MobileContactsRoot result = null;
        try {
            result = ApiClient.getInstance().getService().getMobileContactList(contactsString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void showMobileContacts(MobileContactsRoot result) {
        super.onPostExecute(result);
        if (result == null || result.result == null) {
            ToastUtil.showToast(activity, "网络异常");
        } else if(!result.result.isOk() || result.mobileContacts == null){
            ToastUtil.showToast(activity, "载入失败:" + result.result.msg);
        } else{
            // An empty list leaves the screen unchanged, with no message.
            if(!result.mobileContacts.isEmpty()){
                activity.showPhoneContacts(result.mobileContacts);
            }
        }
    }


}
