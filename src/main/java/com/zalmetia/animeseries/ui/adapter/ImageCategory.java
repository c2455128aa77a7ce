/*
 * Adapter that shows categories as rows of name, update text and a thumbnail fetched by an
 * ImageDownloader, with a placeholder bitmap. It holds two list references: origMData, the full
 * list, and mData, the rows currently shown. They start as the same object; a filter swaps mData
 * for its result, and resetData points it back at the full list. updateData appends rows to
 * whichever lists are live and keeps them sorted by name when the type is 0.
 */
package com.zalmetia.animeseries.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetia.animeseries.bll.Category;
import com.zalmetia.animeseries.data.ImageDownloader;
import com.zalmetia.animeseries.ui.R;
import com.zalmetia.animeseries.utils.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImageCategory extends BaseAdapter implements Filterable {

	private LayoutInflater mInflater;
	private ArrayList<Category> mData;
	private ArrayList<Category> origMData;
	private Context mContext;
	private ImageDownloader imageDownloader;
	private int myType;
	
	public ImageCategory(Context aContext, ArrayList<Category> aListData, int type) {
		myType = type;
		mContext = aContext;
		mData = aListData;
		// Neither list is copied, so until a filter runs, appends go straight into the caller's
		// list.
		origMData = aListData;
		mInflater = LayoutInflater.from(mContext);
		Bitmap loadingImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.thumb);
		imageDownloader = new ImageDownloader(mContext,loadingImage);
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		// Rows are read through getData; this adapter returns no item objects or ids.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void updateData(ArrayList<Category> newData){
		// Once a filter has run, mData is the filtered list, so new rows go to the full list too.
		if (mData != origMData) {
			origMData.addAll(newData);
			if (myType == 0)
				Collections.sort(origMData, new SortList());
		}
		// Before any filter, mData and origMData are one list, so this single addAll adds each row
		// once; for example, adding 3 rows to 10 gives 13, not 16.
		mData.addAll(newData);
		if (myType == 0)
			Collections.sort(mData, new SortList());
		notifyDataSetChanged();
	}
	
	public ArrayList<Category> getData(){
		return mData;
	}
	
	public void resetData() {
		// Does not notify observers, so the list view shows the full list again only when it next
		// refreshes.
		mData = origMData;
	}

	class ViewHolder {
		TextView title;
		ImageView thumb;
		TextView update;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated once and keep their views in a tag, so recycled rows skip the
		// lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_category,  parent, false);
			 holder = new ViewHolder();
			 holder.thumb = (ImageView) convertView.findViewById(R.id.image);
			 holder.title = (TextView) convertView.findViewById(R.id.txtName);
			 holder.update = (TextView) convertView.findViewById(R.id.txtUpdate);
			 convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(mData.get(position).Name);
		holder.update.setText(mData.get(position).Update);
		imageDownloader.loadImage(mData.get(position).Image, holder.thumb);
		return convertView;
	}
	
	public Filter getFilter() {
	    return new Filter() {
	    	@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
	    		DebugLog.log("giday", "publishResults results.count == " +results.count);
		        // With no match, mData becomes the empty result and the view is only invalidated.
		        mData = (ArrayList<Category>) results.values;
		        if (results.count == 0)
		                   notifyDataSetInvalidated();
		        else {
		                notifyDataSetChanged();
		        }
		      }

		      // Under Android's Filter, this runs on a worker thread and publishResults then runs
		      // on the UI thread.
		      protected FilterResults performFiltering(CharSequence constraint) {
		    	  DebugLog.log("giday", "performFiltering");
		    	  FilterResults results = new FilterResults();
		    	  if (constraint == null || constraint.length() == 0) {

		                    // An empty query hands back the full list object itself, so mData
		                    // becomes origMData again, as after resetData.
		                    results.values = origMData;
		                    results.count = origMData.size();
		    	  }
		          else {
		                  ArrayList<Category> filteredList = new ArrayList<Category>();
		                  
		                  for (Category p : origMData) {
		                       // Case-insensitive prefix match: the query "na" keeps "Nature" but
		                       // not "Planet".
		                       if (p.Name.toUpperCase().startsWith(constraint.toString().toUpperCase()))
		                             filteredList.add(p);
		                  }
		                  	results.values = filteredList;
		                    results.count = filteredList.size();

		          }
		           return results;
		        }
	    };
	}
	
	/**
	 * Case-insensitive name order, so "apple" sorts before "Zebra".
	 */
	class SortList implements Comparator<Category>
	{
	    public int compare(Category dd1, Category dd2) 
	    {
	        // Every element must have a non-null Name.
	        return dd1.Name.compareToIgnoreCase(dd2.Name);
	    }
	}
}
