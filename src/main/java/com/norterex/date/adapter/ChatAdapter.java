/*
 * Shows one conversation's messages in a chat list, with a sent and a received row for each of the
 * text, image and voice types. Reloads and scrolls are posted to the handler, which runs them on
 * the looper of the thread that built the adapter. The handler swaps in the conversation's message
 * list and calls notifyDataSetChanged. getView inflates or reuses a row for the message's type,
 * then fills in the content, the resend listener, the avatar and the time label, in that order.
 * Rows whose message is still in the create state start their send while they are being bound, and
 * the send and download callbacks refresh the list through runOnUiThread.
 */
package com.norterex.date.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.ImageUtils;
import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.enums.MsgTypeEnum;
import com.norterex.date.huanxin.ChatManager;
import com.norterex.date.huanxin.HuanxinPlayer;
import com.norterex.date.ui.ChatActivity2;
import com.norterex.date.ui.ImageViewPagerActivity;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.DisplayUtil;
import com.norterex.date.util.EmojiUtils;
import com.norterex.date.view.CircularAvatarView;
import com.norterex.date.view.SmartImageView;
import com.norterex.date.widget.ContactRequestSpan;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class ChatAdapter extends BaseAdapter {

	/**
	 * Looked up by user id in the constructor; each reload takes its message list from here.
	 */
	EMConversation conversation;
	/**
	 * Stays null until the first what-0 reload, so getCount reports 0 before then; each reload
	 * replaces it with the list the conversation returns.
	 */
	List<EMMessage> messages;
	/**
	 * Package-private so that the listeners and callbacks in this package can reach the activity
	 * to start screens, run code on the UI thread and scroll its list view.
	 */
	ChatActivity2 activity;
	private LayoutInflater inflater;
	/**
	 * Holds one progress timer per sent image that is in progress, keyed by message id, so
	 * rebinding the same row while scrolling never starts a second timer; Hashtable synchronizes
	 * each call.
	 */
	private Map<String, Timer> sendTimers = new Hashtable<String, Timer>();

	// 刷新消息列表
	private Handler handler = new MessageHandler(this);

	/**
	 * Loads no messages itself; the list stays empty until one of the refresh methods is called.
	 */
	public ChatAdapter(ChatActivity2 chatActivity, String userId) {

		this.activity = chatActivity;
		inflater = LayoutInflater.from(activity);
		this.conversation = EMChatManager.getInstance().getConversation(userId);
	}

	/**
	 * Coalesces reloads: if a what-0 message is already queued, a second one would repeat the same
	 * work. For example, three calls before the looper runs give one reload.
	 */
	public void refresh() {
		if (handler.hasMessages(0)) {
			return;
		}
		handler.sendMessage(handler.obtainMessage(0));
	}

	/**
	 * The reload is queued before the scroll so that the scroll reads the new list size; this path
	 * does not coalesce, so a pending reload may run twice.
	 */
	public void refreshAndScrollToBottom() {
		handler.sendMessage(handler.obtainMessage(0));
		handler.sendMessage(handler.obtainMessage(1));
	}

	/**
	 * Same ordering as above; i reaches setSelection through arg1 once the reload has run.
	 */
	public void refreshAndScrollTo(int i) {
		handler.sendMessage(handler.obtainMessage(0));
		Message m = handler.obtainMessage(2);
		m.arg1 = i;
		handler.sendMessage(m);
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	/**
	 * Get message by position
	 * 
	 * @param position
	 * @return the message, or null if there is none at this position
	 */
	public EMMessage getMessageAt(int position) {
		// A position past the end gives null instead of throwing, and getItemViewType relies on
		// that.
		if (messages == null || position >= messages.size()) {
			return null;
		}
		return messages.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getMessageAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across reloads or insertions.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Three message types times two directions; this has to cover every non-negative value
		// that getItemViewType returns (0 to 5).
		return 6;
	}

	@Override
	public int getItemViewType(int position) {

		EMMessage message = getMessageAt(position);

		if (message == null) {
			// -1 is Adapter.IGNORE_ITEM_VIEW_TYPE, so the list never recycles such rows into other
			// types.
			return -1;
		}
		// Each type and direction gets its own number because sent and received rows inflate
		// different layouts. Text lists received first (0), while image and voice list sent first
		// (2, 4).
		if (message.getType() == EMMessage.Type.TXT) {
			return message.direct == Direct.RECEIVE ? 0 : 1;
		} else if (message.getType() == EMMessage.Type.IMAGE) {
			return message.direct == Direct.RECEIVE ? 3 : 2;
		} else if (message.getType() == EMMessage.Type.VOICE) {
			return message.direct == Direct.RECEIVE ? 5 : 4;
		}
		return -1;
	}

	private boolean isSentByMe(EMMessage message) {
		return message.direct == Direct.SEND;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EMMessage message = getMessageAt(position);

		// The list only hands back a convertView of the same view type, so each branch can cast
		// getTag to its own holder class.
		switch (message.getType()) {
		case TXT:
			CardViewHolder vh1;
			if (convertView == null) {
				if (isSentByMe(message)) {
					convertView = inflater
							.inflate(R.layout.row_sent_message, null);
				} else {
					convertView = inflater
							.inflate(R.layout.row_received_message, null);
				}
				vh1 = new CardViewHolder();
				vh1.nick = (TextView) convertView.findViewById(R.id.nick);
				vh1.avatar = (CircularAvatarView) convertView
						.findViewById(2131493225);
				vh1.timeText = (TextView) convertView.findViewById(2131493226);
				vh1.contentText = (TextView) convertView
						.findViewById(R.id.textContent);
				vh1.container = convertView
						.findViewById(R.id.calendarContainerLayout);
				vh1.divider = convertView.findViewById(R.id.divider);
				vh1.resendIcon = ((ImageView) convertView
						.findViewById(2131493239));
				vh1.progress = ((ProgressBar) convertView
						.findViewById(2131493240));

				convertView.setTag(vh1);
			} else {
				vh1 = (CardViewHolder) convertView.getTag();
			}

			// This must come first: it sets the resend icon's visibility, which bindResendListener
			// reads.
			bindTextMessage(message, vh1); // 填充消息内容

			bindResendListener(message, vh1.resendIcon, position); // 重发监听

			bindAvatar(vh1.avatar, message);

			// In text rows the nick view carries the time label.
			bindTime(vh1.nick, message, position);

			break;

		case IMAGE:
			MessageViewHolder vh2;

			if (convertView == null) {
				if (isSentByMe(message)) {
					convertView = inflater.inflate(
							R.layout.row_sent_picture2, null);
				} else {
					convertView = inflater.inflate(
							R.layout.row_received_picture2, null);

				}
				vh2 = new MessageViewHolder();
				vh2.text = (TextView) convertView
						.findViewById(R.id.percentage);
				vh2.avatar = (CircularAvatarView) convertView
						.findViewById(2131493217);

				vh2.resendIcon = ((ImageView) convertView
						.findViewById(2131493236));
				vh2.image = (SmartImageView) convertView
						.findViewById(R.id.chatting_content_iv);
				vh2.time = (TextView) convertView.findViewById(2131493222);
				vh2.progress = (ProgressBar) convertView
						.findViewById(2131493221);
				vh2.nick = (TextView) convertView.findViewById(R.id.textNotice);
				convertView.setTag(vh2);
			} else {
				vh2 = (MessageViewHolder) convertView.getTag();
			}

			bindImageMessage(message, vh2, position); // 填充消息内容

			bindResendListener(message, vh2.resendIcon, position); // 重发监听

			bindAvatar(vh2.avatar, message);

			// In image rows the text view carries the time label, while the time view shows the
			// transfer percentage.
			bindTime(vh2.text, message, position);

			break;
		case VOICE:
			ImageViewHolder vh3;
			if (convertView == null) {
				if (!isSentByMe(message)) {
					convertView = inflater.inflate(
							R.layout.row_received_voice2, null);
				} else {

					convertView = inflater
							.inflate(R.layout.row_sent_voice2, null);
				}

				vh3 = new ImageViewHolder();
				vh3.nick = (TextView) convertView.findViewById(R.id.percentage);
				vh3.avatar = (CircularAvatarView) convertView
						.findViewById(2131493217);
				vh3.resendIcon = ((ImageView) convertView
						.findViewById(2131493236));
				vh3.container = convertView.findViewById(R.id.container);
				vh3.picture = (ImageView) convertView
						.findViewById(R.id.iv_voice);
				vh3.time = (TextView) convertView.findViewById(R.id.tv_length);
				vh3.progress = (ProgressBar) convertView
						.findViewById(2131493234);
				vh3.thumb = (ImageView) convertView
						.findViewById(R.id.iv_read_status);
				vh3.caption = (TextView) convertView.findViewById(R.id.caption);

				convertView.setTag(vh3);
			} else {
				vh3 = (ImageViewHolder) convertView.getTag();
			}

			bindVoiceMessage(message, vh3);

			bindResendListener(message, vh3.resendIcon, position); // 重发监听

			bindAvatar(vh3.avatar, message);

			// In voice rows the nick view carries the time label.
			bindTime(vh3.nick, message, position);

			break;

		default:
			// Unknown types get an empty placeholder; their view type is -1, so it is never reused
			// for a real row.
			if (convertView == null) {
				convertView = new View(activity);
			}
			break;
		}
		return convertView;
	}

	/**
	 * Show friend request tip
	 * 
	 * @param contentText
	 */
	private void showFriendRequestTip(TextView contentText) {

		// The whole phrase is one ContactRequestSpan bound to the conversation's user name and
		// appended after the plain prefix, so only the phrase can be clicked.
		SpannableString spannableString = new SpannableString("发送好友请求");
		spannableString.setSpan(new ContactRequestSpan(activity, conversation
				.getUserName()), 0, "发送好友请求".length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		contentText.setText("你还不是对方的好友，请先");
		contentText.append(spannableString);
		// Without LinkMovementMethod the TextView would not pass touches to the span.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Bind text message data
	 * 
	 * @param message
	 * @param vh1
	 */
	private void bindTextMessage(EMMessage message, CardViewHolder vh1) {

		// Safe cast only because getView calls this for TXT messages alone.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();

		// The emoji-converted text is built once and shared by the sent branch and the plain
		// received branch.
		Spannable span = EmojiUtils.getSmiledText(activity,
				txtBody.getMessage());

		if (isSentByMe(message)) {

			// Holders are reused, so every view is reset here; the tip is shown again only in the
			// FAIL case.
			vh1.contentText.setVisibility(View.GONE);

			vh1.resendIcon.setVisibility(View.GONE);

			// Here timeText holds the message body, not a time.
			vh1.timeText.setText(span, BufferType.SPANNABLE);

			switch (message.status) {
			case SUCCESS:
				vh1.progress.setVisibility(View.GONE);
				break;
			case FAIL:
				vh1.progress.setVisibility(View.GONE);
				vh1.resendIcon.setVisibility(View.VISIBLE);

				// The friend-request tip appears only when the failed message carries this
				// attribute set to true.
				if (message.getBooleanAttribute(
						"emAttrTipsMsgWhenNotHisFriend", false)) {
					vh1.contentText.setVisibility(View.VISIBLE);
					showFriendRequestTip(vh1.contentText);
				}

				break;
			case INPROGRESS:
				vh1.progress.setVisibility(View.VISIBLE);
				break;

			default:
				// status create
				vh1.progress.setVisibility(View.VISIBLE);
				resend(message); // 发送消息
				break;
			}

		} else {

			// Received text is laid out according to the app-level type that ChatManager reads
			// from the message.
			MsgTypeEnum mte = ChatManager.getMsgTypeEnum(message);
			switch (mte) {

			case SHARE:
				// Share card: the divider view holds a card with the title and the formatted start
				// time, and a click goes to EventClickListener with the message and the timestamp.
				vh1.avatar.setVisibility(View.VISIBLE);
				vh1.timeText.setVisibility(View.GONE);
				vh1.contentText.setVisibility(View.GONE);
				vh1.divider.setVisibility(View.VISIBLE);

				// Missing attributes fall back to empty strings.
				String title = message.getStringAttribute("title", "");
				String startTimeStamp = message.getStringAttribute(
						"startDateTimeStamp", "");

				TextView titleView = (TextView) vh1.divider
						.findViewById(R.id.text1);
				titleView.setText(title);

				TextView timeView = (TextView) vh1.divider
						.findViewById(2131493229);
				timeView.setText(DateUtil
						.formatChineseDateTimeString(startTimeStamp));

				vh1.divider
						.setOnClickListener(new EventClickListener(this,
								message, startTimeStamp));
				break;
			case ADD_FRIEND_SUCCESS:
			case ALARM:
				// Notice-style rows hide the avatar and show the raw body in contentText, without
				// emoji conversion.
				vh1.avatar.setVisibility(View.GONE);
				vh1.timeText.setVisibility(View.GONE);
				vh1.divider.setVisibility(View.GONE);

				vh1.contentText.setVisibility(View.VISIBLE);
				vh1.contentText.setText(txtBody.getMessage());
				break;

			default:
				// Ordinary received text: bubble and avatar visible, card and tip hidden.
				vh1.avatar.setVisibility(View.VISIBLE);
				vh1.timeText.setVisibility(View.VISIBLE);
				vh1.divider.setVisibility(View.GONE);
				vh1.contentText.setVisibility(View.GONE);

				vh1.timeText.setText(span, BufferType.SPANNABLE); // 填充内容
				break;
			}
		}

		// Long-press copy is attached on every bind, whatever branch ran above.
		vh1.timeText.setOnLongClickListener(new CopyLongClickListener(this, vh1));

	}

	/**
	 * Bind image message data
	 * 
	 * @param message
	 * @param vi
	 * @param position
	 */
	private void bindImageMessage(final EMMessage message,
			final MessageViewHolder vi, final int position) {
		vi.progress.setTag(position);
		if (!isSentByMe(message)) {
			// 设置为默认图片
			if (message.status == EMMessage.Status.INPROGRESS) {
				vi.image.setImageResource(R.drawable.default_image);
				bindImageDownloadCallback(message, vi);
			} else {
				vi.progress.setVisibility(View.GONE);
				vi.time.setVisibility(View.GONE);
				vi.image.setImageResource(R.drawable.default_image);
				ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
				// When there is no local url, only the placeholder set above is shown.
				if (imgBody.getLocalUrl() != null) {
					String remotePath = imgBody.getRemoteUrl();
					String filePath = imgBody.getThumbnailUrl();
					

					// The thumbnail is preferred. For example, if the thumbnail is "" and the
					// remote url is set, the remote url is used; if both are empty, the empty path
					// stays.
					if (TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(remotePath)) {
						filePath = remotePath;
					}
					
					vi.image.setImageUrl(filePath);
					vi.image
							.setOnClickListener(new RetryClickListener(this, filePath));

				}
			}
			// Received images return here, so the send-status switch below only ever sees sent
			// images.
			return;
		}
		// 发送方
		final ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
		final String laclUrl = imgBody.getLocalUrl();
		final String remoteUrl = imgBody.getRemoteUrl();
		// 本地存在，则预览本地的图片
		if (laclUrl != null && new File(laclUrl).exists()) {

			// 生成预览缩略图，并显示
			Bitmap image = ImageUtils.decodeScaleImage(laclUrl,
					DisplayUtil.dpToPx(150.0F),
					DisplayUtil.dpToPx(150.0F));

			vi.image.setImageBitmap(image);
			vi.image
					.setOnClickListener(new RetryForceClickListener(this,
							laclUrl));

		} else {
			// 使用网络url
			vi.image.setImageUrl(remoteUrl);
			vi.image.setOnClickListener(new RetryAltClickListener(this,
					remoteUrl));

		}
		// Reset for reused holders; in image rows the nick view holds the friend-request tip.
		vi.nick.setVisibility(View.GONE);
		vi.resendIcon.setVisibility(View.GONE);
		// 发送状态
		switch (message.status) {
		case SUCCESS:
			vi.progress.setVisibility(View.GONE);
			vi.time.setVisibility(View.GONE);
			break;
		case FAIL:
			vi.progress.setVisibility(View.GONE);
			vi.time.setVisibility(View.GONE);
			vi.resendIcon.setVisibility(View.VISIBLE);

			if (message.getBooleanAttribute(
					"emAttrTipsMsgWhenNotHisFriend", false)) {
				vi.nick.setVisibility(View.VISIBLE);
				showFriendRequestTip(vi.nick);
			}
			break;
		case INPROGRESS:
			vi.progress.setVisibility(View.VISIBLE);
			vi.time.setVisibility(View.VISIBLE);

			// Starts a timer that runs immediately and then every 500 ms on the Timer's own
			// thread. The map check means a row rebound during the same upload reuses the running
			// timer.
			if (!sendTimers.containsKey(message.getMsgId())) {
				Timer timer = new Timer();
				sendTimers.put(message.getMsgId(), timer);
				timer.schedule(new ProgressTimerTask(this, vi, message, timer),
						0, 500);
			}
			break;
		default:
			// status create
			vi.progress.setVisibility(View.VISIBLE);
			vi.time.setVisibility(View.VISIBLE);
			// Create state: the send starts here directly, with SendCallBack tied to this holder,
			// and the percentage starts at "0%".
			vi.time.setText("0%");
			EMChatManager.getInstance().sendMessage(message,
					new SendCallBack(this, vi));
			break;
		}

	}

	/**
	 * Bind voice message data
	 * 
	 * @param message
	 * @param holder
	 */
	private void bindVoiceMessage(EMMessage message, ImageViewHolder holder) {
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();

		// The length is placed on the outer side of the indent. For example, length 5 on a sent
		// row gives "5\"" followed by indent(5), and a received row puts indent(5) first.
		int duration = voiceBody.getLength();

		// 填充聊天语音的时长
		if (duration > 0) {

			String timeText;
			if (isSentByMe(message)) {
				timeText = duration + "\"" + ChatManager.indent(duration);
			} else {
				timeText = ChatManager.indent(duration) + duration + "\"";
			}
			holder.time.setText(timeText);
			holder.time.setVisibility(View.VISIBLE);
		} else {
			// A length of zero or less hides the label entirely.
			holder.time.setVisibility(View.GONE);
		}

		// Set voice play click listener
		holder.container.setOnClickListener(new HuanxinPlayer(message,
				holder.picture, holder.thumb, this, activity));

		// Set animation playing or stop animation
		final String playingId = HuanxinPlayer.currentMessageId;
		if (playingId != null && playingId.equals(message.getMsgId())
				&& HuanxinPlayer.isPlaying) {
			if (isSentByMe(message)) {
				holder.picture.setImageResource(R.anim.voice_from_icon);
			} else {
				holder.picture.setImageResource(R.anim.voice_to_icon);
			}

			((AnimationDrawable) holder.picture.getDrawable()).start();
		} else {

			if (isSentByMe(message)) {
				holder.picture.setImageResource(R.drawable.chatfrom_voice_playing);
			} else {
				holder.picture.setImageResource(R.drawable.chatto_voice_playing);
			}
		}

		// Sent voice rows follow the same status handling as sent text rows, with caption holding
		// the tip.
		if (isSentByMe(message)) {
			holder.resendIcon.setVisibility(View.GONE);
			holder.caption.setVisibility(View.GONE);
			switch (message.status) {
			case SUCCESS:
				holder.progress.setVisibility(View.GONE);
				break;

			case FAIL:
				holder.progress.setVisibility(View.GONE);
				holder.resendIcon.setVisibility(View.VISIBLE);

				if (message.getBooleanAttribute(
						"emAttrTipsMsgWhenNotHisFriend", false)) {
					holder.caption.setVisibility(View.VISIBLE);
					showFriendRequestTip(holder.caption);
				}
				break;
			case INPROGRESS:
				holder.progress.setVisibility(View.VISIBLE);

				break;

			default:
				// status create
				holder.progress.setVisibility(View.VISIBLE);
				resend(message); // 发送消息

				break;
			}

		} else {

			// 未播放的语音显示未读标志
			if (message.isListened()) {
				holder.thumb.setVisibility(View.GONE);
			} else {
				holder.thumb.setVisibility(View.VISIBLE);
			}

			// A download is running: ImageSendCallBack gets this holder to report on it.
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.progress.setVisibility(View.VISIBLE);

				((FileMessageBody) voiceBody)
						.setDownloadCallback(new ImageSendCallBack(this, holder));
			} else {
				holder.progress.setVisibility(View.GONE);
			}
		}
	}

	private void bindTime(TextView timeText, EMMessage msg, int position) {

		// The first row always shows its time.
		if (position == 0) {
			timeText.setVisibility(View.VISIBLE);
			timeText.setText(DateUtil.formatSmartTime(msg.getMsgTime()));

		} else {

			EMMessage previousMsg = getMessageAt(position - 1);

			// A time is hidden when DateUtils treats it as close enough to the previous message,
			// so a burst of close messages shows one label, on its first row.
			if (previousMsg != null
					&& DateUtils.isCloseEnough(msg.getMsgTime(),
							previousMsg.getMsgTime())) {
				timeText.setVisibility(View.GONE);
			} else {
				timeText.setVisibility(View.VISIBLE);
				timeText.setText(DateUtil.formatSmartTime(msg.getMsgTime()));
			}

		}

	}

	/**
	 * Bind user avatar and name
	 * 
	 * @param avatarView
	 * @param msg
	 */
	private void bindAvatar(CircularAvatarView avatarView, EMMessage msg) {

		// Both attributes default to "", which is what the lookups below test for.
		String uid = msg.getStringAttribute("uid", "");
		String avatarURL = null;
		String dispalyName = msg.getStringAttribute("userNick", "");

		if (isSentByMe(msg)) {
			// Own messages use the logged-in account's avatar with the nick attribute as the name.
			avatarURL = MyApplication.getInstance().getAccount().avatar;
		} else {
			// With no uid attribute, the contact is looked up by chat user name. If there is no
			// record, the avatar stays null and the click listener gets uid "".
			if (TextUtils.isEmpty(uid)) {
				ContactRecord _user = ContactRecord.getByEMName(msg
						.getUserName());
				if (_user != null) {
					uid = _user.uid;
					avatarURL = _user.avatar;
					dispalyName = _user.getDisplayName();
				}
			} else {
				// With a uid, the url is built from it and the name comes from the attribute.
				avatarURL = ChatManager.buildAvatarUrl(uid);
			}
		}

		avatarView.setAvatar(avatarURL, dispalyName);
		avatarView.setOnClickListener(new ChatAdapterContactClickListener(this, uid));

	}

	/**
	 * Bind click resend message listener
	 * 
	 * @param msg
	 * @param reSendView
	 * @param position
	 */
	private void bindResendListener(final EMMessage msg, final View reSendView,
			final int position) {

		// Reads visibility set by the bind methods, so it has to run after them. Hidden icons get
		// no new listener.
		if (isSentByMe(msg) && reSendView.getVisibility() == View.VISIBLE) {
			reSendView.setOnClickListener(new ChatAdapterResendClickListener(this, position));
		}
	}

	/**
	 * Resend message
	 * 
	 * @param message
	 */
	private void resend(EMMessage message) {
		// Success and error both go to notifyMessageStatus, which refreshes the row and toasts on
		// failure.
		EMChatManager.getInstance().sendMessage(message, new ChatAdapterSendMessageCallback(this, message));
	}

	private void bindImageDownloadCallback(final EMMessage message,
			final MessageViewHolder vi) {
		final FileMessageBody imgBody = (FileMessageBody) message.getBody();
		// 下载显示等待
		vi.progress.setVisibility(View.VISIBLE);
		vi.time.setVisibility(View.VISIBLE);

		// 下载进度显示
		imgBody.setDownloadCallback(new DownloadCallback(this, vi));

	}

	final void notifyMessageStatus(final EMMessage message) {

		// runOnUiThread runs the view work on the UI thread whichever thread the SDK callback
		// arrives on.
		activity.runOnUiThread(new SendFailureRunnable(this, message));
	}

	private void openImageViewer(String path, boolean remoteUrl) {
		Intent intent = ImageViewPagerActivity.a(activity, path, remoteUrl);
		activity.startActivity(intent);
	}
}
