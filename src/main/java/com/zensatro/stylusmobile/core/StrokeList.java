package com.zensatro.stylusmobile.core;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Collection of stroke points arrays
 */
public final class StrokeList {
	/**
	 * Collection of stroke points arrays
	 */
	private ArrayList strokes;

	/**
	 * Initialize list of strokes
	 */
	public StrokeList() {
		strokes = new ArrayList();
	}
	
	/**
	 * Append one stroke points array
	 * @param points Stroke points array
	 */
	public final void add(StrokePoints points) {
		strokes.add(points);
	}
	
	/**
	 * Remove all strokes
	 */
	public final void clear() {
		strokes.clear();
	}
	
	/**
	 * Count strokes
	 * @return Number of strokes
	 */
	public final int size() {
		return strokes.size();
	}
	
	/**
	 * Iterate through all strokes
	 * @return Iterator
	 */
	public final ListIterator listIterator() {
		// The iterator works on the live list: its remove() and set() change this collection, and
		// add() during iteration makes it fail.
		return strokes.listIterator();
	}
}
