package com.zensatro.stylusmobile.core;

import android.content.Context;
import android.util.Log;

import com.zensatro.msbe.Api;
import com.zensatro.msbe.ApiException2;
import com.zensatro.msbe.CandidateIterator;
import com.zensatro.msbe.InkRange;
import com.zensatro.msbe.InvalidValueException;
import com.zensatro.msbe.Lexicon;
import com.zensatro.msbe.LexiconException;
import com.zensatro.msbe.RecognitionException;
import com.zensatro.msbe.RecognitionHandwritingContext;
import com.zensatro.msbe.Resource;
import com.zensatro.msbe.SegmentIterator;
import com.zensatro.msbe.SegmentType;
import com.zensatro.msbe.SegmentationMode;
import com.zensatro.msbe.ShortGuideLines;
import com.zensatro.msbe.SpeedMemoryCompromise;
import com.zensatro.msbe.SpeedQualityCompromise;
import com.zensatro.stylusmobile.DeviceQuirks;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Observer;

/**
 *  A worker thread (independent of UI ones) performs actual recognition tasks.
 *  Submission of requests and setting of parameters is done and done only asynchronously.
 *
 *  Pending request flags:
 *   - 0x01: stop the thread
 *   - 0x02: recognize
 *   - 0x04: new strokes
 *   - 0x10: guide lines change
 *   - 0x20: runtime lexicon change
 *   - 0x40: writing style change
 */
public final class RecognitionThread extends Thread {

    // recognition engine
    private Api engine = null;
    /**
     * Created in run() on this worker thread and destroyed either by the stop request or by
     * finalize(), whichever runs first.
     */
    private RecognitionHandwritingContext recognizer = null;
    private Lexicon lexicon = null;

    // asynchronous input arguments
    private StrokeList requests = new StrokeList();
    /**
     * Bit set of pending requests, read and written only under lock; run() clears each bit as it
     * takes the matching job.
     */
    private int pendingFlags = 0;
    /**
     * Latest guide-line values; a second setRange before run() reads them overwrites the first.
     */
    private Short pendingStart;
    private Short pendingEnd;

    // message passing protocol
    private Object lock = new Object();

    // asynchronous output data
    private RecognizedText results = null;

    // recognition parameters
    private boolean wordLevel = false;
    private boolean hierarchical = false;
    private boolean userWordsEnabled = false;
    private boolean fullWidth = false;
    private Integer speedMemory = null;
    private Integer speedQuality = null;
    private List resources;
    private boolean cursive;
    /**
     * Handed from setRuntimeWords to run() under lock; run() takes the list and sets this back to
     * null.
     */
    private LinkedList pendingWords = null;
    /**
     * Set by enqueueRequest and cleared by run() only when no strokes are queued, so isBusy()
     * stays true until results for every queued stroke are out.
     */
    private boolean busy = false;
    private String threadTag;

    // logging support
    private InkLogWriter trace = null;
    private Observer listener;

    /**
     * Create a new recognition thread object.
     *
     * @param context instance to connect with Android environment.
     * @param resList the resources to attach to the recognizer.
     * @param cursive the writing style (print or cursive).
     * @param mode recognition type (1: hierarchical, 2: word level, otherwise character level).
     */
	public RecognitionThread(Context context, List resList, Integer speedMemory, Integer speedQuality, boolean cursive, int mode, boolean userWords, boolean fullWidth, Observer listener) {

        this.listener = listener;
    	// Any mode other than 1 or 2 leaves both flags false, which gives character-level output.
    	this.hierarchical = (mode == 1);
        this.wordLevel = (mode == 2);
        this.speedMemory = speedMemory;
        this.speedQuality = speedQuality;
        this.cursive = cursive;
        this.userWordsEnabled = userWords;
        this.fullWidth = fullWidth;
        this.resources = resList;
        // log tag
        this.threadTag = String.format("THREAD(%d)", this.getId());

        // logging support
        this.trace = new InkLogWriter(context);
    }

    /**
     * Destroy a previously created thread.
     * The engine resources still allocated are freed.
     *
     * Thus, no one shall access this object again.
     */
    @Override
    protected final void finalize() throws Throwable {

        // destroy managed engine attached objects (in reverse order)
        try {
        	// normal destruction
            if (recognizer != null) {
                trace.destroyRecognitionHC();
                recognizer.destroy();
            }
            // Set to null after destroy so the stop path in run() and finalize() never destroy the
            // same object twice.
            recognizer = null;
            if (engine != null) {
                trace.uninstall();
                engine.dispose();
            }
            engine = null;
        } finally {
            // Runs even when destroying the engine objects throws.
            super.finalize();
        }
    }

