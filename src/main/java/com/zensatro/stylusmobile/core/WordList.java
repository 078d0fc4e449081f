package com.zensatro.stylusmobile.core;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Collection of stroke points arrays
 */
public final class WordList {
	/**
	 * Collection of stroke points arrays
	 */
	private ArrayList words;

	/**
	 * Initialize list of words
	 */
	public WordList() {
		words = new ArrayList();
	}
	
	/**
	 * Append one stroke points array
	 * @param points Stroke points array
	 */
	public final void add(StrokePoints points) {
		words.add(points);
	}
	
	/**
	 * Remove all words
	 */
	public final void clear() {
		words.clear();
	}
	
	/**
	 * Count words
	 * @return Number of of word
	 */
	public final int size() {
		return words.size();
	}
	
	/**
	 * Iterate through all words
	 * @return Iterator
	 */
	public final ListIterator listIterator() {
		return words.listIterator();
	}
}
