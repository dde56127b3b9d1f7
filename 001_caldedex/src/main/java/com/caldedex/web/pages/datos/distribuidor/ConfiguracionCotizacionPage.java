/*
 * Builds the quotation settings form and writes it into the container named by
 * ResponseContainerId, clearing that container first. The system parameter
 * Habilitar/CotizacionColombia decides the layout: when it is "1" only a legal agreements text
 * area is shown, otherwise three frames show distributor data, bank accounts and extra quotation
 * texts. Most fields are prefilled from Cotizacion system parameters whose keys match the field
 * ids; the opening hours instead come from the distributor row of the session's IdDistribuidor.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.sicopdb.Distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfiguracionCotizacionPage extends CALDEDEXCommonCodeUnified
{   
    /**
     * Constructor Page
     * 
     * @param req
     * @param resp 
     */
    public ConfiguracionCotizacionPage(HttpServletRequest req, HttpServletResponse resp)
    {
        super(req, resp);
        
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), initForm().getContent());
    }

    /**
     * Inicializa forma
     * 
     * @return layout
     */
    private Layout initForm()
    {
        Layout layout = new Layout();

        // Comparing with the literal first means a missing parameter falls to the else branch
        // instead of throwing; any value other than "1" selects the three-frame layout.
        if("1".equals(getParametroDeSistema("Habilitar", "CotizacionColombia")))
        {
            layout.addRow();
            layout.addCol();
            layout.add(addAcuerdosLegales());
        }
        else
        {
            layout.addRow();
            layout.addCol();
            layout.add(addDatosDelDistribuidor());

            layout.addRow();
            layout.addCol();
            layout.add(addDatosDelBanco());

            layout.addRow();
            layout.addCol();
            layout.add(addTextosAdicionales());            
        }
        
        return layout;
    }    
    
    /**
     * Acuerdos legales
     * 
     * @return frame
     */
    private Frame addAcuerdosLegales()
    {
        Frame frame = new Frame("AcuerdosLegales", "Acuerdos Legales");
            
        // The form id DatosBanco is also used by addDatosDelBanco; the two never render together
        // because initForm picks exactly one branch.
        Form form = new Form("DatosBanco");
        form.addRow();
        form.addCol();
        // The text is read from parameter CotizacionColombia/AcuerdoLegal, not the Cotizacion
        // group the other frames use, and the height style gives the area 400px.
        InputTextArea textDatosBanco =  getInputTextArea("AcuerdosLegales", "Acuerdos Legales", 4000, getParametroDeSistema("CotizacionColombia", "AcuerdoLegal"));
        textDatosBanco.addStyle("height", "400px");
        form.add(textDatosBanco);
        
        frame.add(form);
        
        return frame;
    }
    
    /**
     * Datos del distribuidor
     * 
     * @return frame
     */
    private Frame addDatosDelDistribuidor()
    {
        // Only HorarioAtencion is read from this distributor row; the other two fields of the
        // frame come from system parameters.
        Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
        distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");        
        
        Frame frame = new Frame("DatosDistribuidor", "Datos del distribuidor");
        
        Form form = new Form("DatosDistribuidor");
        form.addRow();
        // Three columns of 33.3% each split the row evenly among razon social, distributor type
        // and opening hours.
        form.addCol("33.3%");
        form.add(getInputText("RazonSocial", "Razon social", 500, getParametroDeSistema("Cotizacion", "RazonSocial")));
        form.addCol("33.3%");            
        // The select starts on the stored Cotizacion/Tipodistribuidor value; the options map "1"
        // to Matriz, "0" to Distribuidor, and an empty value to the (SELECCIONAR) placeholder.
        InputSelect inputSelectTipodistribuidor = getInputSelect("Tipodistribuidor", "Tipo de Distribuidor", getParametroDeSistema("Cotizacion", "Tipodistribuidor"));
        inputSelectTipodistribuidor.addOption("", "(SELECCIONAR)");
        inputSelectTipodistribuidor.addOption("1", "Matriz");
        inputSelectTipodistribuidor.addOption("0", "Distribuidor");
        form.add(inputSelectTipodistribuidor);
        form.addCol("33.3%");
        form.add(getInputText("HorarioAtencion", "Horario Atencion", 500, distribuidor.getValue("HorarioAtencion")));
        frame.add(form);
        
        return frame;
    }
    
    /**
     * Datos del banco
     * 
     * @return frame
     */
    private Frame addDatosDelBanco()
    {        
        Frame frame = new Frame("DatosBanco", "Datos del Banco");
            
        Form form = new Form("DatosBanco");
        form.addRow();
        form.addCol();
        // The area has an empty label, so the frame title Datos del Banco is the only heading for
        // the account text.
        InputTextArea textDatosBanco =  getInputTextArea("CuentasBanco", "", 2000, getParametroDeSistema("Cotizacion", "CuentasBanco"));
        form.add(textDatosBanco);
        frame.add(form);
        
        return frame;
    }
    
    /**
     * Agrega textos adicionales
     * 
     * @return frame
     */
    private Frame addTextosAdicionales()
    {
        Frame frame = new Frame("Glosas", "Glosas");
            
        Form form = new Form("Glosas");
        form.addRow();
        form.addCol();
        // Each of the four glosas uses the same key for the field id and the Cotizacion parameter
        // (Nota, Importe, Incluye and Aviso), each in its own row.
        form.add(getInputTextAreaObservaciones("Nota", "Texto Nota", getParametroDeSistema("Cotizacion", "Nota")));
        form.addRow();
        form.addCol();
        form.add(getInputTextAreaObservaciones("Importe", "Texto Importe", getParametroDeSistema("Cotizacion", "Importe")));
        form.addRow();
        form.addCol();
        form.add(getInputTextAreaObservaciones("Incluye", "Texto Incluye", getParametroDeSistema("Cotizacion", "Incluye")));
        form.addRow();
        form.addCol();
        form.add(getInputTextAreaObservaciones("Aviso", "Texto Aviso", getParametroDeSistema("Cotizacion", "Aviso")));
        frame.add(form);
        
        return frame;
    }
}
