/*
 * Builds the default item specs for a type id. Each spec gets the type id plus two more ints. The
 * second argument is 0, 2, 11 or 14, and 2, 11 and 14 match category cases in ItemLabelFormatter.
 * A type id with no case, such as 2002, yields an empty list, never null. For example,
 * createItems(28) goes to addGroupFive and returns (28,2,3), (28,11,2) and (28,14,3).
 */
package com.belrivan.cleaner;

import java.util.ArrayList;

public class ItemFactory
{

	public static ArrayList<ItemSpec> createItems(int typeId)
	{
		ArrayList<ItemSpec> items = new ArrayList<ItemSpec>();
		switch(typeId)
		{
		case 1:
			addGroupOne(items, typeId);
			break;
		case 3:
		case 4:
		case 6:
		case 8:
		case 9:
			addGroupTwo(items, typeId);
			break;
		case 7:
			// Second argument 0 has no category case in ItemLabelFormatter, so describeItem
			// returns null for this spec.
			items.add(new ItemSpec(typeId, 0, 1));
			break;
		
		case 13:
		case 20:
		case 21:
		case 22:
		case 23:
		case 40:
		case 42:
		case 44:
		case 46:
			addGroupThree(items, typeId);
			break;
		case 25:
		case 26:
		case 27:
		case 41:
		case 43:
		case 45:
		case 47:
		case 2003:
			items.add(new ItemSpec(typeId, 11, 4));
			break;
		case 10:
		case 11:
		case 12:
		case 14:
		case 24:
			addGroupFour(items, typeId);
			break;
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
			addGroupFive(items, typeId);
			break;
		// 2001 and 2004 produce the same single spec.
		case 2001:
			items.add(new ItemSpec(typeId, 11, 1));
			break;
		case 2004:
			items.add(new ItemSpec(typeId, 11, 1));
			break;
		}
		
		return items;
	}
	
	
	private static void addGroupOne(ArrayList<ItemSpec> items, int typeId)
	{
		items.add(new ItemSpec(typeId, 2, 3));
		items.add(new ItemSpec(typeId, 11, 1));
		items.add(new ItemSpec(typeId, 14, 3));
	}
	
	/**
	 * Adds exactly the same three specs as addGroupOne.
	 */
	private static void addGroupTwo(ArrayList<ItemSpec> items, int typeId)
	{
		items.add(new ItemSpec(typeId, 2, 3));
		items.add(new ItemSpec(typeId, 11, 1));
		items.add(new ItemSpec(typeId, 14, 3));
	}
	
	private static void addGroupThree(ArrayList<ItemSpec> items, int typeId)
	{
		items.add(new ItemSpec(typeId, 11, 1));
		items.add(new ItemSpec(typeId, 14, 3));
	}
	
	/**
	 * Every spec in this group uses 4 as its third argument.
	 */
	private static void addGroupFour(ArrayList<ItemSpec> items, int typeId)
	{
		items.add(new ItemSpec(typeId, 11, 4));
		items.add(new ItemSpec(typeId, 2, 4));
		items.add(new ItemSpec(typeId, 14, 4));
	}
	
	private static void addGroupFive(ArrayList<ItemSpec> items, int typeId)
	{
		items.add(new ItemSpec(typeId, 2, 3));
		items.add(new ItemSpec(typeId, 11, 2));
		items.add(new ItemSpec(typeId, 14, 3));
	}
	
	
	
}
