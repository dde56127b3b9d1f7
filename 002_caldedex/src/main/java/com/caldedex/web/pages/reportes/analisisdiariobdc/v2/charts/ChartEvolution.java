/*
 * Builds a c3 chart script and a matching HTML table that compare one indicator across a base
 * period (del to al) and a comparison period (delPM to alPM). The constructor fixes the x-axis
 * first. When mesesDistintos is false it uses day-of-month categories; when true it uses month
 * ordinals such as '1° Mes'. Each addEvolutionData or addEvolutionDataMesesDistintos call runs a
 * query and appends one series to two text buffers: evolutionData for the c3 columns and
 * evolutionDataTabulador for the table cells. addEvolutionGraphicScript and the createTableData
 * methods only read those buffers, so they must run after every add call.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.charts;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLDocument;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.aire.common.web.elements.scripts.ResponseScript;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The text buffers only grow and are never cleared, so each instance holds exactly one chart and
 * its table.
 */
public class ChartEvolution {

    private final ConnectionManager connection;
    private final HTMLDocument document;
    /**
     * Indexed by the 1-based month from the query minus one, so index 0 holds the label of the
     * first month.
     */
    private final String[] monthName;
    private final String idEvolutionGraphic;
    private final FormPage.IndicadoresADBDC indicador;
    private final FormPage.TipoPeriodo tipoPeriodo;
    /**
     * Dates are yyyy-MM-dd strings parsed with SimpleDateFormat; del/al bound the base period and
     * delPM/alPM the comparison period, both inclusive.
     */
    private final String del;
    private final String al;
    private final String delPM;
    private final String alPM;
    private final boolean mesesDistintos;
    private final int height;
    private final int width;

    /**
     * Chooses the c3 series type; the category builders set it to Barras only for single-day or
     * week queries.
     */
    public enum TipoGrafica {

        Area, Barras;

        /**
         * Barras maps to c3's "bar" type; every other constant falls to "area-spline".
         */
        public String getNombre() {
            switch (this) {
                case Barras: {
                    return "bar";
                }
                default: {
                    return "area-spline";
                }
            }
        }
    }

    /**
     * Comma-separated quoted labels, with the trailing comma removed, placed inside the c3 x-axis
     * categories array.
     */
    private String evolutionCategory = "";
    /**
     * Series text in the form ['title',v1,v2,...], with each series ending in "],". The last
     * trailing comma is legal inside the enclosing JavaScript array.
     */
    private String evolutionData = "";
    /**
     * Same series as evolutionData, but cells are separated by &&& and hold formatted numbers or
     * "--". The table builders split it on "]," and then on &&&.
     */
    private String evolutionDataTabulador = "";
    private final TableView table;
    /**
     * Day numbers in column order. When both periods are walked, the comparison days come first,
     * so a day number can appear twice.
     */
    private ArrayList<Integer> arrDiasPeriodo;
    /**
     * Month ordinals 1..n of the base period, filled only in month mode.
     */
    private ArrayList<Integer> arrMesesPeriodo;
    /**
     * Maps "M/YYYY" (1-based month, no padding) to the month's ordinal inside its own period. This
     * lets the first month of each period share ordinal 1.
     */
    private HashMap<String, Integer> equivalencias = new HashMap<>();
    /**
     * Zero-based month as returned by Calendar.MONTH; the query's Mes column is compared against
     * it plus one.
     */
    private final int mesDelValidar;
    private final int anioDelValidar;
    private final int mesDelPMValidar;
    private final int anioDelPMValidar;
    /**
     * Set by generarCategorias or getCategoriasMesesDistintos, whichever the constructor runs, and
     * read when the script is built.
     */
    private TipoGrafica tipoGrafica;

