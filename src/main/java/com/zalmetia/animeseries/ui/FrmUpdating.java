/*
 * Shows the updating-category list, working like the category list but fetching a different feed
 * and parsing it with its own parser, with adapter mode 1. The listener fills the adapter on a
 * good parse, shows a toast on a null parse or empty reply, and then reveals the list in every
 * case. Tapping a row opens the play-list activity with the category's fields, and the action bar
 * search filters the adapter as text changes. No empty text is set, so a failed load shows the
 * fragment's default empty view.
 */
package com.zalmetia.animeseries.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.zalmetia.animeseries.bll.Category;
import com.zalmetia.animeseries.data.DataCache;
import com.zalmetia.animeseries.data.JSONParser;
import com.zalmetia.animeseries.data.LoaderToUIListener;
import com.zalmetia.animeseries.data.URLProvider;
import com.zalmetia.animeseries.ui.adapter.ImageCategory;
import com.zalmetia.animeseries.utils.DebugLog;
import com.zalmetia.animeseries.utils.Utils;
import com.google.ads.AdView;

import java.util.ArrayList;

@SuppressLint("ShowToast")
public class FrmUpdating extends SherlockListFragment {
	private static final String TAG = "FrmUpdating";
 
	protected ListView mList;
	protected ImageCategory mAdapter;
	protected DataCache mDataCache;
 
	protected String mCurFilter;
	protected ProgressBar mLoadingData;
	protected ArrayList<Category> data;
	
	private AdView adView;
	
	protected UIApplication mApplication; 
 
 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
 
		mList = getListView();
		ActionBar action = getSherlockActivity().getSupportActionBar();
		action.setTitle(getString(R.string.list_category));
 
		mDataCache = DataCache.getInstance(getSherlockActivity());
 
		mList.setCacheColorHint(0);
		mList.setOnItemClickListener(mOnClickListener);
		
		// Sends the request; the reply reaches loaderToUIListener, which uses the adapter created
		// just below.
		loadMoreData();
		
		// An adapter is built only while data is null; otherwise the earlier mAdapter is attached
		// again. The third argument is 1 here and 0 in the category list.
		if(data == null){
			data = new ArrayList<Category>();
			mAdapter = new ImageCategory(getSherlockActivity(), data,1);
		}
			
		mList.setAdapter(mAdapter);
		setHasOptionsMenu(true);
		
		// The list stays hidden until showListView runs at the end of the listener.
		setListShown(false);
	}
 
	public void loadMoreData() {
		DebugLog.log(TAG, "loadMoreData");
		threadLoadData();
	}
 
	public void threadLoadData() {
		mDataCache.loadData(URLProvider.getCategorysUpdating(), loaderToUIListener);
	}
	/**
	 * Left empty, because the listener reveals the list itself through showListView after every
	 * outcome.
	 */
	public void loadDone(){
		
	}
	public void loadErrorDone(){
		
	}
	
	public void showListView(){
		DebugLog.log(TAG, "setListShown(true);");
		setListShown(true);
	}
	
	public void resetData() {
		if (mAdapter != null) {
			mAdapter.resetData();
		}
	}
	private final AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			// A null entry still opens the play-list activity, only without extras.
			Category cate = mAdapter.getData().get(position);
			Intent intent = new Intent(getSherlockActivity(), FrmVideoPlayList.class);
			if (cate!=null) {
				intent.putExtra("Name", cate.Name);
				intent.putExtra("Action", cate.Action);
				intent.putExtra("Type", cate.Type);
				
				intent.putExtra("Image", cate.Image);
				intent.putExtra("Update", cate.Update);
			}
			startActivity(intent);
		}
	};
 
	private LoaderToUIListener loaderToUIListener = new LoaderToUIListener() {
 
		@Override
		public void loadedData(String result) {
			// A fragment left before the reply has no view or activity to show it in.
			if (!isAdded()) return;
			if (!TextUtils.isEmpty(result)) {
				// A null result from parceCategoryUpdating counts as lost data and leads to the
				// toast below.
				data = JSONParser.parceCategoryUpdating(Utils.getJSONObject(result));
				if (data != null) {
					DebugLog.log(TAG, "data ok .. " + data.size());
					mAdapter.updateData(data);
					loadDone();
				} else {
					DebugLog.log(TAG, "loadedData false");
					loadErrorDone();
					Toast.makeText(getSherlockActivity(),getString(R.string.connect_lostdata), Toast.LENGTH_SHORT).show();
				}
			} else {
				DebugLog.log(TAG, "The data is empty");
				// An empty reply shows the disconnection toast without calling loadErrorDone, then
				// falls through to showListView.
				Toast.makeText(getSherlockActivity(), getString(R.string.connect_disconnection), Toast.LENGTH_SHORT).show();
			}
			// Runs after every branch, so the list appears after success, a parse failure or an
			// empty reply alike.
			showListView();
		}
	};

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		DebugLog.log(TAG,"onCreateOptionsMenu");
		 
		// Runs each time the options menu is built, before the search item is added.
		resetData();
		MenuItem item = menu.add("Search");
		item.setIcon(R.drawable.search);
		item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		// Built with the action bar's themed context rather than the activity, so the search view
		// takes the bar's theme.
		SearchView search = new SearchView(getSherlockActivity().getSupportActionBar().getThemedContext());
		item.setActionView(search);
		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextChange(String newText) {
				// An empty query becomes null so the filter gets no constraint; for example,
				// clearing "on" down to "" passes null.
				mCurFilter = !TextUtils.isEmpty(newText) ? newText : null;
				mAdapter.getFilter().filter(mCurFilter);
				return true;
			}
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves submit to the search view's default handling, since
				// filtering already happens per keystroke.
				return false;
			}
		});
		 MenuItem itemCo = menu.add(getString(R.string.setting));
 		 itemCo.setIcon(R.drawable.settings);
 		 itemCo.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}
	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are matched by their localized title. Only settings opens the settings screen, and
		// every item, Search included, is reported as handled.
		String itemStr = item.getTitle().toString();
 		if (itemStr.equals(getString(R.string.setting))){
 			Intent intent = new Intent(getSherlockActivity(), FrmMore.class);
			startActivity(intent);
 		}
 		return true;
	}
	
}
