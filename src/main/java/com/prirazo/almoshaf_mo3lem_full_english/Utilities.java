/*
 * Converts playback times between milliseconds, a display string and a 0 to 100 percentage.
 */
package com.prirazo.almoshaf_mo3lem_full_english;

public class Utilities {

	public Utilities() {
	}

	public String milliSecondsToTimer(long milliseconds) {
		String finalTimerString = "";
		String secondsString = "";

		// For 3,725,000 ms this gives 1 hour, 2 minutes and 5 seconds, returning "1:2:05"; hours
		// appear only when nonzero and minutes are not padded.
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

		if (hours > 0) {
			finalTimerString = hours + ":";
		}

		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}

		finalTimerString = finalTimerString + minutes + ":" + secondsString;

		return finalTimerString;
	}

	public int getProgressPercentage(long currentDuration, long totalDuration) {
		Double percentage = (double) 0;

		// Both values are cut to whole seconds first, so 1,999 of 10,000 ms gives 10.
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);

		percentage = (((double) currentSeconds) / totalSeconds) * 100;

		// return percentage
		return percentage.intValue();
	}

	public int progressToTimer(int progress, int totalDuration) {
		// Progress 50 of 200,500 ms uses 200 whole seconds, giving 100 s, returned as 100,000 ms.
		int seconds = (int) (progress / 100.0 * (totalDuration / 1000));

		return seconds * 1000;
	}

}