    /**
     * Asynchronous main body of the thread.
     * Processes incremental modifications of recognition request and results.
     *
     *   - creation of the ink
     *   - update the underlying lexicon (when the main thread requests it)
     *   - recognize the ink being created
     *
     */
    @Override
    public final void run() {

        // identifiers of the single candidate resources
        ArrayList ids = new ArrayList();
        // values taken from the pending requests
        LinkedList runtimeWords = new LinkedList();
        Short rangeStart = null;
        Short rangeEnd = null;

    	// low priority thread
        setPriority(Thread.MIN_PRIORITY);
        // Lowest priority so recognition yields the CPU to the UI thread.
        trace.startPage();

       	// data flow from engine to logging media
        trace.install();

        // initialize the recognition engine and the recognition context
        // @see DeviceQuirks

        engine = Api.create(DeviceQuirks.codeTable);

        // The default parameters of the handwriting context are overridden below
        // by the application-selected compromises and writing style.

        try {
        	// create the top-level object for recognition working set
            trace.createRecognitionHC();
            recognizer = engine.createHandwritingContext();
        }
        catch (ApiException2 apie) {
        	// On failure the thread ends before the loop, so later requests are queued but never
        	// handled.
        	new ExceptionNotifier(listener, apie).notifyObservers();
        	return;
        }

        if (speedMemory != null) {
            trace.setSpeedMemoryCompromise(speedMemory.intValue());
            recognizer.setSpeedMemoryCompromise(SpeedMemoryCompromise.fromLevel(speedMemory.intValue()));
        }
        if (speedQuality != null) {
            trace.setSpeedQualityCompromise(speedQuality.intValue());
            recognizer.setSpeedQualityCompromise(SpeedQualityCompromise.valueOf(speedQuality.intValue()));
        }
        // The multiple-lines log flag is the inverse of cursive, matching the disableFeature
        // branch.
        trace.setMultipleLines(!cursive);
        if (cursive) {
            recognizer.enableFeature();
        }
        else {
        	recognizer.disableFeature();
        }

        // try to connect the resources
        try {
            ListIterator it = resources.listIterator();
            while (it.hasNext()) {
            	ResourceEntry entry = (ResourceEntry) it.next();

                // The stream is never closed here; the engine reads the resource through its
                // channel.
                FileInputStream f = new FileInputStream(entry.path);
                trace.addResource(entry.path);

                Resource res = engine.loadResource(f.getChannel());
            	trace.attachResource(entry.path);
            	recognizer.attachResource(res);
                if (entry.singleCandidate) {
                	trace.getResourceId(entry.path);
                	// Single-candidate resource values are gathered so that candidates whose cost
                	// matches one of them can be routed to the guess list.
                	ids.add(recognizer.getAttachedResourceValue(res));
                }
                trace.releaseResource(entry.path);

            	// the engine keeps a reference
            	res.release();
            }
        }
        catch (FileNotFoundException fnfe) {
        	Log.e(threadTag, "Resource loading exception " + fnfe.toString());
            fnfe.printStackTrace();

        	new ExceptionNotifier(listener, fnfe).notifyObservers();
        	return;
        }
        catch (RecognitionException re) {

        	Log.e(threadTag, "Resource loading exception " + re.toString());
            re.printStackTrace();

        	new ExceptionNotifier(listener, re).notifyObservers();
        	return;
        }

        // the infinite loop that handles all the events
        boolean execRecognize = false;
        boolean execSetRange = false;
        boolean execSetRuntime = false;
        boolean execSetWriting = false;
        boolean execAddStroke = false;

        // Strokes enqueued before setup ended keep busy true until they are recognized.
        synchronized (lock) {
            if (this.requests.size() == 0) {
                // assertion -> release the main thread
            	busy = false;
            }
        }

        // the message passing loop
        while (true) {
            // wait for executable jobs
            synchronized(lock) {
                // Loop guards against spurious wakeups; an interrupt is logged and waiting
                // resumes.
                while (pendingFlags == 0) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ie) {
                		ie.printStackTrace();
                    }
                }
            }

