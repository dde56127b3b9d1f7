package com.caldedex.web.common.utilities.filtrosavanzados;

/**
 * A table of an advanced-filter view: its id, name, alias, type (B: BDC, M: brand, else dealer)
 * and, once known, the database that holds it.
 */
public class TableView {

	private final String id;
	private final String name;
	private final String alias;
	private final String type;
	private String database;

	public TableView(String id, String name, String alias, String type) {
		this.id = id;
		this.name = name;
		this.alias = alias;
		this.type = type;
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

	public String getType() {
		return type;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	/** The key of the table in a view: name alias (name alone without an alias). */
	public String getKey() {
		return name + (alias != null && !alias.isEmpty() ? " " + alias : "");
	}

	/** The table for a From: database.name alias (the database once it is known). */
	public String getQualifiedName() {
		return (database != null && !database.isEmpty() ? database + "." : "") + getKey();
	}
}
