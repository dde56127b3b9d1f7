/*
 * Answers the planresultados.html request. Construction first runs the parent pages' setup, then
 * clears AccionDiariaResultsContainer and sets its content to the results frame.
 * initPlanResultados builds a header table (title, user, period, business type and total label).
 * getPlanResultados then runs the query from getSentencePlanResultados, adds two rows and a
 * separator per record, and counts the records. The total is appended to the header afterwards, so
 * the header must be built before the rows are read. Every database value is HTML-escaped before
 * it goes into a cell.
 */
package com.caldedex.web.pages.pendientes;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PlanresultadosPage
    extends PlanAccionDiariaPage {

  /**
   * Kept as a field so getPlanResultados can append the total cell to the header's last row.
   */
  HTMLTable encab;
  /**
   * Counts the records read by getPlanResultados, starting at 0 for each page instance; total
   * holds the same number as text.
   */
  int count;
  String total;

  public PlanresultadosPage(HttpServletRequest req, HttpServletResponse resp) {
    super(req, resp);
    // The container is cleared before the new content is set, so a new search replaces the
    // previous results.
    getResponseScript().cleanContainer("AccionDiariaResultsContainer");
    getResponseScript().setContainerContent("AccionDiariaResultsContainer", (this.initPlanResultados().getContent()));
  }

  public Frame initPlanResultados() {
    //Layout
    Layout resulplan= new Layout();
    initForm(transaction, "Pendientes", " ", false, false);

    resulplan.addRow();
    resulplan.addCol("100%");

    Frame Resultados= new Frame("Resultados-PlanAcci\u00f3nDiaria ","Resultados-Plan de Acci\u00f3n Diaria ");

    /*Encabezados*/
    resulplan.addRow();
    resulplan.addCol("100%");
    encab = new
            HTMLTable(null, "",
                              "border='0' cellpadding='0' cellspacing='0'",
                              "height: 100%; width: 31%;");
    encab.addRow();
    encab.addCol(null, null, null, null, null, "<b>Plan de acci\u00f3n diaria</b>");
    encab.addRow();
    encab.addCol(null, null, null, null, null, "<b>" +this.getSessionValue("Usuario")+ "</b>");
    encab.addRow();

    encab.addCol(null, null, null, null, null, "<b>Periodo de an\u00e1lisis: </b>");
    // The period is the two dates from getParameterDate joined by " a ".
    encab.addCol(null, null, null, null, null, getParameterDate("FechaInicio")+" a "+getParameterDate("FechaFin"));
    encab.addRow();
    encab.addCol(null, null, null, null, null, "Tipo de Negocio: ");
    // TN00000001 shows as VENTA and any other valid type as COMPRA; with no valid type the cell is
    // empty.
    encab.addCol(null, null, null, null, null,isValidParameter("IdTipoDeNegocio")?(getParameter("IdTipoDeNegocio").equals("TN00000001")?"VENTA":"COMPRA"):"");
    encab.addRow();
    // The value cell for this row is added later by getPlanResultados, once the records have been
    // counted.
    encab.addCol(null, null, null, null, null, "Total de actividades a realizar: ");


    resulplan.add(encab);
    resulplan.addCol("50%");
    resulplan.addRow();
    resulplan.addCol("100%");

    resulplan.addRow();
    resulplan.addCol("100%");
    resulplan.addRow();
    resulplan.addCol("100%");


    Resultados.add(resulplan);
    // The rows must be built after encab, because getPlanResultados appends the total to it.
    Resultados.add(getPlanResultados());
    // The frame is added to this page and also returned, so the constructor can send its content
    // to the results container.
    super.add(Resultados);
    return Resultados;
  }

  /**
   * Runs the query on the server pool and lays out each record as two rows of label and value
   * cells. The first row holds seven pairs; the second holds eight pairs plus two empty cells. A
   * thin row with a horizontal rule follows each record. A failure is logged, the connection is
   * still closed, and the table built so far is returned. If the query does not execute, no total
   * is written to the header.
   */
  public HTMLTable getPlanResultados() {
    HTMLTable tabledatos =
      new HTMLTable(null, "",
                           "border='0' cellpadding='15' cellspacing='3'",
                           "height: 100%; width: 100%;");


    try {
      ConnectionManager sentence = getConnectionManager(getServerPoolName());

      try {
        if (sentence.executeQuery(this.getSentencePlanResultados())) {
          while (sentence.next()) {


            tabledatos.addRow();
            tabledatos.addCol(null, null, null,null, null, "<b>Cumplida:</b> ");
            tabledatos.addCol(null, null, null,null, null, escapeHtml(sentence.getString("Cumplida")));
            tabledatos.addCol(null, null, null,null, null, "<b>Prospecto:</b> ");
            tabledatos.addCol(null, null, null,null, null, escapeHtml(sentence.getString("Prospecto")));
            tabledatos.addCol(null, null, null, null, null, "<b>Fecha:</b> ");
            tabledatos.addCol(null, null, null, null, null, escapeHtml(sentence.getString("Fecha")));
            tabledatos.addCol(null, null, null, null, null, "<b>Compa\u00f1ia: </b>");
            tabledatos.addCol(null, null, null, null, null, escapeHtml(sentence.getString("Compa\u00f1ia")));
            tabledatos.addCol(null, null, null,null, null, "<b>Actividad (Tip): </b>");
            tabledatos.addCol(null, null, null,null, null, escapeHtml(sentence.getString("ActividadTipo")));
            tabledatos.addCol(null, null, null,null, null, "<b>Actividad (Det): </b>");
            tabledatos.addCol(null, null, null,null, null, escapeHtml(sentence.getString("ActividadDetalleP")));
            tabledatos.addCol(null, null, null, null, null, " <b>Contacto:</b> ");
            tabledatos.addCol(null, null, null, null, null, escapeHtml(sentence.getString("Contacto")));

            tabledatos.addRow();

            tabledatos.addCol(null, null, null, null, null, "<b>Direcci\u00f3n:</b> ");
            tabledatos.addCol(null, null, null, null, null, escapeHtml(sentence.getString("Direccion")));
            tabledatos.addCol(null, null, null, null, null, "<b>Tel 1:</b> ");
            tabledatos.addCol(null, null, null, null, null, escapeHtml(sentence.getString("Tels")));
            tabledatos.addCol(null, null, null,null, null, "<b>tel 2: </b>");
            tabledatos.addCol(null, null, null,null, null, escapeHtml(sentence.getString("Celular")));
            tabledatos.addCol(null, null, null,null, null, "<b>Tel 3:</b> ");
            tabledatos.addCol(null, null, null, null, null, escapeHtml(sentence.getString("TelsOfic")));
            tabledatos.addCol(null, null, null, null, null, "<b>Observaciones:</b> ");
            tabledatos.addCol(null, null, null,null, null, escapeHtml(sentence.getString("ObservacionesP")));

            tabledatos.addCol(null,null,null,null,null,"<b>Status Act:</b> ");
            tabledatos.addCol(null,null,null,null,null,escapeHtml(sentence.getString("StatusAct")));
            tabledatos.addCol(null,null,null,null,null,"<b>Se interesa por: </b>");
            tabledatos.addCol(null,null,null,null,null,escapeHtml(sentence.getString("SeInteresaPor")));
            tabledatos.addCol(null,null,null,null,null, "<b>Pos. Cierre:</b> ");
            tabledatos.addCol(null,null,null,null,null,escapeHtml(sentence.getString("PosCierre")));
            tabledatos.addCol(null,null,null,null,null,null);
            tabledatos.addCol(null,null,null,null,null,null);
            tabledatos.addRow("2px");
            // The separator cell holds raw markup for a grey rule spanning 19 columns.
            tabledatos.addCol(null,null,null,null,null," <tr width='2%'><th colspan=19><hr color='#D8D8D8' size=1 ></th></tr>");

           count++;
          }
          // Example: three records leave count at 3 and the header shows 3; a query with no rows
          // shows 0.
          total = String.valueOf(count);

          encab.addCol(null, null, null, null, null,total);
        }
      } catch (Exception spex) {
        registerError("ConnectionManager", spex);
      }
      sentence.close();
    } catch (Exception cmex) {
      registerError("ConnectionManager", cmex);
    }
    return tabledatos;
  }

  //Codifica un valor de texto para mostrarlo dentro del HTML
  private static String escapeHtml(String value) {
    if (value == null) {
      return null;
    }
    // & is replaced first so the entities added after it are not escaped again: a<b becomes
    // a&lt;b, not a&amp;lt;b. Null stays null.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&#39;");
  }
}
