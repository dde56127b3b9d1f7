/*
 * Maps six input kinds, each by its integer code, to the JavaScript constant names used to
 * validate what a field accepts.
 */
package com.caldedex.web.common.xml.constants;

public interface InputConstants
{
	public enum InputType
	{
		AnyCharacter(0),
		Alfabetic(1),
		IntegerNumber(2),
		DecimalNumber(3),
		eMail(4),
		Alfanumeric(5);
		
		private InputType(int type)
		{
			this.type = type;
		}
		
		private int type;
		
		/**
		 * eMail (code 4) has no case of its own, so it falls to the default and returns
		 * ANY_CHARACTER, like AnyCharacter.
		 */
		public String getJavaScriptConstant()
		{
			switch(this.type)
			{
				case 1:
					return "ALFABETIC";
				case 5:
					return "ALFANUMERIC";
				case 2:
					return "INTEGER_NUMBER";
				case 3:
					return "DECIMAL_NUMBER";
				case 0:
	
				default:
					return "ANY_CHARACTER";
					
			}
		}
		
		public int getValue()
		{
			return this.type;
		}
	}
}
