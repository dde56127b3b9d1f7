// Replaces the missing com.aire.common utilities: a column of a Table (name, type, size, key, folio behaviour, foreign label).
package com.aire.common.utilities.database;

import com.aire.common.utilities.constants.CommonDatabaseConstants.ColumnBehaviorType;
import com.aire.common.utilities.constants.CommonDatabaseConstants.DataType;
import com.aire.common.utilities.constants.CommonDatabaseConstants.DependencyType;

import java.util.ArrayList;
import java.util.List;

public class Column
{
	/** A part of a folio: a literal prefix, or the session value of a name. */
	static class Dependency
	{
		private final String name;
		private final DependencyType type;

		Dependency(String name, DependencyType type)
		{
			this.name = name;
			this.type = type;
		}

		String getName()
		{
			return name;
		}

		DependencyType getType()
		{
			return type;
		}
	}

	private final String name;
	private String label;
	private final DataType dataType;
	private final int size;
	private boolean primary = false;
	private boolean required = false;
	private ColumnBehaviorType behavior = ColumnBehaviorType.Normal;
	private final List<Dependency> dependencies = new ArrayList<>();
	private String foreignDatabase;
	private String foreignTable;
	private String foreignKey;
	private String foreignLabel;

	public Column(String name, DataType dataType, int size)
	{
		this.name = name;
		this.dataType = dataType;
		this.size = size;
	}

	public String getName()
	{
		return name;
	}

	/** The label shown for the column; its name unless one was set. */
	public String getLabel()
	{
		return label != null ? label : name;
	}

	public Column setLabel(String label)
	{
		this.label = label;
		return this;
	}

	public DataType getDataType()
	{
		return dataType;
	}

	public int getSize()
	{
		return size;
	}

	public boolean isPrimary()
	{
		return primary;
	}

	public Column setPrimary(boolean primary)
	{
		this.primary = primary;
		return this;
	}

	public boolean isRequired()
	{
		return required;
	}

	public Column setRequired(boolean required)
	{
		this.required = required;
		return this;
	}

	public ColumnBehaviorType getBehavior()
	{
		return behavior;
	}

	public Column setBehavior(ColumnBehaviorType behavior)
	{
		this.behavior = behavior;
		return this;
	}

	/** Dependencies are applied in the order added; a later Prefix with the same name is not repeated. */
	public Column addDependency(String name, DependencyType type)
	{
		for (Dependency dependency : dependencies)
			if (dependency.getName().equals(name) && dependency.getType() == type)
				return this;
		dependencies.add(new Dependency(name, type));
		return this;
	}

	List<Dependency> getDependencies()
	{
		return dependencies;
	}

	/** The label of this column's value is read from table (in the table's database), where keyColumn equals it. */
	public Column setForeign(String table, String keyColumn, String labelColumn)
	{
		return setForeign(null, table, keyColumn, labelColumn);
	}

	/** database null: the database of the table that holds this column. */
	public Column setForeign(String database, String table, String keyColumn, String labelColumn)
	{
		this.foreignDatabase = database;
		this.foreignTable = table;
		this.foreignKey = keyColumn;
		this.foreignLabel = labelColumn;
		return this;
	}

	public boolean isForeign()
	{
		return foreignTable != null;
	}

	public String getForeignDatabase()
	{
		return foreignDatabase;
	}

	public String getForeignTable()
	{
		return foreignTable;
	}

	public String getForeignKey()
	{
		return foreignKey;
	}

	public String getForeignLabel()
	{
		return foreignLabel;
	}

	public boolean isNumber()
	{
		return dataType == DataType.IntegerNumber || dataType == DataType.DecimalNumber || dataType == DataType.Boolean;
	}

	/** The value as an SQL literal: NULL, a number, or quoted text. */
	public String getSQLValue(String value)
	{
		if (value == null)
			return "NULL";
		if (isNumber())
		{
			if (value.trim().length() == 0)
				return "NULL";
			try
			{
				Double.parseDouble(value.trim());
				return value.trim();
			}
			catch (NumberFormatException e)
			{
				// quoted below
			}
		}
		else if (value.length() == 0 && (dataType == DataType.Date || dataType == DataType.DateTime || dataType == DataType.Time))
			return "NULL";
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	/** The value bound for this column: null for an empty number or date, else the text. */
	Object getParameter(String value)
	{
		if (value == null)
			return null;
		if (value.trim().length() == 0 && dataType != DataType.Text)
			return null;
		if (dataType == DataType.Boolean)
			return ConnectionManager.toBoolean(value) ? 1 : 0;
		return value;
	}

	/** The SQL type used when the table is created. */
	String getSQLType()
	{
		switch (dataType)
		{
			case IntegerNumber:
				return size > 9 ? "BIGINT" : "INT";
			case DecimalNumber:
				return "DECIMAL(18,4)";
			case Boolean:
				return "TINYINT(1)";
			case Date:
				return "DATE";
			case DateTime:
				return "DATETIME";
			case Time:
				return "TIME";
			default:
				return size > 0 && size <= 1000 ? "VARCHAR(" + size + ")" : "TEXT";
		}
	}
}
