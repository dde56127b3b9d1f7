package com.caldedex.web.common.utilities.filtrosavanzados;

import com.aire.common.utilities.constants.CommonDatabaseConstants;

/**
 * A column of an advanced-filter view: its table alias, name and alias, its data type, and the
 * condition (operator, values, and/or) or the sort it takes part in.
 */
public class ColumnView implements CommonDatabaseConstants {

	/** Direction of a sort column: the requests send 1 for ascending and 2 for descending. */
	public enum SortType {None, Ascending, Descending}

	private final String id;
	private final String tableAlias;
	private final String name;
	private final String alias;
	private final DataType dataType;
	private ConditionOperator operator = ConditionOperator.Equal;
	private String value = "";
	private String endValue = "";
	private String condicionYO = "0";
	private SortType sort = SortType.None;

	public ColumnView(String id, String tableAlias, String name, String alias, DataType dataType) {
		this.id = id;
		this.tableAlias = tableAlias;
		this.name = name;
		this.alias = alias;
		this.dataType = dataType;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public DataType getDataType() {
		return dataType;
	}

	/** The key of the column in a view: alias.name (name alone without a table alias). */
	public String getKey() {
		return tableAlias != null && !tableAlias.isEmpty() ? tableAlias + "." + name : name;
	}

	/** The column for a select: alias.name As "alias" (the As part when the alias differs from the name). */
	public String getQualifiedName() {
		return getQualifiedName(true);
	}

	public String getQualifiedName(boolean withAlias) {
		String qualified = getKey();
		if (withAlias && alias != null && !alias.isEmpty() && !alias.equals(name)) {
			qualified += " As \"" + alias + "\"";
		}
		return qualified;
	}

	public ConditionOperator getOperator() {
		return operator;
	}

	public void setOperator(ConditionOperator operator) {
		this.operator = operator == null ? ConditionOperator.Equal : operator;
	}

	public String getSQLOperator() {
		return operator.getOperator();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value == null ? "" : value;
	}

	public String getEndValue() {
		return endValue;
	}

	public void setEndValue(String endValue) {
		this.endValue = endValue == null ? "" : endValue;
	}

	/** "1" when the condition joins the previous one with Or. */
	public String getCondicionYO() {
		return condicionYO;
	}

	public void setCondicionYO(String condicionYO) {
		this.condicionYO = condicionYO == null ? "0" : condicionYO;
	}

	public SortType getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort == 1 ? SortType.Ascending : sort == 2 ? SortType.Descending : SortType.None;
	}
}
