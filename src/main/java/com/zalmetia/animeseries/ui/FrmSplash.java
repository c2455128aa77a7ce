/*
 * Shows a full-screen portrait splash while fetching the version reply, then either opens the home
 * screen or shows a dialog whose OK button finishes the activity. The listener parses the reply
 * into the application's shared config, saves it, and goes on only for error codes 0 or 1. Any
 * other code shows the server's message. A missing reply, or one without an ErrorCode key, shows a
 * connection error instead.
 */
package com.zalmetia.animeseries.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.zalmetia.animeseries.bll.ConfigApp;
import com.zalmetia.animeseries.data.DataCache;
import com.zalmetia.animeseries.data.JSONParser;
import com.zalmetia.animeseries.data.LoaderToUIListener;
import com.zalmetia.animeseries.data.URLProvider;
import com.zalmetia.animeseries.utils.DebugLog;
import com.zalmetia.animeseries.utils.Utils;

public class FrmSplash extends Activity {
	
	private static final String TAG = "FrmSplash";
	protected UIApplication mApplication; 
	protected DataCache mDataCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log(TAG, "onCreate");
		
		mApplication = (UIApplication) getApplication();
		mDataCache = DataCache.getInstance(FrmSplash.this);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// A plain View with the splash drawable as its background serves as the whole layout.
		View view = new View(this);
		view.setBackgroundResource(R.drawable.splash);
		setContentView(view);
		mDataCache.loadData(URLProvider.getVersion(), loaderToUIListener);
	}

	private LoaderToUIListener loaderToUIListener = new LoaderToUIListener() {
 
		@Override
		public void loadedData(String result) {
			DebugLog.log(TAG, "result = " + result);
			// A splash the user has left opens nothing.
			if (isFinishing()) return;
			// The reply must contain a quoted ErrorCode key after its first character. An empty
			// reply, or a body lacking that key, goes to the connection dialog, and indexOf > 0
			// also rejects a match at index 0.
			if (!TextUtils.isEmpty(result) && result.indexOf("\"ErrorCode")>0) {
				
				mApplication.mConfig = JSONParser.parseVersion(Utils.getJSONObject(result));
				// Codes 0 and 1 both continue. The config is saved before the home screen starts,
				// so later screens can read it.
				if(mApplication.mConfig.ErrorCode == 0 || mApplication.mConfig.ErrorCode == 1){
					ConfigApp.SaveConfigApp(mApplication.mConfig, mApplication);
					Intent intent = new Intent(FrmSplash.this, FrmHome.class);
					startActivity(intent);
					// Finishing removes the splash, so Back from home does not return to it.
					finish();
				}else{
					AlertDialog.Builder updateBuilder = new AlertDialog.Builder(FrmSplash.this);
					updateBuilder.setTitle(getString(R.string.connect));
					updateBuilder.setIcon(R.drawable.alert_dialog_icon);
					// Any code other than 0 or 1 shows the message text carried in the parsed
					// config.
					updateBuilder.setMessage(mApplication.mConfig.Message);
					
					updateBuilder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							
						}
					});
					AlertDialog alertUpdate = updateBuilder.create();
					alertUpdate.show();
				}
				
			}  else {
				AlertDialog.Builder updateBuilder = new AlertDialog.Builder(FrmSplash.this);
				updateBuilder.setTitle(getString(R.string.connect));
				updateBuilder.setIcon(R.drawable.alert_dialog_icon);
				updateBuilder.setMessage(getString(R.string.connect_error_question));
				updateBuilder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						
					}
				});
				AlertDialog alertUpdate = updateBuilder.create();
				alertUpdate.show();
			}
		}
	};
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
	
}
