package com.belvalio.app.livescore.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.HashMap;

/**
 * Full-screen player for the URL in the "Link_Url_Video" extra. The activity finishes when the
 * extra is missing or empty.
 */
public class PlayerVideoActivity extends AppCompatActivity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,OnLoadDataCompleteListener {

	private VideoView playerVideo;
	private View vHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features and flags must be set before super.onCreate and setContentView or
		// requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_player_video);

		playerVideo = findViewById(R.id.activity_player_video_vvContent);

		// Xet che do dieu khien cho videoview
		MediaController mediaController = new MediaController(this);
		playerVideo.setMediaController(mediaController);

		// xet su kien ket thuc
		playerVideo.setOnCompletionListener(this);

		// Su ly su kien o man hinh trang chu
		vHome = findViewById(R.id.activity_player_video_vHome);
		// The home view finishes the activity; onCompletion shows it when playback ends.
		vHome.setOnClickListener(view -> finish());
	}

	@Override
	protected void onStart() {
		super.onStart();

		// tong hop du lieu
		Intent intent = getIntent();
		String dataLink = intent.getStringExtra("Link_Url_Video");
		boolean checkData = dataLink != null;
		// The null check must come first, since isEmpty on a null link would throw.
		if (checkData && !dataLink.isEmpty()) {
			// Thiet lap duong dan cho videoview
			Uri uriPath = Uri.parse(dataLink);
			playerVideo.setVideoURI(uriPath);
			// Yeu cau chon tat ca mot so su kien kich hoat
			playerVideo.requestFocus();
			// Yeu cau bat dau choi video
			playerVideo.start();
			// The view is counted only when a match id is supplied. It is counted each time
			// onStart runs, including when returning from the background.
			String iID_MaTran = intent.getStringExtra("Ma_Tran");
			if (iID_MaTran != null)
				addCountView(iID_MaTran);
		} else {
			finish();
		}
	}

	private void addCountView(String iID_MaTran){
		DataManager dataManager = DataManager.getInstance();
		DataRequest dataRequest = new DataRequest();
		HashMap<String, String> hMapParam = new HashMap<String, String>();
		hMapParam.put("iID_MaTran", iID_MaTran);
		dataRequest.setParamst(hMapParam);
		dataRequest.setMethodName(MethodRequest.wsFootBall_AddCountView);
		// The request ignores its result; clearing the shared manager's listener means this
		// activity's onLoadDataComplete is not called.
		dataManager.setOnLoadDataCompleteListener(null);
		dataManager.loadDataSever(dataRequest);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback pauses on pause and continues in onResume; onStart sets the URI again and
		// restarts from the beginning.
		playerVideo.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		playerVideo.start();
	}

	private void stopVideo() {
		// Exceptions from stopPlayback are caught so completion cannot crash the activity.
		try {
			playerVideo.stopPlayback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		stopVideo();
		vHome.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onLoadDataComplete(MethodRequest what, Object data) {
		// The result is assumed to be a String; any other type throws ClassCastException.
		if (data != null){
			Log.d("Player Video", (String) data);
		}
	}
}
