/*
 * Adds alphabet section indexing to a single-line cursor list, so a ListView with fast scroll can
 * jump by letter. Each SectionIndexer call is passed to an AlphabetIndexer built over the word
 * column of the same cursor, using the letters from a string resource.
 */
package com.zensatro.stylusmobile;

import android.content.Context;
import android.database.Cursor;
import android.provider.UserDictionary;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;

import com.zensatro.stylusmobile_asu.R;

final class AlphabetCursorAdapter extends SimpleCursorAdapter implements SectionIndexer
{
	/**
	 * Reads the word column of the cursor this adapter binds, so section positions follow that
	 * cursor's row order.
	 */
	private AlphabetIndexer alphabetIndexer;

	public AlphabetCursorAdapter(Context context, Cursor c, String[] from, int[] to)
	{
		super(context, android.R.layout.simple_list_item_1, c, from, to);
		
		// Throws if the cursor has no word column, so callers must include it in their projection.
		int wordColumnIndex = c.getColumnIndexOrThrow(UserDictionary.Words.WORD);
		String alphabet = context.getString(R.string.fast_scroll_alphabet);
		
		alphabetIndexer = new AlphabetIndexer(c, wordColumnIndex, alphabet);
	}
	
	public final int getPositionForSection(int sectionIndex)
	{
		return alphabetIndexer.getPositionForSection(sectionIndex);
	}
	
	public final int getSectionForPosition(int position)
	{
		return alphabetIndexer.getSectionForPosition(position);
	}
	
	public final Object[] getSections()
	{
		return alphabetIndexer.getSections();
	}
}
