/*
 * Lists the stored high scores in three sections, easy, medium and hard, each a header row
 * followed by its score rows. Building an adapter reloads scores from preferences through
 * SudokuActivity. The adapter then reads the shared map, keyed by the localized difficulty names
 * that the menu sets in its onCreate. The clear button empties the scores and installs a fresh
 * adapter so the list redraws. The three column labels above the list are set here.
 */
package com.belsanix.sudoku.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanix.sudoku.R;
import com.belsanix.sudoku.tools.Score;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashMap;

public class HighScoresActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.highscores_activity_layout);	
		final ListView listView = (ListView) findViewById(R.id.list);
        // Building the adapter calls loadHighscores, which uses SudokuActivity's static
        // preferences, so the menu must already have been created.
        listView.setAdapter(new HighScoresAdapter());
        
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest());
        
        Button button = (Button) findViewById(R.id.clear_highscores);
        button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				SudokuActivity.clearHighscores();
				// A new adapter reloads the scores that clearHighscores has just overwritten in
				// preferences.
				listView.setAdapter(new HighScoresAdapter());				
			}
		});
        
        TextView number = (TextView) findViewById(R.id.number);
        TextView time = (TextView) findViewById(R.id.time);
        TextView hints = (TextView) findViewById(R.id.hints);
        
        number.setText(R.string.highscore_number);
        time.setText(R.string.highscore_time);
        hints.setText(R.string.highscore_hints);
	}
	
	private class HighScoresAdapter extends BaseAdapter {
		 
		/**
		 * Keyed by SudokuActivity.easy, medium and hard; a missing key counts as an empty section.
		 */
		HashMap<String, Score[]> hashMap;
		
		public HighScoresAdapter() {
			super();
			
			SudokuActivity.loadHighscores();
			hashMap = SudokuActivity.getScoreHashMap();
		}
		
		/**
		 * Row count is all the scores plus one header per section: 2 easy, 0 medium and 1 hard
		 * scores give 2 + 0 + 1 + 3 = 6 rows.
		 */
		public int getCount() {
			return (hashMap.get(SudokuActivity.easy) == null ? 0 :hashMap.get(SudokuActivity.easy).length)
				+ (hashMap.get(SudokuActivity.medium) == null ? 0 : hashMap.get(SudokuActivity.medium).length)
				+ (hashMap.get(SudokuActivity.hard) == null ? 0 :  hashMap.get(SudokuActivity.hard).length) + 3;
		}
 
		public Object getItem(int position) {
			return null;
		}
 
		public long getItemId(int position) {
			return 0;
		}
 
		/**
		 * Rows are laid out as the easy header at 0, easy scores at 1..easySize, the medium header
		 * at easySize+1, then the medium scores, the hard header at easySize+mediumSize+2, then
		 * the hard scores. With 2 easy and 0 medium scores, the headers sit at 0, 3 and 4, the
		 * easy scores at 1 and 2, and the hard scores from 5.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			int easySize = hashMap.get(SudokuActivity.easy) == null ? 0 :hashMap.get(SudokuActivity.easy).length;
			int mediumSize = hashMap.get(SudokuActivity.medium) == null ? 0 : hashMap.get(SudokuActivity.medium).length;
			
            View view = convertView;            
            LayoutInflater vi = (LayoutInflater) HighScoresActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused only for a row of its own kind, header or score.
            if ( view == null || (view.findViewById(R.id.complexity) != null) != (position == 0 || position == easySize + 1 || position == easySize + 1 + mediumSize + 1) ) {
            	if ( position == 0 || position == easySize + 1 || position == easySize + 1 + mediumSize + 1 ) {
            		view = vi.inflate(R.layout.header_list_element, null);
            	} else {
            		view = vi.inflate(R.layout.list_element, null);
            	}
            }
 
        	if ( position == 0 || position == easySize + 1 || position == easySize + 1 + mediumSize + 1 ) {
            	TextView head = (TextView) view.findViewById(R.id.complexity);
            	if ( position == 0 ) {
        			head.setText(R.string.complexity_easy);
            	} else if ( position == easySize + 1 ) {
            		head.setText(R.string.complexity_medium);
            	} else if ( position == easySize + 1 + mediumSize + 1 ) {
            		head.setText(R.string.complexity_hard);
            	}
            	head.setClickable(false);     
            } else {
                TextView number = (TextView) view.findViewById(R.id.number);
                TextView time = (TextView) view.findViewById(R.id.time);
                TextView hints = (TextView) view.findViewById(R.id.hints);
                
                if ( position > 0 && position < easySize + 1 ) {
                	Score[] scores = hashMap.get(SudokuActivity.easy);
                	// The shown number is 1-based within the section, and the array index is one
                	// less.
                	number.setText(String.valueOf(position));
                	time.setText(scores[position - 1].getTimeAsString());
                	hints.setText(String.valueOf(scores[position - 1].getHints()));
                } else if ( position > easySize + 1 && position < (easySize + 1 + mediumSize + 1)  ) {
                	Score[] scores = hashMap.get(SudokuActivity.medium);
                	number.setText(String.valueOf(position - (easySize + 1)));
                	// With 2 easy scores, position 4 is the first medium score: it shows number 4
                	// - 3 = 1 and reads index 4 - 4 = 0.
                	time.setText(scores[position - (easySize + 1 + 1)].getTimeAsString());
                	hints.setText(String.valueOf(scores[position - (easySize + 1 + 1)].getHints()));
                } else if (  position > (easySize + 1 + mediumSize + 1) && position <= this.getCount() ) {
                	Score[] scores = hashMap.get(SudokuActivity.hard);
                	// Hard rows start after both earlier sections and the three headers, so the
                	// index is position - (easySize + mediumSize + 3).
                	number.setText(String.valueOf(position - (easySize + 1 + mediumSize + 1)));
                	time.setText(scores[position - (easySize + 1 + mediumSize + 1 + 1)].getTimeAsString());
                	hints.setText(String.valueOf(scores[position - (easySize + 1 + mediumSize + 1 + 1)].getHints()));
                }
            }
            return view;
		}
	}
}
