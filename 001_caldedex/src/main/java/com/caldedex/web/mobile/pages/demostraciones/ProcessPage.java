/*
 * Handles the Finalizar submit of a mobile demonstration. It records the demonstration, links it
 * to a follow-up (seguimiento), saves the route distance and time, stores the survey answers, and
 * then redirects. generaDemostracion drives this flow and sets the isCumplida and idSeg fields,
 * which the constructor reads afterwards to choose the redirect. Survey data comes from the
 * session values IdEncuesta and preguntas.parameter, plus one OPT<id> request parameter per
 * question.
 */
package com.caldedex.web.mobile.pages.demostraciones;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ProcessPage extends CALDEDEXCommonComponents {
 	//Indica si se cumplio un seguimiento de demostracion ya programado
 	boolean isCumplida = false;
 	//Contiene el seguimiento generado cuando no habia uno programado
 	String idSeg = "";
  /**
   * Any exception from the flow is logged, and no redirect is sent.
   */
  public ProcessPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (this.isValidSession()) {
          try{
		      generaDemostracion();
		      // When today's scheduled demo follow-up was marked fulfilled, the user returns to
		      // the workspace. Otherwise the follow-up page opens on idSeg, the newly inserted
		      // seguimiento, for this prospect.
		      if (isCumplida){
		        this.getResponseScript().navigateTo(this.getURL("mobile/workspace.html"));		      	
		      }else{
		        this.getResponseScript().navigateTo(this.getURL("mobile/seguimientos/index.html?IdSeguimiento="+idSeg+"&IdProspecto="+this.getParameter("IdProspecto")+"&ReprogramarBoton=SE&returnUrl=A"));
		      	
		      }
	 	  } catch (Exception ex) {
	 	  	registerError("ProcessPage",ex);	
	 	  }
		}
    }
    
   /**
   * @Action: Genera demostracion
   */
  protected boolean generaDemostracion() {
		boolean ban = false;
  	//Obtenemos datos del prospecto
  	Prospectos pros = new Prospectos(this.getDatasource(this.getServerPoolName()),this.getDealerDatabase());
  	// Loads the prospect row whose type, source, campaign and status are copied into the
  	// demonstration and into every follow-up below.
  	pros.search("IdProspecto='"+escapeSql(this.getParameter("IdProspecto"))+"'");
  	
		String idSeguimiento = "";

  	
  	//Insertamos la Demostración
    Demostraciones demo = new Demostraciones(this.getDatasource(this.getServerPoolName()),this.getDealerDatabase());
    demo.addRow();
    demo.setValue("NoMotor",this.getParameter("NoMotor"));
    demo.setValue("Fecha",getDate());
    demo.setValue("IdProspecto",this.getParameter("IdProspecto"));
    demo.setValue("IdEjecutivo",getSessionValue("IdUsuario"));
    demo.setValue("IdTipoDeVenta",pros.getValue("IdTipoDeVenta"));
    demo.setValue("IdTipoDeCompra",pros.getValue("IdTipoDeCompra"));
    demo.setValue("IdTipoDeCierre",pros.getValue("IdTipoDeCierre"));
    demo.setValue("IdFuente",pros.getValue("IdFuente"));
    demo.setValue("IdSubcampana",pros.getValue("IdSubcampana"));
    demo.setValue("IdStatus",pros.getValue("IdStatus"));
    	
  	idSeguimiento = getSeguimientoActualDemostracion(this.getParameter("IdProspecto"));
  	// A missing follow-up can arrive as null or as the literal text null, and both cases go to the
  	// insert branch.
  	if(idSeguimiento != null && !idSeguimiento.equalsIgnoreCase("null")){
  		  // The return of getCumplir is ignored, so isCumplida is set even if the follow-up was
  		  // not found or the update failed.
  		  getCumplir(pros,idSeguimiento);
  		  isCumplida = true;
  	}else{
  		  // Inserts an unfulfilled demo follow-up with no observation and keeps its id for the
  		  // redirect.
  		  idSeguimiento = getInsertSeguimiento(pros,false);
  		  idSeg = idSeguimiento;
  	}

		demo.setValue("IdSeguimiento",idSeguimiento);
		// Route, plates and licence get fixed values. KmInicio is zero, and KmFin holds the
		// distance parameter as sent, which the finish page labels in metres.
		demo.setValue("IdRuta","0000000000");
		demo.setValue("Placas","");
		demo.setValue("KmInicio","0");
		demo.setValue("KmFin",this.getParameter("DistanciaRecorrida"));
		demo.setValue("Licencia","");
		demo.setValue("Observaciones","Demo realizada desde mobile");
		demo.setValue("Status",1);
		demo.setValue("Sincronizado",0);
		demo.setValue("IdCreado",this.getSessionValue("IdUsuario"));
		demo.setValue("IdModificado",this.getSessionValue("IdUsuario"));
		demo.initColumn(CommonConstants.TransactionType.Insert, demo, demo.getColumn("NoMotor"));
		demo.insert();


		// Runs after the demonstration insert and reuses the chosen follow-up id, so the route row
		// points at the same seguimiento.
		this.saveDemostracionesRecorrido(this.getParameter("NoMotor"), idSeguimiento, this.getParameterDouble("DistanciaRecorrida"), this.getParameter("Tiempo"));

		//Generamos seguimientos por cada pregunta
		generaSeguimientos(pros);
  	
    return ban;
  }

  
  /**
   * @Action: Genera seguimientos relacionados con las respuestas de las encuestas
   * @param pros
   */
  protected boolean generaSeguimientos(Prospectos pros) {
		boolean ban = false;

		// Starts as an empty list, so a missing session value gives zero iterations and no
		// answers.
		EncuestasPreguntas preguntas = new EncuestasPreguntas();
		//Recuperar preguntas desde sesion
		if (this.getSessionObjectVariable("preguntas.parameter") != null) {
		  preguntas = (EncuestasPreguntas) this.getSessionObjectVariable("preguntas.parameter");
		}
		
		//se repite iteraccion por cada pregunta.
		for(int i=0; i<preguntas.size(); i++){
		
			// Each question gets a new follow-up with the question's own activity detail, whatever
			// the answer, and then its answer is saved. With OPT7 sent as 7-1 the stored answer is
			// 1, and a null IdEncuesta is stored as the text null.
			getInsertSeguimiento(pros,false,true,getTipoActividadDetalleIdPregunta(preguntas.getIdPregunta(i)),"Seguimiento Creado desde Mobile");
			//se salvan las respuestas
			this.saveRespuesta(String.valueOf(request.getSession().getAttribute("IdEncuesta")), preguntas.getIdPregunta(i), this.getSessionValue("IdUsuario"), pros.getValue("IdProspecto"), this.getParameter("OPT"+preguntas.getIdPregunta(i)).replace(preguntas.getIdPregunta(i)+"-",""));
		}

    return ban;
  }

  /**
   * Returns the IdTipoActividadDetalle of the last matching question row, or an empty string if
   * none match or the query fails.
   */
  protected String getTipoActividadDetalleIdPregunta(String idPregunta) {
  	String result = "";
		try {
		    ConnectionManager cm = this.getConnectionManager(this.getServerPoolName());
		    try {
		      String SQL = "Select IdTipoActividadDetalle From " + this.getDealerDatabase() + ".encuestaspreguntasmobile where IdPregunta = '" + escapeSql(idPregunta) + "' ";
		      if (cm.executeQuery(SQL)) {
		          while (cm.next()) {
		              result = cm.getString("IdTipoActividadDetalle");
		          }
		      }
		    } catch (Exception ex) {
		      this.registerError("getTipoActividadDetalleIdPregunta.ConnectionManager", ex);
		    }
		    cm.close();
		} catch (Exception ex) {
		    this.registerError("getTipoActividadDetalleIdPregunta", ex);
		}
		return result;
  }
  
  /**
   * Shortcut for a demo follow-up that uses the system default activity detail and a null
   * observation.
   */
  protected String getInsertSeguimiento(Prospectos pros,boolean cumplida){
  	return getInsertSeguimiento(pros,cumplida,false,null,null);
  }
  
  protected String getInsertSeguimiento(Prospectos pros,boolean cumplida,boolean preguntas,String TipoActividadDetalle, String observacion){
    //Generamos el Seguimiento
    Seguimientos seg = new Seguimientos(this.getDatasource(this.getServerPoolName()),this.getDealerDatabase());
		seg.addRow();
		
		//Se obtiene el IdProceso que se asigno al prospecto
    ProspectosTipoDeNegocio proTipoNegocio = new ProspectosTipoDeNegocio(this.getDatasource(this.getServerPoolName()),this.getDealerDatabase());
    // The process id comes from the prospect's business-type row, matched on the prospect's
    // PrimerContacto value.
    proTipoNegocio.search("IdProspecto='"+escapeSql(this.getParameter("IdProspecto"))+"' And PrimerContacto='"+escapeSql(pros.getValue("PrimerContacto"))+"'");
    seg.setValue("IdProceso",proTipoNegocio.getValue("IdProceso"));
    seg.setValue("IdPropietario",pros.getValue("IdPropietario"));
    seg.setValue("IdModificado",pros.getValue("IdPropietario"));
    seg.setValue("IdCreado",pros.getValue("IdPropietario"));
    seg.setValue("IdProspecto",pros.getValue("IdProspecto"));
    seg.setValue("IdStatus",pros.getValue("IdStatus"));
    // The activity type always comes from the Demostraciones system parameters. The detail does
    // too, unless preguntas is true, in which case the caller's value is used.
    seg.setValue("IdTipoActividad",this.getParametroDeSistema("Demostraciones","TipoActividad"));
    seg.setValue("IdTipoActividadDetalle",preguntas ? TipoActividadDetalle : this.getParametroDeSistema("Demostraciones","TipoActividadDetalle"));
    seg.setValue("IdTipoDeVenta",pros.getValue("IdTipoDeVenta"));
    seg.setValue("IdTipoDeCompra",pros.getValue("IdTipoDeCompra"));
    seg.setValue("IdTipoDeCierre",pros.getValue("IdTipoDeCierre"));
    seg.setValue("IdFuente",pros.getValue("IdFuente"));
    seg.setValue("IdSubcampana",pros.getValue("IdSubcampana"));
    seg.setValue("Observaciones",observacion);
    // Programada is the current time, and the same value seeds initSeguimientosAviso below.
    seg.setValue("Programada",this.getDate());
    seg.setValue("IdAuto",pros.getValue("IdAuto"));
    seg.setValue("Modelo",pros.getValue("Modelo"));
    seg.setValue("IdProducto",pros.getValue("IdProducto"));
    seg.setValue("IdColor",pros.getValue("IdColor"));

    // Both callers in this class pass false, so only ObservacionesCumplimiento is set here, and
    // Cumplida and Exitosa are not set.
    if(cumplida){
			seg.setValue("Cumplida",this.getFechaProgramada(true));
			seg.setValue("Exitosa",true);
			seg.setValue("ObservacionesCumplimiento","Demo realizada desde mobile");
    }else{
			//Observaciones Cumplimiento
			seg.setValue("ObservacionesCumplimiento","Demo realizada desde mobile");
    }    
    this.initSeguimientosAviso(seg,seg.getValue("Programada"));

    if(isValidParameter("IdTipoNegocio")){
      seg.setValue("IdTipoNegocio",this.getParameter("IdTipoNegocio"));
    }else{
      seg.setValue("IdTipoNegocio",this.getParametroDeSistema("TipoNegocio","Venta"));
    }
    
  	seg.initColumn(CommonConstants.TransactionType.Insert, seg, seg.getColumn("IdSeguimiento"));
    seg.insert(false);
    
    // The id returned is read from the row after insert(false) runs.
    return seg.getValue("IdSeguimiento");
  }
  
    /**
     * Builds year/month/day hour:minute:00 from the current-time helpers, so seconds are always
     * zero. Any zero padding depends on those helpers.
     */
    private String getDate(){
      return getCurrentYear()+"/"+getCurrentMonth()+"/"+getCurrentDay()+" "+getCurrentHour24()+":"+getCurrentMinute()+":00";
    }

    /**
     * Inserts one answer row stamped by the database's now(). generaSeguimientos ignores the
     * boolean result.
     */
    private boolean saveRespuesta(String idEncuesta, String idPregunta, String idEjecutivo, String idProspecto, String respuesta){
        String SQL = "Insert into " + getDealerDatabase() + ".encuestasrespuestasmobile (IdEncuesta, IdPregunta, Idejecutivo, IdProspecto, Registro, Respuesta) ";
        SQL += "Values ('"+escapeSql(idEncuesta)+"','"+escapeSql(idPregunta)+"','"+escapeSql(idEjecutivo)+"','"+escapeSql(idProspecto)+"',now(),'"+escapeSql(respuesta)+"');";
        ConnectionManager conn = this.getConnectionManager(this.getServerPoolName());
        boolean res = conn.execute(SQL);
        conn.close();
        return res;
    }

    private boolean saveDemostracionesRecorrido(String noMotor, String idSeguimiento, double distancia, String tiempo){
        boolean result = false;
        // Distance is written unquoted as Java's double text, so 1500 becomes 1500.0. The other
        // values are escaped and quoted.
        String SQL = "Insert Into " + this.getDealerDatabase() + ".demostracionesrecorrido (NoMotor, IdSeguimiento, Distancia, Tiempo) values ('" + escapeSql(noMotor) + "','"+escapeSql(idSeguimiento)+"',"+distancia+",'"+escapeSql(tiempo)+"');";
        ConnectionManager conn = this.getConnectionManager(this.getServerPoolName());
        result = conn.execute(SQL);        
        conn.close();

        return result;
    }

   /**
    * Finds the latest follow-up for the prospect that is scheduled today, has the demo activity
    * type and detail, and has a Cumplida year of 1900, which this query treats as not yet
    * fulfilled. Returns null when none match.
    */
   private String getSeguimientoActualDemostracion(String idProspecto) {
    String id = null;
    ConnectionManager command =  this.getConnectionManager(this.getServerPoolName());
    String SQL = "SELECT IdSeguimiento FROM " + this.getSessionValue("BaseDeDatos") + ".seguimientos ";
    SQL += "where IdProspecto = '" +escapeSql(idProspecto)+ "' ";
    SQL += "And Year(Cumplida) = 1900 ";
    SQL += "And Programada Between concat(year(now()),'-',month(now()),'-',day(now()),' 00:00') And concat(year(now()),'-',month(now()),'-',day(now()),' 23:59') ";
    SQL += " And IdTipoActividad = '" +this.getParametroDeSistema("Demostraciones","TipoActividad") + "' ";
    SQL += " And IdTipoActividadDetalle = '" +this.getParametroDeSistema("Demostraciones","TipoActividadDetalle")+ "' ";
    SQL += "Order By Programada Desc Limit 1; ";
    
    if (command.executeQuery(SQL)) {
    	if (command.next()) {
    		id =  command.getString("IdSeguimiento");
      }   
    }
    command.close();
    
    return id;
  	
  }

   /**
    * Re-reads the prospect, then loads the follow-up by id and marks it fulfilled now, with
    * Exitosa taken from the request. Returns true only when the row is found, is valid and is
    * updated.
    */
   private boolean getCumplir(Prospectos prospecto, String idSeguimiento) {
    boolean ban = false;
    Seguimientos seguimiento = new Seguimientos(this.getDatasource(this.getServerPoolName()),this.getDealerDatabase());
    if(prospecto.search("IdProspecto='"+escapeSql(this.getParameter("IdProspecto"))+"'")){
      seguimiento.addRow();
    	if(seguimiento.search("IdSeguimiento='"+escapeSql(idSeguimiento)+"'")){
	       seguimiento.setValue("Exitosa", this.getParameterBoolean("Exitosa").booleanValue());
		   seguimiento.setValue("Cumplida", this.getFechaProgramada(true));
		   seguimiento.setValue("Cumplir", true);
		   //Observaciones Cumplimiento
		   seguimiento.setValue("ObservacionesCumplimiento","Demo realizada desde mobile");
		   if (seguimiento.isValid("IdSeguimiento") && seguimiento.update()) {
		     ban = true;
		   }   	
    	}
    }
    return ban;
  }

   // Escapa comillas y diagonales para incluir un valor dentro de una cadena SQL
   private static String escapeSql(String value) {
    // Same escaping as in FinishPage: backslashes and single quotes are doubled, and null passes
    // through, so a null id becomes the text null in the SQL.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }

}
