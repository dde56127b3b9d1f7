// Replaces the missing com.aire.common utilities: the database constants (column data types, behaviours, dependencies, operators).
package com.aire.common.utilities.constants;

public interface CommonDatabaseConstants
{
	/** Column data types; getType() is the number stored for them, getConstant(int) the inverse (Text when unknown). */
	public enum DataType
	{
		Text(0), IntegerNumber(1), DecimalNumber(2), Boolean(3), Date(4), DateTime(5), Time(6);

		private final int type;

		DataType(int type)
		{
			this.type = type;
		}

		public int getType()
		{
			return type;
		}

		public DataType getConstant(int type)
		{
			for (DataType value : values())
				if (value.type == type)
					return value;
			return Text;
		}
	}

	/** Normal columns take what is set; a Folio column gets the next number when a row is inserted without one. */
	public enum ColumnBehaviorType {Normal, Folio}

	/** A Prefix dependency puts the literal name before a folio, a Session dependency the session value of that name. */
	public enum DependencyType {Prefix, Session}

	/** Operators of a condition; getType() is the stored number, getConstant(int) the inverse (Equal when unknown). */
	public enum ConditionOperator
	{
		Equal(0, "="), Between(1, "Between"), NotEqual(2, "<>"), Greater(3, ">"), GreaterOrEqual(4, ">="), Less(5, "<"), LessOrEqual(6, "<="), Like(7, "Like");

		private final int type;
		private final String operator;

		ConditionOperator(int type, String operator)
		{
			this.type = type;
			this.operator = operator;
		}

		public int getType()
		{
			return type;
		}

		public String getOperator()
		{
			return operator;
		}

		public ConditionOperator getConstant(int type)
		{
			for (ConditionOperator value : values())
				if (value.type == type)
					return value;
			return Equal;
		}
	}
}
