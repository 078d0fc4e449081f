package com.zensatro.msbe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParamStackTest {
	/** Bytes already read make room for a new int; what was written but not read stays in order. */
	@Test
	public void anIntWrittenAfterReadingFollowsTheUnreadData() {
		ParamStack stack = new ParamStack();
		for (int i = 1; i <= 7; i++) {
			stack.writeInt(i);
		}
		stack.writeShort((short) 8);
		assertEquals(1, stack.readInt());
		// After one read, 9 must come out behind the unread ints 2 to 7 and the short 8.
		stack.writeInt(9);
		for (int i = 2; i <= 7; i++) {
			assertEquals(i, stack.readInt());
		}
		assertEquals(8, stack.readShort());
		assertEquals(9, stack.readInt());
	}
}
