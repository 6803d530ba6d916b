// Stand-in for Umeng update's UpdateResponse: the answer of an update check.
package com.umeng.update;

public class UpdateResponse {

    public boolean hasUpdate;

    UpdateResponse(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }
}
