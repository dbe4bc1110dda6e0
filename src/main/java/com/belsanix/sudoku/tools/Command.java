/*
 * Holds one cell edit: its row, column, Action and value, set only in the constructor and read
 * back through getters, with no setters.
 */
package com.belsanix.sudoku.tools;

public class Command {
    private int row, column, value;
    private Action action;

    public Command(int row, int column, Action action, int value) {
        this.row = row;
        this.column = column;
        this.action = action;
        this.value = value;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public Action getAction() {
        return action;
    }

    public int getValue() {
        return value;
    }
}
