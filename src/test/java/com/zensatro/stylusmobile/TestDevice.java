package com.zensatro.stylusmobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.zensatro.stubs.UserDictionaryProvider;
import com.zensatro.stylusmobile.core.StrokePoints;
import com.zensatro.stylusmobile.langpack.LangPackChecker;
import com.zensatro.stylusmobile.langpack.Updater;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

/** The device the tests run as: an ASUS device with free storage and a user dictionary. */
public final class TestDevice {
	private TestDevice() {
	}

	public static Context freshAsusDevice() {
		Context context = RuntimeEnvironment.getApplication();
		// Files copied by earlier tests are removed, so each test starts with no pack installed.
		deleteRecursively(new File(AppPaths.getFilesDir(context)));
		ShadowBuild.setManufacturer("asus");
		ShadowBuild.setBrand("asus");
		// 100000 free blocks on the data directory give the pack checks enough room; a test that
		// wants too little space registers smaller numbers.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		// A stub provider backs the user_dictionary authority so word tests can write to it.
		Robolectric.setupContentProvider(UserDictionaryProvider.class, "user_dictionary");
		return context;
	}

	/** Runs the Updater as the first start does, and waits for the copy to end. */
	public static void installBuiltInPack(Context context) throws InterruptedException {
		LangPackChecker checker = new LangPackChecker(context);
		checker.check();
		Intent intent = new Intent(context, Updater.class);
		// The checker's installed and copied versions travel to the Updater under its own action
		// names, as on the first start.
		intent.putExtra(AppPaths.getActionName(context, 3), checker.installedVersions);
		intent.putExtra(AppPaths.getActionName(context, 4), checker.copiedVersions);
		awaitUpdater(Robolectric.buildActivity(Updater.class, intent).setup().get());
	}

	/**
	 * Installs a data package of a language pack whose resources are registered raw streams: a
	 * configuration with a boxed mode then a character mode, and an alphabet.
	 */
	public static void addDataPackage(Context context, String locale, String label, String alphabet) {
		// The pack's raw resources are opened through this URI; file_list names each file's key,
		// and chunk 0 of each holds the whole content.
		String uri = "android.resource://com.zensatro.stylusmobile_asu.data." + locale + "/raw/";
		String config = "<language label=\"" + label + "\"><mode label=\"Boxes\" baseline_ratio=\"0.8\" box_nb_portrait=\"2\" box_nb_landscape=\"4\">"
				+ "<resource name=\"letters.txt\"/></mode><mode label=\"Letters\" default_mode=\"true\" baseline_ratio=\"0.8\" midline_ratio=\"0.5\">"
				+ "<resource name=\"letters.txt\"/></mode></language>";
		registerRaw(uri + "file_list", "size=100\nfile_config:config.xml\nfile_letters:letters.txt\n");
		registerRaw(uri + "file_config_0", config);
		registerRaw(uri + "file_letters_0", alphabet);
		PackageInfo info = new PackageInfo();
		info.packageName = "com.zensatro.stylusmobile_asu.data." + locale;
		info.versionCode = 1;
		// The checker finds the pack only once this package is installed.
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	private static void registerRaw(String uri, String content) {
		// The supplier builds a new stream on each open, so a resource can be read more than once.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(Uri.parse(uri),
				() -> new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
	}

	/** Turns the input method on in the system's input method settings, as the user does. */
	public static void enableInputMethod(Context context) {
		shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
				Arrays.asList(new InputMethodInfo(context.getPackageName(), StylusService.class.getName(), "Stylus", null)));
	}

	public static void awaitUpdater(Updater updater) throws InterruptedException {
		// Up to 500 waits of 10 ms, about 5 s, for the copy to finish; the looper is then idled
		// for work the Updater posted.
		for (int i = 0; i < 500 && !updater.isFinishing(); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A straight stroke from (x1, y1) to (x2, y2). */
	public static StrokePoints stroke(int x1, int y1, int x2, int y2) {
		StrokePoints points = new StrokePoints();
		for (int i = 0; i <= 4; i++) {
			// Five points at quarter steps; (0,30) to (60,30) gives x = 0, 15, 30, 45, 60. Integer
			// division truncates toward zero.
			points.addPoint((short) (x1 + (x2 - x1) * i / 4), (short) (y1 + (y2 - y1) * i / 4));
		}
		return points;
	}

	public static void deleteRecursively(File file) {
		// listFiles gives null for a plain file or a missing path, so both go straight to delete.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}
}
