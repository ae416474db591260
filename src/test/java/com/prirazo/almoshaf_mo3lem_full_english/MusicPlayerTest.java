/*
 * Tests the music player against Robolectric's ShadowMediaPlayer. setUp gives MainActivity.Path a
 * known duration and preparation time, then advances the clock so onPrepared has started playback
 * and the update task. The tests move the clock, click buttons or call the SeekBar listener, and
 * read the labels, the bar and mp.
 */
package com.prirazo.almoshaf_mo3lem_full_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

	AndroidBuildingMusicPlayerActivity player;

	@Before
	public void setUp() {
		MainActivity.Path = "http://download.quran.islamway.net/quran3/266/005.mp3";
		// The clip lasts 245500 ms and prepareAsync completes after 500 ms of looper time.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MainActivity.Path), new ShadowMediaPlayer.MediaInfo(245500, 500));
		Intent start = new Intent().putExtra("Title", "Al-Maidah");
		player = Robolectric.buildActivity(AndroidBuildingMusicPlayerActivity.class, start).setup().get();
		// Without this, onPrepared has not run yet: the total label is empty and mp is not
		// playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	String text(int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	@Test
	public void playsWithTitleAndTimesAndToggles() {
		assertEquals("Al-Maidah", text(R.id.songTitle));
		// 245500 ms is 245 s, shown as 4:05.
		assertEquals("4:05", text(R.id.songTotalDurationLabel));
		assertTrue(player.mp.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
		assertEquals("1:02", text(R.id.songCurrentDurationLabel));
		// After 62 s, 62000 of 245500 ms gives 25.
		assertEquals(25, player.songProgressBar.getProgress());

		Button play = (Button) player.findViewById(R.id.btnPlay);
		play.performClick();
		assertFalse(player.mp.isPlaying());
		assertEquals("Play", play.getText().toString());
		play.performClick();
		assertTrue(player.mp.isPlaying());
		assertEquals("Pause", play.getText().toString());
	}

	@Test
	public void movingTheSeekBarSeeks() {
		SeekBar bar = player.songProgressBar;
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(122000, player.mp.getCurrentPosition());
	}

	@Test
	public void reDownloadRelaunchesPlayerFromSoar() throws Exception {
		// Started, granted, routed to LocalServer, downloading at once, as the listening tests
		new ListeningTest().setUp();
		Intent list = new Intent().putExtra("rec_name", "Reciter 1").putExtra("num", 0);
		ActivityController<Soar> soar = Robolectric.buildActivity(Soar.class, list).setup();
		soar.get().getListView().performItemClick(null, 4, 4);
		// Drains Soar's first start so the later read returns only the relaunch.
		shadowOf(soar.get()).getNextStartedActivity();
		soar.pause().stop();

		player.findViewById(R.id.btnReDownload).performClick();
		assertTrue(player.isFinishing());
		soar.restart().start().resume();
		Intent again = shadowOf(soar.get()).getNextStartedActivity();
		assertEquals(5, again.getIntExtra("sora_num", 0));
		assertEquals("Al-Maidah", again.getStringExtra("sora_name"));

		Player download = Robolectric.buildActivity(Player.class, again).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MainActivity.isReDownloadBtn);
		assertEquals(ListeningTest.savedFile(0, 5).getPath(), MainActivity.Path);
		assertEquals(LocalServer.SIZE, ListeningTest.savedFile(0, 5).length());
		assertEquals(AndroidBuildingMusicPlayerActivity.class.getName(), ListeningTest.next(download));
	}

	@Test
	public void readOpensPages() {
		player.findViewById(R.id.btnRead).performClick();
		assertEquals(Pages.class.getName(), ListeningTest.next(player));
	}

	@Test
	public void utilitiesRules() {
		Utilities utils = new Utilities();
		// 3725000 ms is 1 h 2 min 5 s; minutes are not padded when hours are shown.
		assertEquals("1:2:05", utils.milliSecondsToTimer(3725000));
		assertEquals("4:05", utils.milliSecondsToTimer(245500));
		assertEquals("0:09", utils.milliSecondsToTimer(9999));
		// 61900 ms of 245500 ms is 25.2% but gives 24, so the result is not a plain percentage of
		// milliseconds.
		assertEquals(24, utils.getProgressPercentage(61900, 245500));
		// Half of 245500 ms gives 122000, not 122750, so the result is whole seconds.
		assertEquals(122000, utils.progressToTimer(50, 245500));
	}
}
