/*
 * Static numeric helpers for signs and clamping.
 */
package com.Zalronex;

public class MyFuncs {

	/**
	 * Divides by the magnitude to get 1 or -1, so -3.5 gives -1; zero counts as positive and
	 * returns 1.
	 */
	static public float signOf(float val) {
		if (val == 0)
			return 1;
		else
			return val/Math.abs(val);
	}
	
	static public float randomSign() {
		return (float)(Math.random() * 2 - 1);		
	}
	
	/**
	 * Clamps to the range; if nMin exceeds nMax, every input returns nMax.
	 */
	static public int fitInRangeI(int val, int nMin, int nMax) {
		if (val < nMin) val = nMin;
		return val > nMax ? nMax : val;
	}
	
	static public float fitInRangef(float val, float fMin, float fMax) {
		if (val < fMin) val = fMin;
		return val > fMax ? fMax : val;
	}
}
