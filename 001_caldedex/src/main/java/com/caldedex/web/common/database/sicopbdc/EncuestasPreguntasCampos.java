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
 * Table EncuestasPreguntasCampos of the BDC database, keyed by IdPregunta and IdCampo.
 */
public class EncuestasPreguntasCampos extends CALDEDEXTable {

	public EncuestasPreguntasCampos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasPreguntasCampos");
		Column column;
		column = addColumn("IdPregunta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdCampo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
	}


	/**
	 * Replaces the stored relation rows of the parent with the current rows: the rows with the
	 * parent key (the first key column whose value is the same in every current row) are deleted and the
	 * current rows inserted, in one transaction. With no current rows there is nothing to relate.
	 */
	public boolean executeRalationSentences() {
		List<Column> pivote = new ArrayList<>();
		for (int i = 0; i < getColumnCount(); i++) {
			Column column = getColumn(i);
			if (!column.isPrimary() || !moveFirst())
				continue;
			String value = getValue(column.getName());
			boolean same = true;
			for (int r = 1; moveTo(r); r++)
				same &= value.equals(getValue(column.getName()));
			if (same) {
				pivote.add(column);
				break;
			}
		}
		if (!moveFirst())
			return true;
		if (pivote.isEmpty())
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
