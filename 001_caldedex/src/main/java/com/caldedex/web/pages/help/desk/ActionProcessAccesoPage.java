/*
 * Answers requests from an access-level selection form by writing client-side control updates
 * through the response script rather than rendering a page. A request with TipoAcceso fills
 * ColumnsNivelAccesoQuery with the entities of the chosen access type, clears both relation lists
 * and stores a level code in idSelectNivel. A later request with idDisponible set to 1 reads that
 * code back and fills SelectRelationNivelSource with the distributors of the entity chosen in
 * ColumnsNivelAccesoQuery. So the TipoAcceso request has to happen first for each level.
 * getSentenceNivelAccesoInput and sqlGroupContact build the option queries, and sqlGroupContact
 * first runs a lookup query to resolve ids.
 */
package com.caldedex.web.pages.help.desk;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All work happens in the constructor. Building an instance performs the request.
 */
public class ActionProcessAccesoPage extends CALDEDEXCommonCodeUnified {

    public ActionProcessAccesoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Holds the escaped value of the entity chosen in ColumnsNivelAccesoQuery. It is placed
        // inside quoted SQL literals or passed to sqlGroupContact.
        String collumsR = "";
        // The session brand id, used only by the TDi branch to list that brand's distributors.
        String idMarcaa = getSessionValue("IdMarca");
        String query;
        // Comparing from the literal side gives false rather than an exception when idDisponible
        // is absent.
        if ("1".equals(getParameter("idDisponible"))) {
            String idSelectSour;
            // escapeSqlValue doubles quotes and backslashes before the value goes into a quoted
            // literal. For example, O'Neil becomes O''Neil.
            collumsR = escapeSqlValue(getParameter("ColumnsNivelAccesoQuery"));
            getParameter("idSelectNivel");
            // The level code written by the TipoAcceso branch selects the query here. A switch on
            // a String throws NullPointerException if idSelectNivel is absent.
            switch (getParameter("idSelectNivel")) {
                case "Corp":
                    idSelectSour = "SelectRelationNivelSource";
                    // cleanOptions, addOptions and the placeholder-free calls take no control id,
                    // so they act on the control made active just before. setActiveControl
                    // therefore has to come first in each block.
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    // For example, a chosen group 000123 yields the distributors whose
                    // IdGrupoCorporativo is '000123', sorted by name.
                    query = "select IdDistribuidor, Nombre from sicopbdc.distribuidores where IdGrupoCorporativo = '" + collumsR + "' order by Nombre;";
                    // Unlike the TipoAcceso branch, no placeholder text is passed here, so the
                    // list holds only query rows.
                    getResponseScript().addOptions(getBDCPoolName(), query);
                    getResponseScript().setControlValue(idSelectSour, "");

                    // SelectRelationNivel is emptied so that entries left from an earlier choice
                    // do not stay beside the new source list.
                    idSelectSour = "SelectRelationNivel";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSour, "");
                    break;
                case "Mar":
                    idSelectSour = "SelectRelationNivelSource";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    // This query has no order by, so the rows come in whatever order the database
                    // returns them.
                    query = "select IdDistribuidor, Nombre from sicopbdc.distribuidores where IdMarca = '" + collumsR + "';";
                    getResponseScript().addOptions(getBDCPoolName(), query);
                    getResponseScript().setControlValue(idSelectSour, "");

                    idSelectSour = "SelectRelationNivel";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSour, "");
                    break;
                case "Zona":
                    idSelectSour = "SelectRelationNivelSource";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    // sqlGroupContact runs its lookup query while the response is being built.
                    // That query finds the zone's brand, and the returned query selects that
                    // brand's distributors in the zone's regions.
                    getResponseScript().addOptions(getBDCPoolName(), sqlGroupContact("Zona", collumsR));
                    getResponseScript().setControlValue(idSelectSour, "");

