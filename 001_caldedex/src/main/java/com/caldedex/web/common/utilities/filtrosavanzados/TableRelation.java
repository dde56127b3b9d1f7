package com.caldedex.web.common.utilities.filtrosavanzados;

/**
 * A relation between two tables of an advanced-filter view: field of the table = field of the
 * foreign table.
 */
public class TableRelation {

	private final String idTable;
	private final String table;
	private final String tableAlias;
	private final String idField;
	private final String field;
	private final String idForeignTable;
	private final String foreignTable;
	private final String foreignTableAlias;
	private final String idForeignField;
	private final String foreignField;

	public TableRelation(String idTable, String table, String tableAlias, String idField, String field, String idForeignTable, String foreignTable,
			String foreignTableAlias, String idForeignField, String foreignField) {
		this.idTable = idTable;
		this.table = table;
		this.tableAlias = tableAlias;
		this.idField = idField;
		this.field = field;
		this.idForeignTable = idForeignTable;
		this.foreignTable = foreignTable;
		this.foreignTableAlias = foreignTableAlias;
		this.idForeignField = idForeignField;
		this.foreignField = foreignField;
	}

	public String getIdTable() {
		return idTable;
	}

	public String getTable() {
		return table;
	}

	public String getIdField() {
		return idField;
	}

	public String getIdForeignTable() {
		return idForeignTable;
	}

	public String getForeignTable() {
		return foreignTable;
	}

	public String getIdForeignField() {
		return idForeignField;
	}

	/** The key of the relation in a view: field = foreignField. */
	public String getKey() {
		return field + " = " + foreignField;
	}

	/** The relation for a Where: [alias.]field = [alias.]foreignField. */
	public String getQualifiedRealtion() {
		return (tableAlias != null && !tableAlias.isEmpty() ? tableAlias + "." : "") + field + " = "
			+ (foreignTableAlias != null && !foreignTableAlias.isEmpty() ? foreignTableAlias + "." : "") + foreignField;
	}
}
