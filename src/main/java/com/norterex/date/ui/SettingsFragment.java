/*
 * Shows the signed-in account's avatar, nickname and location, and sends each settings row to its
 * own screen. Views are found in onCreateView but filled in onActivityCreated, which reads the
 * account from AccountRecord.getMe() and sets the title on the host activity. Logging out calls
 * ActivityHelper.logout, opens SplashLoginActivity and finishes the host.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.util.ActivityHelper;
import com.norterex.date.view.CircularAvatarView;

public class SettingsFragment extends Fragment implements View.OnClickListener {

	private CircularAvatarView avatarView;
	private TextView nicknameView;
	private TextView locationView;

	public static SettingsFragment newInstance() {
		SettingsFragment instance = new SettingsFragment();
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater.inflate(2130968665, container, false);
		avatarView = (CircularAvatarView) root.findViewById(R.id.cav_setting_avatar);
		nicknameView = (TextView) root.findViewById(R.id.txt_setting_nickname);
		locationView = (TextView) root.findViewById(R.id.txt_setting_location);
		root.findViewById(R.id.item_setting_profile).setOnClickListener(this);
		root.findViewById(R.id.item_setting_general).setOnClickListener(this);
		root.findViewById(R.id.item_setting_account).setOnClickListener(this);
		TextView txtAboutVersion = (TextView) root.findViewById(R.id.txt_setting_about);
		txtAboutVersion.setText("关于" + getString(2131165241));
		txtAboutVersion.setOnClickListener(this);
		root.findViewById(R.id.btn_setting_logout).setOnClickListener(this);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The cast on the next line throws ClassCastException if this fragment is attached to any
		// activity other than MainActivity.
		super.onActivityCreated(savedInstanceState);
		((MainActivity) getActivity()).setTitleRes(2131165298);

		AccountRecord me = AccountRecord.getMe();
		avatarView.setAvatar(me.avatar, me.userNick);
		nicknameView.setText(me.userNick);
		// The location row appears only when prov is non-empty; an empty or null province sets it
		// to GONE so it takes no space.
		if (!TextUtils.isEmpty(me.prov)) {
			locationView.setVisibility(View.VISIBLE);
			locationView.setText(me.getProvCity());
		} else {
			locationView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_setting_profile:
			startActivity(new Intent(getActivity(), UserDetailActivity.class));
			break;
		case R.id.item_setting_general:
			startActivity(new Intent(getActivity(), SettingsGeneralActivity.class));
			break;
		case R.id.item_setting_account:
			startActivity(new Intent(getActivity(), AccountActivity.class));
			break;
		case R.id.txt_setting_about:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		case R.id.btn_setting_logout:
			ActivityHelper.logout(getActivity());
			// Finishing the host after starting the login screen stops the back button from
			// returning to this logged-in settings screen.
			Intent intent = new Intent(getActivity(), SplashLoginActivity.class);
			startActivity(intent);
			getActivity().finish();
			break;
		default:
		}
	}
}
