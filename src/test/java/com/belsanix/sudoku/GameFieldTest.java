/*
 * Checks GameField through its public methods: that the saved string carries a whole game to
 * another field, that generated hard puzzles have exactly one solution by a brute-force count, and
 * that the private solvability check, called through reflection, accepts a puzzle that needs a
 * hidden single in a block.
 */
package com.belsanix.sudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsanix.sudoku.impl.Complexity;
import com.belsanix.sudoku.impl.GameField;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameFieldTest {

    @Test
    public void fieldStringKeepsValuesMarksAccessSolutionAndDifficulty() {
        GameField field = new GameField(Complexity.HARD);
        field.createField();
        // Finds the first cell the player may edit, and below it the first given cell.
        int cell = 0;
        while (!field.getAccess(cell)) {
            cell++;
        }
        int given = cell == 0 ? 1 : 0;
        while (field.getAccess(given)) {
            given++;
        }
        field.setValue(cell / 9, cell % 9, 9, true);
        // Seven marks go into six slots; the assertion below expects the seventh, 2, to take the
        // first slot.
        for (int mark : new int[]{1, 9, 3, 4, 5, 6, 2}) {
            field.addMark(8, 8, mark);
        }

        // Made with another difficulty, so nothing the copy ends up with can come from its
        // constructor.
        GameField copy = new GameField(Complexity.EASY);
        copy.setFieldValues(field.getFieldAsString());
        assertEquals(9, copy.getValue(cell));
        assertTrue(copy.getAccess(cell));
        assertFalse(copy.getAccess(given));
        assertEquals(field.getHint(4, 7), copy.getHint(4, 7));
        assertArrayEquals(new int[]{2, 9, 3, 4, 5, 6}, copy.getMarks(8, 8));
        assertEquals(field.getFieldAsString(), copy.getFieldAsString());
    }

    @Test
    public void hardPuzzlesHaveExactlyOneSolution() {
        GameField field = new GameField(Complexity.HARD);
        for (int n = 0; n < 20; n++) {
            field.createField();
            int[] grid = new int[GameField.CELLS_COUNT];
            for (int i = 0; i < grid.length; i++) {
                grid[i] = field.getValue(i);
            }
            // The count stops at two, so any value other than 1 means none or several solutions.
            assertEquals(1, countSolutions(grid, 0));
        }
    }

    @Test
    public void hiddenSingleInABlockIgnoresFilledCells() throws Exception {
        String puzzle = "100400789000009003789000050004007890060800004800000560000000010670000305002000600";
        GameField field = new GameField(Complexity.HARD);
        for (int i = 0; i < GameField.CELLS_COUNT; i++) {
            // Written with the flag false, unlike the player's moves, which pass true.
            field.setValue(i / 9, i % 9, puzzle.charAt(i) - '0', false);
        }
        // The check is private, so it is reached by reflection.
        Method isSolvable = GameField.class.getDeclaredMethod("isSolvable");
        isSolvable.setAccessible(true);
        assertTrue((Boolean) isSolvable.invoke(field));
    }

    /** Counts the grid's solutions by trying each digit in each empty cell, stopping at two. */
    private static int countSolutions(int[] grid, int from) {
        int cell = from;
        while (cell < grid.length && grid[cell] != 0) {
            cell++;
        }
        if (cell == grid.length) {
            return 1;
        }
        int count = 0;
        // Stops trying digits once two solutions are found; each cell is reset to 0 after its try,
        // so the caller's grid comes back unchanged.
        for (int digit = 1; digit <= 9 && count < 2; digit++) {
            if (fits(grid, cell / 9, cell % 9, digit)) {
                grid[cell] = digit;
                count += countSolutions(grid, cell + 1);
                grid[cell] = 0;
            }
        }
        return count;
    }

    private static boolean fits(int[] grid, int row, int column, int digit) {
        for (int i = 0; i < 9; i++) {
            // The i-th cell of the block: for row 4, column 7 and i = 5 it is (3 + 1) * 9 + 6 + 2
            // = 44, which is row 4, column 8.
            int blockCell = (row / 3 * 3 + i / 3) * 9 + column / 3 * 3 + i % 3;
            if (grid[row * 9 + i] == digit || grid[i * 9 + column] == digit || grid[blockCell] == digit) {
                return false;
            }
        }
        return true;
    }
}
