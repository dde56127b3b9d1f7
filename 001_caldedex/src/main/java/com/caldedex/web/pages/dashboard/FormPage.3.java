package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;

/**
 * Email (correo) search, detail and summary logic of the dashboard page: building
 * the SQL sentences, filling the detail grid and summary views, and loading a
 * single email's summary.
 */
public class FormPage extends CALDEDEXCommonComponents{
	
	public String getSentenceCorreos() {    
    	
		//Cargando
		int yearInicio = isValidParameter("InicioCorreoYear") ? getParameterInteger("InicioCorreoYear") : getCurrentYear();
		int monthInicio = isValidParameter("InicioCorreoMonth") ? getParameterInteger("InicioCorreoMonth") : getCurrentMonth();
		int dayInicio = isValidParameter("InicioCorreoDay") ? getParameterInteger("InicioCorreoDay") : 1;
		int year = isValidParameter("FinCorreoYear") ? getParameterInteger("FinCorreoYear") : getCurrentYear();
		int month = isValidParameter("FinCorreoMonth") ? getParameterInteger("FinCorreoMonth") : getCurrentMonth();
		int day = isValidParameter("FinCorreoDay") ? getParameterInteger("FinCorreoDay") : getCurrentDay();
    
		String inicio = yearInicio + "-" + monthInicio + "-" + dayInicio;
		String fin = year + "-" + month + "-" + day;
    
		String s = "";
		if(isValidParameter("filtroCorreo")){
			if(getParameter("filtroCorreo").equals("totalesCorreos")){
				s += getSentenceTotalCorreo(inicio, fin);
			}
			else if(getParameter("filtroCorreo").equals("identificados") || getParameter("filtroCorreo").equals("noIdentificados")){ 			
				s += getSentenceTotalCorreo(inicio, fin);
			}
			else if(getParameter("filtroCorreo").equals("RESPONDIDO")){ 
				
				s += "Select Distinct a.IdCorreo, a.Asunto, Date_Format(" + getParameter("filtroCorreo") + ", '%d/%m/%Y %H:%i') As Fecha, "
					+ "Case  a.Bandeja \n"
				    + "    when 0 Then 'Entrada' \n"
				    + "    When  1 Then 'Enviado' \n"
				    + "    When  2 Then 'Borrado' \n"
				    + "    When  3 Then 'No Identificado' \n "
					+ "    end As Bandeja, "
					+ "Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido "
					+ "From " + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, "
					+ getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b " 
					+ "where a.IdCorreo = b.IdCorreo and ENVIADO='1900-01-01 00:00:00'";
				s += "And " + getParameter("filtroCorreo") + " Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' ";
				s += "Order By a.IdCorreo";
			}
			else if(getParameter("filtroCorreo").equals("ENVIADOLEIDO")){ 
				
				s += "Select Distinct a.IdCorreo, a.Asunto, Date_Format(" + getParameter("filtroCorreo") + ", '%d/%m/%Y %H:%i') As Fecha, "
					+ "Case  a.Bandeja \n"
				    + "    when 0 Then 'Entrada' \n"
				    + "    When  1 Then 'Enviado' \n"
				    + "    When  2 Then 'Borrado' \n"
				    + "    When  3 Then 'No Identificado' \n "
					+ "    end As Bandeja, "
					+ "Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido "
					+ "From " + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, "
					+ getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b " 
					+ "where a.IdCorreo = b.IdCorreo and ENVIADO<>'1900-01-01 00:00:00'";
				s += "And " + getParameter("filtroCorreo") + " Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' ";
				s += "Order By a.IdCorreo";
			}
			else if(getParameter("filtroCorreo").equals("ENVIADO")){ 
				
				s += "Select Distinct a.IdCorreo, a.Asunto, Date_Format(" + getParameter("filtroCorreo") + ", '%d/%m/%Y %H:%i') As Fecha, "
					+ "Case  a.Bandeja \n"
				    + "    when 0 Then 'Entrada' \n"
				    + "    When  1 Then 'Enviado' \n"
				    + "    When  2 Then 'Borrado' \n"
				    + "    When  3 Then 'No Identificado' \n "
					+ "    end As Bandeja, "
					+ "Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido "
					+ "From " + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, "
					+ getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b " 
					+ "where a.IdCorreo = b.IdCorreo  and  year(enviado)<>1900 ";
				s += "And " + getParameter("filtroCorreo") + " Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' ";
				s += "Order By a.IdCorreo";
			}
			else{ 
				// The filter is used as a column name, so only plain identifiers are accepted
				if(!getParameter("filtroCorreo").matches("\\w+")){
					return s;
				}
				
				s += "Select Distinct a.IdCorreo, a.Asunto, Date_Format(" + getParameter("filtroCorreo") + ", '%d/%m/%Y %H:%i') As Fecha, "
					+ "Case  a.Bandeja \n"
				    + "    when 0 Then 'Entrada' \n"
				    + "    When  1 Then 'Enviado' \n"
				    + "    When  2 Then 'Borrado' \n"
				    + "    When  3 Then 'No Identificado' \n "
					+ "    end As Bandeja, "
					+ "Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido "
					+ "From " + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, "
					+ getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b " 
					+ "where a.IdCorreo = b.IdCorreo And Year(ENVIADOLEIDO )=1900 and year(revisado)<>1900 ";
				s += "And " + getParameter("filtroCorreo") + " Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' ";
				s += "Order By a.IdCorreo";
			}
		}
		else{
			
			s += "(SELECT \n"
					+ "	Distinct a.IdCorreo, \n"		
					+ "	a.Asunto, \n"		
					+ "	Date_Format(RECIBIDO, '%d/%m/%Y %H:%i') As Fecha, \n"	
					+ "	Case  a.Bandeja \n"	 
					+ "    when 0 Then 'Entrada' \n"	 
					+ "    When  1 Then 'Enviado' \n"	 
					+ "    When  2 Then 'Borrado' \n"	 
					+ "    When  3 Then 'No Identificado' end As Bandeja, \n"	 
					+ "	Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido\n"				
					+ "FROM \n"				
					+ "" + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, \n"			
					+ "" + getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b \n"					
					+ "WHERE \n"					
					+ "a.IdCorreo = b.IdCorreo\n"			
					+ "	and BANDEJA=0\n"				
					+ " AND REGISTRO  Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' \n"					
					+ "Order By a.IdCorreo)\n";
			
			s += "union\n";
			
			s += "(SELECT \n"
					+ "	Distinct a.IdCorreo, \n"		
					+ "	a.Asunto, \n"		
					+ "	Date_Format(RECIBIDO, '%d/%m/%Y %H:%i') As Fecha, \n"	
					+ "	Case  a.Bandeja \n"	 
					+ "    when 0 Then 'Entrada' \n"	 
					+ "    When  1 Then 'Enviado' \n"	 
					+ "    When  2 Then 'Borrado' \n"	 
					+ "    When  3 Then 'No Identificado' end As Bandeja, \n"	 
					+ "	Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido\n"				
					+ "FROM \n"				
					+ "" + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, \n"			
					+ "" + getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b \n"					
					+ "WHERE \n"					
					+ "a.IdCorreo = b.IdCorreo\n"			
					+ "	and BANDEJA=3\n"				
					+ " AND REGISTRO  Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' \n"					
					+ "Order By a.IdCorreo);";
			
		}        
		return s;
    } 
	
