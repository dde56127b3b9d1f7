/*
 * Stores a prospect's answers to a star-rated quality survey sent in the request, then sends the
 * browser elsewhere. The distributor id parameter is looked up in the sicopbdc catalog to find the
 * dealer database name, its server and its connection pool. These are then used to read the
 * prospect, two system parameters and the survey questions. If this survey was already applied for
 * this prospect and follow-up, a notice page is built and nothing is saved. Otherwise one answer
 * row is inserted per question matching the chosen rating, and an applied-survey row is inserted
 * when at least one answer was stored; the three pool connections are closed at the end either
 * way.
 */
package com.caldedex.web.pages.encuestadecalidad;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLForm;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLMeta;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosEncuestas;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosEncuestasAplicada;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Servidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPageEncuesta {

	 public InsertPage(HttpServletRequest request, HttpServletResponse response) {

		 super(request, response);
		 // An Expires value of 0 asks the browser not to reuse a cached copy, so a repeated visit
		 // reaches the server again and repeats the already-answered check.
		 document.getHead().add(new HTMLMeta(null, null, "http-equiv='Expires' content='0'"));
		 /*Obtiene info sicopbdc.distribuidores */
		 Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
		 // Every "?" is removed from the distributor id before escaping, so "ABC001?" searches for
		 // "ABC001". The parameter is required: calling replace on a missing (null) value throws
		 // NullPointerException.
		 distribuidores.search("IdDistribuidor='" + escapeSql(getParameter("IdDistribuidorGet").replace("?", "")) + "'");	
		 
		 String dealerDatabase = "", idServerPoolName = "", PoolConnection = "", baseDatos = "", respuestasf= "";
		 boolean success = false, successA = false, v = false;
		 
		 /* Obtiene servidor y nombre de la base de datos */
		 ConnectionManager connectionManager = new ConnectionManager("sicopbdc");		 
		 // The database row has the same id as the distributor. Only the first row is read, and
		 // with no match dealerDatabase and idServerPoolName stay empty strings.
		 if (connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + distribuidores.getValue("IdDistribuidor") + "';") && connectionManager.next()) {
			dealerDatabase = connectionManager.getString("Nombre");	
			idServerPoolName = connectionManager.getString("IdServidor");	
		 }
		 connectionManager.close();
		 
		 /* Obtener pooldeconexión */		
		 ConnectionManager connectionManager3 = new ConnectionManager("sicopbdc");
		 // This second lookup joins to the server row to get the pool name. Each returned row's
		 // values are appended, so with the single expected row PoolConnection and baseDatos hold
		 // just that row's pool and database name.
		 if (connectionManager3.executeQuery("SELECT b.PoolDeConexion, a.nombre FROM sicopbdc.basesdedatos " 
				  												+ "a LEFT JOIN sicopbdc.servidores b ON (a.IdServidor = b.IdServidor) "  
				  												+ "WHERE a.IdBaseDeDatos = '" + escapeSql(getParameter("IdDistribuidorGet").replace("?", "")) + "'")) {
			 
			 while(connectionManager3.next()){
				 PoolConnection += "" +connectionManager3.getString("PoolDeConexion" ) +""; 
				 baseDatos += "" +connectionManager3.getString("nombre" ) +""; 
			 
			 }
			 connectionManager3.close();	
		 }
	
		
		 Servidores servidores = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
		 // Uses the server id from the first lookup; that server's PoolDeConexion column picks the
		 // datasource used to read the prospect.
		 servidores.search("IdServidor='" + idServerPoolName + "'");
		 
	 
		 /*Obtiene info Prospectos */
		 Prospectos prospecto;		 
		 // The prospect is read from the dealer's own database, reached through that server's
		 // pool.
		 prospecto = new Prospectos(getDatasource(servidores.getValue("PoolDeConexion")), dealerDatabase);
		 prospecto.search("IdProspecto='" + escapeSql(getParameter("IdProspectoGet")) + "'");
						 
		 /* Conexion a la base preguntas */	
		 ConnectionManager command = new ConnectionManager(PoolConnection);
		 /* Conexion base */	
		 ProspectosEncuestas prospectosEncuestas = new ProspectosEncuestas(getDatasource(PoolConnection), dealerDatabase);
		 // options runs the question query and the applied-survey insert; connection runs the
		 // existence checks and the answer inserts.
		 ConnectionManager options = new ConnectionManager(PoolConnection);
		 ConnectionManager connection = new ConnectionManager(PoolConnection);
		 // The first three characters of the distributor id are the key for the system parameter,
		 // e.g. "ABC001" gives "ABC". An id shorter than three characters throws
		 // StringIndexOutOfBoundsException.
		 String Encuesta = getParametroDeSistema(PoolConnection, dealerDatabase, getParameter("IdDistribuidorGet").substring(0, 3), "Encuesta", "Satisfaccion");
		 
		 /* Extraer respuesta con calificacion 5 (Excelente) */
		 String RespuestaStar5 = getParametroDeSistema(PoolConnection, dealerDatabase, getParameter("IdDistribuidorGet").substring(0, 3), "EncuestaCalidad", "Excelente");
		 
		 /* Obtiene calificacion */	
		 String Estrella=getParameter("starrating");
		 
		 // Looks for an application of this survey for the same prospect and follow-up dated today
		 // or earlier. Zero-padded year-month-day strings sort in the same order as the dates, and
		 // the time of day is ignored.
		 if(connection.executeQuery(" Select * From " + dealerDatabase + ".prospectosencuestasaplicada Where IdProspecto= '" + escapeSql(getParameter("IdProspectoGet")) + "'  and IdEncuesta = '" + escapeSql(Encuesta) + "' AND DATE_FORMAT(NOW(),'%Y-%m-%d')  >= DATE_FORMAT(FechaAplicada, '%Y-%m-%d') And IdSeguimiento = '" + escapeSql(getParameter("IdSeguimientoGet")) + "'")) {
			if (connection.next()) v=true;			 
		 }		
		
		 // v is true only when that check found a row, and it selects the already-answered notice.
		 if (v==true) 
		 {
			 initForm(transaction,  "Encuesta", "Encuesta", false, false);	
			 addForm("FormularioEncuestasValidacion");	
			 document.getHead().add(new HTMLMeta(null, null, "name='viewport' content='width=device-width, user-scalable=no'"));
			 
			 this.form.addFrame("");								
			 Layout layout = new Layout("100%", "100%");									 			
			 this.form.addRow();										
			 this.form.addCol("50%");											
			 layout.addRow();										
			 layout.addCol("50%");					 			 						

			 // The wrapping form posts to InicioClass; the frame then holds it and is added to the
			 // page.
			 HTMLForm formulario = new HTMLForm("FormularioEncuestasValidacion", "InicioClass", "method=POST");
			 this.form.add(layout);														 
			 formulario.add(this.form);											 
			 this.frame.add(formulario);				 			
			 
			 // The prospect name is HTML-escaped because it is placed inside the label markup.
			 this.form.add(new HTMLLabel(null, null, null, "font-weight: 900;", null, "¡Estimado(a) '" + escapeHtml(prospecto.getNombreCompleto()) + "' <br/> encuesta previamente realizada!"));	
			 // Sends the browser to an external page five seconds after the notice is shown.
			 document.getHead().add(new HTMLMeta(null, null, "http-equiv='Refresh' content='5; url=http://www.google.com'"));
			 super.add(this.frame);
			
		 }
		 else {
				 	
			 /* Redireccionar inicio automatico */				
			 document.getHead().add(new HTMLMeta(null, null, "http-equiv='Refresh' content='1; url=http://www.google.com'"));
					
			 /* concatena bd preguntas con la calificación dada por el cliente */
			 StringBuilder sb = new StringBuilder();
			 // Questions are read from baseDatos (taken from the pool lookup) and filtered by
			 // survey and by star rating. The closing quote before AND already separates the two
			 // tokens, so no space is needed.
			 sb.append("SELECT * FROM ");
			 sb.append(baseDatos);
			 sb.append(".EncuestasPreguntas WHERE IdEncuesta = '");
			 sb.append(escapeSql(Encuesta));
			 sb.append("'");
			 sb.append("AND Calificacion = '");
			 sb.append(escapeSql(getParameter("starrating")));
			 sb.append("';");
			 command.beginTransaction();		
		 
			 if(connection.executeQuery(" Select * From " + dealerDatabase + ".prospectosencuestasaplicada Where IdProspecto= '" + escapeSql(getParameter("IdProspectoGet")) + "'  and IdEncuesta = '" + escapeSql(Encuesta) + "' AND DATE_FORMAT(NOW(),'%d-%m-%Y')  >= DATE_FORMAT(FechaAplicada, '%d-%m-%Y') And IdSeguimiento = '" + escapeSql(getParameter("IdSeguimientoGet")) + "'")) {
					if (connection.next()) v=false;			 
			 }
				
			 if (v==false) 
			{				 
				 /* Efectuar consulta preguntas */
				 if (options.executeQuery(sb.toString())) 
				 {
				
					 // Each question stored for that rating produces one answer row.
					 while (options.next()) 
					{
						 /* Guardar información */
						 initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {prospectosEncuestas});	
						 prospectosEncuestas.setValue("IdEncuesta", Encuesta);
						 prospectosEncuestas.setValue("IdProspecto", getParameter("IdProspectoGet") );
						 prospectosEncuestas.setValue("IdPregunta", options.getInt("IdPregunta"));
						 // A rating of "5" answers every question with the configured Excellent
						 // response. Other ratings read the parameter "P" plus the question id,
						 // with "R" removed, so P12="R34" stores answer 34.
						 if(getParameter("starrating").equals("5")) {
							 prospectosEncuestas.setValue("IdRespuesta", RespuestaStar5);
						 } else { 
							 prospectosEncuestas.setValue("IdRespuesta",  getParameter("P" + options.getInt("IdPregunta")).replace("R", "")); 
						 }	
						 					
						 prospectosEncuestas.setValue("Fecha", getCurrentSQLDateTime());
						 prospectosEncuestas.setValue("Calificacion", Estrella);
						 prospectosEncuestas.setValue("Observaciones", getParameter("Observaciones"));
						

						// The row is written by executing this SQL, which repeats the same choice
						// of answer and escapes the string parameters.
						if(getParameter("starrating").equals("5")) {
								 respuestasf = "insert into " + baseDatos + ".prospectosencuestas(IdEncuesta, IdProspecto, IdPregunta, IdRespuesta, Fecha, Calificacion, " 
											 				 			 	+ "Observaciones ) values ('" + escapeSql(Encuesta) + "','" + escapeSql(getParameter("IdProspectoGet" )) + "','" 
											 				 			 	 + options.getInt("IdPregunta") + "','" + escapeSql(RespuestaStar5) + "','" + getCurrentSQLDateTime() + "','" + escapeSql(Estrella) + "','"  
											 				 			 	 + escapeSql(getParameter("Observaciones")) + "')";
						 } else {
								 respuestasf = "insert into " + baseDatos + ".prospectosencuestas(IdEncuesta, IdProspecto, IdPregunta, IdRespuesta, Fecha, Calificacion, " 
								 				 			 	+ "Observaciones ) values ('" + escapeSql(Encuesta) + "','" + escapeSql(getParameter("IdProspectoGet" )) + "','" 
								 				 			 	 + options.getInt("IdPregunta") + "','" + escapeSql(getParameter("P" + options.getInt("IdPregunta")).replace("R", "")) + "','" + getCurrentSQLDateTime() + "','" + escapeSql(Estrella) + "','"  
								 				 			 	 + escapeSql(getParameter("Observaciones")) + "')";
						 }
						 
						

						 // success becomes true on the first insert that succeeds and stays true
						 // even if later inserts fail.
						 if (connection.execute(respuestasf)) {
							success = true;				
						 }
					 }			
					
					 // If no question matched or no insert succeeded, no applied-survey row is
					 // written.
					 if(success)
					 {
						ProspectosEncuestasAplicada encuestasAplicada = new ProspectosEncuestasAplicada(getDatasource(PoolConnection), baseDatos);
						
						/*Guardar encuesta aplicada en distribuidor*/
						initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {encuestasAplicada});	
						encuestasAplicada.setValue("IdProspecto", getParameter("IdProspectoGet"));
						encuestasAplicada.setValue("IdEncuesta", Encuesta);
						encuestasAplicada.setValue("FechaAplicada", getCurrentSQLDateTime());
						encuestasAplicada.setValue("IdSeguimiento", getParameter("IdSeguimientoGet"));						
					
						 // Records when the survey was applied and under which follow-up, in a row
						 // of the kind the earlier existence check searches for.
						 String respuestaencuestaaplicada = "insert into " + baseDatos + ".prospectosencuestasaplicada(IdProspecto, IdEncuesta, FechaAplicada, IdSeguimiento ) values ('" + escapeSql(getParameter("IdProspectoGet" )) + "','" + escapeSql(Encuesta) + "','" + getCurrentSQLDateTime() +  "', '" + escapeSql(getParameter("IdSeguimientoGet")) + "')";
						 successA = options.execute(respuestaencuestaaplicada);
					 }
				}			
			}else {					
				initForm(transaction,  "Encuesta", "Encuesta", false, false);	
				document.getHead().add(new HTMLMeta(null, null, "name='viewport' content='width=device-width, user-scalable=no'"));
				addForm("FormularioEncuestasValidacion");	
				
				this.form.addFrame("");								
				Layout layout = new Layout("100%", "100%");									 			
				this.form.addRow();										
				this.form.addCol("50%");											
				layout.addRow();										
				layout.addCol("50%");					 			 						

				HTMLForm formulario = new HTMLForm("FormularioEncuestasValidacion", "InicioClass", "method=POST");
				this.form.add(layout);														 
				formulario.add(this.form);											 
				this.frame.add(formulario);				 			
				
				this.form.add(new HTMLLabel(null, null, null, "font-weight: 900;", null, "¡Estimado(a) '" + prospecto.getNombreCompleto() + "' <br/> encuesta previamente realizada!"));	
				document.getHead().add(new HTMLMeta(null, null, "http-equiv='Refresh' content='5; url=http://www.google.com'"));
				super.add(this.frame);

			}
		}
		   // Reached on both branches, after any inserts have run.
		   command.close();							
	   	   options.close();		
	  	   connection.close();
	 }

	 /**
	  * Doubles backslashes and single quotes for use inside quoted SQL literals: O'Brien becomes
	  * O''Brien and a\b becomes a\\b. A null value is returned as null.
	  */
	 private static String escapeSql(String value) {
		 return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	 }

	 /**
	  * Ampersands are replaced first so the entities added by the later replacements are not
	  * escaped again: "<" becomes "&lt;", not "&amp;lt;". A null value is returned as null.
	  */
	 private static String escapeHtml(String value) {
		 if (value == null) return null;
		 return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				 .replace("\"", "&quot;").replace("'", "&#39;");
	 }
}
