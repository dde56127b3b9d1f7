package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.Calltracking;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazMilestone;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FormPage extends CALDEDEXCommonComponents {
	
	Integer habilitarCalltracking;
	String multiExa = "";
	String idDistribuidor = "";
	String dealerDataBase = "";
	String checksexa = "";

	/**
	 * Construye el modal de configuración de Milestone.
	 * @param distribuidoresInterfacesContactos
	 * @return
	 */
			
	protected HTMLDiv modalMilestone(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos) {
		PortalInterfazMilestone portalInterfazMilestone= new PortalInterfazMilestone(getDatasource(getServerPoolName()),"sicopdbseminuevos");
		portalInterfazMilestone.search("IdDistribuidor = '"+literalSql(idDistribuidor)+"'");
		
		
		HTMLDiv contenedorModalMilestone = new HTMLDiv("milestoneModal","modal modal-fixed-footer");
		
		HTMLDiv br = new HTMLDiv("" ,"row");
		
		HTMLDiv modalContent = new HTMLDiv("","modal-content");

		modalContent.addContent("<h4 class=\"center\">Milestone</h4>");

		HTMLDiv formulario = new HTMLDiv("","row");

		HTMLDiv contenedorContacto = new HTMLDiv( "", "col l6 m6 s12");
		contenedorContacto.addContent("<label>Nombre del contacto *</label>");
		contenedorContacto.addContent("<select id=\"IdContactoMilestone\">");
		if(   portalInterfazMilestone.getValue("IdContacto")!=null && portalInterfazMilestone.getValue("IdContacto").trim().length()!=0 ){
	        	contenedorContacto.addContent("<option value='"+portalInterfazMilestone.getValue("IdContacto")+"' disabled selected>"+portalInterfazMilestone.getValue("NombreContacto")+"</option>");
	         }else{
	        	 contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
             }
			try {
				ConnetionPortales cn = new ConnetionPortales();
				PreparedStatement ps=cn.getConexionPortales().prepareStatement("Select IdEjecutivo, concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from "+ identificadorSql(dealerDataBase)+".ejecutivos where IdDistribuidor=? Order by nombrecontacto;");
				 ps.setString(1, idDistribuidor);
				 ResultSet rs= ps.executeQuery(); 
				 while (rs.next()) {
					 contenedorContacto.addContent("<option value='"+rs.getString("IdEjecutivo")+"'>"+ rs.getString("nombrecontacto")+"</option>");
				 }
				 rs.close();
				 ps.close();
				 cn.getConexionPortales().close();
			} catch (SQLException e) {
			}
			
	         
		contenedorContacto.addContent("</select>");

		HTMLDiv contenedorEmail = new HTMLDiv("","input-field col l6 m6 s12");
		contenedorEmail.addContent("<i class=\"material-icons prefix\">email</i>");
		HTMLInput inputEmail = new HTMLInput("ContactoEmailMilestone","active validate","type=\"email\" required");
		inputEmail.addAttribute("maxlength","100");
	    inputEmail.addAttribute("value",portalInterfazMilestone.getValue("ContactoEmail"));
        contenedorEmail.add(inputEmail);
        contenedorEmail.addContent("<label>Email del contacto *</label>");
        HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("","col l3 m3 s12");
        contenedorTelefoniaAsignada.add(br);
	    Calltracking serialesRastreo= new Calltracking(getDatasource(getBDCPoolName()),"sicopbdc");

	    if(portalInterfazMilestone.getValue("TelefonoAsignado")!=null){
	    	serialesRastreo.search("did= '"+literalSql(portalInterfazMilestone.getValue("TelefonoAsignado"))+"'");
	    	if( !serialesRastreo.isEmpty()){
	               if(  serialesRastreo.getValue("activo").equals("1")){
	            	   contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMilestone\" type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />"); 
	               }else{
	            	   contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMilestone\" type=\"checkbox\" class=\"filled-in\" />");
	               }
	        }else{
        	   contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMilestone\" type=\"checkbox\" class=\"filled-in\" />"); 
	        }
        }else{
     	   contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMilestone\" type=\"checkbox\" class=\"filled-in\" />");
        }
        contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckMilestone\">Call Tracking</label>");
        contenedorTelefoniaAsignada.add(br);
	     
		HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreadorMilestone","col l4 m4 s12", "","display:none;");
		contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación *</label>");
		 if(portalInterfazMilestone.getValue("TelefonoAsignado")!=null){
	        if( !serialesRastreo.isEmpty()){
	               if( !serialesRastreo.getValue("activo").equals("1") && !serialesRastreo.getValue("activo").equals("0") ){
	            	contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMilestone\">");
	 	            contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
	               }else{
	            	   contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMilestone\" disabled>");
	            	   contenedorTelefonoRastreador.addContent("<option value='"+serialesRastreo.getValue("did")+"' disabled selected>"+serialesRastreo.getValue("did")+"</option>");
	               } 
	        }else{
	        	 contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMilestone\">");
            	 contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
	        }
        }else{
        	contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMilestone\">");
           	contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
        }
		 
        ConnectionManager telefonosRastreador = new ConnectionManager(getBDCPoolName());
        if(telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = '';"))
        {
            while(telefonosRastreador.next())
                contenedorTelefonoRastreador.addContent("<option value='"+telefonosRastreador.getString("did")+"'>"+telefonosRastreador.getString("did")+"</option>");
        }
        telefonosRastreador.close();
        contenedorTelefonoRastreador.addContent("</select>");
        
		HTMLDiv contenedorTelefonoContacto = new HTMLDiv("","input-field col l5 m5 s12");
		contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
		HTMLInput inputTelefonoContacto = new HTMLInput("TelefonoAsociadoMilestone","active validate","type=\"tel\" required");
		inputTelefonoContacto.addStyle("height","42px");
        inputTelefonoContacto.addAttribute("maxlength","13");
   	    inputTelefonoContacto.addEvent("onblur","return soloNumerosMilestone()");
        inputTelefonoContacto.addAttribute("value",portalInterfazMilestone.getValue("TelefonoAsociado"));
        contenedorTelefonoContacto.add(inputTelefonoContacto);
        contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabelMilestone\">Teléfono de publicación *</label>");

		HTMLDiv modalFooter = new HTMLDiv("","modal-footer");
		HTMLButton botonCancelar = new HTMLButton("cancelarMilestone", "modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
		HTMLButton botonAceptar = new HTMLButton("","modal-action btn waves-effect waves-light blue right","","","","Guardar");
		modalFooter.add(botonCancelar);
		modalFooter.add(botonAceptar.submit("onclick",getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html"))
		   .addParameter("BotonModal","clicmilestone")
		   .addParameter("IdDistribuidor",idDistribuidor)
		   .addParameter("getDealer",dealerDataBase));

		formulario.add(contenedorContacto);
		formulario.add(contenedorEmail);
		formulario.add(br);
		if(habilitarCalltracking == 1) {
				formulario.add(contenedorTelefoniaAsignada);
				formulario.add(contenedorTelefonoRastreador);
		}
		
		formulario.add(contenedorTelefonoContacto);
		
		HTMLDiv multi = new HTMLDiv();
	    String idGrupo=""; int c=0;
	    
	    ConnectionManager cnnCorpo = new ConnectionManager(getBDCPoolName()), cnnCorpo2 = new ConnectionManager(getBDCPoolName());
	    String sql="select d.Nombre,dg.IdGrupoCorporativo from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n"
	    		+ " where d.IdDistribuidor=dg.IdDistribuidor and dG.IdDistribuidor='"+ literalSql(getSessionValue("IdDistribuidor"))+"' and d.Activo=1;";

	    if(cnnCorpo.executeQuery(sql)){ if(cnnCorpo.next()) idGrupo=cnnCorpo.getString("dg.IdGrupoCorporativo");}

		cnnCorpo.close();
		
		
	    String sqlD="select d.Nombre, dg.IdDistribuidor from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n"
	    		+ " where d.IdDistribuidor=dg.IdDistribuidor and dG.IdGrupoCorporativo='"+ literalSql(idGrupo)+"'  and dg.IdDistribuidor<>'"+ literalSql(getSessionValue("IdDistribuidor"))+"' and d.Activo=1;";
	    
	    cnnCorpo2.executeQuery(sqlD);

		multi.addContent("<h5 class=\"center\">MultiPublicacion</h5>");
		
		// Tarjetas de los demás distribuidores del grupo, dos por renglón
		while(cnnCorpo2.next()){
			if(++c==1) multi.addContent("<div class=\"row\">");
			multi.addContent(getCard(cnnCorpo2.getString("d.Nombre"),cnnCorpo2.getString("dg.IdDistribuidor"),"mile","MX00000125") );
			if (c==2) {multi.addContent("</div>"); c=0;}
		}
		cnnCorpo2.close();
		
		
		modalContent.add(formulario);
		if  ("1".equals(multiExa)) {
		modalContent.add(multi);
		modalContent.addContent(" <input id=\"checkmile\" name=\"checksexa\" type=\"hidden\" value='"+checksexa+"'/>");			
		modalContent.addContent("<script>$( document ).ready(function() {\n    $(\".mile\").css(\"opacity\", \"2\"); $(\".mile\").css(\"pointer-events\", \"all\");"
		                              + "     $(\".mile\").change(function() { var sThisValm=''; $('.mile:checkbox:checked').each(function () { sThisValm+=(this.checked ? $(this).attr('id')+',' : ''); });  $('#checkmile').val(sThisValm);  console.log(sThisValm); }); });</script>");
		}
		contenedorModalMilestone.add(modalContent);
		contenedorModalMilestone.add(modalFooter);

		return contenedorModalMilestone;
	}
	private static String literalSql(Object valor) {
		return String.valueOf(valor).replace("\\", "\\\\").replace("'", "''");
	}

	private static String identificadorSql(String nombre) {
		return "`" + String.valueOf(nombre).replace("`", "``") + "`";
	}

	protected String FormatearHora(String parametroFecha) {
		String fechaExpiracion = parametroFecha;
		String fechaFormateadaDeExpiracion1 = "";
		String fechaFormateadaDeExpiracion2 = "";
		String[] arrayFechaExpiracion1 = fechaExpiracion.split("-");
		fechaFormateadaDeExpiracion1 = arrayFechaExpiracion1[0] + "/" + arrayFechaExpiracion1[1] + "/"
				+ arrayFechaExpiracion1[2];
		String[] arrayFechaExpiracion2 = fechaFormateadaDeExpiracion1.split(" ");
		fechaFormateadaDeExpiracion2 = arrayFechaExpiracion2[0];
		return fechaFormateadaDeExpiracion2;
	}
	protected HTMLDiv modalInformativo() {
		HTMLDiv contenedorModal = new HTMLDiv("modalInformativo","modal");

		HTMLDiv cuerpo = new HTMLDiv("","modal-content");
		cuerpo.addContent("<h4 id=\"tituloInformativo\">Modal Header</h4>");
		cuerpo.addContent("<p id=\"datosInformativo\">A bunch of text</p>");

		HTMLDiv footer = new HTMLDiv("","modal-footer");
		footer.addContent("<a href=\"#!\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</a>");

		contenedorModal.add(cuerpo);
		contenedorModal.add(footer);
		return contenedorModal;
	}
	protected HTMLDiv modalInformativoPrimeraVezMercado() {
		HTMLDiv contenedorModal = new HTMLDiv("modalInformativoPrimeraVezMercado","modal");
		HTMLDiv cuerpo = new HTMLDiv("","modal-content");
		cuerpo.addContent("<h4 id=\"tituloInformativoPrimeraVezMercado\">Mercado Libre</h4>");
		cuerpo.addContent("<h6 id=\"datosInformativoPrimeraVezMercado\">Detectamos que es la primera vez que configuras el portal de mercado libre a continuación se abrirá una ventana para configurarlo, debes contar con los siguientes datos:</h6>");
		cuerpo.addContent("<h6>1.- <b>Email o usuario</b> con el que estas registrado en mercado libre.</h6>");
		cuerpo.addContent("<h6>2.- <b>Clave</b> asociada al usuario o email registrado en mercado libre.</h6>");
		cuerpo.addContent("<h6><b>Nota: </b>Es importante habilitar las ventanas emergentes en la barra de direcciones de tu navegador. Para más información da clic <a href=\"https://support.google.com/chrome/answer/95472?co=GENIE.Platform%3DDesktop&hl=es-419\"  target=\"_blank\">aquí</a>.</h6>");
		HTMLDiv footer = new HTMLDiv("","modal-footer");
		footer.addContent("<div id=\"AceptarPrimeraVezMercado\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
		contenedorModal.add(cuerpo);
		contenedorModal.add(footer);
		return contenedorModal;
	}
	protected HTMLDiv modalInformativoNotieneDatos() {
		HTMLDiv contenedorModal = new HTMLDiv("modalInformativoNotieneDatos","modal");
		HTMLDiv cuerpo = new HTMLDiv("","modal-content");
		cuerpo.addContent("<h4 id=\"tituloInformativoNotieneDatos\">Mercado Libre</h4>");
		cuerpo.addContent("<h6 id=\"datosInformativoNotieneDatos\">No hay datos para activación de mercado libre por favor agregalos.</h6>");
		cuerpo.addContent("<h6><b>Nota: </b>Importante contar con un email y número de teléfono para tu activación de mercado libre.</h6>");
		HTMLDiv footer = new HTMLDiv("","modal-footer");
		footer.addContent("<div id=\"AceptarPrimeraNotieneDatos\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
		contenedorModal.add(cuerpo);
		contenedorModal.add(footer);
		return contenedorModal;
	}
	protected HTMLDiv modalInformativoNotieneDatosSeminuevos() {
		HTMLDiv contenedorModal = new HTMLDiv("modalInformativoNotieneDatosSeminuevos","modal");
		HTMLDiv cuerpo = new HTMLDiv("","modal-content");
		cuerpo.addContent("<h4 id=\"tituloInformativoNotieneDatosSeminuevos\"><b>Seminuevos.com</b></h4>");
		cuerpo.addContent("<p>Para la activación de seminuevos debes contar con los siguientes datos: </p>");
		cuerpo.addContent("<p>1.- <b>Dealer Id</b> (Dato proporcionado al realizar tu alta de servicio en seminuevos.com).</p>");
		cuerpo.addContent("<p>2.- <b>Usuario Latam</b> (Dato proporcionado al realizar tu alta de servicio en seminuevos.com).</p>");
		HTMLDiv footer = new HTMLDiv("","modal-footer");
		footer.addContent("<div id=\"AceptarPrimeraNotieneDatosSeminuevos\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
		contenedorModal.add(cuerpo);
		contenedorModal.add(footer);
		return contenedorModal;
	}
	protected HTMLDiv modalInformativoSeminuevosCredencialesIncorrectas() {
		HTMLDiv contenedorModal = new HTMLDiv("modalInformativoSeminuevosCredencialesIncorrectas","modal");
		HTMLDiv cuerpo = new HTMLDiv("","modal-content");
		cuerpo.addContent("<h4 id=\"tituloInformativoSeminuevosCredencialesIncorrectas\"><b>Seminuevos.com</b></h4>");
		cuerpo.addContent("<p>Tus credenciales son incorrectas verifica que <b>Dealer Id</b> o <b>Usuario Latam</b> sean correctos, o revisa que Seekop sea tu publicador con la ayuda de tu ejecutivo de cuenta.</p>");
		HTMLDiv footer = new HTMLDiv("","modal-footer");
		footer.addContent("<div id=\"AceptarPrimeraSeminuevosCredencialesIncorrectas\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
		contenedorModal.add(cuerpo);
		contenedorModal.add(footer);
		return contenedorModal;
	}
}
