/*
 * Maps three alignment values, each by its integer code, to a JavaScript constant name and to a
 * CSS text-align keyword. Both methods send any code other than 1 or 2 to the left form.
 */
package com.caldedex.web.common.xml.constants;

public interface AlignConstants
{
	public enum AlignType
	{
		Left(0),
		Center(1),
		Right(2);
		
		private AlignType(int type)
		{
			this.type = type;
		}
		
		private int type;
		
		public String getJavaScriptConstant()
		{
			switch(this.type)
			{
				case 1:
					return "ALIGN_CENTER";
				case 2:
					return "ALIGN_RIGHT";
				case 0:
	
				default:
					return "ALIGN_LEFT";
			}
		}
		
		public String getCSSConstant()
		{
			switch(this.type)
			{
				case 1:
					return "center";
				case 2:
					return "right";
				case 0:
	
				default:
					return "left";
			}
		}
		
		public int getValue()
		{
			return this.type;
		}
	}
}
