package com.caldedex.web.common.utilities.filtrosavanzados;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * The tables of an advanced-filter view, in the order they were added and by their key (name alias).
 */
public class TableViews implements Cloneable {

	private LinkedHashMap<String, TableView> tables = new LinkedHashMap<String, TableView>();

	public TableView addTable(String id, String name, String alias, String type) {
		TableView table = new TableView(id, name, alias, type);
		tables.put(table.getKey(), table);
		return table;
	}

	public boolean containsKey(String key) {
		return tables.containsKey(key);
	}

	public TableView get(String key) {
		return tables.get(key);
	}

	public TableView get(int index) {
		return new ArrayList<TableView>(tables.values()).get(index);
	}

	public int size() {
		return tables.size();
	}

	public Collection<TableView> values() {
		return tables.values();
	}

	/** A copy with the same tables, to add to without changing this one. */
	@Override
	public Object clone() {
		try {
			TableViews copy = (TableViews) super.clone();
			copy.tables = new LinkedHashMap<String, TableView>(tables);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