            // pendingFlags is read outside the lock; at worst a flag set just now is seen on the
            // next pass.
            if ((pendingFlags & 0x01) != 0) {
            	// stop the thread from the parent
                // not a regular method to stop a thread in Java
            	// but this is valid because this is the unique point where we can stop
            	// => we do not call wait again then

                // release the resources allocated at the start of the thread
                if (recognizer != null) {
                    trace.destroyRecognitionHC();
                    recognizer.destroy();
                }
                recognizer = null;
                if (engine != null) {
                    trace.uninstall();
                    engine.dispose();
                }
                engine = null;
                trace.close();
            	// Leaves the loop with the stop bit still set; the thread never waits again.
            	break;
            } else {
                // extract executable values
                synchronized(lock) {
                    // new strokes have been set to the driver
                    if ((pendingFlags & 0x04) != 0) {
                        // Strokes are fed to the engine while the lock is held, so enqueueRequest
                        // blocks during this.
                        pendingFlags = pendingFlags & ~0x04;
            			// read and create a stroke
                		ListIterator it = requests.listIterator();
                		while (it.hasNext()) {
                			StrokePoints aStroke = (StrokePoints) it.next();
                			// A closed stroke opens a new recognition unit before it is added.
                			if (aStroke.closed) {
                				trace.startRecognitionUnit();
                		        recognizer.startRecognitionUnit(SegmentType.INK);
                			}
                			try {
        	        			trace.addStroke(aStroke);
        	                    recognizer.addStroke(aStroke);
                			} catch (LexiconException msbe) {
                				// A rejected stroke is logged and skipped; the rest of the batch
                				// is still fed.
                				Log.d(threadTag, msbe.toString());
                			}
                		}
                        // Clearing under the same lock means no stroke is fed twice or lost.
                        requests.clear();
                        execAddStroke = true;
                    }
                    if ((pendingFlags & 0x02) != 0) {
                        pendingFlags = pendingFlags & ~0x02;
                        execRecognize = true;
                    }
                    if ((pendingFlags & 0x10) != 0) {
                        pendingFlags = pendingFlags & ~0x10;
                        rangeStart = pendingStart;
                        rangeEnd = pendingEnd;
                        execSetRange = true;
                    }
                    if ((pendingFlags & 0x20) != 0) {
                        pendingFlags = pendingFlags & ~0x20;
                        // Replaced as a whole; a null pendingWords here would fail at isEmpty()
                        // below.
                        runtimeWords = pendingWords;
                        pendingWords = null;
                        execSetRuntime = true;
                    }
                    if ((pendingFlags & 0x40) != 0) {
                        pendingFlags = pendingFlags & ~0x40;
                        execSetWriting = true;
                    }
                }
            }

