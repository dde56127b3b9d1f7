package com.caldedex.web.pages.bdc.consola;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The Class DatosDeEncuesta.
 */
public class DatosDeEncuesta extends CALDEDEXCommonComponents {

	/** The id detalle encuesta. */
	private String IdDetalleEncuesta;

	/** The nombre completo. */
	private String NombreCompleto;

	/** The empresa. */
	private String Empresa;

	/** The distribuidor. */
	private String Distribuidor;

	/** The ejecutivo. */
	private String Ejecutivo;

	/** Direccion de correo electronico personal. */
	private String eMail;

	/** Direccion de correo electronico oficina. */
	private String eMailOficina;

	/** The marca. */
	private String Marca;

	/** The auto. */
	private String Auto;

	/** The producto. */
	private String Producto;

	/** ObservacioneProspecto */
	private String ObservacioneProspecto;
	
	/** If true, the search uses the dealer database instead of the BDC one. */
	private boolean isBDC = false;
	
	/**
	 * Instantiates a new datos de encuesta.
	 * 
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 */
	public DatosDeEncuesta(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	
	/**
	 * Instantiates a new datos de encuesta.
	 * 
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * @param isBDC
	 * 			  Indica si se consulta la base de datos del distribuidor.
	 */
	public DatosDeEncuesta(HttpServletRequest request, HttpServletResponse response, boolean isBDC) {
		super(request, response);
		this.isBDC = isBDC;
	}

	/**
	 * Search.
	 * 
	 * @param idProspecto
	 *            the id prospecto
	 */
	public void search(String idProspecto) {

		// Recupera el manejador de conexiones
		ConnectionManager dm = getConnectionManager(getPoolNameSource());
		// Buscamos el detalle de la encuesta
		if (dm.executeQuery("Select IdDetalleEncuesta, NombreCompleto, " + "Empresa, Distribuidor, Ejecutivo, "
				+ "eMail, eMailOficina, Marca, Auto, Producto, Observaciones From "
				+ (isBDC?getDealerDatabase():getBDCDatabaseName()) + ".DatosDeEncuesta " + "Where IdProspecto = '"
				+ toSqlLiteral(idProspecto) + "' Order By Registro Desc")) {

			// Only the newest row is read. If no row matches, the fields keep their previous
			// values, which are null on a new instance.
			if (dm.next()) {

				// Devolvemos los valores requeridos
				IdDetalleEncuesta = dm.getString("IdDetalleEncuesta");
				NombreCompleto = dm.getString("NombreCompleto");
				Empresa = dm.getString("Empresa");
				Distribuidor = dm.getString("Distribuidor");
				Ejecutivo = dm.getString("Ejecutivo");
				eMail = dm.getString("eMail");
				eMailOficina = dm.getString("eMailOficina");
				Marca = dm.getString("Marca");
				Auto = dm.getString("Auto");
				Producto = dm.getString("Producto");
				ObservacioneProspecto = dm.getString("Observaciones");

			}

		}

		// The connection is closed whether or not the query succeeded or returned a row.
		dm.close();

	}

	/**
	 * Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples.
	 * 
	 * @param value
	 *            El valor a escapar
	 * @return El valor escapado
	 */
	private static String toSqlLiteral(String value) {
		// A null id becomes an empty literal, so the query looks for IdProspecto = '' instead of
		// failing.
		if (value == null)
			return "";
		// Backslashes are doubled before quotes are doubled so the new escapes are not escaped
		// again. For example, a'b\ becomes a''b\\.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Gets the nombre completo.
	 * 
	 * @return the nombre completo
	 */
	public String getNombreCompleto() {
		return NombreCompleto;
	}

	/**
	 * Sets the nombre completo.
	 * 
	 * @param NombreCompleto
	 *            the new nombre completo
	 */
	public void setNombreCompleto(String NombreCompleto) {
		this.NombreCompleto = NombreCompleto;
	}

	/**
	 * Gets the empresa.
	 * 
	 * @return the empresa
	 */
	public String getEmpresa() {
		return Empresa;
	}

	/**
	 * Sets the empresa.
	 * 
	 * @param Empresa
	 *            the new empresa
	 */
	public void setEmpresa(String Empresa) {
		this.Empresa = Empresa;
	}

	/**
	 * Gets the distribuidor.
	 * 
	 * @return the distribuidor
	 */
	public String getDistribuidor() {
		return Distribuidor;
	}

	/**
	 * Sets the distribuidor.
	 * 
	 * @param Distribuidor
	 *            the new distribuidor
	 */
	public void setDistribuidor(String Distribuidor) {
		this.Distribuidor = Distribuidor;
	}

	/**
	 * Gets the ejecutivo.
	 * 
	 * @return the ejecutivo
	 */
	public String getEjecutivo() {
		return Ejecutivo;
	}

	/**
	 * Sets the ejecutivo.
	 * 
	 * @param Ejecutivo
	 *            the new ejecutivo
	 */
	public void setEjecutivo(String Ejecutivo) {
		this.Ejecutivo = Ejecutivo;
	}

	/**
	 * Gets the email.
	 * 
	 * @return the email
	 */
	public String geteMail() {
		return eMail;
	}

	/**
	 * Sets the email.
	 * 
	 * @param eMail
	 *            El e mail
	 */
	public void seteMail(String eMail) {
		this.eMail = eMail;
	}

	/**
	 * Gets the email Oficina.
	 * 
	 * @return the email Oficina
	 */
	public String geteMailOficina() {
		return eMailOficina;
	}

	/**
	 * Sets the email Oficina.
	 * 
	 * @param eMailOficina
	 *            El e mail
	 */
	public void seteMailOficina(String eMailOficina) {
		this.eMailOficina = eMailOficina;
	}

	/**
	 * Gets the marca.
	 * 
	 * @return the marca
	 */
	public String getMarca() {
		return Marca;
	}

	/**
	 * Sets the marca.
	 * 
	 * @param Marca
	 *            the new marca
	 */
	public void setMarca(String Marca) {
		this.Marca = Marca;
	}

	/**
	 * Gets the auto.
	 * 
	 * @return the auto
	 */
	public String getAuto() {
		return Auto;
	}

	/**
	 * Sets the auto.
	 * 
	 * @param Auto
	 *            the new auto
	 */
	public void setAuto(String Auto) {
		this.Auto = Auto;
	}

	/**
	 * Gets the producto.
	 * 
	 * @return the producto
	 */
	public String getProducto() {
		return Producto;
	}

	/**
	 * Sets the producto.
	 * 
	 * @param Producto
	 *            the new producto
	 */
	public void setProducto(String Producto) {
		this.Producto = Producto;
	}

	/**
	 * Gets the id detalle encuesta.
	 * 
	 * @return the id detalle encuesta
	 */
	public String getIdDetalleEncuesta() {
		return IdDetalleEncuesta;
	}

	/**
	 * Sets the id detalle encuesta.
	 * 
	 * @param IdDetalleEncuesta
	 *            El identificador del detalle de la encuesta
	 */
	public void setIdDetalleEncuesta(String IdDetalleEncuesta) {
		this.IdDetalleEncuesta = IdDetalleEncuesta;
	}
	
	/**
	 * Nombre del pool de conexiones, se utiliza dependiendo de si es
	 * llamada de Call o Web.
	 * 
	 * @return El nombre del pool de conexiones
	 */
	@Override
	public String getPoolNameSource() {

		String poolName = "";

		// Call center users take the BDC pool, and everyone else takes the server pool.
		if (isCallCenter())
			poolName = getBDCPoolName();
		else
			poolName = getServerPoolName();

		return poolName;

	}

	/**
	 * Nombre de base de datos, se utiliza dependiendo de si es llamada de Call
	 * o Web.
	 * 
	 * @return El nombre de la base de datos
	 */
	@Override
	public String getDataBaseNameSource() {

		// The default is the brand database outside the call center, not the dealer one.
		return getDataBaseNameSource(false);

	}

	/**
	 * Nombre de base de datos, se utiliza dependiendo de si es llamada de Call
	 * o Web.
	 * 
	 * @param isDealer
	 *            Indica si la base de datos es de distribuidor
	 * @return El nombre de la base de datos
	 */
	@Override
	public String getDataBaseNameSource(boolean isDealer) {

		String databaseName = "";

		// The call center check comes first, so isDealer has no effect for call center users.
		if (isCallCenter())
			databaseName = getBDCDatabaseName();
		else if (isDealer)
			databaseName = getDealerDatabase();
		else
			databaseName = getBrandDatabase();

		return databaseName;

	}
	
	/**
	 * Valida si el usuario es de Call Center segun su puesto (PR002, PR004 o
	 * PR005)
	 */
	@Override
	public boolean isCallCenter() {

		boolean callCenter = false;

		// The comparison ignores case, so pr004 also counts. getSessionValue must not return null
		// here, or the call throws.
		if (getSessionValue("IdPuesto").equalsIgnoreCase("PR002") || getSessionValue("IdPuesto").equalsIgnoreCase("PR004") || getSessionValue("IdPuesto").equalsIgnoreCase("PR005"))
				callCenter = true;

		return callCenter;

	}


	public String getObservacioneProspecto() {
		return ObservacioneProspecto;
	}


	public void setObservacioneProspecto(String observacioneProspecto) {
		ObservacioneProspecto = observacioneProspecto;
	}


}
