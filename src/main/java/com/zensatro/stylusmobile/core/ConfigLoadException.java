package com.zensatro.stylusmobile.core;

/**
 * Class implementing exception raised when configuration file cannot be opened
 */
public final class ConfigLoadException extends Exception {
	/**
	 * Reference to configuration settings
	 */
	private RecognitionConfigs config;

	/**
	 * Key of the configuration that failed to load
	 */
	private String key = null;

	/**
	 * @param config
	 * @param message
	 */
	public ConfigLoadException(RecognitionConfigs config, String message) {
		super(message);
		this.config = config;
		this.key = message;
	}
	
	/**
	 * Accessor to configuration key
	 * @return
	 */
	public final String getKey() {
		return key;
	}
}
