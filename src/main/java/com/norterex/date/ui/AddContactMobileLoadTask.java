/*
 * Looks up which of the device's contacts are known to the server and shows them in the
 * add-contact list. loadContacts runs in the background: it reads the contact map, joins its
 * numbers into one string and requests the server's mobile contact list. showContacts runs on the
 * UI thread afterwards and uses the same map to build the list wrappers. The map is therefore only
 * filled once the background step has run.
 */
package com.norterex.date.ui;

import com.norterex.date.async.ExecutableTask;
import com.norterex.date.model.Contact;
import com.norterex.date.model.MobileContactsRoot;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

class AddContactMobileLoadTask extends ExecutableTask<Void, Void, MobileContactsRoot> {
    /**
     * Built from the device contacts in loadContacts and read again in showContacts to build the
     * list wrappers.
     */
    private Map<String, String> contactNameMap;
    final AddContactActivity activity;

    AddContactMobileLoadTask(AddContactActivity addContactActivity) {
        this.activity = addContactActivity;
    }

    protected MobileContactsRoot doInBackground(Void... objects) {
        return loadContacts(objects);
    }


    protected void onPostExecute(MobileContactsRoot obj) {
        showContacts(obj);
    }

    protected MobileContactsRoot loadContacts(Void v[]) {
        contactNameMap = CommonUtils.getContactPhoneMap(activity);

        String mobiles = CommonUtils.joinPhoneNumbers(contactNameMap);
        MobileContactsRoot mobileContactsRoot = null;
        try {
            // An IOException leaves the result null, which showContacts reports as a network
            // failure.
            mobileContactsRoot = activity.apiClient.getService().getMobileContactList(mobiles);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mobileContactsRoot;
    }

    protected void showContacts(MobileContactsRoot root) {
        // The overridden onPostExecute routes here, so ExecutableTask's own post-execute handling
        // is called explicitly first.
        super.onPostExecute(root);
        // There are three outcomes. A null response or result gives the network toast. A non-OK
        // result or a missing list gives a toast with the server message. An OK list either shows
        // the empty view or fills the adapter.
        if (root != null && root.result != null) {
            if (root.result.isOk() && root.mobileContacts != null) {
                List<Contact> mobileContacts = root.mobileContacts;
                if (mobileContacts.isEmpty()) {
                    activity.setEmptyViewVisible(true);
                } else {
                    activity.setEmptyViewVisible(false);

                    List wrappers = activity.buildWrappers(mobileContacts, contactNameMap);

                    activity.adapter.setItems(wrappers);

                }
            } else {
                activity.setEmptyViewVisible(false);

                ToastUtil.showToast("载入失败:" + root.result.msg);
            }
        } else {
            activity.setEmptyViewVisible(false);

            ToastUtil.showToast("网络异常");
        }
    }
}
