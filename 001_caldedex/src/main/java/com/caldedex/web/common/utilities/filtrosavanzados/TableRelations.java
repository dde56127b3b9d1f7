/*
 * Holds the relations of one view in a LinkedHashMap keyed by TableRelation.getKey, the text
 * "field = foreignField", so a relation can be found by that text or by its position in insertion
 * order.
 */
package com.caldedex.web.common.utilities.filtrosavanzados;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The relations of an advanced-filter view, in the order they were added and by their key.
 */
public class TableRelations {

	private final LinkedHashMap<String, TableRelation> relations = new LinkedHashMap<String, TableRelation>();

	public TableRelation addRelation(String idTable, String table, String tableAlias, String idField, String field, String idForeignTable, String foreignTable,
			String foreignTableAlias, String idForeignField, String foreignField) {
		TableRelation relation = new TableRelation(idTable, table, tableAlias, idField, field, idForeignTable, foreignTable, foreignTableAlias, idForeignField, foreignField);
		// Two relations that join the same field names replace each other even when their tables
		// or aliases differ, since the key leaves those out; the first one's position is kept.
		relations.put(relation.getKey(), relation);
		return relation;
	}

	public boolean containsKey(String key) {
		return relations.containsKey(key);
	}

	public TableRelation get(String key) {
		return relations.get(key);
	}

	public TableRelation get(int index) {
		return new ArrayList<TableRelation>(relations.values()).get(index);
	}

	public int size() {
		return relations.size();
	}
}
