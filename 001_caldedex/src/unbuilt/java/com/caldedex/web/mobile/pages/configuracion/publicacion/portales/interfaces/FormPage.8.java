/*
 * Builds HTML modals for the publication-portal settings page. One modal holds a distributor's
 * contact, email, token, dealer name, call-tracking and phone fields; two others list the other
 * active distributors in the session distributor's corporate group as selectable cards. Each
 * Guardar button submits to actualizarguardar.html with a BotonModal value naming its modal, plus
 * the idDistribuidor and dealerDataBase fields, which the caller must set first. The two group
 * modals also carry a hidden input, seeded from cheksgo or checksnic, that a jQuery script keeps
 * in step with the checked cards.
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.Calltracking;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazFacebook;

public class FormPage extends CALDEDEXCommonComponents {

	/**
	 * Must be non-null before modalFacebook runs, because intValue() on null throws
	 * NullPointerException. A value of 1 adds the call-tracking checkbox and phone select to the
	 * form.
	 */
	Integer habilitarCalltracking;
	String idDistribuidor="";
	String dealerDataBase="";
	/**
	 * Initial value of the hidden checksgo input in modalGoVirtual, written as is into a
	 * single-quoted attribute; checksnic plays the same role for modalNIC.
	 */
	String cheksgo="";
	String checksnic="";
	
	/**
	 * String.valueOf turns null into the text null, so a missing id matches the literal 'null'.
	 * Backslashes are doubled before quotes, so a\b becomes a\\b and O'Neil becomes O''Neil.
	 */
	private static String literalSql(String valor) {
		return String.valueOf(valor).replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Inner backticks are doubled, so a`b becomes `a``b`; null becomes `null`.
	 */
	private static String identificadorSql(String nombre) {
		return "`" + String.valueOf(nombre).replace("`", "``") + "`";
	}
	
	/**
	 * & is replaced first so later entities are not escaped twice. Null becomes the text null
	 * instead of being passed through.
	 */
	private static String textoHtml(String valor) {
		return String.valueOf(valor).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	
	protected HTMLDiv modalFacebook(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos) {
		PortalInterfazFacebook portalInterfazFacebook =new PortalInterfazFacebook (getDatasource(getServerPoolName()), "sicopdbseminuevos");
		portalInterfazFacebook.search("IdDistribuidor = '"+literalSql(idDistribuidor)+"'");
		HTMLDiv p = new HTMLDiv("facebookModal","modal modal-fixed-footer");
		{
			HTMLDiv br = new HTMLDiv("","row");
			HTMLDiv modalContent = new HTMLDiv("","modal-content");
			modalContent.addContent("<h4 class=\"center\">Facebook</h4>");
			HTMLDiv formulario = new HTMLDiv("","row");
			HTMLDiv contenedorContacto = new HTMLDiv("", "col l6 m6 s12");
			{
				contenedorContacto.addContent("<label>Nombre del contacto *</label>");
				contenedorContacto.addContent("<select id=\"IdContactoFacebook\">");
			
				// A blank or missing saved contact shows an empty Seleccionar option; otherwise
				// the saved contact is a disabled, preselected option. The executives listed next
				// follow in both cases.
				if(portalInterfazFacebook.getValue("IdContacto")==null ||portalInterfazFacebook.getValue("IdContacto").trim().length()==0) {
					contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
			
				} else {
					contenedorContacto.addContent("<option value='"+textoHtml(portalInterfazFacebook.getValue("IdContacto"))+"' disabled selected>"+textoHtml(portalInterfazFacebook.getValue("NombreContacto"))+"</option>");
				}
		
			
			
				ConnectionManager ejecutivos= new ConnectionManager(getServerPoolName());
				if(ejecutivos.executeQuery("Select IdEjecutivo, concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from "+ identificadorSql(dealerDataBase)+".ejecutivos where IdDistribuidor='"+literalSql(idDistribuidor)+"' Order by nombrecontacto;"))
				{
					while(ejecutivos.next()) {
						contenedorContacto.addContent("<option value='"+textoHtml(ejecutivos.getString("IdEjecutivo"))+"'>"+textoHtml(ejecutivos.getString("nombrecontacto"))+"</option>");
					}
				}
				ejecutivos.close();
				contenedorContacto.addContent("</select>");

			}	
			HTMLDiv contenedorEmail = new HTMLDiv("", "input-field col l6 m6 s12");
			{
				contenedorEmail.addContent("<i class=\"material-icons prefix\">email</i>");
				HTMLInput inputEmail = new HTMLInput("emailFacebook", "active validate",	"type=\"email\" required");
				{
					inputEmail.addAttribute("maxlength", "300");
					inputEmail.addAttribute("value", portalInterfazFacebook.getValue("email"));
					
					contenedorEmail.add(inputEmail);
					contenedorEmail.addContent("<label>Email *</label>");

				}
			}
			HTMLDiv contenedorClientId = new HTMLDiv("", "input-field col l6 m6 s12");
			{
				contenedorClientId.addContent("<i class=\"material-icons prefix\"></i>");
				HTMLInput inputClienteId = new HTMLInput("tokenFacebook", "active validate",	"type=\"text\" required");
				{
					inputClienteId.addAttribute("maxlength", "300");
					inputClienteId.addAttribute("value",portalInterfazFacebook.getValue("token"));
					
					contenedorClientId.add(inputClienteId);
					contenedorClientId.addContent("<label>Token *</label>");

				}

			}
			HTMLDiv contenedorNombres=new HTMLDiv("", "input-field col l6 m6 s12");
			{
				HTMLInput inputDealer = new HTMLInput("nombredealerFacebook", "active validate",	"type=\"text\" required");
				{
					inputDealer.addAttribute("maxlength", "100");
					inputDealer.addAttribute("value", portalInterfazFacebook.getValue("NombreDealer"));
					
					contenedorNombres.add(inputDealer);
					contenedorNombres.addContent("<label>Nombre del Dealer *</label>");
				}
			}
			HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("", "col l3 m3 s12");
			contenedorTelefoniaAsignada.add(br);
			Calltracking serialesRastreo = new Calltracking(getDatasource(getBDCPoolName()),"sicopbdc");
			
			// The checkbox is checked only when a saved phone has a calltracking row with activo
			// "1". The search runs only in this branch, and its result is reused by the phone
			// select below under the same null check.
			if(portalInterfazFacebook.getValue("TelefonoAsignado")==null) {
				contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckFacebook\" type=\"checkbox\" class=\"filled-in\" />");
			} else {						
				serialesRastreo.search("did= '"+portalInterfazFacebook.getValue("TelefonoAsignado")+"'");
				if(!serialesRastreo.isEmpty()) {
					if(serialesRastreo.getValue("activo").equals("1")) {
						contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckFacebook\" type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />");
					} else {
						contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckFacebook\" type=\"checkbox\" class=\"filled-in\" />");
					}
					
				} else {
					contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckFacebook\" type=\"checkbox\" class=\"filled-in\" />");
				}
			}
			contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckFacebook\">Call Tracking</label>");
			contenedorTelefoniaAsignada.add(br);
			
			HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreadorFacebook", "col l4 m4 s12","","display:none;");
			{
				contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación *</label>");
			
				if(portalInterfazFacebook.getValue("TelefonoAsignado")==null) {
					contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoFacebook\">");
					contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
		
				
				} else {
					if(!serialesRastreo.isEmpty()) {
						// An activo of "1" or "0" writes a disabled select locked on the saved
						// did; any other value gives an open select starting at Seleccionar
						// Número.
						if(serialesRastreo.getValue("activo").equals("1")||serialesRastreo.getValue("activo").equals("0")) {
							contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSoloAutos\" disabled>");
							contenedorTelefonoRastreador.addContent("<option value='"+serialesRastreo.getValue("did")+"' disabled selected>"+serialesRastreo.getValue("did")+"</option>");
							
						}else {
							contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoFacebook\">");
							contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
	
						}
					}else {
						contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoFacebook\">");
						contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
				
					}
					
				}
				
				ConnectionManager telefonosRastreador=new ConnectionManager(getBDCPoolName());
				// Unassigned numbers, those with activo=0 and an empty Iddistribuidor, are
				// appended as options whichever select was opened above.
				if(telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = '';")) {
					while(telefonosRastreador.next()) {
						contenedorTelefonoRastreador.addContent("<option value='"+telefonosRastreador.getString("did")+"'>"+telefonosRastreador.getString("did")+"</option>");
					}
				} 
				 
				telefonosRastreador.close();
				contenedorTelefonoRastreador.addContent("</select>");
				  
			}
			HTMLDiv contenedorTelefonoContacto = new HTMLDiv("", "input-field col l5 m5 s12");
			{
				contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
				HTMLInput inputTelefonoContacto = new HTMLInput("TelefonoAsociadoFacebook", "active validate",	"type=\"tel\" required");
				{
					inputTelefonoContacto.addStyle("height", "42px");
					inputTelefonoContacto.addAttribute("maxlength", "13");
					inputTelefonoContacto.addEvent("onkeyup", "return soloNumerosFacebook()");
					inputTelefonoContacto.addAttribute("value", portalInterfazFacebook.getValue("TelefonoAsociado"));
					
					contenedorTelefonoContacto.add(inputTelefonoContacto);
					contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabelFacebook\">Teléfono de publicación *</label>");
				}
			}
			HTMLDiv modalFooter= new HTMLDiv("","modal-footer");
			{
				HTMLButton botonCancelar= new HTMLButton("cancelarFacebook", "modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
				HTMLButton botonAceptar= new HTMLButton("","modal-action btn waves-effect waves-light blue right","","","","Guardar");
				modalFooter.add(botonCancelar);
				modalFooter.add(botonAceptar.submit("onclick",getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html"))
						.addParameter("BotonModal","clicfacebook")
						.addParameter("IdDistribuidor",idDistribuidor)
						.addParameter("getDealer",dealerDataBase));
			}
			formulario .add(contenedorContacto);
			formulario.add(contenedorEmail);
			formulario.add(contenedorClientId);
			formulario .add(br);
			if(habilitarCalltracking.intValue()==1)
			{
				formulario.add(contenedorTelefoniaAsignada);
				formulario.add(contenedorTelefonoRastreador);
			}
			formulario.add(contenedorNombres);
			formulario.add(contenedorTelefonoContacto);
			formulario.add(br);
			modalContent.add(formulario);
			p.add(modalContent);
			p.add(modalFooter);
		}
		return p;
	}
	//MODAL GO. VIRTUAL
			protected HTMLDiv modalGoVirtual() {
				// Stays "" when the session distributor has no active group row, and the second
				// query then looks for group ''.
				String idGrupo="";
				ConnectionManager cnnCorpoN1 = new ConnectionManager(getBDCPoolName());
				ConnectionManager cnnCorpoN2 = new ConnectionManager(getBDCPoolName());
				// Finds the corporate group of the distributor stored in the session; only the
				// first row is read.
				String sql="select d.Nombre,dg.IdGrupoCorporativo from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n" + 
				" where d.IdDistribuidor=dg.IdDistribuidor and dG.IdDistribuidor='"+getSessionValue("IdDistribuidor")+"' and d.Activo=1;";
				if (cnnCorpoN1.executeQuery(sql)) {
					if (cnnCorpoN1.next()) {
						idGrupo=cnnCorpoN1.getString("dg.IdGrupoCorporativo");
					}
				}
				cnnCorpoN1.close();
				HTMLDiv p = new HTMLDiv("govirtualModal","modal modal-fixed-footer");
				{  
			    // Lists the group's other active distributors. It excludes the session's
			    // IdDistribuidor, while the submit below sends the idDistribuidor field.
			    String sqlD="select d.Nombre, dg.IdDistribuidor from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n" + 
			    " where d.IdDistribuidor=dg.IdDistribuidor and dG.IdGrupoCorporativo='"+idGrupo+"'  and dg.IdDistribuidor<>'"+getSessionValue("IdDistribuidor")+"' and d.Activo=1;";
				cnnCorpoN2.executeQuery(sqlD);
				HTMLDiv modalContent=new HTMLDiv("","modal-content");
				modalContent.addContent("<h4 class=\"center\">Go Virtual</h4>");
				// c counts cards in the open row: the first card opens a row div, and the second
				// closes it and resets c. Three distributors give rows of 2 and 1, and the check
				// after the loop closes the last row; no distributors give no row at all.
				int c=0;
				while(cnnCorpoN2.next()) {
					
					c++;
					if(c==1) {
						modalContent.addContent("<div class=\"row\">");
						}
					modalContent.addContent(getCard(cnnCorpoN2.getString("d.Nombre"),cnnCorpoN2.getString("dg.IdDistribuidor"),"govc","MXSM000001"));
					
					if(c==2) {
						modalContent.addContent("</div>");
						c=0;
						}
						}
				if(c==1) {
					modalContent.addContent("</div>");
				}
				 cnnCorpoN2.close();
				 HTMLDiv modalFooter= new HTMLDiv("","modal-footer");
				  {
					  HTMLButton botonCancelar= new HTMLButton("cancelarGoVirtual", "modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
					  HTMLButton botonAceptar= new HTMLButton("","modal-action btn waves-effect waves-light blue right","","","","Guardar");
					  modalFooter.add(botonCancelar);
					  modalFooter.add(botonAceptar.submit("onclick",getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html"))
							  .addParameter("BotonModal","clicgovirtual").addParameter("IdDistribuidor",idDistribuidor).addParameter("getDealer",dealerDataBase));
			      }
				 
				 p.add(modalFooter);
				 p.add(modalContent);
				 
				 // The script collects the id of each checked .govc checkbox into this input as a
				 // list with a trailing comma. For example, checking A and B gives A,B,.
				 p.addContent(" <input id=\"checksgo\" name=\"checksgo\" type=\"hidden\" value='"+cheksgo+"'/>");
				 p.addContent("<script>$( document ).ready(function() {\n"
					 		+ "    $(\".govc\").css(\"opacity\", \"2\"); $(\".govc\").css(\"pointer-events\", \"all\"); " + 
					 		"    $(\".govc\").change(function() { var sThisVal=''; $('.govc:checkbox:checked').each(function () { sThisVal+=(this.checked ? $(this).attr('id')+',' : ''); });  $('#checksgo').val(sThisVal);  console.log(sThisVal); }); });"
				 		+ "</script>");

				}  
			return p;
			}
			
			//MODAL NISSAN
			
	protected HTMLDiv modalNIC() {
		
		// Same group lookup and two-per-row layout as modalGoVirtual, but with the nicCheck class,
		// the MX00000126 id passed to getCard and the checksnic hidden input.
		String idGrupo="";
		ConnectionManager cnnCorpoN1 = new ConnectionManager(getBDCPoolName());
		ConnectionManager cnnCorpoN2 = new ConnectionManager(getBDCPoolName());
		String sql="select d.Nombre,dg.IdGrupoCorporativo from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n" + 
		" where d.IdDistribuidor=dg.IdDistribuidor and dG.IdDistribuidor='"+getSessionValue("IdDistribuidor")+"' and d.Activo=1;";
		if (cnnCorpoN1.executeQuery(sql)) {
			if (cnnCorpoN1.next()) {
				idGrupo=cnnCorpoN1.getString("dg.IdGrupoCorporativo");
			}
		}
		cnnCorpoN1.close();
		HTMLDiv p = new HTMLDiv("nicModal","modal modal-fixed-footer");
		{  
	    String sqlD="select d.Nombre, dg.IdDistribuidor from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n" + 
	    " where d.IdDistribuidor=dg.IdDistribuidor and dG.IdGrupoCorporativo='"+idGrupo+"'  and dg.IdDistribuidor<>'"+getSessionValue("IdDistribuidor")+"' and d.Activo=1;";
		cnnCorpoN2.executeQuery(sqlD);
		HTMLDiv modalContent=new HTMLDiv("","modal-content");
		modalContent.addContent("<h4 class=\"center\">Nissan</h4>");
		int c=0;
		while(cnnCorpoN2.next()) {
			c++;
			if(c==1) {
				
				modalContent.addContent("<div class=\"row\">");
				}
			modalContent.addContent(getCard(cnnCorpoN2.getString("d.Nombre"),cnnCorpoN2.getString("dg.IdDistribuidor"),"nicCheck","MX00000126"));
			
			if(c==2) {
				modalContent.addContent("</div>");
				c=0;
				}
				}
		if(c==1) {
			modalContent.addContent("</div>");
		}
		 cnnCorpoN2.close();
		 HTMLDiv modalFooter= new HTMLDiv("","modal-footer");
		  {
			  HTMLButton botonCancelar= new HTMLButton("cancelarNic", "modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
			  HTMLButton botonAceptar= new HTMLButton("","modal-action btn waves-effect waves-light blue right","","","","Guardar");
			  modalFooter.add(botonCancelar);
			  modalFooter.add(botonAceptar.submit("onclick",getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html"))
					  .addParameter("BotonModal","clicnic").addParameter("IdDistribuidor",idDistribuidor).addParameter("getDealer",dealerDataBase));
	      }
		 
		 p.add(modalFooter);
		 p.add(modalContent);
		 p.addContent(" <input id=\"checksnic\" name=\"checksnic\" type=\"hidden\" value='"+checksnic+"'/>");
		 
		 // Rebuilds checksnic from scratch on every change of a nicCheck box, so the input always
		 // lists exactly the currently checked ids.
		 p.addContent("<script>$( document ).ready(function() {\n"
			 		+ "    $(\".nicCheck\").css(\"opacity\", \"2\"); $(\".nicCheck\").css(\"pointer-events\", \"all\"); " + 
			 		"    $(\".nicCheck\").change(function() { var sThisValn=''; $('.nicCheck:checkbox:checked').each(function () { sThisValn+=(this.checked ? $(this).attr('id')+',' : ''); });  $('#checksnic').val(sThisValn);  console.log(sThisValn); }); });"
			 		+ "</script>");

		}  
	return p;
}
}
