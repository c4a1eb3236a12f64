/*
 * Turns socket.io connection events into callbacks on the main thread. Each emitter listener posts
 * a Message to a Handler bound to the main Looper, with what set to 1 for connect, -1 for
 * disconnect, and 0 for both connect error and timeout. handleMessage then forwards the event to
 * the registered OnSocketConnectListener. One instance is kept in a static field, and the socket
 * passed to the first getInstance call is used until release clears that field.
 */
package com.belvalio.app.livescore.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;

public class SocketConnectEvent implements Handler.Callback {

    private static SocketConnectEvent socketConnectEvent;
    private Socket socket;
    private Handler handler;

    private OnSocketConnectListener onSocketConnectListener;

    /**
     * While an instance exists, later calls ignore _socket, so a different socket only takes
     * effect after release().
     */
    public static final synchronized SocketConnectEvent getInstance(Socket _socket) {
        if (socketConnectEvent == null) {
            socketConnectEvent = new SocketConnectEvent(_socket);
        }
        return socketConnectEvent;
    }

    private SocketConnectEvent(Socket _socket) {
        this.socket = _socket;
        // Because the Handler uses the main Looper, listener callbacks run on the UI thread
        // whatever thread the socket emits on.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void setOnSocketConnectListener(OnSocketConnectListener event) {
        this.onSocketConnectListener = event;
        // Listeners are attached here rather than in the constructor, so no events are delivered
        // until a listener has been set.
        socket.on(Socket.EVENT_CONNECT, onConnect);
        socket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        socket.on("connect_error", onConnectError);
        socket.on("connect_timeout", onConnectError);
    }

    /**
     * Detaches the emitter listeners but leaves the callback field and the singleton in place.
     */
    public void offConnect() {
        socket.off(Socket.EVENT_CONNECT, onConnect);
        socket.off(Socket.EVENT_DISCONNECT, onDisconnect);
        socket.off("connect_error", onConnectError);
        socket.off("connect_timeout", onConnectError);
    }

    public void release() {
        // Only drops the static reference; the listeners stay on the socket unless offConnect was
        // called first.
        socketConnectEvent = null;
    }

    /* CONNECT SOCKET HANDLER */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Message message = new Message();
            message.what = -1;
            handler.sendMessage(message);
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        }
    };

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 1:
                if (onSocketConnectListener != null) {
                    onSocketConnectListener.onSocketConnected();
                }
                break;
            case 0:
                if (onSocketConnectListener != null) {
                    onSocketConnectListener.onSocketConnectError();
                }
                break;
            case -1:
                if (onSocketConnectListener != null) {
                    onSocketConnectListener.onSocketDisconnect();
                }
                break;
        }
        // Returns true for every message, unknown codes included, so the Handler does nothing
        // further with them.
        return true;
    }

    public interface OnSocketConnectListener {
        void onSocketConnected();

        void onSocketDisconnect();

        void onSocketConnectError();
    }
}
