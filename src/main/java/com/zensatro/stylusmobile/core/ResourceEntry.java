package com.zensatro.stylusmobile.core;

import org.xml.sax.Attributes;

/**
 * Keep parser state for one resource.
 *
 */
public final class ResourceEntry {

	// parser owner
	private RecoConfigParser owner;

	public boolean singleCandidate;
	public String path;

	/**
	 * Construct the object given the caller, the XML attributes and the folder name.
	 * @param local the caller
	 * @param attributes the XML attributes for locating the resource (relative or absolute)
	 * @param resDir the resource folder path
	 */
	public ResourceEntry(RecoConfigParser local, Attributes attributes, String resDir) {

		owner = local;
		singleCandidate = false;
		path = null;

		// A missing name attribute makes startsWith throw a NullPointerException.
		String resPath = attributes.getValue("name");
		// A leading slash marks an absolute path; anything else is relative to resDir.
		if (resPath.startsWith("/")) {
			path = resPath;
		}
		else {
			path = resDir + "/" + resPath;
		}
    	String isSingle = attributes.getValue("single_candidate");
    	if (isSingle != null) {
    		// accept "1" or a value starting with T or t
    		if (isSingle.equals("1") || isSingle.startsWith("T") || isSingle.startsWith("t")) {
    			singleCandidate = true;
    		}
    	}
    }

}
