/*
 * Chooses a display label for an item spec. It switches first on the spec's category, then on its
 * type, except for category 14, which switches on source. Labels are either AppConstants fields or
 * string literals. An unhandled category, or a type id that a category's switch does not list,
 * leaves the label null. Callers such as ItemConverter use this only when a spec has no text of
 * its own.
 */
package com.belrivan.cleaner;

public class ItemLabelFormatter
{
	
	/**
	 * Only categories 2, 3, 11, 14 and 15 have branches. For example, category 0, which
	 * ItemFactory gives type 7, returns null.
	 */
	public static String describeItem(ItemSpec se)
	{
		String label = null;
		switch(se.category)
		{
		case 2:
			label = describeCategory2(se);
			break;
		case 3:
			label = describeCategory3(se);
			break;
		case 11:
			label = describeCategory11(se);
			break;
		case 14:
			label = describeCategory14(se);
			break;
		case 15:
			label = describeCategory15(se);
			break;
		}
		
		return label;
	}



	/**
	 * ItemFactory's defaults never use category 15, so only specs that come from elsewhere reach
	 * this method. Types 2 and 5 are not listed and return null.
	 */
	private static String describeCategory15(ItemSpec se)
	{
		String label = null;
		switch(se.type)
		{
		case 7:
		case 20:
		case 21:
		case 22:
		case 23:
		case 40:
		case 42:
		case 44:
		case 46:
		case 2001:
			label = "";
			break;
		
		case 9:
		case 24:
		case 25:
		case 26:
		case 27:
		case 41:
		case 43:
		case 45:
		case 47:
		case 2002:
		case 2003:
		case 2004:
			label = "";
			break;
			
		case 10:
		case 11:
			label = "";
			break;
			
		case 32:
			label = "";
			break;
			
		case 1:
		case 3:
		case 4:
		case 6:
		case 8:
		case 12:
		case 13:
		case 14:
		case 28:
		case 29:
		case 30:
		case 31:
			label = "";
			break;
		}
		return label;
	}



	/**
	 * Several types share a label. For example, 22, 40 and 2001 all give labelR, and 24 to 27 give
	 * labelX. Types 28 to 32 give labelAA, which is the same string as labelR. Type 14 shares
	 * labelY with type 11. Any unlisted type returns null.
	 */
	private static String describeCategory11(ItemSpec se)
	{
		String label = null;
		switch(se.type)
		{
		case 1:
			label = AppConstants.labelP;
			break;
			
		case 3:
			label = AppConstants.labelR;
			break;
		case 4:
			label = AppConstants.labelS;
			break;
		case 6:
			label = AppConstants.labelV;
			break;
		case 7:
			label = AppConstants.labelQ;
			break;
		case 8:
			label = AppConstants.labelT;
			break;
		case 9:
			label = AppConstants.labelU;
			break;
		case 10:
			label = AppConstants.labelX;
			break;
		case 11:
			label = AppConstants.labelY;
			break;
		case 12:
			label = AppConstants.labelZ;
			break;
		case 13:
			label = AppConstants.labelW;
			break;
		case 14:
			label = AppConstants.labelY;
			break;
		case 20:
			label = AppConstants.labelQ;
			break;
		case 21:
			label = AppConstants.labelQ;
			break;
		case 22:
			label = AppConstants.labelR;
			break;
		case 23:
			label = AppConstants.labelQ;
			break;
		case 24:
			label = AppConstants.labelX;
			break;
		case 25:
			label = AppConstants.labelX;
			break;
		case 26:
			label = AppConstants.labelX;
			break;
		case 27:
			label = AppConstants.labelX;
			break;
		case 28:
			label = AppConstants.labelAA;
			break;
		case 29:
			label = AppConstants.labelAA;
			break;
		case 30:
			label = AppConstants.labelAA;
			break;
		case 31:
			label = AppConstants.labelAA;
			break;
		case 32:
			label = AppConstants.labelAA;
			break;
			
		case 40:
			label = AppConstants.labelR;
			break;
		case 41:
			label = AppConstants.labelX;
			break;
		case 42:
			label = AppConstants.labelR;
			break;
		case 43:
			label = AppConstants.labelX;
			break;
		case 44:
			label = AppConstants.labelR;
			break;
		case 45:
			label = AppConstants.labelX;
			break;
		case 46:
			label = AppConstants.labelR;
			break;
		case 47:
			label = AppConstants.labelX;
			break;
		case 2001:
			label = AppConstants.labelR;
			break;
		case 2002:
			label = AppConstants.labelR;
			break;
		case 2003:
			label = AppConstants.labelX;
			break;
		case 2004:
			label = AppConstants.labelR;
			break;
		}
		return label;
	}


