/*
 * Draws the 9x9 field, a digit row and a tool row, all sized from one square cell, and turns each
 * touch-down into a selection, a digit or mark for the selected cell, or a tool action. Digits go
 * through put, which pushes a Command for undo and checks whether the field is solved; undo pops
 * that stack and writes the older value back. The hint, restart and new-game tools ask first: ask
 * remembers the dialog's title in question, and onClick acts on that title when yes is pressed. A
 * solved field leads to finishGame, and dismissing its dialog finishes the activity.
 */
package com.belsanix.sudoku.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belsanix.sudoku.R;
import com.belsanix.sudoku.activities.ComplexityActivity;
import com.belsanix.sudoku.activities.GameActivity;
import com.belsanix.sudoku.activities.SudokuActivity;
import com.belsanix.sudoku.tools.Action;
import com.belsanix.sudoku.tools.Command;
import com.belsanix.sudoku.tools.Score;

import java.util.LinkedList;

/**
 * The board of GameActivity. Nine rows of cells, then the control panel: a row of the digits 1..9
 * and a row of tools (pencil, eraser, hint, undo, restart, new game). Only the player's touches
 * change the field, through GameField.setValue(..., true), so given digits stay.
 */
public class SudokuView extends View implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Indices into TOOLS, which also give each tool's slot, left to right, in the tool row.
     */
    private static final int PENCIL = 0;
    private static final int ERASER = 1;
    private static final int HINT = 2;
    private static final int UNDO = 3;
    private static final int RESTART = 4;
    private static final int NEW_GAME = 5;
    private static final int[] TOOLS = {R.drawable.pencil_up, R.drawable.lastik, R.drawable.hint, R.drawable.undo, R.drawable.restart, R.drawable.new_game};

    private final GameActivity activity;
    private final GameField gameField;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Decoded once in the constructor, in TOOLS order, so onDraw only scales them.
     */
    private final Bitmap[] tools = new Bitmap[TOOLS.length];
    /**
     * Drawn in the pencil's slot instead of tools[PENCIL] while pencil mode is on.
     */
    private final Bitmap pencilDown;

    /**
     * Each command puts a cell back as it was before the player's change; undo takes the newest.
     */
    private final LinkedList<Command> commands = new LinkedList<Command>();

    /**
     * -1 means no cell is selected; the digit row and the eraser and hint tools then do nothing.
     */
    private int selectedRow = -1;
    private int selectedColumn = -1;
    /**
     * While true, the digit row adds small marks instead of putting values, and the pencil icon
     * shows pressed.
     */
    private boolean pencil = false;

    /**
     * The title of the question on screen; its yes button runs the matching action.
     */
    private int question;

    public SudokuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The cast means this view can only be inflated inside a GameActivity; any other context
        // throws ClassCastException. The field is the same object the activity returns, so changes
        // made here are in the activity's game.
        activity = (GameActivity) context;
        gameField = activity.getGameField();
        for (int i = 0; i < TOOLS.length; i++) {
            tools[i] = BitmapFactory.decodeResource(getResources(), TOOLS[i]);
        }
        pencilDown = BitmapFactory.decodeResource(getResources(), R.drawable.pencil_down);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The board is 9 cells wide and 11 high: 9 rows, the digits and the tools.
     */
    private float getCellSize() {
        // For a 900x1200 view this is min(100, 109.1) = 100, so the board takes 900x1100 and the
        // remaining height stays empty.
        return Math.min(getWidth() / 9f, getHeight() / 11f);
    }

    private int getColor(int id) {
        return getResources().getColor(id);
    }

    private void drawText(Canvas canvas, String text, float x, float y) {
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs are centred on y rather than standing on it.
        canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getCellSize();

        // The selected row and column get the crossed colour first, then the selected cell is
        // painted over that.
        if (selectedRow >= 0) {
            paint.setColor(getColor(R.color.sudoku_crossed));
            canvas.drawRect(0, selectedRow * cell, 9 * cell, (selectedRow + 1) * cell, paint);
            canvas.drawRect(selectedColumn * cell, 0, (selectedColumn + 1) * cell, 9 * cell, paint);
            paint.setColor(getColor(R.color.sudoku_selected));
            canvas.drawRect(selectedColumn * cell, selectedRow * cell, (selectedColumn + 1) * cell, (selectedRow + 1) * cell, paint);
        }

        paint.setColor(getColor(R.color.sudoku_lines));
        for (int i = 0; i <= 9; i++) {
            // Thicker lines part the 3x3 blocks.
            paint.setStrokeWidth(i % 3 == 0 ? 3 : 1);
            canvas.drawLine(0, i * cell, 9 * cell, i * cell, paint);
            canvas.drawLine(i * cell, 0, i * cell, 9 * cell, paint);
        }

        for (int row = 0; row < 9; row++) {
            for (int column = 0; column < 9; column++) {
                int value = gameField.getValue(row, column);
                if (value != 0) {
                    paint.setTextSize(cell * 0.7f);
                    // A colliding digit takes the error colour whether or not the player entered
                    // it; otherwise player digits and given digits get different colours.
                    paint.setColor(getColor(gameField.isCollide(row, column) ? R.color.sudoku_error_foreground
                            : gameField.getAccess(row, column) ? R.color.sudoku_user_foreground : R.color.sudoku_foreground));
                    drawText(canvas, String.valueOf(value), (column + 0.5f) * cell, (row + 0.5f) * cell);
                } else {
                    // Marks sit in three columns and two rows inside the cell.
                    int[] marks = gameField.getMarks(row, column);
                    paint.setTextSize(cell / 3);
                    paint.setColor(getColor(R.color.sudoku_marks_foreground));
                    for (int i = 0; i < Cell.MARKS_COUNT; i++) {
                        if (marks[i] != 0) {
                            // Mark i goes to column i % 3 and row i / 3 of the small grid: with i
                            // = 4 it is centred at 0.5 of the cell's width and 0.75 of its height.
                            drawText(canvas, String.valueOf(marks[i]), (column + (i % 3 + 0.5f) / 3) * cell, (row + (i / 3 + 0.5f) / 2) * cell);
                        }
                    }
                }
            }
        }

        // Reset here because the grid loop can leave the width at 3.
        paint.setStrokeWidth(1);
        paint.setColor(getColor(R.color.sudoku_control_lines));
        canvas.drawLine(0, 10 * cell, 9 * cell, 10 * cell, paint);
        for (int i = 0; i <= 9; i++) {
            canvas.drawLine(i * cell, 9 * cell, i * cell, 10 * cell, paint);
        }
        paint.setTextSize(cell * 0.7f);
        paint.setColor(getColor(R.color.sudoku_control_foreground));
        for (int i = 0; i < 9; i++) {
            drawText(canvas, String.valueOf(i + 1), (i + 0.5f) * cell, 9.5f * cell);
        }

        // Six tools share the nine cells' width, so each slot is 1.5 cells wide and each icon is a
        // cell-sized square centred in its slot. With a cell of 100, tool 2 spans x from 325 to
        // 425.
        float toolWidth = 9 * cell / TOOLS.length;
        for (int i = 0; i < TOOLS.length; i++) {
            float left = i * toolWidth + (toolWidth - cell) / 2;
            canvas.drawBitmap(i == PENCIL && pencil ? pencilDown : tools[i], null, new RectF(left, 10 * cell, left + cell, 11 * cell), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = getCellSize();
        int row = (int) (event.getY() / cell);
        int column = (int) (event.getX() / cell);

        // Only ACTION_DOWN acts, and touches right of the ninth column are ignored; returning true
        // still consumes the gesture so later events keep arriving.
        if (event.getAction() != MotionEvent.ACTION_DOWN || column > 8) {
            return true;
        }
        if (row < 9) {
            selectedRow = row;
            selectedColumn = column;
        } else if (row == 9 && selectedRow >= 0) {
            if (pencil) {
                gameField.addMark(selectedRow, selectedColumn, column + 1);
            } else {
                put(column + 1);
            }
        } else if (row == 10) {
            // The slot comes from x alone: with a cell of 100 the slots are 150 wide, so x = 200
            // gives tool 1, the eraser. Since column is at most 8 here, x stays below nine cells
            // and the index below 6.
            onTool((int) (event.getX() / (9 * cell / TOOLS.length)));
        }
        // Redraws after every touch-down that got this far, even when nothing changed.
        invalidate();

        return true;
    }

    private void onTool(int tool) {
        // Eraser and hint need a selected cell the player may edit; pencil, undo, restart and new
        // game do not look at the selection.
        boolean editable = selectedRow >= 0 && gameField.getAccess(selectedRow, selectedColumn);

        if (tool == PENCIL) {
            pencil = !pencil;
        } else if (tool == ERASER && editable) {
            put(0);
        } else if (tool == HINT && editable) {
            ask(R.string.hint, R.string.hint_dialog);
        } else if (tool == UNDO && !commands.isEmpty()) {
            // Undo writes the older value back through setValue with the player flag and pushes
            // nothing, so an undone move cannot be redone.
            Command command = commands.pop();
            gameField.setValue(command.getRow(), command.getColumn(), command.getAction() == Action.ERASE ? 0 : command.getValue(), true);
        } else if (tool == RESTART) {
            ask(R.string.restart_game, R.string.restart_game_dialog);
        } else if (tool == NEW_GAME) {
            ask(R.string.game_new, R.string.new_game_dialog);
        }
    }

    /**
     * Puts a value (0 erases) in the selected cell, if it is editable, and keeps how to undo it.
     */
    private void put(int value) {
        int old = gameField.getValue(selectedRow, selectedColumn);

        // Putting the digit a cell already holds records nothing. The command is pushed only if
        // setValue accepted the change, so a refused write on a given cell leaves the stack as it
        // was.
        if (old != value && gameField.setValue(selectedRow, selectedColumn, value, true)) {
            // ERASE when the cell was empty, so undo clears it; FILL with the old digit otherwise,
            // so undo writes that digit back.
            commands.push(new Command(selectedRow, selectedColumn, old == 0 ? Action.ERASE : Action.FILL, old));
            if (gameField.isSolved()) {
                finishGame();
            }
        }
    }

    private void ask(int title, int message) {
        // Stored before the dialog shows, since onClick has only this to tell which question was
        // answered; the no button has no listener and changes nothing.
        question = title;
        new AlertDialog.Builder(activity).setIcon(R.drawable.question).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.yes, this).setNegativeButton(R.string.no, null).show();
    }

    /**
     * The yes button of the question on screen.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (question == R.string.hint) {
            // Counted first, so a hint that solves the puzzle is in its score.
            GameActivity.incHintsCount();
            put(gameField.getHint(selectedRow, selectedColumn));
        } else if (question == R.string.restart_game) {
            gameField.restartGame();
            commands.clear();
        } else {
            activity.startActivity(new Intent(activity, ComplexityActivity.class));
            activity.finish();
        }
        invalidate();
    }

    /**
     * Records the score, hides the menu's resume button and congratulates; closing that ends the
     * game, and GameActivity then stores the scores and forgets the solved puzzle.
     */
    private void finishGame() {
        // Divided by 1000 below because DateUtils.formatElapsedTime takes seconds, so the game
        // time is in milliseconds.
        long time = GameActivity.getTime();
        long hints = GameActivity.getHintsCount();

        Score.putHighScore(gameField.getComplexityAsString(), time, hints);
        SudokuActivity.mActivity.setResumeButtonVisibility(false);

        String message = getResources().getString(R.string.congratulations_message_begin) + DateUtils.formatElapsedTime(time / 1000)
                + getResources().getString(R.string.congratulations_message_middle) + hints
                + getResources().getString(R.string.congratulations_message_end);
        AlertDialog dialog = new AlertDialog.Builder(activity).setIcon(R.drawable.success).setTitle(R.string.congratulations)
                .setMessage(message).setNeutralButton(android.R.string.ok, null).create();
        // Only this dialog gets the dismiss listener; the question dialogs use this view just as a
        // click listener, so onDismiss runs only for the congratulations.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    public void onDismiss(DialogInterface dialog) {
        // Closing the congratulations in any way ends the game screen.
        activity.finish();
    }
}
