/*
 * Serves the BYD warehouse setup screen for a distributor, dispatching on the request's accion
 * parameter. It builds cascading country, state and city select boxes from BYD catalog endpoints,
 * validates and posts warehouse data, and saves the accepted values in the dealer's configuracion
 * table. The constructor reads request values into the countryCode, stateCode and cityCode fields,
 * which the three add builders read and, for the country, may overwrite. Any builder whose API
 * call fails sets mostrarMensaje so the caller can add a warning label. The suffix "WH" switches
 * every field and container name to its warehouse variant, and catalog, dealer and warehouse calls
 * are each recorded through seekopBitacora.
 */
package com.caldedex.web.pages.datos.distribuidor.BYD;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AccionesBYD extends CALDEDEXCommonComponents {

	/**
	 * All request handling runs inside the constructor, after the base class has been set up with
	 * the request and response; the chosen branch writes its output through getResponseScript().
	 */
	public AccionesBYD(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		String accion = getParameter("accion");
		// An empty extencion selects the base field names such as "PaisesBYD"; setting it to "WH"
		// selects "PaisesBYDWH" and the WH containers.
		String select = "";
		String  extencion = "";

		switch (accion) {
			case "validarSelect":
				// Cleared so the red warning below reflects only failures from the three builder
				// calls in this request.
				mostrarMensaje=false;
				select = getParameter("select");
				// Only select value "2" rebuilds the combos; the state box's onchange sends
				// exactly that value, and any other value leaves the container untouched.
				if (select.equals("2")) {
					getResponseScript().cleanContainer("ContConfiguracionBYD");
					Form form2 = new Form("FormConfiguracionBYD");
					
					////////////TOKEN///////////////
					connectionTokenBYD token = new connectionTokenBYD(getParametroDeSistema("BYDINTERFAZ", "URLTOKEN"),
							getParametroDeSistema("BYDINTERFAZ", "APIUSER"),
							getParametroDeSistema("BYDINTERFAZ", "APIPASSWORD"));
					// One token is fetched here and shared by the three catalog calls below.
					String tokenBYD = token.getToken();
					
					//PaisesBYD
					countryCode = getParameter("PaisesBYD");
					// cityCode is not read in this branch, so addBYDCiudades receives the field's
					// empty initial value and no city code is matched for preselection.
					stateCode = getParameter("EstadoBYD");
					
					form2.addRow();
				
					// Order matters: addBYDPaises may fill an empty countryCode from the dealer
					// data, and the next line reads countryCode only after that, so the state
					// query uses the filled value.
					addBYDPaises("",form2,tokenBYD);
					addBYDEstados("",form2,countryCode,stateCode,tokenBYD);
					addBYDCiudades("",form2,cityCode,countryCode,stateCode,tokenBYD);
										
					// True when at least one of the three catalog calls reported failure and a
					// fallback option was used.
					if(mostrarMensaje) {
						form2.addRow();
						form2.addCol("100%");
						HTMLLabel l = new HTMLLabel("");
						l.setContent("No se han obtenido los catalogos BYD de manera correcta, se recomienda recargar");
						l.addStyle("color","#FF0000");
						form2.add(l);
					}
					// Replaces the container's markup with the rebuilt row so the browser shows
					// the new state and city lists.
					getResponseScript().setContainerContent("ContConfiguracionBYD", form2.getContent());
				}
				break;	
				
			// Same flow as validarSelect with the "WH" suffix, except the city value is also read
			// from the request and the output goes to the WH container.
			case "validarSelectWH":
				mostrarMensaje=false;
				extencion="WH";
				select = getParameter("select");
				if (select.equals("2")) {
					getResponseScript().cleanContainer("ContConfiguracionWHBYD");
					Form form2 = new Form("FormConfiguracionBYD");
					
					////////////TOKEN///////////////
					connectionTokenBYD token = new connectionTokenBYD(getParametroDeSistema("BYDINTERFAZ", "URLTOKEN"),
							getParametroDeSistema("BYDINTERFAZ", "APIUSER"),
							getParametroDeSistema("BYDINTERFAZ", "APIPASSWORD"));
					String tokenBYD = token.getToken();
					
					//PaisesBYD
					countryCode = getParameter("PaisesBYD"+extencion);
					stateCode = getParameter("EstadoBYD"+extencion);
					cityCode = getParameter("CiudadBYD"+extencion);
					
					form2.addRow();
				
					addBYDPaises(extencion,form2,tokenBYD);
					addBYDEstados(extencion,form2,countryCode,stateCode,tokenBYD);
					addBYDCiudades(extencion,form2,cityCode,countryCode,stateCode,tokenBYD);
					
					
					if(mostrarMensaje) {
						form2.addRow();
						form2.addCol("100%");
						HTMLLabel l = new HTMLLabel("");
						l.setContent("No se han obtenido los catalogos BYD de manera correcta, se recomienda recargar");
						l.addStyle("color","#FF0000");
						form2.add(l);
					}
					getResponseScript().setContainerContent("ContConfiguracionWHBYD", form2.getContent());
				}
				break;
				
			case "guardarWH":
				
				// The WH suffix makes the location combos read from the warehouse variants posted
				// by the form.
				extencion = "WH";
				//CAMPOS DE WAREHOUSE
				countryCode = getParameter("PaisesBYD"+extencion);
				stateCode = getParameter("EstadoBYD"+extencion);
				cityCode = getParameter("CiudadBYD"+extencion);
			
				String warehouseName = getParameter("WareHouseNameBYD");
				String contactPerson = getParameter("ContactoBYD");
				String phone = getParameter("TelefonoContactoBYD");
				String streetOne = getParameter("DireccionBYD");
				String streettwo = getParameter("DireccionBYD2");
				
				
														
				// Checks run in field order and each runs only while guardar is still true, so at
				// most one error message is shown. An empty field fails only when esObligatorio
				// says it is required; for example, an empty optional name and an empty required
				// contact produce just the contact error.
				boolean guardar=true;
				
				///////////VALIDACIONES PARA ALTA DATOS WH BYD////////////////////////////
				if (warehouseName.isEmpty() && guardar) {
					if (esObligatorio("WareHouseNameBYD")) {
						guardar = false;
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle("Datos WareHouse");
						getResponseScript().addError("Error al actualizar datos, el campo "+getNombreCampo("WareHouseNameBYD")+" es necesario");
						getResponseScript().showMessage();
					}
				}

				if (contactPerson.isEmpty() && guardar) {
					if (esObligatorio("ContactoBYD")) {
						guardar = false;
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle("Datos WareHouse");
						getResponseScript().addError("Error al actualizar datos, el campo "+getNombreCampo("ContactoBYD")+" es necesario");
						getResponseScript().showMessage();
					}
				}

				if (phone.isEmpty() && guardar) {

					if (esObligatorio("TelefonoContactoBYD")) {
						guardar = false;
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle("Datos WareHouse");
						getResponseScript().addError("Error al actualizar datos, el campo "+getNombreCampo("TelefonoContactoBYD")+" es necesario");
						getResponseScript().showMessage();
					}
				}
					

				if (streetOne.isEmpty() && guardar) {
					if (esObligatorio("DireccionBYD")) {
						guardar = false;
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle("Datos WareHouse");
						getResponseScript().addError("Error al actualizar datos, el campo "+getNombreCampo("DireccionBYD")+" es necesario");
						getResponseScript().showMessage();
					}
				}

				if (streettwo.isEmpty() && guardar) {
					if (esObligatorio("DireccionBYD2")) {
						guardar = false;
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle("Datos WareHouse");
						getResponseScript().addError("Error al actualizar datos, el campo "+getNombreCampo("DireccionBYD2")+" es necesario");
						getResponseScript().showMessage();
					}
				}
				
				// The API is contacted only after every check has passed.
				if(guardar) {
					///TOKEN API
					connectionTokenBYD token = new connectionTokenBYD(getParametroDeSistema("BYDINTERFAZ", "URLTOKEN"),
							getParametroDeSistema("BYDINTERFAZ", "APIUSER"),
							getParametroDeSistema("BYDINTERFAZ", "APIPASSWORD"));
					String tokenBYD = token.getToken();
					String auxOrgCode="";
					// Fills grupoOrgCode from the dealer API; it must run before the branch below,
					// which may read it.
					cargarDatosDealer();
					// System setting OrgCode equal to "1" uses the group code returned by the API;
					// any other value uses the code from the equivalence table.
					if("1".equals(getParametroDeSistema("BYDINTERFAZ", "OrgCode"))) {
						//Busqueda por OrgCode del grupo obtenido de la API
						auxOrgCode=grupoOrgCode;
					}else {
						//Busqueda por equivalencia
						auxOrgCode=buscarDistribuidorEquivalencia(getSessionValue("IdDistribuidor"));
					}
						
					String auxId="";
					// A warehouse id already saved for this dealer is reused, so repeated saves
					// send the same id.
					if(existsParametroDeSistemaDistribuidor("BYDINTERFAZ","WAREHOUSE")) {
						auxId=getParametroDeSistemaDistribuidor("BYDINTERFAZ", "WAREHOUSE");
					}else {
						// New id is the equivalence code, then the session distributor id, then
						// "00001".
						auxId = buscarDistribuidorEquivalencia(getSessionValue("IdDistribuidor"))+getSessionValue("IdDistribuidor")+"00001";
						// Ids longer than 24 characters keep their first 23 characters plus "1",
						// giving exactly 24; a 30-character id becomes its first 23 characters
						// followed by "1".
						if(auxId.length()>24) {
							auxId=auxId.substring(0, 23)+"1";
						}
					}
					
					///-------------INSERT WAREHOUSE------------///
					connectionInsertWarehouseBYD conI = new connectionInsertWarehouseBYD(
							getParametroDeSistema("BYDINTERFAZ", "URLWAREHOUSE"), tokenBYD, auxOrgCode,auxId, warehouseName,
							"1", contactPerson, phone, countryCode,stateCode, cityCode, streetOne,getParameter("DireccionBYD2"));
				
							// The warehouse POST happens inside the constructor call above; its
							// result decides between the success path and a generic retry message.
							if(conI.isSucces()){
								getResponseScript().cleanForm();
								getResponseScript().setMessageTitle("Datos WareHouse");
								getResponseScript().addMessage("Datos  de WareHouse actualizados correctamente.");
								getResponseScript().showMessage();
								getResponseScript().redirect(getURL("/datos/distribuidor/index.html"));
								// Configuration rows are written only after a successful POST, so
								// the WAREHOUSE id stored here is what the check at the id step
								// finds on the next save.
								insertConfiguracion("BYDINTERFAZ", "WAREHOUSE", auxId);
								insertConfiguracion("BYDINTERFAZ", "WHName", warehouseName);
								insertConfiguracion("BYDINTERFAZ", "WHContactName", contactPerson);
								insertConfiguracion("BYDINTERFAZ", "WHContactTelefono", phone);
								insertConfiguracion("BYDINTERFAZ", "WHcountryCode", countryCode);
								insertConfiguracion("BYDINTERFAZ", "WHstateCode", stateCode);
								insertConfiguracion("BYDINTERFAZ", "WHcityCode", cityCode);
								insertConfiguracion("BYDINTERFAZ", "WHcityCode", cityCode);
								insertConfiguracion("BYDINTERFAZ", "WHDireccion", streetOne);
								insertConfiguracion("BYDINTERFAZ", "WHDireccion2", streettwo);
							}else{
								getResponseScript().cleanMessage();
								getResponseScript().setMessageTitle("Datos WareHouse");
								getResponseScript().addError("Error al actualizar datos, volver a intentar mas tarde");
								getResponseScript().showMessage();
							}
					// Request and API response are logged once per save attempt that passed
					// validation, whether the POST succeeded or not.
					new seekopBitacora(
					getParametroDeSistema("BitacoraSKP", "URL"),
					getSessionValue("IdDistribuidor"),
					"Alta WareHouse BYD",
					conI.getJsonInputString(),
					conI.getRespuestaApi(),
					"MX00000204", "POST");
				}
				
				break;

			case "recargar":
				
				// Only the exact value "WH" switches to the warehouse variant; a missing or
				// different value keeps the base names, giving container "ContConfiguracionBYD" or
				// "ContConfiguracionWHBYD".
				if(isValidParameter("extencion") && "WH".equals(getParameter("extencion"))) {
					extencion="WH";
					
				}
				getResponseScript().cleanContainer("ContConfiguracion"+extencion+"BYD");
				Form form2 = new Form("FormConfiguracionWHBYD");
				
				////////////TOKEN///////////////
				connectionTokenBYD token = new connectionTokenBYD(getParametroDeSistema("BYDINTERFAZ", "URLTOKEN"),
						getParametroDeSistema("BYDINTERFAZ", "APIUSER"),
						getParametroDeSistema("BYDINTERFAZ", "APIPASSWORD"));
				// Fresh token for the catalog calls; unlike the validarSelect branches, this one
				// adds no warning label when a catalog call fails.
				String tokenBYD = token.getToken();
				
				//PaisesBYD
				countryCode = getParameter("PaisesBYD"+extencion);
				stateCode = getParameter("EstadoBYD"+extencion);
				cityCode = getParameter("CiudadBYD"+extencion);
				
				form2.addRow();
				addBYDPaises(extencion,form2,tokenBYD);
				addBYDEstados(extencion,form2,countryCode,stateCode,tokenBYD);
				addBYDCiudades(extencion,form2,cityCode,countryCode,stateCode,tokenBYD);
				
				getResponseScript().setContainerContent("ContConfiguracion"+extencion+"BYD", form2.getContent());
				break;	
			default:
				// Se ejecuta cuando no se cumple ninguna opción anterior
				System.out.println("opcion no encontrada");
				break;
		}
		// Runs after every branch, including default.
		getResponseScript().executeJavaScript("");
	}

	/**
	 * Writes one dealer setting as an upsert: a separate lookup first decides between UPDATE of
	 * the existing Proceso/Variable row and INSERT of a new one. Only valor is escaped; proceso
	 * and variable are concatenated as passed.
	 */
	private boolean insertConfiguracion(String proceso, String variable, String valor) {
		boolean insert = false;
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		String sql = "";
		// Escaping happens before the value is placed between single quotes; "O'Brien" becomes
		// "O''Brien".
		valor = escaparSQL(valor);
		
		if(existsParametroDeSistemaDistribuidor(proceso, variable)) {
			sql = "UPDATE `"+getDealerDatabase()+"`.`configuracion` \n"+
					"SET \n"+
					"    `Valor` = '"+valor+"'\n"+
					"WHERE\n"+
					"    (`Proceso` = '"+proceso+"')\n"+
					"        AND (`Variable` = '"+variable+"');";
		}else {
			sql = "INSERT INTO `"+getDealerDatabase()+"`.`configuracion` (`Proceso`, `Variable`, `Valor`) VALUES ('"+proceso+"', '"+variable+"', '"+valor+"');";
		}
		
		connectionManager.execute(sql, false);
		
		if(connectionManager!=null) {
			connectionManager.close();
		}
		return insert;
	}
	
	//Escapa diagonales invertidas y comillas simples para usar el texto dentro de una cadena SQL
	private String escaparSQL(String texto) {
		// Null passes through unchanged.
		if (texto == null) {
			return null;
		}
		// Backslashes are doubled before quotes are doubled; "a\'b" becomes "a\\''b".
		return texto.replace("\\", "\\\\").replace("'", "''");
	}
	
	//Codifica caracteres especiales para mostrar el texto dentro de HTML
	private String escaparHTML(String texto) {
		// Null passes through unchanged.
		if (texto == null) {
			return null;
		}
		// The ampersand is replaced first so the entities added afterwards are not escaped again;
		// "<" becomes "&lt;", not "&amp;lt;".
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	
	/**
	 * Location codes shared between the constructor and the builders; the constructor sets them
	 * from request parameters before any builder runs.
	 */
	String countryCode = "";
	String stateCode = "";
	String cityCode = "";
	
	
	/**
	 * Adds a 25% column with the country select. The API returns the dealer's own country, so on
	 * success the list holds that single option, preselected. When countryCode is still empty it
	 * takes this country, which later calls then use. On failure the fallback "MX"/"Mexico" option
	 * is added and the warning flag is set; a successful call with no data leaves the list empty
	 * without the flag.
	 */
	public void addBYDPaises(String extencion,Form form2, String token) {
		
		

		form2.addCol("25%");
		//CONSUMO DE API PARA COMBO PAISES

		///////////CONSUMO DE API//////////////
		
		connectionPaisesBYD con = new connectionPaisesBYD(
				getParametroDeSistema("BYDINTERFAZ", "URLPAISES"), token);
		
		new seekopBitacora(
		getParametroDeSistema("BitacoraSKP", "URL"),
		getSessionValue("IdDistribuidor"),
		"Informacion Paises BYD",
		con.getJsonInputString(),
		con.getRespuestaApi(),
		"MX00000204", "GET");

		InputSelect PaisesBYD = getInputSelect("PaisesBYD"+extencion, "Pais");
		PaisesBYD.setRequired(false);

		if (con.isSucces()) {
			
			if (con.getDataDealer()!=null) {
				if (countryCode.equals("")) {
					countryCode = con.getDataDealer().getCountryCode();
				}		

				PaisesBYD.addOption(con.getDataDealer().getCountryCode(), con.getDataDealer().getCountryName(), true);

			}
		} else {
			PaisesBYD.addOption("MX", "Mexico", true);
			mostrarMensaje=true;
		}

		form2.add(PaisesBYD);
	}

	/**
	 * Adds a 25% column with the state select for country idpais, marking as selected the option
	 * whose state code equals idBuscado. On failure a single option built from the HTML-escaped
	 * idBuscado keeps the current value visible and the warning flag is set.
	 */
	public void addBYDEstados(String extencion,Form form2, String idpais,  String idBuscado, String token) {
		idBuscado = CodificarTexto(idBuscado);

		form2.addCol("25%");
		///////////CONSUMO DE API//////////////

		connectionEstadosBYD con = new connectionEstadosBYD(
		getParametroDeSistema("BYDINTERFAZ", "URLESTADOS"), token, idpais);
		new seekopBitacora(
		getParametroDeSistema("BitacoraSKP", "URL"),
		getSessionValue("IdDistribuidor"),
		"Informacion Estados BYD",
		con.getJsonInputString(),
		con.getRespuestaApi(),
		"MX00000204", "POST");
		InputSelect EstadosBYD = getInputSelect("EstadoBYD"+extencion, "Estado");
		EstadosBYD.setRequired(false);
		// Placeholder "0" is added first, before any API options.
		EstadosBYD.addOption("0", "-SELECCIONAR-", true);
		
		if (con.isSucces()) {
			
				if (con.getDataDealer()!=null) {
					for (int i = 0; i < con.getDataDealer().length; i++) {
						if (idBuscado.equals(con.getDataDealer()[i].getStateCode())) {
							EstadosBYD.addOption(con.getDataDealer()[i].getStateCode(), con.getDataDealer()[i].getStateName(), true);
						} else {
							EstadosBYD.addOption(con.getDataDealer()[i].getStateCode(), con.getDataDealer()[i].getStateName(), false);
						}
					}
				}
			
		} else {
			EstadosBYD.addOption(escaparHTML(idBuscado), escaparHTML(idBuscado), true);
			mostrarMensaje=true;
		}

		// Changing the state posts to "validarSelect" plus the suffix, giving "validarSelect" or
		// "validarSelectWH" with select=2, which matches the check in those branches so the three
		// lists are rebuilt and the cities follow the new state.
		EstadosBYD.submit("onchange",
		getURL("accionesBYD.html?accion=validarSelect" + extencion+"&select=2"), false);
		form2.add(EstadosBYD);
	}

	/**
	 * Adds a 25% column with the city select for the given country and state, using the same
	 * selection and failure rules as addBYDEstados. It then adds a fourth 25% column holding the
	 * reload button, completing the row started by the country column.
	 */
	public void  addBYDCiudades(String extencion,Form form2, String idBuscado, String idpais, String idestado, String token) {
		idBuscado = CodificarTexto(idBuscado);

		form2.addCol("25%");

		///////////CONSUMO DE API//////////////
		connectionCiudadesBYD con = new connectionCiudadesBYD(
		getParametroDeSistema("BYDINTERFAZ", "URLCIUDADES"), token, idpais, idestado);

		new seekopBitacora(
		getParametroDeSistema("BitacoraSKP", "URL"),
		getSessionValue("IdDistribuidor"),
		"Informacion Ciudades BYD",
		con.getJsonInputString(),
		con.getRespuestaApi(),
		"MX00000204", "POST");

		InputSelect CiudadesBYD = getInputSelect("CiudadBYD"+extencion, "Cuidad");
		CiudadesBYD.setRequired(false);
		CiudadesBYD.addOption("0", "-SELECCIONAR-", true);

		if (con.isSucces()) {
			
				if (con.getDataDealer()!=null) {
					for (int i = 0; i < con.getDataDealer().length; i++) {
						if (idBuscado.equals(con.getDataDealer()[i].getCityCode())) {
							CiudadesBYD.addOption(con.getDataDealer()[i].getCityCode(), con.getDataDealer()[i].getCityName(), true);
					
						} else {
							CiudadesBYD.addOption(con.getDataDealer()[i].getCityCode(), con.getDataDealer()[i].getCityName(), false);
						}
					}
				}
			

		} else {
			CiudadesBYD.addOption(escaparHTML(idBuscado), escaparHTML(idBuscado), true);
			mostrarMensaje=true;
		}
		
		CiudadesBYD.addEvent("", "");
		form2.add(CiudadesBYD);
		
		form2.addCol("25%");
		// The button posts accion=recargar with the current suffix; an empty suffix does not match
		// "WH" in that branch, so the base containers are rebuilt.
		form2.add(new Button("reload", getSystemImage("actions/refresh.png"),"Recargar", "Permite recargar los catalogos")
	    															.submit("onclick", getURL("accionesBYD.html?accion=recargar&"
				    																+ "extencion="+extencion), false));
	}
	
	
	/**
	 * Returns the IdEquivalencia of the first row for this distributor with provider BYD in the
	 * shared equivalence table, or an empty string when there is no row or the query fails. Its
	 * result sets the fallback org code, prefixes new warehouse ids and is the code searched for
	 * in the dealer tree.
	 */
	private String buscarDistribuidorEquivalencia(String idDistribuidor) {
		String idEncontrado="";
		String sql = "SELECT \n"+
				"    IdEquivalencia\n"+
				"FROM\n"+
				"    sicopdb.distribuidoresequivalencias\n"+
				"WHERE\n"+
				"    IdDistribuidor = '"+idDistribuidor+"'\n"+
				"        AND idProveedor = 'BYD';";
		ConnectionManager cm = new ConnectionManager(getServerPoolName());

		if (cm.executeQuery(sql)) {
			if (cm.next()) {
				idEncontrado=cm.getString("IdEquivalencia");
			}
		}
		if (cm != null) {
			cm.close();
		}
		
		return idEncontrado;
	}
	
	/**
	 * Returns the text unchanged when isUTF8 accepts it; otherwise it re-reads the
	 * platform-default bytes of the text as UTF-8.
	 */
	private String CodificarTexto(String dato) {
		if (isUTF8(dato)) {
			return dato;
		} else {
		
			return new String(dato.getBytes(), StandardCharsets.UTF_8);
		}
	}
	private boolean isUTF8(String input) {
        // A decoder created with newDecoder reports malformed input by throwing, so a
        // CharacterCodingException from the decode means false.
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
        try {
            decoder.decode(ByteBuffer.wrap(input.getBytes(StandardCharsets.UTF_8)));
            return true; // Es UTF-8 válido
        } catch (CharacterCodingException e) {
            return false; // No es UTF-8 válido
        }
    }

	/**
	 * True when the dealer database's configuracion table has at least one row for the
	 * Proceso/Variable pair; false when there is none or the query fails. It decides between
	 * UPDATE and INSERT and whether a stored warehouse id exists.
	 */
	private boolean existsParametroDeSistemaDistribuidor(String proceso, String variable) {
		boolean exists = false;
		String sql = "SELECT \n"+
				"    Valor\n"+
				"FROM\n"+
				"    "+getDealerDatabase()+".configuracion\n"+
				"WHERE\n"+
				"    Proceso = '"+proceso+"'\n"+
				"        AND Variable = '"+variable+"';";
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery(sql)){
			if (connectionManager.next()){
				exists = true;
			}
		}
		if(connectionManager!=null) {
			connectionManager.close();
		}
		
		return exists;
	}
	
	/**
	 * Root organization code from the dealer API, set by cargarDatosDealer and read by guardarWH
	 * when the OrgCode setting is "1".
	 */
	String grupoOrgCode="";
	String addressCode="";
	/**
	 * Set to true by a builder when its catalog call fails; the validarSelect branches read it to
	 * add the red warning.
	 */
	boolean mostrarMensaje=false;
	
	/**
	 * Fetches its own token and the dealer organization tree, stores the root code in grupoOrgCode
	 * whenever data is returned, then looks for the node whose code equals the distributor's
	 * equivalence code. The root is checked first, then each direct child, and after each
	 * non-matching child its own children; deeper levels are not searched.
	 */
	private void cargarDatosDealer() {
		//Buscar ID de Equivalencia
		String auxIdDistribuidor=buscarDistribuidorEquivalencia(getSessionValue("IdDistribuidor"));

		///////////TOKEN///////////

		connectionTokenBYD token = new connectionTokenBYD(getParametroDeSistema("BYDINTERFAZ", "URLTOKEN"),
		getParametroDeSistema("BYDINTERFAZ", "APIUSER"),
		getParametroDeSistema("BYDINTERFAZ", "APIPASSWORD"));

		String tokenBYD = token.getToken();

		//////------------CAMPOS DE DEALER-----------------/////
		connectionGetDealerBYD dealerBYD = new connectionGetDealerBYD(getParametroDeSistema("BYDINTERFAZ", "URLDEALERINFO"), tokenBYD);
		
		new seekopBitacora(
		getParametroDeSistema("BitacoraSKP", "URL"),
		getSessionValue("IdDistribuidor"),
		"Informacion Distribuidor BYD",
		dealerBYD.getJsonInputString(),
		dealerBYD.getRespuestaApi(),
		"MX00000204", "GET");
		
		if(dealerBYD.isSucces()) {
			if(dealerBYD.getDataDealer()!=null) {
				//Ir caminando en OrgCode comparando dentro del grupo buscando el IdDistribuidorEquivalencia
				grupoOrgCode=dealerBYD.getDataDealer().getOrgCode();
				if(auxIdDistribuidor.equals(dealerBYD.getDataDealer().getOrgCode())) {
					//si es el mismo puede que tenga DeliveryAddress
					if(dealerBYD.getDataDealer().getDeliveryAddress()!=null && dealerBYD.getDataDealer().getDeliveryAddress().length>0) {
						// For the root only the first delivery address is used.
						addressCode=dealerBYD.getDataDealer().getDeliveryAddress()[0].getAddressCode();//regresar el addressCode del grupo/PadreMatriz
					}
					//si NO tiene entonces es un campo null
				}else {
					//recorrer lista de childOrgs
						if(dealerBYD.getDataDealer().getChildOrg()!=null) {
							for(int i = 0; i<dealerBYD.getDataDealer().getChildOrg().length;i++ ) {
								if(dealerBYD.getDataDealer().getChildOrg()[i].getOrgCode().equals(auxIdDistribuidor)) {
									//si es igual, tomar el addressCode solo si tiene DeliveryAddress
									if(dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress()!=null) {
										// The loop overwrites addressCode on each pass, so it ends
										// holding the last delivery address; with addresses A1 and
										// A2 it keeps A2.
										for(int j=0;j<dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress().length;j++)
											addressCode=dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress()[j].getAddressCode();//regresar el addressCode del hijo directo
									}
									// Setting i to the array length ends the child loop once this
									// iteration finishes.
									i = dealerBYD.getDataDealer().getChildOrg().length; //salir del ciclo
								}else {
									//si NO es igual, entonces validar si tiene un array de hijosDirectos, y en caso de ser asi entrar en cada uno de ellos y comparar
									if(dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()!=null) {
										for(int j = 0; j<dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg().length;j++ ) {
											if(dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getOrgCode().equals(auxIdDistribuidor)) {
												//si es igual, tomar el addressCode solo si tiene DeliveryAddress
												if(dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress()!=null) {
													for(int k=0;k<dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress().length;k++)
														addressCode=dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress()[k].getAddressCode();//regresar el addressCode del hijo del segundo nivel
												}
												// Both indices are set to their array lengths so a
												// second-level match ends the inner and outer loops
												// together.
												j = dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg().length; //salir del ciclo
												i = dealerBYD.getDataDealer().getChildOrg().length; //salir del ciclo
											}
										}	
									}
								}
							}	
						}
				}
			}
		}
	}
	
	/**
	 * Returns Valor from the first configuracion row in the dealer database for the
	 * Proceso/Variable pair, or an empty string when there is none or the query fails.
	 */
	private String getParametroDeSistemaDistribuidor(String proceso, String variable) {
		String valor = "";
		String sql = "SELECT \n"+
				"    Valor\n"+
				"FROM\n"+
				"    "+getDealerDatabase()+".configuracion\n"+
				"WHERE\n"+
				"    Proceso = '"+proceso+"'\n"+
				"        AND Variable = '"+variable+"';";
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

		if (connectionManager.executeQuery(sql)) {
			if (connectionManager.next()) {
				valor = connectionManager.getString("Valor");
			}	
		}
		
		if(connectionManager!=null) {
			connectionManager.close();
		}
		return valor;
	}
	
	/**
	 * A field counts as required only when its Requerido value in the brand database's
	 * configuracionaplicacion table is exactly "1"; a missing row or any other value makes it
	 * optional.
	 */
	private boolean esObligatorio(String campo) {
		boolean requerido=false;
		
		String valor = "";
		String sql = "SELECT \n"+
				"    Requerido\n"+
				"FROM\n"+
				"    "+getBrandDatabase()+".configuracionaplicacion\n"+
				"WHERE\n"+
				"    Campo = '"+campo+"';";
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

		if (connectionManager.executeQuery(sql)) {
			if (connectionManager.next()) {
				valor = connectionManager.getString("Requerido");
				if(valor.equals("1")) {
					requerido=true;
				}
			}	
		}
		
		if(connectionManager!=null) {
			connectionManager.close();
		}
		return requerido;
	}
	
	/**
	 * Returns the field's display label from configuracionaplicacion for the error text; with no
	 * row the message shows an empty name.
	 */
	private String getNombreCampo(String campo) {
		String valor = "";
		String sql = "SELECT \n"+
				"    Etiqueta\n"+
				"FROM\n"+
				"    "+getBrandDatabase()+".configuracionaplicacion\n"+
				"WHERE\n"+
				"    Campo = '"+campo+"';";
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

		if (connectionManager.executeQuery(sql)) {
			if (connectionManager.next()) {
				valor = connectionManager.getString("Etiqueta");
			}	
		}
		
		if(connectionManager!=null) {
			connectionManager.close();
		}
		return valor;
	}
}
