/*
 * Holds a 9x9 Sudoku grid of Cell objects and builds puzzles by loading a fixed valid grid,
 * shuffling it with 300 random row and column swaps, storing that grid as the solution, then
 * blanking random cells as long as a singles-only solver can still finish the grid. Cells that
 * stay filled become read-only, so setValue with isUser set cannot change them. The state
 * round-trips through getFieldAsString and setFieldValues as one encoded byte array with five
 * sections: values, access, solution, complexity and marks. The row, column and block checks share
 * the checker array, and the solver shares fieldTemp, so none of these calls may run at the same
 * time.
 */
package com.belsanix.sudoku.impl;

import com.belsanix.sudoku.activities.SudokuActivity;
import com.belsanix.sudoku.tools.Tools;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class GameField {

    public static final int ROWS_COUNT = 9;
    public static final int COLUMNS_COUNT = 9;
    public static final int CELLS_COUNT = 81;
    public static final int BLOCKS_COUNT = 9;

    private static final Random RANDOMIZER = new Random();

    /**
     * Scratch buffer for swapRows and swapColumns, which copy one line into it before overwriting
     * that line with the other.
     */
    private int[] temp = new int[9];

    /**
     * Picks how many cells setField blanks and is written into the serialized state, so
     * setComplexity only takes effect on the next createField or getFieldAsString.
     */
    private Complexity complexity;

    /**
     * [rowNumber][columnNumber]
     */
    private final Cell[][] cells;

    /**
     * Shared flags for isRowCorrect, isColumnCorrect and isBlockCorrect: each resets all nine to
     * true, then clears flag value-1 when it meets that value, so a repeat or a zero fails the
     * check.
     */
    private boolean[] checker;

    /**
     * Snapshot used by savePosition and loadPosition so the trial solve in isSolvable leaves the
     * cells as they were.
     */
    private int[][] fieldTemp;
    /**
     * Full grid captured before cells are blanked; getHint reads it, and it is also serialized.
     */
    private int[][] solution;

    public void setComplexity(Complexity complexity) {
        this.complexity = complexity;
    }

    public GameField(final Complexity complexity) {
        this.complexity = complexity;

        cells = new Cell[ROWS_COUNT][COLUMNS_COUNT];
        checker = new boolean[BLOCKS_COUNT];

        fieldTemp = new int[ROWS_COUNT][COLUMNS_COUNT];
        solution = new int[ROWS_COUNT][COLUMNS_COUNT];

        for (int i = 0; i < ROWS_COUNT; i++) {
            for (int j = 0; j < COLUMNS_COUNT; j++) {
                // Every cell starts empty (0) and editable until createField or setFieldValues
                // changes it.
                cells[i][j] = new Cell(0, true);
            }
        }
    }

    /**
     * The order matters: the solution must be saved after shuffling but before setField blanks
     * cells, and access is set last so that exactly the remaining clues are locked.
     */
    public void createField() {
        eraseField();
        setSimpleField();
        transformField();
        saveSolution();
        setField();
        setFieldAccess();
    }

    /**
     * A cell is editable only if it is empty at this point, so this must run after setField.
     */
    private void setFieldAccess() {
        for (int i = 0; i < ROWS_COUNT; i++) {
            for (int j = 0; j < COLUMNS_COUNT; j++) {
                cells[i][j].setAccess(getValue(i, j) == 0);
            }
        }
    }

    public boolean getAccess(final int rowNumber, final int columnNumber) {
        return cells[rowNumber][columnNumber].getAccess();
    }

    /**
     * For internal logic only.
     */
    private void setAccess(final int rowNumber, final int columnNumber, final boolean access) {
        cells[rowNumber][columnNumber].setAccess(access);
    }

    public int getValue(final int rowNumber, final int columnNumber) {
        return cells[rowNumber][columnNumber].getValue();
    }

    /**
     * Cells are numbered row by row: cell 40 is 40/9 = row 4, 40%9 = column 4.
     */
    public int getValue(final int cellNumber) {
        return cells[cellNumber / 9][cellNumber % 9].getValue();
    }

    public boolean getAccess(final int cellNumber) {
        return cells[cellNumber / 9][cellNumber % 9].getAccess();
    }

    /**
     * Raw write that ignores access; generation, loading and the solver use it.
     */
    private boolean setValue(final int rowNumber, final int columnNumber, final int value) {
        cells[rowNumber][columnNumber].setValue(value);

        return true;
    }

    /**
     * With isUser set, a write to a locked clue is refused and returns false. Without it, the
     * write always succeeds.
     */
    public boolean setValue(final int rowNumber, final int columnNumber, final int value, boolean isUser) {
        boolean result = true;

        if (isUser) {
            if (this.getAccess(rowNumber, columnNumber)) {
                setValue(rowNumber, columnNumber, value);
            } else {
                result = false;
            }
        } else {
            setValue(rowNumber, columnNumber, value);
        }

        return result;
    }

    /**
     * Packs two cells per byte: bytes 0..39 hold cells 0..79 in pairs (even cell first), and byte
     * 40 holds cell 80 with 0 as the second value, 41 bytes in total.
     */
    private byte[] getFieldCellValues() {
        byte[] bytes = new byte[41];

        for (int i = 0; i < 40; i++) {
            bytes[i] = Tools.setByte(getValue(i * 2), getValue(i * 2 + 1));
        }
        bytes[40] = Tools.setByte(getValue(80), 0);

        return bytes;
    }

    /**
     * Same pairing as the value section, with each access flag stored as 1 or 0.
     */
    private byte[] getFieldAccessValues() {
        byte[] bytes = new byte[41];

        for (int i = 0; i < 40; i++) {
            bytes[i] = Tools.setByte(getAccess(i * 2) ? 1 : 0, getAccess(i * 2 + 1) ? 1 : 0);
        }
        bytes[40] = Tools.setByte(getAccess(80) ? 1 : 0, 0);

        return bytes;
    }

    /**
     * Same pairing layout, read directly from the solution array; byte 40 carries solution[8][8],
     * which is cell 80.
     */
    private byte[] getFieldSolutionValues() {
        byte[] bytes = new byte[41];

        for (int i = 0; i < 40; i++) {
            bytes[i] = Tools.setByte(solution[(i * 2) / 9][(i * 2) % 9], solution[(i * 2 + 1) / 9][(i * 2 + 1) % 9]);
        }
        bytes[40] = Tools.setByte(solution[8][8], 0);

        return bytes;
    }

    private byte[] getFieldComplexityValue() {
        // Only the first slot carries the complexity code; setFieldComplexityValue reads it back
        // with getHighQuad.
        byte[] bytes = {Tools.setByte(complexity.getCode(), 0)};

        return bytes;
    }

    /**
     * Three bytes per cell, each holding two of the cell's first six marks, so 81 * 3 = 243 bytes;
     * getMarks is expected to return at least six entries.
     */
    private byte[] getFieldMarksValues() {
        byte[] bytes = new byte[243];

        for (int i = 0; i < CELLS_COUNT; i++) {
            int[] tempMarks = getMarks(i / 9, i % 9);
            bytes[i * 3] = Tools.setByte(tempMarks[0], tempMarks[1]);
            bytes[i * 3 + 1] = Tools.setByte(tempMarks[2], tempMarks[3]);
            bytes[i * 3 + 2] = Tools.setByte(tempMarks[4], tempMarks[5]);
        }

        return bytes;
    }

    public String getFieldAsString() {
        byte[] sudoku = getFieldCellValues();
        byte[] solution = getFieldSolutionValues();
        byte[] access = getFieldAccessValues();
        byte[] complexity = getFieldComplexityValue();
        byte[] marks = getFieldMarksValues();

        // The order is values, access, solution, complexity, marks, which gives 41+41+41+1+243 =
        // 367 bytes; setFieldValues splits them in this same order.
        byte[] result = Tools.concat(sudoku, Tools.concat(access, Tools.concat(solution, Tools.concat(complexity, marks))));

        return Tools.encode(result);
    }

    /**
     * Input that is null, not exactly 81 characters, or not made only of digits is ignored
     * silently. Otherwise character i*9+j goes to row i, column j.
     */
    private void setFieldCellValues(String input) {
        if (input != null && input.length() == CELLS_COUNT && input.matches("^[0-9]+$")) {
            for (int i = 0; i < ROWS_COUNT; i++) {
                for (int j = 0; j < COLUMNS_COUNT; j++) {
                    int value = Tools.getIntByChar(input.charAt(i * 9 + j));

                    setValue(i, j, value);
                }
            }
        }
    }

    private void setFieldCellValues(byte[] input) {
        if (input != null && input.length == 41) {
            for (int i = 0; i < CELLS_COUNT; i++) {
                // Even cell numbers come from the high half and odd ones from the low half of byte
                // i/2. For example, cells 6 and 7 both come from byte 3.
                setValue(i / 9, i % 9, i % 2 == 0 ? Tools.getHighQuad(input[i / 2]) : Tools.getLowQuad(input[i / 2]));
            }
        }
    }

    private void setFieldAccessValues(byte[] input) {
        if (input != null && input.length == 41) {
            for (int i = 0; i < CELLS_COUNT; i++) {
                // A cell is marked editable only when its stored half equals 1; any other value
                // locks it.
                setAccess(i / 9, i % 9, (i % 2 == 0 ? Tools.getHighQuad(input[i/2]) : Tools.getLowQuad(input[i/2])) == 1);
            }
        }
    }

    private void setFieldSolutionValues(byte[] input) {
        if (input != null && input.length == 41) {
            for (int i = 0; i < CELLS_COUNT; i++) {
                // Writes the solution array directly, so getHint works for a loaded game without
                // running createField.
                solution[i / 9][i % 9] = i % 2 == 0 ? Tools.getHighQuad(input[i/2]) : Tools.getLowQuad(input[i/2]);
            }
        }
    }

    private void setFieldComplexityValue(byte[] input) {
        if (input != null && input.length == 1) {
            // Complexity.getByCode decides what an unknown code becomes.
            complexity = Complexity.getByCode(Tools.getHighQuad(input[0]));
        }
    }

    private void setFieldMarksValues(byte[] bytes) {
        if (bytes != null && bytes.length == 243) {
            for (int i = 0; i < CELLS_COUNT; i++) {
                // Cell i uses bytes i*3 through i*3+2. For example, cell 1 uses bytes 3 to 5.
                setMarks(i / 9, i % 9, Tools.getMarksFromBytes(Tools.split(bytes, i * 3, (i + 1) * 3 - 1)));
            }
        }
    }

    public void setFieldValues(String input) {
        byte[] bytes = Tools.decode(input);

        // cells + access + solution + complexity + marks
        if (bytes != null && bytes.length == 41 + 41 + 41 + 1 + 243) {
            // The split indexes mark the sections in the order getFieldAsString concatenates them:
            // values 0..40, access 41..81, solution 82..122, complexity 123, marks from 124 to the
            // end.
            setFieldCellValues(Tools.split(bytes, 0, 40));
            setFieldAccessValues(Tools.split(bytes, 41, 81));
            setFieldSolutionValues(Tools.split(bytes, 82, 122));
            setFieldComplexityValue(Tools.split(bytes, 123, 123));
            setFieldMarksValues(Tools.split(bytes, 124));
        }
    }

    private boolean isRowCorrect(final int rowNumber) {
        boolean result = false;
        int cell;

        for (int i = 0; i < 9; i++) {
            checker[i] = true;
        }

        for (int i = 0; i < 9; i++) {
            cell = getValue(rowNumber, i);

            // An empty cell or a repeated digit fails the row at once. Nine distinct digits from 1
            // to 9 pass.
            if (cell == 0 || !checker[cell - 1]) {
                return result;
            } else {
                checker[cell - 1] = false;
            }
        }

        return true;
    }

    private boolean isColumnCorrect(final int columnNumber) {
        boolean result = false;
        int cell;

        for (int i = 0; i < 9; i++) {
            checker[i] = true;
        }

        for (int i = 0; i < 9; i++) {
            cell = getValue(i, columnNumber);

            if (cell == 0 || !checker[cell - 1]) {
                return result;
            } else {
                checker[cell - 1] = false;
            }
        }

        return true;
    }

    private boolean isBlockCorrect(final int blockNumber) {
        int[] indexes = getBlockIndexes(blockNumber);
        boolean result = false;
        int cell;

        for (int i = 0; i < 9; i++) {
            checker[i] = true;
        }

        // Walks the block's nine cell numbers from getBlockIndexes instead of row and column
        // ranges.
        for (int i : indexes) {
            cell = getValue(i / 9, i % 9);

            if (cell == 0 || !checker[cell - 1]) {
                return result;
            } else {
                checker[cell - 1] = false;
            }
        }

        return true;
    }

    /**
     * Passes only when every row, column and block index 0..8 holds all nine digits. The first
     * failing check stops the loop.
     */
    public boolean isSolved() {
        boolean result = true;

        for (int i = 0; i < 9; i++) {
            if (!isColumnCorrect(i) || !isRowCorrect(i) || !isBlockCorrect(i)) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Returns the nine row-major cell numbers of block 0..8, with blocks counted left to right and
     * then top to bottom. Any other number gives null.
     */
    private int[] getBlockIndexes(final int blockNumber) {
        int[] block = null;

        switch (blockNumber) {
            case 0:
                block = new int[]{0, 1, 2, 9, 10, 11, 18, 19, 20};
                break;
            case 1:
                block = new int[]{3, 4, 5, 12, 13, 14, 21, 22, 23};
                break;
            case 2:
                block = new int[]{6, 7, 8, 15, 16, 17, 24, 25, 26};
                break;
            case 3:
                block = new int[]{27, 28, 29, 36, 37, 38, 45, 46, 47};
                break;
            case 4:
                block = new int[]{30, 31, 32, 39, 40, 41, 48, 49, 50};
                break;
            case 5:
                block = new int[]{33, 34, 35, 42, 43, 44, 51, 52, 53};
                break;
            case 6:
                block = new int[]{54, 55, 56, 63, 64, 65, 72, 73, 74};
                break;
            case 7:
                block = new int[]{57, 58, 59, 66, 67, 68, 75, 76, 77};
                break;
            case 8:
                block = new int[]{60, 61, 62, 69, 70, 71, 78, 79, 80};
                break;
        }

        return block;
    }

    /**
     * Number of clues setField tries to remove. For example, with MEDIUM it removes 42, which
     * leaves 81 - 42 = 39 clues if enough removals keep the grid solvable.
     */
    private int getDeletingCount() {
        int result = 0;

        switch (complexity) {
            case EASY:
                result = 34;
                break;
            case MEDIUM:
                result = 42;
                break;
            case HARD:
                result = 53;
                break;
            default:
                result = 33;
                break;
        }

        return result;
    }


    private boolean isAlreadyInRow(final int rowNumber, final int value) {
        boolean result = false;

        // Zero means empty, so it is never reported as present.
        if (value == 0) {
            return result;
        }

        for (int i = 0; i < 9; i++) {
            if (getValue(rowNumber, i) == value) {
                result = true;
                break;
            }
        }

        return result;
    }

    private boolean isAlreadyInColumn(final int columnNumber, final int value) {
        boolean result = false;

        if (value == 0) {
            return result;
        }

        for (int i = 0; i < 9; i++) {
            if (getValue(i, columnNumber) == value) {
                result = true;
                break;
            }
        }

        return result;
    }

    private boolean isAlreadyInBlock(final int blockNumber, final int value) {
        boolean result = false;
        final int[] indexes;

        if (value == 0) {
            return result;
        } else {
            indexes = getBlockIndexes(blockNumber);
        }

        for (int i : indexes) {
            if (getValue(i / 9, i % 9) == value) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Maps the cell to its block, for example row 4, column 7 gives 3 + 7/3 = 5, and then
     * delegates to the block overload.
     */
    private boolean isAlreadyInBlock(final int rowNumber, final int columnNumber, final int value) {
        boolean result = false;

        if (value == 0) {
            return result;
        }

        int block = 0;

        if (rowNumber == 0 || rowNumber == 1 || rowNumber == 2) {
            block = columnNumber / 3;
        } else if (rowNumber == 3 || rowNumber == 4 || rowNumber == 5) {
            block = 3 + columnNumber / 3;
        } else if (rowNumber == 6 || rowNumber == 7 || rowNumber == 8) {
            block = 6 + columnNumber / 3;
        }

        result = isAlreadyInBlock(block, value);

        return result;
    }

    /**
     * An empty cell is never a duplicate. Otherwise every other cell in the row is compared with
     * its value.
     */
    private boolean isOnlyOneInRow(final int rowNumber, final int columnNumber) {
        boolean result = true;

        int value = getValue(rowNumber, columnNumber);
        if (value == 0) {
            return result;
        }

        for (int i = 0; i < 9; i++) {
            if (i == columnNumber) {
                continue;
            }

            if (value == getValue(rowNumber, i)) {
                result = false;
                break;
            }
        }

        return result;
    }

    private boolean isOnlyOneInColumn(final int rowNumber, final int columnNumber) {
        boolean result = true;
        int value = getValue(rowNumber, columnNumber);

        if (value == 0) {
            return result;
        }

        for (int i = 0; i < 9; i++) {
            if (i == rowNumber) {
                continue;
            }

            if (value == getValue(i, columnNumber)) {
                result = false;
                break;
            }
        }

        return result;
    }

    private boolean isOnlyOneInBlock(final int rowNumber, final int columnNumber) {
        boolean result = true;

        int value = getValue(rowNumber, columnNumber);
        if (value == 0) {
            return result;
        }

        // Finds the block's cells, then skips the cell itself by matching both row and column.
        int blockNumber = getBlockNumber(rowNumber, columnNumber);

        int[] indexes = getBlockIndexes(blockNumber);

        for (int i : indexes) {
            if (i / 9 == rowNumber && i % 9 == columnNumber) {
                continue;
            } else {
                if (getValue(i / 9, i % 9) == value) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Block number is rowBand*3 + columnStack. For example, row 4, column 7 gives 1*3 + 2 = 5.
     */
    private int getBlockNumber(final int rowNumber, final int columnNumber) {
        int result;
        int i;
        int j;

        i = rowNumber / 3;
        j = columnNumber / 3;

        result = i * 3 + j;

        return result;
    }

    /**
     * True when the cell's non-zero value appears again in its block, row or column. Empty cells
     * never collide.
     */
    public boolean isCollide(final int rowNumber, final int columnNumber) {
        return !isOnlyOneInBlock(rowNumber, columnNumber) || !isOnlyOneInRow(rowNumber, columnNumber) || !isOnlyOneInColumn(rowNumber, columnNumber);
    }

    /**
     * Candidate k is true when digit k+1 is absent from the cell's row, column and block. Entries
     * for filled cells are left stale, so readers must also check that the cell is empty.
     */
    private void setPossibilities(boolean[][][] p) {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (getValue(i, j) == 0) {
                    for (int k = 0; k < 9; k++) {
                        p[i][j][k] = !isAlreadyInRow(i, k + 1) && !isAlreadyInColumn(j, k + 1) && !isAlreadyInBlock(i, j, k + 1);
                    }
                }
            }
        }
    }

    /**
     * Solves a copy in place: first it fills naked singles until nothing changes, and if cells
     * remain it places one hidden single and repeats. The position saved at the start is restored
     * before the method returns, whatever the outcome.
     */
    private boolean isSolvable() {
        boolean[][][] p = new boolean[9][9][9];

        savePosition();

        while (true) {
            setPossibilities(p);

            if (getOnlyOne(p)) {
                loadPosition();
                return true;
            }

            if (!getHiddenOne(p)) {
                loadPosition();

                return isSolved();
            }
        }
    }

    /**
     * For digits 1 to 9 in turn, it looks for a row and then a column where that digit has exactly
     * one empty candidate cell and places it there. It then tries the cells of rows 0..2 and
     * columns 0..2 against their block count. It returns after the first placement, so each call
     * changes at most one cell.
     */
    private boolean getHiddenOne(boolean[][][] p) {
        int index = 0;
        int column;
        int row;
        int value;

        for (value = 1; value < 10; value++) {
            for (row = 0; row < 9; row++) {
                int count = 0;

                for (column = 0; column < 9; column++) {
                    if (p[row][column][value - 1] && getValue(row, column) == 0) {
                        count++;
                        // Remembers the last candidate column; it is used only when count is 1, so
                        // it is then the only one.
                        index = column;
                    }
                }

                if (count == 1) {
                    setValue(row, index, value);

                    return true;
                }
            }

            for (column = 0; column < 9; column++) {
                int count = 0;
                for (row = 0; row < 9; row++) {
                    if (p[row][column][value - 1] && getValue(row, column) == 0) {
                        count++;
                        index = row;
                    }
                }

                if (count == 1) {
                    setValue(index, column, value);

                    return true;
                }
            }

            for (row = 0; row < 3; row++) {
                for (column = 0; column < 3; column++) {

                    if (isAbleOnlyOne(row, column, value, p) && p[row][column][value - 1] && getValue(row, column) == 0) {
                        setValue(row, column, value);

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Counts the empty cells of the 3x3 block containing row and column that still allow the
     * value. row/3*3 gives the block's first row, for example 5 gives 3.
     */
    private boolean isAbleOnlyOne(int row, int column, int value, boolean[][][] p) {
        int count = 0;

        for (int i = row / 3 * 3; i < row / 3 * 3 + 3; i++) {
            for (int j = column / 3 * 3; j < column / 3 * 3 + 3; j++) {
                if (p[i][j][value - 1] && getValue(i, j) == 0) {
                    count++;
                }
            }
        }

        return count == 1;
    }

    /**
     * Repeats full passes while any naked single was placed, recomputing candidates each time. The
     * result is true only if the last pass found no empty cell without a single candidate, which
     * means the grid is full.
     */
    private boolean getOnlyOne(boolean[][][] p) {
        boolean change;
        boolean solved;

        do {
            change = false;
            solved = true;

            setPossibilities(p);

            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 9; j++) {
                    if (getValue(i, j) == 0) {
                        int value = onlyOneTrueIndex(p[i][j]);
                        if (value != -1) {
                            setValue(i, j, value + 1);
                            change = true;
                        } else {
                            solved = false;
                        }
                    }
                }
            }
        } while (change);

        return solved;
    }

    /**
     * Returns the index of the only true entry, and -1 when none or several are true. For example,
     * only index 1 true gives 1, so the caller writes digit 2.
     */
    private int onlyOneTrueIndex(boolean[] candidates) {
        int value = -1;
        boolean was = false;

        for (int i = 0; i < 9; i++) {
            if (candidates[i]) {
                if (was) {
                    value = -1;
                    break;
                } else {
                    was = true;
                    value = i;
                }
            }
        }

        if (!was) {
            value = -1;
        }

        return value;
    }

    private void loadPosition() {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                setValue(i, j, fieldTemp[i][j]);
            }
        }
    }

    private void savePosition() {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                fieldTemp[i][j] = getValue(i, j);
            }
        }
    }

    /**
     * Uses the user path, so only editable cells are cleared and the clues stay. Marks are erased
     * everywhere.
     */
    public void restartGame() {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                setValue(i, j, 0, true);
                cells[i][j].eraseMarks();
            }
        }
    }

    /**
     * Clears every cell with the raw setter regardless of access, as the first step of generation.
     */
    private void eraseField() {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                setValue(i, j, 0);
                cells[i][j].eraseMarks();
            }
        }
    }

    private void setField() {
        List<Integer> randomNumbers = new LinkedList<>();
        int cellNumber;
        int row;
        int column;
        int value;
        int itemsDeleted = 0;

        for (int i = 0; i < CELLS_COUNT; i++) {
            randomNumbers.add(i);
        }

        // A random order decides which clues are tried for removal. Each cell is tried at most
        // once because it is removed from the list.
        Collections.shuffle(randomNumbers);

        // Stops when the target count is reached or every cell has been tried, so fewer cells can
        // be removed than getDeletingCount asks for.
        while (!randomNumbers.isEmpty() && itemsDeleted < getDeletingCount()) {
            cellNumber = randomNumbers.remove(0);
            row = cellNumber / 9;
            column = cellNumber % 9;
            value = getValue(row, column);

            if (value != 0) {
                setValue(row, column, 0);

                // Keeps the blank only if the singles solver can still complete the grid;
                // otherwise the digit is put back.
                if (isSolvable()) {
                    itemsDeleted++;
                } else {
                    setValue(row, column, value);
                }
            }

        }
    }

    private static int getRandomInt() {
        // Non-negative for almost every value, so that % 3 and % 200 give a usable index.
        return Math.abs(RANDOMIZER.nextInt());
    }

    private void setSimpleField() {
        // A fixed valid grid: each row is the one above shifted by three places, and each band
        // starts one place further along, for example 123456789 then 456789123.
        setFieldCellValues("123456789456789123789123456234567891567891234891234567345678912678912345912345678");
    }

    private void saveSolution() {
        for (int i = 0; i < ROWS_COUNT; i++) {
            for (int j = 0; j < COLUMNS_COUNT; j++) {
                solution[i][j] = getValue(i, j);
            }
        }
    }

    public int getHint(final int rowNumber, final int columnNumber) {
        return solution[rowNumber][columnNumber];
    }

    /**
     * Swaps two whole three-row bands, which keeps every row, column and block valid. Equal picks
     * are changed by setting the first band to 0.
     */
    private void swapBigRows() {
        int b1 = getRandomInt() % 3;
        int b2 = getRandomInt() % 3;
        if (b1 == b2) {
            b1 = 0;
        }

        swapBigRows(b1, b2);
    }

    /**
     * Swaps two rows inside one band, so that every block still holds the same digits.
     */
    private void swapSmallRows() {
        int bigR = getRandomInt() % 3;
        int smallR1 = getRandomInt() % 3;
        int smallR2 = getRandomInt() % 3;
        if (smallR1 == smallR2) {
            smallR1 = 0;
        }

        swapInBigRow(bigR, smallR1, smallR2);
    }

    private void swapBigColumns() {
        int b1 = getRandomInt() % 3;
        int b2 = getRandomInt() % 3;
        if (b1 == b2) {
            b1 = 0;
        }

        swapBigColumns(b1, b2);
    }

    private void swapSmallColumns() {
        int bigC = getRandomInt() % 3;
        int smallC1 = getRandomInt() % 3;
        int smallC2 = getRandomInt() % 3;
        if (smallC1 == smallC2) {
            smallC1 = 0;
        }

        swapInBigColumn(bigC, smallC1, smallC2);
    }

    /**
     * 300 random steps; rand in 0..199 chooses band swap, row swap, column swap or stack swap,
     * with about a quarter each. Every choice keeps the grid a valid solution.
     */
    private void transformField() {
        int ntransforms = 300;

        for (int i = 0; i < ntransforms; i++) {

            int rand = getRandomInt() % 200;
            if (rand < 50) {
                swapBigRows();
            } else if (rand >= 50 && rand < 100) {
                swapSmallRows();
            } else if (rand >= 100 && rand < 150) {
                swapSmallColumns();
            } else {
                swapBigColumns();
            }
        }
    }

    private void swapRows(int row1, int row2) {
        int i;

        for (i = 0; i < 9; i++) {
            temp[i] = cells[row1][i].getValue();
        }

        for (i = 0; i < 9; i++) {
            cells[row1][i].setValue(cells[row2][i].getValue());
        }

        for (i = 0; i < 9; i++) {
            cells[row2][i].setValue(temp[i]);
        }
    }

    private void swapColumns(int column1, int column2) {
        int i;

        for (i = 0; i < 9; i++) {
            temp[i] = cells[i][column1].getValue();
        }

        for (i = 0; i < 9; i++) {
            cells[i][column1].setValue(cells[i][column2].getValue());
        }

        for (i = 0; i < 9; i++) {
            cells[i][column2].setValue(temp[i]);
        }
    }

    /**
     * A band index of 0..2 covers rows band*3 to band*3+2. For example, bands 0 and 2 swap rows 0
     * and 6, 1 and 7, 2 and 8.
     */
    private void swapBigRows(int br1, int br2) {
        int k;

        for (k = 0; k < 3; k++) {
            swapRows(br1 * 3 + k, br2 * 3 + k);
        }
    }

    private void swapBigColumns(int bc1, int bc2) {
        int k;

        for (k = 0; k < 3; k++) {
            swapColumns(bc1 * 3 + k, bc2 * 3 + k);
        }
    }

    /**
     * Row numbers inside a band are offsets 0..2, so band 1 with 0 and 2 swaps rows 3 and 5.
     */
    private void swapInBigRow(int bigR, int smallR1, int smallR2) {
        swapRows(bigR * 3 + smallR1, bigR * 3 + smallR2);
    }

    private void swapInBigColumn(int bigC, int smallC1, int smallC2) {
        swapColumns(bigC * 3 + smallC1, bigC * 3 + smallC2);
    }

    public void addMark(final int rowNumber, final int columnNumber, final int mark) {
        cells[rowNumber][columnNumber].addMark(mark);
    }

    /**
     * Replaces the cell's marks; setFieldMarksValues uses it to restore saved marks.
     */
    public void setMarks(final int rowNumber, final int columnNumber, final int[] nums) {
        cells[rowNumber][columnNumber].setMarks(nums);
    }

    public int[] getMarks(final int rowNumber, final int columnNumber) {
        return cells[rowNumber][columnNumber].getMarks();
    }

    public void clearMarks() {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                cells[i][j].eraseMarks();
            }
        }
    }

    /**
     * Returns the label from SudokuActivity for EASY, MEDIUM or HARD, and null for any other
     * complexity.
     */
    public String getComplexityAsString() {
        String result = null;

        switch (complexity) {
            case EASY:
                result = SudokuActivity.easy;
                break;
            case MEDIUM:
                result = SudokuActivity.medium;
                break;
            case HARD:
                result = SudokuActivity.hard;
                break;
        }

        return result;
    }
}
