/*
 * Rebuilds the AsignacionDisplay container for the chosen digital distributor and copies the
 * assignment type into the TipoAsignacion control. addContainer loads the prospect and sets the
 * tipoAsignacion field as a side effect, so the constructor reads that field only after the
 * container is built. Type 0 shows an executive selector, types 1 and 2 show a read-only label
 * naming the method, and any other value leaves an empty column.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AsignacionTipoPage extends FormPage {

    protected Layout addContainer() {
        Layout layout = new Layout("100%", "100%");

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
            prospecto.search("IdProspecto='" + escapeSqlLiteral(getToken(getParameter("IdProspecto"))) + "'");
            
            // An empty IdDistribuidorDigital gives an empty type, which falls to the last else and
            // adds only a blank column.
            tipoAsignacion = getParameter("IdDistribuidorDigital").length() < 1 ? ""
            : getTipoAsignacion(getParameter("IdDistribuidorDigital"));

            layout.addRow();
            if ("0".equalsIgnoreCase(tipoAsignacion)) {
                      
                layout.addCol("25%");
                  // The selector starts on the prospect's IdPropietario, and its options come from
                  // getSentenceEjecutivos on the server pool with (SELECCIONAR) as the blank
                  // entry.
                  InputSelect select = getInputSelect("IdEjecutivo", "Ejecutivos",
                            prospecto.getValue("IdPropietario"));
                  select.addOptions(getServerPoolName(), getSentenceEjecutivos(),
                            "(SELECCIONAR)");
                  layout.add(select);
              }  else if ("1".equalsIgnoreCase(tipoAsignacion)) {
                  layout.addCol("25%");
                  layout.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por: ", "Método de reloj"));
              }  else if ("2".equalsIgnoreCase(tipoAsignacion)) {
                  layout.addCol("25%");
                  layout.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por: ", "Método de subasta"));
              } else { // no hay ningun metodo de asignacion activado 
                  layout.addCol("25%");
             }
        return layout;
    }
    
    public AsignacionTipoPage(HttpServletRequest request,
                              HttpServletResponse response) {
        super(request, response);
        getResponseScript().cleanContainer("AsignacionDisplay");
        getResponseScript().setContainerContent("AsignacionDisplay",addContainer().getContent());
        getResponseScript().setControlValue("TipoAsignacion", tipoAsignacion);
    }
    
    private String getSentenceEjecutivos() {
        String idGrupo=getSessionValue("IdGrupo");
        String s = "Select IdEjecutivo, NombreCompleto From " + getDealerDatabase() +
            ".ListaDeEjecutivos Where";
        // The group clause is added only when the session group is present, is not 0000000000 and
        // NoValidarGrupoTrabajo is not 1. It ends in And so the distributor condition can follow,
        // as in Where IdGrupo = 'G1' And IdDistribuidor='D' And Activo <> 0.
        if (idGrupo!=null && !idGrupo.equalsIgnoreCase("0000000000") && !getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")) {
          s += " IdGrupo = '"+escapeSqlLiteral(idGrupo)+"' And ";
        }          
        s += " IdDistribuidor='" + escapeSqlLiteral(getParameter("IdDistribuidorDigital")) +
            "' And  Activo <> 0 And Digital = 1 Order By NombreCompleto";
        return s;
    }

    /**
     * Doubles backslashes and single quotes for use inside a quoted SQL literal, and returns null
     * unchanged.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
