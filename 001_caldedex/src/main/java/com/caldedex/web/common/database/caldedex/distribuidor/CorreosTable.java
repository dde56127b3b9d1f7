package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Base of the mail tables, which live on the mail server (one table per user through the name
 * suffix): foreign labels are read from the reference database (the BDC), and every row written
 * outside testing is copied to the same table, without suffix, of the BI database.
 */
public class CorreosTable extends CALDEDEXTable {

	private DataSource referenceDataSource;
	private String referenceDatabase;
	private DataSource biDataSource;
	private String biDatabase;
	private boolean isTesting;
	private String baseTableName;

	public CorreosTable(DataSource dataSource, String dataBaseName, String tableName) {
		super(dataSource, dataBaseName, tableName);
		this.baseTableName = tableName;
	}

	public void setReferenceDataSource(DataSource referenceDataSource) {
		this.referenceDataSource = referenceDataSource;
	}

	public void setReferenceDatabase(String referenceDatabase) {
		this.referenceDatabase = referenceDatabase;
	}

	public void setBIDataSource(DataSource biDataSource) {
		this.biDataSource = biDataSource;
	}

	public void setBIDatabase(String biDatabase) {
		this.biDatabase = biDatabase;
	}

	/** A test mail is kept on the mail server only and never reaches the BI database. */
	public void setIsTesting(boolean isTesting) {
		this.isTesting = isTesting;
	}

	public boolean isTesting() {
		return isTesting;
	}

	/** The label of a foreign column's value, read through the reference data source and database when they are set. */
	@Override
	public String getForeignLabel(String name) {
		Column column = getColumn(name);
		if (column == null || !column.isForeign() || referenceDataSource == null)
			return super.getForeignLabel(referenceDatabase, name);
		String database = referenceDatabase != null ? referenceDatabase : column.getForeignDatabase() != null ? column.getForeignDatabase() : getDatabaseName();
		try (Connection connection = referenceDataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("Select " + column.getForeignLabel() + " From " + database + "." + column.getForeignTable() + " Where " + column.getForeignKey() + " = ?")) {
			statement.setString(1, getValue(name));
			try (ResultSet result = statement.executeQuery()) {
				return result.next() && result.getString(1) != null ? result.getString(1) : "";
			}
		} catch (SQLException e) {
			registerError("getForeignLabel", e);
			return "";
		}
	}

	@Override
	public boolean insert(boolean register) {
		boolean result = super.insert(register);
		if (result)
			copyToBI();
		return result;
	}

	@Override
	public boolean update(boolean register) {
		boolean result = super.update(register);
		if (result)
			copyToBI();
		return result;
	}

	/** Writes the current row to the BI database's table (replacing the row with the same key). */
	private void copyToBI() {
		if (isTesting || biDataSource == null || biDatabase == null || biDatabase.length() == 0)
			return;
		CALDEDEXTable copy = new CALDEDEXTable(biDataSource, biDatabase, baseTableName);
		for (Column column : getColumns())
			copy.addColumn(column.getName(), column.getDataType(), column.getSize()).setPrimary(column.isPrimary());
		copy.addRow();
		for (Column column : getColumns())
			if (getRecordset().contains(column.getName()))
				copy.setValue(column.getName(), getValue(column.getName()));
		if (!copy.tableExists())
			copy.createTable();
		copy.delete(false);
		if (!copy.insert(false))
			setErrorMessage(copy.getErrorMessage());
	}
}
