package com.zensatro.stylusmobile.core;

import java.util.Observable;
import java.util.Observer;

/**
 * Carries an error of the recognition thread to its observer, which receives it on
 * notifyObservers().
 */
public final class ExceptionNotifier extends Observable {
	/**
	 * Reported error
	 */
	private Exception error;

	/**
	 * @param observer Receiver of the error
	 * @param error Reported error
	 */
	public ExceptionNotifier(Observer observer, Exception error) {
		this.error = error;
		addObserver(observer);
		// Observable delivers nothing unless changed is set, and notifyObservers() clears it, so
		// only the first call reaches the observer.
		setChanged();
	}

	/**
	 * @return the reported error
	 */
	public final Exception getError() {
		return error;
	}
}
