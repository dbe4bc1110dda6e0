/*
 * Maps the three difficulty levels to integer codes 0 to 2 and back.
 */
package com.belsanix.sudoku.impl;

public enum Complexity{ 
	EASY(0), MEDIUM(1), HARD(2);    
	
	private Complexity(int code){
		this.code = code;
	}
	
	final int code;
	
	public int getCode(){
		return code;
	}
	
	public static Complexity getByCode(int code){
		Complexity complexity = null;
		
		switch (code) {
		case 0:{
			complexity = EASY;
			break;
		}
		case 1:{
			complexity = MEDIUM;
			break;
		}
		case 2:{
			complexity = HARD;
			break;
		}
		// Any other code, such as 5 or -1, yields MEDIUM, never null.
		default:
			complexity = MEDIUM;
		} 	
		
		return complexity;
	}
}
