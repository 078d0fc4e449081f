package com.zensatro.stylusmobile.core;

/**
 * Listener class to receive user dictionary update notification
 *
 */
public interface DictionaryListener {

	/**
	 * Called from a ContentObserver change callback, so it may run for changes made outside this
	 * app.
	 */
	void onChanged();

}
