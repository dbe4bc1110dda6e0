/*
 * Starts the menu activity for each test and walks its screens with click, which presses a button,
 * takes the intent started from the menu and builds that activity. The tests check which buttons
 * show, the number of empty cells per difficulty, saving and resuming a game with its time and
 * hint count, the rules and help texts, the banners, and the high-score list and its clearing.
 * emptyCells and rowText are also used by GameTest.
 */
package com.belsanix.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanix.sudoku.activities.ComplexityActivity;
import com.belsanix.sudoku.activities.GameActivity;
import com.belsanix.sudoku.activities.HelpActivity;
import com.belsanix.sudoku.activities.HighScoresActivity;
import com.belsanix.sudoku.activities.RulesActivity;
import com.belsanix.sudoku.activities.SudokuActivity;
import com.belsanix.sudoku.impl.GameField;
import com.belsanix.sudoku.tools.Score;
import com.google.ads.AdView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The menu's screens, each started from the launcher activity and reached by clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private SudokuActivity menu;

    @Before
    public void startMenu() {
        menu = Robolectric.buildActivity(SudokuActivity.class).setup().get();
    }

    /** Clicks a button of the given screen and starts what it asked the menu to start. */
    static <T extends Activity> ActivityController<T> click(Activity screen, int buttonId, Class<T> expected) {
        screen.findViewById(buttonId).performClick();
        // getNextStartedActivity takes the next intent still waiting, so each click is matched
        // with exactly one read.
        Intent intent = shadowOf(SudokuActivity.mActivity).getNextStartedActivity();
        // Fails the test if the click started some other screen.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup takes the activity from create through resume and makes it visible.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    static int emptyCells(GameField field) {
        int count = 0;
        for (int i = 0; i < GameField.CELLS_COUNT; i++) {
            count += field.getValue(i) == 0 ? 1 : 0;
        }
        return count;
    }

    private static boolean shows(Activity activity, int stringId) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(stringId), View.FIND_VIEWS_WITH_TEXT);
        // Only the first view with the text is checked; a height above zero shows it was laid out
        // with room to be seen.
        return !found.isEmpty() && found.get(0).getHeight() > 0;
    }

    @Test
    public void menuShowsItsButtonsAndExitCloses() {
        for (int id : new int[]{R.id.game_new_button, R.id.game_rules_button, R.id.game_help_button, R.id.game_highscores, R.id.game_exit_button}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        // No game has been played yet, so there is nothing to resume.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.game_resume_button).getVisibility());
        menu.findViewById(R.id.game_exit_button).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void eachDifficultyStartsANewPuzzle() {
        int[] buttons = {R.id.complexity_easy_button, R.id.complexity_medium_button, R.id.complexity_hard_button};
        // Expected empty cells for easy, medium and hard, in that order.
        int[] empty = {34, 42, 53};
        for (int i = 0; i < buttons.length; i++) {
            ComplexityActivity complexity = click(menu, R.id.game_new_button, ComplexityActivity.class).get();
            GameActivity game = click(complexity, buttons[i], GameActivity.class).get();
            assertEquals(empty[i], emptyCells(game.getGameField()));
            // The difficulty screen closes itself after starting the game, and the menu then
            // offers resume.
            assertTrue(complexity.isFinishing());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.game_resume_button).getVisibility());
        }
    }

    @Test
    public void resumeRestoresBoardTimeAndHints() {
        ComplexityActivity complexity = click(menu, R.id.game_new_button, ComplexityActivity.class).get();
        ActivityController<GameActivity> controller = click(complexity, R.id.complexity_medium_button, GameActivity.class);
        GameField field = controller.get().getGameField();
        int cell = 0;
        while (!field.getAccess(cell)) {
            cell++;
        }
        // A player digit, a mark beside it and two hints make up state that only a full save can
        // bring back.
        field.setValue(cell / 9, cell % 9, 5, true);
        field.addMark(cell / 9, (cell + 1) % 9, 7);
        GameActivity.incHintsCount();
        GameActivity.incHintsCount();
        String saved = field.getFieldAsString();
        // Destroying the game stores the puzzle and its time in the menu's preferences.
        controller.pause().stop().destroy();
        long time = menu.getSharedPreferences(SudokuActivity.SUDOKU_PREFS_TAG, 0).getLong(SudokuActivity.LAST_SUDOKU_TIME_TAG, -1);
        // What is in memory is lost; only the stored puzzle can bring it back.
        field.createField();

        controller = click(menu, R.id.game_resume_button, GameActivity.class);
        assertEquals(saved, controller.get().getGameField().getFieldAsString());
        assertEquals(2, GameActivity.getHintsCount());
        long resumedTime = GameActivity.getTime();
        // The resumed clock starts from the stored time, allowing up to 5 seconds of run time
        // since.
        assertTrue(resumedTime >= time && resumedTime < time + 5000);
        controller.pause().stop().destroy();
    }

    @Test
    public void rulesAndHelpShowTheirTexts() {
        assertTrue(shows(click(menu, R.id.game_rules_button, RulesActivity.class).get(), R.string.rules));
        assertTrue(shows(click(menu, R.id.game_help_button, HelpActivity.class).get(), R.string.help));
    }

    @Test
    public void menuScreensRunWithTheirBanners() {
        assertTrue(menu.findViewById(R.id.adView) instanceof AdView);
        assertTrue(click(menu, R.id.game_new_button, ComplexityActivity.class).get().findViewById(R.id.adView) instanceof AdView);
        assertTrue(click(menu, R.id.game_rules_button, RulesActivity.class).get().findViewById(R.id.adView) instanceof AdView);
        assertTrue(click(menu, R.id.game_help_button, HelpActivity.class).get().findViewById(R.id.adView) instanceof AdView);
        assertTrue(click(menu, R.id.game_highscores, HighScoresActivity.class).get().findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void highScoresListsEachDifficultyFastestFirstAndClears() {
        // Times are in milliseconds: 90000 shows as 01:30 and 75000 as 01:15, so the faster easy
        // score is listed first.
        Score.putHighScore(SudokuActivity.easy, 90000, 0);
        Score.putHighScore(SudokuActivity.easy, 75000, 2);
        Score.putHighScore(SudokuActivity.hard, 610000, 1);
        SudokuActivity.saveHighscores();
        HighScoresActivity scores = click(menu, R.id.game_highscores, HighScoresActivity.class).get();
        ListView list = (ListView) scores.findViewById(R.id.list);
        // Every difficulty has a heading, Medium too with no scores, and each score row reads
        // place, time and hints.
        String[] rows = {"Easy", "1 01:15 2", "2 01:30 0", "Medium", "Hard", "1 10:10 1"};
        assertEquals(rows.length, list.getAdapter().getCount());
        View row = null;
        for (int i = 0; i < rows.length; i++) {
            // Each row is made from the one before, as the list recycles rows while scrolling.
            row = list.getAdapter().getView(i, row, list);
            assertEquals(rows[i], rowText(row));
        }

        scores.findViewById(R.id.clear_highscores).performClick();
        // Clearing leaves only the three headings, and the stored string becomes the one the test
        // expects for no scores.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("--", menu.getSharedPreferences(SudokuActivity.SUDOKU_PREFS_TAG, 0).getString(SudokuActivity.SUDOKU_HIGHSCORES_TAG, null));
    }

    static String rowText(View row) {
        // Heading rows have a complexity view; score rows have number, time and hints views
        // instead.
        if (row.findViewById(R.id.complexity) != null) {
            return ((TextView) row.findViewById(R.id.complexity)).getText().toString();
        }
        return ((TextView) row.findViewById(R.id.number)).getText() + " " + ((TextView) row.findViewById(R.id.time)).getText()
                + " " + ((TextView) row.findViewById(R.id.hints)).getText();
    }
}
