package com.zensatro.stylusmobile.core;

import java.util.Hashtable;
import java.util.Locale;

import org.xml.sax.Attributes;

/**
 * Labels of a configuration item per locale: an attribute named after the label kind holds the
 * default label, and "<kind>_<locale>" (for example label_zh_TW or label_zh) the label for that
 * locale or language.
 */
public class LocaleLabels {
	/**
	 * Configuration that holds this item
	 */
	protected Object owner;

	/**
	 * Labels by locale string; the default label is kept under ""
	 */
	private Hashtable labels = new Hashtable();

	/**
	 * @param owner Configuration that holds this item
	 */
	public LocaleLabels(Object owner) {
		this.owner = owner;
	}

	/**
	 * Read the labels of one kind from XML attributes
	 * @param atts XML attributes
	 * @param kind Attribute name of the default label
	 */
	final void readLabels(Attributes atts, String kind) {
		for (int i = 0; i < atts.getLength(); i++) {
			String name = atts.getQName(i);
			// The plain attribute is the default label, kept under the empty key; a later
			// readLabels call with the same kind overwrites it.
			if (name.equals(kind)) {
				labels.put("", atts.getValue(i));
			} else if (name.startsWith(kind + "_")) {
				// The kind and its underscore are stripped: with kind "label", "label_zh_TW" is
				// stored under "zh_TW". The underscore keeps "labels" from matching.
				labels.put(name.substring(kind.length() + 1), atts.getValue(i));
			}
		}
	}

	/**
	 * Label for a locale, falling back to its language, then to the default label
	 * @param locale Locale
	 * @return Label, or null if there is none
	 */
	public final String getLabel(Locale locale) {
		// Locale.toString() gives keys like "zh_TW". With no such key the lookup tries "zh", then
		// the default.
		String label = (String) labels.get(locale.toString());
		if (label == null) {
			label = (String) labels.get(locale.getLanguage());
		}
		if (label == null) {
			label = (String) labels.get("");
		}
		return label;
	}
}
