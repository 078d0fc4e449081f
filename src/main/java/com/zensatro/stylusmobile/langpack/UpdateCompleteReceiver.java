/*
 * Handles the action-1 update-complete broadcast for exactly one owner, chosen by the constructor
 * used. On success, the service reloads its language pack, or the preference activity repopulates
 * its charsets, shows the no-space dialog if its checker still needs a check, and clears updating.
 * A thread owner is always notified, whatever the flag says.
 */
package com.zensatro.stylusmobile.langpack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zensatro.stylusmobile.AppPaths;
import com.zensatro.stylusmobile.StylusPreferenceActivity;
import com.zensatro.stylusmobile.StylusService;

public class UpdateCompleteReceiver extends BroadcastReceiver {
  private StylusPreferenceActivity preferenceActivity;
  private StylusService service;
  private LangPackUpdateThread langPackThread;

  public UpdateCompleteReceiver(StylusService s) {
    super();
    this.service = s;
    this.preferenceActivity = null;
    this.langPackThread = null;
  }

  public UpdateCompleteReceiver(StylusPreferenceActivity p) {
    super();
    this.preferenceActivity = p;
    this.service = null;
    this.langPackThread = null;
  }

  public UpdateCompleteReceiver(LangPackUpdateThread t) {
    super();
    this.langPackThread = t;
    this.preferenceActivity = null;
    this.service = null;
  }

  @Override
  public void onReceive(Context context, Intent message) {
    // A missing extra counts as success.
    if (message.getBooleanExtra(AppPaths.getActionName(context, 2),
      true)) {
      if (this.service != null) {
        this.service.reloadLangPack();
      }
      if (this.preferenceActivity != null) {
        this.preferenceActivity.populateCharsets();
        
        if(this.preferenceActivity.langPackChecker.needsCheck) {
          preferenceActivity.showNoSpaceDialog();
        }
        
        this.preferenceActivity.updating = false;
      }
    }
    // Outside the flag test, so a failed copy still releases the waiting thread's permit.
    if (this.langPackThread != null) {
      this.langPackThread.onUpdateComplete();
    }
  }

  public final void clearPreferenceActivity() {
    this.preferenceActivity = null;
  }

  public final void clearService() {
    this.service = null;
  }
}
