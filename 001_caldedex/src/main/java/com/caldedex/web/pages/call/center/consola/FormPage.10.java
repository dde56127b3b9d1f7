package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.CatalogosPreguntas;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasAbiertas;
import com.caldedex.web.pages.prospectos.rechazos.RechazoProcessPage;

public class FormPage  extends CALDEDEXCallCenterCommonPage {
	
	protected Layout getViewBoxs( String idPregunta, String IdCatalogo){
		boolean add = true;
		//Creando Layout general del page
		Layout prospectoLayout = new Layout("100%","100%");	
		//Encabezado
		InputCheckbox inputCheckbox = null;
		CatalogosPreguntas preguntas = new CatalogosPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		
		preguntas.addRow();
		preguntas.setValue("IdCatalogo", IdCatalogo);
		preguntas.searchById();
			
		//El tipo del catalogo indica de que pool se obtienen las opciones
		int tipo = preguntas.getInt("Tipo");
		try{
			ConnectionManager connectionManager;
			if(tipo == 0){
				connectionManager = getConnectionManager(getBDCPoolName());
			}else if(tipo == 1){
				connectionManager = getConnectionManager(getPoolNameSource());
			}else if(tipo == 2){
				connectionManager = getConnectionManager(getPoolNameSource());
			}else if(tipo == 3){
				connectionManager = getConnectionManager(getPoolName( getDataBaseNameSource(true)));
			}else{
				connectionManager = getConnectionManager(getBDCPoolName());
			}//end else		
		
			try{			
				prospectoLayout.addRow();
		    	prospectoLayout.addCol("60%");	    				 
		        inputCheckbox  = new InputCheckbox(idPregunta + "-" + IdCatalogo, preguntas.getValue("Nombre"), 2);
				if(connectionManager.executeQuery(preguntas.getValue("Vista"))){
					while(connectionManager.next()){
						inputCheckbox.addOption(connectionManager.getString("Id"), connectionManager.getString("Nombre"));
					}//end while
				}//end if
			}catch(Exception e){
				registerError("getViewBox.connectionManager", e);
			}
			connectionManager.close();
				
			prospectoLayout.add(inputCheckbox);
			prospectoLayout.addCol("40%");
		}catch(Exception e){
			registerError("getViewBox", e);
		}
		
		prospectoLayout.addRow("100%");
		return prospectoLayout;
	}
	
	protected Layout getDatosPrincipales( String idPregunta){
		//Layout implemented
		Layout prospectoLayout = new Layout("100%");
		//Encabezado
		Prospectos prospectoContacto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				
		if(isCallCenter()){
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", "");
			prospectoContacto.searchById();
		}else{
			//Buscar prospecto de contacto.
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", getSessionVariable("IdProspecto"));
			prospectoContacto.searchById();
		}

		//###################FILA############################
		prospectoLayout.addRow();
		
		//###################COLUMNA TITULO DE PROSPECTO##############
		prospectoLayout.addCol("50%");
		//Dropbox titulo del prospecto
		InputSelect inputSelectTitulos = this.getInputSelect("TituloProspecto", "Titulo del Prospecto", prospectoContacto.getValue("TituloProspecto"));
		inputSelectTitulos.addOptions(getServerPoolName(), "Select IdTituloProspecto, Nombre From " + getBrandDatabase() + ".tituloprospecto where Activo=1 And IdPais='" + getSessionValue("IdPais") + "' Order By Nombre ASC", "(SELECCIONAR)");
		prospectoLayout.add(inputSelectTitulos);
		
		//###################FILA############################
		prospectoLayout.addRow();
		
		//###################COLUMNA NOMBRE DE PROSPECTO##############
		prospectoLayout.addCol("25%");
		InputText nombreProspecto = getInputText("Nombre" + idPregunta, "Nombre", 40, prospectoContacto.getValue("Nombre"), CommonConstants.InputCaptureType.Alphabetic);
		nombreProspecto.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"), false);	
		prospectoLayout.add(nombreProspecto);
		
		//###################COLUMNA SEGUNDO NOMBRE##############
		prospectoLayout.addCol("25%");
		nombreProspecto = getInputText("SegundoNombre" + idPregunta, "Segundo Nombre", 40, prospectoContacto.getValue("SegundoNombre"), CommonConstants.InputCaptureType.Alphabetic);
		nombreProspecto.setRequired(false);
		nombreProspecto.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"), false);	
		prospectoLayout.add(nombreProspecto);
		
		//###################COLUMNA APELLIDO PATERNO##############
		prospectoLayout.addCol("25%");
		nombreProspecto = getInputText("Paterno" + idPregunta,"Apellido Paterno", 40, prospectoContacto.getValue("Paterno"), CommonConstants.InputCaptureType.Alphabetic);
		nombreProspecto.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"), false);
		prospectoLayout.add(nombreProspecto);

		//###################COLUMNA APELLIDO MATERNO##############
		prospectoLayout.addCol("25%");
		nombreProspecto = getInputText("Materno" + idPregunta, "Apellido Materno", 40, prospectoContacto.getValue("Materno"), CommonConstants.InputCaptureType.Alphabetic);
		nombreProspecto.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"), false);
		prospectoLayout.add(nombreProspecto);
		
		
		
		//Si el parametro de sistema esta en 1, se agrega el frame de segmentacion de primer contacto.
		if(getParametroDeSistema("MonitorBDC", "ProspectosSegmentacionPrimerContacto").equalsIgnoreCase("1")){
			prospectoLayout.addRow();
			prospectoLayout.addCol("25%");
			prospectoLayout.add(addFrameProspectosSegmentacionPrimerContacto(prospectoContacto));
		}//end if
		
		return prospectoLayout;
	}
	
