/*
 * Reports whether a type id is one of 28 to 32, the ids that ItemFactory sends to addGroupFive.
 */
package com.belrivan.cleaner;

import java.util.ArrayList;

public class TypeIdFilter
{
	private static final ArrayList<Integer> ids = new ArrayList<Integer>();
	
	public static boolean isSpecialType(int typeId)
	{
		// filled lazily on first use
		if(ids.size() == 0)
		{
			ids.add(28);
			ids.add(29);
			ids.add(30);
			ids.add(31);
			ids.add(32);
		}
		
		// The int is boxed to an Integer, and contains compares it by equals.
		return ids.contains(typeId);
	}
}
