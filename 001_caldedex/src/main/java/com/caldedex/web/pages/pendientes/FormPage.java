/*
 * Builds the pending follow-ups page: a filter bar for contact, business type, state and follow-up
 * kind, search and clear buttons, a pager and the result table, all inside the inherited frame.
 * The constructor passes the fixed image, name and focus control to the base page and then calls
 * initForm. As a result, the subclasses here get this grid before their own constructor bodies
 * run. Filter and pager buttons submit to search.html under appURL, and the clear button reloads
 * index.html. initFormFilters builds a separate date-range form that posts to
 * historialpendientes.html, and initSummary fills the summary element from the row returned by
 * getSummarySentence.
 */
package com.caldedex.web.pages.pendientes;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage
    extends SeekopCommonMultiNegocio
    implements CALDEDEXGridPageInterface {

  /**
   * appImage, appName and appFocusControl go to the base constructor. appURL is the prefix joined
   * to search.html, index.html and the other page names this class and its subclasses request.
   */
  protected static final String appImage = "actions/clients.png";
  protected static final String appTitle = "Pendientes";
  protected static final String appName = "Pendientes";
  protected static final String appURL = "pendientes/";
  protected static final String appListTitle = "Seguimientos atrasados";
  protected static final String appFocusControl = "IdMarca";

  public FormPage(HttpServletRequest req, HttpServletResponse resp) {
    super(req, resp, appImage, appName, appFocusControl);
    initForm();
  }


  //Funciones generales de inicializacion
  public void initForm() {
    //Este es el contenedor principal donde se van integrando los elementos del formulario
    initForm(transaction, "Pendientes", appName, false, false);

    // One Layout holds every row: the filters, the pager row added by initGridNavigation, and the
    // row with the result table.
    Layout filtros = new Layout();

    filtros.addRow();

    filtros.addCol();
    // The contact filter is an autocomplete backed by the contacts popup. Setting autocomplete=off
    // keeps the browser's own suggestion list from covering it.
    InputAutoComplete Cliente = new InputAutoComplete("Contacto", "Prospecto", getURL("popup/contactos.html"), 100, "", false);
    Cliente.setTextColumnId("Contacto");
    Cliente.addAttribute("autocomplete", "off");
    filtros.add(Cliente);


    filtros.addCol();
    // The business-type select appears only when getCountTiposDeNegocio("2") reports more than one
    // type, and changing it resubmits the search at once. Otherwise a hidden field carries the
    // session's IdTipoNegocio value.
    if (getCountTiposDeNegocio("2") > 1) {
      InputSelect IdTipoDeNegocio = getInputSelect("IdTipoDeNegocio", "Tipo de Negocio", " ", getServerPoolName(),
          sentences.getSentenceTiposDeNegocio(getSessionValue("IdUsuario")));
      IdTipoDeNegocio.submit("onchange", getURL(appURL + "search.html"), false);
      IdTipoDeNegocio.setRequired(false);
      filtros.add(IdTipoDeNegocio);
    } else {
      filtros.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + getSessionValue("IdTipoNegocio") + "'", "0"));
    }

    // State starts at 1, the items of the day; 2 selects overdue items.
    InputSelect TipoEstado = new InputSelect("TipoEstado", "Estado", "1", false);
    TipoEstado.addOption("1", "DEL DIA");
    TipoEstado.addOption("2", "ATRASADAS");
    TipoEstado.setRequired(false);
    filtros.addCol();
    filtros.add(TipoEstado);

    // Follow-up kind starts at a single space. The empty option means all, 1 means follow-ups and
    // 2 means tasks.
    InputSelect TipoSeguimiento = getInputSelect("TipoSeguimiento", "Tipo de Seguimiento", " ");
    TipoSeguimiento.addOption("", "Todos");
    TipoSeguimiento.addOption("1", "Seguimientos");
    TipoSeguimiento.addOption("2", "Tareas");
    TipoSeguimiento.setRequired(false);
    filtros.addCol();
    filtros.add(TipoSeguimiento);

    //Buscar
    filtros.addCol("10%");

    Button bBuscar = new Button("Search", getSystemImage("actions/search.png"), "Buscar", "Buscar filtros.");
    bBuscar.submit("onclick", getURL(appURL + "search.html"), false);

    filtros.add(bBuscar);

    //Limpiar
    filtros.addCol("10%");

    bBuscar = new Button("Search", getSystemImage("actions/clear.png"), "Limpiar", "Limpiar filtros.");


    // Clearing reloads index.html with the same starting values the controls use: empty contact, a
    // single-space kind and state 1.
    bBuscar.navigateTo("onclick", getURL(appURL + "index.html"), false)
        .addParameter("Contacto", "")
        .addParameter("TipoSeguimiento", " ")
        .addParameter("TipoEstado", "1");

    filtros.add(bBuscar);

    // The first render always shows page 1; other pages are reached through the NavigateTo
    // submissions of the pager buttons.
    double page = 1d;
    // The same total drives both the page count and the record label in the pager.
    double total = getCountPendientes(true, true);
    // Pages of 20 records, rounded up. For example, 45 records give 3 pages and 19 records give 1.
    double pages = total < 20d ? 1d : Math.ceil(total / 20d);

    initGridNavigation(filtros, page, total, pages);

    filtros.addRow();
    // The cell that receives the result table gets the id ContinerTable, and getTablePendientes is
    // called with 0d to fill it.
    filtros.addCol().setId("ContinerTable");

    filtros.add(getTablePendientes(0d));

    // The layout goes into the inherited frame, and the frame is then added to the page.
    frame.add(filtros);
    super.add(frame);

  }

  /**
   * Adds the pager row: hidden current-page and total-page fields, first, previous, next and last
   * buttons, a "pagina X de Y" label, the record count and a refresh button. Each button submits
   * to search.html with a NavigateTo value: 1 first, 2 previous, 3 next, 4 last and 0 refresh.
   * When total is 0, the page, page-count and record labels show "-" instead of numbers, even
   * though pages is 1.
   */
  private void initGridNavigation(Layout filters, double page, double total, double pages) {

    //Imagen de filtro y campos ocultos de la navegacion
    filters.addRow();
    filters.addCol("70%");

    // The filter image starts hidden and takes its id from the layout id plus FilterApplied.
    filters.add(new HTMLImg(filters.getId() + "FilterApplied", "gridfilter", null, "display: none;"));
    filters.add(new HTMLInput("MainGridCurrentPage", null, "type='hidden'"));
    filters.add(new HTMLInput("MainGridTotalPages", null, "type='hidden'"));

    Button first_page = new Button("first", getSystemImage("actions/first.png"), "Se desplaza a la primer pagina");
    first_page.addParameter("NavigateTo", "1");
    first_page.submit("onclick", getURL(appURL + "search.html"), false);

    filters.addCol();
    filters.add(first_page);

    Button previous_page = new Button("previous", getSystemImage("actions/previous.png"), "Se desplaza a la pagina anterior");
    previous_page.addParameter("NavigateTo", "2");
    previous_page.submit("onclick", getURL(appURL + "search.html"), false);
    filters.addCol();
    filters.add(previous_page);

    HTMLTable pageNavigation = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
    pageNavigation.addRow();
    pageNavigation.addCol(null, null, null, "width: 100%;");
    pageNavigation.addCol(null, "gridlabel", "nowrap='true'", null, null, "pagina");
    // Example: 45 records give "pagina 1 de 3"; with 0 records both cells show "-".
    pageNavigation.addCol("MainGridPage", "gridlabelpage", "nowrap='true'", null, null, (0d == total ? "-" : "" + getDecimalFormat(page)));
    pageNavigation.addCol(null, "gridlabel", "nowrap='true'", null, null, "de");
    pageNavigation.addCol("MainGridPageCount", "gridlabelpage", "nowrap='true'", null, null, (0d == total ? "-" : "" + getDecimalFormat(pages)));

    filters.addCol();
    filters.add(pageNavigation);

    Button next_page = new Button("next", getSystemImage("actions/next.png"), "Se desplaza a la pagina siguiente");
    next_page.addParameter("NavigateTo", "3");
    next_page.submit("onclick", getURL(appURL + "search.html"), false);
    filters.addCol();
    filters.add(next_page);

    Button last_page = new Button("last", getSystemImage("actions/last.png"), "Se desplaza a la ultima pagina");
    last_page.addParameter("NavigateTo", "4");
    last_page.submit("onclick", getURL(appURL + "search.html"), false);
    filters.addCol();
    filters.add(last_page);

    pageNavigation = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
    pageNavigation.addRow();
    pageNavigation.addCol(null, null, null, "width: 100%;");
    pageNavigation.addCol(null, "gridlabel", "nowrap='true'", null, null, "Registros");
    // The record count shows the raw total, or "-" when it is 0.
    pageNavigation.addCol("MainGridRecordCount", "gridlabelpage", "nowrap='true'", null, null, (0d == total ? "-" : "" + getDecimalFormat(total)));

    filters.addCol();
    filters.add(pageNavigation);

    Button refresh_page = new Button("refresh", getSystemImage("actions/refresh.png"), "Vuelve a cargar el contenido de la lista");
    refresh_page.addParameter("NavigateTo", "0");
    refresh_page.submit("onclick", getURL(appURL + "search.html"), false);
    filters.addCol();
    filters.add(refresh_page);
  }

  //Funciones generales de inicializacion
  public void initFormFilters() {

    // Builds a date-range filter view with start and end date inputs. When the user has more than
    // one business type, it also adds a required business-type select filled from the corporate
    // tiposnegocio table. The form is added to the frame before the filter layout, and the left
    // buttons go back to index.html or search through historialpendientes.html.
    Layout filtros = new Layout();
    initForm(transaction, "Pendientes", " ", false, false);
    this.form = this.addForm("Pendientes");

    filtros.addRow("20%");

    filtros.addCol();

    this.form.addFrame("Seguimientos Pendientes");
    filtros.add(getInputDate("IdFechaInicio", "Fecha inicio"));

    filtros.addCol("10%");
    filtros.add(getInputDate("IdFechaFin", "Fecha fin"));

    filtros.addCol("100%");
    if (getCountTiposDeNegocio("2") > 1) {

      InputSelect IdTipoDeNegocio = getInputSelect("IdTipoDeNegocio", "Tipo de Negocio");
      IdTipoDeNegocio.addOptions(getServerPoolName(),
          "Select IdTipoNegocio, Nombre  From " + getCorporateDatabase() + ".tiposnegocio");
      IdTipoDeNegocio.setRequired(true);
      filtros.add(IdTipoDeNegocio);
    }

    filtros.addRow();

    this.form.addRow();
    //Se agrega el formulario al frame
    this.frame.add(this.form);
    //Se agregan los filtros al frame
    this.frame.add(filtros);
    // Regresar returns to the index page; Buscar submits the dates to the history page.
    this.frame.addLeftButton("", "Regresar", " ").submit("onclick", getURL(appURL + "index.html"));
    this.frame.addLeftButton("", "Buscar", " ").submit("onclick", getURL(appURL + "historialpendientes.html"));

    super.add(this.frame);
  }

  /**
   * Runs only for a valid session. It reads the summary row on the read-only pool; with a row it
   * shows Titulo, Descripcion and Activo, and otherwise a "no record" message. A failure inside
   * the query is logged and the connection is still closed. If opening the connection fails,
   * formSummary stays null and null is passed to setElement.
   */
  @Override
  public void initSummary() {
    if( isValidSession() ) {
      //Inicia el contenido
      SummaryView formSummary = null; //Contenedor del resumen

      try {
        ConnectionManager sentence = getConnectionManager(getBDCReadOnlyPoolName());

        try {
          if (sentence.executeQuery(this.getSummarySentence(true)) && sentence.next()) {
            formSummary = new SummaryView("SummaryView", "Anexo: " + sentence.getString("Titulo"));
            formSummary.addComment("Descripci\u00f3n:", sentence.getString("Descripcion"));
            formSummary.addPropertyValue("Activo:", sentence.getString("Activo"));
          } else {
            formSummary = new SummaryView("SummaryView", "Pendientes: No existe un registro asociado.");
          }
        } catch (Exception spex) {
          registerError("SummaryPage", spex);
        }

        sentence.close();
      } catch (Exception cmex) {
        registerError("SummaryPage", cmex);
      }

      this.setElement(formSummary);
    }
  }

  /**
   * Empty override of the interface method; this page's content is built by the no-argument
   * initForm instead.
   */
  @Override
  public void initForm(CommonConstants.TransactionType transaction) {
  }

  //Sentencia asociada al encabezado de este anexo
  @Override
  public String getSummarySentence(boolean applyFilters) {
    // applyFilters is ignored and an empty sentence is returned, which initSummary then executes.
    return "";
  }

}
