package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicioMiddleware;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

	private void initFormDatosFacturacion(Prospectos prospecto,Seguimientos seguimiento){
		
		this.initForm(this.transaction, "Seguimientos","Datos de facturacion", false, false);
		
		this.frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		
		Layout layout = new Layout();
		layout.add( new HTMLInput("IdSeguimiento", null, "type='hidden' value='"+(seguimiento.isEmpty() ? "" : seguimiento.getValue("IdSeguimiento"))+"'") );
		layout.add( new HTMLInput("IdProspecto", null, "type='hidden' value='"+prospecto.getValue("IdProspecto")+"'") );
		layout.add( new HTMLInput("IdEncuestaEP", null, "type='hidden' value='"+this.getParameter("IdEncuestaEP")+"'"));
		layout.add( new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='"+this.getParameter("IdDetalleEncuesta")+"'"));
		layout.add( new HTMLInput("IdPlantilla", null, "type='hidden' value='"+this.getParameter("IdPlantilla")+"'"));
		layout.add( new HTMLInput("PantallaWhats", null, "type='hidden' value='"+this.getParameter("PantallaWhats")+"'"));
		layout.add( new HTMLInput("notClose", null, "type='hidden' value='"+this.getParameter("notClose")+"'"));
		layout.add( new HTMLInput("AccionRapida", null, "type='hidden' value='"+this.getParameter("AccionRapida")+"'") );

		//Busca el ejecutivo del usuario en sesion
		Ejecutivos ejecutivo = new Ejecutivos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
		ejecutivo.search("IdEjecutivo ='"+this.getSessionValue("IdUsuario")+"'");
		
		boolean editTipoCompra = prospecto.isEmpty("IdTipoDeCompra") || "0000000000".equals(prospecto.getValue("IdTipoDeCompra"));
		
		boolean rcnNotEmpty = false;
		layout.addRow();
		//Sino cuenta con RCN se solicita el dato al usuario ejecutivo.
		if( ejecutivo.isEmpty("NumeroRCN") ){
			layout.addCol("20%");
			
			InputText inputText = new InputText("NumeroRCN", "Numero de Vendedor", 20, true);
			
			layout.add( inputText);
			rcnNotEmpty = true;
			if( !editTipoCompra )
				layout.addCol("80%");
		}
		
		if( editTipoCompra ) {
			
			InputSelect select = getInputSelect("IdTipoDeCompra", "Tipo De Compra", prospecto.getValue("IdTipoDeCompra"));
			String idMarca = this.getIdMarcaDistribuidorDigital();
			String w = idMarca.isEmpty() ? "" : " And IdMarca='"+idMarca+"'";
			String usoW = this.isValidParameter("Uso") ? " And Uso='"+this.getParameter("Uso").replace("\\", "\\\\").replace("'", "''")+"' " : "";
			
			select.addOptions(this.getServerPoolName(), "Select IdTipoDeCompra, Nombre From "+this.getBrandDatabase()+".TiposDeCompra Where Activo <> 0 "+w+usoW+" Order By Nombre", "(SELECCIONAR)");
			
			layout.addCol("20%");
			layout.add(select);
			if( rcnNotEmpty )
				layout.addCol("60%");
			else
				layout.addCol("80%");
		}

		layout.addRow();
		
		layout.addCol();
		layout.add(this.getDireccion(prospecto, "Facturacion", "Facturacion", "Facturacion"));
		
 		this.frame.add(layout);

 		if( this.isValidParameter("AccionRapida") ) {
 			
 			this.frame.addLeftButton(this.getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", 
 					this.getURL("multi/seguimiento/modal.html?"
 					+"AccionRapida=1&"
 					+"PantallaWhats="+this.getParameter("PantallaWhats")+"&Tipo="+
 					(this.isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")+"&"+
 					"NuevoSeguimientoMicroCiclos="+this.getParameter("NuevoSeguimientoMicroCiclos")+"&"+
 					"IdProspecto="+prospecto.getValue("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="+"&"+
 					"ModalResumen="+this.getParameter("ModalResumen")+"&"+
 					"IdEncuestaEP="+this.getParameter("IdEncuestaEP")) 
 					, false)
 					;
 		} else {
    		this.frame.addLeftButton(this.getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
    	}


		this.frame.addButton(this.getSystemImage("actions/save.png"),
							 "Guardar",
							 "Permite guardar datos de facturacion"
				).submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "ACTUALIZADATOSFACTURA");
		
		super.add( this.frame);
	}
	
	private void initFormPaqueteServicio(Prospectos prospecto,Seguimientos seguimiento){
		
		this.initForm(this.transaction, "Seguimientos","Paquetes de servicio", false, false);
		
		this.frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		
		Layout layout = new Layout();
		layout.add( new HTMLInput("IdSeguimiento", null, "type='hidden' value='"+(seguimiento.isEmpty() ? "" : seguimiento.getValue("IdSeguimiento"))+"'") );
		layout.add( new HTMLInput("IdProspecto", null, "type='hidden' value='"+prospecto.getValue("IdProspecto")+"'") );
		layout.add( new HTMLInput("IdEncuestaEP", null, "type='hidden' value='"+this.getParameter("IdEncuestaEP")+"'"));
		layout.add( new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='"+this.getParameter("IdDetalleEncuesta")+"'"));
		layout.add( new HTMLInput("IdPlantilla", null, "type='hidden' value='"+this.getParameter("IdPlantilla")+"'"));
		layout.add( new HTMLInput("PantallaWhats", null, "type='hidden' value='"+this.getParameter("PantallaWhats")+"'"));
		layout.add( new HTMLInput("notClose", null, "type='hidden' value='"+this.getParameter("notClose")+"'"));
		layout.add( new HTMLInput("AccionRapida", null, "type='hidden' value='"+this.getParameter("AccionRapida")+"'") );
		
		layout.addRow();
		layout.addCol("30%");
		InputText inputText = this.getInputText("VIN","VIN", 17);
		layout.add(inputText);
		layout.addCol("10%");
		Button button = new Button("ButtonSearch", this.getSystemImage("actions/search.png"),"Buscar","Buscar");
		button.submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "SEARCHPAQUETES");
		layout.add(button);
		layout.addCol("60%");
		
		layout.addRow();
		layout.addCol().setId("TableViewContiner");
		
 		this.frame.add(layout);

 		if( this.isValidParameter("AccionRapida") ) {
 			
 			this.frame.addLeftButton(this.getSystemImage("actions/back.png"), "Regresar", "Regresar")
 					  .navigateTo("onclick", this.getURL("multi/seguimiento/modal.html?"
 					  +"AccionRapida=1&"
 					  +"PantallaWhats="+this.getParameter("PantallaWhats")+"&Tipo="
 					  +(this.isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")+"&"
 					  +"NuevoSeguimientoMicroCiclos="+this.getParameter("NuevoSeguimientoMicroCiclos")+"&"
 					  +"IdProspecto="+prospecto.getValue("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="+"&"
 					  +"ModalResumen="+this.getParameter("ModalResumen")+"&"
 					  +"IdEncuestaEP="+this.getParameter("IdEncuestaEP")) 
 					, false)
 					;
 		} else {
    		this.frame.addLeftButton(this.getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina")
    				  .addEvent("onclick", "window.parent.dialog.hide()");
    	}


		this.frame.addButton(this.getSystemImage("actions/ok.png"),
							 "Consumir paquete",
							 "Permite Consumir paquete de servicio"
				).submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), true)
				.addParameter("TipoProceso", "APLICARPAQUETE");
		
		super.add( this.frame);
	}
	
	private void initFormAddClientenEW(Prospectos prospecto){
		this.initForm(this.transaction, "Seguimientos","Datos generales", false, false);
		this.frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		
		boolean cambiosAyasa = "1".equals(getParametroDeSistema("Habilitar", "CambiosAyasa"));
		boolean ban360 = ( ("1".equals(getParametroDeSistema("Habilitar", "ConfiguracionMDM"))) || cambiosAyasa ) 
				&& !this.isValidParameter("PantallaWhats");
		if( ban360 ) {
			this.frame.getRecordFrame().getTitle().setSubtitle(cambiosAyasa ? "Busqueda de cliente" : "Informacion 360");
			this.frame.getRecordFrame().getTitle().getSubtitle().addSubclass("bk-gr");
			this.frame.getRecordFrame().getTitle().setTitletWidth(40);
		}

		this.addScriptReference(this.getScript("ProporcionaeMail.js"));
		this.addScriptReference(this.getScript("jquery.js"));
		this.addScriptReference(this.getScript("FocusDomain.js"));
		this.addScriptReference(this.getScript("FocusDomainOficina.js"));
		this.addScriptReference(this.getScript("boleto.js"));
		
		this.addScriptReference(this.getScript("ValidacionTelefono.js"));
		this.addScriptReference(this.getScript("ValidacioneMail.js"));
		
		this.addLink( this.getStyle("landingCitaDeServicio.css"));
		
		
		Layout layout = new Layout();
		this.getLayoutCitaNew(layout,prospecto);
		Layout mainLayout = new Layout("100%", "100%");
		mainLayout.addRow();
		mainLayout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='"+this.getParameter("PantallaWhats")+"'"));
		mainLayout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='"+this.getParameter("IdTipoNegocio")+"'"));
		mainLayout.add(new HTMLInput("TipoProceso",null,"type='hidden' value='ADDCLIENTE'"));
 				
		this.document.addEndInitialization("  var botonAbreModal; " +  
		" $('#paqueteBtn').click(function() { " +
		    "    botonAbreModal = $(this); " +
		    "    var vincitaDeServicio = $('#VINCitaDeServicio').val(); "+
 		    "    if(vincitaDeServicio) {\n" +
		        "      $('#paqueteModal').modal('show'); " +
		    "    } else { " +
		      "      alert('Por favor, llena el campo VINCitaDeServicio antes de seleccionar un paquete.'); "+
		    "    } " +
		"  }); " +
		"  $('.seleccionarBtn').click(function() { "+
		    "    var nombrePaquete = $(this).data('nombre'); "+
		    "    var idPaquete = $(this).data('id'); "+
		    "    if(confirm('&iquest;Estas seguro de que quieresss seleccionar ' + nombrePaquete + '?')) { "+
		        "      $(botonAbreModal).text(nombrePaquete); "+
		        "      $(botonAbreModal).data('id', idPaquete); "+
		        "      $('#idPaqueteSeleccionado').val(idPaquete); "+
		        "      $('#paqueteModal').modal('hide'); "+
		    "    } "+
		"  });");
 		
		if( ban360 ) {
			
			mainLayout.addCol("40%");
			
	   		mainLayout.add( new HTMLInput("Servicio", null, "type='hidden' value='1'") );
   			HTMLDiv divCitas = new HTMLDiv(null, null, null, "overflow: auto; width:100%; height:100%;");
   			divCitas.add(layout);
   			
   			mainLayout.add( divCitas );
   			
    		Layout columnLayout = new Layout("100%", "100%");
    		columnLayout.addRow();
    		columnLayout.addCol();
    		columnLayout.add( new HTMLIFrame("IFrame360", "multiseguimientos") );
    		
    		mainLayout.addCol("60%");
    		mainLayout.add( columnLayout );
			
		} else {
			
			mainLayout.addCol();
			mainLayout.add(layout);
		}
		this.frame.add( mainLayout );
		this.frame.addButton(this.getSystemImage("actions/save.png"),
							 "Guardar y generar otra cita",
							 "Permite Guardar cliente y generar otra cita"
					).submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), true)
					.addParameter("TipoProceso", "ADDCLIENTE")
					.addParameter("SchedulerYear", this.getParameter("SchedulerYear"))
    				.addParameter("SchedulerMonth", this.getParameter("SchedulerMonth"))
    				.addParameter("SchedulerDay", this.getParameter("SchedulerDay"))
    				.addParameter("ADDCITAAGENDA", this.getParameter("ADDCITAAGENDA"))
    				.addParameter("IdEjecutivoFilter", this.getParameter("IdEjecutivoFilter"))
    				.addParameter("generarNuevaCita","1")
					.addEvent("onmousemove","validacionTelefono(); validacioneMail();");
		this.frame.addButton(this.getSystemImage("actions/save.png"),
							 "Guardar y salir",
							 "Permite Guardar cliente"
					).submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), true)
					.addParameter("TipoProceso", "ADDCLIENTE")
					.addParameter("SchedulerYear", this.getParameter("SchedulerYear"))
    				.addParameter("SchedulerMonth", this.getParameter("SchedulerMonth"))
    				.addParameter("SchedulerDay", this.getParameter("SchedulerDay"))
    				.addParameter("ADDCITAAGENDA", this.getParameter("ADDCITAAGENDA"))
    				.addParameter("IdEjecutivoFilter", this.getParameter("IdEjecutivoFilter"))
					.addEvent("onmousemove","validacionTelefono(); validacioneMail();");

		if( this.isValidParameter("mdmId") && !this.isValidParameter("PantallaWhats") ) {
			this.document.addEndInitialization("top.silentRequest(window, this, '"+this.getURL("multi/seguimiento/accion/process.html?TipoProceso=NAVIGATE360CITA&mdmId="+this.getParameter("mdmId"))+"', false);");
		}
		
		super.add( this.frame);
	}

	private void getLayoutCitaNew(Layout layout,Prospectos prospecto){
		String Token = "";
		String DMS = "";
		
		String idDistribuidorDigital = !prospecto.isEmpty("IdDistribuidor") ? 
				prospecto.getValue("IdDistribuidor") :
				this.getParameter("IdDistribuidorDigital");
		DistribuidoresMiddleware dm = new DistribuidoresMiddleware(this.getDatasource("sicopbdc"),"sicopbdc");
        dm.search("IdDistribuidor='"+idDistribuidorDigital.replace("\\", "\\\\").replace("'", "''")+"'");
        String ApiKey = "";
        String ApiSecret = "";
        String IdDist = "";

        ApiKey = dm.getValue("ApiKey");
        ApiSecret = dm.getValue("ApiSecret");
        IdDist = dm.getValue("IdMiddleware");

        String url = this.getParametroDeSistema("ApiMiddleware", "Token");

        if (!dm.isEmpty()) {
        	com.seekop.mw.connections.ApiConnectionToken conex = new com.seekop.mw.connections.ApiConnectionToken(ApiKey, ApiSecret, IdDist, url);
        	Token = conex.getToken();
        	DMS = dm.getValue("IdInterfaz");
        	
        	if (null != Token) {
        		layout.add(new HTMLInput("Token", null,
    					"type='hidden' value='" + Token + "'"));
				layout.add(new HTMLInput("DMS", null,
						"type='hidden' value='" + DMS + "'"));
        	}
        } else {
        	layout.add(new HTMLInput("Token", null, "type='hidden'"));
			layout.add(new HTMLInput("DMS", null, "type='hidden'"));
        }
		boolean ban = "1".equals(getParametroDeSistema("Habilitar", "SeleccionEjecutivo"));

			layout.addRow();
			layout.addCol();
			
			if( prospecto.isEmpty() )
				layout.add( new HTMLInput("IdProspecto", null, "type='hidden'"));
			else
				layout.add( new HTMLInput("IdProspecto", null, "type='hidden' value='"+prospecto.getValue("IdProspecto")+"'"));

	   		/*Busqueda por VIN y placas*/
	   		if("1".equals(getParametroDeSistema("Habilitar", "ConfiguracionMDM")) && "MX".equals(this.getSessionValue("IdPais")) && !isValidParameter("PantallaWhats") ) {
	   			layout.addRow();
	   			layout.addCol("50%");

   				InputText inputText = this.getInputText("VinSearch", "Vin", 17, this.getParameter("VinSearch"), CommonConstants.InputCaptureType.Alphanumeric);
   	   			inputText.submit("onblur", this.getURL("prospectos/dependencies/validacion/nombre.html"), false);
   				
       			layout.add(inputText);
       			
	   			layout.addCol("50%");
       			inputText = this.getInputText("PlacasSearch", "Placas", 10, this.getParameter("PlacasSearch"), CommonConstants.InputCaptureType.Alphanumeric);
   	   			inputText.submit("onblur", this.getURL("prospectos/dependencies/validacion/nombre.html"), false);
   				
       			layout.add(inputText);
       			layout.addRow();
	   		}
	   		
	   		this.getDatosGenerales(layout, prospecto, false);

	   		InputSelect select = this.getInputSelect("IdDistribuidorDigital", "Seleccione distribuidor", idDistribuidorDigital);
	   		select.submit( "onchange", this.getURL("multi/seguimiento/accion/process.html?TipoProceso=SELECTDIST&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="), false);
	   		
	   		if (3 != this.getSessionInteger("IdPerfil") && 24 != this.getSessionInteger("IdPerfil")) {
				select.addOption("", "(Seleccionar)");
				this.addOptionEsatdos(select, "", false, idDistribuidorDigital);
	   		} else {
	   			String query = "Select IdDistribuidorDigital, b.Nombre From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b, "
	   					+ this.getDealerDatabase()
	   					+ ".ejecutivosdistribuidores c Where b.IdDistribuidor=c.IdDistribuidor And c.IdEjecutivo='"
	   					+ this.getSessionValue("IdUsuario")
	   					+ "' And "
	   					+ " a.IdDistribuidorDigital = b.IdDistribuidor And a.IdDistribuidor = '"
	   					+ this.getSessionValue("IdBaseDeDatos") + "' Order by b.Nombre;";
	   			select.addOptions(this.getServerPoolName(), query,
						"(SELECCIONAR)");
			}
	   		

				layout.addRow();
				layout.addCol("50%");
				
			layout.add(select);
		
			if( ban && !idDistribuidorDigital.isEmpty() || this.isValidParameter("ADDCITAAGENDA")){
				layout.addCol("50%").setId("EjecutivoContiner");
				String IdEjecutivo = this.isValidParameter("IdEjecutivoFilter")
		   					? this.getParameter("IdEjecutivoFilter"): this.getParameter("IdEjecutivoServicio");
			   	
			   	if("1".equals(getParametroDeSistema("Habilitar", "RequeridoEjecutivoServicio"))){
			   		select = this.getInputSelect("IdEjecutivoServicio", "Seleccione ejecutivo", IdEjecutivo);
			   	}else{
			   		select = new InputSelect("IdEjecutivoServicio", 
							"Seleccione ejecutivo", IdEjecutivo, false);
			   }
			   	

			   select.submit("onchange", this.getURL("multi/seguimiento/accion/process.html?TipoProceso=SELECTEJEC"), false);
			   	
			   	String sT1 = "(";
			   	ConnectionManager conet1 = new ConnectionManager(this.dataBaseConfiguration("pool",false));
			   	if(conet1.executeQuery("select IdEjecutivo from "+this.dataBaseConfiguration("baseDeDatos",false)+".ejecutivosmiddleware;"))
		        {
		           while(conet1.next()) {
		        	sT1 += "'"+conet1.getString("IdEjecutivo") + "',";
		            }
		        }
		        conet1.close();
		        // Sin ejecutivos en middleware la lista queda vacia pero valida
		        String idEjecutivos = sT1.length() > 1 ? sT1.substring(0, sT1.length()-1) : "(''";
		        idEjecutivos = idEjecutivos + ")";
			   	select.addOptions(this.getServerPoolName(), "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) as nombre from "+this.getDealerDatabase()+".Ejecutivos where IdEjecutivo in "+idEjecutivos , "(CUALQUIERA)");
	
		   		layout.add(select);
	   		} else {
	   			layout.addCol("50%").setId("EjecutivoContiner");
	   		}
	   		boolean banHorarios = !dm.isEmpty();
			if(banHorarios) {
				CitasDeServicioMiddleware cdsm = new CitasDeServicioMiddleware(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
				
				if(this.isValidParameter("IdCitaMiddleware")) {
					cdsm.search("IdCitaMiddleware='"+this.getParameter("IdCitaMiddleware").replace("\\", "\\\\").replace("'", "''")+"'");
				}
				
		   		Layout layoutLocal = new Layout();
		   		layoutLocal.addRow();
		   		layoutLocal.addCol();
		    	layoutLocal.add(this.addDatosDelAuto(cdsm,Token, dm));
	
		   		layoutLocal.addRow();
		   		layoutLocal.addCol();
		   		layoutLocal.add(this.addTipoCita(prospecto));
		   		layoutLocal.addRow();
		    	layoutLocal.addCol();
		    	layoutLocal.add(this.addFechaCitaDeServicio(cdsm));
		    	
		    	layout.addRow();
				layout.addCol().setId("DatosCitaContiner");
		    	layout.add(layoutLocal);
	
		    	layout.addRow();
		        layout.addCol().setId("HorariosContiner");
		        layout.add(this.addHorariosCitaDeServicio(Token, DMS, cdsm));
		    	
		        layout.add(new HTMLInput("CountHorarios", null, "type='hidden' value='"+this.getCountHorarios()+"'"));
			} else {
				layout.addRow();
				layout.addCol();
		    	layout.add(new HTMLInput("CountHorarios", null, "type='hidden' value='"+this.getCountHorarios()+"'"));
				layout.addRow();
				layout.addCol().setId("DatosCitaContiner");
		    	layout.addRow();
		        layout.addCol().setId("HorariosContiner");
			}
	}
}
