/*
 * WebView that shows the welcome page and, when touched, offers a dialog about showing it again.
 * loadWelcomeScreen stores the callback, reads the raw HTML, puts the app name in place of
 * {#AppName} and loads the result. On a finger lift, onTouchEvent builds a dialog with one
 * checkbox preset from the welcome-screen preference, and both of its listeners receive this view.
 */
package com.zensatro.stylusmobile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.zensatro.stylusmobile_asu.R;

import java.io.IOException;
import java.io.InputStream;

public class WelcomeScreen extends WebView {

   /**
    * Set by loadWelcomeScreen; it stays null until that method runs.
    */
   WelcomeCallback callback = null;

   public WelcomeScreen(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public WelcomeScreen(Context context) {
      super(context);
   }

   public WelcomeScreen(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);

   }

   /**
    * This call loads the welcome screen from the raw resources
    * @param callback to the application (display to true or false)
    */
   public final void loadWelcomeScreen(WelcomeCallback callback) {
      this.callback = callback;
      Resources resources = getResources();

      // load the content of the web page
      InputStream stream = resources
            .openRawResource(R.raw.welcome_stylus);
      String htmlContentStr = null;

      try {
         // The whole resource is read into one buffer sized by available() and decoded with the
         // platform default charset.
         byte[] htmlContent = new byte[stream.available()];
         stream.read(htmlContent);
         htmlContentStr = new String(htmlContent);

         htmlContentStr = htmlContentStr.replaceAll("\\{#AppName\\}", resources
               .getString(R.string.app_name_asus));

         // Both the base URL and the history URL are null, and the content is declared as UTF-8
         // HTML.
         loadDataWithBaseURL(null, htmlContentStr, "text/html", "utf-8", null);
      } catch (IOException ev) {
         // On a read error nothing is loaded and the view keeps its current content.
         ev.printStackTrace();
      } finally {
         try {
            // The stream is closed whether or not the read succeeded, and a failure while closing
            // is ignored.
            stream.close();
         } catch (IOException ev) {
         }
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // capture the touch event
      if (event.getAction() == MotionEvent.ACTION_UP) {

         final CharSequence[] items = { getContext().getString(
               R.string.dlg_welcome_screen) };

         // The checkbox starts from the stored welcome-screen preference and defaults to checked
         // when the preference is unset.
         AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setIcon(
               R.drawable.dlg_icon).
               setTitle(R.string.app_name_asus).setMultiChoiceItems(items,
                     new boolean[] { PreferenceManager.getDefaultSharedPreferences(
                           getContext()).getBoolean(
                           getContext().getString(
                                 R.string.pref_welcome_screen_key), true) },
                     new WelcomeOptionListener(this)).setPositiveButton(
                     android.R.string.ok, new WelcomeDialogClickListener(this))
               .create();

         Window window = alertDialog.getWindow();
         WindowManager.LayoutParams lp = window.getAttributes();
         // Set the window type of the dialog to TYPE_APPLICATION_ATTACHED_DIALOG
         // and add the FLAG_ALT_FOCUSABLE_IM flag to allow normal text input
         // to continue working down in the dialog.
         lp.token = getWindowToken();
         // Without a window token, for example when the view is not attached, the dialog is built
         // but never shown.
         if (lp.token != null) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            alertDialog.show();
         }
      }

      // Every touch event is consumed without calling super, so the WebView itself never handles
      // scrolling or link taps.
      return true;
   }
}
