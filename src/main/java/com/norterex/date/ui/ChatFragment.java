/*
 * Shows one chat, either one-to-one or group, picked by the target and type stored by newInstance.
 * onActivityCreated opens the SDK conversation, preloads recent messages from the local database
 * and binds a ChatListHost adapter. Text, voice, camera and gallery input each build an EMMessage
 * through createMessage. sendMessage then adds the push title, receipt, chat type and friend
 * check, appends the message to the conversation and refreshes the list. Incoming messages reach
 * onEvent only between onResume and onStop. onPause stops any playback and discards any recording
 * in progress.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMNotifierEvent.Event;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.adapter.ChatListHost;
import com.norterex.date.adapter.EmojiAdapter;
import com.norterex.date.adapter.EmojiPagerAdapter;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.huanxin.ChatManager;
import com.norterex.date.huanxin.EasemobManager;
import com.norterex.date.huanxin.HuanxinHelper;
import com.norterex.date.huanxin.HuanxinPlayer;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.EmojiUtils;
import com.norterex.date.util.FileUtil;
import com.norterex.date.util.ImageFileUtil;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.widget.ChatBottomView;
import com.norterex.date.widget.EmojiIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 具体聊天类
 */
public class ChatFragment extends Fragment implements OnClickListener, EMEventListener {

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result; any
	 * other code goes to the refresh branch.
	 */
	private static final int REQUEST_CODE_TAKE_PHOTO = 1;
	private static final int REQUEST_CODE_GET_IMAGE = 2;

	/**
	 * Used twice in loadMessages: as the in-memory count below which a preload happens, and as the
	 * number of older messages pulled from the database.
	 */
	private static final int PRELOT_SIZE = 20;

	/**
	 * Emoji per page of the emoji panel; each page adds a delete key, filling a 7 by 3 grid.
	 */
	private static final int EMOJI_PAGE_SIZE = 20;

	/**
	 * Peer user name for a one-to-one chat, or group id for a group chat; onEvent compares
	 * incoming messages against it.
	 */
	String chatTarget;
	/**
	 * 1 means one-to-one and 2 means group; it is read with a default of 1 when the argument is
	 * absent.
	 */
	int chatType;
	EMConversation conversation;
	ListView messageList;
	SwipeRefreshLayout refreshLayout;
	ChatListHost messageAdapter;
	private View rootView;
	View textInputView;
	private View voiceInputView;
	private View plusView;
	private View sendButton;
	private View recordButton;
	View extraPanel;
	View voiceView;
	ImageView imageView;
	TextView titleView;
	VoiceRecorder voiceRecorder;
	ChatBottomView bottomView;
	PowerManager.WakeLock wakeLock;
	boolean loading;
	boolean autoScroll = true;

	/**
	 * Given to the VoiceRecorder in initViews, so recorder callbacks run through this handler.
	 */
	private Handler handler = new ChatFragmentEmojiHandler(this);

	/**
	 * Stores the target and type in the arguments bundle so they survive fragment re-creation; the
	 * keys must match the ones read in onActivityCreated.
	 */
	public static ChatFragment newInstance(String chatTarget, int chatType) {
		Bundle args = new Bundle();
		args.putString("em_extra_easemobName_or_groupId", chatTarget);
		args.putInt("em_extra_chat_type", chatType);
		ChatFragment fragment = new ChatFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHolder.getBus().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_chat, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The lock is created here; releaseWakeLock checks isHeld first, so calling it while the
		// lock is not held does nothing.
		wakeLock = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "wanyidate");

		chatType = getArguments().getInt("em_extra_chat_type", 1);
		chatTarget = getArguments().getString("em_extra_easemobName_or_groupId");

		// Every type other than 1 gets a group change listener, which onDestroy removes.
		if (chatType != 1) {
			registerGroupListener();
		}

		// loadMessages sets conversation, which onActivityResult, sendMessage and resendMessage
		// dereference, so it has to run before any of them.
		loadMessages();
		messageAdapter = new ChatListHost(this, chatTarget);
		messageList.setAdapter(messageAdapter);
		messageAdapter.refreshNow();