    public ChartEvolution(ConnectionManager connection, HTMLDocument document, String[] monthName
            , String idEvolutionGraphic, FormPage.IndicadoresADBDC indicador, FormPage.TipoPeriodo tipoPeriodo
            , String del, String al, String delPM, String alPM, boolean mesesDistintos
            , int mesDelValidar, int anioDelValidar, int mesDelPMValidar, int anioDelPMValidar
            , int height, int width) {

        this.connection = connection;
        this.document = document;
        this.monthName = monthName;
        this.idEvolutionGraphic = idEvolutionGraphic;
        this.indicador = indicador;
        this.tipoPeriodo = tipoPeriodo;
        this.del = del;
        this.al = al;
        this.delPM = delPM;
        this.alPM = alPM;
        this.mesesDistintos = mesesDistintos;
        this.mesDelValidar = mesDelValidar;
        this.anioDelValidar = anioDelValidar;
        this.mesDelPMValidar = mesDelPMValidar;
        this.anioDelPMValidar = anioDelPMValidar;
        this.height = height;
        this.width = width;

        // Categories must exist before any series is added, because the add methods iterate
        // arrDiasPeriodo or arrMesesPeriodo.
        if (mesesDistintos) {
            getCategoriasMesesDistintos();
        } else {
            generarCategorias();
        }

        // Both table builders add columns to this one table.
        table = new TableView(idEvolutionGraphic + "Table");

    }

    /* Para llenar evolutionData se manda a llamar por indicador */
    public void addEvolutionData(String title, String sentence, String fechaBase) {

        // Indicator values keyed by day of month only, so a day number listed twice in
        // arrDiasPeriodo gets the same value in both columns.
        HashMap<Integer, Integer> datos = new HashMap<>();
        int mesValidar = 0;
        int anioValidar = 0;

        if (mesesDistintos) {

            // In month mode the caller signals the period by passing the base start date; any
            // other value selects the comparison period.
            if (fechaBase.equals(del)) {
                // Adding one converts the zero-based stored month to the 1-based Mes the query
                // returns; for example, stored 2 becomes Mes 3.
                mesValidar = mesDelValidar + 1;
                anioValidar = anioDelValidar;
            } else {
                mesValidar = mesDelPMValidar + 1;
                anioValidar = anioDelPMValidar;
            }

            if (connection.executeQuery(sentence)) {

                while (connection.next()) {
                    // Only rows of the selected month and year are kept, so one query may return
                    // both periods and each call takes its own part.
                    if (connection.getInt("Mes") == mesValidar && connection.getInt("Periodo") == anioValidar) {
                        datos.put(connection.getInt("Dia"), connection.getInt("Indicador"));
                    }
                }

            }

        } else {

            if (connection.executeQuery(sentence)) {
                while (connection.next()) {
                    // A later row with the same Dia overwrites the earlier value.
                    datos.put(connection.getInt("Dia"), connection.getInt("Indicador"));
                }
            }

        }

        // In month mode the series is labelled by month name and year instead of title; for
        // example, mesValidar 3 reads monthName[2].
        evolutionData += "['" + (mesesDistintos ? monthName[mesValidar - 1] + " " + anioValidar : title) + "',";
        evolutionDataTabulador += "['" + (mesesDistintos ? monthName[mesValidar - 1] + " " + anioValidar : title) + "'&&&";

        // Days with no row become 0 in the chart but "--" in the table, so a gap stays visible in
        // the table.
        for (int diaPeriodo : arrDiasPeriodo) {
            evolutionData += (datos.get(diaPeriodo) != null ? datos.get(diaPeriodo) : "0") + ",";
            evolutionDataTabulador += (datos.get(diaPeriodo) != null ? getFormatNumber(String.valueOf(datos.get(diaPeriodo))) : "--") + "&&&";

        }

        /* Se quita la coma y se agrega fin de linea */
        evolutionData = evolutionData.substring(0, evolutionData.length() - 1) + "],";
        // Three characters are cut because the separator &&& is three long, while evolutionData
        // drops a single comma.
        evolutionDataTabulador = evolutionDataTabulador.substring(0, evolutionDataTabulador.length() - 3) + "],";
    }

