/*
 * Holds 77 strings, each computed by StringDecoder.decode when the class is first used. There are
 * 34 final param fields and 43 non-final option fields. The first access to any field decodes
 * every field, in the order they are declared. If decode throws during that step, the JVM reports
 * an ExceptionInInitializerError, and later uses of the class fail with NoClassDefFoundError. That
 * makes the decode calls part of the startup path of any code that touches this class.
 */
package com.belrivan.cleaner;

public class ParamConstants
{
	/**
	 * These values come from method calls, so they are not compile-time constants. The compiler
	 * does not inline them into other classes, and each read goes through this class at run time.
	 */
	public static final String paramA = StringDecoder.decode("");
	public static final String paramB = StringDecoder.decode("");
	public static final String paramC = StringDecoder.decode("");
	public static final String paramD = StringDecoder.decode("");
	public static final String paramE = StringDecoder.decode("");
	public static final String paramF = StringDecoder.decode("");
	public static final String paramG = StringDecoder.decode("");
	public static final String paramH = StringDecoder.decode("");
	public static final String paramI = StringDecoder.decode("");
	public static final String paramJ = StringDecoder.decode("");
	public static final String paramK = StringDecoder.decode("");
	public static final String paramL = StringDecoder.decode("");
	public static final String paramM = StringDecoder.decode("");
	public static final String paramN = StringDecoder.decode("");
	public static final String paramO = StringDecoder.decode("");
	public static final String paramP = StringDecoder.decode("");
	public static final String paramQ = StringDecoder.decode("");
	public static final String paramR = StringDecoder.decode("");
	public static final String paramS = StringDecoder.decode("");
	public static final String paramT = StringDecoder.decode("");
	public static final String paramU = StringDecoder.decode("");
	public static final String paramV = StringDecoder.decode("");
	public static final String paramW = StringDecoder.decode("");
	public static final String paramX = StringDecoder.decode("");
	public static final String paramY = StringDecoder.decode("");
	public static final String paramZ = StringDecoder.decode("");
	
	/**
	 * The second block of final values works the same way as paramA to paramZ.
	 */
	public static final String paramAA = StringDecoder.decode("");
	public static final String paramAB = StringDecoder.decode("");
	public static final String paramAC = StringDecoder.decode("");
	public static final String paramAD = StringDecoder.decode("");
	public static final String paramAE = StringDecoder.decode("");
	public static final String paramAF = StringDecoder.decode("");
	public static final String paramAG = StringDecoder.decode("");
	public static final String paramAH = StringDecoder.decode("");
	
	
	/**
	 * The option fields are public and not final, so any code can replace them. A new value holds
	 * for every later reader in the process. Without synchronization or volatile, though, another
	 * thread is not guaranteed to see it right away. Their starting values still come from decode
	 * when the class initializes.
	 */
	public static String optionI = StringDecoder.decode("");
	public static String optionJ = StringDecoder.decode("");
	public static String optionK = StringDecoder.decode("");
	public static String optionL = StringDecoder.decode("");
	public static String optionM = StringDecoder.decode("");
	public static String optionN = StringDecoder.decode("");
	public static String optionO = StringDecoder.decode("");
	public static String optionP = StringDecoder.decode("");
	public static String optionQ = StringDecoder.decode("");
	public static String optionR = StringDecoder.decode("");
	public static String optionS = StringDecoder.decode("");
	public static String optionT = StringDecoder.decode("");
	public static String optionU = StringDecoder.decode("");
	public static String optionV = StringDecoder.decode("");
	public static String optionW = StringDecoder.decode("");
	public static String optionX = StringDecoder.decode("");
	public static String optionY = StringDecoder.decode("");
	public static String optionZ = StringDecoder.decode("");
	
	
	
	/**
	 * This block has the same mutability as optionI to optionZ. A reassignment here replaces the
	 * decoded starting value for the rest of the process.
	 */
	public static String optionAA = StringDecoder.decode("");
	public static String optionAB = StringDecoder.decode("");
	public static String optionAC = StringDecoder.decode("");
	public static String optionAD = StringDecoder.decode("");
	public static String optionAE = StringDecoder.decode("");
	public static String optionAF = StringDecoder.decode("");
	public static String optionAG = StringDecoder.decode("");
	public static String optionAH = StringDecoder.decode("");
	public static String optionAI = StringDecoder.decode("");
	public static String optionAJ = StringDecoder.decode("");
	public static String optionAK = StringDecoder.decode("");
	public static String optionAL = StringDecoder.decode("");
	public static String optionAM = StringDecoder.decode("");
	public static String optionAN = StringDecoder.decode("");
	public static String optionAO = StringDecoder.decode("");
	public static String optionAP = StringDecoder.decode("");
	public static String optionAQ = StringDecoder.decode("");
	public static String optionAR = StringDecoder.decode("");
	public static String optionAS = StringDecoder.decode("");
	public static String optionAT = StringDecoder.decode("");
	public static String optionAU = StringDecoder.decode("");
	public static String optionAV = StringDecoder.decode("");
	public static String optionAW = StringDecoder.decode("");
	public static String optionAX = StringDecoder.decode("");
	public static String optionAY = StringDecoder.decode("");

}
