/*
 * Background contact sync: it asks the server for changes since the stored contacts version and
 * applies them to the local contact records. It then saves the new version and returns an empty
 * string on success, or an error text otherwise.
 */
package com.norterex.date.async;

import com.norterex.date.api.ApiClient;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.model.ContactsRoot;
import com.norterex.date.util.PreferenceUtil;

import java.io.IOException;

// Background task to sync contacts
public class ContactSyncTask extends ExecutableTask<Void, Integer, String> {

    @Override
    protected String doInBackground(Void... params) {
        return syncContacts(params);
    }

    protected String syncContacts(Void... params) {
        long version = PreferenceUtil.getContactsVersion();
        // This default network-error text is returned when the call throws IOException or the
        // response or its result is null.
        String errorMsg = "网络错误，请检查网络或稍后再试";
        try {
            ContactsRoot root = ApiClient.getInstance().getService().getContactList(version);
            if (root != null && root.result != null) {
                if (root.result.isOk()) {
                    ContactRecord.updateIfChanged(root);
                    // The version is saved only after updateIfChanged returns, so the next sync
                    // asks from root.version.
                    PreferenceUtil.setContactsVersion(root.version);
                    errorMsg = "";
                } else {
                    errorMsg = root.result.msg;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return errorMsg;
    }

}
