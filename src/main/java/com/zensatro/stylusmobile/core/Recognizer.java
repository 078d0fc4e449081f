package com.zensatro.stylusmobile.core;

import android.content.Context;

import com.zensatro.msbe.ApiException2;
import com.zensatro.msbe.RecognitionException;

import java.io.FileNotFoundException;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 *   Handwriting recognition engine driver (active part).
 *
 */
public final class Recognizer implements DictionaryListener, Observer {

    /**
     * Start of text, end of text and newline sentinels (private use code points).
     */
    private static final int[] startCodePoints  = new int[] {983042};
    /**
     * Private-use code points; getSpecialCode recognizes only the start and end ones, not the
     * newline one.
     */
    private static final int[] endCodePoints  = new int[] {983043};
    private static final int[] newlineCodePoints  = new int[] {983044};
    public static final String sentinelStart = new String(Recognizer.startCodePoints, 0, 1);
    public static final String sentinelEnd = new String(Recognizer.endCodePoints, 0, 1);
    public static final String newlineSentinel = new String(Recognizer.newlineCodePoints, 0, 1);

    // internal values
    private RecognitionThread thread = null;
    private boolean errorReported = false;
    
    // user dictionary access
    private UserDictionaryManager resourceStore = null;

    // the Android environment
    private Context context = null;
	private ConfigListener listener;

    /**
     *  Create a full initialized recognizer.
     *
     * - handles user dictionary
     * - creates non-UI thread
     * - allows for recognition requests
     *
     * @param service the Android environment.
     * @see ConfigListener the production consumer
     * @see UserDictionaryManager
     */
    public Recognizer(ConfigListener notifyMe, Context service, List resList, Integer speedMemory, Integer speedQuality, boolean cursive, int mode, boolean userWords, boolean fullWidth) {

    	listener = notifyMe;
        context = service;
        // The context is stored before this check, but an exception here ends construction anyway.
        if (listener == null) {
        	throw new IllegalArgumentException("RecognizerListener parameter invalid");
        }
        if (context == null) {
        	throw new IllegalArgumentException("Context parameter invalid");
        }
        if (resList == null || resList.size() == 0) {
        	throw new IllegalArgumentException("resList parameter invalid");
        }

        // Here we are in the (outside) context of the UI thread.
        // Start the thread that operates until
        // - it gets a stop request;
        // - it gets killed by the system;
        // The engine object should always be checked against null.
        thread = new RecognitionThread(context, resList, speedMemory, speedQuality, cursive, mode, userWords, fullWidth, Recognizer.this);

    	// connect the user-defined dictionary (the runtime lexicon is managed by the thread)
    	resourceStore = new UserDictionaryManager(context, Recognizer.this);
    	// immediately load the terms
        if (resourceStore.isAvailable()) {
        	// Runs before start(), so the first lexicon is queued as a pending request before the
        	// worker begins.
        	onChanged();
            resourceStore.registerObserver();
        }

    	// launch the thread
		thread.start();
    }

    /**
     * Destroys the instance after requesting to kill the asynchronous thread.
     */
    public final void release() {

        // ask to unregister from dictionary notifications
        if (resourceStore.isAvailable()) {
        	resourceStore.unregisterObserver();
        }

        // remove user strong reference
        // but this is never destroyed unless deallocated by the system
        thread.requestStop();
        // After release the methods that call the thread directly throw NullPointerException; only
        // setRange and setCursive check for null.
        thread = null;
    }

    /**
     * Forward a recognition request.
     */
    public final void submitRequest(StrokePoints free) {
        thread.enqueueRequest(free);
    }

    /**
     * Specify a subarea of the current window for forcing ruling.
     * Guidelines are especially usefull to enforce on Chinese HWR.
     * @param top the first guide line (can be null to disable the feature)
     * @param bottom the second guide line (can be null)
     */
    public final void setRange(Short top, Short bottom) {
    	if (thread != null) {
    		thread.setRange(top, bottom);
    	}
    }

    /**
     * Set the writing style of the recognizer (sent to the thread for running the actual recognizer).
     */
    public final void setCursive(boolean cursive) {
    	if (thread != null) {
    		thread.setCursive(cursive);
    	}
    }

    /**
     * Ask the thread for a recognition.
     */
    public final void reset() {
        thread.requestRestart();
    }

    /**
     * Clear the recognizer ink when no recognition is pending.
     *
     * This method does not wait to cross an asynchronous boundary and is thus limited.
     *
     * @return true if the request is accepted.
     */
    public final boolean isFinished() {
    	// Answers at once without waiting for the worker; false means recognition is still
    	// pending.
    	return thread.tryFinish();
    }
    
    /**
     * Return true when asynchronous recognition works are in progress in the device.
     *
     * This information is explicitly made for a clean suspend policy that
     * follows the onPause().
     *
     * @return true if recognition is alive.
     */
    public final boolean isBusy() {
    	return thread.isBusy();
    }
    
    /**
     * Inject asynchronous completion notifications into the user objects.
     *
     * - this update is executed into the calling thread
     * - various types of notification are received: errors, asynchronous recognition
     *
     */
    @Override
    public final void update(Observable what, Object why) {

        if (what instanceof ExceptionNotifier) {
        	// management of errors comes from the recognizer thread
    		Exception error = ((ExceptionNotifier) what).getError();

    		// only the first error is reported
    		if (!errorReported) {
	    		// An engine creation error is reported through onCertificateError, a resource error
	    		// through onLoadingError.
	    		if (error instanceof ApiException2) {
	    			// Set in each branch so later errors are ignored only after one has been
	    			// reported.
	    			errorReported = true;
	        		listener.onCertificateError();
	    		}
	    		if (error instanceof FileNotFoundException || error instanceof RecognitionException) {
	    			errorReported = true;
	        		listener.onLoadingError();
	    		}
    		}
        }
        // Results are forwarded only when produced by a RecognitionThread.
        if (what instanceof ResultNotifier && why instanceof RecognitionThread) {
        	// production of results comes from the recognizer thread
            RecognizedText result = ((ResultNotifier) what).getResult();
            listener.onSelected(result);
        }
    }

    /**
     * Return a code matching the start/end sentinel character.
     *
     * @return 0 is no sentinel, a nonzero code otherwise:
     *   - start text is 0xF0002;
     *   - end text   is 0xF0003.
     */
    public static int getSpecialCode(String part) {
    	if (part != null && part.length() > 0) {
    		int code = part.codePointAt(0);
 	        // Only the first code point is checked, so a sentinel followed by more text still
 	        // counts.
 	        if (code == startCodePoints[0]) {
 	            return code;
 	        }
 	        else {
 	        	if (code == endCodePoints[0]) {
 	 	            return code;
 	 	        }
 	        }
    	}
        return 0;
    }

    /**
     * Receive a notification that the user dictionary changed
     * @see UserDictionaryManager
     */
    @Override
    public final void onChanged() {
        // The words are read into a new list that is then handed to the worker.
        if (thread != null) {
        	// recreate the runtime lexicon object
        	LinkedList newContent = new LinkedList();
            resourceStore.open();
            for ( ; ; ) {
            	String candidate = resourceStore.nextWord();
            	// A null word marks the end of the dictionary.
            	if (candidate == null) {
            		break;
            	}
            	newContent.add(candidate);
            }
            resourceStore.close();
    		thread.setRuntimeWords(newContent);
        }
    }
}
