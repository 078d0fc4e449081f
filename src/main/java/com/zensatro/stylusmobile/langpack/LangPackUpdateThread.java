/*
 * Runs one language-pack check per trigger, serialized by a semaphore shared with other such
 * threads. After taking the permit, it calls check() on the service's and the preference
 * activity's checkers. On needsUpdate, it registers its completion receiver, flags the owners and
 * starts Updater, keeping the permit until onUpdateComplete runs. Otherwise it may broadcast an
 * immediate completion, then releases the permit itself.
 */
package com.zensatro.stylusmobile.langpack;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zensatro.stylusmobile.AppPaths;
import com.zensatro.stylusmobile.StylusPreferenceActivity;
import com.zensatro.stylusmobile.StylusService;

import java.util.concurrent.Semaphore;

/**
 * Thread checking language packages installed in Stylus service or preference
 * activity, and starting the updater activity when a copy of the data is needed.
 */
public final class LangPackUpdateThread extends Thread {
  private Context context;
  private Semaphore semaphore;

  private StylusPreferenceActivity preferenceActivity;
  private StylusService service;

  private UpdateCompleteReceiver completeReceiver;

  public LangPackUpdateThread(Context c, StylusService s, 
      StylusPreferenceActivity p, Semaphore semaphore) {
    super();
    
    // The receiver is bound to this thread, so its onReceive calls back onUpdateComplete.
    this.completeReceiver = new UpdateCompleteReceiver(this);
    
    this.context = c;
    this.semaphore = semaphore;

    this.service = s;
    this.preferenceActivity = p;
  }

  @Override
  public final void run() {
    //Wait until only one thread can enter here
    try {
      // With one permit, a later thread waits here until the previous update has finished.
      this.semaphore.acquire(); 
    } catch(InterruptedException e) {}
    
    LangPackChecker checker = null;

    if (this.service != null) {
      checker = this.service.langPackChecker;
      checker.check();
    }

    if (this.preferenceActivity != null) {
      // When both owners exist, this checker's flags decide what happens next.
      checker = this.preferenceActivity.langPackChecker;
      checker.check();
    }

    if (checker != null) {
      if (checker.needsUpdate) {
        // change service status and start the update
        final Intent updateIntent;

        // Registering before startActivity means the copier's broadcast cannot arrive before the
        // receiver is listening.
        this.context.registerReceiver(this.completeReceiver,
            new IntentFilter(AppPaths.getActionName(this.context, 1)));

        if (this.service != null) {
          this.service.updateRequired = true;
        }

        if (this.preferenceActivity != null) {
          this.preferenceActivity.updating = true;
        }

        updateIntent = new Intent(this.context, Updater.class);
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Updater reads key 3 into langPacks and key 4 into installedPacks.
        updateIntent.putExtra(AppPaths.getActionName(this.context, 3), 
                              checker.installedVersions);

        updateIntent.putExtra(AppPaths.getActionName(this.context, 4), 
                              checker.copiedVersions);

        this.context.startActivity(updateIntent);
      }
      else if (checker.noInstalledPacks || checker.needsCheck) {
        // report a completed update without copying
        final Intent message;

        // Reports success even though nothing was copied, so listening owners still reload or show
        // the no-space dialog.
        message = new Intent(AppPaths.getActionName(this.context, 1));
        
        message.putExtra(AppPaths.getActionName(this.context, 2), 
                         true);

        this.context.sendBroadcast(message);
        this.semaphore.release();
      }
      else {
        this.semaphore.release();
      }
    }
    else
      this.semaphore.release();
  }

  /**
   * Called once per registration; it unregisters the receiver and then frees the permit for the
   * next waiting thread.
   */
  public final void onUpdateComplete() {
    this.context.unregisterReceiver(this.completeReceiver);
    this.semaphore.release();
  }
}
