package com.zensatro.stylusmobile.core;

import android.content.Context;
import android.util.Log;

import com.zensatro.stylusmobile.AppPaths;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Stylus SDK fonction wrapper for parsing configuration files
 */
public final class RecognitionConfigs {
	/**
	 * Configuration settings
	 */
	private Hashtable configs;

	/**
	 * Initialize configuration settings from installed languages
	 * @param context Application context
	 * @throws ConfigLoadException if can not find some of the installed configuration files
	 */
	public RecognitionConfigs(Context context) throws ConfigLoadException {
		configs = new Hashtable();

		try {
			// A missing locales file is not an error; it leaves the set of configs empty.
			BufferedReader br = new BufferedReader(
					new FileReader(AppPaths.getLocalesFilePath(context)));
			try {
				String s;
				while ( (s = br.readLine()) != null) {
					// each line holds "key:value"
					String data[] = s.split(":");
					if (data != null) {
						if ((data.length == 2) && (data[0] != null) && (data[1] != null) && (data[0].length() > 0) && (data[1].length() > 0)) {
							try {
								RecoConfigParser parser = new RecoConfigParser(AppPaths.getFilesDir(context), data[0]); 
								configs.put(data[0], parser);
							} catch (Exception e) {
								Log.e("RecoConfig", e.toString());
								e.printStackTrace();
								throw new ConfigLoadException(this, data[0]);
							}
						} 
					}
				}
				// Read errors are ignored; the reader is closed in any case.
			} catch (IOException e) {
			} finally {
				br.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Collect installed languages names
	 * @return Labels names
	 */
	public final LinkedHashMap getNames() {
		// Results are ordered by label in the default locale. The key for each sorted label is the
		// first key whose label matches it.
		String[] values = new String[configs.size()];
		String[] keys = new String[configs.size()];
		String[] sortedValues = new String[configs.size()];
		Locale locale = Locale.getDefault();
		// get names
		configs.keySet().toArray(keys);
		for (int i = 0; i < keys.length; i++) {
			RecoConfigParser c = (RecoConfigParser)(configs.get(keys[i]));
			values[i] = c.getLabel(locale);
			sortedValues[i] = values[i];
		}
		
		Arrays.sort(sortedValues);
		LinkedHashMap result = new LinkedHashMap();
		for (int i = 0; i < sortedValues.length; i++) {
			int j = 0;
			while ((j < values.length) && (!sortedValues[i].equals(values[j]))) {
				j++;
			}
			if (j < values.length) {
				result.put(keys[j], values[j]);
			}
		}
		return result;
	}
	
	public final LinkedHashMap getButtonLabels() {
		String[] values = new String[configs.size()];
		String[] keys = new String[configs.size()];
		String[] sortedValues = new String[configs.size()];
		Locale locale = Locale.getDefault();
		// get descriptions
		configs.keySet().toArray(keys);
		for (int i = 0; i < keys.length; i++) {
			RecoConfigParser c = (RecoConfigParser)(configs.get(keys[i]));
			values[i] = c.getButtonLabel(locale);
			// A missing button label falls back to the language key, so sorting never meets null.
			if (values[i] == null) {
				values[i] = keys[i];
			}
			sortedValues[i] = values[i];
		}
		
		Arrays.sort(sortedValues);
		LinkedHashMap result = new LinkedHashMap();
		for (int i = 0; i < sortedValues.length; i++) {
			int j = 0;
			while ((j < values.length) && (!sortedValues[i].equals(values[j]))) {
				j++;
			}
			if (j < values.length) {
				result.put(keys[j], values[j]);
			}
		}
		return result;
	}

	/**
	 * Check if some languages are installed
	 * @return true if we have some languages
	 */
	public final boolean hasConfigs() {
		return (!configs.isEmpty());
	}

	/**
	 * Accessor for configuration settings for selected language, according to current locale settings
	 * @param key Language identifier
	 * @return List of configurations
	 * @throws ConfigNotFoundException if there is no configuration for given key
	 */
	public final LinkedList getModeNames(String key) throws ConfigNotFoundException {
		if (!configs.containsKey(key)) {
			throw new ConfigNotFoundException(this, key);
		}
		
		return ((RecoConfigParser)(configs.get(key))).getModeNames(Locale.getDefault());
	}
	
	/**
	 * Accessor for configurations settings for selected language and selected configuration
	 * @param key Language identifier
	 * @param index Configuration index
	 * @return Configuration settings
	 * @throws ConfigNotFoundException if there is no configuration for given key
	 */
	public final RecognizerMode getMode(String key, int index) throws ConfigNotFoundException {
		if (!configs.containsKey(key)) {
			throw new ConfigNotFoundException(this, key);
		}
		
		return ((RecoConfigParser)(configs.get(key))).getMode(index);
	}
}
