/*
 * Describes the Seguimientos table of follow-ups and adds three behaviors to the inherited table
 * layer. The constructor registers the columns and links four Id columns to their catalogs, and
 * getForeignLabel resolves those links in the reference database the caller sets. synchronize
 * copies matching rows from one connection to another. When equivalences are configured,
 * getEquivalencia rewrites the two activity-type keys of each row before the insert.
 * getNotificacionesNombre lists an event's notification settings, and enviarNotificaciones sends
 * one notification about the current row to an executive, an administrator or the prospect.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.ConfiguracionNotificaciones;

import java.util.ArrayList;

import javax.sql.DataSource;

/**
 * Table Seguimientos of the dealer database, keyed by IdSeguimiento (a folio the table assigns on insert).
 */
public class Seguimientos extends CALDEDEXTable {

	public Seguimientos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Seguimientos");
		Column column;
		column = addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdPropietario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Cumplida", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Programada", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("MinutosAviso", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Aviso", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdTipoActividadDetalle", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProceso", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoActividad", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeVenta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeCompra", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeCierre", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdFuente", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubcampana", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Exitosa", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("ObservacionesCumplimiento", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdTipoNegocio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Cumplir", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Contacto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdCallCenter", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Origen", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Sincronizado", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Referencia", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdSubstatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Evaluacion", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Reprogramaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdContacto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("CumplirSoloContacto", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IColor", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("MomentoAviso", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdDetalle", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Confirmada", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdOrigen", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("TipoEvaluacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdMotivoDeReprogramacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("OrigenCumplimiento", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdEtapa", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Flotilla", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Lead", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdCompartir", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColorInterior", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCumplido", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdConfirmada", CommonDatabaseConstants.DataType.Text, 64);

		// Each link names the catalog table, its key column and the label column Nombre. Because
		// getForeignLabel below passes referenceDatabase, the labels come from that database;
		// while it is unset, null is passed.
		getColumn("IdTipoActividadDetalle").setForeign("TipoActividadDetalle", "IdTipoActividadDetalle", "Nombre");
		getColumn("IdTipoActividad").setForeign("TipoActividad", "IdTipoActividad", "Nombre");
		getColumn("IdAuto").setForeign("Autos", "IdAuto", "Nombre");
		getColumn("IdProducto").setForeign("Productos", "IdProducto", "Nombre");
	}


	/**
	 * These settings are unset after construction. While equivalencias is false, or
	 * referenceDatabase or idMarcaDestino is null, synchronize falls back to the inherited copy. A
	 * null referenceServer makes the catalog connection use sicopbdc.
	 */
	private String referenceServer;
	private String referenceDatabase;
	private String idMarcaDestino;
	private boolean equivalencias;

	/** A table with no data source of its own, used through a ConnectionManager (search/insert with a connection). */
	public Seguimientos(String dataBaseName) {
		this(null, dataBaseName);
	}

	/** The pool of the server whose brand database holds the activity catalogs (for the equivalences). */
	public void setReferenceServer(String referenceServer) {
		this.referenceServer = referenceServer;
	}

	/** The database of the foreign tables (the brand's activity catalogs) that getForeignLabel reads. */
	public void setReferenceDatabase(String referenceDatabase) {
		this.referenceDatabase = referenceDatabase;
	}

	/** The brand of the distributor the follow-ups are synchronized to. */
	public void setIdMarcaDestino(String idMarcaDestino) {
		this.idMarcaDestino = idMarcaDestino;
	}

	/** Whether synchronize translates the activity types into the destination brand's ones (same name). */
	public void setEquivalencias(boolean equivalencias) {
		this.equivalencias = equivalencias;
	}

	/**
	 * Overridden so the one-argument form always resolves labels in referenceDatabase.
	 */
	@Override
	public String getForeignLabel(String name) {
		return getForeignLabel(referenceDatabase, name);
	}

	/**
	 * Copies the follow-ups that meet the condition to destinyDatabase; with equivalences on, each
	 * IdTipoActividad and IdTipoActividadDetalle is replaced by the destination brand's one with the
	 * same name (the brand's database is named by sicopbdc.Marcas).
	 */
	@Override
	public boolean synchronize(ConnectionManager source, ConnectionManager destiny, String destinyDatabase, boolean register, String where) {
		// Translation needs all three settings; without any one of them the follow-ups are copied
		// unchanged by the inherited synchronize.
		if (!equivalencias || referenceDatabase == null || idMarcaDestino == null)
			return super.synchronize(source, destiny, destinyDatabase, register, where);
		// The destination brand's Nombre is read from Marcas in sicopbdc and is used below as the
		// name of that brand's database in the join.
		Marcas marcas = new Marcas(getDataSource(), "sicopbdc");
		marcas.addRow();
		marcas.setValue("IdMarca", idMarcaDestino);
		// When IdMarca is not found there is no database to join with, and when its Nombre equals
		// referenceDatabase each key would map to itself, so both cases fall back to the plain
		// copy.
		if (!marcas.searchById() || marcas.getValue("Nombre").equals(referenceDatabase))
			return super.synchronize(source, destiny, destinyDatabase, register, where);
		String marcaDestino = marcas.getValue("Nombre");
		// The rows are loaded from source with where. If that search fails, false is returned
		// before the catalog connection is opened.
		if (!search(source, where))
			return false;
		ConnectionManager catalogos = new ConnectionManager(referenceServer != null ? referenceServer : "sicopbdc");
		boolean result = true;
		// The do-while copies the first row before moveNext is called. Failed inserts do not stop
		// the loop, so one bad row leaves the others to be copied.
		moveFirst();
		do {
			// A fresh Seguimientos with no data source holds one copied row; it works only through
			// the destiny connection passed to delete and insert.
			Seguimientos copia = new Seguimientos(destinyDatabase);
			copia.addRow();
			// Every column is copied by name, including IdSeguimiento, before the two activity
			// keys are overwritten.
			for (int i = 0; i < getColumnCount(); i++)
				copia.setValue(getColumn(i).getName(), getValue(getColumn(i).getName()));
			// Both lookups read the key from this table's current row, not from the copy, so the
			// order of these two calls does not matter.
			copia.setValue("IdTipoActividad", getEquivalencia(catalogos, "TipoActividad", "IdTipoActividad", marcaDestino));
			copia.setValue("IdTipoActividadDetalle", getEquivalencia(catalogos, "TipoActividadDetalle", "IdTipoActividadDetalle", marcaDestino));
			// delete runs with the same copied values and its result is ignored; only the insert
			// decides whether this row counts as a failure.
			copia.delete(destiny, register);
			// A failed insert makes the whole call return false. Each failure overwrites the error
			// message, so only the latest one is kept.
			if (!copia.insert(destiny, register)) {
				result = false;
				setErrorMessage(copia.getErrorMessage());
			}
		} while (moveNext());
		catalogos.close();
		return result;
	}

	/** The key, in the destination brand's catalog, of the entry with the same Nombre as the current row's one (the same key when none). */
	private String getEquivalencia(ConnectionManager catalogos, String catalogo, String columna, String marcaDestino) {
		String valor = getValue(columna);
		// The catalog in referenceDatabase (a) is joined to the same catalog in the destination
		// brand's database (b) on equal Nombre, then filtered by the current key. For example, key
		// K1 named Llamada in the reference catalog yields the key of the destination row named
		// Llamada.
		try (java.sql.PreparedStatement statement = catalogos.prepareStatement("Select b." + columna + " From " + referenceDatabase + "." + catalogo + " a Inner Join "
				+ marcaDestino + "." + catalogo + " b On (a.Nombre = b.Nombre) Where a." + columna + " = ?")) {
			statement.setString(1, valor);
			try (java.sql.ResultSet result = statement.executeQuery()) {
				// Only the first matching row is used, so if several destination entries share the
				// Nombre, the result depends on the order the database returns them in.
				if (result.next())
					return result.getString(1);
			}
		} catch (java.sql.SQLException e) {
			// A failed query is recorded and does not stop the synchronization; the method falls
			// through to the unchanged key.
			registerError("getEquivalencia", e);
		}
		// With no matching Nombre, or after an error, the copied follow-up keeps the reference
		// brand's key.
		return valor;
	}

	/**
	 * The columns of the corporate ConfiguracionNotificaciones that switch the notifications of an
	 * event on, those whose name starts with the event (e.g. "Llego": llegoEjecutivo,
	 * llegoAdministrador).
	 */
	public ArrayList<String> getNotificacionesNombre(String evento) {
		ArrayList<String> nombres = new ArrayList<>();
		// Only the declared column names of this ConfiguracionNotificaciones are used; no rows are
		// searched.
		ConfiguracionNotificaciones configuracion = new ConfiguracionNotificaciones(getDataSource(), "sicopdb");
		for (int i = 0; i < configuracion.getColumnCount(); i++) {
			String nombre = configuracion.getColumn(i).getName();
			// Both sides are lowercased, so Llego, llego and LLEGO select the same columns, and an
			// empty evento matches every column.
			if (nombre.toLowerCase().startsWith(evento.toLowerCase()))
				nombres.add(nombre);
		}
		return nombres;
	}

	/**
	 * Sends the notification that the setting elemento stands for about the current follow-up of
	 * prospecto: to the executive who owns the prospect (a name ending in Ejecutivo or Vendedor),
	 * to the distributor's administrator (Administrador) or to the prospect by SMS (Cliente).
	 */
	public boolean enviarNotificaciones(Prospectos prospecto, Distribuidores distribuidores, Marcas marcas, String elemento, String idDistribuidor, String idMarca,
			String poolName, String licencia, String eMail, String idUsuario, String password) {
		// The trailing recipient word is stripped, ignoring case, to get the event: LlegoEjecutivo
		// gives Llego and llegoadministrador gives llego. An elemento with no such ending is used
		// whole.
		String evento = elemento.replaceAll("(?i)(Ejecutivo|Vendedor|Administrador|Cliente)$", "");
		String texto = prospecto.getNombreCompleto() + ": " + evento + " " + getValue("Programada");
		String destino = elemento.toLowerCase();
		// Client notifications go by SMS to the prospect's Celular, with the distributor's Nombre
		// appended and IdSeguimiento passed along. No executive lookup is made for them.
		if (destino.endsWith("cliente"))
			return prospecto.envioSMS(marcas.getValue("Nombre"), prospecto.getValue("Celular"), texto + " - " + distribuidores.getValue("Nombre"), 0, 0, getValue("IdSeguimiento"));
		String idEjecutivo;
		// The corporate Distribuidores in sicopdb is searched by idDistribuidor. If it is not
		// found, the id becomes empty and the Ejecutivos search below decides the outcome.
		if (destino.endsWith("administrador")) {
			com.caldedex.web.common.database.sicopdb.Distribuidores corporativo = new com.caldedex.web.common.database.sicopdb.Distribuidores(getDataSource(), "sicopdb");
			corporativo.addRow();
			corporativo.setValue("IdDistribuidor", idDistribuidor);
			idEjecutivo = corporativo.searchById() ? corporativo.getValue("IdAdministrador") : "";
		} else
			idEjecutivo = prospecto.getValue("IdPropietario");
		Ejecutivos ejecutivos = new Ejecutivos(getDataSource(), getDatabaseName());
		ejecutivos.addRow();
		ejecutivos.setValue("IdEjecutivo", idEjecutivo);
		// The recipient must exist in Ejecutivos of this table's database; otherwise false is
		// returned and nothing is sent.
		if (!ejecutivos.searchById())
			return false;
		// The notification carries the current follow-up's IdSeguimiento and the value of
		// getSQLCurrentDateTime.
		return prospecto.notificar(idEjecutivo, getValue("IdSeguimiento"), getSQLCurrentDateTime(), texto);
	}

}
