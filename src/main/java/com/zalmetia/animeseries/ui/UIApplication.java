/*
 * Application subclass that runs once per process before any activity. It picks a device
 * identifier, either the telephony device ID or a stored fallback hash, and publishes it in the
 * static Constants.DEVICE_INFOR. It then loads ConfigApp into mConfig. CheckVersion reads that
 * config later to offer an upgrade dialog on a given activity, so it only has an effect after
 * onCreate has run and loaded a config.
 */
package com.zalmetia.animeseries.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalmetia.animeseries.bll.ConfigApp;
import com.zalmetia.animeseries.utils.Constants;
import com.zalmetia.animeseries.utils.DebugLog;
import com.zalmetia.animeseries.utils.Utils;

public class UIApplication extends Application {

	private static final String TAG = "UIApplication";
	public ConfigApp mConfig;
	public boolean advAtCategory = true;
	public boolean advAtListVideo = true;
	public boolean advAtPlayer = true;
	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog.log(TAG, "onCreate");
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		if (TextUtils.isEmpty(imei)) {
			// The fallback ID hashes the time of the first launch and is kept for later ones.
			SharedPreferences prefs = getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
			// The default is computed on every call but is used only when no DEVICE_ID is stored
			// yet. On later launches the commit below writes the same value back.
			imei = prefs.getString("DEVICE_ID", Utils.md5(String.valueOf(System.currentTimeMillis())));
			prefs.edit().putString("DEVICE_ID", imei).commit();
		}
		Constants.DEVICE_INFOR = imei;
		mConfig = ConfigApp.LoadConfigApp(UIApplication.this);
		LoadConfig();
	}

	public void LoadConfig() {
        SharedPreferences mPrefs = getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
	}

	
	public void SaveConfig() {
		SharedPreferences mPrefs = getSharedPreferences("CONFIG",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();

		editor.commit();
	}

	public void CheckVersion(final Activity context){
		// Without a loaded config or a version string there is nothing to compare, so no dialog is
		// shown.
		if (mConfig == null || mConfig.Version.equals("")) return;
		// Versions compare part by part, numbers as numbers; the dialog appears only when the
		// config value is after the built-in one.
		if (Utils.compareVersion(mConfig.Version, getString(R.string.app_version))>0){
			AlertDialog.Builder updateBuilder = new AlertDialog.Builder(
					context);
			updateBuilder.setTitle(getString(R.string.upgrade));
			updateBuilder.setIcon(R.drawable.alert_dialog_icon);
			if (mConfig.Upgrade)
				updateBuilder.setMessage(getString(R.string.update_message));
			else
				updateBuilder.setMessage(getString(R.string.update_message));
			updateBuilder.setNeutralButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// An empty LinkApp makes the upgrade button just close the dialog
							// without opening anything.
							if (mConfig.LinkApp.length() > 0) {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri
										.parse(mConfig.LinkApp));
								// The view intent is started from the passed activity, the same
								// one the dialog belongs to.
								context.startActivity(i);
							}
						}
					});
			// Cancel only dismisses the dialog; nothing is stored, so the dialog appears again on
			// the next call.
			updateBuilder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {

						}
					});
		AlertDialog alertUpdate = updateBuilder.create();
		alertUpdate.show();
	}
	}
}
