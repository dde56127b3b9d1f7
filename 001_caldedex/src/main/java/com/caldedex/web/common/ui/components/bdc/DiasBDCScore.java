/*
 * Renders a score dashboard for one executive on one date: a radar chart, a grid of comparison
 * cards and a small legend, all built in the constructor and added to the inherited component.
 * Every figure comes from one row of the analisisbdcevolucionscore table in the dealer database,
 * matched on IdEjecutivo and Fecha. metas, getDatos and getDatosAnteriores each open a pooled
 * connection, copy that row's columns into a map, fill zeros when no row is found, and close the
 * connection. The constructor turns metas into eight obtained-over-maximum percentages for the
 * chart. getIndicators then reads the same date plus the dates one and thirty days earlier and
 * passes each triple through porcentage or aEntero into card, which draws the current value with
 * arrows against the earlier days. Every id, date and offset placed in a query passes through
 * escape first.
 */
package com.caldedex.web.common.ui.components.bdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLParagraph;
import com.aire.common.web.elements.html.HTMLTable;
import com.caldedex.common.web.elements.html.ui.charts.Chart;
import com.caldedex.common.web.elements.html.ui.charts.ChartColors;
import com.caldedex.common.web.elements.html.ui.charts.ChartData;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.ui.commmon.CommonComponent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Each construction runs four queries, one from metas, one from getDatos and two from
 * getDatosAnteriores, each on its own connection, before any markup is returned.
 */
public class DiasBDCScore extends CommonComponent
{
    protected Frame frame;

    /**
     * Builds the legend shown under the chart: two one-row tables, each pairing a value cell with
     * the caption Meta or Score. Each table is added right after its column is opened, the first
     * after the 45% column and the second after the 20% column, so nothing is added while the 5%
     * column is the latest one.
     */
    private Layout getLabels()
    {
        HTMLTable table = new HTMLTable(null, null, null, " height: 40%;");
        Layout label = new Layout();
        label.addRow();
        label.addCol("5%");
        label.addCol("45%");
        table.addRow();
        // The value cell holds only a space, so its appearance depends entirely on the
        // scorebdclabelavalue class.
        table.addCol(null, "scorebdclabelavalue", null,null, null, " ");
        table.addCol(null, "scorebdclabelatitle",null, null, null, "Meta ");
        label.add(table);
        // A fresh table is created for the Score caption so the two legend entries sit in separate
        // layout columns.
        table = new HTMLTable(null, null, null, " height: 40%;");
        label.addCol("20%");
        table.addRow();
        table.addCol(null, "scorebdclabelbvalue", null,null, null, " ");
        table.addCol(null, "scorebdclabelbtitle", null,null, null, "Score ");
        label.add(table);
        return label;
    }

    /**
     * Lays out nine cards in three rows of three 33% columns. Current values come from getDatos
     * for fechaFin, and comparison values come from getDatosAnteriores with offsets of -1 and -30
     * days. Only the current map carries the ACumplir targets, so every goal text is read from
     * resultados. Each card call receives the current, one-day-earlier and thirty-day-earlier
     * values in that order, because card compares the first against the other two.
     */
    private HTMLTable getIndicators(String IdDistribuidor, String IdEjecutivo, String fechaFin)
    {
        // All three maps hold every key read below even when no row exists, because each fetch
        // fills zeros; a missing earlier day therefore shows as 0 instead of breaking the Double
        // casts.
        Map resultados = getDatos(IdEjecutivo, fechaFin);
        Map resultadosAyer = getDatosAnteriores(IdEjecutivo, fechaFin, "-1");
        Map resultadosMesAnt = getDatosAnteriores(IdEjecutivo, fechaFin, "-30");
        HTMLTable table = new HTMLTable(null, "scorebdcindicator", null, " width: 100%;");
        Layout layout = new Layout();
        table.addRow();
        table.addCol("33%");
        // The main card scores the row as a whole: porcentage(totalMeta, total) divides the
        // obtained PuntosTotal by the SQL sum of the eight maximum-point columns, so totalMeta 80
        // and total 60 give 75, drawn as 75/100. Its goal text is empty because card leaves out
        // the goal line when main is true.
        HTMLDiv cardtotal = card("Cumplimiento Score", "default", porcentage((Double) resultados.get("totalMeta"), (Double) resultados.get("total")), porcentage((Double) resultadosAyer.get("totalMeta"), (Double) resultadosAyer.get("total")), porcentage((Double) resultadosMesAnt.get("totalMeta"), (Double) resultadosMesAnt.get("total")), true, "", false);
        table.add(cardtotal);
        table.addCol("33%");
        // The time cards show the Cumplido value rounded by aEntero instead of a percentage. They
        // pass isCard true, so card formats their values through getMinutesToElapsedTime and drops
        // the % suffix. The target is labelled in minutes.
        HTMLDiv cardtdpi = card("Cumplimiento Primer intento", "default", aEntero((Double) resultados.get("TiempoDePrimerIntentoCumplido")), aEntero((Double) resultadosAyer.get("TiempoDePrimerIntentoCumplido")), aEntero((Double) resultadosMesAnt.get("TiempoDePrimerIntentoCumplido")), false, resultados.get("TiempoDePrimerIntentoACumplir") + " min.", true);
        table.add(cardtdpi);
        table.addCol("33%");
        HTMLDiv cardtdpc = card("Cumplimiento Primer contacto", "default", aEntero((Double) resultados.get("TiempoDePrimerContactoCumplido")), aEntero((Double) resultadosAyer.get("TiempoDePrimerContactoCumplido")), aEntero((Double) resultadosMesAnt.get("TiempoDePrimerContactoCumplido")), false, resultados.get("TiempoDePrimerContactoACumplir") + " min.", true);
        table.add(cardtdpc);
        table.addRow();
        table.addCol("33%");
        // The percentage cards follow one pattern, with maximum points first and obtained points
        // second: intentadosMeta 20 and intentados 15 give 75. The target from IntentadosACumplir
        // is labelled as a percent.
        HTMLDiv cardintentados = card("Cumplimiento Intentados", "default", porcentage((Double) resultados.get("intentadosMeta"), (Double) resultados.get("intentados")), porcentage((Double) resultadosAyer.get("intentadosMeta"), (Double) resultadosAyer.get("intentados")), porcentage((Double) resultadosMesAnt.get("intentadosMeta"), (Double) resultadosMesAnt.get("intentados")), false, resultados.get("IntentadosACumplir") + " %", false);
        table.add(cardintentados);
        // This card is created before its column is opened, but it is added only after addCol, so
        // it lands in the second column of the row like the others.
        HTMLDiv cardcontacto = card("Cumplimiento Contactado", "default", porcentage((Double) resultados.get("contactoMeta"), (Double) resultados.get("contacto")), porcentage((Double) resultadosAyer.get("contactoMeta"), (Double) resultadosAyer.get("contacto")), porcentage((Double) resultadosMesAnt.get("contactoMeta"), (Double) resultadosMesAnt.get("contacto")), false, resultados.get("ContactoACumplir") + " %", false);
        table.addCol("33%");
        table.add(cardcontacto);
        table.addCol("33%");
        HTMLDiv cardcitas = card("Cumplimiento Citas", "default", porcentage((Double) resultados.get("citasMeta"), (Double) resultados.get("citas")), porcentage((Double) resultadosAyer.get("citasMeta"), (Double) resultadosAyer.get("citas")), porcentage((Double) resultadosMesAnt.get("citasMeta"), (Double) resultadosMesAnt.get("citas")), false, resultados.get("CitasACumplir") + " %", false);
        table.add(cardcitas);
        table.addRow();
        table.addCol("33%");
        // Inactivos uses the rounded InactivosCumplido value directly, like the time cards, but
        // with isCard false, so it keeps the % suffix.
        HTMLDiv cardinactivos = card("Cumplimiento Inactivos", "default", aEntero((Double) resultados.get("InactivosCumplido")), aEntero((Double) resultadosAyer.get("InactivosCumplido")), aEntero((Double) resultadosMesAnt.get("InactivosCumplido")), false, resultados.get("InactivosACumplir") + " %", false);
        table.add(cardinactivos);
        table.addCol("33%");
        HTMLDiv cardcierre = card("Cumplimiento Cierre", "default", porcentage((Double) resultados.get("cierreMeta"), (Double) resultados.get("cierre")), porcentage((Double) resultadosAyer.get("cierreMeta"), (Double) resultadosAyer.get("cierre")), porcentage((Double) resultadosMesAnt.get("cierreMeta"), (Double) resultadosMesAnt.get("cierre")), false, resultados.get("CierreACumplir") + " %", false);
        table.add(cardcierre);
        table.addCol("33%");
        HTMLDiv cardventas = card("Cumplimiento Ventas", "default", porcentage((Double) resultados.get("ventasMeta"), (Double) resultados.get("ventas")), porcentage((Double) resultadosAyer.get("ventasMeta"), (Double) resultadosAyer.get("ventas")), porcentage((Double) resultadosMesAnt.get("ventasMeta"), (Double) resultadosMesAnt.get("ventas")), false, resultados.get("VentasACumplir") + " %", false);
        table.add(cardventas);
        table.add(layout);
        return table;
    }

