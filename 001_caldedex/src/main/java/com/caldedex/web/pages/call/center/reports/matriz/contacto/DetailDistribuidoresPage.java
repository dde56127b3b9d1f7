/*
 * Renders a per-executive breakdown of the contact matrix. It reads date range, brand and
 * distributor filters from the request, runs the query built by FormPage.getSentenceResults, and
 * turns the rows into a table grouped by brand with a subtotal row after each group. The table
 * sits in a summary view inside a layout that is added to the document only when the query runs.
 * Query errors and connection errors are reported through registerError under different keys.
 */
package com.caldedex.web.pages.call.center.reports.matriz.contacto;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetailDistribuidoresPage extends FormPage {

    public DetailDistribuidoresPage(HttpServletRequest rq, HttpServletResponse rs) {
        super(rq, rs);

        addLink(getStyle("tableview.css"));
        addLink(getStyle("grid.css"));
        addLink(getStyle("form.css"));
        addLink(getStyle("master.css"));

        // Filters start empty, and getWhereSentence leaves out the brand and distributor
        // conditions while they stay empty.
        String f1 = "";
        String f2 = "";
        String idMarca = "";
        String idDistribuidor = "";
        String marca = "";
        int totalGrupos = 0;

        Layout l = new Layout();

        try {
            ConnectionManager cn = getConnectionManager(getBDCPoolName());
            try {

                // Each date is built only when all three of its parts are valid: Y, M and D give
                // "Y-M-D 00:00" for the start, and the end date uses " 23:59" instead.
                if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
                    f1 = getParameter("FechaIYear") + "-" + getParameter("FechaIMonth") + "-" + getParameter("FechaIDay") + " 00:00";
                }
                if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
                    f2 = getParameter("FechaFYear") + "-" + getParameter("FechaFMonth") + "-" + getParameter("FechaFDay") + " 23:59";
                }
                if (isValidParameter("IdMarca")) {
                    idMarca = getParameter("IdMarca");
                }

                if (isValidParameter("IdDistribuidor")) {
                    idDistribuidor = getParameter("IdDistribuidor");
                }

                // The flags select and group brand, distributor, executive and survey columns,
                // while the complaint, urgent and recovered-sale filters stay off; the table is
                // built only when executeQuery reports success.
                if (cn.executeQuery(getSentenceResults(f1, f2, idMarca, idDistribuidor, getParameter("IdTipoEncuesta"), getParameterInteger("concepto"), true, true, true, true, false, false, false, false))) {

                    SummaryView sv = new SummaryView("ReporteMatrizContacto", "Matriz de contacto");
                    l.addRow();
                    l.addCol().add(sv);
                    sv.addGroup("Detalle de matriz de contacto");
                    TableView tv = new TableView("DetallesMatrizContacto");
                    tv.addRow();
                    tv.addColumn("Ejecutivo", "Ejecutivo", 15, CommonConstants.AlignType.Left);
                    tv.addColumn("Encuesta", "Encuesta", 15, CommonConstants.AlignType.Left);
                    tv.addColumn("Total", "Total", 10, CommonConstants.AlignType.Left);
                    // cont counts the rows read so far, and total sums the Total column of the
                    // current brand group.
                    int cont = 0;
                    int total = 0;
                    while (cn.next()) {
                        // A group is formed from consecutive rows whose Marca differs, ignoring
                        // case, from the previous row's, so a brand that appears again later opens
                        // another group.
                        if (!marca.equalsIgnoreCase(cn.getString("Marca"))) {
                            // The cont check keeps a subtotal row from being written before the
                            // first group.
                            if (cont != 0) {
                                tv.addTotalRow();
                                tv.setValue(1, "Total: ");
                                tv.setValue(2, total + "");
                            }
                            tv.addGroup(cn.getString("Marca"));
                            total = 0;
                        }
                        tv.addRow();
                        tv.setValue(cn.getString("Ejecutivo"));
                        tv.setValue(cn.getString("Encuesta"));
                        tv.setValue(cn.getString("Total"));
                        total += cn.getInt("Total");
                        marca = cn.getString("Marca");
                        cont++;
                        totalGrupos += cn.getInt("Total");
                    }
                    // Closes the last group, since no later row triggers its subtotal; with no
                    // rows this still adds one total row showing 0.
                    tv.addTotalRow();
                    tv.setValue(1, "Total: ");
                    tv.setValue(2, total + "");

                    Layout layout = new Layout();
                    layout.addRow();
                    layout.addCol().add(tv);
                    sv.add(layout);

                    // Reached only when the query succeeded; otherwise the page gets no report
                    // content.
                    document.add(l);
                }
            } catch (Exception ex) {
                registerError("DetailPage.ConnectionManager", ex);
            }
            // Runs after the inner catch, so the connection is closed whether or not the query or
            // the table building failed; a failure while closing goes to the outer catch.
            cn.close();
        } catch (Exception er) {
            registerError("DetailPage", er);
        }
    }

}
