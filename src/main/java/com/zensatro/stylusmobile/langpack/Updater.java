package com.zensatro.stylusmobile.langpack;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zensatro.stylusmobile.AppPaths;
import com.zensatro.stylusmobile_asu.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Locale;

/** Activity progressively installing new languages using the data from the calling application. */
public class Updater extends Activity {
  /**
   * Bundle of languages available in data packages installed for the calling
   * application. Keys are language names as in preference values. Values are
   * version numbers as String.
   */
  Bundle langPacks;

  /**
   * Bundle of languages installed by the calling application. Keys are
   * language names as in preference values. Values are version numbers as
   * String.
   */

  private Bundle installedPacks;

  /** Reference to the ProgressDialog used to show an installation progress. */
  ProgressDialog progressDialog;

  /** Number of files to be installed. */
  int fileCount;

  /** LangPack copier thread. */
  private LangPackCopier copyThread;

  /**
   * Counts files to copy, picks the active language, then starts the copier; the count must be
   * final before the copier reads it.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Resources resources = this.getResources();
    final String title;

    title = resources.getString(R.string.activity_install_langpack_name,
                                resources.getString(R.string.app_name_asus));
    this.setTitle(title);

    // Packs present in data packages; a missing extra throws on keySet below.
    this.langPacks = getIntent().getBundleExtra(AppPaths.getActionName(this, 3));

    // Packs already copied; used to tell which languages are new.
    this.installedPacks = getIntent().getBundleExtra(AppPaths.getActionName(this, 4));

    this.fileCount = 0;

    // A pack whose file list cannot be opened adds nothing to the count, so the copy can never
    // reach the maximum and reports failure.
    for (String lang : (this.langPacks.keySet())) {
      try {
        // open file_list
        final Context context;
        final Uri fileListUri;
        final BufferedReader fileList;
        final ContentResolver resolver;

        context = this.getApplicationContext();
        fileListUri = Uri.parse(AppPaths.getResourceUri(context, lang) + "/raw/file_list");

        resolver = context.getContentResolver();

        fileList = new BufferedReader(new InputStreamReader(resolver.openInputStream(fileListUri)));

        String line;

        while ((line = fileList.readLine()) != null) {
          // Only lines starting with "file" count as files, so the dialog maximum matches the
          // number of entries.
          if (line.startsWith("file")) {
            this.fileCount++;
          }
        }

        fileList.close();
      }
      catch (IOException e) {
        Log.e("Updater", "IOException in computeFileToBeCopied " + e.toString());
      }
    }
    
    // Runs before the copy so the preferences name the new language by the time the copier
    // broadcasts completion.
    determineActiveLangPack();

    this.progressDialog = new ProgressDialog(this);
    // Style 1 is a horizontal bar showing progress against the file count.
    this.progressDialog.setProgressStyle(1);
    this.progressDialog.setMessage(this.getApplicationContext().getString(R.string.langpack_install_progress));

    // Must come after the dialog exists, since the copier sets its maximum in the constructor.
    this.copyThread = new LangPackCopier(this, this);
    this.copyThread.start();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Shown again on every resume because onPause dismisses it.
    this.progressDialog.show();
  }

  @Override
  public void onPause() {
    super.onPause();
    this.progressDialog.dismiss();
  }

  /**
   * Chooses which language becomes active from how the set of packs changed: one added, several
   * added, or some removed or swapped.
   */
  private void determineActiveLangPack() {
      Locale current = Locale.getDefault();
      String currentLang = current.toString();
    
  //first check, if there is a second language pack to install, the newly installed one should be the current one
    if(this.langPacks.size() == this.installedPacks.size()+1) {
        // Exactly one new pack: it becomes active regardless of device locale.
        Iterator<String> lpIT = this.langPacks.keySet().iterator();
        String lpackExtra = null;
        while(lpIT.hasNext()) { //find the extra one
            String tmp = lpIT.next();
            if(!(this.installedPacks.containsKey(tmp))) {
                lpackExtra = tmp;
                break;
            }
        }
        setActiveLangPack(lpackExtra);
    } else if(this.langPacks.size() > this.installedPacks.size()) {
        //if more than one langpack will be installed, try to match against device language
        String deviceLang = currentLang;
        Iterator<String> lpIT = this.langPacks.keySet().iterator();
        //2char FallbackCase
        if(deviceLang != null && deviceLang.length() > 1) {
            //find if a pack is for this language
            //both variants: pack availaible with Locale.toString()
            //pack only available by Locale.getLanguage()
            // Packs removed since the last install leave room for more new packs than the size
            // difference, so the array holds every pack and i counts the new ones.
            String[] lpArray = new String[this.langPacks.size()];
            int i = 0;
            while(lpIT.hasNext()) {
                String tmp = lpIT.next();
                if(!this.installedPacks.containsKey(tmp)) {
                    lpArray[i] = tmp;
                    if(tmp.equals(deviceLang)) { //wow, exact match
                        setActiveLangPack(tmp);
                        return;
                    } else {
                        i++;
                    }
                }
            }
            // No exact locale match; fall back to the first new pack sharing the two-letter
            // language, e.g. "fr_CA" matches "fr_FR".
            for(int j=0; j < i; ++j) {
                //make 2char
                String langTmp = deviceLang.substring(0, 2);
                if(lpArray[j].startsWith(langTmp)) {
                    setActiveLangPack(lpArray[j]);
                    return;
                }
            }
        }
        //if no pack is for this language, take the first newly installed one
        lpIT = this.langPacks.keySet().iterator();
        String lpackExtra = null;
        while(lpIT.hasNext()) {
            String tmp = lpIT.next();
            if(!(this.installedPacks.containsKey(tmp))) {
                lpackExtra = tmp;
                break;
            }
        }
        setActiveLangPack(lpackExtra);
    } else { //no more packs than before: maybe, current langpack was removed or swapped
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String curLangKey = this.getApplicationContext().getString(R.string.pref_charset_key);
        String activeLang = settings.getString(curLangKey, null);
        Iterator<String> lpIT = this.langPacks.keySet().iterator();
        // A null activeLang is never a key, so this branch also runs when no language was ever
        // saved.
        if(!this.langPacks.containsKey(activeLang)) { //only if the active Lang does not remain
            //ok, try to install a new one, try matching against device language again
            String deviceLang = currentLang;
            //2char FallbackCase
            if(deviceLang != null && deviceLang.length() > 1) {
                //find if a pack is for this language
                String[] lpArray = new String[this.langPacks.size()];
                int i = 0;
                while(lpIT.hasNext()) {
                    String tmp = lpIT.next();
                    lpArray[i] = tmp;
                    if(tmp.equals(deviceLang)) { //wow, exact match
                      setActiveLangPack(tmp);
                      return;
                    } else {
                        i++;
                    }
                }
                for(int j=0; j < lpArray.length; ++j) {
                    //make 2char
                    String langTmp = deviceLang.substring(0, 2);
                    if(lpArray[j].startsWith(langTmp)) {
                        setActiveLangPack(lpArray[j]);
                        return;
                    }
                }
            }
            //if no pack is for this language, we are on 'some' language
            lpIT = this.langPacks.keySet().iterator();
            // Any remaining pack, or null if none is left.
            setActiveLangPack(lpIT.hasNext() ? lpIT.next() : null);
        } else {
            // Active language survives, so only the next language is revised.
            setActiveLangPack(null);
        }
    }
  }
  
