/*
 * Runs the Recognizer against the installed zh_TW pack, and against a small pack of its own, under
 * Robolectric with a shadowed native engine. The test class is its own ConfigListener: results and
 * the error markers "certificate" and "loading" are put on a blocking queue. Tests poll that queue
 * with timeouts because callbacks come from the recognition thread. Certificate acceptance is
 * switched on before each test and off after it, and the recognizer started by a test is released
 * in tearDown.
 */
package com.zensatro.stylusmobile.core;

import static com.zensatro.stylusmobile.TestDevice.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.UserDictionary;

import com.zensatro.stubs.ShadowVoHRJNI;
import com.zensatro.stylusmobile.AppPaths;
import com.zensatro.stylusmobile.TestDevice;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecognizerTest implements ConfigListener {
	/**
	 * Filled from the recognition thread and read by the test thread; poll returns null on
	 * timeout, which is what the certificate test checks.
	 */
	private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
	private Context context;
	private RecognitionConfigs configs;
	private Recognizer recognizer;

	@Before
	public void setUp() throws Exception {
		context = TestDevice.freshAsusDevice();
		TestDevice.installBuiltInPack(context);
		configs = new RecognitionConfigs(context);
		// The shadow's acceptance is set on for every test and reset in tearDown, so one test's
		// setting cannot carry into the next.
		ShadowVoHRJNI.acceptCertificate(true);
	}

	@After
	public void tearDown() {
		if (recognizer != null) {
			// Only a test that started a recognizer has one to release.
			recognizer.release();
		}
		ShadowVoHRJNI.acceptCertificate(false);
	}

	@Override
	public void onCertificateError() {
		events.add("certificate");
	}

	@Override
	public void onSelected(RecognizedText result) {
		events.add(result);
	}

	@Override
	public void onLoadingError() {
		events.add("loading");
	}

	/**
	 * Builds the recognizer from the settings of the given zh_TW mode and keeps it for tearDown.
	 */
	private Recognizer start(int modeIndex) throws Exception {
		RecognizerMode mode = configs.getMode("zh_TW", modeIndex);
		recognizer = new Recognizer(this, context, mode.entries, mode.speedMemory, mode.speedQuality, false,
				mode.candidateMode, mode.userLexicon, mode.doubleSizePunct);
		return recognizer;
	}

	/** Writes 十 then 人 to its right; the second character opens a recognition unit if boxed. */
	private RecognizedText writeTwoCharacters(boolean boxed) throws Exception {
		StrokePoints ren = stroke(130, 10, 100, 60);
		ren.closed = boxed;
		// Strokes 0 and 1 form 十 and strokes 2 and 3 form 人, which gives the ranges 0–1 and 2–3
		// checked below.
		for (StrokePoints s : Arrays.asList(stroke(0, 30, 60, 30), stroke(30, 0, 30, 60), ren, stroke(120, 20, 150, 60))) {
			recognizer.submitRequest(s);
		}
		// reset ends the ink and the result is awaited for up to 5 seconds; a timeout gives null.
		recognizer.reset();
		return (RecognizedText) events.poll(5, TimeUnit.SECONDS);
	}

	private static void assertSegment(Object segment, String text, int first, int last) {
		TextSegment s = (TextSegment) segment;
		assertEquals(text, s.toString());
		assertEquals(first, s.startOffset);
		assertEquals(last, s.endOffset);
	}

	@Test
	public void charactersComeInOrderWithTheirStrokeRanges() throws Exception {
		start(1);
		RecognizedText result = writeTwoCharacters(true);
		assertEquals(2, result.size());
		assertSegment(result.get(0), "十", 0, 1);
		assertSegment(result.get(1), "人", 2, 3);
	}

	@Test
	public void hierarchicalModeSplitsTheWordIntoCharactersWithCandidates() throws Exception {
		start(0);
		RecognizedText result = writeTwoCharacters(false);
		assertEquals(2, result.size());
		assertSegment(result.get(0), "十", 0, 1);
		assertSegment(result.get(1), "人", 2, 3);
		assertTrue(((List) result.get(1)).contains("八"));
	}

	@Test
	public void wordModeOffersAUserDictionaryWord() throws Exception {
		// A word with frequency 250, for all locales, that the word mode is expected to rank
		// first.
		UserDictionary.Words.addWord(context, "十八", 250, UserDictionary.Words.LOCALE_TYPE_ALL);
		start(2);
		// a first stroke lets the worker attach the runtime lexicon; finishing clears its ink
		recognizer.submitRequest(stroke(0, 30, 60, 30));
		recognizer.reset();
		events.poll(5, TimeUnit.SECONDS);
		// The first run has ended before the real input is written, so its result cannot mix with
		// the next one.
		assertTrue(recognizer.isFinished());
		RecognizedText result = writeTwoCharacters(false);
		assertEquals(1, result.size());
		assertEquals(Arrays.asList("十八", "十人"), ((List) result.get(0)).subList(0, 2));
	}

	@Test
	public void anUnacceptedCertificateReachesOnStartAndNoResult() throws Exception {
		ShadowVoHRJNI.acceptCertificate(false);
		start(1);
		// With the certificate refused, the error arrives as soon as the recognizer starts, before
		// any stroke.
		assertEquals("certificate", events.poll(5, TimeUnit.SECONDS));
		recognizer.submitRequest(stroke(0, 30, 60, 30));
		recognizer.reset();
		// No result may arrive within 300 ms after ink is written.
		assertNull(events.poll(300, TimeUnit.MILLISECONDS));
	}

	/** Writes a pack of its own: an alphabet and a single-candidate alphabet, one boxless mode. */
	private RecognizerMode ownPack() throws Exception {
		String dir = AppPaths.getFilesDir(context) + "/xx";
		new File(dir).mkdirs();
		write(dir + "/config.xml", "<language label=\"Test\"><mode label=\"Characters\" candidate=\"C\">"
				+ "<resource name=\"main.txt\"/><resource name=\"guess.txt\" single_candidate=\"true\"/></mode></language>");
		write(dir + "/main.txt", "type 1946\n1 S\n| S\nl S\nI S\n! S\n");
		write(dir + "/guess.txt", "type 1946 single\n\u4e28 S\n1 S\n");
		// Lists "xx" in the locales file so that a new RecognitionConfigs finds the pack just
		// written.
		write(AppPaths.getLocalesFilePath(context), "xx:1\n");
		return new RecognitionConfigs(context).getMode("xx", 0);
	}

	private static void write(String path, String content) throws Exception {
		FileWriter writer = new FileWriter(path);
		writer.write(content);
		// The file is closed so its content is on disk before the configuration is read.
		writer.close();
	}

	@Test
	public void candidatesMergeRawFirstThenGuessesAndRawSymbolsTurnFullWidth() throws Exception {
		RecognizerMode mode = ownPack();
		recognizer = new Recognizer(this, context, mode.entries, null, null, false, mode.candidateMode, false, true);
		recognizer.submitRequest(stroke(30, 0, 30, 60));
		recognizer.reset();
		RecognizedText result = (RecognizedText) events.poll(5, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("1", "\uff5c", "l", "\u4e28", "I", "!"), result.get(0));
	}

	@Test
	public void aGestureIsKeptOnlyWithAScoreAboveHalf() throws Exception {
		start(1);
		recognizer.submitRequest(stroke(60, 30, 0, 30));
		recognizer.reset();
		// A single right-to-left stroke gives a result whose text is Recognizer.sentinelStart.
		assertEquals(Recognizer.sentinelStart, ((RecognizedText) events.poll(5, TimeUnit.SECONDS)).toString());
		assertTrue(recognizer.isFinished());
		recognizer.submitRequest(stroke(60, 30, 0, 30));
		recognizer.submitRequest(stroke(30, 0, 30, 60));
		recognizer.reset();
		// The same stroke followed by another one gives an empty result.
		assertEquals(0, ((RecognizedText) events.poll(5, TimeUnit.SECONDS)).size());
	}

	@Test
	public void aMissingResourceFileReachesOnDone() throws Exception {
		RecognizerMode mode = configs.getMode("zh_TW", 1);
		// The first resource file of mode 1 is deleted before start, so loading fails and
		// onLoadingError puts "loading" on the queue.
		new java.io.File(((ResourceEntry) mode.entries.get(0)).path).delete();
		start(1);
		assertEquals("loading", events.poll(5, TimeUnit.SECONDS));
	}
}
