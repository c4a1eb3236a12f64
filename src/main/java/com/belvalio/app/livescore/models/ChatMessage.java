/*
 * Represents one chat message, built by fromJSONObject from a JSON object and then read through
 * getters. fromJSONObject reads fields with optString and optLong and converts the timestamp to
 * display text through TimeHelper. It substitutes a default avatar when none is given and
 * URL-decodes the message text. Finally it sets Type to -3 or -2, depending on whether the sender
 * matches the current device and user.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.utils.TimeHelper;

import java.net.URLDecoder;

import org.json.JSONObject;

public class ChatMessage implements TypeObject {
    private int Type;
    private String Avatar;
    private String MACAddress;
    private String Time;
    private String Msg;
    private String Name;
    private String SDT;

    public void setType(int type) {
        Type = type;
    }

    public int getType() {
        return Type;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public void setMACAddress(String mACAddress) {
        MACAddress = mACAddress;
    }

    public String getTime() {
        return Time;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSDT() {
        return SDT;
    }

    public void setSDT(String sDT) {
        SDT = sDT;
    }

    public static final ChatMessage fromJSONObject(JSONObject jsonObject, String currentMac, String currentUser, long timeZone, TimeHelper timeHelper) {
        try {
            String _user = jsonObject.optString("User"), _avatar_url = jsonObject.optString("avatar_url"), _disply_name = jsonObject.optString("display_name"), _chat = jsonObject.optString("Chat"), _sMac = jsonObject.optString("sMac");
            // TimeStamp is in seconds and is multiplied by 1000 as a long, so 1700 becomes 1700000
            // ms. A missing key yields 0.
            String _time = timeHelper.convertTimeToTimeNatural(timeZone, (jsonObject.optLong("TimeStamp") * 1000l));
            // optString returns an empty string for a missing key, and the literal text "null" is
            // treated as absent too. Either way the default avatar is used.
            if (_avatar_url.equals("null") || _avatar_url.isEmpty()) _avatar_url = "http://avatars.example/Uploads/DF/avatar.png";
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setAvatar(_avatar_url);
            chatMessage.setMACAddress(_sMac);
            chatMessage.setTime(_time);
            // If decoding fails, the raw text is kept rather than dropping the whole message.
            try {
                chatMessage.setMsg(URLDecoder.decode(_chat, "UTF-8"));
            } catch (Exception e) {
                chatMessage.setMsg(_chat);
            }
            chatMessage.setName(_disply_name);
            chatMessage.setSDT(_user);
            // Messages from this device and user are shown as sent, others as received
            if (currentMac.equals(_sMac) && _user.equals(currentUser)) {
                chatMessage.setType(-3);
            } else {
                chatMessage.setType(-2);
            }
            return chatMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
