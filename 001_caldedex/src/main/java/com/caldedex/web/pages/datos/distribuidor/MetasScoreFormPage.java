/*
 * Renders a score-goals form for the distributor held in the session. It lays out a two-column
 * table in which each row pairs a goal input with a points input. Both inputs are prefilled from
 * that distributor's row in the distribuidormetasbdc table of the dealer database. The constructor
 * builds the frame, fills the table row by row, then centres the table in a three-column layout
 * and adds the frame to the page. The prefilled values come from metas(), which returns each
 * stored field as a string under a fixed key, or empty strings when no row exists.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MetasScoreFormPage extends CALDEDEXCommonComponents {
	
	/**
	 * appImage, appTitle and appFocusControl are the three constants handed to the superclass
	 * constructor below.
	 */
	protected static final String appImage 		 = "actions/support.png"; 
	protected static final String appTitle 		 = "Datos de Ditribuidor";
	protected static final String appName		 = "DatosDistribuidor";
	protected static final String appURL  		 = "datos/distribuidor/";
	protected static final String appListTitle 	 = "Caltalogo Datos de Distribuidor"; 
	protected static final String appFocusControl  = "PlantillaEmail"; 

	/**
	 * Every prefilled value is read through metas(), one call per input. Each call opens its own
	 * connection and reruns the same query, so building this table runs it sixteen times.
	 */
	public MetasScoreFormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
		
		this.initApplicationFrame("Metas Score BDC",false,false);
		setValidateSession(false);
		setIsMobile(true);
		
		Layout Div2 = new  Layout ("100%","100%");
		Layout indicators = new Layout();
		
		// Each addRow opens a row, and the next two setValue calls fill it in column order: the
		// goal under Meta, then its points under Puntos.
		TableView tv = new TableView("indicators");
		tv.addColumn("Meta","Meta",30,CommonConstants.AlignType.Center);
		tv.addColumn("pts","Puntos",10,CommonConstants.AlignType.Center);
		tv.addRow();
			// The keyup handler passes the field and a bound to the page's verifica script. The
			// bound is 999 for the two minute goals, 100 for the percentage goals and 10 for every
			// points field.
			InputText tdpi = new InputText("tdpi"  ,"Tiempo de primer intento (Duraciòn en minutos)",3,metas().get("tiempodeprimerintento"),CommonConstants.InputCaptureType.Integer);
			tdpi.addEvent("onkeyup", "verifica(this,999)");
			tv.setValue(tdpi);
			
			// Points inputs use the HTML entity for a non-breaking space as their label, so the
			// second column shows no visible label text.
			InputText tdpipts  = new InputText("tdpipts","&nbsp;"  ,2,metas().get("tdpipts"),CommonConstants.InputCaptureType.Integer);
			tdpipts.addEvent("onkeyup", "verifica(this,10)");
			tv.setValue(tdpipts);
		tv.addRow();		
			InputText tdpc = new InputText("tdpc"  ,"Tiempo de primer contacto (Duraciòn en minutos)",3,metas().get("tiempodeprimercontacto"),CommonConstants.InputCaptureType.Integer);
			tdpc.addEvent("onkeyup", "verifica(this,999)");
			tv.setValue(tdpc);
			InputText tdpcpts = new InputText("tdpcpts","&nbsp;"  ,2,metas().get("tdpcpts"),CommonConstants.InputCaptureType.Integer);
			tdpcpts.addEvent("onkeyup", "verifica(this,10)");
			tv.setValue(tdpcpts);
	tv.addRow();
			// Input ids and map keys differ for some rows. Here the id is "in" while the value
			// comes from key "intentonumero", so code reading submitted values must use the id and
			// not the key.
			InputText in = new InputText("in"  ,"Intentados %",3,metas().get("intentonumero"),CommonConstants.InputCaptureType.Integer);
			in.addEvent("onkeyup", "verifica(this,100)");
			tv.setValue(in);
			InputText inpts = new InputText("inpts","&nbsp;"  ,2,metas().get("inpts"),CommonConstants.InputCaptureType.Integer);
			inpts.addEvent("onkeyup", "verifica(this,10)");
			tv.setValue(inpts);
	tv.addRow();
			InputText contacto = new InputText("contacto"  ,"Contacto %",3,metas().get("contacto"),CommonConstants.InputCaptureType.Integer);
			contacto.addEvent("onkeyup", "verifica(this,100)");
			tv.setValue(contacto);
			InputText contactopts = new InputText("contactopts","&nbsp;"  ,2,metas().get("contactopts"),CommonConstants.InputCaptureType.Integer);
			contactopts.addEvent("onkeyup", "verifica(this,10)");
			tv.setValue(contactopts);
	tv.addRow();
			InputText citas = new InputText("citas"  ,"Citas %",3,metas().get("citas"),CommonConstants.InputCaptureType.Integer);
			citas.addEvent("onkeyup", "verifica(this,100)");
			tv.setValue(citas);
			InputText citaspts = new InputText("citaspts","&nbsp;"  ,2,metas().get("citaspts"),CommonConstants.InputCaptureType.Integer);
			citaspts.addEvent("onkeyup", "verifica(this,10)");
			tv.setValue(citaspts);
	tv.addRow();
			InputText inactivos = new InputText("inactivos"  ,"Inactivos %",3,metas().get("inactivos"),CommonConstants.InputCaptureType.Integer);
			inactivos.addEvent("onkeyup", "verifica(this,100)");
			tv.setValue(inactivos);
			InputText inactivospts = new InputText("inactivospts","&nbsp;"  ,2,metas().get("inactivospts"),CommonConstants.InputCaptureType.Integer);
			inactivospts.addEvent("onkeyup", "verifica(this,10)");
			tv.setValue(inactivospts);
	tv.addRow();
			InputText cierre = new InputText("cierre"  ,"Cierre %",3,metas().get("cierre"),CommonConstants.InputCaptureType.Integer);
			cierre.addEvent("onkeyup", "verifica(this,100)");
			tv.setValue(cierre);
			InputText cierrepts = new InputText("cierrepts","&nbsp;"  ,2,metas().get("cierrepts"),CommonConstants.InputCaptureType.Integer);
			cierrepts.addEvent("onkeyup", "verifica(this,10)");
			tv.setValue(cierrepts);
	tv.addRow();
			// This input's id is "ventas1", not "ventas", so a submitted form carries the sales
			// goal under ventas1 while its points stay under ventaspts.
			InputText ventas = new InputText("ventas1"  ,"Ventas %",3,metas().get("ventas"),CommonConstants.InputCaptureType.Integer);
			ventas.addEvent("onkeyup", "verifica(this,100)");
			tv.setValue(ventas);
			InputText ventaspts = new InputText("ventaspts","&nbsp;"  ,2,metas().get("ventaspts"),CommonConstants.InputCaptureType.Integer);
			ventaspts.addEvent("onkeyup", "verifica(this,10)");
			tv.setValue(ventaspts);
	tv.addRow();

	// One row of three columns: the table is added after the 30% column is opened, so it sits in
	// the middle between two 35% columns.
	indicators.addRow();
	indicators.addCol("35%");
	indicators.addCol("30%");
	indicators.add(tv);
	indicators.addCol("35%");
	// The indicators layout goes into the frame created by initApplicationFrame, and that frame is
	// then added to the page itself.
	this.frame.add(indicators);
	
	super.add(this.frame);

}