    /**
     * The result table's id is the inherited id followed by Results.
     */
    private TableView getResults()
    {
        return new TableView(id + "Results");
    }

    /**
     * Builds the whole component at construction time. The radar chart gets eight axes, each
     * showing the share of maximum points obtained for that metric on fechaFin. A Meta dataset
     * fixed at 100 on every axis is drawn against it, so a fully met metric reaches the reference
     * ring. The right half of the first row holds the indicator grid, a second row holds the
     * legend, and the finished layout is added to the inherited container last.
     */
    public DiasBDCScore(HttpServletRequest request, String IdDistribuidor, String IdEjecutivo, String fechaFin)
    {
        super("ScoreBDC", "score", request);
        Layout layout = new Layout();
        ChartData data = new ChartData(ChartColors.ColorPaletteStyle.Solid);
        // metas reads the row for fechaFin. When that row is missing it yields zeros, and
        // porcentage then returns 0 for every axis because the maximum is not above 1.
        Map actual = metas(IdEjecutivo, fechaFin);
        // The eight values in each dataset below follow the same order as these labels, so adding,
        // removing or reordering a metric means changing the labels and both datasets together.
        data.addDataSetLabels(new String[]
        { "Tiempo primer intento", "Tiempo de primer contacto", "Intentados", "Contacto", "Citas", "Inactivos", "Cierre", "Ventas"});
        data.openDataset("Score Actual");
        // Each value is porcentage(maximum points, obtained points): with
        // TiempoDePrimerIntentoPuntos 10 and TiempoDePrimerIntentoPuntosObtenidos 7 the axis shows
        // 70, and anything above the maximum is capped at 100.
        data.addDatasetValue(porcentage((Double) actual.get("TiempoDePrimerIntentoPuntos"), (Double) actual.get("TiempoDePrimerIntentoPuntosObtenidos")));
        data.addDatasetValue(porcentage((Double) actual.get("TiempoDePrimerContactoPuntos"), (Double) actual.get("TiempoDePrimerContactoPuntosObtenidos")));
        data.addDatasetValue(porcentage((Double) actual.get("IntentadosPuntos"), (Double) actual.get("IntentadosPuntosObtenidos")));
        data.addDatasetValue(porcentage((Double) actual.get("ContactoPuntos"), (Double) actual.get("ContactoPuntosObtenidos")));
        data.addDatasetValue(porcentage((Double) actual.get("CitasPuntos"), (Double) actual.get("CitasPuntosObtenidos")));
        data.addDatasetValue(porcentage((Double) actual.get("InactivosPuntos"), (Double) actual.get("InactivosPuntosObtenidos")));
        data.addDatasetValue(porcentage((Double) actual.get("CierrePuntos"), (Double) actual.get("CierrePuntosObtenidos")));
        data.addDatasetValue(porcentage((Double) actual.get("VentasPuntos"), (Double) actual.get("VentasPuntosObtenidos")));
        data.closeDataset();
        data.openDataset("Meta");
        // There are eight entries of 100, one per label, and together they form the reference ring
        // for the Score Actual values.
        data.addDatasetValue(100);
        data.addDatasetValue(100);
        data.addDatasetValue(100);
        data.addDatasetValue(100);
        data.addDatasetValue(100);
        data.addDatasetValue(100);
        data.addDatasetValue(100);
        data.addDatasetValue(100);
        data.closeDataset();
        // The chart's id is the inherited id followed by Chart, and its drawing area is fixed at
        // 400px by 360px.
        Chart chart = new Chart(id + "Chart", "400px", "360px");
        chart.createChart(CommonConstants.ChartStyle.Radar, data);
        layout.addRow();
        layout.addCol("50%");
        layout.add(chart);
        layout.addCol("50%");
        // ctrlInd places the indicator grid in the column of its second row; nothing is added to
        // its first, 40% row.
        Layout ctrlInd = new Layout();
        ctrlInd.addRow("40%");
        ctrlInd.addCol("100%");
        ctrlInd.addRow("80%");
        ctrlInd.addCol("100%");
        ctrlInd.add(getIndicators(IdDistribuidor, IdEjecutivo, fechaFin));
        layout.add(ctrlInd);
        // A third, 20% column is opened in the first row after the indicators and receives nothing
        // before the next row starts.
        layout.addCol("20%");
        layout.addRow();
        layout.addCol("50%");
        // The legend goes into the 50% column of the second row, under the chart.
        layout.add(getLabels());
        layout.addCol("80");
        super.add(layout);
    }

