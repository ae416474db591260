/*
 * Feeds a ViewPager 605 page views. Each view is inflated from view_web, and Picasso loads a page
 * scan over the network into its zoomable image view. Positions map to page numbers in reverse, so
 * higher positions show lower pages.
 */
package com.prirazo.almoshaf_mo3lem_full_english;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

public class CustomPagerAdapter extends PagerAdapter {

	private Context mContext;
	

	public CustomPagerAdapter(Context context) {
		mContext = context;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {

		LayoutInflater inflater = LayoutInflater.from(mContext);
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.view_web,
				collection, false);

		TouchImageView img = (TouchImageView) layout.findViewById(R.id.imageView);
		
		
            // Equals 607 minus position, so position 0 gives page 607 and position 604 gives page
            // 3. Pages therefore stay between 3 and 607 and are padded to four digits, e.g. 3
            // becomes 0003 and 607 becomes 0607.
            int page = 605-(position - 2);
            
            if (page < 10) {
        		Picasso
        		.with(mContext)
        		.load("http://images.qurancomplex.gov.sa/publications/04_standard1/550/jpg_90/000"
        				+ page + ".jpg").into(img); 
        	} else if (page < 100) {
        		Picasso
        		.with(mContext)
        		.load("http://images.qurancomplex.gov.sa/publications/04_standard1/550/jpg_90/00"
        				+ page + ".jpg").into(img); 
        	} else if (page < 1000) {
        		Picasso
        		.with(mContext)
        		.load("http://images.qurancomplex.gov.sa/publications/04_standard1/550/jpg_90/0"
        				+ page + ".jpg").into(img); 
            }
            	
     
		collection.addView(layout);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}

	@Override
	public int getCount() {
		return 605; //The quran pages
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
