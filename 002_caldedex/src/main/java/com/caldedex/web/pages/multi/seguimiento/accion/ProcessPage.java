package com.caldedex.web.pages.multi.seguimiento.accion;

import com.caldedex.web.common.SeekopCommonMultiNegocio;

// h1 imports
// end h1 imports


// h2 imports
// end h2 imports


// h3 imports
// end h3 imports


// h4 imports
import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosPerfilamiento;
// end h4 imports


// h5 imports
// end h5 imports


// h6 imports
// end h6 imports


// h7 imports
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
            case "GDG":
            case "GDBC":
            case "ACTUALIZADATOSFACTURA":
            case "ADDCLIENTE":
                guardarDatosGenerales();
                break;

            case "GPF":
            case "GPFP":
                guardarPerfilamiento();
                break;

            case "UDV":
                getResponseScript().setContainerContent("ContainerTipoCarga", "UV00000002".equals(getParameter("IdUsoDelVehiculo")) ? getSelectTipoDeCarga().getContent() : "");
                break;

            case "CSUM":
                getResponseScript().setContainerContent("ContainerTipoCredito", "0".equals(getParameter("UltimosMeses")) || "1".equals(getParameter("UltimosMeses"))
                        ? getCheckboxTiposDeCredito("IdTipoCreditoUltimosMeses", "Tipo de credito ultimos 3 meses").getContent() : "");
                break;

            case "GDCHECK":
                guardarCheckList();
                break;

            case "CHANGEDOC":
                getResponseScript().setContainerContent("ContinerDoc", getCheckboxDocumentos("DocumentacionEnviada", "Documentacion enviada").getContent());
                break;

            case "CHANGEDOCCONYU":
                getResponseScript().setContainerContent("ContinerDocAval", getCheckboxDocumentos("DocumentacionAval", "Documentacion del aval").getContent());
                break;

            case "LEG":
                guardarListaDeEspera();
                break;

            case "BUDC":
                getResponseScript().setControlValue("DocumentacionCompleta", getParameter("ButtonDocumentacionCompleta"));
                getResponseScript().setStyleTo("Si".equals(getParameter("ButtonDocumentacionCompleta")) ? "ButtonSi" : "ButtonNo", "backgroundColor", "#96be1f");
                getResponseScript().setStyleTo("Si".equals(getParameter("ButtonDocumentacionCompleta")) ? "ButtonNo" : "ButtonSi", "backgroundColor", "#FFFFFF");
                break;

            case "GANTI":
                guardarClaveAnticipo();
                break;

            case "SETCONT":
                mostrarCorreosEnviados();
                break;

            // end h4 actions


            // h5 actions
            // end h5 actions


            // h6 actions
            // end h6 actions


            // h7 actions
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
    /**
     * The prospect's general data (GDG, GDBC, ACTUALIZADATOSFACTURA) or a new client (ADDCLIENTE without IdProspecto): the
     * Prospectos columns that the form sends, its telephones (Telefono0..4), e-mails (eMail@Dominio), birthday and the
     * billing address of getDireccion; the executive's seller number (NumeroRCN) when the form asks for it.
     */
    private void guardarDatosGenerales() {
        String titulo = "ADDCLIENTE".equals(getParameter("TipoProceso")) ? "Cliente" : "Datos generales";
        boolean telefonos = false;
        for (int i = 0; i < 5; i++) {
            telefonos |= getParameterValues("Telefono" + i) != null;
            if (isValidParameter("Telefono" + i) && setTelefono(getParameter("Telefono" + i)).length() < getNumeracionPais()) {
                mensajeDatosGenerales(titulo, "Telefono no valido, longitud minima de " + getNumeracionPais(), true);
                return;
            }
        }
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        boolean nuevo = "ADDCLIENTE".equals(getParameter("TipoProceso")) && !isValidParameter("IdProspecto");
        if (!nuevo && !buscarPorLlave(prospecto, "IdProspecto", getParameter("IdProspecto"))) {
            mensajeDatosGenerales(titulo, "El prospecto no existe.", true);
            return;
        }
        initTableWithRequest(nuevo ? CommonConstants.TransactionType.Insert : CommonConstants.TransactionType.Update, prospecto);
        if (telefonos)
            initProspectosTelefono(prospecto);
        for (String[] correo : new String[][] {{"eMail", "Dominio"}, {"eMailOficina", "DominioOficina"}}) {
            if (isValidParameter(correo[0]) && isValidParameter(correo[1]))
                prospecto.setValue(correo[0], getParameter(correo[0]).trim() + "@" + getParameter(correo[1]).trim());
        }
        if (isValidParameter("Periodo") && isValidParameter("Mes") && isValidParameter("DiasMes"))
            prospecto.setValue("FechaNacimiento", getParameter("Periodo") + "-" + getParameter("Mes") + "-" + getParameter("DiasMes"));
        for (String tipo : new String[] {"", "Oficina", "Facturacion"}) {
            if (isValidParameter("NumeroExterior" + tipo))
                prospecto.setValue("CalleNo" + tipo, getParameter("NumeroExterior" + tipo));
            if (isValidParameter("CodigoPostal" + tipo))
                prospecto.setValue("CP" + tipo, getParameter("CodigoPostal" + tipo));
        }
        if (nuevo) {
            prospecto.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
            prospecto.setValue("IdCreado", getSessionValue("IdUsuario"));
            prospecto.setValue("IdPropietario", getSessionValue("IdUsuario"));
            prospecto.setValue("Registro", getCurrentSQLDateTime());
            prospecto.setValue("PrimerContacto", getCurrentSQLDateTime());
        } else {
            prospecto.setValue("IdModificado", getSessionValue("IdUsuario"));
            prospecto.setValue("Modificado", getCurrentSQLDateTime());
        }
        if (!(nuevo ? prospecto.insert() : prospecto.update())) {
            mensajeDatosGenerales(titulo, "Error al procesar la peticion, el registro no fue actualizado.", true);
            return;
        }
        if (isValidParameter("NumeroRCN"))
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Ejecutivos Set NumeroRCN = ? Where IdEjecutivo = ?", getParameter("NumeroRCN"), getSessionValue("IdUsuario"));
        getResponseScript().setControlValue("IdProspecto", prospecto.getValue("IdProspecto"));
        if ("1".equals(getParameter("generarNuevaCita"))) {
            getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?Tipo=ADDCLIENTENEW&SchedulerYear=" + getParameter("SchedulerYear") + "&SchedulerMonth=" + getParameter("SchedulerMonth")
                    + "&SchedulerDay=" + getParameter("SchedulerDay") + "&ADDCITAAGENDA=" + getParameter("ADDCITAAGENDA") + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter")));
            return;
        }
        mensajeDatosGenerales(titulo, nuevo ? "Se guardo el cliente " + prospecto.getNombreCompleto() + "." : "Los datos se guardaron correctamente.", false);
        if (!isValidParameter("notClose") && !isValidParameter("AccionRapida"))
            getResponseScript().hideModalDialog();
    }

    /** The message (an error or an information) that the actions of this group answer with. */
    private void mensajeDatosGenerales(String titulo, String texto, boolean error) {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle(titulo);
        if (error)
            getResponseScript().addError(texto);
        else
            getResponseScript().addInfo(texto);
        getResponseScript().showMessage();
    }

    /** Loads into the table the row whose key column has the value (a parameter of the sentence); false when there is none. */
    private boolean buscarPorLlave(Table table, String columna, String valor) {
        table.addRow();
        table.setValue(columna, valor);
        return table.searchById() && !table.isEmpty();
    }

    /**
     * The financial pre-profiling (ProspectosPerfilamiento) of the follow-up's form (GPF: a new folio the first time; the
     * send buttons set its Status) or the one that the prospect fills in by its link (GPFP, in the pool and dealer database
     * of the link, marked as filled by the prospect).
     */
    private void guardarPerfilamiento() {
        boolean prospectoLlena = "GPFP".equals(getParameter("TipoProceso"));
        ProspectosPerfilamiento perfilamiento = new ProspectosPerfilamiento(getDatasource(prospectoLlena ? getParameter("pool") : getServerPoolName()),
                prospectoLlena ? getParameter("dealer") : getDealerDatabase());
        boolean nuevo = !isValidParameter("Folio") || !buscarPorLlave(perfilamiento, "Folio", getParameter("Folio"));
        if (nuevo && (prospectoLlena || !buscarPorLlave(new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase()), "IdProspecto", getParameter("IdProspecto")))) {
            mensajeDatosGenerales("Pre-perfilamiento financiero", prospectoLlena ? "La solicitud no existe." : "El prospecto no existe.", true);
            return;
        }
        if (nuevo)
            perfilamiento.clear();
        initTableWithRequest(nuevo ? CommonConstants.TransactionType.Insert : CommonConstants.TransactionType.Update, perfilamiento);
        for (String lista : new String[] {"CreditoVigente", "IdTipoCreditoUltimosMeses"}) {
            if (getParameterValues(lista) != null)
                perfilamiento.setValue(lista, String.join(",", getParameterValues(lista)));
            else if (!prospectoLlena)
                perfilamiento.setValue(lista, "");
        }
        if (nuevo) {
            perfilamiento.setValue("Folio", getFolio("ProspectosPerfilamiento", "Folio", "PF", 10));
            perfilamiento.setValue("Registro", getCurrentSQLDateTime());
            if (!isValidParameter("Status"))
                perfilamiento.setValue("Status", 0);
        }
        if (prospectoLlena)
            perfilamiento.setValue("LlenadaProspectoPerfilamiento", "1");
        if (!(nuevo ? perfilamiento.insert() : perfilamiento.update())) {
            mensajeDatosGenerales("Pre-perfilamiento financiero", "Error al procesar la peticion, el registro no fue actualizado.", true);
            return;
        }
        getResponseScript().setControlValue("Folio", perfilamiento.getValue("Folio"));
        mensajeDatosGenerales("Pre-perfilamiento financiero", "Se guardo el pre-perfilamiento " + perfilamiento.getValue("Folio") + ".", false);
        if (!prospectoLlena && !isValidParameter("notClose") && !isValidParameter("AccionRapida"))
            getResponseScript().hideModalDialog();
    }

    /** The kinds of load for the commercial use of the car (UV00000002). */
    private InputSelect getSelectTipoDeCarga() {
        InputSelect select = getInputSelect("IdTipoDeCarga", "Tipo de Carga", "");
        select.addOptions(getServerPoolName(), "select IdTipoCarga, Nombre from " + getBrandDatabase() + ".TiposDeCarga Order by Nombre", "(SELECCIONAR)");
        return select;
    }

    /** The kinds of credit of the credit bureau interview, none checked. */
    private InputCheckbox getCheckboxTiposDeCredito(String id, String label) {
        InputCheckbox checkbox = new InputCheckbox(id, label, CommonConstants.OrientationType.Vertical, "", 5, false);
        String[] tipos = {"Tarjeta de credito", "Automotriz", "Inmobiliario", "Telefonia", "Ninguno"};
        for (int i = 0; i < tipos.length; i++)
            checkbox.addOption(String.valueOf(i), tipos[i], false);
        return checkbox;
    }

    /** The documents of the checklist (of the client or of his co-holder or guarantor), none checked. */
    private InputCheckbox getCheckboxDocumentos(String id, String label) {
        InputCheckbox checkbox = new InputCheckbox(id, label, 2);
        for (String[] documento : new String[][] {{"INE", "Identificacion oficial"}, {"CD", "Comprobante de domicilio"}, {"CI", "Comprobante de ingresos"}, {"EC", "Estados de cuenta"}})
            checkbox.addOption(documento[0], documento[1], false);
        return checkbox;
    }

    /** The checklist of the prospect's documents (ProspectosDocumentacionCheck): the folio's, else a new one. */
    private void guardarCheckList() {
        String documentacion = getParameterValues("DocumentacionEnviada") == null ? "" : String.join(",", getParameterValues("DocumentacionEnviada"));
        String aval = getParameterValues("DocumentacionAval") == null ? "" : String.join(",", getParameterValues("DocumentacionAval"));
        String folio = getParameter("Folio");
        boolean guardado;
        if (isValidParameter("Folio") && queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosDocumentacionCheck Where Folio = ?", folio) > 0) {
            guardado = executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosDocumentacionCheck Set TipoDocumentacionEnviada = ?, DocumentacionEnviada = ?,"
                    + " TipoDocumentacionAval = ?, DocumentacionAval = ?, Comentarios = ? Where Folio = ?", getParameter("TipoDocumentacionEnviada"), documentacion,
                    getParameter("TipoDocumentacionAval"), aval, getParameterPure("Comentarios"), folio);
        } else {
            folio = getFolio("ProspectosDocumentacionCheck", "Folio", "CL", 10);
            guardado = executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosDocumentacionCheck (IdProspecto, Registro, Folio, TipoDocumentacionEnviada,"
                    + " DocumentacionEnviada, TipoDocumentacionAval, DocumentacionAval, Comentarios) Values (?, Now(), ?, ?, ?, ?, ?, ?)", getParameter("IdProspecto"), folio,
                    getParameter("TipoDocumentacionEnviada"), documentacion, getParameter("TipoDocumentacionAval"), aval, getParameterPure("Comentarios"));
        }
        if (!guardado) {
            mensajeDatosGenerales("Check List", "Error al procesar la peticion, el registro no fue actualizado.", true);
            return;
        }
        getResponseScript().setControlValue("Folio", folio);
        mensajeDatosGenerales("Check List", "Se guardo el check list " + folio + ".", false);
        if (!isValidParameter("notClose") && !isValidParameter("AccionRapida"))
            getResponseScript().hideModalDialog();
    }

    /** The waiting list's follow-up takes the car of interest and the estimated date (Programada) that the form sends. */
    private void guardarListaDeEspera() {
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        if (!buscarPorLlave(seguimiento, "IdSeguimiento", getParameter("IdSeguimiento"))) {
            mensajeDatosGenerales("Lista de Espera", "El seguimiento no existe.", true);
            return;
        }
        initTableWithRequest(CommonConstants.TransactionType.Update, seguimiento);
        if (!seguimiento.update()) {
            mensajeDatosGenerales("Lista de Espera", "Error al procesar la peticion, el registro no fue actualizado.", true);
            return;
        }
        mensajeDatosGenerales("Lista de Espera", "Se actualizo la lista de espera.", false);
        if (!isValidParameter("notClose"))
            getResponseScript().hideModalDialog();
    }
    /** The number of the down payment's operation (ClaveApartado) that the client sends by the link of his set-apart product (FolioApartado). */
    private void guardarClaveAnticipo() {
        if (!isValidParameter("ClaveApartadoCliente")) {
            mensajeDatosGenerales("Numero de operacion mercado pago", "Captura el numero de operacion.", true);
            return;
        }
        String dealer = getParameter("dealer");
        if (!dealer.matches("[A-Za-z0-9_]+") || queryInteger(getParameter("pool"), "Select Count(*) From " + dealer + ".ProspectosTipoProductoDeInteres Where FolioApartado = ?", getParameter("FolioApartado")) == 0) {
            mensajeDatosGenerales("Numero de operacion mercado pago", "El apartado no existe.", true);
            return;
        }
        if (!executeSentence(getParameter("pool"), "Update " + dealer + ".ProspectosTipoProductoDeInteres Set ClaveApartado = ? Where FolioApartado = ?", getParameter("ClaveApartadoCliente"), getParameter("FolioApartado"))) {
            mensajeDatosGenerales("Numero de operacion mercado pago", "Error al procesar la peticion, el registro no fue actualizado.", true);
            return;
        }
        mensajeDatosGenerales("Numero de operacion mercado pago", "Se envio el numero de operacion.", false);
    }

    /** The e-mails that the executive chosen in the e-mail history sent in its period (Inicio to Fin), in its grid (GrideMail). */
    private void mostrarCorreosEnviados() {
        getResponseScript().setGridObject("GrideMail");
        String idEjecutivo = getParameter("IdEjecutivo");
        if (!idEjecutivo.matches("[A-Za-z0-9_]+"))
            return;
        int row = 1;
        for (java.util.List<String> correo : queryRows(getDatosEmail(getSessionValue("IdBaseDeDatos"), idEjecutivo), "Select IdCorreo, If(Leido = 1, 'Si', 'No'), If(ArchivosAdjuntos = '0', '', 'Si'), Asunto,"
                + " Date_Format(Enviado, '%d/%m/%Y %H:%i') From " + getDealerDatabase() + ".Correos" + idEjecutivo + " Where Bandeja = 1 And Enviado Between ? And ? Order By Enviado Desc",
                getParameter("Inicio") + " 00:00:00", getParameter("Fin") + " 23:59:59")) {
            getResponseScript().addGridRow();
            getResponseScript().setGridValue(String.valueOf(row++));
            getResponseScript().setGridValue(correo.get(0));
            getResponseScript().setGridValue("Enviado");
            for (int i = 1; i < correo.size(); i++)
                getResponseScript().setGridValue(correo.get(i));
        }
    }
    // end h4 methods


    // h5 methods
    // end h5 methods


    // h6 methods
    // end h6 methods


    // h7 methods
    // end h7 methods

}
