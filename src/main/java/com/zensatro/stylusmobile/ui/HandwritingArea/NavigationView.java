/*
 * Lays out arrow, center and toggle buttons for moving the text cursor from the handwriting pane,
 * and turns arrow clicks into key events for the input service. bindStylusService must run after
 * the children are inflated, since it finds each button by id, attaches the direction listeners
 * and hides the group. setNavigationVisibility and getNavigationVisibility then work on those
 * found buttons. sendKeyEvent either asks the service for a down/up pair or, in landscape
 * fullscreen, posts the pair to the handwriting area's handler, so setHandwritingArea must have
 * been called for that path.
 */
package com.zensatro.stylusmobile.ui.HandwritingArea;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatro.stylusmobile.StylusService;
import com.zensatro.stylusmobile.ui.AutoRepeatImgBt;
import com.zensatro.stylusmobile.ui.HandwritingAreaView;
import com.zensatro.stylusmobile_asu.R;

/**
 *
 * @brief Group of buttons for text navigation.
 *
 */

public class NavigationView
        extends RelativeLayout {

    /**
     * Set by bindStylusService; sendKeyEvent dereferences it, so key events need binding first.
     */
    private StylusService stylusService = null;
    
    private ImageButton fullNavigationButton = null;

    private ImageButton centerButton = null;

    private AutoRepeatImgBt leftButton = null;

    private AutoRepeatImgBt rightButton = null;

    private AutoRepeatImgBt upButton = null;

    private AutoRepeatImgBt downButton = null;

    /**
     * Receives the queued key events on the landscape fullscreen path; it is null until
     * setHandwritingArea is called.
     */
    HandwritingAreaView 	handwritingArea 	= null;
    
    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * @brief Bind the navigation view with the service and
     * initialise buttons with proper listeners.
     */
    
    public final void bindStylusService(StylusService service) {
        stylusService = service;
        leftButton =  (AutoRepeatImgBt) findViewById(R.id.writepanel_navagation_left);
        if (leftButton != null) {
            leftButton.setOnClickListener(new LeftKeyListener(this));
        }
    
        rightButton =  (AutoRepeatImgBt) findViewById(R.id.writepanel_navagation_right);
        if (rightButton != null) {
            rightButton.setOnClickListener(new RightKeyListener(this));
        }
    
        upButton =  (AutoRepeatImgBt) findViewById(R.id.writepanel_navagation_up);
        if (upButton != null) {
            upButton.setOnClickListener(new UpKeyListener(this));
        }
    
        downButton =  (AutoRepeatImgBt) findViewById(R.id.writepanel_navagation_down);
        if (downButton != null) {
            downButton.setOnClickListener(new DownKeyListener(this));
        }
        
        // The center button gets no listener here; it only serves as the reference for
        // getNavigationVisibility.
        centerButton = (ImageButton) findViewById(R.id.writepanel_navagation_center);
        
        fullNavigationButton = (ImageButton) findViewById(R.id.writepanel_full_navigation_bt);
        if (fullNavigationButton != null) {
            fullNavigationButton.setOnClickListener(new VisibilityToggleListener(this));
        }
        
        // The group starts hidden, arrows, center and their labels alike, while the toggle button
        // stays as laid out.
        this.setNavigationVisibility(View.INVISIBLE);
    }
    
    /**
     * @brief Allows to set the whole navigation view visibility
     * @param visibility 
     */
    
    public final void setNavigationVisibility(int visibility) {
        leftButton.setVisibility(visibility);
        rightButton.setVisibility(visibility);
        upButton.setVisibility(visibility);
        downButton.setVisibility(visibility);
        centerButton.setVisibility(visibility);
        // The words of the keys show with them; the toggle key keeps its own.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }
    
    /**
     * @brief Allows to get the navigation navigation view visibility.
     * @return Returns the visibility level of the navigation view.
     */
    
    public final int getNavigationVisibility() {
    	// Reads only the center button, which setNavigationVisibility always sets together with
    	// the arrows.
    	return centerButton.getVisibility();
    }
    
    
    public final void setHandwritingArea(HandwritingAreaView area) {
        handwritingArea = area;
    }

    /**
	 * @brief Allow to send a keyEvent from the NavigationView.
	 * @param KEYCODE Integer that identify the KEYCODE.
	 */
	
	public final void sendKeyEvent(int KEYCODE) {
		Display display  = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		boolean workArround = false;
		
		// Landscape means height below width, as on an 800x480 display; only when fullscreen mode
		// is also on are events routed through the handler.
		if ((display.getHeight() < display.getWidth())  && stylusService.onEvaluateFullscreenMode()) {
			workArround = true;
		} else {
			workArround = false;
		}
		
		if (workArround) {
			Message myMessage = null;
			KeyEvent newKeyEvent = null;
			
			// Down is queued before up on the same handler, so they are handled in that order;
			// both carry what 1011 and the KeyEvent in obj.
			newKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE); 
			myMessage = new Message();
			myMessage.what = 1011;
			myMessage.obj = newKeyEvent;
			handwritingArea.getHandler().sendMessage(myMessage);
			newKeyEvent = new KeyEvent(KeyEvent.ACTION_UP, KEYCODE); 
			myMessage = new Message();
			myMessage.what = 1011;
			myMessage.obj = newKeyEvent;
			handwritingArea.getHandler().sendMessage(myMessage);
		} else {
			stylusService.sendDownUpKeyEvents(KEYCODE);
		}
	}
}
