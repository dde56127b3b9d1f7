package com.caldedex.web.pages.catalogs.notificaciones;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * * Componente: IndexPage <br>
 * * Archivo: IndexPage.java <br>
 * * Descripcion: Permite mostrar la lista de notificación de paquetes para el distribuidor. <br>
 */
public class IndexPage extends FormPage {

	/**
	 * Permite instanciar la clase para generar el control principal de la pagina.
	 * 
	 * @param request  Objeto con la petion de los datos enviados por la pagina
	 *                 requerida.
	 * @param response Objeto con la respuesta de los datos atraves de la pagina
	 *                 requerida.
	 */
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		addScriptReference(getScript("MostrarCheckNotificacion.js"));
		addScriptReference(getScript("jquery.min.js"));
		addLink(getStyle("estilosPaquetesNotificaciones.css"));

		// The distributor id comes from the session, not the request, so the form mode depends
		// only on who is logged in.
		String IdDistrbiodor = getSessionValue("IdDistribuidor");		
			 initForm(DistribuidorExistenten(IdDistrbiodor));
	}
	/**
	 * Returns "si" when the distributor has a row in distribuidoresnotificaciones and "no"
	 * otherwise; the result is passed to initForm as is.
	 */
	private String  DistribuidorExistenten(String idDistribuidor) {
		String lleno="";
		ConnectionManager queryPaginaEnvar= new ConnectionManager(getServerPoolName());
    	queryPaginaEnvar.executeQuery("SELECT a.IdDistribuidor FROM "+getDealerDatabase()+".distribuidoresnotificaciones a "
    			+ "WHERE a.IdDistribuidor='"+idDistribuidor+"' lIMIT 1");
		// Only the first row is read, since the query is limited to one.
		queryPaginaEnvar.next();
		String Distribuidor = queryPaginaEnvar.getString("IdDistribuidor");
	
		// The connection is closed before the result is checked, so the value must already be read
		// into Distribuidor.
		queryPaginaEnvar.close();
		// Only a non-empty id counts as existing; an empty value yields "no".
		if (!Distribuidor.equals("")&&!Distribuidor.isEmpty()) 
		{
			lleno="si";
			return "si";			
		}
		else {
			lleno="no";
			return "no";
		}

	}
	
	
}
