package com.caldedex.web.pages.multi.seguimiento.accion;

import com.caldedex.web.common.SeekopCommonMultiNegocio;

// h1 imports
// end h1 imports


// h2 imports
// end h2 imports


// h3 imports
// end h3 imports


// h4 imports
// end h4 imports


// h5 imports
// end h5 imports


// h6 imports
// end h6 imports


// h7 imports
import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.form.InputPassword;
import com.aire.common.web.elements.html.ui.form.InputSelect;

import java.util.List;
// end h7 imports


import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The actions that the follow-up modal and the forms beside it post here, one for each TipoProceso. */
public class ProcessPage extends SeekopCommonMultiNegocio {

    public ProcessPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        switch (String.valueOf(getParameter("TipoProceso"))) {

            // h1 actions
            // end h1 actions


            // h2 actions
            // end h2 actions


            // h3 actions
            // end h3 actions


            // h4 actions
            // end h4 actions


            // h5 actions
            // end h5 actions


            // h6 actions
            // end h6 actions


            // h7 actions
            case "VALIDRFC":
                getValidRFC();
                break;

            case "VALIDEMAIL":
                getValidEmailRepresentanteLegal();
                break;

            case "SEARCHCO":
                getSearchColonias();
                break;

            case "PEDIDOTIPO":
                getPedidoTipo();
                break;

            case "SELECTINSTITUTFINANC":
                getInstitucionesFinancieras();
                break;

            case "SEARCHDI":
                getDistribuidoresGuias();
                break;

            case "SEARCHGI":
                getGuiasDistribuidor();
                break;

            case "CHANGEPUESTO":
                getResponseScript().setControlValue("IdPerfil", "PR024".equals(getParameter("IdPuesto")) ? "3" : "1");
                break;

            case "CHECKASSURANT":
                getDatosAssurant();
                break;

            case "MULTIRCNADD":
            case "MULTIRCNCHANGE":
            case "MULTIRCNDELETE":
                getMultipleRCN(getParameter("TipoProceso"));
                break;
            // end h7 actions


            default:
                break;
        }
    }

    // h1 methods
    // end h1 methods


    // h2 methods
    // end h2 methods


    // h3 methods
    // end h3 methods


    // h4 methods
    // end h4 methods


    // h5 methods
    // end h5 methods


    // h6 methods
    // end h6 methods


    // h7 methods
    /** The order's RFC (RFCEnvioDMS) left by the user: a Mexican RFC or a message saying why not. */
    private void getValidRFC() {
        if (checkRFC(getParameter("RFCEnvioDMS"))) {
            getResponseScript();
            return;
        }
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("RFC " + getParameter("Tipo"));
        getResponseScript().addError(getMensajeErrorRFC());
        getResponseScript().showMessage();
    }

    /** The legal representative's e-mail left by the user: a valid address or a message. */
    private void getValidEmailRepresentanteLegal() {
        String eMail = getParameter("eMailRepresentanteLegal").trim();
        if (eMail.isEmpty() || isValidEmail(eMail)) {
            getResponseScript();
            return;
        }
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Representante legal");
        getResponseScript().addError("El correo electr\u00f3nico " + eMail + " no es v\u00e1lido.");
        getResponseScript().showMessage();
    }

    /** The colonies (postal codes' settlements) that begin with the text typed, of the address's CP when given. */
    private void getSearchColonias() {
        String colonia = "Colonia" + getParameter("Tipo");
        String cp = getParameter("CP" + getParameter("Tipo"));
        getResponseScript().createList(new String[]{colonia, "Colonia", "left", "100%"});
        for (List<String> row : queryRows(getServerPoolName(), "Select Distinct d_asenta From " + getCorporateDatabase() + ".codigospostales Where d_asenta Like ? And (? = '' Or d_codigo = ?) Order By d_asenta Limit 100",
                getParameter(getParameter("RequestControlId")).replace(' ', '%') + "%", cp, cp)) {
            getResponseScript().createListRow(colonia);
            getResponseScript().createListCell(row.get(0));
        }
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContentFromHTMLElement(getParameter("ResponseContainerId"));
    }

    /** The order's type: a multi-proforma asks for its number of proformas and chooses several quotes; a normal one, one quote. */
    private void getPedidoTipo() {
        boolean multiproforma = "1".equals(getParameter("TipoPedido"));
        List<String> pedido = queryFirstRow(getServerPoolName(), "Select NoDePedidos From " + getDealerDatabase() + ".Pedidos Where IdPedido = ?", getParameter("IdPedido"));
        String noDePedidos = pedido == null || pedido.get(0) == null ? "" : pedido.get(0);
        getResponseScript().setContainerContent("ContainerTipoPedido", multiproforma ? getInputText("NoDePedidos", "Numeros de proformas", 20, noDePedidos, CommonConstants.InputCaptureType.Integer).getContent() : "");
        getResponseScript().setDisplay("ContainerCotizacionNormal", !multiproforma);
        getResponseScript().setDisplay("ContainerCotizacionMultiple", multiproforma);
    }

    /** The active financial institutions of the form of payment chosen, when it has any. */
    private void getInstitucionesFinancieras() {
        List<List<String>> instituciones = queryRows(getServerPoolName(), "Select IdInstitucionFinanciera, Nombre From " + getBrandDatabase() + ".institucionesfinancieras Where Activo = '1' And IdTipoDeCompra = ? Order By Nombre", getParameter("IdTipoDeCompra"));
        InputSelect select = getInputSelect("IdInstitucionFinanciera", "Institucion", "");
        select.addOption("", "(SELECCIONAR)");
        for (List<String> institucion : instituciones) {
            select.addOption(institucion.get(0), institucion.get(1));
        }
        getResponseScript().setContainerContent("ContinerInstitucionFinanciera", instituciones.isEmpty() ? "" : select.getContent());
    }

    /** The distributors of the brand chosen that the session's BDC serves (the brands' query of the sessions' history). */
    private void getDistribuidoresGuias() {
        getResponseScript().setActiveControl("IdDistribuidorGuias");
        getResponseScript().cleanOptions();
        getResponseScript().addOption("", "(SELECCIONAR)");
        for (List<String> distribuidor : queryRows(getBDCPoolName(), "Select Distinct d.IdDistribuidor, d.Nombre From sicopbdc.DistribuidoresBDC a, sicopbdc.Distribuidores d "
                + "Where a.IdDistribuidor = d.IdDistribuidor And a.Sincronizacion <> 0 And a.IdMarca = ? And a.IdBaseDeDatos = ? And a.IdDistribuidor <> ? Order By d.Nombre",
                getParameter("IdMarcaGuias"), getSessionValue("IdBaseDeDatos"), getSessionValue("IdBaseDeDatos"))) {
            getResponseScript().addOption(distribuidor.get(0), distribuidor.get(1));
        }
        getResponseScript().setControlValue("IdDistribuidorGuias", "");
    }

    /** The call guides (contact and no-contact templates of the telephone channel) of the catalogs of the chosen distributor's brand. */
    private void getGuiasDistribuidor() {
        getResponseScript().setActiveControl("IdGuia");
        getResponseScript().cleanOptions();
        getResponseScript().addOption("", "(SELECCIONAR)");
        List<String> marca = queryFirstRow(getBDCPoolName(), "Select m.Nombre From sicopbdc.DistribuidoresBDC a, sicopbdc.Marcas m Where a.IdMarca = m.IdMarca And a.IdDistribuidor = ? And a.IdBaseDeDatos = ?",
                getParameter("IdDistribuidorGuias"), getSessionValue("IdBaseDeDatos"));
        if (marca != null && String.valueOf(marca.get(0)).matches("\\w+")) {
            for (List<String> guia : queryRows(getServerPoolName(), "select distinct IdEncuesta, titulo from " + marca.get(0) + ".actividadescanales, " + marca.get(0) + ".encuestas "
                    + "where IdCanal='C1' and IdEncuesta=Plantillacontacto "
                    + " union select distinct IdEncuesta, titulo from " + marca.get(0) + ".actividadescanales, " + marca.get(0) + ".encuestas "
                    + "where IdCanal='C1' and IdEncuesta=PlantillaNoContacto order by titulo")) {
                getResponseScript().addOption(guia.get(0), guia.get(1));
            }
        }
        getResponseScript().setControlValue("IdGuia", "");
    }

    /** The executive's Assurant user and password are asked for when the check is allowed, with those saved. */
    private void getDatosAssurant() {
        if ("1".equals(getParameter("OptionsAssurant"))) {
            List<String> assurant = queryFirstRow(getBDCPoolName(), "Select UserAssurant, PassAssurant From sicopbdc.UsuariosDatosAssurant Where IdUsuario = ?", getParameter("IdEjecutivo"));
            getResponseScript().setContainerContent("UserAssurantContiner", getInputText("UserAssurant", "Usuario Assurant", 100, assurant == null ? "" : assurant.get(0)).getContent());
            getResponseScript().setContainerContent("PassAssurantContiner", new InputPassword("PassAssurant", "Password Assurant", 100, assurant == null ? "" : assurant.get(1)).getContent());
        } else {
            getResponseScript().cleanContainer("UserAssurantContiner");
            getResponseScript().cleanContainer("PassAssurantContiner");
        }
    }

    /**
     * The executive's RCN numbers (multiplercn): a new one is added (the first is the main one), the one chosen becomes the
     * main one, or is deleted; the list is shown again with the main one chosen and the delete button for it.
     */
    private void getMultipleRCN(String tipoProceso) {
        String idEjecutivo = getParameter("IdEjecutivo");
        String numeroRCN = getParameter("LNumeroRCN");
        if ("MULTIRCNADD".equals(tipoProceso)) {
            if (!isValidParameter("NewNumeroRCN")) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Multiple RCN");
                getResponseScript().addError("Debe capturar el numero RCN.");
                getResponseScript().showMessage();
                return;
            }
            executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".multiplercn (NumeroRCN, principal, IdEjecutivo) Select ?, If(Count(*) = 0, '1', '0'), ? From "
                    + getDealerDatabase() + ".multiplercn Where IdEjecutivo = ? And principal = '1'", getParameter("NewNumeroRCN"), idEjecutivo, idEjecutivo);
            getResponseScript().setControlValue("NewNumeroRCN", "");
        } else if ("MULTIRCNDELETE".equals(tipoProceso)) {
            executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".multiplercn Where IdEjecutivo = ? And NumeroRCN = ?", idEjecutivo, numeroRCN);
        } else if (!"AGREGAR".equals(numeroRCN)) {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".multiplercn Set principal = If(NumeroRCN = ?, '1', '0') Where IdEjecutivo = ?", numeroRCN, idEjecutivo);
        }
        String principal = "AGREGAR";
        getResponseScript().setActiveControl("LNumeroRCN");
        getResponseScript().cleanOptions();
        getResponseScript().addOption("AGREGAR", "(AGREGAR)");
        for (List<String> rcn : queryRows(getServerPoolName(), "Select NumeroRCN, principal From " + getDealerDatabase() + ".multiplercn Where IdEjecutivo = ?", idEjecutivo)) {
            getResponseScript().addOption(rcn.get(0), rcn.get(0));
            if ("1".equals(rcn.get(1))) {
                principal = rcn.get(0);
            }
        }
        String elegido = "MULTIRCNCHANGE".equals(tipoProceso) ? numeroRCN : principal;
        getResponseScript().setControlValue("LNumeroRCN", elegido);
        getResponseScript().setDisplay("btnEliminar", !"AGREGAR".equals(elegido));
    }
    // end h7 methods

}
