package com.caldedex.web.common.xml.constants;

public interface DataTypeConstants
{
	public enum DataType
	{
		Text(0),
		Numeric(1),
		Date(2),
		DateTime(3),
		Time(4);
		
		
		
		private DataType(int type)
		{
			this.type = type;
		}
		
		private int type;
		
		/**
		 * Text and any unknown code give "varchar".
		 */
		public String getSQLName()
		{
			switch(type)
			{
				case 1:
					return "numeric";
				case 2:
					return "date";
				case 3:
					return "datetime";
				case 4:
					return "time";
				case 0:
	
				default:
					return "varchar";
			}
		}
		
		public int getType()
		{
			return type;
		}
		/**
		 * Matching ignores case; "char" counts as Text, "int", "bit" and "decimal" count as
		 * Numeric, and "datetime" and "time" return DateTime and Time. Any unlisted name
		 * gives Text, and a null argument throws.
		 */
		public DataType getDataType(String typeString)
		{
			if (typeString.equalsIgnoreCase("varchar"))
			{
				return Text;
			}
			if (typeString.equalsIgnoreCase("char"))
			{
				return Text;
			}
			if (typeString.equalsIgnoreCase("numeric"))
			{
				return Numeric;
			}
			if (typeString.equalsIgnoreCase("int"))
			{
				return Numeric;
			}
			if (typeString.equalsIgnoreCase("bit"))
			{
				return Numeric;
			}
			if (typeString.equalsIgnoreCase("decimal"))
			{
				return Numeric;
			}
			
			if (typeString.equalsIgnoreCase("date"))
			{
				return Date;
			}
			if (typeString.equalsIgnoreCase("datetime"))
			{
				return DateTime;
			}
			if (typeString.equalsIgnoreCase("time"))
			{
				return Time;
			}
			
			return Text;
		}
	}
}
