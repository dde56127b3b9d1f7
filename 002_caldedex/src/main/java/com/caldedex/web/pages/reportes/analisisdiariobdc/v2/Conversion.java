/*
 * Reads per-dimension prospect conversion counts from a query and turns them into an HTML table
 * and a c3 bar or line chart script. addDataConversion must run first: it fills conversionData and
 * builds the chart's row, category and colour strings, which getDataTable and
 * createGraphicConversion then read. Past a cap of ten rows, unless allDetails is set, further
 * rows are folded into one grouped row. Every row, grouped or not, is also added into a bold
 * totals row, which goes in the table but not the chart.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.FormatManager;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDocument;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.common.web.elements.html.ui.charts.ChartColors;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionProcessData;
import com.caldedex.common.web.elements.html.ui.charts.ChartData;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.charts.ChartEvolution;

import java.util.ArrayList;

/**
 * Clase encargada de crear grafica y tabla de conversion de
 * prospectos
 */
public class Conversion extends FormatManager {

    /**
     * Solid palette whose first four colours (indexes 0 to 3) are bound in the constructor to the
     * four chart series.
     */
    private final ChartData data = new ChartData(ChartColors.ColorPaletteStyle.Solid);
    private ChartDailyEvolutionProcessData process;
    private String urlDetails;
    private String urlAllDetails;
    private final boolean allDetails;
    /**
     * Number of query rows shown one by one before the rest are merged into otrosDatos; ignored
     * when allDetails is true.
     */
    private final int limite = 10;
    /**
     * Counts rows accepted by getControlLimite; it stops rising once the cap is reached, so it
     * stays at 10 when allDetails is false.
     */
    private int count = 0;
    /**
     * Accumulator for rows past the cap, with id "detallesAgrupados"; stays null when every row
     * fits under the cap.
     */
    private Conversion.dataConversion otrosDatos;
    /**
     * Running sum over every query row, with id "totales"; stays null when the query returns no
     * rows.
     */
    private Conversion.dataConversion totales;
    private String id = "";
    private final TableView table;
    private ArrayList<Conversion.dataConversion> conversionData;
    private String rowGraphic = "";
    private String categoryGraphic = "";
    private String colorsGraphic = "";

    /**
     * Builds the table columns and the chart header and colours; the rows themselves come later
     * from addDataConversion.
     */
    public Conversion(String id, String label, String indicador, String urlDetails, String urlAllDetails, boolean allDetails) {
        this.id = id;
        this.allDetails = allDetails;
        this.urlDetails = urlDetails;
        this.urlAllDetails = urlAllDetails;
        table = new TableView(id);
        createColumns(id + "Table", label, indicador);
        // Header row in c3 row format: the first array names the four series in the same order as
        // the value arrays appended by addDataGraphic, with a trailing comma that the chart script
        // strips.
        rowGraphic = "['Prospectos','" + indicador + "','Operador','Boot'],";
        // Colour map keyed by series name, so the indicador label must match the name used in
        // rowGraphic exactly for its colour to apply.
        colorsGraphic = "Prospectos:'" + data.getDataSet().getColors().getColor(0).getHexColor() + "'," + indicador + ":'" + data.getDataSet().getColors().getColor(1).getHexColor() + "',"
                + "Operador:'" + data.getDataSet().getColors().getColor(2).getHexColor() + "',Boot:'" + data.getDataSet().getColors().getColor(3).getHexColor() + "'";
    }

