package com.norterex.date.ui.calendargroup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.norterex.date.R;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.GroupsUpdatedEvent;

import java.util.List;

/**
 * Groups tab: the calendar groups the user belongs to, newest joined first, under a "create group"
 * header row. It registers on the bus for its whole lifetime and reloads on GroupsUpdatedEvent.
 */
public class GroupListFragment extends Fragment {

	ListView listView;
	GroupListAdapter adapter;
	private View emptyView;

	public static GroupListFragment newInstance() {
		return new GroupListFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHolder.getBus().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_group_list, container, false);
		listView = (ListView) root.findViewById(R.id.lv_groups);
		emptyView = root.findViewById(R.id.tv_groups_empty);

		// The create row is a header, so GroupItemClickListener subtracts it from positions.
		View header = inflater.inflate(R.layout.header_group_create, listView, false);
		header.setOnClickListener(new CreateGroupClickListener(this));
		listView.addHeaderView(header, null, false);

		adapter = new GroupListAdapter(this, inflater);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Groups created, joined or left on other screens show up on return.
		loadGroups();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHolder.getBus().unregister(this);
	}

	@Subscribe
	public void onGroupsUpdated(GroupsUpdatedEvent event) {
		// Posted from background threads too, so the reload runs on the main thread.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new GroupsReloadRunnable(this));
		}
	}

	void loadGroups() {
		// Skipped while no view exists; onResume loads again when it is back.
		if (adapter == null || getView() == null) {
			return;
		}
		List<GroupRecord> groups = GroupRecord.getAll();
		adapter.setItems(groups);
		emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