        	// the recognition request has been sent and new strokes are available
            if (execRecognize && execAddStroke) {
                execRecognize = false;
                execAddStroke = false;

	            // full synchronous recognition call
	            trace.recognize();
            	recognizer.recognize();

        		// now exploits the results
            	results = new RecognizedText();
		    	String lastText = new String();
		    	SegmentIterator rawSegments = recognizer.iterate();
		    	while (rawSegments.isEnd() == false) {
		    		CandidateIterator rawCandidates = rawSegments.getCandidates(SegmentationMode.anySegmentation);
		    		while (rawCandidates.isFinished() == false) {
		    			SegmentIterator level1Segments = rawCandidates.getSegments();
		    		   	while ((level1Segments.isEnd() == false)) {
		    			    CandidateIterator level1Candidates = level1Segments.getCandidates(SegmentationMode.anySegmentation);
		    			    // Segments with no candidates or no ink boxes add nothing to the
		    			    // results.
		    			    if (level1Candidates.isFinished() == false && level1Segments.getBoxes().length > 0) {
		    			    	LinkedList individualCandidates = new LinkedList();
		    			    	LinkedList guessCandidates = new LinkedList();
		    			    	if (hierarchical) {
		    			    		SegmentIterator level2Segments = level1Candidates.getSegments();
		    			    		while (level2Segments.isEnd() == false) {
		    			    			int charCount = level2Segments.getCount();
		    			    			int index = 0;
		    			    			CandidateIterator level2Candidates = level2Segments.getCandidates(SegmentationMode.anySegmentation);
		    			    			while (level2Candidates.isFinished() == false) {
		    			    				String aString = level2Candidates.getText();
		    	    		    	        if (aString != null && aString.length() > 0) {
		    	    		    	        	boolean isSpecial = Recognizer.getSpecialCode(aString) != 0;
		    	    		    	        	// Sentinel candidates are kept only when their score
		    	    		    	        	// is above 16383.
		    	    		    	        	boolean isCertain = isSpecial && level2Candidates.getScore() > 16383;
		    	    		    	        	if (!isSpecial || isCertain) {
		    		    							if (ids.contains(level2Candidates.getCost())) {
		    		    								guessCandidates.add(aString);
		    		    							}
		    		    							else {
		    		    								// At most 10 regular candidates per segment; guesses
		    		    								// are not capped.
		    		    								if (individualCandidates.size() < 10) {
		    		    									if (aString.equals(Recognizer.newlineSentinel)) {
		    		        		        					individualCandidates.add("\n");
		    		        		        				}
		    		        		        				else if (charCount == index) {
		    		        		        					individualCandidates.addFirst(aString);
		    		        		        				}
		    		        		        				else {
		    		        		        					individualCandidates.add(aString);
		    		        		        				}
		    		    								}
		    		    							}
		    		    						}
		    	    		    	        }
	    		    						index++;
		    	    							level2Candidates.next();
		    			    			}
		    			    			// compute the merge result
		    			    			LinkedList rawStringList = mergeCandidates(individualCandidates, guessCandidates);
		    			    			individualCandidates.clear();
		    			    			guessCandidates.clear();
		    			    	    	// update text layout
		    			    	    	if (rawStringList.isEmpty() == false) {
		    				                InkRange[] boundaryList = level2Segments.getBoxes();
		    			    				// Only the first box gives the stroke range of the
		    			    				// segment.
		    			    				results.appendSegmentsRange(rawStringList, boundaryList[0].getFirstStroke(), boundaryList[0].getLastStroke());
		    			    	    	}
		    			    	    	// Each iterator is stopped or disposed after its loop,
		    			    	    	// innermost first.
		    			    	    	level2Candidates.stop();
		    		    				level2Segments.next();
		    		    			}
		    		    			level2Segments.dispose();
		    			    	}
		    			    	else {
	                            	InkRange[] boundaryList = level1Segments.getBoxes();
	                            	if (wordLevel) {
	                                    while (level1Candidates.isFinished() == false) {
	                                        String aString = level1Candidates.getText();
	                                        if (aString != null && aString.length() > 0) {
	                                        	boolean isSpecial = Recognizer.getSpecialCode(aString) != 0;
	                                        	boolean isCertain = isSpecial && level1Candidates.getScore() > 16383;
	                                        	if (!isSpecial || isCertain) {
	        										if (ids.contains(level1Candidates.getCost())) {
	        											guessCandidates.add(aString);
	        										}
	        		    							else {
	        		    								if (individualCandidates.size() < 10) {
	        		    									if (aString.equals(Recognizer.newlineSentinel)) {
	               		        		                    	individualCandidates.add("\n");
	               		        		            		}
	               		        		            		else {
	                		        		                    individualCandidates.add(aString);
	               		        		            		}
	        		    								}
	        		    							}
	                                        }
	                                        }
	                                        level1Candidates.next();
	                                    }
	        		    			    	// compute the merge result
	        		    			    	LinkedList rawStringList = mergeCandidates(individualCandidates, guessCandidates);
	        		    			    	individualCandidates.clear();
	        		    			    	guessCandidates.clear();
	                                    	if (rawStringList.isEmpty() == false) {
		                                        results.appendSegmentsRange(rawStringList, boundaryList[0].getFirstStroke(), boundaryList[0].getLastStroke());
	                                    	}
	                            	}
	                            	else {
		    			        		// Character level keeps only the top candidate of each
		    			        		// segment.
		    			        		String aString = level1Candidates.getText();
		    	    		        	if (aString != null && aString.length() > 0) {
	    			        		    	boolean isSpecial = Recognizer.getSpecialCode(aString) != 0;
	    		        		        	boolean isCertain = isSpecial && level1Candidates.getScore() > 16383;
		    	    		        		if (!isSpecial || isCertain) {
			    	    		        		if (aString.equals(Recognizer.newlineSentinel)) {
	        		        		            	// logical line break
	         		        		                results.appendStringRange("\n", boundaryList[0].getFirstStroke(), boundaryList[0].getLastStroke());
	        		        		        	}
	        		        		        	else {
		     		        		            results.appendStringRange(aString, boundaryList[0].getFirstStroke(), boundaryList[0].getLastStroke());
           		        		        	}
		    	    		        		}
		    	    		        	}
	                            	}
		    			    	}
		    			    }

		    			    // release internal resources
		    			    level1Candidates.stop();
		    			    level1Segments.next();
		    		    }
		    		    level1Segments.dispose();
	    		    	rawCandidates.next();
		    		}
		    		rawCandidates.stop();
		    		rawSegments.next();
		    	}
		    	rawSegments.dispose();

		    	// release user
            	synchronized(lock) {
            		if (this.requests.size() == 0) {
                        // assertion -> release the main thread
	            		busy = false;
           			}
            	}

            	results.notifyObserver(listener, this);
        	}

