/*
 * Declares the EncuestasProspectos table, one row per IdDetalleEncuesta, with contact, assignment,
 * status and timing columns. It adds two helpers. isCalificado tests the Calidad value.
 * addSQLDateTime shifts the date-time in a named column by a number of hours. Both helpers read
 * through getValue, so they act on the row the table is positioned on.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.sql.DataSource;

/**
 * Table EncuestasProspectos of the dealer and BDC databases, keyed by IdDetalleEncuesta.
 */
public class EncuestasProspectos extends CALDEDEXTable {

	public EncuestasProspectos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasProspectos");
		Column column;
		// IdDetalleEncuesta is the only key and has no Folio behavior, unlike the keys of
		// EncuestasRespuestas or Inventario.
		column = addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		// DateTime columns are sized 19, the length of the yyyy-MM-dd HH:mm:ss text that
		// addSQLDateTime parses and returns.
		addColumn("Consulta", CommonDatabaseConstants.DataType.DateTime, 19);
		// Intentos is long text, while Intento further down is an 11-wide integer; they are
		// distinct columns.
		addColumn("Intentos", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("NombreCompleto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Empresa", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PrimerContacto", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Telefono1", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Telefono2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Oficina1", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Ext1", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Oficina2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Ext2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Celular", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("eMail", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("eMailOficina", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdInterfaz", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("StatusEnvio", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdCalificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Asignado", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Status", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Calidad", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdImportado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Queja", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Urgente", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Identificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Cierre", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Venta", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NoShow", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("SiShow", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Incorrecto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdProspietario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("ObservacionesCallCenter", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Inicio", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Intento", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Fin", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdSubStatusCliente", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("StatusAuto", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdSubStatusAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("PoolAsignado", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Privacidad", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Vin", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("encuestasprospectos", CommonDatabaseConstants.DataType.Text, 65535);
	}


	/** True when the prospect of the survey was already qualified (its Calidad is set and is not SC, "sin calificar"). */
	public boolean isCalificado() {
		// The null check on the next line comes first, so a missing Calidad returns false instead
		// of throwing.
		String calidad = getValue("Calidad");
		// The comparison ignores case, so both "SC" and "sc" count as not qualified. Null and
		// empty also give false, and any other text such as "A" gives true.
		return calidad != null && calidad.length() != 0 && !calidad.equalsIgnoreCase("SC");
	}

	/** The date-time of the column plus the hours, as yyyy-MM-dd HH:mm:ss (now plus the hours when the column is empty). */
	public String addSQLDateTime(String name, int hours) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The calendar starts at the current time and keeps it unless the column holds a value
		// that parses.
		Calendar calendar = Calendar.getInstance();
		String value = getValue(name);
		// Values shorter than 10 characters are not parsed, so they fall back to now plus hours.
		if (value != null && value.length() >= 10) {
			try {
				// A value of 19 or more characters is cut to its first 19, which drops anything
				// after the seconds, such as a ".0" fraction. A value of 10 to 18 characters keeps
				// only its first 10 and gets " 00:00:00" appended.
				calendar.setTime(format.parse(value.length() >= 19 ? value.substring(0, 19) : value.substring(0, 10) + " 00:00:00"));
			} catch (ParseException e) {
				// On a parse failure the error is recorded and the calendar stays at now, so the
				// method still returns a value.
				registerError("addSQLDateTime", e);
			}
		}
		// Adding to HOUR_OF_DAY carries across days: a stored value at 00:00:00 plus 30 hours
		// becomes 06:00:00 of the following day. Negative hours move backwards.
		calendar.add(Calendar.HOUR_OF_DAY, hours);
		return format.format(calendar.getTime());
	}

	/** The table of the distributor's BDC (bdc true) in the dealer database dataBaseName, rather than the call centre's. */
	public EncuestasProspectos(DataSource dataSource, String dataBaseName, boolean bdc) {
		this(dataSource, dataBaseName);
	}

}
