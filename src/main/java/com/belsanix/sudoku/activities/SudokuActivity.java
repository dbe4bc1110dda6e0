/*
 * Main menu. Its onCreate records itself in a static field, opens the preferences file and reads
 * the localized difficulty names. It wires buttons that open the difficulty, rules, help,
 * high-score and game screens. The resume button is shown when a saved puzzle string exists. The
 * other screens use the static preferences, names and score helpers on the assumption that this
 * onCreate has run. High scores are kept in preferences as one string that Score converts.
 */
package com.belsanix.sudoku.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belsanix.sudoku.R;
import com.belsanix.sudoku.tools.Score;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashMap;

public class SudokuActivity extends Activity {

	/**
	 * Set in onCreate; ComplexityActivity uses it to start the game and to show the resume button.
	 */
	public static SudokuActivity mActivity = null;

	public static final String SUDOKU_PREFS_TAG = "sudoku_shared_prefs";
	public static final String LAST_SUDOKU_TAG = "last_sudoku";
	public static final String LAST_SUDOKU_TIME_TAG = "last_sudoku_time";
	public static final String LAST_SUDOKU_HINTS_TAG = "last_sudoku_hints";
	
	public static final String EASY_TAG = "easy";
	public static final String MEDIUM_TAG = "medium";
	public static final String HARD_TAG = "hard";
	/**
	 * These localized labels are the high-score map keys and stay null until onCreate; intent
	 * extras use the fixed EASY_TAG, MEDIUM_TAG and HARD_TAG instead.
	 */
	public static String easy;
	public static String medium;
	public static String hard;
	
	public static final String COMPLEXITY_EXTRAS_TAG = "complexity";
	
	public static final String SUDOKU_HIGHSCORES_TAG = "sudoku_highscores";
	
	/**
	 * Set in onCreate and shared by the resume button and the static high-score methods, which
	 * therefore must not run before it is set.
	 */
	private static SharedPreferences preferences;
	private static final HashMap<String, Score[]> SCORES_HASH_MAP = new HashMap<String, Score[]>();
		
	private Button resumeGameButton;
	
	public static HashMap<String, Score[]> getScoreHashMap() {
		return SCORES_HASH_MAP;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sudoku_activity_layout);
		
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		
		mActivity = this;
		preferences = getSharedPreferences(SUDOKU_PREFS_TAG, 0);
		
		Button newGameButton = (Button) findViewById(R.id.game_new_button);
		Button rulesGameButton = (Button) findViewById(R.id.game_rules_button);
		Button helpGameButton = (Button) findViewById(R.id.game_help_button);
		Button highScoresButton = (Button) findViewById(R.id.game_highscores);
		Button exitGameButton = (Button) findViewById(R.id.game_exit_button);
		
		easy = getResources().getString(R.string.complexity_easy);
		medium = getResources().getString(R.string.complexity_medium);
		hard = getResources().getString(R.string.complexity_hard);		
		
		resumeGameButton = (Button) findViewById(R.id.game_resume_button);
		
		newGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, ComplexityActivity.class);		
				SudokuActivity.this.startActivity(intent);				
			}
		});
		
		rulesGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, RulesActivity.class);
				SudokuActivity.this.startActivity(intent);				
			}
		});
		
		helpGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, HelpActivity.class);
				SudokuActivity.this.startActivity(intent);				
			}
		});
		
		highScoresButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, HighScoresActivity.class);
				SudokuActivity.this.startActivity(intent);				
			}
		});
		
		exitGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SudokuActivity.mActivity.finish();
			}
		});
		
		resumeGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Seeds the static timer and hint count from the stored values; GameActivity then
				// reloads both from the same keys in onStart and onResume.
				GameActivity.setTime(preferences.getLong(LAST_SUDOKU_TIME_TAG, 0));
				GameActivity.setHintsCount(preferences.getLong(LAST_SUDOKU_HINTS_TAG, 0));				
				SudokuActivity.this.startActivity(new Intent(mActivity, GameActivity.class));
			}
		});
		
		// This is null unless a game was saved and not later cleared by
		// GameActivity.destroySudoku.
		String lastSudoku = preferences.getString(LAST_SUDOKU_TAG, null);
		
		if ( lastSudoku != null ) {
			setResumeButtonVisibility(true);
		}
		
		loadHighscores();
		
	}
	
	public void setResumeButtonVisibility(boolean b) {
		// INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
		resumeGameButton.setVisibility( b ? View.VISIBLE : View.INVISIBLE );
	}
		
	@Override
	public void onDestroy() {
	    super.onDestroy();
	 }
	
	@Override
	protected void onResume() {
		super.onResume();
	 }	
	
	@Override
	protected void onStop() {
		super.onStop();
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	public static void saveHighscores() {
   		SharedPreferences.Editor editor = preferences.edit();
		// The whole table goes into one string from Score.getScoreString, which replaces the
		// previous value.
		editor.putString(SUDOKU_HIGHSCORES_TAG, Score.getScoreString());
		editor.commit();
	}	

	public static void loadHighscores() {
   		// This is null when nothing has been saved, and it is passed to Score.initiateHashMap as
   		// is.
   		String scoreString = preferences.getString(SudokuActivity.SUDOKU_HIGHSCORES_TAG, null);   		
   		Score.initiateHashMap(scoreString);
	}
	
	public static void clearHighscores() {
		// Score's table is reset first, then saved, so the stored string is cleared as well.
		Score.initiateHashMap(null);
		saveHighscores();
	}
}