    /**
     * Turns a minute count into a short label. Zero or a negative count gives an empty string, and
     * 1 to 60 gives minutes, so 45 becomes 45 min. Above 60 it gives whole hours by integer
     * division, so 150 becomes 2 hrs. and the remaining 30 minutes are dropped.
     */
    public String formateaTiempo(int minutos)
    {
        String format = "";
        String hora = " hrs.";
        String min = " min.";
        if (minutos > 0)
        {
            if (minutos <= 60)
            {
                format = minutos + min;
            }
            else
            {
                format = minutos / 60 + hora;
            }
        }
        return format;
    }

    /**
     * Numeric counterpart of formateaTiempo. Up to 60 minutes it returns the minutes unchanged,
     * above 60 it returns hours as a fraction, and zero or a negative count gives 0. For example,
     * 150 gives 2.5, and 125 gives 2.0833, which the #.# pattern rounds to 2.1.
     */
    public double formateaTiempoNum(int minutos)
    {
        double format = 0;
        if (minutos > 0)
        {
            if (minutos <= 60)
            {
                format = minutos;
            }
            else
            {
                // Dividing by 60.0 keeps the fraction, unlike the integer division in
                // formateaTiempo.
                format = minutos / 60.0;
            }
        }
        // Formatting and then parsing trims the result to one decimal place, and the caller
        // receives that rounded number, not a string.
        String res = new DecimalFormat("#.#").format(format);
        return Double.parseDouble(res);
    }

