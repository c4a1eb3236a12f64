/*
 * Keeps the match-list screens supplied with live event and odds data and announces each change
 * with the ACTION_MATCH_CHANGE local broadcast. Two socket events are handed by the emitter
 * listeners to a main-looper Handler, which updates the cached JSON string and broadcasts both
 * strings. If the socket is not connected at creation, the service polls instead. Each
 * TimerCountDown finish sends the events and odds requests, and atomicInteger lets checkComplete
 * broadcast and restart the timer once both replies are in.
 */
package com.belvalio.app.livescore.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.utils.TimerCountDown;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public class UpdateMatchChangeService extends Service implements
		OnLoadDataCompleteListener, TimerCountDown.OnFinishListener, Handler.Callback {
	private static final int TIME_UPDATE = 7613;
	public static final String ACTION_MATCH_CHANGE = "com.belvalio.app.livescore.MATCHCAHNGE";

	private TimerCountDown timeUpdateData;

	private AtomicInteger atomicInteger;
	private Handler handler;
	private Socket socket;

	/**
	 * Last known JSON array strings for events and odds. Both start as "[]", so a broadcast sent
	 * before the other kind has arrived carries an empty array for it.
	 */
	private String matchHappent = "[]";
	private String matchTyle = "[]";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		atomicInteger = new AtomicInteger(0);
		timeUpdateData = new TimerCountDown(TIME_UPDATE, 1000);
		timeUpdateData.setOnFinishListener(this);

		AppController controller = AppController.getInstance();
		// Socket data is posted here, so the cached strings are updated and broadcast on the main
		// thread.
		handler = new Handler(Looper.getMainLooper(), this);
		socket = controller.getSocket();
		// The listener fields are set when the instance is constructed, before onCreate, so they
		// are non-null here and the same objects can be passed to off() in onDestroy.
		socket.on("on_receive_matches_happen_events",
				onReceiveMatchesHappenEvent);
		socket.on("on_receive_matches_change_ratio",
				onReceiveMatchesChangeRatio);
		// Fall back to polling when the socket is not connected
		if (!socket.connected()) {
			// Once started, polling restarts itself after each completed round, so it keeps
			// running even if the socket connects later.
			timeUpdateData.start();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * update data happent match time to time times
	 * 
	 */
	private void updateHappenMatch() {
		DataManager dataManager = DataManager.getInstance();
		DataRequest dataRequest = new DataRequest();
		HashMap<String, String> params = new HashMap<>();
		dataRequest.setMethodName(MethodRequest.wsFootBall_Livescore_SuKien);
		dataRequest.setParamst(params);
		dataManager.setOnLoadDataCompleteListener(this);
		dataManager.loadDataSever(dataRequest);
	}

	/**
	 * update data ty le to time times
	 * 
	 */
	private void updateTyleKeo() {
		DataManager dataManager = DataManager.getInstance();
		DataRequest dataRequest = new DataRequest();
		HashMap<String, String> params = new HashMap<>();
		dataRequest.setMethodName(MethodRequest.wsFootBall_Livescore_TyLe);
		dataRequest.setParamst(params);
		dataManager.setOnLoadDataCompleteListener(this);
		dataManager.loadDataSever(dataRequest);
	}

	@Override
	public void onLoadDataComplete(MethodRequest methodRequest,
			Object resultObject) {
		switch (methodRequest) {
		case wsFootBall_Livescore_TyLe:
			// ratio
			matchTyle = (String) resultObject;
			// The reply is stored before counting, so the broadcast sees it whichever reply comes
			// last.
			atomicInteger.set(atomicInteger.get() + 1);
			checkComplete(atomicInteger);
			break;
		case wsFootBall_Livescore_SuKien:
			// Happent
			matchHappent = (String) resultObject;
			atomicInteger.set(atomicInteger.get() + 1);
			checkComplete(atomicInteger);
			break;
		default:
			break;
		}

	}

	/**
	 * check update data is complete success
	 * 
	 */
	synchronized private void checkComplete(AtomicInteger atomicInteger) {
		// Example: an odds reply brings the counter to 1 and nothing happens; the events reply
		// brings it to 2, the counter is reset to 0, both strings are broadcast and the timer
		// starts again. If one reply never arrives, the timer is not restarted.
		if (atomicInteger.get() == 2) {
			atomicInteger.set(0);
			sendBroadcastMatchChange(matchHappent, matchTyle);

			timeUpdateData.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DataManager.getInstance().putIntToCache(
				"max_su_kien", -1);
		timeUpdateData.cancel();
		// With the handler cleared, socket events still arriving are dropped by the listeners'
		// null check.
		handler = null;
		socket.off("on_receive_matches_happen_events",
				onReceiveMatchesHappenEvent);
		socket.off("on_receive_matches_change_ratio",
				onReceiveMatchesChangeRatio);
	}

	/**
	 * 
	 * 1/ boardcast static match change to notify receiver
	 * 
	 */
	synchronized private void sendBroadcastMatchChange(String matchHappent,
			String matchTyle) {
		Intent intent = new Intent(ACTION_MATCH_CHANGE);
		intent.putExtra("match_change_happent", matchHappent);
		intent.putExtra("match_change_tyle", matchTyle);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onFinish() {
		updateHappenMatch();
		updateTyleKeo();
	}

	/**
	 * 
	 * TYPE MSG = 1 is onReceiverMatchesChangeRatio <br/>
	 * TYPE MSG = 2 is onReceiverMatchesHappenEvent <br/>
	 * 
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg != null) {
			// Either message kind replaces only its own cached string, but each broadcast carries
			// both latest strings.
			JSONArray object = (JSONArray) msg.obj;
			String data = object.toString();
			switch (msg.what) {
			case 1:
				matchTyle = data;
				sendBroadcastMatchChange(matchHappent, matchTyle);
				AppController.writeLog("Matches_ratio", data);
				break;
			case 2:
				matchHappent = data;
				sendBroadcastMatchChange(matchHappent, matchTyle);
				AppController.writeLog("Matches_happen", data);
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * match's ratio
	 * 
	 */
	private Emitter.Listener onReceiveMatchesChangeRatio = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			JSONArray ratio = (JSONArray) args[0];
			// The array is passed to the handler rather than handled here, so cached state is
			// touched only on the main thread.
			Message message = new Message();
			message.what = 1;
			message.obj = ratio;
			if (handler != null) {
				handler.sendMessage(message);
			}
		}
	};

	/**
	 * match's happen list
	 * 
	 */
	private Emitter.Listener onReceiveMatchesHappenEvent = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			JSONArray happenList = (JSONArray) args[0];
			Message message = new Message();
			message.what = 2;
			message.obj = happenList;
			if (handler != null) {
				handler.sendMessage(message);
			}
			
		}
	};

}
