package com.zalmetia.animeseries.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.Window;
import com.zalmetia.animeseries.bll.Category;
import com.zalmetia.animeseries.bll.Video;
import com.zalmetia.animeseries.bll.VideoPlaylist;
import com.zalmetia.animeseries.data.DataCache;
import com.zalmetia.animeseries.data.JSONParser;
import com.zalmetia.animeseries.data.LoaderToUIListener;
import com.zalmetia.animeseries.data.URLProvider;
import com.zalmetia.animeseries.player.MyPlayer;
import com.zalmetia.animeseries.player.VideoParser;
import com.zalmetia.animeseries.ui.adapter.ImageVideo;
import com.zalmetia.animeseries.utils.Constants;
import com.zalmetia.animeseries.utils.DebugLog;
import com.zalmetia.animeseries.utils.Utils;
import com.zalmetia.animeseries.youtube.OpenYouTubePlayerActivity;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.util.ArrayList;

public class FrmVideoPlayList extends FrmBase implements AdListener
{
	private static final String TAG = "FrmVideoPlayList";
	protected ArrayList<Video> data;
	protected DataCache mDataCache;
	protected ImageVideo mAdapter;
	protected ProgressBar mLoadingData;
	protected ListView mList;
	protected boolean mNoScrollToUpdate;
	protected Category mCurrentCategory;
	protected Video m_CurrentVideo;

	private AdView adView;
	private InterstitialAd interstitial;
	protected UIApplication mApplication;
	private boolean mLoadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The indeterminate progress feature has to be requested before setContentView; it backs
		// the spinner that is toggled while pages and links load.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.frm_listvideo);
		mApplication = (UIApplication) getApplication();
		setupAdv();

		mList = (ListView) findViewById(R.id.listVideo);

