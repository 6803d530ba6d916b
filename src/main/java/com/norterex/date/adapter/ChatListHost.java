/*
 * Turns one chat conversation's message list into list rows, choosing among six row layouts by
 * message type (text, image or voice) and direction (sent or received). getView inflates or reuses
 * a row and keeps its views in a holder stored as the view tag. It then runs the type-specific
 * bind step, followed by resend, avatar and time binding. Binding also drives delivery: sent text
 * and voice messages still in CREATE state are sent from here, sent images being uploaded get a
 * 500 ms polling timer tracked by message id, and downloads in progress get callbacks attached to
 * their message bodies. Refresh requests are not applied directly but posted as messages to a
 * handler.
 */
package com.norterex.date.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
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
import com.norterex.date.ui.ChatFragment;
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

public class ChatListHost extends BaseAdapter {
    /**
     * Each row view type must lie in 0..TYPE_COUNT-1. Each value pairs one message type with one
     * direction, so a recycled row always already has the matching send or receive layout.
     */
    private static final int ITEM_MESSAGE_RECEIVE = 0;
    private static final int ITEM_MESSAGE_SEND = 1;
    private static final int ITEM_IMAGE_RECEIVE = 3;
    private static final int ITEM_IMAGE_SEND = 2;
    private static final int ITEM_VOICE_RECEIVE = 5;
    private static final int ITEM_VOICE_SEND = 4;
    private static final int TYPE_COUNT = 6;
    Activity activity;
    ChatFragment fragment;
    private LayoutInflater inflater;
    EMConversation conversation;
    List<EMMessage> messages;
    /**
     * Upload-progress timers for sent images, keyed by message id, so a row rebound while its
     * image is still uploading does not start a second timer. Hashtable is synchronized and
     * rejects null keys.
     */
    private Map<String, Timer> timers = new Hashtable<String, Timer>();
    /**
     * Every refresh request goes through this handler; the refresh methods below post the what
     * codes 0, 1 and 2.
     */
    private Handler handler = new ChatHandler(this);

    /**
     * Must be called while the fragment is attached, because getActivity() returns null otherwise
     * and the inflater cannot be built. The conversation is looked up by user name from the chat
     * SDK.
     */
    public ChatListHost(ChatFragment activity, String usename) {
        this.fragment = activity;
        this.activity = activity.getActivity();
        this.inflater = LayoutInflater.from(this.activity);
        this.conversation = EMChatManager.getInstance().getConversation(usename);
    }

    /**
     * Coalesces refresh requests: a what-0 message is posted only when none is already queued, so
     * many calls made before the handler runs produce one refresh.
     */
    public void scheduleRefresh() {
        if (!this.handler.hasMessages(0)){
            this.handler.sendMessage(this.handler.obtainMessage(0));
        }
    }

    /**
     * Unlike scheduleRefresh, this posts unconditionally: a what-0 message followed by a what-1
     * message, which the handler's looper delivers in that order.
     */
    public void refreshNow() {
        this.handler.sendMessage(this.handler.obtainMessage(0));
        this.handler.sendMessage(this.handler.obtainMessage(1));
    }

    /**
     * Posts what 0, then what 2 carrying the row position in arg1.
     */
    public void refreshAt(int position) {
        this.handler.sendMessage(this.handler.obtainMessage(0));
        Message msg = this.handler.obtainMessage(2);
        msg.arg1 = position;
        this.handler.sendMessage(msg);
    }

    /**
     * Zero while no message list has been set.
     */
    public int getCount() {
        return this.messages == null ? 0 : this.messages.size();
    }

