/*
 * Drives a new easy game only through the board's touch handling and the dialog buttons, then
 * checks the field, the drawn pixels, the saved preferences and the high-score list. startEasyGame
 * reaches the game as a player does, from the menu through the difficulty screen, and keeps the
 * controller so tests can pause, recreate or destroy the activity. The helpers turn board cells
 * and tool indices into touch coordinates.
 */
package com.belsanix.sudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belsanix.sudoku.activities.ComplexityActivity;
import com.belsanix.sudoku.activities.GameActivity;
import com.belsanix.sudoku.activities.HighScoresActivity;
import com.belsanix.sudoku.activities.SudokuActivity;
import com.belsanix.sudoku.impl.GameField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays on the board of a new easy game by touches, as a player does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    /**
     * Same indices as the tool constants of SudokuView.
     */
    private static final int PENCIL = 0, ERASER = 1, HINT = 2, UNDO = 3, RESTART = 4, NEW_GAME = 5;

    private SudokuActivity menu;
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private View board;
    private GameField field;

    @Before
    public void startEasyGame() {
        menu = Robolectric.buildActivity(SudokuActivity.class).setup().get();
        ComplexityActivity complexity = MenuTest.click(menu, R.id.game_new_button, ComplexityActivity.class).get();
        controller = MenuTest.click(complexity, R.id.complexity_easy_button, GameActivity.class);
        game = controller.get();
        board = game.findViewById(R.id.sudoku_view);
        field = game.getGameField();
    }

    /** Touches the board at a cell: rows 0..8 are the field, row 9 the digits, row 10 the tools. */
    private void touch(float row, float column) {
        // Same formula as the view's getCellSize, so each tap lands in the middle of the cell the
        // view computes.
        float cell = Math.min(board.getWidth() / 9f, board.getHeight() / 11f);
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, as that is the one action the board reacts to.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (column + 0.5f) * cell, (row + 0.5f) * cell, 0));
    }

    private void put(int cell, int digit) {
        touch(cell / 9, cell % 9);
        touch(9, digit - 1);
    }

    /** The tools sit six to the nine cells' width. */
    private void tool(int index) {
        // A column of (index + 0.5) * 1.5 - 0.5 puts the tap at (index + 0.5) * 1.5 cells, the
        // middle of the slot: index 5 gives column 7.75 and x = 8.25 cells, which the view maps to
        // 8.25 / 1.5, slot 5.
        touch(10, (index + 0.5f) * 1.5f - 0.5f);
    }

    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs what the click posted, such as the dialog's dismissal and
        // its listener.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int emptyEditable(int from) {
        int cell = from;
        // Skips given cells and cells that already hold a digit.
        while (!field.getAccess(cell) || field.getValue(cell) != 0) {
            cell++;
        }
        return cell;
    }

    /** Counts the pixels of a colour inside a board cell as drawn. */
    private int pixels(int cell, int colorId) {
        Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        float size = Math.min(board.getWidth() / 9f, board.getHeight() / 11f);
        int color = game.getResources().getColor(colorId);
        int count = 0;
        // Starting and ending two pixels inside the cell keeps the grid lines out of the count;
        // alpha is masked off, so only the RGB is compared.
        for (int y = 2; y < size - 2; y++) {
            for (int x = 2; x < size - 2; x++) {
                count += (bitmap.getPixel((int) (cell % 9 * size) + x, (int) (cell / 9 * size) + y) & 0xFFFFFF) == (color & 0xFFFFFF) ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void playingThePuzzleToTheEnd() {
        int cell = emptyEditable(0);
        int row = cell / 9;
        int column = cell % 9;
        int digit = field.getHint(row, column);

        touch(row, column);
        assertTrue(pixels(cell, R.color.sudoku_selected) > 0);
        // The next cell of the same row, wrapping to column 0, must show the crossed colour.
        assertTrue(pixels(row * 9 + (column + 1) % 9, R.color.sudoku_crossed) > 0);
        touch(9, digit - 1);
        assertEquals(digit, field.getValue(row, column));
        assertTrue(pixels(cell, R.color.sudoku_user_foreground) > 0);

        // Picks a digit already elsewhere in the cell's row or column, so entering it must collide
        // and be drawn in the error colour.
        int clash = 0;
        for (int j = 0; j < 9; j++) {
            if (j != column && field.getValue(row, j) != 0) {
                clash = field.getValue(row, j);
            } else if (j != row && field.getValue(j, column) != 0) {
                clash = field.getValue(j, column);
            }
        }
        touch(9, clash - 1);
        assertTrue(pixels(cell, R.color.sudoku_error_foreground) > 0);
        // Undo puts back the digit that the clashing entry replaced.
        tool(UNDO);
        assertEquals(digit, field.getValue(row, column));

        int marked = emptyEditable(cell + 1);
        touch(marked / 9, marked % 9);
        tool(PENCIL);
        // Marks 4, 6 and then 4 again: the second 4 removes the first, and the expected array
        // keeps 6 in the second slot with the first one empty.
        touch(9, 3);
        touch(9, 5);
        touch(9, 3);
        tool(PENCIL);
        assertArrayEquals(new int[]{0, 6, 0, 0, 0, 0}, field.getMarks(marked / 9, marked % 9));
        // Away from the selection the small marks lie on nothing, so their edges differ only in alpha.
        touch((marked / 9 + 3) % 9, (marked % 9 + 3) % 9);
        assertTrue(pixels(marked, R.color.sudoku_marks_foreground) > 0);

        touch(row, column);
        tool(ERASER);
        assertEquals(0, field.getValue(row, column));
        // With the cell cleared, the hint writes the solution digit back and counts one hint.
        tool(HINT);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(digit, field.getValue(row, column));
        assertEquals(1, GameActivity.getHintsCount());

        tool(RESTART);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Restart removes player digits and marks alike.
        assertEquals(0, field.getValue(row, column));
        assertArrayEquals(new int[6], field.getMarks(marked / 9, marked % 9));

        // Each editable cell gets its hint directly, without the hint tool, so the hint count
        // stays at 1; the last put solves the field and opens the congratulations.
        for (int i = 0; i < GameField.CELLS_COUNT; i++) {
            if (field.getAccess(i)) {
                put(i, field.getHint(i / 9, i % 9));
            }
        }
        AlertDialog congratulations = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.congratulations), shadowOf(congratulations).getTitle().toString());
        assertTrue(shadowOf(congratulations).getMessage().toString().endsWith(" with 1 hints."));
        answer(AlertDialog.BUTTON_NEUTRAL);
        // OK dismisses the dialog, whose listener finishes the game.
        assertTrue(game.isFinishing());
        controller.pause().stop().destroy();

        assertEquals(View.INVISIBLE, menu.findViewById(R.id.game_resume_button).getVisibility());
        assertNull(menu.getSharedPreferences(SudokuActivity.SUDOKU_PREFS_TAG, 0).getString(SudokuActivity.LAST_SUDOKU_TAG, null));
        ListView list = (ListView) MenuTest.click(menu, R.id.game_highscores, HighScoresActivity.class).get().findViewById(R.id.list);
        // Row 0 of the list is the Easy heading, so row 1 is the new score: place 1, a time, one
        // hint.
        assertTrue(MenuTest.rowText(list.getAdapter().getView(1, null, list)).matches("1 \\d\\d:\\d\\d 1"));
    }

    @Test
    public void givenDigitRefusesAMoveAndUndoRestoresTheEarlierDigit() {
        int given = 0;
        while (field.getAccess(given)) {
            given++;
        }
        int value = field.getValue(given);
        // value % 9 + 1 always differs from value: 9 becomes 1, 4 becomes 5.
        put(given, value % 9 + 1);
        assertEquals(value, field.getValue(given));

        int cell = emptyEditable(0);
        put(cell, 3);
        put(cell, 5);
        // Each undo steps one move back: 5 to 3, then 3 to empty.
        tool(UNDO);
        assertEquals(3, field.getValue(cell));
        tool(UNDO);
        assertEquals(0, field.getValue(cell));
    }

    @Test
    public void pausingAndRecreatingKeepTheGame() throws InterruptedException {
        int cell = emptyEditable(0);
        put(cell, 4);
        controller.pause();
        // The clock does not advance while paused: 30 ms later getTime returns the same value.
        long time = GameActivity.getTime();
        Thread.sleep(30);
        assertEquals(time, GameActivity.getTime());

        // Recreating builds a new activity; controller.get() returns it, and its field still holds
        // the digit.
        controller.resume().recreate();
        assertEquals(4, controller.get().getGameField().getValue(cell));
    }

    @Test
    public void declinedQuestionsChangeNothing() {
        int cell = emptyEditable(0);
        put(cell, 4);
        int other = emptyEditable(cell + 1);
        touch(other / 9, other % 9);
        // Each question is refused, and the checks below show that none of them acted.
        for (int question : new int[]{HINT, RESTART, NEW_GAME}) {
            tool(question);
            answer(AlertDialog.BUTTON_NEGATIVE);
        }
        assertEquals(4, field.getValue(cell));
        assertEquals(0, field.getValue(other));
        assertEquals(0, GameActivity.getHintsCount());
        assertFalse(game.isFinishing());

        tool(NEW_GAME);
        // Yes to a new game starts the difficulty screen and closes this one.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(ComplexityActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }
}
