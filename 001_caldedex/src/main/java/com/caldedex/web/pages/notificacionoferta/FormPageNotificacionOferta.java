package com.caldedex.web.pages.notificacionoferta;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLForm;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLMeta;
import com.aire.common.web.elements.html.HTMLTextArea;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.pages.encuestadecalidad.Utilidades;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPageNotificacionOferta extends CALDEDEXCommonComponents {
	protected static final String appImage = "actions/logo.png";
	protected static final String appTitle = "Notificacion Oferta";
	protected static final String appName = "Notificacion Oferta";
	protected static final String appURL = "notificacion/oferta";
	protected static final String appListTitle = "Notificacion";
	protected static final String appFocusControl = "IdNotificacion";

	boolean  existenDatosBD;
	String IdDistribuidor, dealerDatabase, idServerPoolName, idMarca, poolConexion , nombreBD, nombreMarca, nombreDistribuidor, nombreCompletoProspecto, nombreAuto, valorAutoBD, moneda, idpais, imgLogo;
	int visualizarPrecio, propuestaActual ;
	
	String idValuacion, IdProspecto, valuacionProspecto, ColorLetrasTitulo;
	
	public FormPageNotificacionOferta(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
		
		// Desencriptando el parametro kfg9.
				String cadena = getParameter("kfg9");
				String desencriptar = "";
				try {
					desencriptar = Utilidades.Desencriptar(cadena);
				} catch (Exception e) {
					System.out.println(e);
				}
				
				//Separando parametro encriptado en Id's.
				String[] parametros = desencriptar.split("&");
				for (int i = 0; i < parametros.length; i++) {
					String[] parametro = parametros[i].split("=");
					if (parametro[0].equalsIgnoreCase("IdValuacion")) {
						idValuacion = parametro[1].replace("\\", "\\\\").replace("'", "''");
					}
					if (parametro[0].equalsIgnoreCase("IdDistribuidor")) {
						IdDistribuidor = parametro[1].replace("\\", "\\\\").replace("'", "''");
					}
				}
				
				ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
				String queryObetenrDatosBD ="SELECT "
						+ " b.Nombre as NombreBD, a.IdMarca, a.IdPais, d.Nombre As Marca, b.IdBaseDeDatos, b.Nombre, b.IdServidor, c.Nombre As Ip, c.Puerto, c.PoolDeConexion, c.Activo, a.Nombre As NombreDistribuidor "
							+ " FROM sicopbdc.distribuidores a, "
							+ " sicopbdc.basesdedatos b, "
							+ " sicopbdc.servidores c, "
							+ " sicopbdc.marcas d "
							+ "WHERE b.IdBaseDeDatos = a.IdDistribuidor "
							+ " AND a.IdMarca = d.IdMarca AND b.IdServidor = c.IdServidor AND b.IdBaseDeDatos = '" + IdDistribuidor + "';";
				if (connectionManager.executeQuery(queryObetenrDatosBD)) {
					if (connectionManager.next()) {
						dealerDatabase = connectionManager.getString("Nombre");
						idServerPoolName = connectionManager.getString("IdServidor");
						idMarca = connectionManager.getString("IdMarca");
						poolConexion = connectionManager.getString("PoolDeConexion");
						nombreBD = connectionManager.getString("NombreBD");
						nombreMarca = connectionManager.getString("Marca");
						nombreDistribuidor = connectionManager.getString("NombreDistribuidor");
						idpais =  connectionManager.getString("a.IdPais");
						
						
					} 
				}
				connectionManager.close();
				
				
				
		setValidateSession(false);

		//Building the form	
	    
	    addScriptReference(getScript("jquery.js"));
	    addScriptReference(getScript("materialize.min.js"));
		addScriptReference(getScript("EjecutarScriptNotificacionOferta.js"));
	    addScriptReference(getScript("noRetorno.js"));
	    addScriptReference(getScript("precargarScript.js"));
	    addScriptReference(getScript("validarErrorDoubleClick.js"));
	    addScriptReference(getScript("sweetalert.min.js"));
	    addScriptReference(getScript("jquery.browser.js"));
	     
	    addLink(getStyle("Iconsmaterialize.css"));
	    addLink(getStyle("materialize.min.css"));
	    addLink("https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css");
	    addLink(getStyle("NotificacionOfertaStyle.css"));
	    addLink(getStyle("precargaStyle.css"));

	    addLink(getStyle("ValidacionStyleNotificacionOferta.css"));


	    
	    document.getHead().add(new HTMLMeta(null, null, "  name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'"));
	    document.getHead().add(new HTMLMeta(null, null, "http-equiv='Pragma' content='no-cache'"));
	    document.getHead().add(new HTMLMeta(null, null, "http-equiv='Expires' content='0'"));
	    document.addAfterInitialization("if (/Edge/.test(navigator.userAgent)) {}else{$('.appdisplaycontainer').css('height', '');}");
	    
	    moneda = "$";
	    ConnectionManager connectionManagermoneda = new ConnectionManager(poolConexion);
		String sql = "SELECT IdMoneda FROM sicopdbseminuevos.monedas where IdPais='"+idpais+"';";
		connectionManagermoneda.executeQuery(sql);
		while (connectionManagermoneda.next()) {
			moneda = connectionManagermoneda.getString("IdMoneda");
		}
		connectionManagermoneda.close();
			    
	    if(getParameter("Reconsiderar").equals("1")) {
	    	insertarReconsiderar(idValuacion);
	    }
	    
	    if(getParameter("UpdateModal").equals("1")) {
	    	insertarModalUpdate(idValuacion);
	    }

	}
	
	

	private void insertarModalUpdate(String IdValuacion) {
		ValuacionPrecios dato = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);

		if(isValidParameter("UpdateModal") && getParameter("UpdateModal").equals("1")) {
			dato.search("IdValuacion='"+IdValuacion+"'");
			dato.setValue("ModalVisualizar", "0");
			dato.update();
			dato.getUpdateSentences();
		} 
	}



	private void insertarReconsiderar(String IdValuacion) {
		Valuacion dato = new Valuacion(getDatasource(poolConexion), nombreBD);
		
		if(isValidParameter("Reconsiderar") && getParameter("Reconsiderar").equals("1")) {
			dato.search("IdValuacion='"+IdValuacion+"'");
			dato.setValue("IdStatus", "10");
			dato.update();
			dato.getUpdateSentences();
			
				String baseNuevos = "";
				String poolnuevos = "";
				ConnectionManager cnnEiquetas = getConnectionManager(poolConexion);
				String sqlEtiquetas = "Select PoolNuevos,BaseNuevos FROM " + nombreBD + ".valuacion where IdValuacion='" + idValuacion + "' ";
				cnnEiquetas.executeQuery(sqlEtiquetas);
				if (cnnEiquetas.next()) {
					baseNuevos =  cnnEiquetas.getString("BaseNuevos");
					poolnuevos =  cnnEiquetas.getString("PoolNuevos");														
				}
				cnnEiquetas.close();	
				
			if(!"".equals(baseNuevos)) {			
			Valuacion nuevos = new Valuacion(getDatasource(poolnuevos), baseNuevos);
				nuevos.search("IdValuacion='"+IdValuacion+"'");
				nuevos.setValue("IdStatus", "10");
				nuevos.update();
				nuevos.getUpdateSentences();
			}
			
		}
		ValuacionPrecios dato2 = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);
		if(isValidParameter("Reconsiderar") && getParameter("Reconsiderar").equals("1")) {
			dato2.search("IdValuacion='"+IdValuacion+"'");
			dato2.setValue("PropuestaAceptada", "0");
			dato2.update();
			dato2.getUpdateSentences();	
		}
	}
	
	
	public String getSentenceMotivos(boolean applyFilters) {
	    //This method returns a query for the active decline reasons
		return "select Nombre, IdTipoDeDeclinacion from "+ nombreMarca +".tipodedeclinacionauto where Activo='1';";
	}

	protected boolean existLogoMarca(String filePath, String image) {
		boolean b=false;
		try {
			File file = new File(filePath+"pictures\\marcas\\"+image);
			b=file.exists();
		} catch (Exception e) {}
		return b;
	}

	
	public void initForm(CommonConstants.TransactionType transaction) {
			ConnectionManager connectionManager2 = new ConnectionManager(poolConexion);
		    String s = "select distinct a.IdValuacion, a.IdProspecto, concat(b.Nombre,' ',b.SegundoNombre,' ',b.Paterno,' ',b.Materno) As NombreCompleto, "
		    		+ "CONCAT(b.Nombre, ' ', b.SegundoNombre) AS NombreCorto, "
		    		+ "d.Propuesta1, d.Propuesta2, d.Propuesta3, d.Propuesta4, d.Propuesta5, CONCAT(e.Nombre, ' ', e.Paterno, ' ', e.Materno) AS NombreEjecutivo, a.IdStatus, a.IdAutoActual, d.Propuesta"
		    		+" from  " + nombreBD + ".valuacion a , " + nombreBD + ".prospectos b, " + nombreBD + ".valuacionprecios d, " + nombreBD + ".ejecutivos e"
			    	+ " where " 
		    		+ " a.IdProspecto= b.IdProspecto and a.IdValuacion = d.IdValuacion "
		    		+ " AND a.IdEjecutivoValuacion = e.IdEjecutivo " 
		    		+" and a.IdValuacion='"+idValuacion+"'; ";
		    if (connectionManager2.executeQuery(s) && connectionManager2.next()) {
	        		 nombreCompletoProspecto = connectionManager2.getString("NombreCompleto");
	        		 
	        		 ConnectionManager connectionManagerAuto = new ConnectionManager(poolConexion);
	        		 String query = "select Nombre from sicopdbseminuevos.autos where idauto='"+connectionManager2.getString("IdAutoActual")+"'";
	     		   	 connectionManagerAuto.executeQuery(query);
	     		   	 	if (connectionManagerAuto.next()) {
	     		   	 		nombreAuto = connectionManagerAuto.getString("Nombre");
	     		   	 	}
	     		   	 connectionManagerAuto.close();
	        		 
	        		 
	        		 
	        		 visualizarPrecio = connectionManager2.getInt("IdStatus");
	        		 propuestaActual = connectionManager2.getInt("Propuesta");
	        		 ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(poolConexion),nombreBD);
	       				valuacionprecios.search("IdValuacion ='"+idValuacion+"'");
	       					for(int i = 1; i <= 5; i++) {
				 		    		if("0".equals(valuacionprecios.getValue("Propuesta"+i))){
				 		    			break;
				 		    		}else {
				 		    			valorAutoBD = valuacionprecios.getValue("Propuesta"+i);
				 		    		}
		                     }
	       					if(valorAutoBD == null) {
	       						if(!"0".equals(valuacionprecios.getValue("Propuesta"+propuestaActual))) {
	       							valorAutoBD = valuacionprecios.getValue("Propuesta"+propuestaActual);
	       						}else {
		       						valorAutoBD = "0";
	       						}
	       				 		}
	       					existenDatosBD = true;
    						
		            }else {

		        		HTMLDiv divmaestromensaje = new HTMLDiv("DivMaestroMensajeFinal","");
		        	      divmaestromensaje.addContent("\n" + 
		        	      		"       <div class='#fafafa grey lighten-5 black-text z-depth-4 col s12 m12 l12'>\n" + 
		        	      		"         <h4 class=\"\"><center>SIN VALORES EN BD <h7 class='black-text'></h7></center></h4>\n" + 
		        	      		"   <div id='errorSinConexionDIV' style='display: none;' ><h5 class='red'>ERROR 444<h5></div>     </div>\n" + 
		        	      		"     </div>\n" + 
		        	      		"       <div class='row'>\n" + 
		        	      		"     <form id='sinValuacionExistenteENBD' method='POST'  class='col s12 m12 l12'>\n" + 
		        	      		"         <div class='row'>\n" + 
		        	      		"         <div class='input-field col s12 m12 l12'>\n" + 
		        	      		"          <table id='tableCenterCenterSINBD'  width='100%' height='100%'> \n" + 
		        	      		"          <tr> \n" + 
		        	      		"          <td align='center' valign='center'> \n" + 
		        	              "          <img id='imgSinConexion' class='imageCenterResponsiveStatic' onclick='mostrarConexiones()' src='" + getSystemImage("actions/sinConexionBD.gif") + "' >\n" + 
		        	      		"  </td> \n" + 
		        	      		"</tr> \n" + 
		        	      		"</table>" + 
		        	      		"       </div>\n" + 
		        	      		"      </div>    \n" + 
		        	      		"    </form>\n" + 
		        	      		"  </div> ");  
				        	     System.out.println("ERROR 444 VAL:"+ idValuacion+" DB:"+nombreBD+" INS:"+poolConexion+"");
				        	      super.add(divmaestromensaje);
				        	      	existenDatosBD = false;
				                    
		            }
	   connectionManager2.close();
	   if(existenDatosBD) {
	    ColorLetrasTitulo = "darken-2";
	    String filePath = getParametroDeSistema("sicopbdc", "sicopbdc", "", "Servidor", "RutaArchivos") + "\\Webfiles\\";
	    if(existLogoMarca(filePath, idMarca+".PNG")) {
		    imgLogo = idMarca+".PNG";
	    }else if(existLogoMarca(filePath, idMarca+".JPG")) {
		    imgLogo = idMarca+".JPG";
	    }
		new File(filePath+"pictures\\marcas\\"+imgLogo);
		  
		initForm(transaction, "Notificacion Oferta", "Notificacion Oferta", /*mainTitel*/ false, /*scripts*/ false);
		String modalActive ="";
		ConnectionManager connectionManagerValidacionModal  = new ConnectionManager(poolConexion);
		if(connectionManagerValidacionModal.executeQuery("select ModalVisualizar from  "+ nombreBD +".valuacionprecios where IdValuacion ='"+idValuacion+"' ")) {
			if(connectionManagerValidacionModal.next()) {
				modalActive = connectionManagerValidacionModal.getString("ModalVisualizar");
			}
		}
		connectionManagerValidacionModal.close();
		
		String redirigirURL ="";
		ConnectionManager connectionManagerValidacion  = new ConnectionManager(poolConexion);
		if(connectionManagerValidacion.executeQuery("select PropuestaAceptada from  "+ nombreBD +".valuacionprecios where IdValuacion ='"+idValuacion+"' ")) {
			if(connectionManagerValidacion.next()) {
				redirigirURL = connectionManagerValidacion.getString("PropuestaAceptada");
			}
		}
		connectionManagerValidacion.close();
		
		
		String switchFechaCaducad = "";
		ConnectionManager connectionManagerValidacionFechas  = new ConnectionManager(poolConexion);
		if(connectionManagerValidacionFechas
				.executeQuery("SELECT IF(DATE_FORMAT(NOW(), '%Y-%m-%d') > Vigencia, 'Caduco', 'No ha Caducado') AS Caduco FROM "
						+ nombreBD + ".valuacionprecios WHERE IdValuacion = '" + idValuacion + "'")) {
			if(connectionManagerValidacionFechas.next()) {
				switchFechaCaducad = connectionManagerValidacionFechas.getString("Caduco");
			}
		}
		connectionManagerValidacionFechas.close();
		
		String metaRecarga = "";
		String imgFormulario = "";
		String mensajeRedirigir = "";


		if (null != switchFechaCaducad) {
		    switch (switchFechaCaducad) {
		        case "Caduco":

		    		imgFormulario = "" + getSystemImage("actions/relojarenanotificacion.png") +"";

		    		mensajeRedirigir = "¡Lo sentimos tu enlace ha caducado!";
		    	    break;
		        case "No ha Caducado":
		    		metaRecarga = "<META HTTP-EQUIV='REFRESH' CONTENT='5;URL="+escapeHtml(getURL("/notificacion/oferta/mensajedespedida.html?kfg9=" + getParameter("kfg9") +""))+"'> \n" + 
						    "";
		    		imgFormulario = "" + getSystemImage("actions/cargandonotificacion.gif") +"";

		    		mensajeRedirigir = "estas siendo redirigido a tu valuacion... \n";
		    		
		            break;
		        case "":
		    		imgFormulario = "" + getSystemImage("actions/system.gif") +"";
		    		mensajeRedirigir = "favor de contactar con soporte tecnico, variables no existentes en BD... \n";
		            break;
		        default:
		            break;
		    }
		}


		//Se requiere de una sentencia para que pueda redirigir una página automáticamente
		HTMLForm redirigirForm = new HTMLForm("FormularioRedireccion", "center");
		redirigirForm.addContent("<html> \n" + 
				"<head> \n" + 
				"<title>Redirigir al navegador a otra URL</title> \n" + 
				    metaRecarga + 
				"<meta http-equiv='Expires' content='0' /> \n" + 
				"<meta http-equiv='Pragma' content='no-cache' /><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'/></head> \n" + 
				"<body> \n" + 
				" <table id='tableCenterCenter' width='100%' height='100%'> <tbody><tr> " + 
				"<td align='center' valign='center'> " + 
				"<img id='LogoAgencia1' class='imageCenterResponsiveStatic'  src='" + imgFormulario + "'> " + 
				
				"<h5 class='center'>Estimado " + nombreCompletoProspecto + " "+mensajeRedirigir+"</h5>" + 
				"</td> " + 
				"</tr> " + 
				"</tbody> </table> </body> " + 
				" </html>");
		
	//Creación de la página con la propuesta de valuación.
	HTMLDiv divmaestro = new HTMLDiv("DivMaestro","center");
	
	
	divmaestro.addContent("<div class='navbar-fixed'> <nav>\n" + 
			"    <div class='nav-wrapper #bdbdbd grey lighten-1'></div>\n" + 
			"</nav> </div> <br>");
	
	HTMLImg imagenlogo = new HTMLImg("Perfil", "imageCenterResponsiveStatic", "' src='" + getURL("/imagenes/marca/imagen.html?IdMarca=" + idMarca + "") + "'");
	HTMLDiv h5 = new HTMLDiv("contenth5");
	h5.addContent(" <h5 id='TextoDinamicoPorProspectos' class=' "+ ColorLetrasTitulo +"'>"
			+ getParametroDeSistema(poolConexion, nombreBD,nombreMarca, "Valuacion", "Oferta")
			.replace("[Prospecto.NombreCompleto]", nombreCompletoProspecto).replace("[Auto.Nombre]", nombreAuto)   
			+"</h5>");
	HTMLDiv h7Distribuidor = new HTMLDiv("contenth7Distribuidor");
	h7Distribuidor.addContent(" <center><h7 id='TextoDistribuidor' class=' "+ ColorLetrasTitulo +"'>"
			+nombreDistribuidor+"</h5><center>");
	HTMLDiv h8Distribuidor = new HTMLDiv("contenth8Nuevapropuesta");
	h8Distribuidor.addContent(" <center><h4 id='NuevaPropuesta' class='blue-text'>Nueva Propuesta de Valuación</h4><center>");
	HTMLButton btnVerDetalles = new HTMLButton("btnReconsiderar"," s12 m12 l12 waves-effect waves-light btn  blue","","","","");
	btnVerDetalles.addContent("<i class='material-icons left'>event_note</i>Ver Detalles");
	HTMLInput parameterRecondierarInput = new HTMLInput("Reconsiderar","","type='text' name='ReconsiderarParameter' ","","","");
		parameterRecondierarInput.addAttribute("value", getParameter("Reconsiderar"));
		parameterRecondierarInput.addStyle("display","none");
	HTMLForm detallescontent = new HTMLForm("detallescontent","center","method='POST' action='"+escapeHtml(getURL("/notificacion/oferta/detalles.html?kfg9="+getParameter("kfg9")+""))+"'");
		detallescontent.add(parameterRecondierarInput);
		
	btnVerDetalles.addEvent("onclick", "jsShowWindowLoad('Se realiza una operación')");
	detallescontent.add(btnVerDetalles);
	HTMLInput getParameterEncriptado = new HTMLInput("kfg9", "");
	getParameterEncriptado.addAttribute("value", ""+getParameter("kfg9")+"");
	getParameterEncriptado.addStyle("display", "none");
	getParameterEncriptado.addParameter("btnAceptarPropuesta", 1);
	HTMLInput btnAceptarPropuesta = new HTMLInput("btnAceptarPropuesta", "");
	btnAceptarPropuesta.addAttribute("value", "1");
	btnAceptarPropuesta.addStyle("display", "none");
	
	HTMLInput btnAceptarPropuestaGuardar = new HTMLInput("btnAceptarProp", "");
	btnAceptarPropuestaGuardar.addAttribute("value", "1");
	btnAceptarPropuestaGuardar.addStyle("display", "none");
	
	HTMLDiv contenedormaestroprecio = new HTMLDiv("ContenedorFormularioPrecio","container");
	HTMLDiv contenedorprecio = new HTMLDiv("ContenedorInteriorFormularioPrecio","z-depth-1 grey lighten-4 row","","display: inline-block;  border: 1px solid #EEE;");
	HTMLForm formulariocotizacion = new HTMLForm("FormularioCotizacion","col s12 m12 l12","method='POST' action='"+escapeHtml(getURL("/notificacion/oferta/mensajedespedida.html?kfg9="+getParameter("kfg9")+""))+"'");
	contenedormaestroprecio.add(contenedorprecio);
	contenedorprecio.add(formulariocotizacion);
	HTMLDiv contenedorvalor = new HTMLDiv("ContenedorMaestroValor","row");
	HTMLDiv inputValorAutoContainer = new HTMLDiv("ContenedorInputValorAuto","input-field col s12");
	HTMLInput valorAuto = new HTMLInput("txtValorAuto","validate center pulsar currency","type='text'; readonly");
	String variablePrecio = moneda;
	String valorVehiculoFormater = valorAutoBD;
	try {
		valorVehiculoFormater = getDecimalFormat(Double.parseDouble(valorAutoBD), 0);
	}catch(NumberFormatException e) {
		System.out.println("Error Decimal: "+valorAutoBD);
	}
	if("0".equals(getParametroDeSistema(poolConexion,nombreBD,nombreMarca, "Valuacion",  "PrecioVehiculo"))) {
		variablePrecio = "";
		valorVehiculoFormater = "";
	}
	valorAuto.addAttribute("value", ""+variablePrecio+" "+valorVehiculoFormater+"");
	contenedorvalor.add(inputValorAutoContainer);
	inputValorAutoContainer.add(valorAuto);
	inputValorAutoContainer.add(getParameterEncriptado);
	inputValorAutoContainer.add(btnAceptarPropuesta);
	inputValorAutoContainer.add(btnAceptarPropuestaGuardar);
	
	HTMLDiv containerAceptar = new HTMLDiv("ContenedorAceptar");
	HTMLButton btnAceptar= new HTMLButton("btnAceptar","col s6 m6 l6 waves-effect waves-light btn modal-trigger green left","");
	btnAceptar.addContent("<i class='material-icons right'></i>ACEPTAR");
	containerAceptar.add(btnAceptar);
	btnAceptar.addEvent("onclick", "jsShowWindowLoad('Se realiza una operación')");
	HTMLDiv containerDeclinar = new HTMLDiv("ContenedorDeclinar");
	HTMLButton btnDeclinar= new HTMLButton("btnDeclinar","col s6 m6 l6 waves-effect waves-light btn modal-trigger red right","href='#modal1'");
	btnDeclinar.addContent("<i class='material-icons right'></i>DECLINAR");
	containerDeclinar.add(btnDeclinar);
	
	HTMLDiv modal1 = new HTMLDiv("modal1","modal");
	HTMLForm formModalGuardar = new HTMLForm("FormularioModalCotizacion","col s12 m12 l12","method='POST' action='"+escapeHtml(getURL("/notificacion/oferta/mensajedespedida.html?kfg9="+getParameter("kfg9")+""))+"'");
	
	HTMLDiv contenedormodal1 = new HTMLDiv("contentmodal1","modal-content");
	formModalGuardar.add(contenedormodal1);
	HTMLDiv titulomodalcontainer = new HTMLDiv("tituloModal","center");
	titulomodalcontainer.addContent("<h4 class='center'>¿Motivos?</h4>"
			+ "<input  id='moneda'  type='hidden' value='"+moneda+"' />");
	
	//ObtenerVehiculoCantidad
	HTMLDiv obtenerVehiculoCant = new HTMLDiv("ObtenerVehiculoCantidad", "ocultar","","");
	HTMLDiv inputContainerobtenerVehiculoCant = new HTMLDiv("InputContainerObtenerVehiculoCantidad", "input-field col s12"); 
	inputContainerobtenerVehiculoCant.addContent("<h7>¿Cuanto deseas obtener por tu "+nombreAuto+"?</h7>");
	HTMLInput txtObtenerVehiculo = new HTMLInput("txtObtenerVehiculo","currency  center pulsar","type='tel'; autocomplete='off'");
	txtObtenerVehiculo.addEvent("onkeydown", "mascara(this,cpf)");
	txtObtenerVehiculo.addEvent("onpaste", "return false");
	txtObtenerVehiculo.addAttribute("maxlength", "10");
	txtObtenerVehiculo.addAttribute("min", "1");
	obtenerVehiculoCant.add(inputContainerobtenerVehiculoCant);
	inputContainerobtenerVehiculoCant.add(txtObtenerVehiculo);
	HTMLDiv containerObservaciones = new HTMLDiv("ContainerObservaciones","ocultar","","");
	HTMLDiv inputContainerObservaciones = new HTMLDiv("InputContainerObservaciones","input-field col s12 m12 l12");
	HTMLDiv containertextAreaResponsive = new HTMLDiv("ContainertextAreaResponsive", "input-field col s12 m12 l12");
	containertextAreaResponsive.addContent("<i class='material-icons prefix'>question_answer</i>");
	HTMLTextArea txtAreaObservaciones = new HTMLTextArea("TxtAreaObservaciones", "materialize-textarea ", "data-length='250'; maxlength='250'; ", this.id);
	HTMLLabel lblAreaObservaciones = new HTMLLabel("LblAreaObservaciones");
	lblAreaObservaciones.addContent("Observaciones"); 
	containerObservaciones.add(inputContainerObservaciones);
	inputContainerObservaciones.add(containertextAreaResponsive);
	containertextAreaResponsive.add(txtAreaObservaciones);
	containertextAreaResponsive.add(lblAreaObservaciones);
	
	HTMLDiv modal2 = new HTMLDiv("modal2","modal");
	HTMLDiv modal2container = new HTMLDiv("modal2container","modal-content");
	modal2container.addContent("<h4>¿Por que vender con nosotros?</h4>\n" + 
			"      <h6>"+
		getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Valuacion", "MensajeAgencia")
		.replace("[Prospecto.NombreCompleto]", nombreCompletoProspecto)
			+"</h6>");
	HTMLDiv modal2footer = new HTMLDiv("modal2footer","modal-footer");
	HTMLDiv botonANomostrar = new HTMLDiv("DIVbtnNoMostrar", "");
	botonANomostrar.addContent("<a id='btnNoMostrar' class='modal-action modal-close waves-effect waves-green btn-flat left' href='"+escapeHtml(getURL("/notificacion/oferta.html?kfg9="+getParameter("kfg9")+"")+"&Reconsiderar="+getParameter("Reconsiderar")+"&UpdateModal=1")+"'>No Mostrar</a>");
	
	HTMLDiv botonAAceptarModal2 = new HTMLDiv("DIVbtnAceptarModal2", "");
	botonAAceptarModal2.addContent("<a id='btnAceptarModal2' class='modal-action modal-close waves-effect waves-green btn-flat right'>ACEPTAR</a>");
	
	HTMLForm formulariomodal2 = new HTMLForm("formularioModal2", "s12 m12 l12", "method='POST' action='"+escapeHtml(getURL("/notificacion/oferta.html?kfg9="+getParameter("kfg9")+"")+ "&UpdateModal=1")+"'");
	modal2footer.add(formulariomodal2);
	formulariomodal2.add(botonAAceptarModal2);formulariomodal2.add(botonANomostrar);
	
	ConnectionManager connectionsentence = getConnectionManager(poolConexion);
	String resultadoMotivos ="";  
	String idResultadosMotivos;
	String txtResultadoMotivos; 
	int i = 0;
	if(connectionsentence.executeQuery(getSentenceMotivos(false))){
		while (connectionsentence.next()){
			idResultadosMotivos = connectionsentence.getString("IdTipoDeDeclinacion");
			txtResultadoMotivos = connectionsentence.getString("Nombre");
			resultadoMotivos = resultadoMotivos + getMotivosContent( ++i,txtResultadoMotivos, idResultadosMotivos);
		}
	}
	
	connectionsentence.close();
	
	HTMLDiv formModal1 = new HTMLDiv("FormModal1","","");
	//Los checks de los motivos usan el id -test-; los motivos adicionales usan ids fijos:
		//idCheck de Comentario -test99-:
		//IdCheck de Por Precio -test98-:
			formModal1.addContent(""+
					"<table id='tableModal1'>\n" + 
					"\t\t\t\t\t\t<tr>\n" + 
					"\t\t\t\t\t\t\t<th>\n" + 
					""+resultadoMotivos+"" + 
					"\t\t\t\t\t\t\t\t<p>\n" + 
					"\t\t\t\t\t\t\t\t\t<input type='checkbox' id='test98' />\n" + 
					"\t\t\t\t\t\t\t\t\t<label for=\"test98\">Por Precio</label>\n" + 
					"<input id='txtPorPrecio' name='PorPrecio' type='text' value='1414148990' style='display: none;'>" +
					"\t\t\t\t\t\t\t\t</p>\n" +
					""+ obtenerVehiculoCant.getContent() + ""+
					"\t\t\t\t\t\t\t\t<p>\n" + 
					"\t\t\t\t\t\t\t\t\t<input type='checkbox' id='test99' />\n" + 
					"\t\t\t\t\t\t\t\t\t<label for=\"test99\">Agregar Comentario</label>\n" + 
					"<input id='txtOtraOpcion' name='OtraOpcion' type='text' value='1414148999' style='display: none;'>" +
					"\t\t\t\t\t\t\t\t</p>\n" +
					"<input id='kfg9' name='kfg9' type='text' value='"+escapeHtml(getParameter("kfg9"))+"' style='display: none;'>"+
					"<input id='btnAceptarPropuesta' name='btnAceptarPropuesta' type='text' value='2' style='display: none;'>"+
					"<input id='btnDeclinar' name='btnDeclinar' type='text' value='1' style='display: none;'>"+
					"<input id='ValorTotal' name='ValorTotal' type='text' value='"+i+"' style='display: none;'>"+
					"<input id='IdValuacion' name='IdValuacion' type='text' value='"+idValuacion+"' style='display: none;'>\n"+
					containerObservaciones.getContent() +
					"\n\t\t\t\t\t\t\t</th>\n" + 
					
					"\t\t\t\t\t</table>" );
					
	
	
	HTMLDiv modalfooter1 = new HTMLDiv("modalfooter1","modal-footer");
	
	HTMLButton modalaceptar = new HTMLButton("btnAceptarModal","modal-action  waves-effect waves-green btn-flat left");
	modalaceptar.addContent("ACEPTAR");
	
	HTMLButton modalcancelar = new HTMLButton("btnCancelarModal","modal-action modal-close waves-effect waves-green btn-flat right");
	modalcancelar.addContent("CANCELAR");
	
	modalfooter1.add(modalaceptar);
	modalfooter1.addContent("<a id='btnCancelarModal' name='btnCancelarModal' class='modal-action modal-close waves-effect waves-green btn-flat right'>CANCELAR</a>");
	modal1.add(formModalGuardar);
	contenedormodal1.addContent("<h4 class='center'>¿Motivos?</h4>"
			+ "<input  id='moneda'  type='hidden' value='"+moneda+"' />");
	contenedormodal1.add(formModal1);
	formModalGuardar.add(modalfooter1);
	modal2.add(modal2container);
	modal2.add(modal2footer);
	
	//Aquí se agregan los componentes al formulario.
	formulariocotizacion.add(contenedorvalor);
	formulariocotizacion.add(containerAceptar);
	formulariocotizacion.add(containerDeclinar);
	
	
	
	divmaestro.add(imagenlogo);
	divmaestro.add(h7Distribuidor);
	if(propuestaActual>1) {
		divmaestro.add(h8Distribuidor);
	}
	divmaestro.add(h5);
	divmaestro.add(contenedormaestroprecio);
	divmaestro.add(detallescontent);
	divmaestro.add(modal1);
	switch(modalActive) {
		case "1":
			 divmaestro.add(modal2);
			break;
		case "0":
			break;
		default:
			 divmaestro.add(modal2);
			break;
	}
	
	//redirigirURL vale 1 si la propuesta de esta valuación ya fue aceptada (PropuestaAceptada).
	if(getParameter("Reconsiderar").equals("1")) {
		redirigirURL = "0";
	}
		
	//Al caducarse la valuación este será redirigida avisandole al prospecto el porque ya no cuenta con ese mensaje.
	if("Caduco".equals(switchFechaCaducad)) {
		redirigirURL = "2";
	}
	
	switch (redirigirURL) {
	case "1":
		 super.add(redirigirForm);
		break;
	case "2":
		 super.add(redirigirForm);
		break;
	case "0":
		 super.add(divmaestro);
		break;
	default:
		break;
	}

	    }
	    
	}


	private static String escapeHtml(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private String getMotivosContent(int index, String motivos, String id) {
		HTMLInput checks = new HTMLInput("test"+index,"", "type='checkbox'");
		HTMLLabel lblschecks = new HTMLLabel("test"+index,"","for='test"+index+"'");
		lblschecks.addContent(""+motivos+"");
		HTMLInput checks1 = new HTMLInput("test77","checar", "type='checkbox'");
		HTMLLabel lblschecks1 = new HTMLLabel("test77","","for='test77'");
		lblschecks1.addContent("Prueba77");
		lblschecks1.addStyle("display", "none");
		HTMLInput checks2 = new HTMLInput("test78","checar2", "type='checkbox'");
		HTMLLabel lblschecks2 = new HTMLLabel("test78","","for='test78'");
		lblschecks2.addContent("Prueba78");
		lblschecks2.addStyle("display", "none");
		
		return 	"<p>\n" + 
				""+checks.getContent()+""+lblschecks.getContent()+""+checks1.getContent()+""+lblschecks1.getContent()+""+
				checks2.getContent()+""+lblschecks2.getContent()+
				"<input id='testID"+index+"' " + 
					" name='testID"+index+"' " + 
					"type='text' value='"+id+"' style='display: none;'></p6>\n";
		}
	
}
