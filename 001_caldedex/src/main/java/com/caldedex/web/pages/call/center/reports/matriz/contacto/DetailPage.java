/*
 * Renders the contact matrix per distributor. Request filters become the FormPage query, and the
 * rows are grouped by brand with a subtotal row after each group. A final general-total row sums
 * every row's Total across all groups. The table goes into a summary view whose layout is added to
 * the document only when executeQuery succeeds. Query errors are reported under one key, and
 * errors from getting or closing the connection under another.
 */
package com.caldedex.web.pages.call.center.reports.matriz.contacto;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetailPage extends FormPage {

    public DetailPage(HttpServletRequest rq, HttpServletResponse rs) {
        super(rq, rs);

        addLink(getStyle("tableview.css"));
        addLink(getStyle("grid.css"));
        addLink(getStyle("form.css"));
        addLink(getStyle("master.css"));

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

                // Each date is set only when its year, month and day are all valid, giving "Y-M-D
                // 00:00" for the start and "Y-M-D 23:59" for the end.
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

                // Same query as the per-executive page except that isEjecutivo is false, so rows
                // are counted per brand, distributor and survey.
                if (cn.executeQuery(getSentenceResults(f1, f2, idMarca, idDistribuidor, getParameter("IdTipoEncuesta"), getParameterInteger("concepto"), true, true, true, false, false, false, false, false))) {

                    SummaryView sv = new SummaryView("ReporteMatrizContacto", "Matriz de contacto");
                    l.addRow();
                    l.addCol().add(sv);
                    sv.addGroup("Detalle de matriz de contacto");
                    TableView tv = new TableView("DetallesMatrizContacto");
                    tv.addRow();
                    tv.addColumn("Distribuidor", "Distribuidor", 15, CommonConstants.AlignType.Left);
                    tv.addColumn("Encuesta", "Encuesta", 15, CommonConstants.AlignType.Left);
                    tv.addColumn("Total", "Total", 10, CommonConstants.AlignType.Left);
                    int cont = 0;
                    // total is the current brand's subtotal and resets when a new group opens;
                    // totalGrupos never resets and feeds the general total.
                    int total = 0;
                    while (cn.next()) {
                        // Example: rows (A,3), (A,4), (B,5) give group A with subtotal 7, group B
                        // with subtotal 5, and a general total of 12.
                        if (!marca.equalsIgnoreCase(cn.getString("Marca"))) {
                            // The cont check prevents a subtotal row from being written before the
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
                        tv.setValue(cn.getString("Distribuidor"));
                        tv.setValue(cn.getString("Encuesta"));
                        tv.setValue(cn.getString("Total"));
                        total += cn.getInt("Total");
                        marca = cn.getString("Marca");
                        cont++;
                        totalGrupos += cn.getInt("Total");
                    }
                    // The last group's subtotal is written here because no later row triggers it;
                    // with no rows this adds a 0 subtotal and a 0 general total.
                    tv.addTotalRow();
                    tv.setValue(1, "Total: ");
                    tv.setValue(2, total + "");
                    tv.addTotalRow();
                    tv.setValue(1, "Total General: ".toUpperCase());
                    tv.setValue(2, totalGrupos + "");

                    Layout layout = new Layout();
                    layout.addRow();
                    layout.addCol().add(tv);
                    sv.add(layout);

                    document.add(l);
                }
            } catch (Exception ex) {
                // Query and table errors are reported here, and control still reaches the close
                // below.
                registerError("DetailPage.ConnectionManager", ex);
            }
            // Closing after the inner catch releases the connection even when the query failed.
            cn.close();
        } catch (Exception er) {
            registerError("DetailPage", er);
        }
    }

}
