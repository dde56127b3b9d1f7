/*
 * Daily action plan report page. FormPage's constructor builds the pending grid first; then
 * initFormContent adds a filter panel (business type, print mode, start and end dates) and an
 * empty results div. The search button posts to planresultados.html and targets that div.
 * PlanresultadosPage, a subclass, builds its query with getSentencePlanResultados from the same
 * request parameters this form sends, and fills the div.
 */
package com.caldedex.web.pages.pendientes;

import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PlanAccionDiariaPage
    extends FormPage {

  public PlanAccionDiariaPage(HttpServletRequest req, HttpServletResponse resp) {
    super(req, resp);
    initFormContent();
  }

  public void initFormContent() {

    //Se inicializa el modulo

    initApplicationFrame("Resultados-Plan de Acci\u00f3n Diaria", false, false);
    //Se crea el layout donde se colocara todo el contenido del modulo
    //Filtros
    Layout filters = this.frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
    filters.addRow();
    filters.addCol("100%");
    //Inicia el formulario
    //Con el nombre del formulario
    this.form = this.addForm("PlanAcci\u00f3nDiaria");
    form.addRow("45px");
    form.addCol();
    //Campos del formulario
    //Tipo de negocio
    InputSelect IdTipoDeNegocio = getInputSelect("IdTipoDeNegocio", "Tipo de Negocio");
    IdTipoDeNegocio.addOption("", "(TODOS)");
    IdTipoDeNegocio.addOptions(getServerPoolName(),
        "Select IdTipoNegocio, Nombre  From " + getCorporateDatabase() + ".tiposnegocio");
    IdTipoDeNegocio.setRequired(false);
    this.form.add(IdTipoDeNegocio);

    form.addRow();
    form.addCol();

    // Print mode defaults to 1. getSentencePlanResultados maps 0 to no condition, 1 to not
    // completed and 2 to completed.
    InputSelect ImprimirData = new InputSelect("Imprimir", "Imprimir Por:", "1", false);
    ImprimirData.addOption("0", "(TODAS)");
    ImprimirData.addOption("1", "Pendientes");
    ImprimirData.addOption("2", "Cumplidas");
    form.add(ImprimirData);

    //Fecha inicio
    form.addRow("45px");
    form.addCol();
    // The start date defaults to day 1 of the current month and year.
    form.add(getInputDate("FechaInicio", "Fecha inicio", getCurrentYear(), getCurrentMonth(), 1));
    //Fecha fin
    form.addRow();
    form.addCol();
    form.add(getInputDate("FechaFin", "Fecha fin"));

    form.addRow("45px");
    form.addCol("95%");

    form.addCol("5%");
    Button buscar = new Button("buscar", getSystemImage("actions/search.png"), "Aplica los filtros proporcionados");
    // The submit names AccionDiariaResultsContainer, the div built by getContentLayout, as the
    // container for the response.
    form.add(buscar.submit("onclick", getURL(appURL + "planresultados.html"), false,"AccionDiariaResultsContainer"));

    //Se agrega el formulario al layout
    filters.add(this.form);


    filters.addRow();
    filters.addCol();
    // The results area is placed in the frame below the filter panel.
    this.frame.add(getContentLayout());
    super.add(this.frame);
  }

  //Escapa diagonales y comillas para usar el valor dentro de una cadena SQL
  private String escapeSql(String value) {
    // Null passes through unchanged. Example: a'b becomes a''b, which SQL reads as one quote
    // inside the literal, and each backslash is doubled the same way.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * Builds the results query. w collects the extra AND conditions taken from the request
   * parameters and is inserted after the owner condition.
   */
  public String getSentencePlanResultados(){
    String w = " ";
    // Each date is rebuilt from separate year, month and day parameters joined with hyphens, so
    // parts Y, M and D become Y-M-D.
    String FechaI = getParameter("FechaInicioYear")+"-"+getParameter("FechaInicioMonth")+"-"+getParameter("FechaInicioDay");
    String FechaF = getParameter("FechaFinYear")+"-"+getParameter("FechaFinMonth")+"-"+getParameter("FechaFinDay");


    // The date range is added only when all six parts are valid. The single & evaluates every
    // check but gives the same result as &&. The range runs from 00:00:00 of the start day to
    // 23:59:59 of the end day.
    if(isValidParameter("FechaInicioDay")&isValidParameter("FechaInicioMonth")&isValidParameter("FechaInicioYear")&isValidParameter("FechaFinDay")&isValidParameter("FechaFinMonth")&isValidParameter("FechaFinYear"))
    {
      w = w + " And d.Programada  between '"+escapeSql(FechaI)+" 00:00:00' "+" And '"+escapeSql(FechaF)+" 23:59:59'";
    }

    if (isValidParameter("IdTipoDeNegocio")){
    w = w + " And d.IdTIpoNegocio = '" + escapeSql(getParameter("IdTipoDeNegocio")) + "' ";
    }

    if( isValidParameter("Imprimir")){

      // Any value other than 0, 1 or 2 adds nothing, like 0. Option 1 keeps rows whose Cumplida
      // equals the fixed timestamp and option 2 keeps the rest, matching the si/No column in the
      // select list.
      switch(getParameterInteger("Imprimir")){

        case 0:
          w = w +" ";
          break;

        case 1:
          w = w +" And  d.Cumplida='1900-01-01 00:00:00' ";
          break;

        case 2:
          w = w +" And d.Cumplida<>'1900-01-01 00:00:00' ";
          break;
      }

    }

    // Joins prospects (c), follow-ups (d) and closing types (m) across the dealer and brand
    // databases. Rows are limited to follow-ups owned by the session's IdUsuario, w is appended,
    // and the result is grouped and ordered by IdSeguimiento so each follow-up appears once.
    String query = "Select";
    query = query + " d.IdSeguimiento, "
        + " Case When d.Cumplida<>'1900-01-01 00:00:00' Then 'si'"
        + "Else 'No' " +
        " End as Cumplida, " +
        " concat( c.Calle, ' ', c.Colonia) as Direccion, " +
        " concat( d.IdProspecto,' - ', d.Prospecto) " + " as Prospecto, " +
        " concat( c.Telefono1, ' ', c.Telefono2) as Tels, " +
        " d.Fecha as Fecha, " +
        " c.Celular, " +
        " c.Oficina1 as TelsOfic, " +
        " c.Empresa as Compa\u00f1ia, " +
        " d.Observaciones as ObservacionesP, " +
        " d.TipoActividad as ActividadTipo, " +
        " d.Status as StatusAct, " +
        " concat( d.tipoactividaddetalle, '    Hora: ',time( d.Programada)) as ActividadDetalleP, " +
        " d.Auto as SeInteresaPor, " +
        " d.Contacto, " +
        " m.Nombre as PosCierre" +
        " From " + getDealerDatabase() + ".listadeprospectos c, " + getDealerDatabase() + ".listadeseguimientos d, " + getBrandDatabase() + ".tiposdecierre m" +
        " Where " +
        " c.IdProspecto = d.IdProspecto And " +
        " m.IdTipoDeCierre = d.IdTipoDeCierre   "+
        "And d.IdPropietario = '"                 + getSessionValue("IdUsuario")+ "'" +w+  "  Group by d.IdSeguimiento" +
        " Order By " + " d.IdSeguimiento";
    return query;
  }

 /**
  * Returns a full-size layout holding the empty AccionDiariaResultsContainer div that the search
  * response fills.
  */
 protected Layout getContentLayout() {
    Layout container = new Layout("100%", "100%");
    container.addRow();
    container.addCol();
    HTMLDiv resultsContainer = new HTMLDiv("AccionDiariaResultsContainer", null, null, "width: 100%;");
    container.add(resultsContainer);
    return container;
  }

}
