/*
 * Shows three difficulty buttons. Each click starts the game screen with a difficulty tag in the
 * intent extras, makes the main menu's resume button visible and closes this screen, so going back
 * from the game lands on the menu. The listeners reach the menu through SudokuActivity.mActivity,
 * so the menu's onCreate must have run before this screen opens.
 */
package com.belsanix.sudoku.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belsanix.sudoku.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class ComplexityActivity extends Activity {

	/**
	 * Holds this activity so the anonymous click listeners can pass it as the context of the
	 * intent they build.
	 */
	private ComplexityActivity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.complexity_activity_layout);
		
		mActivity = this;
		
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		
		Button easyGameButton = (Button) findViewById(R.id.complexity_easy_button);
		Button mediumGameButton = (Button) findViewById(R.id.complexity_medium_button);
		Button hardGameButton = (Button) findViewById(R.id.complexity_hard_button);
		
		easyGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, GameActivity.class);
                // GameActivity maps this tag to EASY, MEDIUM or HARD and uses MEDIUM for any other
                // or missing value.
                intent.putExtra(SudokuActivity.COMPLEXITY_EXTRAS_TAG, SudokuActivity.EASY_TAG);				
                SudokuActivity.mActivity.findViewById(R.id.game_resume_button).setVisibility(View.VISIBLE);
				// The game is started through the menu activity, not this one, which finishes two
				// lines later.
				SudokuActivity.mActivity.startActivity(intent);
				// This sets the same button VISIBLE again, through the button field the menu
				// keeps.
				SudokuActivity.mActivity.setResumeButtonVisibility(true);						
				ComplexityActivity.this.finish();
			}
		});
		
		mediumGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, GameActivity.class);
				intent.putExtra(SudokuActivity.COMPLEXITY_EXTRAS_TAG, SudokuActivity.MEDIUM_TAG);				
				SudokuActivity.mActivity.findViewById(R.id.game_resume_button).setVisibility(View.VISIBLE);
				SudokuActivity.mActivity.startActivity(intent);
				SudokuActivity.mActivity.setResumeButtonVisibility(true);
				ComplexityActivity.this.finish();
			}
		});
		
		hardGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, GameActivity.class);
				intent.putExtra(SudokuActivity.COMPLEXITY_EXTRAS_TAG, SudokuActivity.HARD_TAG);
				SudokuActivity.mActivity.findViewById(R.id.game_resume_button).setVisibility(View.VISIBLE);
				SudokuActivity.mActivity.startActivity(intent);
				SudokuActivity.mActivity.setResumeButtonVisibility(true);
				ComplexityActivity.this.finish();
			}
		});
	}
	
}
