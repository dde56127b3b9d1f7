package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.Calltracking;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.sicopdb.PortalSegundaManoV2;

public class FormPage extends CALDEDEXCommonComponents {
	Integer habilitarCalltracking;
	String idDistribuidor = "";
	String dealerDataBase = "";

	//Segunda Mano
	/**
	 * Builds the second-hand ("segunda mano") modal, filling its contact,
	 * call-tracking and location selectors from the database.
	 */
	protected HTMLDiv modalSegundaMano(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos){
		PortalSegundaManoV2 portalInterfazSegundaMano = new PortalSegundaManoV2(getDatasource(getServerPoolName()), "sicopdbseminuevos");
		portalInterfazSegundaMano.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");
		HTMLDiv contenedorModalSegundaMano = new HTMLDiv("segundaManoModal","modal modal-fixed-footer");
		HTMLDiv br = new HTMLDiv("","row");
		HTMLDiv modalContent = new HTMLDiv("","modal-content");
		modalContent.addContent("<h4 class=\"center\">Segunda Mano</h4>");
		HTMLDiv formulario = new HTMLDiv("","row");
		HTMLDiv contenedorContacto = new HTMLDiv("","col l6 m6 s12");
		contenedorContacto.addContent("<label>Nombre del contacto *</label>");
		contenedorContacto.addContent("<select id=\"IdContactoSegundaMano\">");
		if (portalInterfazSegundaMano.getValue("IdContacto") != null && portalInterfazSegundaMano.getValue("IdContacto").trim().length() != 0){
			contenedorContacto.addContent("<option value='" + portalInterfazSegundaMano.getValue("IdContacto") + "' disabled selected>" + portalInterfazSegundaMano.getValue("NombreContacto") + "</option>");
		} else {
			contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
		}
		ConnectionManager ejecutivos = new ConnectionManager(getServerPoolName());
		if (ejecutivos.executeQuery("Select IdEjecutivo, concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(dealerDataBase) + ".ejecutivos where IdDistribuidor='" + sqlLiteral(idDistribuidor) + "' Order by nombrecontacto;")) {
			while (ejecutivos.next()) {
				contenedorContacto.addContent("<option value='" + ejecutivos.getString("IdEjecutivo") + "'>" + ejecutivos.getString("nombrecontacto") + "</option>");
			}
		}
		ejecutivos.close();
		contenedorContacto.addContent("</select>");
		
		HTMLDiv contenedorEmail = new HTMLDiv("","input-field col l6 m6 s12");
		contenedorEmail.addContent("<i class=\"material-icons prefix\">email</i>");
		HTMLInput inputEmail = new HTMLInput("ContactoEmailSegundaMano","active validate","type=\"email\" required");
		inputEmail.addAttribute("maxlength", "100");
		inputEmail.addAttribute("value", portalInterfazSegundaMano.getValue("ContactoEmail"));
		contenedorEmail.add(inputEmail);
		contenedorEmail.addContent("<label>Email del contacto *</label>");
		
		HTMLDiv contenedorNombres = new HTMLDiv("","input-field col l6 m6 s12");
		HTMLInput inputDealer = new HTMLInput("nombredealer","active validate","type=\"text\" required");
		inputDealer.addAttribute("maxlength", "100");
		inputDealer.addAttribute("value", portalInterfazSegundaMano.getValue("NombreDealer"));
		contenedorNombres.add(inputDealer);
		contenedorNombres.addContent("<label>Nombre del Dealer *</label>");
		
		HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("","col l3 m3 s12");
		contenedorTelefoniaAsignada.add(br);
		com.caldedex.web.common.database.sicopbdc.Calltracking serialesRastreo = new com.caldedex.web.common.database.sicopbdc.Calltracking(getDatasource(getBDCPoolName()), "sicopbdc");
		if(portalInterfazSegundaMano.getValue("TelefonoAsignado") != null){
			serialesRastreo.search("did= '" + sqlLiteral(portalInterfazSegundaMano.getValue("TelefonoAsignado")) + "'");
			if(!serialesRastreo.isEmpty()){
				if(serialesRastreo.getValue("activo").equals("1")){
					contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSegundaMano\" type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />");
				}else{
					contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSegundaMano\" type=\"checkbox\" class=\"filled-in\" />");
				}
			}else{
				contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSegundaMano\" type=\"checkbox\" class=\"filled-in\" />");
			}
		}else{
			contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSegundaMano\" type=\"checkbox\" class=\"filled-in\" />");
		}
		contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckSegundaMano\">Call Tracking</label>");
		contenedorTelefoniaAsignada.add(br);
		
		HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreadorSegundaMano", "col l4 m4 s12", "", "display:none;");
		contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación *</label>");
		if(portalInterfazSegundaMano.getValue("TelefonoAsignado") != null){
			if(!serialesRastreo.isEmpty()){
				if(serialesRastreo.getValue("activo").equals("1") || serialesRastreo.getValue("activo").equals("0")){
					contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSegundaMano\" disabled>");
					contenedorTelefonoRastreador.addContent("<option value='" + serialesRastreo.getValue("did") + "' disabled selected>" + serialesRastreo.getValue("did") + "</option>");
				}else{
					contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSegundaMano\">");
					contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
				}
			}else{
				contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSegundaMano\">");
				contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
			}
		}else{
			contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSegundaMano\">");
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
		HTMLInput inputTelefonoContacto = new HTMLInput("TelefonoAsociadoSegundaMano","active validate","type=\"tel\" required");
		inputTelefonoContacto.addStyle("height", "42px");
		inputTelefonoContacto.addAttribute("maxlength", "13");
		inputTelefonoContacto.addEvent("onkeyup", "return soloNumerosSegundaMano()");
		inputTelefonoContacto.addAttribute("value", portalInterfazSegundaMano.getValue("TelefonoAsociado"));
		contenedorTelefonoContacto.add(inputTelefonoContacto);
		contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabelSegundaMano\">Teléfono de publicación *</label>");
		
		//IdEstado
		HTMLDiv contenedorEstadoSegundaMano = new HTMLDiv("","col l4 m4 s12");
		contenedorEstadoSegundaMano.addContent("<label>Estado *</label>");
		contenedorEstadoSegundaMano.addContent("<select id=\"selectEstadoSegundaManoEstados\">");
		if (portalInterfazSegundaMano.getValue("segundamanoestadoid") != null && portalInterfazSegundaMano.getValue("segundamanoestadoid").trim().length() != 0){
			contenedorEstadoSegundaMano.addContent("<option value='" + portalInterfazSegundaMano.getValue("segundamanoestadoid") + "' disabled selected>" + portalInterfazSegundaMano.getValue("segundamanoestadonombre") + "</option>");
		} else {
			contenedorEstadoSegundaMano.addContent("<option value=\"\" selected>Seleccionar Estado</option>");
		}
		ConnectionManager estadosSegundaMano = new ConnectionManager(getServerPoolName());
		if (estadosSegundaMano.executeQuery("Select IdEstado, Estado from sicopdbseminuevos.estadossegundamano where IdPais='" + sqlLiteral(getSessionValue("IdPais")) + "' Order by Estado;")){
			while(estadosSegundaMano.next()){
				contenedorEstadoSegundaMano.addContent("<option value='" + estadosSegundaMano.getString("IdEstado") +"'>" + estadosSegundaMano.getString("Estado") + "</option>");
			}
		}
		estadosSegundaMano.close();
		contenedorEstadoSegundaMano.addContent("</select>");
		
		HTMLDiv contenedorCiudadSegundaMano = new HTMLDiv("","col l4 m4 s12");
		contenedorCiudadSegundaMano.addContent("<label>Municipio *</label>");
		contenedorCiudadSegundaMano.addContent("<select id=\"selectSegundaManoMunicipio\">");
		if (portalInterfazSegundaMano.getValue("segundamanomunicipioid") != null && portalInterfazSegundaMano.getValue("segundamanomunicipioid").trim().length() != 0){
			contenedorCiudadSegundaMano.addContent("<option value='" + portalInterfazSegundaMano.getValue("segundamanomunicipioid") + "' disabled selected>" + portalInterfazSegundaMano.getValue("segundamanomunicipionombre") + "</option>");
			ConnectionManager ciudadesSegundaMano = new ConnectionManager(getServerPoolName());
			if (ciudadesSegundaMano.executeQuery("Select IdMunicipio, Municipio from sicopdbseminuevos.municipiossegundamano where IdEstado='" + sqlLiteral(portalInterfazSegundaMano.getValue("segundamanoestadoid"))+ "' Order by Municipio;")){
				while(ciudadesSegundaMano.next()){
					contenedorCiudadSegundaMano.addContent("<option value='" + ciudadesSegundaMano.getString("IdMunicipio") +"'>" + ciudadesSegundaMano.getString("Municipio") + "</option>");
				}
			}
			ciudadesSegundaMano.close();
		} else {
			contenedorCiudadSegundaMano.addContent("<option value=\"\"selected>Seleccionar Municipio</option>");
		}
		contenedorCiudadSegundaMano.addContent("</select>");
		
		HTMLDiv contenedorColoniaSegundaMano = new HTMLDiv("","col l4 m4 s12");
		contenedorColoniaSegundaMano.addContent("<label>Colonia *</label>");
		contenedorColoniaSegundaMano.addContent("<select id=\"selectSegundaManoColonias\">");
		if (portalInterfazSegundaMano.getValue("segundamanocoloniaid") != null && portalInterfazSegundaMano.getValue("segundamanocoloniaid").trim().length() != 0){
			contenedorColoniaSegundaMano.addContent("<option value='" + portalInterfazSegundaMano.getValue("segundamanocoloniaid") + "' disabled selected>" + portalInterfazSegundaMano.getValue("segundamanocolonianombre") + "</option>");
			ConnectionManager coloniasSegundaMano = new ConnectionManager(getServerPoolName());
			if (coloniasSegundaMano.executeQuery("Select IdDelegacion, Delegacion from sicopdbseminuevos.delegacionessegundamano where IdMunicipio='" + sqlLiteral(portalInterfazSegundaMano.getValue("segundamanomunicipioid"))+ "' Order by Delegacion;")){
				while(coloniasSegundaMano.next()){
					contenedorColoniaSegundaMano.addContent("<option value='" + coloniasSegundaMano.getString("IdDelegacion") +"'>" + coloniasSegundaMano.getString("Delegacion") + "</option>");
				}
			}
			coloniasSegundaMano.close();
		}else{
			contenedorColoniaSegundaMano.addContent("<option value=\"\" selected>Seleccionar Colonia</option>");
		}
		contenedorColoniaSegundaMano.addContent("</select>");
		
		HTMLDiv modalFooter = new HTMLDiv("","modal-footer");
		HTMLButton botonCancelar = new HTMLButton("cancelarSegundaMano","modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
		HTMLButton botonAceptar = new HTMLButton("","modal-action btn waves-effect waves-light blue right","","","","Guardar");
		modalFooter.add(botonCancelar);
		modalFooter.add(botonAceptar.submit("onclick", getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html")).addParameter("BotonModal", "clicsegundamano").addParameter("IdDistribuidor", idDistribuidor).addParameter("getDealer", dealerDataBase));

		formulario.add(contenedorContacto);
		formulario.add(contenedorEmail);
		formulario.add(br);
		if(habilitarCalltracking==1){
			formulario.add(contenedorTelefoniaAsignada);
			formulario.add(contenedorTelefonoRastreador);
		}
		formulario.add(contenedorNombres);
		formulario.add(contenedorTelefonoContacto);
		formulario.add(br);
		formulario.add(contenedorEstadoSegundaMano);
		formulario.add(contenedorCiudadSegundaMano);
		formulario.add(contenedorColoniaSegundaMano);
		
		modalContent.add(formulario);
		contenedorModalSegundaMano.add(modalContent);
		contenedorModalSegundaMano.add(modalFooter);
		return contenedorModalSegundaMano;
	}

	private static String sqlLiteral(Object value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	private static String sqlIdentifier(String name) {
		return "`" + String.valueOf(name).replace("`", "``") + "`";
	}
}
