/*
 * Builds an administrator dashboard gadget for prospect auctions. The top holds a date filter bar,
 * and the body holds an accordion with four panels (active, expired, won, manually assigned), each
 * heading carrying a count. The constructor fills in default dates, runs the four count queries on
 * one connection, then calls getTimeDetailLayout once per panel. That method runs the matching
 * list query on its own connection and turns each row into a TimeDetail entry with an elapsed time
 * and a click action. Each getSentence method builds either the count SQL or the list SQL from the
 * same filter arguments, so a heading and its list share one WHERE clause.
 */
package com.caldedex.web.common.ui.gadgets;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Accordion;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.scripts.ResponseScript;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.ui.components.TimeDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class GadgetSubastaAdministrador extends CommonGadget {
    /**
     * Handed to every TimeDetail built in getTimeDetailLayout; it stays null when the shorter
     * constructor is used.
     */
    private ResponseScript response; //Response script
    /**
     * Set by getTimeDetailLayout during construction, as is vencidas, and exposed through the
     * getters afterwards.
     */
    private TimeDetail vigentes; //Tiempo de subastas activas
    private TimeDetail vencidas; //Tiempo de subastas vencidas
	public GadgetSubastaAdministrador(String id, String frameTitle, String title, HttpServletRequest request, String inicio, String fin, String inicioC,String idStatus,String idEjecutivo,int idPerfil) {
		this(id,frameTitle,title,request,inicio,fin,inicioC,idStatus,idEjecutivo,idPerfil,null);
	}    
    public GadgetSubastaAdministrador(String id, String frameTitle, String title, HttpServletRequest request, String inicio, String fin, String inicioC,String idStatus,String idEjecutivo,int idPerfil, ResponseScript response) {
        super(id, frameTitle, title, request);
        //Se asignna el response script
        this.response= response;
        // Filtros de inicio y fin de planeacion
        Calendar inicioMenos30 = Calendar.getInstance();
        // Lands on day 1 of the current month; getCurrentMonth is treated as one-based, so one is
        // subtracted for Calendar's zero-based MONTH.
        inicioMenos30.set(Calendar.YEAR, getCurrentYear());
        inicioMenos30.set(Calendar.MONTH, (getCurrentMonth() - 1));
        inicioMenos30.set(Calendar.DATE, 1);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");  
        // inicio must be non-null; an empty value defaults to the first of the month.
        if(inicio.isEmpty()){inicio=format1.format(inicioMenos30.getTime());}
        // inicioC is overwritten whatever the caller passed, so it always holds the first of the
        // month. The SQL builders compare inicio with it to tell whether the start filter was left
        // at its default.
        inicioC=format1.format(inicioMenos30.getTime());
        // An empty end filter becomes today as yyyy-MM-dd, with single-digit month and day padded
        // by a zero, so it can equal getCurrentSQLDate in the SQL builders. With defaults on the
        // 15th, inicio is the 1st and fin is today, which selects the first WHERE branch of the
        // active and expired queries. On the 1st itself inicio equals today, so the last branch is
        // used instead.
        if(fin.isEmpty()){        	
        	//Dandole formato a la fecha
        	fin = getCurrentYear()+"-"+(String.valueOf(getCurrentMonth()).length()==1?"0":"")+getCurrentMonth()+"-"
        			+(String.valueOf(getCurrentDay()).length()==1?"0":"")+getCurrentDay();
        }        
        InputDate inpI = new InputDate("InicioS", "Fecha Inicio", inicio);
        InputDate inpF = new InputDate("FinS", "Fecha Fin", fin);
        Button search = new Button("SearchSubasta", getSystemImage("actions/filters.png"), "", "Permite aplicar los filtros proporcionados");
        // Search posts the date inputs to this handler and loads the answer into the gadget's
        // display frame. Update and delete post to the same place but add Accion=Borrarfiltros.
        search.submit("onclick", getURL("admin/dashboard/subastas/administrador/buscarF.html"), false,"idFrameSubastaAdminFrameDisplay");
        Button update = new Button("SearchSubasta", getSystemImage("actions/refresh.png"), "", "Permite refrescar el monitor");
        update.submit("onclick", getURL("admin/dashboard/subastas/administrador/buscarF.html"), false,"idFrameSubastaAdminFrameDisplay")
        .addParameter("Accion", "Borrarfiltros");
        Button delete = new Button("DeleteSubasta", getSystemImage("actions/clear.png"), "", "Permite eliminar los filtros aplicados");
        delete.submit("onclick", getURL("admin/dashboard/subastas/administrador/buscarF.html"), false,"idFrameSubastaAdminFrameDisplay")
        .addParameter("Accion", "Borrarfiltros");
        Layout filtro = new Layout();
        filtro.addRow();
        filtro.addCol("20%");
        filtro.add(inpI);
        filtro.addCol("20%");
        filtro.add(inpF);
        filtro.addCol("55%");
        filtro.addCol("5%");
        filtro.add(search);
        filtro.addCol("5%");
        filtro.add(delete);
        filtro.addCol("5%");
        filtro.add(update);
        filtro.addCol("30%");
        Layout dias = new Layout();
        dias.addRow();
        dias.addCol();
        topContainer.add(filtro);
        bottomContainer.add(dias);
        // The counts start as "0", so a failed or empty query still leaves a number in each panel
        // heading.
        String subastasVigentes="0";
        String subastasVencidas="0";
        String subastasGanadas="0";
        String subastasAsignadas="0";
        try {
            // One connection runs the four count queries in turn. Each executeQuery replaces the
            // previous result, and the loop keeps the value of the last row, which is the only row
            // for a count. Any exception ends this block silently and leaves the later counts at
            // "0".
            ConnectionManager connect = new ConnectionManager(getServerPoolName());
            if (connect.executeQuery(getSentenceSubastasVigentes(true, inicio,fin, idEjecutivo, inicioC)))
            {
                while (connect.next())
                {
                	subastasVigentes = connect.getString("contar");
                }
            }            
            if (connect.executeQuery(getSentenceSubastasVencidas(true, inicio, fin, inicioC)))
            {
                while (connect.next())
                {
                	subastasVencidas = connect.getString("contar2");
                }
            }
            if (connect.executeQuery(getSentenceSubastasGanadas(true, inicio, fin, idEjecutivo,idPerfil)))
            {
                while (connect.next()){
                	subastasGanadas = connect.getString("contar3");
                }
            }
            if (connect.executeQuery(getSentenceSubastasAsignadas(true, inicio, fin, idEjecutivo,idPerfil)))
            {
                while (connect.next()){
                	subastasAsignadas = connect.getString("contar4");
                }
            }
            connect.close();
        }
        catch (Exception e) {}
        Layout bottom = new Layout();
        Accordion accordion = new Accordion(id + "Accordion");
        // Each heading counts distinct IdProspecto while its list shows every row, so duplicate
        // prospects would make a list longer than its heading says.
        accordion.addPanel("Subastas Vigentes "+subastasVigentes, "Contiene los Datos del Prospecto", false);
        // getTimeDetailLayout passes the response field, already assigned above, to each
        // TimeDetail. It also stores the active and expired details in their fields.
        accordion.add(getTimeDetailLayout("SubastasVigentes", getSentenceSubastasVigentes(false, inicio, fin, idEjecutivo, inicioC), TimeDetail.TimeDetailStyle.HorizontalStyle));
        accordion.addPanel("Subastas vencidas "+subastasVencidas, "Contiene los Datos del Prospecto", false);
        accordion.add(getTimeDetailLayout("SubastasVencidas", getSentenceSubastasVencidas(false, inicio,fin,inicioC), TimeDetail.TimeDetailStyle.HorizontalStyle));
        accordion.addPanel("Subastas Ganadas "+subastasGanadas, "Contiene los Datos del Prospecto", false);
        // The vertical style reads FechaAsignacion and FechaInicioSubasta, which the won and
        // assigned list queries select. The horizontal style reads fechaConsiderar, which is
        // aliased only in the active and expired queries.
        accordion.add(getTimeDetailLayout("SubastasGanadas", getSentenceSubastasGanadas(false, inicio, fin, idEjecutivo,idPerfil), TimeDetail.TimeDetailStyle.VerticalStyle));
        accordion.addPanel("Subastas Asignadas "+subastasAsignadas, "Contiene los Datos del Prospecto", false);
        accordion.add(getTimeDetailLayout("SubastasAsignadas", getSentenceSubastasAsignadas(false, inicio, fin, idEjecutivo,idPerfil), TimeDetail.TimeDetailStyle.VerticalStyle));
        
        // The accordion sits in a fixed 260px row; the second row is left empty.
        bottom.addRow("260px");
        bottom.addCol();
        bottom.add(accordion);
        bottom.addRow();
        bottom.addCol();
        bottomContainer.add(bottom);
    }    

	/**
	* Creates a time detail layout.
	*
	* @param idDetail: Detail id.
	* @param sentence SQL sentence.
	* @param style Time detail style.
	* @return Time detail layout.
	*/
	private Layout getTimeDetailLayout(String idDetail, String sentence, TimeDetail.TimeDetailStyle style) {
		// The detail is created before any query runs, so the returned layout and the stored field
		// are non-null even when the query fails.
		TimeDetail detail = new TimeDetail(id + idDetail, style,response);
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol();
		// Only these two ids are kept in fields; the won and assigned details are reachable only
		// through the returned layout.
		if(idDetail.equalsIgnoreCase("SubastasVigentes")){
			vigentes = detail;
		}else if(idDetail.equalsIgnoreCase("SubastasVencidas")){
			vencidas = detail;
		}		
		//Para el tiempo
		try {													
			// Opens a connection per panel, separate from the constructor's count connection. One
			// Prospectos object is reused for every row to look up the prospect's full name.
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase()); // Prospectos
			ConnectionManager connection = new ConnectionManager(getServerPoolName()); // Connection
			// Any failure in here stops the loop, keeps the entries already added and is logged.
			// The connection is still closed afterwards.
			try{
				if (connection.executeQuery(sentence)) { // Execute query
					while (connection.next()) {
						//Formato que entre
						SimpleDateFormat f = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");		
						SimpleDateFormat nf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
						// Get prospecto name														
						prospectos.search(" IdProspecto = '" + connection.getString("IdProspecto") + "' ");												
						// Horizontal entries show the time elapsed since fechaConsiderar, which is
						// the auction start for active rows and the auction end for expired rows.
						if(style==TimeDetail.TimeDetailStyle.HorizontalStyle)
						{
							//Pasandole lo que recibimos
							String string_date= connection.getString("fechaConsiderar");																											
							//Fecha actual												
							Date i = new Date();																					
							Date n = f.parse(string_date);																							
											 
							//Obtenemos los ms
							long diff = i.getTime()- n.getTime();			
																									
							//Sacamos las horas
							long diffHours = diff / (60 * 60 * 1000) % 24;
															
							//Sacamos los días transcurridos
							long diffDays = diff / (24 * 60 * 60 * 1000);
											
							// A full day or more is shown as text with days and hours. Less than a
							// day, or a date still in the future (a negative diff), passes the raw
							// millisecond count to TimeDetail instead. Both cases open the same
							// 300×300 modal carrying the row's auction fields.
							if(diffDays>=1){
								String tiemp = diffDays+ " días "+ diffHours + " horas ";																							
								detail.addDetail(connection.getString("IdProspecto"), prospectos.getNombreCompleto(),tiemp,true)
								.openModalDialog("onClick", prospectos.getNombreCompleto(),getURL("admin/dashboard/subastas/administrador/index.html"),300,300)					        	 
						        .addParameter("IdProspecto", connection.getString("IdProspecto"))
						        .addParameter("Observaciones", connection.getString("Observaciones"))
								.addParameter("FechaInicioSubasta", connection.getString("FechaInicioSubasta"))																				
								.addParameter("FechaFinSubasta",connection.getString("FechaFinSubasta"))
								.addParameter("fechaConsiderar", connection.getString("fechaConsiderar"));
								
							}else{												
								// Parses the same string again with the same pattern to get the
								// milliseconds; if parsing fails here the value stays 0.
								long milliseconds = 0;
								try {
									Date g = new Date();																											
									Date d = nf.parse(string_date);														
									long fechaActualMs = g.getTime();
									long fechafinalMs = d.getTime();
									milliseconds = fechaActualMs-fechafinalMs;																										
								} catch (ParseException e) {
									e.printStackTrace();
								}
								detail.addDetail(connection.getString("IdProspecto"), prospectos.getNombreCompleto(),milliseconds)
								.openModalDialog("onClick", prospectos.getNombreCompleto(),getURL("admin/dashboard/subastas/administrador/index.html"),300,300)	
						        .addParameter("IdProspecto", connection.getString("IdProspecto"))
						        .addParameter("Observaciones", connection.getString("Observaciones"))
								.addParameter("FechaInicioSubasta", connection.getString("FechaInicioSubasta"))										
								.addParameter("FechaFinSubasta",connection.getString("FechaFinSubasta"))
								.addParameter("fechaConsiderar", connection.getString("fechaConsiderar"));
							}																			
						}else{		
							//Definiendo los String
							String fechaAsignacion = connection.getString("FechaAsignacion");
							// Vertical entries show how long the auction ran until assignment,
							// FechaAsignacion minus FechaInicioSubasta, split into days, hours,
							// minutes and seconds. For example, 90,061,000 ms gives 1 días 1 horas
							// 1 minutos 1 segundos.
							String fechainicio = connection.getString("FechaInicioSubasta");							
							//Pasandole la fecha
							Date i = f.parse(fechainicio);
							Date n = f.parse(fechaAsignacion);																	
							long diff = n.getTime()- i.getTime(); 							
							long diffSeconds = diff / 1000 % 60;
							long diffMinutes = diff / (60 * 1000) % 60;
							long diffHours = diff / (60 * 60 * 1000) % 24;
							long diffDays = diff / (24 * 60 * 60 * 1000);							
							String tiempo = "Tiempo asignación "+diffDays+" días "+diffHours + " horas "+diffMinutes+" minutos "+diffSeconds+" segundos";							
							// These entries are styled as links and open the prospect manager page
							// in place of a modal.
							detail.addDetail(connection.getString("IdProspecto"), prospectos.getNombreCompleto(), tiempo,true)	
							//Estilos
							.addStyle("color", "blue")													 
							.addStyle("text-decoration", "underline")						
							//Acciones
							.openDesktopPage("onClick", prospectos.getNombreCompleto(), "prospectos/manager/index.html")
							.addParameter("IdProspecto", connection.getString("IdProspecto"));	
						}					
					}
				}
			}catch (Exception e) {
				registerError("addprocessListProspectosEnCierre.sinInformacion", e);
			}
				// This sits outside the inner try, so it runs after a query or row failure. Only
				// an error here, or in creating Prospectos or the connection, reaches the outer
				// catch.
				connection.close(); // Close connection
		} catch (Exception e) {
			registerError("addprocessListProspectosEnCierre", e);
		}				
		// The layout is returned with its detail whether or not any rows were added.
		layout.add(detail);
		return layout;
	}
	
	/**
	* Regresa la sentencia de las subsatas vigentes
	* @return SQL sentence.
	*/
	private String getSentenceSubastasVigentes(boolean contar, String inicio, String fin, String idEjecutivo, String inicioC) {
		String s = "";
		// contar true yields one count of distinct prospects for the heading. False yields the row
		// columns, with FechaInicioSubasta repeated as fechaConsiderar for the horizontal time
		// display.
		if (contar)
		{
			s += "select count(distinct IdProspecto) as contar ";
		} else {
			s +=" SELECT IdProspecto, Status, FechaApertura, FechaAsignacion, IdEjecutivoAsignado,AsignadoPor, AsignadoManualmente, FechaInicioSubasta, FechaInicioSubasta as fechaConsiderar, FechaFinSubasta, Observaciones ";
		}
		//Desarrollo de la sentencia		
		s += "FROM " + getDealerDatabase() + ".prospectossubastas ";
		s += "WHERE ";
		// Start filter changed and end filter today: auctions started between inicio at 00:00 and
		// now that end later today, from the current time up to 23:59:59.
		if (!inicio.equals(getCurrentSQLDate()) && fin.equals(getCurrentSQLDate()))
		{
			s += " FechaInicioSubasta >= '"+inicio+" 00:00:00' AND FechaInicioSubasta<= '"+getCurrentSQLDateTime()+"' AND FechaFinSubasta >= '"+fin+" "+getCurrentSQLTime()+"' AND FechaFinSubasta <= '"+fin+" 23:59:59' ";
		} else if (inicio.equals(inicioC) && !fin.equals(getCurrentSQLDate())) {
			s += " FechaInicioSubasta <= '"+fin+" "+getCurrentSQLTime()+"'";
			s += " AND FechaFinSubasta >= '"+getCurrentSQLDate()+" "+getCurrentSQLTime()+"' ";//Termina después de la fecha y hora actual
			s += " AND FechaFinSubasta <= '"+fin+" 23:59:59' ";
		} else {
			// Any other combination, such as both filters on today: auctions open right now that
			// end by fin at 23:59:59.
			s +="FechaInicioSubasta <= '"+getCurrentSQLDateTime()+"'";//Iniciada antes de la fecha y hora actual
			s += " AND FechaFinSubasta >= '"+getCurrentSQLDate()+" "+getCurrentSQLTime()+"'";//Termina después de la fecha y hora actual			
		s += " AND FechaFinSubasta <= '"+fin+" 23:59:59' ";//Termina antes de la fecha fin a las 23:59:59			
		}
		s += "AND Status = '1' ";
		// With an executive id, prospects listed as restricted for that executive in
		// prospectossubastasrestringidos are left out.
		if (idEjecutivo != null) {
			s += "AND IdProspecto ";
			s += " NOT IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".prospectossubastasrestringidos WHERE IdEjecutivo = '"+idEjecutivo+"') ";
		}
		//Finalización
		s += " ORDER BY FechaInicioSubasta Asc";
		return s;
	}
	/**
	* Regresa la sentencia de las subsatas vencidas
	* @return SQL sentence.
	*/
	private String getSentenceSubastasVencidas(boolean contar2,String inicio,String fin,String inicioC) {
		//Definiendo la sentencia
		String s = "";
		// The list form aliases FechaFinSubasta as fechaConsiderar, so expired entries count time
		// from the auction's end. This query has no executive filter.
		if (contar2){
			s += "select count(distinct IdProspecto) as contar2 ";
		} else{
			s += "SELECT IdProspecto, Status, FechaApertura, FechaInicioSubasta, FechaFinSubasta ,FechaFinSubasta as fechaConsiderar, Observaciones ";
		}
		//Desarrollo de la sentencia
		s += "FROM " + getDealerDatabase() + ".prospectossubastas ";
		s += "WHERE Status = '1' ";
		// Same three-way choice as the active query. In this branch the auction must end after
		// inicio and before fin, both taken at the current clock time.
		if (!inicio.equals(getCurrentSQLDate()) && fin.equals(getCurrentSQLDate())) {
			s += "AND FechaFinSubasta > '"+inicio+" "+getCurrentSQLTime()+"' ";
			s += "AND FechaFinSubasta < '"+fin+" "+getCurrentSQLTime()+"' ";
		} else if (inicio.equals(inicioC) && !fin.equals(getCurrentSQLDate())) {
			// Default start with another end date: auctions started from inicio at the current
			// time that ended by fin and by now.
			s += "AND FechaInicioSubasta >= '"+inicio+" "+getCurrentSQLTime()+"' ";
			s += "AND FechaFinSubasta <= '"+fin+" "+getCurrentSQLTime()+"' ";
			s += "AND FechaFinSubasta <= '"+getCurrentSQLDate()+" "+getCurrentSQLTime()+"' ";	
		} else {
			// Otherwise: auctions started since the first of the month at the current time that
			// ended before now.
			s += "AND FechaInicioSubasta >= '"+inicioC+" "+getCurrentSQLTime()+"' ";
			s += "AND FechaInicioSubasta <= '"+getCurrentSQLDateTime()+"' ";
			s += "AND FechaFinSubasta < '"+getCurrentSQLDate()+" "+getCurrentSQLTime()+"' ";
		}	
		//Finalización
		s += "ORDER BY FechaFinSubasta Asc";
		return s;
	}
	/**
	* Regresa la sentencia de las subsatas ganadas
	* @return SQL sentence.
	*/
	private String getSentenceSubastasGanadas(boolean contar3,String inicio,String fin, String idEjecutivo, int idPerfil) {
		//Definiendo la sentencia
		String s = "";		
		if (contar3){
			s += "select count(distinct IdProspecto) as contar3 ";
		} else {
			s += "SELECT IdProspecto, Status, FechaApertura, FechaAsignacion, FechaConfirmacion, IdEjecutivoAsignado, AsignadoPor, AsignadoManualmente, FechaInicioSubasta, FechaFinSubasta, Observaciones ";
		}
		//Desarrollo de la sentencia
		s += " FROM " + getDealerDatabase() + ".prospectossubastas ";
		// Status '2' with automatic assignment (AsignadoManualmente '0'); the assigned query below
		// is the same with '1'.
		s += "WHERE Status = '2' "; 
		s += "AND AsignadoManualmente= '0' ";
		// These null checks never trigger from the constructor, which always passes strings.
		if(inicio!=null){s += "AND FechaAsignacion >= '"+inicio+" 00:00:00' ";}
		if(fin!=null){s += "AND FechaAsignacion <= '"+ fin+" 23:59:59' ";}
		// The executive filter applies only to profile 3; every other profile sees the prospects
		// of all executives.
		if(idEjecutivo != null && idPerfil == 3) {
			s += "AND IdEjecutivoAsignado = '"+ idEjecutivo+"' ";							
		}
		// FechaAsignacion must also fall in the last 30 days up to today, so both ranges apply: a
		// filter spanning 60 days still lists only the last 30.
		s += "AND STR_TO_DATE(FechaAsignacion,'%Y-%m-%d') ";
		s += "BETWEEN DATE_SUB(CURDATE(), INTERVAL " + "30" + " DAY) ";
		s += "AND CURDATE() ";
		// The longest wait from auction start to assignment comes first.
		s +="ORDER BY TIMEDIFF(FechaAsignacion,FechaInicioSubasta) Desc";
	 
		return s;
	}
	/**
	* Regresa la sentencia de las subsatas asignadas
	* @return SQL sentence.
	*/
	private String getSentenceSubastasAsignadas(boolean contar4,String inicio,String fin, String idEjecutivo, int idPerfil) {
		//Definiendo la sentencia
		String s = "";		
		if (contar4){
			s += "select count(distinct IdProspecto) as contar4 ";
		} else {
			s += "SELECT IdProspecto, Status, FechaApertura,FechaAsignacion, FechaConfirmacion, IdEjecutivoAsignado, AsignadoPor, AsignadoManualmente, FechaInicioSubasta, FechaFinSubasta, Observaciones ";
		}
		//Desarrollo de la sentencia
		s += "FROM " + getDealerDatabase() + ".prospectossubastas ";		
		// Manually assigned auctions; otherwise the filters and order match the won query.
		s += "WHERE Status = '2'"; 
		s += "AND AsignadoManualmente= '1' ";
		if(inicio!=null){ s += "AND FechaAsignacion >= '"+inicio+" 00:00:00' ";}
		if(fin!=null){s += "AND FechaAsignacion <= '"+ fin+" 23:59:59' ";}
		if(idEjecutivo != null && idPerfil == 3) {
			s += "AND IdEjecutivoAsignado = '"+ idEjecutivo+"' ";							
		}
		s += "AND STR_TO_DATE(FechaAsignacion,'%Y-%m-%d') ";
		s += "BETWEEN DATE_SUB(CURDATE(), INTERVAL " + "30" + " DAY) ";
		s += "AND CURDATE() ";
		s +="ORDER BY TIMEDIFF(FechaAsignacion,FechaInicioSubasta) Desc";
		return s;
	}	
	//Getter
	/**
	 * @return the subastas vencidas
	 */
	public TimeDetail getSubastasVencidas() {
		// Valid once the constructor has finished; returns the detail built for the expired panel.
		return vencidas;
	}
	/**
	 * Valid once the constructor has finished; returns the detail built for the active panel.
	 */
	public TimeDetail getSubastasVigentes() {
		return vigentes;
	}
		
}
