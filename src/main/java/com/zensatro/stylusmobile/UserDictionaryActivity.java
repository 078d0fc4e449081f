/*
 * Shows the user dictionary words whose locale matches the default locale or is null, sorted
 * case-insensitively, with letter fast scroll through AlphabetCursorAdapter. Tapping an item opens
 * a context menu to edit or delete the word, and the options menu starts an add. Adding and
 * editing share dialog 0: editedWord chooses its title and prefilled text, and it is kept across
 * instance state together with wordAdded.
 */
package com.zensatro.stylusmobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.UserDictionary;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zensatro.stylusmobile_asu.R;

import java.util.Locale;

public class UserDictionaryActivity extends ListActivity
{
	/**
	 * CursorAdapter needs the _ID column alongside the displayed word.
	 */
	private static final String[] PROJECTION =
	{
		UserDictionary.Words._ID,
		UserDictionary.Words.WORD,
	};
	Cursor  wordCursor;
	/**
	 * Null means the dialog adds a new word; otherwise it names the word being replaced.
	 */
	String  editedWord;
	boolean wordAdded;
	
	// Replaces the edited word, if any, with the given one
	void onAddOrEditFinished(String word)
	{
		if (editedWord != null)
		{
			deleteWord(editedWord);
		}
		deleteWord(word);
		UserDictionary.Words.addWord(this, word, 250, 0);
		wordCursor.requery();
		wordAdded = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_content_with_empty_view);
	    
		// Upper-case ordering keeps the rows in the letter order the fast-scroll index expects.
		String sortOrder = "UPPER(" + UserDictionary.Words.WORD + ")";
		// Matches the default locale string, such as en_US, plus rows with no locale. managedQuery
		// ties the cursor to the activity lifecycle.
		wordCursor = managedQuery(
				UserDictionary.Words.CONTENT_URI,
				PROJECTION,
				"locale=? OR locale is null",
				new String[] {Locale.getDefault().toString()},
				sortOrder);
		
		ListAdapter wordAdapter = new AlphabetCursorAdapter(
			this,
			wordCursor,
			new String[] {UserDictionary.Words.WORD},
			new int[]{android.R.id.text1});
		setListAdapter(wordAdapter);
		
		TextView emptyView = (TextView)findViewById(R.id.empty);
		emptyView.setText(R.string.user_dict_settings_empty_text);
		
		ListView lv = getListView();
		lv.setFastScrollEnabled(true);
		lv.setEmptyView(emptyView);
		
		registerForContextMenu(lv);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, Menu.FIRST, 0, R.string.user_dict_settings_add_menu_title)
			.setIcon(android.R.drawable.ic_menu_add);
		return true;
	}

	/**
	 * Only one options item exists, so any selection starts an add with no edited word.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		editedWord = null;
		showDialog(0);
		return true;
	}
	
	/**
	 * Moves the shared cursor, so the index must be a list position within its rows.
	 */
	private String getWordAt(int index)
	{
		wordCursor.moveToPosition(index);
		String word = wordCursor.getString(wordCursor.getColumnIndexOrThrow(UserDictionary.Words.WORD));
		return word;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		editedWord = savedInstanceState.getString("EDIT");
		wordAdded = savedInstanceState.getBoolean("ADD", false);	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("EDIT", editedWord);
		outState.putBoolean("ADD", wordAdded);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// A plain tap opens the same edit/delete menu as a long press.
		openContextMenu(v);
	}

	@Override
	public void onCreateContextMenu(
			ContextMenu menu,
			View v,
			ContextMenuInfo menuInfo)
	{
		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo)
		{
			AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
			String word = getWordAt(acmi.position);
			menu.setHeaderTitle(word);
			menu.add(0, Menu.FIRST, 0, R.string.user_dict_settings_context_menu_edit_title);
			menu.add(0, Menu.FIRST + 1, 0, R.string.user_dict_settings_context_menu_delete_title);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean consumed = false;
		ContextMenuInfo menuInfo = item.getMenuInfo();
		if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo))
			return consumed;
		
		AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
		String word = getWordAt(acmi.position);
		switch (item.getItemId())
		{
		case Menu.FIRST:
		{
			// editedWord is set before showDialog, so onPrepareDialog fills in the old word and
			// the edit title.
			editedWord = word;
			showDialog(0);
			consumed = true;
			break;		
		}
		case Menu.FIRST + 1:
		{
			deleteWord(word);
			consumed = true;
			break;
		}
		}
		return consumed;
	}

	/**
	 * The dialog is built once for id 0; onPrepareDialog refreshes its title and text each time it
	 * is shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		View dialogContent = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
		EditText input = (EditText)dialogContent.findViewById(R.id.edittext);
		// Plain text with auto-completion
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
		
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(editedWord != null
					? R.string.user_dict_settings_edit_dialog_title
					: R.string.user_dict_settings_add_dialog_title)
			.setView(dialogContent)
			.setPositiveButton(
					android.R.string.ok,
					new AddWordClickListener(this, input))
			.setNegativeButton(
					android.R.string.cancel,
					new CancelDialogListener(this))
			.create();
		
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		AlertDialog alertDialog = (AlertDialog)dialog;
		dialog.setTitle(editedWord != null
				? R.string.user_dict_settings_edit_dialog_title
				: R.string.user_dict_settings_add_dialog_title);
		EditText input = (EditText)alertDialog.findViewById(R.id.edittext);
		// A null editedWord leaves the field empty for an add.
		input.setText(editedWord);
	}

	/**
	 * Matches only on the word text, so copies in every locale are removed.
	 */
	private void deleteWord(String word)
	{
		getContentResolver().delete(
				UserDictionary.Words.CONTENT_URI,
				UserDictionary.Words.WORD + "=?",
				new String[] {word});
	}
}
