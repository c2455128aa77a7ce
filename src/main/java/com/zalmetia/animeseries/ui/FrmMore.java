/*
 * Builds the settings screen in code, with an app section showing the name and version, and an
 * about section with contact, rate and more-apps entries. It reads the shared config held by the
 * application object, which the splash screen assigns, to decide whether the rate entry opens a
 * link. It saves that config through the application when the screen is destroyed.
 */
package com.zalmetia.animeseries.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.zalmetia.animeseries.utils.DebugLog;

public class FrmMore extends SherlockPreferenceActivity {
	private static final String TAG = "FrmMore";
	
	UIApplication m_Application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the first inflation already uses it.
		setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The cast needs the application class to be UIApplication, otherwise it throws.
		m_Application = (UIApplication)getApplication();
		ActionBar action = getSupportActionBar();
		
		action.setDisplayShowHomeEnabled(true);
		action.setHomeButtonEnabled(true);
		action.setDisplayHomeAsUpEnabled(true);
		action.setTitle(getString(R.string.setting));
		
		setPreferenceScreen(createPreferenceHierarchy());
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		DebugLog.log(TAG, item.getTitle().toString());
		String itemStr = item.getTitle().toString();
 		// Only an item whose title equals the settings string closes the screen; every item is
 		// reported as handled.
 		if (itemStr.equals(getString(R.string.setting))){
 			finish();
 		}
 		return true;
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Saves the application config each time this screen is destroyed.
		m_Application.SaveConfig();
	}
	@SuppressWarnings("deprecation")
	private PreferenceScreen createPreferenceHierarchy() {
	        PreferenceManager preferenceManager = getPreferenceManager();
	        PreferenceScreen root = preferenceManager.createPreferenceScreen(this);
	        
	        PreferenceCategory cate_ungdung = new PreferenceCategory(this);
	        cate_ungdung.setTitle(getString(R.string.setting_app));
	        root.addPreference(cate_ungdung);
	        
	        PreferenceScreen item_app = preferenceManager.createPreferenceScreen(this);
	        item_app.setKey("screen_app");
	        item_app.setTitle(R.string.app_name);
	        
	        // The summary is the version label, one space, then the app_version string.
	        item_app.setSummary(getString(R.string.setting_version)+" "+getString(R.string.app_version));
	        cate_ungdung.addPreference(item_app);
	        
	        
	        PreferenceCategory cate_us = new PreferenceCategory(this);
	        cate_us.setTitle(getString(R.string.setting_about));
	        root.addPreference(cate_us);
	        
	        PreferenceScreen item_contract = preferenceManager.createPreferenceScreen(this);
	        item_contract.setKey("screen_contract");
	        item_contract.setTitle(getString(R.string.setting_contract_us));
	        
	        item_contract.setSummary("Email : "+getString(R.string.email));
	        item_contract.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			    @Override
			    public boolean onPreferenceClick(Preference preference) {
			    	
			        // ACTION_SEND with the message/rfc822 type offers mail apps in the chooser.
			        // EXTRA_EMAIL takes a String array, so the single address is wrapped in one.
			        Intent email = new Intent(Intent.ACTION_SEND);
					email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email)});        
					email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_mail_title));
					email.putExtra(Intent.EXTRA_TEXT, "");
					email.setType("message/rfc822");
					startActivity(Intent.createChooser(email, getString(R.string.setting_main_send)));  
			        return true;
			    }
	        });
	        
	        cate_us.addPreference(item_contract);
	        PreferenceScreen item_rateapp = preferenceManager.createPreferenceScreen(this);
	        // mConfig and its LinkApp must be non-null here. An empty LinkApp leaves the rate
	        // entry without an intent, so tapping it opens nothing.
	        if(m_Application.mConfig.LinkApp.length()>0){
	        	item_rateapp.setIntent(new Intent().setAction( Intent.ACTION_VIEW).setData( Uri.parse(m_Application.mConfig.LinkApp)));
	        }
	        item_rateapp.setKey("screen_rateapp");
	        item_rateapp.setTitle(getString(R.string.setting_rate_app));
	        item_rateapp.setSummary(getString(R.string.setting_rate_app_sumary));
	        cate_us.addPreference(item_rateapp);
	        
	        PreferenceScreen item_moreapp = preferenceManager.createPreferenceScreen(this);
	        // The more-apps entry always gets an intent, because its link comes from a string
	        // resource rather than the config.
	        item_moreapp.setIntent(new Intent().setAction( Intent.ACTION_VIEW).setData( Uri.parse(getString(R.string.link_moreapp))));
	        item_moreapp.setKey("screen_moreapp");
	        item_moreapp.setTitle(getString(R.string.setting_more_app));
	        item_moreapp.setSummary(getString(R.string.setting_more_app_sumary));
	        cate_us.addPreference(item_moreapp);
	        
	        return root;
	    }
	 

}
