/*
 * Maps two sort directions to the SQL keywords asc and desc; any code other than 1 gives asc.
 */
package com.caldedex.web.common.xml.constants;

public interface OrderConstants
{
	public enum OrderType
	{
		Ascendant(0),
		Descendant(1);
		
		private OrderType(int type)
		{
			this.type = type;
		}
		
		private int type;
		
		public String getSQLName()
		{
			switch(type)
			{
				case 1:
					return "desc";
				case 0:
	
				default:
					return "asc";
			}
		}
		
		public int getValue()
		{
			return this.type;
		}
	}
}
