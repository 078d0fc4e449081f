/*
 * Decides whether language data must be copied from installed data packages into the app's files
 * directory. check() fills installedVersions from the package manager and copiedVersions from the
 * locales file, then sets needsUpdate when their sizes differ or a shared language's version
 * differs. When no packs are installed, it wipes the files directory instead. If an update or a
 * check is pending, it compares the sizes listed in the packs' file_list with the bytes already on
 * disk. When free space is short, it cancels the update and leaves needsCheck set. Callers read
 * the public flags and bundles after check() returns.
 */
package com.zensatro.stylusmobile.langpack;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.zensatro.stylusmobile.AppPaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class LangPackChecker {
  private Context context;

  public boolean needsUpdate;
  public boolean noInstalledPacks;

  public boolean needsCheck;

  public Bundle installedVersions;
  public Bundle copiedVersions;

  private boolean versionsChanged;

  public LangPackChecker(Context c) {
    super();
    this.context = c;
    // Starting true makes the first check() run the free-space test even when nothing changed.
    this.needsCheck = true;
  }

  public final void check() {
    // Fresh bundles on each call, so languages from removed packages do not linger.
    this.installedVersions = new Bundle();
    this.copiedVersions = new Bundle();
    
    readInstalledPackages();
    readCopiedVersions();
    
    this.needsUpdate = false;
    
    if (noInstalledPacks) {
      final File dataFilesDir = new File(AppPaths.getFilesDir(this.context));
      deleteRecursively(dataFilesDir);
      dataFilesDir.mkdirs();
    } 
    else  if((this.installedVersions.size() != this.copiedVersions.size())
        || this.versionsChanged) {
        // Differing sizes catch added or removed packs; versionsChanged catches a same-named pack
        // with a new versionCode. Example: installed {zh_TW:3, ja:2} against copied {zh_TW:3}
        // gives sizes 2 and 1, so an update is needed.
        this.needsUpdate = true;
      }

    // needsCheck is cleared before the space test, which sets it again when space runs short.
    if (this.needsUpdate || this.needsCheck) {
      this.needsCheck = false;

      long totalSize = computeRemoteSize();
      long localSize = computeLocalSize();

      if(totalSize > localSize) {
        final File dataDirectory = Environment.getDataDirectory();
        final StatFs stat;
        final long blockSize;
        final long availableBlocks;
        final long estimatedFreeSpace;
        
        stat = new StatFs(dataDirectory.getPath());
        blockSize = stat.getBlockSize();
        availableBlocks = stat.getAvailableBlocks();
        
        // Free bytes are block size times available blocks, multiplied as longs.
        estimatedFreeSpace = blockSize * availableBlocks;
        // The shortfall is the needed bytes plus a 2,000,000-byte margin. Example: remote
        // 30,000,000 and local 10,000,000 need 22,000,000 free; with 20,000,000 free, the update
        // is dropped and needsCheck is set.
        if(estimatedFreeSpace < totalSize-localSize+2000000) {
          this.needsCheck = true;
          this.needsUpdate = false;
        }
      }
    }
  }

  private void readInstalledPackages() {
    try {
      // -- Iterate on installed packages
      final PackageManager manager = this.context.getPackageManager();
      final List<PackageInfo> packages = manager.getInstalledPackages(0);
      for (PackageInfo info : packages) {
        // A data package is recorded under its name after the prefix, and the app's own package
        // under "zh_TW".
        if ((info.packageName.startsWith("com.zensatro.stylusmobile_asu.data.")) 
             || (info.packageName.equals(this.context.getPackageName()))) {
          final String name;
          final String version;
          if (info.packageName.startsWith("com.zensatro.stylusmobile_asu.data."))
            name = info.packageName.substring("com.zensatro.stylusmobile_asu.data.".length());
          else
            name = "zh_TW";
          
          // Stored as text so it compares directly with the versions read from the locales file.
          version = String.valueOf(info.versionCode);

          this.installedVersions.putString(name, version);
        }
      }
    }
    catch (Exception e) {
      // Any failure is logged, and whatever was collected before it is kept.
      Log.e("Checker", "Exception accessing PackageManager " + e.toString());
    }

    if (this.installedVersions.size() == 0) {
      this.noInstalledPacks = true;
    }
    else {
      this.noInstalledPacks = false;
    }
  }

  private void readCopiedVersions() {
    this.versionsChanged = false;

    try {
      final BufferedReader localesReader;

      // A missing locales file leaves copiedVersions empty.
      if (new File(AppPaths.getLocalesFilePath(this.context)).exists()) {
        localesReader = new BufferedReader(new FileReader(
            AppPaths.getLocalesFilePath(this.context)));
        
        for (String line; (line = localesReader.readLine()) != null;) {
          // Only lines with exactly two colon-separated parts count. Example: "ja:4" maps ja to
          // "4".
          final String[] entry = line.split(":");

          if ((entry != null) && (entry.length == 2)) {
            this.copiedVersions.putString(entry[0],entry[1]);
          }
        }

        localesReader.close();
      }
    }
    catch (IOException e) {
      // nothing to do, copiedVersions keeps what was read so far
    }

    // Only languages present in both bundles are compared, and the loop stops at the first
    // mismatch.
    for (String lang : (this.copiedVersions.keySet())) {
      if (this.installedVersions.containsKey(lang)
          && !(this.installedVersions.getString(lang)
      .equals(this.copiedVersions.getString(lang)))) {
        this.versionsChanged = true;
        break;
      }
    }
  }

  private long computeRemoteSize() {
    long totalSize = 0;

    // Each language adds the number from a first line of the form "size=N"; any other first line
    // adds 5,000,000. A language whose file_list cannot be read adds nothing.
    for (String lang : this.installedVersions.keySet()) {
      try {
        // open file_list
        final Uri fileListUri;
        final BufferedReader fileList;
        final ContentResolver resolver;
        final String sizeString;

        fileListUri = Uri.parse(AppPaths.getResourceUri(this.context, lang) 
                                + "/raw/file_list");

        resolver = this.context.getContentResolver();
        fileList = new BufferedReader(new InputStreamReader(resolver.openInputStream(fileListUri)));

        sizeString = fileList.readLine();
        if (sizeString.startsWith("size=")) {
          totalSize += Long.parseLong(sizeString.substring("size=".length())
              .trim());
        }
        else {// to play safe
          totalSize += 5000000; 
        }

        fileList.close();
      }
      catch (IOException e) {
        Log.e("Checker", "IOException " + e.toString());
      }
    }
    
    return totalSize;
  }

  /** Returns combined files size of copied packages*/
  private long computeLocalSize() {
    long localSize = 0;

    for (String lang : this.copiedVersions.keySet()) {
      final File dataFilesDir;
      final File[] files;

      // Sums the lengths of the direct entries in files/<lang>. listFiles returns null when that
      // directory is absent, which adds 0.
      dataFilesDir = new File(AppPaths.getFilesDir(this.context) + "/" + lang);
      files = dataFilesDir.listFiles();
      if (files != null) {
        for (int i = 0; i < files.length; i++) {
          localSize += files[i].length();
        }
      }
    }

    return localSize;
  }

  /**
   * Children are deleted before their directory, since a directory that still has entries cannot
   * be deleted.
   */
  private void deleteRecursively(File file) {
    if (file.exists()) {
      final File[] childs;

      childs = file.listFiles();
      for (int i = 0; i < childs.length; i++) {
        if (childs[i].isDirectory()) {
          deleteRecursively(childs[i]);
        }
        else {
          childs[i].delete();
        }
      }
      file.delete();
    }
  }
}
