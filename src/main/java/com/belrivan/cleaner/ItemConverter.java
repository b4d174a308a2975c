/*
 * Turns the item specs for a type id into DisplayItem objects. loadItems takes specs from
 * ItemCache and falls back to ItemFactory defaults when the cache returns nothing.
 * loadDisplayItems maps each spec through toDisplayItem. That method keeps the spec's own value as
 * the text, or asks ItemLabelFormatter for a label when the value is empty.
 */
package com.belrivan.cleaner;

import com.pelraren.goingg.wiss.swee.common.util.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemConverter
{
	
	
	/**
	 * Copies category and source as they are. Only the text can be derived.
	 */
	private static DisplayItem toDisplayItem(ItemSpec spec)
	{
		DisplayItem item = new DisplayItem();
		item.setCategory(spec.category);
		item.setSource(spec.source);
		
		String value = spec.value;
		if(SizeUtil.isEmptyText(value))
		{
			// describeItem may return null, for example for a category it does not handle, and the
			// item then gets null text.
			value = ItemLabelFormatter.describeItem(spec);
		}
		
		item.setText(value);
		
		return item;
	}
	
	
	
	
	
	

	public static List<ItemSpec> loadItems(int typeId)
	{
		List<ItemSpec> items = null;
		try
		{
			items = ItemCache.getInstance().getItems(typeId);
			
			// fall back to the built-in defaults when nothing is cached
			if(items == null || items.size() <= 0)
			{
				items = ItemFactory.createItems(typeId);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any exception from the cache or the factory makes the result null instead of an
			// empty list.
			items = null;
		}
		
		return items;
	}
	
	
	public static ArrayList<DisplayItem> loadDisplayItems(int typeId)
	{
		List<ItemSpec> specs = loadItems(typeId);
		ArrayList<DisplayItem> items = null;
		
		// A null spec list gives a null result. An empty list gives an empty ArrayList.
		if(specs != null)
		{
			items = new ArrayList<DisplayItem>();
			for(ItemSpec spec : specs)
			{
				items.add(toDisplayItem(spec));
			}
		}
		
		return items;
	}


}
