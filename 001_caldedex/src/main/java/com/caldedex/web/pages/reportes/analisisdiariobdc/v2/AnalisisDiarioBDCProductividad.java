/*
 * Builds the BDC daily productivity report in two forms: an HTML table component, and an Excel
 * sheet through exportProductividad. The two-argument constructor reads system parameters and the
 * ControlIndicadoresObject flags to decide which columns exist. It registers each column in
 * columnData with its position, then fills the rows through loadContent or
 * loadContentMarcaDistribuidor, chosen by the AnalizarPor request parameter. TableView and
 * ExportToExcel place values by position, so every row writer must emit cells in the same order
 * and under the same conditions as the column setup. setCell feeds per-column sums that addTotales
 * prints in a final row. colInt, colCum, colCon and colMinLLam locate the time-average cells that
 * are written afterwards.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.commons.Title;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.seekop.common.elements.html.HTMLI;
import com.caldedex.web.common.utilities.ExportToExcel;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
 * Several names used below are not declared in this class and are reached through
 * AnalisisDBDCCommonComponent: id, poolName, database, del, al, the request helpers getParameter,
 * getParameterInteger and getParametroDeSistema, and the formatting helpers getDecimalFormat and
 * getMinutesToElapsedTime.
 */
public class AnalisisDiarioBDCProductividad extends AnalisisDBDCCommonComponent {
    /**
     * Name of the row dimension (Ejecutivo, Marca, Distribuidor, GrupoTrabajo, Fuente or
     * Subcampana). setNombreIdentificador sets it, and setCell sends it as the IndicadorRow
     * parameter on every non-total detail link.
     */
    private String identificadorRow;
    /**
     * Identifier of the row currently being written. The loaders set it before that row's setCell
     * calls, so each link carries its own row. After the loops it still holds the last row's
     * value, which is why setCell sends an empty value for totals cells.
     */
    private String identificadorRowValue;
    /**
     * Translated header text of the first column, set by setNombreIdentificador and read when the
     * table column or the export header is created.
     */
    private String identificadorNombre;
    /**
     * Zero-based table position of the TiempoPrimerIntento column. It starts at 1 because the name
     * column sits at index 0, and it grows by one for each visible column placed before that
     * column. Example: with only Recibidos and Intentados visible it ends at 3, the index that
     * TiempoPrimerIntento receives.
     */
    private int colInt = 1;
    /**
     * Position of the TiempoPrimerCumplimiento column. It is counted like colInt, and it also
     * counts the intento-time, PorIntentar, rolling, CDR and Cumplimiento columns that come before
     * it.
     */
    private int colCum = 1;
    /**
     * Position of the TiempoContactados column. It counts everything colCum counts, plus
     * TiempoPrimerCumplimiento and Contactados.
     */
    private int colCon = 1;
    /**
     * Position of the LlamadasContestadasMinCDR column. It counts every column up to and including
     * LlamadasContestadasCDR, but not the minutes column itself.
     */
    private int colMinLLam = 1;
    /**
     * Set from the contactoRolling system parameter in the two-argument constructor and in
     * exportProductividad. It gates the IntentadosRolling and ContactadosRolling columns. Row
     * writers read this field, so it must be loaded before any content is written.
     */
    private boolean contactoRolling = false;
    /**
     * Instance field initialisers run after super(...) returns and before the constructor body, so
     * ctrl is available to every column decision below. Its is*Visible flags and title getters
     * drive both the table and the export.
     */
    ControlIndicadoresObject ctrl = getControlIndicadoresObject();
    /**
     * Maps the indicadorCol key passed to setCell to its DatosColumnas (position and running sum).
     * Keys do not always match TableView column ids: the key "Cierres" goes with the id suffix
     * "Cierre", and the key "LlamadasCDR" with "llamadas".
     */
    HashMap<String, DatosColumnas> columnData;

    /**
     * Constructor
     * 
     * @param request Request
     */
    public AnalisisDiarioBDCProductividad(HttpServletRequest request) {
        // Only forwards the component name and request. It builds no table and leaves columnData
        // null, so identificadorNombre and the counters are filled only when exportProductividad
        // runs.
        super("AnalisisDBDCProductividad", request);
    }

