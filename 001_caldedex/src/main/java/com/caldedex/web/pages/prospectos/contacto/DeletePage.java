/*
 * Deletes one prospect contact and then redraws the contacts grid for its prospect. The
 * constructor fills a ProspectosContactos row from the request as a Delete transaction and calls
 * delete(). On success it opens a pooled connection, rebuilds GridContactos from getQueryContactos
 * and closes the connection. On failure it shows an error in a Contactos message box. Data flows
 * from the request into the table object, and from the query result into the response script.
 */
package com.caldedex.web.pages.prospectos.contacto;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosContactos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        ProspectosContactos prospectosContactos = new ProspectosContactos(getDatasource(getServerPoolName()),getDealerDatabase());

        // The IdProspecto used later to rebuild the grid is read from the row loaded here from the
        // request.
        initTableWithRequest(CommonConstants.TransactionType.Delete, new Table[] { prospectosContactos });

        getParameter("IdContacto");
        
        if (prospectosContactos.delete()) {
        	ConnectionManager connection = getConnectionManager(getServerPoolName());
        	getSearchContactos(prospectosContactos, connection);
            connection.close();            
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Contactos");
            getResponseScript().addError("Error al generar la peticion.");
            getResponseScript().showMessage();
        }
    }
    
    private void getSearchContactos(ProspectosContactos prospectosContactos, ConnectionManager connection) {
		// The grid is emptied before rows are added, so it ends up showing only the contacts still
		// stored for the prospect after the delete.
		getResponseScript().setActiveObject("GridContactos");
		getResponseScript().cleanObject();
		
		if (connection.executeQuery(getQueryContactos(prospectosContactos))) {
			while (connection.next()) {
				getResponseScript().addGridRow();			
				getResponseScript().setGridValue(connection.getString("IdContacto"));
				getResponseScript().setGridValue(connection.getString("IdProspecto"));
	    		getResponseScript().setGridValue(connection.getString("Nombre")); 
	    		getResponseScript().setGridValue(connection.getString("Paterno")); 
	    		getResponseScript().setGridValue(connection.getString("Materno")); 
	    		getResponseScript().setGridValue(connection.getString("Telefono1")); 
	    		getResponseScript().setGridValue(connection.getString("Celular")); 
	    		getResponseScript().setGridValue(connection.getString("Email"));  
			}
		}
	}
	
    /**
     * Selects every contact of the deleted row's prospect. The prospect id goes through
     * escaparSql, while the database name is taken from the BaseDeDatos session value as it is.
     */
    protected final String getQueryContactos(ProspectosContactos prospectosContactos) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".prospectoscontactos where IdProspecto='");
    	sb.append(escaparSql(String.valueOf(prospectosContactos.getValue("IdProspecto"))));
    	sb.append("';");
    	  
		return sb.toString();
	}

    /**
     * Doubles backslashes and single quotes so the value can sit inside a quoted SQL literal. For
     * example, O'Neil becomes O''Neil and a\b becomes a\\b. Null is returned as null.
     */
    private static String escaparSql(String valor) {
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }
}
