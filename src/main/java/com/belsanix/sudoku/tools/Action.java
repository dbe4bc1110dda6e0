/*
 * Names the two kinds of cell edit a Command carries.
 */
package com.belsanix.sudoku.tools;

public enum Action {
    ERASE, FILL
}
