/*
 * Holds the socket event names as string constants in two nested groups, ServerEvent and
 * ClientEvent. Every ClientEvent value begins with "on_". Both groups cover chat, typing and prize
 * events, and ClientEvent also names the match odds and match event updates.
 */
package com.belvalio.app.livescore.models;

public class SocketEvents {

    public static final class ServerEvent {
        public static final String USER_INFO_ONLINE = "user_info_online";
        public static final String SEND_MESSAGE_CHAT = "send_message_chat";
        public static final String REQUEST_CHATS = "request_chats";
        public static final String USER_TYPING = "user_typing";
        public static final String USER_STOP_TYPING = "user_stop_typing";
        public static final String USER_HAS_AN_PRIZE = "user_has_an_prize";
    }

    /**
     * HAS_AN_PRIZE differs from ServerEvent.USER_HAS_AN_PRIZE only by the "on_" prefix, so the two
     * name the same prize event in each group.
     */
    public static final class ClientEvent {
        public static final String MESSAGE_CONNECT_SERVER = "on_receive_message_connect_server";
        public static final String LIST_MESSAGE_CHAT = "on_receive_list_message_chat";
        public static final String MESSAGE_CHAT = "on_receive_message_chat";
        public static final String USER_OTHER_STOP_TYPING = "on_user_other_stop_typing";
        public static final String USER_OTHER_TYPING = "on_user_other_typing";
        public static final String HAS_AN_PRIZE = "on_user_has_an_prize";
        public static final String MATCHES_CHANGE_RATIO = "on_receive_matches_change_ratio";
        public static final String MATCHES_HAPPEN_EVENT = "on_receive_matches_happen_events";
    }
}
