/*
 * Builds the HTML modal in which a dealer edits its settings for one marketplace portal: contact,
 * email, store, expiry date, call-tracking number, contact and WhatsApp phones, and state, city
 * and neighborhood. modalMercadoLibre reads the saved portal record for idDistribuidor and the
 * contact record passed in, then runs one query per select list to fill its options. Where a saved
 * value exists, it goes first as a disabled, selected option. Values enter SQL text through
 * literalSql and identificadorSql, or as prepared-statement parameters for the city and
 * neighborhood lists. The fields idDistribuidor, dealerDataBase and habilitarCalltracking are read
 * during the build, so they must hold their values before the method runs.
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.Calltracking;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazMercadoLibre;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Page component whose single builder method returns the finished modal div; the two static
 * helpers escape values spliced into SQL strings.
 */
public class FormPage extends CALDEDEXCommonComponents {

    /**
     * Switch for the call-tracking blocks: the form adds them only when this equals 1. It is
     * unboxed in that comparison, so it must be non-null before modalMercadoLibre is called.
     */
    Integer habilitarCalltracking;

    /**
     * Dealer id used as the filter in every dealer-specific query and sent as the IdDistribuidor
     * submit parameter; while it is still empty, the queries filter on the empty value.
     */
    String idDistribuidor = "";
    /**
     * Schema name holding the dealer's ejecutivos table; it is quoted by identificadorSql and also
     * sent back as the getDealer submit parameter.
     */
    String dealerDataBase = "";