            // The recognizer is changed under the lock, so tryFinish never clears its ink meanwhile.
            synchronized (lock) {
            if (execSetRange) {
        		execSetRange = false;
        		// A null start resets guide lines; a null end with a start set uses a single guide
        		// line.
        		if (rangeStart != null) {
        			if (rangeEnd != null) {
            			trace.setGuideLinesPair(rangeStart.shortValue(), rangeEnd.shortValue());
            			recognizer.setGuideLines(new ShortGuideLines(rangeStart.shortValue(), rangeEnd.shortValue()));
        			}
        			else {
            			trace.setGuideLines(rangeStart.shortValue());
            			recognizer.setGuideLines(new ShortGuideLines(rangeStart.shortValue()));
        			}
        		}
        		else {
        			trace.resetGuideLines();
        			recognizer.clearGuideLines();
        		}
            }
            if (execSetRuntime) {
            	execSetRuntime = false;
                if (lexicon != null) {
                    // A lexicon already released is not detached again.
                    if (lexicon.isReleased() == false) {
                	    // force the release of the lexicon
                    	trace.detachResource();
            	    	recognizer.detachResource(lexicon);
            	    	trace.releaseLexicon();
            	    	lexicon.release();
                    }
                    lexicon = null;
                }
                // An empty word list leaves no runtime lexicon attached.
                if (runtimeWords.isEmpty() == false) {
                    trace.createLexicon();
            	    lexicon = engine.createResource();
            	    // start from an empty lexicon
            	    lexicon.clear();
            	    Iterator it = runtimeWords.iterator();
            	    while (it.hasNext()) {
            	    	String element = "";
            	    	try  {
	            	    	element = (String) it.next();
                            trace.addWord(element);
	            	    	lexicon.addWord(element);
            	    	}
		    	    	catch (InvalidValueException msbe) {
		    	    		// Each code point of the rejected word is logged in hex, e.g. "ab"
		    	    		// gives "u:61u:62".
		    	    		String content = "";
		    	    		for (int k = 0, count = element.codePointCount(0, element.length()); k < count; k++) {
		    	    			content = content + "u:" + Integer.toHexString(element.codePointAt(k));
		    	    		}
		    	    		// do not report the error upper, always ignore the exception
		    	    		Log.d(threadTag, "Ignore exception on >" + content + "<", msbe);
		    	    	}
            	    }
            	    trace.setRuntimeMode();
                    // add to the engine
                	trace.attachResource("RuntimeLexicon");
                	recognizer.attachResource(lexicon);
                	trace.clearRecognition();
                	// Ink is cleared after the lexicon change, so strokes fed earlier are not
                	// recognized with the new lexicon.
                	recognizer.clearInk();
                }
            }
            if (execSetWriting) {
            	execSetWriting = false;
	            // Writes the cursive field that setCursive changed under the lock.
	            trace.setMultipleLines(!cursive);
	            if (cursive) {
	                recognizer.enableFeature();
	            }
	            else {
	                recognizer.disableFeature();
	            }
            }
            }
        }
    }

    /**
     * Create a new display item merging the raw results and the guess results.
     *
     * The input lists are not modified.
     *
     * Heuristics:
     *   - the first raw candidates come first, then the guesses, then the remaining raw candidates
     *   - single ASCII symbols of the first candidates are changed to full width if requested
     */
    private LinkedList mergeCandidates(LinkedList rawGlobalList, LinkedList rawGuessList) {
    	LinkedList result = new LinkedList();

      	ListIterator itm = rawGlobalList.listIterator();
      	// Only the first 3 raw candidates go before the guesses, and only these can be turned into
      	// full width.
      	while ((result.size() < 3) && itm.hasNext()) {
   				String candidate;
  				if (fullWidth) {
	            	candidate = (String) itm.next();
	            	if (candidate.length() == 1) {
	            		int single = candidate.codePointAt(0);
	            		// Ranges of printable ASCII punctuation outside digits and letters, from
	            		// 33 to 126.
	            		if (   (single > 32 && single < 48)
	            			|| (single > 57 && single < 65)
	            			|| (single > 90 && single < 97)
	            			|| (single > 122 && single < 127)
	            		) {
	            			// this is an ASCII symbol: change to full width
	            			int cp = 0xFEE0 + single;
	            			candidate = new String(new int[] {cp}, 0, 1);
	            		}
	            	}
  				}
  				else {
      				candidate = (String) itm.next();
  				}
                result.addLast(candidate);
        }
      	ListIterator itg = rawGuessList.listIterator();
      	while (itg.hasNext()) {
			String agreement = (String) itg.next();
      		// Duplicates are dropped, so the result holds each string at most once.
      		if (result.contains(agreement) == false) {
                result.addLast(agreement);
      		}
        }
		// The rest of the raw candidates fill the list up to 10 entries; the guesses count toward
		// that limit.
		while ((result.size() < 10) && itm.hasNext()) {
			String candidate = (String) itm.next();
    		if (result.contains(candidate) == false) {
                result.addLast(candidate);
    		}
		}

    	// return this new list
    	return result;
    }

    /**
     * Return true if submitted strokes are still waiting for their recognition results.
     *
     * @return true if the thread is busy.
     */
    public final boolean isBusy() {

        synchronized (lock) {
        	return this.busy;
        }
    }

    /**
     * Submit a new stroke to the thread.
     */
    public final void enqueueRequest(StrokePoints newValue) {

        synchronized(lock) {
            pendingFlags = pendingFlags | 0x04;
           	busy = true;
            requests.add(newValue);
            // A single notify is enough because only the worker thread waits on lock.
            lock.notify();
          }
    }

    /**
     * Ask the thread for one recognition.
     */
    public final void requestRestart() {
        synchronized(lock) {
            pendingFlags = pendingFlags | 0x02;
            lock.notify();
          }
    }

    /**
     * Clear the recognizer ink if no recognition is pending.
     *
     * @return true if the thread was not busy.
     */
    public final boolean tryFinish() {
        boolean candidate;
        synchronized(lock) {
        	if (busy) {
        		candidate = false;
        	}
        	else {
	            // recognizer is written by the worker without the lock, so this can see null
	            // before setup ends.
	            if (recognizer != null) {
	                trace.clearRecognition();
	                recognizer.clearInk();
	            }
	        	candidate = true;
        	}
        }
        return candidate;
    }

    /**
     * Ask the thread for a change of guide lines.
     */
    public final void setRange(Short start, Short end) {

        synchronized(lock) {
            pendingFlags = pendingFlags | 0x10;
            pendingStart = start;
            pendingEnd = end;
              lock.notify();
        }
    }

    /**
     * Ask the thread for a change of writing style.
     */
    public final void setCursive(boolean newValue) {

        synchronized(lock) {
            pendingFlags = pendingFlags | 0x40;
            cursive = newValue;
            lock.notify();
        }
    }

    /**
     *  Set the transient runtime lexicon.
     */
    public final void setRuntimeWords(LinkedList newValue) {
    	// When user words are disabled the request is dropped and no lexicon is ever built.
    	if (this.userWordsEnabled) {
	        synchronized(lock) {
	            pendingFlags = pendingFlags | 0x20;
	            // A copy, so the caller may change its list after this returns.
	            pendingWords = new LinkedList(newValue);
	            lock.notify();
	        }
    	}
    }

    /**
     *  Ask the thread to stop.
     */
    public final void requestStop() {

        synchronized(lock) {
            pendingFlags = pendingFlags | 0x01;
	        lock.notify();
        }
    }

}