    /**
     * Returns null for a position past the end, or when no list is set, instead of throwing.
     */
    public EMMessage getMessage(int position) {
        return this.messages != null && position < this.messages.size() ? this.messages.get(position) : null;
    }

    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * Ids are just positions, so a row's id changes when messages are inserted above it.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Returns -1, the list's ignore type, for a null message or for any type other than text,
     * image or voice; such rows are not recycled. Example: a received image yields 3 and a sent
     * voice message yields 4.
     */
    public int getItemViewType(int position) {
        int rst = -1;
        EMMessage emMessage = getMessage(position);
        if (emMessage != null) {
            switch (emMessage.getType()) {
                case TXT:
                    rst = emMessage.direct == EMMessage.Direct.RECEIVE ? ITEM_MESSAGE_RECEIVE : ITEM_MESSAGE_SEND;
                    break;
                case IMAGE:
                    rst = emMessage.direct == EMMessage.Direct.RECEIVE ? ITEM_IMAGE_RECEIVE : ITEM_IMAGE_SEND;
                    break;
                case VOICE:
                    rst = emMessage.direct == EMMessage.Direct.RECEIVE ? ITEM_VOICE_RECEIVE : ITEM_VOICE_SEND;
                    break;
            }
        }
        return rst;
    }

    private boolean isSentByMe(EMMessage message) {
        return message.direct == EMMessage.Direct.SEND;
    }