    /* Generar evolutionCategory, lo vamos a usar para todas las graficas */
    public void generarCategorias() {

        // Recreated on each call, but evolutionCategory is not reset, so calling this again
        // appends duplicate labels.
        arrDiasPeriodo = new ArrayList<>();

        try {

            SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd");

            int dia;

            /* DIAS FECHA BASE */
            if (tipoPeriodo == FormPage.TipoPeriodo.Hoy || tipoPeriodo == FormPage.TipoPeriodo.Semana || del.equalsIgnoreCase(al)) {

                // Single-day and week views use bars and put the comparison days before the base
                // days on the same axis.
                tipoGrafica = TipoGrafica.Barras;

                /* Recorrer dias de fecha base en segundo plano para que vayan primero los dias de cuando se esta consultando un solo dia o una semana o un dia en especifico*/
                Date dateInicioPM = d1.parse(delPM);
                // Dates parse to midnight in the default time zone, so day-by-day steps land
                // exactly on the end date.
                GregorianCalendar fechaInicioPM = new GregorianCalendar();
                fechaInicioPM.setTime(dateInicioPM);
                Date dateFinPM = d1.parse(alPM);
                GregorianCalendar fechaFinPM = new GregorianCalendar();
                fechaFinPM.setTime(dateFinPM);

                // before-or-equals makes the end date inclusive; for example, a comparison period
                // from day 1 to day 3 yields 'dia 01','dia 02','dia 03'.
                while (fechaInicioPM.before(fechaFinPM) || fechaInicioPM.equals(fechaFinPM)) {

                    // In month mode only days inside the stored comparison month and year are
                    // kept, while the loop still steps through every day.
                    if (mesesDistintos) {
                        if (fechaInicioPM.get(Calendar.MONTH) == mesDelPMValidar && fechaInicioPM.get(Calendar.YEAR) == anioDelPMValidar) {
                            dia = fechaInicioPM.get(Calendar.DAY_OF_MONTH);
                            arrDiasPeriodo.add(dia);
                            evolutionCategory += "'dia " + (dia < 10 ? "0" + dia : dia) + "',";
                        }
                        fechaInicioPM.add(Calendar.DAY_OF_MONTH, 1);
                    } else {
                        dia = fechaInicioPM.get(Calendar.DAY_OF_MONTH);
                        arrDiasPeriodo.add(dia);
                        evolutionCategory += "'dia " + (dia < 10 ? "0" + dia : dia) + "',";
                        fechaInicioPM.add(Calendar.DAY_OF_MONTH, 1);
                    }

                }

            } else {
                // Longer ranges show only the base period's days as an area chart.
                tipoGrafica = TipoGrafica.Area;
            }

            /* Recorremos los dias fecha base */
            Date dateInicio = d1.parse(del);
            // The base-period days are always appended, after any comparison days added above.
            GregorianCalendar fechaInicio = new GregorianCalendar();
            fechaInicio.setTime(dateInicio);
            Date dateFin = d1.parse(al);
            GregorianCalendar fechaFin = new GregorianCalendar();
            fechaFin.setTime(dateFin);

            while (fechaInicio.before(fechaFin) || fechaInicio.equals(fechaFin)) {

                if (mesesDistintos) {

                    if (fechaInicio.get(Calendar.MONTH) == mesDelValidar && fechaInicio.get(Calendar.YEAR) == anioDelValidar) {
                        dia = fechaInicio.get(Calendar.DAY_OF_MONTH);
                        arrDiasPeriodo.add(dia);
                        evolutionCategory += "'dia " + (dia < 10 ? "0" + dia : dia) + "',";
                    }

                    fechaInicio.add(Calendar.DAY_OF_MONTH, 1);

                } else {
                    dia = fechaInicio.get(Calendar.DAY_OF_MONTH);
                    arrDiasPeriodo.add(dia);
                    evolutionCategory += "'dia " + (dia < 10 ? "0" + dia : dia) + "',";
                    fechaInicio.add(Calendar.DAY_OF_MONTH, 1);
                }

            }

            /* Se quita la coma al final */
            if (evolutionCategory.length() > 0) {
                // The length check avoids calling substring on an empty string when no day
                // qualified.
                evolutionCategory = evolutionCategory.substring(0, evolutionCategory.length() - 1);
            }

        } catch (ParseException ex) {
            // A bad date string is only logged, leaving the categories and day list as far as they
            // had been built.
            Logger.getLogger(ChartEvolution.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Walks one period month by month, recording each month's ordinal. When generarArrayMeses is
     * true it also builds the x-axis from those ordinals.
     */
    private void setEquivalencias(String fechaBaseInicio, String fechaBaseFin, boolean generarArrayMeses) {

        try {

            SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd");

            /* Recorremos los meses del periodo */
            Date dateInicio = d1.parse(fechaBaseInicio);
            GregorianCalendar fechaInicio = new GregorianCalendar();
            fechaInicio.setTime(dateInicio);
            Date dateFin = d1.parse(fechaBaseFin);
            GregorianCalendar fechaFin = new GregorianCalendar();
            fechaFin.setTime(dateFin);

            // Moving the start to the first of its month lets a start on a later day still count
            // its own month.
            fechaInicio.set(Calendar.DAY_OF_MONTH, 1);
            int countMes = 1;

            while (fechaInicio.before(fechaFin) || fechaInicio.equals(fechaFin)) {

                // The two ints are added before string concatenation starts, giving for example
                // month index 2 plus 1 as "3/" followed by the year.
                String mesTabulador = fechaInicio.get(Calendar.MONTH) + 1 + "/" + fechaInicio.get(Calendar.YEAR);
                // If both periods contain the same month, the later call replaces its ordinal.
                equivalencias.put(mesTabulador, countMes);

                if (generarArrayMeses) {
                    arrMesesPeriodo.add(countMes);
                    evolutionCategory += "'" + countMes + "° Mes',";
                }

                // This advances by whole months from the first day of the start month, so every
                // month up to the end date is counted.
                fechaInicio.add(Calendar.MONTH, 1);
                countMes++;
            }

            /* Se quita la coma al final */
            if (generarArrayMeses && evolutionCategory.length() > 0) {
                evolutionCategory = evolutionCategory.substring(0, evolutionCategory.length() - 1);
            }

        } catch (ParseException ex) {
            Logger.getLogger(ChartEvolution.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Month mode always draws an area chart whose axis is the base period's month ordinals.
     */
    private void getCategoriasMesesDistintos() {

        tipoGrafica = TipoGrafica.Area;

        /* Generamos arrays de los meses en curso */
        arrMesesPeriodo = new ArrayList<>();
        // The list must exist before this call, because setEquivalencias adds to it when
        // generarArrayMeses is true.
        setEquivalencias(del, al, true);
        /* Para que solo genere el equivalente del mes a comparar */
        setEquivalencias(delPM, alPM, false);

    }

    /* Para llenar evolutionData se manda a llamar por indicador */
    public void addEvolutionDataMesesDistintos(String title, String sentence) {

        // Both maps are keyed by month ordinal; datosMeses holds the real month name and year
        // shown above each table value.
        HashMap<Integer, Integer> datos = new HashMap<>();
        HashMap<Integer, String> datosMeses = new HashMap<>();

        if (connection.executeQuery(sentence)) {

            while (connection.next()) {

                // Built in the same "M/YYYY" form as the equivalencias keys so a direct string
                // match works.
                String mesQuery = connection.getInt("Mes") + "/" + connection.getInt("Periodo");

                /* Obtenemos los valores a mostrar */
                for (Map.Entry<String, Integer> datosEquivalencia : equivalencias.entrySet()) {
                    // Every entry is scanned, and a later row that maps to the same ordinal
                    // replaces the earlier value and label.
                    if (mesQuery.equals(datosEquivalencia.getKey())) {
                        datos.put(datosEquivalencia.getValue(), connection.getInt("Indicador"));
                        // Mes is 1-based, so subtracting one indexes monthName.
                        datosMeses.put(datosEquivalencia.getValue(), monthName[connection.getInt("Mes") - 1] + " " + connection.getInt("Periodo"));
                    }
                }

            }

        }

        // Series are labelled by title here, because each column can come from a different month.
        evolutionData += "['" + title + "',";
        evolutionDataTabulador += "['" + title + "'&&&";

        /* Se recorre para agregar los datos */
        for (int mesValidar : arrMesesPeriodo) {
            evolutionData += (datos.get(mesValidar) != null ? datos.get(mesValidar) : "0") + ",";
            // Each table cell stacks the actual month in red above the formatted value, since the
            // header shows only the ordinal.
            evolutionDataTabulador += "<div style=\"color: #ff0000f5;\">" + (datosMeses.get(mesValidar) != null ? datosMeses.get(mesValidar) : "--") + "</div><div style=\"margin-top: 5px;\">" + (datos.get(mesValidar) != null ? getFormatNumber(String.valueOf(datos.get(mesValidar))) : "--") + "</div>&&&";
        }

        /* Se quita la coma y se agrega fin de linea */
        evolutionData = evolutionData.substring(0, evolutionData.length() - 1) + "],";
        // Same trimming as addEvolutionData: one comma for the chart text and the three-character
        // separator for the table text.
        evolutionDataTabulador = evolutionDataTabulador.substring(0, evolutionDataTabulador.length() - 3) + "],";
    }

    /**
     * With no response, the script is attached to the document instead of being executed.
     */
    public void addEvolutionGraphicScript() {
        addEvolutionGraphicScript(null);
    }

    /* Para crear la grafica se manda a llamar una sola vez al final si addEvolutionData */
    public void addEvolutionGraphicScript(ResponseScript response) {

        // With a response, c3 is reached as w.c3; without one it is called directly. Bar charts
        // also enable value labels.
        String script = " var chart_" + idEvolutionGraphic + " = " + (response == null ? "" : "w.") + "c3.generate({\n"
                + "    bindto: '#" + idEvolutionGraphic + "',\n"
                + "    data: {\n"
                + "        columns: [\n"
                + evolutionData
                + "        ],\n"
                + "        type: '" + tipoGrafica.getNombre() + "'\n"
                + "        " + (tipoGrafica == TipoGrafica.Barras ? ",labels: true" : "")
                + "    },\n"
                + "    axis: {\n"
                + "        x: {\n"
                + "            type: 'category',\n"
                + "            categories: [" + evolutionCategory + "],\n"
                + "            tick: {\n"
                + "                rotate: 75,\n"
                + "                multiline: false\n"
                + "            },\n"
                + "            height: 50\n"
                + "        }\n"
                + "    }\n"
                + "});\n\n"
                + "chart_" + idEvolutionGraphic + ".resize({height:" + height + ", width:" + width + "});";

        // A document script runs after page initialization, while a response script is executed by
        // the response.
        if (response == null) {
            document.addAfterInitialization(script);
        } else {
            response.executeJavaScript(script);
        }

    }

    public HTMLDiv createTableData() {

        // 80 / size is integer division before widening; for example, 7 days give 11.0, not 11.43.
        // An empty day list throws ArithmeticException.
        double ColumnSize = 80 / arrDiasPeriodo.size();

        table.addColumn(idEvolutionGraphic + "Color", "&nbsp", 1, TableView.ColumnWidthUnit.Percent);

        table.addColumn(idEvolutionGraphic + "Title", indicador.getLabel(), 15, TableView.ColumnWidthUnit.Percent)
                .addStyle("white-space", "nowrap");

        for (int diaPeriodo : arrDiasPeriodo) {
            table.addColumn(idEvolutionGraphic + "Column" + diaPeriodo, String.valueOf(diaPeriodo), ColumnSize, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Center)
                    .addStyle("font-size", "12px");
        }

        // Each series ends in "],", so splitting yields one string per series, since split drops
        // the trailing empty piece. With no series the lone empty string fails at substring(1).
        String[] datos = evolutionDataTabulador.split("],");

        boolean inicial = true;

        for (String indicadorData : datos) {

            /* Quitar el primer corchete y comillas simples */
            indicadorData = indicadorData.substring(1).replaceAll("'", "");

            String[] values = indicadorData.split("&&&");

            // The leading swatch is blue for the first series and orange for the rest, matching
            // c3's first two default series colors.
            table.addRow();

            table.setValue("&nbsp")
                    .addStyle("background-color", (inicial ? "#1f77b4" : "#ff7f0e"));
            inicial = false;

            // The first value is the series title, so it fills the Title column, and the remaining
            // values align with the day columns.
            for (String value : values) {

                HTMLLabel valor = new HTMLLabel(null, null, null, "white-space:nowrap; padding-left: 5px; padding-right: 5px;", null, value);
                table.setValue(valor);

            }

        }

        // The fixed-width container scrolls horizontally when the day columns need more room.
        HTMLDiv divTable = new HTMLDiv(idEvolutionGraphic + "DivTable", null, null, "width: 1240px; overflow-x: auto;");
        divTable.add(table);

        return divTable;

    }

    public HTMLDiv createTableDataMesesDistintos() {

        // Same integer division and empty-list failure as in createTableData, applied to month
        // ordinals.
        double ColumnSize = 80 / arrMesesPeriodo.size();

        table.addColumn(idEvolutionGraphic + "Color", "&nbsp", 1, TableView.ColumnWidthUnit.Percent);

        table.addColumn(idEvolutionGraphic + "Title", indicador.getLabel(), 15, TableView.ColumnWidthUnit.Percent)
                .addStyle("white-space", "nowrap");

        for (int mesPeriodo : arrMesesPeriodo) {
            table.addColumn(idEvolutionGraphic + "Column" + mesPeriodo, mesPeriodo + "° Mes", ColumnSize, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Center)
                    .addStyle("font-size", "12px");
        }

        String[] datos = evolutionDataTabulador.split("],");

        boolean inicial = true;

        for (String indicadorData : datos) {

            /* Quitar el primer corchete y comillas simples */
            indicadorData = indicadorData.substring(1).replaceAll("'", "");

            String[] values = indicadorData.split("&&&");

            table.addRow();

            table.setValue("&nbsp")
                    .addStyle("background-color", (inicial ? "#1f77b4" : "#ff7f0e"));
            inicial = false;

            for (String value : values) {

                // Middle alignment keeps single-line cells level with the two-line month/value
                // cells.
                HTMLLabel valor = new HTMLLabel(null, null, null, "white-space:nowrap;", null, value);
                table.setValue(valor)
                        .addStyle("vertical-align", "middle");

            }

        }

        HTMLDiv divTable = new HTMLDiv(idEvolutionGraphic + "DivTable", null, null, "width: 1240px; overflow-x: auto;");
        divTable.add(table);

        return divTable;

    }

    /**
     * Parses the text as a double and formats it with grouping and no decimals; for example,
     * "1234567" becomes "1,234,567" with the default locale's separator.
     */
    protected String getFormatNumber(String numero) {

        try {

            Double numeroFormato = Double.parseDouble(numero);
            DecimalFormat formatoNumero = new DecimalFormat("###,###,###");
            return formatoNumero.format(numeroFormato);

        } catch (NumberFormatException e) {
            // Text that is not a number, such as "--", is returned unchanged.
            return numero;
        }

    }

}