	public String getSentenceTotalCorreo(String inicio,String fin){
		String s="";		
		if(getParameter("filtroCorreo").equals("totalesCorreos") || getParameter("filtroCorreo").equals("identificados")){
			s += "(SELECT \n"
					+ "	Distinct a.IdCorreo, \n"		
					+ "	a.Asunto, \n"		
					+ "	Date_Format(RECIBIDO, '%d/%m/%Y %H:%i') As Fecha, \n"	
					+ "	Case  a.Bandeja \n"	 
					+ "    when 0 Then 'Entrada' \n"	 
					+ "    When  1 Then 'Enviado' \n"	 
					+ "    When  2 Then 'Borrado' \n"	 
					+ "    When  3 Then 'No Identificado' end As Bandeja, \n"	 
					+ "	Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido\n"				
					+ "FROM \n"				
					+ "" + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, \n"			
					+ "" + getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b \n"					
					+ "WHERE \n"					
					+ "a.IdCorreo = b.IdCorreo\n"			
					+ "	and BANDEJA=0\n"				
					+ " AND REGISTRO  Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' \n"					
					+ "Order By a.IdCorreo )\n";		
		}
		
		if(getParameter("filtroCorreo").equals("totalesCorreos")){
			s += "union\n";
		}
		
		if(getParameter("filtroCorreo").equals("totalesCorreos") || getParameter("filtroCorreo").equals("noIdentificados")){
			s += "(SELECT \n"
					+ "	Distinct a.IdCorreo, \n"		
					+ "	a.Asunto, \n"		
					+ "	Date_Format(RECIBIDO, '%d/%m/%Y %H:%i') As Fecha, \n"	
					+ "	Case  a.Bandeja \n"	 
					+ "    when 0 Then 'Entrada' \n"	 
					+ "    When  1 Then 'Enviado' \n"	 
					+ "    When  2 Then 'Borrado' \n"	 
					+ "    When  3 Then 'No Identificado' end As Bandeja, \n"	 
					+ "	Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido\n"				
					+ "FROM \n"				
					+ "" + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, \n"			
					+ "" + getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b \n"					
					+ "WHERE \n"					
					+ "a.IdCorreo = b.IdCorreo\n"			
					+ "	AND BANDEJA=3\n"				
					+ " AND REGISTRO  Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' \n"					
					+ "Order By a.IdCorreo);";
		}
		return s;
	}

