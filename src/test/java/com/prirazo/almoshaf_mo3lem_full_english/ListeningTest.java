/*
 * Runs the listening screens under Robolectric, from the reciters' list and sura list through
 * Player to the music player, covering streaming, saved files, offline, the permission request,
 * download, failure and cancel. setUp fills MainActivity's shared statics, forces Online, grants
 * storage and routes HTTP to LocalServer, and later tests change only what they need. The static
 * helpers tap list rows, press the latest dialog button and read the next started activity, and
 * MusicPlayerTest and ReadingTest reuse them.
 */
package com.prirazo.almoshaf_mo3lem_full_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.app.ListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ListeningTest {

	@Before
	public void setUp() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Set after MainActivity is built, because its onCreate overwrites Online from the active
		// network.
		MainActivity.Online = true;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Sets the HTTP proxy properties to LocalServer on every call, so a test that points them
		// elsewhere affects only itself; the server starts once.
		LocalServer.start();
		// The download runs at once; its progress waits for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Clicks a row, using position also as the row id, and returns the intent that the list
	 * started, if any.
	 */
	static Intent tap(Class<? extends ListActivity> list, Intent start, int position) {
		ListActivity activity = Robolectric.buildActivity(list, start).setup().get();
		activity.getListView().performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Carries the extras that Soar sends; rec_name uses recNum plus one, the same name savedFile
	 * builds the path from.
	 */
	static Intent playerIntent(int recNum, int sura) {
		return new Intent(RuntimeEnvironment.getApplication(), Player.class).putExtra("rec_name", "Reciter " + (recNum + 1))
				.putExtra("rec_num", recNum).putExtra("sora_num", sura).putExtra("sora_name", "Sura " + sura);
	}

	static Player startPlayer(int recNum, int sura) {
		return Robolectric.buildActivity(Player.class, playerIntent(recNum, sura)).setup().get();
	}

	/**
	 * For example, recNum 3 and sura 18 give Almo3lem/Reciter 4_18.mp3 under external storage.
	 */
	static File savedFile(int recNum, int sura) {
		return new File(Environment.getExternalStorageDirectory(), "Almo3lem/Reciter " + (recNum + 1) + "_" + sura + ".mp3");
	}

	/**
	 * Idling the main looper lets the work that the click posts finish before the test checks.
	 */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Reciter row 2 passes num 2, and with that num Soar's row 0 is sura 78; starting Player also
	 * sets Choosen and Soar.pageIndex.
	 */
	@Test
	public void listTapsCarryTheChoiceToPlayer() {
		Intent soar = tap(Reciters_list.class, null, 2);
		assertEquals("Reciter 3 (Juz Amma)", soar.getStringExtra("rec_name"));
		assertEquals(2, soar.getIntExtra("num", -1));

		Intent player = tap(Soar.class, soar, 0);
		assertEquals(Player.class.getName(), player.getComponent().getClassName());
		assertEquals(78, player.getIntExtra("sora_num", 0));
		assertEquals("An-Naba", player.getStringExtra("sora_name"));
		assertEquals(2, player.getIntExtra("rec_num", -1));
		assertEquals(78, MainActivity.Choosen);
		assertEquals(23, Soar.pageIndex);

		player = tap(Soar.class, soar.putExtra("num", 0), 1);
		assertEquals(2, player.getIntExtra("sora_num", 0));
		assertEquals("Al-Baqarah", MainActivity.sora_nameMain);
		assertEquals(603, Soar.pageIndex);
	}

	@Test
	public void directStreamsTheSuraUrl() {
		String host = "http://download.quran.islamway.net/quran3/";
		// Each case holds a reciter, a sura and the URL path expected under host; reciter 1's path
		// differs between sura 40 and sura 80.
		Object[][] cases = { { 0, 7, "266/007" }, { 0, 45, "266/045" }, { 0, 112, "266/112" },
				{ 1, 5, "1032/210/32/005" }, { 1, 40, "1032/210/32/040" }, { 1, 80, "210/080" },
				{ 1, 112, "210/112" }, { 2, 78, "272/078" }, { 2, 114, "272/114" },
				{ 3, 7, "539/11899/96/007" }, { 4, 45, "965/12517/128/045" },
				{ 5, 112, "442/9817/128/112" }, { 6, 9, "445/10827/64/009" } };
		for (Object[] c : cases) {
			Player player = startPlayer((Integer) c[0], (Integer) c[1]);
			// The negative button is the one labelled Direct, which streams the URL instead of
			// saving it.
			press(DialogInterface.BUTTON_NEGATIVE);
			assertEquals(host + c[2] + ".mp3", MainActivity.Path);
			assertEquals(AndroidBuildingMusicPlayerActivity.class.getName(), next(player));
		}
	}

	/**
	 * Any existing file, even an empty one, skips the dialog; Player passes its path and finishes.
	 */
	@Test
	public void savedFilePlaysWithoutDialog() throws Exception {
		File saved = savedFile(0, 1);
		saved.getParentFile().mkdirs();
		saved.createNewFile();
		Player player = startPlayer(0, 1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Intent music = shadowOf(player).getNextStartedActivity();
		assertEquals("Sura 1", music.getStringExtra("Title"));
		assertEquals(saved.getPath(), MainActivity.Path);
		assertTrue(player.isFinishing());
	}

	@Test
	public void offlineOpensConnection() {
		MainActivity.Online = false;
		assertEquals(Connection.class.getName(), next(startPlayer(0, 1)));
	}

	@Test
	public void refusedPermissionIsAskedThenGrantedGoesOn() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With storage denied, the first dialog's positive button must lead to a request with code
		// 1; the grant then brings the Direct/Download choice.
		Player player = startPlayer(0, 1);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, shadowOf(player).getLastRequestedPermission().requestCode);

		player.onRequestPermissionsResult(1, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Direct", choice.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void downloadCreatesTheFolderSavesAndPlays() {
		File saved = savedFile(3, 18);
		assertFalse(saved.getParentFile().exists());
		// The folder is absent, so the download must create it before writing the SIZE bytes from
		// LocalServer.
		Player player = startPlayer(3, 18);
		press(DialogInterface.BUTTON_POSITIVE);

		assertEquals(LocalServer.SIZE, saved.length());
		assertEquals(saved.getPath(), MainActivity.Path);
		assertEquals(AndroidBuildingMusicPlayerActivity.class.getName(), next(player));
		assertTrue(LocalServer.requests.contains("http://download.quran.islamway.net/quran3/539/11899/96/018.mp3"));
	}

	@Test
	public void failedDownloadLeavesNoFileAndFinishes() throws Exception {
		// A port just closed refuses the connection, so the download fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		Player player = startPlayer(0, 3);
		press(DialogInterface.BUTTON_POSITIVE);

		assertFalse(savedFile(0, 3).exists());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Download failed, please try again", ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
	}

	@Test
	public void cancelDeletesThePartialFile() {
		Player player = startPlayer(0, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs only three main-looper tasks so the progress dialog is up, then cancels it and
		// idles the looper.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(savedFile(0, 2).exists());
		assertEquals("You must download all the file !!", ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
	}

	@Test
	public void connectionExitClosesTheApp() {
		Connection connection = Robolectric.buildActivity(Connection.class).setup().get();
		// Back is consumed without finishing; only the exit button leaves, by starting
		// MainActivity with CLEAR_TOP so it finishes at once.
		assertTrue(connection.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(connection.isFinishing());

		connection.findViewById(R.id.exit_con).performClick();
		Intent exit = shadowOf(connection).getNextStartedActivity();
		assertTrue(connection.isFinishing());
		assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(Robolectric.buildActivity(MainActivity.class, exit).setup().get().isFinishing());
	}
}
