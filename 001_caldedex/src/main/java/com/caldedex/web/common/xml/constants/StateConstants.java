/*
 * Gives the two result states, Correct and Incorrect, an integer code and a JavaScript constant
 * name. Any code other than 1 yields STATE_CORRECT.
 */
package com.caldedex.web.common.xml.constants;

public interface StateConstants
{
	public enum StateType
	{
		Correct(0),
		Incorrect(1);
		
		private StateType(int type)
		{
			this.type = type;
		}
		
		private int type;
		
		public String getJavaScriptConstant()
		{
			switch(this.type)
			{
				case 1:
					return "STATE_INCORRECT";
				case 0:
	
				default:
					return "STATE_CORRECT";
			}
		}
		
		public int getValue()
		{
			return this.type;
		}
	}
}
