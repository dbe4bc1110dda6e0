/*
 * Hosts one puzzle. The field, timer and hint count are static, so every instance shares them. A
 * new puzzle is built only when difficulty extras arrive on a fresh launch. On every start and
 * resume the field, elapsed time and hint count are reloaded from shared preferences. On pause
 * they are written back, or cleared once the field reports it is solved. Static accessors let the
 * menu seed the time and hints before it opens this screen.
 */
package com.belsanix.sudoku.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.belsanix.sudoku.R;
import com.belsanix.sudoku.impl.Complexity;
import com.belsanix.sudoku.impl.GameField;
import com.belsanix.sudoku.tools.Timer;

public class GameActivity extends Activity {

	/**
	 * Being static, the field outlives each activity instance; setComplexity and createField reuse
	 * it for every new game.
	 */
	private static GameField gameField = new GameField(Complexity.MEDIUM);

	private static final Timer TIMER = new Timer();
	private static long hintsCount = 0;
	
	public GameField getGameField() {
		return gameField;
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.game_activity_layout);
		
		Bundle extras = this.getIntent().getExtras();
		// Extras arrive only from the difficulty screen and mean a new puzzle. The resume button
		// sends none, and a recreated screen (after a rotation, say) has a saved state, so the
		// saved puzzle is reloaded.
		if ( extras != null && savedInstanceState == null ) {
			String sComplexity = extras.getString(SudokuActivity.COMPLEXITY_EXTRAS_TAG);			
			Complexity complexity;			
			if ( SudokuActivity.EASY_TAG.equals(sComplexity) ) {
				complexity = Complexity.EASY;
			} else if ( SudokuActivity.MEDIUM_TAG.equals(sComplexity) ) {
				complexity = Complexity.MEDIUM;
			} else if ( SudokuActivity.HARD_TAG.equals(sComplexity) ) {
				complexity = Complexity.HARD;
			} else {
				complexity = Complexity.MEDIUM;
			}
			gameField.setComplexity(complexity);
			// The difficulty is set first, because createField builds the puzzle for the
			// difficulty stored at that moment.
			gameField.createField();
			
			TIMER.start();
			// onStart and onResume run after onCreate and reload from preferences, so without this
			// save they would restore the previous puzzle over the one just created.
			saveSudoku();
		} else {
			TIMER.resume();
			restoreSudoku();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes Score's current table to preferences whenever a game screen is destroyed.
		SudokuActivity.saveHighscores();
		hintsCount = 0;
	}
	@Override
	protected void onResume() {
		super.onResume();
		restoreSudoku();
		TIMER.resume();
	}	
	@Override
	protected void onStop() {
		super.onStop();
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
		// saveSudoku reads the timer before the next line pauses it.
		saveSudoku();
		TIMER.pause();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		restoreSudoku();
		TIMER.resume();
	}
	
	public void saveSudoku() {
		// A solved field is not stored; its saved entry is wiped instead, so the menu will not
		// show the resume button on its next creation.
		if ( !gameField.isSolved() ) {
			SharedPreferences preferences = getSharedPreferences(SudokuActivity.SUDOKU_PREFS_TAG, 0);
			SharedPreferences.Editor editor = preferences.edit();
	
			editor.putString(SudokuActivity.LAST_SUDOKU_TAG, gameField.getFieldAsString());
			editor.putLong(SudokuActivity.LAST_SUDOKU_TIME_TAG, getTime());
			editor.putLong(SudokuActivity.LAST_SUDOKU_HINTS_TAG, getHintsCount());
			editor.commit();
		} else {
			destroySudoku();
		}
	}

	public void restoreSudoku() {
		SharedPreferences preferences = getSharedPreferences(SudokuActivity.SUDOKU_PREFS_TAG, 0);
		// This is null when nothing is stored or after destroySudoku, and it is passed on to
		// setFieldValues unchanged.
		String values = preferences.getString(SudokuActivity.LAST_SUDOKU_TAG, null);
		long time = preferences.getLong(SudokuActivity.LAST_SUDOKU_TIME_TAG, 0);
		long hints = preferences.getLong(SudokuActivity.LAST_SUDOKU_HINTS_TAG, 0);
		
		gameField.setFieldValues(values);
		setTime(time);
		setHintsCount(hints);
	}
	
	public void destroySudoku() {
		SharedPreferences preferences = getSharedPreferences(SudokuActivity.SUDOKU_PREFS_TAG, 0);
		SharedPreferences.Editor editor = preferences.edit();
		
		// Putting null for a key removes it from SharedPreferences, so later reads get their
		// default value.
		editor.putString(SudokuActivity.LAST_SUDOKU_TAG, null);
		editor.putLong(SudokuActivity.LAST_SUDOKU_TIME_TAG, 0);
		editor.putLong(SudokuActivity.LAST_SUDOKU_HINTS_TAG, 0);
		
		editor.commit();
	}
	
	public static long getTime() {
		return TIMER.getTime();
	}
	
	public static void setTime(long time) {
		TIMER.setTime(time);
	}
	
	public static long getHintsCount() {
		return hintsCount;
	}
	
	public static void setHintsCount(long hintsCount) {
		GameActivity.hintsCount = hintsCount;
	}
	
	/**
	 * Only the in-memory count changes; the next saveSudoku stores it.
	 */
	public static void incHintsCount() {
		hintsCount++;
	}

}
