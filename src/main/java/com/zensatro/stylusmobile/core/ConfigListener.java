package com.zensatro.stylusmobile.core;

/**
 * Listener classes to handle widget events
 *
 */
public interface ConfigListener {
	/**
	 * Engine certificate error callback
	 */
	public void onCertificateError();

    /**
     * Recognition result callback
     * @param result Text result
     */
    public void onSelected(RecognizedText result);

    /**
     * Resource loading error callback
     */
    public void onLoadingError();
}
