/*
 * Receives a loaded event detail together with an identity string; EventDetailRefreshTask passes
 * the button state as that string.
 */
package com.norterex.date.widget;

import com.norterex.date.model.EventDetail;

public interface EventDetailCallback {

	public void onEventDetail(EventDetail detail, String identity);

}
