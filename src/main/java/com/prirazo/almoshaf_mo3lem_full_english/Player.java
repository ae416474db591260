/*
 * Fetches or plays one sura recitation. The reciter index, reciter name, sura number and sura name
 * arrive as intent extras, and onCreate builds the remote MP3 address from them. Once storage
 * write permission is held, ExistsCheck picks the next step: download, direct streaming, the
 * Connection screen, or playback of an existing local copy. A download writes through a stream
 * opened in onCreateDialog and reports percentages to the progress dialog. At 100 it hands the
 * local path to ThePlayer, which passes it on as MainActivity.Path and finishes.
 */
package com.prirazo.almoshaf_mo3lem_full_english;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class Player extends Activity {
	// Progress Dialog Type (0 - for Horizontal progress bar)
	public static final int progress_bar_type = 0;

	String sora_name;
	int sora_num;
	ImageView my_image;
	int num;
	String name;
	Intent data;
	public static File ThisFile;
	
	/**
	 * Shared between the background download and the dialog's cancel listener, which closes them
	 * on the main thread when the user cancels.
	 */
	private BufferedInputStream input;
	private FileOutputStream output1;
	private boolean isWriteGranted;

	private File CreateNewFile;
	/**
	 * IfCancel is raised by the cancel listener and stops the download loop. IfEnd marks the
	 * download as finished so that a later dialog cancel does not delete the file.
	 */
	boolean IfCancel = false;
	boolean IfEnd = false;
	
	Button btnShowProgress;
	private ProgressDialog pDialog;
	TextView rec_title;
	TextView sora_title;
	Typeface typface;
	// File url to download
	private static String file_url;
	// The first alert
	private String FirstAlert = "Do you want to download the file to listen it without Internet access or you prefer to hear directly from the Internet ?";
	private String Download = "Download";
	private String Direct = "Direct";
	String re_link;
	WebView MYWEBVIEW;
	static boolean status2 = false;
	/**
	 * True for a download and false for direct playback; onProgressUpdate starts the player at 100
	 * only when it is true.
	 */
	boolean status = false;
	String noConAlert = null;
	String FileEx = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.player1);
		
		// recieve data from the activities
		data = getIntent();
		num = data.getExtras().getInt("rec_num");
		name = data.getExtras().getString("rec_name");
		sora_num = data.getExtras().getInt("sora_num");
		sora_name = data.getExtras().getString("sora_name");
		
		rec_title = (TextView) this.findViewById(R.id.rec);
		rec_title.setTypeface(typface);
		rec_title.setText(name);
		
		sora_title = (TextView) this.findViewById(R.id.player_title);
		sora_title.setTypeface(typface);
		sora_title.setText(sora_name);
		
		noConAlert = "Sorry there is no internet connection";
		FileEx = "The File is exists";
		
		// Each reciter index has its own base path and its own padding of the sura number. Most
		// pad to three digits, e.g. sura 7 gives 007.mp3 and sura 42 gives 042.mp3, while index 2
		// adds one zero only below 100, e.g. 07.mp3. For an index outside 0 to 6 no branch runs,
		// and file_url keeps whatever the static field already holds.
		if (num == 0) {
			re_link = "http://download.quran.islamway.net/quran3/266/";

			if (sora_num < 10) {

				re_link += "00";
			} else if (sora_num < 100) {

				re_link += "0";
			}
			file_url = re_link+sora_num+".mp3";

		} else if (num == 2) {
			re_link = "http://download.quran.islamway.net/quran3/272/";

			if (sora_num < 100) {

				re_link += "0";
			}
			 file_url = re_link+sora_num+".mp3";

		} else if (num == 1) { 

			re_link = "http://download.quran.islamway.net/quran3/210/";

			// Suras 78 to 99 use the first base path padded to three digits, e.g. 080.mp3, and
			// suras from 100 use it unpadded. Suras below 78 switch to a second base path that
			// pads to three digits, e.g. 005.mp3 or 042.mp3.
			if (sora_num >= 78 && sora_num < 100) {
				re_link = "http://download.quran.islamway.net/quran3/210/";
				re_link += "0";

			} else if (sora_num >= 78 && sora_num < 1000) {
				re_link = "http://download.quran.islamway.net/quran3/210/";
			} else if (sora_num < 10) {
				re_link = "http://download.quran.islamway.net/quran3/1032/210/32/00";
			} else if (sora_num < 100) {
				re_link = "http://download.quran.islamway.net/quran3/1032/210/32/0";
			}
			file_url = re_link+sora_num+".mp3";

		}


		         else if (num == 3) {
			re_link = "http://download.quran.islamway.net/quran3/539/11899/96/";

			if (sora_num < 10) {

				re_link += "00";
			} else if (sora_num < 100) {

				re_link += "0";
			}
			file_url = re_link+sora_num+".mp3";

		} else if (num == 4) {
			re_link = "http://download.quran.islamway.net/quran3/965/12517/128/";

			if (sora_num < 10) {

				re_link += "00";
			} else if (sora_num < 100) {

				re_link += "0";
			}
			file_url = re_link+sora_num+".mp3";

		} else if (num == 5) {
			re_link = "http://download.quran.islamway.net/quran3/442/9817/128/";

			if (sora_num < 10) {

				re_link += "00";
			} else if (sora_num < 100) {

				re_link += "0";

			}
			file_url = re_link+sora_num+".mp3";

		} else if (num == 6) {
			re_link = "http://download.quran.islamway.net/quran3/445/10827/64/";

			if (sora_num < 10) {

				re_link += "00";
			} else if (sora_num < 100) {

				re_link += "0";
			}
			 file_url = re_link+sora_num+".mp3";

		}

		
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
		isWriteGranted = isStoragePermissionGranted();
		
		if (isWriteGranted) {
			try {
				ExistsCheck();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {

			new AlertDialog.Builder(Player.this)
					.setTitle("Error")
					.setCancelable(false)
					.setMessage("You must to (( Allow )) permission to access the device storage.")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									
									dialog.dismiss();
									// Request code 1 is not checked in onRequestPermissionsResult,
									// which reruns ExistsCheck once the first result is granted.
									ActivityCompat.requestPermissions(Player.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
							}
							})
					.setIcon(android.R.drawable.ic_dialog_alert).show();
		}


	}

	@SuppressLint("NewApi") public void ExistsCheck() throws IOException {
		
		// Joins the reciter title shown on screen and the unpadded sura number, e.g. title Name
		// and sura 2 give Almo3lem/Name_2.mp3. onCreateDialog and onProgressUpdate build the same
		// path, so all three must stay in step.
		File Mp3File = new File(Environment.getExternalStorageDirectory() 
				+ "/Almo3lem/" + rec_title.getText() + "_" + sora_num + ".mp3");
		ThisFile = Mp3File;
		
		// A re-download request skips the existence check and overwrites the file. The
		// MainActivity flags are reset right after the task starts, so the next visit goes through
		// the existence check.
		if(MainActivity.isReDownloadBtn){
			
		 status = true;
		new DownloadFileFromURL().execute(file_url);
		MainActivity.isReDownloadBtn = false;
		MainActivity.sora_nameMain = null;
		MainActivity.Choosen = 0;
		
		}
		
		else if (!Mp3File.exists()) {
			// Uses the connection state kept in MainActivity. When it is false, the Connection
			// screen opens and this activity is not finished.
			if(MainActivity.Online){
			new AlertDialog.Builder(Player.this)
					
					.setMessage(FirstAlert)
					.setCancelable(false)
					.setPositiveButton(Download,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									status = true;
									new DownloadFileFromURL()
											.execute(file_url);
								}
							})
					.setNegativeButton(Direct,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									status = false;
									ThePlayer();
									dialog.dismiss();
								}
							}).show();
			
			}
			
			else
				startActivity(new Intent(this,Connection.class));
			
		} else {
			status2 = true;
			file_url = Mp3File.toString();
			ThePlayer();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}

	
	/**
	 * Launches the player activity with the sura name as title, publishes file_url as
	 * MainActivity.Path and finishes this activity. Callers set file_url first: the remote address
	 * for direct playback, or the local path otherwise.
	 */
	public void ThePlayer() {

		Intent i = new Intent(Player.this,
				AndroidBuildingMusicPlayerActivity.class);
		i.putExtra("Title", sora_name);
		startActivity(i);
		MainActivity.Path = file_url;
		finish();
	}

	/**
	 * Showing Dialog
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type: // we set this to 0
			pDialog = new ProgressDialog(this);
			pDialog.setCanceledOnTouchOutside(false);
			 
			pDialog.setMessage("Loading, please wait");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			// The output stream is opened here because showDialog runs from onPreExecute, before
			// doInBackground writes to output1.
			CreateNewFile = new File(Environment.getExternalStorageDirectory()
					+ "/Almo3lem/" + rec_title.getText() + "_" + sora_num + ".mp3");
			// The Almo3lem folder may not exist yet, on the first download
			CreateNewFile.getParentFile().mkdirs();
			try {
				output1 = new FileOutputStream(CreateNewFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					// A cancel before IfEnd is set, from back on the cancelable dialog, deletes
					// the partial file and raises IfCancel so the loop breaks. It then closes both
					// streams and leaves the activity. Once IfEnd is set, a cancel does nothing,
					// so the cancel issued at 100 percent keeps the file.
					if (IfEnd == false) {
						Toast.makeText(Player.this,
								"You must download all the file !!",
								Toast.LENGTH_LONG).show();
						CreateNewFile.delete();
						IfCancel = true;
						try {
							output1.flush();
							output1.close();
							input.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

						finish();
					}

				}
			});
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}

	//Exiting when the user click on back button
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return true;
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		
	}
	
	@Override
	public void onStop(){
		super.onStop();
		
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_type);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conection.getContentLength();
				// download the file
				input = new BufferedInputStream(url.openStream(), 8192);
				
				File Dir = new File(Environment.getExternalStorageDirectory()
						+ "/Almo3lem/");
				if (!Dir.exists()) {

					Dir.mkdirs();
				}
				
				byte data[] = new byte[1024];

				// The percentage is total*100 divided by the length, computed in long so that
				// large files do not overflow; e.g. 40,000 of 4,000,000 bytes gives 1.
				long total = 0;

				while ((count = input.read(data)) != -1) {
					
					// Checked before writing, so no chunk is written after the cancel listener has
					// deleted the file.
					if(IfCancel){
						break;
					}
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					
					output1.write(data, 0, count);

				}
				
				// flushing output
				output1.flush();
				// closing streams
				output1.close();
				input.close();
				// Without a length no percentage reaches 100, so the end of the stream completes it
				if (lenghtOfFile < 0 && !IfCancel) {
					IfEnd = true;
					publishProgress("100");
				}
			} catch (Exception e) {
				Log.e("Error: ", e.toString());
				// A failed download leaves no partial file to be played later as complete
				try {
					if (input != null) input.close();
					if (output1 != null) output1.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				CreateNewFile.delete();
				return e.toString();
			}

			return null;
		}

		/**
		 * A failed download closes the dialog, tells the user and finishes, as a cancel does
		 * */
		@Override
		protected void onPostExecute(String error) {
			// A cancelled download can also return an error once its streams are closed under it.
			// IfCancel keeps this path from toasting and finishing after the cancel listener
			// already has.
			if (error != null && !IfCancel) {
				pDialog.dismiss();
				Toast.makeText(Player.this, "Download failed, please try again", Toast.LENGTH_LONG).show();
				finish();
			}
		}

		/**
		 * Updating progress bar
		 * */
		@Override
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
			// Reaching 99 sets IfEnd before the final update, so the dialog cancel at 100 skips
			// the delete in the cancel listener.
			if (pDialog.getProgress() == 99) {
				IfEnd = true;
			}
			if (pDialog.getProgress() == 100) {
				Toast.makeText(Player.this, "Done", Toast.LENGTH_SHORT).show();
				// status is set true on both download paths, and the path built here must match
				// the file written through onCreateDialog.
				if (status == true) {
					file_url = Environment.getExternalStorageDirectory()
							+ "/Almo3lem/" + rec_title.getText() + "_" + sora_num + ".mp3";
					ThePlayer();
				}
				pDialog.cancel();

			}

		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public  boolean isStoragePermissionGranted() {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                == PackageManager.PERMISSION_GRANTED) {
	            Log.v("Permission","Permission is granted");
	            return true;
	        } else {

	            Log.v("Permission","Permission is revoked");
	            return false;
	        }
	    }
	    else { //permission is automatically granted on sdk<23 upon installation
	        Log.v("Permission","Permission is granted");
	        return true;
	    }
	}
	@Override
	@TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    // Only the first result is checked, matching the single permission requested. A denial
	    // leaves the activity open with nothing started.
	    if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
	        Log.v("Permission","Permission: "+permissions[0]+ "was "+grantResults[0]);
			try {
				ExistsCheck();
			} catch (IOException e) {
				e.printStackTrace();
			}
    }
	}

}
