/*
 * Robolectric tests of language pack handling on a simulated device. LangPackChecker decides
 * whether packs must be copied, and the Updater activity copies them into the app's files
 * directory and writes the locales file. RecognitionConfigs then reads the copied configuration
 * back. Data packages are added through TestDevice with a locale, a display name and configuration
 * text, while the settings activity starts the Updater and reports parse errors. Each test starts
 * from a fresh ASUS device set up in freshDevice.
 */
package com.zensatro.stylusmobile.langpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.zensatro.stylusmobile.AppPaths;
import com.zensatro.stylusmobile.StylusPreferenceActivity;
import com.zensatro.stylusmobile.TestDevice;
import com.zensatro.stylusmobile.core.ConfigLoadException;
import com.zensatro.stylusmobile.core.RecognitionConfigs;
import com.zensatro.stylusmobile.core.RecognizerMode;
import com.zensatro.stylusmobile.core.ResourceEntry;
import com.zensatro.stylusmobile_asu.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class LangPackTest {
	private Context context;

	@Before
	public void freshDevice() {
		context = TestDevice.freshAsusDevice();
	}

	@Test
	public void freshDeviceFindsTheAppAsZhTwPackAndAsksForAnUpdate() {
		LangPackChecker checker = new LangPackChecker(context);
		checker.check();
		// The app itself is reported as the zh_TW pack at version 3. Since nothing has been copied
		// yet, an update is needed and no further check is.
		assertEquals("3", checker.installedVersions.getString("zh_TW"));
		assertTrue(checker.copiedVersions.isEmpty());
		assertTrue(checker.needsUpdate);
		assertFalse(checker.needsCheck);
	}

	@Test
	public void withoutSpaceForThePacksNoUpdateIsAskedAndTheCheckIsKept() {
		// Registers the data directory with 100 blocks in all, free and available, which is too
		// little room for the packs.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 100, 100);
		LangPackChecker checker = new LangPackChecker(context);
		checker.check();
		assertFalse(checker.needsUpdate);
		assertTrue(checker.needsCheck);
	}

	@Test
	public void theFirstStartCopiesTheBuiltInPack() throws Exception {
		StylusPreferenceActivity settings = Robolectric.buildActivity(StylusPreferenceActivity.class).setup().get();
		assertTrue(settings.updating);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// awaitUpdater runs the copy to its end, after which the settings screen leaves its
		// updating state.
		TestDevice.awaitUpdater(Robolectric.buildActivity(Updater.class, intent).setup().get());
		assertFalse(settings.updating);

		RecognitionConfigs configs = new RecognitionConfigs(context);
		assertEquals("Chinese (Traditional)", configs.getNames().get("zh_TW"));
		assertEquals(Arrays.asList("Characters", "Boxes", "Words"), configs.getModeNames("zh_TW"));
		RecognizerMode boxes = configs.getMode("zh_TW", 1);
		assertEquals(2, boxes.boxCountPortrait);
		assertEquals(Arrays.asList("TYPE_CLASS_NUMBER", "TYPE_CLASS_PHONE", "TYPE_CLASS_DATETIME"), boxes.inputTypes);
		// A mode's resource paths resolve under the app's files directory, in the folder of their
		// locale.
		assertEquals(AppPaths.getFilesDir(context) + "/zh_TW/alphabet.txt", ((ResourceEntry) boxes.entries.get(0)).path);
		assertTrue(configs.getMode("zh_TW", 2).userLexicon);
		// The locales file's first line pairs the copied locale with the version the checker
		// reported, 3.
		assertEquals("zh_TW:3", new java.util.Scanner(new java.io.File(AppPaths.getLocalesFilePath(context))).nextLine());
	}

	/** Two packs come while one copied before is gone: all three new packs count as new. */
	@Test
	public void packsAddedBeyondARemovedOneAreAllInstalled() throws Exception {
		TestDevice.addDataPackage(context, "de_DE", "Deutsch", "type 1306\nl S\n");
		TestDevice.addDataPackage(context, "fr_FR", "French", "type 1306\nl S\n");
		new File(AppPaths.getFilesDir(context)).mkdirs();
		// The locales file claims xx_XX at version 1, which no installed package provides.
		FileWriter locales = new FileWriter(AppPaths.getLocalesFilePath(context));
		locales.write("xx_XX:1\n");
		locales.close();
		TestDevice.installBuiltInPack(context);
		RecognitionConfigs configs = new RecognitionConfigs(context);
		// Three packs: zh_TW from the app plus de_DE and fr_FR.
		assertEquals(3, configs.getNames().size());
		// The chosen language preference names one of the installed packs.
		assertTrue(configs.getNames().containsKey(PreferenceManager.getDefaultSharedPreferences(context)
				.getString(context.getString(R.string.pref_charset_key), null)));
	}

	@Test
	public void aChunkThatFailsToReadLeavesItsLanguageToCopyAgain() throws Exception {
		TestDevice.addDataPackage(context, "en_US", "English", "type 1306\nl S\n");
		// Reading en_US's file_letters_1 resource throws on the first byte, so its copy fails
		// partway.
		shadowOf(context.getContentResolver()).registerInputStreamSupplier(
				Uri.parse("android.resource://com.zensatro.stylusmobile_asu.data.en_US/raw/file_letters_1"),
				() -> new InputStream() {
					@Override
					public int read() throws IOException {
						throw new IOException("read error");
					}
				});
		TestDevice.installBuiltInPack(context);
		LangPackChecker checker = new LangPackChecker(context);
		checker.check();
		// Installing leaves en_US uncopied, so a new check still asks for an update.
		assertTrue(checker.needsUpdate);
	}

	@Test
	public void aConfigurationThatCannotBeParsedNamesItsKey() throws Exception {
		TestDevice.installBuiltInPack(context);
		FileWriter config = new FileWriter(AppPaths.getFilesDir(context) + "/zh_TW/config.xml");
		// A mode with no resource entry replaces zh_TW's configuration.
		config.write("<language><mode label=\"no resource\"/></language>");
		config.close();
		try {
			new RecognitionConfigs(context);
			// Reached only if no exception is thrown, and then it fails the test.
			assertTrue(false);
		} catch (ConfigLoadException e) {
			assertEquals("zh_TW", e.getKey());
		}
		// The settings screen meets the same error and shows the parsing error dialog.
		Robolectric.buildActivity(StylusPreferenceActivity.class).setup();
		assertEquals(context.getString(R.string.langpack_parsing_error_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void anAddedDataPackageIsPickedUpByTheInstallReceiver() throws Exception {
		TestDevice.installBuiltInPack(context);
		TestDevice.addDataPackage(context, "en_US", "English", "type 1306\nl S\n");
		// The same broadcast the system sends, with the package name in a package: URI.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.zensatro.stylusmobile_asu.data.en_US"));
		StylusPreferenceActivity settings = Robolectric.buildActivity(StylusPreferenceActivity.class).setup().get();
		context.sendBroadcast(added);
		// Delivers the broadcast, then polls for up to 250 × 20 ms, about five seconds, for the
		// Updater it starts.
		shadowOf(Looper.getMainLooper()).idle();
		Intent update = null;
		for (int i = 0; i < 250 && update == null; i++) {
			Thread.sleep(20);
			update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		TestDevice.awaitUpdater(Robolectric.buildActivity(Updater.class, update).setup().get());
		assertEquals("English", new RecognitionConfigs(context).getNames().get("en_US"));
		ListPreference languages = (ListPreference) settings.findPreference(context.getString(R.string.pref_charset_key));
		// The language list that was already open now holds two entries, zh_TW and en_US.
		assertEquals(2, languages.getEntries().length);
	}
}
