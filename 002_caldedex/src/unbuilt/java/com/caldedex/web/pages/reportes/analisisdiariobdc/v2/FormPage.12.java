/*
 * Builds the scorecard header and the daily evolution chart sections of a report page, from a
 * current date range (del to al) and a comparison range (delPM to alPM), both held as "yyyy-MM-dd"
 * strings in shared fields. addHeader fills the three title fields and three cards: current value,
 * comparison value, and either a variation or a pending-to-validate share. addEvolutionChart and
 * addEvolutionChartInactivos reuse primerTitulo and segundoTitulo as series labels, so addHeader
 * should run first. Those two methods also read the range fields, tipoPeriodo and monthName, so
 * every field must be filled before they are called.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.CommonConstants.CardType;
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormPage extends CALDEDEXCommonPage {
    
    /**
     * Period kinds with numeric codes. The codes are not contiguous, since PeriodoAbierto is 10.
     */
    public enum TipoPeriodo {
        Hoy(1),Semana(2),Mes(3),Bimestre(4),Trimestre(5),Semestre(6),PeriodoAbierto(10);
        
        private int                             value;
        
        private TipoPeriodo(int value) {
            this.value                          = value;
        }
        
        /**
         * The mapping is written out by hand rather than read from the stored value, so a new
         * constant needs a case here as well. Unknown codes fall back to Hoy: 7 gives Hoy, 10
         * gives PeriodoAbierto.
         */
        public static TipoPeriodo getTipoPeriodo(int value) {
            switch (value) {
                case 1:
                    return Hoy;
                case 2:
                    return Semana;
                case 3:
                    return Mes;
                case 4:
                    return Bimestre;
                case 5:
                    return Trimestre;
                case 6:
                    return Semestre;
                case 10:
                    return PeriodoAbierto;
                default:
                    return Hoy;
            }
        }
    }        
    
    /**
     * Indexed by GregorianCalendar.MONTH, which is 0-based. It must hold twelve names with January
     * at index 0, or getComparacionMeses throws on the higher months.
     */
    protected String                            []monthName;
    
    /**
     * Start of the current range as "yyyy-MM-dd"; it is parsed by getMonth, getYear and
     * getComparacionMeses, and also pasted as-is into card descriptions.
     */
    protected String                            del;
    protected String                            al;
    protected TipoPeriodo                       tipoPeriodo;    
    /**
     * Written by addHeader and later used by the chart methods as the names of the current and
     * previous series.
     */
    protected String                            primerTitulo;
    protected String                            segundoTitulo;
    protected String                            tercerTitulo;
    /**
     * Comparison range, same format as del and al; the default header branch and the second chart
     * series are computed over it.
     */
    protected String                            delPM;
    protected String                            alPM;
    /**
     * Filter passed to every getSum call, so all three cards are computed over the same
     * dimensions.
     */
    protected DimensionesADBDC                  dimensionRequest;

    /**
     * Agrega el Scorecard Header.
     * @param layout Layout contenedor
     */
    protected void addHeader(IndicadoresADBDC indicador,Layout layout,boolean inverso,String exportURL){
        // pmValue, vValue and descAux get defaults because some branches leave them unassigned.
        // For example, vValue stays 0 when the comparison sum is 0, and descAux stays empty for
        // the four validation indicators.
        CommonConstants.CardType    type;
        String                      image;
        double                      pmValue                 = 0f;
        double                      cmValue;
        String                      cmDescripcion;
        String                      pmDescripcion;
        String                      vDescripcion;
        double                      vValue                  = 0f;
        String                      descAux                 = "";
        Double                      trabajo;
        Title                       title;        
        CardItem_ADBDC               card;
        
        // The four "PorValidar" indicators show the share still pending validation against the
        // total. Every other indicator compares the current value with the comparison range.
        switch (indicador){
            case VentasPorValidar:
                primerTitulo            = "Ventas del Mes";
                segundoTitulo           = "Ventas Validadas";
                tercerTitulo            = "Por Validar";
                cmDescripcion           = "Ventas del "+del+" al "+al;
                pmDescripcion           = "Ventas validadas "+del+" al "+al;
                cmValue                 = getSum(IndicadoresADBDC.Ventas,dimensionRequest,del,al);
                vValue                  = getSum(indicador,dimensionRequest,del,al);
                pmValue                 = getSum(IndicadoresADBDC.VentasValidadas,dimensionRequest,del,al);
                // Share pending = pending / total, forced to 0 when the total is 0 so no NaN or
                // infinity reaches the colour tests. Example: 30 pending of 120 gives 0.25, which
                // is Green. Above 0.25 up to 0.5 is LightGreen, above 0.5 up to 0.9 is Yellow, and
                // anything higher is Red.
                trabajo                    = cmValue==0?0:vValue/cmValue;
                vDescripcion            = getPercentFormat(trabajo)+" de las ventas estan pedientes de ser validadas";
                if (trabajo<=.25){
                    type                = CardType.Green;
                    image               = getSystemImage("actions/rabbit.png");
                }else if (trabajo>.25 && trabajo<=.5){
                    type                = CardType.LightGreen;
                    image               = getSystemImage("actions/turtle.png");
                }else if (trabajo>.5 && trabajo<=.9){
                    type                = CardType.Yellow;
                    image               = getSystemImage("actions/snail.png");
                }else {
                    type                = CardType.Red;
                    image               = getSystemImage("actions/sleep.png");
                }
                break;
            // Same pending-share computation and thresholds as the sales branch, over show totals
            // and validated shows.
            case CitasShowPorValidar:
                primerTitulo            = "Show del Mes";
                segundoTitulo           = "Show Validados";
                tercerTitulo            = "Por Validar";
                cmDescripcion           = "Show del "+del+" al "+al;
                pmDescripcion           = "Show validados "+del+" al "+al;
                cmValue                 = getSum(IndicadoresADBDC.CitasShow,dimensionRequest,del,al);
                vValue                  = getSum(indicador,dimensionRequest,del,al);
                pmValue                 = getSum(IndicadoresADBDC.CitasShowValidadas,dimensionRequest,del,al);
                trabajo                    = cmValue==0?0:vValue/cmValue;
                vDescripcion            = getPercentFormat(trabajo)+" de los show estan pedientes de ser validados";
                if (trabajo<=.25){
                    type                = CardType.Green;
                    image               = getSystemImage("actions/rabbit.png");
                }else if (trabajo>.25 && trabajo<=.5){
                    type                = CardType.LightGreen;
                    image               = getSystemImage("actions/turtle.png");
                }else if (trabajo>.5 && trabajo<=.9){
                    type                = CardType.Yellow;
                    image               = getSystemImage("actions/snail.png");
                }else {
                    type                = CardType.Red;
                    image               = getSystemImage("actions/sleep.png");
                }
                break;
            // Same pending-share computation and thresholds, over complaint totals and validated
            // complaints.
            case QuejasPorValidar:
                primerTitulo            = "Quejas del Mes";
                segundoTitulo           = "Quejas Validadas";
                tercerTitulo            = "Por Validar";
                cmDescripcion           = "Quejas del "+del+" al "+al;
                pmDescripcion           = "Quejas validadas "+del+" al "+al;
                cmValue                 = getSum(IndicadoresADBDC.Quejas,dimensionRequest,del,al);
                vValue                  = getSum(indicador,dimensionRequest,del,al);
                pmValue                 = getSum(IndicadoresADBDC.QuejasValidadas,dimensionRequest,del,al);
                trabajo                    = cmValue==0?0:vValue/cmValue;
                vDescripcion            = getPercentFormat(trabajo)+" de las quejas estan pedientes de ser validadas";
                if (trabajo<=.25){
                    type                = CardType.Green;
                    image               = getSystemImage("actions/rabbit.png");
                }else if (trabajo>.25 && trabajo<=.5){
                    type                = CardType.LightGreen;
                    image               = getSystemImage("actions/turtle.png");
                }else if (trabajo>.5 && trabajo<=.9){
                    type                = CardType.Yellow;
                    image               = getSystemImage("actions/snail.png");
                }else {
                    type                = CardType.Red;
                    image               = getSystemImage("actions/sleep.png");
                }
                break;
            // The descriptions mention only al, yet the three sums are still taken over del to al
            // like the other branches.
            case CierresPorValidar:
                primerTitulo            = "Cierres";
                segundoTitulo           = "Cierres Validados";
                tercerTitulo            = "Por Validar";
                cmDescripcion           = "Cierres al "+al;
                pmDescripcion           = "Cierres validados al "+al;
                cmValue                 = getSum(IndicadoresADBDC.Cierres,dimensionRequest,del,al);;
                vValue                  = getSum(indicador,dimensionRequest,del,al);
                pmValue                 = getSum(IndicadoresADBDC.CierresValidados,dimensionRequest,del,al);;
                trabajo                    = cmValue==0?0:vValue/cmValue;
                vDescripcion            = getPercentFormat(trabajo)+" de los cierres estan pedientes de ser validados";
                if (trabajo<=.25){
                    type                = CardType.Green;
                    image               = getSystemImage("actions/rabbit.png");
                }else if (trabajo>.25 && trabajo<=.5){
                    type                = CardType.LightGreen;
                    image               = getSystemImage("actions/turtle.png");
                }else if (trabajo>.5 && trabajo<=.9){
                    type                = CardType.Yellow;
                    image               = getSystemImage("actions/snail.png");
                }else {
                    type                = CardType.Red;
                    image               = getSystemImage("actions/sleep.png");
                }
                break;
            default:
                // Titles come from the period kind. Mes gives "Mes Actual" and "Mes Anterior", Hoy
                // gives "Hoy" and "Ayer", and PeriodoAbierto gives "Periodo Actual" and "Periodo
                // Anterior". tipoPeriodo must not be null here because name() is called on it.
                primerTitulo            = (tipoPeriodo==TipoPeriodo.PeriodoAbierto?"Periodo":tipoPeriodo.name())+(tipoPeriodo==TipoPeriodo.Hoy?"":" Actual");
                segundoTitulo           = (tipoPeriodo==TipoPeriodo.Hoy?"Ayer":tipoPeriodo==TipoPeriodo.PeriodoAbierto?"Periodo":tipoPeriodo.name())+(tipoPeriodo==TipoPeriodo.Hoy?"":" Anterior");
                tercerTitulo            = "Variacion";
                cmDescripcion           = getFormatoTituloPeriodo(true);
                pmDescripcion           = getFormatoTituloPeriodo(false);
                // The current value is read from the "CurrentValue" request parameter, not summed,
                // while the comparison value is summed over delPM to alPM. The two can therefore
                // come from different sources.
                cmValue                 = getParameterDouble("CurrentValue");
                pmValue                 = getSum(indicador,dimensionRequest,delPM,alPM);
                // With no comparison data, no ratio is computed. The card shows the infinity image
                // in Yellow and vValue keeps its 0 default.
                if (pmValue==0){
                    image               = getSystemImage("actions/infinity.png");
                    type                = CardType.Yellow;
                    vDescripcion        = changelanguage("No hay datos");
                    descAux             = " reportados "+(tipoPeriodo==TipoPeriodo.Hoy?"Ayer":tipoPeriodo==TipoPeriodo.PeriodoAbierto?"en el Periodo":"en el "+tipoPeriodo.name())+(tipoPeriodo==TipoPeriodo.Hoy?"":" Anterior");
                }else{
                    // Relative change as an absolute fraction; the branches below decide its
                    // direction. Example: current 120 against previous 100 gives 0.2, an increase.
                    // Current 80 against 100 also gives 0.2, but as a decrease.
                    vValue              = Math.abs(1-(cmValue/pmValue));
                    if (cmValue>pmValue){
                        image           = getSystemImage("actions/increase.png");
                        // inverso swaps the colours for indicators where growth is unfavourable,
                        // so a rise shows Red and a fall Green.
                        type            = inverso?CardType.Red:CardType.Green;
                        vDescripcion    = changelanguage("Hubo un incremento del ")+getPercentFormat(vValue);
                        descAux         = changelanguage(" con respecto "+(tipoPeriodo==TipoPeriodo.Hoy?"a Ayer":tipoPeriodo==TipoPeriodo.PeriodoAbierto?"al Periodo":"al "+tipoPeriodo.name())+(tipoPeriodo==TipoPeriodo.Hoy?"":" Anterior"));
                    }else if (cmValue<pmValue){
                        image           = getSystemImage("actions/decrease.png");
                        type            = inverso?CardType.Green:CardType.Red;
                        vDescripcion    = changelanguage("Hubo un decremento del ")+getPercentFormat(vValue);
                        descAux         = changelanguage(" con respecto "+(tipoPeriodo==TipoPeriodo.Hoy?"a Ayer":tipoPeriodo==TipoPeriodo.PeriodoAbierto?"al Periodo":"al "+tipoPeriodo.name())+(tipoPeriodo==TipoPeriodo.Hoy?"":" Anterior"));
                    }else{
                        image           = getSystemImage("actions/neutral.png");
                        type            = CardType.Grey;
                        vDescripcion    = changelanguage("El indicador");
                        descAux         = "se mantuvo estable";
                    }
                }
                break;
        }
            
        
        // Layout is one full-width row for the title, then one row of three equal columns for the
        // cards.
        layout.addRow();
        layout.addCol();
        title                   = new Title("ScoreCardHeader","scorecardheader",indicador.getLabel());
        // The export action is added only when a URL is given, and it opens that URL through the
        // client-side navigateTo call.
        if (exportURL!=null){
            title.addAction(getSystemImage("actions/excel.png"),changelanguage("Permite exportar las tablas de datos a Excel"),"window.application.navigateTo(window, this, \""+exportURL+"\", top.TargetTypeBlank, false, null, null, null)");
        }
        layout.add(title);
        
        layout.addRow();
        layout.addCol("33.3%");
        // For the pending indicators, the first card's parameters use the base indicator, so its
        // drill-down covers the whole total rather than only the pending items. VentasValidadas is
        // also mapped to Ventas.
        card                    = new CardItem_ADBDC("CurrentMonth","card",CommonConstants.CardType.Blue,null,getDecimalFormat(cmValue),changelanguage(primerTitulo),indicador.getLabel(),cmDescripcion);
        switch (indicador){
            case VentasPorValidar:
            case VentasValidadas:
                addParameters(card,IndicadoresADBDC.Ventas);
                break;
            case CitasShowPorValidar:
                addParameters(card,IndicadoresADBDC.CitasShow);
                break;
            case QuejasPorValidar:
                addParameters(card,IndicadoresADBDC.Quejas);
                break;
            case CierresPorValidar:
                addParameters(card,IndicadoresADBDC.Cierres);
                break;
            default:
                addParameters(card,indicador);
                break;
        }
        // The detail dialog is attached unless the session IdDistribuidor equals IdMarca with
        // "000" appended; showDetallesCorporativo() can re-enable it. Example: IdMarca "12" and
        // IdDistribuidor "12000" match, so the dialog appears only if showDetallesCorporativo()
        // returns true. The dialog's TotalGeneral is taken again from the "CurrentValue"
        // parameter.
        if (!((getSessionValue("IdMarca")+"000").equals(getSessionValue("IdDistribuidor"))) || showDetallesCorporativo()){
            card.openModalDialog("onclick",changelanguage(primerTitulo),getURL("analisis/diario/bdc/detalles.html")).addParameter("TotalTipo","G").addParameter("TotalGeneral",getParameterDouble("CurrentValue").doubleValue()).addParameter("TotalGeneralFecha",getParameter("TotalGeneralFecha")).addParameter("GraficasFecha",getCurrentSQLDateTime());
        }
        layout.add(card);
        layout.addCol("33.3%");
        // The comparison card always uses Yellow and gets no dialog or extra parameters.
        card                    = new CardItem_ADBDC("PreviousMonth","card",CommonConstants.CardType.Yellow,null,getDecimalFormat(pmValue),changelanguage(segundoTitulo),indicador.getLabel(),pmDescripcion);
        layout.add(card);
        layout.addCol("33.3%");
        // For the indicators listed, the third card's number is shown with the decimal format;
        // every other indicator shows it as a percentage. For the four pending indicators that
        // number is the pending count.
        switch (indicador){
            case VentasPorValidar:
            case VentasValidadas:
            case VentasValidadasIncorrectas:
            case VentasValidadasEnDuda:
            case CitasShowPorValidar:
            case QuejasPorValidar:
            case CierresPorValidar:
                card                    = new CardItem_ADBDC("Variation","card",type,image,getDecimalFormat(vValue),changelanguage(tercerTitulo),vDescripcion,descAux);
                break;
            default:
                card                    = new CardItem_ADBDC("Variation","card",type,image,getPercentFormat(vValue),changelanguage(tercerTitulo),vDescripcion,descAux);
                break;
        }
        layout.add(card);
    }
    
    /**
     * The chart's div id and the id given to ChartEvolution are both id+"evolucionGraphic", so the
     * script can find its target. The current series is added before the comparison series.
     */
    protected void addEvolutionChart(String id,String title,Layout layout,ConnectionManager connection,IndicadoresADBDC indicador){
        layout.addRow();
        layout.addCol();
        Frame                           frame                   = new Frame(id+"Frame",title);
        // True when the combined month and year of del differ from those of al; this switches to
        // the multi-month data and table methods.
        boolean                         mesesDistinto           = !(String.valueOf(getMonthFrom(del)+getYearFrom(del))).equalsIgnoreCase(String.valueOf(getMonthFrom(al)+getYearFrom(al)));
        ChartEvolution                  evolutionGraphic        = new ChartEvolution(connection,document,monthName,id+"evolucionGraphic",indicador,tipoPeriodo,del,al,delPM,alPM,mesesDistinto,getMonth(del),getYear(del),getMonth(delPM),getYear(delPM),300,1100);
        if (mesesDistinto){
            evolutionGraphic.addEvolutionDataMesesDistintos(primerTitulo,getEvolucionDiariaSentence(indicador,del,al,true));
            evolutionGraphic.addEvolutionDataMesesDistintos(segundoTitulo,getEvolucionDiariaSentence(indicador,delPM,alPM,true));
        }else{
            evolutionGraphic.addEvolutionData(primerTitulo,getEvolucionDiariaSentence(indicador,del,al),del);
            evolutionGraphic.addEvolutionData(segundoTitulo,getEvolucionDiariaSentence(indicador,delPM,alPM),delPM);
        }
        Layout                          content                 = new Layout();
        content.addRow("320px");
        content.addCol();
        HTMLDiv                         evolucionGraphicDiv     = new HTMLDiv(id+"evolucionGraphic");
        content.add(evolucionGraphicDiv);
        
        // This column id is fixed and is not prefixed with id.
        content.addRow();
        content.addCol().setId("evolucionGraphicTable");
        content.add(mesesDistinto?evolutionGraphic.createTableDataMesesDistintos():evolutionGraphic.createTableData());
        
        frame.add(content);
        layout.add(frame);
        
        // The chart script is added only after both series have been loaded into evolutionGraphic.
        evolutionGraphic.addEvolutionGraphicScript();
    }
    
    /**
     * Returns the 0-based month, so an MM part of 03 gives 2. On a parse failure the error is
     * logged and 0 is returned, which cannot be told apart from January.
     */
    protected int getMonth(String fecha){
        int                             mes=0;
        SimpleDateFormat                d1=new SimpleDateFormat("yyyy-MM-dd");
        Date                            dateInicio;
        try {
            dateInicio = d1.parse(fecha);
            GregorianCalendar           fechaInicio=new GregorianCalendar();
            fechaInicio.setTime(dateInicio);
            mes=fechaInicio.get(GregorianCalendar.MONTH);
        } catch (ParseException ex) {
            Logger.getLogger(ChartEvolution.class.getName()).log(Level.SEVERE,null,ex);
        }
        return mes;
    }
        
    /**
     * Returns the calendar year despite the local name. On a parse failure the error is logged and
     * 0 is returned.
     */
    protected int getYear(String fecha){
        int                             mes=0;
        SimpleDateFormat                d1=new SimpleDateFormat("yyyy-MM-dd");
        Date                            dateInicio;
        try {
            dateInicio = d1.parse(fecha);
            GregorianCalendar           fechaInicio=new GregorianCalendar();
            fechaInicio.setTime(dateInicio);
            mes=fechaInicio.get(GregorianCalendar.YEAR);
        } catch (ParseException ex) {
            Logger.getLogger(ChartEvolution.class.getName()).log(Level.SEVERE,null,ex);
        }
        return mes;
    }
        
    /**
     * Shorthand for the selector without the inactive flag.
     */
    private InputSelect getComparacionMeses(String id,IndicadoresADBDC indicador) {
        return getComparacionMeses(id,indicador,false);
    }
    
    /**
     * Builds a month-pair selector that resubmits to the chart update URL on change. idEvolution
     * tells the handler which chart to refresh, and evolutionInactivos=1 is added for the inactive
     * variant.
     */
    private InputSelect getComparacionMeses(String id,IndicadoresADBDC indicador,boolean inactivos) {
        InputSelect             select                  = new InputSelect("comparacionMeses","Meses de Comparacion");
        select.addParameter("idEvolution",id);
        if (inactivos){
            select.addParameter("evolutionInactivos","1");
        }
        addParameters(select,indicador);
        select.setRequired(false);
        select.submit("onchange",getURL("analisis/diario/bdc/chart/actualizarevolution.html"));
        SimpleDateFormat        d1              = new SimpleDateFormat("yyyy-MM-dd");
        Date                    dateInicio;
        Date                    dateFin;
        Date                    dateInicioPM;
        Date                    dateFinPM;
        try {
            dateInicio              = d1.parse(del);
            GregorianCalendar       fechaInicio=new GregorianCalendar();
            fechaInicio.setTime(dateInicio);
            // Moving the current start to day 1 lets the loop below reach the month that holds al
            // even when al falls on an earlier day of the month than del. The comparison start
            // keeps its own day.
            fechaInicio.set(GregorianCalendar.DAY_OF_MONTH,1);
            
            dateFin                 = d1.parse(al);
            GregorianCalendar       fechaFin=new GregorianCalendar();
            fechaFin.setTime(dateFin);
            
            dateInicioPM            = d1.parse(delPM);
            GregorianCalendar       fechaInicioPM=new GregorianCalendar();
            fechaInicioPM.setTime(dateInicioPM);
            
            dateFinPM               = d1.parse(alPM);
            GregorianCalendar       fechaFinPM=new GregorianCalendar();
            fechaFinPM.setTime(dateFinPM);
            
            // One option per month of the current period, paired with the matching month of the previous one
            while (fechaInicio.before(fechaFin) || fechaInicio.equals(fechaFin)){
                String              idMes;
                // Option value is "month-year,monthPM-yearPM" with 0-based months. Example: del in
                // March, al in May and delPM one year earlier give three options, the first being
                // "2-Y,2-(Y-1)" for year Y.
                idMes               = fechaInicio.get(GregorianCalendar.MONTH)+"-"+fechaInicio.get(GregorianCalendar.YEAR)+","+fechaInicioPM.get(GregorianCalendar.MONTH)+"-"+fechaInicioPM.get(GregorianCalendar.YEAR);
                String              titulo;
                // Visible label pairs the month names, so monthName must cover every index 0 to
                // 11.
                titulo              = monthName[fechaInicio.get(GregorianCalendar.MONTH)]+" "+fechaInicio.get(GregorianCalendar.YEAR)+" - "+monthName[fechaInicioPM.get(GregorianCalendar.MONTH)]+" "+fechaInicioPM.get(GregorianCalendar.YEAR);
                select.addOption(idMes,titulo);
                
                // Both calendars advance together, so the previous period supplies one paired
                // month per current month. The loop is inclusive of the month holding al, since
                // the current calendar starts on the first day of its month.
                fechaInicio.add(GregorianCalendar.MONTH,1);
                fechaInicioPM.add(GregorianCalendar.MONTH,1);
            }
        } catch (ParseException ex) {
            // On a parse failure the selector is still returned, holding whatever options were
            // added before the failure.
            Logger.getLogger(ChartEvolution.class.getName()).log(Level.SEVERE,null,ex);
        }
        return select;
    }
    
    /**
     * Variant for inactive data. Both series always use the single-month addEvolutionData and
     * createTableData, even when the range spans months. In that case a month-pair selector is
     * placed above the chart instead, so the user picks which months to compare.
     */
    protected void addEvolutionChartInactivos(String id,String title,Layout layout,ConnectionManager connection,IndicadoresADBDC indicador){
        layout.addRow();
        layout.addCol();
        Frame                           frame                   = new Frame(id+"Frame",title);
        boolean                         mesesDistinto           = !(String.valueOf(getMonthFrom(del)+getYearFrom(del))).equalsIgnoreCase(String.valueOf(getMonthFrom(al)+getYearFrom(al)));
        ChartEvolution                  evolutionGraphic        = new ChartEvolution(connection,document,monthName,id+"evolucionGraphic",indicador,tipoPeriodo,del,al,delPM,alPM,mesesDistinto,getMonth(del),getYear(del),getMonth(delPM),getYear(delPM),300,1100);
        evolutionGraphic.addEvolutionData(primerTitulo,getEvolucionDiariaSentenceInactivos(indicador,del,al),del);
        evolutionGraphic.addEvolutionData(segundoTitulo,getEvolucionDiariaSentenceInactivos(indicador,delPM,alPM),delPM);
        
        Layout                          content                 = new Layout();
        if (mesesDistinto){
            content.addRow();
            content.addCol();
            // The inactive flag is passed so the update request keeps reading inactive data.
            content.add(getComparacionMeses(id,indicador,true));
        }
        
        content.addRow("320px");
        content.addCol();
        HTMLDiv                         evolucionGraphicDiv     = new HTMLDiv(id+"evolucionGraphic");
        content.add(evolucionGraphicDiv);
        
        content.addRow();
        content.addCol().setId("evolucionGraphicTable");
        content.add(evolutionGraphic.createTableData());
        
        frame.add(content);
        layout.add(frame);
        
        evolutionGraphic.addEvolutionGraphicScript();
    }
}
