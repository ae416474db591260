/*
 * Lists sura names from one of two string arrays, chosen by the integer "num" extra, and opens
 * Player for the tapped row with the reciter name, reciter number, sura number and sura name. Each
 * tap also writes the sura number and name into static fields of MainActivity and sets the static
 * pageIndex here. onStart reuses those shared values to reopen Player while
 * MainActivity.isReDownloadBtn is true.
 */
package com.prirazo.almoshaf_mo3lem_full_english;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class Soar extends ListActivity {
	String rec_name;
	Intent intent;
	public static int pageIndex = 0;
	int num;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		intent = getIntent();
		// Assumes the launching intent carries extras; rec_name and num are passed on unchanged to
		// Player.
		rec_name = intent.getExtras().getString("rec_name");
		num = intent.getExtras().getInt("num");

		// A zero (transparent) cache hint lets the backlist drawable show through while scrolling.
		getListView().setCacheColorHint(0);
		getListView().setBackgroundResource(R.drawable.backlist);
		ListView lv = getListView();
		lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] {
				Color.TRANSPARENT, Color.GRAY,
				Color.TRANSPARENT }));
		lv.setDividerHeight(1);

		Resources res = getResources();
		String[] sora_names = null;
		// Only num 2 selects the alternate array, and the click handler maps rows to sura numbers
		// differently for it.
		if (num != 2) {
			sora_names = res.getStringArray(R.array.Soar_list);
		} else {
			sora_names = res.getStringArray(R.array.Soar_list_AMM);
		}
		ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, sora_names);
		setListAdapter(Adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		Object o = this.getListAdapter().getItem(position);
		String sora_name = o.toString();
		MainActivity.sora_nameMain = sora_name;
		if (num != 2) {
			// Positions are zero-based, so row 0 is sura 1.
			MainActivity.Choosen = position + 1;
			Intent i1 = new Intent(this, Player.class);
			i1.putExtra("rec_name", rec_name);
			i1.putExtra("rec_num", num);
			i1.putExtra("sora_num", position + 1);
			i1.putExtra("sora_name", sora_name);
			startActivity(i1);
			pageIndex = Integer
					.parseInt(MainActivity.pageIndexList[position]);
		} else {
			// This list starts at sura 78
			MainActivity.Choosen = position + 78;
			// Subtracting 1 turns the sura number back into an array index, so row 0 gives sura 78
			// and reads entry 77.
			pageIndex = Integer
					.parseInt(MainActivity.pageIndexList[MainActivity.Choosen - 1]);
			Intent i1 = new Intent(this, Player.class);
			i1.putExtra("rec_name", rec_name);
			i1.putExtra("rec_num", num);
			i1.putExtra("sora_num", position + 78);
			i1.putExtra("sora_name", sora_name);
			startActivity(i1);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The flag is not cleared here, so Player starts again each time this screen becomes
		// visible while it stays true.
		if (MainActivity.isReDownloadBtn == true) {
			if (num != 2) {
				Intent i1 = new Intent(this, Player.class);
				i1.putExtra("rec_name", rec_name);
				i1.putExtra("rec_num", num);
				i1.putExtra("sora_num", MainActivity.Choosen);
				i1.putExtra("sora_name", MainActivity.sora_nameMain);
				startActivity(i1);
			} else {
				Intent i1 = new Intent(this, Player.class);
				i1.putExtra("rec_name", rec_name);
				i1.putExtra("rec_num", num);
				i1.putExtra("sora_num", MainActivity.Choosen);
				i1.putExtra("sora_name", MainActivity.sora_nameMain);
				startActivity(i1);
			}
			
		}
	}

}
