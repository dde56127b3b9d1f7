package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.Calltracking;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSoloAutos;

@SuppressWarnings("ucd")
public class FormPage extends CALDEDEXCommonComponents {

	Integer habilitarCalltracking;

	String idDistribuidor = "";
	String dealerDataBase = "";

	/**
	 * Builds the HTML modal used to configure the Solo Autos portal interface:
	 * contact selection, client data, call tracking phone and WhatsApp fields,
	 * and the footer buttons.
	 */
	protected HTMLDiv modalSoloAutos(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos) {
		PortalInterfazSoloAutos portalInterfazSoloAutos = new PortalInterfazSoloAutos(getDatasource(getServerPoolName()),"sicopdbseminuevos");
		portalInterfazSoloAutos.search("IdDistribuidor = '" + idDistribuidor + "'");
		HTMLDiv contenedorModalSoloAutos = new HTMLDiv("soloAutosModal","modal modal-fixed-footer");
			HTMLDiv br = new HTMLDiv("", "row");
		HTMLDiv modalContent = new HTMLDiv("", "modal-content");
		modalContent.addContent("<h4 class=\"center\">Solo Autos</h4>");
		HTMLDiv formulario = new HTMLDiv("", "row");
			HTMLDiv contenedorContacto = new HTMLDiv("", "col l6 m6 s12");
				contenedorContacto.addContent("<label>Nombre del contacto *</label>");
					contenedorContacto.addContent("<select id=\"IdContactoSoloAutos\">");
							if (portalInterfazSoloAutos.getValue("IdContacto") != null && portalInterfazSoloAutos.getValue("IdContacto").trim().length() != 0) {
								contenedorContacto.addContent("<option value='" + portalInterfazSoloAutos.getValue("IdContacto") + "' disabled selected>"+ portalInterfazSoloAutos.getValue("NombreContacto") + "</option>");
							} else {
								contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
							}
							ConnectionManager ejecutivos = new ConnectionManager(getServerPoolName());
							String queryejecutivos = "Select IdEjecutivo, concat(nombre,\' \',paterno,\' \',materno,\' \') as nombrecontacto from "+dealerDataBase+".ejecutivos "
									+ "where IdDistribuidor=\'"+idDistribuidor+"\' Order by nombrecontacto;";
							if (ejecutivos.executeQuery(queryejecutivos)) {

								while (ejecutivos.next()) {

									contenedorContacto.addContent("<option value='"+ ejecutivos.getString("IdEjecutivo") + "'>"+ ejecutivos.getString("nombrecontacto") + "</option>");

								 }
								}
							ejecutivos.close();
							contenedorContacto.addContent("</select>");
				HTMLDiv contenedorClientId = new HTMLDiv("", "input-field col l6 m6 s12");
					contenedorClientId.addContent("<i class=\"material-icons prefix\">user</i>");
					HTMLInput inputClienteId = new HTMLInput("ClienteIdSoloAutos","active validate", "type=\"text\" required");
					inputClienteId.addAttribute("maxlength", "300");
					inputClienteId.addAttribute("value", portalInterfazSoloAutos.getValue("clientId"));
					contenedorClientId.add(inputClienteId);
					contenedorClientId.addContent("<label>Client Id*</label>");
				HTMLDiv contenedorClientSe = new HTMLDiv("","input-field col l6 m6 s12");
					contenedorClientSe.addContent("<i class=\"material-icons prefix\">user</i>");
					HTMLInput inputClientSe = new HTMLInput("ClienteSeSoloAutos","active validate","type=\"text\" required");
					inputClientSe.addAttribute("maxlength", "300");
					inputClientSe.addAttribute("value", portalInterfazSoloAutos.getValue("clientSecret"));
					contenedorClientSe.add(inputClientSe);
					contenedorClientSe.addContent("<label>Client Secret*</label>");												
				//Inpt para sellerid
				HTMLDiv contenedorsellerid = new HTMLDiv("","input-field col l6 m6 s12");
					contenedorsellerid.addContent("<i class=\"material-icons prefix\">email</i>");
					HTMLInput inputSellerId = new HTMLInput("SellerIdSoloAutos","active validate","type=\"text\" required");
					inputSellerId.addAttribute("maxlength", "300");
					inputSellerId.addAttribute("value", portalInterfazSoloAutos.getValue("sellerIdentifier"));
					contenedorsellerid.add(inputSellerId);
					contenedorsellerid.addContent("<label>Seller Identifier*</label>");				
				HTMLDiv contenedorNombres = new HTMLDiv("", "input-field col l6 m6 s12");						
					HTMLInput inputDealer = new HTMLInput("nombredealer","active validate","type=\"text\" required");
					inputDealer.addAttribute("maxlength", "100");
					inputDealer.addAttribute("value", portalInterfazSoloAutos.getValue("NombreDealer"));
					contenedorNombres.add(inputDealer);
					contenedorNombres.addContent("<label>Nombre del Dealer *</label>");							
				HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("", "col l3 m3 s12");
					contenedorTelefoniaAsignada.add(br);
					Calltracking serialesRastreo = new Calltracking(getDatasource(getBDCPoolName()),"sicopbdc");				
					if (portalInterfazSoloAutos.getValue("TelefonoAsignado") != null) {
						serialesRastreo.search("did= '" + portalInterfazSoloAutos.getValue("TelefonoAsignado") + "'");

						if (!serialesRastreo.isEmpty()) {

							if (serialesRastreo.getValue("activo").equals("1")) {								
								contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSoloAutos\" type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />");
							} else {
								contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSoloAutos\" type=\"checkbox\" class=\"filled-in\" />");
							}
						} else {
							contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSoloAutos\" type=\"checkbox\" class=\"filled-in\" />");
						}
					} else {
						contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSoloAutos\" type=\"checkbox\" class=\"filled-in\" />");
					}
					contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckSoloAutos\">Call Tracking</label>");				
					contenedorTelefoniaAsignada.add(br);

				HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreadorSoloAutos", "col l4 m4 s12", "", "display:none;");
					contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación *</label>");							
					if (portalInterfazSoloAutos.getValue("TelefonoAsignado") != null) {
						if (!serialesRastreo.isEmpty()) {
							if (!serialesRastreo.getValue("activo").equals("1") && !serialesRastreo.getValue("activo").equals("0")) {
								contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSoloAutos\">");
								contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
							} else {
								contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSoloAutos\" disabled>");
								contenedorTelefonoRastreador.addContent("<option value='" + serialesRastreo.getValue("did") + "' disabled selected>" + serialesRastreo.getValue("did") + "</option>");
							}
						} else {
							contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSoloAutos\">");
							contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
						}
					} else {
						contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSoloAutos\">");
						contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
					}
					ConnectionManager telefonosRastreador = new ConnectionManager(getBDCPoolName());
					if (telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = '';")) {
						while (telefonosRastreador.next()) {
							contenedorTelefonoRastreador.addContent("<option value='" + telefonosRastreador.getString("did") + "'>" + telefonosRastreador.getString("did") + "</option>");
						}
					}
					telefonosRastreador.close();
					contenedorTelefonoRastreador.addContent("</select>");
				HTMLDiv contenedorTelefonoContacto = new HTMLDiv("","input-field col l5 m5 s12");
					contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
					HTMLInput inputTelefonoContacto = new HTMLInput("TelefonoAsociadoSoloAutos","active validate","type=\"tel\" required");
					inputTelefonoContacto.addStyle("height", "42px");
					inputTelefonoContacto.addAttribute("maxlength", "13");
					inputTelefonoContacto.addEvent("onkeyup", "return soloNumerosSoloAutos()");
					inputTelefonoContacto.addAttribute("value", portalInterfazSoloAutos.getValue("TelefonoAsociado"));
					contenedorTelefonoContacto.add(inputTelefonoContacto);
					contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabelSoloAutos\">Teléfono de publicación *</label>");			

				//whatsapp
				HTMLDiv contenedorTelefonoContactoWhats = new HTMLDiv("","input-field col l5 m5 s12");
					contenedorTelefonoContactoWhats.addContent("<i class=\"material-icons prefix\">phone_iphone</i>");
					HTMLInput inputTelefonoContactoWhats = new HTMLInput("TelefonoAsociadoSoloAutosWhats","","type=\"tel\"");
					inputTelefonoContactoWhats.addStyle("height", "42px");
					inputTelefonoContactoWhats.addAttribute("maxlength", "13");
					inputTelefonoContactoWhats.addEvent("onblur", "return soloNumerosSoloAutos()");
					
					ConnectionManager cnnwhats = new ConnectionManager(getServerPoolName()); String whats = "";
					String sql = "SELECT Whatsapp FROM sicopdbseminuevos.portalinterfazsoloautos where IdDistribuidor='"+idDistribuidor+"' limit 1;";
					cnnwhats.executeQuery(sql);
					if(cnnwhats.next()) { whats = cnnwhats.getString("Whatsapp"); }
					cnnwhats.close();
					inputTelefonoContactoWhats.addAttribute("value", whats);
					inputTelefonoContactoWhats.addContent("<p style='font-size: 0.800em;margin-top:-10px;'>"
							+ "(Nota: WhastApp en el sitio de SoloAutos es un servicio adicional, por lo que solo los dealers con este servicio podrán utilizarlo.)</p>");
					contenedorTelefonoContactoWhats.add(inputTelefonoContactoWhats);
					contenedorTelefonoContactoWhats.addContent("<label id=\"telefonoContactoLabel\">WhatsApp</label>");			
				//Footer
				HTMLDiv modalFooter = new HTMLDiv("", "modal-footer");
					HTMLButton botonCancelar = new HTMLButton("cancelarSoloAutos","modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
					HTMLButton botonAceptar = new HTMLButton("","modal-action btn waves-effect waves-light blue right","","","","Guardar");
					modalFooter.add(botonCancelar);
					modalFooter.add(botonAceptar.submit("onclick", getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html"))
							.addParameter("BotonModal", "clicsoloautos")
							.addParameter("IdDistribuidor", idDistribuidor)
							.addParameter("getDealer", dealerDataBase));

				formulario.add(contenedorContacto);
				formulario.add(contenedorClientId);
				formulario.add(contenedorClientSe);
				formulario.add(contenedorsellerid);
				
				formulario.add(br);
				if (habilitarCalltracking==1) {
					formulario.add(contenedorTelefoniaAsignada);
					formulario.add(contenedorTelefonoRastreador);
				}
				formulario.add(contenedorNombres);				
				formulario.add(contenedorTelefonoContacto);				
				formulario.add(contenedorTelefonoContactoWhats);
				formulario.add(br);					
			modalContent.add(formulario);
			contenedorModalSoloAutos.add(modalContent);
			contenedorModalSoloAutos.add(modalFooter);
		return contenedorModalSoloAutos;
	}
}
