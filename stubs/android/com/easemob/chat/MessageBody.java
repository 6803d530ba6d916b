// Stand-in for the Easemob chat SDK 2.x message body base class (com.easemob.chat.MessageBody).
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageBody {

    /** Body fields as sent to the relay server and kept in the local store. */
    abstract JSONObject toJson(boolean withLocalPath) throws JSONException;

    static MessageBody fromJson(EMMessage.Type type, JSONObject o) {
        switch (type) {
            case TXT:
                return new TextMessageBody(o.optString("text", ""));
            case CMD:
                CmdMessageBody cmd = new CmdMessageBody(o.optString("action", ""));
                return cmd;
            case IMAGE: {
                ImageMessageBody b = new ImageMessageBody(null);
                b.readFileFields(o);
                b.thumbnailUrl = o.optString("thumb", null);
                return b;
            }
            case VOICE: {
                VoiceMessageBody b = new VoiceMessageBody(null, o.optInt("length", 0));
                b.readFileFields(o);
                return b;
            }
            default:
                return null;
        }
    }
}
