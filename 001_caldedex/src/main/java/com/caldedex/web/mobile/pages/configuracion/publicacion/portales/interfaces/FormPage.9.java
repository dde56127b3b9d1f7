package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.Calltracking;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazExagono;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FormPage extends CALDEDEXCommonComponents
{
	String idDistribuidor="";
	String dealerDataBase="";
	String cheksgo = "";
	String checksnic = "";
	String checksexa = "";
	String checksmile = "";

        Integer habilitarCalltracking;

private String getCard(String nombre,String idDistribuidor2,String tipo,String IdInterfaz){

 String html =" <div class=\"col s12 m6\"><div class=\"card\">\n"+
"        <div class=\"card-content\" style=\"text-align: center;\">\n" +
"          <h5 style=\"font-size: 13px\">" +nombre+"</h5>\n";
        String sql = "SELECT IdDistribuidor FROM sicopdbseminuevos.multipublicaciondistribuidores where IdDistribuidor=? and IdDistribuidorPrincipal=? and IdInterfaz=?;";
        try {
            ConnetionPortales cn = new ConnetionPortales();
            PreparedStatement ps =cn.getConexionPortales().prepareStatement(sql);
            ps.setString(1, idDistribuidor2);
            ps.setString(2, idDistribuidor);
            ps.setString(3, IdInterfaz);
            ResultSet rs = ps.executeQuery();
            if(rs.next()){
                html+="<input id=\""+idDistribuidor2+"\" name=\""+tipo+"\" type=\"checkbox\" class=\""+tipo+"\" checked/>\n";
                     switch (IdInterfaz) {
                        case "MXSM000001":
                        cheksgo += idDistribuidor2 + ",";
                            break;
                        case "MX00000126":
                        checksnic += idDistribuidor2 + ",";
                            break;
                        case "MX00000072":  
                        checksexa += idDistribuidor2 + ",";
                            break;
                        case "MX00000125":
                        checksmile += idDistribuidor2 + ",";
                            break;
                        default:
                            break;  
                    }
            rs.close();
            ps.close();
            cn.getConexionPortales().close();
            }else{
                    html+="<input id=\""+idDistribuidor2+"\" name=\""+tipo+"\" type=\"checkbox\" class=\""+tipo+"\" />\n";
            }
             html += "        </div>\n" +
"      </div></div>\n";
        } catch (SQLException e) {
        }
	return html;
}
	String multiExa = "";
	protected HTMLDiv modalExagono(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos)
	{
		
        PortalInterfazExagono   portalInterfazExagono = new PortalInterfazExagono(getDatasource(getServerPoolName()),"sicopdbseminuevos");
        portalInterfazExagono.search("IdDistribuidor = '"+this.idDistribuidor+"'");

		HTMLDiv contenedorModalExagono = new HTMLDiv("exagonoModal","modal modal-fixed-footer");
		HTMLDiv br = new HTMLDiv("", "row");
		HTMLDiv modalContent = new HTMLDiv("", "modal-content");
			modalContent.addContent("<h4 class=\"center\">Exagono</h4>");
			HTMLDiv formulario = new HTMLDiv("","row");
				HTMLDiv contenedorContacto = new HTMLDiv("","col l6 m6 s12");
					contenedorContacto.addContent("<label>Nombre del contacto *</label>");
						 contenedorContacto.addContent("<select id=\"IdContactoExagono\">");
                             if(portalInterfazExagono.getValue("IdContacto")!=null && portalInterfazExagono.getValue("IdContacto").trim().length()!=0)
                             {
                                 contenedorContacto.addContent("<option value='"+ portalInterfazExagono.getValue("IdContacto") + "' disabled selected>"+ portalInterfazExagono.getValue("NombreContacto") + "</option>");
                             } 
                             else  
                                contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");    

                            ConnectionManager ejecutivos = new ConnectionManager(getServerPoolName());               
                            if(ejecutivos.executeQuery("Select IdEjecutivo, concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from "+dealerDataBase+".ejecutivos where IdDistribuidor='"+idDistribuidor+"' Order by nombrecontacto;")){
                                while(ejecutivos.next()){                                             
                                    contenedorContacto.addContent("<option value='"+ejecutivos.getString("IdEjecutivo")+"'>"+ejecutivos.getString("nombrecontacto")+"</option>");
                                }
                            }
                            ejecutivos.close();
                            contenedorContacto.addContent("</select>");

				HTMLDiv contenedorEmail = new HTMLDiv("","input-field col l6 m6 s12");
					contenedorEmail.addContent("<i class=\"material-icons prefix\">email</i>");
					HTMLInput inputEmail = new HTMLInput( "ContactoEmailExagono", "active validate", "type=\"email\" required");
					inputEmail.addAttribute("maxlength", "100");
                    inputEmail.addAttribute("value",portalInterfazExagono.getValue("ContactoEmail"));
					contenedorEmail.add(inputEmail);
					contenedorEmail.addContent("<label>Email del contacto *</label>");

				HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("", "col l3 m3 s12");
                contenedorTelefoniaAsignada.add(br);
                
                Calltracking serialesRastreo = new Calltracking(getDatasource(getBDCPoolName()), "sicopbdc");
               
                if(portalInterfazExagono.getValue("TelefonoAsignado")!=null)
                {    
                    serialesRastreo.search("did= '"+portalInterfazExagono.getValue("TelefonoAsignado")+"'");                
                    if(!serialesRastreo.isEmpty()){
                        if(serialesRastreo.getValue("activo").equals("1")){
                            contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckExagono\" type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />"); 
                        }else
                          contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckExagono\" type=\"checkbox\" class=\"filled-in\" />");   

                    } 
                    else
                          contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckExagono\" type=\"checkbox\" class=\"filled-in\" />"); 
                
                } 
                else 
                     contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckExagono\" type=\"checkbox\" class=\"filled-in\" />"); 

                contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckExagono\">Call Tracking</label>");
                contenedorTelefoniaAsignada.add(br);            
	

				HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreadorExagono","col l4 m4 s12","","display:none;");
					contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación *</label>");

                   

                    if(portalInterfazExagono.getValue("TelefonoAsignado")!=null){
                     if(!serialesRastreo.isEmpty()){
                        if(serialesRastreo.getValue("activo").equals("1") || serialesRastreo.getValue("activo").equals("0"))
                        {        
                            contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoExagono\" disabled>");  
                            contenedorTelefonoRastreador.addContent("<option value='"+ serialesRastreo.getValue("did") + "' disabled selected>"+ serialesRastreo.getValue("did") + "</option>");  
                        }    
                        else{ 
                            contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoExagono\">");
                            contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
                        } 
                    }else{ 

                    contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoExagono\">");
                    contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
                }
                }else
                    {
                        contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoExagono\">");
                    contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
                 }

                ConnectionManager telefonosRastreador = new ConnectionManager(getBDCPoolName());               
                    if(telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = '';")){
                        while(telefonosRastreador.next()){                                             
                            contenedorTelefonoRastreador.addContent("<option value='"+telefonosRastreador.getString("did")+"'>"+telefonosRastreador.getString("did")+"</option>");
                        }
                    }
                telefonosRastreador.close();
                contenedorTelefonoRastreador.addContent("</select>");





				HTMLDiv contenedorTelefonoContacto = new HTMLDiv("","input-field col l5 m5 s12");
					contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
					HTMLInput inputTelefonoContacto = new HTMLInput( "TelefonoAsociadoExagono", "active validate", "type=\"tel\" required");
					inputTelefonoContacto.addStyle("height","42px");
					inputTelefonoContacto.addAttribute("maxlength", "13");
					inputTelefonoContacto.addEvent("onblur", "return soloNumerosExagono()");
					inputTelefonoContacto.addAttribute("value", portalInterfazExagono.getValue("TelefonoAsociado"));
					contenedorTelefonoContacto.add(inputTelefonoContacto);
					contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabelExagono\">Teléfono de publicación *</label>");

				HTMLDiv contenedorClaveCorporativa = new HTMLDiv("","input-field col l6 m6 s12");
					contenedorClaveCorporativa.addContent("<i class=\"material-icons prefix\">vpn_key</i>");
					HTMLInput inputClaveCorporativa = new HTMLInput( "ClaveCorportativaExagono", "active validate", "type=\"text\" required");
					inputClaveCorporativa.addAttribute("maxlength", "100");
                    inputClaveCorporativa.addAttribute("value", portalInterfazExagono.getValue("ClaveCorporativa"));
					contenedorClaveCorporativa.add(inputClaveCorporativa);
					contenedorClaveCorporativa.addContent("<label>Clave corporativa *</label>");

				HTMLDiv contenedorDominioDelSitio = new HTMLDiv("","input-field col l6 m6 s12");
				contenedorDominioDelSitio.addStyle("display","none");
					contenedorDominioDelSitio.addContent("<i class=\"material-icons prefix\">domain</i>");
					HTMLInput inputDominioDelSitio = new HTMLInput( "DominioDelSitioExagono", "active validate", "type=\"text\" required");
					inputDominioDelSitio.addAttribute("disabled","disabled");
					inputDominioDelSitio.addAttribute("maxlength", "100");
                    inputDominioDelSitio.addAttribute("value", portalInterfazExagono.getValue("Dominiodelsitio"));
					contenedorDominioDelSitio.add(inputDominioDelSitio);
					contenedorDominioDelSitio.addContent("<label>Dominio del sitio  *</label>");
					
				HTMLDiv contenedorMarcasExagono = new HTMLDiv("","col l6 m6 s12");
					contenedorMarcasExagono.addContent("<label>Marca Distribuidor*</label>");
						 contenedorMarcasExagono.addContent("<select id=\"selectMarcaDistribuidorExagono\">");

                        if(portalInterfazExagono.getValue("MarcaDistribuidorid")!=null && portalInterfazExagono.getValue("MarcaDistribuidorid").trim().length()!=0)
                        {    
                            contenedorMarcasExagono.addContent("<option value='"+ portalInterfazExagono.getValue("MarcaDistribuidorid") + "' disabled selected>"+ portalInterfazExagono.getValue("MarcaDistribuidornombre") + "</option>");
                        }
                        else{
                            contenedorMarcasExagono.addContent("<option value=\"\" selected>Seleccionar</option>");
                        } 

                        ConnectionManager marcasExagono = new ConnectionManager(getServerPoolName());               
                            if(marcasExagono.executeQuery("select idmarca, nombre from sicopdbseminuevos.marcasExagono where activo ='1' Order by nombre;")){
                            while(marcasExagono.next()){
                                contenedorMarcasExagono.addContent("<option value='"+marcasExagono.getString("idmarca")+"'>"+marcasExagono.getString("nombre")+"</option>");
                            }
                        } 
                        marcasExagono.close();
                        contenedorMarcasExagono.addContent("</select>");
					
		HTMLDiv modalFooter = new HTMLDiv("","modal-footer");
			HTMLButton botonCancelar = new HTMLButton("cancelarExagono", "modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
			HTMLButton botonAceptar = new HTMLButton("", "modal-action btn waves-effect waves-light blue right","","","","Guardar");
				modalFooter.add(botonCancelar);
				modalFooter.add(botonAceptar.submit("onclick", getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html")).addParameter("BotonModal", "clicexagono").addParameter("IdDistribuidor", idDistribuidor).addParameter("getDealer", dealerDataBase));

		formulario.add(contenedorContacto);
		formulario.add(contenedorEmail);
		formulario.add(br);

        if(habilitarCalltracking==1){
		formulario.add(contenedorTelefoniaAsignada);
		formulario.add(contenedorTelefonoRastreador);
        }

		formulario.add(contenedorTelefonoContacto);
		formulario.add(br);
		formulario.add(contenedorClaveCorporativa);
		formulario.add(contenedorDominioDelSitio);
		formulario.add(contenedorMarcasExagono);

        HTMLDiv multi = new HTMLDiv();
                    String idGrupo = "";
                    ConnectionManager cnnCorpo = new ConnectionManager(getBDCPoolName());
                    ConnectionManager cnnCorpo2 = new ConnectionManager(getBDCPoolName());
                    String sql = "select d.Nombre,dg.IdGrupoCorporativo from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n"
                            + " where d.IdDistribuidor=dg.IdDistribuidor and dG.IdDistribuidor='"+getSessionValue("IdDistribuidor")+"' and d.Activo=1;";
                    if(cnnCorpo.executeQuery(sql)){
                        if(cnnCorpo.next()){
                            idGrupo = cnnCorpo.getString("dg.IdGrupoCorporativo");
                        }
                    }
                    cnnCorpo.close();
                    String sqlD = "select d.Nombre, dg.IdDistribuidor from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n"
                            + " where d.IdDistribuidor=dg.IdDistribuidor and dG.IdGrupoCorporativo='"+idGrupo+"'  and dg.IdDistribuidor<>'"+getSessionValue("IdDistribuidor")+"' and d.Activo=1;";
                   cnnCorpo2.executeQuery(sqlD);
                    multi.addContent("<h5 class=\"center\">MultiPublicacion</h5>");
                    // two cards per row
                    int c = 0;
                    while(cnnCorpo2.next()){
                        c++;
                        if(c==1){

                            multi.addContent("<div class=\"row\">");
                        }
                        multi.addContent( getCard(cnnCorpo2.getString("d.Nombre"),cnnCorpo2.getString("dg.IdDistribuidor"),"exac","MX00000072"));
                        if(c==2){
                            multi.addContent("</div>");
                            c=0;
                        }
                    }
                    cnnCorpo2.close();
		modalContent.add(formulario);
		if("1".equals(multiExa)){
                   modalContent.add(multi);
                   modalContent.addContent(" <input id=\"checksexa\" name=\"checksexa\" type=\"hidden\" value='"+checksexa+"'/>");
                  modalContent.addContent("<script>$( document ).ready(function() {\n   " +
"    $(\".exac\").css(\"opacity\", \"2\"); $(\".exac\").css(\"pointer-events\", \"all\");" +
"     $(\".exac\").change(function() { var sThisVale=''; $('.exac:checkbox:checked').each(function () { sThisVale+=(this.checked ? $(this).attr('id')+',' : ''); });  $('#checksexa').val(sThisVale);  console.log(sThisVale); }); });</script>");
                }


	contenedorModalExagono.add(modalContent);
	contenedorModalExagono.add(modalFooter);


    return contenedorModalExagono;
	}
}
