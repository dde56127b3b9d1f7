/*
 * Saves a contact submitted from the contact form, either updating the existing row or inserting a
 * new one, and then refreshes the view that opened the form. The constructor first checks phone
 * and mail through isValidTelefonoCorreo. It then clears the principal flag on the prospect's
 * contacts if requested, and saves through ProspectosContactos. After a successful save with an
 * IdSeguimiento present, it refreshes that follow-up's tasks. Otherwise it hides the modal dialog
 * and either reloads the IdContacto dropdown or rebuilds GridContactos. A failed check or a failed
 * save ends in an error message box.
 */
package com.caldedex.web.pages.prospectos.contacto;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosContactos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        // An empty message means phone and mail passed. Any other text is shown as the error under
        // the Ventas title.
        String mensajeTeleMail = isValidTelefonoCorreo();
        
        if (mensajeTeleMail.isEmpty()) {
        	
        	String idContacto = isValidParameter("IdContacto") ? getParameter("IdContacto") : "";
        	// Clearing the flag on every contact of the prospect before the save leaves the saved
        	// contact as the only one marked principal.
        	if (Boolean.TRUE.equals(getParameterBoolean("ContactoPrincipal")))
        		getUpdateContactoPrincipal();
                
        	ProspectosContactos prospectosContactos = new ProspectosContactos(getDatasource(getServerPoolName()), getDealerDatabase());
        	
        	// A row must exist before setValue. The IdContacto put into it is what searchById
        	// looks up to choose between update and insert.
        	prospectosContactos.addRow();
        	prospectosContactos.setValue("IdContacto",idContacto);
        	boolean ban;
        	if (prospectosContactos.searchById()) {
        		initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { prospectosContactos });
        		prospectosContactos.setValue("Email", getParameter("eMail") + "@" + getParameter("Dominio"));
        		prospectosContactos.setValue("ContactoPrincipal", getParameterBoolean("ContactoPrincipal").booleanValue());
        		ban = prospectosContactos.update();    	
        	} else {
        		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { prospectosContactos });
        		// Same combined Email and principal flag as in the update branch, so both paths
        		// store them alike.
        		prospectosContactos.setValue("Email", getParameter("eMail") + "@" + getParameter("Dominio"));
        		prospectosContactos.setValue("ContactoPrincipal", getParameterBoolean("ContactoPrincipal").booleanValue());
        		ban = prospectosContactos.insert();   
        	}

            if (ban) {
            	if(isValidParameter("IdSeguimiento")) {
            		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            		prospecto.setTimeZone(getSessionValue("ZonaHoraria"));
            		prospecto.search(" IdProspecto='"+escaparSql(getParameter("IdProspecto"))+"' ");
            		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            		
            		// The follow-up id is cut to its first 20 characters. A 25-character value
            		// keeps characters 1 to 20, while one of 20 or fewer passes through unchanged.
            		String idSeguimiento = (isValidParameter("IdSeguimiento") && getParameter("IdSeguimiento").length() >= 20) ? getParameter("IdSeguimiento").substring(0,20) :  getParameter("IdSeguimiento");
            		
            		seguimientos.search(" IdSeguimiento='"+escaparSql(idSeguimiento)+"' ");
            		getActualizarContinerTareas(seguimientos, prospecto);
            		
        		}else {
        			getResponseScript().hideModalDialog();
                
                    // CotizacionPeru is the "1"/"0" flag FormPage attaches to the save button. A
                    // value of "1" refreshes the IdContacto dropdown; anything else rebuilds the
                    // contacts grid.
                    if ("1".equals(getParameter("CotizacionPeru")))
                    	getSearchInputContacto();
                    else {
                    	// The connection is opened here and closed once the grid has been rebuilt.
                    	ConnectionManager connection = getConnectionManager(getServerPoolName());
                    	getSearchContactos(prospectosContactos, connection);
                        connection.close(); 
                    }
        		}
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Contactos");
                getResponseScript().addError("Error al generar la peticion.");
                getResponseScript().showMessage();
            }
        } else {
        	getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Ventas");
            getResponseScript().addError(mensajeTeleMail);
            getResponseScript().showMessage();
        }
    }
    
    /**
     * Sets ContactoPrincipal to 0 on every contact of the request's IdProspecto, through a
     * connection that is closed right after the statement.
     */
    private void getUpdateContactoPrincipal() {
    	ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());		
		String sql = "Update "+ getDealerDatabase() +".ProspectosContactos set ContactoPrincipal = 0 where IdProspecto='" + escaparSql(getParameter("IdProspecto")) + "';";    	
		connectionManager.execute(sql);		
		connectionManager.close();
    }
    
    /**
     * Repopulates the IdContacto dropdown. After clearing it, the prospect's own row is added
     * first, with "(SELECCIONAR)" passed along. Then come that prospect's contacts with a
     * non-empty Nombre, ordered by name.
     */
    private void getSearchInputContacto() {
    	getResponseScript().setActiveControl("IdContacto");
		getResponseScript().cleanOptions();		
		getResponseScript().addOptions(getServerPoolName(), getProspectoSentence(getParameter("IdProspecto")), "(SELECCIONAR)");
		getResponseScript().addOptions(getServerPoolName(), "Select IdContacto, concat(Nombre,' ',Paterno,' ',Materno) As Nombre " +
				"From "+getDealerDatabase()+".ProspectosContactos Where IdProspecto='"+escaparSql(getParameter("IdProspecto"))+"' And Nombre<>'' Order By Nombre");
		getResponseScript().setControlValue("IdContacto", getParameter("IdProspecto"));
    }

    /**
     * Builds a select returning the prospect with the given id. Its name is assembled from Nombre,
     * SegundoNombre, Paterno and Materno, separated by spaces, and the id is escaped before it is
     * quoted.
     */
    protected String getProspectoSentence(String IdProspecto) {
        StringBuilder s = new StringBuilder("Select ");        
        
        s.append("  a.IdProspecto, CONCAT(a.Nombre ,' ',a.SegundoNombre,' ', a.Paterno ,' ', a.Materno ) as Nombre ");

        s.append("From ");
        s.append("    ");
        s.append(getDealerDatabase());
        s.append(".Prospectos a ");

        s.append("Where ");
        s.append("    a.IdProspecto = '");
        s.append(escaparSql(IdProspecto));
        s.append("' ");

        s.append("Order By ");
        s.append("    a.Nombre, a.Paterno, a.Materno;");
        
        return s.toString();
    }
    
    private void getSearchContactos(ProspectosContactos prospectosContactos, ConnectionManager connection) {
		getResponseScript().setGridObject("GridContactos", "grid", true);
		getResponseScript().cleanObject();
		
		// Same test FormPage uses to show the principal-contact option, so the label column
		// appears in the grid exactly when the form offers that choice.
		boolean ban = "1".equals(getParametroDeSistema("CotizacionPeru", "VentasCoorporativas")) || isFlotilla(getParameter("IdProspecto"));
		
		// Each result row becomes a grid row whose cells are filled in call order. The
		// ContactoPrincipalLabel and Materno cells are emitted only under the same conditions
		// under which the form shows those fields.
		if (connection.executeQuery(getQueryContactos(prospectosContactos))) {
			while (connection.next()) {
				
				getResponseScript().addGridRow();			
				getResponseScript().setGridValue(connection.getString("IdContacto"));
				getResponseScript().setGridValue(connection.getString("IdProspecto"));				
				if (ban) getResponseScript().setGridValue(connection.getString("ContactoPrincipalLabel"));
	    		getResponseScript().setGridValue(connection.getString("Nombre")); 
	    		getResponseScript().setGridValue(connection.getString("Paterno")); 
	    		
	    		if (!"AR".equals(getSessionValue("IdPais")))
	    			getResponseScript().setGridValue(connection.getString("Materno"));
	    		
	    		getResponseScript().setGridValue(connection.getString("Telefono1")); 
	    		getResponseScript().setGridValue(connection.getString("Celular")); 
	    		getResponseScript().setGridValue(connection.getString("Email"));
	    		
			}
		}
	}
	
    protected final String getQueryContactos(ProspectosContactos prospectosContactos) {
		StringBuilder sb = new StringBuilder();
		// The CASE turns the flag into a label: 1 gives 'Si', while 0 or NULL falls to ELSE and
		// gives 'No'.
		sb.append("SELECT *, CASE WHEN ContactoPrincipal = 1 THEN 'Si' ELSE 'No' END AS ContactoPrincipalLabel FROM ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".prospectoscontactos where IdProspecto='");
    	sb.append(escaparSql(String.valueOf(prospectosContactos.getValue("IdProspecto"))));
    	sb.append("';");
    	  
		return sb.toString();
	}

    /**
     * Doubles backslashes and single quotes so values can sit inside quoted SQL literals. For
     * example, it's becomes it''s. Null is returned as null.
     */
    private static String escaparSql(String valor) {
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }
}
