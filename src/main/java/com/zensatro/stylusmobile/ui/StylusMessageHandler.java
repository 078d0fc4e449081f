/*
 * Dispatches the stylus UI messages: undo of the last recognized character, hiding, refreshing
 * candidates with an auto-hide timeout, load error dialogs, showing the pane content, and a
 * refresh key event. Every branch reads and writes state on the shared Stylus, and candidate list
 * edits are locked on stylus.candidateList inside the synchronized handleMessage. Nothing is
 * processed until a recognizer exists; earlier messages go to the default Handler implementation.
 * The multi-segment back case posts MSG_BACK_UPDATE, and the refresh cases can schedule MSG_HIDE,
 * on stylus.uiHandler.
 */
package com.zensatro.stylusmobile.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zensatro.stylusmobile.core.RecognizedText;
import com.zensatro.stylusmobile.core.TextSegment;
import com.zensatro.stylusmobile_asu.R;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * @class StylusMessageHandler
 * This class is the message handler for the current stylus.
 */

final class StylusMessageHandler
        extends Handler {

    private Stylus stylus;

    /**
     * MessageHandler constructor.
     * @param stylus The associated stylus.
     */

    StylusMessageHandler(Stylus stylus) {
        this.stylus = stylus;
    }

    /**
     * @brief Message processing event handler.
     * This method handle messages related to UI synchronisation and
     * suggestions widget management.
     * @param message Raised message to be processed.
     */

    @Override
    public final synchronized void handleMessage(Message message) {
        // Messages are never expected to be null
        assert (message != null);

        // Ignore messages when not initialized
        int timeout = 0;
        if (stylus.recognizer == null) {
            super.handleMessage(message);
            return;
        }

        switch (message.what) {
            case Stylus.MSG_BACK: {
                // Update recognition sub results and cut off the context
                if (stylus.recognizer.isBusy() == true
                    || stylus.handwritingArea.isBusy() == true) {
                    // While recognition or the pane is busy the message is dropped with no
                    // composition cleanup, unlike the paths that break below.
                    return;
                }

                RecognizedText resultText = (RecognizedText) message.obj;
                if (resultText == null) {
                    break;
                }

                // With a single segment the candidate action is sent and the composition is
                // flushed, synced and cleared; candidates are not rebuilt.
                if (resultText.size() == 1) {
                    stylus.sendKeyAction(Stylus.ACTION_UPDATE_CANDIDATE);
                    stylus.flushComposition();
                    stylus.syncComposition();
                    stylus.tryClearComposing();
                }
                else {
                    // The size is at least two here; popping the last two segments leaves
                    // resultText holding only the earlier ones.
                    TextSegment currentSegment = (TextSegment) resultText.removeLast();
                    TextSegment previousSegment = (TextSegment) resultText.removeLast();
 
                    String previousString = (String) previousSegment.getFirst();
                    boolean dirtyComposition = stylus.pendingCommit;
                    // A previous string of one character or less cannot be shortened. With a
                    // pending commit and no earlier segments a space is appended; otherwise the
                    // result is dropped and the last candidate entry is removed.
                    if (previousString.length() <= 1) {
                        if (dirtyComposition == true && resultText.size() == 0) {
                            resultText.appendString(" ");
                        }
                        else {
                            resultText = null;
                            synchronized(stylus.candidateList) {
                                stylus.candidateList.removeLast();
                            }
                        }
                        // Cleared on this branch, so insertSegments is never told the composition
                        // is dirty after a short previous string.
                        dirtyComposition = false;
                    }
                    else {
                        // The shortened word comes first, then the full previous word joined with
                        // each current candidate. For example, previous "cat" with candidates "s"
                        // and "x" gives "ca", "cats", "catx". The range covers previousSegment
                        // plus one more offset.
                        LinkedList<String> backupText = new LinkedList<String>();
                        backupText.add(previousString.substring(0, previousString.length() - 1));

                        for (ListIterator<String> i = currentSegment.listIterator(); i.hasNext() == true; ) {
                            backupText.add(previousString + i.next());
                        }
                        resultText.appendSegmentsRange(backupText, previousSegment.startOffset, previousSegment.endOffset + 1);
                    }

                    if (resultText != null) {
                        stylus.applyRecognized(resultText);
                        synchronized(stylus.candidateList) {
                            if (resultText.isEmpty() == false) {
                                stylus.candidateList.insertSegments(resultText, true, dirtyComposition, stylus.handwritingArea.getActiveIndex(), stylus.currentModeConfig.smartSpace);
                            }
                        }
                    }
                    // MSG_BACK_UPDATE is posted on every multi-segment path, even when the result was
                    // dropped.
                    stylus.uiHandler.sendMessage(stylus.uiHandler.obtainMessage(Stylus.MSG_BACK_UPDATE));
                }
                // Reached on both the single-segment and multi-segment paths, but not when the
                // busy check returned early.
                stylus.tryClearComposing();
                stylus.flushComposition();
                break;
            }

            case Stylus.MSG_HIDE:
                {
                stylus.tryClearComposing();
                // MSG_HIDE clears the composing text and resets showHideDelay, which the refresh
                // cases set to their timeout.
                stylus.showHideDelay = 0;
                break;
                }
                
            // MSG_RESET through MSG_BACK_UPDATE share the refresh logic and differ only in the
            // timeout. MSG_BACK_UPDATE keeps a timeout of 0, so it never schedules a delayed MSG_HIDE.
            case Stylus.MSG_RESET:
            case Stylus.MSG_UPDATE:
            case Stylus.MSG_UPDATE_ORIGIN:
            case Stylus.MSG_BACK_UPDATE:
                switch (message.what) {
                    case Stylus.MSG_RESET:
                        if (Stylus.alternateMode == true
                            && stylus.handwritingArea.mode == 1) {
                            // In alternate mode with pane mode 1 the reset uses a fifth of
                            // clearTimeout, so 2000 gives 400; integer division rounds down.
                            timeout = stylus.clearTimeout / 5;
                        }
                        else {
                            timeout = stylus.clearTimeout;
                        }
                        break;
                    case Stylus.MSG_UPDATE:
                        timeout = 500;
                        break;
                    case Stylus.MSG_UPDATE_ORIGIN:
                        timeout = 500;
                        break;
                    default:
                        break;
                }
                // Cancels any pending commit before the composition is pushed to the service.
                stylus.cancelPendingCommit();

                synchronized (stylus.candidateList) {
                    stylus.stylusService.updateComposition(stylus.candidateList);
                    stylus.showHideDelay = 0;
                    stylus.autoHideDelay = 0;
                    
                    // Busy returns leave both delays at zero and skip the candidate refresh, but
                    // the service has already received the composition.
                    if (stylus.recognizer.isBusy() == true
                        || stylus.handwritingArea.isBusy() == true) {
                        return;
                    }
                    
                    stylus.refreshCandidates();
                    stylus.syncComposition();

                    stylus.showHideDelay = timeout;
                    // While input is active, the timeout becomes the auto-hide delay. Otherwise
                    // MSG_HIDE is rescheduled directly, and any earlier one is removed first so
                    // only one stays queued.
                    if (stylus.handwritingArea.isInputActive() == true) {
                        stylus.autoHideDelay = timeout;
                    }
                    else {
                        stylus.autoHideDelay = 0;
                        if (timeout != 0) {
                            stylus.uiHandler.removeMessages(Stylus.MSG_HIDE);
                            stylus.uiHandler.sendMessageDelayed(stylus.uiHandler.obtainMessage(Stylus.MSG_HIDE), timeout);
                        }
                    }

                }
                break;

            // Both load failures show a resource dialog, with title and message taken from string
            // ids, then release the recognizer.
            case Stylus.MSG_CERTIFICATE_ERROR:
                stylus.showResourceDialog(R.string.certificate_error_title,
                                  R.string.certificate_error_msg);
                stylus.releaseRecognizer();
                break;

            case Stylus.MSG_LOADING_ERROR:
                stylus.showResourceDialog(R.string.langpack_loading_error_title,
                                  R.string.langpack_loading_error_msg);
                stylus.releaseRecognizer();
                break;

            case Stylus.MSG_CLEAR:
                // The second argument is true only outside fullscreen mode.
                stylus.handwritingArea.showContent(stylus.currentModeConfig,
                                                   !stylus.stylusService.isFullscreenMode(),
                                                   Stylus.alternateMode);

                stylus.handwritingArea.flushPendingShow();

                // The edition bar is optional and is shown only if present.
                if (stylus.editionBar != null) {
                    stylus.editionBar.setVisibility(View.VISIBLE);
                }
                break;

            case Stylus.MSG_REFRESH: {
                    // MSG_REFRESH only sends a down/up pair for key code 0 through the service.
                    stylus.stylusService.sendDownUpKeyEvents(0);
                    break;
            }

            default:
            super.handleMessage(message);
        }
    }
}
