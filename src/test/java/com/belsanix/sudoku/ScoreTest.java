/*
 * Tests the per-difficulty score table. Each test starts the menu activity under Robolectric,
 * records scores through Score.putHighScore, then reads them back either from SudokuActivity's map
 * or from the stored string form. The helper flattens a level's list into "time/hints" pairs so a
 * whole ordering is checked in one assertion.
 */
package com.belsanix.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belsanix.sudoku.activities.SudokuActivity;
import com.belsanix.sudoku.tools.Score;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    @Before
    public void startMenu() {
        // The menu names the difficulties and loads the (empty) stored scores.
        Robolectric.buildActivity(SudokuActivity.class).setup();
    }

    /**
     * Throws NullPointerException when the level has no list in the map, so call it only after a
     * score was put for that level.
     */
    private static String times(String level) {
        StringBuilder sb = new StringBuilder();
        for (Score score : SudokuActivity.getScoreHashMap().get(level)) {
            sb.append(score.getTime()).append("/").append(score.getHints()).append(" ");
        }
        return sb.toString().trim();
    }

    @Test
    public void scoresStayFastestFirstAndTiesRankAfterOlderOnes() {
        Score.putHighScore(SudokuActivity.medium, 30000, 0);
        Score.putHighScore(SudokuActivity.medium, 10000, 1);
        Score.putHighScore(SudokuActivity.medium, 20000, 2);
        // Ties 20000/2 on time, and the expected order puts this later score behind the earlier
        // one.
        Score.putHighScore(SudokuActivity.medium, 20000, 3);
        assertEquals("10000/1 20000/2 20000/3 30000/0", times(SudokuActivity.medium));
    }

    @Test
    public void onlyTheTenFastestAreKept() {
        for (int i = 1; i <= 10; i++) {
            Score.putHighScore(SudokuActivity.easy, i * 1000, 0);
        }
        // Slower than all ten kept scores, so it is dropped, while the later 500 enters first and
        // pushes 10000 out.
        Score.putHighScore(SudokuActivity.easy, 11000, 0);
        assertEquals("1000/0 2000/0 3000/0 4000/0 5000/0 6000/0 7000/0 8000/0 9000/0 10000/0", times(SudokuActivity.easy));
        Score.putHighScore(SudokuActivity.easy, 500, 4);
        assertEquals("500/4 1000/0 2000/0 3000/0 4000/0 5000/0 6000/0 7000/0 8000/0 9000/0", times(SudokuActivity.easy));
    }

    @Test
    public void storedStringRoundTrips() {
        Score.putHighScore(SudokuActivity.easy, 75000, 2);
        Score.putHighScore(SudokuActivity.easy, 90000, 0);
        Score.putHighScore(SudokuActivity.hard, 610000, 1);
        String stored = Score.getScoreString();
        // Per this expectation, levels are split by "-" and each score is written as time!hints;
        // so the empty medium level leaves nothing between the dashes.
        assertEquals("75000!2;90000!0;--610000!1;", stored);

        // Loading null empties every level, leaving only the two separators.
        Score.initiateHashMap(null);
        assertEquals("--", Score.getScoreString());
        Score.initiateHashMap(stored);
        // Reloading leaves medium absent rather than holding an empty list.
        assertNull(SudokuActivity.getScoreHashMap().get(SudokuActivity.medium));
        assertEquals(stored, Score.getScoreString());
    }
}
