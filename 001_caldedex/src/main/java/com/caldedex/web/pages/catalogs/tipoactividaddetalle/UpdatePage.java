package com.caldedex.web.pages.catalogs.tipoactividaddetalle;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * <code><b>UpdatePage</b></code> es la clase generada para atender la página
 * <code>update.html</code> del catálogo de tipo actividad detalle. Las
 * clases que descienden de <code>FormPage</code> pre-cargan la petición de
 * operación para generar pantallas de tipo Update, Delete o View.
 * 
 * <p>
 * <code>FormPage</code> proporciona las herramientas básicas para reconocer
 * dichas operaciones, consultar en la base de datos la información pertinente a
 * partir de la llave única, así como generar el formulario correspondiente con
 * los datos del elemento correspondiente incluidos correctamente para evitar
 * errores por conversión inadecuada.
 * 
 * @see FormPage
 * 
 */
public class UpdatePage extends FormPage {

	/**
	 * Class Constructor
	 * 
	 * @param request
	 *            A HttpServletRequest object
	 * @param response
	 *            A HttpServletResponse object
	 */
	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		ConnectionManager connectionManager = getConnectionManager(getServerPoolName());
		// Actualiza directamente la plantilla y el momento del tipo de actividad detalle
		connectionManager.execute("Update "+getSessionValue("BaseDeDatos")+".TipoActividadDetallePlantillas Set PlantillaEmail = '"+escapeSql(getParameter("PlantillaEmail"))+"', Momento = '"+escapeSql(getParameter("Momento"))+"' Where IdTipoActividadDetalle = '"+escapeSql(getParameter("IdTipoActividadDetalle"))+"'");
		connectionManager.close();
		getResponseScript().redirect(getURL("catalogs/tipoactividaddetalle/index.html"));
		
	}

	/**
	 * Escapa comillas y diagonales invertidas para usar el valor dentro de una
	 * cadena SQL.
	 */
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
}
