package com.caldedex.web.common.xml.constants;

public interface ActionConstants
{
	public enum ActionType
	{
		Redirect(0),
		PopulateSelect(1),
		PopulateControl(2),
		ControlRedirect(3),
		FormRedirect(4),
		
		
		CloseDrillDown(555),
		
		Print(777),
		Tooltip(888),
		AddMessage(999);
		
		private ActionType(int type)
		{
			this.type = type;
		}
		
		private int type;
		
		/**
		 * Any code without its own case, including 0 and 4, falls to the default and yields
		 * "ACTION_REDIRECT", so FormRedirect maps to the same constant as Redirect.
		 */
		public String getJavaScriptConstant()
		{
			switch(type)
			{
				case 1:
					return "ACTION_POPULATE_SELECT";
				case 2:
					return "ACTION_POPULATE_CONTROL";
				case 3:
					return "ACTION_CONTROL_REDIRECT";
				
				
					

				case 555:
					return "CLOSE_DRILL_DOWN";
					
				case 777:
					return "ACTION_PRINT";
					
				case 888:
					return "ACTION_TOOLTIP";
					
				case 999:
					return "ACTION_ADD_MESSAGE";
					
				case 0:
					
				default:
					return "ACTION_REDIRECT";
			}
		}
		
		public int getValue()
		{
			return this.type;
		}
	}
}
