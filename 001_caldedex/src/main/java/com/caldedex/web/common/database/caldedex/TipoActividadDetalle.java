/*
 * Describes the TipoActividadDetalle catalog for the inherited table layer. The constructor
 * registers IdTipoActividadDetalle as the primary column, then the detail's settings with their
 * types and sizes. No foreign links are declared, so labels for its Id columns are not resolved
 * through this class. Seguimientos refers to these rows through its own IdTipoActividadDetalle
 * column and, when synchronizing with equivalences, maps them to another brand by Nombre.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TipoActividadDetalle of the dealer and brand databases, keyed by IdTipoActividadDetalle.
 */
public class TipoActividadDetalle extends CALDEDEXTable {

	public TipoActividadDetalle(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TipoActividadDetalle");
		Column column;
		// A plain primary column with no Folio behavior, unlike the keys of Rechazos and
		// Seguimientos, and Text of size 64 like the other Id columns.
		column = addColumn("IdTipoActividadDetalle", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Clave", CommonDatabaseConstants.DataType.Text, 255);
		// Nombre is the only value Seguimientos.getEquivalencia joins on. A detail in one brand's
		// database is paired with the destination brand's detail of equal Nombre; when there is
		// none, the follow-up keeps its original key.
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TipoDeEvaluacion", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		// Registro is Text of size 255 here, while Fecha further down is DateTime of size 19.
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Evaluaciones", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdTipoActividad", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEtapa", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubstatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		// Settings such as Arranque, Rechazar and Descartar are IntegerNumber of size 11, enough
		// for the text form of any signed 32-bit value such as -2147483648. Cita, bpm and
		// MostrarObjetivos are Boolean of size 1.
		addColumn("Arranque", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Cita", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Rechazar", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Descartar", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdUnidad", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Imagen", CommonDatabaseConstants.DataType.Text, 65535);
		// The four IdSubstatus columns must keep these exact names, spelling included, because the
		// name passed to addColumn is the one getValue and setValue take.
		addColumn("IdSubstatusExistoso", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubstatusNoexistoso", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubstatusReprogramacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubstatusSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("CumplirNoExitoso", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("RechazarAutomaticamente", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("TramiteCompra", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("StatusCredito", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("ActividadSeguimiento", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Uso", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Origen", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("bpm", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Multiactividades", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("telefonia", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("EspecificarBotonCumplimiento", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("TextoCumplimientoExitoso", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TextoCumplimientoNoExitoso", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NuevoSeguimiento", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("CallCenter", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		// MicroCliclo is the column name as declared, and callers must use this spelling.
		addColumn("MicroCliclo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Reprogramable", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("CuandoReprogramar", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("SeguimientoProgramar", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("ValidarObjetivosNoExitoso", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdTipoNegocio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("MostrarObjetivos", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("URLComponente", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PorcentajeCalentura", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Corporativa", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoDeResponsable", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoDeFecha", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Dias", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Repeticiones", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NombreListaTipoActividadDetalleReportes", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Recepcion", CommonDatabaseConstants.DataType.Text, 255);
	}

}