    /**
     * The contact record supplies the store, the expiry date and the saved state, city and
     * neighborhood. The portal record loaded here supplies the contact, email, assigned tracking
     * number and contact phone.
     */
    protected HTMLDiv modalMercadoLibre(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos) {

        PortalInterfazMercadoLibre portalInterfazMercadoLibre = new PortalInterfazMercadoLibre(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        // Loads the dealer's saved portal row; its fields are then read through getValue in every
        // section below.
        portalInterfazMercadoLibre.search("IdDistribuidor = '" + literalSql(idDistribuidor) + "'");

        String fechaExpiracion = "";
        // When the contact record is empty, the expiry date stays an empty string and the
        // read-only date input renders blank.
        if (!distribuidoresInterfacesContactos.isEmpty()) {
            fechaExpiracion = distribuidoresInterfacesContactos.getValue("MercLibExpDate");
        }
        HTMLDiv contenedorModalMercadoLibre = new HTMLDiv("mercadoModal", "modal modal-fixed-footer");
        HTMLDiv br = new HTMLDiv("", "row");
        HTMLDiv modalContent = new HTMLDiv("", "modal-content");
        modalContent.addContent("<h4 class=\"center\">Mercado libre</h4>");


        HTMLDiv formulario = new HTMLDiv("", "row");

        //Nombre del contacto
        HTMLDiv contenedorContacto = new HTMLDiv("","col l6 m6 s12");
        contenedorContacto.addContent("<label>Nombre del contacto *</label>");
        contenedorContacto.addContent("<select id=\"IdContactoMercadoLibre\">");
        //Se valida si fue guardado el dato en la tabla de portales.
        if(portalInterfazMercadoLibre.getValue("IdContacto")!=null) {
            if (portalInterfazMercadoLibre.getValue("IdContacto").trim().length() != 0) {
                contenedorContacto.addContent("<option value=\'"+portalInterfazMercadoLibre.getValue("IdContacto")+"\' disabled selected>"+portalInterfazMercadoLibre.getValue("NombreContacto")+"</option>");
            }else{
                contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
            }
        }else{
            contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
        }
        ConnectionManager ejecutivos = new ConnectionManager(getServerPoolName());
        // Builds each executive's display name as nombre, paterno and materno joined by spaces,
        // and sorts by that name. Options are appended only when executeQuery reports success, but
        // the connection is closed in both cases.
        if(ejecutivos.executeQuery("Select IdEjecutivo, concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + identificadorSql(dealerDataBase) + ".ejecutivos where IdDistribuidor=\'" + literalSql(idDistribuidor) + "\' Order by nombrecontacto;")) {
            while(ejecutivos.next()) {
                contenedorContacto.addContent("<option value=\'" + ejecutivos.getString("IdEjecutivo") + "\'>" + ejecutivos.getString("nombrecontacto") + "</option>");
            }
        }
        ejecutivos.close();
        contenedorContacto.addContent("</select>");
        //Email del contacto
        HTMLDiv contenedorEmail = new HTMLDiv("", "input-field col l6 m6 s12");
        contenedorEmail.addContent("<i class=\"material-icons prefix\">email</i>");
        // Email is required, capped at 100 characters and prefilled from the saved ContactoEmail.
        HTMLInput inputEmail = new HTMLInput("ContactoEmailMercadoLibre", "active validate", "type=\"email\" required");
        inputEmail.addAttribute("maxlength", "100");
        inputEmail.addAttribute("value", portalInterfazMercadoLibre.getValue("ContactoEmail"));
        contenedorEmail.add(inputEmail);
        contenedorEmail.addContent("<label>Email del contacto *</label>");

        //Sucursal
        HTMLDiv contenedorSucursal = new HTMLDiv("sucursal", " col l5 m5 s12");
        contenedorSucursal.addContent("<label>Tienda/Sucursal *</label>");

        // The store is shown as a text input: it carries the saved MerclibStore value when that is
        // non-blank, and otherwise only a placeholder.
        if(distribuidoresInterfacesContactos.getValue("MerclibStore")!=null) {
            if (distribuidoresInterfacesContactos.getValue("MerclibStore").trim().length() != 0) {
                contenedorSucursal.addContent("<input type=\'text\' class=\'active validate tooltipped\' value=\'"+distribuidoresInterfacesContactos.getValue("MerclibStore")+"\' />");
            } else {
                contenedorSucursal.addContent("<input type=\'text\' class=\'active validate tooltipped\' placeholder=\'Sin sucursal asociada\' />");
            }
        }else{
            contenedorSucursal.addContent("<input type=\'text\' class=\'active validate tooltipped\' placeholder=\'Sin sucursal asociada\' />");
        }

        contenedorSucursal.addContent("</select>");

        //Fecha de expiracion
        HTMLDiv contenedorFechaExpiracion = new HTMLDiv("", "col l6 m6 s12");
        contenedorFechaExpiracion.addContent("<label>Fecha de vigencia</label>");
        // The expiry date is informational: it is read-only, carries a tooltip and is filled from
        // fechaExpiracion computed above.
        HTMLInput inputFechaExpiracion = new HTMLInput("MercLibExpDate", "tooltipped", "type=\"datetime\" ");
        inputFechaExpiracion.addAttribute("data-position","bottom");
        inputFechaExpiracion.addAttribute("data-delay","50");
        inputFechaExpiracion.addAttribute("data-tooltip", "Dato informativo de mercado libre.");
        inputFechaExpiracion.addAttribute("readonly", "readonly");
        inputFechaExpiracion.addAttribute("value", fechaExpiracion);
        contenedorFechaExpiracion.add(inputFechaExpiracion);

        //Telefonia Asignada CHECK
        HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("", "col l3 m3 s12");
        // The same br instance is added here and again at later points in the form.
        contenedorTelefoniaAsignada.add(br);
        // Looks up the saved tracking number in the calltracking table on the BDC pool. The lookup
        // runs only when TelefonoAsignado is non-null, and its result is reused by the number
        // select further down.
        Calltracking serialesRastreo = new Calltracking(getDatasource(getBDCPoolName()), "sicopbdc");
        // The checkbox is rendered checked only when all three hold: a saved number exists, a
        // calltracking row matches it, and that row's activo is "1". Every other case renders it
        // unchecked.
        if(portalInterfazMercadoLibre.getValue("TelefonoAsignado")!= null) {
            serialesRastreo.search("did= '" + literalSql(portalInterfazMercadoLibre.getValue("TelefonoAsignado")) + "'");
            if(!serialesRastreo.isEmpty()) {
                if (serialesRastreo.getValue("activo").equals("1")) {
                    contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMercadoLibre\" " +
                            "type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />");
                } else {
                    contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMercadoLibre\" type=\"checkbox\" class=\"filled-in\" />");
                }
            } else {
                contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMercadoLibre\" type=\"checkbox\" class=\"filled-in\" />");
            }
        } else {
            contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMercadoLibre\" type=\"checkbox\" class=\"filled-in\" />");
        }
        contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckMercadoLibre\">Call Tracking</label>");
        contenedorTelefoniaAsignada.add(br);

        // Holds the tracking-number select and starts hidden through its inline display:none
        // style.
        HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreador", "col l4 m4 s12", "", "display:none;");
        contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación *</label>");
        if (portalInterfazMercadoLibre.getValue("TelefonoAsignado")!= null) {
            if(!serialesRastreo.isEmpty()) {
                // If the matched row's activo is neither "1" nor "0" (for example "2"), the select
                // is editable with a placeholder. For "1" or "0", the select is disabled and
                // preselects the saved did.
                if (!serialesRastreo.getValue("activo").equals("1") && !serialesRastreo.getValue("activo").equals("0")) {
                    contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMercadoLibre\">");
                    contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
                } else {
                    contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMercadoLibre\" disabled>");
                    contenedorTelefonoRastreador.addContent("<option value=\'" + serialesRastreo.getValue("did") + "\' disabled selected>" + serialesRastreo.getValue("did") + "</option>");
                }
            }else{
                contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMercadoLibre\">");
                contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
            }
        } else {
            contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMercadoLibre\">");
            contenedorTelefonoRastreador.addContent("<option value=\"\"  selected>Seleccionar Número</option>");
        }
        // Appends every did the fixed query returns with activo 0, whichever way the select was
        // opened above.
        ConnectionManager telefonosRastreador = new ConnectionManager(getBDCPoolName());
        if(telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = ''" + ";")) {
            while(telefonosRastreador.next()) {
                contenedorTelefonoRastreador.addContent("<option value=\'" + telefonosRastreador.getString("did") + "\'>" + telefonosRastreador.getString("did") + "</option>");
            }
        }
        telefonosRastreador.close();
        contenedorTelefonoRastreador.addContent("</select>");
        // fin call tracking

        //Telefono contacto
        HTMLDiv contenedorTelefonoContacto = new HTMLDiv("", "input-field col l4 m4 s12");
        contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
        // Contact phone is required and capped at 13 characters; on blur it calls the page script
        // soloNumerosMercado.
        HTMLInput inputTelefonoContacto = new HTMLInput("TelefonoAsociadoMercadoLibre", "active validate", "type=\"tel\" required");
        inputTelefonoContacto.addStyle("height","42px");
        inputTelefonoContacto.addAttribute("maxlength", "13");
        inputTelefonoContacto.addEvent("onblur", "return soloNumerosMercado()");
        inputTelefonoContacto.addAttribute("value", portalInterfazMercadoLibre.getValue("TelefonoAsociado"));
        contenedorTelefonoContacto.add(inputTelefonoContacto);
        contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabel\">Teléfono de publicación *</label>");

        //Telefono whatsapp
        HTMLDiv contenedorTelefonoContactoWhats = new HTMLDiv("", "input-field col l5 m5 s12");
        contenedorTelefonoContactoWhats.addContent("<i class=\"material-icons prefix\">phone_iphone</i>");
        HTMLInput inputTelefonoContactoWhats = new HTMLInput("TelefonoAsociadoMercadoLibreWhats", "", "type=\"tel\"");
        inputTelefonoContactoWhats.addStyle("height","42px");
        inputTelefonoContactoWhats.addAttribute("maxlength", "13");
        inputTelefonoContactoWhats.addEvent("onblur", "return soloNumerosMercado()");
        // The WhatsApp number comes from its own query, taking at most one row for the dealer. The
        // result of executeQuery is not checked; next() alone decides, so with no row, whats stays
        // empty.
        ConnectionManager cnnwhats = new ConnectionManager(getServerPoolName());
        String whats="";
        String sql = "SELECT Whatsapp FROM sicopdbseminuevos.portalinterfazmercadolibre where IdDistribuidor=\'"+literalSql(idDistribuidor)+"\' limit 1;";
        cnnwhats.executeQuery(sql);
        if (cnnwhats.next()){
            whats=cnnwhats.getString("Whatsapp");
        }
        cnnwhats.close();
        inputTelefonoContactoWhats.addAttribute("value", whats);
        contenedorTelefonoContactoWhats.add(inputTelefonoContactoWhats);
        contenedorTelefonoContactoWhats.addContent("<label id=\"telefonoContactoLabel\">WhatsApp *</label>");

        //Estado
        HTMLDiv contenedorEstado = new HTMLDiv("", "col l4 m4 s12");
        contenedorEstado.addContent("<label>Estado *</label>");
        contenedorEstado.addContent("<select id=\"selectEstadoMercadoLibreEstados\">");
        // The saved state is preselected the same way as the contact: non-blank MercLibState_Id
        // gives a disabled option labelled MercLibState_Name.
        if(distribuidoresInterfacesContactos.getValue("MercLibState_Id")!=null){
            if (distribuidoresInterfacesContactos.getValue("MercLibState_Id").trim().length() != 0) {
                contenedorEstado.addContent("<option value=\'" + distribuidoresInterfacesContactos.getValue("MercLibState_Id") + "\' disabled selected>" + distribuidoresInterfacesContactos.getValue("MercLibState_Name") + "</option>");
            } else {
                contenedorEstado.addContent("<option value=\"\" selected>Seleccionar</option>");
            }
        }else{
            contenedorEstado.addContent("<option value=\"\" selected>Seleccionar</option>");
        }

        ConnectionManager  estados = new ConnectionManager(getServerPoolName());
            // Lists only the states whose IdPais matches the IdPais session value, sorted by name.
            if(estados.executeQuery("Select IdEstado, Nombre from sicopdbseminuevos.mercadolibreestados where IdPais=\'" + getSessionValue("IdPais") + "\' Order by Nombre;")) {
            while(estados.next()) {
                contenedorEstado.addContent("<option value=\'" + estados.getString("IdEstado") + "\'>" + estados.getString("Nombre") + "</option>");
            }
        }
        estados.close();
            contenedorEstado.addContent("</select>");

        //Ciudad
        HTMLDiv contenedorCiudad = new HTMLDiv("", "col l4 m4 s12");
        contenedorCiudad.addContent("<label>Ciudad *</label>");
        contenedorCiudad.addContent("<select id=\"selectEstadoMercadoLibreCiudades\">");
        // Cities are queried only when a saved city exists, and they are filtered by the saved
        // state id, not by the city. Without a saved city, the select holds just the Seleccionar
        // Estado placeholder.
        if(distribuidoresInterfacesContactos.getValue("MercLibCity_Id")!=null) {
            if (distribuidoresInterfacesContactos.getValue("MercLibCity_Id").trim().length() != 0) {
                contenedorCiudad.addContent("<option value=\'" + distribuidoresInterfacesContactos.getValue("MercLibCity_Id") + "\' disabled selected>" + distribuidoresInterfacesContactos.getValue("MercLibCity_Name") + "</option>");
                // Poblar select con las ciudades del estado guardado
                try {
                    // Uses a separate ConnetionPortales connection with a bound parameter instead
                    // of the ConnectionManager pools used elsewhere.
                    ConnetionPortales cn = new ConnetionPortales();
                    PreparedStatement ps = cn.getConexionPortales().prepareStatement("Select IdCiudad, Nombre from sicopdbseminuevos.mercadolibreciudades where IdEstado=? Order by Nombre;");
                    ps.setString(1, distribuidoresInterfacesContactos.getValue("MercLibState_Id"));
                    ResultSet rs = ps.executeQuery();
                    while (rs.next()) {
                        contenedorCiudad.addContent("<option value=\'" + rs.getString("IdCiudad") + "\'>" + rs.getString("Nombre") + "</option>");
                    }
                    rs.close();
                    ps.close();
                    cn.getConexionPortales().close();
                } catch (SQLException e) {
                    System.out.println("error: " + e.toString());
                }

            } else {
                contenedorCiudad.addContent("<option value=\"\"selected>Seleccionar Estado</option>");
            }
        }else{
            contenedorCiudad.addContent("<option value=\"\"selected>Seleccionar Estado</option>");
        }

        contenedorCiudad.addContent("</select>");

        //Colonia
        HTMLDiv contenedorColonia = new HTMLDiv("", "col l4 m4 s12");
        contenedorColonia.addContent("<label>Colonia *</label>");
        contenedorColonia.addContent("<select id=\"selectEstadoMercadoLibreColonias\">");
        // Neighborhoods follow the same rule one level down: they are listed only when a saved
        // neighborhood exists, and they are filtered by the saved MercLibCity_Id.
        if(distribuidoresInterfacesContactos.getValue("MercLibNeighborhood_Id")!=null) {
            if (distribuidoresInterfacesContactos.getValue("MercLibNeighborhood_Id").trim().length() != 0) {
                contenedorColonia.addContent("<option value=\'" + distribuidoresInterfacesContactos.getValue("MercLibNeighborhood_Id") + "\' disabled selected>" + distribuidoresInterfacesContactos.getValue("MercLibNeighborhood_Name") + "</option>");
                // Poblar select con las colonias de la ciudad guardada
                try {
                    ConnetionPortales cn = new ConnetionPortales();
                    PreparedStatement ps = cn.getConexionPortales().prepareStatement("Select idcolonia, Nombre,IdCiudad from sicopdbseminuevos.mercadolibrecolonias where idCiudad=? Order by Nombre;");
                    ps.setString(1, distribuidoresInterfacesContactos.getValue("MercLibCity_Id"));
                    ResultSet rs = ps.executeQuery();
                    while (rs.next()) {
                        contenedorColonia.addContent("<option value=\'" + rs.getString("idcolonia") + "\'>" + rs.getString("Nombre") + "</option>");
                    }
                    rs.close();
                    ps.close();
                    cn.getConexionPortales().close();
                } catch (SQLException e) {
                    System.out.println("error: " + e.toString());
                }

            } else {
                contenedorColonia.addContent("<option value=\"\" selected>Seleccionar Ciudad</option>");
            }
        }else{
            contenedorColonia.addContent("<option value=\"\" selected>Seleccionar Ciudad</option>");
        }
            contenedorColonia.addContent("</select>");


        //Footer botones
        HTMLDiv modalFooter = new HTMLDiv("", "modal-footer");

        // Cancel carries the modal-close class, so it closes the modal without submitting.
        HTMLButton botonCancelar = new HTMLButton("cancelarMercado", "modal-action modal-close btn waves-effect waves-light red left", "", "", "", "Cancelar");

        // Guardar submits to actualizarguardar.html with BotonModal=clicmercado, together with the
        // dealer id and dealer schema taken from the fields.
        HTMLButton botonAceptar = new HTMLButton("", "modal-action btn waves-effect waves-light blue right", "", "", "", "Guardar");
        modalFooter.add(botonCancelar);
        //botón de submit para guardar los cambios
        modalFooter.add(botonAceptar.submit("onclick", getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html"))
                .addParameter("BotonModal", "clicmercado")
                .addParameter("IdDistribuidor", idDistribuidor)
                .addParameter("getDealer", dealerDataBase)
        );
        // Assembly order sets the layout: contact and email first, then store and expiry date,
        // then the phones, then the location selects, with the shared br between groups.
        formulario.add(contenedorContacto);
        formulario.add(contenedorEmail);

        formulario.add(br);
        formulario.add(contenedorSucursal);
        formulario.add(contenedorFechaExpiracion);

        formulario.add(br);
        // CallTracking
        if(habilitarCalltracking == 1) {
            // Both call-tracking blocks are always built above, but they reach the form only under
            // this switch.
            formulario.add(contenedorTelefoniaAsignada);
            formulario.add(contenedorTelefonoRastreador);
        }
        formulario.add(contenedorTelefonoContacto);
        formulario.add(contenedorTelefonoContactoWhats);

        formulario.add(br);
        formulario.add(contenedorEstado);
        formulario.add(contenedorCiudad);
        formulario.add(contenedorColonia);
        modalContent.add(formulario);
        contenedorModalMercadoLibre.add(modalContent);
        contenedorModalMercadoLibre.add(modalFooter);
        // The outer div holds the content and then the footer, in that order.
        return contenedorModalMercadoLibre;
    }

    /**
     * Escapes a value for a single-quoted SQL literal. Backslashes are doubled first, then quotes,
     * so that the quote doubling is not itself affected; for example, O'Hara becomes O''Hara and
     * a\b becomes a\\b. Null is returned as null.
     */
    private static String literalSql(String valor) {
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Quotes a schema name with backticks and doubles any embedded backtick, so ab`c becomes
     * `ab``c`. String.valueOf turns null into the text null, giving `null`.
     */
    private static String identificadorSql(String nombre) {
        return "`" + String.valueOf(nombre).replace("`", "``") + "`";
    }

}
