/*
 * Builds the report body for the date range sent by the filter form. It rebuilds the start and end
 * dates from separate year, month and day parameters and shows an error message when the start
 * falls after the end. Otherwise it runs the detail query from getSummarySentences and walks its
 * rows, which are ordered by IdPropietario. Each time the owner changes, it runs the count form of
 * the same query to title a group, adds one table row per prospect and closes with a total row.
 * The finished frame replaces the content of the container named by ResponseContainerId.
 */
package com.caldedex.web.pages.reportes.prospectosenrecepcion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.database.caldedex.Prospectos;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FiltroFechaPage extends FormPage {

    public FiltroFechaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Frame frame;
        TableView view;
        int acum;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Calendar fechaInicio = new GregorianCalendar();
        // Calendar months are zero-based, so a submitted InicioSMonth of 3 becomes index 2
        // (March); the day and month parts must arrive as integers named InicioSYear, InicioSMonth
        // and InicioSDay.
        fechaInicio.set(getParameterInteger("InicioSYear"), (getParameterInteger("InicioSMonth") - 1), getParameterInteger("InicioSDay"));
        String fechaInicioText = "" + dateFormat.format(fechaInicio.getTime());
        String fechaInicioCText = "" + dateFormat.format(fechaInicio.getTime());

        Calendar fechafin = new GregorianCalendar();
        fechafin.set(getParameterInteger("FinSYear"), (getParameterInteger("FinSMonth") - 1), getParameterInteger("FinSDay"));
        String fechaFinText = "" + dateFormat.format(fechafin.getTime());

        // On an invalid range only the message is sent, and the result container is left
        // untouched.
        if (fechaInicio.after(fechafin)) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Filtro de Presupuestos");
            getResponseScript().addError("Rango de fechas invalido, La fecha de Inicio no puede ser mayor a la Fecha de Fin");
            getResponseScript().showMessage();
        } else {
            frame = new Frame("frameD", "Periodo " + fechaInicioText + " -- " + fechaFinText);

            //cargar prospectos
            view = new TableView("TableViewProspectoenRecepcion");
            view.addColumn("nombre", "Prospecto", 23.00, CommonConstants.AlignType.Left);
            view.addColumn("PrimerContacto", "Fecha de Primer Contacto", 09.00, CommonConstants.AlignType.Center);
            view.addColumn("nomAu", "Auto ", 07.00, CommonConstants.AlignType.Center);
            view.addColumn("nomMod", "Modelo", 10.00, CommonConstants.AlignType.Center);
            view.addColumn("nomCol", "Color", 10.00, CommonConstants.AlignType.Center);
            view.addColumn("nomFue", "Fuente", 10.00, CommonConstants.AlignType.Center);
            view.addColumn("NomTNeg", "Tipo de Negocio", 10.00, CommonConstants.AlignType.Center);
            view.addColumn("Registro", "Fecha de Registro", 10.00, CommonConstants.AlignType.Center);

            boolean encontrado = false;
            // valorAnt holds the IdPropietario of the previous row; because the query sorts by
            // IdPropietario, comparing with the previous value is enough to detect where each
            // owner's group starts.
            String valorAnt = "";
            String count = "";
            acum = 0;
            try {
                ConnectionManager connection = getConnectionManager(getServerPoolName());
                try {
                    // An empty owner id selects the detail form of the query, with one row per
                    // prospect and the executive's name.
                    if (connection.executeQuery(getSummarySentences(false, fechaInicioText, fechaFinText, ""))) {
                        while (connection.next()) {
                            if (!valorAnt.equals(connection.getString("IdPropietario"))) {
                                valorAnt = connection.getString("IdPropietario");
                                try {
                                    // A second connection is opened because the outer cursor is
                                    // still being read; the count query reuses the same filters
                                    // plus the current owner, so the group total matches the rows
                                    // listed under it.
                                    ConnectionManager connection2 = getConnectionManager(getServerPoolName());
                                    try {
                                        if (connection2.executeQuery(getSummarySentences(false, fechaInicioText, fechaFinText, connection.getString("IdPropietario")))) {
                                            while (connection2.next()) {
                                                // The count query returns a single row, so the loop
                                                // just keeps that one value.
                                                count = connection2.getString("contarP");
                                            }
                                        }
                                        view.addGroup("Ejecutivo: " + connection.getString("nomEjec") + ", registrados: " + count);

                                    } catch (Exception e) {
                                        registerError("validaBusqueda.ConnectionManager", e);
                                    }
                                    connection2.close();
                                } catch (Exception e) {
                                    registerError("validaBusqueda", e);
                                }
                            }

                            // The displayed name is not in the query result; it is looked up per
                            // row through Prospectos by IdProspecto.
                            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                            prospectos.search(" IdProspecto = '" + connection.getString("IdProspecto") + "' ");
                            view.addRow();
                            view.setValue(prospectos.getNombreCompleto());
                            view.setValue(connection.getString("PrimerContacto"));
                            view.setValue(connection.getString("nomAu"));
                            view.setValue(connection.getString("nomMod"));
                            view.setValue(connection.getString("nomCol"));
                            view.setValue(connection.getString("nomFue"));
                            view.setValue(connection.getString("NomTNeg"));
                            // Registro is parsed and reformatted into yyyy-MM-dd HH:mm:ss. A value
                            // that fails to parse throws out of the loop to the catch below, so
                            // later rows and the total row are not added.
                            view.setValue(f.format(f.parse(connection.getString("Registro"))));
                            // acum counts detail rows across all groups, not distinct prospects
                            // per group.
                            acum++;
                        }
                        // The total row fills all eight columns, with the count in the first and
                        // blanks in the rest, matching the columns declared above.
                        view.addTotalRow();
                        view.setValue(0, "Total Prospectos: " + acum);
                        view.setValue(1, "");
                        view.setValue(2, "");
                        view.setValue(3, "");
                        view.setValue(4, "");
                        view.setValue(5, "");
                        view.setValue(6, "");
                        view.setValue(7, "");
                    }
                } catch (Exception e) {
                    registerError("validaBusqueda.ConnectionManager", e);
                }
                // Closing sits outside the inner try so the connection is released even when the
                // query or row handling fails.
                connection.close();
            } catch (Exception e) {
                registerError("validaBusqueda", e);
            }
            // The view is added even after a query error, so the user then sees an empty or
            // partial table instead of nothing.
            frame.add(view);

            //mostrar el frame completo
            getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"), frame.getContent());
        }
    }
}
