/*
 * Writes one debug line per engine call to the Android log, so that the order of calls made by the
 * recognition thread can be followed. Each public method names its call and adds its arguments, if
 * any, to the line. Every line carries the application's package name, which is read once when the
 * writer is built.
 */
package com.zensatro.stylusmobile.core;

import android.content.Context;
import android.util.Log;

/**
 * Trace of the engine calls made by the recognition thread, one log line a call.
 */
public final class InkLogWriter {
	/**
	 * Log tag shared by every line, so that the trace can be filtered out of the rest of the log.
	 */
	private static final String TAG = "InkLog";

	/**
	 * Package of the application, at the head of each line
	 */
	private String owner;

	/**
	 * @param context Application context
	 */
	public InkLogWriter(Context context) {
		// Read once here, so the context must not be null; the writer keeps no other state.
		owner = context.getPackageName();
	}

	/**
	 * Lines are written at debug level in the form "<package>: <call> <arguments>".
	 */
	private void log(String line) {
		Log.d(TAG, owner + ": " + line);
	}

	public final void startPage() { log("startPage"); }
	public final void install() { log("install"); }
	public final void uninstall() { log("uninstall"); }
	public final void close() { log("close"); }
	public final void createRecognitionHC() { log("createRecognitionHC"); }
	public final void destroyRecognitionHC() { log("destroyRecognitionHC"); }
	public final void startRecognitionUnit() { log("startRecognitionUnit"); }
	public final void recognize() { log("recognize"); }
	public final void resetGuideLines() { log("resetGuideLines"); }
	public final void detachResource() { log("detachResource"); }
	public final void releaseLexicon() { log("releaseLexicon"); }
	public final void createLexicon() { log("createLexicon"); }
	public final void setRuntimeMode() { log("setRuntimeMode"); }
	public final void clearRecognition() { log("clearRecognition"); }
	/**
	 * Numbers and booleans are written as Java's string concatenation renders them, for example
	 * "setSpeedMemoryCompromise 2".
	 */
	public final void setSpeedMemoryCompromise(int level) { log("setSpeedMemoryCompromise " + level); }
	public final void setSpeedQualityCompromise(int level) { log("setSpeedQualityCompromise " + level); }
	public final void setMultipleLines(boolean enabled) { log("setMultipleLines " + enabled); }
	public final void addResource(String path) { log("addResource " + path); }
	public final void attachResource(String path) { log("attachResource " + path); }
	public final void getResourceId(String path) { log("getResourceId " + path); }
	public final void releaseResource(String path) { log("releaseResource " + path); }
	/**
	 * Logs only the point count, not the coordinates, so a stroke of 5 points gives "addStroke 5
	 * points"; the stroke must not be null.
	 */
	public final void addStroke(StrokePoints stroke) { log("addStroke " + stroke.getPointCount() + " points"); }
	public final void setGuideLines(short line) { log("setGuideLines " + line); }
	public final void addWord(String word) { log("addWord " + word); }
	/**
	 * The two guide lines are written in the order top, then bottom, separated by one space.
	 */
	public final void setGuideLinesPair(short top, short bottom) { log("setGuideLinesPair " + top + " " + bottom); }
}
