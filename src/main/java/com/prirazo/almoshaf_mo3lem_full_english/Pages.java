/*
 * Shows the page reader when a network is active. It attaches CustomPagerAdapter to the ViewPager,
 * jumps to the position held in Soar.pageIndex and loads a banner page into a WebView. Without a
 * network it shows a non-cancelable alert instead, because the pages are fetched online. The
 * alert's button dismisses it and finishes the activity.
 */
package com.prirazo.almoshaf_mo3lem_full_english;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Pages extends Activity {	
	
	
	 /**
	  * Assigned only in loadAd, so it stays null when the activity starts offline.
	  */
	 WebView pagesAds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pages);
		
		
		if (isOnline()) {
			
			//Loading the view pager
			ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
			viewPager.setAdapter(new CustomPagerAdapter(Pages.this));
			
			//for finding the sura at the the gridview
			viewPager.setCurrentItem(Soar.pageIndex);
			
			
			//Full internet connection is needed, so the banner will be loaded
			loadAd();
			
		} else {

			new AlertDialog.Builder(Pages.this)
					.setTitle("خطأ")
					.setCancelable(false)
					.setMessage("عذرا يجب ان تكون متصل بالانترنت للقراءه")
					.setPositiveButton("حسناً",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									dialog.dismiss();
									finish();
								}
							})
					.setIcon(android.R.drawable.ic_dialog_alert).show();
		}}
	
	
	@SuppressLint("SetJavaScriptEnabled") private void loadAd() {
	
		pagesAds = (WebView) findViewById(R.id.pagesAds);
		
		final WebViewClient mWebViewClient = new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    		// A navigation from the banner, such as a tapped link, opens in an external
		    		// viewer and the banner is hidden. Returning true stops the WebView from
		    		// loading that address itself.
		    		startActivity(new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(url)));
		    		pagesAds.setVisibility(View.GONE);

		         return true;
		    }
		};
		 
		pagesAds.setWebViewClient(mWebViewClient);
		
		WebSettings webSettings = pagesAds.getSettings();
		// LOAD_NO_CACHE makes each load fetch the banner afresh rather than show a stored copy.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		pagesAds.getSettings().setJavaScriptEnabled(true);
		
		//Disabling the scrollbars
		pagesAds.setVerticalScrollBarEnabled(false);
		pagesAds.setHorizontalScrollBarEnabled(false);

		//This is how to make it transparent
		pagesAds.setBackgroundColor(Color.TRANSPARENT);

		//Disabling at pinch to zoom
		pagesAds.setOnTouchListener(new View.OnTouchListener() {
		    @SuppressLint("ClickableViewAccessibility") 
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        // Consuming each ACTION_MOVE keeps drags and pinches from scrolling or zooming the
		        // banner. Down and up events still reach the WebView, so taps work.
		        return (event.getAction() == MotionEvent.ACTION_MOVE);
		    }
		});
		
		//Loading the Url
		pagesAds.loadUrl(MainActivity.AdsLink);
		

		
	}

	
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();

	    // A network that is still connecting counts as online; a null result means there is no
	    // active network.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	}
