/*
 * Holds one recognition mode's options, set by the constructor from the XML attributes of a mode
 * element. Most flags count as on when their attribute is "1" or begins with T or t, so "true",
 * "True" and "t" all enable them, while absent attributes leave the field defaults. Resource
 * entries, boxes and input types start as empty lists, and entries is what hasAkCursor scans.
 */
package com.zensatro.stylusmobile.core;

import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * Class for storing recognition mode options
 */
public final class RecognizerMode extends LocaleLabels {
	/**
	 * Speed/ quality compromise parameter
	 */
	public Integer speedQuality = null;
	
	/**
	 * Speed/ memory compromise parameter
	 */
	public Integer speedMemory = null;
	public boolean disableMultipleLines = false;

	/**
	 * Is default mode
	 */
	public boolean defaultMode = false;
	
	/**
	 * Resources (i.e., files)
	 */
	public ArrayList entries;
	
	/**
	 * Ink scrolling setting
	 */
	public boolean inkScroll = false; 
	
	/**
	 * Boxes settings
	 */
	public ArrayList boxes;
	
	public ArrayList inputTypes;

	public float baselineRatio = 0.0f;
	public float midlineRatio = 0.0f;
	public int boxCountPortrait = 0;
	public int boxCountLandscape = 0;
	
	public int candidateMode = 0;
	public boolean smartSpace = false;
	public boolean midLine = false;
	public boolean userLexicon = false;
	public boolean doubleSizePunct = false;
	public boolean fakeDot = false;
	public boolean fullscreenDisableMultipleLines = false;

	/**
	 * Returns true as soon as any entry's path contains "-ak-cur"; with no entries it returns
	 * false.
	 */
	public final boolean hasAkCursor() {
		Iterator it = entries.iterator();
		while (it.hasNext()) {
			ResourceEntry entry = (ResourceEntry)it.next();
			if (entry.path.contains("-ak-cur")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Initialize recognition mode
	 * @param owner Configuration settings
	 * @param atts XML attributes of the mode
	 */
	public RecognizerMode(RecoConfigParser owner, Attributes atts) {
		super(owner);
		entries = new ArrayList();
		boxes = new ArrayList();
		inputTypes = new ArrayList();
		
		// Unlike the other flags, this one needs exactly "true"; each default mode also raises the
		// owner's defaultModeCount, a counter shared by every mode built with the same owner.
		String value = atts.getValue("default_mode");
		if ((value != null) && value.equals("true")) {
			owner.defaultModeCount++;
			defaultMode = true;
		}
		value = atts.getValue("ink_scroll");
		if ((value != null) && (value.equals("1") || value.startsWith("T") || value.startsWith("t"))) {
			inkScroll = true;
		}

		// The midline ratio and both box counts are read only when baseline_ratio is present;
		// otherwise they stay zero even if given. A malformed number throws NumberFormatException
		// out of the constructor.
		value = atts.getValue("baseline_ratio");
		if ( null != value) {
			baselineRatio = Float.parseFloat(value);
			value = atts.getValue("midline_ratio");
			if ( null != value) {
				midlineRatio = Float.parseFloat(value);
			}
			value = atts.getValue("box_nb_portrait");
			if ( null != value) {
				boxCountPortrait = Integer.parseInt(value);
			}
			value = atts.getValue("box_nb_landscape");
			if ( null != value) {
				boxCountLandscape = Integer.parseInt(value);
			}
		}
		
		// Maps the first letter: C or c gives 1, W or w gives 2, and anything else keeps 0; for
		// example "word" yields 2.
		value = atts.getValue("candidate");
		if ( null != value) {
			if (value.startsWith("C") || value.startsWith("c")) {
				candidateMode = 1;
			}
			if (value.startsWith("W") || value.startsWith("w")) {
				candidateMode = 2;
			}
		}
		
		value = atts.getValue("smart_space");
		if ((value != null) && (value.equals("1") || value.startsWith("T") || value.startsWith("t"))) {
			smartSpace = true;
		}
		value = atts.getValue("mid_line");
		if ((value != null) && (value.equals("1") || value.startsWith("T") || value.startsWith("t"))) {
			midLine = true;
		}
		value = atts.getValue("user_lexicon");
		if ((value != null) && (value.equals("1") || value.startsWith("T") || value.startsWith("t"))) {
			userLexicon = true;
		}
		
		// These stay null when the attribute is absent, which keeps "not set" apart from any
		// parsed value.
		value = atts.getValue("speed_quality_compromize");
		if (value != null) {
			speedQuality = Integer.parseInt(value);
		}
		value = atts.getValue("speed_memory_compromize");
		if (value != null) {
			speedMemory = Integer.parseInt(value);
		}
		
		value = atts.getValue("fake_dot");
		if ((value != null) && (value.equals("1") || value.startsWith("T") || value.startsWith("t"))) {
			fakeDot = true;
		}

		value = atts.getValue("disable_multiple_lines");
		if ((value != null) && (value.equals("1") || value.startsWith("T") || value.startsWith("t"))) {
			disableMultipleLines = true;
		}

		value = atts.getValue("double_size_punct");
		if ((value != null) && (value.equals("1") || value.startsWith("T") || value.startsWith("t"))) {
			doubleSizePunct = true;
		}
		// Absent or non-matching values both leave this false; "T" sets it true.
		fullscreenDisableMultipleLines = false;
		value = atts.getValue("fullscreen_disable_multiple_lines");
		if (value != null) {
			fullscreenDisableMultipleLines = (value.equals("1") || value.startsWith("T") || value.startsWith("t"));
		}
	}
}
