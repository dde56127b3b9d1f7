/*
 * Saves an email campaign sent from a form, but only when the session is valid and the request has
 * utilizando equal to "utilizando". An empty IdCampana creates a new campanasemail row through the
 * table object: the row is filled from the request, and then several columns are set by the code.
 * Any other IdCampana rewrites that campaign's Nombre and Contenido with a direct UPDATE. In every
 * valid session the desktop page is closed afterwards, even when nothing was saved.
 */
package com.caldedex.web.pages.campanas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.CampanaseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SavePage extends FormPage {

	public SavePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		Boolean guardo = false;
		
		if(this.isValidSession()){
			if("utilizando".equals(this.getParameter("utilizando"))){
				if(this.getParameter("IdCampana").isEmpty()){
					
					CampanaseMail campanaseMail = new CampanaseMail(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
					 campanaseMail.addRow(); 
					 campanaseMail.setValue("IdCampana", ""); 
					 campanaseMail.setValue("IdCreado",this.getSessionValue("IdUsuario"));
					 
					 // The setValue calls below run after initTableWithRequest. Whatever it
					 // loaded, Contenido, the dates, Tipo, IdFuente, IdMarca and Registro end with
					 // the values set here. Inicio and Fin both get the current time.
					 this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {campanaseMail}); 
					 
					 campanaseMail.setValue("Contenido",this.getParameterBase64("Descripcion"));
					 campanaseMail.setValue("Inicio",this.getCurrentSQLDateTime());
					 campanaseMail.setValue("Fin",this.getCurrentSQLDateTime());
					 campanaseMail.setValue("Tipo",1);
					 campanaseMail.setValue("IdFuente","");
					 campanaseMail.setValue("IdMarca",this.getSessionValue("IdMarca"));
					 campanaseMail.setValue("Registro",this.getCurrentSQLDateTime());
					 guardo = campanaseMail.insert(false); 
				}else{
					ConnectionManager updateCampaña = new ConnectionManager(this.getServerPoolName());
					// Each request value goes through escapeSql before it is placed inside quotes.
					// Contenido is read with getParameterBase64, as in the insert branch.
					updateCampaña.execute("UPDATE "+this.getDealerDatabase()+".campanasemail SET Nombre='"+escapeSql(this.getParameter("Nombre"))+"', Contenido='"+escapeSql(this.getParameterBase64("Descripcion"))+"' WHERE IdCampana='"+escapeSql(this.getParameter("IdCampana"))+"'");
					updateCampaña.close();
				}
			}
			this.getResponseScript().closeRequestDesktopPage();
		}
	}

	/** Escapa backslashes y comillas simples para usar el valor dentro de un literal SQL. **/
	private static String escapeSql(String value){
		// Doubles each backslash and each single quote, so it's\x becomes it''s\\x. Null comes
		// back unchanged.
		if(value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
