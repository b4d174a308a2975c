/*
 * Turns a byte count into display text using binary units, where 1 KB is 1024 bytes. It picks the
 * largest unit the value reaches and applies that unit's decoded format string.
 */
package com.pelraren.goingg.wiss.swee.appmanager;

import com.belrivan.cleaner.StringDecoder;

public class SizeFormatter {
	public static String formatSize(long bytes){
		String result = "";
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;
		if(bytes >= gb){
			//转为G
			result = String.format(StringDecoder.decode(""), (float)bytes/gb);
		}else if(bytes >= mb){
			//转为m
			float mbSize = (float)bytes / mb;
			// For megabyte and kilobyte values, a different format is chosen above 100 units. For
			// example, 157,286,400 bytes gives 150.0 MB, which is above 100 and takes the first
			// format.
			result = String.format(mbSize > 100 ? StringDecoder.decode("") : StringDecoder.decode(""), mbSize);
		}else if(bytes >= kb){
			float kSize = (float)bytes / kb;
			result = String.format(kSize > 100 ? StringDecoder.decode("") : StringDecoder.decode(""), kSize);
		}else{
			// Below 1024 bytes the raw long is formatted as it is, including 0 and any negative
			// value.
			result = String.format(StringDecoder.decode(""), bytes);
		}
		return result;
	}
}
