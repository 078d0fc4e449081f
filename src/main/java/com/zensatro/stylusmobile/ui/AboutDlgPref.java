package com.zensatro.stylusmobile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.zensatro.stylusmobile_asu.R;

/**
 * Preference that opens an about dialog when clicked; it registers itself as its own click
 * listener in both constructors.
 */
public class AboutDlgPref
        extends Preference
        implements Preference.OnPreferenceClickListener {
    // Constructors //////////////////////////////////////////////////////////

    /**
     * Constructs an <code>AboutDlgPref</code> object with the given
     * context and attributes.
     *
     * @param context the current context
     * @param attrs the tag attributes
     */
    public AboutDlgPref(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Without this the click would fall through to the default preference handling and no
        // dialog would appear.
        setOnPreferenceClickListener(this);
    }

    /**
     * Constructs an <code>AboutDlgPref</code> object with the given
     * context, attributes and style.
     *
     * @param context the current context
     * @param attrs the tag attributes
     * @param defStyle the tag style
     */
    public AboutDlgPref(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        setOnPreferenceClickListener(this);
    }

    // Public methods ////////////////////////////////////////////////////////

    /**
     * Handle preference click.
     *
     * @param preference the preference clicked
     *
     * @return true if the click was handled
     */
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final Context context = getContext();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setIcon(R.drawable.icon_susa);
        builder.setTitle(R.string.app_name_asus);

        // The theme's text view style gives the message the theme's default text look inside the
        // dialog.
        final TextView view = new TextView(context, null,
                android.R.attr.textViewStyle);
        view.setPadding(10, 10, 10, 10);
        view.setText(buildVersionText(context));
        builder.setView(view);
        // A null listener is enough because the positive button dismisses the dialog on its own.
        builder.setPositiveButton(android.R.string.ok, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Returning true marks the click as consumed.
        return true;
    }

    // Private methods ///////////////////////////////////////////////////////

    /**
     * Build version text.
     *
     * @param context the Context
     *
     * @return the version text
     */
    private static String buildVersionText(final Context context) {
        // Stays empty when the package lookup fails, so the text then shows the version label with
        // no number.
        String version = "";
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
            version = info.versionName;
        } catch (final PackageManager.NameNotFoundException ex) {
            Log.e("About dlg creation", ex.toString());
            ex.printStackTrace();
        }

        return String.format("%s\n%s %s\n%s",
                context.getString(R.string.about_app_name,
                    context.getString(R.string.app_name_asus))
                        + " (asu)", //$NON-NLS-1$
                        context.getString(R.string.about_version),
                        version,
                        context.getString(R.string.about_copyright));
    }
}
