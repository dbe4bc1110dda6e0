/*
 * Stores a cell's number, a flag for whether it may be changed, and up to six marks in a fixed
 * array where 0 means an empty slot.
 */
package com.belsanix.sudoku.impl;

public class Cell {
	private boolean access; 
	private int value;
	private int[] marks;
	private int lastMarkIndex;
	
	public final static int MARKS_COUNT = 6;
	
	public Cell(int value, boolean access){
		this.access = access;
		this.value = value;
		marks = new int[]{0, 0, 0, 0, 0, 0};
		lastMarkIndex = 0;
	}
	
	public int getValue(){
		return value;
	}
	
	public void setValue(int value){
		this.value = value;
	}
	
	public boolean getAccess(){
		return access;
	}
	
	public void setAccess(boolean access){
		this.access = access;
	}
	
	// Toggles a mark: removes it if present, otherwise puts it in a free slot,
	// or overwrites the slots in rotation when all are taken.
	public void addMark(int value){
		for(int i = 0; i < MARKS_COUNT; i++){
			if(marks[i] == value){
				marks[i] = 0;
				return;
			}
		}		
		for(int i = 0; i < MARKS_COUNT; i++){
			if(marks[i] == 0){
				marks[i] = value;
				return;
			}
		}
		// All six slots hold other values, so lastMarkIndex picks the slot to overwrite, then
		// advances, wrapping from 5 back to 0.
		marks[lastMarkIndex] = value;
		lastMarkIndex = (lastMarkIndex + 1) != MARKS_COUNT ? lastMarkIndex + 1 : 0;
	}
	
	/**
	 * The argument needs at least MARKS_COUNT entries or an index exception is thrown; extra
	 * entries are ignored.
	 */
	public void setMarks(int[] marks){
		for(int i = 0; i < MARKS_COUNT; i++){
			this.marks[i] = marks[i];
			lastMarkIndex = 0;
		}
	}
	
	public void eraseMarks(){
		for(int i = 0; i < MARKS_COUNT; i++){
			marks[i] = 0;
		}
	}
	
	public int[] getMarks(){
		return marks;
	}
}
