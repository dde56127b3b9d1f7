/*
 * Keeps the columns of one view in a LinkedHashMap keyed by each column's own getKey, so lookups
 * by key and by position both follow the order of insertion.
 */
package com.caldedex.web.common.utilities.filtrosavanzados;

import com.aire.common.utilities.constants.CommonDatabaseConstants.DataType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * The columns of an advanced-filter view, in the order they were added and by their key (alias.name).
 */
public class ColumnsView {

	private final LinkedHashMap<String, ColumnView> columns = new LinkedHashMap<String, ColumnView>();

	/**
	 * Builds the column and stores it under its key; a second column with the same key replaces
	 * the first but keeps the first one's position.
	 */
	public ColumnView addColumn(String id, String tableAlias, String name, String alias, DataType dataType) {
		ColumnView column = new ColumnView(id, tableAlias, name, alias, dataType);
		columns.put(column.getKey(), column);
		return column;
	}

	public boolean containsKey(String key) {
		return columns.containsKey(key);
	}

	public ColumnView get(String key) {
		return columns.get(key);
	}

	public ColumnView get(int index) {
		return new ArrayList<ColumnView>(columns.values()).get(index);
	}

	public int size() {
		return columns.size();
	}

	public Collection<ColumnView> values() {
		return columns.values();
	}
}
