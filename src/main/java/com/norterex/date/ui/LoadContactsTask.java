/*
 * Loads new-friend suggestions in the background by sending the device's contact phone numbers to
 * the server, then fills the notification list or shows an empty or retry state. The phone-to-name
 * map built in the background step is kept in a field, so the result step can match server
 * contacts back to phone-book names.
 */
package com.norterex.date.ui;

import com.norterex.date.R;
import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ExecutableTask;
import com.norterex.date.model.NewContactsRoot;
import com.norterex.date.model.wrapper.MobileContactWrapper;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

class LoadContactsTask extends ExecutableTask<Void, Void, NewContactsRoot> {
    final NewContactNotifyActivity activity;

    /**
     * Set by loadNewContacts and read later by showNewContacts. It stays null until loading has
     * run.
     */
    private Map<String, String> contactNameMap;

    LoadContactsTask(NewContactNotifyActivity a){
        activity = a;
    }

    @Override
    protected NewContactsRoot doInBackground(Void... params) {
        return loadNewContacts(params);
    }

    @Override
    protected void onPostExecute(NewContactsRoot o) {
        showNewContacts(o);
    }

    protected NewContactsRoot loadNewContacts(Void... params) {
        contactNameMap = CommonUtils.getContactPhoneMap(activity);
        String contactsString = CommonUtils.joinPhoneNumbers(contactNameMap);
        NewContactsRoot result = null;
        try {
            result = ApiClient.getInstance().getService().getNewFriendList(
                    contactsString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void showNewContacts(NewContactsRoot result) {
        // showContainer runs first, so the retry, empty or list state below is visible whatever
        // the outcome.
        super.onPostExecute(result);
        activity.showContainer();
        if (result == null || result.result == null) {
            activity.showRetry();
            ToastUtil.showToast("网络异常");
        } else if(!result.result.isOk() || result.newFriends == null){
            activity.showRetry();
            ToastUtil.showToast("载入失败:" + result.result.msg);
        } else{
            if(result.newFriends.isEmpty()){
                activity.showMessageWithIcon(R.drawable.icon_friend_empty,
                        R.string.contact_new_empty,
                        0);
            }else{
                // matchPhoneNames pairs the server contacts with names from the map built during
                // loading.
                List<MobileContactWrapper> items = activity.matchPhoneNames(result.newFriends, contactNameMap);
                activity.contactAdapter.setItems(items);
            }
        }
    }
}
