/*
 * Serves the mail-account monitor: it builds SQL over sicopbdc.ReporteBitacoraCuentasCorreo and
 * renders the results as a grid of accounts with error counts, a per-account summary, a detail
 * table of error entries and a password synchronization form. getSentence is the shared query
 * builder, and initGrid, initSummary and getTipoError each call it in a different mode and read
 * the rows through a ConnectionManager from the read-only pool. The date range and account id come
 * from request parameters, and the distributor and database come from session values. Subclass
 * pages call the FormPage constructor, which passes the image, title and focus control up to the
 * base class, and then pick one entry point in their own constructors.
 */
package com.caldedex.web.pages.reportes.monitor.cuentasdecorreo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
      // The static fields are used here before their declarations appear, which compiles because
      // they are static constants initialized from literals.
      super(request, response, appImage, appTitle, appFocusControl);
    }
  
    protected final static String appImage = "actions/clients.png";
    protected final static String appTitle = "Monitor Cuentas De Correo";
    protected final static String appName = "MonitorCuentasCorreo";
    /**
     * Prefix for every page link built here: index.html, correo.html, errorescorreo.html,
     * sync.html and syncprocess.html.
     */
    protected final static String appURL = "monitor/cuentasdecorreo/";
    protected final static String appListTitle = "Monitor de cuentas de correo";
    /**
     * Serves as both the grid's key column name and the result column the key is read from, so
     * renaming it changes both.
     */
    protected final static String appFocusControl = "IdCuentaCorreo";

    // Escapes a value so it can be placed inside a quoted SQL literal
    protected static String escapeSql(String value) {
        // For example a'b\c becomes a''b\\c. A null argument returns null, which string
        // concatenation then writes as the text null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        // Returns an empty string; initSummary builds its query through getSentence with summary
        // set instead.
        return "";
    }
    
    public String getSentence(boolean isErrorLogin) {
    	// Passes summary false and an empty account id; with isErrorLogin true this yields an
    	// IdCuentaCorreo = '' condition.
    	return getSentence(isErrorLogin, false, "");  
    }
    
    // Builds the report query; without a date range in the request the current month is used
    public String getSentence(boolean isErrorLogin, boolean summary, String idCuentaCorreo) {
        // Defaults cover the first day of the current month through the end of today and already
        // carry their SQL quotes. They are used only when the request lacks any of the six date
        // parts.
        String fechainicio = "'"+getCurrentYear() +"-" + getCurrentMonth() +"-1 00:00:00'";
        String fechafin = "'"+getCurrentYear() +"-"+ getCurrentMonth() +"-" + getCurrentDay() +" 23:59:59'";       
        String f = "";
        // All six parts must be valid; if even one is missing, the query falls back to the default
        // month range rather than a partial range.
        if (isValidParameter("InicioYear") && isValidParameter("InicioMonth") && isValidParameter("InicioDay")
                && isValidParameter("FinYear") && isValidParameter("FinMonth") && isValidParameter("FinDay")
                ) {
              Calendar c = Calendar.getInstance();
              Calendar fechaInicio = new GregorianCalendar();
              // Calendar months are zero-based, hence the minus one. The time-of-day fields keep
              // their values from construction, and because the two calendars are built moments
              // apart, those values nearly cancel in the difference.
              fechaInicio.set(getParameterInteger("InicioYear"), getParameterInteger("InicioMonth") - 1, getParameterInteger("InicioDay"));
              Calendar fechaFin = new GregorianCalendar();
              fechaFin.set(getParameterInteger("FinYear"), getParameterInteger("FinMonth") - 1, getParameterInteger("FinDay"));
              c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());              
              // Counts the days inclusively: the millisecond difference is divided by one day and
              // rounded, so a 23- or 25-hour daylight-saving day still counts as one, and then one
              // is added. Day 1 to day 29 of a month gives 28 + 1 = 29.
              long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;
              
              // Spans of 30 days or more are rejected, except exactly 365. Day 1 to day 30 (30
              // days) fails, while the first to the last day of a non-leap year (364 + 1) passes.
              // On rejection f stays empty, so the query runs with no Registro condition.
              if (dias  >=30 && dias != 365) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Reporte Prospectos Capturados de " + "Recepci\u00f3n");
                getResponseScript().addError( "Rango de fechas invalido, (Rango permitido no mayor a 30 d\u00edas)." );
                getResponseScript().showMessage();
              }else {
                // Reuses the raw parameter text rather than the parsed integers and escapes it
                // before quoting; the time-of-day suffixes make the range cover whole days.
                fechainicio = getParameter("InicioYear")+"-"+ getParameter("InicioMonth")+"-"+ getParameter("InicioDay") ;
                fechafin = getParameter("FinYear")+"-"+ getParameter("FinMonth")+"-"+ getParameter("FinDay") ;                
                f =" and Registro BETWEEN '"+ escapeSql(fechainicio)+" 00:00:00' AND '"+ escapeSql(fechafin)+ " 23:59:59' ";
              } 
            }else {
              // The default bounds already carry their quotes, so none are added here.
              f =" and Registro BETWEEN " + fechainicio + " AND "+ fechafin + " ";
            }
 
		String s = "";
		s = s + "SELECT ";
		// SELECT checks summary first, while the WHERE below checks isErrorLogin first. With both
		// flags true, the query selects the account columns but filters on login entries.
		if(summary){
			s = s + " Distinct  IdCuentaCorreo, Nombre, eMail, ServidorSMTP, PuertoSMTP, ServidorPOP, PuertoPOP, User ";
		} else {
			if (isErrorLogin) {
				s = s + " * ";
			}else {
				// List mode counts matching log entries per account; the GROUP BY added at the end
				// is what makes Total a per-account count.
				s = s + " idusuario as IdEjecutivo, IdCuentaCorreo, Nombre, eMail, count(detallevista) As Total ";
			}
		}
		
		s = s + "FROM ";
		s = s + "sicopbdc.ReporteBitacoraCuentasCorreo ";
                
		s = s + "WHERE ";
		if (isErrorLogin) {
			s = s + " detalleVista LIKE '%login%' ";
			s = s + "  And IdCuentaCorreo = '"+escapeSql(idCuentaCorreo)+"' ";
		} else if (summary){
			s = s + " IdCuentaCorreo = '"+escapeSql(idCuentaCorreo)+"' ";
		}
		else {
			// These six substrings define what counts as an error entry. getDetallesCorreo repeats
			// the same list, so the grid counts and the detail rows agree only while both lists
			// match.
			s = s +"(DetalleVista LIKE '%timed%' ";
			s = s + "OR DetalleVista LIKE '%500%' ";
			s = s + "OR DetalleVista LIKE '%nested exception%' ";
			s = s + "OR detalleVista LIKE '%login%' ";
			s = s + "OR DetalleVista LIKE '%UNKNOWN%' ";
			s = s + "OR DetalleVista LIKE '%addresses%')";
		}
		// Every mode is restricted to the session's distributor and then to the range in f.
		// Because f starts with "and", it can follow any of the branches.
		s = s + " and IdDistribuidor='"+ getSessionValue("IdDistribuidor")+"' "+f;
                
		// Only list mode aggregates, so only it needs grouping.
		if(!summary && !isErrorLogin){					
			s = s + "Group By ";
                         s = s + "IdCuentaCorreo, Nombre, eMail ";
		}
                
		return s;

	}
    
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        // Sets up the form with appName and appTitle, adds grid.css and re-adds the incoming
        // UrlReturn parameter to the page.
        initForm(transaction, appName, appTitle, false, false);
        addLink(getStyle("grid.css"));
        addParameter("UrlReturn", getParameter("UrlReturn"));
    }

   @Override
   public void initSummary() {
        // Nothing is rendered without a valid session.
        if (isValidSession()) {
            SummaryView view = null;
            try {
                ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());
                try {
                    // Reads only the first row. Distinct on the account columns gives one row per
                    // distinct set of account values, and an empty result shows the no-record view
                    // instead.
                    if (connection.executeQuery(getSentence(false, true, getParameter("IdCuentaCorreo")))
                            && connection.next()) {
                        view = new SummaryView("SummaryView",
                                "Detalle de la Cuenta: " + connection.getString("Nombre"));
                        view.addComment("eMail:", connection.getString("Email"));
                        view.addComment("Servidor SMTP:", connection.getString("ServidorSMTP"));
                        view.addComment("Puerto SMTP:", connection.getString("PuertoSMTP"));
                        view.addComment("Servidor POP:", connection.getString("ServidorPOP"));
                        view.addComment("Puerto POP:", connection.getString("PuertoPOP"));
                        view.addComment("Usuario:", connection.getString("User"));
                        // getTipoError runs a second query on its own connection. Only a result of
                        // 1 (login entries found in the range) shows the error text and icon; 0
                        // and 2 both fall through to the warning.
                        if(getTipoError(getParameter("IdCuentaCorreo")) == 1){
                        	view.addComment("",
                            "Error en la cuenta, la cuenta tienen error al conectarse al servidor registrado, por favor verifique los datos");
                        view.add(new HTMLImg(null, null, "src='" + getSystemImage("actions/error.png") + "'",
                        "height: 50px; object-fit: contain; width: 50px;"));
                        } else {
	                        view.addComment("",
	                                "Advertencia en la cuenta, la cuenta a tenido varios intentos de conexi\u00f3n al servidor fallidos.");
	    					view.add(new HTMLImg(null, null, "src='" + getSystemImage("actions/alert.png") + "'",
	                                "height: 50px; object-fit: contain; width: 50px;"));
                        }
                        connection.close();                        
                    } else {
                        view = new SummaryView("SummaryView",
                                "Monitor Cuentas De Correo: No existe un registro asociado.");
                        connection.close();
                    }
                } catch (Exception e) {
                    registerError("initSummary.ConnectionManager", e);
                }
            } catch (Exception e) {
                registerError("initSummary", e);
            }
            setElement(view);
        }
    }
   
   @Override
   public Grid initGrid() {
        request.getSession().setAttribute("MonitorMannager", "Monitor");
       
        Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None);        
        // Without an Inicio date the picker defaults to day 1 of the current month, matching
        // getSentence's default start; Fin uses the picker's own default.
        if(getParameterDate("Inicio").isEmpty()) {
          grid.addToToolbar(getInputDate("Inicio", "Fecha inicio", getCurrentYear(), getCurrentMonth(), 1));          
        }else {
          grid.addToToolbar(getInputDate("Inicio", "Fecha inicio", getParameterDate("Inicio")));
        }
        if(getParameterDate("Fin").isEmpty()) {
            grid.addToToolbar(getInputDate("Fin", "Fecha fin"));          
        }else {
            grid.addToToolbar(getInputDate("Fin", "Fecha fin", getParameterDate("Fin")));
        }
        grid.addSpace("50%");  
        grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado")
        .navigateTo("onclick", getURL(appURL + "correo.html"));
        
        grid.addButton(getSystemImage("actions/filters.png"), "Aplica los filtros proporcionados")
        .addParameter("boton", "buscar")
        .submit("onclick", getURL(appURL + "index.html"), false);
        
        EjecutivoDatoseMail datos = new EjecutivoDatoseMail(request, response);
        // search must run before getSincronizarPassword is read. Only a value of 1 shows the
        // synchronize button, which opens sync.html in a 400 by 300 modal.
        datos.search();
      
        if(datos.getSincronizarPassword() == 1) {
	        grid.addButton(getSystemImage("actions/syncpassword.png"), "\u00c2\u00a1\u00c2\u00a1\u00c2\u00a1SINCRONIZA LAS CUENTAS DE CORREO CON EL SERVIDOR DE CORREO DEL DOMINIO!!!")
	        .addParameter("boton", "Sincronizar")
	        .openModalDialog("onclick", "\u00c2\u00a1\u00c2\u00a1\u00c2\u00a1SINCRONIZA LAS CUENTAS DE CORREO CON EL SERVIDOR DE CORREO DEL DOMINIO!!!",
	               getURL(appURL + "sync.html"),
	                400, 300);	        
        }
                
        // The column order here fixes the order of the setValue calls for each row below;
        // IdEjecutivo is given width 0.
        grid.addColumn("IdEjecutivo", "IdEjecutivo", 0);
        grid.addColumn(appFocusControl, "Clave", 160);
        grid.addColumn("Nombre", "Nombre", 320);
        grid.addColumn("eMail","Email", 200);
        grid.addColumn("Total", "Errores", 160);
        grid.addColumn("ver",100,getURL(appURL + "errorescorreo.html"));  
        
        try {
            ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());          
                // getSentence(false) is list mode, so each row is one account with its error Total
                // for the range.
                if (connection.executeQuery(getSentence(false))) {
                    while (connection.next()) {
                            // Each row carries IdEjecutivo as a parameter (the name UpdatePage
                            // reads) and the account id as an attribute, then sets six values for
                            // the six columns. Total is set twice so that the ver link column also
                            // holds the count.
                            grid.addRow();
                            grid.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
                            grid.setValue(connection.getString("IdEjecutivo"));
                            grid.addAttribute(appFocusControl, connection.getString(appFocusControl));                                                       
                            grid.setValue(connection.getString(appFocusControl));                                                       
                            grid.setValue(connection.getString("Nombre"));
                            grid.setValue(connection.getString("eMail"));
                            grid.setValue(connection.getString("Total"));
                            grid.setValue(connection.getString("Total"));
                    }
                }
                connection.close();
        } catch (Exception e) {
            registerError("initGrid", e);
        }        
        return grid;
   }
   
    /**
     * Returns 1 when the login query yields at least one row, 2 when executeQuery reports failure,
     * and 0 when it yields no rows or an exception is thrown before either is set. The loop only
     * tests whether a row exists; every row sets the same value.
     */
    protected int getTipoError(String idCuentaCorreo) {
    	int i = 0;
        try {
            ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());          
                if (connection.executeQuery(getSentence(true, false, idCuentaCorreo))) {
                    while (connection.next()) {
                    	i = 1;
                    }
                } else {
                	i = 2;
                }
                connection.close();
        } catch (Exception e) {
            registerError("getTipoError", e);
        }
        return i;
    }
    
    /*
     * ESTOS METODOS SE OCUPAN PARA LA TABLA DE ERRORES
     */
    
    public void initFormDetallesCorreo(CommonConstants.TransactionType transaction) {
        
        addLink(getStyle("tableview.css"));

        initApplicationFrame("Resultados - Detalles Cuentas de Correo", false, false);

        // The table and its query are built before the table is added. The back button returns to
        // index.html with back=return.
        frame.add(initTableViewDetallesCorreo());
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la p\u00e1gina anterior")
                .addParameter("back", "return")
                .navigateTo("onclick", getURL(appURL + "index.html"));

        super.add(frame);
    }
    
    public TableView initTableViewDetallesCorreo() {
        TableView view = new TableView("TableViewDetalleErroresCorreo");

        view.addColumn("NoRow", "#", 3, CommonConstants.AlignType.Right);
        view.addColumn("Clave", "IdCuentaCorreo", 13, CommonConstants.AlignType.Left);
        view.addColumn("Nombre", "Nombre", 25, CommonConstants.AlignType.Left);
        view.addColumn("Email", "Email", 15, CommonConstants.AlignType.Left);
        view.addColumn("Detalle Vista", "Error", 65, CommonConstants.AlignType.Center);

        try {
            // Uses the server pool, not the read-only pool the other reports here use. The range
            // comes straight from the six date parameters, with no default and no 30-day check.
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
            	String IdCorreo= getParameter("IdCuentaCorreo");             	  
            	String fechainicio =  getParameter("InicioYear")+"-"+ getParameter("InicioMonth")+"-"+ getParameter("InicioDay") ;
                String fechafin = getParameter("FinYear")+"-"+ getParameter("FinMonth")+"-"+ getParameter("FinDay") ; 
                
            	if (connection.executeQuery(getDetallesCorreo(IdCorreo, fechainicio, fechafin))) {
            		// Row numbers start at 1 and are formatted by getDecimalFormat.
            		int total = 1;
            		while (connection.next()) {

            			view.addRow();                        
            			view.setValue(getDecimalFormat(total++));
            			view.setValue(connection.getString("IdCuentaCorreo")); 
            			view.setValue(connection.getString("Nombre"));
            			view.setValue(connection.getString("eMail"));                       
            			view.setValue(connection.getString("detallevista"));                       

                    }
                }
            } catch (Exception e) {
                registerError("", e);
            }
            connection.close(); 
        } catch (Exception e) {
            registerError("",e);
        }   
        return view;
    }
    
    /**
     * Unlike getSentence, this query has no IdDistribuidor condition. Distinct collapses repeated
     * identical messages for the account into one row.
     */
    private String getDetallesCorreo(String IdCorreo,String fechainicio, String fechafin) {
    	return 
    			"SELECT  \n"
    			+ "	distinct IdCuentaCorreo, Nombre, eMail, detallevista  \n"
    			+ "FROM \n"
    			+ "	sicopbdc.ReporteBitacoraCuentasCorreo \n"
    			+ "WHERE \n"
    			+ "IdCuentaCorreo='" +escapeSql(IdCorreo) +"'\n"
    			+ "and \n"
    			+ "	(DetalleVista LIKE '%timed%' OR \n"
    			+ "    DetalleVista LIKE '%500%' OR \n"
    			+ "    DetalleVista LIKE '%nested exception%' OR \n"
    			+ "    detalleVista LIKE '%login%' OR \n"
    			+ "    DetalleVista LIKE '%UNKNOWN%' OR \n"
    			+ "    DetalleVista LIKE '%addresses%' ) and Registro BETWEEN '" +escapeSql(fechainicio) +" 00:00:00' AND '" +escapeSql(fechafin) + " 23:59:59' ";    	
    }
    
    /*
     * En esta parte comienza a definirse los metodos para sincronizar las password
     * de los correos.
     */
    public void initFormSyncPassword(CommonConstants.TransactionType transaction) {
        
        // Shows a confirmation summary with the account count from getTotalCuentasDeCorreo and the
        // server settings loaded by EjecutivoDatoseMail.search. The default buttons point at
        // syncprocess.html.
        initForm(transaction, "Sincronizaci\u00f3n de contrase\u00f1as de correo", "Sincronizaci\u00f3n de contrase\u00f1as de correo", false, false);      
        SummaryView view = null;        
        EjecutivoDatoseMail datos = new EjecutivoDatoseMail(request, response);
        datos.search();
        
                view = new SummaryView("SyncPasswordView", "Detalle de las Cuenta: ");
                // The count covers every account in the session's database, while
                // syncPasswordProcess changes only accounts flagged SincronizarPassword = 1, so
                // the two numbers can differ.
                view.addComment("Total de correos a modificar:",getTotalCuentasDeCorreo() +"");
                view.addComment("Servidor SMTP:", datos.getServidorSMTP());
                view.addComment("Puerto SMTP:", datos.getPuertoSMTP());
                view.addComment("Servidor POP:", datos.getServidorPOP());
                view.addComment("Puerto POP:", datos.getPuertoPOP());       
                
                frame.add(view);
                
                initDefaultButtonsFilters(appURL + "syncprocess.html"); 
                super.add(frame);
    
    }
    public int getTotalCuentasDeCorreo() {
    	int i = 0;
    	  ConnectionManager conn = getConnectionManager(getBDCReadOnlyPoolName());

          // A COUNT query returns one row, so the loop assigns once; if executeQuery fails, the
          // result stays 0.
          if (conn.executeQuery("Select Count(IdCuentaCorreo) As Total From sicopbdc.cuentasdecorreo a, sicopbdc.usuarios b "
          		+ "where a.IdUsuario = b.IdUsuario And b.IdBaseDeDatos = '"+getSessionValue("IdBaseDeDatos")+"' ")) {
            while (conn.next()) {
            	i = conn.getInt("Total");
              }
          }
          conn.close();
    	
        return i;
    }
    
    public void syncPasswordProcess() {
    	String newpass = "";
    	String pass = "";
    	String user = "" ;
    	String idCuentaCorreo = "";
    	ConnectionManager conn = getConnectionManager(getBDCReadOnlyPoolName());

         // Processes only accounts whose users belong to the session's database and that have
         // SincronizarPassword = 1.
         if (conn.executeQuery("Select IdCuentaCorreo, a.IdUsuario, User, Password From sicopbdc.cuentasdecorreo a, sicopbdc.usuarios b "
         		+ "where a.IdUsuario = b.IdUsuario And b.IdBaseDeDatos = '"+getSessionValue("IdBaseDeDatos")+"' And SincronizarPassword = 1 ")) {
           while (conn.next()) {            	
        	  user = conn.getString("User");
        	  pass = conn.getString("Password");
        	  newpass =  getPassword(conn.getString("IdUsuario"));
        	  // For each account, the mail server password is changed first, then the stored
        	  // password, and last the log entry records the old and new values. The PopPassd IP
        	  // and Port are read on every pass, and a non-numeric Port throws
        	  // NumberFormatException out of the loop.
        	  idCuentaCorreo = conn.getString("IdCuentaCorreo");
        	  
        	 
        	  //Cambiar la password en el servidor de correo
        	  popPassd(getParametroDeSistema("PopPassd", "IP"), Integer.parseInt(getParametroDeSistema("PopPassd", "Port")), user, pass, newpass);
        	  //Guardar en CuentasDeCorreo y registrar en la bitacora
        	  updateCuentasDeCorreo(idCuentaCorreo, newpass);
        	  bitacoraCorreosPasswords(idCuentaCorreo, pass,newpass);
        	  
	          }
	      }
         conn.close();
    }
    public boolean updateCuentasDeCorreo(String idCuentaCorreo, String password) {
    	boolean b = false;
    	//Actualizar la informacion en SICOPBD y resetear la password
        ConnectionManager conn = getConnectionManager(getBDCPoolName());
        // Uses the writable BDC pool; the SincronizarPassword = 1 condition limits the write to
        // accounts that are still flagged.
        conn.execute("Update sicopbdc.cuentasdecorreo set Password = '"+escapeSql(password)+"' Where IdCuentaCorreo = '"+escapeSql(idCuentaCorreo)+"' And SincronizarPassword = 1; ");       
               
        conn.close();   
    	return b;
    }
}