    /**
     * A reused convertView always comes from a row of the same view type, so its tag holds the
     * matching holder class and its layout matches the message direction. Resend binding must run
     * after the type-specific bind, because it reads the fail-icon visibility that the bind step
     * has just set.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage emMessage = getMessage(position);
        switch (emMessage.getType()) {
            case TXT:{
                ChatItemViewHolder holder;
                // First use of this row: inflate the layout for the message's direction and look
                // up its views once.
                if (convertView == null) {
                    convertView = isSentByMe(emMessage) ? this.inflater.inflate(R.layout.wyd_chat_item_message_send, null)
                            : this.inflater.inflate(R.layout.wyd_chat_item_message_receive, null);
                    holder = new ChatItemViewHolder();
                    holder.timeText = (TextView) convertView.findViewById(R.id.chat_txt_time);
                    holder.avatar = (CircularAvatarView) convertView.findViewById(R.id.chat_txt_avatar);
                    holder.tipText = (TextView) convertView.findViewById(R.id.chat_txt_tips);
                    holder.messageText = (TextView) convertView.findViewById(R.id.chat_item_content_text);
                    holder.bubble = convertView.findViewById(R.id.chat_item_layout_content);
                    holder.shareCard = convertView.findViewById(R.id.chat_item_share_card);
                    holder.failIcon = (ImageView) convertView.findViewById(R.id.chat_txt_send_status);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_txt_send_pb);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatItemViewHolder) convertView.getTag();
                }
                bindTextMessage(emMessage, holder);
                bindResendClick(emMessage, holder.failIcon, position);
                bindAvatar(holder.avatar, emMessage);
                bindTime(holder.timeText, emMessage, position);
            } break;

            case IMAGE: {
                ProgressViewHolder holder;
                if (convertView == null) {
                    convertView = isSentByMe(emMessage) ? this.inflater.inflate(R.layout.wyd_chat_item_image_send, null)
                            : this.inflater.inflate(R.layout.wyd_chat_item_image_receive, null);
                    holder = new ProgressViewHolder();
                    holder.timeText = (TextView) convertView.findViewById(R.id.timestamp);
                    holder.avatar = (CircularAvatarView) convertView.findViewById(R.id.chat_avatar);
                    holder.failIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.image = (SmartImageView) convertView.findViewById(R.id.chat_item_content_image);
                    holder.percentText = (TextView) convertView.findViewById(R.id.chat_item_progress_percentage);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    holder.tipText = (TextView) convertView.findViewById(R.id.chat_image_tips);
                    convertView.setTag(holder);
                } else {
                    holder = (ProgressViewHolder) convertView.getTag();
                }
                bindImageMessage(emMessage, holder, position);
                bindResendClick(emMessage, holder.failIcon, position);
                bindAvatar(holder.avatar, emMessage);
                bindTime(holder.timeText, emMessage, position);
            } break;

            case VOICE: {
                VoiceViewHolder holder;
                if (convertView == null) {
                    convertView = isSentByMe(emMessage) ? this.inflater.inflate(R.layout.wyd_chat_item_voice_send, null)
                            : this.inflater.inflate(R.layout.wyd_chat_item_voice_receive, null);
                    holder = new VoiceViewHolder();
                    holder.timeText = (TextView) convertView.findViewById(R.id.timestamp);
                    holder.avatar = (CircularAvatarView) convertView.findViewById(R.id.chat_avatar);
                    holder.failIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.bubble = convertView.findViewById(R.id.chat_item_voice_player);
                    holder.playIcon = (ImageView) convertView.findViewById(R.id.chat_item_voice_play_icon);
                    holder.durationText = (TextView) convertView.findViewById(R.id.chat_item_voice_duration);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_voice_pb);
                    holder.unreadDot = (ImageView) convertView.findViewById(R.id.chat_item_voice_new_icon);
                    holder.tipText = (TextView) convertView.findViewById(R.id.chat_voice_tips);
                    convertView.setTag(holder);
                } else {
                    holder = (VoiceViewHolder) convertView.getTag();
                }
                bindVoiceMessage(emMessage, holder);
                bindResendClick(emMessage, holder.failIcon, position);
                bindAvatar(holder.avatar, emMessage);
                bindTime(holder.timeText, emMessage, position);
            } break;

            // Unsupported message types are drawn as an empty placeholder view.
            default:
                if (convertView == null) {
                    convertView = new View(this.activity);
                }
                break;
        }

        return convertView;
    }

    /**
     * Shows the not-a-friend notice with a clickable span covering the whole request phrase.
     * Setting LinkMovementMethod is what lets the span receive taps.
     */
    private void showFriendRequestHint(TextView text) {
        SpannableString string = new SpannableString("发送好友请求");
        string.setSpan(new ContactRequestSpan(this.activity, this.conversation
                .getUserName()), 0, "发送好友请求".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setText("你还不是对方的好友，请先");
        text.append(string);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Holder views are reused across rows of the same type, so each branch sets visibility
     * explicitly. Sent and received rows never share holders, so the sent branch can leave the
     * avatar, share card and bubble visibility as inflated.
     */
    private void bindTextMessage(EMMessage message, ChatItemViewHolder holder) {
        final TextMessageBody textBody = (TextMessageBody) message.getBody();
        if (isSentByMe(message)) {
            holder.tipText.setVisibility(View.GONE);
            holder.failIcon.setVisibility(View.GONE);
            holder.messageText.setText(EmojiUtils.getSmiledText(this.activity, textBody.getMessage()), TextView.BufferType.SPANNABLE);
            // The sent message's status decides the spinner. FAIL also shows the retry icon and,
            // when the message carries the not-a-friend attribute, the friend-request hint.
            switch (message.status) {
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.failIcon.setVisibility(View.VISIBLE);
                    if (message.getBooleanAttribute("emAttrTipsMsgWhenNotHisFriend", false)) {
                        holder.tipText.setVisibility(View.VISIBLE);
                        showFriendRequestHint(holder.tipText);
                    }
                    break;
                case INPROGRESS:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    break;
                // A message still in CREATE or an unlisted state is handed to the chat SDK for
                // sending each time its row is bound.
                case CREATE:
                default:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    resendMessage(message);
                    break;
            }
        } else {//received
            // Received text messages are classified further; SHARE, ALARM and ADD_FRIEND_SUCCESS
            // replace the normal bubble.
            MsgTypeEnum type = ChatManager.getMsgTypeEnum(message);
            switch (type) {
            case SHARE:
                holder.avatar.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.GONE);
                holder.tipText.setVisibility(View.GONE);
                holder.shareCard.setVisibility(View.VISIBLE);
                // Missing attributes default to empty strings, which are passed unchanged to the
                // card and to the date formatter.
                String title = message.getStringAttribute("title", "");
                String timeStamp = message.getStringAttribute("startDateTimeStamp", "");
                TextView tvEventTitle = (TextView) holder.shareCard.findViewById(R.id.chat_item_share_event_title);
                tvEventTitle.setText(title);
                TextView tvEventDate = (TextView) holder.shareCard.findViewById(R.id.chat_item_share_event_time);
                tvEventDate.setText(DateUtil.formatChineseDateTimeString(timeStamp));

                holder.shareCard.setOnClickListener(new ShareCardClickListener(this, message, timeStamp));
                break;
            // Notice-style rows hide the avatar and the bubble and show the message text in the
            // tip line instead.
            case ALARM:
                  holder.avatar.setVisibility(View.GONE);
                  holder.messageText.setVisibility(View.GONE);
                  holder.shareCard.setVisibility(View.GONE);
                  holder.tipText.setVisibility(View.VISIBLE);
                  holder.tipText.setText(textBody.getMessage());
                  break;
            case ADD_FRIEND_SUCCESS:
                  holder.avatar.setVisibility(View.GONE);
                  holder.messageText.setVisibility(View.GONE);
                  holder.shareCard.setVisibility(View.GONE);
                  holder.tipText.setVisibility(View.VISIBLE);
                  holder.tipText.setText(textBody.getMessage());
                  break;

            default:
                  holder.avatar.setVisibility(View.VISIBLE);
                  holder.messageText.setVisibility(View.VISIBLE);
                  holder.shareCard.setVisibility(View.GONE);
                  holder.tipText.setVisibility(View.GONE);
                  holder.messageText.setText(EmojiUtils.getSmiledText(this.activity, textBody.getMessage()), TextView.BufferType.SPANNABLE);
                  break;
            }
        }

        // Set on every bind, replacing the listener left by the row's previous message.
        holder.messageText.setOnLongClickListener(new MessageCopyLongClickListener(this, holder));
    }

    /**
     * Received images show download progress or a thumbnail; sent images show local or remote
     * content plus their send status.
     */
    private void bindImageMessage(EMMessage message, final ProgressViewHolder holder, int position) {
        // Records which row last bound this holder's progress bar; each rebind of a recycled row
        // overwrites it.
        holder.progressBar.setTag(Integer.valueOf(position));

        if (!isSentByMe(message)) {
            // Still downloading: keep the placeholder and attach a progress callback to the body.
            if (message.status == EMMessage.Status.INPROGRESS) {
                holder.image.setImageResource(R.drawable.default_image);
                bindImageProgress(message, holder);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.percentText.setVisibility(View.GONE);
                // The placeholder is set first, so a recycled row does not keep showing the
                // previous row's image.
                holder.image.setImageResource(R.drawable.default_image);

                final ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
                String imagePath = imageBody.getLocalUrl();
                // With no local path, nothing is loaded and no click listener is set, so the
                // placeholder stays.
                if (imagePath != null) {
                    String remotePath = imageBody.getRemoteUrl();
                    String filePath = imageBody.getThumbnailUrl();
                    // Prefers the thumbnail. For example, an empty thumbnail and a non-empty
                    // remote URL load the remote URL; otherwise the thumbnail value is kept, even
                    // if it is empty.
                    if(TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(remotePath)){
                        filePath = remotePath;
                    }

                    holder.image.setImageUrl(filePath);
                    holder.image.setOnClickListener(new CollapseClickListener(this, filePath));
                }
            }
        } else {
            final ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
            String imagePath = imageBody.getLocalUrl();
            String remotePath = imageBody.getRemoteUrl();

            // A local file that still exists is decoded with a 150 dp width and height passed to
            // the scaler; otherwise the remote copy is loaded by URL.
            if (imagePath != null && new File(imagePath).exists()) {
                Bitmap bitmap = ImageUtils.decodeScaleImage(imagePath, DisplayUtil.dpToPx(150.0F), DisplayUtil.dpToPx(150.0F));
                holder.image.setImageBitmap(bitmap);
                holder.image.setOnClickListener(new ExpandClickListener(this, imagePath));
            } else {
                holder.image.setImageUrl(remotePath);
                holder.image.setOnClickListener(new CollapseAltClickListener(this, remotePath));
            }

            // Reset both before the switch, since a recycled holder may still show them from a
            // failed row.
            holder.failIcon.setVisibility(View.GONE);
            holder.tipText.setVisibility(View.GONE);
            switch (message.status) {
            case SUCCESS:
                holder.progressBar.setVisibility(View.GONE);
                holder.percentText.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.progressBar.setVisibility(View.GONE);
                holder.percentText.setVisibility(View.GONE);
                holder.failIcon.setVisibility(View.VISIBLE);
                if (message.getBooleanAttribute("emAttrTipsMsgWhenNotHisFriend", false)) {
                    holder.tipText.setVisibility(View.VISIBLE);
                    showFriendRequestHint(holder.tipText);
                }
                break;
            case INPROGRESS:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.percentText.setVisibility(View.VISIBLE);
                // Polls progress every 500 ms, starting immediately. The map check keeps one timer
                // per message even when the row is rebound many times.
                if (!this.timers.containsKey(message.getMsgId())) {
                    Timer timer = new Timer();
                    this.timers.put(message.getMsgId(), timer);
                    timer.schedule(new ProgressPollTimerTask(this, holder, message, timer), 0L, 500L);
                }
                break;
            // New or unlisted status: show 0% and start the upload here, with an upload callback
            // bound to this holder.
            case CREATE:
            default:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.percentText.setVisibility(View.VISIBLE);
                holder.percentText.setText("0%");
                EMChatManager.getInstance().sendMessage(message, new UploadCallback(this, holder));
                break;
            }
        }
    }


    /**
     * Sets the duration label, the playback click handler and the play-icon state, then the unread
     * and status indicators.
     */
    private void bindVoiceMessage(EMMessage message, VoiceViewHolder holder) {
        String indent = "";
        int length = ((VoiceMessageBody) message.getBody()).getLength();
        // Sent rows put the seconds before the ChatManager.indent padding, and received rows put
        // them after it. For example, a sent length of 5 gives 5" followed by the padding string.
        if (length > 0) {
            if (isSentByMe(message)) {
                indent = ChatManager.indent(length);
                indent = length + "\"" + indent;
            } else {
                indent = ChatManager.indent(length);
                indent = indent + length + "\"";
            }
            holder.durationText.setText(indent);
            holder.durationText.setVisibility(View.VISIBLE);
        } else {
            // A length of zero or less hides the label.
            holder.durationText.setVisibility(View.GONE);
        }

        // A new player listener is built on each bind, holding this row's play icon and unread
        // dot.
        holder.bubble.setOnClickListener(new HuanxinPlayer(message, holder.playIcon, holder.unreadDot, this, this.activity));

        // Playback state lives in HuanxinPlayer's static fields, so a row scrolled away and back
        // restarts its animation if its message is the one playing. The drawable is cast to
        // AnimationDrawable, so those anim resources must be animation lists.
        if (HuanxinPlayer.currentMessageId != null && HuanxinPlayer.currentMessageId.equals(message.getMsgId()) && HuanxinPlayer.isPlaying) {
            if (isSentByMe(message)) {
                 holder.playIcon.setImageResource(R.anim.chatto_voice_playing);
            } else {
                 holder.playIcon.setImageResource(R.anim.chatfrom_voice_playing);
            }
            AnimationDrawable anim = (AnimationDrawable) holder.playIcon.getDrawable();
            anim.start();
        } else {
            if (isSentByMe(message)) {
                holder.playIcon.setImageResource(R.drawable.chat_sender_audio_play_default);
            } else {
                holder.playIcon.setImageResource(R.drawable.chat_receiver_audio_play_default);
            }
        }
        // Received voice: the unread dot follows the listened flag, and a download in progress
        // gets a callback on the file body.
        if (!isSentByMe(message)) {
            if (message.isListened()) {
                holder.unreadDot.setVisibility(View.GONE);
            } else {
                holder.unreadDot.setVisibility(View.VISIBLE);
            }
            if (message.status == EMMessage.Status.INPROGRESS) {
                holder.progressBar.setVisibility(View.VISIBLE);
                ((FileMessageBody) message.getBody()).setDownloadCallback(new MessageSendCallback(this, holder));
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
        } else {
            // Sent voice messages use the same status handling as sent text, including sending
            // from the CREATE state.
            holder.failIcon.setVisibility(View.GONE);
            holder.tipText.setVisibility(View.GONE);
            switch (message.status) {
            case SUCCESS:
                holder.progressBar.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.progressBar.setVisibility(View.GONE);
                holder.failIcon.setVisibility(View.VISIBLE);
                if (message.getBooleanAttribute("emAttrTipsMsgWhenNotHisFriend", false)) {
                    holder.tipText.setVisibility(View.VISIBLE);
                    showFriendRequestHint(holder.tipText);
                }
                break;
            case INPROGRESS:
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            case CREATE:
            default:
                holder.progressBar.setVisibility(View.VISIBLE);
                resendMessage(message);
                break;
            }
        }
    }

    /**
     * Shows the timestamp for the first row, and whenever the previous message is missing or not
     * close enough in time per DateUtils.isCloseEnough. Otherwise it is hidden, so messages close
     * together share one header.
     */
    private void bindTime(TextView timeText, EMMessage message, int position) {
        if (position == 0) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(DateUtil.formatSmartTime(message.getMsgTime()));
        } else {
            EMMessage prevMessage = getMessage(position - 1);
            if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(DateUtil.formatSmartTime(message.getMsgTime()));
            } else {
                timeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sent rows use the logged-in account's avatar. Received rows build the URL from the uid
     * attribute, or, when there is no uid, fall back to the stored contact record for the sender's
     * chat user name.
     */
    private void bindAvatar(CircularAvatarView avatarView, EMMessage message) {
        String uid = message.getStringAttribute("uid", "");
        String thumbNick = message.getStringAttribute("userNick", "");
        String avatarUrl = null;

        if(isSentByMe(message)){
            avatarUrl = MyApplication.getInstance().getAccount().avatar;
        } else {
            if(TextUtils.isEmpty(uid)){
                ContactRecord contactRecord = ContactRecord.getByEMName(message.getUserName());
                // With no matching contact, avatarUrl stays null and uid stays empty, and both are
                // still passed to the view and to the click listener.
                if(contactRecord != null){
                    uid = contactRecord.uid;
                    avatarUrl = contactRecord.avatar;
                    thumbNick = contactRecord.getDisplayName();
                }
            } else {
                avatarUrl = ChatManager.buildAvatarUrl(uid);
            }
        }
        avatarView.setAvatar(avatarUrl, thumbNick);
        avatarView.setOnClickListener(new ContactClickListener(this, uid));
    }

    /**
     * Only sent rows whose fail icon is visible get a resend handler, so the message must be bound
     * first to make that visibility current. A GONE icon may keep an old listener, but it cannot
     * be tapped.
     */
    private void bindResendClick(EMMessage message, View resendLayout, int position) {
        if (isSentByMe(message) && resendLayout.getVisibility() == View.VISIBLE) {
            resendLayout.setOnClickListener(new ResendClickListener(this, position));
        }
    }


    /**
     * Sends through the chat SDK with a callback tied to this message; used for text and voice
     * messages in the CREATE state.
     */
    private void resendMessage(EMMessage message) {
        EMChatManager.getInstance().sendMessage(message, new SendMessageCallback(this, message));
    }

    /**
     * Shows the progress views and hands the holder to a download callback on the file body.
     */
    private void bindImageProgress(EMMessage message, final ProgressViewHolder holder) {
        FileMessageBody imbody = (FileMessageBody) message.getBody();
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.percentText.setVisibility(View.VISIBLE);

        imbody.setDownloadCallback(new ProgressCallback(this, holder));
    }


    /**
     * Runs the send-failure runnable on the activity's UI thread, so it may be called from any
     * thread.
     */
    final void postOnUiThread(EMMessage message) {
        this.activity.runOnUiThread(new SendFailToastRunnable(this, message));
    }


    /**
     * Starts the full-screen image pager for one path, passing the local flag through.
     */
    void openImageViewer(String filePath, boolean isLocal) {
        Intent intent = ImageViewPagerActivity.createIntent(this.activity, filePath, isLocal);
        this.activity.startActivity(intent);
    }
}