	public Grid processDetailCorreos() {
		Grid grid = getDetailCorreos();    
	    
		try{
	    	
			//Obetener Base de Datos de Correo
			ConnectionManager correoDetail = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
	      
			try{
				if(correoDetail.executeQuery(getSentenceCorreos())){
					int count = 1;

					while(correoDetail.next()){
						
						grid.addRow();					
						grid.setValue(correoDetail.getString("IdCorreo"));
						grid.setValue(count);
						grid.setValue(correoDetail.getString("Bandeja"));
						grid.setValue(correoDetail.getString("Leido"));	
						grid.setValue(correoDetail.getString("Asunto"));
						grid.setValue(correoDetail.getString("Fecha"));
						
						count++;
						
					}
				}
			} 
			catch(Exception e){
				registerError("processDetailCorreos.ConnectionManager", e);
			}
	      
			correoDetail.close();
		}
		catch(Exception e){
			registerError("processDetailCorreos", e);
		}    
	    
		return grid;
	}
	
	public void processResponseCorreosSearch() {
		SummaryView summary = getSummaryEstadisticasDeUsoCorreo();

		getResponseScript().cleanContainer("CorreoCoachingGridPreview");
		getResponseScript().setContainerContent("CorreoSummarycontainer", summary.getChild(0).getContent());

		getResponseScript().setGridObject("CorreoCoachingGrid");
		getResponseScript().cleanObject();
		
		try{
	    	
			//Obetener Base de Datos de Correo
			ConnectionManager correoDetailSearch = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
	      
			try{
				if(correoDetailSearch.executeQuery(getSentenceCorreos())){
					int count = 1;

					while(correoDetailSearch.next()){
					  
						getResponseScript().addGridRow();			
						getResponseScript().setGridValue(correoDetailSearch.getString("IdCorreo"));	
						getResponseScript().setGridValue(count + "");			
						getResponseScript().setGridValue(correoDetailSearch.getString("Bandeja"));	
						getResponseScript().setGridValue(correoDetailSearch.getString("Leido"));
						getResponseScript().setGridValue(correoDetailSearch.getString("Asunto").replace("\n", "").trim());		
						getResponseScript().setGridValue(correoDetailSearch.getString("Fecha"));
					  
						count++;
					  
					}
				}
			} 
			catch(Exception e){
				registerError("processResponseCorreosSearch.ConnectionManager", e);
			}
	      
			correoDetailSearch.close();
		}
		catch(Exception e){
			registerError("processResponseCorreosSearch", e);
		}
	  
	}

