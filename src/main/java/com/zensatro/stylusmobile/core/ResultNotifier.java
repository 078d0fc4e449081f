package com.zensatro.stylusmobile.core;

import java.util.Observable;
import java.util.Observer;

/**
 * Delivers a recognition result to its subscriber as soon as it is created, with the producer of
 * the result as argument.
 */
public final class ResultNotifier extends Observable {
	/**
	 * Delivered result
	 */
	private RecognizedText result;

	/**
	 * @param source Text that produced the notification
	 * @param subscriber Receiver of the result
	 * @param result Delivered result
	 * @param madeBy Producer of the result
	 */
	public ResultNotifier(RecognizedText source, Observer subscriber, RecognizedText result, Object madeBy) {
		this.result = result;
		// The subscriber is called synchronously, before the constructor returns. result is set
		// first, so getResult() already works inside update(). The observer list and changed flag
		// of Observable are not used.
		subscriber.update(this, madeBy);
	}

	/**
	 * @return the delivered result
	 */
	public final RecognizedText getResult() {
		return result;
	}
}
