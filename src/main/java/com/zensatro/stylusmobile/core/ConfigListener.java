package com.zensatro.stylusmobile.core;

/**
 * Listener classes to handle widget events
 *
 */
public interface ConfigListener {
	/**
	 * Start recognition callback
	 */
	public void onStart();

    /**
     * Recognition result callback
     * @param result Text result
     */
    public void onSelected(RecognizedText result);

    /**
     * Finish recognition callback
     */
    public void onDone();
}
