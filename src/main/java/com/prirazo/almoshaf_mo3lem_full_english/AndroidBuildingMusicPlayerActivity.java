package com.prirazo.almoshaf_mo3lem_full_english;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

/**
 * Plays MainActivity.Path, a saved file or the remote URL, under the sura's name ("Title"). Its
 * buttons play and pause, download the sura again, and open the mushaf at the sura's page.
 */
public class AndroidBuildingMusicPlayerActivity extends Activity implements View.OnClickListener,
		MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {

	MediaPlayer mp;
	private Handler mHandler = new Handler();
	private Utilities utils = new Utilities();
	Button btnPlay;
	SeekBar songProgressBar;
	TextView songCurrentDurationLabel;
	TextView songTotalDurationLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.music_player);

		TextView songTitle = (TextView) findViewById(R.id.songTitle);
		songTitle.setText(getIntent().getStringExtra("Title"));
		btnPlay = (Button) findViewById(R.id.btnPlay);
		songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);

		btnPlay.setOnClickListener(this);
		findViewById(R.id.btnReDownload).setOnClickListener(this);
		findViewById(R.id.btnRead).setOnClickListener(this);
		songProgressBar.setOnSeekBarChangeListener(this);

		mp = new MediaPlayer();
		mp.setOnPreparedListener(this);
		try {
			// A remote URL prepares asynchronously; playback starts in onPrepared
			mp.setDataSource(MainActivity.Path);
			mp.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		songTotalDurationLabel.setText(utils.milliSecondsToTimer(mp.getDuration()));
		btnPlay.setEnabled(true);
		songProgressBar.setEnabled(true);
		mp.start();
		btnPlay.setText("Pause");
		mHandler.post(mUpdateTimeTask);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlay:
			if (mp.isPlaying()) {
				mp.pause();
				btnPlay.setText("Play");
			} else {
				mp.start();
				btnPlay.setText("Pause");
			}
			break;
		case R.id.btnReDownload:
			// Soar, shown again, relaunches Player, whose ExistsCheck downloads the sura again
			MainActivity.isReDownloadBtn = true;
			finish();
			break;
		case R.id.btnRead:
			// Pages opens at Soar.pageIndex, the sura's first page
			startActivity(new Intent(this, Pages.class));
			break;
		}
	}

	// Moves the SeekBar and the current time with playback, every 100 ms
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long currentDuration = mp.getCurrentPosition();
			songCurrentDurationLabel.setText(utils.milliSecondsToTimer(currentDuration));
			songProgressBar.setProgress(utils.getProgressPercentage(currentDuration, mp.getDuration()));
			mHandler.postDelayed(this, 100);
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			mp.seekTo(utils.progressToTimer(progress, mp.getDuration()));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mUpdateTimeTask);
		mp.release();
	}
}
