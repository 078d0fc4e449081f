package com.zensatro.stylusmobile.core;

/**
 * Class implementing exception raised when configuration cannot be found
 */
public final class ConfigNotFoundException extends Exception {
	/**
	 * Parser for recognition configurations
	 */
	private RecognitionConfigs config;

	/**
	 * Initialize exception
	 * @param config Parser for recognition configurations
	 * @param message Reason descriptions
	 */
	public ConfigNotFoundException(RecognitionConfigs config, String message) {
		super(message);
		this.config = config;
	}
}
