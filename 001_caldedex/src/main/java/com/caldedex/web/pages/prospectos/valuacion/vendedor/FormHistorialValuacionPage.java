/*
 * Builds the valuation history page for one prospect. The page holds a form with the prospect's
 * data, a grid of the rows returned by getQueryValuacion, and buttons to start a new valuation or
 * print one. Each grid row gets a status label and a color key mapped from its d.IdStatus, but
 * only when the valuation has a ValuacionPrecios record; otherwise it shows "Pendientes de
 * Valuación" with an empty key. Brand and car names come from lookups in sicopdbseminuevos, one
 * set per row. The constructor runs initForm, which puts the form and buttons on the frame before
 * adding the frame to the page.
 */
package com.caldedex.web.pages.prospectos.valuacion.vendedor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.DistribuidoresLegal;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMecanico;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página que contiene el historial de las Valuaciones del Vendedor
 */

// Descripción: Historial de las Valuaciones del Vendedor
public class FormHistorialValuacionPage
        extends CALDEDEXCommonCodeUnified implements CALDEDEXGridPageInterface {

    /**
     * Image, title and focus control go to the superclass constructor, and appName and appTitle
     * also go to initForm.
     */
    protected final static String appImage = "actions/support.png";
    protected final static String appTitle = "Valuacion";
    protected final static String appName = "ProspectosValuacion";
    protected final static String appURL = "prospectos/valuacion/vendedor/";
    protected final static String appListTitle = "Historial de Valuaciones";
    protected final static String appFocusControl = "Clave";

    public FormHistorialValuacionPage(HttpServletRequest request,
            HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        initForm(CommonConstants.TransactionType.Insert);
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        // No summary query is used by this page.
        return ("");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));
        addLink(getStyle("grid.css"));

        // The five-argument initForm runs before addForm creates the form that the rest of the
        // method fills.
        initForm(transaction, appName, appTitle, false, false);
        form = addForm("ValuacionForm", "100%", "100%");

        form.addRow();
        form.addCol("100%");

        String idProspecto = getParameter("IdProspecto");
        // Only a '?' after the first character sends the value through getToken; a '?' at position
        // 0 leaves the raw value.
        if (getParameter("IdProspecto").indexOf("?") > 0) {
            idProspecto = getToken(getParameter("IdProspecto"));
        }
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeSqlLiteral(idProspecto) + "' ");

        // The resolved id is passed on, not the raw parameter, together with the return and
        // navigation parameters of this request.
        addParameter("IdProspecto", idProspecto);
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));
        addParameter("Tipo", getParameter("Tipo"));
        addDatosProspecto(prospecto, false, false, false);

        form.addRow("100%");
        form.addCol();
        form.add(getvaluacionesGrid("Historial de Valuaciones"));
        this.frame.add(form);

        String urlValuacion = "prospectos/valuacion/vendedor/index.html";
        String idValuacion = "";

        // Opens the valuation form with AddButton and HistorialValuacion set to "1" and an empty
        // IdValuacion.
        this.frame.addButton(getSystemImage("actions/add.png"),
                "Nueva Valuacion", "Permite agregar una Valuacion")
                .navigateTo("onclick", getURL(urlValuacion), false)
                .addParameter("openDesktopPage", getParameter("openDesktopPage"))
                .addParameter("AddButton", "1")
                .addParameter("HistorialValuacion", "1")
                .addParameter("IdValuacion", idValuacion);

        // Runs when HabilitarSeminuevos is on and the profile is not 3. The legal checklist is
        // searched by the session user and the mechanic checklist by the session dealer.
        if (getSessionBoolean("HabilitarSeminuevos") && getSessionInteger("IdPerfil") != 3) {
            DistribuidoresLegal distribuidoresLegal = new DistribuidoresLegal(getDatasource(getServerPoolName()), getCorporateDatabase());
            distribuidoresLegal.search("IdCheckListLegal = \'" + getSessionValue("IdUsuario") + "\'");
            if (distribuidoresLegal.isEmpty()) {
                if (1 == getSessionInteger("IdPerfil")) {
                }
            }
            DistribuidoresMecanico checklistmecanico = new DistribuidoresMecanico(getDatasource(getServerPoolName()), getCorporateDatabase());
            checklistmecanico.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
            if (checklistmecanico.isEmpty()) {
                if (1 == getSessionInteger("IdPerfil")) {
                }
            }

        } else {
            String ruta = "";

            if (getSessionBoolean("HabilitarSeminuevos") && getSessionInteger("IdPerfil") != 3) {
                ruta = "admin/dashboard/checklistlegal/detallechecklistlegal.html";
            } else if (getSessionInteger("IdPerfil") != 3 && getSessionInteger("IdPerfil") != 1) {
                if (getSessionInteger("IdPerfil") == 22 || getSessionInteger("IdPerfil") == 23) {
                    ruta = "admin/dashboard/checklistlegal/detallechecklistlegal.html";
                }
            } else {
                ruta = "admin/dashboard/checklistlegal/detallechecklistlegal.html";
            }
        }

        // Submits the form to the validation page with VerFormato set to true.
        this.frame.addButton(getSystemImage("actions/pdf.png"),
                "Imprimir valuacion", "Permite imprimir valuación.")
                .submit("onclick", getURL("dashboard/valuador/validar/dato.html"), true)
                .addParameter("VerFormato", true);
        
        // The frame is added last, after the form and both buttons are on it.
        super.add(this.frame);
    }

    private Grid getvaluacionesGrid(String appListTitle) {
        // The first three columns have width 0 and hold the row ids; "#" numbers the rows from 1.
        Grid grid = new Grid("GridValuaciones", appListTitle, true);
        grid.setRequired(true);
        grid.addColumn("IdProspecto", "IdProspecto", 0.00);
        grid.addColumn("IdValuacion", "IdValuacion", 0.00);
        grid.addColumn("IdChecklist", "IdChecklist", 0.00);
        grid.addColumn("count", "#", CommonConstants.AlignType.Center, 30.00);
        grid.addColumn("Estatus", "Status", CommonConstants.AlignType.Center, 150.00);
        grid.addColumn("Prospecto", "Prospecto", CommonConstants.AlignType.Left, 200.00);
        grid.addColumn("Marca", "Marca", CommonConstants.AlignType.Left, 200.00);
        grid.addColumn("Auto", "Auto", CommonConstants.AlignType.Left, 200.00);
        grid.addColumn("Registro", "Registro", CommonConstants.AlignType.Center, 150.00);

        // If the query fails, no rows are added and an empty grid is returned after the connection
        // is closed.
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        if (connectionManager.executeQuery(getQueryValuacion())) {
            String negociacion = "";
            int count = 1;

            while (connectionManager.next()) {
                // These defaults remain when the valuation has no ValuacionPrecios row, so the row
                // keeps an empty color key.
                String IdStatus = "";
                String stringStatus = "Pendientes de Valuaci\u00f3n";
                // A new prices lookup runs for every row, on the central pool against the dealer
                // database.
                ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(getServerPoolName()),
                        getDealerDatabase());
                valuacionprecios.search("IdValuacion ='" + connectionManager.getString("IdValuacion") + "'");
                if (!valuacionprecios.isEmpty()) {
                    // Maps the row status to a color key and label. For example, "3" gives key "5"
                    // with "Valuaciones en Proceso", and "4" gives key "6" with "Toma Realizada".
                    switch (connectionManager.getString("d.IdStatus")) {
                        case "3": {

                            IdStatus = "5";
                            stringStatus = "Valuaciones en Proceso";


                            break;
                        }
                        case "4": {
                            IdStatus = "6";
                            stringStatus = "Toma Realizada";


                            break;
                        }
                        case "5":
                        case "6":
                        case "8": {
                            // Statuses 5, 6 and 8 share key "4". The inner switch reads the same
                            // column as an int only to choose the label: 6 gives the
                            // client-cancelled text, 8 the agency-declined text, and 5 the
                            // rejected-proposals text.
                            IdStatus = "4";


                            switch (connectionManager.getInt("d.IdStatus")) {
                                case 6: {
                                    stringStatus = "Valuaciones canceladas por el cliente";
                                    break;
                                }
                                case 8: {
                                    stringStatus = "Toma de Auto Declinada por la Agencia";
                                    break;
                                }
                                default: {
                                    stringStatus = "Propuestas rechazadas por el cliente";
                                }
                            }

                            break;

                        }
                        case "9": {
                            IdStatus = "1";
                            stringStatus = "Propuesta primer intento";
                            break;
                        }
                        case "12": {
                            IdStatus = "12";
                            stringStatus = "Propuesta Aceptada por Cliente";
                            break;
                        }
                        case "11": {
                            IdStatus = "11";
                            stringStatus = "Declina Cliente por Precio";
                            break;
                        }
                        // Status 10 uses key "1" and takes its label from the Propuesta value; for
                        // example, "3" gives "Propuesta tercer intento".
                        case "10": {

                            IdStatus = "1";
                            switch (valuacionprecios.getValue("Propuesta")) {
                                case "1": {
                                    negociacion = "Propuesta primer intento";
                                    break;
                                }
                                case "2": {
                                    negociacion = "Propuesta segundo intento";
                                    break;
                                }
                                case "3": {
                                    negociacion = "Propuesta tercer intento";
                                    break;
                                }
                                case "4": {
                                    negociacion = "Propuesta cuarto intento";
                                    break;
                                }
                                case "5": {
                                    negociacion = "Propuesta quinto intento";
                                    break;
                                }
                            }

                            stringStatus = negociacion;
                            break;

                        }

                        // Any status not listed above, such as "0" or "7", gives key "2" and the
                        // pending label.
                        default: {
                            IdStatus = "2";
                            stringStatus = "Pendientes de Valuaci\u00f3n";
                        }
                    }

                }
                // setValue fills the row in the order the columns were added, so these calls must
                // stay aligned with the addColumn calls in number and order.
                grid.addRow();
                grid.setValue(connectionManager.getString("IdProspecto"));
                grid.setValue(connectionManager.getString("IdValuacion"));
                grid.setValue(connectionManager.getString("IdChecklist"));
                grid.setValue(String.valueOf(count));

                // Only the visible text columns get the status color; the id columns and "#" are
                // plain.
                grid.setValue(addColorFondo(IdStatus, stringStatus));
                grid.setValue(addColorFondo(IdStatus, connectionManager.getString("prospecto")));
                // The brand is found through the car's IdMarca. When either lookup finds nothing,
                // its cell shows an empty string.
                Autos auto = new Autos(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
                auto.search("IdAuto='" + connectionManager.getString("IdAutoActual") + "'");
                Marcas marcas = new Marcas(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
                marcas.search("IdMarca='" + auto.getValue("IdMarca") + "'");
                grid.setValue(addColorFondo(IdStatus, marcas.isEmpty() ? "" : marcas.getValue("Nombre")));
                grid.setValue(addColorFondo(IdStatus, auto.isEmpty() ? "" : auto.getValue("Nombre")));
                grid.setValue(addColorFondo(IdStatus, connectionManager.getString("Registro")));

                // Incremented once per added row, so the numbers follow the order of the query
                // results.
                count++;
            }
        }
        connectionManager.close();
        return (grid);
    }

    @Override
    public void initSummary() {
         throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Doubles backslashes and single quotes so the value fits inside a quoted literal; null stays
     * null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

}