	public SummaryView getSummaryEstadisticasDeUsoCorreo() {		
		
		SummaryView summary = new SummaryView("CorreoSummary");
		  
		double rcb = 0, 
				iden = 0, 
				noIden = 0, 
				rvs = 0, 
				rsp = 0, 
				env = 0, 
				enl = 0, 
				tpr = 0,
				tps = 0, 
				tpl = 0, 
				totales = 0;

		int yearInicio = isValidParameter("InicioCorreoYear") ? getParameterInteger("InicioCorreoYear") : getCurrentYear();
		int monthInicio = isValidParameter("InicioCorreoMonth") ? getParameterInteger("InicioCorreoMonth") : getCurrentMonth();
		int dayInicio = isValidParameter("InicioCorreoDay") ? getParameterInteger("InicioCorreoDay") : 1;
		int year = isValidParameter("FinCorreoYear") ? getParameterInteger("FinCorreoYear") : getCurrentYear();
		int month = isValidParameter("FinCorreoMonth") ? getParameterInteger("FinCorreoMonth") : getCurrentMonth();
		int day = isValidParameter("FinCorreoDay") ? getParameterInteger("FinCorreoDay") : getCurrentDay();

		String inicio = yearInicio + "-" + monthInicio + "-" + dayInicio;
		String fin = year + "-" + month + "-" + day;

		String idEjecutivo = getSessionValue("IdUsuario");
		getSessionValue("IdDistribuidor");

		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());

			try {
				if (connection.executeQuery(getSentenceEstadisticasDeUsoCorreo(inicio, fin, idEjecutivo, ""))) {
					if (connection.next()) {
						rcb = connection.getInt("Recibidos");
						iden = connection.getInt("Identificados");
						noIden = connection.getInt("NoIdentificados");						
						rvs = connection.getInt("Revisados");
						rsp = connection.getInt("Respondidos");
						env = connection.getInt("Enviados");
						enl = connection.getInt("EnviadosLeidos");
						tpr = connection.getDouble("RevisadosTiempoPromedio");
						tps = connection.getDouble("RespondidosTiempoPromedio");
						tpl = connection.getDouble("EnviadosTiempoPromedioLeidos");
						totales = iden + noIden;
					}
				}
			} 
			catch (Exception e) {
				registerError("getWorkspaceEstadisiticasDeUsoCorreo.ConnectionManager", e);
			}

