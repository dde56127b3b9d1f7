/*
 * Builds the panel for reassigning an executive's prospects and writes it into the DivReasignar
 * container. When the brand check passes, an InputOptionsReasignar value of "0" only empties that
 * container. Any other value takes each prospect owned by IdEjecutivo, matches its segmentation
 * against the segmentation catalog, and stacks one selection frame per matching segmentation into
 * a single layout. When the brand check fails, the executive is searched and one frame from
 * addFrameReasignar replaces the page element.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReasignarProspectosPage extends FormPage {

    public ReasignarProspectosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession()) {
            if(isStellantis()){
                if("0".equals(getParameter("InputOptionsReasignar"))){
                    getResponseScript().cleanContainer("DivReasignar");
                }else{
                    Layout layout = new Layout("100%");
                    ConnectionManager cMCurrent = new ConnectionManager(getServerPoolName());
                    {	
                            String query="";
                            // The executive id is escaped before it goes into the literal, so a
                            // quote or a backslash in it is doubled. The query returns one row per
                            // prospect owned by that executive.
                            query="Select idProspecto from "+getDealerDatabase() +".Prospectos where idPropietario = '"+escapeSql(getParameter("IdEjecutivo"))+"' ";
                            if(cMCurrent.executeQuery(query)){
                                while(cMCurrent.next()){

                                  // A second connection is needed because cMCurrent is still
                                  // walking its open result set. It is opened and closed once per
                                  // prospect.
                                  ConnectionManager marcas=new ConnectionManager(getServerPoolName());
                                  // Excluye las segmentaciones ya asignadas
                                  String w=getIdSegmentaciones().isEmpty()?"":" And b.IdMarcaSegmentacion not in ("+getIdSegmentaciones().substring(0, getIdSegmentaciones().length() - 1)+") ";
                                  // getIdSegmentaciones() is cut by its last character, which is
                                  // taken as a trailing separator, so "3,7," becomes "3,7". An
                                  // empty value adds no exclusion clause. The query keys on the
                                  // prospect's own segmentation id, and distinct keeps one row per
                                  // segmentation even when several brands join to it.
                                  if(marcas.executeQuery("select distinct b.IdMarcaSegmentacion, b.Nombre from sicopdb.Marcas a, sicopdb.marcasegmentacion b where a.IdMarcaSegmentacion=b.IdMarcaSegmentacion and b.IdMarcaSegmentacion='"+getReturnIdSegmentacionProspecto(cMCurrent.getString("IdProspecto"))+"' "+w+";")) {
                                    while(marcas.next()){
                                       layout.addRow();
                                       layout.addCol();
                                        layout.add(addFrameReasignarStellantisUsuarios("Seleccionar Ejecutivos "+marcas.getString("Nombre")+":",marcas.getString("IdMarcaSegmentacion")));
                                    }
                                  }
                                  marcas.close();
                                }
                            }

                    }

                    // The outer connection is closed only after all per-prospect queries finish.
                    // The layout then becomes the whole container content, so no matching
                    // segmentation leaves an empty layout there.
                    cMCurrent.close();
                    getResponseScript().setContainerContent("DivReasignar", layout.getContent());
                }
            }else{
                Ejecutivos unEjecutivoBD = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                unEjecutivoBD.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
                setElement(addFrameReasignar("Seleccionar Ejecutivos:",getParameterBoolean("Digital")));
            }
        }
    }

    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
