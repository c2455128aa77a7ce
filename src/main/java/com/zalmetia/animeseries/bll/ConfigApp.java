/*
 * Keeps the app settings that JSONParser.parseVersion reads from the server, so they survive
 * restarts. SaveConfigApp writes every public field into the private "CONFIG_APP" preferences file
 * under the CONFIG_ keys. LoadConfigApp reads them back into a new object and fills in a default
 * for any key never written. Both methods share the same file name and key constants, so a field
 * added to one must also be added to the other.
 */
package com.zalmetia.animeseries.bll;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalmetia.animeseries.ui.UIApplication;
import com.zalmetia.animeseries.utils.DebugLog;

public class ConfigApp {

	/**
	 * Preference keys shared by SaveConfigApp and LoadConfigApp; renaming one leaves values
	 * already stored under the old name unread.
	 */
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

	/**
	 * Overwrites each key with the object's value, and commit writes them before returning. A null
	 * String field removes its key, so a later load falls back to that field's default. This
	 * happens after parseVersion reads a reply with a nonzero ErrorCode.
	 */
	public static void SaveConfigApp(ConfigApp config, UIApplication app) {
		DebugLog.log(TAG, "SaveConfigApp");
		SharedPreferences configPreferences = app.getSharedPreferences(
				"CONFIG_APP", Context.MODE_PRIVATE);

		Editor configEditor = configPreferences.edit();
		configEditor.putInt(CONFIG_ErrorCode, config.ErrorCode);
		configEditor.putString(CONFIG_Message, config.Message);
		configEditor.putBoolean(CONFIG_Upgrade, config.Upgrade);
		configEditor.putString(CONFIG_Email, config.Email);
		configEditor.putString(CONFIG_LinkApp, config.LinkApp);
		configEditor.putString(CONFIG_LinkMoreApp, config.LinkMoreApp);
		configEditor.putString(CONFIG_Version, config.Version);
		configEditor.putInt(CONFIG_Adv, config.Adv);
		configEditor.putString(CONFIG_AdvID, config.AdvID);

		configEditor.putInt(CONFIG_AdvType, config.AdvType);

		configEditor.commit();

	}

	public static ConfigApp LoadConfigApp(UIApplication app) {

		DebugLog.log(TAG, "LoadConfigApp");
		SharedPreferences configPreferences = app
				.getSharedPreferences("CONFIG_APP",
						Context.MODE_PRIVATE

				);

		// Each getter returns its default when the key is absent. For example, on first launch Adv
		// and AdvType are 0 and Version is "2.0", the same version URLProvider sends.
		ConfigApp config = new ConfigApp();
		config.ErrorCode = configPreferences.getInt(CONFIG_ErrorCode, 0);
		config.Message = configPreferences.getString(CONFIG_Message, "");
		config.Upgrade = configPreferences.getBoolean(CONFIG_Upgrade, false);
		config.Email = configPreferences.getString(CONFIG_Email,
				"support@mail.example");
		config.LinkApp = configPreferences.getString(CONFIG_LinkApp,
				"market://details?id=com.zalmetia.animeseries.ui");
		config.LinkMoreApp = configPreferences.getString(CONFIG_LinkMoreApp,
				"market://search?q=pub:\"Sample Studio\"");
		config.Version = configPreferences.getString(CONFIG_Version, "2.0");
		config.Adv = configPreferences.getInt(CONFIG_Adv, 0);
		config.AdvID = configPreferences.getString(CONFIG_AdvID,
				"YOUR_ADV_ID");
		config.AdvType = configPreferences.getInt(CONFIG_AdvType, 0);
		DebugLog.log(TAG, "config.Adv ==" + config.Adv);
		return config;
	}
}
