package com.zalmetia.animeseries.bll;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalmetia.animeseries.ui.UIApplication;
import com.zalmetia.animeseries.utils.DebugLog;

public class ConfigApp {

	public static final String CONFIG_ErrorCode = "CONFIG_ErrorCode";
	public static final String CONFIG_Message = "CONFIG_Message";
	public static final String CONFIG_Upgrade = "CONFIG_Upgrade";
	public static final String CONFIG_Email = "CONFIG_Email";
	public static final String CONFIG_LinkApp = "CONFIG_LinkApp";
	public static final String CONFIG_LinkMoreApp = "CONFIG_LinkMoreApp";
	public static final String CONFIG_Version = "CONFIG_Version";
	public static final String CONFIG_Adv = "CONFIG_Adv";
	public static final String CONFIG_AdvID = "CONFIG_AdvID";
	public static final String CONFIG_AdvType = "CONFIG_AdvType";

	public int ErrorCode;
	public String Message;
	public boolean Upgrade;
	public String Email;
	public String LinkApp;
	public String LinkMoreApp;
	public String Version;
	public int Adv;
	public String AdvID;
	public int AdvType;
	private static final String TAG = "ConfigApp";

	public ConfigApp() {

	}

	public static void SaveConfigApp(ConfigApp config, UIApplication app) {
		DebugLog.log(TAG, "SaveConfigApp");
		SharedPreferences loginPreferences = app.getSharedPreferences(
				"CONFIG_APP", Context.MODE_PRIVATE);

		Editor loginPrefsEditor = loginPreferences.edit();
		loginPrefsEditor.putInt(CONFIG_ErrorCode, config.ErrorCode);
		loginPrefsEditor.putString(CONFIG_Message, config.Message);
		loginPrefsEditor.putBoolean(CONFIG_Upgrade, config.Upgrade);
		loginPrefsEditor.putString(CONFIG_Email, config.Email);
		loginPrefsEditor.putString(CONFIG_LinkApp, config.LinkApp);
		loginPrefsEditor.putString(CONFIG_LinkMoreApp, config.LinkMoreApp);
		loginPrefsEditor.putString(CONFIG_Version, config.Version);
		loginPrefsEditor.putInt(CONFIG_Adv, config.Adv);
		loginPrefsEditor.putString(CONFIG_AdvID, config.AdvID);

		loginPrefsEditor.putInt(CONFIG_AdvType, config.AdvType);

		loginPrefsEditor.commit();

	}

	public static ConfigApp LoadConfigApp(UIApplication app) {

		DebugLog.log(TAG, "LoadConfigApp");
		SharedPreferences loginPreferences = app
				.getSharedPreferences("CONFIG_APP",
						Context.MODE_PRIVATE

				);

		ConfigApp config = new ConfigApp();
		config.ErrorCode = loginPreferences.getInt(CONFIG_ErrorCode, 0);
		config.Message = loginPreferences.getString(CONFIG_Message, "");
		config.Upgrade = loginPreferences.getBoolean(CONFIG_Upgrade, false);
		config.Email = loginPreferences.getString(CONFIG_Email,
				"support@mail.example");
		config.LinkApp = loginPreferences.getString(CONFIG_LinkApp,
				"market://details?id=com.zalmetia.animeseries.ui");
		config.LinkMoreApp = loginPreferences.getString(CONFIG_LinkMoreApp,
				"market://search?q=pub:\"Sample Studio\"");
		config.Version = loginPreferences.getString(CONFIG_Version, "2.0");
		config.Adv = loginPreferences.getInt(CONFIG_Adv, 0);
		config.AdvID = loginPreferences.getString(CONFIG_AdvID,
				"YOUR_ADV_ID");
		config.AdvType = loginPreferences.getInt(CONFIG_AdvType, 0);
		DebugLog.log(TAG, "config.Adv ==" + config.Adv);
		return config;
	}
}
