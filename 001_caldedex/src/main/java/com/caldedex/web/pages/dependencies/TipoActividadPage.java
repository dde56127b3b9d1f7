/*
 * Builds the response shown when a prospect's status is changed. It fills the activity list for
 * the chosen status and redraws the status bar on non-mobile clients. It shows a reactivation
 * rating frame, a rejection frame or neither. For existing prospects it then renders the
 * closing-type field as a selector or a read-only viewer. The prospect is looked up once by
 * IdProspecto and reused by the later steps, and its stored status type is compared with the
 * requested one.
 */
package com.caldedex.web.pages.dependencies;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;
import com.caldedex.web.common.ui.views.StatusBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class TipoActividadPage extends CALDEDEXCommonComponents {

    public TipoActividadPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession()) {
            String IdStatus = "", IdTipoNegocio, IdUnidad;
            if (isValidParameter("IdStatus")) {
                IdStatus = getParameter("IdStatus");
            } //if isValidParameter IdStatus

            if (isValidParameter("IdTipoNegocio")) {
                IdTipoNegocio=getParameter("IdTipoNegocio");
            } else {
                // With no IdTipoNegocio parameter, the business type comes from the session
                // instead.
                IdTipoNegocio = getSessionValue("IdTipoNegocio");
            }
            String IdMarca = getIdMarcaDistribuidorDigital();
            // The unit id is a brand id followed by 0000001. The digital distributor brand is used
            // when non-empty, otherwise the session brand, so brand 12 gives 120000001.
            IdUnidad = IdMarca.isEmpty() ? getSessionValue("IdMarca") + "0000001" : IdMarca + "0000001";
            getResponseScript().setContainerContent("TipoSubstatusHTMLDiv", getActividades(IdMarca, IdStatus, IdUnidad, IdTipoNegocio).getContent());
            getResponseScript().setControlValue("ProspectoStatusBarTitle", getParameter("Status"));
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectos.search(" IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ");
            if (!"1".equals(getIsMobile())) {
                getResponseScript().cleanContainer("StatusBarDisplay");
                Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                status.search("IdStatus='" + escapeSqlLiteral(IdStatus) + "'");
                StatusBar statusBar= searchStatusFrom(prospectos.getValue("IdProspecto"), getParameter("IdStatus"), status.getValue("Nombre"), prospectos.getValue("PrimerContacto"), "dependencies/tipoactividad.html?AddProspecto=" + getParameter("AddProspecto") + "");
                getResponseScript().setContainerContent("StatusBarDisplay", statusBar.getContent());
            }
            // Looks up the type of the prospect's currently stored status, separately from the
            // requested IdStatus below, so the old and new types can be compared.
            Status s = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
            s.search("IdStatus='"+prospectos.getValue("IdStatus")+"'");
            String status = s.getValue("Tipo");
            s= new Status(getDatasource(getServerPoolName()), getBrandDatabase());
            s.search("IdStatus='"+escapeSqlLiteral(getParameter("IdStatus"))+"'");
            String statusNuevo = s.getValue("Tipo");               
            getResponseScript().cleanContainer("RechazoDisplay");
            getResponseScript().setControlValue("ReactivarDias", ""); 
            // Reactivation needs several conditions together: an existing prospect, the switch set
            // to 1, and days since first contact over the contact type's limit. The prospect must
            // also move from an S, R or E type to a type that is none of these and not the
            // rejection status. ReactivarDias is then 1; otherwise it stays empty.
            if(!isValidParameter("AddProspecto") && "1".equals(getParametroDeSistema("Halilitar", "ReactivacionPorDias")) 
                    && isValidationDate(prospectos) && ("S".equalsIgnoreCase(status) || "R".equalsIgnoreCase(status) || "E".equalsIgnoreCase(status)) && !"S".equalsIgnoreCase(statusNuevo) && !"R".equalsIgnoreCase(statusNuevo) 
                    && !"E".equalsIgnoreCase(statusNuevo) && !getParametroDeSistema("Status", "Rechazo").equals(getParameter("IdStatus"))){
                getResponseScript().setContainerContent("RechazoDisplay", getCalificacionProspectos(prospectos,true).getContent());
                getResponseScript().setControlValue("ReactivarDias", "1");
            }else if (getParametroDeSistema("Status", "Rechazo").equals(getParameter("IdStatus"))) {
                getResponseScript().setContainerContent("RechazoDisplay", addFrameRechazos(prospectos).getContent());                
            }                
            if (!isValidParameter("AddProspecto")) {
                // For statuses other than sale, the closing type is a selector. For sale, the
                // selector stays when there is no prospect, when the stored closing type is not
                // found, or when it is both editable and selectable; otherwise it is shown
                // read-only.
                if (!getParametroDeSistema("Status", "Venta").equals(getParameter("IdStatus"))) {
                    getResponseScript().setContainerContent("TipoDeCierreHTMLDiv", getInputSelectIdTipoDeCierre(prospectos).getContent());
                } else {
                    Layout layout = new Layout();
                    TipoDeCierre tipoDeCierre = new TipoDeCierre(getDatasource(getServerPoolName()), getBrandDatabase());
                    tipoDeCierre.search("IdTipoDeCierre='"+prospectos.getValue("IdTipoDeCierre")+"'");
                    if(prospectos.isEmpty()){
                        layout.add(getInputSelectIdTipoDeCierre(prospectos));
                    }else if(tipoDeCierre.isEmpty()){
                        layout.add(getInputSelectIdTipoDeCierre(prospectos));
                    }else if(tipoDeCierre.getBoolean("Editable") && tipoDeCierre.getBoolean("Seleccionable")){
                        layout.add(getInputSelectIdTipoDeCierre(prospectos));
                    }else{
                        layout.add(new Viewer("TipoDeCierre", "Posibilidad de cierre", tipoDeCierre.getValue("Nombre")));
                    }
                    getResponseScript().setContainerContent("TipoDeCierreHTMLDiv", layout.getContent());
                }
            } //if isnot addProspectos
        } //if isvalid session
    } //TipoActividadPage
    /**
     * Returns true when the whole days between the prospect's first contact date and today exceed
     * the Dias limit of its first-contact type. Both dates are parsed at day precision, and the
     * millisecond gap is divided by 86400000 and truncated. A gap of 864000000 ms gives 10, which
     * passes a limit of 7 but not 10. An unparseable date is logged and yields false.
     */
    protected boolean isValidationDate(Prospectos prospectos) {
        boolean ban=false;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date now= new Date();
            now= sumarDiasAFecha(now, 0);
            String nowSTR= new SimpleDateFormat("yyyy-MM-dd").format(now);           
            Date fechaInicial = dateFormat.parse(prospectos.getValue("PrimerContacto"));
            Date fechaFinal = dateFormat.parse(nowSTR);
            int dias = (int) ((fechaFinal.getTime() - fechaInicial.getTime()) / 86400000);
            TipoDePrimerContacto contacto= new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
            contacto.search("IdTipoPrimerContacto='"+prospectos.getValue("IdTipoPrimerContacto")+"'");            
            ban=dias>contacto.getInt("Dias");
        } catch (ParseException ex) {
            Logger.getLogger(TipoActividadPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ban;
    }

    /**
     * Doubles backslashes and single quotes so the value can sit inside a quoted SQL literal, so
     * a'b becomes a''b; null is returned as null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}//TipoActividadPage