    /**
     * Constructor
     * 
     * @param request   Request
     * @param exportURL URL to export
     */
    public AnalisisDiarioBDCProductividad(HttpServletRequest request, String exportURL) {
        // Builds the whole component. The column setup must come first, because the row loaders
        // and addTotales look up columnData and the colX counters that it fills.
        super("AnalisisDBDCProductividad", request);

        // Must run before the first addColumn, because the name column's header comes from
        // getIdentificadorNombre.
        setNombreIdentificador();

        // Both flags stay false if the parameter lookup below throws.
        boolean columCac = false;
        boolean columEfectivos = false;

        // Each flag becomes true only when its parameter equals "1". A NamingException stops the
        // sequence, so the flags read before the failure keep their values and the later ones stay
        // false.
        try {
            columCac = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC"));
        
            columEfectivos = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnaEfectivosProd"));

            contactoRolling = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "contactoRolling"));
        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDiarioBDCProductividad.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Objeto para almacenar los totales de las columnas
        columnData = new HashMap<>();
        // Incremented only when a column is actually registered, so positions stay contiguous from
        // 0 to columnData.size() - 1. addTotales relies on this to visit every column exactly
        // once.
        int countColumn = 0; // contador de columnas
        TableView table = new TableView(id);
        // The name column is 30 wide and left-aligned. It is registered as "Titulo" at position 0,
        // where addTotales writes the translated "Totales" label.
        table.addColumn(id + "Ejecutivo", getIdentificadorNombre(), 30.0, CommonConstants.AlignType.Left);
        columnData.put("Titulo", new DatosColumnas("Titulo", countColumn++));
        // Each block adds a header, registers the key that the row writers pass to setCell, and
        // advances the counters of the time-average columns that come later. Recibidos through
        // Intentados sit before all four tracked columns, so all four counters rise.
        if (ctrl.isRecibidosVisible()) {
            table.addColumn(id + "Recibidos", getTitleTable(ctrl.getRecibidos(), ctrl.getRecibidosDetalle()), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("Recibidos", new DatosColumnas("Recibidos", countColumn++));
            colInt++;
            colCum++;
            colCon++;
            colMinLLam++;
        }

        if (ctrl.isInactivosVisible()) {
            table.addColumn(id + "Inactivos", getTitleTable(ctrl.getInactivos(), ctrl.getInactivosDetalle()), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("Inactivos", new DatosColumnas("Inactivos", countColumn++));
            colInt++;
            colCum++;
            colCon++;
            colMinLLam++;
        }

        if (ctrl.isDescartadosVisible()) {
            table.addColumn(id + "Descartados", getTitleTable(ctrl.getDescartados(), ctrl.getDescartadosDetalle()), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("Descartados", new DatosColumnas("Descartados", countColumn++));
            colInt++;
            colCum++;
            colCon++;
            colMinLLam++;
        }

        // Requires both the ctrl flag and ColumnaEfectivosProd. The row writers re-read that
        // system parameter on each row instead of using columEfectivos.
        if (ctrl.isEfectivosVisible() && columEfectivos) {
            table.addColumn(id + "Efectivos", getTitleTable(ctrl.getEfectivos(), ctrl.getEfectivosDetalle()), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("Efectivos", new DatosColumnas("Efectivos", countColumn++));
            colInt++;
            colCum++;
            colCon++;
            colMinLLam++;
        }

        if (ctrl.isReasignadosVisible()) {
            table.addColumn(id + "Reasignados", getTitleTable(ctrl.getReasignados(), ctrl.getReasignadosDetalle()),
                    3.0, CommonConstants.AlignType.Right);
            columnData.put("Reasignados", new DatosColumnas("Reasignados", countColumn++));
            colInt++;
            colCum++;
            colCon++;
            colMinLLam++;
        }

        if (ctrl.isIntentadosVisible()) {
            table.addColumn(id + "Intentados", getTitleTable(ctrl.getIntentados(), ctrl.getIntentadosDetalle()), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("Intentados", new DatosColumnas("Intentados", countColumn++));
            colInt++;
            colCum++;
            colCon++;
            colMinLLam++;
        }

        // This column is 6 wide. colInt is not advanced here because colInt must equal this
        // column's own position. The rows write it with setValue, not setCell, so its
        // DatosColumnas sum stays 0 until the average is written through colInt.
        if (ctrl.isTiempoPromedioIntentadosVisible()) {
            table.addColumn(id + "TiempoPrimerIntento",  getTitleTable(ctrl.getTiempoPromedioIntentados(), ctrl.getTiempoPromedioIntentadosDetalle()), 6.0, CommonConstants.AlignType.Right);
            columnData.put("TiempoPrimerIntento", new DatosColumnas("TiempoPrimerIntento", countColumn++));
            colCum++;
            colCon++;
            colMinLLam++;
        }
        
        // Sits after the intento-time column, so it only advances the counters of the columns
        // further right.
        if (ctrl.isPorIntentarVisible()) {
            table.addColumn(id + "PorIntentar", getTitleTable(ctrl.getPorIntentar(), ctrl.getPorIntentarDetalle()), 3.0, CommonConstants.AlignType.Right);
            columnData.put("PorIntentar", new DatosColumnas("PorIntentar", countColumn++));
            colCum++;
            colCon++;
            colMinLLam++;
        }
        
        // Rolling intentados appears only when the contactoRolling system parameter is "1" and
        // ctrl shows it.
        if (contactoRolling){
            if (ctrl.isIntentadosRollingVisible()){
                table.addColumn(id + "IntentadosRolling", getTitleTable(ctrl.getIntentadosRolling(), ctrl.getIntentadosRollingDetalle()), 3.0, CommonConstants.AlignType.Right);
                columnData.put("IntentadosRolling", new DatosColumnas("IntentadosRolling", countColumn++));
                colCum++;
                colCon++;
                colMinLLam++;
            }
        }

        // CDR call columns exist only when AnalizarPor is 4, and they nest: answered calls need
        // the calls column, and answered-call minutes need the answered column. Each present
        // column pushes colCum, colCon and colMinLLam to the right.
        if (getParameterInteger("AnalizarPor") == 4 && ctrl.isLlamadasCDRVisible()) {
            table.addColumn(id + "llamadas",  getTitleTable(ctrl.getLlamadasCDR(), ctrl.getLlamadasCDRDetalle()), 3.0, CommonConstants.AlignType.Right);
            columnData.put("LlamadasCDR", new DatosColumnas("LlamadasCDR", countColumn++));
            colCum++;
            colCon++;
            colMinLLam++;
            if(ctrl.isLlamadasContestadasCDRVisible()){
                table.addColumn(id + "llamadasContestadas", getTitleTable(ctrl.getLlamadasContestadasCDR(), ctrl.getLlamadasContestadasCDRDetalle()), 3.0, CommonConstants.AlignType.Right);
                columnData.put("LlamadasContestadasCDR", new DatosColumnas("LlamadasContestadasCDR", countColumn++));
                colCum++;
                colCon++;
                colMinLLam++;
                // The minutes column advances colCum and colCon but not colMinLLam, which stays on
                // this column's own position.
                if (ctrl.isLlamadasContestadasMinCDRVisible()) {
                    table.addColumn(id + "llamadasContestadasMin", getTitleTable(ctrl.getLlamadasContestadasMinCDR(), ctrl.getLlamadasContestadasMinCDRDetalle()), 3.0, CommonConstants.AlignType.Right);
                    columnData.put("LlamadasContestadasMinCDR", new DatosColumnas("LlamadasContestadasMinCDR", countColumn++));
                    colCum++;
                    colCon++;
                }
            }
        }

        // The header id suffix is "Cumplimiento", while the key the rows use is "Cumplidos".
        if (ctrl.isCumplidosVisible()) {
            table.addColumn(id + "Cumplimiento", getTitleTable(ctrl.getCumplidos(), ctrl.getCumplidosDetalle()), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("Cumplidos", new DatosColumnas("Cumplidos", countColumn++));
            colCum++;
            colCon++;
        }
        
        // colCum is not advanced here because this is the column colCum points at.
        if (ctrl.isTiempoPromedioCumplidosVisible()) {
            table.addColumn(id + "TiempoPrimerCumplimiento", getTitleTable(ctrl.getTiempoPromedioCumplidos(), ctrl.getTiempoPromedioCumplidosDetalle()), 3.0, CommonConstants.AlignType.Right);
            columnData.put("TiempoPrimerCumplimiento", new DatosColumnas("TiempoPrimerCumplimiento", countColumn++));
            colCon++;
        }

        // Contactados sits after both the intento and cumplimiento time columns, so only colCon
        // still needs to move.
        if (ctrl.isContactadosVisible()) {
            table.addColumn(id + "Contactados", getTitleTable(ctrl.getContactados(), ctrl.getContactadosDetalle()), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("Contactados", new DatosColumnas("Contactados", countColumn++));
            colCon++;
        }
        
        // The last tracked time column. Columns added after it leave all four counters unchanged.
        if (ctrl.isTiempoPromedioContactoVisible()) {
            table.addColumn(id + "TiempoContactados", getTitleTable(ctrl.getTiempoPromedioContacto(), ctrl.getTiempoPromedioContactoDetalle()), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("TiempoContactados", new DatosColumnas("TiempoContactados", countColumn++));
        }
        
        if (ctrl.isNoContactadosVisible()) {
            table.addColumn(id + "NoContactados", getTitleTable(ctrl.getNoContactados(), ctrl.getNoContactadosDetalle()), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("NoContactados", new DatosColumnas("NoContactados", countColumn++));
        }
        
        // Rolling contacts need both the contactoRolling parameter and the ctrl flag, the same
        // condition the row writers check.
        if (contactoRolling && ctrl.isContactadosRollingVisible()) {
            table.addColumn(id + "ContactadosRolling", getTitleTable(ctrl.getContactadosRolling(), ctrl.getContactadosRollingDetalle()), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("ContactadosRolling", new DatosColumnas("ContactadosRolling", countColumn++));
        }

        if (ctrl.isAsignadosVisible()) {
            table.addColumn(id + "Asignados", getTitleTable(ctrl.getAsignados(), ctrl.getAsignadosDetalle()), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("Asignados", new DatosColumnas("Asignados", countColumn++));
        }

        if (ctrl.isCitasVisible()) {
            table.addColumn(id + "Citas", getTitleTable(ctrl.getCitas(), ctrl.getCitasDetalle()), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("Citas", new DatosColumnas("Citas", countColumn++));
        }

        if (ctrl.isCitasRegistradasVisible()) {
            table.addColumn(id + "CitasRegistradas", getTitleTable(ctrl.getCitasRegistradas(), ctrl.getCitasRegistradasDetalle()), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("CitasRegistradas", new DatosColumnas("CitasRegistradas", countColumn++));
        }

        if (ctrl.isShowVisible()) {
            table.addColumn(id + "Show", getTitleTable(ctrl.getShow(), ctrl.getShowDetalle()), 3.0, CommonConstants.AlignType.Right);
            columnData.put("Show", new DatosColumnas("Show", countColumn++));
        }

        if (ctrl.isShowCitasVisible()) {
            table.addColumn(id + "ShowCitas", getTitleTable(ctrl.getShowCitas(), ctrl.getShowCitasDetalle()), 3.0, CommonConstants.AlignType.Right);
            columnData.put("ShowCitas", new DatosColumnas("ShowCitas", countColumn++));
        }

        if (ctrl.isShowDemosVisible()) {
            table.addColumn(id + "ShowDemos", getTitleTable(ctrl.getShowDemos(), ctrl.getShowDemosDetalle()), 3.0, CommonConstants.AlignType.Right);
            columnData.put("ShowDemos", new DatosColumnas("ShowDemos", countColumn++));
        }

        if (ctrl.isNoShowVisible()) {
            table.addColumn(id + "NoShow", getTitleTable(ctrl.getNoShow(), ctrl.getNoShowDetalle()), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("NoShow", new DatosColumnas("NoShow", countColumn++));
        }

        if (ctrl.isCierresVisible()) {
            table.addColumn(id + "Cierre", getTitleTable(ctrl.getCierres(), ctrl.getCierresDetalle()), 3.0, CommonConstants.AlignType.Right);
            columnData.put("Cierres", new DatosColumnas("Cierres", countColumn++));
        }

        if (ctrl.isVentasVisible()) {
            table.addColumn(id + "Ventas", getTitleTable(ctrl.getVentas(), ctrl.getVentasDetalle()), 3.0, CommonConstants.AlignType.Right);
            columnData.put("Ventas", new DatosColumnas("Ventas", countColumn++));
        }

        if (ctrl.isRechazadosVisible()) {
            table.addColumn(id + "Rechazados", getTitleTable(ctrl.getRechazados(), ctrl.getRechazadosDetalle()), 3.0, CommonConstants.AlignType.Right);
            columnData.put("Rechazados", new DatosColumnas("Rechazados", countColumn++));
        }

        // CAC columns depend on the ColumnasCAC parameter. The two activity columns also require
        // AnalizarPor to equal the string "4", read through getParameter rather than
        // getParameterInteger.
        if (columCac) {
            if (ctrl.isDemostracionesVisible()) {
                table.addColumn(id + "Demos", getTitleTable(ctrl.getDemostraciones(), ctrl.getDemostracionesDetalle()),
                        3.0, CommonConstants.AlignType.Right);
                columnData.put("Demos", new DatosColumnas("Demos", countColumn++));
            }

            if (ctrl.isCotizacionesVisible()) {
                table.addColumn(id + "Cotizaciones", getTitleTable(ctrl.getCotizaciones(), ctrl.getCotizacionesDetalle()),
                        3.0, CommonConstants.AlignType.Right);
                columnData.put("Cotizaciones", new DatosColumnas("Cotizaciones", countColumn++));
            }
            if ("4".equals(getParameter("AnalizarPor"))) {

                if (ctrl.isActCumplidasVisible()) {
                    table.addColumn(id + "ActCumplidas",
                            getTitleTable(ctrl.getActCumplidas(), ctrl.getActCumplidasDetalle()), 3.0,
                            CommonConstants.AlignType.Right);
                    columnData.put("ActCumplidas", new DatosColumnas("ActCumplidas", countColumn++));
                }

                if (ctrl.isActPendientesVisible()) {
                    table.addColumn(id + "ActPendientes",
                            getTitleTable(ctrl.getActPendientes(), ctrl.getActPendientesDetalle()), 3.0,
                            CommonConstants.AlignType.Right);
                    columnData.put("ActPendientes", new DatosColumnas("ActPendientes", countColumn++));
                }
            }
        }

        // Adds six columns for three consecutive attempt numbers starting at IdSegIntentos.
        // Example: IdSegIntentos 2 gives Pros./T/Prom pairs for attempts 2, 3 and 4, keyed
        // NumIntento2, NumIntentoMin2 through NumIntentoMin4. Each pair is filled by one
        // addSegmentacionIntentos call per row.
        if (getParameterInteger("AnalizarPor") == 4 && ctrl.isSegmentacionIntentoVisible()) {
            
            int intentoMin = getParameterInteger("IdSegIntentos");
            
            table.addColumn(id + "SegmentacionProsIntento" + intentoMin, getTitleTable("Pros. Pool Int " + intentoMin,
                    "Total de Prospectos en el Intento " + intentoMin), 3.0, CommonConstants.AlignType.Right);
            columnData.put("NumIntento" + intentoMin, new DatosColumnas("NumIntento" + intentoMin, countColumn++));
            table.addColumn(id + "SegmentacionMinIntento" + intentoMin, getTitleTable("T/Prom Pool Int " + intentoMin,
                    "Es el Tiempo promedio de los prospectos en el Intento " + intentoMin), 3.0,
                    CommonConstants.AlignType.Right);
            columnData.put("NumIntentoMin" + intentoMin, new DatosColumnas("NumIntentoMin" + intentoMin, countColumn++));

            table.addColumn(id + "SegmentacionProsIntento" + (intentoMin + 1),
                    getTitleTable("Pros. Pool Int " + (intentoMin + 1),
                            "Total de Prospectos en el Intento " + (intentoMin + 1)),
                    3.0, CommonConstants.AlignType.Right);
            columnData.put("NumIntento" + (intentoMin + 1),
                    new DatosColumnas("NumIntento" + (intentoMin + 1), countColumn++));
            table.addColumn(id + "SegmentacionMinIntento" + (intentoMin + 1),
                    getTitleTable("T/Prom Pool Int " + (intentoMin + 1),
                            "Es el Tiempo promedio de los prospectos en el Intento " + (intentoMin + 1)),
                    3.0, CommonConstants.AlignType.Right);
            columnData.put("NumIntentoMin" + (intentoMin + 1),
                    new DatosColumnas("NumIntentoMin" + (intentoMin + 1), countColumn++));

            table.addColumn(id + "SegmentacionProsIntento" + (intentoMin + 2),
                    getTitleTable("Pros. Pool Int " + (intentoMin + 2),
                            "Total de Prospectos en el Intento " + (intentoMin + 2)),
                    3.0, CommonConstants.AlignType.Right);
            columnData.put("NumIntento" + (intentoMin + 2),
                    new DatosColumnas("NumIntento" + (intentoMin + 2), countColumn++));
            table.addColumn(id + "SegmentacionMinIntento" + (intentoMin + 2),
                    getTitleTable("T/Prom Pool Int " + (intentoMin + 2),
                            "Es el Tiempo promedio de los prospectos en el Intento " + (intentoMin + 2)),
                    3.0, CommonConstants.AlignType.Right);
            columnData.put("NumIntentoMin" + (intentoMin + 2),
                    new DatosColumnas("NumIntentoMin" + (intentoMin + 2), countColumn++));
        }
        
        // Connection time is the final column. addTotales averages its sum over the row count, and
        // setCell formats it as elapsed time.
        if ( getParameterInteger("AnalizarPor") == 4 && ctrl.isTiempoConexionVisible()) {
            table.addColumn(id + "TiempoConexion", getTitleTable(ctrl.getTiempoConexion(), ctrl.getTiempoConexionDetalle()), 3.0, CommonConstants.AlignType.Right);
            columnData.put("TiempoConexion", new DatosColumnas("TiempoConexion", countColumn++));
        }

        // Modes 1 (marcas) and 2 (distribuidores) use the nested-query loader, and every other
        // mode uses the single-query loader. The 4-only columns above are never added in modes 1
        // and 2, so the nested loader's shorter cell sequence still matches the headers.
        if (getParameterInteger("AnalizarPor") == 1 || getParameterInteger("AnalizarPor") == 2) {
            loadContentMarcaDistribuidor(table);
        } else {
            loadContent(table);
        }


        // The section title carries the translated "Productividad" label.
        Title title = new Title("ScoreCardHeader", "scorecardheader", changelanguage("Productividad"));
        // The Excel action is attached only when an exportURL is given. Clicking it navigates to
        // that URL in a blank target.
        if (exportURL != null) {
            title.addAction(getSystemImage("actions/excel.png"), changelanguage("Permite exportar las tablas de datos a Excel"),
                    "window.application.navigateTo(window, this, \"" + exportURL + "\", top.TargetTypeBlank, false, null, null, null)")
                    .addStyle("background", "white").addStyle("border", "1px solid");
        }

        // Two rows: the title on top and the table below, inside a row with id ADBDCProductividad.
        Layout layout = new Layout(0);
        layout.addRow();
        layout.addCol();
        layout.add(title);
        layout.addRow().setId("ADBDCProductividad");
        layout.addCol();
        layout.add(table);
        // put on the component
        super.add(layout);
    }

    /**
     * Label only, with no info icon and no dialog. It is used for row names, which have no detail
     * text.
     */
    private String getTitleTable(String title) {
        return getTitleTable(title, null, false);
    }

    /**
     * Header variant that always shows the info icon, with the given details as the explanatory
     * text.
     */
    private String getTitleTable(String title, String details) {
        return getTitleTable(title, details, true);
    }

    /**
     * Returns markup, not an element, so the result can serve both as a column title and as a cell
     * value. With activarDetails, an info icon column comes first; clicking it opens
     * information.html in a 600x300 modal titled with the header and carrying
     * IndicadorInformacion=details. A left-aligned label column always follows.
     */
    private String getTitleTable(String title, String details, boolean activarDetails) {
        Layout cont = new Layout();
        cont.addRow();
        if (activarDetails) {
            HTMLI info = new HTMLI(null, "analisisproductividadinfo");
            cont.addCol();
            cont.addContent(info.getContent());
            cont.openModalDialog("onclick", title, getURL("analisis/diario/bdc/information.html"), 600, 300)
                    .addParameter("IndicadorInformacion", details);
        }
        HTMLLabel label = new HTMLLabel();
        label.addContent(title);
        cont.addCol().addStyle("text-align", "left");
        cont.add(label);
        return cont.getContent();
    }

    /**
     * Defaults used by most row cells: linked and counted toward the totals.
     */
    private void setCell(TableView element, String value, String indicadorCol) {
        setCell(element, value, indicadorCol, true);
    }

    /**
     * Used for the CDR cells with link=false. They are still summed, because totales stays false.
     */
    private void setCell(TableView element, String value, String indicadorCol, boolean link) {
        setCell(element, value, indicadorCol, link, false);
    }

    /**
     * Writes the next cell of the current TableView row. It normalises the value, adds it to the
     * column sum unless it is a totals cell, and wraps non-zero values in a detail dialog link.
     */
    private void setCell(TableView element, String value, String indicadorCol, boolean link, boolean totales) {

        // Null or empty becomes "0". Commas are removed, so a string such as "1,234.5" parses as
        // 1234.5, both for the sum and for the formatting below.
        if (value == null || "".equals(value)) {
            value = "0";
        } else if (value.contains(",")) {
            value = value.replaceAll(",", "");
        }

        // addTotales passes the finished sums back through here with totales=true. Skipping the
        // accumulation keeps those sums from being added to themselves.
        if(!totales){
            // sumar columnas
            DatosColumnas datosColumna = columnData.get(indicadorCol);
            // Unknown keys (null lookup) and "0" values are not added. setTotal adds rather than
            // replaces, so rows with 3 and 5 leave the column total at 8.
            if (datosColumna != null && !"0".equals(value) && !"".equals(value)) {
                    try {
                        // A value that does not parse as a double is only reported on standard
                        // output and left out of the sum.
                        datosColumna.setTotal(Double.parseDouble(value));
                    } catch (NumberFormatException e) {
                        System.out.println("El valor no es un entero.");
                    }
            }
        }
        try {
            // Links are turned off when the session IdMarca followed by "000" equals
            // IdDistribuidor, for example IdMarca 12 and IdDistribuidor 12000, unless
            // DetallesCoorporativo is "1". If this lookup throws a NamingException, the exception
            // is logged and nothing is written for this cell.
            if ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) && !"1".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"))) {
                link = false;
            }
            // Only non-zero values become links. Both "0" and the formatted "0.0" fall to the
            // plain branch below.
            if (!"0".equals(value) && !"0.0".equals(value) && !"".equals(value) && link) {
                // TiempoConexion values are treated as minutes and shown as elapsed time. Every
                // other column goes through getDecimalFormat.
                HTMLTd cell = element.setValue("TiempoConexion".equals(indicadorCol)
                        ? getMinutesToElapsedTime(Double.parseDouble(value))
                        : getDecimalFormat(Double.parseDouble(value)));
                // There are three dialog targets: connection time opens detallestiempo.html at
                // 600x300, attempt counts open detallenumintento.html at 1400x600, and everything
                // else opens detalles.html with the default size.
                if ("TiempoConexion".equals(indicadorCol)) {
                    cell.openModalDialog("onclick", "Detalle de Tiempo de Conexión", getURL("analisis/diario/bdc/detallestiempo.html"), 600, 300);
                } else if (indicadorCol.contains("NumIntento")) {
                    // Keeps only the last character as the attempt number, so "NumIntento3"
                    // becomes "3". The shortened string is then sent as IndicadorCol as well.
                    indicadorCol = indicadorCol.substring(indicadorCol.length() - 1);
                    cell.openModalDialog("onclick", "Detalle de Prospectos en Intento " + indicadorCol,
                            getURL("analisis/diario/bdc/detallenumintento.html"), 1400, 600);
                } else {
                    cell.openModalDialog("onclick", "Detalles de Prospectos", getURL("analisis/diario/bdc/detalles.html"));
                }
                // Totals cells send IndicadorRow "Totales" with an empty row value. Normal cells
                // send the dimension name and the current row identifier. Recibidos sends an empty
                // IndicadorCol.
                cell.addParameter("IndicadorRow", totales?"Totales":getIdentificadorRow());
                cell.addParameter("IndicadorRowValue", totales?"":getIdentificadorRowValue());
                cell.addParameter("IndicadorCol", !"Recibidos".equals(indicadorCol)?indicadorCol:"");
                cell.addLink();
            } else {
                // Unlinked cells use the same formatting rule, but without a dialog or parameters.
                if ("TiempoConexion".equals(indicadorCol)) {
                    element.setValue(getMinutesToElapsedTime(Double.parseDouble(value)));
                }else{
                    element.setValue(getDecimalFormat(Double.parseDouble(value)));
                }
            }
        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDiarioBDCProductividad.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Imprime los totales de los datos consultados
     *
     * @param table tabla
     * @param total total de registros
     */
    private void addTotales(TableView table, int total) {
        // Opens the totals row after the last data row. The time-average columns receive
        // placeholder values here, and the loaders overwrite them afterwards through the colX
        // counters.
        table.addRow();
        // columnData is a HashMap with no iteration order, so for each position from 0 to size-1
        // the entries are scanned for the one registered there. Example: with Titulo 0, Recibidos
        // 1 and Intentados 2, pass 0 writes the label, pass 1 the Recibidos sum and pass 2 the
        // Intentados sum, left to right.
        for (int indexColumn = 0; indexColumn < columnData.size(); indexColumn++) {
            for (Map.Entry<String, DatosColumnas> datosColumnas : columnData.entrySet()) {
                if (datosColumnas.getValue().getIndexColumn() != indexColumn) {
                    continue; // saltar a la siguiente iteración del ciclo for       
                }
                // Traces each matched entry to standard output through DatosColumnas.toString.
                System.out.println("Clave: " + datosColumnas.getKey() + ", Valor: " + datosColumnas.getValue().toString());

                // These sums come from per-row averages, so dividing by the row count gives their
                // mean. For example, 4.0 and 6.0 minutes over 2 rows print as 5 minutes of elapsed
                // time, without a link.
                if (datosColumnas.getKey().contains("NumIntentoMin")) {
                    table.setValue(getMinutesToElapsedTime(datosColumnas.getValue().getTotal() / total));
                    continue;
                }
                
                switch (datosColumnas.getKey()) {
                    case "Titulo":
                        table.setValue(changelanguage("Totales"));
                        break;
                    // Connection time is averaged over the rows as well, then passed to setCell,
                    // which formats it as elapsed time and links it to detallestiempo.html.
                    case "TiempoConexion":
                        setCell(table, String.valueOf(datosColumnas.getValue().getTotal() / total), datosColumnas.getValue().getColumnName(), true, true);
                        break;
                    // Every other column prints its raw sum as a linked totals cell. The
                    // time-average columns print 0 here, because rows write them with setValue and
                    // never feed their sums.
                    default:
                        setCell(table, String.valueOf(datosColumnas.getValue().getTotal()), datosColumnas.getValue().getColumnName(), true, true);
                        break;
                }
                // Stops the scan once this position is filled. The NumIntentoMin branch uses
                // continue instead, but no other entry shares that position.
                break; // salir del ciclo

            }
        }
    }

    /**
     * Maps AnalizarPor to the translated first-column header and the IndicadorRow name: 1
     * Marcas/Marca, 2 Distribuidor, 3 Grupos de Trabajo/GrupoTrabajo, 5 Fuentes/Fuente, 6
     * Subcampañas/Subcampana. Mode 4 and any other value fall to Ejecutivos/Ejecutivo.
     */
    private void setNombreIdentificador() {
        switch (getParameterInteger("AnalizarPor")) {
            case 1:
                setIdentificadorNombre(changelanguage("Marcas"));
                setIdentificadorRow("Marca");
                break;
            case 2:
                setIdentificadorNombre(changelanguage("Distribuidor"));
                setIdentificadorRow("Distribuidor");
                break;
            case 3:
                setIdentificadorNombre(changelanguage("Grupos de Trabajo"));
                setIdentificadorRow("GrupoTrabajo");
                break;
            case 5:
                setIdentificadorNombre(changelanguage("Fuentes"));
                setIdentificadorRow("Fuente");
                break;
            case 6:
                setIdentificadorNombre(changelanguage("Subcampañas"));
                setIdentificadorRow("Subcampana");
                break;
            default:
                setIdentificadorNombre(changelanguage("Ejecutivos"));
                setIdentificadorRow("Ejecutivo");
                break;
        }
    }

    /**
     * Load the table of productivity
     * @param table
     */
    private void loadContent(TableView table) {
        // Fills one table row per result row of a single totals query, then appends the totals row
        // and the four time averages.
        try {
            ConnectionManager connection = getConnectionManager(poolName);
            try {
                // The two flags passed to the sentence builder are true only in mode 4, when the
                // CDR calls column or the connection-time column is visible.
                if (connection.executeQuery(getTotalesPorEjecutivoSentence(getParameterInteger("AnalizarPor") == 4 && ctrl.isLlamadasCDRVisible(), getParameterInteger("AnalizarPor") == 4 && ctrl.isTiempoConexionVisible()))) {
                    // grupo holds the previous IdHorario. cont counts data rows. LlamCont counts
                    // rows that reach the answered-calls cell. The double totals collect raw
                    // minutes for the averages in the totals row.
                    String grupo = "";
                    int cont = 0;
                    int LlamCont = 0;
                    double minutosLlamadas = 0;
                    double totalIntentados = 0;
                    double totalCumplidos = 0;
                    double totalContactados = 0;
                    while (connection.next()) {
                        cont++;
                        // Set before any setCell for this row, so its detail links carry this
                        // row's identifier.
                        setIdentificadorRowValue(connection.getString("Identificador"));
                        // In mode 4, a "HORARIO" group header is added whenever IdHorario differs
                        // from the previous row's. Only consecutive rows with the same IdHorario
                        // share one header.
                        if (getParameterInteger("AnalizarPor") == 4) {
                            if (!grupo.equals(connection.getString("IdHorario"))) {
                                table.addGroup("HORARIO " + connection.getString("Horario"));
                                grupo = connection.getString("IdHorario");
                            }
                        }
                        // From here, each setCell or setValue call fills the next cell of this
                        // row. The checks below must mirror the constructor's column blocks in the
                        // same order, or values land under the wrong headers.
                        table.addRow();
                        table.setValue(getTitleTable(connection.getString("Nombre")));
                        if (ctrl.isRecibidosVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("Prospectos")), "Recibidos");
                        }
                        if (ctrl.isInactivosVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("Inactivos")), "Inactivos");
                        }
                        if (ctrl.isDescartadosVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("Descartados")), "Descartados");
                        }
                        // ColumnaEfectivosProd is re-read from the system parameters on every row,
                        // matching the constructor's columEfectivos condition.
                        if (ctrl.isEfectivosVisible() && "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnaEfectivosProd"))) {
                            setCell(table, getDecimalFormat(connection.getDouble("Efectivos")), "Efectivos");
                        }
                        if (ctrl.isReasignadosVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("Reasignados")), "Reasignados");
                        }
                        if (ctrl.isIntentadosVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("Intentados")), "Intentados");
                        }
                        // Written with setValue, so the cell has no link and no DatosColumnas sum.
                        // The raw minutes are kept for the average printed at colInt.
                        if (ctrl.isTiempoPromedioIntentadosVisible()) {
                            double valueIntentos = connection.getDouble("IntentadosMinutos");
                            table.setValue(getMinutesToElapsedTime(valueIntentos));
                            totalIntentados += valueIntentos;
                        }
                        if (ctrl.isPorIntentarVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("PorIntentar")), "PorIntentar");
                        }
                        
                        if (contactoRolling) {
                            if (ctrl.isIntentadosRollingVisible()) {
                                setCell(table, getDecimalFormat(connection.getDouble("IntentadosRolling")), "IntentadosRolling");
                            }
                        }

                        // A perfilEjecutivo of 0 or 1 hides the CDR figures, so those rows show
                        // "0". All three CDR cells are written with link=false.
                        if (getParameterInteger("AnalizarPor") == 4 && ctrl.isLlamadasCDRVisible()) {
                            boolean mostrarLLamadas = (connection.getInt("perfilEjecutivo") == 0 || connection.getInt("perfilEjecutivo") == 1)?false:true;
                            setCell(table, !mostrarLLamadas?"0":getDecimalFormat(connection.getDouble("LlamadasCDR")), "LlamadasCDR", false);
                            if (ctrl.isLlamadasContestadasCDRVisible()) {
                                double llamadasContestadas = !mostrarLLamadas?0:connection.getDouble("LlamadasContestadasCDR");
                                setCell(table, !mostrarLLamadas?"0":getDecimalFormat(llamadasContestadas), "LlamadasContestadasCDR", false);
                                // Counted for every row that reaches this point, including hidden
                                // ones, so the final average divides by all of these rows.
                                LlamCont++;
                                if(ctrl.isLlamadasContestadasMinCDRVisible()){
                                    setCell(table, !mostrarLLamadas?"0":connection.getString("LlamadasContestadasMinCDR"), "LlamadasContestadasMinCDR", false);
                                    // Converts answered-call seconds to minutes, so 150 seconds
                                    // adds 2.5. Hidden rows add nothing.
                                    minutosLlamadas += !mostrarLLamadas?0:connection.getDouble("llamadasContestadasSegundos") / 60;
                                }
                            }
                        }
                        if (ctrl.isCumplidosVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("Cumplidos")), "Cumplidos");
                        }
                        // Same pattern as the intento time: a plain elapsed-time cell, with the
                        // raw minutes added to totalCumplidos for the colCum average.
                        if (ctrl.isTiempoPromedioCumplidosVisible()) {
                            double valueCumplidos = connection.getDouble("CumplidosMinutos");
                            table.setValue(getMinutesToElapsedTime(valueCumplidos));
                            totalCumplidos += valueCumplidos;
                        }
                        if (ctrl.isContactadosVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("Contactados")), "Contactados");
                        }
                        // Contact time follows the same pattern and feeds the colCon average.
                        if (ctrl.isTiempoPromedioContactoVisible()) {
                            double valueContactados = connection.getDouble("ContactadosMinutos");
                            table.setValue(getMinutesToElapsedTime(valueContactados));
                            totalContactados += valueContactados;
                        }
                        if (ctrl.isNoContactadosVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("NoContactados")), "NoContactados");
                        }
                        if (contactoRolling) {
                            if (ctrl.isContactadosRollingVisible()) {
                                setCell(table, getDecimalFormat(connection.getDouble("ContactadosRolling")), "ContactadosRolling");
                            }
                        }
                        if (ctrl.isAsignadosVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("Asignados")), "Asignados");
                        }
                        if (ctrl.isCitasVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("Citas")), "Citas");
                        }
                        if (ctrl.isCitasRegistradasVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("CitasRegistradas")), "CitasRegistradas");
                        }
                        if (ctrl.isShowVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("CitasShow")), "Show");
                        }
                        if (ctrl.isShowCitasVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("CitasShowCitas")), "ShowCitas");
                        }
                        if (ctrl.isShowDemosVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("CitasShowDemos")), "ShowDemos");
                        }
                        if (ctrl.isNoShowVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("NoShow")), "NoShow");
                        }
                        if (ctrl.isCierresVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("Cierres")), "Cierres");
                        }
                        if (ctrl.isVentasVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("Ventas")), "Ventas");
                        }
                        if (ctrl.isRechazadosVisible()) {
                            setCell(table, getDecimalFormat(connection.getDouble("Rechazados")), "Rechazados");
                        }
                        // The CAC parameter is read again per row to match the constructor's
                        // columCac block.
                        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC"))) {
                            if (ctrl.isDemostracionesVisible()) {
                                setCell(table, getDecimalFormat(connection.getDouble("Demos")), "Demos");
                            }
                            if (ctrl.isCotizacionesVisible()) {
                                setCell(table, getDecimalFormat(connection.getDouble("Cotizaciones")), "Cotizaciones");
                            }
                            // Activity counts come from a separate database call per row. They are
                            // written with setValue, so they have no link and no column sum.
                            if ("4".equals(getParameter("AnalizarPor"))) {
                                if (ctrl.isActCumplidasVisible()) {
                                    table.setValue(getTotalActividades(1, connection.getString("Identificador")));
                                }
                                if (ctrl.isActPendientesVisible()) {
                                    table.setValue(getTotalActividades(0, connection.getString("Identificador")));
                                }
                            }
                        }

                        // Three calls, each writing two cells (count, then average time), fill the
                        // six segmentation columns registered in the constructor.
                        if (getParameterInteger("AnalizarPor") == 4 && ctrl.isSegmentacionIntentoVisible()) {
                            int intentoMin = getParameterInteger("IdSegIntentos");
                            addSegmentacionIntentos(table, connection.getString("Identificador"), intentoMin);
                            addSegmentacionIntentos(table, connection.getString("Identificador"), intentoMin+1);
                            addSegmentacionIntentos(table, connection.getString("Identificador"), intentoMin+2);
                        }
                        if ( getParameterInteger("AnalizarPor") == 4 && ctrl.isTiempoConexionVisible()) {
                            // The MinutosConexion string goes through setCell, which sums it and
                            // formats it as elapsed time.
                            setCell(table, connection.getString("MinutosConexion"), "TiempoConexion");
                        }
                    }
                    // The totals row is built only after all rows, since addTotales divides some
                    // sums by cont.
                    addTotales(table,cont);
                    if (ctrl.isTiempoPromedioIntentadosVisible()) {
                        // Writes the mean of the per-row intento minutes at position colInt. For
                        // example, 10 and 20 minutes over 2 rows give 15 minutes, shown as elapsed
                        // time.
                        table.setValue(colInt, getMinutesToElapsedTime(totalIntentados / cont));
                    }
                    if (getParameterInteger("AnalizarPor") == 4 && ctrl.isLlamadasCDRVisible()){
                        if (ctrl.isLlamadasContestadasCDRVisible() && ctrl.isLlamadasContestadasMinCDRVisible()) {
                            // Average answered-call minutes per row counted in LlamCont, placed at
                            // the colMinLLam position.
                            table.setValue(colMinLLam, getMinutesToElapsedTime(minutosLlamadas / LlamCont));
                        }
                    }
                    if (ctrl.isTiempoPromedioCumplidosVisible()) {
                        table.setValue(colCum, getMinutesToElapsedTime(totalCumplidos / cont));
                    }
                    if (ctrl.isTiempoPromedioContactoVisible()) {
                        table.setValue(colCon, getMinutesToElapsedTime(totalContactados / cont));
                    }
                }
            } catch (NamingException e) {
                // A NamingException raised while reading rows is caught here, so connection.close
                // below still runs. The outer catch handles failure to obtain the connection.
                registerError("AnalisisDiarioBDCProductivdad.ConnectionManager", e);
            }
            connection.close();
        } catch (NamingException e) {
            registerError("AnalisisDiarioBDCProductivdad", e);
        }
    }

    /**
     * Prospectos y tiempo promedio de un intento
     * @param element TableView
     * @param IdEjecutivo Id del Ejecutivo
     * @param intento numero de intento
     */
    private void addSegmentacionIntentos(TableView element, String IdEjecutivo, int intento) {
        // These defaults are written when the query returns no row or the lookup fails: "0"
        // prospects and a 0.0 average.
        String prospectos = "0";
        double promIntentoMin = 0.0;
        try {
            ConnectionManager conns = getConnectionManager(poolName);
            // Sums prospects and minutes for one executive and attempt number between del at
            // 00:00:00 and al at 23:59:59. PromIntentoMin is total minutes divided by prospects,
            // computed in SQL.
            if (conns.executeQuery("SELECT Sum(Prospectos) as Prospectos, "
                    + "Sum(IntentoMinutos) as IntentoMinutos, "
                    + "(Sum(IntentoMinutos) / Sum(Prospectos)) as PromIntentoMin "
                    + "FROM " + database + ".ADBDCEjecutivosContactos "
                    + "Where IdEjecutivo = '" + IdEjecutivo + "' And Intento = " + intento + " And IntentoFecha "
                    + "Between '" + del + " 00:00:00' And '" + al + " 23:59:59';")
                    && conns.next()) {
                prospectos = conns.getString("Prospectos");
                promIntentoMin = conns.getDouble("PromIntentoMin");
            }
            conns.close();
        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDiarioBDCProductividad.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Writes two consecutive cells: the prospect count through setCell, which links and sums
        // it under NumIntentoN, and the average as plain elapsed time.
        setCell(element, prospectos, "NumIntento" + intento);
        element.setValue(getMinutesToElapsedTime(promIntentoMin));

        // sumar columnas
        DatosColumnas datosColumna = columnData.get("NumIntentoMin" + intento);
        if (datosColumna != null && !"0".equals(promIntentoMin) && !"".equals(promIntentoMin)) {
            try {
                datosColumna.setTotal(promIntentoMin);
            } catch (NumberFormatException e) {
                System.out.println("El valor no es un entero.");
            }
        }        
    }

    /**
     * Obtiene el promedio del indicador según el tipo de vista
     * @param name Nombre de la columna
     * @param indicador IdEjecutivo, IdMarca, IdDistribuidor, IdGrupo, IdFuente, IdSubcampana
     * @return flotante
     */
    private double getAVGindicador(String name, String indicador){
        // Chooses the filter column and table alias by AnalizarPor and hands the condition to
        // getAvarage. For example, mode 1 with indicador "7" yields x.IdMarca = '7'. If a
        // NamingException occurs, it is logged and 0.0 is returned.
        double avgIndicador = 0.0;
        try {
            switch (getParameterInteger("AnalizarPor")) {
                case 1:
                    avgIndicador = getAvarage(name, "x.IdMarca = '" + indicador +"'");
                    break;
                case 2:
                    avgIndicador = getAvarage(name, "a.IdDistribuidor = '" + indicador +"'");
                    break;
                case 3:
                    avgIndicador = getAvarage(name, "b.IdGrupo = '" + indicador +"'");
                    break;
                case 5:
                    avgIndicador = getAvarage(name, "a.IdFuente = '" + indicador +"'");
                    break;
                case 6:
                    avgIndicador = getAvarage(name, "a.IdSubcampana = '" + indicador +"'");
                    break;
                default:
                    avgIndicador = getAvarage(name, "a.IdEjecutivo = '" + indicador +"'");
                    break;
            }
        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDiarioBDCProductividad.class.getName()).log(Level.SEVERE, null, ex);
        }
        return avgIndicador;
    }

    /**
     * Carga la tabla agrupada por marca o distribuidor
     * 
     * @param table TableView
     */
    private void loadContentMarcaDistribuidor(TableView table) {
        // Uses two connections: the BDC pool lists the marcas or distribuidores, and the report
        // pool returns the totals for each one.
        try {
            ConnectionManager connectionMarcaDistribuidor = getConnectionManager(getBDCPoolName());
            ConnectionManager connection = getConnectionManager(poolName);
            try {

                // Mode 1 lists marcas. Any other mode reaching this method (only 2, from the
                // constructor) lists distribuidores.
                if (connectionMarcaDistribuidor.executeQuery(getParameterInteger("AnalizarPor") == 1 ? getSentenceMarcas() : getSentenceDistribudores())) {
                    int cont = 0;
                    double totalIntentados = 0;
                    double totalCumplidos = 0;
                    double totalContactados = 0;
                    // cont counts outer entries, not table rows, and the time averages below
                    // divide by it.
                    while (connectionMarcaDistribuidor.next()) {
                        cont++;
                        // The totals connection is re-queried for each outer entry, filtered by
                        // its identifier. Each result row becomes a table row named after the
                        // outer entry's Nombre.
                        if (connection.executeQuery(getTotalesPorEjecutivoSentence(connectionMarcaDistribuidor.getString("Identificador")))) {
                            while (connection.next()) {
                                // Links use the outer entry's identifier, since the dimension here
                                // is the marca or distribuidor.
                                setIdentificadorRowValue(connectionMarcaDistribuidor.getString("Identificador"));
                                table.addRow();
                                table.setValue(getTitleTable(connectionMarcaDistribuidor.getString("Nombre")));
                                // Same cell order as the constructor, minus the mode-4-only CDR,
                                // segmentation and connection-time columns, which are never
                                // registered in modes 1 and 2.
                                if (ctrl.isRecibidosVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("Prospectos")), "Recibidos");
                                }
                                if (ctrl.isInactivosVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("Inactivos")), "Inactivos");
                                }
                                if (ctrl.isDescartadosVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("Descartados")), "Descartados");
                                }
                                if (ctrl.isEfectivosVisible() && "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnaEfectivosProd"))) {
                                    setCell(table, getDecimalFormat(connection.getDouble("Efectivos")), "Efectivos");
                                }
                                if (ctrl.isReasignadosVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("Reasignados")), "Reasignados");
                                }
                                if (ctrl.isIntentadosVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("Intentados")), "Intentados");
                                }
                                if (ctrl.isTiempoPromedioIntentadosVisible()) {
                                    double valueIntentos = connection.getDouble("IntentadosMinutos");
                                    table.setValue(getMinutesToElapsedTime(valueIntentos));
                                    totalIntentados += valueIntentos;
                                }
                                if (ctrl.isPorIntentarVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("PorIntentar")), "PorIntentar");
                                }
                                if (contactoRolling) {
                                    if (ctrl.isIntentadosRollingVisible()) {
                                        setCell(table, getDecimalFormat(connection.getDouble("IntentadosRolling")), "IntentadosRolling");
                                    }
                                }
                                if (ctrl.isCumplidosVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("Cumplidos")), "Cumplidos");
                                }
                                if (ctrl.isTiempoPromedioCumplidosVisible()) {
                                    double valueCumplidos = connection.getDouble("CumplidosMinutos");
                                    table.setValue(getMinutesToElapsedTime(valueCumplidos));
                                    totalCumplidos += valueCumplidos;
                                }
                                if (ctrl.isContactadosVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("Contactados")), "Contactados");
                                }
                                if (ctrl.isTiempoPromedioContactoVisible()) {
                                    double valueContactados = connection.getDouble("ContactadosMinutos");
                                    table.setValue(getMinutesToElapsedTime(valueContactados));
                                    totalContactados += valueContactados;
                                }
                                if (ctrl.isNoContactadosVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("NoContactados")), "NoContactados");
                                }
                                if (contactoRolling) {
                                    if (ctrl.isContactadosRollingVisible()) {
                                        setCell(table, getDecimalFormat(connection.getDouble("ContactadosRolling")), "ContactadosRolling");
                                    }
                                }
                                if (ctrl.isAsignadosVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("Asignados")), "Asignados");
                                }
                                if (ctrl.isCitasVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("Citas")), "Citas");
                                }
                                if (ctrl.isCitasRegistradasVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("CitasRegistradas")), "CitasRegistradas");
                                }
                                if (ctrl.isShowVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("CitasShow")), "Show");
                                }
                                if (ctrl.isShowCitasVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("CitasShowCitas")), "ShowCitas");
                                }
                                if (ctrl.isShowDemosVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("CitasShowDemos")), "ShowDemos");
                                }
                                if (ctrl.isNoShowVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("NoShow")), "NoShow");
                                }
                                if (ctrl.isCierresVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("Cierres")), "Cierres");
                                }
                                if (ctrl.isVentasVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("Ventas")), "Ventas");
                                }
                                if (ctrl.isRechazadosVisible()) {
                                    setCell(table, getDecimalFormat(connection.getDouble("Rechazados")), "Rechazados");
                                }
                                // Mirrors the constructor's CAC block so the activity cells line
                                // up with their headers.
                                if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC"))) {
                                    if (ctrl.isDemostracionesVisible()) {
                                        setCell(table, getDecimalFormat(connection.getDouble("Demos")), "Demos");
                                    }
                                    if (ctrl.isCotizacionesVisible()) {
                                        setCell(table, getDecimalFormat(connection.getDouble("Cotizaciones")), "Cotizaciones");
                                    }
                                    if ("4".equals(getParameter("AnalizarPor"))) {
                                        if (ctrl.isActCumplidasVisible()) {
                                            table.setValue(getTotalActividades(1, connection.getString("Identificador")));
                                        }
                                        if (ctrl.isActPendientesVisible()) {
                                            table.setValue(getTotalActividades(0, connection.getString("Identificador")));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Same totals sequence as loadContent, without the CDR minutes average.
                    addTotales(table,cont);
                    if (ctrl.isTiempoPromedioIntentadosVisible()) {
                        table.setValue(colInt, getMinutesToElapsedTime(totalIntentados / cont));
                    }
                    if (ctrl.isTiempoPromedioCumplidosVisible()) {
                        table.setValue(colCum, getMinutesToElapsedTime(totalCumplidos / cont));
                    }
                    if (ctrl.isTiempoPromedioContactoVisible()) {
                        table.setValue(colCon, getMinutesToElapsedTime(totalContactados / cont));
                    }
                }
            } catch (NamingException e) {
                registerError("AnalisisDiarioBDCProductivdad.ConnectionManager", e);
            }
            // Both connections are closed after the inner try, whether or not reading failed.
            connection.close();
            connectionMarcaDistribuidor.close();
        } catch (NamingException e) {
            registerError("AnalisisDiarioBDCProductivdad", e);
        }
    }

    /**
     * @return the identificadorRow
     */
    public String getIdentificadorRow() {
        return identificadorRow;
    }

    /**
     * @param identificadorRow the identificadorRow to set
     */
    public void setIdentificadorRow(String identificadorRow) {
        this.identificadorRow = identificadorRow;
    }

    /**
     * @return the identificadorRowValue
     */
    public String getIdentificadorRowValue() {
        return identificadorRowValue;
    }

    /**
     * @param identificadorRowValue the identificadorRowValue to set
     */
    public void setIdentificadorRowValue(String identificadorRowValue) {
        this.identificadorRowValue = identificadorRowValue;
    }

    /**
     * @return the identificadorNombre
     */
    public String getIdentificadorNombre() {
        return identificadorNombre;
    }

    /**
     * @param identificadorNombre the identificadorNombre to set
     */
    public void setIdentificadorNombre(String identificadorNombre) {
        this.identificadorNombre = identificadorNombre;
    }

    /**
     * @param actividad 0 pendientes, 1 = cumplidas
     * @param idEjecutivo Id del ejecutivo
     * @return String del total de actividades
     */
    protected String getTotalActividades(int actividad, String idEjecutivo) {
        // Returns "0" when the query has no row or a NamingException occurs. Otherwise it returns
        // the Total computed by the database function getCalcularActividadesADBDC, passing the
        // activity flag, the identifier and the del/al range.
        String total = "0";
        try {
            ConnectionManager connectionActividades = getConnectionManager(poolName);
            if (connectionActividades.executeQuery("SELECT " + database + ".getCalcularActividadesADBDC(" + actividad
                    + ", '" + idEjecutivo + "','" + del + "', '" + al + "') AS Total;")
                    && connectionActividades.next()) {
                total = connectionActividades.getString("Total");
            }
            connectionActividades.close();
        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDiarioBDCProductividad.class.getName()).log(Level.SEVERE, null, ex);
        }
        return total;
    }

    /**
     * Export to Excel
     * @param export Objecto export
     * @return boolean
     */
    public boolean exportProductividad(ExportToExcel export) {
        // Writes the header row of the sheet, then delegates the data rows to one of the two
        // export writers. It recomputes the same flags and counters as the constructor, because
        // the export can run on an instance built without a table.
        boolean b = false;
        // Sets the first-column header text before it is written below.
        setNombreIdentificador();

        boolean columCac = false;
        boolean columEfectivos = false;
        // Sheet coordinates are 1-based. Row 1 holds the headers, and the data writers start at
        // row 2.
        int col = 1;
        int row = 1;
        // The counters are fields that the two-argument constructor may already have advanced, so
        // they are reset before being recounted against the export headers.
        colInt = 1;
        colCum = 1;
        colCon = 1;
        colMinLLam = 1;

        try {
            columCac = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC"));

            columEfectivos = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnaEfectivosProd"));
            
            contactoRolling = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "contactoRolling"));
        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDiarioBDCProductividad.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Each visible indicator writes its header at the next column. As in the constructor, each
        // block advances the counters of the time columns that come after it.
        export.setHeader(col++, row, getIdentificadorNombre());
        if (ctrl.isRecibidosVisible()) {
            export.setHeader(col++, row, ctrl.getRecibidos());
            colInt++;
            colCum++;
            colCon++;
            colMinLLam++;
        }

        if (ctrl.isInactivosVisible()) {
            export.setHeader(col++, row, ctrl.getInactivos());
            colInt++;
            colCum++;
            colCon++;
            colMinLLam++;
        }

        if (ctrl.isDescartadosVisible()) {
            export.setHeader(col++, row, ctrl.getDescartados());
            colInt++;
            colCum++;
            colCon++;
            colMinLLam++;
        }

        if (ctrl.isEfectivosVisible() && columEfectivos) {
            export.setHeader(col++, row, ctrl.getEfectivos());
            colInt++;
            colCum++;
            colCon++;
            colMinLLam++;
        }

        if (ctrl.isReasignadosVisible()) {
            export.setHeader(col++, row, ctrl.getReasignados());
            colInt++;
            colCum++;
            colCon++;
            colMinLLam++;
        }

        if (ctrl.isIntentadosVisible()) {
            export.setHeader(col++, row, ctrl.getIntentados());
            colInt++;
            colCum++;
            colCon++;
            colMinLLam++;
        }

        // In the sheet the counters end one below their target column, and the writers use a
        // pre-increment. Example: with Recibidos visible, Recibidos sits at column 2 and colInt
        // becomes 2, this header sits at column 3, and ++colInt gives 3.
        if (ctrl.isTiempoPromedioIntentadosVisible()) {
            export.setHeader(col++, row, ctrl.getTiempoPromedioIntentados());
            colCum++;
            colCon++;
            colMinLLam++;
        }

        if (ctrl.isPorIntentarVisible()) {
            export.setHeader(col++, row, ctrl.getPorIntentar());
            colCum++;
            colCon++;
            colMinLLam++;
        }
        
        if (contactoRolling && ctrl.isIntentadosRollingVisible()) {
            export.setHeader(col++, row, ctrl.getIntentadosRolling());
            colCum++;
            colCon++;
            colMinLLam++;
        }
        
        // CDR headers follow the constructor's nesting and mode-4 condition.
        if (getParameterInteger("AnalizarPor") == 4 && ctrl.isLlamadasCDRVisible()) {
            export.setHeader(col++, row, ctrl.getLlamadasCDR());
            colCum++;
            colCon++;
            colMinLLam++;
            if (ctrl.isLlamadasContestadasCDRVisible()) {
                export.setHeader(col++, row, ctrl.getLlamadasContestadasCDR());
                colCum++;
                colCon++;
                colMinLLam++;
                if (ctrl.isLlamadasContestadasMinCDRVisible()) {
                    export.setHeader(col++, row, ctrl.getLlamadasContestadasMinCDR());
                    colCum++;
                    colCon++;
                }
            }
        }

        if (ctrl.isCumplidosVisible()) {
            export.setHeader(col++, row, ctrl.getCumplidos());
            colCum++;
            colCon++;
        }

        if (ctrl.isTiempoPromedioCumplidosVisible()) {
            export.setHeader(col++, row, ctrl.getTiempoPromedioCumplidos());
            colCon++;
        }

        if (ctrl.isContactadosVisible()) {
            export.setHeader(col++, row, ctrl.getContactados());
            colCon++;
        }

        if (ctrl.isTiempoPromedioContactoVisible()) {
            export.setHeader(col++, row, ctrl.getTiempoPromedioContacto());
        }

        if (ctrl.isNoContactadosVisible()) {
            export.setHeader(col++, row, ctrl.getNoContactados());
        }
        
        if (contactoRolling && ctrl.isContactadosRollingVisible()) {
            export.setHeader(col++, row, ctrl.getContactadosRolling());
        }

        if (ctrl.isAsignadosVisible()) {
            export.setHeader(col++, row, ctrl.getAsignados());
        }

        if (ctrl.isCitasVisible()) {
            export.setHeader(col++, row, ctrl.getCitas());
        }

        if (ctrl.isCitasRegistradasVisible()) {
            export.setHeader(col++, row, ctrl.getCitasRegistradas());
        }

        // The export writes no ShowCitas or ShowDemos headers, and its row writers skip those
        // values too, so columns stay aligned.
        if (ctrl.isShowVisible()) {
            export.setHeader(col++, row, ctrl.getShow());
        }

        if (ctrl.isNoShowVisible()) {
            export.setHeader(col++, row, ctrl.getNoShow());
        }

        if (ctrl.isCierresVisible()) {
            export.setHeader(col++, row, ctrl.getCierres());
        }

        if (ctrl.isVentasVisible()) {
            export.setHeader(col++, row, ctrl.getVentas());
        }

        if (ctrl.isRechazadosVisible()) {
            export.setHeader(col++, row, ctrl.getRechazados());
        }

        if (columCac) {
            if (ctrl.isDemostracionesVisible()) {
                export.setHeader(col++, row, ctrl.getDemostraciones());
            }
            if (ctrl.isCotizacionesVisible()) {
                export.setHeader(col++, row, ctrl.getCotizaciones());
            }
            if ("4".equals(getParameter("AnalizarPor"))) {
                if (ctrl.isActCumplidasVisible()) {
                    export.setHeader(col++, row, ctrl.getActCumplidas());
                }
                if (ctrl.isActPendientesVisible()) {
                    export.setHeader(col++, row, ctrl.getActPendientes());
                }
            }
        }

        // Two headers per attempt for three consecutive attempts, matching the pairs written by
        // addExportSegmentacionIntentos.
        if (getParameterInteger("AnalizarPor") == 4 && ctrl.isSegmentacionIntentoVisible()) {
            int intentoMin = getParameterInteger("IdSegIntentos");
            export.setHeader(col++, row, "Pros. Pool Int " + intentoMin);
            export.setHeader(col++, row, "T/Prom Pool Int " + intentoMin);

            export.setHeader(col++, row, "Pros. Pool Int " + (intentoMin + 1));
            export.setHeader(col++, row, "T/Prom Pool Int " + (intentoMin + 1));

            export.setHeader(col++, row, "Pros. Pool Int " + (intentoMin + 2));
            export.setHeader(col++, row, "T/Prom Pool Int " + (intentoMin + 2));
        }
        
        if ( getParameterInteger("AnalizarPor") == 4 && ctrl.isTiempoConexionVisible()) {
            export.setHeader(col++, row, ctrl.getTiempoConexion());
        }

        // Same mode split as the table: nested export for marcas and distribuidores, single query
        // otherwise.
        if (getParameterInteger("AnalizarPor") == 1 || getParameterInteger("AnalizarPor") == 2) {
            exportContentMarcaDistribuidor(export);
        } else {
            exportContent(export);
        }

        // Returns b, which keeps its initial false value. The sheet content is produced through
        // the export calls above.
        return b;
    }

    /**
     * Export content
     * @param export Objecto Export
     */
    private void exportContent(ExportToExcel export) {
        // Data rows start below the header row.
        int row = 2;
        try {
            ConnectionManager connection = getConnectionManager(poolName);
            try {
                if (connection.executeQuery(getTotalesPorEjecutivoSentence(getParameterInteger("AnalizarPor") == 4 && ctrl.isLlamadasCDRVisible(), getParameterInteger("AnalizarPor") == 4 && ctrl.isTiempoConexionVisible()))) {
                    String grupo = "";
                    int cont = 0;
                    int LlamCont = 0;
                    double minutosLlamadas = 0;
                    double totalIntentados = 0;
                    double totalCumplidos = 0;
                    double totalContactados = 0;
                    while (connection.next()) {
                        cont++;
                        // Each result row is written from column 1 in the same column order as the
                        // headers.
                        int col = 1;
                        setIdentificadorRowValue(connection.getString("Identificador"));
                        if (getParameterInteger("AnalizarPor") == 4) {
                            if (!grupo.equals(connection.getString("IdHorario"))) {
                                // The horario header takes its own row, and row++ moves the data
                                // to the next row.
                                export.setHeader(col, row++, "HORARIO " + connection.getString("Horario"));
                                grupo = connection.getString("IdHorario");
                            }
                        }
                        export.setValue(col++, row, connection.getString("Nombre"));
                        if (ctrl.isRecibidosVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("Prospectos")));
                        }
                        if (ctrl.isInactivosVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("Inactivos")));
                        }
                        if (ctrl.isDescartadosVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("Descartados")));
                        }
                        if (ctrl.isEfectivosVisible() && "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnaEfectivosProd"))) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("Efectivos")));
                        }
                        if (ctrl.isReasignadosVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("Reasignados")));
                        }

                        if (ctrl.isIntentadosVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("Intentados")));
                        }
                        if (ctrl.isTiempoPromedioIntentadosVisible()) {
                            double valueIntentos = connection.getDouble("IntentadosMinutos");
                            export.setValue(col++, row, getMinutesToElapsedTime(valueIntentos));
                            totalIntentados += valueIntentos;
                        }
                        if (ctrl.isPorIntentarVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("PorIntentar")));
                        }
                        if (contactoRolling && ctrl.isIntentadosRollingVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("IntentadosRolling")));
                        }
                        // In the export, the CDR values are written for every row regardless of
                        // perfilEjecutivo.
                        if (getParameterInteger("AnalizarPor") == 4 && ctrl.isLlamadasCDRVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("LlamadasCDR")));
                            if (ctrl.isLlamadasContestadasCDRVisible()) {
                                double llamadasContestadas = connection.getDouble("LlamadasContestadasCDR");
                                export.setValue(col++, row, getDecimalFormat(llamadasContestadas));
                                // Adds the answered-call count rather than 1, so the final figure
                                // is minutes per answered call. For example, 600 seconds over 4
                                // answered calls gives 10 / 4 = 2.5 minutes.
                                LlamCont += llamadasContestadas;
                                if(ctrl.isLlamadasContestadasMinCDRVisible()){
                                    export.setValue(col++, row, connection.getString("LlamadasContestadasMinCDR"));
                                    minutosLlamadas += connection.getDouble("llamadasContestadasSegundos") / 60;
                                }
                            }
                        }

                        if (ctrl.isCumplidosVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("Cumplidos")));
                        }
                        if (ctrl.isTiempoPromedioCumplidosVisible()) {
                            double valueCumplidos = connection.getDouble("CumplidosMinutos");
                            export.setValue(col++, row, getMinutesToElapsedTime(valueCumplidos));
                            totalCumplidos += valueCumplidos;
                        }
                        if (ctrl.isContactadosVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("Contactados")));
                        }
                        if (ctrl.isTiempoPromedioContactoVisible()) {
                            double valueContactados = connection.getDouble("ContactadosMinutos");
                            export.setValue(col++, row, getMinutesToElapsedTime(valueContactados));
                            totalContactados += valueContactados;
                        }
                        if (ctrl.isNoContactadosVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("NoContactados")));
                        }
                        if (contactoRolling && ctrl.isContactadosRollingVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("ContactadosRolling")));
                        }
                        if (ctrl.isAsignadosVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("Asignados")));
                        }
                        if (ctrl.isCitasVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("Citas")));
                        }
                        if (ctrl.isCitasRegistradasVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("CitasRegistradas")));
                        }
                        if (ctrl.isShowVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("CitasShow")));
                        }
                        if (ctrl.isNoShowVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("NoShow")));
                        }
                        if (ctrl.isCierresVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("Cierres")));
                        }
                        if (ctrl.isVentasVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("Ventas")));
                        }
                        if (ctrl.isRechazadosVisible()) {
                            export.setValue(col++, row, getDecimalFormat(connection.getDouble("Rechazados")));
                        }
                        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC"))) {
                            if (ctrl.isDemostracionesVisible()) {
                                export.setValue(col++, row, getDecimalFormat(connection.getDouble("Demos")));
                            }
                            if (ctrl.isCotizacionesVisible()) {
                                export.setValue(col++, row, getDecimalFormat(connection.getDouble("Cotizaciones")));
                            }
                            if ("4".equals(getParameter("AnalizarPor"))) {
                                if (ctrl.isActCumplidasVisible()) {
                                    export.setValue(col++, row, getTotalActividades(1, connection.getString("Identificador")));
                                }
                                if (ctrl.isActPendientesVisible()) {
                                    export.setValue(col++, row, getTotalActividades(0, connection.getString("Identificador")));
                                }
                            }
                        }
                        if (getParameterInteger("AnalizarPor") == 4 && ctrl.isSegmentacionIntentoVisible()) {
                            int intentoMin = getParameterInteger("IdSegIntentos");
                            // col++ passes the current column and moves one step, the helper
                            // writes that column and the next, and the extra col++ skips the
                            // second. Example: starting at 20, cells 20 and 21 are written and col
                            // becomes 22.
                            addExportSegmentacionIntentos(export, col++, row, connection.getString("Identificador"), intentoMin);
                            col++;
                            addExportSegmentacionIntentos(export, col++, row, connection.getString("Identificador"), intentoMin + 1);
                            col++;
                            addExportSegmentacionIntentos(export, col++, row, connection.getString("Identificador"), intentoMin + 2);
                            col++;
                        }

                        if ( getParameterInteger("AnalizarPor") == 4 && ctrl.isTiempoConexionVisible()) {
                            export.setValue(col++, row, connection.getString("TiempoConexion"));
                        }
                        // Advances to the next sheet row once every cell of this row is written.
                        row++;
                    }
                    // The totals row holds only the label in column 1 and the time averages. Every
                    // other column stays empty.
                    int col = 1;
                    export.setValue(col, row, changelanguage("Totales"));
                    if (ctrl.isTiempoPromedioIntentadosVisible()) {
                        // The pre-increment turns the counter into the 1-based sheet column of the
                        // intento-time header.
                        export.setValue(++colInt, row, getMinutesToElapsedTime(totalIntentados / cont));
                    }
                    if (getParameterInteger("AnalizarPor") == 4 && ctrl.isLlamadasCDRVisible()){
                        if (ctrl.isLlamadasContestadasCDRVisible() && ctrl.isLlamadasContestadasMinCDRVisible()) {
                            export.setValue(++colMinLLam, row, getMinutesToElapsedTime(minutosLlamadas / LlamCont));
                        }
                    }
                    if (ctrl.isTiempoPromedioCumplidosVisible()) {
                        export.setValue(++colCum, row, getMinutesToElapsedTime(totalCumplidos / cont));
                    }
                    if (ctrl.isTiempoPromedioContactoVisible()) {
                        export.setValue(++colCon, row, getMinutesToElapsedTime(totalContactados / cont));
                    }
                    row++;
                }
            } catch (NamingException e) {
                registerError("AnalisisDiarioBDCProductivdad.ConnectionManager", e);
            }
            connection.close();
        } catch (NamingException e) {
            registerError("AnalisisDiarioBDCProductivdad", e);
        }
    }

    /**
     * Export segmentaionIntento
     * @param export ExportToExcel
     * @param col columna
     * @param row fila
     * @param IdEjecutivo identificador del ejecutivo
     * @param intento intento
     */
    private void addExportSegmentacionIntentos(ExportToExcel export, int col, int row, String IdEjecutivo,
            int intento) {
        // Same query and defaults as addSegmentacionIntentos, but the result goes straight to the
        // sheet with no sums.
        String prospectos = "0";
        double promIntentoMin = 0.0;

        try {
            ConnectionManager conns = getConnectionManager(poolName);
            if (conns.executeQuery("SELECT Sum(Prospectos) as Prospectos, "
                    + "Sum(IntentoMinutos) as IntentoMinutos, "
                    + "(Sum(IntentoMinutos) / Sum(Prospectos)) as PromIntentoMin "
                    + "FROM " + database + ".ADBDCEjecutivosContactos "
                    + "Where IdEjecutivo = '" + IdEjecutivo + "' And Intento = " + intento + " And IntentoFecha "
                    + "Between '" + del + " 00:00:00' And '" + al + " 23:59:59';")
                    && conns.next()) {
                prospectos = conns.getString("Prospectos");
                promIntentoMin = conns.getDouble("PromIntentoMin");
            }
            conns.close();

        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDiarioBDCProductividad.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // Writes the count at col and the average at col+1 as a plain number string, for example
        // 2.5 as "2.5" rather than an elapsed time.
        export.setValue(col++, row, prospectos);
        export.setValue(col++, row, String.valueOf(promIntentoMin));
    }

    /**
     * Export to excel MarcaDistribuidor
     *
     * @param export ExportToExcel
     */
    private void exportContentMarcaDistribuidor(ExportToExcel export) {
        // Sheet version of loadContentMarcaDistribuidor. Each outer entry's totals rows go to
        // consecutive sheet rows from row 2.
        int row = 2;
        try {
            ConnectionManager connectionMarcaDistribuidor = getConnectionManager(getBDCPoolName());
            ConnectionManager connection = getConnectionManager(poolName);
            try {

                if (connectionMarcaDistribuidor.executeQuery(getParameterInteger("AnalizarPor") == 1 ? getSentenceMarcas() : getSentenceDistribudores())) {
                    int cont = 0;
                    double totalIntentados = 0;
                    double totalCumplidos = 0;
                    double totalContactados = 0;
                    // cont counts outer entries and serves as the divisor for the time averages in
                    // the totals row.
                    while (connectionMarcaDistribuidor.next()) {
                        cont++;
                        if (connection.executeQuery(getTotalesPorEjecutivoSentence(connectionMarcaDistribuidor.getString("Identificador")))) {
                            while (connection.next()) {
                                // The column restarts at 1 for every result row. The outer entry's
                                // Nombre fills column 1.
                                int col = 1;
                                setIdentificadorRowValue(connectionMarcaDistribuidor.getString("Identificador"));
                                export.setValue(col++, row, connectionMarcaDistribuidor.getString("Nombre"));
                                if (ctrl.isRecibidosVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("Prospectos")));
                                }

                                if (ctrl.isInactivosVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("Inactivos")));
                                }

                                if (ctrl.isDescartadosVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("Descartados")));
                                }

                                if (ctrl.isEfectivosVisible() && "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnaEfectivosProd"))) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("Efectivos")));
                                }

                                if (ctrl.isReasignadosVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("Reasignados")));
                                }

                                if (ctrl.isIntentadosVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("Intentados")));
                                }

                                if (ctrl.isTiempoPromedioIntentadosVisible()) {
                                    double valueIntentos = connection.getDouble("IntentadosMinutos");
                                    export.setValue(col++, row, getMinutesToElapsedTime(valueIntentos));
                                    totalIntentados += valueIntentos;
                                }

                                if (ctrl.isPorIntentarVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("PorIntentar")));
                                }
                                if (contactoRolling && ctrl.isIntentadosRollingVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("IntentadosRolling")));
                                }

                                if (ctrl.isCumplidosVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("Cumplidos")));
                                }
                                if (ctrl.isTiempoPromedioCumplidosVisible()) {
                                    double valueCumplidos = connection.getDouble("CumplidosMinutos");
                                    export.setValue(col++, row, getMinutesToElapsedTime(valueCumplidos));
                                    totalCumplidos += valueCumplidos;
                                }

                                if (ctrl.isContactadosVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("Contactados")));
                                }
                                if (ctrl.isTiempoPromedioContactoVisible()) {
                                    double valueContactados = connection.getDouble("ContactadosMinutos");
                                    export.setValue(col++, row, getMinutesToElapsedTime(valueContactados));
                                    totalContactados += valueContactados;
                                }
                                if (ctrl.isNoContactadosVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("NoContactados")));
                                }
                                if (contactoRolling && ctrl.isContactadosRollingVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("ContactadosRolling")));
                                }

                                if (ctrl.isAsignadosVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("Asignados")));
                                }

                                if (ctrl.isCitasVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("Citas")));
                                }

                                if (ctrl.isCitasRegistradasVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("CitasRegistradas")));
                                }

                                if (ctrl.isShowVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("CitasShow")));
                                }

                                if (ctrl.isNoShowVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("NoShow")));
                                }

                                if (ctrl.isCierresVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("Cierres")));
                                }

                                if (ctrl.isVentasVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("Ventas")));
                                }

                                if (ctrl.isRechazadosVisible()) {
                                    export.setValue(col++, row, getDecimalFormat(connection.getDouble("Rechazados")));
                                }
                                if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC"))) {
                                    if (ctrl.isDemostracionesVisible()) {
                                        export.setValue(col++, row, getDecimalFormat(connection.getDouble("Demos")));
                                    }
                                    if (ctrl.isCotizacionesVisible()) {
                                        export.setValue(col++, row, getDecimalFormat(connection.getDouble("Cotizaciones")));
                                    }
                                    if ("4".equals(getParameter("AnalizarPor"))) {
                                        if (ctrl.isActCumplidasVisible()) {
                                            export.setValue(col++, row, getTotalActividades(1, connection.getString("Identificador")));
                                        }
                                        if (ctrl.isActPendientesVisible()) {
                                            export.setValue(col++, row, getTotalActividades(0, connection.getString("Identificador")));
                                        }
                                    }
                                }
                                // Each totals result row takes one sheet row.
                                row++;
                            }
                        }
                    }
                    // Totals row with the label and the three time averages at the pre-incremented
                    // counter columns.
                    int col = 1;
                    export.setValue(col, row, changelanguage("Totales"));
                    if (ctrl.isTiempoPromedioIntentadosVisible()) {
                        export.setValue(++colInt, row, getMinutesToElapsedTime(totalIntentados / cont));
                    }
                    if (ctrl.isTiempoPromedioCumplidosVisible()) {
                        export.setValue(++colCum, row, getMinutesToElapsedTime(totalCumplidos / cont));
                    }
                    if (ctrl.isTiempoPromedioContactoVisible()) {
                        export.setValue(++colCon, row, getMinutesToElapsedTime(totalContactados / cont));
                    }
                    row++;
                }
            } catch (NamingException e) {
                registerError("AnalisisDiarioBDCProductivdad.ConnectionManager", e);
            }
            connection.close();
            connectionMarcaDistribuidor.close();
        } catch (NamingException e) {
            registerError("AnalisisDiarioBDCProductivdad", e);
        }
    }
    
    /**
     * One instance per registered column: the key, the column's position in the table, and a
     * running sum. It is an inner class, so instances are created from this component.
     */
    public class DatosColumnas{
        private String ColumnName;
        private int indexColumn;
        /**
         * Starts at 0, so a column whose rows are all zero or unparseable prints 0 in the totals
         * row.
         */
        private double total = 0.0;
        
        public DatosColumnas(String ColumnName, int indexColumn){
            this.ColumnName = ColumnName;
            this.indexColumn = indexColumn;
        }

        public String getColumnName() {
            return ColumnName;
        }

        public void setColumnName(String ColumnName) {
            this.ColumnName = ColumnName;
        }

        public int getIndexColumn() {
            return indexColumn;
        }

        public void setIndexColumn(int indexColumn) {
            this.indexColumn = indexColumn;
        }

        public double getTotal() {
            return total;
        }

        /**
         * Adds to the sum rather than replacing it: setTotal(3) followed by setTotal(5) leaves 8.
         */
        public void setTotal(double total) {
            this.total += total;
        }

        @Override
        public String toString() {
            // Used by the standard-output trace in addTotales.
            return "DatosColumnas{" + "ColumnName=" + ColumnName + ", indexColumn=" + indexColumn + ", total=" + total + '}';
        }
        
                
    }
    
}
