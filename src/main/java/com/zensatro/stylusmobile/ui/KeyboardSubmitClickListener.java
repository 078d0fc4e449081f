/*
 * Handles the submit key. When the Stylus's imeAction is 1, it fills the candidate list with every
 * smiley string, wrapped in one RecognizedText, and notifies the UI handler. For any other action
 * it sends a newline.
 */
package com.zensatro.stylusmobile.ui;

import android.view.View;

import com.zensatro.stylusmobile.core.RecognizedText;

import java.util.LinkedList;

final class KeyboardSubmitClickListener implements View.OnClickListener
{
	private Stylus stylus;
	
	KeyboardSubmitClickListener(Stylus s) {
		this.stylus = s;
	}
	
	@Override
	public final void onClick(View v) {
		if ( stylus.imeAction == 1 ) 
		{
			// Holding the candidate list's lock keeps the clear and the insert together, so other
			// code that synchronizes on the list never sees it half filled.
			synchronized( stylus.candidateList ) 
			{
				RecognizedText recoText = new RecognizedText();
				LinkedList<String> alternates = new LinkedList<String>();
				for( int i =0; i < Stylus.SMILEYS.length; i++ )
					alternates.add(Stylus.SMILEYS[i]);
				recoText.appendSegments(alternates);
				if( !stylus.candidateList.isCleared() )
					stylus.candidateList.clear();
				stylus.candidateList.insertSegments(recoText, false, false, 0, false );
				stylus.tryClearComposing();
				// The UI handler is told that the candidates changed.
				stylus.uiHandler.sendMessage(stylus.uiHandler.obtainMessage(Stylus.MSG_BACK_UPDATE));
			}
		} 
		else 
		{
			stylus.stylusService.sendKeyChar('\n');
		}
	}
}
