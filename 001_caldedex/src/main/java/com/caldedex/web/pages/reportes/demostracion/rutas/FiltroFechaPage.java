/*
 * Validates a start and end date built from separate year, month and day request parameters. When
 * the range is in order, it renders a demonstration report for that period into the container
 * named by ResponseContainerId. A first query over the dealer's demostraciones rows gives overall
 * per-demo averages of minutes and kilometres, shown in a small header table. A second query lists
 * executives, and a summary query per executive fills a row with demo counts, that executive's
 * averages and arrow images comparing each average with the overall one. A reversed range produces
 * an error message instead of a report.
 */
package com.caldedex.web.pages.reportes.demostracion.rutas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FiltroFechaPage extends FormPage {

	public FiltroFechaPage(HttpServletRequest aRequest,HttpServletResponse aResponse) {
		super(aRequest,aResponse);
	    Calendar calendar = Calendar.getInstance();
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

	    String fechaInicioText = "";
	    Calendar fechaInicio = new GregorianCalendar();
		// Calendar months count from zero, so a month parameter of 3 is stored as 2; only the
		// year, month and day are set, and the text form keeps just yyyy-MM-dd.
		fechaInicio.set(getParameterInteger("InicioSYear"), getParameterInteger("InicioSMonth")-1, getParameterInteger("InicioSDay"));
		fechaInicioText += formatter.format(fechaInicio.getTime());
		String fechaInicioCText=""+fechaInicioText;
	    
		Calendar fechafin = new GregorianCalendar();
	    fechafin.set(getParameterInteger("FinSYear"), getParameterInteger("FinSMonth")-1, getParameterInteger("FinSDay"));
	    String fechaFinText = "";
		fechaFinText += formatter.format(fechafin.getTime());
		    	
		String ejecutivo = "";

		// A start date after the end date shows an error message and builds no report at all.
		if(fechaInicio.after(fechafin)){
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Filtro de Demostraciones");
			getResponseScript().addError("Rango de fechas invalido, La fecha de Inicio no puede ser mayor a la Fecha de Fin");
			getResponseScript().showMessage();
			}else{
			
			Frame frame = new Frame("frameD", "Periodo "+fechaInicioText +" -- "+ fechaFinText);
			HTMLTable table = new HTMLTable("ROPTable",null,"border='0' cellpadding='0' cellspacing='0'");
			HTMLTable detail = new HTMLTable(null,null,"border='0' cellpadding='0' cellspacing='0'","width: 100%;");
			
			// Of the four rows, only the first holds content: the nested detail table that
			// receives the two averages below.
			table.addRow();
			table.addCol(null,null,"nowrap='true' colspan='26'")
			.add(detail);
				
			table.addRow();
			table.addCol(null,null,"nowrap='true' colspan='25'");
				
			table.addRow();
			table.addCol();
				
			table.addRow();
			table.addCol();
			
	    	DecimalFormat decimales = new DecimalFormat("0.00");		

			// TiempoPromedio here is total minutes over all matching demos: each demo adds hours
			// times 60, plus minutes, plus seconds over 60, so 10:00:00 to 11:30:30 adds 90.5. The
			// Fecha bounds cover the whole start and end days, and rows with Tipo 0 are excluded.
			String query = "SELECT count(idprospecto) as totalDemos, sum(KmFin) as totalkilometro, ( ((SUM(HOUR(TIMEDIFF(HrFin, HrInicio)))) * 60 )+(SUM(MINUTE(TIMEDIFF(HrFin, HrInicio)))) + ((SUM(SECOND(TIMEDIFF(HrFin, HrInicio)))) / 60) ) AS TiempoPromedio FROM "+getDealerDatabase()+".demostraciones where  Tipo <> 0 and (Fecha BETWEEN '"+fechaInicioText+" 00:00:00' and '"+fechaFinText+" 23:59:59');";
	    		
	    	double kilometroPromedio = 0;
	    	double tiempoPromedio = 0;
	    	ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
	    	if(connectionManager.executeQuery(query)){
	    		if(connectionManager.next()){
	    			// Totals are divided by the demo count to get per-demo averages, e.g. 300 km
	    			// over 4 demos gives 75, shown as 75.00; if the query fails or returns no row,
	    			// both averages stay 0.
	    			kilometroPromedio = connectionManager.getDouble("totalkilometro")/connectionManager.getInt("totalDemos");
	    			tiempoPromedio = connectionManager.getDouble("TiempoPromedio")/connectionManager.getInt("totalDemos");
	    		}  
	    	}
	    	connectionManager.close();
	    	
	    	detail.addRow();
	    	detail.addCol(null,"roptitle",null,"width: 100%;",null,"Tiempo Promedio Por Demostración");
	    	detail.addCol(null,"roptitleright","nowrap='true'","width: 100%;",null,this.getMinutesToElapsedTime(tiempoPromedio));

	    	detail.addRow();
	    	detail.addCol(null,"roptitle",null,"width: 100%;",null,"Kilometro Promedio Por Demostración");
	    	detail.addCol(null,"roptitleright","nowrap='true'","width: 100%;",null,""+decimales.format(kilometroPromedio));

	    	frame.add(table);
	    	TableView view = new TableView("TableViewCumplimientodeRutas");
					    	
	    	view.addColumn("Ejecutivo","Ejecutivo",23.0,CommonConstants.AlignType.Left);
	    	view.addColumn("DemosTotales","Demos Totales",10.0,CommonConstants.AlignType.Center);
	    	view.addColumn("ConRuta","Con Ruta",10.0,CommonConstants.AlignType.Center);
	    	view.addColumn("SinRuta","Sin Ruta",10.0,CommonConstants.AlignType.Center);
	    	view.addColumn("TiempoPromedio","Tiempo Promedio",10.0,CommonConstants.AlignType.Center);
	    	view.addColumn("indicador","Indicador Tiempo",10.0,CommonConstants.AlignType.Center);
	    	view.addColumn("KilometroPromedio","Kilometro Promedio",10.0,CommonConstants.AlignType.Center);
	    	view.addColumn("indicador","Indicador kilometro",10.0,CommonConstants.AlignType.Center);
	    			    	
	    	boolean encontrado=false;
	    	String valorAnt="";
	    	String count="";
	    	int totaldemos=0;
	    	double totaltiempo=0;
	    	int acum=0;
	    	try{

	    		ConnectionManager connection = getConnectionManager(getServerPoolName());
	    		try{
	    			// Each executive listed for the period gets its own summary connection, closed
	    			// in the finally block even when reading that row throws.
	    			if(connection.executeQuery(getEjecutivosDemos(false, fechaInicioText, fechaFinText))){
	    				while(connection.next()){
	    					ConnectionManager summaryConnection = getConnectionManager(getServerPoolName());
	    					try{

	    					// Executives whose summary query fails or returns no row get no table
	    					// row.
	    					if (summaryConnection.executeQuery(getSummarySentences(false, fechaInicioText, fechaFinText, connection.getString("IdEjecutivo")))&&summaryConnection.next()){

	    						double tiempo =0;
	    						double valor=0;
	    						// Summary values arrive as text and are parsed here, so a
	    						// non-numeric value throws and is handled by the catch further
	    						// down.
	    						tiempo = Double.parseDouble(summaryConnection.getString("TiempoPromedio"));
	    						valor = Double.parseDouble(summaryConnection.getString("KilometroPromedio"));
	    						// A negative kilometre average is displayed as positive, e.g.
	    						// -12.5 shows as 12.50; the arrow comparison further down reads
	    						// the unmodified column value instead.
	    						if(!(valor>=0)){
	    						 valor = valor * (-1);
	    						}
	    						ejecutivo = connection.getString("IdEjecutivo");
	    						view.addRow();
	    						view.setValue(summaryConnection.getString("Ejecutivo"));
	    						HTMLTd cell = view.setValue(summaryConnection.getString("DemosTotales"));
	    						int demostotales = Integer.parseInt(summaryConnection.getString("DemosTotales"));
	    						// Only non-zero counts become links; the dialog URL passes the
	    						// executive id as the ejecutivo query parameter.
	    						if(demostotales !=0){
	    							cell.openModalDialog("onclick","Demos Totales",getURL("/reportes/demostracion/rutas/resultsdetail.html?ejecutivo="+ejecutivo+""),1300,600);
	    							cell.addLink();
	    							}
	    							    						
	    						totaldemos = totaldemos + Integer.parseInt(summaryConnection.getString("DemosTotales"));
	    						
	    						cell = view.setValue(summaryConnection.getString("ConRuta"));
	    						int conruta = Integer.parseInt(summaryConnection.getString("ConRuta"));
	    						if(conruta!=0){
	    							cell.openModalDialog("onclick","Con Ruta",getURL("/reportes/demostracion/rutas/resultsconruta.html?ejecutivo="+ejecutivo+""),1300,600);
	    							cell.addLink();
	    						}
	    						cell = view.setValue(summaryConnection.getString("SinRuta"));
	    						int sinruta = Integer.parseInt(summaryConnection.getString("SinRuta"));
	    						if(sinruta!=0){
	    							// Sin Ruta opens the same resultsconruta page as Con Ruta,
	    							// distinguished only by the added rutaDef=0 parameter.
	    							cell.openModalDialog("onclick","Sin Ruta",getURL("/reportes/demostracion/rutas/resultsconruta.html?ejecutivo="+ejecutivo+"&rutaDef=0"),1300,600);
	    							cell.addLink();
	    						}
	    						view.setValue(this.getMinutesToElapsedTime(tiempo));
	    						totaltiempo= totaltiempo + Double.parseDouble(summaryConnection.getString("TiempoPromedio"));
	    						String imgStr = "";
	    						// Exact equality with the overall average gives the middle arrow,
	    						// a higher value the up arrow, a lower one the down arrow; e.g. 45
	    						// minutes against an overall 40 points up.
	    						if(tiempoPromedio == summaryConnection.getDouble("TiempoPromedio")){
	    							imgStr = getSystemImage("actions/flechaMedio.png");
	    						}else if(tiempoPromedio < summaryConnection.getDouble("TiempoPromedio")){
	    							imgStr = getSystemImage("actions/flechaArriba.png");
	    						}else{
	    							imgStr = getSystemImage("actions/flechaAbajo.png");
	    						}
	    						view.setValue(new HTMLImg(null,null,"src='"+imgStr+"'"));
	    						view.setValue(decimales.format(valor));
	    						
	    						// The same three-way comparison for kilometres, against the
	    						// overall kilometre average.
	    						if(kilometroPromedio == summaryConnection.getDouble("KilometroPromedio")){
	    							imgStr = getSystemImage("actions/flechaMedio.png");
	    						}else if(kilometroPromedio < summaryConnection.getDouble("KilometroPromedio")){
	    							imgStr = getSystemImage("actions/flechaArriba.png");
	    						}else{
	    							imgStr = getSystemImage("actions/flechaAbajo.png");
	    						}
	    						view.setValue(new HTMLImg(null,null,"src='"+imgStr+"'"));
	    						acum++;
	    					}
	    					}finally{
	    						summaryConnection.close();
	    					}
	    				}
	    			}
	    		}catch(Exception e){
	    			registerError("validaBusqueda.ConnectionManager",e);
	    		}
	    		connection.close();
	    	}catch(Exception e){
	    		registerError("validaBusqueda",e);	
	    	}
			// The table is added after the averages header even when an error cut it short, and
			// the frame's markup then replaces the container content.
			frame.add(view);
			getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
			getResponseScript().setContainerContent(getParameter("ResponseContainerId"),frame.getContent());
		}    
	}
}
