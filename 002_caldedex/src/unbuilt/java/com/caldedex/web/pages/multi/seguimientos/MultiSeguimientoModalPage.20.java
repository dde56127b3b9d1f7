/*
 * Builds further forms of the follow-up modal: investigation status, a deposit-status form set by
 * a title and an activity filter, confirmation of depositor data, and the follow-up call form.
 * Each form begins with initForm, copies request context into hidden inputs through
 * escapeAttribute and appends a Layout to the inherited frame. It then adds a back or close button
 * and an Aceptar submit, and hands the frame to super.add. Back URLs are assembled with
 * encodeParameter, so each request value is percent-encoded inside the query string. The depositor
 * helpers read the purchase process by the follow-up's IdProceso: getDatosBeneficiario renders
 * editable inputs, and getDatosBeneficiarioLabel renders a read-only summary.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosProcesosDeCompra;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio 
{

    /**
     *  Metodo para inicializar la vista de status de investigacion
     * @param prospecto
     * @param seguimientos
     */
    
    private void initFormStatusDeInvestigacion(Prospectos prospecto, Seguimientos seguimientos)
    {
        // initForm comes first; the frame it prepares is filled below and handed to super.add at
        // the end.
        initForm(transaction, "Seguimientos", "Status de investigacion", false, false);
        Layout layout = new Layout();
        
        layout.addRow();
            layout.addCol();
            layout.add(new HTMLInput("IdSeguimiento", null,"type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
            layout.add(new HTMLInput("IdProspecto", null,"type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
            // Every hidden value taken from the request passes through escapeAttribute, so a
            // missing parameter is written as the text null rather than left empty.
            layout.add(new HTMLInput("Tipo", null,"type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
            layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
            layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdStatus")) + "'"));
            layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSubstatus")) + "'"));
            layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
            layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
            layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
            layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
            layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
            // AccionRapida is posted with the form and also decides, below, whether a back or a
            // close button is shown.
            layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        
        
        layout.addRow();
            layout.addCol();
            layout.add(getAutosCompra(prospecto));
            
            
            
        layout.addRow();
        layout.addCol();
        // This filter is repeated verbatim as wUsos on Aceptar, so the list shown and the
        // submitted filter match.
        layout.add(getActividadesDetallleStatusCredito(" a.Uso in (38,39,40) "));
        
        frame.add(layout);
        
        if (isValidParameter("AccionRapida")){
              // The back URL carries AccionRapida=1 and the encoded PantallaWhats,
              // NuevoSeguimientoMicroCiclos, ModalResumen and IdEncuestaEP. It picks Tipo
              // PESTANADATOSCUMPLIMIENTO when PantallaWhats is valid and PESTANADATOSPROSPECTO
              // otherwise, and sends the activity and status ids empty.
              frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + encodeParameter(getParameter("PantallaWhats")) + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + encodeParameter(getParameter("NuevoSeguimientoMicroCiclos")) + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + encodeParameter(getParameter("ModalResumen")) + "&IdEncuestaEP=" + encodeParameter(getParameter("IdEncuestaEP"))), false);
        } else {
              // Without AccionRapida, the modal is closed through the parent window's dialog
              // object instead.
              frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina")
                      .addEvent("onclick", "window.parent.dialog.hide()");
        }
        
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASC").addParameter("wUsos", " a.Uso in (38,39,40) ");
        super.add(frame);
    }

    /**
     * Shared by deposit-status variants: title becomes the form heading, and uso is both the
     * activity filter of the list and the wUsos value posted by Aceptar, so the caller chooses one
     * condition for both.
     */
    private void initFormStatusDeDeposito(Prospectos prospecto, Seguimientos seguimientos, String title, String uso)
    {
        initForm(transaction, "Seguimientos", title, false, false);
        Layout layout = new Layout();
        
        layout.addRow();
            layout.addCol();
            layout.add(new HTMLInput("IdSeguimiento", null,"type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
            layout.add(new HTMLInput("IdProspecto", null,"type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
            layout.add(new HTMLInput("Tipo", null,"type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
            layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
            layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdStatus")) + "'"));
            layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSubstatus")) + "'"));
            layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
            layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
            layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
            layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
            // ActualizarStatusDeCredito is always 1 here; none of the other forms built here post
            // it.
            layout.add(new HTMLInput("ActualizarStatusDeCredito", null, "type='hidden' value='1'"));
            layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
            layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        
       
        // The purchase process is looked up by the follow-up's IdProceso and feeds the read-only
        // depositor summary added next.
        ProspectosProcesosDeCompra procesosDeCompra = new ProspectosProcesosDeCompra(getDatasource(getServerPoolName()), getDealerDatabase());
        procesosDeCompra.search("IdProceso='" + seguimientos.getValue("IdProceso") + "'");
        getDatosBeneficiarioLabel(layout, procesosDeCompra, prospecto);
        
        
        
        // An empty row with a full-width column separates the summary from the activity list.
        layout.addRow();
            layout.addCol();
            layout.addCol("100%");
            
        layout.addRow();
            layout.addCol();
            // The activity list is filtered by the caller's uso.
            layout.add(getActividadesDetallleStatusCredito(uso));
            
               
            
        
        frame.add(layout);
        
        if (isValidParameter("AccionRapida")){
              frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + encodeParameter(getParameter("PantallaWhats")) + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + encodeParameter(getParameter("NuevoSeguimientoMicroCiclos")) + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + encodeParameter(getParameter("ModalResumen")) + "&IdEncuestaEP=" + encodeParameter(getParameter("IdEncuestaEP"))), false);
        } else {
              frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina")
                      .addEvent("onclick", "window.parent.dialog.hide()");
        }
        
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "ASC").addParameter("wUsos", uso);
        super.add(frame);
    }
    
    
    /**
     * Depositor confirmation: only the follow-up, prospect, Tipo and AccionRapida travel as hidden
     * fields. The editable depositor inputs come from getDatosBeneficiario.
     */
    private void initFormConfirmarDatosDelBeneficiario(Prospectos prospecto, Seguimientos seguimientos)
    {
        initForm(transaction, "Seguimientos", "Confirmacion de datos del depositante", false, false);
        Layout layout = new Layout();
        
        layout.addRow();
            layout.addCol();
            layout.add(new HTMLInput("IdSeguimiento", null,"type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
            layout.add(new HTMLInput("IdProspecto", null,"type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
            layout.add(new HTMLInput("Tipo", null,"type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
            layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        
        
        
        this.getDatosBeneficiario(layout, seguimientos, prospecto);
        
        frame.add(layout);
        
        if (isValidParameter("AccionRapida")){
              frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + encodeParameter(getParameter("PantallaWhats")) + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + encodeParameter(getParameter("NuevoSeguimientoMicroCiclos")) + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + encodeParameter(getParameter("ModalResumen")) + "&IdEncuestaEP=" + encodeParameter(getParameter("IdEncuestaEP"))), false);
        } else {
              frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina")
                      .addEvent("onclick", "window.parent.dialog.hide()");
        }
        
        // This submit call has no third argument, unlike the other Aceptar buttons. PantallaWhats
        // travels as a submit parameter because no hidden field carries it here, alongside
        // TipoProceso RCDD.
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "RCDD").addParameter("PantallaWhats", getParameter("PantallaWhats"));
        super.add(frame);
    }

    /**
     * Loads the purchase process by IdProceso and adds editable inputs for depositor name,
     * expected amount, deposit type and expected date, prefilled from that record.
     */
    private void getDatosBeneficiario(Layout layout, Seguimientos seguimientos, Prospectos prospectos)
    {
        ProspectosProcesosDeCompra procesosDeCompra = new ProspectosProcesosDeCompra(getDatasource(getServerPoolName()), getDealerDatabase());
        procesosDeCompra.search("IdProceso='" + seguimientos.getValue("IdProceso") + "'");
        
        
        layout.addRow();
            layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Datos del depositante"));
            layout.addCol("100%");
        layout.addRow();
            layout.addCol("33.3%");
            // The name falls back to the prospect's full name when NombreBeneficiario is empty.
            layout.add(getInputText("NombreBeneficiario", "Nombre del depositante", 500, procesosDeCompra.isEmpty("NombreBeneficiario") ?prospectos.getNombreCompleto(): procesosDeCompra.getValue("NombreBeneficiario")));
            layout.addCol("33.3%");
            layout.add(getInputText("Deposito", "Cantidad estimada del deposito", 100, procesosDeCompra.getValue("Deposito"), CommonConstants.InputCaptureType.Decimal));
        layout.addRow();
            layout.addCol();
            // Two deposit types, 1 bank transfer and 2 cash desk, preselected from TipoDeposito.
            InputOptions inputOptions = getInputOptions("TipoDeposito", "Tipo de Deposito", 2, procesosDeCompra.getValue("TipoDeposito"));
            inputOptions.addOption("1", "Transferencia bancaria");
            inputOptions.addOption("2", "Deposito en caja");
            layout.add(inputOptions);
            layout.addCol();
            // The getFechaProgramada(true) default is used only when no process record was found
            // at all; a found record always supplies its own FechaDeposito value.
            InputDate date = getInputDate("FechaDeposito", "Fecha estimada de deposito", procesosDeCompra.isEmpty() ? getFechaProgramada(true) : procesosDeCompra.getValue("FechaDeposito"));
            layout.add(date);
            layout.addCol("5%");
            // txtDate1 is an integer input hidden with display none and a 5px width, pre-set to
            // the text "text".
            layout.add(getInputText("txtDate1", "txtDate1", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "5px"));
        
        
    }

    /**
     * Read-only summary: a centred card with the prospect's car, model and version, then the
     * depositor name and the expected deposit formatted as currency.
     */
    private void getDatosBeneficiarioLabel(Layout layout, ProspectosProcesosDeCompra procesosDeCompra, Prospectos prospectos)
    {
        // The currency format follows the JVM default locale, so 1500.5 shows as $1,500.50 under
        // en_US, and the symbol and separators change with the server locale.
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
        // Versions come from the brand database only when both HabilitarMultimarca and
        // HabilitarSeminuevos are off; otherwise they come from the corporate seminuevos catalog,
        // which autos always use.
        Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
            // A failed search leaves an empty string, giving text such as "Auto:  Modelo: 2020
            // Version: ".
            String producto = productos.search("IdProducto = '" + prospectos.getValue("IdProducto") + "'") ? productos.getValue("Nombre") : "";
        
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            String auto = autos.search("IdAuto = '" + prospectos.getValue("IdAuto") + "'") ? autos.getValue("Nombre") : "";

        CardItem card = new CardItem("AutoInteres", "card", isColor(2), getSystemImage("actions/auto.png"), null, "Auto de interes", ("Auto: " + auto + " Modelo: " + prospectos.getValue("Modelo") + " Version: " + producto),null);
        layout.addRow();
            // The 30%-40%-30% columns keep the card in the middle of the row.
            layout.addCol("30%");
            layout.addCol("40%");
            layout.add(card);
            layout.addCol("30%");
        
        layout.addRow();
            layout.addCol();
            // The depositor name uses the same fallback as the editable form: NombreBeneficiario
            // when set, otherwise the prospect's full name.
            layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Nombre del Depositante: " + (procesosDeCompra.isEmpty("NombreBeneficiario") ? prospectos.getNombreCompleto() : procesosDeCompra.getValue("NombreBeneficiario"))));
            layout.addCol("100%");
            HTMLTable table = new HTMLTable();
            table.addRow(null, null, null, "height: 42px;");
            table.addCol(null, null, null, "width: 35%;");
            table.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Deposito esperado: " + nf.format(procesosDeCompra.getDouble("Deposito"))));
            table.addCol(null, null, null, "width: 1%;");
            // ContinerDeposito is an empty 5% cell beside the amount, reachable by that id.
            table.addCol(null, null, null, "width: 5%;").setId("ContinerDeposito");
            table.addCol(null, null, null, "width: 100%;");
            layout.addRow();
            layout.addCol();
            layout.add(table);
        
    }
    
    /**
     * Metodo para inicializar la vista de llamada de seguimiento
     * @param prospecto
     * @param seguimientos
     */
    private void initFormActividadSeguimiento(Prospectos prospecto, Seguimientos seguimientos)
    {
        // Unlike the status forms, this form asks for the next follow-up date before listing
        // activities filtered by ActividadSeguimiento = 1.
        initForm(transaction, "Seguimientos", "Llamada de seguimiento", false, false);
        Layout layout = new Layout();
        
        layout.addRow();
            layout.addCol();
            layout.add(new HTMLInput("IdSeguimiento", null,"type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
            layout.add(new HTMLInput("IdProspecto", null,"type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
            layout.add(new HTMLInput("Tipo", null,"type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
            layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
            layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdStatus")) + "'"));
            layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSubstatus")) + "'"));
            layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
            layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
            layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
            layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
            
            layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
            layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        
        
        
        layout.addRow();
            layout.addCol();
            layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Cuando quieres tu seguimiento?"));
            layout.addCol("80%");
        
        layout.addRow();
            layout.addCol("20%");
            // The date input is named Fecha and is built by getInputDateTimeProgramadaNuevo from
            // the current follow-up.
            layout.add(getInputDateTimeProgramadaNuevo("Fecha", "Fecha",seguimientos,""));
            layout.addCol("80%");
        
        layout.addRow();
        layout.addCol();
        // The second argument here is "3", where the purchase-start form passes "2" for its own
        // filter.
        layout.add(getActividadesDetallleStatusCredito(" a.ActividadSeguimiento = 1 ","3"));
        
            
            
           
        
        frame.add(layout);
        
        if (isValidParameter("AccionRapida")){
              frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + encodeParameter(getParameter("PantallaWhats")) + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + encodeParameter(getParameter("NuevoSeguimientoMicroCiclos")) + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + encodeParameter(getParameter("ModalResumen")) + "&IdEncuestaEP=" + encodeParameter(getParameter("IdEncuestaEP"))), false);
        } else {
              frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina")
                      .addEvent("onclick", "window.parent.dialog.hide()");
        }
        
        // Besides the hidden inputs, Aceptar also adds notClose, IdEncuestaEP, IdDetalleEncuesta
        // and PantallaWhats as submit parameters taken raw from the request, together with
        // TipoProceso ASC and the wUsos filter.
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASC").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("wUsos", " a.ActividadSeguimiento = 1 ").addParameter("PantallaWhats", getParameter("PantallaWhats"));
        super.add(frame);
    }

    /**
     * Applies String.valueOf first, so null becomes the text null before escaping. & is replaced
     * first so the added entities are not escaped again: O'Neil & "Co" becomes O&#39;Neil &amp;
     * &quot;Co&quot;.
     */
    private static String escapeAttribute(Object value)
    {
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    /**
     * Percent-encodes the text form of value in UTF-8, where a space becomes + and & becomes %26,
     * and null becomes the text null. Every Java runtime must support UTF-8, so the checked
     * exception is only rewrapped as IllegalStateException.
     */
    private static String encodeParameter(Object value)
    {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
