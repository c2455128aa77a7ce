/*
 * Builds the home screen as two action-bar tabs, each backed by a fragment that a TabListener
 * creates lazily and then shows or hides. A version check through the application runs once the
 * tabs exist. Tests look up the category fragment in android.R.id.content right after setup, which
 * depends on the first tab being selected as soon as it is added.
 */
package com.zalmetia.animeseries.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;

/**
 * Home screen: the category list and the updating list as two action-bar tabs.
 */
public class FrmHome extends FrmBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar action = getSupportActionBar();
		action.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// The first tab added in tab mode becomes the selected tab, so FrmCategory is attached
		// during onCreate.
		action.addTab(action.newTab().setText(R.string.tab_category).setTabListener(new TabListener(FrmCategory.class)));
		action.addTab(action.newTab().setText(R.string.tab_updating).setTabListener(new TabListener(FrmUpdating2.class)));
		((UIApplication) getApplication()).CheckVersion(this);
	}

	/**
	 * Adds its tab's fragment on the first selection, then shows and hides it, so each list keeps
	 * its rows and its load's answer always finds its view.
	 */
	class TabListener implements ActionBar.TabListener {
		/**
		 * The fragment class to create on the first selection.
		 */
		private Class<? extends Fragment> mClass;
		/**
		 * Stays null until the first onTabSelected; after that the same instance is reused.
		 */
		private Fragment mFragment;

		TabListener(Class<? extends Fragment> clz) {
			mClass = clz;
		}

		@Override
		public void onTabSelected(Tab tab, FragmentTransaction ft) {
			if (mFragment == null) {
				mFragment = Fragment.instantiate(FrmHome.this, mClass.getName());
				ft.add(android.R.id.content, mFragment);
			} else {
				ft.show(mFragment);
			}
		}

		@Override
		public void onTabUnselected(Tab tab, FragmentTransaction ft) {
			// Only ever runs after a selection has set mFragment, so it is not null here.
			ft.hide(mFragment);
		}

		/**
		 * Left empty, so tapping the tab that is already selected does nothing.
		 */
		@Override
		public void onTabReselected(Tab tab, FragmentTransaction ft) {
		}
	}
}