/**
 * Filters the goals table by the session's IdDistribuidor and reads only the first row returned.
 * If a row exists, each of the sixteen keys holds that column's string. If the query runs but
 * finds no row, each key holds an empty string. If executeQuery returns false, the map stays empty
 * and every get() in the constructor yields null. The connection is closed after any of these
 * three outcomes, before returning.
 */
public Map<String, String> metas(){
		Map<String, String> metas_BD = new HashMap<String, String>();
		ConnectionManager cnMetas = new ConnectionManager( getServerPoolName() );
		// The query depends on two values: the database name from getDealerDatabase and
		// IdDistribuidor from the session.
		String querymetas = "SELECT * FROM " + this.getDealerDatabase() + ".distribuidormetasbdc WHERE idDistribuidor = '" + this.getSessionValue( "IdDistribuidor" ) + "';";
    	if ( cnMetas.executeQuery( querymetas ) )
    		if ( cnMetas.next() ){ 
    			metas_BD.put("tiempodeprimerintento"	, cnMetas.getString("tiempodeprimerintento"));
    			metas_BD.put("tdpipts"	, cnMetas.getString("tdpipts"));
    			metas_BD.put("intentonumero"		, cnMetas.getString("intentonumero"));
    			metas_BD.put("inpts"		, cnMetas.getString("intps"));
    			metas_BD.put("tiempodeprimercontacto"	, cnMetas.getString("tiempodeprimercontacto"));
    			metas_BD.put("tdpcpts"	, cnMetas.getString("tdpcpts"));
    			metas_BD.put("contacto"	, cnMetas.getString("contacto"));
    			metas_BD.put("contactopts"		, cnMetas.getString("contactopts"));
    			metas_BD.put("citas"		, cnMetas.getString("citas"));
    			metas_BD.put("citaspts"		, cnMetas.getString("citaspts"));
    			metas_BD.put("inactivos"		, cnMetas.getString("inactivos"));
    			metas_BD.put("inactivospts"		, cnMetas.getString("inactivospts"));
    			metas_BD.put("cierre"		, cnMetas.getString("cierre"));
    			metas_BD.put("cierrepts"		, cnMetas.getString("cierrepts"));
    			metas_BD.put("ventas"		, cnMetas.getString("ventas"));
    			metas_BD.put("ventaspts"		, cnMetas.getString("ventaspts"));
    		}else{
    			// Sin metas registradas: valores vacíos
    			metas_BD.put("tiempodeprimerintento"	, "");
    			metas_BD.put("tdpipts", "");
    			metas_BD.put("intentonumero"		, "");
    			metas_BD.put("inpts"		, "");
    			metas_BD.put("tiempodeprimercontacto"	, "");
    			metas_BD.put("tdpcpts", "");
    			metas_BD.put("contacto", "");
    			metas_BD.put("contactopts"		, "");
    			metas_BD.put("citas"		, "");
    			metas_BD.put("citaspts"		, "");
    			metas_BD.put("inactivos"		, "");
    			metas_BD.put("inactivospts"		, "");
    			metas_BD.put("cierre"		, "");
    			metas_BD.put("cierrepts"		, "");
    			metas_BD.put("ventas"		, "");
    			metas_BD.put("ventaspts"		, "");
    		}
    
    	cnMetas.close();
    
	return metas_BD;
}

	/**
	 * Builds a bare input element of type number, limited to 1 through 100, with the given id,
	 * clase and placeholder. The empty braces declare an anonymous subclass of HTMLElement, which
	 * is what allows the direct instantiation.
	 */
	public HTMLElement inputNumber(String id, String clase, String placeholder){

		HTMLElement number = new HTMLElement("input", id, clase, "", "", "", "") {};			
			number.addAttribute("type", "number");
			number.addAttribute("min", "1");
			number.addAttribute("max", "100");
			number.addAttribute("placeholder", placeholder);
			// The handler argument is built by string concatenation, which inserts whatever
			// number.toString() returns.
			number.addEvent("onkeyup", "verifica(" + number + ")");
			
		return number;
	}
}
