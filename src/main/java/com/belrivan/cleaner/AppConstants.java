/*
 * Holds string constants that are each computed once, when the class initializes, by passing a
 * literal to StringDecoder.decode, and one shared static Context slot. Several labels are aliases
 * of earlier fields and so hold the same reference. ItemLabelFormatter picks its category 2 and
 * category 11 labels from these fields.
 */
package com.belrivan.cleaner;

import android.content.Context;

public class AppConstants
{
	public static final String labelB = StringDecoder.decode("");
	public static final String labelC = StringDecoder.decode("");
	public static final String labelD = StringDecoder.decode("");
	public static final String labelE = StringDecoder.decode("");
	public static final String labelF = StringDecoder.decode("");
	public static final String labelG = StringDecoder.decode("");

	public static final String labelH = StringDecoder.decode("");
	public static final String labelI = StringDecoder.decode("");
	/**
	 * labelJ, labelK and labelN copy labelI, labelH and labelL. They must stay below those fields,
	 * because static fields initialize in textual order.
	 */
	public static final String labelJ = labelI;
	public static final String labelK = labelH;
	public static final String labelL = StringDecoder.decode("");
	public static final String labelM = StringDecoder.decode("");
	public static final String labelN = labelL;

	public static final String labelO = StringDecoder.decode("");
	public static final String labelP = StringDecoder.decode("");
	public static final String labelQ = StringDecoder.decode("");
	public static final String labelR = StringDecoder.decode("");
	public static final String labelS = StringDecoder.decode("");
	public static final String labelT = StringDecoder.decode("");
	public static final String labelU = StringDecoder.decode("");
	public static final String labelV = StringDecoder.decode("");
	public static final String labelW = StringDecoder.decode("");
	public static final String labelX = StringDecoder.decode("");
	public static final String labelY = StringDecoder.decode("");
	public static final String labelZ = StringDecoder.decode("");
	/**
	 * Category 11 labels for types 28 to 32 use this alias, so they show the same text as labelR.
	 */
	public static final String labelAA = labelR;
	
	
	/**
	 * Not final, and it starts as null, so a reader sees null until some code assigns it.
	 */
	public static Context appContext = null;
}