  /**
   * Saves lang as the active language and picks a next language different from it; null keeps the
   * active one and only repairs next.
   */
  private void setActiveLangPack(String lang) {
    if (lang != null) {
      Context c = this.getApplicationContext();
      String curLangKey = c.getString(R.string.pref_charset_key);
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
      
      String oldLang = sp.getString(curLangKey, null);
      SharedPreferences.Editor edit = sp.edit();
      edit.putString(curLangKey, lang);

      String nextLang = null;
      String nextLangKey = c.getString(R.string.pref_next_charset_key);
      
      // The previous language, if still present and different, becomes the next one so the user
      // can switch back.
      if(this.langPacks.containsKey(oldLang) && !oldLang.equals(lang)) {
          nextLang = oldLang;
      } else {
          nextLang = sp.getString(nextLangKey, null);
          // A stored next language is dropped if its pack is gone or it equals the new active
          // language.
          if(!this.langPacks.containsKey(nextLang) || lang.equals(nextLang)) {
              nextLang = null;
              String[] langArray = new String[this.langPacks.keySet().size()];
              this.langPacks.keySet().toArray(langArray);
              // Falls back to the first or second key, whichever differs from lang; with one pack
              // equal to lang, next stays null.
              if(langArray.length > 0 && !langArray[0].equals(lang)) {
                  nextLang = langArray[0];
              } else if(langArray.length > 1) {
                  nextLang = langArray[1];
              }
          }
      }

      edit.putString(nextLangKey, nextLang);
      // commit is synchronous so both keys are saved before the copy thread starts broadcasting.
      if (!edit.commit()) {
        Log.e("Updater", "determineActiveLangPack: nextLang not commited");
      }
    } else {
        //lang == null
        //if there suddenly is no active Lang installed, try to have some set here
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String curLangKey = this.getApplicationContext().getString(R.string.pref_charset_key);
        String activeLang = settings.getString(curLangKey, null);
        String nextLangKey = this.getApplicationContext().getString(R.string.pref_next_charset_key);
        // Next language is replaced only when its pack is no longer present.
        if(!this.langPacks.containsKey(settings.getString(nextLangKey, null))) {
            String nextLang = null;
            String[] langArray = new String[this.langPacks.keySet().size()];
            this.langPacks.keySet().toArray(langArray);
            if(langArray.length > 0 && !langArray[0].equals(activeLang)) {
                nextLang = langArray[0];
            } else if(langArray.length > 1) {
                nextLang = langArray[1];
            }
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(nextLangKey, nextLang);
            if (!edit.commit()) {
                Log.e("Updater", "determineActiveLangPack: nextLang not commited");
            }
        }

    }
  }
}
