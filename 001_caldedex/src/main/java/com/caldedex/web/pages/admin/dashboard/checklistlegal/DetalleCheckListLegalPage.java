/*
 * Builds a read-only or partly editable detail page for one vehicle valuation. The constructor
 * first picks the database pool and dealer schema that hold the valuation. It then loads the
 * valuation, its price record, the service appointment, the legal checklist, the prospect and the
 * car. From these it assembles five panels: the car of interest, the car being valued, the legal
 * checklist, the mechanical checklist and a price/proposal panel. The two checklist builders add
 * penalties and bonuses into shared instance fields, which the price panel reads and then resets,
 * so the build order matters. The user profile and the valuation status decide which fields can be
 * edited and which action buttons post to the sibling pages.
 */
package com.caldedex.web.pages.admin.dashboard.checklistlegal;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.CommonConstants.InputCaptureType;
import com.aire.common.utilities.CommonConstants.OrientationType;
import com.aire.common.utilities.CommonConstants.TransactionType;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.CheckListLegal;
import com.caldedex.web.common.database.caldedex.distribuidor.CheckListLegalDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.DistribuidoresLegal;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.text.DecimalFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The three grid-interface methods at the end throw, so the page is rendered entirely from the
 * constructor. The constructor chains into initFormDetalleCheckListDetalle, which builds every
 * panel and adds the frame.
 */
public class DetalleCheckListLegalPage extends CALDEDEXCommonCodeUnified implements CALDEDEXGridPageInterface {

   // Variables Globales de la página.
   protected static final String appImage = "actions/preferences.png";
   protected static final String appTitle = "Gasto Detalles";
   protected static final String appName = "Gasto Detalles";
   protected static final String appURL = "admin/dashboard/checklistlegal/";
   protected static final String appListTitle = "Gasto Detalles";
   protected static final String appFocusControl = "IdGasto";

   /**
    * Running totals for legal penalties, mechanical penalties and mechanical bonuses. The table
    * builders add to them while they render rows, and the price builders read and then zero them.
    * Their values therefore depend on the order in which getViewDetalleCheckList calls the
    * builders.
    */
   protected Double sumaPenalizacionLegal = 0.0;
   protected Double sumaPenalizacionMecanico = 0.0;
   protected Double sumaBonificacionMecanico = 0.0;
   /**
    * Stays empty unless the constructor's profile check runs; it then becomes "Servicio" or
    * "Ventas". With an empty value, editar stays false and neither profile's action buttons are
    * added.
    */
   protected String perfil = "";
   /**
    * The valuation's IdStatus, copied once the valuation is loaded. The price panels use it to
    * choose between the "0", "3", "9" and "10" button sets.
    */
   protected String status = "";
   /**
    * Becomes true only for profile "Servicio" with a loaded valuation in status "0" or "3". Every
    * builder that runs before the price panel reads it to decide whether fields get
    * disabled='disabled'.
    */
   protected boolean editar = false;
   /**
    * Hold the summed per-category penalty and bonus totals from the last completed mechanical
    * table build, exposed through the getters at the end.
    */
   private Double totalPenalizaciones = 0.0;
   private Double totalBonificaciones = 0.0;

   /**
    * Pool and schema for the dealer that owns the valuation, resolved in the constructor. The
    * price panels' fallback branch also reads them directly.
    */
   private String pool = "";
   private String distribuidor = "";

   /**
    * Constructor por Default.
    *
    */
   public DetalleCheckListLegalPage(HttpServletRequest request, HttpServletResponse response) {
      // The base constructor must run first because every helper used below (parameters, session,
      // datasources) comes from it.
      super(request, response, appImage, appTitle, appFocusControl);

      // If a dealer id can be found for the requested valuation, the page reads from that dealer's
      // pool and schema. A non-empty id selects them; an empty one falls back to the session's
      // server pool and dealer database.
      String idDistribuidorValuacion = getIdDistribuidorValuacion(getParameter("IdValuacion"));
      if (!idDistribuidorValuacion.equals("")) {
         pool = getPool(idDistribuidorValuacion);
         distribuidor = getDistribuidor(idDistribuidorValuacion);
      } else {
         pool = getServerPoolName();
         distribuidor = getDealerDatabase();
      }

      // Re-adds the incoming HistorialValuacion request value as a page parameter; the
      // return-button choice later tests the same name.
      addParameter("HistorialValuacion", getParameter("HistorialValuacion"));

      // The profile is decided only for service users, or when the session enables seminuevos and
      // the system parameter Habilitar/NuevaValuacion is "1". In every other case perfil stays "".
      if (isServicio() || (getSessionBoolean("HabilitarSeminuevos") && "1".equals(getParametroDeSistema("Habilitar", "NuevaValuacion")))) {
         DistribuidoresLegal distribuidoresLegal = new DistribuidoresLegal(getDatasource(getServerPoolName()), getCorporateDatabase());
         // Looks for a row matching the session dealer, with IdCheckListLegal equal to the session
         // user id and with the column named by diaSemana() set to '1'. Any match makes the user
         // "Servicio"; no match makes them "Ventas".
         distribuidoresLegal.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'  AND IdCheckListLegal = '" + getSessionValue("IdUsuario") + "' AND " + diaSemana() + "='1'");

         if (!distribuidoresLegal.isEmpty()) {
            perfil = "Servicio";
         } else {
            perfil = "Ventas";
         }
      }

      // Runs after perfil is known, because the editar flag computed inside depends on it.
      initFormDetalleCheckListDetalle(pool, distribuidor);
   }

   /**
    * Lists active categories by title, selecting only Titulo and IdCategoria. The legal table uses
    * it when the checklist has no detail rows yet; with no Penalizacion column, each row then
    * takes the zero-penalty, unchecked path.
    */
   public String getSummarySentenceCategorias(boolean applyFilters, CheckListLegal checkListLegal, String distribuidor) {
      return " select Titulo,\n"
              + "    IdCategoria\n"
              + "    from " + distribuidor + ".checklistlegalcategorias where activo=1 order by titulo Asc";
   }

   /**
    * Joins categories to this checklist's detail rows on IdCategoria. Each result row carries its
    * title, stored observations, penalty and Status, which the legal table reads by column name.
    */
   public String getSummarySentence(boolean applyFilters, CheckListLegal checkListLegal, String distribuidor) {
      return " SELECT \n"
              + "    Titulo,\n"
              + "    IdChecklist,\n"
              + "    a.IdCategoria,\n"
              + "    Observaciones,\n"
              + "    Penalizacion,\n"
              + "    Status\n"
              + "FROM\n"
              + "    " + distribuidor + ".checklistlegalcategorias a,\n"
              + "    " + distribuidor + ".checklistlegaldetalle b\n"
              + "WHERE\n"
              + "    a.IdCategoria = b.IdCategoria\n"
              + "        AND IdChecklist = '" + checkListLegal.getValue("IdChecklist") + "'";
   }

