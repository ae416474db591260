package com.prirazo.almoshaf_mo3lem_full_english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The launcher. Holds the state that the other screens share and opens the reciters' list.
 * Started with "Exit" (from Connection), it finishes, so the app closes.
 */
public class MainActivity extends Activity {

	// Pager position of each sura's first page, indexed by sura number minus one
	public static String[] pageIndexList;
	public static boolean Online;
	public static Typeface typface = Typeface.DEFAULT_BOLD;
	// The banner page; stubs/ads.html stands in for the ad server
	public static String AdsLink = "http://localhost:8000/ads.html";
	public static boolean isReDownloadBtn = false;
	public static int Choosen;
	public static String sora_nameMain;
	// The audio the music player plays: a saved file's path or the remote URL
	public static String Path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("Exit", false)) {
			finish();
			return;
		}
		pageIndexList = getResources().getStringArray(R.array.pageIndexList);

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		Online = netInfo != null && netInfo.isConnectedOrConnecting();

		Button listen = new Button(this);
		listen.setText("Listen");
		listen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, Reciters_list.class));
			}
		});
		setContentView(listen, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
