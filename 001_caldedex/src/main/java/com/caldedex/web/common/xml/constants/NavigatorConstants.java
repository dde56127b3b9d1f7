/*
 * Maps seven navigator types to integer codes 0 to 6 and to JavaScript constant names, and turns a
 * code back into its type.
 */
package com.caldedex.web.common.xml.constants;

public interface NavigatorConstants
{
	public enum NavigatorType
	{
		IExplorer(0),
		Chrome(1),		
		Safari(2),
		SafariIPad(3),
		SafariIPhone(4),
		Firefox(5),
		Mozilla(6);
		
		
		
		
		private NavigatorType(int type)
		{
			this.type = type;
		}
		
		private int type;
		
		public String getJavaScriptConstant()
		{
			switch(this.type)
			{
				case 1:
					return "NAVIGATOR_IS_CHROME";
				case 2:
					return "NAVIGATOR_IS_SAFARI";
				case 3:
					return "NAVIGATOR_IS_SAFARI_IPAD";
				case 4:
					return "NAVIGATOR_IS_SAFARI_IPHONE";
				case 5:
					return "NAVIGATOR_IS_FIREFOX";
				case 6:
					return "NAVIGATOR_IS_MOZILLA";
				case 0:
	
				default:
					return "NAVIGATOR_IS_IEXPLORER";
			}
		}
		
		public int getValue()
		{
			return this.type;
		}
		
		/**
		 * The constant this is called on is ignored and only the argument picks the result, so
		 * IExplorer.getConstant(5) gives Firefox. A code outside 1 to 6, such as 7 or -1, gives
		 * IExplorer.
		 */
		public NavigatorType getConstant(int type)
		{
			switch(type)
			{
				case 1:
					return Chrome;
				case 2:
					return Safari;
				case 3:
					return SafariIPad;
				case 4:
					return SafariIPhone;
				case 5:
					return Firefox;
				case 6:
					return Mozilla;
				case 0:
	
				default:
					return IExplorer;
			}
		}
	}
}
