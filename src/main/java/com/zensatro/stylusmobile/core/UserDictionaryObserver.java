package com.zensatro.stylusmobile.core;

import android.database.ContentObserver;

/**
 * Content observer built with no Handler, so onChange is delivered without a handler; each change
 * is forwarded to the manager's listener.
 */
final class UserDictionaryObserver extends ContentObserver {
	/**
	 * Reference to user dictionary manager
	 */
	private UserDictionaryManager manager;
	
	/**
	 * @param manager User dictionary manager
	 */
	UserDictionaryObserver(UserDictionaryManager manager) {
		super(null);
		this.manager = manager;
	}

	/**
	 * On content change callback
	 */
	@Override
	public final void onChange(boolean selfChange) {
		// The listener must be set on the manager before registration, or this call throws.
		manager.listener.onChanged();
	}
}
