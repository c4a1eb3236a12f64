/*
 * Shows a live chat room that takes messages from the shared Socket.IO connection when it is
 * connected, and otherwise fetches and posts them through DataManager web requests, re-polling on
 * a timer. The listeners registered in onCreate do three jobs: they append single messages, hand
 * full message lists to ListMessageChatConvertTask for parsing off the UI thread, and toggle the
 * other-user typing indicator. Both list paths end in onLoadDataComplete, which replaces
 * typeObjectList, scrolls to the bottom once and dismisses the loading dialog. While disconnected
 * it also schedules the next poll through this fragment's own run(). Text edits emit typing and
 * stop-typing events with an idle timeout, and a tip view opens a confirm dialog after three taps.
 */
package com.belvalio.app.livescore.fragments.content;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.DisplayListFragment;
import com.belvalio.app.livescore.adapters.ChatRecyclerViewAdapter;
import com.belvalio.app.livescore.dialogs.ChatOptionDialog;
import com.belvalio.app.livescore.dialogs.LoadingDialog;
import com.belvalio.app.livescore.dialogs.NotificationLoginDialog;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.ChatMessage;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.DeviceHelper;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.utils.TimeHelper;
import com.belvalio.app.livescore.webservices.ConvertDataRelust;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ChatRoomFragment extends DisplayListFragment implements TextWatcher, OnLoadDataCompleteListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnItemRecyclerViewClickListener, Runnable, View.OnFocusChangeListener {

    private EditText edtMsg;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Tap counter for the tip view. It is created only when isCountryVietNam() is false, so it can
     * stay null, and the vTip click case then creates it lazily.
     */
    private AtomicInteger countTab;

    private ChatRecyclerViewAdapter adapter;
    /**
     * The adapter holds this same list instance, so every add or clear here must be followed by
     * notifyDataSetChanged for the view to match.
     */
    private List<TypeObject> typeObjectList;

    private DataManager dataManager;

    /**
     * Posts this fragment as a Runnable, so a delayed post runs run(), which calls getListChat();
     * this is the polling loop used while the socket is down.
     */
    private Handler handler;
    /**
     * Separate handler so cancelling the typing timeout never touches pending list polls.
     */
    private Handler handlerTyping;

    /**
     * Shown in onStart and set to null after the first successful list load, so later onStart
     * calls skip it.
     */
    private LoadingDialog loadingDialog;

    private Socket socket;
    /**
     * Runs on the socket's thread and reads args[0] as a JSON string. It builds a ChatMessage from
     * it using the device MAC, the user name and the current time, then moves to the UI thread to
     * append it.
     */
    private Emitter.Listener onReceiveMessageChat = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (isAdded()) {
                String json;
                json = (String) args[0];

                try {
                    Activity activity;
                    JSONObject data = new JSONObject(json);
                    String sMac = DeviceHelper.getInstance(AppController.getInstance().getContext()).getMacAddress();
                    TimeHelper timeHelper = TimeHelper.getInstance();
                    final ChatMessage chatMessage = ChatMessage.fromJSONObject(data, sMac, User.getInstance().getName(), System.currentTimeMillis(), timeHelper);
                    // A null ChatMessage or a missing activity drops the message silently.
                    if (chatMessage != null && (activity = getActivity()) != null)
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the fragment can detach between posting
                                // this Runnable and its execution.
                                if (isAdded()) {
                                    typeObjectList.add(chatMessage);
                                    adapter.notifyDataSetChanged();
                                    // Only type -3 messages move the view to the newest item;
                                    // other types are appended without scrolling.
                                    if (chatMessage.getType() == -3)
                                        rcvContent.scrollToPosition(typeObjectList.size() - 1);
                                }
                            }
                        });
                } catch (Exception e) {
                    // Bad JSON or a non-string argument lands here and that message is skipped.
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Sends the raw list payload to a background task on the thread pool, and its result reaches
     * onLoadDataComplete. Socket-delivered lists and web-loaded lists therefore share one handling
     * path.
     */
    private Emitter.Listener onReceiveListMessageChat = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String json;
            json = (String) args[0];
            ListMessageChatConvertTask listMessageChatConvertTask = new ListMessageChatConvertTask();
            listMessageChatConvertTask.setOnLoadDataCompleteListener(ChatRoomFragment.this);
            listMessageChatConvertTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, json);
        }
    };

    /**
     * Caches and converts a chat-list payload off the UI thread, then reports the result to the
     * listener on the UI thread from onPostExecute.
     */
    private class ListMessageChatConvertTask extends AsyncTask<String, Void, Object> {
        private OnLoadDataCompleteListener onLoadDataCompleteListener;

        public void setOnLoadDataCompleteListener(OnLoadDataCompleteListener onLoadDataCompleteListener) {
            this.onLoadDataCompleteListener = onLoadDataCompleteListener;
        }

        @Override
        protected Object doInBackground(String... strings) {
            String input = strings[0];

            DataManager dataManager = DataManager.getInstance();

            // Payloads of 10 characters or fewer are not cached, so a short reply cannot overwrite
            // the cached list, yet it is still converted below.
            if (input.length() > 10) {
                dataManager.putStringToCache(MethodRequest.Get_List_Chat, input);
            }
            // Uses the Get_List_Chat key so onLoadDataComplete treats the result exactly like a
            // web load and casts it to List<TypeObject>.
            return ConvertDataRelust.convertData(input, MethodRequest.Get_List_Chat);
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            if (onLoadDataCompleteListener != null)
                this.onLoadDataCompleteListener.onLoadDataComplete(MethodRequest.Get_List_Chat, obj);
        }
    }

    /**
     * Becomes true after the first list load scrolls to the end, so later refreshes and polls
     * leave the user's scroll position alone.
     */
    private boolean isScrollBottom;
    /**
     * Milliseconds without a text change before user_stop_typing is emitted.
     */
    private static final int TYPING_TIMER_LENGTH = 600;
    /**
     * True while user_typing has been emitted without a matching user_stop_typing.
     */
    private boolean mTyping = false;


    private Emitter.Listener onUserOtherTyping = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            getActivity().runOnUiThread(() -> {
                // Covers events that arrive before onViewCreated has found the view.
                if (tvTyping != null) {
                    tvTyping.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    private Emitter.Listener onUserOtherStopTyping = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            getActivity().runOnUiThread(() -> {
                if (tvTyping != null) {
                    tvTyping.setVisibility(View.GONE);
                }
            });
        }
    };

    private TextView tvTyping;


    /**
     * The mTyping guard stops duplicate stop events, and resetting it lets the next keystroke emit
     * user_typing again.
     */
    private Runnable onTypingTimeout = () -> {
        if (!mTyping) return;

        mTyping = false;
        socket.emit("user_stop_typing");
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Socket listeners are added here and removed only in onDestroy, so they stay attached
        // across view recreation; that is why they check isAdded or null views.
        super.onCreate(savedInstanceState);
        typeObjectList = new ArrayList<>();
        adapter = new ChatRecyclerViewAdapter(getContext(), typeObjectList);
        adapter.setOnItemRecyclerViewClickListener(this);
        dataManager = DataManager.getInstance();
        handler = new Handler();
        handlerTyping = new Handler();
        isScrollBottom = false;
        loadingDialog = new LoadingDialog();
        // App-wide socket from AppController; this fragment only adds and removes its own
        // listeners and never connects or disconnects it.
        socket = AppController.getInstance().getSocket();
        socket.on("on_receive_list_message_chat", onReceiveListMessageChat);
        socket.on("on_receive_message_chat", onReceiveMessageChat);
        socket.on("on_user_other_typing", onUserOtherTyping);
        socket.on("on_user_other_stop_typing", onUserOtherStopTyping);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_room, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtMsg = view.findViewById(R.id.fragment_chat_room_edtMsg);
        refreshLayout = view.findViewById(R.id.fragment_chat_room_swiperefresh);
        view.findViewById(R.id.fragment_chat_room_btSend).setOnClickListener(this);
        rcvContent = view.findViewById(R.id.fragment_chat_room_rcvContent);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rcvContent.setLayoutManager(manager);
        rcvContent.setAdapter(adapter);
        edtMsg.addTextChangedListener(this);
        tvTyping = view.findViewById(R.id.fragment_chat_room_tvUserTyping);
        // The tip view and its tap counter are set up only when isCountryVietNam() returns false.
        if (!AppController.getInstance().isCountryVietNam()) {
            View viewTip = view.findViewById(R.id.fragment_chat_room_vTip);
            ImageView imvEvent = view.findViewById(R.id.fragment_chat_room_imvEvent);
            TextView txtTitle = view.findViewById(R.id.fragment_chat_room_tvTip);
            viewTip.setVisibility(View.VISIBLE);
            viewTip.setOnClickListener(this);
            countTab = new AtomicInteger(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        edtMsg.setOnFocusChangeListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        if (loadingDialog != null) loadingDialog.show(getChildFragmentManager(), "LoadingDialog");
        // When connected, request_chats asks the server for the list, and the reply comes back
        // through onReceiveListMessageChat; otherwise the list is loaded over the web.
        if (socket.connected()) {
            socket.emit("request_chats");
        } else
            getListChat();
    }

    @Override
    public void onResume() {
        super.onResume();

        // While disconnected, a second load is scheduled 5 seconds after resume, on top of the one
        // started in onStart.
        if (!socket.connected())
            handler.postDelayed(this, 5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending polls are removed here only when disconnected, but onStop removes them
        // unconditionally. Cancelling onTypingTimeout means no stop-typing event is sent from a
        // paused screen.
        if (!socket.connected())
            removeCallbacksHandler();
        handlerTyping.removeCallbacks(onTypingTimeout);

    }

    /**
     * Shared by onPause, onStop and onRefresh to drop the polling Runnable posted on handler.
     */
    private void removeCallbacksHandler() {
        OtherUtils.getInstance().removeCallbacksHandler(handler, this);
    }


    @Override
    public void onStop() {
        super.onStop();
        removeCallbacksHandler();
    }

    private void getListChat() {
        // Shows the spinner, which onLoadDataComplete always turns off once the fragment is added,
        // even for a null result.
        refreshLayout.setRefreshing(true);
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> paramst = new HashMap<>();
        dataRequest.setMethodName(MethodRequest.Get_List_Chat);
        dataRequest.setParamst(paramst);
        // DataManager is a singleton with one listener, so the listener is set again before every
        // request to make sure the result comes back here.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }


    /**
     * Connected: it emits the message as JSON and clears the input at once without waiting for a
     * reply. Disconnected: it posts through the web service, and the input is cleared only when
     * Add_List_Chat_New completes. Any exception is printed and the text stays in the box.
     */
    private void sendMsg(String msg) {
        try {
            User user = User.getInstance();
            String mac = DeviceHelper.getInstance(getActivity()).getMacAddress();
            if (socket.connected()) {
                JSONObject data = new JSONObject();
                data.put("User", user.getName());
                data.put("avatar_url", user.getAvatar());
                data.put("display_name", user.getNameDisplay());
                data.put("Chat", msg);
                data.put("sMac", mac);
                // Seconds, not milliseconds: 1,700,000,000,123 ms becomes 1,700,000,000.
                data.put("TimeStamp", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

                socket.emit("send_message_chat", data.toString());
                // Clearing the field also fires onTextChanged, which restarts the typing timeout.
                edtMsg.setText("");
                edtMsg.setTextIsSelectable(false);
                rcvContent.requestFocus();

            } else {
                // No socket connection: post the message through the web service instead
                DataRequest dataRequest = new DataRequest();
                HashMap<String, String> paramst = new HashMap<>();

                paramst.put("user", user.getName());
                // Only the message text is URL-encoded, so characters such as spaces or & survive
                // the request; the other values go as they are.
                paramst.put("msg", URLEncoder.encode(msg, "UTF-8"));
                paramst.put("avatar", user.getAvatar());
                paramst.put("name", user.getNameDisplay());
                paramst.put("key", "YOUR_API_KEY");
                paramst.put("sHash", mac);
                paramst.put("sMac", mac);
                dataRequest.setMethodName(MethodRequest.Add_List_Chat_New);
                dataRequest.setParamst(paramst);
                dataManager.setOnLoadDataCompleteListener(this);
                dataManager.loadDataSever(dataRequest);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed before the fields are nulled, so no new socket event reaches the
        // cleared list or adapter.
        socket.off("on_receive_list_message_chat", onReceiveListMessageChat);
        socket.off("on_receive_message_chat", onReceiveMessageChat);
        socket.off("on_user_other_typing", onUserOtherTyping);
        socket.off("on_user_other_stop_typing", onUserOtherStopTyping);
        handlerTyping = null;
        dataManager = null;
        adapter = null;
        if (typeObjectList != null)
            typeObjectList.clear();
        typeObjectList = null;
        loadingDialog = null;
        handler = null;
        refreshLayout = null;
        edtMsg = null;
        countTab = null;
    }

    /**
     * Shared completion for web loads and for the socket list task. A null object skips all
     * handling but still stops the spinner, and an empty list keeps the messages already shown.
     */
    @Override
    public void onLoadDataComplete(MethodRequest methodName, Object object) {
        if (isAdded()) {
            if (object != null) {
                switch (methodName) {
                    case Get_List_Chat: {
                        List<TypeObject> result = (List<TypeObject>) object;
                        int size = result.size();
                        if (size > 0) {
                            typeObjectList.clear();
                            typeObjectList.addAll(result);
                            adapter.notifyDataSetChanged();
                        }

                        if (!isScrollBottom) {
                            rcvContent.scrollToPosition(typeObjectList.size() - 1);
                            isScrollBottom = true;
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }

                        // Closes the polling loop while disconnected: run() calls getListChat(),
                        // which ends here and posts run() again 15 seconds later.
                        if (!socket.connected())
                            handler.postDelayed(this, 15000);
                        break;
                    }
                    case Add_List_Chat_New: {
                        // Clearing happens only on this web-send path; the socket path clears in
                        // sendMsg itself.
                        edtMsg.setText("");
                        edtMsg.setTextIsSelectable(false);
                        rcvContent.requestFocus();
                        break;
                    }
                }
            }
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_chat_room_btSend: {
                String msg = edtMsg.getText().toString();
                // Empty text shows a toast, and users for whom isDangNhap() returns false get the
                // login dialog instead of sending.
                if (msg != null && !msg.isEmpty()) {
                    User user = User.getInstance();
                    if (user.isDangNhap()) {
                        addMsg(msg, user);
                    } else {
                        showDialogLogin();
                    }
                } else {
                    Toast.makeText(getContext(), R.string.text_msg_no_data, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.fragment_chat_room_vTip: {
                if (countTab != null) {
                    // Taps 1 and 2 show a toast with 3 minus the count remaining, first 2 and then
                    // 1. The third tap opens the dialog, and because the count keeps rising, every
                    // further tap reopens it. If countTab was null, that tap only creates it and
                    // is not counted.
                    countTab.set(countTab.intValue() + 1);
                    if (countTab.intValue() >= 3) {
                        showDialogConfirm();
                    } else
                        Toast.makeText(getContext(), "Chạm thêm " + (3 - countTab.intValue()) + " lần nữa để mở !", Toast.LENGTH_SHORT).show();
                } else
                    countTab = new AtomicInteger(0);
                break;
            }
        }
    }

    /**
     * Non-cancelable dialog whose only button calls joinEvent() and then finishes the activity.
     */
    private void showDialogConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.ExitAppDialogTheme);
        builder.setTitle(R.string.text_label_notifications);
        builder.setMessage("Cảm ơn bạn đã thông báo cho chúng tôi biết. Hãy nhấn Ok để thoát sau đó mở lại ứng dụng để xem sự kiện và đặt những trận minh yêu thích để lấy giải thưởng");
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.text_label_ok, (dialogInterface, which) -> {
            User.getInstance().joinEvent();
            getActivity().finish();
        });
        AlertDialog dialog = builder.create();
        // getButton returns the button only once the dialog has been shown, so the color is set in
        // the show listener.
        dialog.setOnShowListener(dialogInterface -> {
            Button b = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            b.setTextColor(ContextCompat.getColor(getContext(), R.color.color_green_dark));
        });
        dialog.show();
    }

    /**
     * The user argument is not used; this simply forwards to sendMsg.
     */
    private void addMsg(String msg, User user) {
        sendMsg(msg);
    }

    @Override
    public void onRefresh() {
        // Cancels any pending poll first so a manual refresh does not overlap a scheduled one; the
        // completion reschedules if still disconnected.
        removeCallbacksHandler();
        getListChat();
    }

    public void showDialogLogin() {
        NotificationLoginDialog notificationLoginDialog = new NotificationLoginDialog();
        notificationLoginDialog.show(getChildFragmentManager(), NotificationLoginDialog.class.getSimpleName());
    }

    @Override
    public void onItemRecyclerViewClick(View view, TypeObject typeObject) {
        int type = typeObject.getType();
        // Types -2 and -3 both open the chat option dialog, and clicks on any other type are
        // ignored.
        switch (type) {
            case -2:
                checkChatOption(typeObject);
                break;
            case -3:
                checkChatOption(typeObject);
                break;
        }
    }

    private void checkChatOption(TypeObject typeObject) {
        if (User.getInstance().isDangNhap()) {
            // The cast relies on only types -2 and -3 reaching this method from
            // onItemRecyclerViewClick.
            ChatMessage chatMessage = (ChatMessage) typeObject;
            ChatOptionDialog chatOptionDialog = new ChatOptionDialog();
            chatOptionDialog.setChatMessage(chatMessage);
            chatOptionDialog.show(getChildFragmentManager(), "ChatOptionDialog");
        } else {
            showDialogLogin();
        }
    }

    @Override
    public void run() {
        getListChat();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.fragment_chat_room_edtMsg: {
                // Hides the keyboard when the field loses focus, for example when sendMsg moves
                // focus to rcvContent.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                break;
            }
        }
    }

    /**
     * Empty but required by TextWatcher; only onTextChanged does work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // No typing events are sent while disconnected.
        if (!socket.connected()) return;

        if (!mTyping) {
            mTyping = true;
            socket.emit("user_typing");
        }

        // Each change restarts the timer. For example, keys typed 300 ms apart send one
        // user_typing, then user_stop_typing 600 ms after the last key.
        handlerTyping.removeCallbacks(onTypingTimeout);
        handlerTyping.postDelayed(onTypingTimeout, TYPING_TIMER_LENGTH);
    }


    /**
     * Empty but required by TextWatcher.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