	/**
	 * Every source value, including 4, leaves label at its starting value, so the result does not
	 * depend on the spec.
	 */
	private static String describeCategory14(ItemSpec se)
	{
		String label = "";
		
		switch(se.source)
		{
		case 4:
			break;
			
		default:
			break;
		}
		
		return label;
	}


	/**
	 * ItemFactory's defaults never use category 3, so only specs that come from elsewhere reach
	 * this method. An unlisted type returns null.
	 */
	private static String describeCategory3(ItemSpec se)
	{
		String label = null;
		switch(se.type)
		{
		case 1:
			label = "";
			break;
		case 3:
		case 20:
		case 21:
		case 22:
		case 23:
		case 2001:
		case 2002:
		case 2004:
			label = "";
			break;
		case 4:
			label = "";
			break;
		case 6:
			label = "";
			break;
		case 7:
			label = "";
			break;
		case 8:
			label = "";
			break;
		case 9:
			label = "";
			break;
		case 10:
		case 11:
		case 12:
		case 14:
		case 24:
		case 25:
		case 26:
		case 27:
		case 2003:
			label = "";
			break;
		case 13:
			label = "";
			break;
		}
		return label;
	}

	/**
	 * Aliases make some types show the same text. Type 8 gives labelJ, which equals labelI as used
	 * for type 6. Type 9 gives labelK, which equals labelH from type 4. Type 12 gives labelN,
	 * which equals labelL from type 10.
	 */
	private static String describeCategory2(ItemSpec se)
	{
		String label = null;
		switch(se.type)
		{
		case 1:
			label = AppConstants.labelF;
			break;
		case 3:
			label = AppConstants.labelG;
			break;
		case 4:
			label = AppConstants.labelH;
			break;
		case 6:
			label = AppConstants.labelI;
			break;
		case 7:
			// Types 7 and 13 take string literals instead of AppConstants fields.
			label = "";
			break;
		case 8:
			label = AppConstants.labelJ;
			break;
		case 9:
			label = AppConstants.labelK;
			break;
		case 10:
			label = AppConstants.labelL;
			break;
		case 11:
			label = AppConstants.labelM;
			break;
		case 12:
			label = AppConstants.labelN;
			break;
		case 13:
			label = "";
			break;
		case 14:
			label = AppConstants.labelM;
			break;
		case 20:
			label = AppConstants.labelG;
			break;
		case 21:
			label = AppConstants.labelG;
			break;
		case 22:
			label = AppConstants.labelG;
			break;
		case 23:
			label = AppConstants.labelG;
			break;
		case 24:
			label = AppConstants.labelL;
			break;
		case 25:
			label = AppConstants.labelL;
			break;
		case 26:
			label = AppConstants.labelL;
			break;
		case 27:
			label = AppConstants.labelL;
			break;
		case 28:
			label = AppConstants.labelO;
			break;
		case 29:
			label = AppConstants.labelO;
			break;
		case 30:
			label = AppConstants.labelO;
			break;
		case 31:
			label = AppConstants.labelO;
			break;
		case 32:
			label = AppConstants.labelO;
			break;
		case 2001:
			label = AppConstants.labelG;
			break;
		case 2002:
			label = AppConstants.labelG;
			break;
		case 2003:
			label = AppConstants.labelL;
			break;
		case 2004:
			label = AppConstants.labelG;
			break;
			
			
		}
		return label;
	}

}