		messageList.setOnTouchListener(new ChatFragmentTouchListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Events are only delivered while registered (onResume to onStop), so this refresh picks
		// up messages stored while the screen was stopped.
		messageAdapter.scheduleRefresh();
		HuanxinHelper helper = (HuanxinHelper) HuanxinHelper.getInstance();
		helper.addActivity(getActivity());
		helper.getNotifier().clearNotifications();
		// Subscribes to new-message and offline-message events only; everything else falls to the
		// default branch in onEvent.
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] { Event.EventNewMessage,
				Event.EventOfflineMessage });
	}

	@Override
	public void onPause() {
		super.onPause();
		releaseWakeLock();
		// HuanxinPlayer keeps static playback state shared across screens, so a clip started here
		// is stopped when the screen pauses.
		if (HuanxinPlayer.isPlaying) {
			if (HuanxinPlayer.currentPlayer != null)
				HuanxinPlayer.currentPlayer.stopPlaying();
		}
		// An exception from the recorder is printed and swallowed so the rest of onPause is not
		// interrupted.
		try {
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				voiceView.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		// Unregistered before super.onStop; this pairs with the registration in onResume.
		EMChatManager.getInstance().unregisterEventListener(this);
		((HuanxinHelper) HuanxinHelper.getInstance()).removeActivity(getActivity());
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHolder.getBus().unregister(this);
		// Null for one-to-one chats, because registerGroupListener only runs when chatType is not
		// 1.
		if (groupListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled camera or gallery result returns here, leaving the extra panel as it was.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
			// photoFile was set by takePhoto and handed to the camera as EXTRA_OUTPUT; it is sent
			// only if a file now exists at that path.
			if (photoFile != null && photoFile.exists()) {
				sendImage(photoFile.getAbsolutePath());
			}
			extraPanel.setVisibility(View.GONE);

		} else if (requestCode == REQUEST_CODE_GET_IMAGE) {
			if (data != null) {
				Uri selectedImage = data.getData();
				// The gallery returns a content Uri, which is turned into a file path before the
				// image message is built.
				String filePath = ImageFileUtil.getFilePathFromUri(getActivity(), selectedImage);
				sendImage(filePath);
			}
			extraPanel.setVisibility(View.GONE);

		} else {
			// For any other request code, a non-empty conversation refreshes the list and reports
			// RESULT_OK to the host activity.
			if (conversation.getMsgCount() > 0) {
				messageAdapter.scheduleRefresh();
				getActivity().setResult(Activity.RESULT_OK);
			}

		}

	}

	/**
	 * Runs from onCreateView, so every view field is set before onActivityCreated uses
	 * messageList.
	 */
	private void initViews() {
		voiceView = rootView.findViewById(R.id.voiceView);
		imageView = (ImageView) rootView.findViewById(R.id.imageView);
		titleView = (TextView) rootView.findViewById(R.id.title);
		messageList = (ListView) rootView.findViewById(R.id.messageList);
		bottomView = (ChatBottomView) rootView.findViewById(R.id.bottomView);
		textInputView = rootView.findViewById(R.id.textInputView);
		voiceInputView = rootView.findViewById(R.id.voiceInputView);
		sendButton = rootView.findViewById(R.id.sendButton);
		recordButton = rootView.findViewById(R.id.recordButton);
		plusView = rootView.findViewById(R.id.plusButton);
		extraPanel = rootView.findViewById(R.id.extra_panel);

		voiceInputView.setOnClickListener(this);
		textInputView.setOnClickListener(this);
		plusView.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		rootView.findViewById(R.id.photoButton).setOnClickListener(this);
		rootView.findViewById(R.id.picButton).setOnClickListener(this);

		voiceRecorder = new VoiceRecorder(handler);
		// Press-and-hold on the record button is handled by ChatFragmentRecordTouchListener, which has
		// access to this fragment.
		recordButton.setOnTouchListener(new ChatFragmentRecordTouchListener(this));
		bottomView.setOnEditTouchListener(new ChatFragmentScrollListener(this));
		initEmojiPanel();

		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
		refreshLayout.setColorSchemeResources(R.color.brown);
		refreshLayout.setOnRefreshListener(new ChatFragmentRefreshListener(this));
	}

	/**
	 * Fills the emoji panel of the bottom view: pages of EMOJI_PAGE_SIZE emoji plus a delete key.
	 */
	private void initEmojiPanel() {
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.chat_emoji_pager);
		EmojiIndicator indicator = (EmojiIndicator) rootView.findViewById(R.id.chat_emoji_indicator);
		LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
		List<String> names = EmojiUtils.getEmojiNames();
		List<View> pages = new ArrayList<View>();
		for (int start = 0; start < names.size(); start += EMOJI_PAGE_SIZE) {
			List<String> items = new ArrayList<String>(
					names.subList(start, Math.min(start + EMOJI_PAGE_SIZE, names.size())));
			items.add("ic_chat_emoji_delete");
			GridView grid = (GridView) inflater.inflate(R.layout.chat_emoji_grid, pager, false);
			EmojiAdapter adapter = new EmojiAdapter(rootView.getContext(), items);
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new EmojiItemClickListener(this, adapter));
			pages.add(grid);
		}
		pager.setAdapter(new EmojiPagerAdapter(pages));
		indicator.setPager(pager);
	}

	@SuppressWarnings("ConstantConditions")
	private void loadMessages() {
		if (chatType == 1) {
			conversation = EMChatManager.getInstance().getConversationByType(chatTarget,
					EMConversation.EMConversationType.Chat);
		} else if (chatType == 2) {
			conversation = EMChatManager.getInstance().getConversationByType(chatTarget,
					EMConversation.EMConversationType.GroupChat);
		}

		List<EMMessage> msgList = conversation.getAllMessages();
		int msgCount = msgList != null ? msgList.size() : 0;
		if (msgCount < conversation.getAllMsgCount() && msgCount < PRELOT_SIZE) {
			// Stays null when nothing is in memory, so the load starts from the newest stored
			// messages.
			String msgId = null;
			if (msgList != null && msgList.size() > 0) {
				msgId = msgList.get(0).getMsgId();
			}
			if (chatType == 1) {
				conversation.loadMoreMsgFromDB(msgId, PRELOT_SIZE);
			} else {
				conversation.loadMoreGroupMsgFromDB(msgId, PRELOT_SIZE);
			}
		}
	}

	/**
	 * Assigned only by registerGroupListener.
	 */
	private ChatFragmentGroupListener groupListener;

	private void registerGroupListener() {
		groupListener = new ChatFragmentGroupListener(this);
		EMGroupManager.getInstance().addGroupChangeListener(groupListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// voiceInputView is visible while in keyboard mode; tapping it runs switchToTextInput,
		// which hides the keyboard and shows the record button.
		case R.id.voiceInputView:
			switchToTextInput();
			break;
		case R.id.textInputView:
			switchToVoiceInput();
			break;
		case R.id.plusButton:// 更多面板
			toggleMorePanel();
			break;
		case R.id.sendButton:// 发送文本
			// sendText clears the input box before building the message from this string.
			String input = bottomView.getInputContent();
			sendText(input);
			break;
		case R.id.photoButton:// 照相
			takePhoto();
			break;
		case R.id.picButton:// 图片
			CommonUtils.pickImage(getActivity(), REQUEST_CODE_GET_IMAGE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage:
			EMMessage message = (EMMessage) event.getData();
			String username = (ChatType.GroupChat == message.getChatType()) ? message.getTo() : message.getFrom();
			if (username.equals(chatTarget)) {
				refreshMessages();
			} else {
				EasemobManager.getInstance().getNotifier().notifyNewMessage(message);
			}
			break;
		case EventOfflineMessage:
			// Offline messages arrive as a batch, so the whole list is refreshed rather than
			// checking each message against chatTarget.
			refreshAfterOffline();
			break;
		default:
			break;
		}
	}

	private void refreshMessages() {
		if (messageAdapter != null) {
			// Adapter work is posted with runOnUiThread; the null check skips events that arrive
			// before the adapter exists.
			getActivity().runOnUiThread(new ChatFragmentStopRunnable(this));
		}
	}

	private void refreshAfterOffline() {
		if (messageAdapter != null) {
			getActivity().runOnUiThread(new ChatFragmentStartRunnable(this));
		}
	}

	private File photoFile;

	private void takePhoto() {
		// Without mounted storage the user gets a toast and photoFile keeps its previous value.
		if (!FileUtil.isExternalStorageMounted()) {
			ToastUtil.showToast("SD卡未挂载，不能拍照");
			return;
		}
		// A millisecond timestamp names the file; mkdirs creates the image directory if it is
		// missing.
		photoFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
		photoFile.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
	}

	/**
	 * False when there is no local contact record for chatTarget, or when friendship is not
	 * mutual.
	 */
	private boolean isFriend() {
		ContactRecord contact = ContactRecord.getByEMName(chatTarget);
		return contact != null && contact.isFriendEach();
	}

	/**
	 * attachPushTitle runs after the caller has added the body, so the summary reflects the
	 * content. A one-to-one message to a non-friend is still appended, but marked FAIL and tagged
	 * so it can be shown as a tip.
	 */
	private void sendMessage(EMMessage message) {
		attachPushTitle(message);
		message.setReceipt(chatTarget);
		if (chatType == 2) {
			message.setChatType(ChatType.GroupChat);
		} else if (chatType == 1 && !isFriend()) {
			message.status = EMMessage.Status.FAIL;
			message.setAttribute("emAttrTipsMsgWhenNotHisFriend", true);
		}
		conversation.addMessage(message);
		messageAdapter.refreshNow();
		getActivity().setResult(Activity.RESULT_OK);
	}

	private void sendText(String content) {
		bottomView.clearInput();
		EMMessage message = createMessage(Type.TXT);
		message.addBody(new TextMessageBody(content));
		sendMessage(message);
	}

	/**
	 * If the recorded file is missing, no message is created.
	 */
	final void sendVoice(String filePath, int length) {
		File file = new File(filePath);
		if (file.exists()) {
			EMMessage message = createMessage(Type.VOICE);
			message.addBody(new VoiceMessageBody(file, length));
			sendMessage(message);
		}
	}

	private void sendImage(String path) {
		EMMessage message = createMessage(Type.IMAGE);
		File file = new File(path);
		message.addBody(new ImageMessageBody(file));
		sendMessage(message);
	}

	/**
	 * Every outgoing message carries the current account's nick and uid as attributes.
	 */
	private EMMessage createMessage(Type type) {
		AccountRecord account = MyApplication.getInstance().getAccount();
		EMMessage message = EMMessage.createSendMessage(type);
		message.setAttribute("userNick", account.userNick);
		message.setAttribute("uid", account.uid);
		return message;
	}

	/**
	 * Builds "name:summary", where the name is the own nick for one-to-one or the group name for
	 * group chat. Example: nick Amy gives "Amy:" followed by the message summary. The result is
	 * stored as JSON under em_apns_ext.
	 */
	private EMMessage attachPushTitle(EMMessage message) {
		String pushTitle = null;
		if (chatType == 1) {
			AccountRecord account = MyApplication.getInstance().getAccount();
			pushTitle = account.userNick;
		} else if (chatType == 2) {
			// For group chats this cast requires the host activity to be a ChatActivity.
			pushTitle = ((ChatActivity) getActivity()).getGroupName();
		}
		pushTitle = pushTitle + ":" + ChatManager.getMessageSummary(message);
		try {
			JSONObject extJson = new JSONObject();
			extJson.put("em_push_title", pushTitle);
			message.setAttribute("em_apns_ext", extJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * position indexes the conversation's messages. A friend's message goes back to CREATE and
	 * only that row is refreshed; otherwise it stays FAIL and a toast explains why.
	 */
	public void resendMessage(int position) {
		EMMessage message = conversation.getMessage(position);
		if (!isFriend()) {
			message.status = EMMessage.Status.FAIL;
			ToastUtil.showToast("发送失败，对方不是你的好友");
		} else {
			message.status = Status.CREATE;
			messageAdapter.refreshAt(position);
		}
	}

	/**
	 * Keyboard hidden and record button shown; the plus button is visible and send is hidden,
	 * whatever the typed text.
	 */
	private void switchToTextInput() {
		CommonUtils.hideSoftInput(getActivity());
		bottomView.hideInput();
		extraPanel.setVisibility(View.GONE);
		voiceInputView.setVisibility(View.GONE);
		textInputView.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		plusView.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.VISIBLE);
	}

	private void switchToVoiceInput() {
		bottomView.showInput();
		extraPanel.setVisibility(View.GONE);
		textInputView.setVisibility(View.GONE);
		voiceInputView.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.GONE);
		// The send button replaces the plus button only when the input box already holds text.
		if (TextUtils.isEmpty(bottomView.getInputContent())) {
			plusView.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			plusView.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	private void toggleMorePanel() {
		if (extraPanel.getVisibility() == View.GONE) {
			// The soft keyboard is hidden before the panel opens so both do not take screen space
			// at once.
			CommonUtils.hideSoftInput(getActivity());
			extraPanel.setVisibility(View.VISIBLE);
		} else {
			extraPanel.setVisibility(View.GONE);
		}
	}

	final void releaseWakeLock() {
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * Expression drawables in order; index i refers to expression_(i+1), for 14 entries.
	 */
	static final int[] faceIcons = {
			R.drawable.expression_1, R.drawable.expression_2, R.drawable.expression_3,
			R.drawable.expression_4, R.drawable.expression_5, R.drawable.expression_6,
			R.drawable.expression_7, R.drawable.expression_8, R.drawable.expression_9,
			R.drawable.expression_10, R.drawable.expression_11, R.drawable.expression_12,
			R.drawable.expression_13, R.drawable.expression_14, };

	public ListView getMessageList() {
		return messageList;
	}

}
