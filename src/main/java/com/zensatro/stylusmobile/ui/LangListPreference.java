/*
 * List preference for the charset. When the user confirms a different choice, it saves the
 * previous value under the next-charset key and the new one under the charset key, which gives
 * quick access back to the previous charset.
 */
package com.zensatro.stylusmobile.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.zensatro.stylusmobile_asu.R;

/**
 * This class is used to select the actual character set (a mode)
 *
 */
public class LangListPreference extends ListPreference 
{
	public LangListPreference(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if( positiveResult) {
			// The old value has to be read before super.onDialogClosed, because that call stores
			// the new selection and getValue then returns it.
			String oldSelection = getValue();
			super.onDialogClosed(positiveResult);
			
			String newSelection = getValue();
			// Confirming the same entry again writes nothing, so the remembered previous charset
			// is kept.
			if( !newSelection.equals(oldSelection) )
			{				
				Context context = getContext();
				// add the current mode to the previous for an easy access
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editState = prefs.edit();
				editState.putString(context.getString(R.string.pref_next_charset_key), oldSelection);
				editState.putString(context.getString(R.string.pref_charset_key), newSelection);
				editState.commit();
			}
		} else {
			super.onDialogClosed(positiveResult);
		}					
	}
}
