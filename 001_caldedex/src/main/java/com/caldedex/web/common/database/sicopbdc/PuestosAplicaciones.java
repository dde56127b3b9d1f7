package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import com.aire.common.utilities.database.ConnectionManager;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * Table PuestosAplicaciones of the BDC database, keyed by IdPuesto and IdAplicacion.
 */
public class PuestosAplicaciones extends CALDEDEXTable {

	public PuestosAplicaciones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PuestosAplicaciones");
		Column column;
		column = addColumn("IdPuesto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdAplicacion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
	}


	/**
	 * Replaces the stored relation rows of the parent with the current rows: the rows with the
	 * parent key (the given key column, else the key columns whose value is the same in every current row) are deleted and the
	 * current rows inserted, in one transaction.
	 */
	public boolean executeRalationSentences() {
		return executeRalationSentences(null);
	}

	public boolean executeRalationSentences(String parent) {
		List<Column> pivote = new ArrayList<>();
		for (int i = 0; i < getColumnCount(); i++) {
			Column column = getColumn(i);
			if (!column.isPrimary() || (parent != null && !parent.equals(column.getName())) || !moveFirst())
				continue;
			String value = getValue(column.getName());
			boolean same = true;
			for (int r = 1; moveTo(r); r++)
				same &= value.equals(getValue(column.getName()));
			if (same)
				pivote.add(column);
		}
		if (!moveFirst() || pivote.isEmpty())
			return false;
		ConnectionManager connection = new ConnectionManager(getDataSource());
		connection.beginTransaction();
		StringBuilder where = new StringBuilder();
		for (Column column : pivote)
			where.append(where.length() == 0 ? "" : " And ").append(column.getName()).append(" = ?");
		boolean result;
		try (PreparedStatement statement = connection.prepareStatement("Delete From " + getSQLName() + " Where " + where)) {
			for (int i = 0; i < pivote.size(); i++)
				statement.setString(i + 1, getValue(pivote.get(i).getName()));
			statement.executeUpdate();
			result = true;
			for (int r = 0; result && moveTo(r); r++)
				result = insert(connection, false);
		} catch (SQLException e) {
			registerError("executeRalationSentences", e);
			result = false;
		}
		if (result)
			result = connection.commit();
		else
			connection.rollback();
		connection.close();
		moveFirst();
		return result;
	}

}
