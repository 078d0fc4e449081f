/*
 * Preference that shows the license text in a scrolling dialog when it is clicked. readLicenseText
 * loads the raw license resource and fills its {#Name} placeholders from string resources through
 * replaceLicenseString. It also sets the trial period to 15 and strips carriage returns.
 * onPreferenceClick then places the result in a TextView inside a ScrollView, in a cancelable
 * dialog with one OK button.
 */
package com.zensatro.stylusmobile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zensatro.stylusmobile_asu.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class shows the license text from the res/raw repository
 */
public class LicenseDlgPref extends Preference implements Preference.OnPreferenceClickListener 
{

	public LicenseDlgPref(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// The preference registers itself as its own click listener, so both constructors must do
		// this for a click to open the dialog.
		setOnPreferenceClickListener(this);
	}
	
	public LicenseDlgPref(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		setOnPreferenceClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) 
	{
		Context context = getContext();
		
		final AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
		dlgBuilder.setCancelable(true);
		dlgBuilder.setTitle(R.string.license_title);
				
		final ScrollView scrollView = new ScrollView(context);
				
		final TextView textView = new TextView(context, null ,android.R.style.Theme );
		scrollView.addView(textView);
		scrollView.setVerticalScrollBarEnabled(true);
		scrollView.setVerticalFadingEdgeEnabled(true);
		
		// The license is read again on each click, so every time the dialog opens the resource is
		// reloaded and the placeholders are replaced anew.
		textView.setText(readLicenseText(context));
		dlgBuilder.setView(scrollView);
				
		// Passing a null listener means OK simply closes the dialog.
		dlgBuilder.setPositiveButton(android.R.string.ok, null);
			
		dlgBuilder.create().show();
		// Returning true marks the click as handled.
		return true;
	}
	
	/**
	 * read the license file from the res/raw repository
	 * @param context application or resource context
	 * @return the file content as string
	 */
	private static String readLicenseText(Context context)
	{
		Resources resources = context.getResources();
		InputStream licenseStream = resources.openRawResource(R.raw.usa_license);
		
		String licenseText = new String();
		
		try {
			// The buffer is sized from available() and filled by a single read, and the bytes are
			// decoded with the platform default charset.
			byte[] bufferLicense = new byte[licenseStream.available()];
			licenseStream.read(bufferLicense);
			licenseText = new String(bufferLicense);
		} catch (IOException e) {
			// On a read error the text stays empty, and the replacements below then have nothing
			// to match.
			e.printStackTrace();
		}
		
		licenseText = replaceLicenseString(licenseText, resources, 
			new int[] {R.string.license_RegisteredAppName, 
					R.string.license_RegisteredAppNameUpper, 
					R.string.license_SubAppName, 
					R.string.license_SubAppNameUpper, 
					R.string.license_AppPublisher,
					R.string.license_AppPublisherUpper,
					R.string.license_RegisteringCompany });
		
		// The placeholder {#TrialPeriodDuration} becomes the fixed number 15; removing \r leaves
		// only \n line breaks.
		licenseText = licenseText.replaceAll("\\{#TrialPeriodDuration\\}", 15 + "");
        licenseText = licenseText.replaceAll("\r", "");  
		
		return licenseText;
	}

	private static String replaceLicenseString(String originalText, Resources resources, int[] resourceIDs) 
	{
		String result = originalText;
		for (int i = 0; i < resourceIDs.length; i++) {
			// Each placeholder name is the part of the resource entry name after its first
			// underscore. For example, entry license_SubAppName gives the pattern {#SubAppName},
			// which is replaced by that resource's string. Because replaceAll is used, a $ or a
			// backslash in the resource string is read as a group reference or an escape.
			result = result.replaceAll("\\{#" + resources.getResourceEntryName(resourceIDs[i]).split("_")[1] + "\\}", 
					resources.getString(resourceIDs[i]));
		}
		return result;
	}
}
