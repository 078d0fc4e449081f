/*
 * Makes a preference open the system user dictionary settings, and falls back to this app's
 * UserDictionaryActivity when no activity handles that action.
 */
package com.zensatro.stylusmobile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

public class UserDictionaryWrapper extends Preference
{
	/**
	 * Kept so that onClick can start activities.
	 */
	private Context context;
	public UserDictionaryWrapper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public UserDictionaryWrapper(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onClick()
	{
		try
		{
			this.context.startActivity(
					new Intent("android.settings.USER_DICTIONARY_SETTINGS"));
		}
		catch (ActivityNotFoundException e)
		{
			 // Reached only when the system settings action has no handler.
			 this.context.startActivity(new Intent(context, UserDictionaryActivity.class));
		}
		super.onClick();
	}
}
