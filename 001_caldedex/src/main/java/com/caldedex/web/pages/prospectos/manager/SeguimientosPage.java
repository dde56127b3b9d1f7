/*
 * Builds the follow-up history view for one prospect and writes it into the container named by the
 * ResponseContainerId parameter. The constructor loads the prospect from the IdProspecto parameter
 * and empties the container. It then picks one of three layouts: a duplicates view with all four
 * boolean flags false, an accordion with one panel per process when multi-follow-up is enabled, or
 * a single history table with the flags true. The finished layout is written back into that
 * container as the last step.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Accordion;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SeguimientosPage extends CALDEDEXCommonComponents{

    public SeguimientosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addLink(getStyle("tableview.css"));
        Prospectos prospectos=new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The parameter is escaped before it goes into the clause. The later calls use
        // prospectos.getValue("IdProspecto"), the value from the loaded record, rather than the
        // raw parameter.
        prospectos.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"'");
        // The container is emptied first, and the new content is only set after the whole layout
        // is built.
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        Layout layout=new Layout("100%", "100%");
        // Duplicados is checked before multi-follow-up, so it wins when both apply.
        if(isValidParameter("Duplicados")){
            layout.addRow();
            layout.addCol();
            // Uses the same sentence as the last branch, but passes the four boolean flags as
            // false instead of true.
            layout.add(addHistorialSeguimientos(sentences.getSentenceSeguimientos("Mannager", getSessionValue("IdTipoNegocio"), prospectos.getValue("IdProspecto"), null, null),
                  "Historial de seguimientos de Venta", false, false, false, false, "Mannager"));
        }else if(isMultiSeguimiento()){
            Accordion accordion=getAccordion("SeguimientosAccordion");
            ConnectionManager connectionManager=new ConnectionManager(getServerPoolName());
            // With many vehicles, only the last few model years are listed
            String w="";
            // getCountAutos counts distinct (IdAuto, Modelo, IdProducto) groups. With 21 or more
            // groups, only model years from current year minus 4 are kept; for a current year Y
            // the clause reads Modelo >= Y-4. Exactly 20 groups means no filter.
            if(getCountAutos()>20){
                 w=" And Modelo >="+(getCurrentYear()-4);
            }
            // A system parameter of "1" clears the filter whatever the vehicle count is.
            if("1".equals(getParametroDeSistema("MostrarTodos", "Seguimientos"))){
                w="";
            }
            // The w clause starts with " And", so it can be appended directly after the
            // IdProspecto condition. Ordering by max(Programada) DESC puts the process with the
            // latest scheduled follow-up in the first panel.
            if(connectionManager.executeQuery("SELECT IdProceso FROM "+getDealerDatabase()+".listadeseguimientos where "
                    + " IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"' "
                    + w
                    +" Group by IdProceso ORDER BY max(Programada) DESC")) {
                while (connectionManager.next()) {
                    ProspectosTipoDeNegocio prospectoTipoNegocio=new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                    prospectoTipoNegocio.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"' "
                            + "And IdProceso='"+connectionManager.getString("IdProceso")+"'");
                    // When no business-type record exists for this process, the panel title uses
                    // the session's IdTipoNegocio and shows no start date.
                    if(prospectoTipoNegocio.isEmpty()){
                        accordion.addPanel("Historial de seguimientos de "+getNombreTipoNegocio(getSessionValue("IdTipoNegocio")), "");
                        accordion.add(initTableViewSeguimientos(sentences.getSentenceSeguimientos("Mannager", getSessionValue("IdTipoNegocio"), prospectos.getValue("IdProspecto"), null, null, " And IdProceso='"+connectionManager.getString("IdProceso")+"' "), true, true, true, true, "Mannager"));
                    }else{
                        accordion.addPanel("Historial de seguimientos de "+getNombreTipoNegocio(prospectoTipoNegocio.getValue("IdTipoNegocio"))+" del Proceso iniciado el: "+prospectoTipoNegocio.getDate("PrimerContacto"), "");
                        accordion.add(initTableViewSeguimientos(sentences.getSentenceSeguimientos("Mannager", prospectoTipoNegocio.getValue("IdTipoNegocio"), prospectos.getValue("IdProspecto"), null, null, " And IdProceso='"+connectionManager.getString("IdProceso")+"' "), true, true, true, true, "Mannager"));
                    }
                }
            }
            // Closed after the loop, whether or not the query succeeded.
            connectionManager.close();
            layout.addRow();
            layout.addCol();
            layout.add(accordion);
        }else{
            layout.addRow();
            layout.addCol();
            layout.add(addHistorialSeguimientos(sentences.getSentenceSeguimientos("Mannager", getSessionValue("IdTipoNegocio"), prospectos.getValue("IdProspecto"), null, null),
                  "Historial de seguimientos de Venta", true, true, true, true, "Mannager"));
        }
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), layout.getContent());
    }
    
    /**
     * Only rows are counted, and their values are ignored, so the result is the number of grouped
     * vehicle/model/product combinations. Each call opens and closes its own connection.
     */
    private int getCountAutos(){
        int count=0;
        ConnectionManager connectionManager=new ConnectionManager(getServerPoolName());
        if(connectionManager.executeQuery("SELECT IdAuto FROM "+getDealerDatabase()+".listadeseguimientos where "
                + " IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"'"
                +" Group by IdAuto, Modelo, IdProducto ORDER BY max(Programada) DESC")) {
            while (connectionManager.next()) {
                count++;
            }
        }
        connectionManager.close();
        return count;
    }
    
    /**
     * Backslashes are doubled first, then single quotes. For example, O'Brien becomes O''Brien,
     * and a\b becomes a\\b. Null input returns null.
     */
    private static String escapeSqlLiteral(String value){
        if(value==null){
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