			connection.close();
		} 
		catch (Exception e) {
			registerError("getWorkspaceEstadisiticasDeUsoCorreo", e);
		}

		summary.addTable("Correos");
		summary.addTableHeader("Concepto", 60.0);
		summary.addTableHeader("#", CommonConstants.AlignType.Right, 20.0);
		summary.addTableHeader("%", CommonConstants.AlignType.Right, 20.0);
		
		summary.addTableRow();
		summary.addTableData("Totales");
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(totales)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "totalesCorreos").addLink();			
		summary.addTableData(getPercentFormat(totales / totales));
		
		summary.addTableRow();
		summary.addTableData("Identificados");
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(iden)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "identificados").addLink();			
		summary.addTableData(getPercentFormat(iden / totales));
		
		summary.addTableRow();
		summary.addTableData("Revisados");
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(rvs)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "REVISADO").addLink();			
		summary.addTableData(getPercentFormat(rvs / totales));
		
		summary.addTableRow();
		summary.addTableData("Respondidos");		
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(rsp)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "RESPONDIDO").addLink();			
		summary.addTableData(getPercentFormat(rsp / rvs));
		
		summary.addTableRow();
		summary.addTableData("Tiempo Promedio de Respuesta");
		summary.addTableData(getMinutesToElapsedTime(tps)).addAttribute("colspan", "2");
		
		summary.addTableRow();
		summary.addTableData("Enviados");	
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(env)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "ENVIADO").addLink();			
		summary.addTableData(getPercentFormat(env / env));
		
		summary.addTableRow();
		summary.addTableData("Leidos");
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(enl)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "ENVIADOLEIDO").addLink();			
		summary.addTableData(getPercentFormat(enl / env));
		
		summary.addTableRow();
		summary.addTableData("Tiempo Promedio de Lectura");
		summary.addTableData(getMinutesToElapsedTime(tpr)).addAttribute("colspan", "2");
		
		summary.addTable("Correos No Identificados");
		summary.addTableHeader("Concepto", 60.0);
		summary.addTableHeader("#", CommonConstants.AlignType.Right, 20.0);
		summary.addTableHeader("%", CommonConstants.AlignType.Right, 20.0);
		
		summary.addTableRow();
		summary.addTableData("Totales");
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(totales)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "totalesCorreos").addLink();			
		summary.addTableData(getPercentFormat(totales / totales));
		
		summary.addTableRow();
		summary.addTableData("No Identificados");
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(noIden)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "noIdentificados").addLink();			
		summary.addTableData(getPercentFormat(noIden / totales));
		
		return summary;
	}
	
	public String getSentenceEstadisticasDeUsoCorreoNoIdentificado(String inicio,String fin,String idEjecutivo){
		String s="";
		s+="SELECT \n"
				+"	count(IdCorreo) AS NoIdentificado\n"
				+"FROM \n"
				+ getDealerDatabase()+".correos"+getSessionValue("IdUsuario")+" \n"
				+"WHERE \n"
				+"	BANDEJA=3 \n"
				+"    AND REGISTRO BETWEEN '" + inicio + " 00:00:00' And '" + fin + " 23:59:59';";
		return s;
	}
	
	public int getCorreosNoIdentificados(String inicio,String fin,String idEjecutivo){
		int i=0;
		ConnectionManager connection = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
		if (connection.executeQuery(getSentenceEstadisticasDeUsoCorreoNoIdentificado(inicio, fin, idEjecutivo))) {
			while (connection.next()) {
				i= connection.getInt("NoIdentificado");
			}
		}
		connection.close();
		return i;
	}
	
	public String getSentenceEstadisticasDeUsoCorreo(String inicio, String fin, String idEjecutivo,
			String idEjecutivosSinCuentaCorreo) {
		String s = "Select ";
		s += "  Sum(a.Recibidos) As Recibidos, ";
		s += "  Sum(a.Identificados) As Identificados, ";
		s += "  Sum(a.NoIdentificados) As NoIdentificados, ";
		s += "  Sum(a.Revisados) As Revisados,  Avg(a.RevisadosTiempoPromedio/a.Revisados) As RevisadosTiempoPromedio, ";
		s += "  Sum(a.Respondidos) As Respondidos,  Avg(a.RespondidosTiempoPromedio/a.Respondidos) As RespondidosTiempoPromedio, ";
		s += "  Sum(a.Enviados) As Enviados, ";		
		s += "  Sum(a.EnviadosLeidos) As EnviadosLeidos,  Avg(a.EnviadosTiempoPromedioLeidos/a.EnviadosLeidos) As EnviadosTiempoPromedioLeidos ";

		s += "From ";
		s += "  " + getDealerDatabase() + ".AnalisisCorreo a ";
		s += "Where ";
		
		
		if((idEjecutivo != null) && (idEjecutivo.length()!=0)){
			s += "  a.IdEjecutivo = '" + idEjecutivo + "' And ";
		}
		else{
			s += "   a.IdEjecutivo In (Select IdUsuario From sicopdb.usuarios Where IdPerfil = 3 And IdBaseDeDatos = '"+ getSessionValue("IdDistribuidor") +"') And ";		
		}
		s += "  a.Fecha Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59'";
				
		return s;
	}
	
	
	public void initSummaryCorreoDetail() {
		if (isValidSession()) {			
			SummaryView view = null;

			try {
				//Obetener Base de Datos de Correo
				ConnectionManager connection = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
				
				try {
					if (connection.executeQuery(getSummarySentenceCorreoDetail(getParameter("IdCorreo")))) {
						while (connection.next()) {
							String De = "";					
							if (connection.getString("CONTACTO").length() > 0) {
								De = connection.getString("CONTACTO");
							} 
							else {
								De = connection.getString("EMAIL");
							}						
							view = new SummaryView("SummaryViewCorreoDetail",
									"Bandeja: " +connection.getString("Bandeja"));
							view.addPropertyValue("De:", De);
							view.addComment("Contenido:", geteMailHTMLContent());							
							view.addPropertyValue("Fecha:", getParameter("Fecha"));
						}
					}
					else{
						view = new SummaryView("SummaryView", "Dashboard: No existe un registro asociado.");
					}
				} 
				catch (Exception e) {
					registerError("SummaryPage", e);
				}

				connection.close();
			} 
			catch (Exception e) {
				registerError("SummaryPage", e);
			}
			setElement(view);
		}
	}
	

}