   /**
    *
    * Realiza cambios en la página.
    *
    */
   public void initFormDetalleCheckListDetalle(String pool, String distribuidor) {
      // Loads the related records in one of two chains, titles the form and adds the detail view.
      // It then adds the hidden ids, picks the back button and adds the frame to the page. The
      // valuation, price and appointment records come from the session pool and dealer database,
      // while the checklist uses the pool and schema passed in.
      addScriptReference(getScript("validaEnteros.js"));

      Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
      ValuacionPrecios valuacionPrecios = new ValuacionPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
      CitasDeServicio citasDeServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
      CheckListLegal checkListLegal = new CheckListLegal(getDatasource(pool), distribuidor);

      // With IdValuacion, the chain runs valuation, then prices, then appointment, all by
      // valuation id. When no appointment points at that valuation, the checklist is found from
      // the IdChecklist parameter and the appointment from the checklist's IdCita instead.
      if (isValidParameter("IdValuacion")) {
         valuacion.search("IdValuacion = '" + escapeSql(getParameter("IdValuacion")) + "'");
         valuacionPrecios.search("IdValuacion = '" + valuacion.getValue("IdValuacion") + "'");
         citasDeServicio.search("IdValuacion = '" + valuacion.getValue("IdValuacion") + "'");

         if (citasDeServicio.isEmpty()) {
            checkListLegal.search("IdChecklist = '" + escapeSql(getParameter("IdChecklist")) + "'");
            citasDeServicio.search("IdCita = '" + checkListLegal.getValue("IdCita") + "'");
         }
         // String.valueOf turns a missing session attribute into the text "null", so the
         // comparison with "1" is false instead of failing. openDesktopPage then keeps the request
         // value.
         String openDesktopPageRequest = String.valueOf(request.getSession().getAttribute("openDesktopPageRequest"));
         addParameter("openDesktopPage", "1".equals(openDesktopPageRequest) ? "1" : getParameter("openDesktopPage"));
      } else {
         // Without IdValuacion, the chain starts from IdChecklist and runs checklist, appointment
         // by IdCita, valuation by the appointment's IdValuacion, then prices.
         checkListLegal.search("IdChecklist = '" + escapeSql(getParameter("IdChecklist")) + "'");
         citasDeServicio.search("IdCita = '" + checkListLegal.getValue("IdCita") + "'");
         valuacion.search("IdValuacion = '" + citasDeServicio.getValue("IdValuacion") + "'");
         valuacionPrecios.search("IdValuacion = '" + valuacion.getValue("IdValuacion") + "'");
      }

      // Covers the IdValuacion path when an appointment was found, since the search at 136 was
      // then skipped. In that case the checklist is found by the valuation id.
      if (checkListLegal.isEmpty()) {
         checkListLegal.search("IdValuacion = '" + valuacion.getValue("IdValuacion") + "'");
      }

      // Prospect and car ids come from the appointment when one was loaded, otherwise from the
      // valuation's IdProspecto and IdAutoActual.
      Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
      prospecto.search("IdProspecto='" + ((citasDeServicio.isEmpty()) ? valuacion.getValue("IdProspecto")
              : citasDeServicio.getValue("IdProspecto")) + "' ");

      Autos autos = new Autos(getDatasource(getServerSeminuevo()),
              getCorporateCatalogsSeminuevos(getServerPoolName(), getBrandDatabase(),
                      getDealerDatabase(), true));
      autos.search("IdAuto='" + ((citasDeServicio.isEmpty()) ? valuacion.getValue("IdAutoActual")
              : citasDeServicio.getValue("IdAuto")) + "'");

      // editar changes only when a valuation was found. For "Servicio", status "0" or "3" makes it
      // true and other statuses leave it false; any other profile forces false. Example: Servicio
      // with status "9" gives false, so all checklist and price fields render disabled.
      status = valuacion.getValue("IdStatus");

      if (!valuacion.isEmpty()) {
         if (perfil.equals("Servicio")) {
            if (status.equals("0") || status.equals("3")) {
               editar = true;
            }
         } else {
            editar = false;
         }
      }

      // The form title joins the prospect's full name and the car name loaded above; transaction
      // is the inherited page field.
      initForm(transaction,
              "IdCheckLislegalDetalle",
              "CheckList Legal Detalle- " + prospecto.getNombreCompleto() + "- " + autos.getValue("Nombre"), false, false);

      // A single-cell layout that wraps the whole detail view built by getViewDetalleCheckList.
      Layout controls = new Layout("100%", "100%");

      controls.addRow();
      controls.addCol();
      controls.add(getViewDetalleCheckList(valuacion, valuacionPrecios, checkListLegal, pool, distribuidor, prospecto));

      // Hidden fields carry the appointment id and valuation status into any submit.
      // IdStatusFiltro echoes the request's IdStatus after escapeHtml so the value stays inside
      // the quoted attribute.
      frame.add(new HTMLInput("IdCita", null, "type='hidden' value='" + citasDeServicio.getValue("IdCita") + "'"));
      frame.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + valuacion.getValue("IdStatus") + "'"));
      frame.add(new HTMLInput("IdStatusFiltro", null, "type='hidden' value='" + escapeHtml(getParameter("IdStatus")) + "'"));

      frame.add(controls);

      // Back button: HistorialValuacion returns to the valuation history page. Without a
      // "regresar" parameter it hides the parent window's dialog through script; with one it
      // navigates to the prospect manager.
      if (isValidParameter("HistorialValuacion")) {
         initReturnButton("prospectos/valuacion/vendedor/historial/valuacion.html");
      } else if (!isValidParameter("regresar")) {
         frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la p\u00e1gina anterior").addEvent("onclick", "window.parent.dialog.hide()");
      } else {
         frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la p\u00e1gina anterior").navigateTo("onclick", getURL("prospectos/manager/index.html"), false);
      }

      // Agregamos el contenido.
      super.add(frame);
   }

   /**
    *
    * Obtiene la vista con los datos del auto, el check list legal, el check list mecánico y los precios.
    *
    * @return HTMLDiv Regresa la vista del detalle.
    */
   protected final HTMLDiv getViewDetalleCheckList(Valuacion valuacion, ValuacionPrecios valuacionPrecios, CheckListLegal checkListLegal, String pool, String distribuidor, Prospectos prospecto) {
      // Order matters here. getDatosAutoAValuar re-searches the shared valuation and prospect
      // objects, and the two checklist tables fill the penalty and bonus fields. The price panel
      // added last reads those fields and then resets them.
      HTMLDiv div = new HTMLDiv("ActividadEnBDCContainer", "ActividadEnBDCContainer", null, "height: 210px; width: 100%;");
      div.add(getDatosAutoDeInteres(valuacion, pool, distribuidor));
      div.add(getDatosAutoAValuar(prospecto, valuacion));
      div.add(initTableDetalleCheckList(checkListLegal, pool, distribuidor));
      div.add(initTableDetalleCheckListMecanico(valuacion, valuacionPrecios, pool, distribuidor));
      // The system parameter Semaforo/HabilitarSemaforo equal to "0" selects the proposal-based
      // price panel. Any other value, empty included, selects the profit-semaphore panel.
      if (getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0")) {

         div.add(initTableDetallePrecioPactado(valuacion, valuacionPrecios));
      } else {
         div.add(initTableSemaforoUtilidad2(valuacion, valuacionPrecios));
      }

      return div;
   }

   /**
    * Permite obtener la tabla del check list legal con sus penalizaciones.
    *
    * @return frame resultante.
    */
   private Frame initTableDetalleCheckList(CheckListLegal checkListLegal, String pool, String distribuidor) {
      // Renders one row per category or detail row, numbered from 1. Each row's field names carry
      // that number: IdChecklist, IdCategoria, Observaciones, Penalizacion and
      // CheckBoxPenalizacion. The hidden totalDatos holds the final count, and the frame closes
      // with a read-only sum of the legal penalties.
      Frame formFrame = new Frame("Categorias", "Check List Legal");
      Layout layout = new Layout("scoregroup");

      // Appended to every checkbox's attributes, so the boxes are disabled whenever the page is
      // not editable.
      String editarCampo = "";

      if (!editar) {
         editarCampo = "disabled='disabled'";
      }

      // Row counter, declared outside the try so totalDatos can still be written. It stays 0 when
      // the connection or query fails or returns no rows.
      int i = 0;
      try {
         // The inner finally closes the connection on every path. The outer catch logs anything
         // else thrown, including failures while obtaining the connection, so the frame is still
         // returned.
         ConnectionManager connection = getConnectionManager(pool);

         try {
            CheckListLegalDetalle checkListLegalDetalle = new CheckListLegalDetalle(getDatasource(pool), distribuidor);
            checkListLegalDetalle.search("IdChecklist='" + checkListLegal.getValue("IdChecklist") + "'");

            // Sin detalle capturado se muestran solo las categorías activas.
            String query = (checkListLegalDetalle.isEmpty()) ? getSummarySentenceCategorias(false, checkListLegal, distribuidor) : getSummarySentence(false, checkListLegal, distribuidor);

            // Validamos la informacion de las consultas.
            if (connection.executeQuery(query)) {
               while (connection.next()) {
                  i++;

                  // Each row is 30px high, holding an indent, the observation text, the checkbox
                  // and the penalty.
                  layout.addRow("30px");

                  formFrame.add(new HTMLInput("IdChecklist" + i, null, "type='hidden' value='" + connection.getString("IdChecklist") + "'"));
                  formFrame.add(new HTMLInput("IdCategoria" + i, null, "type='hidden' value='" + connection.getString("IdCategoria") + "'"));

                  String stringObservaciones;
                  if (connection.getString("Observaciones") == null) {
                     stringObservaciones = "";
                  } else {
                     stringObservaciones = connection.getString("Observaciones");
                  }
                  // The penalty text defaults to "0". A non-empty penalty is summed and shown only
                  // when Status is "1". Example: Penalizacion "1500" with Status "1" adds 1500 to
                  // sumaPenalizacionLegal and shows the formatted 1500; with Status "0" it shows
                  // "0" and adds nothing.
                  String stringPenalizacion = "0";
                  // A null or empty penalty short-circuits before Status is read. A non-numeric
                  // one throws NumberFormatException, which is caught below; that ends the loop,
                  // so later rows are not added.
                  if (connection.getString("Penalizacion") == null || "".equals(connection.getString("Penalizacion"))) {
                     stringPenalizacion = "0";

                  } else if (connection.getString("Status").equals("1")) {
                     sumaPenalizacionLegal = sumaPenalizacionLegal + Double.parseDouble(connection.getString("Penalizacion"));
                     stringPenalizacion = getDecimalFormat(Double.parseDouble(connection.getString("Penalizacion")), 0);
                  }

                  InputText textPenalizacion = new InputText("Penalizacion" + i, "Penalizacion", OrientationType.Horizontal, 50, stringPenalizacion, true, InputCaptureType.Integer);
                  InputText textObservaciones = new InputText("Observaciones" + i, connection.getString("Titulo"), OrientationType.Horizontal, 200, stringObservaciones, true, InputCaptureType.AnyCharacter);

                  HTMLInput inputPenalizacionCheckBox;
                  // A row counts as checked when Status is present, not "0" and not empty. When
                  // the page is not editable, its observation and penalty inputs are also
                  // disabled.
                  if (connection.getString("Status") != null && !connection.getString("Status").equals("0") && !"".equals(connection.getString("Status"))) {
                     inputPenalizacionCheckBox = new HTMLInput("CheckBoxPenalizacion" + i, null, "name='CheckBoxDocumento-" + i + "' type='checkbox' align='center' checked " + editarCampo);
                     if (!editar) {
                        textObservaciones.addAttribute("disabled", "disabled");
                        textPenalizacion.addAttribute("disabled", "disabled");
                     }
                  } else {
                     // Unchecked rows get a checkbox that submits accion=1 with CheckBox set to
                     // the row number on click. Their penalty input is disabled with value "0" and
                     // their observation input disabled with a single space.
                     inputPenalizacionCheckBox = new HTMLInput("CheckBoxPenalizacion" + i, null, "name='CheckBoxDocumento-" + i + "' type='checkbox' align='center'" + editarCampo);
                     inputPenalizacionCheckBox.submit("onclick", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=1"), false);
                     inputPenalizacionCheckBox.addParameter("CheckBox", i);
                     textPenalizacion.addAttribute("disabled", "disabled");
                     textPenalizacion.addAttribute("value", "0");
                     textObservaciones.addAttribute("disabled", "disabled");
                     textObservaciones.addAttribute("value", " ");
                  }

                  // Every penalty input posts accion=2, naming its own field id, when it loses
                  // focus.
                  textPenalizacion.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0&ID=Penalizacion" + i + ""), false);

                  // Column widths are 3%, 70%, 5% and 15%; the first column is an empty spacer.
                  layout.addCol("3%");
                  layout.addCol("70%").add(textObservaciones);
                  layout.addCol("5%").add(inputPenalizacionCheckBox);

                  layout.addCol("15%").add(textPenalizacion);
               }
            }
         } catch (NumberFormatException e) {
            registerError("initForm.ConnectionManager", e);
         } finally {
            connection.close();
         }
      } catch (Exception e) {
         registerError("initForm", e);
      }

      // Added after the loop so totalDatos holds the final row count, not a partial one.
      formFrame.add(new HTMLInput("IdChecklist", null, "type='hidden' value='" + checkListLegal.getValue("IdChecklist") + "'"));
      formFrame.add(new HTMLInput("totalDatos", null, "type='hidden' value='" + i + "'"));
      formFrame.add(layout);

      layout = new Layout();
      layout.addRow();
      layout.addCol("70%");
      layout.add(new HTMLLabel("Costo Penalizaci\u00f3n", null, "align='right'", " float: right;", null, "Suma: "));

      layout.addCol("20%");
      // Shows the legal penalty total gathered above in a disabled input. The field itself is not
      // reset here; the price panel reads it next.
      String sumaPenalizacionL = getDecimalFormat(sumaPenalizacionLegal, 0);
      layout.add(new HTMLInput("SumaPenalizacionLegal", null, "disabled='disabled' value='" + sumaPenalizacionL + "'"));
      formFrame.add(layout);

      return formFrame;
   }

   /**
    * Permite obtener la tabla del check list mecánico agrupada por categoría.
    *
    * @return frame resultante.
    */
   private Frame initTableDetalleCheckListMecanico(Valuacion valuacion, ValuacionPrecios valuacionPrecios, String pool, String distribuidor) {
      // Renders the valuation status with an icon, then the valued subcategories grouped into one
      // summary table per category. The tables are spread over three columns, and each category
      // closes with its own penalty and bonus totals. Mechanical penalties and bonuses are also
      // added to the shared fields, and the per-category totals are summed into
      // totalPenalizaciones and totalBonificaciones.
      Frame formFrame = new Frame("CheckListMecanico", "Check List Mec\u00e1nico");
      Layout layout = new Layout("scoregroup");
      SummaryView summary = new SummaryView("");

      summary.addGroup("Valuaci\u00f3n Mec\u00e1nica");
      layout.addRow("30px");
      Double totalP = 0.0;
      Double totalB = 0.0;

      HTMLImg imagen;
      // Status "3", "9", "4" and "10" show the ok icon with their labels. Status "0", "8" and any
      // other value show the error icon, with "Sin Valuar" used for "0" and the default case.
      switch (valuacion.getValue("IdStatus")) {
         case "0":
            imagen = new HTMLImg(null, null, "src='" + getSystemImage("actions/error.png") + "'", "height: 24px; object-fit: contain; width: 24px; float:left;");
            summary.addPropertyValue("Estatus de Valuaci\u00f3n: ", "Sin Valuar");
            break;
         case "3":
            imagen = new HTMLImg(null, null, "src='" + getSystemImage("actions/ok.png") + "'", "height: 24px; object-fit: contain; width: 24px;float:left;");
            summary.addPropertyValue("Estatus de Valuaci\u00f3n: ", "Valuado");
            break;
         case "8":
            imagen = new HTMLImg(null, null, "src='" + getSystemImage("actions/error.png") + "'", "height: 24px; object-fit: contain; width: 24px; float:left;");
            summary.addPropertyValue("Estatus de Valuaci\u00f3n: ", "Propuesta Rechazada");
            break;
         case "9":
            imagen = new HTMLImg(null, null, "src='" + getSystemImage("actions/ok.png") + "'", "height: 24px; object-fit: contain; width: 24px; float:left;");
            summary.addPropertyValue("Estatus de Valuaci\u00f3n: ", "Propuesta Aceptada");
            break;
         case "4":
            imagen = new HTMLImg(null, null, "src='" + getSystemImage("actions/ok.png") + "'", "height: 24px; object-fit: contain; width: 24px; float:left;");
            summary.addPropertyValue("Estatus de Valuaci\u00f3n: ", "Se Toma Auto");
            break;
         case "10":
            imagen = new HTMLImg(null, null, "src='" + getSystemImage("actions/ok.png") + "'", "height: 24px; object-fit: contain; width: 24px; float:left;");
            summary.addPropertyValue("Estatus de Valuaci\u00f3n: ", "Propuestas en Negociaci\u00f3n");
            break;
         default:
            imagen = new HTMLImg(null, null, "src='" + getSystemImage("actions/error.png") + "'", "height: 24px; object-fit: contain; width: 24px; float:left;");
            summary.addPropertyValue("Estatus de Valuaci\u00f3n: ", "Sin Valuar");
            break;
      }
      // This first summary holds only the status line. The variable is later replaced by one new
      // summary per category.
      layout.addCol().add(summary);
      layout.addCol().add(imagen);

      formFrame.add(new HTMLInput("IdValuacion", null, "type='hidden' value='" + valuacion.getValue("IdValuacion") + "'"));
      formFrame.add(layout);
      layout = new Layout();
      int j = 0;
      // This query reads the pool and schema passed in. The per-category count in
      // getDatosCategoriaCheckListMecanico uses the session pool and dealer schema, and the
      // closing totals appear only when both return the same rows.
      ConnectionManager connection = getConnectionManager(pool);
      try {
         // Only subcategories with a non-empty valor are read. Ordering by category id keeps each
         // category's rows together, which the change detection below relies on. Within a
         // category, rows are ordered by valor descending and then by subcategory title.
         String query = "Select b.Titulo, a.Valor, a.ValorPenalizacion, a.ValorBonificacion, c.IdCategoria, c.Titulo, b.Tipo  from " + distribuidor + ".valuaciondetalle a, " + getDataBaseConfiguracion() + ".subvaluacioncategoria b, " + getDataBaseConfiguracion() + ".valuacioncategoria c "
                 + "  where IdValuacion='" + valuacion.getValue("IdValuacion") + "' and a.IdSubcategoria=b.IdSubcategoria "
                 + "And valor<>''   and c.IdCategoria=b.IdCategoria "
                 + "  order by  c.IdCategoria asc, a.valor desc, a.valor desc, b.titulo asc";

         if (connection.executeQuery(query)) {
            // ValAnt holds the category being rendered, i is the row's position within it (from
            // 1), and totalValores is that category's expected row count.
            String ValAnt = "";

            Double sumaCategoria = 0.0;
            Double sumaBonificacion = 0.0;
            Layout col1 = null;
            Layout col2 = null;
            Layout col3 = null;
            Layout col4 = null;
            int i = 0;
            int totalValores = 0;
            layout.addRow();
            while (connection.next()) {
               // On a new category id, the position resets to 1 and the expected count is fetched.
               // A fresh summary table is started whose headers come from the first row's Tipo.
               // Tipo "2" gets only Categoría and Unidad; other types get Categoría, Estado,
               // Penalización and Bonificación.
               if (!ValAnt.equalsIgnoreCase(connection.getString("c.IdCategoria"))) {
                  i = 1;
                  totalValores = getDatosCategoriaCheckListMecanico(valuacion, connection.getString("c.IdCategoria"));
                  ValAnt = connection.getString("c.IdCategoria");
                  summary = new SummaryView("Summary" + ValAnt, connection.getString("c.Titulo"));
                  summary.addTable();
                  summary.addTableHeader("Categor\u00eda", 35.0);
                  if (connection.getString("b.Tipo").equals("2")) {
                     summary.addTableHeader("Unidad", CommonConstants.AlignType.Center, 25.0);
                  } else {
                     summary.addTableHeader("Estado", CommonConstants.AlignType.Center, 25.0);
                  }

                  if (!connection.getString("b.Tipo").equals("2")) {
                     summary.addTableHeader("Penalizaci\u00f3n", CommonConstants.AlignType.Right, 25.0);
                  }

                  if (!connection.getString("b.Tipo").equals("2")) {
                     summary.addTableHeader("Bonificaci\u00f3n", CommonConstants.AlignType.Right, 25.0);
                  }

                  // Las categorías se reparten en tres columnas.
                  switch (j) {
                     case 0:
                        // Each column layout is created and added at 25% width only the first time
                        // a category lands in it, then later categories stack as new rows in it.
                        if (col1 == null) {
                           col1 = new Layout();
                           layout.addCol("25%");
                           layout.add(col1);
                        }

                        col1.addRow();
                        col1.addCol();
                        col1.add(summary);
                        break;
                     case 1:
                        if (col2 == null) {
                           col2 = new Layout();
                           layout.addCol("25%");
                           layout.add(col2);
                        }

                        col2.addRow();
                        col2.addCol();
                        col2.add(summary);
                        break;
                     case 2:
                        if (col3 == null) {
                           col3 = new Layout();
                           layout.addCol("25%");
                           layout.add(col3);
                        }

                        col3.addRow();
                        col3.addCol();
                        col3.add(summary);
                        // Setting -1 makes the j++ below wrap back to 0. Example: categories A, B,
                        // C, D go to col1, col2, col3 and then col1 again under A.
                        j = -1;
                        break;
                     default:
                        break;
                  }
                  j++;

               }

               // Every result row opens a new table row, whatever its value code.
               summary.addTableRow();
               String stringBonificacion;
               stringBonificacion = "+";

               boolean stylePenalizacionRojo = false;
               boolean styleBonificacionVerde = false;
               String stringValorValuacionSubcategoria;
               String stringPenalizacion;
               // "-1" is shown as Bueno and adds the bonus to the shared field and the category
               // sum. "-3" (Regular) and "-2" (Malo) add the penalty to both sums and mark the row
               // red.
               if (connection.getString("a.Valor").equals("-1")) {
                  stringValorValuacionSubcategoria = "Bueno";
                  stringPenalizacion = "0";

                  // A non-numeric amount throws NumberFormatException, caught at the end of the
                  // method. That stops the table and skips the total setters.
                  sumaBonificacionMecanico = sumaBonificacionMecanico + Double.parseDouble(connection.getString("ValorBonificacion"));
                  stringBonificacion = getDecimalFormat(Double.parseDouble(connection.getString("ValorBonificacion")), 0);
                  sumaBonificacion = sumaBonificacion + Double.parseDouble(connection.getString("ValorBonificacion"));
                  stylePenalizacionRojo = false;
               } else if (connection.getString("a.Valor").equals("-3")) {
                  stringValorValuacionSubcategoria = "Regular";
                  stringBonificacion = "0";
                  sumaPenalizacionMecanico = sumaPenalizacionMecanico + Double.parseDouble(connection.getString("ValorPenalizacion"));
                  stringPenalizacion = getDecimalFormat(Double.parseDouble(connection.getString("ValorPenalizacion")), 0);
                  sumaCategoria = sumaCategoria + Double.parseDouble(connection.getString("ValorPenalizacion"));
                  stylePenalizacionRojo = true;
               } else if (connection.getString("a.Valor").equals("-2")) {
                  stringValorValuacionSubcategoria = "Malo";
                  stringBonificacion = "0";
                  sumaPenalizacionMecanico = sumaPenalizacionMecanico + Double.parseDouble(connection.getString("ValorPenalizacion"));
                  stringPenalizacion = getDecimalFormat(Double.parseDouble(connection.getString("ValorPenalizacion")), 0);
                  sumaCategoria = sumaCategoria + Double.parseDouble(connection.getString("ValorPenalizacion"));
                  stylePenalizacionRojo = true;
               } else {
                  // For Tipo "2", the title and value cells are added here. A value of a single
                  // space shows blank; any other value shows the raw Valor column. No amount is
                  // summed.
                  if (connection.getString("b.Tipo").equals("2")) {
                     stringValorValuacionSubcategoria = "";
                     if (connection.getString("a.Valor").equals(" ")) {
                        stringPenalizacion = "";
                     } else {
                        stringValorValuacionSubcategoria = connection.getString("Valor");
                        stringPenalizacion = "";
                     }

                     summary.addTableData(connection.getString("b.Titulo"));
                     summary.addTableData(stringValorValuacionSubcategoria);
                  } else {
                     // Any other value on a non-"2" type shows the raw value and adds its penalty
                     // to the sums without red styling. Below, such a row receives only the
                     // penalty cell.
                     stringValorValuacionSubcategoria = connection.getString("a.Valor");
                     sumaPenalizacionMecanico = sumaPenalizacionMecanico + Double.parseDouble(connection.getString("ValorPenalizacion"));
                     stringPenalizacion = getDecimalFormat(Double.parseDouble(connection.getString("ValorPenalizacion")), 0);
                     sumaCategoria = sumaCategoria + Double.parseDouble(connection.getString("ValorPenalizacion"));
                  }
               }

               // Red rows show title, value and penalty in bold red. Non-"2" types also get a
               // literal "0" in the bonus cell.
               if (stylePenalizacionRojo) {
                  summary.addTableData(connection.getString("b.Titulo")).addStyle("font-weight", "bold").addStyle("color", "red");
                  summary.addTableData(stringValorValuacionSubcategoria).addStyle("font-weight", "bold").addStyle("color", "red");

                  if (!connection.getString("b.Tipo").equals("2")) {
                     summary.addTableData(stringPenalizacion).addStyle("font-weight", "bold").addStyle("color", "red");
                     summary.addTableData("0");
                  }

               } else {
                  // A "Bueno" row shows its title and value plain when the bonus formats to "0",
                  // and bold green otherwise.
                  if (connection.getString("a.Valor").equals("-1")) {
                     if ("0".equals(stringBonificacion)) {
                        summary.addTableData(connection.getString("b.Titulo"));
                        summary.addTableData(stringValorValuacionSubcategoria);

                     } else {
                        summary.addTableData(connection.getString("b.Titulo")).addStyle("font-weight", "bold").addStyle("color", "green");
                        summary.addTableData(stringValorValuacionSubcategoria).addStyle("font-weight", "bold").addStyle("color", "green");
                     }
                  }

                  // Non-"2" types add the penalty cell here, which is "0" for Bueno rows. The
                  // bonus cell is added only when Tipo is "2" and the value is "-1".
                  if (!connection.getString("b.Tipo").equals("2")) {
                     summary.addTableData(stringPenalizacion);

                  } else if (connection.getString("a.Valor").equals("-1")) {
                     if ("0".equals(stringBonificacion)) {
                        summary.addTableData(stringBonificacion);

                     } else {
                        summary.addTableData(stringBonificacion).addStyle("font-weight", "bold").addStyle("color", "green");
                     }

                  }
               }

               DecimalFormat df = new DecimalFormat("#.00");
               // Al terminar la categoría se agregan sus totales.
               if (i == totalValores) {
                  // Totals are written on the category's last row, when the position equals the
                  // count, and only when that row's Tipo is not "2". Example: Regular rows with
                  // penalties 500 and 300 plus a Bueno bonus of 200 show 800 and 200; these roll
                  // into totalP and totalB and the category sums restart at zero.
                  if (!connection.getString("b.Tipo").equals("2")) {
                     summary.addGroup("");
                     if (0 == sumaCategoria) {
                        summary.addPropertyValue("Total de Penalizaciones", "0");
                     } else {
                        String Pena = getDecimalFormat(sumaCategoria, 0);
                        summary.addPropertyValue("Total de Penalizaciones", Pena);
                     }

                     if (0 == sumaBonificacion) {
                        summary.addPropertyValue("Total de Bonificaciones", "0");
                     } else {
                        String Bonif = getDecimalFormat(sumaBonificacion, 0);
                        summary.addPropertyValue("Total de Bonificaciones", Bonif);
                     }

                     totalP = totalP + sumaCategoria;
                     totalB = totalB + sumaBonificacion;
                     sumaCategoria = 0.0;
                     sumaBonificacion = 0.0;
                  }
               }

               // Incremented after the check, so the first row of a category is compared as
               // position 1.
               i++;

            }
         }
         // Reached only when the loop completes, since a parse failure jumps to the catch. The
         // getters then return the totals of this build.
         setTotalPenalizaciones(totalP);
         setTotalBonificaciones(totalB);
      } catch (NumberFormatException e) {
         registerError("initForm.ConnectionManager", e);
      } finally {
         connection.close();
      }

      formFrame.add(layout);
      return formFrame;
   }

   /**
    * Counts one category's valued subcategories for this valuation, with the same joins and
    * non-empty valor filter as the table query. It queries the session pool and dealer schema. It
    * returns 0 when the query fails or yields no row, and logs a NumberFormatException and returns
    * 0 when the count is not numeric.
    */
   public int getDatosCategoriaCheckListMecanico(Valuacion valuacion, String Categoria) {
      int total = 0;

      String s = "Select count(c.IdCategoria) as total  from " + getDealerDatabase() + ".valuaciondetalle a, " + getDataBaseConfiguracion() + ".subvaluacioncategoria b, " + getDataBaseConfiguracion() + ".valuacioncategoria c "
              + "  where IdValuacion='" + valuacion.getValue("IdValuacion") + "' and a.IdSubcategoria=b.IdSubcategoria "
              + " and c.IdCategoria=b.IdCategoria "
              + " and c.IdCategoria='" + Categoria + "' And valor<>'' ";

      ConnectionManager connection = getConnectionManager(getServerPoolName());
      try {
         if (connection.executeQuery(s)) {
            if (connection.next()) {
               total = Integer.parseInt(connection.getString("total"));
            }
         }

      } catch (NumberFormatException e) {
         registerError("initForm.ConnectionManager", e);
      } finally {
         connection.close();
      }
      return total;
   }

   /**
    * Permite obtener la tabla de precios y propuestas a negociar.
    *
    * @return frame resultante.
    */
   private Frame initTableDetallePrecioPactado(Valuacion valuacion, ValuacionPrecios valuacionPrecios) {
      // Derives proposal prices from book prices and the checklist sums, then renders price,
      // totals, negotiation and proposal columns plus action buttons. Example: purchase 200000,
      // penalties 15000 + 5000 and bonus 2000 give a base of 182000. A 10% negotiation of 18200
      // gives proposal 1 = 163800. With 3 proposals the step is 6066.67, so proposals 2 and 3 are
      // 169866.67 and 175933.33.
      addParameter("isModalDialog", getParameterBoolean("isModalDialog"));
      addParameter("IdProspecto", getParameter("IdProspecto"));

      Frame formFrame = new Frame("PrecioPactado", "Precio a Negociar");

      Layout layout;

      String editarCampo = "";

      if (!editar) {
         editarCampo = "disabled='disabled'";
      }
      // Variables
      Double precioCompra;
      // The purchase price is the stored market price when the price record has one, otherwise the
      // valuation's PrecioCompra. A null or non-numeric value throws here, and this method does
      // not catch it.
      if (valuacionPrecios.getValue("PrecioMercado") == null) {
         precioCompra = Double.parseDouble(valuacion.getValue("PrecioCompra"));
      } else {
         precioCompra = Double.parseDouble(valuacionPrecios.getValue("PrecioMercado"));
      }

      // Sale and client-requested prices fall back to 0 when missing or "0".
      Double precioVenta = (valuacion.getValue("PrecioVenta") == null || valuacion.getValue("PrecioVenta").equals("0")) ? 0 : Double.parseDouble(valuacion.getValue("PrecioVenta"));
      Double precioSolicitado = (valuacion.getValue("PrecioSolicitado") == null || valuacion.getValue("PrecioSolicitado").equals("0")) ? 0 : Double.parseDouble(valuacion.getValue("PrecioSolicitado"));
      Double precioPromedio = (precioCompra + precioVenta) / 2;

      // The base subtracts both penalty totals from the purchase price and adds back the
      // mechanical bonus.
      Double sumaPenalizaciones = sumaPenalizacionMecanico + sumaPenalizacionLegal;
      Double precioBasePropuesto = (precioCompra - sumaPenalizaciones) + sumaBonificacionMecanico;

      // Built-in defaults are 10% negotiation, 5 maximum proposals, 3 default proposals and a 15%
      // negotiation ceiling. Each is replaced by a non-empty "Servicio" system parameter, and the
      // negotiation percentage prefers the value stored on the price record.
      int porcentajeNegociacion = 10; //Por defecto 10 porciento 
      int numeroPropuestasMaxima = 5; //Numero de Propuestas
      int numeroPropuestasDefault = 3; //Numero de Propuestas
      int porcentajeNegociacionMax = 15;
      if (!getParametroDeSistema("Servicio", "NumeroPropuestasDefault").equals("")) {
         numeroPropuestasDefault = Integer.parseInt(getParametroDeSistema("Servicio", "NumeroPropuestasDefault"));
      }

      if (!getParametroDeSistema("Servicio", "NumeroPropuestasMaxima").equals("")) {
         numeroPropuestasMaxima = Integer.parseInt(getParametroDeSistema("Servicio", "NumeroPropuestasMaxima"));
      }

      if (valuacionPrecios.getValue("PorcentajeNegociacion") != null) {
         porcentajeNegociacion = Integer.parseInt(valuacionPrecios.getValue("PorcentajeNegociacion"));
      } else if (!getParametroDeSistema("Servicio", "PorcentajeNegociacion").equals("")) {
         porcentajeNegociacion = Integer.parseInt(getParametroDeSistema("Servicio", "PorcentajeNegociacion"));
      }

      if (!getParametroDeSistema("Servicio", "PorcentajeNegociacionMax").equals("")) {
         porcentajeNegociacionMax = Integer.parseInt(getParametroDeSistema("Servicio", "PorcentajeNegociacionMax"));
      }

      int porcentajeNegociacionMin = 5;
      if (!getParametroDeSistema("Servicio", "PorcentajeNegociacionMin").equals("")) {
         porcentajeNegociacionMin = Integer.parseInt(getParametroDeSistema("Servicio", "PorcentajeNegociacionMin"));
      }

      Double valorPorcentajeNegociacion;
      try {
         // Dividing by 100.0 keeps the integer percentage from truncating to zero. Example: 10 /
         // 100.0 = 0.1, while 10 / 100 would be 0.
         valorPorcentajeNegociacion = precioBasePropuesto * (porcentajeNegociacion / 100.0);

      } catch (NumberFormatException e) {
         valorPorcentajeNegociacion = 0.0;

      }
      Double precioPropuesta1 = precioBasePropuesto - valorPorcentajeNegociacion;

      // The allowed penalty percentage is the stored value, else the
      // PorcentajePenalizacionPermitido parameter, else 10.
      int porcentajePenalizacionEstablecido = 10;
      if (valuacionPrecios.getValue("PorcentajePenalizacion") != null) {
         porcentajePenalizacionEstablecido = Integer.parseInt(valuacionPrecios.getValue("PorcentajePenalizacion"));
      } else if (!getParametroDeSistema("Servicio", "PorcentajePenalizacionPermitido").equals("")) {
         porcentajePenalizacionEstablecido = Integer.parseInt(getParametroDeSistema("Servicio", "PorcentajePenalizacionPermitido"));
      }

      // The share of the purchase price lost to penalties. Example: 20000 / 200000 * 100 = 10.
      // With a zero purchase price the division gives NaN or Infinity, and the check below turns
      // that into 0.
      Double porcentajePenalizacionCalculado = (sumaPenalizaciones / precioCompra) * 100;

      if ((Double.isNaN(porcentajePenalizacionCalculado)) || (Double.isInfinite(porcentajePenalizacionCalculado))) {
         porcentajePenalizacionCalculado = 0.0;
      }

      int numeroPropuestas;
      // The proposal limit is the stored Propuestalimite unless it is missing or "0", in which
      // case the default applies.
      if (valuacionPrecios.getValue("Propuestalimite") == null || valuacionPrecios.getValue("Propuestalimite").equals("0")) {
         numeroPropuestas = numeroPropuestasDefault;
      } else {
         numeroPropuestas = Integer.parseInt(valuacionPrecios.getValue("Propuestalimite"));
      }

      int numeroPropuestasMostrar;
      // The index of the proposal currently in force, taken as 1 when none is stored.
      if (valuacionPrecios.getValue("Propuesta") == null || valuacionPrecios.getValue("Propuesta").equals("0")) {
         numeroPropuestasMostrar = 1;
      } else {
         numeroPropuestasMostrar = Integer.parseInt(valuacionPrecios.getValue("Propuesta"));
      }

      // The negotiation amount is split into equal steps, one per allowed proposal, and each later
      // proposal climbs one step from proposal 1.
      Double valorPartes = valorPorcentajeNegociacion / numeroPropuestas;

      layout = new Layout();
      Layout col1 = new Layout();
      Layout col2 = new Layout();
      Layout col3 = new Layout();
      Layout col4 = new Layout();

      col1.addRow();
      col1.addCol();
      // Labels swap with the semaphore flag. This panel is built only when that flag is "0", so
      // PrecioMercado is labelled as sale book price and PrecioVenta as purchase book price. A
      // price that formats to "0.00" is shown blank here.
      InputText inputPrecioMercado = getInputText("PrecioMercado", ((getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0")) ? "Precio Venta Libro:" : "Precio Compra Libro:"), OrientationType.Horizontal, 10, (getDecimalFormat(precioCompra, 0).equals("0.00")) ? "" : getDecimalFormat(precioCompra, 0), CommonConstants.InputCaptureType.Integer);
      boolean precioObligatorio = false;
      // Set from the system parameter Servicio/PreciosObligatorios and handed to the
      // PrecioSolicitado input.
      if ("1".equals(getParametroDeSistema("Servicio", "PreciosObligatorios"))) {
         precioObligatorio = true;
      }
      InputText inputPrecioVenta = getInputText("PrecioVenta", ((getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0")) ? "Precio Compra Libro:" : "Precio Venta Libro:"), OrientationType.Horizontal, 10, (getDecimalFormat(precioVenta, 0).equals("0.00")) ? "0.00" : getDecimalFormat(precioVenta, 0), CommonConstants.InputCaptureType.Integer);
      InputText inputPrecioSolicitado = new InputText("PrecioSolicitado", "Precio Solicitado Por el Cliente:", OrientationType.Horizontal, 10, (getDecimalFormat(precioSolicitado, 0).equals("0.00")) ? "0.00" : getDecimalFormat(precioSolicitado, 0), precioObligatorio, CommonConstants.InputCaptureType.Integer);
      InputText inputPrecioPromedio = new InputText("PrecioPromedio", "Precio Promedio:", OrientationType.Horizontal, 10, getDecimalFormat(precioPromedio, 0), true, CommonConstants.InputCaptureType.Integer);
      inputPrecioPromedio.addAttribute("disabled", "disabled");

      // Price inputs are disabled when the page is not editable. They are also disabled for status
      // "8", "9", "4" or "10", even when editar is true.
      if (!editar) {
         inputPrecioMercado.addAttribute("disabled", "disabled");
         inputPrecioVenta.addAttribute("disabled", "disabled");
         inputPrecioSolicitado.addAttribute("disabled", "disabled");
      }

      if (valuacion.getValue("IdStatus").equals("8") || valuacion.getValue("IdStatus").equals("9") || valuacion.getValue("IdStatus").equals("4") || valuacion.getValue("IdStatus").equals("10")) {
         inputPrecioMercado.addAttribute("disabled", "disabled");
         inputPrecioVenta.addAttribute("disabled", "disabled");
         inputPrecioSolicitado.addAttribute("disabled", "disabled");
      }

      // Leaving the market price posts accion=2; leaving the sale price posts accion=5.
      inputPrecioMercado.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
      inputPrecioVenta.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=5&CheckBox=0"), false);

      // The market price and the penalty percentage appear only when the session enables
      // seminuevos and setChecklist() returns non-zero.
      if (getSessionBoolean("HabilitarSeminuevos") && 0 != setChecklist()) {
         col1.add(inputPrecioMercado);
      }

      col1.addRow();
      col1.addCol();
      col1.add(inputPrecioVenta);

      col1.addRow();
      col1.addCol();
      if (getSessionBoolean("HabilitarSeminuevos")) {
         col1.add(inputPrecioSolicitado);
      }

      col1.addRow();
      col1.addCol();
      col1.add(inputPrecioPromedio);

      col1.addRow();
      col1.addCol();
      col1.addRow();
      col1.addCol();

      InputText inputPorcentajePenalizacionCalculado = new InputText("PorcentajePenalizacionCalculado", "% de Penalizacion " + porcentajePenalizacionEstablecido + "%:", OrientationType.Horizontal, 50, getDecimalFormat(porcentajePenalizacionCalculado, 0), true, CommonConstants.InputCaptureType.Integer);
      inputPorcentajePenalizacionCalculado.addAttribute("disabled", "disabled");
      inputPorcentajePenalizacionCalculado.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);

      // Red when the computed share exceeds the allowed one or is negative, green otherwise.
      // Example: with 10 allowed, 10.0 is green and 11.0 is red.
      if ((porcentajePenalizacionEstablecido < porcentajePenalizacionCalculado) || (porcentajePenalizacionCalculado < 0.00)) {
         inputPorcentajePenalizacionCalculado.addStyle("background-color", "#e74c3c");
         inputPorcentajePenalizacionCalculado.addStyle("color", "white");
      } else {
         inputPorcentajePenalizacionCalculado.addStyle("background-color", "#52BE80");
         inputPorcentajePenalizacionCalculado.addStyle("color", "white");
      }
      if (getSessionBoolean("HabilitarSeminuevos") && 0 != setChecklist()) {
         col1.add(inputPorcentajePenalizacionCalculado);
      }
      col2.addRow();
      col2.addCol();

      // The second column shows the combined penalty, bonus, mechanical and legal totals as
      // disabled inputs.
      InputText inputPenalizacion = new InputText("SumaPenalizacion", "Penalizaci\u00f3n Total:", OrientationType.Horizontal, 50, getDecimalFormat(sumaPenalizaciones, 0), true, CommonConstants.InputCaptureType.Integer);
      inputPenalizacion.addAttribute("disabled", "disabled");
      inputPenalizacion.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
      col2.add(inputPenalizacion);
      col2.addRow();
      col2.addCol();
      InputText inputBonificacion = new InputText("SumaBonificacion", "Bonificacion Total:", OrientationType.Horizontal, 50, getDecimalFormat(sumaBonificacionMecanico, 0), true, CommonConstants.InputCaptureType.Integer);
      inputBonificacion.addAttribute("disabled", "disabled");
      col2.add(inputBonificacion);
      col2.addRow();
      col2.addCol();

      InputText inputPenalizacionMecanica = new InputText("PenalizacionMecanica", "Penalizaci\u00f3n Mec\u00e1nica:", OrientationType.Horizontal, 50, getDecimalFormat(sumaPenalizacionMecanico, 0), true, CommonConstants.InputCaptureType.Integer);
      inputPenalizacionMecanica.addAttribute("disabled", "disabled");
      inputPenalizacionMecanica.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
      col2.add(inputPenalizacionMecanica);

      col2.addRow();
      col2.addCol();
      InputText inputPenalizacionLegal = new InputText("PenalizacionLegal", "Penalizaci\u00f3n Legal:", OrientationType.Horizontal, 50, getDecimalFormat(sumaPenalizacionLegal, 0), true, CommonConstants.InputCaptureType.Integer);
      inputPenalizacionLegal.addAttribute("disabled", "disabled");
      inputPenalizacionLegal.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
      col2.add(inputPenalizacionLegal);

      // The negotiation and proposal columns are built only under the same seminuevos and
      // setChecklist() condition. Otherwise the else branch shows just the last stored proposal.
      if (getSessionBoolean("HabilitarSeminuevos") && 0 != setChecklist()) {
         col3.addRow();
         col3.addCol();
         InputText inputValorPorcentajeNegociacion = new InputText("valorPorcentajeNegociacion", "Negociaci\u00f3n:", OrientationType.Horizontal, 50, getDecimalFormat(valorPorcentajeNegociacion, 0), true, CommonConstants.InputCaptureType.Integer);
         inputValorPorcentajeNegociacion.addAttribute("disabled", "disabled");
         inputValorPorcentajeNegociacion.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
         col3.add(inputValorPorcentajeNegociacion);

         col3.addRow();
         col3.addCol().addStyle("text-align", "left");
         col3.add(new HTMLLabel("labelPorcentajeNegociacion", null, "nowrap='true'; align='left'", " float left; text-transform: capitalize; color:#5EAB1F; padding: 2px 2px 0px 2px; font: 12px Tahoma; ", null, "Porcentaje Negociaci\u00f3n: "));
         // The percentage input is bounded by the configured min and max, and a change posts
         // accion=2.
         col3.add(new HTMLInput("PorcentajeNegociacion", null, "type='number' min='" + porcentajeNegociacionMin + "' max='" + porcentajeNegociacionMax + "' value='" + porcentajeNegociacion + "' " + editarCampo + " pattern='([0-9]|[0-9])' ", "width:40px; height:17px; position: relative; bottom:0; left:0").submit("onchange", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false));

         // Validacion de las propuestas
         col4.addRow();
         col4.addCol();

         String labelValorPropuesta;
         Double mostrarValorPropuesta;
         // "Servicio" sees the computed base price. Other profiles see the stored value of the
         // proposal in force, or 0 when it is absent.
         if (perfil.equals("Servicio")) {
            labelValorPropuesta = "Precio Base Propuesta:";
            mostrarValorPropuesta = precioBasePropuesto;
         } else {
            labelValorPropuesta = ("Precio Propuesta:");

            if (valuacionPrecios.getValue("Propuesta" + (numeroPropuestasMostrar)) == null) {
               mostrarValorPropuesta = 0.0;
            } else {
               mostrarValorPropuesta = Double.parseDouble(valuacionPrecios.getValue("Propuesta" + (numeroPropuestasMostrar)));
            }
         }

         InputText inputPrecioNegociar = new InputText("PrecioBasePropuesta", labelValorPropuesta, OrientationType.Horizontal, 50, getDecimalFormat(mostrarValorPropuesta, 0), true, CommonConstants.InputCaptureType.Integer);
         inputPrecioNegociar.addAttribute("disabled", "disabled");
         inputPrecioNegociar.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
         col4.add(inputPrecioNegociar);

         col4.addRow();
         col4.addCol();

         if (perfil.equals("Servicio")) {
            col4.addCol().addStyle("text-align", "left");
            col4.add(new HTMLLabel("labelNumeroPropuestas", null, "nowrap='true'; align='left'", " float left; text-transform: capitalize; color:#5EAB1F; padding: 2px 2px 0px 2px; font: 12px Tahoma; ", null, "N\u00famero de Propuestas: "));
            col4.add(new HTMLInput("NumeroPropuestas", null, "type='number' min='1' max='" + numeroPropuestasMaxima + "' value='" + numeroPropuestas + "' " + editarCampo, "width:40px; height:17px; position: relative; bottom:0; left:0").submit("onchange", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false));

            col4.addRow();
            col4.addCol();
            String labelPropuestaVigente;
            // The first proposal is labelled as current only when the proposal in force is number
            // 1.
            if (numeroPropuestasMostrar == 1) {
               labelPropuestaVigente = ("Propuesta Actual:");
            } else {
               labelPropuestaVigente = ("Propuesta 1:");
            }

            InputText inputPrecioPropuesto1 = new InputText("PrecioPropuesta1", labelPropuestaVigente, OrientationType.Horizontal, 50, getDecimalFormat(precioPropuesta1, 0), true, CommonConstants.InputCaptureType.Integer);
            inputPrecioPropuesto1.addAttribute("disabled", "disabled");
            inputPrecioPropuesto1.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
            col4.add(inputPrecioPropuesto1);
         }

         if (perfil.equals("Servicio")) {
            // Fields 2 up to the maximum are always rendered, and those beyond the limit are
            // hidden with value 0. Example: limit 3 and maximum 5 show proposals 2 and 3, while 4
            // and 5 stay hidden as 0.
            for (int i = 2; i <= numeroPropuestasMaxima; i++) {
               HTMLDiv div = new HTMLDiv("DivPropuesta" + i);
               Double valorPropuesta = 0.0;
               if (i <= numeroPropuestas) {
                  valorPropuesta = precioPropuesta1 + (valorPartes * (i - 1));
               } else {
                  div.addStyle("display", "none");
               }

               col4.addRow();
               col4.addCol();
               String labelPropuestaVigente;
               if (i == numeroPropuestasMostrar) {
                  labelPropuestaVigente = ("Propuesta Actual:");
               } else {
                  labelPropuestaVigente = ("Propuesta " + i + ":");
               }

               InputText inputPrecioPropuesto = new InputText("PrecioPropuesta" + i, labelPropuestaVigente, OrientationType.Horizontal, 50, getDecimalFormat(valorPropuesta, 0), true, CommonConstants.InputCaptureType.Integer);
               inputPrecioPropuesto.addAttribute("disabled", "disabled");
               inputPrecioPropuesto.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
               div.add(inputPrecioPropuesto);
               col4.add(div);
            }
         }
      } else {

         // Re-reads the price record from the instance pool and schema. It walks the stored
         // proposals up to the Propuesta count, stopping at the first "0", and shows the last
         // non-zero one in the field named PrecioPropuesta5.
         Double ultimaPropuesta = 0.0;
         ValuacionPrecios valuacionprecios1 = new ValuacionPrecios(getDatasource(pool), distribuidor);
         valuacionprecios1.search("IdValuacion='" + escapeSql(getParameter("IdValuacion")) + "'");
         for (int i = 1; i <= valuacionprecios1.getInt("Propuesta"); i++) {
            if ("0".equals(valuacionprecios1.getValue("Propuesta" + i))) {
               break;
            }

            ultimaPropuesta = valuacionprecios1.getDouble("Propuesta" + i);
         }
         String labelPropuestaVigente = "Propuesta Actual:";
         InputText inputPrecioPropuesto = new InputText("PrecioPropuesta5", labelPropuestaVigente, OrientationType.Horizontal, 50, getDecimalFormat(ultimaPropuesta, 0), true, CommonConstants.InputCaptureType.Integer);
         inputPrecioPropuesto.addAttribute("disabled", "disabled");
         col4.addRow();
         col4.addCol();
         col4.add(inputPrecioPropuesto);

      }

      // Four 25% columns; the negotiation column is placed only for "Servicio", even though it is
      // filled for any profile.
      layout.addRow();
      layout.addCol("25%");
      layout.add(col1);
      layout.addCol("25%");
      layout.add(col2);
      if (perfil.equals("Servicio")) {
         layout.addCol("25%");
         layout.add(col3);
      }
      layout.addCol("25%");
      layout.add(col4);
      formFrame.add(layout);

      // Hidden copies of the allowed penalty, negotiation bounds and maximum proposals, submitted
      // with the form.
      formFrame.add(new HTMLInput("PorcentajePenalizacionEstablecido", null, "type='hidden' value='" + porcentajePenalizacionEstablecido + "'"));
      formFrame.add(new HTMLInput("PorcentajeNegociacionMax", null, "type='hidden' value='" + porcentajeNegociacionMax + "'"));
      formFrame.add(new HTMLInput("PorcentajeNegociacionMin", null, "type='hidden' value='" + porcentajeNegociacionMin + "'"));
      formFrame.add(new HTMLInput("NumeroPropuestasMaxima", null, "type='hidden' value='" + numeroPropuestasMaxima + "'"));

      // Every profile gets a button that posts to the valuation viewer with VerFormato, the
      // valuation id and the prospect id.
      frame.addButton(getSystemImage("actions/print.png"), "Ver valuaci\u00f3n", "Permite imprimir valuaci\u00f3n mec\u00e1nica.").
              submit("onclick", getURL("dashboard/valuador/validar/dato.html"), false).
              addParameter("IdValuacion", valuacion.getValue("IdValuacion")).
              addParameter("VerFormato", true).
              addParameter("IdProspecto", valuacion.getValue("IdProspecto"));

      // Sales users see the proposal buttons only for status "9". Take and reject also require the
      // session seminuevos flag.
      if (perfil.equals("Ventas") && status.equals("9")) {
         if (getSessionBoolean("HabilitarSeminuevos")) {
            frame.addButton(getSystemImage("actions/tomaauto.png"), "Iniciar Toma de Auto", "Permite Iniciar la Toma de Auto.").
                    submit("onclick", getURL("admin/dashboard/checklistlegal/confirmaciontomapage.html")).addParameter("GuardarPropuesta", "Toma");
            frame.addButton(getSystemImage("actions/rechazarcarro.png"), "Rechazar Propuesta", "Permite Rechazar la Propuesta.").
                    submit("onclick", getURL("admin/dashboard/checklistlegal/DeclinacionToma.html")).addParameter("GuardarPropuesta", "Declinacion");
         }
         frame.addButton(getSystemImage("actions/propuestanegociacion.png"), "Propuesta en Negociaci\u00f3n", "Permite Realizar una Nueva Propuesta en Negociaci\u00f3n").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("GuardarPropuesta", "PropuestaNegociacion");
      }
      // Service buttons depend on status. "0" only saves; "3" proposes, may decline and saves; "9"
      // and "10" may take or reject the car. A new proposal is offered only while the proposal in
      // force is below the limit. Example: proposal 2 of 3 adds the button and SiguientePropuesta
      // = 3, while 3 of 3 offers only the decline button.
      if (perfil.equals("Servicio")) {
         if (status.equals("0")) {
            frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar la informaci\u00f3n.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("IdChecklist", getParameter("IdChecklist"));
         }
         if (status.equals("3")) {
            frame.addButton(getSystemImage("actions/propuestaaceptada.png"), "Proponer Toma", "Permite Proponer la Toma.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("GuardarPropuesta", "PropuestaNegociacion");
            if (getSessionBoolean("HabilitarSeminuevos")) {
               frame.addButton(getSystemImage("actions/alert.png"), "Declinar Toma", "Permite Rechazar la Propuesta.").
                       submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html"), false).addParameter("GuardarPropuesta", "Declinar");
            }
            frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar la informaci\u00f3n.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("IdChecklist", getParameter("IdChecklist"));
         }
         if (status.equals("9") || status.equals("10")) {
            if (getSessionBoolean("HabilitarSeminuevos")) {
               frame.addButton(getSystemImage("actions/tomaauto.png"), "Iniciar Toma de Auto", "Permite Iniciar la Toma de Auto.").submit("onclick", getURL("admin/dashboard/checklistlegal/confirmaciontomapage.html")).addParameter("GuardarPropuesta", "Toma");
               frame.addButton(getSystemImage("actions/rechazarcarro.png"), "Rechazar Propuesta", "Permite Rechazar la Propuesta.").submit("onclick", getURL("admin/dashboard/checklistlegal/DeclinacionToma.html")).addParameter("GuardarPropuesta", "Declinacion");
            }
            if (numeroPropuestasMostrar < numeroPropuestas) {
               if (getSessionBoolean("HabilitarSeminuevos")) {
                  frame.addButton(getSystemImage("actions/alert.png"), "Declinar Toma", "Permite Declinar la toma.").
                          submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html"), false).addParameter("GuardarPropuesta", "Declinar");
               }
               frame.addButton(getSystemImage("actions/propuestasiguiente.png"), "Solicitar Nueva Propuesta", "Permite Solicitar una Nueva Propuesta").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("GuardarPropuesta", "NuevaPropuesta");
               int propuestaSiguiente = (numeroPropuestasMostrar + 1);
               formFrame.add(new HTMLInput("SiguientePropuesta", null, "type='hidden' value='" + propuestaSiguiente + "'"));
            } else {
               if (getSessionBoolean("HabilitarSeminuevos")) {
                  frame.addButton(getSystemImage("actions/alert.png"), "Declinar Toma", "Permite Declinar la toma.").
                          submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html"), false).addParameter("GuardarPropuesta", "Declinar");
               }
            }
         }
      }

      // Resets the shared sums and the edit flag once this panel has consumed them, so any later
      // reader in this instance starts from zero and non-editable.
      sumaPenalizacionMecanico = 0.0;
      sumaPenalizacionLegal = 0.0;
      sumaBonificacionMecanico = 0.0;
      editar = false;

      return formFrame;
   }

   /**
    * Semaphore variant of the price panel. The base price follows the valuation's PrecioBase
    * choice: 0 purchase, 1 sale, 2 client request, 3 average, anything else 0. Profit is the sale
    * price minus the price considered, shown as amount and percent against configured bounds.
    * Example: sale 200000 and considered 180000 give 20000 and 10%; with max 10 and min 8 that is
    * neither above nor below, so it shows yellow.
    */
   private Frame initTableSemaforoUtilidad2(Valuacion valuacion, ValuacionPrecios valuacionPrecios) {
      addParameter("isModalDialog", getParameterBoolean("isModalDialog"));
      addParameter("IdProspecto", getParameter("IdProspecto"));

      Frame formFrame = new Frame("PrecioPactado", "Sem\u00e1foro de Utilidad");

      Layout layout;

      String editarCampo = "";

      if (!editar) {
         editarCampo = "disabled='disabled'";
      }
      // Variables
      Double precioCompra;
      if (valuacionPrecios.getValue("PrecioMercado") == null) {
         precioCompra = Double.parseDouble(valuacion.getValue("PrecioCompra"));
      } else {
         precioCompra = Double.parseDouble(valuacionPrecios.getValue("PrecioMercado"));
      }
      Double precioVenta = (valuacion.getValue("PrecioVenta") == null || valuacion.getValue("PrecioVenta").equals("0")) ? 0 : Double.parseDouble(valuacion.getValue("PrecioVenta"));
      Double precioSolicitado = (valuacion.getValue("PrecioSolicitado") == null || valuacion.getValue("PrecioSolicitado").equals("0")) ? 0 : Double.parseDouble(valuacion.getValue("PrecioSolicitado"));
      Double precioPromedio = (precioCompra + precioVenta) / 2;

      Double sumaPenalizaciones = sumaPenalizacionMecanico + sumaPenalizacionLegal;

      int porcentajeNegociacion = 10; //Por defecto 10 porciento 
      int numeroPropuestasMaxima = 5; //Numero de Propuestas
      int numeroPropuestasDefault = 3; //Numero de Propuestas
      // Here the ceiling defaults to 10 and the floor to 8, and both are overridden by the
      // "Utilidad" system parameters, not the "Servicio" ones.
      int porcentajeNegociacionMax = 10;
      if (!getParametroDeSistema("Servicio", "NumeroPropuestasDefault").equals("")) {
         numeroPropuestasDefault = Integer.parseInt(getParametroDeSistema("Servicio", "NumeroPropuestasDefault"));
      }

      if (!getParametroDeSistema("Servicio", "NumeroPropuestasMaxima").equals("")) {
         numeroPropuestasMaxima = Integer.parseInt(getParametroDeSistema("Servicio", "NumeroPropuestasMaxima"));
      }

      if (valuacionPrecios.getValue("PorcentajeNegociacion") != null) {
         porcentajeNegociacion = Integer.parseInt(valuacionPrecios.getValue("PorcentajeNegociacion"));
      } else if (!getParametroDeSistema("Servicio", "PorcentajeNegociacion").equals("")) {
         porcentajeNegociacion = Integer.parseInt(getParametroDeSistema("Servicio", "PorcentajeNegociacion"));
      }

      if (!getParametroDeSistema("Utilidad", "UtilidadMaxima").equals("")) {
         porcentajeNegociacionMax = Integer.parseInt(getParametroDeSistema("Utilidad", "UtilidadMaxima"));
      }

      int porcentajeNegociacionMin = 8;
      if (!getParametroDeSistema("Utilidad", "UtilidadMinima").equals("")) {
         porcentajeNegociacionMin = Integer.parseInt(getParametroDeSistema("Utilidad", "UtilidadMinima"));
      }
      int porcentajePenalizacionEstablecido = 10;
      if (valuacionPrecios.getValue("PorcentajePenalizacion") != null) {
         porcentajePenalizacionEstablecido = Integer.parseInt(valuacionPrecios.getValue("PorcentajePenalizacion"));
      } else if (!getParametroDeSistema("Servicio", "PorcentajePenalizacionPermitido").equals("")) {
         porcentajePenalizacionEstablecido = Integer.parseInt(getParametroDeSistema("Servicio", "PorcentajePenalizacionPermitido"));
      }

      Double porcentajePenalizacionCalculado = (sumaPenalizaciones / precioCompra) * 100;

      if ((Double.isNaN(porcentajePenalizacionCalculado)) || (Double.isInfinite(porcentajePenalizacionCalculado))) {
         porcentajePenalizacionCalculado = 0.0;
      }

      int numeroPropuestas;
      if (valuacionPrecios.getValue("Propuestalimite") == null || valuacionPrecios.getValue("Propuestalimite").equals("0")) {
         numeroPropuestas = numeroPropuestasDefault;
      } else {
         numeroPropuestas = Integer.parseInt(valuacionPrecios.getValue("Propuestalimite"));
      }

      int numeroPropuestasMostrar;
      // 0 when no price record exists; otherwise the stored Propuesta index is parsed.
      if (valuacionPrecios.isEmpty()) {
         numeroPropuestasMostrar = 0;
      } else {
         numeroPropuestasMostrar = Integer.parseInt(valuacionPrecios.getValue("Propuesta"));
      }

      layout = new Layout();
      Layout col1 = new Layout();
      Layout col2 = new Layout();
      Layout col3 = new Layout();
      Layout col4 = new Layout();

      InputText inputPrecioMercado = getInputText("PrecioMercado", "Precio Compra Libro:", OrientationType.Vertical, 10, (getDecimalFormat(precioCompra, 0).equals("0")) ? "" : getDecimalFormat(precioCompra, 0), CommonConstants.InputCaptureType.Integer);
      InputText inputPrecioVenta = getInputText("PrecioVenta", "Precio Venta Libro:", OrientationType.Vertical, 10, (getDecimalFormat(precioVenta, 0).equals("0.00")) ? "" : getDecimalFormat(precioVenta, 0), CommonConstants.InputCaptureType.Integer);
      InputText inputPrecioSolicitado = getInputText("PrecioSolicitado", "Precio Solicitado Por el Cliente:", OrientationType.Vertical, 10, (getDecimalFormat(precioSolicitado, 0).equals("0")) ? "" : getDecimalFormat(precioSolicitado, 0), CommonConstants.InputCaptureType.Integer);
      InputText inputPrecioPromedio = getInputText("PrecioPromedio", "Precio Promedio:", OrientationType.Vertical, 10, getDecimalFormat(precioPromedio, 0), CommonConstants.InputCaptureType.Integer);
      inputPrecioPromedio.addAttribute("disabled", "disabled");

      if (!editar) {
         inputPrecioMercado.addAttribute("disabled", "disabled");
         inputPrecioVenta.addAttribute("disabled", "disabled");
         inputPrecioSolicitado.addAttribute("disabled", "disabled");
      }

      if (valuacion.getValue("IdStatus").equals("8") || valuacion.getValue("IdStatus").equals("9") || valuacion.getValue("IdStatus").equals("4") || valuacion.getValue("IdStatus").equals("10")) {
         inputPrecioMercado.addAttribute("disabled", "disabled");
         inputPrecioVenta.addAttribute("disabled", "disabled");
         inputPrecioSolicitado.addAttribute("disabled", "disabled");
      }

      // All three price inputs post accion=6 when they lose focus.
      inputPrecioMercado.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=6&CheckBox=0"), false);
      inputPrecioVenta.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=6&CheckBox=0"), false);
      inputPrecioSolicitado.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=6&CheckBox=0"), false);

      col1.addRow();
      col1.addCol();
      col1.add(inputPrecioMercado);
      // Sale and average prices appear only under the seminuevos and setChecklist() condition.
      // Market and requested prices are always shown.
      if (getSessionBoolean("HabilitarSeminuevos") && 0 != setChecklist()) {
         col1.addRow();
         col1.addCol();
         col1.add(inputPrecioVenta);
         col1.addRow();
         col1.addCol();
         col1.add(inputPrecioPromedio);
      }
      col1.addRow();
      col1.addCol();
      col1.add(inputPrecioSolicitado);
      col1.addRow();
      col1.addCol();
      col1.addRow();
      col1.addCol();

      // Penalty percentage, penalty sum and legal penalty are rendered as hidden inputs, so their
      // values travel with the form without being shown.
      InputText inputPorcentajePenalizacionCalculado = new InputText("PorcentajePenalizacionCalculado", "", OrientationType.Vertical, 50, getDecimalFormat(porcentajePenalizacionCalculado, 0), true, CommonConstants.InputCaptureType.Integer);
      inputPorcentajePenalizacionCalculado.addAttribute("hidden", "hidden");
      inputPorcentajePenalizacionCalculado.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);

      if ((porcentajePenalizacionEstablecido < porcentajePenalizacionCalculado) || (porcentajePenalizacionCalculado < 0.00)) {
         inputPorcentajePenalizacionCalculado.addStyle("background-color", "#e74c3c");
         inputPorcentajePenalizacionCalculado.addStyle("color", "white");
      } else {
         inputPorcentajePenalizacionCalculado.addStyle("background-color", "#52BE80");
         inputPorcentajePenalizacionCalculado.addStyle("color", "white");
      }
      col1.add(inputPorcentajePenalizacionCalculado);

      col2.addRow();
      col2.addCol();

      // The selection starts from the stored PrecioBase, using "0" when it is the empty string.
      // Its change URL embeds that value and the bonus sum as they were at render time.
      InputSelect precioConsiderar = getInputSelect("precioconsiderar", "Precio base", "".equals(valuacion.getValue("PrecioBase")) ? "0" : valuacion.getValue("PrecioBase"));
      precioConsiderar.addOption("", "(SELECCIONAR)");
      precioConsiderar.addOption("0", "Precio Compra Libro");
      precioConsiderar.addOption("1", "Precio Venta Libro");
      precioConsiderar.addOption("2", "Precio Solicitado Por El Cliente");
      precioConsiderar.addOption("3", "Precio Promedio");
      precioConsiderar.setRequired(false);
      if (!editar) {
         precioConsiderar.addAttribute("disabled", "disabled");
      }
      if (!getSessionBoolean("HabilitarSeminuevos")) {
         precioConsiderar.addAttribute("disabled", "disabled");
      }
      precioConsiderar.submit("onchange", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=6&CheckBox=0&valor=" + precioConsiderar.getValue() + "&sumaB=" + sumaBonificacionMecanico), false);
      if (getSessionBoolean("HabilitarSeminuevos")) {
         col2.add(precioConsiderar);
      }

      col2.addRow();
      col2.addCol();

      InputText inputPenalizacion = new InputText("SumaPenalizacion", "", OrientationType.Vertical, 50, getDecimalFormat(sumaPenalizaciones, 0), true, CommonConstants.InputCaptureType.Integer);
      inputPenalizacion.addAttribute("hidden", "hidden");
      inputPenalizacion.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
      col2.add(inputPenalizacion);
      col2.addRow();
      col2.addCol();
      InputText inputBonificacion = new InputText("SumaBonificacion", "Total Bonificaciones", OrientationType.Vertical, 50, getDecimalFormat(sumaBonificacionMecanico, 0), true, CommonConstants.InputCaptureType.Integer);
      inputBonificacion.addAttribute("disabled", "disabled");
      col2.add(inputBonificacion);
      col2.addRow();
      col2.addCol();

      InputText inputPenalizacionMecanica = new InputText("TotalPenalizacion", "Total Penalizaciones", OrientationType.Vertical, 50, getDecimalFormat(sumaPenalizaciones, 0), true, CommonConstants.InputCaptureType.Integer);
      inputPenalizacionMecanica.addAttribute("disabled", "disabled");
      inputPenalizacionMecanica.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
      // The mechanical penalty goes out as the raw Double text (for example "12000.0"), while the
      // visible field shows the combined penalty total.
      col2.add(new HTMLInput("PenalizacionMecanica", null, "type='hidden' value='" + sumaPenalizacionMecanico + "'"));
      col2.add(inputPenalizacionMecanica);

      col2.addRow();
      col2.addCol();
      InputText inputPenalizacionLegal = new InputText("PenalizacionLegal", "", OrientationType.Vertical, 50, getDecimalFormat(sumaPenalizacionLegal, 0), true, CommonConstants.InputCaptureType.Integer);
      inputPenalizacionLegal.addAttribute("hidden", "hidden");
      inputPenalizacionLegal.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
      col2.add(inputPenalizacionLegal);

      // The base stays 0.0 when PrecioBase is null or outside 0 to 3.
      Double precioBasePropuesto = 0.0;
      if (null != valuacion.getValue("PrecioBase")) {
         switch (valuacion.getValue("PrecioBase")) {
            case "0":
               precioBasePropuesto = (precioCompra - sumaPenalizaciones) + sumaBonificacionMecanico;
               break;
            case "1":
               precioBasePropuesto = (precioVenta - sumaPenalizaciones) + sumaBonificacionMecanico;
               break;
            case "2":
               precioBasePropuesto = (precioSolicitado - sumaPenalizaciones) + sumaBonificacionMecanico;
               break;
            case "3":
               precioBasePropuesto = (precioPromedio - sumaPenalizaciones) + sumaBonificacionMecanico;
               break;
            default:
               break;
         }
      }
      Double precioConsiderarDouble;
      // Once a proposal beyond the first is in force, the previous stored proposal becomes the
      // price considered for profit. Example: proposal 3 in force uses Propuesta2.
      if (numeroPropuestasMostrar > 1) {
         precioConsiderarDouble = valuacionPrecios.getDouble("Propuesta" + (numeroPropuestasMostrar - 1));
      } else {
         precioConsiderarDouble = precioBasePropuesto;

      }

      String labelValorPropuesta;
      Double mostrarValorPropuesta;
      if (perfil.equals("Servicio")) {
         labelValorPropuesta = "Precio Base Propuesta Toma:";
         mostrarValorPropuesta = precioBasePropuesto;
      } else {
         labelValorPropuesta = ("Precio Propuesta:");

         if (valuacionPrecios.getValue("Propuesta" + (numeroPropuestasMostrar)) == null) {
            mostrarValorPropuesta = 0.0;
         } else {
            mostrarValorPropuesta = Double.parseDouble(valuacionPrecios.getValue("Propuesta" + (numeroPropuestasMostrar)));
         }
      }

      InputText inputPrecioNegociar = new InputText("PrecioBasePropuesta", labelValorPropuesta, OrientationType.Vertical, 50, getDecimalFormat(mostrarValorPropuesta, 0), true, CommonConstants.InputCaptureType.Integer);
      inputPrecioNegociar.addAttribute("disabled", "disabled");
      inputPrecioNegociar.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
      col2.add(inputPrecioNegociar);

      if (getSessionBoolean("HabilitarSeminuevos") && 0 != setChecklist()) {
         col3.addRow();
         col3.addCol().addStyle("text-align", "left");
         // The labels show the configured profit bounds, or 10 and 8 when the parameters are
         // empty.
         col3.add(new HTMLLabel("utilidadmaxima", null, "nowrap='true'; align='left'", " float left; text-transform: capitalize; color:#5EAB1F; padding: 2px 2px 0px 2px; font: 12px Tahoma; ", null, "Utilidad Máxima: " + (("".equals(getParametroDeSistema("Utilidad", "UtilidadMaxima"))) ? "10" : getParametroDeSistema("Utilidad", "UtilidadMaxima")) + "%"));
         col3.addRow();
         col3.addCol().addStyle("text-align", "left");
         col3.add(new HTMLLabel("utilidadminima", null, "nowrap='true'; align='left'", " float left; text-transform: capitalize; color:#5EAB1F; padding: 2px 2px 0px 2px; font: 12px Tahoma; ", null, "Utilidad Mínima:  " + (("".equals(getParametroDeSistema("Utilidad", "UtilidadMinima"))) ? "8" : getParametroDeSistema("Utilidad", "UtilidadMinima")) + "%"));
         col3.addRow();
         col3.addCol();
         // The base is replaced by the price considered only after mostrarValorPropuesta was
         // taken, so the displayed base is unchanged.
         precioBasePropuesto = precioConsiderarDouble;
         Double utilidad = precioVenta - precioBasePropuesto;
         Double total = (utilidad / precioVenta);
         col3.add(new HTMLInput("UtilidadObtenida", null, "type='hidden' value='" + valuacion.getValue("Utilidad") + "'"));
         InputText inputUtilidad = new InputText("UtilidadObtenidaSTR", "Utilidad $/%: ", OrientationType.Vertical, 50, getDecimalFormat(utilidad, 0) + "/" + getPercentFormat(total, 1), true, CommonConstants.InputCaptureType.Integer);
         inputUtilidad.addAttribute("disabled", "disabled");
         // The ratio is scaled to percent before comparing. Above the ceiling shows green, below
         // the floor red, anything between yellow.
         Double totalRedondeado = total * 100;
         if ((totalRedondeado) > (porcentajeNegociacionMax)) {
            inputUtilidad.addStyle("background-color", "#5EAB1F");
            inputUtilidad.addStyle("color", "white");
            inputUtilidad.addStyle("font-weight", "bold");
         } else if ((totalRedondeado) < (porcentajeNegociacionMin)) {
            inputUtilidad.addStyle("background-color", "#e74c3c");
            inputUtilidad.addStyle("color", "white");
            inputUtilidad.addStyle("font-weight", "bold");
         } else {
            inputUtilidad.addStyle("background-color", "#FFC300");
            inputUtilidad.addStyle("color", "white");
            inputUtilidad.addStyle("font-weight", "bold");
         }
         col3.addRow();
         col3.addCol();
         col3.add(inputUtilidad);
      }

      col3.addRow();
      col3.addCol();

      col3.addRow();
      col3.addCol().addStyle("text-align", "left");
      col3.add(new HTMLLabel("labelPorcentajeNegociacion", null, "nowrap='true'; align='left'", " float left; text-transform: capitalize; color:#5EAB1F; padding: 2px 2px 0px 2px; font: 12px Tahoma; ", null, ""));
      // Carries the negotiation percentage and its bounds as a hidden input.
      col3.add(new HTMLInput("PorcentajeNegociacion", null, "type='hidden' min='" + porcentajeNegociacionMin + "' max='" + porcentajeNegociacionMax + "' value='" + porcentajeNegociacion + "' " + editarCampo + " pattern='([0-9]|[0-9])' ", "width:40px; height:17px; position: relative; bottom:0; left:0").submit("onchange", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false));

// Validacion de las propuestas
      col4.addRow();
      col4.addCol();
      col4.addRow();
      col4.addCol();
      // The price record is re-read by the request's IdValuacion from the session pool and dealer
      // schema, and drives the proposal list and the "Propuesta5" button check.
      ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
      valuacionprecios.search("IdValuacion='" + escapeSql(getParameter("IdValuacion")) + "'");
      int j = 1;
      int propuestaSiguiente = (numeroPropuestasMostrar + 1);
      String ban = "";
      if (getSessionBoolean("HabilitarSeminuevos") && 0 != setChecklist()) {
         // Lists each stored non-zero proposal up to 5. Earlier ones are labelled declined; the
         // last is accepted when status is "4" and current otherwise. j ends at the last listed
         // index.
         for (int i = 1; i <= valuacionprecios.getInt("Propuesta"); i++) {
            if (!"0".equals(valuacionprecios.getValue("Propuesta" + i)) && i <= 5) {
               String labelPropuestaVigente;
               if (i < valuacionprecios.getInt("Propuesta")) {
                  labelPropuestaVigente = "Propuesta " + i + " Declinada:";
               } else if ("4".equals(valuacion.getValue("IdStatus"))) {
                  labelPropuestaVigente = "Propuesta " + i + " Aceptada:";
               } else {
                  labelPropuestaVigente = "Propuesta " + i + " Actual:";
               }
               InputText inputPrecioPropuesto = new InputText("PrecioPropuesta" + i, labelPropuestaVigente, OrientationType.Vertical, 50, getDecimalFormat((valuacionprecios.getInt("Propuesta" + i)), 0), true, CommonConstants.InputCaptureType.Integer);
               inputPrecioPropuesto.addAttribute("disabled", "disabled");
               col4.add(inputPrecioPropuesto);
               j = i;

            }
         }
         String mvslprop;
         String valpre;
         // mvslprop and valpre become blank when their values format to "0", so empty fields show
         // instead of zeros.
         if ("0".equals(getDecimalFormat(mostrarValorPropuesta))) {
            mvslprop = "";
         } else {
            mvslprop = getDecimalFormat(mostrarValorPropuesta);
         }

         if (!"0".equals(getDecimalFormat((valuacionprecios.getInt("Propuesta" + j))))) {

            valpre = getDecimalFormat((valuacionprecios.getInt("Propuesta" + j)));
         } else {
            valpre = "";
         }

         // With no stored proposals, an editable first proposal is shown. It is prefilled from the
         // displayed base when Propuesta1 is the empty string, otherwise from the last listed
         // value. ban is set so the Save button carries NuevaPropuesta.
         if (valuacionprecios.getInt("Propuesta") == 0) {
            String propuestaActual = "".equals(valuacionprecios.getValue("Propuesta1")) ? mvslprop : valpre;

            InputText inputPrecioPropuesto = new InputText("PrecioPropuesta1", "Propuesta Actual:", OrientationType.Vertical, 50, propuestaActual, true, CommonConstants.InputCaptureType.Integer);
            col4.add(inputPrecioPropuesto);
            ban = "NuevaPropuesta";
         } else if ((j < valuacionprecios.getInt("Propuesta")) && (valuacionprecios.getInt("Propuesta") <= 5)) {

            InputText inputPrecioPropuesto = new InputText("PrecioPropuesta" + valuacionprecios.getInt("Propuesta"), "Propuesta Actual:", OrientationType.Vertical, 50, "", true, CommonConstants.InputCaptureType.Integer);
            inputPrecioPropuesto.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=6&CalculoPropuesta=1"), false);
            col4.add(inputPrecioPropuesto);

         }
      } else {

         // Without the seminuevos condition, the last non-zero stored proposal is shown read-only,
         // read from the instance pool and schema.
         Double ultimaPropuesta = 0.0;
         ValuacionPrecios valuacionprecios1 = new ValuacionPrecios(getDatasource(pool), distribuidor);
         valuacionprecios1.search("IdValuacion='" + escapeSql(getParameter("IdValuacion")) + "'");
         for (int i = 1; i <= valuacionprecios1.getInt("Propuesta"); i++) {
            if ("0".equals(valuacionprecios1.getValue("Propuesta" + i))) {
               break;
            }

            ultimaPropuesta = valuacionprecios1.getDouble("Propuesta" + i);
         }
         String labelPropuestaVigente = "Propuesta Actual:";
         InputText inputPrecioPropuesto = new InputText("PrecioPropuesta5", labelPropuestaVigente, OrientationType.Vertical, 50, "0".equals(getDecimalFormat(ultimaPropuesta, 0)) ? "" : getDecimalFormat(ultimaPropuesta, 0), true, CommonConstants.InputCaptureType.Integer);
         inputPrecioPropuesto.addAttribute("disabled", "disabled");
         col4.add(inputPrecioPropuesto);

      }
      // Content columns are 10% wide with 5% spacers; the profit column is placed only for
      // "Servicio".
      layout.addRow();
      layout.addCol("10%");
      layout.add(col1);
      layout.addCol("5%");
      layout.addCol("10%");
      layout.add(col2);
      if (perfil.equals("Servicio")) {
         layout.addCol("5%");
         layout.addCol("10%");
         layout.add(col3);
      }
      layout.addCol("5%");
      layout.addCol("10%");
      layout.add(col4);
      formFrame.add(layout);

      formFrame.add(new HTMLInput("PorcentajePenalizacionEstablecido", null, "type='hidden' value='" + porcentajePenalizacionEstablecido + "'"));
      formFrame.add(new HTMLInput("PorcentajeNegociacionMax", null, "type='hidden' value='" + porcentajeNegociacionMax + "'"));
      formFrame.add(new HTMLInput("PorcentajeNegociacionMin", null, "type='hidden' value='" + porcentajeNegociacionMin + "'"));
      formFrame.add(new HTMLInput("NumeroPropuestasMaxima", null, "type='hidden' value='" + numeroPropuestasMaxima + "'"));

      frame.addButton(getSystemImage("actions/print.png"), "Ver valuaci\u00f3n", "Permite imprimir valuaci\u00f3n mec\u00e1nica.").
              submit("onclick", getURL("dashboard/valuador/validar/dato.html"), false).
              addParameter("IdValuacion", valuacion.getValue("IdValuacion")).
              addParameter("VerFormato", true).
              addParameter("IdProspecto", valuacion.getValue("IdProspecto"));

      if (perfil.equals("Ventas") && status.equals("9")) {
         if (getSessionBoolean("HabilitarSeminuevos") && 0 != setChecklist()) {
            frame.addButton(getSystemImage("actions/tomaauto.png"), "Iniciar Toma de Auto", "Permite Iniciar la Toma de Auto.").
                    submit("onclick", getURL("admin/dashboard/checklistlegal/confirmaciontomapage.html")).addParameter("GuardarPropuesta", "Toma");
            frame.addButton(getSystemImage("actions/rechazarcarro.png"), "Rechazar Propuesta", "Permite Rechazar la Propuesta.").
                    submit("onclick", getURL("admin/dashboard/checklistlegal/DeclinacionToma.html")).addParameter("GuardarPropuesta", "Declinacion");
         }
         frame.addButton(getSystemImage("actions/propuestanegociacion.png"), "Propuesta en Negociaci\u00f3n", "Permite Realizar una Nueva Propuesta en Negociaci\u00f3n").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("GuardarPropuesta", "PropuestaNegociacion");
      }

      if (perfil.equals("Servicio")) {
         if (status.equals("0")) {
            frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar la informaci\u00f3n.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("IdChecklist", getParameter("IdChecklist"));
         }
         if (status.equals("3")) {
            frame.addButton(getSystemImage("actions/propuestaaceptada.png"), "Proponer Toma", "Permite Proponer la Toma.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("GuardarPropuesta", "PropuestaNegociacion");
            if (getSessionBoolean("HabilitarSeminuevos") && 0 != setChecklist()) {
               frame.addButton(getSystemImage("actions/alert.png"), "Declinar Toma", "Permite Rechazar la Propuesta.").
                       submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html"), false).addParameter("GuardarPropuesta", "Declinar");
            }
            frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar la informaci\u00f3n.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("IdChecklist", getParameter("IdChecklist"));
         }
         // For status "9" and "10", take, reject and decline require the seminuevos and
         // setChecklist() condition. SiguientePropuesta is added in either case.
         if (status.equals("9") || status.equals("10")) {
            if (getSessionBoolean("HabilitarSeminuevos") && 0 != setChecklist()) {
               frame.addButton(getSystemImage("actions/tomaauto.png"), "Iniciar Toma de Auto", "Permite Iniciar la Toma de Auto.").submit("onclick", getURL("admin/dashboard/checklistlegal/confirmaciontomapage.html")).addParameter("GuardarPropuesta", "Toma");
               frame.addButton(getSystemImage("actions/rechazarcarro.png"), "Rechazar Propuesta", "Permite Rechazar la Propuesta.").submit("onclick", getURL("admin/dashboard/checklistlegal/DeclinacionToma.html")).addParameter("GuardarPropuesta", "Declinacion");
            }

            if (getSessionBoolean("HabilitarSeminuevos") && 0 != setChecklist()) {
               frame.addButton(getSystemImage("actions/alert.png"), "Declinar Toma", "Permite Declinar la toma.").
                       submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html"), false).addParameter("GuardarPropuesta", "Declinar");
            }
            if (getSessionBoolean("HabilitarSeminuevos") && 0 != setChecklist()) {
               // New-proposal and save buttons appear only while the stored Propuesta5 value is
               // "0". The save button also carries ban, which is empty unless no proposal was
               // stored yet.
               if ("0".equals(valuacionprecios.getValue("Propuesta5"))) {
                  frame.addButton(getSystemImage("actions/propuestasiguiente.png"), "Solicitar Nueva Propuesta", "Permite Solicitar una Nueva Propuesta").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("GuardarPropuesta", "NuevaPropuesta");
                  frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar la informaci\u00f3n.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("IdChecklist", getParameter("IdChecklist")).addParameter("GuardarPropuesta", ban);
               }
            }

            formFrame.add(new HTMLInput("SiguientePropuesta", null, "type='hidden' value='" + propuestaSiguiente + "'"));

         }

      }

      // Same reset as in the other price panel, so the shared sums and the edit flag do not leak
      // into later use of this instance.
      sumaPenalizacionMecanico = 0.0;
      sumaPenalizacionLegal = 0.0;
      sumaBonificacionMecanico = 0.0;
      editar = false;

      return formFrame;
   }

   private Frame getDatosAutoDeInteres(Valuacion valuacion, String pool, String distribuidor) {
      // The first six characters of the valuation's prospect id select the dealer's pool and
      // schema, replacing the arguments. Example: an id beginning "D00001" resolves dealer
      // "D00001". A shorter id throws StringIndexOutOfBoundsException.
      pool = getPool(valuacion.getValue("IdProspecto").substring(0, 6));
      distribuidor = getDistribuidor(valuacion.getValue("IdProspecto").substring(0, 6));

      Prospectos prospectos = new Prospectos(getDatasource(pool), distribuidor);
      prospectos.search("IdProspecto='" + valuacion.getValue("IdProspecto") + "'");

      ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(pool), distribuidor);
      // Takes the newest active business type for the request's IdProspecto; if none is active, it
      // takes the newest of any state.
      prospectoTipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");

      // Si no se consigue tipo de negocio activo se regresa al ultimo
      if (prospectoTipoNegocio.isEmpty()) {
         prospectoTipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
      }

      ProspectosTipoProductoDeInteres deInteres = new ProspectosTipoProductoDeInteres(getDatasource(pool), distribuidor);
      // Takes the newest product of interest recorded for that business process.
      deInteres.search("IdProceso='" + prospectoTipoNegocio.getValue("IdProceso") + "'", " Fecha Desc Limit 1");

      Distribuidores distribuidores = new Distribuidores(getDatasource(pool), getCorporateDatabase());
      distribuidores.search("IdDistribuidor='" + valuacion.getValue("IdProspecto").substring(0, 6) + "'");

      Marcas marcas = new Marcas(getDatasource(pool), getCorporateDatabase());
      marcas.search("IdMarca='" + distribuidores.getValue("IdMarca") + "'");

      // Products come from the corporate catalog when the dealer enables seminuevos or multimarca;
      // otherwise the brand's Nombre is used as the schema.
      Productos productos = new Productos(getDatasource(pool), (distribuidores.getBoolean("HabilitarSeminuevos") || distribuidores.getBoolean("HabilitarMultimarca")) ? getCorporateDatabase() : marcas.getValue("Nombre"));
      productos.search("IdProducto='" + deInteres.getValue("IdProducto") + "'");

      Autos autos = new Autos(getDatasource(pool), getCorporateDatabase());
      autos.search("IdAuto='" + productos.getValue("IdAuto") + "'");

      // The brand is re-read from the car's own IdMarca, so the label shows the car's brand rather
      // than the dealer's.
      marcas = new Marcas(getDatasource(pool), getCorporateDatabase());
      marcas.search("IdMarca='" + autos.getValue("IdMarca") + "'");

      Frame formFrame = addForm().addFrame("Datos del Auto de Interes", "85px");
      form.addRow();
      form.addCol();

      // An empty product search shows "Sin auto de interes" instead of the brand, car and product
      // names.
      if (productos.isEmpty()) {
         form.add(new Viewer("AutoDeIntere", "Auto de Interes", "Sin auto de interes"));
      } else {
         form.add(new Viewer("AutoDeIntere", "Auto de Interes", marcas.getValue("Nombre") + " - " + autos.getValue("Nombre") + " - " + productos.getValue("Nombre")));
      }
      form.closeFrame();
      return formFrame;
   }

   private Frame getDatosAutoAValuar(Prospectos prospecto, Valuacion valuacion) {
      // Shows the valued car as disabled selects plus kilometre range, plates and classification.
      // Without the session seminuevos flag, the pool, schema and brand come from the valuation's
      // dealer, looked up in the BDC database.
      Frame formFrame = addForm().addFrame("Datos del auto a valuar", "85px");
      String idDistribuidorValuacion = getIdDistribuidorValuacion(getParameter("IdValuacion"));
      String pool = getServerPoolName();
      String distribuidor = getDealerDatabase();
      String marca = getBrandDatabase();
      Marcas marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());

      if (!getSessionBoolean("HabilitarSeminuevos")) {
         pool = getPool(idDistribuidorValuacion);
         distribuidor = getDistribuidor(idDistribuidorValuacion);

         com.caldedex.web.common.database.sicopbdc.Distribuidores distribuidores = new com.caldedex.web.common.database.sicopbdc.Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
         distribuidores.search("IdDistribuidor='" + idDistribuidorValuacion + "'");
         marcas.search("IdMarca='" + distribuidores.getValue("IdMarca") + "'");
         marca = marcas.getValue("Nombre");
      }

      // Re-searches the shared valuation by its own id and the shared prospect by the request's
      // IdProspecto. The caller passed these objects in, so the builders that run after this one
      // see the reloaded records.
      valuacion.search("IdValuacion = '" + valuacion.getValue("IdValuacion") + "'");
      prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");

      Productos producto = new Productos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos(pool, marca, distribuidor, true));
      Autos auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos(pool, marca, distribuidor, true));

      // With no valuation, product and car follow the prospect's current product; otherwise they
      // follow the valuation's product and car ids.
      if (valuacion.isEmpty()) {
         producto.search("IdProducto = '" + prospecto.getValue("IdProductoActual") + "'");
      } else {
         producto.search("IdProducto = '" + valuacion.getValue("IdProductoActual") + "'");
      }

      if (valuacion.isEmpty()) {
         auto.search("IdAuto = '" + producto.getValue("IdAuto") + "'");
      } else {
         auto.search("IdAuto = '" + valuacion.getValue("IdAutoActual") + "'");
      }

      form.addRow();
      form.addCol("12.5%");
      InputSelect selectProductoActual7 = getInputSelectIdMarcaActual(auto, getSessionValue("IdTipoDeNegocio"), false);
      selectProductoActual7.addAttribute("disabled", "disabled");
      form.add(selectProductoActual7);

      form.addCol("10%");
      if (valuacion.isEmpty()) {
         InputSelect selectProductoActual6 = getInputSelectModeloActual(prospecto, auto, false);
         selectProductoActual6.addAttribute("disabled", "disabled");
         form.add(selectProductoActual6);
      } else {
         InputSelect selectProductoActual5 = getInputSelectModeloActual(valuacion, auto, false);
         selectProductoActual5.addAttribute("disabled", "disabled");
         form.add(selectProductoActual5);
      }
      form.addCol("12.5%");

      if (valuacion.isEmpty()) {
         InputSelect selectProductoActual4 = getInputSelectIdAutoActual(prospecto, auto, false);
         selectProductoActual4.addAttribute("disabled", "disabled");
         form.add(selectProductoActual4);
      } else {
         InputSelect selectProductoActual3 = getInputSelectIdAutoActual(valuacion, auto, false);
         selectProductoActual3.addAttribute("disabled", "disabled");
         form.add(selectProductoActual3);
      }
      form.addCol("12.5%");
      if (valuacion.isEmpty()) {
         InputSelect selectProductoActual2 = getInputSelectIdProductoActual(prospecto, auto, true, false);
         selectProductoActual2.addAttribute("disabled", "disabled");
         form.add(selectProductoActual2);
      } else {
         InputSelect selectProductoActual = getInputSelectIdProductoActual(valuacion, auto, true, false);
         selectProductoActual.addAttribute("disabled", "disabled");
         form.add(selectProductoActual);
      }
      form.addCol("12.5%");
      InputSelect selectColor = getInputSelectColoresSeminuevos(valuacion, prospecto.getValue("IdProductoActual"), false);
      selectColor.addAttribute("disabled", "disabled");
      form.add(selectColor);
      form.addCol("12.5%");

      // Options are upper bounds of kilometre ranges; the stored Kilometraje value selects among
      // them, and the select is disabled.
      InputSelect select = getInputSelect("Kilometraje", "Kilometraje", valuacion.getValue("Kilometraje"));
      select.addOption("0", "(SELECCIONAR)");
      select.addOption("5000", "00 - 5,000");
      select.addOption("10000", "5,000 - 10,000");
      select.addOption("15000", "10,000 - 15,000");
      select.addOption("20000", "15,000 - 20,000");
      select.addOption("25000", "20,000 - 25,000");
      select.addOption("30000", "25,000 - 30,000");
      select.addOption("35000", "30,000 - 35,000");
      select.addOption("40000", "35,000 - 40,000");
      select.addOption("45000", "40,000 - 45,000");
      select.addOption("50000", "45,000 - 50,000");
      select.addOption("55000", "50,000 - 55,000");
      select.addOption("60000", "55,000 - 60,000");
      select.addOption("65000", "60,000 - 65,000");
      select.addOption("70000", "65,000 - 70,000");
      select.addOption("75000", "70,000 - 75,000");
      select.addOption("80000", "75,000 - 80,000");
      select.addOption("85000", "80,000 - 85,000");
      select.addOption("90000", "85,000 - 90,000");
      select.addOption("100000", "90,000 - 100,000");
      select.addOption("110000", "100,000 - 110,000");
      select.addOption("120000", "110,000 - 120,000");
      select.addOption("130000", "120,000 - 130,000");
      select.addOption("140000", "130,000 - 140,000");
      select.addOption("160000", "140,000 - 160,000");
      select.addOption("180000", "160,000 - 180,000");

      select.addAttribute("disabled", "disabled");
      form.add(select);
      form.addCol("8%");
      // Plates come from the valuation when one is loaded, else from the prospect.
      InputText text = getInputText("Placas", "Placas", 10, (valuacion.isEmpty()) ? prospecto.getValue("Placas") : valuacion.getValue("Placas"));
      text.addAttribute("disabled", "disabled");
      form.add(text);

      form.addCol("25%");
      // When not editable, two disabled radios show the classification, checked for "1"
      // (Comercial) or "0" (No Comercial). When editable, an option group defaults to Comercial
      // unless the stored value is "0".
      if (!editar) {
         String checked1 = "1".equals(valuacion.getValue("Clasificacion")) ? "checked" : "";
         String checked2 = "0".equals(valuacion.getValue("Clasificacion")) ? "checked" : "";
         form.add(new HTMLInput("Comercial1", "", "value='Comercial' type='radio' " + checked1 + " disabled", null, null, "Comercial"));
         form.addCol("5%");
         form.add(new HTMLInput("Comercial2", "", "value='Comercial' type='radio' " + checked2 + " disabled", null, null, "No Comercial"));
      } else {

         InputOptions inputOptions = new InputOptions("clasificacion", "Clasificaci\u00f3n del auto", valuacion.getValue("Clasificacion"), 2);
         if ("0".equals(valuacion.getValue("Clasificacion"))) {
            inputOptions.addOption("1", "Comercial", false);
            inputOptions.addOption("0", "No Comercial", true);
         } else {
            inputOptions.addOption("1", "Comercial", true);
            inputOptions.addOption("0", "No Comercial", false);
         }

         form.add(inputOptions);
      }

      form.closeFrame();

      return formFrame;
   }

   /**
    * The grid-interface entry points are not used by this page and throw
    * UnsupportedOperationException if called.
    */
   @Override
   public void initForm(TransactionType transaction) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void initSummary() {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public String getSummarySentence(boolean applyFilters) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   /**
    * Return the per-category penalty and bonus totals set by the last completed mechanical table
    * build, or 0.0 before any build.
    */
   public double getTotalPenalizaciones() {
      return totalPenalizaciones;
   }

   public void setTotalPenalizaciones(double totalPenalizaciones) {
      this.totalPenalizaciones = totalPenalizaciones;
   }

   public double getTotalBonificaciones() {
      return totalBonificaciones;
   }

   public void setTotalBonificaciones(double totalBonificaciones) {
      this.totalBonificaciones = totalBonificaciones;
   }

   /**
    * Doubles each backslash and then each single quote, so a value can sit inside the quoted SQL
    * literals above. Example: O'Br\x becomes O''Br\\x. Null passes through as null.
    */
   private static String escapeSql(String value) {
      return (value == null) ? null : value.replace("\\", "\\\\").replace("'", "''");
   }

   /**
    * Replaces & first so the entities produced by the later replacements are not escaped again.
    * Example: <a'b> becomes &lt;a&#39;b&gt;. Null passes through as null.
    */
   private static String escapeHtml(String value) {
      return (value == null) ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
   }

}
