/*
 * Maps four positions, Top, Right, Bottom and Left with codes 0 to 3, to JavaScript constant
 * names. An unlisted code falls to POSITION_TOP.
 */
package com.caldedex.web.common.xml.constants;

public interface PositionConstants
{
	public enum PositionType
	{
		Top(0),
		Right(1),
		Bottom(2),
		Left(3);
		
		private PositionType(int type)
		{
			this.type = type;
		}
		
		private int type;
		
		public String getJavaScriptConstant()
		{
			switch(this.type)
			{
				case 1:
					return "POSITION_RIGHT";
				case 2:
					return "POSITION_BOTTOM";
				case 3:
					return "POSITION_LEFT";
					
				case 0:
	
				default:
					return "POSITION_TOP";
			}
		}
		
		public int getValue()
		{
			return this.type;
		}
	}
}
