package com.zensatro.stylusmobile;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Class with static application paths
 */
public final class AppPaths {
	private static final byte payload[] = {
			0x27, -59, 125, -36, -69, 107, 111, 53,
			121, -46, 16, -96, 14, -27, -54, 126,
			-37, -16, 22, -114
	};

	/**
	 * Path to application files, based on given context
	 * @param context
	 * @return
	 */
	public static final String getFilesDir(Context context) {
		// The path is built from the package name under the fixed data root, not asked from the
		// context. For package "a.b" it gives "/data/data/a.b/files".
		return "/data/data/" + context.getPackageName() + "/files";
	}

	/**
	 * Only "zh_TW" points at this package itself; every other locale string becomes the suffix of
	 * a separate data package name.
	 */
	public static final String getResourceUri(Context context, String localeString) {

		if (localeString.equals("zh_TW")) {
			return "android.resource://" + context.getPackageName();
		
		} else {
			return "android.resource://com.zensatro.stylusmobile_asu.data." + localeString;
		}
	}
	
	/**
	 * List of locales
	 * @param context
	 * @return
	 */
	public static final String getLocalesFilePath(Context context) {
		// Each line of this file is read as "key:value" by RecognitionConfigs.
		return getFilesDir(context) + "/locals.txt";
	}
	
	/**
	 * Name of intent to find an activity
	 * @param action
	 * @return
	 */
	public static final String getActionName(Context context, int action) {
		String result = "";
		switch(action) {
		case 1:
			result = context.getPackageName() + ".langpackinstallcomplete";
			break;
		case 2:
			result = context.getPackageName() + ".langpackinstallresult";
			break;
		case 3:
			result = context.getPackageName() + ".langpacklocaletomanage";
			break;
		case 4:
			result = context.getPackageName() + ".langpacklocaleprevious";
			break;
		case 5:
			result = context.getPackageName() + ".webresid";
			break;
		}
		return result;
	}
	
	/**
	 * SDK Version number
	 * @return
	 */
	public static int getSdkVersion() {
		int version = 3;

		try {
			Class<?> build = Build.VERSION.class;
			Field field = build.getField("SDK_INT");
			version = field.getInt(null);
		} catch (SecurityException e) {
			// silently fail
		} catch (NoSuchFieldException e) {
			// silently fail
		} catch (IllegalArgumentException e) {
			// silently fail
		} catch (IllegalAccessException e) {
			// silently fail
		}

		return version;
	}

}
