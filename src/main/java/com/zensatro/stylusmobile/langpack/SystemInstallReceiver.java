/*
 * Reacts to package broadcasts whose data URI names a data package by starting a
 * LangPackUpdateThread. The thread gets the currently attached service and preference activity,
 * either of which may be null. Every thread from one receiver instance shares its single-permit
 * semaphore, so the checks run one at a time.
 */
package com.zensatro.stylusmobile.langpack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zensatro.stylusmobile.StylusPreferenceActivity;
import com.zensatro.stylusmobile.StylusService;

import java.util.concurrent.Semaphore;

public class SystemInstallReceiver extends BroadcastReceiver {
  private StylusPreferenceActivity preferenceActivity;
  private StylusService service;

  private static SystemInstallReceiver instance;
  
  private Semaphore semaphore;
  
  public SystemInstallReceiver() {
    super();
    // Fair ordering hands the permit to waiting threads in arrival order.
    semaphore = new Semaphore(1, true); 
  }
  
  public static synchronized SystemInstallReceiver getInstance() {
    if(instance == null) {
      instance = new SystemInstallReceiver();
    }
    return instance;
  }

  
  @Override
  public void onReceive(Context context, Intent message) {
    final Uri uri;
    final LangPackUpdateThread updateThread;

    uri = message.getData();
    // For package broadcasts the scheme-specific part is the package name, so only names with the
    // data-package prefix trigger a check.
    if (uri.getEncodedSchemeSpecificPart().startsWith("com.zensatro.stylusmobile_asu.data.")) {
      updateThread = new LangPackUpdateThread(context, this.service, 
                                              this.preferenceActivity, this.semaphore);
      updateThread.start();
    }
  }

  public final void setPreferenceActivity(StylusPreferenceActivity preferenceActivity) {
    this.preferenceActivity = preferenceActivity;
  }

  public final void setService(StylusService service) {
    this.service = service;
  }

  public final boolean hasService() {
    return this.service != null;
  }

  public final boolean hasPreferenceActivity() {
    return this.preferenceActivity != null;
  }
}
