/*
 * Describes seven comparison operators, each with an integer code, a display name and an SQL
 * operator. getOperatorType parses a display name back into its operator, so getName and
 * getOperatorType must use the same spellings.
 */
package com.caldedex.web.common.xml.constants;

public interface OperatorTypeConstants
{
	public enum OperatorType
	{	
		Equal(0),
		Between(1),
		Greater(2),
		GreaterOrEqual(3),
		Less(4),
		LessOrEqual(5),
		Different(6);
		
		private OperatorType(int type)
		{
			this.type = type;
		}
		
		private int type;
		
		public String getName()
		{
			switch(type)
			{
				case 1:
					return "Between";
				case 2:
					return "Greater";
				case 3:
					return "GreaterOrEqual";
				case 4:
					return "Less";
				case 5:
					return "LessOrEqual";
				case 6:
					return "Different";
				case 0:
	
				default:
					return "Equal";
			}
		}
		
		/**
		 * Between returns the word Between rather than a symbol; code 0 and any unlisted code
		 * return "=".
		 */
		public String getSQLName()
		{
			switch(type)
			{
				case 1:
					return "Between";
				case 2:
					return ">";
				case 3:
					return ">=";
				case 4:
					return "<";
				case 5:
					return "<=";
				case 6:
					return "<>";
				case 0:
	
				default:
					return "=";
			}
		}
		
		public int getType()
		{
			return type;
		}
		/**
		 * Matching ignores case, so "lessorequal" gives LessOrEqual. Any unlisted name, including
		 * "Equal" itself, returns Equal, and a null argument throws NullPointerException. The
		 * receiver does not affect the result.
		 */
		public OperatorType getOperatorType(String typeString)
		{
			if (typeString.equalsIgnoreCase("Between"))
			{
				return Between;
			}
			if (typeString.equalsIgnoreCase("Greater"))
			{
				return Greater;
			}
			if (typeString.equalsIgnoreCase("GreaterOrEqual"))
			{
				return GreaterOrEqual;
			}
			if (typeString.equalsIgnoreCase("Less"))
			{
				return Less;
			}
			if (typeString.equalsIgnoreCase("LessOrEqual"))
			{
				return LessOrEqual;
			}
			if (typeString.equalsIgnoreCase("Different"))
			{
				return Different;
			}
			
			return Equal;
		}
	}
}