                    idSelectSour = "SelectRelationNivel";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSour, "");
                    break;
                case "Reg":                    
                    idSelectSour = "SelectRelationNivelSource";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    // Here sqlGroupContact gathers the region's plazas into a quoted list and
                    // returns a query for the distributors in those plazas.
                    getResponseScript().addOptions(getBDCPoolName(), sqlGroupContact("Reg", collumsR));
                    getResponseScript().setControlValue(idSelectSour, "");

                    idSelectSour = "SelectRelationNivel";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSour, "");
                    break;
                case "Plaza":                    
                    idSelectSour = "SelectRelationNivelSource";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    // Distributors are matched directly on the chosen plaza id.
                    query = "select IdDistribuidor, Nombre from sicopbdc.distribuidores where IdPlaza = '" + collumsR + "';";
                    getResponseScript().addOptions(getBDCPoolName(), query);
                    getResponseScript().setControlValue(idSelectSour, "");

                    idSelectSour = "SelectRelationNivel";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSour, "");
                    break;
                // An unrecognized level writes no script, so the client controls stay as they
                // were. Dist, which TDi stores, has no case here.
                default:
                    break;
            }
        } else if (null != getParameter("TipoAcceso")) {
            String columnView;
            String idSelectSour;
            String idSelectSource;
            String sqlSelect;
            String idNivelAcceso = getParameter("TipoAcceso");

            // Each access type maps to an entity list and a level code. For example, TC loads
            // corporate groups and stores Corp, and TZ loads zones and stores Zona.
            switch (idNivelAcceso) {
                case "TC":
                    columnView = "ColumnsNivelAccesoQuery";
                    // Shows the entity list at full width. TDi hides it instead, because
                    // distributors are chosen straight from the source list.
                    getResponseScript().setAttributeTo(columnView, "style", " display: initial; width: 100%;");
                    //ACTIVA EL QUERY Y ESTABLECE EL VALOR
                    getResponseScript().setActiveControl(columnView);
                    getResponseScript().cleanOptions();
                    // For corporate groups this call runs sqlGroupContact, which queries the
                    // database to find which groups the session brand's active distributors belong
                    // to.
                    query = getSentenceNivelAccesoInput("gruposcorporativos");
                    // The third argument adds a Seleccionar... entry ahead of the query rows.
                    getResponseScript().addOptions(getBDCPoolName(), query, "Seleccionar...");
                    getResponseScript().setControlValue(columnView, "");
                    //ACTIVA EL SELECT Y DEJA LIMPIO
                    idSelectSour = "SelectRelationNivel";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSour, "");
                    //ACTIVA EL SELECT SOURCE Y DEJA LIMPIO
                    idSelectSource = "SelectRelationNivelSource";
                    getResponseScript().setActiveControl(idSelectSource);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSource, "");
                    //ESTABLECE EL NIVEL SELECCIONADO
                    getResponseScript().setControlValue("idSelectNivel", "Corp");

                    break;
                case "TMa":
                    columnView = "ColumnsNivelAccesoQuery";
                    getResponseScript().setAttributeTo(columnView, "style", " display: initial; width: 100%;");
                    getResponseScript().setActiveControl(columnView);
                    getResponseScript().cleanOptions();
                    query = getSentenceNivelAccesoInput("marca");
                    getResponseScript().addOptions(getBDCPoolName(), query, "Seleccionar...");
                    getResponseScript().setControlValue(columnView, "");
                    //ACTIVA EL SELECT Y DEJA LIMPIO
                    idSelectSour = "SelectRelationNivel";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSour, "");
                    //ACTIVA EL SELECT SOURCE Y DEJA LIMPIO
                    idSelectSource = "SelectRelationNivelSource";
                    getResponseScript().setActiveControl(idSelectSource);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSource, "");
                    //ESTABLECE EL NIVEL SELECCIONADO
                    getResponseScript().setControlValue("idSelectNivel", "Mar");
                    break;
                // The entity list is still filled and then hidden, and the source list is filled
                // at once with every distributor of the session brand.
                case "TDi":
                    columnView = "ColumnsNivelAccesoQuery";
                    getResponseScript().setActiveControl(columnView);
                    getResponseScript().cleanOptions();
                    query = getSentenceNivelAccesoInput("distribuidor");
                    getResponseScript().addOptions(getBDCPoolName(), query, "Seleccionar...");
                    getResponseScript().setControlValue(columnView, "");
                    // Hiding comes after the list is filled, so its options remain in place but
                    // are not shown.
                    getResponseScript().setAttributeTo(columnView, "style", "display: none;");
                    //ACTIVA EL SELECT Y DEJA LIMPIO
                    idSelectSour = "SelectRelationNivel";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSour, "");
                    //ACTIVA EL SELECT SOURCE Y DEJA LIMPIO
                    idSelectSource = "SelectRelationNivelSource";
                    getResponseScript().setActiveControl(idSelectSource);
                    getResponseScript().cleanOptions();

                    sqlSelect = "select IdDistribuidor, Nombre from sicopbdc.distribuidores where IdMarca = '" + idMarcaa + "' order by Nombre ;";

                    getResponseScript().addOptions(getBDCPoolName(), sqlSelect);
                    getResponseScript().setControlValue(idSelectSource, "");
                    // Dist matches no case in the idDisponible branch.
                    getResponseScript().setControlValue("idSelectNivel", "Dist");
                    break;
                case "TZ":
                    columnView = "ColumnsNivelAccesoQuery";
                    getResponseScript().setAttributeTo(columnView, "style", " display: initial; width: 100%;");
                    getResponseScript().setActiveControl(columnView);
                    getResponseScript().cleanOptions();
                    // Lists the session brand's active zones, and stores Zona as the level.
                    query = getSentenceNivelAccesoInput("zona");
                    getResponseScript().addOptions(getBDCPoolName(), query, "Seleccionar...");
                    getResponseScript().setControlValue(columnView, "");
                    //ACTIVA EL SELECT Y DEJA LIMPIO
                    idSelectSour = "SelectRelationNivel";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSour, "");
                    //ACTIVA EL SELECT SOURCE Y DEJA LIMPIO
                    idSelectSource = "SelectRelationNivelSource";
                    getResponseScript().setActiveControl(idSelectSource);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSource, "");
                    //ESTABLECE EL NIVEL SELECCIONADO
                    getResponseScript().setControlValue("idSelectNivel", "Zona");
                    break;
                case "TR":
                    columnView = "ColumnsNivelAccesoQuery";
                    getResponseScript().setAttributeTo(columnView, "style", " display: initial; width: 100%;");
                    getResponseScript().setActiveControl(columnView);
                    getResponseScript().cleanOptions();
                    // Lists the session brand's active regions, and stores Reg as the level.
                    query = getSentenceNivelAccesoInput("region");
                    getResponseScript().addOptions(getBDCPoolName(), query, "Seleccionar...");
                    getResponseScript().setControlValue(columnView, "");
                    //ACTIVA EL SELECT Y DEJA LIMPIO
                    idSelectSour = "SelectRelationNivel";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSour, "");
                    //ACTIVA EL SELECT SOURCE Y DEJA LIMPIO
                    idSelectSource = "SelectRelationNivelSource";
                    getResponseScript().setActiveControl(idSelectSource);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSource, "");
                    //ESTABLECE EL NIVEL SELECCIONADO
                    getResponseScript().setControlValue("idSelectNivel", "Reg");
                    break;
                case "TP":
                    columnView = "ColumnsNivelAccesoQuery";
                    getResponseScript().setAttributeTo(columnView, "style", " display: initial; width: 100%;");
                    getResponseScript().setActiveControl(columnView);
                    getResponseScript().cleanOptions();
                    // Lists the session brand's active plazas, and stores Plaza as the level.
                    query = getSentenceNivelAccesoInput("plaza");
                    getResponseScript().addOptions(getBDCPoolName(), query, "Seleccionar...");
                    getResponseScript().setControlValue(columnView, "");
                    //ACTIVA EL SELECT Y DEJA LIMPIO
                    idSelectSour = "SelectRelationNivel";
                    getResponseScript().setActiveControl(idSelectSour);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSour, "");
                    //ACTIVA EL SELECT SOURCE Y DEJA LIMPIO
                    idSelectSource = "SelectRelationNivelSource";
                    getResponseScript().setActiveControl(idSelectSource);
                    getResponseScript().cleanOptions();
                    getResponseScript().setControlValue(idSelectSource, "");
                    //ESTABLECE EL NIVEL SELECCIONADO
                    getResponseScript().setControlValue("idSelectNivel", "Plaza");
                    break;

                // Any other TipoAcceso value writes no script.
                default:
                    break;
            }
        }

    }

    // Escapa comillas y diagonales invertidas de un valor que se inserta dentro de una cadena SQL
    private static String escapeSqlValue(String value) {
        // null passes through unchanged. Any other value has each backslash doubled and each
        // single quote doubled, so a\b'c becomes a\\b''c.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns a query of an id column followed by Nombre, for active rows of the session brand.
     * Any unlisted tipo gives an empty string.
     */
    private String getSentenceNivelAccesoInput(String tipo) {
        String sentence = "";
        switch (tipo) {
            case "gruposcorporativos":
                // The Corp lookup does not use an id, so an empty one is passed. This path runs a
                // database query inside sqlGroupContact.
                sentence = sqlGroupContact("Corp", "");
                break;
            case "zona":
                sentence = " select  IdZona, Nombre from " + getBDCDatabaseName() + ".zonas where Activo = 1 and idMarca = '" + getSessionValue("IdMarca") + "' order by Nombre ; ";
                break;
            case "region":
                sentence = " select IdRegion, Nombre from " + getBDCDatabaseName() + ".regiones where Activo = 1 and idMarca = '" + getSessionValue("IdMarca") + "' order by Nombre ;  ";
                break;
            case "plaza":
                // The plaza id column is IdPlazas, unlike the singular names used by the other
                // tables.
                sentence = " select IdPlazas, Nombre from " + getBDCDatabaseName() + ".plazas where Activo = 1 and idMarca = '" + getSessionValue("IdMarca") + "' order by Nombre ;";
                break;
            case "marca":
                sentence = " select IdMarca, Nombre from " + getBDCDatabaseName() + ".marcas where Activo = 1 and idMarca = '" + getSessionValue("IdMarca") + "' order by Nombre ;";
                break;
            case "distribuidor":
                sentence = " select IdDistribuidor, Nombre from " + getBDCDatabaseName() + ".distribuidores where Activo = 1 and idMarca = '" + getSessionValue("IdMarca") + "' order by Nombre;";
                break;
            default:
                break;
        }
        return sentence;
    }

    /**
     * Works in two steps. A lookup query returns one value: a quoted, comma-separated id list for
     * Reg and Corp, or a brand id for Zona. That value is then built into the final query text,
     * which is returned. For example, if a region has plazas P1 and P2, Group_Concat gives P1','P2
     * and the wrapping quotes give 'P1','P2'. The result is then in ('P1','P2'). Any unlisted tipo
     * leaves sqlFinal empty.
     */
    private String sqlGroupContact(String tipo, String id) {
        String sqlConsulta = "",
                consulta = "",
                idConsulkta = "",
                sqlFinal = "";

        switch (tipo) {
            case "Reg":
                consulta = "SELECT \n"
                        + "   Concat('''',Group_Concat(distinct p.IdPlazas SEPARATOR ''','''),'''') "
                        + "as idPlaza\n"
                        + "FROM\n"
                        + "    sicopbdc.regiones r,\n"
                        + "    sicopbdc.plazas p\n"
                        + "WHERE\n"
                        + "    p.IdMarca = r.IdMarca\n"
                        + "    and r.IdMarca = '" + getSessionValue("IdMarca") + "'\n"
                        + "\tand p.IdRegion = '" + id + "'\n"
                        + "    ;";
                // The same name serves as the lookup's result column and as the distributor column
                // tested with IN in the final query.
                idConsulkta = "idPlaza";
                break;
            case "Corp":
                consulta = "select\n"
                        + "Concat('''',Group_Concat(distinct IdGrupoCorporativo SEPARATOR ''','''),'''') as IdGrupoCorporativo \n"
                        + "from \n"
                        + "sicopbdc.distribuidores\n"
                        + "where \n"
                        + "IdMarca = '" + getSessionValue("IdMarca") + "' \n"
                        + "and activo = 1\n"
                        + "and IdGrupoCorporativo != '000000'  \n"
                        + "order by Nombre;";
                idConsulkta = "IdGrupoCorporativo";
                break;
            case "Zona":
                // For a zone, the lookup resolves only its brand. The final query finds the zone's
                // plazas through a subquery on regiones and plazas.
                consulta = "select IdMarca from sicopbdc.zonas  where activo = 1 and idZona = '" + id + "' ;";
                idConsulkta = "IdMarca";
                break;
            default:
                break;
        }

        try {
            // Uses the read-write BDC pool, not the read-only pool used by the help page.
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            // Only the first row is read. If no row comes back, sqlConsulta stays empty, which
            // leaves an empty IN list or an empty brand id.
            if (connection.executeQuery(consulta) && connection.next()) {
                sqlConsulta = connection.getString(idConsulkta);
            }
            connection.close();
            switch (tipo) {
                case "Reg":
                    sqlFinal = "select IdDistribuidor, Nombre from sicopbdc.distribuidores "
                            + "where IdMarca = '" + getSessionValue("IdMarca") + "' and activo = 1 "
                            + "and " + idConsulkta + " in (" + sqlConsulta + ") " + "order by Nombre;";
                    break;
                case "Corp":
                    // The table name has no database prefix, so it resolves in the default
                    // database of whichever connection runs the returned query.
                    sqlFinal = "select * from gruposcorporativos "
                            + "where idMarca = '" + getSessionValue("IdMarca") + "' "
                            + "and IdGrupoCorporativo in (" + sqlConsulta + ") "
                            + "order by Nombre ;";
                    break;
                case "Zona":
                    sqlFinal = " select * from sicopbdc.distribuidores where IdMarca = '" + sqlConsulta + "' and activo = 1 "
                            + "and IdPlaza in (select p.IdPlazas from sicopbdc.regiones r, sicopbdc.plazas p where r.IdMarca = '" + sqlConsulta + "' "
                            + "and r.IdZona = '" + id + "' and p.IdMarca = r.IdMarca and p.IdRegion = r.IdRegion) order by Nombre; ";
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException exception) {
            registerError("sqlGroupContact", exception);
        }
        return sqlFinal;
    }
}
