/*
 * Robolectric tests of the input method. Each test builds StylusService, creates its Stylus input
 * view and starts input on an editor through Start.startInput. It then draws pen strokes or taps
 * buttons and checks the editor text, the candidate bar, the mode and the language. Recognition
 * runs on the recognizer's own thread, so await idles the main looper in short steps until the
 * expected state appears. setUp prepares a fresh ASUS device with the built-in pack, the welcome
 * screen off and the engine certificate accepted, and tearDown undoes the static state and
 * destroys the service.
 */
package com.zensatro.stylusmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zensatro.stubs.ShadowVoHRJNI;
import com.zensatro.stylusmobile.StylusService;
import com.zensatro.stylusmobile.TestDevice;
import com.zensatro.stylusmobile.core.RecognizedText;
import com.zensatro.stylusmobile.ui.HandwritingArea.StrokeView;
import com.zensatro.stylusmobile_asu.R;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StylusServiceTest {
	private Context context;
	private StylusService service;
	private Stylus stylus;
	private EditText editor;

	@Before
	public void setUp() throws Exception {
		context = TestDevice.freshAsusDevice();
		TestDevice.installBuiltInPack(context);
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(context.getString(R.string.pref_welcome_screen_key), false).commit();
		ShadowVoHRJNI.acceptCertificate(true);
	}

	@After
	public void tearDown() {
		// Stylus.alternateMode is static and would otherwise carry into the next test.
		Stylus.alternateMode = false;
		ShadowVoHRJNI.acceptCertificate(false);
		// Null only when a test builds no service.
		if (service != null) {
			service.onDestroy();
		}
	}

	private void startInput(int imeOptions) {
		startInput(imeOptions, 0);
	}

	private void startInput(int imeOptions, int inputType) {
		service = Robolectric.buildService(StylusService.class).create().get();
		stylus = (Stylus) service.onCreateInputView();
		editor = Start.startInput(service, imeOptions, inputType);
		idle();
	}

	/** Runs the main looper, with the frames that lay the views out. */
	private static void idle() {
		// Advancing the clock by 20 ms lets frame callbacks due in that time run, not only posted
		// messages.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Idles the main looper until the condition holds, while the recognizer works. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 250 rounds of a 20 ms sleep, about five seconds in all. The final check fails the
		// test if the condition never held.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The shown panel's stroke view: the input view's, or in full-screen mode the grid's. */
	private StrokeView strokeView() {
		StrokeView view = find(stylus.handwritingArea, StrokeView.class);
		// Only shown views count, so in full-screen mode the input view's stroke view is passed
		// over and the grid's is used.
		return (view != null) ? view : find(ReflectionHelpers.getField(stylus.handwritingArea, "secondaryGrid"), StrokeView.class);
	}

	private static <T> T find(View view, Class<T> type) {
		// isShown also requires every ancestor to be visible. The search goes depth first and
		// returns the first match.
		if (type.isInstance(view) && view.isShown()) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Draws one stroke with the pen on the handwriting panel. */
	private void draw(int x1, int y1, int x2, int y2) {
		StrokeView view = strokeView();
		// All events share the down time t, with the moves stamped t+1 to t+4 and the lift t+5.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves at quarter steps with integer division. For example, draw(40, 80, 100,
			// 80) moves through x 55, 70, 85 and 100.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** Writes 十 then 人 and waits for them in the editor. */
	private void writeTwoCharacters() throws InterruptedException {
		// A horizontal and a vertical stroke crossing near x 70, then two slanted strokes whose
		// tops lie near x 180 to 190 and which spread apart downward.
		draw(40, 80, 100, 80);
		draw(70, 50, 70, 110);
		draw(190, 60, 160, 110);
		draw(180, 70, 210, 110);
		await(() -> editor.getText().toString().equals("十人"));
	}

	private CandidateView candidateView() {
		return (CandidateView) stylus.findViewById(R.id.candidate);
	}

	/** Taps a button with the finger. */
	private void tap(int id) {
		tap(stylus.findViewById(id));
	}

	private static void tap(View button) {
		// Down and up at the same point inside the button make a click, and idle then runs what
		// the click posts.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	@Test
	public void writingTwoCharactersComposesThemAndListsCandidates() throws Exception {
		startInput(0);
		writeTwoCharacters();
		assertTrue(candidateView().candidates.containsAll(Arrays.asList("人", "八")));
		assertEquals(View.VISIBLE, stylus.findViewById(R.id.candidatescontainer).getVisibility());
	}

	@Test
	public void tappingACandidateReplacesItsSegment() throws Exception {
		startInput(0);
		writeTwoCharacters();
		CandidateView view = candidateView();
		// The bar is laid out at 480 by 40 and drawn before its item offsets and widths are read.
		view.layout(0, 0, 480, 40);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 40, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		int index = view.candidates.indexOf("八");
		int[] offsets = ReflectionHelpers.getField(view, "itemOffsets");
		// The item's centre in view coordinates: its offset plus half its width, minus the scroll.
		int x = offsets[index] + view.itemWidths[index] / 2 - view.getScrollX();
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 20, 0));
		// A frame is drawn between press and release, as it would be on a device.
		view.draw(canvas);
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 20, 0));
		idle();
		assertEquals("十八", editor.getText().toString());
	}

	@Test
	public void theRecognizerAnswersWhileAResultWaitsForTheComposingBuffer() throws Exception {
		startInput(0);
		Thread worker = ReflectionHelpers.getField(stylus.recognizer, "thread");
		FutureTask<Boolean> busy = new FutureTask<>(stylus.recognizer::isBusy);
		// The test thread holds the candidate list lock, so after the stroke the recognizer thread
		// blocks trying to enter it.
		synchronized (stylus.candidateList) {
			draw(40, 80, 100, 80);
			for (int i = 0; i < 250 && !blockedOn(worker, stylus.candidateList); i++) {
				Thread.sleep(20);
			}
			assertTrue(blockedOn(worker, stylus.candidateList));
			// isBusy is called from another thread while the worker is blocked. It must answer
			// within two seconds, or get throws a TimeoutException.
			new Thread(busy).start();
			busy.get(2, TimeUnit.SECONDS);
		}
	}

	/** Whether the thread waits to enter the monitor of the object. */
	private static boolean blockedOn(Thread thread, Object monitor) {
		// getThreadInfo returns null for a thread that has ended, and the lock is matched by
		// identity hash.
		ThreadInfo info = ManagementFactory.getThreadMXBean().getThreadInfo(thread.getId());
		return info != null && info.getThreadState() == Thread.State.BLOCKED && info.getLockInfo() != null
				&& info.getLockInfo().getIdentityHashCode() == System.identityHashCode(monitor);
	}

	/** A dropped result takes its candidate off the composing buffer only once the lock is free. */
	@Test
	public void aDroppedResultWaitsForTheComposingBufferLock() throws Exception {
		startInput(0);
		draw(40, 80, 100, 80);
		await(() -> editor.getText().toString().equals("一"));
		RecognizedText result = new RecognizedText();
		// 十 for stroke 0 and 人 for stroke 1.
		result.appendStringRange("十", 0, 0);
		result.appendStringRange("人", 1, 1);
		int[] sizes = new int[2];
		CountDownLatch held = new CountDownLatch(1);
		// The holder takes the lock and records the list size, then lets the test go on. It keeps
		// the lock for 300 ms and records the size again.
		Thread holder = new Thread(() -> {
			synchronized (stylus.candidateList) {
				sizes[0] = stylus.candidateList.size();
				held.countDown();
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
				}
				sizes[1] = stylus.candidateList.size();
			}
		});
		holder.start();
		held.await();
		stylus.pendingCommit = false;
		// The message is handled on the test thread while the holder holds the lock. Equal sizes
		// show the list did not change before the lock came free.
		stylus.uiHandler.handleMessage(stylus.uiHandler.obtainMessage(1, result));
		holder.join();
		assertEquals(sizes[0], sizes[1]);
	}

	@Test
	public void digitsWrittenInBoxesOfANumberFieldComeOutOnceEach() throws Exception {
		startInput(0, InputType.TYPE_CLASS_NUMBER);
		// A number field opens in mode 1, the boxes mode.
		assertEquals(1, stylus.currentMode);
		// Two strokes in the left box, one upright stroke further right, then one more stroke on
		// the left, and each step must add exactly one digit.
		draw(20, 40, 80, 40);
		draw(80, 40, 40, 100);
		await(() -> editor.getText().toString().equals("7"));
		draw(240, 40, 240, 150);
		await(() -> editor.getText().toString().equals("71"));
		draw(20, 40, 80, 100);
		await(() -> editor.getText().toString().equals("712"));
	}

	@Test
	public void aBoxWrittenRightAfterAnotherKeepsTheFirstBoxCharacter() throws Exception {
		startInput(0);
		// The mode button moves from mode 0 to mode 1.
		tap(R.id.defaultbar_modebutton);
		assertEquals(1, stylus.currentMode);
		// Three strokes within x 30 to 90 fill the first box, and three within x 280 to 380 fill
		// the second.
		draw(30, 40, 30, 100);
		draw(30, 40, 90, 100);
		draw(30, 100, 90, 100);
		draw(280, 70, 380, 70);
		draw(330, 40, 290, 130);
		draw(330, 70, 380, 130);
		await(() -> editor.getText().toString().equals("口大"));
	}

	/** Native graphics: the editor measures its text, so an arrow key moves the caret by one character. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theFullScreenArrowPadMovesTheCaretWithTheInkLocked() throws Exception {
		startInput(0);
		editor.setText("ab");
		editor.setSelection(2);
		// Full-screen mode shows the secondary grid, where strokeView then finds its stroke view.
		tap(R.id.defaultbar_fullscreenbutton);
		View grid = ReflectionHelpers.getField(stylus.handwritingArea, "secondaryGrid");
		View toggle = grid.findViewById(R.id.writepanel_full_navigation_bt);
		View left = grid.findViewById(R.id.writepanel_navagation_left);
		// the panel's first shown word: the toggle's while the pad hides, the pad's own while it shows
		assertEquals(context.getString(R.string.key_arrows), find(grid, TextView.class).getText());
		tap(toggle);
		assertTrue(left.isShown());
		assertEquals(context.getString(R.string.key_up), find(grid, TextView.class).getText());
		// While the pad shows, a stroke leaves the text unchanged even after 200 ms.
		draw(40, 80, 100, 80);
		Thread.sleep(200);
		idle();
		assertEquals("ab", editor.getText().toString());
		tap(left);
		// The left arrow moves the caret from 2 to 1.
		assertEquals(1, editor.getSelectionStart());
		tap(toggle);
		assertTrue(!left.isShown());
		assertEquals(context.getString(R.string.key_arrows), find(grid, TextView.class).getText());
		draw(40, 80, 100, 80);
		// With the pad hidden, the stroke is recognized and goes in at the caret, between a and b.
		await(() -> editor.getText().toString().equals("a一b"));
	}

	@Test
	public void deleteSpaceAndEnterActOnTheComposition() throws Exception {
		startInput(0);
		writeTwoCharacters();
		// Delete removes the last composed character, 人, and then space and return follow 十.
		tap(R.id.defaultbar_deletebutton);
		assertEquals("十", editor.getText().toString());
		tap(R.id.defaultbar_spacebutton);
		assertEquals("十 ", editor.getText().toString());
		tap(R.id.defaultbar_returnbutton);
		assertEquals("十 \n", editor.getText().toString());
	}

	@Test
	public void deleteSpaceAndEnterSendKeysWithoutComposition() throws Exception {
		startInput(0);
		editor.setText("ab");
		editor.setSelection(2);
		// Without a composition, these act on the editor at the caret after ab.
		tap(R.id.defaultbar_spacebutton);
		tap(R.id.defaultbar_returnbutton);
		assertEquals("ab \n", editor.getText().toString());
		tap(R.id.defaultbar_deletebutton);
		assertEquals("ab ", editor.getText().toString());
	}

	@Test
	public void theEditorsCompletionsAllShowInTheCandidateBar() throws Exception {
		startInput(0);
		CompletionInfo[] completions = new CompletionInfo[40];
		for (int i = 0; i < completions.length; i++) {
			completions[i] = new CompletionInfo(i, i, "word" + i);
		}
		stylus.setCompletions(completions);
		CandidateView view = candidateView();
		view.layout(0, 0, 480, 40);
		view.draw(new Canvas(Bitmap.createBitmap(480, 40, Bitmap.Config.ARGB_8888)));
		// All 40 completions are kept, more than fit in a 480 pixel bar.
		assertEquals(40, view.candidates.size());
	}

	/** The grid panel is drawn once laid out, before a mode configures its guide. */
	@Test
	public void aPanelDrawnBeforeItsGuideIsConfiguredDrawsNoGuide() {
		// No input is started, so no mode has set the grid's guide, and drawing must not throw.
		service = Robolectric.buildService(StylusService.class).create().get();
		stylus = (Stylus) service.onCreateInputView();
		View grid = ReflectionHelpers.getField(stylus.handwritingArea, "primaryGrid");
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 200);
		grid.draw(new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void theActionKeyLabelFollowsTheEditorImeOptions() throws Exception {
		// As imeOptions, IME_ACTION_SEND also makes the editor single line in Start.startInput.
		startInput(EditorInfo.IME_ACTION_SEND);
		assertEquals(context.getString(R.string.action_send),
				((Button) stylus.findViewById(R.id.defaultbar_actionbuttontxt)).getText().toString());
	}

	@Test
	public void theModeListSwitchesTheRecognizerMode() throws Exception {
		startInput(0);
		// A long press opens the list of the three zh_TW modes, and item 2 is Words.
		stylus.findViewById(R.id.defaultbar_modebutton).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, dialog.getListView().getCount());
		shadowOf(dialog).clickOnItem(2);
		idle();
		assertEquals(2, stylus.currentMode);
		assertEquals(2, stylus.currentModeConfig.candidateMode);
		assertEquals("Mode: Words", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLanguageButtonSwitchesToTheNextLanguage() throws Exception {
		// Installing after adding en_US makes it the starting language.
		TestDevice.addDataPackage(context, "en_US", "English", "type 1306\nl S\n");
		TestDevice.installBuiltInPack(context);
		startInput(0);
		String first = stylus.currentCharset;
		assertEquals("en_US", first);
		tap(R.id.defaultbar_langbutton);
		assertTrue(!first.equals(stylus.currentCharset));
		// the new language's first mode without boxes, not the index of the English one
		assertEquals(0, stylus.currentMode);
		assertEquals(stylus.currentCharset, PreferenceManager.getDefaultSharedPreferences(context)
				.getString(context.getString(R.string.pref_charset_key), null));
		// The language just left becomes the button's next one.
		assertEquals(first, stylus.nextCharset);
	}

	@Test
	public void aDeviceOtherThanAsusGetsTheHardwareDialog() throws Exception {
		// Set before the service is built, so the check made when input starts sees it.
		ShadowBuild.setManufacturer("other");
		startInput(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals(context.getString(R.string.not_compliant_hardware_title), shadowOf(dialog).getTitle());
	}
}
