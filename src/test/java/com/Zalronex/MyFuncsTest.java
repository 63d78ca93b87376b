/*
 * Pins down MyFuncs' small math helpers: signOf gives 1 for zero, randomSign stays within [-1, 1),
 * and the two fitInRange methods clamp to a range.
 */
package com.Zalronex;

import static org.junit.Assert.*;

import org.junit.Test;

public class MyFuncsTest {

	@Test
	public void signIsOneForZero() {
		assertEquals(1, MyFuncs.signOf(0), 0);
		assertEquals(-1, MyFuncs.signOf(-2.5f), 0);
		assertEquals(1, MyFuncs.signOf(3), 0);
	}

	@Test
	public void randomSignStaysWithinMinusOneAndOne() {
		for (int i = 0; i < 1000; i++) {
			float s = MyFuncs.randomSign();
			assertTrue(s >= -1 && s < 1);
		}
	}

	@Test
	public void fitInRangeClampsAndFavoursTheMaximum() {
		assertEquals(2, MyFuncs.fitInRangeI(-5, 2, 8));
		assertEquals(8, MyFuncs.fitInRangeI(9, 2, 8));
		assertEquals(5, MyFuncs.fitInRangeI(5, 2, 8));
		// With the bounds reversed (7 and 3), the result is the maximum, 3.
		assertEquals(3, MyFuncs.fitInRangeI(5, 7, 3));
		assertEquals(0.5f, MyFuncs.fitInRangef(-1, 0.5f, 1), 0);
		assertEquals(1f, MyFuncs.fitInRangef(4, 0.5f, 1), 0);
		assertEquals(1f, MyFuncs.fitInRangef(0.8f, 2, 1), 0);
	}
}