	protected Layout getDatosPrincipalesTelefono(String idProspectoTelefono, String idPregunta){
		//Creando Layout general del page
		Layout prospectoLayout = new Layout("100%");
		//Encabezado
		Prospectos prospectoContacto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				
		if(isCallCenter()){
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", "");
			prospectoContacto.searchById();
		}else{
			//Buscar prospecto de contacto.
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", idProspectoTelefono);
			prospectoContacto.searchById();
		}//end else
		
		//###################FILA############################
		prospectoLayout.addRow();
		
		//###########COLUMNA TELEFONOS PROSPECTOS#################
		prospectoLayout.addCol("25%");
		//agregando frame de telefonos
			
		if(prospectoContacto.getValue("Telefono1").length() < 7){
			prospectoContacto.setValue("Telefono1", "");
		}//end if
		
		switch(getSessionInteger("ProveedorTelefonico")){
			case 1:
				prospectoLayout.add(this.getTelefonos(prospectoContacto, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/call/alestra.html?IdEncuesta=" + getParameter("IdEncuesta") + "&IdPregunta=" + idPregunta), ""));
				break;
			case 2:
				prospectoLayout.add(this.getTelefonos(prospectoContacto, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/call/caldedex.html?IdEncuesta=" + getParameter("IdEncuesta") + "&IdPregunta=" + idPregunta), ""));
				break;
			default:
				prospectoLayout.add(this.getTelefonos(prospectoContacto, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/callcentrobdc.html?IdEncuesta=" + getParameter("IdEncuesta") + "&IdPregunta=" + idPregunta), ""));
				break;
		}//end switch
		return prospectoLayout;
	}
	
	protected Layout getDatosPrincipalesCorreo(String idProspectoCorreo, String idPregunta){
		//Creando Layout general del page
		Layout prospectoLayout = new Layout("100%");
		//Encabezado
		Prospectos prospectoContacto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				
		if(isCallCenter()){
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", "");
			prospectoContacto.searchById();
		}else{
			//Buscar prospecto de contacto.
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", idProspectoCorreo);
			prospectoContacto.searchById();
		}//end else
		
		//###################FILA############################
		prospectoLayout.addRow();
		
		//###########COLUMNA CORREOS PROSPECTOS#################
		prospectoLayout.addCol("25%");
		//agregando frame de correos
			
		prospectoLayout.add(this.getCorreos(prospectoContacto));		
		return prospectoLayout;
	}
	
	protected Layout getProgramarCita(String idProspectoCorreo, String idPregunta){
		
		//Creando Layout general del page
		Layout prospectoLayout = new Layout("100%");
		//Encabezado
		Prospectos prospectoContacto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());		
		if(isCallCenter()){
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", "");
			prospectoContacto.searchById();
		}else{
			//Buscar prospecto de contacto.
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", idProspectoCorreo);
			prospectoContacto.searchById();
		}//end else
		// Verifica si el prospecto pertenece al distribuidor de la sesion
		boolean newProspecto = false;
		if (getSessionValue( "IdDistribuidor").equalsIgnoreCase(prospectoContacto.getValue("Iddistribuidor")))
		{
			newProspecto = true;
		}
		// Boton de asignacion digital
		Button button = new Button( "ButtonAddProducto", getSystemImage( "actions/interes.png"), "Agregar Producto", "Permite agregar producto de interes");
		button.addParameter( "TipoProducto", "0");
		button.addParameter("IdProspecto", idProspectoCorreo);
		button.openModalDialog( "onclick", "Asignación Digital", getURL("prospectos/asignacion/digital/index.html?IdDistribuidorDigital="+getParameter("IdDistribuidorDigital")+"&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M" + "&IdProspectox="+idProspectoCorreo), 1200, 250);
		//###################FILA############################
		prospectoLayout.addRow();
		prospectoLayout.addCol("25%");
		prospectoLayout.addRow();
		prospectoLayout.addCol("25%");
		
		//Agenda de distribuidor digital aqui
		InputSelect distribuidor = this.getInputSelect("IdDistribuidorDigital", "Distribuidor", prospectoContacto.getValue("IdDistribuidor"));
		String sentence = "Select IdDistribuidorDigital, b.Nombre From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b "
				+ "Where a.IdDistribuidorDigital = b.IdDistribuidor And a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "';";
		distribuidor.addOption("", "(Seleccionar)");
		distribuidor.addOptions(this.getServerPoolName(), sentence);
		distribuidor.submitDependency("onchange", getURL("call/center/dependencies/ejecutivosdigitales.html"), "IdEjecutivoFilter");
		if (newProspecto) {
			prospectoLayout.add(distribuidor);
		}
		prospectoLayout.addRow();
		prospectoLayout.addCol("25%");
		InputSelect sg = this.getInputSelect("IdEjecutivoFilter", "Ejecutivos", "");
		String sentenceIdEjecutivoDigital = "Select IdEjecutivo, "
                + "Concat(Nombre, ' ', Paterno, ' ', Materno) "
                + "As Ejecutivo "
                + "From " + getSessionValue("BaseDeDatos") + ".Ejecutivos "
                + "Where "
                + "Digital <> 0 " // Es ejecutivo vendedor con capacidades digitales
                + "And Activo <> 0 " // Activo
                + "And IdDistribuidor In (" + prospectoContacto.getValue("IdDistribuidor") + ") "
                + (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo"))? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' ":"")
                + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";		
		sg.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
		prospectoLayout.add(sg);
		prospectoLayout.addRow();
		prospectoLayout.addCol( "25%");
		// Agregando aquí opción de generar demo
		button = new Button( "ButtonAddDemostracion", getSystemImage("actions/interes.png"), "agregar demostración", "Permite agregar una demostración");
		button.openModalDialog("onclick", "Generar demo", getURL("scheduler/index.html?IdDistribuidorDigital="+getParameter("IdDistribuidorDigital")+"&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M"+"&IdProspectoDemo="+idProspectoCorreo));

		button.addParameter("URL", "scheduler/index.html");
		button.addParameter("isFirma", false);
		button.addParameter("editar", "1");
		button.addParameter("isEncuestaBDC","1");
		button.addParameter("MainSchedulerView", "3");
		prospectoLayout.add(button);

		prospectoLayout.addRow();
		//###########COLUMNA OBSERVACIONES #################
		prospectoLayout.addCol("25%");
		
		InputTextArea inputObserv = getInputTextArea("Observaciones", "Observaciones", 1000, "");
		prospectoLayout.add(inputObserv);
		
		return prospectoLayout;
	}
	
	protected Layout getDatosPrincipalesAutosInteres(String idProspectoContacto, String idPregunta){
		
		//Creando Layout general del page
		Layout prospectoLayout = new Layout("100%", "100%");
		//Encabezado
		Prospectos prospectoContacto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		
		if(isCallCenter()){
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", "");
			prospectoContacto.searchById();
		}else{
			//Buscar prospecto de contacto.
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", idProspectoContacto);
			prospectoContacto.searchById();
		}
		
		//##################### BOTON PARA AGREGAR PRODUCTO DE INTERES ######################################
		Button button = new Button( "ButtonAddProducto", getSystemImage( "actions/interes.png"), "Agregar Producto", "Permite agregar producto de interes");
		
		button.addParameter( "TipoProducto", "0");
		
		button.addParameter("IdProspecto", idProspectoContacto);
		button.openModalDialog( "onclick", "Producto de Interes", getURL("prospectos/dependencies/openmodal/producto/interes.html"), 1200, 250);
		
		//##################### FILA AGREGAR ###########################################################################3
		prospectoLayout.addRow();
		
		//############### COLUMNA PARA EL BOTON ***********
		prospectoLayout.addCol("10%");
		//Boton de producto de interes
		prospectoLayout.add(button);
		
		//############### COLUMNA PARA EL DIV de DETALLES DE PRODUCTOS DE INTERES *********	
		prospectoLayout.addCol("90%");
				
		//###############FILA PARA EL DIV*****************		
		//Agregar modelos asignados.
		prospectoLayout.addRow("240px");
		
		//DIV para contener los modelos
		prospectoLayout.addCol();
		DisplayContainer modelosDiv = new DisplayContainer("ProductoInteresDiv", null, "height: 100%; width: 100%;", null);		
		modelosDiv.add(this.getProductosDeInteresAccordion(prospectoContacto));
		prospectoLayout.add(modelosDiv);
		
		return prospectoLayout;
	}
	
	protected Layout getEncuestaRechazo(String idProspectoRechazo, String idPregunta){
		
		this.setSessionVariable("closeDesktopPage", "true");
		
		//Creando Layout general del page
		Layout prospectoLayout = new Layout("100%", "100%");
		//Encabezado
		Prospectos prospectoContacto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		Seguimientos seguimientos;
		
		if(isCallCenter()){
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", "");
			prospectoContacto.searchById();
			seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		}else{
			//Buscar prospecto de contacto.
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", idProspectoRechazo);
			prospectoContacto.searchById();
			
			seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			seguimientos.search(" IdSeguimiento='" + getSessionVariable("IdSeguimiento") + "' ");
		}//end if
		
		//********************************** INICIO DE CODIGO PARA FILA DE ENCABEZADO **********************************
		//******* CABEZA DEL PROSPECTO
		//####################### FILA PARA ENCABEZADO ##############################
		prospectoLayout.addRow("240px");		
		
		//####################### COLUMNA PARA LOS DATOS PRINCIPALES DEL PROSPECTO #################################
		prospectoLayout.addCol();	
		prospectoLayout.add(new HTMLInput("IdProspecto", null, "type='hidden'  value='" + getSessionVariable("IdProspecto") + "'"));
		prospectoLayout.add(new HTMLInput("UrlReturn", null, "type='hidden'  value='A'"));
		prospectoContacto.search(" IdProspecto='" + idProspectoRechazo + "' ");
		setSessionVariable("saveRechazos", "1");	
		prospectoLayout.add(addFrameRechazos("Información del rechazo", prospectoContacto, true, false));
		
		return prospectoLayout;
	}
	
	protected Layout getDatosPrincipalesContactos(String idProspectoContacto, String idPregunta) {
		//Creando Layout general del page
		Layout prospectoLayout = new Layout("100%", "100%");
		//Encabezado
		Prospectos prospectoContacto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		
		if(isCallCenter()){
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", "");
			prospectoContacto.searchById();
		}else{
			//Buscar prospecto de contacto.
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", idProspectoContacto);
			prospectoContacto.searchById();
		}
		
		//##################### FILA AGREGAR ###########################################################################
		prospectoLayout.addRow();

		//##################### COLUMNA PARA EL COMBOBOX DE CONTACTOS ****
		prospectoLayout.addCol("40%");
		InputSelect LstContactos = getInputSelect("IdContacto", "Contactos", prospectoContacto.getValue("IdProspecto"));
		String cadena = getProspectoSentence(prospectoContacto.getValue("IdProspecto"));
		LstContactos.addOptions(getServerPoolName(), cadena, "(Seleccionar)");
		LstContactos.addOptions(getServerPoolName(), "Select IdContacto, concat(Nombre,' ',Paterno,' ',Materno) As Nombre From " + getDealerDatabase() + ".ProspectosContactos Where IdProspecto='" + prospectoContacto.getValue("IdProspecto") + "' And Nombre<>'' Order By Nombre");
		prospectoLayout.add(LstContactos);

		Button button = new Button("ButtonSearchProspecto", getSystemImage("actions/add.png"), "Agregar Contacto", "Permite agregar contactos");
		button.openModalDialog("onClick", "Agregar Contacto", getURL("prospectos/contacto/index.html?CotizacionPeru=1&IdProspecto=" + prospectoContacto.getValue("IdProspecto") + "&ismodal=true"), 350, 280);
		//##################### COLUMNA PARA EL BOTON PARA AGREGAR CONTACTO ****
		prospectoLayout.addCol("10%");
		prospectoLayout.add(button);
		
		prospectoLayout.addCol("40%");

		return prospectoLayout;
	}

	
	//***************************************** INICIO DE FUNCION UTILIZADAS *****************3
	//******** FUNCIONES UTILIZADAS PARA VIEW BOX
	public String getSentenceViewBox(String idCatalogo){
		String sentence = "";
		
		try{
			ConnectionManager connectionManager = this.getConnectionManager(this.getPoolNameSource());
			try{			
				if(connectionManager.executeQuery("Select Vista From " + this.getDataBaseNameSource() + ".CatalogosPreguntas Where IdCatalogo = '" + idCatalogo + "'")){
					while(connectionManager.next()){
						sentence = connectionManager.getString("Vista");
					}//end while
				}//end if
			}catch(Exception e){
				registerError("getSentenceViewBox.Connectionmanager", e);
			}
			connectionManager.close();
		}catch(Exception e){
			registerError("getSentenceViewBox", e);
		}
		
		
		return sentence;
	}//end method getSentenceViewBox
	
	public int getTipoViewBox(String idCatalogo){
		int tipo = 0;
		try{
			ConnectionManager connectionManager = this.getConnectionManager(this.getPoolNameSource());
			try{			
				if(connectionManager.executeQuery("Select Tipo From " + this.getDataBaseNameSource() + ".CatalogosPreguntas Where IdCatalogo = '" + idCatalogo + "'")){
					while(connectionManager.next()){
						tipo = connectionManager.getInt("Tipo");
					}//end while
				}//end if
			}catch(Exception e){
				registerError("getSentenceViewBox.Connectionmanager", e);
			}//end catch
				
			connectionManager.close();
			
		}catch(Exception e){
				registerError("getSentenceViewBox", e);
		}//end catch

		return tipo;
	}//end method getTipoViewBox
	
	/**
	 * Guarda las respuestas de la encusta en la base de datos
	 */
	protected boolean saveEncuestasPreguntasAbiertas(){
		boolean saved = false;
		EncuestasPreguntasAbiertas encuestas;
		boolean isExist=false;
		if(isCallCenter()){
			encuestas = new EncuestasPreguntasAbiertas(getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
		}else{
			encuestas = new EncuestasPreguntasAbiertas(getDatasource(getPoolNameSource()), getDealerDatabase());
		}		
		if(this.isValidParameter("IdEncuesta") && this.isValidParameter("IdDetalleEncuesta") && this.isValidParameter("IdPregunta") && this.isValidParameter("PreguntaAbierta" + this.getParameter("IdPregunta")))
		{
			encuestas.addRow();
			encuestas.setValue( "IdDetalleEncuesta", this.getParameter("IdDetalleEncuesta"));
			encuestas.setValue( "IdPregunta", this.getParameter("IdPregunta"));
			isExist=encuestas.searchById();
			encuestas.setValue("Respuesta", this.getParameter("PreguntaAbierta" + this.getParameter("IdPregunta")));
			if(!isExist)
			{
				encuestas.insert();
			}
		}	
		
		return saved;
	}
	
	//********************************** funciones utilizadas para el frame de rechazos ***************************/
	protected boolean saveEncuestasPreguntasRechazos(){
	    boolean saved = false;		
		//El guardado del rechazo se delega a RechazoProcessPage
		RechazoProcessPage rechazoPage = new RechazoProcessPage(request,response,  true);
		rechazoPage.process();
		
		return saved;
	}//end method
	
} //end class
