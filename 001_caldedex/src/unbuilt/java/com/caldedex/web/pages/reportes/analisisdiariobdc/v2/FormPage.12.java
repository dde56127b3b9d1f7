/*
 * Builds the parts of a daily report page for one indicator. addHeader shows three cards: two
 * either compare a current date range (del to al) with a comparison range (delPM to alPM) or set a
 * total against its validated count, and the third shows the variation or the pending share. The
 * evolution chart methods pass the same ranges to ChartEvolution and plot the daily series of both
 * ranges with a data table. The shared protected fields link these methods: addHeader writes
 * primerTitulo and segundoTitulo, and the chart methods later use them as series names. The chart
 * series are therefore unlabeled unless addHeader runs first.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.commons.Title;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.charts.ChartEvolution;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormPage  extends CALDEDEXCommonPage {

    /**
     * Kinds of reporting period, each with a numeric code; codes 7 to 9 are not used, and open
     * periods use 10.
     */
    public enum TipoPeriodo {
        Hoy(1),
        Semana(2),
        Mes(3),
        Bimestre(4),
        Trimestre(5),
        Semestre(6),
        PeriodoAbierto(10);
        private int value;
        private TipoPeriodo(int value) {  this.value = value;  }

        /**
         * Maps a numeric code back to its period. Any code without a matching constant, such as 0,
         * 7 or a negative number, falls back to Hoy instead of failing.
         */
        public static TipoPeriodo getTipoPeriodo(int value) {
          switch (value) {
              case 1 : return Hoy;
              case 2 : return Semana;
              case 3 : return Mes;
              case 4 : return Bimestre;
              case 5 : return Trimestre;
              case 6 : return Semestre;
              case 10 : return PeriodoAbierto;
          }
          return Hoy;
        }
    }
    /**
     * Month labels indexed by Calendar.MONTH, which counts from 0 for January, so the array must
     * hold at least twelve entries or the lookups in getComparacionMeses fail.
     */
    protected String[] monthName;
    /**
     * Card and chart titles, assigned in addHeader according to the indicator and the period kind,
     * then reused by the evolution charts as series names.
     */
    protected String primerTitulo;
    protected String segundoTitulo;
    protected String tercerTitulo;
    /**
     * Must be set before addHeader reaches its default branch, because that branch calls name() on
     * it for most period kinds.
     */
    protected TipoPeriodo tipoPeriodo;
    /**
     * Start and end of the current range as yyyy-MM-dd strings; getMonth, getYear and
     * getComparacionMeses parse them with that pattern.
     */
    protected String del;
    protected String al;
    /**
     * Start and end of the comparison range, in the same yyyy-MM-dd form, used for the second card
     * and the second chart series.
     */
    protected String delPM;
    protected String alPM;

    /**
     * Filter dimensions passed to every getSum call, so all sums on the cards are restricted the
     * same way.
     */
    protected DimensionesADBDC dimensionRequest; 
  
    /**
     * Fills the title row and a row of three cards for one indicator. Ordinals 14, 15, 16 and 20
     * show total, validated and pending counts for the current range. Every other ordinal compares
     * the current value from the request with the comparison range. The inverso flag reverses the
     * color meaning for indicators where a rise is bad. exportURL, when not null, adds an export
     * action to the title.
     */
    protected void addHeader(IndicadoresADBDC indicador, Layout layout, boolean inverso, String exportURL) {
        double cmValue;
        double pmValue;
        double vValue = 0;
        String cmDescripcion;
        String pmDescripcion;
        String image;
        String vDescripcion;
        String descAux = "";
        CommonConstants.CardType type;

        // Los casos son ordinales de IndicadoresADBDC
        switch (indicador.ordinal()) {
            // Here the indicator itself is summed as the pending count (vValue), while the first
            // and second cards show the total and the validated count of the matching base
            // indicators, all over del to al.
            case 14: 
                primerTitulo = "Ventas del Mes";
                segundoTitulo = "Ventas Validadas";
                tercerTitulo = "Por Validar";
                cmDescripcion = "Ventas del " + del + " al " + al;
                pmDescripcion = "Ventas validadas " + del + " al " + al;                
                cmValue = getSum(IndicadoresADBDC.Ventas, dimensionRequest, del, al);
                vValue = getSum(indicador, dimensionRequest,  del, al);
                pmValue = getSum(IndicadoresADBDC.VentasValidadas, dimensionRequest, del, al);
                // If the total is 0, nothing is pending, so the ratio is taken as 0 and the
                // card is Green.
                Double trabajo =  cmValue == 0 ? 0 : vValue / cmValue;
                vDescripcion =  getPercentFormat(trabajo) + " de las ventas estan pedientes de ser validadas";
                // Pending ratio bands: up to 0.25 Green, above 0.25 up to 0.5 LightGreen, above
                // 0.5 up to 0.9 Yellow, above 0.9 Red. For example, 30 pending out of 120 total
                // gives 0.25, which is Green; 31 gives about 0.258, which is LightGreen.
                if (trabajo <= .25){
                    type = CommonConstants.CardType.Green;
                    image = getSystemImage("actions/rabbit.png");                      
                }
                else if (trabajo > .25 && trabajo <= .5){
                    type = CommonConstants.CardType.LightGreen;
                    image = getSystemImage("actions/turtle.png");                 
                }
                else if (trabajo > .5 && trabajo <= .9){
                    type = CommonConstants.CardType.Yellow; 
                    image = getSystemImage("actions/snail.png");                    
                }
                else{
                    type = CommonConstants.CardType.Red; 
                    image = getSystemImage("actions/sleep.png");                    
                }
                break;
            case 15:
                primerTitulo = "Show del Mes";
                segundoTitulo = "Show Validados";
                tercerTitulo = "Por Validar";
                cmDescripcion = "Show del " + del + " al " + al;
                pmDescripcion = "Show validados " + del + " al " + al;                
                cmValue = getSum(IndicadoresADBDC.CitasShow, dimensionRequest, del, al);
                vValue = getSum(indicador, dimensionRequest, del, al);
                pmValue = getSum(IndicadoresADBDC.CitasShowValidadas, dimensionRequest, del, al);
                // trabajo was declared in the case 14 branch, but the whole switch body is one
                // scope, so the later cases reuse it and assign it before reading it.
                trabajo =  cmValue == 0 ? 0 : vValue / cmValue;
                vDescripcion =  getPercentFormat(trabajo) + " de los show estan pedientes de ser validados";
                if (trabajo <= .25){
                    type = CommonConstants.CardType.Green;
                    image = getSystemImage("actions/rabbit.png");                      
                }
                else if (trabajo > .25 && trabajo <= .5){
                    type = CommonConstants.CardType.LightGreen;
                    image = getSystemImage("actions/turtle.png");                 
                }
                else if (trabajo > .5 && trabajo <= .9){
                    type = CommonConstants.CardType.Yellow; 
                    image = getSystemImage("actions/snail.png");                    
                }
                else{
                    type = CommonConstants.CardType.Red; 
                    image = getSystemImage("actions/sleep.png");                    
                }
                break;
            case 16: 
                primerTitulo = "Quejas del Mes";
                segundoTitulo = "Quejas Validadas";
                tercerTitulo = "Por Validar";
                cmDescripcion = "Quejas del " + del + " al " + al;
                pmDescripcion = "Quejas validadas " + del + " al " + al;                
                cmValue = getSum(IndicadoresADBDC.Quejas, dimensionRequest, del, al);
                vValue = getSum(indicador, dimensionRequest, del, al);
                pmValue = getSum(IndicadoresADBDC.QuejasValidadas, dimensionRequest, del, al);
                trabajo =  cmValue == 0 ? 0 : vValue / cmValue;
                vDescripcion =  getPercentFormat(trabajo) + " de las quejas estan pedientes de ser validadas";
                if (trabajo <= .25){
                    type = CommonConstants.CardType.Green;
                    image = getSystemImage("actions/rabbit.png");                      
                }
                else if (trabajo > .25 && trabajo <= .5){
                    type = CommonConstants.CardType.LightGreen;
                    image = getSystemImage("actions/turtle.png");                 
                }
                else if (trabajo > .5 && trabajo <= .9){
                    type = CommonConstants.CardType.Yellow; 
                    image = getSystemImage("actions/snail.png");                    
                }
                else{
                    type = CommonConstants.CardType.Red; 
                    image = getSystemImage("actions/sleep.png");                    
                }
                break;                 
            case 20:    
                primerTitulo = "Cierres";
                segundoTitulo = "Cierres Validados";
                tercerTitulo = "Por Validar";
                // Unlike the other validation cases, the descriptions name only the end date,
                // although the sums still cover del to al.
                cmDescripcion = "Cierres al " + al;
                pmDescripcion = "Cierres validados al " + al;
                cmValue = getSum(IndicadoresADBDC.Cierres, dimensionRequest, del, al);
                vValue = getSum(indicador, dimensionRequest, del, al);
                pmValue = getSum(IndicadoresADBDC.CierresValidados, dimensionRequest, del, al);
                trabajo =  cmValue == 0 ? 0 : vValue / cmValue;
                vDescripcion =  getPercentFormat(trabajo) + " de los cierres estan pedientes de ser validados";
                if (trabajo <= .25){
                    type = CommonConstants.CardType.Green;
                    image = getSystemImage("actions/rabbit.png");                      
                }
                else if (trabajo > .25 && trabajo <= .5){
                    type = CommonConstants.CardType.LightGreen;
                    image = getSystemImage("actions/turtle.png");                 
                }
                else if (trabajo > .5 && trabajo <= .9){
                    type = CommonConstants.CardType.Yellow; 
                    image = getSystemImage("actions/snail.png");                    
                }
                else{
                    type = CommonConstants.CardType.Red; 
                    image = getSystemImage("actions/sleep.png");                    
                }
                break;
            default:                
                // Title examples: Hoy gives "Hoy" and "Ayer", Mes gives "Mes Actual" and "Mes
                // Anterior", and PeriodoAbierto gives "Periodo Actual" and "Periodo Anterior".
                primerTitulo = (tipoPeriodo == TipoPeriodo.PeriodoAbierto ? "Periodo" : tipoPeriodo.name()) 
                        + (tipoPeriodo == TipoPeriodo.Hoy ? "" : " Actual");
                segundoTitulo = (tipoPeriodo == TipoPeriodo.Hoy ? "Ayer" : 
                        (tipoPeriodo == TipoPeriodo.PeriodoAbierto ? "Periodo" : tipoPeriodo.name()))
                        + (tipoPeriodo == TipoPeriodo.Hoy ? "" : " Anterior");
                tercerTitulo = "Variacion";
                cmDescripcion = getFormatoTituloPeriodo(true);
                pmDescripcion = getFormatoTituloPeriodo(false);
                // The current value comes from the request parameter CurrentValue and is not
                // summed here. Only the comparison range is summed, over delPM to alPM.
                cmValue = getParameterDouble("CurrentValue");
                pmValue = getSum(indicador, dimensionRequest, delPM, alPM);
                // A zero comparison value would make the ratio divide by zero, so the card reports
                // no data with a Yellow type and vValue stays at 0.
                if (pmValue == 0){
                    image = getSystemImage("actions/infinity.png");
                    type = CommonConstants.CardType.Yellow; 
                    vDescripcion = changelanguage("No hay datos");
                    descAux = " reportados " + (tipoPeriodo == TipoPeriodo.Hoy ? "Ayer" : (tipoPeriodo == TipoPeriodo.PeriodoAbierto ? "en el Periodo" : "en el " + tipoPeriodo.name())) + (tipoPeriodo == TipoPeriodo.Hoy ? "" : " Anterior");         
                }
                else{
                    // Relative change as a fraction of the comparison value: 120 against 100 gives
                    // 0.2, and 80 against 100 also gives 0.2. Direction comes from the comparison
                    // below, not from the sign.
                    vValue = Math.abs(1 - (cmValue / pmValue));
                    if (cmValue > pmValue){
                        image = getSystemImage("actions/increase.png");
                        // A rise is Green by default and Red when inverso is set. The decrease
                        // branch below reverses both colors in the same way.
                        type = inverso ? CommonConstants.CardType.Red : CommonConstants.CardType.Green; 
                        vDescripcion = changelanguage("Hubo un incremento del ") + getPercentFormat(vValue);
                        descAux = changelanguage(" con respecto " + (tipoPeriodo == TipoPeriodo.Hoy ? "a Ayer" : (tipoPeriodo == TipoPeriodo.PeriodoAbierto ? "al Periodo" : "al " + tipoPeriodo.name())) + (tipoPeriodo == TipoPeriodo.Hoy ? "" : " Anterior"));
                    }
                    else  if (cmValue < pmValue){
                        image = getSystemImage("actions/decrease.png");
                        type = inverso ? CommonConstants.CardType.Green : CommonConstants.CardType.Red;                     
                        vDescripcion = changelanguage("Hubo un decremento del ") +  getPercentFormat(vValue);
                        descAux = changelanguage(" con respecto " + (tipoPeriodo == TipoPeriodo.Hoy ? "a Ayer" : (tipoPeriodo == TipoPeriodo.PeriodoAbierto ? "al Periodo" : "al " + tipoPeriodo.name())) + (tipoPeriodo == TipoPeriodo.Hoy ? "" : " Anterior"));
                    }
                    else {
                        image = getSystemImage("actions/neutral.png");
                        type = CommonConstants.CardType.Grey; 
                        vDescripcion = changelanguage("El indicador");
                        descAux = "se mantuvo estable";
                    }
                }
                break;
        }
        // The title spans a full-width row of its own, above the row of cards.
        layout.addRow();
        layout.addCol();
        Title title = new Title("ScoreCardHeader", "scorecardheader", indicador.getLabel());     
        // The export action opens exportURL through the client-side application navigator with a
        // blank target. The URL is placed inside a double-quoted script string as it stands.
        if (exportURL != null){
            title.addAction(getSystemImage("actions/excel.png"), changelanguage("Permite exportar las tablas de datos a Excel"), "window.application.navigateTo(window, this, \"" + exportURL + "\", top.TargetTypeBlank, false, null, null, null)");            
        }    
        layout.add(title);

        layout.addRow();
        // Three columns of 33.3% each hold the current, comparison and variation cards, from left
        // to right.
        layout.addCol("33.3%");  
        CardItem_ADBDC card = new CardItem_ADBDC("CurrentMonth", "card", CommonConstants.CardType.Blue, null, getDecimalFormat(cmValue), changelanguage(primerTitulo), indicador.getLabel(), cmDescripcion);
        // The first card carries the parameters of the base indicator, not of the pending one: 14
        // and 21 use Ventas, 15 uses CitasShow, 16 uses Quejas, 20 uses Cierres, and the rest use
        // the indicator itself.
        switch (indicador.ordinal()) {
            case 14: 
            case 21: addParameters(card, IndicadoresADBDC.Ventas); break;
            case 15:  addParameters(card, IndicadoresADBDC.CitasShow); break;
            case 16: addParameters(card, IndicadoresADBDC.Quejas); break;
            case 20: addParameters(card, IndicadoresADBDC.Cierres); break;
            default:       addParameters(card, indicador); break;                
        }               
        // The detail dialog is attached unless the session IdDistribuidor equals IdMarca followed
        // by "000" (IdMarca "12" against IdDistribuidor "12000"). In that case it is attached only
        // when showDetallesCorporativo() allows it. The dialog receives the current value and the
        // request's TotalGeneralFecha.
        if (!(getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) || showDetallesCorporativo()) {
            card.openModalDialog("onclick", 
                                 changelanguage(primerTitulo), 
                                 getURL("analisis/diario/bdc/detalles.html"))
                .addParameter("TotalTipo", "G")
                .addParameter("TotalGeneral", getParameterDouble("CurrentValue").doubleValue())
                .addParameter("TotalGeneralFecha", getParameter("TotalGeneralFecha"))
                .addParameter("GraficasFecha", getCurrentSQLDateTime());
        }
        layout.add(card);
        layout.addCol("33.3%");  
        // The comparison card gets no parameters or dialog; it only displays pmValue with the
        // second title and description.
        card = new CardItem_ADBDC("PreviousMonth", "card", CommonConstants.CardType.Yellow, null, getDecimalFormat(pmValue), changelanguage(segundoTitulo), indicador.getLabel(), pmDescripcion);
        layout.add(card);
        layout.addCol("33.3%");
        // For the listed ordinals vValue is shown with the decimal format. Every other ordinal
        // shows it as a percentage, which matches the fraction computed in the default branch.
        switch (indicador.ordinal()) {
            case 14: 
            case 15: 
            case 16: 
            case 20:
            case 21:
            case 22: 
            case 23:
                card = new CardItem_ADBDC("Variation", "card", type, image, getDecimalFormat(vValue), changelanguage(tercerTitulo), vDescripcion, descAux);
              break;
            default:
                card = new CardItem_ADBDC("Variation", "card", type, image, getPercentFormat(vValue), changelanguage(tercerTitulo), vDescripcion, descAux);
                break;
        }
        layout.add(card);
    }
    
    /**
     * Adds a framed chart of the daily evolution of the indicator for both ranges, with a data
     * table below it. When del and al fall in different months, it uses ChartEvolution's
     * multi-month series and table, and the month and year of del and delPM are passed as month
     * indexes counting from 0.
     */
    protected void addEvolutionChart(String id, String title, Layout layout, ConnectionManager connection, IndicadoresADBDC indicador) {
        layout.addRow();
        layout.addCol();
        Frame frame = new Frame(id + "Frame", title);
        
        // True when the month and year values derived from del differ from those derived from al.
        // This flag chooses between the single-month and the multi-month calls below.
        boolean mesesDistintos = !String.valueOf(getMonthFrom(del) + getYearFrom(del)).equalsIgnoreCase(String.valueOf(getMonthFrom(al) + getYearFrom(al)));
                
        // The chart id given here must match the id of the HTMLDiv added below, because the chart
        // is rendered into that element.
        ChartEvolution evolutionGraphic = new ChartEvolution(connection, 
                                                             document, 
                                                             monthName, 
                                                             id + "evolucionGraphic", 
                                                             indicador, 
                                                             tipoPeriodo,
                                                             del, al,
                                                             delPM, alPM,
                                                             mesesDistintos, 
                                                             getMonth(del),
                                                             getYear(del),
                                                             getMonth(delPM),
                                                             getYear(delPM),
                                                             300, 1100);
        // The multi-month series use the query variant with the extra true argument, and the
        // single-month series also pass their own start date.
        if (mesesDistintos) {
            evolutionGraphic.addEvolutionDataMesesDistintos(primerTitulo, getEvolucionDiariaSentence(indicador, del, al, true));
            evolutionGraphic.addEvolutionDataMesesDistintos(segundoTitulo, getEvolucionDiariaSentence(indicador, delPM, alPM, true));
        }
        else {
            // primerTitulo and segundoTitulo still hold whatever addHeader last assigned, so they
            // name the current and comparison series.
            evolutionGraphic.addEvolutionData(primerTitulo, getEvolucionDiariaSentence(indicador, del, al), del);
            evolutionGraphic.addEvolutionData(segundoTitulo, getEvolucionDiariaSentence(indicador, delPM, alPM), delPM);
        }
        
        Layout content = new Layout();
        
        content.addRow("320px");        
        content.addCol();
        // The container sits in a row 320px high and carries the same id that was passed to
        // ChartEvolution.
        HTMLDiv evolucionGraphicDiv = new HTMLDiv(id + "evolucionGraphic");
        content.add(evolucionGraphicDiv);    
        
        content.addRow();
        // The table cell gets the fixed id evolucionGraphicTable, whatever the chart id is.
        content.addCol().setId("evolucionGraphicTable");
        content.add(mesesDistintos ? evolutionGraphic.createTableDataMesesDistintos() : evolutionGraphic.createTableData());
        
        frame.add(content);
        layout.add(frame);        
        // The chart script is added last, after the frame holding the chart container has been put
        // into the layout.
        evolutionGraphic.addEvolutionGraphicScript();
    }

    /**
     * Parses a yyyy-MM-dd string and returns its month counting from 0, so January is 0 and
     * December is 11. On a parse failure it logs at SEVERE and returns 0, which looks the same as
     * January.
     */
    protected int getMonth(String fecha) {
        int mes = 0;
        SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateInicio = d1.parse(fecha);
            GregorianCalendar fechaInicio = new GregorianCalendar();
            fechaInicio.setTime(dateInicio);  
            mes = fechaInicio.get(Calendar.MONTH);
        } catch (ParseException ex) {
            Logger.getLogger(ChartEvolution.class.getName()).log(Level.SEVERE, null, ex);
        }
        return mes;
    }
    
    /**
     * Parses a yyyy-MM-dd string and returns its four-digit year; the local named mes holds the
     * year. On a parse failure it logs at SEVERE and returns 0.
     */
    protected int getYear(String fecha) {
        int mes = 0;
        SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateInicio = d1.parse(fecha);
            GregorianCalendar fechaInicio = new GregorianCalendar();
            fechaInicio.setTime(dateInicio);  
            mes = fechaInicio.get(Calendar.YEAR);
        } catch (ParseException ex) {
            Logger.getLogger(ChartEvolution.class.getName()).log(Level.SEVERE, null, ex);
        }
        return mes;
    } 
    
    /**
     * Same as the three-argument form with inactivos false, so the select carries no
     * evolutionInactivos parameter.
     */
    private InputSelect getComparacionMeses(String id, IndicadoresADBDC indicador) {
        return getComparacionMeses(id, indicador, false);
    }
    
    /**
     * Builds a month-pair select that submits on change to the evolution update URL, carrying the
     * chart id and the indicator parameters. Each option pairs a month of the current range with
     * the month at the same offset in the comparison range. If any of the four dates fails to
     * parse, the error is logged and the select comes back with its parameters but no options.
     */
    private InputSelect getComparacionMeses(String id, IndicadoresADBDC indicador, boolean inactivos) {
        InputSelect select = new InputSelect("comparacionMeses", "Meses de Comparacion");
        select.addParameter("idEvolution", id);
        if (inactivos) select.addParameter("evolutionInactivos", "1");
        addParameters(select, indicador);
        select.setRequired(false);
        select.submit("onchange", getURL("analisis/diario/bdc/chart/actualizarevolution.html"));      
        SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd");
        
        try {
            Date dateInicio = d1.parse(del);
            GregorianCalendar fechaInicio = new GregorianCalendar();
            fechaInicio.setTime(dateInicio);  
            
            Date dateFin = d1.parse(al);
            GregorianCalendar fechaFin = new GregorianCalendar();
            fechaFin.setTime(dateFin);
            
            Date dateInicioPM = d1.parse(delPM);
            GregorianCalendar fechaInicioPM = new GregorianCalendar();
            fechaInicioPM.setTime(dateInicioPM); 

            Date dateFinPM = d1.parse(alPM);
            GregorianCalendar fechaFinPM = new GregorianCalendar();
            fechaFinPM.setTime(dateFinPM);            
            
            // Steps one month at a time from del while not past al, and moves the comparison start
            // forward with it. The day of month is kept, so a range from the 15th of one month to
            // the 10th of the month two later yields only two options, because the 15th of the
            // last month is after the 10th. Calendar.add clamps a day such as the 31st to the end
            // of shorter months.
            while (fechaInicio.before(fechaFin) || fechaInicio.equals(fechaFin)) {
                // The option value joins the current and comparison months as month-year pairs
                // with months counted from 0, such as "0-Y,11-Y" for a January against the
                // preceding December, with Y standing for the year. The label takes both month
                // names from monthName.
                String idMes = fechaInicio.get(Calendar.MONTH) + "-" + fechaInicio.get(Calendar.YEAR) + "," + fechaInicioPM.get(Calendar.MONTH) + "-" + fechaInicioPM.get(Calendar.YEAR);
                String titulo = monthName[fechaInicio.get(Calendar.MONTH)] + " " + fechaInicio.get(Calendar.YEAR) + " - " +
                                monthName[fechaInicioPM.get(Calendar.MONTH)] + " " + fechaInicioPM.get(Calendar.YEAR);
                select.addOption(idMes, titulo);
                fechaInicio.add(Calendar.MONTH, 1);
                fechaInicioPM.add(Calendar.MONTH, 1);
            }
            
            return select;
        } catch (ParseException ex) {
            Logger.getLogger(ChartEvolution.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return select;
    }
    
    /**
     * Variant of addEvolutionChart for the inactive data queries. It always builds single-month
     * series and a single-month table. When the range spans several months it adds the
     * month-comparison select above the chart instead, flagged with evolutionInactivos so the
     * update request keeps using the inactive data.
     */
    protected void addEvolutionChartInactivos(String id, String title, Layout layout, ConnectionManager connection, IndicadoresADBDC indicador) {
        layout.addRow();
        layout.addCol();
        Frame frame = new Frame(id + "Frame", title);
        
        
        boolean mesesDistintos = !String.valueOf(getMonthFrom(del) + getYearFrom(del)).equalsIgnoreCase(String.valueOf(getMonthFrom(al) + getYearFrom(al)));
                
        ChartEvolution evolutionGraphic = new ChartEvolution(connection, 
                                                             document, 
                                                             monthName, 
                                                             id + "evolucionGraphic", 
                                                             indicador, 
                                                             tipoPeriodo,
                                                             del, al,
                                                             delPM, alPM,
                                                             mesesDistintos, 
                                                             getMonth(del),
                                                             getYear(del),
                                                             getMonth(delPM),
                                                             getYear(delPM),
                                                             300, 1100);
        
        // Even when mesesDistintos is true, both series use addEvolutionData anchored at del and
        // delPM. The select added below lets the user switch between the month pairs.
        evolutionGraphic.addEvolutionData(primerTitulo, getEvolucionDiariaSentenceInactivos(indicador, del, al), del);
        evolutionGraphic.addEvolutionData(segundoTitulo, getEvolucionDiariaSentenceInactivos(indicador, delPM, alPM), delPM);
        
        Layout content = new Layout();
        // The select is added only when del and al differ in month and year, and it comes before
        // the 320px chart row.
        if (mesesDistintos) {
            content.addRow();
            content.addCol();
            content.add(getComparacionMeses(id, indicador, true)); 
        }
        
        content.addRow("320px");        
        content.addCol();
        HTMLDiv evolucionGraphicDiv = new HTMLDiv(id + "evolucionGraphic");
        content.add(evolucionGraphicDiv);    
        
        content.addRow();
        content.addCol().setId("evolucionGraphicTable");
        // Unlike addEvolutionChart, the table always comes from createTableData, whatever the
        // mesesDistintos flag.
        content.add(evolutionGraphic.createTableData());
        
        frame.add(content);
        layout.add(frame);        
        evolutionGraphic.addEvolutionGraphicScript();
    }
}
