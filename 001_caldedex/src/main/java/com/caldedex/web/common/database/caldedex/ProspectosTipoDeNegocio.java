/*
 * Maps the prospects' process table for the CALDEDEXTable base and fills the PrimerContacto key
 * part before any row is written. Each of the three insert overloads calls initPrimerContacto and
 * only then delegates to the base insert. When the value is still empty and a data source exists,
 * that method copies the prospect's PrimerContacto from Prospectos, but only while no process row
 * exists for that prospect. It then hands the row to Prospectos.initPrimerContacto.
 * getSelectColumns names extra columns after "*".
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * Table ProspectosTipoNegocio of the dealer database (the name that the pages' SQL uses), keyed by IdProspecto and
 * PrimerContacto.
 */
public class ProspectosTipoDeNegocio extends CALDEDEXTable {

	public ProspectosTipoDeNegocio(DataSource dataSource, String dataBaseName) {
		// The SQL name drops the "De" of the class name, so getSQLName in the lookup below
		// resolves to ProspectosTipoNegocio.
		super(dataSource, dataBaseName, "ProspectosTipoNegocio");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// As the second key part, PrimerContacto tells apart one prospect's processes, which is
		// why the inserts fill it when empty.
		column = addColumn("PrimerContacto", CommonDatabaseConstants.DataType.DateTime, 19);
		column.setPrimary(true);
		addColumn("IdProceso", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Cierre", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdTipoDeCierre", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("FechaEnCierre", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdTipoPrimerContacto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoNegocio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdFuente", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubcampana", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Visitas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Origen", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Lead", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("InteresMarca", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("URLLand", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("MedioContacto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FechaApertura", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("FechaAperturaObjetivo", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("FechaContacto", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("FechaContactoObjetivo", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("FechaCierre", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("FechaCierreObjetivo", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IsCliente", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Scoring", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("IdSubstatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("TipoLead", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("StatusProceso", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdStatusProceso", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("FolioContrato", CommonDatabaseConstants.DataType.Text, 255);
	}


	/** The columns after the first 20 are invisible to "*" in the schema (the pages' SQL inserts the first 20 by position). */
	@Override
	protected String getSelectColumns() {
		// Columns listed after "*" come back even though "*" leaves them out. CAC, IdDistribuidor
		// and ptni are selected here, but the constructor registers no column for them.
		return "*, Registro, FechaEnCierre, InteresMarca, IdDetalleEncuesta, URLLand, MedioContacto, FechaApertura, FechaAperturaObjetivo, "
				+ "FechaContacto, FechaContactoObjetivo, FechaCierre, FechaCierreObjetivo, IsCliente, Scoring, IdSubstatus, StatusProceso, "
				+ "IdStatusProceso, FolioContrato, CAC, IdDistribuidor, ptni";
	}

	/** A new process's first contact is its capture, given on insert (initPrimerContacto). */
	@Override
	public boolean insert(boolean register) {
		// Runs first, so the key part is set when the base class writes the row.
		initPrimerContacto();
		return super.insert(register);
	}

	@Override
	public boolean insert(ConnectionManager connection) {
		// Same order in every overload, whether or not a ConnectionManager is passed.
		initPrimerContacto();
		return super.insert(connection);
	}

	@Override
	public boolean insert(ConnectionManager connection, boolean register) {
		initPrimerContacto();
		return super.insert(connection, register);
	}

	/**
	 * A process without a PrimerContacto takes its prospect's when it is the prospect's first (the prospect's capture,
	 * read as written: the capture inserts the two in transactions of their own and commits them together), else its
	 * Registro or the current time (Prospectos.initPrimerContacto).
	 */
	private void initPrimerContacto() {
		// The lookup is skipped when the caller already set a value and when the table has no data
		// source, as with the one-argument constructor. The call to Prospectos below still runs in
		// both cases.
		if (isEmpty("PrimerContacto") && getDataSource() != null) {
			// This uses its own pooled connection, not a caller's ConnectionManager, so the lookup
			// runs outside the caller's transaction. The Not Exists clause yields a row only while
			// the prospect has no process. If the prospect already has one, nothing is copied.
			try (Connection connection = getDataSource().getConnection(); Statement isolation = connection.createStatement();
					PreparedStatement statement = connection.prepareStatement("Select a.PrimerContacto From " + getDatabaseName() + ".Prospectos a Where a.IdProspecto = ? And Not Exists (Select 1 From "
							+ getSQLName() + " b Where b.IdProspecto = a.IdProspecto)")) {
				// Read Uncommitted on this connection lets the select see a Prospectos row that
				// another transaction inserted but has not committed yet.
				isolation.execute("Set Transaction Isolation Level Read Uncommitted");
				// IdProspecto must be set before insert, since it is both the lookup value and the
				// first key part.
				statement.setString(1, getValue("IdProspecto"));
				try (ResultSet result = statement.executeQuery()) {
					// A null PrimerContacto in Prospectos is not copied, so the column stays empty
					// for the next step.
					if (result.next() && result.getString(1) != null)
						setValue("PrimerContacto", result.getString(1));
				}
			} catch (SQLException e) {
				// A failed lookup is recorded rather than thrown, so the insert still goes ahead.
				registerError("initPrimerContacto", e);
			}
		}
		// Runs on every path, including a skipped or failed lookup, and receives this row itself.
		Prospectos.initPrimerContacto(this);
	}

	/** A table with no data source of its own, used through a ConnectionManager (search/insert with a connection). */
	public ProspectosTipoDeNegocio(String dataBaseName) {
		// With a null data source the lookup above never runs. Rows inserted this way get
		// PrimerContacto only from the caller or from Prospectos.initPrimerContacto.
		this(null, dataBaseName);
	}

}
