/*
 * List adapter over Video rows that grows page by page: updateData appends and clears nothing, and
 * removeData empties the list. getView fills the name text and passes the thumbnail URL to
 * ImageDownloader, which sets the row's tag and image. Every change calls notifyDataSetChanged so
 * the list redraws.
 */
package com.zalmetia.animeseries.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetia.animeseries.bll.Video;
import com.zalmetia.animeseries.data.ImageDownloader;
import com.zalmetia.animeseries.ui.R;

import java.util.ArrayList;

/**
 * Adapter of Video rows, one page appended at a time, on image_category's views.
 */
public class ImageVideo extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Video> mData;
	private ImageDownloader imageDownloader;

	public ImageVideo(Context aContext, ArrayList<Video> aListData) {
		// Copies the list, so later appends and clears never change the caller's list.
		mData = new ArrayList<Video>(aListData);
		mInflater = LayoutInflater.from(aContext);
		// The placeholder is decoded once per adapter and shared by every row.
		imageDownloader = new ImageDownloader(aContext,
				BitmapFactory.decodeResource(aContext.getResources(), R.drawable.thumb));
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its ID, so IDs change when the data changes.
		return position;
	}

	public void updateData(ArrayList<Video> newData) {
		// Appends rather than replaces: two pages of 20 rows give a count of 40.
		mData.addAll(newData);
		notifyDataSetChanged();
	}

	public ArrayList<Video> getData() {
		// Returns the live list; changing it directly skips notifyDataSetChanged.
		return mData;
	}

	public void removeData() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row; a recycled row keeps its old views until
		// the lines below overwrite them.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_category, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txtName)).setText(mData.get(position).Name);
		// A recycled row gets the new URL as its tag here, so a late download for its old URL no
		// longer lands on it.
		imageDownloader.loadImage(mData.get(position).Image, (ImageView) convertView.findViewById(R.id.image));
		return convertView;
	}
}
