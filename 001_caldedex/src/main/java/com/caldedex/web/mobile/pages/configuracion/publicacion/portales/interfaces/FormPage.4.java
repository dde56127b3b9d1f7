package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.Calltracking;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.sicopdb.PaquetesPublicacion;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSeminuevos;

public class FormPage extends CALDEDEXCommonComponents {

    Integer habilitarCalltracking;

    String idDistribuidor = "";
    String dealerDataBase = "";

    // Builds the seminuevos modal form, with its contact, phone, call tracking, Nitro credit, province and city fields.
    protected HTMLDiv modalSeminNuevos(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos ) {
        PortalInterfazSeminuevos portalInterfazSeminuevos = new PortalInterfazSeminuevos(this.getDatasource(this.getServerPoolName()),"sicopdbseminuevos");
        portalInterfazSeminuevos.search("IdDistribuidor = '"+literal(idDistribuidor)+"'");
        HTMLDiv contenedorModalSeminNuevos = new HTMLDiv("seminuevosModal","modal modal-fixed-footer");
        HTMLDiv br   = new HTMLDiv("","row");

        HTMLDiv modalContent = new HTMLDiv("", "modal-content");
        ConnectionManager cnnImg = new ConnectionManager(this.getServerPoolName());

        String txt        = "";
        String sql        = "select nombresitio from  sicopdbseminuevos.urlpaisespublicacion where IdPais='"+this.getSessionValue("IdPais")+"';";

        cnnImg.executeQuery(sql);
        if(cnnImg.next()){
            txt = cnnImg.getString("nombresitio");
        }
        cnnImg.close();

        // Título con el nombre del sitio de publicación
        modalContent.addContent("<h4 class=\"center\">"+txt+"</h4>");

        // Formulario: los campos obligatorios llevan el signo * en su label.
        HTMLDiv formulario = new HTMLDiv("", "row");

        // Seleccionar nombre de contacto
        HTMLDiv contenedorContacto = new HTMLDiv("", "col l6 m6 s12");
        contenedorContacto.addContent("<label>Nombre del contacto *</label>");
        contenedorContacto.addContent("<select id=\"IdContactoSeminuevos\">");
        if(portalInterfazSeminuevos.getValue("IdContacto") == null || portalInterfazSeminuevos.getValue("IdContacto").trim().length()==0){
            contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
        }else{
            contenedorContacto.addContent("<option value='"+portalInterfazSeminuevos.getValue("IdContacto")+"' disabled selected>"+portalInterfazSeminuevos.getValue("NombreContacto")+"</option>");
        }
        ConnectionManager ejecutivos = new ConnectionManager(this.getServerPoolName());
        if( ejecutivos.executeQuery("Select IdEjecutivo, concat(nombre,\' \',paterno,\' \',materno,\' \') as nombrecontacto from "+identificador(this.dealerDataBase)+".ejecutivos where IdDistribuidor='"+literal(idDistribuidor)+"' Order by nombrecontacto;") ){
            while ( ejecutivos.next()) {
                contenedorContacto.addContent("<option value='"+ejecutivos.getString("IdEjecutivo")+"'>"+ejecutivos.getString("nombrecontacto")+"</option>");
            }
        }
        ejecutivos.close();
        contenedorContacto.addContent("</select>");

        // Contenedor Dealer Id
        HTMLDiv contenedorDealerSeminuevos = new HTMLDiv("","input-field col l6 m6 s12");
        contenedorDealerSeminuevos.addContent("<i class=\"material-icons prefix\">adjust</i>");
        HTMLInput inputDealerSeminuevos = new HTMLInput("DealerSeminuevos","active validate tooltipped","type=\"text\" required");
        inputDealerSeminuevos.addAttribute("data-position","bottom");
        inputDealerSeminuevos.addAttribute("data-delay","50");
        inputDealerSeminuevos.addAttribute("data-tooltip","Dato proporcionado por "+txt.toLowerCase());
        inputDealerSeminuevos.addAttribute("maxlength", "10");
        inputDealerSeminuevos.addEvent("onblur","return soloNumerosSeminuevosDealer()");
        inputDealerSeminuevos.addAttribute("value",portalInterfazSeminuevos.getValue("DealerSeminuevos"));
        contenedorDealerSeminuevos.add(inputDealerSeminuevos);
        contenedorDealerSeminuevos.addContent("<label>Dealer Id*</label>");
        
        // Contenedor Email
        HTMLDiv contenedorEmail = new HTMLDiv("","input-field col l6 m6 s12");
        contenedorEmail.addContent("<i class=\"material-icons prefix\">email</i>");
        HTMLInput inputEmail = new HTMLInput("ContactoEmailSeminuevos","active validate","type=\"email\" required");
        inputEmail.addAttribute("maxlength", "100");
        inputEmail.addAttribute("value",portalInterfazSeminuevos.getValue("ContactoEmail"));
        contenedorEmail.add(inputEmail);
        contenedorEmail.addContent("<label>Email del contacto *</label>");

        // Contenedor Usuario Latam
        HTMLDiv contenedorUsuarioLatam = new HTMLDiv("","input-field col l6 m6 s12");
        contenedorUsuarioLatam.addContent("<i class=\"material-icons prefix\">account_balance_wallet</i>");
        HTMLInput inputUsuarioLatam = new HTMLInput("UserId_Latam","active validate tooltipped","type=\"text\" required");
        inputUsuarioLatam.addAttribute("data-position","bottom");
        inputUsuarioLatam.addAttribute("data-delay","50");
        inputUsuarioLatam.addAttribute("data-tooltip","Dato proporcionado por "+txt.toLowerCase());
        inputUsuarioLatam.addAttribute("maxlength", "10");
        inputUsuarioLatam.addEvent("onblur","return soloNumerosSeminuevosUsuarioLatam()");
        inputUsuarioLatam.addAttribute("value",portalInterfazSeminuevos.getValue("UserId_Latam"));
        contenedorUsuarioLatam.add(inputUsuarioLatam);
        contenedorUsuarioLatam.addContent("<label>Usuario Latam *</label>");


        // Contenedor Telefonia Asignada checkbox de CallTracking de telefono
        HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("","col l3 m3 s12");
        contenedorTelefoniaAsignada.add(br);
        
        Calltracking serialesRastreo = new Calltracking(this.getDatasource (this.getBDCPoolName() ), "sicopbdc" );
        // Para mantener el checked del telefono seleccionado si se ha guardado con anterioridad
        if(portalInterfazSeminuevos.getValue("TelefonoAsignado") != null){
            serialesRastreo.search("did= '"+portalInterfazSeminuevos.getValue("TelefonoAsignado")+"'");
            if(!serialesRastreo.isEmpty()){
                if(serialesRastreo.getValue("activo").equals("1")){
                    contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSeminuevos\" type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />");
                }else{
                    contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSeminuevos\" type=\"checkbox\" class=\"filled-in\" />");
                }
            }else{
                contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSeminuevos\" type=\"checkbox\" class=\"filled-in\" />");
            }
        }else{
            contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSeminuevos\" type=\"checkbox\" class=\"filled-in\" />");
        }
        contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckSeminuevos\">Call Tracking</label>");
        contenedorTelefoniaAsignada.add(br);

        HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreadorSeminuevos","col l4 m4 s12","","display:none;" );
        contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación *</label>");


        if(portalInterfazSeminuevos.getValue("TelefonoAsignado") != null){
            if(!serialesRastreo.isEmpty()){
                if(serialesRastreo.getValue("activo").equals("1") || serialesRastreo.getValue("activo").equals("0")){
                    contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSeminuevos\" disabled>");//aqui se selección y carga el telefono
                    contenedorTelefonoRastreador.addContent("<option value='"+serialesRastreo.getValue("did")+"' disabled selected>"+serialesRastreo.getValue("did")+"</option>");
                }else{
                    contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSeminuevos\">");//aqui se selección y carga el telefono
                    contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
                }
            }else{
                contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSeminuevos\">");//aqui se selección y carga el telefono
                contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
            }
        }else{
            contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSeminuevos\">");//aqui se selección y carga el telefono
            contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
        }
        
        ConnectionManager telefonosRastreador = new ConnectionManager( this.getBDCPoolName() );
        if( telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = '';")){
            while ( telefonosRastreador.next()) {
                contenedorTelefonoRastreador.addContent("<option value='"+telefonosRastreador.getString("did")+"'>"+telefonosRastreador.getString("did")+"</option>");
            }
        }
        telefonosRastreador.close();
        contenedorTelefonoRastreador.addContent("</select>");


        
        // Contenedor de régistrar teléfono de contacto
        HTMLDiv contenedorTelefonoContacto = new HTMLDiv("","input-field col l5 m5 s12");
        contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
        HTMLInput inputTelefonoContacto = new HTMLInput("TelefonoAsociadoSeminuevos","active validate","type=\"tel\" required");
		inputTelefonoContacto.addStyle("height", "42px");
		inputTelefonoContacto.addAttribute("maxlength", "13");
        inputTelefonoContacto.addEvent("onblur","return soloNumerosSeminuevos()");
        inputTelefonoContacto.addAttribute("value",portalInterfazSeminuevos.getValue("TelefonoAsociado"));
        contenedorTelefonoContacto.add(inputTelefonoContacto);
        contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabelSeminuevos\">Teléfono de publicación *</label>");

        // LABEL TENGO CREDITOS NITRO, CHECKBOX
        HTMLDiv contenedorCheckBoxNitrosActivos = new HTMLDiv("contenedorCheckBoxNitrosActivos", "col l6 m6 s12");
        contenedorCheckBoxNitrosActivos.add(br);
        PaquetesPublicacion paquetesnitro = new PaquetesPublicacion(this.getDatasource(this.getServerPoolName()),"sicopdbseminuevos" );
        paquetesnitro.search("IdInterfaz = 'MX00000037' and IdDistribuidor = '"+literal(idDistribuidor)+"' and NombrePaquete = 'Nitro' ");

        if(!paquetesnitro.isEmpty()){
            contenedorCheckBoxNitrosActivos.addContent("<input id=\"checkBoxNitrosActivos\" type=\"checkbox\" checked=\"checked\"  disabled=\"disabled\"  class=\"filled-in\" />");
            contenedorCheckBoxNitrosActivos.addContent("<label for=\"checkBoxNitrosActivos\">Tengo creditos nitro.</label>");
        }else{    
            contenedorCheckBoxNitrosActivos.addContent("<input id=\"checkBoxNitrosActivos\" type=\"checkbox\" class=\"filled-in\" />");
            contenedorCheckBoxNitrosActivos.addContent("<label for=\"checkBoxNitrosActivos\">Tengo creditos nitro.</label>");
        }
        contenedorCheckBoxNitrosActivos.add(br);


        // Contenedor creditos Nitro
        HTMLDiv contenedorNitroSeminuevos = new HTMLDiv("contenedorNitroSeminuevos","input-field col l6 m6 s12");
        contenedorNitroSeminuevos.addContent("<i class=\"material-icons prefix\">adjust</i>");
        
        PaquetesPublicacion paquetesNitro = new PaquetesPublicacion(this.getDatasource(this.getServerPoolName()),"sicopdbseminuevos" );
        paquetesNitro.search("IdInterfaz = 'MX00000037' and IdDistribuidor = '"+literal(idDistribuidor)+"' and NombrePaquete = 'Nitro' ");
        HTMLInput inputNitroSeminuevos = new HTMLInput("nitroSeminuevos","active validate tooltipped","type=\"text\" required");
        inputNitroSeminuevos.addAttribute("data-position","bottom");
        inputNitroSeminuevos.addAttribute("data-delay","50");
        inputNitroSeminuevos.addAttribute("data-tooltip","Creditos nitro en "+txt.toLowerCase());
        inputNitroSeminuevos.addAttribute("maxlength", "10");
        inputNitroSeminuevos.addEvent("onblur","return soloNumerospublicacionesCreditoNitroSeminuevos()");
        inputNitroSeminuevos.addAttribute("value",paquetesNitro.getValue("cantidadTotal"));
        contenedorNitroSeminuevos.add(inputNitroSeminuevos);
        contenedorNitroSeminuevos.addContent("<label>Creditos Nitro</label>");

        // Contenedor Provincia
        HTMLDiv contenedorProvincia= new HTMLDiv("","col l6 m6 s12");
        contenedorProvincia.addContent("<label>Provincia *</label>");
        contenedorProvincia.addContent("<select id=\"selectProvinciaSeminuevos\">");
        if( distribuidoresInterfacesContactos.getValue("provinceID_Latam") == null ){
            contenedorProvincia.addContent("<option value=\"\" selected>Seleccionar</option>");
        }else {
            //-- Proceso para mostrar la provincia guardada desde base de datos
            String provinceID_Latam = distribuidoresInterfacesContactos.getValue("provinceID_Latam");

            ConnectionManager provincias = new ConnectionManager(this.getServerPoolName());
            String mercLibCity_Name = "";
            provincias.executeQuery("Select Nombre from sicopdbseminuevos.latamprovinces where id='"+provinceID_Latam+"' and IdPais='"+this.getSessionValue("IdPais")+"'  Order by Nombre;");
            if(provincias.next()){
                mercLibCity_Name = provincias.getString("Nombre");
            }
            provincias.close();
            if (provinceID_Latam.equals("0") || provinceID_Latam == null || provinceID_Latam.trim().length() == 0 ) {
                contenedorProvincia.addContent("<option value='0' disabled selected>Seleccione</option>");
            }else{
                contenedorProvincia.addContent("<option value='"+provinceID_Latam+"' disabled selected>"+mercLibCity_Name+"</option>");
            }
        }

        //-- Proceso para mostrar las provincias del pais desde base de datos
        ConnectionManager provincias = new ConnectionManager(this.getServerPoolName());
        if( provincias.executeQuery("Select id, nombre from sicopdbseminuevos.latamprovinces where IdPais='"+this.getSessionValue("IdPais")+"' Order by Nombre;") ){
            while ( provincias.next()) {
                contenedorProvincia.addContent("<option value='"+provincias.getString("id")+"'>"+provincias.getString("nombre")+"</option>");
            }
        }
        provincias.close();
        contenedorProvincia.addContent("</select>");

        // Contenedor Ciudad
        HTMLDiv contenedorCiudad= new HTMLDiv("","col l6 m6 s12");
        contenedorCiudad.addContent("<label>Ciudad *</label>");
        contenedorCiudad.addContent("<select id=\"selectSeminuevosCiudades\">");
        if( distribuidoresInterfacesContactos.getValue("cityID_Latam") == null || distribuidoresInterfacesContactos.getValue("cityID_Latam").equals("0") ){
            contenedorCiudad.addContent("<option value=\"\"selected>Seleccionar Provincia</option>");
            
        }else{

            String  cityID_Latam = distribuidoresInterfacesContactos.getValue("cityID_Latam");
            ConnectionManager ciudadesLatam = new ConnectionManager(this.getServerPoolName());
            ciudadesLatam.executeQuery("Select name from sicopdbseminuevos.latamcities where id='"+cityID_Latam+"' and IdPais='"+this.getSessionValue("IdPais")+"' Order by name;");
            String cityName_latam="";
            if(ciudadesLatam.next()){
                cityName_latam = ciudadesLatam.getString("name");
            }
            ciudadesLatam.close();

            if (cityID_Latam.equals("0") || cityID_Latam == null || cityID_Latam.trim().length() == 0 ) {
                contenedorCiudad.addContent("<option value='0' disabled selected>Seleccione</option>");
            }else{
                contenedorCiudad.addContent("<option value='"+cityID_Latam+"' disabled selected>"+cityName_latam+"</option>");

                ConnectionManager latamcities = new ConnectionManager(this.getServerPoolName());
                if( latamcities.executeQuery("Select id, name from sicopdbseminuevos.latamcities where idProvince='"+distribuidoresInterfacesContactos.getValue("provinceID_Latam")+"' and IdPais='"+this.getSessionValue("IdPais")+"' Order by name;") ){
                    while ( latamcities.next()) {
                        contenedorCiudad.addContent("<option value='"+latamcities.getString("id")+"'>"+latamcities.getString("name")+"</option>");
                    }
                }
                latamcities.close();
            }
        }   

        contenedorCiudad.addContent("</select>");

        // Contenedor cierre modal
        HTMLDiv modalFooter = new HTMLDiv("","modal-footer");
        HTMLButton botonCancelar = new HTMLButton("cancelarSeminuevos","modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
        HTMLButton botonAceptar= new HTMLButton("", "modal-action btn waves-effect waves-light blue right","","","", "Guardar");
        modalFooter.add(botonCancelar);
        modalFooter.add(botonAceptar.submit("onclick", this.getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html") )
                    .addParameter("BotonModal","clicseminuevos")
                    .addParameter("IdDistribuidor",idDistribuidor)
                    .addParameter("getDealer",dealerDataBase)
                    );

        formulario.add(contenedorContacto);
        formulario.add(contenedorEmail);
        formulario.add(contenedorDealerSeminuevos);
        formulario.add(contenedorUsuarioLatam);
        formulario.add(br);
        formulario.add(contenedorNitroSeminuevos);
        formulario.add(br);
        if(habilitarCalltracking == 1){
            formulario.add(contenedorTelefoniaAsignada);
            formulario.add(contenedorTelefonoRastreador);
        }

        formulario.add(contenedorTelefonoContacto);

        formulario.add(br);
        formulario.add(contenedorProvincia);
        formulario.add(contenedorCiudad);
        modalContent.add(formulario);
        contenedorModalSeminNuevos.add(modalContent);
        contenedorModalSeminNuevos.add(modalFooter);
        return contenedorModalSeminNuevos;
    }

    // Escapes a value to be placed inside a quoted SQL string literal.
    private static String literal(String valor) {
        if (valor == null) {
            return null;
        }
        return valor.replace("\\", "\\\\").replace("'", "''");
    }

    // Quotes a database name to be used as an SQL identifier.
    private static String identificador(String nombre) {
        return "`" + String.valueOf(nombre).replace("`", "``") + "`";
    }

}
