package com.zensatro.stylusmobile.core;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser of the configuration file of one language (files/<key>/config.xml): the root element
 * "language" holds its labels and button labels, each "mode" element one recognition mode with
 * its "resource" files, "space" alternatives and matched "input" types.
 */
public final class RecoConfigParser extends DefaultHandler {
	/**
	 * Count of modes marked as default
	 */
	public int defaultModeCount = 0;

	/**
	 * Language key
	 */
	private String key;

	/**
	 * Folder of the language files
	 */
	private String resDir;

	/**
	 * Both label sets are read from the attributes of the "language" element: names from "label*"
	 * and buttons from "button*".
	 */
	private LocaleLabels names = new LocaleLabels(this);
	private LocaleLabels buttons = new LocaleLabels(this);

	/**
	 * Recognition modes in document order
	 */
	private LinkedList modes = new LinkedList();

	/**
	 * Mode being parsed
	 */
	private RecognizerMode current = null;

	/**
	 * Parse the configuration of a language
	 * @param filesDir Application files folder
	 * @param key Language key
	 * @throws Exception if the file cannot be read or parsed
	 */
	public RecoConfigParser(String filesDir, String key) throws Exception {
		this.key = key;
		resDir = filesDir + "/" + key;
		// Parsing runs in the constructor, so a built parser already holds every mode; a read or
		// parse error propagates and no parser is returned.
		SAXParserFactory.newInstance().newSAXParser().parse(new File(resDir, "config.xml"), this);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (qName.equals("language")) {
			names.readLabels(atts, "label");
			buttons.readLabels(atts, "button");
		} else if (qName.equals("mode")) {
			// The resource, space and input elements below are added to the latest mode, so in the
			// file they must come after a mode element.
			current = new RecognizerMode(this, atts);
			current.readLabels(atts, "label");
			modes.add(current);
		} else if (qName.equals("resource")) {
			current.entries.add(new ResourceEntry(this, atts, resDir));
		} else if (qName.equals("space")) {
			// Attributes.getValue returns null for a missing attribute, so a space without text
			// adds null.
			current.boxes.add(atts.getValue("text"));
		} else if (qName.equals("input")) {
			current.inputTypes.add(atts.getValue("type"));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// A mode needs a label and at least one resource
		if (qName.equals("mode") && (current.entries.isEmpty() || current.getLabel(Locale.ROOT) == null)) {
			// Locale.ROOT maps to the empty key, so only the plain label attribute satisfies this;
			// a mode with only label_fr is rejected.
			throw new SAXException("Incomplete mode in " + key);
		}
	}

	/**
	 * Language label
	 * @param locale Display locale
	 * @return Label, the language key if there is none
	 */
	public final String getLabel(Locale locale) {
		String label = names.getLabel(locale);
		// Falls back to the language key, so the result is never null.
		return (label != null) ? label : key;
	}

	/**
	 * Short label of the language button
	 * @param locale Display locale
	 * @return Label, or null if there is none
	 */
	public final String getButtonLabel(Locale locale) {
		return buttons.getLabel(locale);
	}

	/**
	 * Labels of the recognition modes
	 * @param locale Display locale
	 * @return Labels in document order
	 */
	public final LinkedList getModeNames(Locale locale) {
		LinkedList result = new LinkedList();
		for (Iterator it = modes.iterator(); it.hasNext();) {
			// Never null, since endElement rejects any mode that has no default label.
			result.add(((RecognizerMode) it.next()).getLabel(locale));
		}
		return result;
	}

	/**
	 * Recognition mode
	 * @param index Mode index
	 * @return Mode settings
	 */
	public final RecognizerMode getMode(int index) {
		// The index follows the order of getModeNames; an index out of range throws
		// IndexOutOfBoundsException.
		return (RecognizerMode) modes.get(index);
	}
}