		// The extras use the keys written by the category screen, and the category name also
		// becomes the action bar title.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mCurrentCategory = new Category();
			mCurrentCategory.Name = extras.getString("Name");
			mCurrentCategory.Type = extras.getString("Type");
			mCurrentCategory.Action = extras.getString("Action");
			mCurrentCategory.Image = extras.getString("Image");
			mCurrentCategory.Update = extras.getString("Update");
		}

		ActionBar action = getSupportActionBar();
		action.setDisplayShowHomeEnabled(true);
		action.setHomeButtonEnabled(true);
		action.setDisplayHomeAsUpEnabled(true);
		action.setTitle(mCurrentCategory.Name);

		mDataCache = DataCache.getInstance(this);

		mNoScrollToUpdate = false;
		mList.setCacheColorHint(0);
		mList.setOnItemClickListener(mOnClickListener);

		// No page is requested directly in onCreate; with an empty list firstVisibleItem +
		// visibleItemCount is 0 + 0, which equals a totalItemCount of 0, so this check also
		// fetches page 0.
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: with 10 rows, the first visible at 4 and 6 visible, 4 + 6 == 10, so the
				// next page is requested. mLoadingMore keeps repeated scroll events from sending a
				// second request while one is pending, and mNoScrollToUpdate stops loading once
				// the server reports no more pages, until a refresh clears it.
				if (!mNoScrollToUpdate) {
					int lastInScreen = firstVisibleItem + visibleItemCount;

					if (lastInScreen == totalItemCount) {
						if (!mLoadingMore) {
							FrmVideoPlayList.this.setSupportProgressBarIndeterminateVisibility(true);
							DebugLog.log(TAG, "onScroll Dang tai du lieu");
							loadMoreData();
						}
					}
				}
			}
		});

		if (data == null) {
			data = new ArrayList<Video>();
			mAdapter = new ImageVideo(this, data);
		}
		mList.setAdapter(mAdapter);
	}

	public void setupAdv() {
		// A banner is added only when the config enables ads and the ad type is 0.
		if (mApplication.mConfig.Adv > 0) {
			if (mApplication.mConfig.AdvType == 0) {
				adView = new AdView(this, AdSize.SMART_BANNER, mApplication.mConfig.AdvID);
				FrameLayout main = (FrameLayout) findViewById(R.id.advLayout);
				main.addView(adView);
				AdRequest adRequest = new AdRequest();
				adView.loadAd(adRequest);
			}
		}
	}

	/**
	 * Runs on every resume; once the count saved by item clicks reaches
	 * Constants.ADV_FULLSCRENN_COUNT, it is reset to 0 and an interstitial is requested, which
	 * onReceiveAd shows when it arrives.
	 */
	public void setupAdvFull() {
		SharedPreferences configApp = mApplication.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
		int countView = configApp.getInt("COUNT_VIEW", 0);
		DebugLog.log(TAG, " " + countView);
		if (countView >= Constants.ADV_FULLSCRENN_COUNT) {
			countView = 0;
			SharedPreferences.Editor editor = configApp.edit();
			editor.putInt("COUNT_VIEW", countView);
			editor.commit();

			// Initialize the interstitial.
			interstitial = new InterstitialAd(this, mApplication.mConfig.AdvID);

			// Initiate a generic request to load it with an ad.
			AdRequest adRequest = new AdRequest();
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(this);
		}
	}

	@Override
	protected void onResume() {
		// Re-enables the list, which a tap disables while a link is being resolved.
		mList.setEnabled(true);
		setupAdvFull();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	protected int mCurrentPage = 0;

	public void loadMoreData() {
		DebugLog.log(TAG, "loadMoreData");
		mLoadingMore = true;
		threadLoadData();
	}

	public void threadLoadData() {
		DebugLog.log(TAG, "threadLoadData");
		// The post-increment sends the current page number and then advances it, so the first
		// request asks for page 0 and the next for page 1; a failed response steps it back.
		mDataCache.loadData(URLProvider.getListVideo(mCurrentCategory, mCurrentPage++, Constants.PER_PAGE), loaderToUIListener);
	}

	private final AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Each tap raises the stored count so that setupAdvFull can decide on the next resume
			// whether to load an interstitial.
			m_CurrentVideo = mAdapter.getData().get(position);
			if (m_CurrentVideo != null) {
				// Gap AD
				SharedPreferences configApp = mApplication.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
				int countView = configApp.getInt("COUNT_VIEW", 0);

				countView++;
				SharedPreferences.Editor editor = configApp.edit();
				editor.putInt("COUNT_VIEW", countView);
				editor.commit();
				if (m_CurrentVideo.Type.equals("1")) { // youtube
					Intent intent = new Intent(null, Uri.parse("ytv://" + m_CurrentVideo.Link), FrmVideoPlayList.this, OpenYouTubePlayerActivity.class);
					startActivity(intent);
				} else {
					mList.setEnabled(false);
					ParserLoader loader = new ParserLoader();
					FrmVideoPlayList.this.setSupportProgressBarIndeterminateVisibility(true);
					loader.execute(m_CurrentVideo);
				}

			}

		}
	};

	private LoaderToUIListener loaderToUIListener = new LoaderToUIListener() {
		public void loadedData(String result) {
			if (!TextUtils.isEmpty(result)) {
				VideoPlaylist list = JSONParser.parceListVideo(Utils.getJSONObject(result));
				ArrayList<Video> videos = list != null ? list.mVideos : null;

				if (videos != null) {
					// The adapter gets only the page just received, because data is replaced, not
					// appended to.
					data = videos;
					DebugLog.log(TAG, "data ok .. " + data.size());
					mAdapter.updateData(data);
					// A false getMore sets mNoScrollToUpdate, which stops further scroll loading.
					if (!list.getMore) {
						removeFooterView();
					}

					loadDone();
				} else {
					// On failure the page counter steps back by one but never below 0, so the next
					// scroll retries the same page; for example, after requesting page 2 the
					// counter is 3, and a failure sets it back to 2.
					mCurrentPage = mCurrentPage > 0 ? (mCurrentPage - 1) : mCurrentPage;
					loadErrorDone();
					showDisconnection();
				}
			} else {
				DebugLog.log(TAG, "The data is empty");
				mCurrentPage = mCurrentPage > 0 ? (mCurrentPage - 1) : mCurrentPage;
				loadErrorDone();
				showDisconnection();
			}

			// Hides the spinner after both success and failure.
			FrmVideoPlayList.this.setSupportProgressBarIndeterminateVisibility(false);
		}
	};

	public void loadDone() {
		mLoadingMore = false;
	}

	public void loadErrorDone() {
		mLoadingMore = false;

	}

	public void removeFooterView() {
		mNoScrollToUpdate = true;
	}

	public void showListView() {
	}

	public void showLoadingData() {

	}

	public void showDisconnection() {
		Toast.makeText(this, this.getString(R.string.connect_lostdata), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Resets paging, empties the adapter and data, and allows scroll loading again; no request is
	 * sent here, so page 0 comes from the scroll listener's end-of-list check once the list is
	 * empty.
	 */
	public void threadRefreshData() {
		DebugLog.log(TAG, "threadRefreshData");
		FrmVideoPlayList.this.setSupportProgressBarIndeterminateVisibility(true);
		mCurrentPage = 0;
		mNoScrollToUpdate = false;
		mAdapter.removeData();
		
		data.clear();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		com.actionbarsherlock.view.MenuItem item = menu.add(getString(R.string.refresh));
		item.setIcon(R.drawable.refresh);
		item.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		DebugLog.log(TAG, item.getTitle().toString());
		
		String itemStr = item.getTitle().toString();
		// An item whose title equals the category name closes the activity, and the refresh item
		// is also matched by its title string; every selection returns true.
		if (itemStr.equals(mCurrentCategory.Name)) {
			finish();
		} else if (itemStr.equals(getString(R.string.refresh))) {
			threadRefreshData();
		}

		return true;
	}

	/**
	 * Resolves a Video into one playable URL on a background thread; an empty result means no
	 * usable link and leads to a toast instead of the play dialog.
	 */
	class ParserLoader extends AsyncTask<Video, Void, String>
	{
		@Override
		protected String doInBackground(Video... params) {
			Video currentVideo = params[0];
			ArrayList<String> data = null;
			String linkVideo = "";

			// Only the first of several "EOL"-separated links is used; if Link holds nothing but
			// separators, split returns an empty array and the whole Link is used instead.
			String[] links = currentVideo.Link.split("EOL");
			String link = "";
			if (links.length > 0) {
				link = links[0];
			} else {
				link = currentVideo.Link;
			}
			
			DebugLog.log("linkVideo1 == ", link);
			
			if (currentVideo.Type.equals("1")) { // youtube
				linkVideo = "vnd.youtube://" + link;
			} else if (currentVideo.Type.equals("4")) { // Zing me
				data = VideoParser.getVideoZing(FrmVideoPlayList.this, link);
			} else if (currentVideo.Type.equals("3")) { // Google video
				data = VideoParser.getVideoPicasa2(FrmVideoPlayList.this, link);
			} else if (currentVideo.Type.equals("5")) {
				data = VideoParser.getVideoTruongXua(FrmVideoPlayList.this, link);
			} else if (currentVideo.Type.equals("6")) { // Vnsharing
				data = VideoParser.getVideoVnSharing(FrmVideoPlayList.this, link);
			} else if (currentVideo.Type.equals("7")) {// Link trực tiếp
				linkVideo = link;
			} else if (currentVideo.Type.equals("10")) {
				data = VideoParser.getVideoAnime47(FrmVideoPlayList.this, link);
			} else if (currentVideo.Type.equals("11")) {
				data = VideoParser.getVideo_Chia_Anime(FrmVideoPlayList.this, link);
			} else if (currentVideo.Type.equals("12")) {
				data = VideoParser.getVideo_Auengine(FrmVideoPlayList.this, link);
			} else if (currentVideo.Type.equals("13")) {
				data = VideoParser.getVideo_Mp4Upload(FrmVideoPlayList.this, link);
			} else if (currentVideo.Type.equals("14")) {
				data = VideoParser.getVideo_OnHand(FrmVideoPlayList.this, link);
			} else if (currentVideo.Type.equals("2")) { // Link trực tiếp
				data = VideoParser.getVideo_Direct(FrmVideoPlayList.this, link);
			} else if (currentVideo.Type.equals("0")) {// Link trực tiếp
				linkVideo = link;

			}

			// Example: with four candidates all longer than 30 characters, the loop takes index 3
			// as a fallback, keeps it at index 2, and stops at index 1 because quality 1 >= 1,
			// returning entry 1. When only entry 2 is long, it is kept as the fallback and
			// returned. Entries of 30 characters or fewer are never chosen.
			int quality = 1;

			// Prefer the last usable link at or below the quality index
			if (data != null && data.size() > 0) {
				String linktemp = "";
				for (int i = data.size() - 1; i >= 0; i--) {
					
					if (data.get(i).length() > 30) {
						linktemp = data.get(i);
						if (quality >= i) {
							linkVideo = data.get(i);
							break;
						}
					}
					
					if (linkVideo.length() < 30) {
						linkVideo = linktemp;
					}
				}
			}
			DebugLog.log("linkVideo == ", linkVideo);
			return linkVideo;
		}

		@Override
		protected void onPostExecute(final String result) {
			DebugLog.log("onPostExecute == ", result);
			FrmVideoPlayList.this.setSupportProgressBarIndeterminateVisibility(false);
			mList.setEnabled(true);
			if (!TextUtils.isEmpty(result)) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(FrmVideoPlayList.this);
				dialog.setTitle(m_CurrentVideo.Name);
				dialog.setPositiveButton(FrmVideoPlayList.this.getString(R.string.play), new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(FrmVideoPlayList.this, MyPlayer.class);
						intent.putExtra("LINK_VIDEO", result);
						FrmVideoPlayList.this.startActivity(intent);
					}
				});

				dialog.setNegativeButton(FrmVideoPlayList.this.getString(R.string.custom), new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
						intent1.putExtra("title", mCurrentCategory.Name);
						intent1.setDataAndType(Uri.parse(result), "video/*");
						FrmVideoPlayList.this.startActivity(Intent.createChooser(intent1, "Custom ..."));
					}
				});
				AlertDialog alert = dialog.create();
				alert.show();

			} else {
				Toast.makeText(FrmVideoPlayList.this, "This video does not exist, please report it to us", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onDismissScreen(Ad ad) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
	}

	/**
	 * This activity is set as listener only on the interstitial, and the identity check ignores
	 * any other ad.
	 */
	@Override
	public void onReceiveAd(Ad ad) {
		if (this.interstitial != null) {
			if (ad == interstitial) {
				interstitial.show();
			}
		}
	}
}
