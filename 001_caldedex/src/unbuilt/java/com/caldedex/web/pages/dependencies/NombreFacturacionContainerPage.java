/*
 * Renders the billing-name section into NombreFacturaContainer, loading prospect data to prefill
 * it. When a search flag is enabled and busquedaProspecto is "1", it looks for an active prospect
 * by billing name and RFC, then RFC alone, then name alone, keeping the first hit. If nothing is
 * found it falls back to the prospect in IdProspecto and later shows a not-found message.
 * Non-individual person types get a framed form with a search button, optional
 * legal-representative fields and optional extra Dalton fields. Individual types get plain name
 * fields.
 */
package com.caldedex.web.pages.dependencies;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NombreFacturacionContainerPage extends CALDEDEXCommonComponents
{
	public NombreFacturacionContainerPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		getParameter("titleFormat");
		InputText inputText = null;
		
		String message = "";
		
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		
		String rfcParameter = "";
		String bNameParameter = "";
		
		// Searching needs one of the two enabling parameters set to "1" and the request flag
		// busquedaProspecto set to "1", which the search button below sends.
		if( (getParametroDeSistema("Habilitar","CambiosDaltonNuevos").equals("1") || getParametroDeSistema("Habilitar","Pedido-BusquedaProspecto").equals("1") ) && getParameter("busquedaProspecto").equals("1"))
		{
			rfcParameter = isValidParameter("RFCEnvioDMS")? getParameter("RFCEnvioDMS"):"";
			bNameParameter = isValidParameter("NombreFactura")? getParameter("NombreFactura"):"";
			if(!bNameParameter.isEmpty() && !rfcParameter.isEmpty())
			{
				// The combined search requires both inputs and matches the name as a substring
				// plus the RFC against either RFC column, limited to one row.
				prospectos.search("activo = '1'\n" + 
						"        AND (NombreFactura LIKE '%"+escapeSql(bNameParameter)+"%'\n" + 
						"        AND (RFC = '"+escapeSql(rfcParameter)+"'\n" + 
						"        OR RFCFacturacion = '"+escapeSql(rfcParameter)+"'))" + 
						"         LIMIT 1");
			}
			// Each fallback runs only if the previous attempt left no result or no columns and its
			// own input is non-empty; for example, an RFC with a blank name skips the first search
			// and runs this one.
			if( (prospectos.isEmpty() || prospectos.getColumnCount() < 1) && !rfcParameter.isEmpty() )
			{
				prospectos.search("activo = '1'\n" + 
						"        AND (RFC = '"+escapeSql(rfcParameter)+"'\n" + 
						"        OR RFCFacturacion = '"+escapeSql(rfcParameter)+"')" + 
						"        LIMIT 1");
			}
			if( (prospectos.isEmpty() || prospectos.getColumnCount() < 1) && !bNameParameter.isEmpty() )
			{
				prospectos.search("activo = '1'\n" + 
						"        AND (NombreFactura LIKE '%"+escapeSql(bNameParameter)+"%')\n" + 
						"        LIMIT 1");
			}
			// The message is set only inside the search branch, so a plain page load never shows
			// it.
			if(prospectos.isEmpty())
			{
				message = "No se encontraron coincidencias con los datos proporcionados";
			}
			
		}
		// Covers both a failed search and no search at all, so the fields are prefilled from the
		// current prospect; after a failed search the message still appears over these values.
		if(prospectos.isEmpty())
		{
			prospectos.search("IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"'");
		}
		
		getResponseScript().cleanContainer("NombreFacturaContainer");
		// The person type comes from IdTipoPersonaFacturacion when that parameter is valid, else
		// from IdTipoPersona; anything other than FISICA or FISICAEMP takes the framed form.
		if(!getParametroDeSistema("Prospectos", "FISICA").equals( (isValidParameter("IdTipoPersonaFacturacion") ? getParameter("IdTipoPersonaFacturacion") : getParameter("IdTipoPersona"))) && !getParametroDeSistema("Prospectos", "FISICAEMP").equals( (isValidParameter("IdTipoPersonaFacturacion") ? getParameter("IdTipoPersonaFacturacion") : getParameter("IdTipoPersona"))))
		{
			Layout layoutDatos = new Layout();
			layoutDatos.addRow();
			
			if(getParametroDeSistema("Habilitar","CambiosDaltonNuevos").equals("1") || getParametroDeSistema("Habilitar","Pedido-BusquedaProspecto").equals("1"))
			{
				
				layoutDatos.addCol("25%");
				
				// The button resubmits to dependencies/nombrefacturacioncontainer.html with
				// busquedaProspecto=1, the flag the search branch above checks.
				Button boton = new Button("B-BusquedaProspecto",this.getSystemImage("actions/search.png"),"Buscar por RFC o Nombre","Buscar Informacion de prospecto");
				boton.submit("onclick", getURL("dependencies/nombrefacturacioncontainer.html"), false)
				.addParameter("busquedaProspecto", "1");
				layoutDatos.add(boton);
			}
			
			layoutDatos.addCol();
			layoutDatos.add(this.getInputText("NombreFactura", "Nombre a Factura", 100,prospectos.getValue("NombreFactura")));
			
			// Legal-representative fields appear only for country MX with
			// ProspectosRepresentanteLegal enabled.
			if(getSessionValue("IdPais").equalsIgnoreCase("MX") && getParametroDeSistema("Habilitar","ProspectosRepresentanteLegal").equals("1"))
			{
				layoutDatos.addRow();
				layoutDatos.addCol();
				layoutDatos.add(new HTMLLabel(null,null,null,"font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ",null,"Datos representante legal."));
				layoutDatos.addCol("100%");
				layoutDatos.addRow();
				layoutDatos.addCol();
				inputText = this.getInputText("RepresentanteLegal", "Nombre",200,prospectos.getValue("RepresentanteLegal"),CommonConstants.InputCaptureType.Alphabetic);
				layoutDatos.add(inputText);
				
				layoutDatos.addCol();
				inputText = this.getInputText("SegundoNombreRepresentanteLegal","Segundo Nombre",200,prospectos.getValue("SegundoNombreRepresentanteLegal"), CommonConstants.InputCaptureType.Alphabetic);
				layoutDatos.add(inputText);
				
				layoutDatos.addCol();
				inputText = this.getInputText("PaternoRepresentanteLegal","Paterno",200,prospectos.getValue("PaternoRepresentanteLegal"),CommonConstants.InputCaptureType.Alphabetic);
				layoutDatos.add(inputText);
				
				layoutDatos.addCol();
				inputText = this.getInputText("MaternoRepresentanteLegal","Materno",200,prospectos.getValue("MaternoRepresentanteLegal"),CommonConstants.InputCaptureType.Alphabetic);
				layoutDatos.add(inputText);
				
				//phone
				
				layoutDatos.addRow();
				layoutDatos.addCol();
				inputText = this.getInputText("TelefonoRepresentanteLegal","Telefono del Representante Legal",10,prospectos.getValue("TelefonoRepresentanteLegal"),CommonConstants.InputCaptureType.Integer);
				layoutDatos.add(inputText);
				
				
				layoutDatos.addCol();
				inputText = this.getInputText("eMailRepresentanteLegal","eMail del Representante Legal",200,prospectos.getValue("eMailRepresentanteLegal"),CommonConstants.InputCaptureType.AnyCharacter);
				
				// Leaving the email field submits it to the follow-up process page with
				// TipoProceso VALIDEMAIL.
				inputText.submit("onblur", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "VALIDEMAIL");
				layoutDatos.add(inputText);
				
				
			}
			
			// The Dalton fields are appended to the same layout before it is wrapped in the frame,
			// so they appear below the other rows.
			if ("1".equals(getParametroDeSistema("Habilitar", "CambiosDaltonNuevos")) ) {
			
				getDatosAdicionalesDalton(prospectos, layoutDatos);
				
			}
			
			// The frame is titled Representante Legal even when only the billing name row is
			// present.
			Frame formFrame = this.addForm().addFrame("Representante Legal");
			formFrame.getTitle().getBody().addSubclass("bk-bl");
			formFrame.add(layoutDatos);
			
			getResponseScript().setContainerContent("NombreFacturaContainer",formFrame.getContent());
			
		}
		else
		{
			Layout layoutDatos = new Layout();
			layoutDatos.addRow();
			layoutDatos.addCol();
			layoutDatos.add(this.getInputText("NombreFactura", "Nombre a facturar", 100,prospectos.getValue("NombreFactura")));
			layoutDatos.addCol();
			layoutDatos.add(this.getInputText("SegundoNombreFactura", "Segundo Nombre a facturar", 40,prospectos.getValue("SegundoNombreFactura")));
			layoutDatos.addCol();
			layoutDatos.add(this.getInputText("PaternoFactura", "Apellido Paterno a facturar", 30,prospectos.getValue("PaternoFactura")));
			// Argentina omits the maternal surname field; every other country gets four name
			// fields.
			if(!getSessionValue("IdPais").equalsIgnoreCase("AR"))
			{
				layoutDatos.addCol();
				layoutDatos.add(this.getInputText("MaternoFactura", "Apellido Materno a facturar", 30,prospectos.getValue("MaternoFactura")));
			}
			
			getResponseScript().setContainerContent("NombreFacturaContainer",layoutDatos.getContent());
		}
		
		// The message is shown after the container content, so the form is already rebuilt when
		// the notice appears.
		if(!message.isEmpty())
		{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Busqueda por Nombre y/o RFC");
			getResponseScript().addInfo(message);
			getResponseScript().showMessage();
		}
	}
	
	/**
	 * Doubles backslashes and single quotes for use inside a quoted SQL literal; null passes
	 * through.
	 */
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Appends the Dalton rows to the given layout: marital status, birth month, day, year and age,
	 * then document fields and representative ID type. Values come from the given prospect record.
	 */
	private void getDatosAdicionalesDalton(Prospectos prospectos, Layout layout)
	{
		InputSelect select = null;
		
		// Estado Civil
		layout.addRow();
		layout.addCol("20%");
		
		// With no prospect loaded, marital status defaults to the IdEstadoCivil system parameter;
		// options are limited to active entries for the session country.
		select = getInputSelect("IdEstadoCivil","Estado Civil",prospectos.isEmpty() ? getParametroDeSistema("Prospectos", "IdEstadoCivil") : prospectos.getValue("IdEstadoCivil"));
		select.addOptions(getServerPoolName(),"Select IdEstadoCivil, Nombre From sicopdb.EstadosCiviles Where Activo <> 0 And IdPais = '"+getSessionValue("IdPais")+"' Order By Nombre","(SELECCIONAR)");
		layout.add(select);
		
		layout.addCol("20%");
		
		String fechaNacimiento = prospectos.getValue("FechaNacimiento");
		// Only the first ten characters are split, so "1985-07-23 00:00:00" gives year 1985, month
		// 07, day 23; a null or short value uses "1900-01-01".
		String[] s = (fechaNacimiento == null || fechaNacimiento.length() < 10 ? "1900-01-01" : fechaNacimiento).substring(0,10).split("-");
		layout.add(getInputSelectMes(s[1], s[0]));		
		
		layout.addCol("20%");
		
		// A year containing 1900 marks the default date, so the day and year selects start empty
		// while the month select still receives "01".
		select = getInputSelect("DiasMes", "Día de cumpleaños", s[0].contains("1900")?"":s[2]);
		select.addOption("","(SELECCIONAR)");
		int diasM=0;
		// Day count follows the parsed birth month; February is checked against the current year,
		// not the birth year, giving 29 for a year divisible by 4 but not 100, or by 400.
		switch(Integer.parseInt(s[1])){
		case 1: case 3: case 5: case 7: case 8: case 10: case 12: diasM=31;break;
		case 2: if((getCurrentYear()%4==0 && getCurrentYear()%100!=0) || (getCurrentYear()%400==0)) diasM=29; else diasM=28;break;
		case 4: case 6: case 9: case 11: diasM=30; break;
		}
		
		for(int i=1; i<=diasM; i++)
		{
			// Single-digit days are zero-padded so values match the two-digit day parsed from the
			// date, for example 5 becomes "05".
			select.addOption((i+"").length()==1?"0"+i:""+i,(i+"").length()==1?"0"+i:""+i);
		}	
		
		ProspectosDatosAdicionales prospectosDatosAdicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()),getDealerDatabase());
		prospectosDatosAdicionales.search("IdProspecto='"+prospectos.getValue("IdProspecto")+"'");
		
		layout.add(select);
		
		layout.addCol("20%");
		
		select = getInputSelect("Periodo", "Año", s[0].contains("1900")?"":s[0]);
		select.addOption("","(SELECCIONAR)");
		// Years run from 90 to 17 years before the current year inclusive, 74 options in all.
		for(int i=getCurrentYear()-90;i<=getCurrentYear()-17; i++)
		{
			select.addOption(i+"", i+"");
		}
		
		layout.add(select);
		
		layout.addCol("20%");
		layout.add(getInputText("Edad","Edad",10,prospectos));
		
		layout.addRow();
		layout.addCol("20%");
		layout.add(getInputText("ActaConstitutiva","Acta constitutiva",50,prospectos));
		layout.addCol("20%");
		layout.add(getInputText("PoderLegal","Poder Legal",50,prospectos));
		layout.addCol("20%");
		layout.add(getInputText("IdOficial","Id Oficial",50,prospectos));
		layout.addCol("20%");
		layout.add(getInputText("Autoridad","Autoridad",50,prospectos));
		layout.addCol("20%");
		select = getInputSelect("TipoId", "Representante Tipo ID", prospectos);
		// Representative ID types are read from the BDC pool, not the dealer pool used for the
		// other selects.
		select.addOptions(getBDCPoolName(),"Select IdRepresentante, Nombre from sicopbdc.tiporepresentante where Activo=1","(SELECCIONAR)");
		layout.add(select);
		
		
	}
}
