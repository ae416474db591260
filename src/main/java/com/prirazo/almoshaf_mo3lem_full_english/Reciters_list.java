/*
 * Lists the reciter names from the Reciters_names string array. A tap opens Soar with the tapped
 * name as rec_name and its list position as num.
 */
package com.prirazo.almoshaf_mo3lem_full_english;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class Reciters_list extends ListActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A cache colour hint of 0 keeps the list from drawing an opaque colour over its
		// background while it scrolls.
		getListView().setCacheColorHint(0);
		this.getListView().setBackgroundResource(R.drawable.backlist);
		ListView lv = getListView();
		// The divider fades from transparent to gray and back across the row width and is drawn
		// one pixel high.
		lv.setDivider(new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, new int[] { Color.TRANSPARENT,
						Color.GRAY, Color.TRANSPARENT }));
		lv.setDividerHeight(1);

		String[] Reciters = getResources().getStringArray(R.array.Reciters_names);
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, Reciters));

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Object o = this.getListAdapter().getItem(position);
		String rec_name = o.toString();
		Intent i = new Intent(Reciters_list.this, Soar.class);
		i.putExtra("rec_name", rec_name);
		// The position becomes the reciter index, so the order of the string array decides which
		// index each name receives.
		i.putExtra("num", position);
		startActivity(i);
	}

}
