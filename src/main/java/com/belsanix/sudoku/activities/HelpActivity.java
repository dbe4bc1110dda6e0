package com.belsanix.sudoku.activities;

import android.app.Activity;
import android.os.Bundle;

import com.belsanix.sudoku.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Shows the help layout with a banner ad; no game state is read or changed.
 */
public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity_layout);
		
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest());		
	}
}
