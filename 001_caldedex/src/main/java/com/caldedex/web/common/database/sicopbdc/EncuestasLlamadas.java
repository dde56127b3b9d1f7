/*
 * Maps the EncuestasLlamadas call table. When built with countAnalisis, it also keeps a daily
 * count of outgoing calls per executive. insert runs the base insert first, and only after it
 * succeeds calls contarSaliente with the row's IdEjecutivo, which updates today's
 * analisistelefonia row or creates it. The counter is written on a connection that contarSaliente
 * opens itself from the data source.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Table EncuestasLlamadas of the dealer and BDC databases, keyed by IdDetalleEncuesta.
 */
public class EncuestasLlamadas extends CALDEDEXTable {

	public EncuestasLlamadas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasLlamadas");
		Column column;
		column = addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Inicio", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Telefono", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Extension", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Cierre", CommonDatabaseConstants.DataType.Text, 255);
		// Cierre, Venta, NoShow, SiShow, Queja, Incorrecto and Urgente are Text, while Exitosa is
		// the only Boolean column.
		addColumn("Venta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NoShow", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SiShow", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Queja", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Incorrecto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Urgente", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Clid", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Exitosa", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Fin", CommonDatabaseConstants.DataType.DateTime, 19);
	}


	/**
	 * Defaults to false, so instances made with the two-argument constructor never touch
	 * analisistelefonia.
	 */
	private boolean countAnalisis;

	/** countAnalisis: every call inserted is also counted as an outgoing call of its executive today in analisistelefonia. */
	public EncuestasLlamadas(DataSource dataSource, String dataBaseName, boolean countAnalisis) {
		this(dataSource, dataBaseName);
		this.countAnalisis = countAnalisis;
	}

	@Override
	public boolean insert(boolean register) {
		// The counter is bumped only when the base insert reports success, so a failed insert
		// leaves the count unchanged; an error in the counter is registered and does not change
		// the returned result.
		boolean result = super.insert(register);
		if (result && countAnalisis)
			contarSaliente(getValue("IdEjecutivo"));
		return result;
	}

	private void contarSaliente(String idEjecutivo) {
		// Coalesce treats a null salientes as 0, and CurDate() takes the database server's date,
		// so the day boundary follows the database clock.
		try (Connection connection = getDataSource().getConnection();
				PreparedStatement update = connection.prepareStatement("Update " + getDatabaseName() + ".analisistelefonia Set salientes = Coalesce(salientes, 0) + 1 Where IdEjecutivo = ? And Fecha = CurDate()")) {
			update.setString(1, idEjecutivo);
			// Zero rows updated means no row exists yet for this executive today. The first call
			// of the day inserts salientes 1, and a second call updates it to 2.
			if (update.executeUpdate() == 0) {
				try (PreparedStatement insert = connection.prepareStatement("Insert Into " + getDatabaseName() + ".analisistelefonia (IdEjecutivo, Fecha, salientes) Values (?, CurDate(), 1)")) {
					insert.setString(1, idEjecutivo);
					insert.executeUpdate();
				}
			}
		} catch (SQLException e) {
			// Errors are registered, not thrown, so callers of insert are not told when the count
			// failed.
			registerError("contarSaliente", e);
		}
	}

}
