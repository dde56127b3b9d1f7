/*
 * Fills template text that contains bracketed variables such as [Tabla.Campo]. getVariables
 * gathers the bracketed names into a shared list. getDatoVariable swaps each table.field pair for
 * a value queried for the prospect. getDatoVariableLink swaps gadget variables for task links and
 * places the result in a table column. The list is never cleared, so on a reused instance names
 * from earlier calls are looked up again.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLAnchor;
import com.aire.common.web.elements.html.HTMLTable;
import com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosTareas;
import com.caldedex.web.common.database.sicopbdc.ComponentesAplicaciones;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConvertirVariable extends FormPage implements Serializable {

    /**
     * Entries only ever accumulate; nothing removes them.
     */
    private final ArrayList<String> variables = new ArrayList<>();

    public ConvertirVariable(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }

    // Collects the names written between square brackets in the content
    private void getVariables(String contenido) {
        int i = 0;
        int c = 0;

        while (true) {
            // i is where the next search starts. c is the insert index, which restarts at 0 on
            // each call, so names from this call go in front of any older entries.
            int found = contenido.indexOf("[", i);
            if (found == -1) {
                return;
            }
            int start = found + 1;
            int end;
            end = contenido.indexOf("]", start);
            // An unclosed bracket ends the scan, so "[a" adds nothing. Brackets are not nested:
            // "[a[b]" yields "a[b".
            if (end == -1) {
                return;
            }
            variables.add(c, contenido.substring(start, end));

            i = end + 1;
            c++;
        }
    }

    /**
     * The overloads default idSeguimiento to an empty string, which getDatoSentence treats as no
     * follow-up filter, and imprimirEncu to false.
     */
    public String getDatoVariable(String contenido, String idProspecto) {
        return getDatoVariable(contenido, idProspecto, "", false);
    }

    public String getDatoVariable(String contenido, String idProspecto, boolean imprimirEncu) {
        return getDatoVariable(contenido, idProspecto, "", imprimirEncu);
    }

    public String getDatoVariable(String contenido, String idProspecto, String idSeguimiento) {
        return getDatoVariable(contenido, idProspecto, idSeguimiento, false);
    }

    /**
     * Names with fewer than two dot-separated tokens are left as they are. GADGET variables,
     * matched in any case, are kept unless imprimirEncu is set, in which case they are removed.
     * Afterwards, lowercase and uppercase contenteditable="false" both become "true".
     */
    public String getDatoVariable(String contenido, String idProspecto, String idSeguimiento, boolean imprimirEncu) {
        String s = "";
        getVariables(contenido);
        List<String> lista;
        String nContenido = contenido;

        for (int i = 0; i < variables.size(); i++) {
            StringTokenizer st = new StringTokenizer(variables.get(i), ".");
            lista = new ArrayList<>();
            while (st.hasMoreTokens()) {
                lista.add(st.nextToken());
            }
            if (lista.size() > 1) {
                String tabla = lista.get(0);
                String campo = lista.get(1);
                // The search text is rebuilt from the first two tokens, e.g. "Tabla" and "Campo"
                // give "[Tabla.Campo]", and every occurrence of it is replaced.
                String toReplace = "[" + tabla + "." + campo + "]";

                if (!"GADGET".equals(tabla.toUpperCase())) {
                    nContenido = nContenido.replace(toReplace, getDatoSentence(campo, tabla, idProspecto, toReplace, idSeguimiento, imprimirEncu));
                }
                else if (imprimirEncu && "GADGET".equals(tabla.toUpperCase())) {
                    nContenido = nContenido.replace(toReplace, "");
                }

            }
        }

        return nContenido.replace("contenteditable=\"false\"", "contenteditable=\"true\"").replace("contenteditable=\"false\"".toUpperCase(), "contenteditable=\"true\"".toUpperCase());
    }

    /**
     * Passes every table.field variable to replaceComponentes without checking for GADGET. The
     * final text is added as the "encuesta" column instead of being returned.
     */
    public void getDatoVariableLink(HTMLTable table, String contenido, String idProspecto, String idTipoActividadDetalle) {
        String s = "";
        List<String> lista;
        String nContenido = contenido;
        getVariables(contenido);
        for (int i = 0; i < variables.size(); i++) {
            StringTokenizer st = new StringTokenizer(variables.get(i), ".");
            lista = new ArrayList<>();
            while (st.hasMoreTokens()) {
                lista.add(st.nextToken());
            }

            if (lista.size() > 1) {
                String tabla = lista.get(0);
                String campo = lista.get(1);
                String toReplace = "[" + tabla + "." + campo + "]";
                nContenido = replaceComponentes(toReplace, nContenido, idTipoActividadDetalle);
            }
        }
        table.addCol(null, "encuesta", null, null, null, nContenido);
    }

    private String replaceComponentes(String toReplace, String contenido, String idTipoActividadDetalle) {
        ConnectionManager connection;
        String replaceContenido = "";

        connection = getConnectionManager(getBDCPoolName());

        // Only the first matching Gadgets row is read; its IdVariable serves as the component id
        // in the task query.
        if (connection.executeQuery("select Tipo, IdVariable, Nombre, Variable from sicopbdc.VariablesGadgets where Tipo='Gadgets' And Variable='" + toReplace + "';")) {
            if (connection.next()) {
                ConnectionManager connectionManager = new ConnectionManager(dataBaseConfiguration("pool", false));
                // Tasks come from the configured marca database, filtered by activity detail and
                // component and sorted by Orden, so the links follow that order.
                if (connectionManager.executeQuery("Select IdComponente, IdTarea, Requerida, Nombre  from " + dataBaseConfiguration("marca", true) + ".ActividadesTareas where IdTipoActividadDetalle='" + idTipoActividadDetalle + "' And IdComponente='" + connection.getString("IdVariable") + "' Order By Orden ASC")) {
                    while (connectionManager.next()) {
                        ComponentesAplicaciones componentesAplicaciones = new ComponentesAplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                        componentesAplicaciones.search("IdComponente='" + connectionManager.getString("IdComponente") + "'");

                        SeguimientosTareas seguimientosTareas = new SeguimientosTareas(getDatasource(getServerPoolName()), getDealerDatabase());
                        seguimientosTareas.search("IdSeguimiento='" + escaparValor(getParameter("IdSeguimiento")) + "' And IdTarea='" + connectionManager.getString("IdTarea") + "'");
                        // A completed task is green; otherwise a component with a URL is blue, and
                        // any other gets no color.
                        String color = seguimientosTareas.getBoolean("Cumplida") ? "color:green" : (!componentesAplicaciones.isEmpty("URL") ? "color:blue" : "");
                        String requerida = connectionManager.getBoolean("Requerida") ? "*" : "";
                        // A link is built only when the component has a URL and isLinkActivo
                        // accepts the completion and LinkActivo flags. Each link is padded with
                        // spaces.
                        if (!componentesAplicaciones.isEmpty("URL") && this.isLinkActivo(seguimientosTareas.getBoolean("Cumplida"), componentesAplicaciones.getBoolean("LinkActivo"))) {
                            HTMLAnchor hTMLAnchor = new HTMLAnchor(null, null, null, color + "; cursor:pointer; text-decoration: underline;", null, connectionManager.getString("Nombre") + requerida);
                            hTMLAnchor.submit("onclick", getURL("multi/seguimiento/redirect.html"), false)
                                    .addParameter("IdProspecto", getParameter("IdProspecto"))
                                    .addParameter("IdSeguimiento", getParameter("IdSeguimiento"))
                                    .addParameter("IdProspectoDemo", getParameter("IdProspecto"))
                                    .addParameter("IdTarea", connectionManager.getString("IdTarea"))
                                    .addParameter("IdComponente", connectionManager.getString("IdComponente"));
                            replaceContenido += " " + hTMLAnchor.getContent() + " ";
                        }
                    }
                }
                connectionManager.close();
            }
        }

        connection.close();
        // If no link was built, the variable text stays in place rather than being erased.
        return replaceContenido.isEmpty() ? contenido : contenido.replace(toReplace, replaceContenido);
    }

    /**
     * Doubles backslashes and single quotes so the value fits in a single-quoted SQL literal, e.g.
     * a'b becomes a''b. Null stays null.
     */
    private static String escaparValor(String valor) {
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Queries ListaDe<tabla>Plantillas for the prospect. It uses ListaDe<tabla>CumplidaPlantillas
     * instead when imprimirEncu is set and tabla is citabdc in any case. With tabla Seguimiento
     * and a non-empty idSeguimiento, the query also filters by that follow-up.
     */
    private String getDatoSentence(String campo, String tabla, String idProspecto, String variable, String idSeguimiento, boolean imprimirEncu) {

        // The red-wrapped variable is the result if an exception occurs before any row is read.
        String q, s = "<font color=\"red\">" + variable + "</font>", w;

        try {
            w = (!"".equals(idSeguimiento) && "Seguimiento".equals(tabla)) ? " And IdSeguimiento='" + idSeguimiento + "' " : "";
            if (imprimirEncu && "citabdc".equals(tabla.toLowerCase())) {
                q = " Select * From " + getDealerDatabase() + ".ListaDe" + tabla + "CumplidaPlantillas Where IdProspecto  = '" + idProspecto + "' " + w;
            }
            else {
                q = " Select * From " + getDealerDatabase() + ".ListaDe" + tabla + "Plantillas Where IdProspecto  = '" + idProspecto + "' " + w;
            }

            boolean searchCampo = false;
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(q)) {
                    // Each row overwrites s, so with three rows the third row's field is returned.
                    while (connection.next()) {
                        s = connection.getString(campo);
                        searchCampo = true;
                    }
                }
                // When no row is found, printing returns the bare variable; otherwise the variable
                // is marked in red.
                if (!searchCampo) {
                    if (imprimirEncu) {
                        s = variable;
                    }
                    else {
                        s = "<font color=\"red\">" + variable + "</font>";
                    }
                }
            }
            catch (Exception e) {
                registerError("getDatoSentence", e);
            }
            // Sits outside the inner try, so the connection is closed even after a query error is
            // caught there.
            connection.close();
        }
        catch (Exception e) {
            registerError("getDatoSentence", e);
        }

        return s;
    }

}
