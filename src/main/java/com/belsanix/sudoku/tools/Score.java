/*
 * Keeps the best results per difficulty in the map shared through SudokuActivity.getScoreHashMap
 * and converts that map to and from one string. The string has three sections joined by "-" (easy,
 * medium, hard), each a run of "time!hints;" entries. initiateHashMap parses a stored string into
 * the map, putHighScore inserts a result while keeping each level's array sorted by ascending time
 * and within MAX_COUNT, and getScoreString writes the map back in the same format.
 */
package com.belsanix.sudoku.tools;

import android.text.format.DateUtils;

import com.belsanix.sudoku.activities.SudokuActivity;

import java.util.HashMap;

public class Score {
    /**
     * Caps the entries per level; putHighScore never grows an array past it.
     */
    private static final int MAX_COUNT = 10;
    /**
     * Milliseconds: getTimeAsString divides by 1000 because formatElapsedTime takes seconds.
     */
    private long time;
    private long hints;

    public Score(long time, long hints) {
        this.time = time;
        this.hints = hints;
    }

    public long getTime() {
        return time;
    }

    // Get time in a nice formatting style (mm:ss or h:mm:ss)
    public String getTimeAsString() {
        return DateUtils.formatElapsedTime(time / 1000);
    }

    public long getHints() {
        return hints;
    }

    public static HashMap<String, Score[]> initiateHashMap(String scoreString) {
        HashMap<String, Score[]> hashMap = SudokuActivity.getScoreHashMap();
        if (scoreString != null) {
            // split drops trailing empty strings, so "5!0;--" yields one section; the length
            // checks below map each missing section to null.
            String[] scores = scoreString.split("-");
            hashMap.put(SudokuActivity.easy, Score.getScores(scores.length > 0 ? scores[0] : null));
            hashMap.put(SudokuActivity.medium, Score.getScores(scores.length > 1 ? scores[1] : null));
            hashMap.put(SudokuActivity.hard, Score.getScores(scores.length > 2 ? scores[2] : null));
        } else {
            hashMap.put(SudokuActivity.easy, null);
            hashMap.put(SudokuActivity.medium, null);
            hashMap.put(SudokuActivity.hard, null);
        }
        return hashMap;
    }

    // Return scores from a string
    private static Score[] getScores(String scoresString) {
        Score[] scores = null;
        if (scoresString != null && !scoresString.equals("")) {
            String[] scoreSeries = scoresString.split(";");
            // A section longer than MAX_COUNT is rejected whole and its level stays null.
            if (scoreSeries.length <= MAX_COUNT) {
                scores = new Score[scoreSeries.length];
                for (int i = 0; i < scoreSeries.length; i++) {
                    String[] scoreString = scoreSeries[i].split("!");
                    // A malformed entry, such as one without "!", throws instead of being skipped.
                    scores[i] = new Score(Integer.parseInt(scoreString[0]), Integer.parseInt(scoreString[1]));
                }
            }
        }
        return scores;
    }

    private static String getScoresAsString(Score[] scores) {
        if (scores == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Score score : scores) {
                // Each entry ends in ";", which split drops again on reading, so the format
                // round-trips.
                sb.append(score.getTime()).append("!").append(score.getHints()).append(";");
            }
            return sb.toString();
        }
    }

    // Pass easy, medium, hard
    public static void putHighScore(String level, long time, long hints) {
        final HashMap<String, Score[]> hashMap = SudokuActivity.getScoreHashMap();
        final Score[] scores = hashMap.get(level);
        if (scores != null) {
            for (int i = 0; i < scores.length; i++) {
                // The first strictly slower entry marks the slot, so a tie keeps the older score
                // ahead; e.g. times 50,70 plus 60 become 50,60,70.
                if (scores[i].getTime() > time) {
                    if (scores.length < MAX_COUNT) {
                        Score[] newScores = new Score[scores.length + 1];
                        System.arraycopy(scores, 0, newScores, 0, i);
                        System.arraycopy(scores, i, newScores, i + 1, scores.length - i);
                        newScores[i] = new Score(time, hints);
                        hashMap.put(level, newScores);
                    } else {
                        // Full list: entries from i shift down one and the slowest falls off the
                        // end.
                        Score[] newScores = new Score[scores.length];
                        System.arraycopy(scores, 0, newScores, 0, i);
                        System.arraycopy(scores, i, newScores, i + 1, scores.length - i - 1);
                        newScores[i] = new Score(time, hints);
                        hashMap.put(level, newScores);
                    }
                    return;
                }
            }
            // No slower entry found: append only while there is room, so a full list discards a
            // time no better than all ten.
            if (scores.length < MAX_COUNT) {
                Score[] newScores = new Score[scores.length + 1];
                System.arraycopy(scores, 0, newScores, 0, scores.length);
                newScores[scores.length] = new Score(time, hints);
                hashMap.put(level, newScores);
            }
        } else {
            Score[] newScores = new Score[]{new Score(time, hints)};
            hashMap.put(level, newScores);
        }
    }

    public static String getScoreString() {
        final HashMap<String, Score[]> hashMap = SudokuActivity.getScoreHashMap();
        final Score[] easy = hashMap.get(SudokuActivity.easy);
        final Score[] medium = hashMap.get(SudokuActivity.medium);
        final Score[] hard = hashMap.get(SudokuActivity.hard);
        StringBuilder sb = new StringBuilder();
        // All three sections are always written, e.g. only easy holding 60000 ms with 2 hints
        // gives "60000!2;--".
        sb.append(Score.getScoresAsString(easy)).append("-").append(Score.getScoresAsString(medium)).append("-").append(Score.getScoresAsString(hard));
        return sb.toString();
    }
}
