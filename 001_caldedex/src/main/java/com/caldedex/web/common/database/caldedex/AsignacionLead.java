/*
 * Collects the contact data of a lead through setters; insert then writes it as one row of
 * AsignacionLead in the database named at construction, with Registro set by the database's Now().
 * The connection comes from a pool whose name is read from the system property AppBDCPoolName.
 * Failures are recorded through the inherited error manager.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.ErrorManager;
import com.aire.common.utilities.database.ConnectionManager;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A lead to be assigned (table AsignacionLead of the named database, reached through the BDC pool
 * of the settings): the simulated arrival of a lead with its contact data and how it is assigned.
 */
public class AsignacionLead extends ErrorManager {

	private final String dataBaseName;
	/**
	 * Every field starts empty, so any value never set is inserted as an empty string rather than
	 * null.
	 */
	private String idAuto = "";
	private String idDistribuidor = "";
	private String idTipoAsignacion = "";
	private String tipoAsignacion = "";
	private String nombre = "";
	private String paterno = "";
	private String materno = "";
	private String movil = "";
	private String telefono = "";
	private String email = "";
	private String observaciones = "";

	public AsignacionLead(String dataBaseName) {
		this.dataBaseName = dataBaseName;
	}

	public void setIdAuto(String idAuto) {
		this.idAuto = idAuto;
	}

	public void setIdDistribuidor(String idDistribuidor) {
		this.idDistribuidor = idDistribuidor;
	}

	public void setIdTipoAsignacion(String idTipoAsignacion) {
		this.idTipoAsignacion = idTipoAsignacion;
	}

	public void setTipoAsignacion(String tipoAsignacion) {
		this.tipoAsignacion = tipoAsignacion;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setPaterno(String paterno) {
		this.paterno = paterno;
	}

	public void setMaterno(String materno) {
		this.materno = materno;
	}

	public void setMovil(String movil) {
		this.movil = movil;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	/** Stores the lead, registered now; false (with the error message) when it can't be stored. */
	public boolean insert() {
		// Opened for each insert and closed in finally, after try-with-resources has closed the
		// statement.
		ConnectionManager connection = new ConnectionManager(System.getProperty("AppBDCPoolName", "sicopbdc"));
		try (PreparedStatement statement = connection.prepareStatement("Insert Into " + dataBaseName
				+ ".AsignacionLead (IdAuto, IdDistribuidor, IdTipoAsignacion, TipoAsignacion, Nombre, Paterno, Materno, Movil, Telefono, Email, Observaciones, Registro) Values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, Now())")) {
			// Listed in the same order as the columns; parameter i+1 is used because JDBC indexes
			// from 1, so idAuto goes to parameter 1 and observaciones to parameter 11.
			String[] values = {idAuto, idDistribuidor, idTipoAsignacion, tipoAsignacion, nombre, paterno, materno, movil, telefono, email, observaciones};
			for (int i = 0; i < values.length; i++)
				statement.setString(i + 1, values[i]);
			// True only when exactly one row was written.
			return statement.executeUpdate() == 1;
		} catch (SQLException e) {
			// Records the SQLException under the name insert, so callers learn the reason from the
			// error manager instead of from an exception.
			registerError("insert", e);
			return false;
		} finally {
			connection.close();
		}
	}
}
