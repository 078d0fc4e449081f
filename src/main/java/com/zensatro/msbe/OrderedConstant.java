/*
 * Base for typed int constants: equality needs the same class and value, and ordering compares the
 * int values.
 */
package com.zensatro.msbe;

public abstract class OrderedConstant implements Comparable
{
	private final int value;

	public final boolean equals(Object object)
	{
		return this == object
				|| (object != null && this.getClass() == object.getClass() && this.value == ((OrderedConstant) object).value);
	}

	public final int hashCode()
	{
		// Mixing in the class hash makes equal values of different subclasses usually hash apart,
		// matching equals.
		return this.getClass().hashCode() * 37 + this.value;
	}

	public final int compareTo(Object rhs)
	{
		if (rhs == null)
		{
			throw new NullPointerException("invalid rhs: null is not allowed");
		}
		// The cast throws ClassCastException for a non-OrderedConstant; with the values shown (0
		// to 255) the subtraction cannot overflow.
		return this.value - ((OrderedConstant) rhs).value;
	}

	final int getValue()
	{
		return this.value;
	}

	OrderedConstant(int value)
	{
		this.value = value;
	}
}
