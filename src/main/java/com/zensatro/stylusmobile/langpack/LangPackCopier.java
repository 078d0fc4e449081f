/*
 * Background thread started by Updater that rebuilds the data files directory from the installed
 * data packages. run() wipes the directory, then reads each language's file_list through the
 * content resolver. Each "source:dest" line joins the numbered chunks source_0, source_1 and
 * onward into files/<lang>/dest, stopping at the first chunk that is not found. Progress advances
 * once per file, and lang:version is appended to the locales file only after a language finishes.
 * At the end it broadcasts action 1 with a flag telling whether progress reached the dialog
 * maximum, then dismisses the dialog and finishes the Updater.
 */
package com.zensatro.stylusmobile.langpack;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zensatro.stylusmobile.AppPaths;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Thread used by the updater activity to perform the copy of files. */
final class LangPackCopier extends Thread {
  /** Progress index for the progress dialog. */
  private int progress;

  /** Updater activity using this thread. */
  private Updater updater;

  /** Context for access to the data files. */
  private Context context;

  LangPackCopier(Updater u, Context c) {
    super();
    this.progress = 0;
    this.updater = u;
    // The maximum is the count Updater made of file_list lines starting with "file"; completion is
    // judged against it.
    this.updater.progressDialog.setMax(this.updater.fileCount);

    this.context = c;
  }

  @Override
  public final void run() {
    final File dataFilesDir;

    dataFilesDir = new File(AppPaths.getFilesDir(this.context));

    // Clearing first removes files left behind by packs that are no longer installed.
    deleteRecursively(dataFilesDir);
    dataFilesDir.mkdirs();

    try {
      final BufferedWriter localesWriter;

      localesWriter = new BufferedWriter(new FileWriter(
          AppPaths.getLocalesFilePath(this.context)));

      // One 64 KiB buffer is reused for every chunk of every file.
      final byte[] buffer = new byte[65536];
      for (String lang : this.updater.langPacks.keySet()) {
        final File langDir;

        langDir = new File(AppPaths.getFilesDir(this.context) + "/" + lang);
        // A language name that resolves outside the data directory is skipped and gets no locales
        // entry.
        if (!isWithin(dataFilesDir, langDir)) {
          Log.e("Updater", "Skipping language outside data directory: " + lang);
          continue;
        }

        // create dir
        langDir.mkdirs();

        final String globalPrefix;
        final Uri fileListUri;
        final BufferedReader fileList;
        final ContentResolver resolver;

        globalPrefix = AppPaths.getResourceUri(this.context, lang);
        fileListUri = Uri.parse(globalPrefix + "/raw/file_list");

        resolver = this.updater.getApplicationContext().getContentResolver();

        fileList = new BufferedReader(
            new InputStreamReader(resolver.openInputStream(fileListUri)));

        // The "size=N" line splits into one part and is skipped. Example: "dict:main.dat" joins
        // dict_0, dict_1 and so on into files/<lang>/main.dat.
        for (String line; (line = fileList.readLine()) != null;) {
          final String[] entry = line.split(":");

          if ((entry != null) && (entry.length == 2) && (entry[0] != null)
              && (entry[1] != null) && (entry[0].length() > 0)
              && (entry[1].length() > 0)) {
            final FileOutputStream destFile;
            final File destPath;

            destPath = new File(AppPaths.getFilesDir(this.context) + "/"
                                  + lang + "/" + entry[1]);
            if (!isWithin(langDir, destPath)) {
              Log.e("Updater", "Skipping file outside language directory: " + entry[1]);
              continue;
            }

            destFile = new FileOutputStream(destPath);

            // Index -1 ends the chunk loop.
            int index = 0;
            while (index >= 0) {
              final Uri resUri;
              final InputStream resStream;
              int nbyte;

              resUri = Uri.parse(globalPrefix + "/raw/" + entry[0] + "_" + index);
              try {
                resStream = this.updater.getApplicationContext()
                            .getContentResolver().openInputStream(resUri);
                while ((nbyte = resStream.read(buffer)) > 0) {
                  destFile.write(buffer, 0, nbyte);
                }
                resStream.close();
                // Counting only at chunk 0 makes each destination file count once, however many
                // chunks it has.
                if (index == 0) {
                  this.updater.progressDialog.setProgress(this.progress);
                  this.progress++;
                }
                index++;
              }
              catch (FileNotFoundException e) {
                // A missing chunk marks the end. If chunk 0 is missing, the file is left empty and
                // is not counted.
                index = -1;
              }
              catch (IOException e) {
                // A failed read or write leaves the file incomplete: it no longer counts as
                // copied, and the copy stops before the language's version is recorded; the
                // languages copied before it keep theirs.
                if (index > 0) {
                  // A failure during chunk 0 happens before that file's count is added, so only
                  // index > 0 needs undoing.
                  this.progress--;
                }
                destFile.close();
                fileList.close();
                localesWriter.close();
                throw e;
              } 
            }

            destFile.flush();
            destFile.close();
          }
        }

        fileList.close();
        localesWriter.write(lang + ":" + this.updater.langPacks.get(lang) + "\n");
      }
      localesWriter.close();

    }
    catch (IOException e) {
      // Errors end the copy here, but the completion broadcast below is still sent.
      Log.e("Updater", "Thread Interrupted IOException");
    }

    final Intent message;
    final boolean updateComplete;

    // Example: with a maximum of 12 and only 11 files copied, the broadcast carries false.
    updateComplete = (this.progress == this.updater.progressDialog.getMax());
    message = new Intent(
        AppPaths.getActionName(this.context, 1));
    
    if (updateComplete) {
      message.putExtra(AppPaths.getActionName(this.context, 2), 
          true);
    }
    else {
      message.putExtra(AppPaths.getActionName(this.context, 2),
          false);
    }

    // A LangPackUpdateThread registers its UpdateCompleteReceiver for this action before starting
    // Updater.
    this.updater.getApplicationContext().sendBroadcast(message);

    this.updater.progressDialog.dismiss();
    this.updater.finish();
  }

  private static boolean isWithin(File base, File target) throws IOException {
    final String basePath = base.getCanonicalPath();
    final String targetPath = target.getCanonicalPath();

    // Canonical paths resolve ".." and symlinks. The appended separator keeps "/d/ja" from
    // matching "/d/jax".
    return targetPath.startsWith(basePath.endsWith(File.separator)
        ? basePath : basePath + File.separator);
  }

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
