package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import com.aire.common.utilities.database.ConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Table EncuestasEvaluaciones of the dealer and BDC databases, keyed by IdDetalleEncuesta and IdEvaluacion.
 */
public class EncuestasEvaluaciones extends CALDEDEXTable {

	public EncuestasEvaluaciones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasEvaluaciones");
		Column column;
		column = addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdEvaluacion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
	}


	/** True when one of the evaluations of the rows is a complaint (Evaluaciones.Tipo Q of this database). */
	public boolean isQueja() {
		return isTipo("Q", getDatabaseName());
	}

	/** The same, with the evaluations catalog read from the first of the databases that has the evaluation. */
	public boolean isQueja(String dataBase, String otraBase) {
		return isTipo("Q", dataBase, otraBase);
	}

	/** True when one of the evaluations is urgent (Tipo U). */
	public boolean isUrgente() {
		return isTipo("U", getDatabaseName());
	}

	public boolean isUrgente(String dataBase, String otraBase) {
		return isTipo("U", dataBase, otraBase);
	}

	/** True when one of the evaluations identifies the person reached (Tipo I). */
	public boolean isIdentificado() {
		return isTipo("I", getDatabaseName());
	}

	/** True when one of the evaluations asks to call again later (Tipo R). */
	public boolean isReprogramacion() {
		return isTipo("R", getDatabaseName());
	}

	/** The same, reading the catalog through the connection from the brand database, else the dealer database. */
	public boolean isReprogramacion(ConnectionManager connection, String marca, String baseDeDatos) {
		return hasTipo(connection::prepareStatement, "R", marca, baseDeDatos);
	}

	private boolean isTipo(String tipo, String... bases) {
		try (Connection connection = getDataSource().getConnection()) {
			return hasTipo(connection::prepareStatement, tipo, bases);
		} catch (SQLException e) {
			registerError("isTipo", e);
		}
		return false;
	}

	/** Prepares the statements of one connection. */
	private interface Statements {
		PreparedStatement prepare(String sentence) throws SQLException;
	}

	/** Whether the evaluation of any row is of the type, read from the first of the databases that has the evaluation. */
	private boolean hasTipo(Statements statements, String tipo, String... bases) {
		for (int i = 0; moveTo(i); i++) {
			for (String base : bases) {
				if (base == null || base.length() == 0)
					continue;
				try (PreparedStatement statement = statements.prepare("Select Tipo From " + base + ".Evaluaciones Where IdEvaluacion = ?")) {
					statement.setString(1, getValue("IdEvaluacion"));
					try (ResultSet result = statement.executeQuery()) {
						if (result.next()) {
							if (tipo.equalsIgnoreCase(result.getString(1)))
								return true;
							break;
						}
					}
				} catch (SQLException e) {
					registerError("isTipo", e);
				}
			}
		}
		return false;
	}

}
