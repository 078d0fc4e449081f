package com.zensatro.stylusmobile.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zensatro.stylusmobile.StylusService;
import com.zensatro.stylusmobile.core.ConfigNotFoundException;
import com.zensatro.stylusmobile.core.RecognitionConfigs;
import com.zensatro.stylusmobile_asu.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * This class is used to define the shape and use for the specific menu
 *
 */
public class MenuView extends LinearLayout 
						implements View.OnClickListener 
{
	
	StylusService service;
    private String charset;
    private int selectedIndex;
    private Handler handler;
    CharSequence[] labels;
    private RecognitionConfigs catalog;
    
    private final int maxLabelLength = 12;
    
	public MenuView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	/**
	 * Must run after inflation since it looks up child views by id. Creates the handler, wires the
	 * buttons and builds one radio button per mode of the char set.
	 */
	public final void bind(StylusService service, String charset, int selectedIndex, RecognitionConfigs catalog)
	{
        handler = new MenuViewHandler(this);     	   
        this.service = service;
        this.charset = charset;
        this.catalog = catalog;
        this.selectedIndex = selectedIndex;
        
        ((Button)findViewById(R.id.buttonsettings)).setOnClickListener(new MenuSettingsClickListener(this));
        ((Button)findViewById(R.id.buttonchangeim)).setOnClickListener(new InputMethodPickerClickListener(this));   
              
	 	if ( this.catalog != null )
	 	{
	 		// extract the list of modes
		    LinkedList<String> modeNames = null;
			try {
				modeNames = this.catalog.getModeNames(this.charset);
			} catch (ConfigNotFoundException e) {
				e.printStackTrace();
				Log.e("MenuView", e.toString());
				// If the char set has no configuration the radio groups stay empty and labels stays
				// unset.
				return;
			}
			
			// show the current mode
			TextView modetext = (TextView ) findViewById(R.id.modetext);
			LinkedHashMap<String,String> mapDisplaysNames = this.catalog.getNames();
	        modetext.setText(getResources().getString(R.string.mode_text)+" "+mapDisplaysNames.get(this.charset));
	        
			final RadioGroup radioGroupLine1 = (RadioGroup)findViewById(R.id.moderadiogroup1);
			final RadioGroup radioGroupLine2 = (RadioGroup)findViewById(R.id.moderadiogroup2);
			final RadioGroup radioGroupLine3 = (RadioGroup)findViewById(R.id.moderadiogroup3);
		
			// update the labels with the character set
			this.labels = new CharSequence[modeNames.size()];		
			ListIterator<String> it = modeNames.listIterator();
			// The trailing null marks the end of the groups, so buttons go round-robin over the
			// three lines: items 0, 3, 6 on line 1, items 1, 4, 7 on line 2.
			RadioGroup[] groups = new RadioGroup[]  { radioGroupLine1, radioGroupLine2, radioGroupLine3, null };
			int currentGroup = 0;
			int count = 0;
			
	        DisplayMetrics metrics = new DisplayMetrics();
	        WindowManager wm = (WindowManager)service.getSystemService(Context.WINDOW_SERVICE);
	        wm.getDefaultDisplay().getMetrics(metrics);
	        float modeTextSize = getResources().getDimension(R.dimen.menu_text_font_height);
	        // The dimension is in pixels and setTextSize expects sp, so it is divided by density;
	        // 24 px at density 1.5 gives 16.
	        float scaledFontSize = modeTextSize/metrics.density;
	      
			while (it.hasNext()) 
			{
				/// add each mode of the char set to the list
				if ( groups[currentGroup] == null ) 
				{
					currentGroup = 0;
				}             	
				
				// add the label to the list 
				labels[count] = it.next();
	
				// is the text to long ? 
				CharSequence labelToShow = labels[count];
				RadioGroup currentRadioGroup = groups[currentGroup];
	
				RadioButton button = new RadioButton(getContext());
	
				// Labels longer than 12 characters are cut for display only; labels keeps the full
				// text.
				if (labelToShow.length() > maxLabelLength) 
				{
					labelToShow = labelToShow.subSequence(0,maxLabelLength);
				}                
				button.setText(" "+labelToShow);
				button.setTextSize(scaledFontSize);
				// The button id is the index in labels, which onClick and the delayed handler use
				// to find the selection.
				button.setId(count);
				button.setTextColor(Color.BLACK);
				button.setOnClickListener(this);
				currentRadioGroup.addView(button, currentRadioGroup.getChildCount());
				
				if ( count  == selectedIndex)
					groups[currentGroup].check(count);
			
				currentGroup++;	
				count++;
			}
	 	}
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Any touch on the menu area outside a button closes the menu.
		dismiss();
		return false;
	}

	final void dismiss() {
		service.restoreInputView(false,null);
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		service.setInputMode(id);
		// handle the selection after a short delay
		Message msgMenu = handler.obtainMessage(0,id,0);
		// The view is restored 100 ms later so the radio button can show its checked state first.
		handler.sendMessageDelayed(msgMenu, 100); 		
	}

}
