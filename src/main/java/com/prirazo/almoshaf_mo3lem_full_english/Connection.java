/*
 * Shows a connection screen whose exit button returns to MainActivity with CLEAR_TOP and an Exit
 * extra of true, then finishes itself. Both text views take the shared typeface from MainActivity.
 */
package com.prirazo.almoshaf_mo3lem_full_english;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class Connection extends Activity {
	
@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.connection);
		
		ImageButton exit = (ImageButton)this.findViewById(R.id.exit_con);
		
exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
		        Intent i = new Intent(Connection.this, MainActivity.class);
		        // CLEAR_TOP removes every activity above an existing MainActivity, so MainActivity
		        // receives the Exit extra with nothing left on top of it.
		        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        i.putExtra("Exit", true);                            
		        startActivity(i);
				
		        finish();
				
			}
		});
		
		TextView T1 = (TextView)this.findViewById(R.id.textView1);
		TextView T2 = (TextView)this.findViewById(R.id.TextView01);
		
		T1.setTypeface(MainActivity.typface);
		T2.setTypeface(MainActivity.typface);
		
		
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

}
