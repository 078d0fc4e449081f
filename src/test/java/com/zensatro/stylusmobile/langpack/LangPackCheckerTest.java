package com.zensatro.stylusmobile.langpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.zensatro.stylusmobile.AppPaths;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class LangPackCheckerTest {
	private Context context;

	@Before
	public void freshDevice() {
		context = RuntimeEnvironment.getApplication();
		deleteRecursively(new File(AppPaths.getFilesDir(context)));
	}

	@Test
	public void freshDeviceFindsTheAppAsZhTwPackAndAsksForAnUpdate() {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		LangPackChecker checker = new LangPackChecker(context);
		checker.check();
		assertEquals("3", checker.installedVersions.getString("zh_TW"));
		assertTrue(checker.copiedVersions.isEmpty());
		assertTrue(checker.needsUpdate);
		assertFalse(checker.needsCheck);
	}

	static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}
}
