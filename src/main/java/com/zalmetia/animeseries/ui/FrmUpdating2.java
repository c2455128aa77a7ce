/*
 * Fragment that lists the categories fetched from the categories-updating URL and opens a playlist
 * screen for the tapped one. onCreateView inflates the layout, starts a load through the shared
 * DataCache and shows the progress container. loaderToUIListener receives the raw text, parses it
 * into Category rows and pushes them into the ImageCategory adapter. It then switches to the list,
 * or to the empty container with its retry button, through setListShown. The action bar gets a
 * search view that filters the adapter and a settings item.
 */
package com.zalmetia.animeseries.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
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
public class FrmUpdating2 extends SherlockFragment
{
	private static final String TAG = "FrmUpdating2";
	private AdView adView;

	protected ArrayList<Category> data;
	protected DataCache mDataCache;
	protected ImageCategory mAdapter;
	protected ProgressBar mLoadingData;
	protected String mCurFilter;

	View mEmptyContainer;
	View mProgressContainer;
	View mListContainer;
	boolean mListShown;

	public ListView mList;
	protected UIApplication mApplication;
	Button bntTryAgain;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must hold a ListView with android.R.id.list plus the listContainer,
		// progressContainer and emptyContainer views that setListShown toggles.
		View root = inflater.inflate(R.layout.frm_updating, container, false);

		mList = (ListView) root.findViewById(android.R.id.list);

		mListContainer = root.findViewById(R.id.listContainer);
		mProgressContainer = root.findViewById(R.id.progressContainer);
		mEmptyContainer = root.findViewById(R.id.emptyContainer);
		// Starts as true so that the setListShown(false, false) call below really changes state
		// and swaps in the progress container; with false that call would return without doing
		// anything.
		mListShown = true;

		bntTryAgain = (Button) root.findViewById(R.id.bnt_tryagain);
		bntTryAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry goes back to the progress view, empties the adapter and issues the same
				// request again.
				setListShown(false, false);
				resetData();
				threadLoadData();
			}
		});

		
		ActionBar action = getSherlockActivity().getSupportActionBar();
		action.setTitle(getString(R.string.list_category));

		mDataCache = DataCache.getInstance(getSherlockActivity());

		// A cache color hint of 0 is transparent, so rows are not drawn over a solid color while
		// scrolling.
		mList.setCacheColorHint(0);
		mList.setOnItemClickListener(mOnClickListener);

		loadMoreData();
		// A new list and adapter are built only while data is null; otherwise the current adapter
		// is set on the list again.
		if (data == null) {
			data = new ArrayList<Category>();
			mAdapter = new ImageCategory(getSherlockActivity(), data, 1);
		}
		mList.setAdapter(mAdapter);

		setHasOptionsMenu(true);

		setListShown(false, false);

		return root;
	}

	public void loadMoreData() {
		DebugLog.log(TAG, "loadMoreData");
		threadLoadData();
	}

	public void threadLoadData() {

		mDataCache.loadData(URLProvider.getCategorysUpdating(), loaderToUIListener);
	}

	private final AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The category is read from the adapter's list, and its fields travel as string extras
			// that FrmVideoPlayList reads back under the same keys to rebuild a Category.
			Category cate = mAdapter.getData().get(position);
			Intent intent = new Intent(getSherlockActivity(), FrmVideoPlayList.class);
			if (cate != null) {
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
		public void loadedData(String result) {
			// A null or empty response and an unparseable one both end in loadErrorDone, which
			// shows the empty container with the retry button.
			if (!TextUtils.isEmpty(result)) {
				// data is replaced by the parsed list, not appended to.
				data = JSONParser.parceCategoryUpdating(Utils.getJSONObject(result));

				if (data != null) {
					DebugLog.log(TAG, "data ok .. " + data.size());
					mAdapter.updateData(data);
					loadDone();
				} else {
					DebugLog.log(TAG, "loadedData false");
					loadErrorDone();
				}
			} else {
				DebugLog.log(TAG, "The data is empty");
				loadErrorDone();
			}

		}
	};

	public void loadDone() {
		setListShown(true, false);
	}

	public void loadErrorDone() {
		setListShown(true, true);
	}

	/**
	 * Does nothing when the requested shown state equals the current one, so the empty flag is
	 * ignored on a repeated call with shown true; for example, loadDone followed by loadErrorDone
	 * leaves the empty container hidden. Hiding shows the progress container and makes the list
	 * INVISIBLE, so the list keeps its layout space.
	 */
	public void setListShown(boolean shown, boolean empty) {
		if (mListShown != shown) {
			mListShown = shown;
			if (shown) {
				if (empty) {
					mEmptyContainer.setVisibility(View.VISIBLE);
				} else {
					mEmptyContainer.setVisibility(View.GONE);
				}
				mProgressContainer.setVisibility(View.GONE);
				mListContainer.setVisibility(View.VISIBLE);
			} else {
				mEmptyContainer.setVisibility(View.GONE);
				mProgressContainer.setVisibility(View.VISIBLE);
				mListContainer.setVisibility(View.INVISIBLE);
			}
		}
	}
	public void resetData() {
		if (mAdapter != null) {
			mAdapter.resetData();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater mi) {
		DebugLog.log(TAG, "onCreateOptionsMenu");
		// Each time the menu is built the adapter points back at its full list, which keeps the
		// loaded rows.
		resetData();
		MenuItem item = menu.add("Search");
		item.setIcon(R.drawable.search);
		item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		// Thuc hien search
		SearchView search = new SearchView(getSherlockActivity().getSupportActionBar().getThemedContext());

		item.setActionView(search);
		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves submit handling to the SearchView's default behavior.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Empty query text is turned into null before it reaches the adapter's filter.
				mCurFilter = !TextUtils.isEmpty(newText) ? newText : null;
				mAdapter.getFilter().filter(mCurFilter);
				return true;
			}
		});
		
		//setting
		MenuItem itemCo = menu.add(getString(R.string.setting));
		itemCo.setIcon(R.drawable.settings);
		itemCo.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are told apart by their title text, so the settings item matches only while its
		// title equals the setting string; every selection is reported as handled by returning
		// true.
		String itemStr = item.getTitle().toString();
		
		if (itemStr.equals(getString(R.string.setting))) {
			Intent intent = new Intent(getSherlockActivity(), FrmMore.class);
			startActivity(intent);
		}
		
		return true;
	}
	

}
