/*
 * Handles a click on the current-mode control. When both mode indexes are set and a language pack
 * is loaded, it picks a mode from the box counts in the current mode config, shows a toast naming
 * that mode, then switches the Stylus to it.
 */
package com.zensatro.stylusmobile.ui;

import android.view.View;
import android.widget.Toast;

import com.zensatro.stylusmobile.core.ConfigNotFoundException;
import com.zensatro.stylusmobile_asu.R;

final class CurrentModeClickListener implements View.OnClickListener
{
	private Stylus stylus;
	
	CurrentModeClickListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final void onClick(View v) 
	{
		try
		{
			if( stylus.isoIndex >= 0 && stylus.cursiveIndex >= 0 && stylus.languagePack != null )
			{
			   // Box counts above zero in both orientations select isoIndex; if either count is
			   // zero or less, cursiveIndex is used instead.
			   int index = ( stylus.currentModeConfig.boxCountPortrait > 0 && stylus.currentModeConfig.boxCountLandscape > 0 ) ? stylus.isoIndex:stylus.cursiveIndex;
			   
			   // The name is looked up with the same index in the current charset's mode list, so
			   // the chosen index must fall within that list.
			   Toast.makeText(stylus.getContext(), stylus.getResources().getString(R.string.currentmode_toast_msg)+" "+stylus.languagePack.getModeNames(stylus.currentCharset).get(index), Toast.LENGTH_SHORT).show();
			   
			   stylus.setMode(index);
			}
		}
		catch(ConfigNotFoundException ev)
		{
			// If the exception comes from the name lookup, setMode is skipped because it runs
			// after the toast.
			ev.printStackTrace();
		}
	}
}
