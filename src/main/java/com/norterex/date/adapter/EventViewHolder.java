/*
 * Holds the four text views of an event row and sends clicks on the whole row to the listener
 * given at creation, together with the holder's layout position.
 */
package com.norterex.date.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norterex.date.R;

public class EventViewHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener {
	TextView monthText;
	TextView dayText;
	TextView titleText;
	TextView timeText;
	private OnItemClickListener listener;

	public EventViewHolder(View itemView, OnItemClickListener listener) {
		super(itemView);
		monthText = (TextView) itemView.findViewById(R.id.txMonth);
		dayText = (TextView) itemView.findViewById(R.id.txDay);
		titleText = (TextView) itemView.findViewById(R.id.txTitle);
		timeText = (TextView) itemView.findViewById(R.id.txTime);
		itemView.setOnClickListener(this);
		this.listener  =  listener;
	}

	@Override
	public void onClick(View v) {
		// The listener is null when the adapter had none at creation time, and the click is then
		// dropped. The position counts the header row, so the first event reports 1.
		if(listener!= null)
			listener.onItemClick(v, getLayoutPosition());
	}

}
