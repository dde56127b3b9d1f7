/*
 * Holds the latest DatosDeEncuesta row for a prospect. search runs one query, optionally narrowed
 * to one survey detail, and copies the first row's columns into fields read through getters and
 * setters. The overrides pick the pool and database by the session's IdPuesto: call-center
 * positions use the BDC pool and database, and others use the server pool with the brand or dealer
 * database. The isBDC flag, fixed at construction, chooses which database the query reads from.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosDeEncuesta extends CALDEDEXCommonComponents {

	private String IdDetalleEncuesta;
	private String NombreCompleto;
	private String Empresa;
	private String Distribuidor;
	private String Ejecutivo;
	private String eMail;
	private String eMailOficina;
	private String Marca;
	private String Auto;
	private String Producto;
	private String ObservacioneProspecto;
	/**
	 * Stays false with the two-argument constructor, so search then reads from
	 * getBDCDatabaseName(). When true, search reads from getDealerDatabase().
	 */
	private boolean isBDC;

	public DatosDeEncuesta(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}
	
	public DatosDeEncuesta(HttpServletRequest request, HttpServletResponse response, boolean isBDC) {
		super(request, response);
		this.isBDC = isBDC;
	}

	/**
	 * Passing an empty IdDetalleEncuesta means the query does not filter by survey detail.
	 */
	public void search(String IdProspecto) {
		search(IdProspecto, "");
	}

	/**
	 * Rows are ordered by Registro descending and only the first is read, so the fields hold the
	 * most recent record. If no row is found, the fields keep their earlier values, which are null
	 * on a new object. Single quotes in both ids are doubled for the SQL literal.
	 * IdDetalleEncuesta must not be null, since length() is called on it.
	 */
	public void search(String IdProspecto, String IdDetalleEncuesta) {
		ConnectionManager connection = this.getConnectionManager(getPoolNameSource());
		String s = "";
		if (IdDetalleEncuesta.length() > 0) {
			s = "Select IdDetalleEncuesta, NombreCompleto, Empresa, Distribuidor, Ejecutivo, eMail, eMailOficina, Marca, Auto, Producto, Observaciones From "
					+ ((isBDC ? getDealerDatabase() : getBDCDatabaseName())) + ".DatosDeEncuesta Where IdProspecto = '"
					+ String.valueOf(IdProspecto).replace("'", "''") + "' And IdDetalleEncuesta = '" + IdDetalleEncuesta.replace("'", "''") + "' Order By Registro Desc";
		} else {
			s = "Select IdDetalleEncuesta, NombreCompleto, Empresa, Distribuidor, Ejecutivo, eMail, eMailOficina, Marca, Auto, Producto, Observaciones From "
					+ ((isBDC ? getDealerDatabase() : getBDCDatabaseName())) + ".DatosDeEncuesta Where IdProspecto = '"
					+ String.valueOf(IdProspecto).replace("'", "''") + "' Order By Registro Desc";
		}
		if (connection.executeQuery(s) && connection.next()) {
			this.IdDetalleEncuesta = connection.getString("IdDetalleEncuesta");
			this.NombreCompleto = connection.getString("NombreCompleto");
			this.Empresa = connection.getString("Empresa");
			this.Distribuidor = connection.getString("Distribuidor");
			this.Ejecutivo = connection.getString("Ejecutivo");
			this.eMail = connection.getString("eMail");
			this.eMailOficina = connection.getString("eMailOficina");
			this.Marca = connection.getString("Marca");
			this.Auto = connection.getString("Auto");
			this.Producto = connection.getString("Producto");
			this.ObservacioneProspecto = connection.getString("Observaciones");
		}
		connection.close();
	}

	public String getNombreCompleto() {
		return NombreCompleto;
	}

	public void setNombreCompleto(String nombreCompleto) {
		NombreCompleto = nombreCompleto;
	}

	public String getEmpresa() {
		return Empresa;
	}

	public void setEmpresa(String empresa) {
		Empresa = empresa;
	}

	public String getDistribuidor() {
		return Distribuidor;
	}

	public void setDistribuidor(String distribuidor) {
		Distribuidor = distribuidor;
	}

	public String getEjecutivo() {
		return Ejecutivo;
	}

	public void setEjecutivo(String ejecutivo) {
		Ejecutivo = ejecutivo;
	}

	public String geteMail() {
		return eMail;
	}

	public void seteMail(String eMail) {
		this.eMail = eMail;
	}

	public String geteMailOficina() {
		return eMailOficina;
	}

	public void seteMailOficina(String eMailOficina) {
		this.eMailOficina = eMailOficina;
	}

	public String getMarca() {
		return Marca;
	}

	public void setMarca(String marca) {
		Marca = marca;
	}

	public String getAuto() {
		return Auto;
	}

	public void setAuto(String auto) {
		Auto = auto;
	}

	public String getProducto() {
		return Producto;
	}

	public void setProducto(String producto) {
		Producto = producto;
	}

	public String getIdDetalleEncuesta() {
		return IdDetalleEncuesta;
	}

	public void setIdDetalleEncuesta(String idDetalleEncuesta) {
		IdDetalleEncuesta = idDetalleEncuesta;
	}

	@Override
	public String getPoolNameSource(){
		String poolName = "";
		if (this.isCallCenter()) {
			poolName = getBDCPoolName();
		} else {
			poolName = getServerPoolName();
		}
		return poolName;
	}
	
	@Override
	public String getDataBaseNameSource(){
		return this.getDataBaseNameSource(false);
	}
	
	@Override
	public String getDataBaseNameSource(boolean isDealer){
		String databaseName = "";
		if (this.isCallCenter()) {
			databaseName = getBDCDatabaseName();
		} else {
			if (isDealer){
				databaseName = getDealerDatabase();
			} else {
				databaseName = getBrandDatabase();
			}
		}
		return databaseName;
	}
	
	@Override
	public boolean isCallCenter() {
		boolean b = false;
		if (this.getSessionValue("IdPuesto").equalsIgnoreCase("PR002") || this.getSessionValue("IdPuesto").equalsIgnoreCase("PR004") || this.getSessionValue("IdPuesto").equalsIgnoreCase("PR005")) {
			b = true;
		}
		return b;
	}

	public String getObservacioneProspecto() {
		return ObservacioneProspecto;
	}

	public void setObservacioneProspecto(String observacioneProspecto) {
		ObservacioneProspecto = observacioneProspecto;
	}
	
}
