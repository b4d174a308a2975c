/*
 * Estimates device temperature in whole degrees by reading a numeric sensor file. getTemperature
 * first tries the path saved in preferences, then scans two directory trees of sensor zones, then
 * a fixed list of candidate files. Whichever path yields a positive reading is stored in
 * AApplication.temperatureFilePath and saved to preferences, so later calls read it directly. Raw
 * readings are divided by ten until they are 100 or less, so 42000 becomes 42, and final results
 * below 0 or at least 125 are returned as 0.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.main.AApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public final class TemperatureUtil {

	/**
	 * Takes the first subdirectory, in sorted order, that matches the prefix, has a type not on
	 * the exclusion list, has a temperature file not present in the temp preferences and reads a
	 * positive number. Any exception, including a null listing when the directory cannot be read,
	 * ends the scan with 0.
	 */
	private static int scanThermalZones(String root, String namePrefix,
			String typeFileName, String tempFileName, Context context) {

		int result = 0;
		try {
			File dir = new File(root);
			if (dir.exists()) {
				File[] listFiles = dir.listFiles();
				// Sorting compares names as strings, so zone10 is tried before zone2.
				Arrays.sort(listFiles);
				for (File listFile : listFiles) {
					if (listFile.isDirectory()
							&& listFile.getName().startsWith(namePrefix)) {
						File typeFile = new File(listFile.getAbsolutePath()
								+ File.separator + typeFileName);
						if (typeFile.exists()) {
							String type = readFile(typeFile.getAbsolutePath());
							// Types are compared with a trailing newline because readFile appends
							// one to every line.
							if (!type.equalsIgnoreCase("battery\n")
									&& !type.equalsIgnoreCase("")
									&& !type.equalsIgnoreCase("ti-charger\n")
									&& !type.equalsIgnoreCase("")
									&& !type.equalsIgnoreCase("")
									&& !type.equalsIgnoreCase("")
									&& !type.equalsIgnoreCase("")
									&& !type.equalsIgnoreCase("mtktsbattery\n")
									&& !type.equalsIgnoreCase("")
									&& !type.equalsIgnoreCase("")
									&& !type.equalsIgnoreCase("GPU-therm\n")
									&& !type.equalsIgnoreCase("")
									&& !type.equalsIgnoreCase("")
									&& !type.equalsIgnoreCase("Tboard-therm\n")
									&& !type.equalsIgnoreCase("Tboard_tegra\n")
									&& !type.equalsIgnoreCase("Tdiode_tegra\n")
									&& !type.equalsIgnoreCase("")
									&& !type.equalsIgnoreCase("")
									&& !type.startsWith(StringDecoder.decode(""))
									&& !type.equalsIgnoreCase("pa_therm\n")
									&& !type.equalsIgnoreCase("")
									&& !type.equalsIgnoreCase("")
									&& !type.contains(StringDecoder.decode(""))
									&& !type.contains(StringDecoder.decode(""))) {
								File tempFile = new File(
										listFile.getAbsolutePath()
												+ File.separator + tempFileName);
								if (tempFile.exists()) {
									if (!isPathCached(
											tempFile.getAbsolutePath(), context)) {
										String temp = readFile(tempFile
												.getAbsolutePath());
										if (isValidNumber(temp.trim())) {
											int tempInt = Integer.parseInt(temp
													.trim());
											if (tempInt > 0) {
												// scale the raw reading down to 100 or less
												while (tempInt > 100) {
													tempInt /= 10;
												}
												result = tempInt;
												AApplication.temperatureFilePath = tempFile
														.getAbsolutePath();
												getPrefs(context)
														.edit()
														.putString(
																StringDecoder
																		.decode(""),
																AApplication.temperatureFilePath)
														.commit();
												break;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Tries each candidate path in list order and keeps the first positive reading, skipping paths
	 * present in the temp preferences.
	 */
	private static int scanCachedPaths(ArrayList<String> cachedPaths,
			Context context) {
		int result = 0;
		for (String cache : cachedPaths) {
			if (!isPathCached(cache, context)) {
				String temp = readFile(cache);
				if (isValidNumber(temp.trim())) {
					int tempInt = Integer.parseInt(temp.trim());
					if (tempInt > 0) {
						while (tempInt > 100) {
							tempInt /= 10;
						}
						// Low readings are doubled until above 20: 15 becomes 30, and 5 becomes 40
						// via 10 and 20. The positive check above keeps this loop from running on
						// 0.
						while (tempInt <= 20) {
							tempInt *= 2;
						}
						result = tempInt;
						AApplication.temperatureFilePath = cache;
						getPrefs(context).edit().putString(StringDecoder.decode(""), AApplication.temperatureFilePath).commit();
						break;
					}
				}
			}
		}
		return result;
	}
	
	public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }
	
	/**
	 * Returns an empty string for a missing file; each line read gets a newline appended, and a
	 * read error returns what was read so far.
	 */
	public static String readFile(String filename) {
        StringBuffer buffer = new StringBuffer();
        if (!new File(filename).exists()) {
            return buffer.toString();
        }
        try (BufferedReader reader =
                new BufferedReader(new FileReader(new File(filename)))) {
            while (true) {
                String line = reader.readLine();
                if (line == null)
                    break;
                buffer.append(line + "\n");
            }
        } catch (IOException e) {
        }
        return buffer.toString();
    }
	
	/**
	 * True when any stored value in the temp preferences equals the given path.
	 */
	private static boolean isPathCached(String name, Context mContext) {
		Map<String, ?> preferences = getTempPrefs(mContext).getAll();
		return preferences != null && preferences.containsValue(name);
	}
	
	public static SharedPreferences getTempPrefs(Context context) {
		return context.getSharedPreferences(StringDecoder.decode(""),
				Context.MODE_PRIVATE);
	}

	/**
	 * Empty or null text is rejected before the pattern match.
	 */
	public static final boolean isValidNumber(String number) {
		return !TextUtils.isEmpty(number) && number.matches(StringDecoder.decode(""));
	}
	
	public static int getTemperature(Context context) {
		int result = 0;
		// Loads the saved path into the shared static field, which the scans below also overwrite
		// on success.
		AApplication.temperatureFilePath = getPrefs(context).getString(StringDecoder.decode(""), "");
		if (!TextUtils.isEmpty(AApplication.temperatureFilePath)) {
			String temp = readFile(AApplication.temperatureFilePath);
			if (isValidNumber(temp.trim())) {
				int tempInt = Integer.parseInt(temp.trim());
				while (tempInt > 100) {
					tempInt /= 10;
				}
				// The doubling bound here is 19, so a reading of 20 stays 20 here but becomes 40
				// in scanCachedPaths.
				while (tempInt > 0 && tempInt <= 19) {
					tempInt <<= 1;
				}
				result = tempInt;
			}
		}

		// A reading of 0 or less, or no saved path at all, falls through to the directory scans.
		if (result <= 0) {
			result = scanThermalZones(
					StringDecoder.decode(""),
					StringDecoder.decode(""), StringDecoder.decode(""),
					StringDecoder.decode(""), context);
			if (result <= 0) {
				result = scanThermalZones(
						StringDecoder.decode(""), StringDecoder.decode(""),
						StringDecoder.decode(""), StringDecoder.decode(""), context);
				if (result <= 0) {
					ArrayList<String> cachedPaths = new ArrayList<String>();
					cachedPaths.add(StringDecoder.decode(""));
					cachedPaths.add(StringDecoder.decode(""));
					cachedPaths.add(StringDecoder.decode(""));
					cachedPaths.add(StringDecoder.decode(""));
					cachedPaths.add(StringDecoder.decode(""));
					cachedPaths.add(StringDecoder.decode(""));
					cachedPaths.add(StringDecoder.decode(""));
					cachedPaths.add(StringDecoder.decode(""));
					cachedPaths.add(StringDecoder.decode(""));
					cachedPaths.add(StringDecoder.decode(""));
					cachedPaths.add(StringDecoder.decode(""));
					
					// A non-empty path at this point means the saved path gave no positive
					// reading. If rereading it yields a number that is not valid, result stays 0
					// and the candidate list is not scanned.
					if (TextUtils.isEmpty(AApplication.temperatureFilePath)) {
						result = scanCachedPaths(cachedPaths, context);
					} else {
						String temp = readFile(AApplication.temperatureFilePath);
						if (isValidNumber(temp.trim())) {
							int tempInt = Integer.parseInt(temp.trim());
							while (tempInt > 100) {
								tempInt /= 10;
							}
							while (tempInt > 0 && tempInt <= 20) {
								tempInt *= 2;
							}
							result = tempInt;
							if (result <= 0) {
								result = scanCachedPaths(cachedPaths, context);
							}
						}
					}
				}
			}
		}
		// For example, a raw reading of -5 survives scaling unchanged and is returned as 0.
		if (result < 0 || result >= 125) {
			result = 0;
		}
		return result;
	}
}