    /**
     * Builds one indicator card: a header with the caption, a content block with the current value
     * and an icon, and a status block comparing that value with yesterday's and last month's. main
     * switches every value to an out-of-100 format and leaves out the goal line. isCard passes
     * values through the inherited getMinutesToElapsedTime, drops the % suffix and adds a min
     * class to the icon wrapper. color only feeds the card's id and class, and the other element
     * ids are fixed strings, so cards built with the same color share ids.
     */
    public HTMLDiv card(String meta, String color, int puntos, int ayer, int mesant, boolean main, String aCumplir, boolean isCard)
    {
        HTMLDiv card = new HTMLDiv("card" + color, "card " + color);
        HTMLDiv header = new HTMLDiv("card-header", "card-header");
        HTMLDiv cardCntent = new HTMLDiv("card-content", "card-content");
        HTMLDiv puntuacion = new HTMLDiv("puntuacion", "puntuacion"+( isCard ? " min" :  ""));
        HTMLDiv status = new HTMLDiv("status", "status");
        HTMLDiv puntosdiv = new HTMLDiv("puntos", "puntos");
        HTMLElement pAyer = new HTMLParagraph("payer");
        HTMLElement pMesAnt = new HTMLParagraph("pmesant");
        new HTMLParagraph("pmeta");
        HTMLElement imageUp = new HTMLImg();
        HTMLElement imageDown = new HTMLImg();
        HTMLElement imageEqual = new HTMLImg();
        // tipo is the suffix appended to values on cards that are not main; it is emptied for time
        // cards.
        String tipo = " %";
        if (isCard)
        {
            tipo = "";
        }
        // The three trend arrows are fixed 20 by 20 images embedded as data URIs. Each comparison
        // line gets at most one of them.
        imageUp.addAttribute("width", 20);
        imageUp.addAttribute("height", 20);
        imageUp.addAttribute("src", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAADo0lEQVRoQ+2XS2gTURSG/zNDtPWBD3xsRMHXwjRTaacLBUVaLYJSQVRQwZ2gBWlSH+iuO8VHJ1WouhVUUBEsClJtEQVdZFrspHFRH6C48YG1+Gg1zByJmprcdmKSmxiEyW4u95zzf+fcO/+E8J//6D/XDw+g1BP0JuBNQLID3hGSbKB0uDcB6RZKJvAmINlA6fCiTqDCDG5IKOzXw7eklbokKBqAFgluAdHVn3WZt1o14WvFgCgKQIUZ2kPgdgL9zM9gZlBjv26cKzREwQECZugoAYfHE8rAsahuHCkkROEAuEUJ9Hy8QKCdmQQy+GK0evouUItTCJCCAGh9ByZz3L5OQH2qKGaMJJ6JUJa2DnSST91sVZ78IgshDRCw9s7At7JOIuiCmCEQrf99iW8DmCbAmZg4Uh/Vzg7KQEgB+M2m+Qqom0CL0sXxa8Wn1PUtbx1IrFc+bl7qxJ0uIpqXPgl+7oBrY3rbq3wh8gbw9+5bpjrqPYBmpxVnxJwyp64/0PYmdb0i2jRXGVG6QPCni+V3tmKviVWdeZIPRF4Agd6m1bCVm0SYKnT+kTPpe33M3/55PDH+WOMU5euETiJaIRynT1CdjdGqtvu5QuQMoEWaGkB0DSCfcDFvOOXTtsX8Ld8zifDHWiYow0NXCNgkTCIO5i1WTVtHLhA5AYgG9acQn7X0cGMuhTUz2A7QXuFO5Gx4WQO4GRQDR6K6cSwX8cm9ATN0mICjYmwuhvd3ADeDYraZaFdUNy7lIz4FYgcxXwCRKkwjK8PLCLD46b6J5R/Vm0S0VjivX6EoDVZVa5eM+GSs1ttcB8fpAGiS8FK4Ozzd3vhsyZlvbnVcAdwMihkfHJVqY1WtfYUQn8zh722uVGzuJsJM4Q2V0fDGBXAzKAAvmVEbrTFeFFL86HGKhBYSoRvAAuE4uRreGAB3g+LHI6SuG9BPvS+G+GTOpeb+WWVs3wHR8mwMLw0gg0HdHYxTw+uVxnAxxSdzz3sYKp/h4w7x7jFjjOGNAmh9B+YgbqfZ/6+EfNnSwzv+hXCxhmYGLwG0fUxtnzrXqjz5NrGeNgGtJxgEk5EMcBgn+muMQ6UQn6xZEQkdVwgHRzUQh6zqcDj5POYOBCLB8yDsLtZfwHyakfIFcNrSjWBqjnHfQom7kM+HVT7iso3RekKrrGrjgbj/706cbYUS7fMAStT4P3e61AJk63tHSLaDsvHeBGQ7KBvvTUC2g7Lx3gRkOygb/wMju1pACH+8KgAAAABJRU5ErkJggg==");
        imageDown.addAttribute("width", 20);
        imageDown.addAttribute("height", 20);
        imageDown.addAttribute("src", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAADsUlEQVRoQ+1Xz28UdRT/fKaWHxWwEtrubAwkknCwCZoYY9pdSNMi6s5SDiBGSHok2IPRgwp/AVUOwKWScCOxxqIHy05RpKSB3TYeSMAEDiaaSMhuf5BatVZi3XlmJi3dme1sZ2YHmprZ087Me5/3+bz3ffPZJVb5h6ucPyIBKz3BaALRBKrsQHSEqmxg1enRBKpuYZUA/88J5FOtu+ODI9erbE6o6W6cyiaQT7eeofA9Ibrjmdy5UFkEBMunE8co6BXgbFzPfVAKYxOQ1xLvkzy9GCCn1Ezuo4B1Q0krpBOfAvxwAYwwjsYyI+cXr+e/TaReiRWVtQVnVRF8Edezh0Nh4xMkryX7SLxTllZko3r5xqR53z6BVOtuKswA3FiaJIKr6lSxk6Ojf/vkEChcWlrWFzbXDJDYYweQP8WQdOl+lu1A4c1dL0CRYRANdhFyC8rD1+KXbj4IxMpjUn7fy1tgrPue5Eu2FMEkDLapl2/cdd2BhQf5fcmtNOQayO12EPlVAdub9OwvHvn4ChvXks8bsOpuc9T9WRS2xy9l7zkBXX1gWks+Owu55uyEiEzVkO1NmextX+yWCR5PJ18silVvs3PydWB7vZ79bSmIikbmdhYFMqvA6IxlRofCEDGWbukwoAwQrPO7e8s6sQBKQUtcIHnEQbZISFcsk+urRsRYOnFYwAsAahyd/1zVc10EjEr4ywpYSC5oyR4QH5edQQMnYoPZniAixlLJ46LgZFmu4BNVzx73gulZgAm24Igg7Xkin6l6rttLwcWGJHpBvutYVvH7C8CXALPYmJboFOArkLWOkX+j1k0f4sU7/1QSIm81rynM1veT3O8gP0fgYEzPDfhphG8B1iRcDA+Q0ZqZ2r2Nw8MzS5GYaGvbUNwwdwVgi/15uUF5FRFIgAnuZniA3FGUfzuaBn4YLyUx3vlqk2E8NQSw2d75pQ3qsQuwJuFieCK4XyvoaBjM/mTGTaaSO+aIIRLPOY6Nq0E9EQFmETfDg+B3GvKGGSMKvwXxjGNnblUyqCcmwFrsvTufNmo3fU3idTtJPDSvSaxz3P9OmfvjQOzKj395JeoWF3gHnIAVDM/5pvRkUF6FhSZg8f2+tOFZz30Y1IoJsJZ7/i/gI8MT8W1QKyrAes2mEoeg8EuLiCFvq4O5fq+k/MSFfoRKixe0Vs28VvUR3Q8pP7GPVYAfIkFjIwFBOxdWXjSBsDoZFCeaQNDOhZUXTSCsTgbFiSYQtHNh5UUTCKuTQXH+AwBxX0CAhpIRAAAAAElFTkSuQmCC");
        imageEqual.addAttribute("width", 20);
        imageEqual.addAttribute("height", 20);
        imageEqual.addAttribute("src", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAQ0lEQVRIS2NkoDFgpLH5DKMWEAzh0SAaDSKCIUBQAXIq+k9QNWkKwGbT1QLS3Eek6tGMRjCgRoNoNIgIhgBBBTRPRQDbqwIZNGJdywAAAABJRU5ErkJggg==");
        HTMLElement para = new HTMLParagraph();
        HTMLElement para2 = new HTMLParagraph();
        HTMLElement para3 = new HTMLParagraph();
        HTMLElement img = new HTMLImg("card-icon", "card-icon");
        // The meta argument becomes the header text, so it is the card's caption; the goal value
        // travels in aCumplir.
        header.addContent(meta);
        img.addAttribute("src", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAACcUlEQVRoQ+2XQWsTQRTH/2+zTTCJYGtbPQiKglCtp16kmqRCL20KdQu56gcQPOlBv4JX770XaitsSg8W09KD3isoercUEatQrW1mJLEV0+7u7Oxl3LAgGpB6BDWh1WKKiaIPz5QOcBeEDQSjUyAAAAAElFTkSuQmCC".length() > 0 ? "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAACcUlEQVRoQ+2XQWsTQRTH/2+zTTCJYGtbPQiKglCtp16kmqRCL20KdQu56gcQPOlBv4JX770XaitsSg8W09KD3isoercUEatQrW1mJLEV0+7u7Oxl3LAgGpB6BDWh1WKKiaIPz5QOcBeEDQSjUyAAAAAElFTkSuQmCC" : "");
        img.addAttribute("width", 40);
        img.addAttribute("height", 40);
        para2.addContent("Mes anterior:");
        para.addContent("Ayer:");
        // Yesterday's value is printed as n/100 on the main card. Otherwise it is printed as the
        // raw or time-formatted number followed by tipo.
        if(main)
        {
            pAyer.addContent("<span class='calificacion'>" + ayer + "/100</span>");
        }
        else
        {
            pAyer.addContent("<span class='calificacion'>" + (isCard ? getMinutesToElapsedTime( ayer) : ayer) + tipo + " </span>");
        }
        // Trend against yesterday: an up arrow when the current value is higher and a down arrow
        // when it is lower, so puntos 75 with ayer 80 shows a down arrow.
        if (puntos > ayer)
        {            
            pAyer.add(imageUp);
        }
        else
        {
            // This branch is reached when puntos is not above ayer, and equal values get no arrow.
            if (puntos != ayer)
            {
                pAyer.add(imageDown);
            }
        }

        if(main)
        {
            pMesAnt.addContent("<span class='calificacion'>" + mesant + "/100</span>");
        }
        else
        {
            pMesAnt.addContent("<span class='calificacion'>" + (isCard ? getMinutesToElapsedTime( mesant) : mesant) + tipo + "</span>");
        }      
        
        // The month comparison follows the same three-way rule written as an else-if, so 75
        // against a previous 75 shows no arrow.
        if (puntos > mesant)
        {
            pMesAnt.add(imageUp);
        }
        else if (puntos < mesant)
        {
            pMesAnt.add(imageDown);
        }

        // The goal line shows Meta. followed by the target text, which getIndicators has already
        // suffixed with min. or %.
        para3.addContent("Meta. <span style='font-weight:bold;'>" + aCumplir + "</span>");

        status.add(para);
        status.add(pAyer);
        status.add(para2);
        status.add(pMesAnt);

        // The goal line is left out of the main card, whose aCumplir is empty.
        if (!main)
        {
            status.add(para3);
        }

        // The headline value uses the same format rules as the comparison lines, so a main card
        // with puntos 75 shows 75/100.
        if(main)
        {
            puntosdiv.addContent("<span>" + puntos + "/100</span>");
        }
        else
        {
            puntosdiv.addContent("<span>" + (isCard ? getMinutesToElapsedTime( puntos) : puntos) + tipo + "</span>");
        }

        
        // The value block is added before the icon wrapper, and the card stacks header, content
        // and status in that order.
        cardCntent.add(puntosdiv);
        cardCntent.add(puntuacion);
        puntuacion.add(img);
        card.add(header);
        card.add(cardCntent);
        card.add(status);        
        return card;
    }

    /**
     * Reads every column of the row for this executive and date. For each of the eight metrics it
     * copies the target, maximum points, achieved value and obtained points, plus PuntosTotal.
     * When the query fails or returns no row, the map gets zeros, so the keys the constructor
     * reads are present either way and their Double casts never see null. Each call opens and
     * closes its own connection.
     */
    public Map<String, Double> metas(String IdEjecutivo, String fecha)
    {
        Map metas = new HashMap<>();
        ConnectionManager connection = new ConnectionManager(this.getServerPoolName());
        // Both values are escaped and wrapped in single quotes. fecha is inserted as given, so it
        // must be in a form the database accepts for the Fecha column.
        String q = "SELECT * FROM " + getDealerDatabase() + ".analisisbdcevolucionscore WHERE IdEjecutivo = '" + escape(IdEjecutivo) + "'  AND Fecha = '" + escape(fecha) + "';";
        // Only the first matching row is read, and any further rows for the same executive and
        // date are ignored.
        if (connection.executeQuery(q) && connection.next())
        {
            metas.put("TiempoDePrimerIntentoACumplir", connection.getDouble("TiempoDePrimerIntentoACumplir"));
            metas.put("TiempoDePrimerIntentoPuntos", connection.getDouble("TiempoDePrimerIntentoPuntos"));
            metas.put("TiempoDePrimerIntentoCumplido", connection.getDouble("TiempoDePrimerIntentoCumplido"));
            metas.put("TiempoDePrimerIntentoPuntosObtenidos", connection.getDouble("TiempoDePrimerIntentoPuntosObtenidos"));

            metas.put("TiempoDePrimerContactoACumplir", connection.getDouble("TiempoDePrimerContactoACumplir"));
            metas.put("TiempoDePrimerContactoPuntos", connection.getDouble("TiempoDePrimerContactoPuntos"));
            metas.put("TiempoDePrimerContactoCumplido", connection.getDouble("TiempoDePrimerContactoCumplido"));
            metas.put("TiempoDePrimerContactoPuntosObtenidos", connection.getDouble("TiempoDePrimerContactoPuntosObtenidos"));

            metas.put("IntentadosACumplir", connection.getDouble("IntentadosACumplir"));
            metas.put("IntentadosPuntos", connection.getDouble("IntentadosPuntos"));
            metas.put("IntentadosCumplido", connection.getDouble("IntentadosCumplido"));
            metas.put("IntentadosPuntosObtenidos", connection.getDouble("IntentadosPuntosObtenidos"));

            metas.put("ContactoACumplir", connection.getDouble("ContactoACumplir"));
            metas.put("ContactoPuntos", connection.getDouble("ContactoPuntos"));
            metas.put("ContactoCumplido", connection.getDouble("ContactoCumplido"));
            metas.put("ContactoPuntosObtenidos", connection.getDouble("ContactoPuntosObtenidos"));

            metas.put("CitasACumplir", connection.getDouble("CitasACumplir"));
            metas.put("CitasPuntos", connection.getDouble("CitasPuntos"));
            metas.put("CitasCumplido", connection.getDouble("CitasCumplido"));
            metas.put("CitasPuntosObtenidos", connection.getDouble("CitasPuntosObtenidos"));

            metas.put("InactivosACumplir", connection.getDouble("InactivosACumplir"));
            metas.put("InactivosPuntos", connection.getDouble("InactivosPuntos"));
            metas.put("InactivosCumplido", connection.getDouble("InactivosCumplido"));
            metas.put("InactivosPuntosObtenidos", connection.getDouble("InactivosPuntosObtenidos"));

            metas.put("CierreACumplir", connection.getDouble("CierreACumplir"));
            metas.put("CierrePuntos", connection.getDouble("CierrePuntos"));
            metas.put("CierreCumplido", connection.getDouble("CierreCumplido"));
            metas.put("CierrePuntosObtenidos", connection.getDouble("CierrePuntosObtenidos"));

            metas.put("VentasACumplir", connection.getDouble("VentasACumplir"));
            metas.put("VentasPuntos", connection.getDouble("VentasPuntos"));
            metas.put("VentasCumplido", connection.getDouble("VentasCumplido"));
            metas.put("VentasPuntosObtenidos", connection.getDouble("VentasPuntosObtenidos"));
            metas.put("PuntosTotal", connection.getDouble("PuntosTotal"));
        }
        else
        {
            metas.put("tiempodeprimerintento", 0.0);
            metas.put("TiempoDePrimerIntentoPuntos", 0.0);
            metas.put("TiempoDePrimerIntentoCumplido", 0.0);
            metas.put("TiempoDePrimerIntentoPuntosObtenidos", 0.0);

            metas.put("TiempoDePrimerContactoACumplir", 0.0);
            metas.put("TiempoDePrimerContactoPuntos", 0.0);
            metas.put("TiempoDePrimerContactoCumplido", 0.0);
            metas.put("TiempoDePrimerContactoPuntosObtenidos", 0.0);

            metas.put("IntentadosACumplir", 0.0);
            metas.put("IntentadosPuntos", 0.0);
            metas.put("IntentadosCumplido", 0.0);
            metas.put("IntentadosPuntosObtenidos", 0.0);

            metas.put("ContactoACumplir", 0.0);
            metas.put("ContactoPuntos", 0.0);
            metas.put("ContactoCumplido", 0.0);
            metas.put("ContactoPuntosObtenidos", 0.0);

            metas.put("CitasACumplir", 0.0);
            metas.put("CitasPuntos", 0.0);
            metas.put("CitasCumplido", 0.0);
            metas.put("CitasPuntosObtenidos", 0.0);

            metas.put("InactivosACumplir", 0.0);
            metas.put("InactivosPuntos", 0.0);
            metas.put("InactivosCumplido", 0.0);
            metas.put("InactivosPuntosObtenidos", 0.0);

            metas.put("CierreACumplir", 0.0);
            metas.put("CierrePuntos", 0.0);
            metas.put("CierreCumplido", 0.0);
            metas.put("CierrePuntosObtenidos", 0.0);

            metas.put("VentasACumplir", 0.0);
            metas.put("VentasPuntos", 0.0);
            metas.put("VentasCumplido", 0.0);
            metas.put("VentasPuntosObtenidos", 0.0);
            metas.put("PuntosTotal", 0.0);
        }
        // The connection is closed after all reads in both branches, since the getters read from
        // the open result.
        connection.close();
        return metas;
    }

    /**
     * Fetches the same row as metas but stores it under the names the cards use. Short lower-case
     * keys such as intentados hold obtained points, and the same key with a Meta suffix holds the
     * maximum. total is PuntosTotal, and totalMeta is the sum of the eight maximum-point columns.
     * Zeros fill every key when no row is found.
     */
    public Map<String, Double> getDatos(String IdEjecutivo, String fecha)
    {
        Map datos = new HashMap<>();
        ConnectionManager connection = new ConnectionManager(this.getServerPoolName());
        // totalMeta is summed in the query from the eight maximum-point columns, so eight maxima
        // of 10 give 80 without any arithmetic in Java.
        String q = "SELECT Fecha,TiempoDePrimerIntentoPuntosObtenidos,TiempoDePrimerIntentoPuntos,TiempoDePrimerContactoPuntosObtenidos,TiempoDePrimerContactoPuntos,IntentadosPuntosObtenidos,\n"
                + "TiempoDePrimerIntentoACumplir,TiempoDePrimerContactoACumplir,IntentadosACumplir,ContactoACumplir,CitasACumplir,InactivosACumplir,CierreACumplir,VentasACumplir, \n"
                + "IntentadosPuntos,ContactoPuntosObtenidos,ContactoPuntos,CitasPuntosObtenidos,CitasPuntos,InactivosPuntosObtenidos,InactivosPuntos,CierrePuntosObtenidos,CierrePuntos,VentasPuntosObtenidos,VentasPuntos,PuntosTotal, (TiempoDePrimerIntentoPuntos+TiempoDePrimerContactoPuntos+IntentadosPuntos+ContactoPuntos+CitasPuntos+InactivosPuntos+CierrePuntos+VentasPuntos) as totalMeta,InactivosCumplido,TiempoDePrimerIntentoCumplido,TiempoDePrimerContactoCumplido  FROM " + getDealerDatabase() + ".analisisbdcevolucionscore  WHERE IdEjecutivo = '" + escape(IdEjecutivo) + "'  AND Fecha = '" + escape(fecha) + "';";

        if (connection.executeQuery(q) && connection.next())
        {
            datos.put("tdpi", connection.getDouble("TiempoDePrimerIntentoPuntosObtenidos"));
            datos.put("tdpc", connection.getDouble("TiempoDePrimerContactoPuntosObtenidos"));
            datos.put("intentados", connection.getDouble("IntentadosPuntosObtenidos"));
            datos.put("contacto", connection.getDouble("ContactoPuntosObtenidos"));
            datos.put("citas", connection.getDouble("CitasPuntosObtenidos"));
            datos.put("inactivos", connection.getDouble("InactivosPuntosObtenidos"));
            datos.put("cierre", connection.getDouble("CierrePuntosObtenidos"));
            datos.put("ventas", connection.getDouble("VentasPuntosObtenidos"));
            datos.put("tdpiMeta", connection.getDouble("TiempoDePrimerIntentoPuntos"));
            datos.put("tdpcMeta", connection.getDouble("TiempoDePrimerContactoPuntos"));
            datos.put("intentadosMeta", connection.getDouble("IntentadosPuntos"));
            datos.put("contactoMeta", connection.getDouble("ContactoPuntos"));
            datos.put("citasMeta", connection.getDouble("CitasPuntos"));
            datos.put("inactivosMeta", connection.getDouble("InactivosPuntos"));
            datos.put("cierreMeta", connection.getDouble("CierrePuntos"));
            datos.put("ventasMeta", connection.getDouble("VentasPuntos"));
            datos.put("total", connection.getDouble("PuntosTotal"));
            datos.put("totalMeta", connection.getDouble("totalMeta"));
            // The targets are read with getInt rather than getDouble, so when a row exists the
            // goal text built in getIndicators shows a whole number such as 30 min.; the fallback
            // branch stores 0.0 instead.
            datos.put("TiempoDePrimerIntentoACumplir", connection.getInt("TiempoDePrimerIntentoACumplir"));
            datos.put("TiempoDePrimerContactoACumplir", connection.getInt("TiempoDePrimerContactoACumplir"));
            datos.put("IntentadosACumplir", connection.getInt("IntentadosACumplir"));
            datos.put("ContactoACumplir", connection.getInt("ContactoACumplir"));
            datos.put("CitasACumplir", connection.getInt("CitasACumplir"));
            datos.put("InactivosACumplir", connection.getInt("InactivosACumplir"));
            datos.put("CierreACumplir", connection.getInt("CierreACumplir"));
            datos.put("VentasACumplir", connection.getInt("VentasACumplir"));
            datos.put("InactivosCumplido", connection.getDouble("InactivosCumplido"));
            datos.put("TiempoDePrimerIntentoCumplido", connection.getDouble("TiempoDePrimerIntentoCumplido"));
            datos.put("TiempoDePrimerContactoCumplido", connection.getDouble("TiempoDePrimerContactoCumplido"));
        }
        else
        {
            // The fallback branch writes the same 29 keys as the found branch, so getIndicators
            // can read any of them for a missing date.
            datos.put("tdpi", 0.0);
            datos.put("tdpc", 0.0);
            datos.put("intentados", 0.0);
            datos.put("contacto", 0.0);
            datos.put("citas", 0.0);
            datos.put("inactivos", 0.0);
            datos.put("cierre", 0.0);
            datos.put("ventas", 0.0);
            datos.put("tdpiMeta", 0.0);
            datos.put("tdpcMeta", 0.0);
            datos.put("intentadosMeta", 0.0);
            datos.put("contactoMeta", 0.0);
            datos.put("citasMeta", 0.0);
            datos.put("inactivosMeta", 0.0);
            datos.put("cierreMeta", 0.0);
            datos.put("ventasMeta", 0.0);
            datos.put("total", 0.0);
            datos.put("totalMeta", 0.0);
            datos.put("TiempoDePrimerIntentoACumplir", 0.0);
            datos.put("TiempoDePrimerContactoACumplir", 0.0);
            datos.put("IntentadosACumplir", 0.0);
            datos.put("ContactoACumplir", 0.0);
            datos.put("CitasACumplir", 0.0);
            datos.put("InactivosACumplir", 0.0);
            datos.put("CierreACumplir", 0.0);
            datos.put("VentasACumplir", 0.0);
            datos.put("InactivosCumplido", 0.0);
            datos.put("TiempoDePrimerIntentoCumplido", 0.0);
            datos.put("TiempoDePrimerContactoCumplido", 0.0);
        }
        connection.close();
        return datos;
    }

    /**
     * Reads the row dated diasAnt days from fecha using the database's date_add, where diasAnt is
     * a signed day count such as -1 for the day before or -30 for thirty days before. It returns
     * the same point, maximum, total, totalMeta and Cumplido keys as getDatos but no ACumplir
     * targets, so goal texts must come from the current-date map. A date with no row returns
     * zeros, which card compares against like any other value.
     */
    public Map<String, Double> getDatosAnteriores(String IdEjecutivo, String fecha, String diasAnt)
    {
        Map datos = new HashMap<>();
        ConnectionManager connection = new ConnectionManager(this.getServerPoolName());
        // The offset is escaped and quoted inside INTERVAL, so -30 becomes INTERVAL '-30' DAY.
        String q = "SELECT Fecha,TiempoDePrimerIntentoPuntos,TiempoDePrimerContactoPuntos,IntentadosPuntos,TiempoDePrimerIntentoPuntosObtenidos,ContactoPuntos,CitasPuntos,InactivosPuntos,CierrePuntos,VentasPuntos,TiempoDePrimerContactoPuntosObtenidos,IntentadosPuntosObtenidos,\n"
                + "ContactoPuntosObtenidos,CitasPuntosObtenidos,InactivosPuntosObtenidos,CierrePuntosObtenidos,VentasPuntosObtenidos,PuntosTotal, \n"
                + "(TiempoDePrimerIntentoPuntos+TiempoDePrimerContactoPuntos+IntentadosPuntos+ContactoPuntos+CitasPuntos+InactivosPuntos+CierrePuntos+VentasPuntos) as totalMeta,InactivosCumplido,TiempoDePrimerIntentoCumplido,TiempoDePrimerContactoCumplido  FROM " + getDealerDatabase() + ".analisisbdcevolucionscore  WHERE IdEjecutivo = '" + escape(IdEjecutivo) + "'  AND Fecha =  date_add('" + escape(fecha) + "', INTERVAL '" + escape(diasAnt) + "' DAY);";
        if (connection.executeQuery(q) && connection.next())
        {
            datos.put("tdpi", connection.getDouble("TiempoDePrimerIntentoPuntosObtenidos"));
            datos.put("tdpiMeta", connection.getDouble("TiempoDePrimerIntentoPuntos"));
            datos.put("tdpc", connection.getDouble("TiempoDePrimerContactoPuntosObtenidos"));
            datos.put("tdpcMeta", connection.getDouble("TiempoDePrimerContactoPuntos"));
            datos.put("intentados", connection.getDouble("IntentadosPuntosObtenidos"));
            datos.put("intentadosMeta", connection.getDouble("IntentadosPuntos"));
            datos.put("contacto", connection.getDouble("ContactoPuntosObtenidos"));
            datos.put("contactoMeta", connection.getDouble("ContactoPuntos"));
            datos.put("citas", connection.getDouble("CitasPuntosObtenidos"));
            datos.put("citasMeta", connection.getDouble("CitasPuntos"));
            datos.put("inactivos", connection.getDouble("InactivosPuntosObtenidos"));
            datos.put("inactivosMeta", connection.getDouble("InactivosPuntos"));
            datos.put("cierre", connection.getDouble("CierrePuntosObtenidos"));
            datos.put("cierreMeta", connection.getDouble("CierrePuntos"));
            datos.put("ventas", connection.getDouble("VentasPuntosObtenidos"));
            datos.put("ventasMeta", connection.getDouble("VentasPuntos"));
            datos.put("total", connection.getDouble("PuntosTotal"));
            datos.put("totalMeta", connection.getDouble("totalMeta"));
            datos.put("InactivosCumplido", connection.getDouble("InactivosCumplido"));
            datos.put("TiempoDePrimerIntentoCumplido", connection.getDouble("TiempoDePrimerIntentoCumplido"));
            datos.put("TiempoDePrimerContactoCumplido", connection.getDouble("TiempoDePrimerContactoCumplido"));
        }
        else
        {
            datos.put("tdpi", 0.0);
            datos.put("tdpiMeta", 0.0);
            datos.put("tdpc", 0.0);
            datos.put("tdpcMeta", 0.0);
            datos.put("intentados", 0.0);
            datos.put("intentadosMeta", 0.0);
            datos.put("contacto", 0.0);
            datos.put("contactoMeta", 0.0);
            datos.put("citas", 0.0);
            datos.put("citasMeta", 0.0);
            datos.put("inactivos", 0.0);
            datos.put("inactivosMeta", 0.0);
            datos.put("cierre", 0.0);
            datos.put("cierreMeta", 0.0);
            datos.put("ventas", 0.0);
            datos.put("ventasMeta", 0.0);
            datos.put("total", 0.0);
            datos.put("totalMeta", 0.0);
            datos.put("InactivosCumplido", 0.0);
            datos.put("TiempoDePrimerIntentoCumplido", 0.0);
            datos.put("TiempoDePrimerContactoCumplido", 0.0);
        }
        connection.close();
        return datos;
    }

    /**
     * Returns PuntosTotal for the day before fechaActual, or 0.0 when the query fails or finds no
     * row. Unlike the other readers, it takes the date before the executive id.
     */
    public double ayer(String fechaActual, String IdEjecutivo)
    {
        double ayer = 0.0;
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        String q = " SELECT PuntosTotal FROM " + getDealerDatabase() + ".analisisbdcevolucionscore \n"
                + " where Fecha = date_add('" + escape(fechaActual) + "', INTERVAL -1 DAY) \n"
                + " AND IdEjecutivo = '" + escape(IdEjecutivo) + "';";

        if (connection.executeQuery(q) && connection.next())
        {
            ayer = connection.getDouble("PuntosTotal");
        }
        connection.close();
        return ayer;
    }

    /**
     * Returns actual as a whole percentage of limit, rounded to the nearest integer and capped at
     * 100. A limit of 1 or less yields 0, which also avoids dividing by zero for a missing row.
     * With limit 20, actual 15 gives 75, and actual 25 gives a raw 125 that is capped to 100. With
     * limit 1, actual 1 gives 0.
     */
    public int porcentage(double limit, double actual)
    {
        int porcent = 0;
        new DecimalFormat("####0");
        if (limit > 1)
        {
            // Math.round on a double returns a long, so the cast is needed. 15 * 100 / 20 is 75.0
            // and rounds to 75, and 2 * 100 / 3 is 66.67 and rounds to 67.
            porcent = (int) Math.round(actual * 100 / limit);

            // Only the upper bound is capped, so a negative actual comes through as a negative
            // percentage.
            if (porcent > 100)
            {
                porcent = 100;
            }
        }
        return porcent;
    }

    /**
     * Uses the same calculation and limits as porcentage: a limit of 1 or less gives 0 and results
     * above 100 are capped. For example, limit 8 and actual 3 give 37.5, which rounds to 38.
     */
    public int porcentageInactivos(double limit, double actual)
    {
        int porcent = 0;
        new DecimalFormat("####0");
        if (limit > 1)
        {
            porcent = (int) Math.round(actual * 100 / limit);

            if (porcent > 100)
            {
                porcent = 100;
            }
        }
        return porcent;
    }

    /**
     * Reads the full row for the executive and date into a map of obtained points, maximum points
     * and PuntosTotal, with zeros when the query fails or finds no row.
     */
    public Map<String, String> getCumplido(String IdEjecutivo, String fecha)
    {
        Map datos = new HashMap<>();
        ConnectionManager connection = new ConnectionManager(this.getServerPoolName());
        String q = "SELECT * FROM " + getDealerDatabase() + ".analisisbdcevolucionscore WHERE IdEjecutivo = '" + escape(IdEjecutivo) + "'  AND Fecha = '" + escape(fecha) + "';";

        if (connection.executeQuery(q) && connection.next())
        {
            datos.put("TiempoDePrimerIntentoACumplir", connection.getDouble("TiempoDePrimerIntentoACumplir"));
            datos.put("tdpc", connection.getDouble("TiempoDePrimerContactoPuntosObtenidos"));
            datos.put("intentados", connection.getDouble("IntentadosPuntosObtenidos"));
            datos.put("contacto", connection.getDouble("ContactoPuntosObtenidos"));
            datos.put("citas", connection.getDouble("CitasPuntosObtenidos"));
            datos.put("inactivos", connection.getDouble("InactivosPuntosObtenidos"));
            datos.put("cierre", connection.getDouble("CierrePuntosObtenidos"));
            datos.put("ventas", connection.getDouble("VentasPuntosObtenidos"));
            datos.put("tdpiMeta", connection.getDouble("TiempoDePrimerIntentoPuntos"));
            datos.put("tdpcMeta", connection.getDouble("TiempoDePrimerContactoPuntos"));
            datos.put("intentadosMeta", connection.getDouble("IntentadosPuntos"));
            datos.put("contactoMeta", connection.getDouble("ContactoPuntos"));
            datos.put("citasMeta", connection.getDouble("CitasPuntos"));
            datos.put("inactivosMeta", connection.getDouble("InactivosPuntos"));
            datos.put("cierreMeta", connection.getDouble("CierrePuntos"));
            datos.put("ventasMeta", connection.getDouble("VentasPuntos"));
            datos.put("total", connection.getDouble("PuntosTotal"));
        }
        else
        {
            datos.put("tdpi", 0.0);
            datos.put("tdpc", 0.0);
            datos.put("intentados", 0.0);
            datos.put("contacto", 0.0);
            datos.put("citas", 0.0);
            datos.put("inactivos", 0.0);
            datos.put("cierre", 0.0);
            datos.put("ventas", 0.0);
            datos.put("tdpiMeta", 0.0);
            datos.put("tdpcMeta", 0.0);
            datos.put("intentadosMeta", 0.0);
            datos.put("contactoMeta", 0.0);
            datos.put("citasMeta", 0.0);
            datos.put("inactivosMeta", 0.0);
            datos.put("cierreMeta", 0.0);
            datos.put("ventasMeta", 0.0);
            datos.put("total", 0.0);
        }
        connection.close();
        return datos;
    }

    /**
     * Rounds to the nearest whole number with halves going up, so 2.5 becomes 3 and -2.5 becomes
     * -2. The card values for the time and Inactivos metrics pass through here.
     */
    public int aEntero(double mydouble)
    {
        return Integer.valueOf((int) Math.round(mydouble));
    }

    // Escapes a value placed inside a quoted SQL string literal
    private static String escape(String value)
    {
        // A null value is returned unchanged, and the callers' string concatenation then places
        // the text null between the quotes.
        if (value == null)
        {
            return null;
        }
        // Backslashes are doubled and each single quote becomes two, so it's becomes it''s and a\b
        // becomes a\\b inside the quoted literal.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
