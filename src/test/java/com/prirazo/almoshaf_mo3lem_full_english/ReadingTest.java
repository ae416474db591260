/*
 * Tests reading: Pages opens its ViewPager at Soar.pageIndex and fetches page images through
 * LocalServer, shows the banner and opens its links outside, and offline offers only a dialog.
 * TouchImageView is driven with hand-built MotionEvents whose event times keep rising, so the
 * scale detector sees an ordered gesture.
 */
package com.prirazo.almoshaf_mo3lem_full_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	@Test
	public void onlineShowsThePagerAtTheSuraAndTheBanner() throws Exception {
		LocalServer.start();
		Soar.pageIndex = 23;
		Activity pages = Robolectric.buildActivity(Pages.class).setup().get();
		ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
		// 605 pages, and the pager starts at the item that Soar.pageIndex names.
		assertEquals(605, pager.getAdapter().getCount());
		assertEquals(23, pager.getCurrentItem());
		assertTrue(pager.findViewById(R.id.imageView) instanceof TouchImageView);
		String image = "http://images.qurancomplex.gov.sa/publications/04_standard1/550/jpg_90/0584.jpg";
		// Images load off the main thread, so this polls LocalServer for up to 50 × 100 ms.
		for (int i = 0; i < 50 && !LocalServer.requests.contains(image); i++) {
			Thread.sleep(100);
		}
		assertTrue(LocalServer.requests.contains(image));

		WebView banner = (WebView) pages.findViewById(R.id.pagesAds);
		assertEquals(MainActivity.AdsLink, shadowOf(banner).getLastLoadedUrl());
		String link = "http://localhost:8000/offer.html";
		// A banner link is consumed, opened with ACTION_VIEW, and the banner is hidden.
		assertTrue(shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, link));
		Intent opened = shadowOf(pages).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(link, opened.getDataString());
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void offlineDialogButtonFinishesPages() {
		Context app = RuntimeEnvironment.getApplication();
		// No active network makes Pages show its dialog, whose positive button finishes it.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity pages = Robolectric.buildActivity(Pages.class).setup().get();
		ListeningTest.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(pages.isFinishing());
	}

	/**
	 * Each touch adds 20 ms so the events move forward in time.
	 */
	static long time;

	static void touch(View view, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		time += 20;
		view.onTouchEvent(MotionEvent.obtain(0, time, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	static void drag(View view, float dx) {
		touch(view, MotionEvent.ACTION_DOWN, 500, 500);
		touch(view, MotionEvent.ACTION_MOVE, 500 + dx, 500);
		touch(view, MotionEvent.ACTION_UP, 500 + dx, 500);
	}

	@Test
	public void pageZoomsAndDragsOnlyWhenZoomed() {
		TouchImageView page = new TouchImageView(RuntimeEnvironment.getApplication(), null);
		page.layout(0, 0, 1000, 1000);
		drag(page, -50);
		assertFalse(page.canScrollHorizontally(1));
		assertEquals(0f, page.getTranslationX(), 0f);

		// POINTER_DOWN with pointer index 1 packed into the action's upper bits.
		int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touch(page, MotionEvent.ACTION_DOWN, 400, 500);
		touch(page, second, 400, 500, 600, 500);
		// Each step moves both fingers 50 px apart, so the span grows from 200 px to 600 px and
		// the page scales up.
		for (int step = 1; step <= 4; step++) {
			touch(page, MotionEvent.ACTION_MOVE, 400 - 50 * step, 500, 600 + 50 * step, 500);
		}
		// The first finger lifts; the other one goes on dragging
		touch(page, MotionEvent.ACTION_POINTER_UP, 200, 500, 800, 500);
		assertTrue(page.getScaleX() > 2f);
		assertTrue(page.canScrollHorizontally(1));
		// The count drops from two pointers to one, so this move only records the finger; the next
		// moves by -50, inside (scale − 1) × 1000 / 2.
		touch(page, MotionEvent.ACTION_MOVE, 800, 500);
		touch(page, MotionEvent.ACTION_MOVE, 750, 500);
		touch(page, MotionEvent.ACTION_UP, 750, 500);
		assertEquals(-50f, page.getTranslationX(), 0f);
	}
}