    /**
     * Eight columns whose widths add up to 100 percent; every row in getDataTable sets exactly
     * eight cells in this order.
     */
    private void createColumns(String id, String label, String indicador) {
        table.addColumn(id + "name", label, 39, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Left);
        table.addColumn(id + "prospectos", "Prospectos", 10, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
        table.addColumn(id + "total", indicador, 10, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
        table.addColumn(id + "totalPercent", "%", 7, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
        table.addColumn(id + "operador", "Operador", 10, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
        table.addColumn(id + "operadorPercent", "%", 7, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
        table.addColumn(id + "boot", "Boot", 10, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
        table.addColumn(id + "bootPercent", "%", 7, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
    }

    /**
     * Replaces any earlier list on each call, but count, otrosDatos, totales and the chart strings
     * are not reset, so a second call keeps adding to them. Errors are logged through
     * registerError rather than thrown, leaving whatever was loaded before the failure.
     */
    public void addDataConversion(ConnectionManager connection, String sentence) {
        conversionData = new ArrayList<>();
        try {
            if (connection.executeQuery(sentence)) {
                while (connection.next()) {
                    // Example with allDetails false and 15 rows: rows 1 to 10 become their own
                    // entries, and rows 11 to 15 are summed into otrosDatos.
                    if (getControlLimite()) {
                        Conversion.dataConversion datos = new Conversion.dataConversion(connection.getString("Id"), connection.getString("Concepto"),
                                connection.getInt("Prospectos"), connection.getInt("Indicador"), connection.getInt("Operador"), connection.getInt("Boot"));
                        conversionData.add(datos);
                        addDataGraphic(datos);
                    } else {
                        addOtrosDatos(connection);
                    }
                    // Runs for every row, including those folded into otrosDatos, so the totals
                    // cover the full result set.
                    addTotales(connection);
                }
            }
            // The grouped row is appended after the individual rows and also gets a chart column;
            // the totals row after it is kept out of the chart.
            if (otrosDatos != null) {
                conversionData.add(otrosDatos);
                addDataGraphic(otrosDatos);
            }
            if (totales != null) {
                conversionData.add(totales);
            }
        } catch (Exception e) {
            registerError("createTableConversion", e);
        }
    }

    /**
     * Appends one category label and one value array; both keep a trailing comma that
     * createGraphicConversion removes.
     */
    private void addDataGraphic(Conversion.dataConversion datosConversion) {
        categoryGraphic += "'" + datosConversion.getName() + "',";
        rowGraphic += "[" + datosConversion.getTotalProspectos() + "," + datosConversion.getTotalIndicador() + ","
                + datosConversion.getTotalOperador() + "," + datosConversion.getTotalBoot() + "],";
    }

    /**
     * Registers a c3.generate call that runs after page initialisation and binds to the element
     * with id "graphic_" plus this id, then resizes it to the given height and width. The rows
     * substring always has a header to trim, while the categories use Math.max so an empty list
     * stays empty.
     */
    public void createGraphicConversion(HTMLDocument document, ChartEvolution.TipoGrafica tipoGrafica, int height, int width) {
        String script = "var chart_" + id + " = c3.generate({\n"
                + "    bindto: '#graphic_" + id + "',\n"
                + "    data: {\n"
                + "        rows:[" + rowGraphic.substring(0, rowGraphic.length() - 1) + "],\n"
                + "        type: '" + tipoGrafica.getNombre() + "',\n"
                + "        labels: true,\n"
                + "        colors: {" + colorsGraphic + "}\n"
                + "    },\n"
                + "    bar: {\n"
                + "        width: {\n"
                + "            ratio: 0.8\n"
                + "        }\n"
                + "\n"
                + "    },\n"
                + "    axis: {\n"
                + "        x: {\n"
                + "            type: 'category',\n"
                + "            categories: [" + categoryGraphic.substring(0, Math.max(0, categoryGraphic.length() - 1)) + "],\n"
                + "            height: 60\n"
                + "        }\n"
                + "    }\n"
                + "});\n"
                + "chart_" + id + ".resize({height:" + height + ", width:" + width + "});";
        document.addAfterInitialization(script);
    }

    /**
     * Requires addDataConversion to have run, since conversionData is null before then. Each call
     * appends rows to the same TableView, so calling it twice duplicates them.
     */
    public TableView getDataTable() {
        conversionData.forEach((datos) -> {
            table.addRow();
            // The grouped and totals rows have clickable counts only on their label: the grouped
            // label opens the full-details dialog, while the totals label is plain text.
            if ("detallesAgrupados".equals(datos.getId()) || "totales".equals(datos.getId())) {
                if ("totales".equals(datos.getId())) {
                    table.setValue(datos.getName());
                } else {
                    addData(datos, datos.getName(), "N");
                }
                table.setValue(datos.getTotalProspectos());
                table.setValue(datos.getTotalIndicador());
                table.setValue(datos.getConversionIndicador());
                table.setValue(datos.getTotalOperador());
                table.setValue(datos.getConversionOperador());
                table.setValue(datos.getTotalBoot());
                table.setValue(datos.getConversionBoot());
            } else {
                table.setValue(datos.getName());
                addData(datos, datos.getTotalProspectos(), "P");
                addData(datos, datos.getTotalIndicador(), "I");
                table.setValue(datos.getConversionIndicador());
                addData(datos, datos.getTotalOperador(), "O");
                table.setValue(datos.getConversionOperador());
                addData(datos, datos.getTotalBoot(), "B");
                table.setValue(datos.getConversionBoot());
            }
        });
        return table;
    }

    /**
     * Writes the value cell and attaches its click action. The grouped row opens urlAllDetails in
     * a modal dialog. Other rows pass the dimension id and column code as parameters and either
     * navigate to urlDetails (allDetails) or open it in a modal titled with the row name.
     */
    private void addData(Conversion.dataConversion datos, String value, String tipo) {
        HTMLTd cell = table.setValue(value);
        if ("detallesAgrupados".equals(datos.getId())) {
            cell.openModalDialog("onclick", "Detalles Completos...", urlAllDetails);
        } else {
            cell.addParameter("IndicadorOpBoot", "1");
            cell.addParameter("ColumnOpBoot", tipo);
            cell.addParameter("IdDimension", datos.getId());
            if (allDetails) {
                cell.addLink();
                cell.navigateTo("onclick", urlDetails);
            } else {
                cell.openModalDialog("onclick", datos.getName(), urlDetails);
            }
        }
        // An optional hook set through setProcess gets a final pass over every linked cell.
        if (process != null) {
            process.processCellData(cell);
        }
    }

    /**
     * Has a side effect: each true result increments count, so it must be called exactly once per
     * row. With allDetails it always returns true.
     */
    public boolean getControlLimite() {
        if ((allDetails) || (count < limite)) {
            count++;
            return true;
        }
        return false;
    }

    private void addOtrosDatos(ConnectionManager connection) {
        if (otrosDatos == null) {
            // The first overflow row's label has no number in front; the label is rebuilt from
            // count only when a later row is added.
            otrosDatos = new Conversion.dataConversion("detallesAgrupados", " Detalles mas", connection.getInt("Prospectos"),
                    connection.getInt("Indicador"), connection.getInt("Operador"), connection.getInt("Boot"));
        } else {
            // The setters add to the stored totals instead of replacing them and recompute the
            // ratios each time.
            otrosDatos.setName(count + " Detalles mas");
            otrosDatos.setTotalProspectos(connection.getInt("Prospectos"));
            otrosDatos.setTotalIndicador(connection.getInt("Indicador"));
            otrosDatos.setTotalOperador(connection.getInt("Operador"));
            otrosDatos.setTotalBoot(connection.getInt("Boot"));
        }
    }

    /**
     * Same accumulate-or-create pattern as addOtrosDatos. Example: rows (20 prospects, 5
     * indicator) then (30, 10) give 50 and 15, so the indicator conversion becomes 15/50 = 0.3.
     */
    private void addTotales(ConnectionManager connection) {
        if (totales == null) {
            totales = new Conversion.dataConversion("totales", "Totales", connection.getInt("Prospectos"),
                    connection.getInt("Indicador"), connection.getInt("Operador"), connection.getInt("Boot"));
        } else {
            // The ratios are recomputed after each single setter, so they are consistent only
            // after all four calls for a row have run.
            totales.setTotalProspectos(connection.getInt("Prospectos"));
            totales.setTotalIndicador(connection.getInt("Indicador"));
            totales.setTotalOperador(connection.getInt("Operador"));
            totales.setTotalBoot(connection.getInt("Boot"));
        }
    }

    /**
     * Optional; when left null, addData skips the cell hook.
     */
    public void setProcess(ChartDailyEvolutionProcessData process) {
        this.process = process;
    }

    /**
     * Inner (non-static) class so that its getters can use the integer and percent formatting
     * helpers of the enclosing FormatManager instance. Rows whose id is "totales" wrap every
     * displayed value in bold tags.
     */
    public class dataConversion {

        private String id;
        private String name;
        private int totalProspectos;
        private int totalIndicador;
        private Double conversionIndicador;
        private int totalOperador;
        private Double conversionOperador;
        private int totalBoot;
        private Double conversionBoot;

        public dataConversion(String id, String name, int totalProspectos, int totalIndicador, int totalOperador, int totalBoot) {
            this.id = id;
            this.name = name;
            this.totalProspectos = totalProspectos;
            this.totalIndicador = totalIndicador;
            // The ratios are doubles, so a zero prospect count gives NaN or Infinity instead of an
            // ArithmeticException.
            this.conversionIndicador = (double) totalIndicador / totalProspectos;
            this.totalOperador = totalOperador;
            this.conversionOperador = (double) totalOperador / totalProspectos;
            this.totalBoot = totalBoot;
            this.conversionBoot = (double) totalBoot / totalProspectos;
        }

        // Recalcula los porcentajes tras acumular totales
        private void actualizarConversiones() {
            this.conversionIndicador = (double) totalIndicador / totalProspectos;
            this.conversionOperador = (double) totalOperador / totalProspectos;
            this.conversionBoot = (double) totalBoot / totalProspectos;
        }

        public String getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Only the totals row is bolded here; the other ids return their name unchanged.
         */
        public String getName() {
            if ("totales".equals(getId())) {
                return "<b>" + name + "</b>";
            }
            return name;
        }

        /**
         * Despite the name, this adds to the running total, which is how otrosDatos and totales
         * accumulate rows.
         */
        public void setTotalProspectos(int totalProspectos) {
            this.totalProspectos += totalProspectos;
            actualizarConversiones();
        }

        /**
         * Returns formatted text, not the number; the chart and table both use this string as-is.
         */
        public String getTotalProspectos() {
            if ("totales".equals(getId())) {
                return "<b>" + getIntegerFormat(this.totalProspectos) + "</b>";
            }
            return getIntegerFormat(this.totalProspectos);
        }

        public void setTotalIndicador(int totalIndicador) {
            this.totalIndicador += totalIndicador;
            actualizarConversiones();
        }

        public String getTotalIndicador() {
            if ("totales".equals(getId())) {
                return "<b>" + getIntegerFormat(this.totalIndicador) + "</b>";
            }
            return getIntegerFormat(this.totalIndicador);
        }

        public String getConversionIndicador() {
            if ("totales".equals(getId())) {
                return "<b>" + getPercentFormat(conversionIndicador) + "</b>";
            }
            return getPercentFormat(conversionIndicador);
        }

        public void setTotalOperador(int totalOperador) {
            this.totalOperador += totalOperador;
            actualizarConversiones();
        }

        public String getTotalOperador() {
            if ("totales".equals(getId())) {
                return "<b>" + getIntegerFormat(this.totalOperador) + "</b>";
            }
            return getIntegerFormat(this.totalOperador);
        }

        public String getConversionOperador() {
            if ("totales".equals(getId())) {
                return "<b>" + getPercentFormat(conversionOperador) + "</b>";
            }
            return getPercentFormat(conversionOperador);
        }

        public void setTotalBoot(int totalBoot) {
            this.totalBoot += totalBoot;
            actualizarConversiones();
        }

        public String getTotalBoot() {
            if ("totales".equals(getId())) {
                return "<b>" + getIntegerFormat(this.totalBoot) + "</b>";
            }
            return getIntegerFormat(this.totalBoot);
        }

        public String getConversionBoot() {
            if ("totales".equals(getId())) {
                return "<b>" + getPercentFormat(conversionBoot) + "</b>";
            }
            return getPercentFormat(conversionBoot);
        }
    }
}
