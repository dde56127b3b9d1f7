/*
 * Builds a c3 chart script and a companion HTML table that compare an indicator across a current
 * date range (del to al) and a previous one (delPM to alPM). The constructor fixes the chart type
 * and the x-axis categories and column order, either one column per day or one per month ordinal.
 * Each addEvolutionData or addEvolutionDataMesesDistintos call runs a query and appends one series
 * to two parallel string buffers: a JavaScript array literal for the chart and an &&&-separated
 * form for the table. createTableData, its month variant and addEvolutionGraphicScript read those
 * buffers, so they must run after the series are added.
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

public class ChartEvolution
{
	private final ConnectionManager connection;
	private final HTMLDocument document;
	private final String[] monthName;
        private final String idEvolutionGraphic;
        private final FormPage.IndicadoresADBDC indicador;
        
        private final FormPage.TipoPeriodo tipoPeriodo;
        
        private final String del;
        private final String al;
        private final String delPM;
        private final String alPM;
        private final boolean mesesDistintos;
        
        private final int height;
        private final int width;
        
        public enum TipoGrafica
    {
        Area, Barras;

        /**
         * Maps each value to its c3 data type name; any value other than Barras falls to the
         * area-spline default.
         */
        public String getNomnre()
        {
            switch (this)
            {
                case Area:
                default:
                    return "area-spline";
                case Barras:
                    return "bar";
            }
        }
        
    }
        
        /**
         * Comma-separated quoted axis labels such as 'dia 05' or '2° Mes', with the trailing comma
         * removed once built.
         */
        private String evolutionCategory = "";
        /**
         * Accumulates one "['label',v1,v2]," row per series; it is inserted verbatim into the c3
         * columns array.
         */
        private String evolutionData = "";
        /**
         * Same rows as evolutionData, but separated by &&& and holding formatted numbers or "--",
         * so that createTableData can split them back into cells.
         */
        private String evolutionDataTabulador = "";
        private final TableView table; 
        
        /**
         * Day of month for each chart column, in column order. In bar mode the previous-range days
         * come first, then the current-range days.
         */
        private ArrayList<Integer> arrDiasPeriodo;
        private ArrayList<Integer> arrMesesPeriodo;
        
        /**
         * Maps "M/YYYY" with a 1-based month to the month's position within its range. The
         * previous range is registered second, so a month found in both ranges keeps its
         * previous-range position.
         */
        private HashMap<String, Integer> equivalencias = new HashMap<String, Integer>();
        
        private final int mesDelValidar;
        private final int anioDelValidar;
        private final int mesDelPMValidar;
        private final int anioDelPMValidar;
        
        private TipoGrafica tipoGrafica;
        
        /**
         * Number of leading columns that belong to the previous range; it stays 0 in area mode,
         * where every column belongs to every series.
         */
        private int diasPM = 0;
        
	public ChartEvolution(ConnectionManager connection,  HTMLDocument document, String[] monthName, String idEvolutionGraphic, FormPage.IndicadoresADBDC indicador, FormPage.TipoPeriodo tipoPeriodo,
                              String del, String al,
                              String delPM, String alPM, boolean mesesDistintos, int mesDelValidar, int anioDelValidar, 
                              int mesDelPMValidar, int anioDelPMValidar, int height, int width)
	{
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
                // The categories and chart type are settled here, so the add and render methods
                // depend on this branch having run.
                if (this.mesesDistintos)
                    getCategoriasMesesDistintos();
                else
                    generarCategorias();
                
                table = new TableView(idEvolutionGraphic + "Table");
	}
        /**
         * Runs the query and keeps Dia to Indicador pairs; a repeated Dia keeps the last row's
         * value.
         */
        public void addEvolutionData(String title, String sentence, String fechaBase)
        {
            HashMap<Integer, Integer> datos  = new HashMap<Integer, Integer>();
            
            int mesValidar     = 0;
            int anioValidar    = 0;
            
           if (mesesDistintos)
           {
               // The stored validation months are zero-based Calendar months, while the query's
               // Mes column is 1-based, hence the +1 here and the -1 when indexing monthName.
               if (fechaBase.equals(del))
               {
                   mesValidar     = mesDelValidar + 1;
                   anioValidar    = anioDelValidar;
               }
               else
               {
                   mesValidar     = mesDelPMValidar + 1;
                   anioValidar    = anioDelPMValidar;
               }
                
                if (connection.executeQuery(sentence))
                {
                    while(connection.next())
                    {
                        if (connection.getInt("Mes") == mesValidar &&
                            connection.getInt("Periodo") == anioValidar)
                        {
                            datos.put(connection.getInt("Dia"), connection.getInt("Indicador"));
                        }
                    }
                }
            }
            else{
                    if (connection.executeQuery(sentence))
                    {
                        while(connection.next())
                        {
                            datos.put(connection.getInt("Dia"), connection.getInt("Indicador"));
                        }
                    }
            }
            
            // The row label is the month name and year when mesesDistintos is set; otherwise it is
            // the supplied title.
            evolutionData = evolutionData + "['" + (mesesDistintos ? (monthName[mesValidar - 1] + " " + anioValidar) : title) +"',";
            evolutionDataTabulador = evolutionDataTabulador + "['" + (mesesDistintos ? (monthName[mesValidar - 1] + " " + anioValidar) : title) +"'&&&";
            
            int indiceDia = 0;
            for(int diaPeriodo: arrDiasPeriodo)
            {
                // With diasPM = 7 and 14 columns, the current series (fechaBase equals del) gets
                // true != true = false on columns 0–6, so "0" and "--" are written there, and it
                // gets real data on columns 7–13. The previous series gets the opposite split. The
                // counter only advances when diasPM is not 0, because of short-circuit evaluation.
                boolean columnaPropia = diasPM == 0 || (indiceDia++ < diasPM) != del.equals(fechaBase);
                evolutionData += (columnaPropia && datos.get(diaPeriodo) != null ? datos.get(diaPeriodo): "0") +",";
                evolutionDataTabulador += (columnaPropia && datos.get(diaPeriodo) != null ? getFormatNumber(String.valueOf(datos.get(diaPeriodo))) : "--") +"&&&";
            }
            
            // Drops the trailing "," (or the 3-character "&&&" on the next line) and closes the
            // row.
            evolutionData = evolutionData.substring(0, evolutionData.length()-1) +"],";
            evolutionDataTabulador = evolutionDataTabulador.substring(0, evolutionDataTabulador.length()-3) +"],";
        }
        
        
        public void generarCategorias()
        {
            arrDiasPeriodo = new ArrayList<Integer>();
            
            try {
                
                SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");
                // Today, week or single-day ranges become a bar chart that shows the previous
                // range's days beside the current ones; any other range is an area chart over the
                // current days only.
                if (tipoPeriodo == FormPage.TipoPeriodo.Hoy || tipoPeriodo == FormPage.TipoPeriodo.Semana || del.equalsIgnoreCase(al))
                {
                    tipoGrafica = TipoGrafica.Barras;
                    
                    Date dateInicioPM = formatoFecha.parse(delPM);
                    GregorianCalendar  fechaInicioPM = new GregorianCalendar();
                    fechaInicioPM.setTime(dateInicioPM);
                    
                    Date dateFinPM = formatoFecha.parse(alPM);
                    GregorianCalendar  fechaFinPM = new GregorianCalendar();
                    fechaFinPM.setTime(dateFinPM);
                    
                    int dia;
                    // Both ends are inclusive; the calendar advances one day per pass.
                    while(fechaInicioPM.before(fechaFinPM) || fechaInicioPM.equals(fechaFinPM))  
                    { 
                        if (mesesDistintos)
                         {
                             if (fechaInicioPM.get(Calendar.MONTH) == mesDelPMValidar &&
                                 fechaInicioPM.get(Calendar.YEAR)  == anioDelPMValidar)
                             {
                                 dia = fechaInicioPM.get(Calendar.DAY_OF_MONTH);
                                 arrDiasPeriodo.add(dia);
                                 // Days below 10 are zero-padded, so 5 becomes 'dia 05'.
                                 evolutionCategory += "'dia " + (dia < 10 ? ("0" + dia) : dia ) + "',"; 
                             }
                             
                             fechaInicioPM.add(Calendar.DAY_OF_MONTH, 1);
                         }
                         else
                         {
                            dia = fechaInicioPM.get(Calendar.DAY_OF_MONTH);
                            arrDiasPeriodo.add(dia);
                            evolutionCategory += "'dia " + (dia < 10 ? ("0" + dia) : dia ) + "',";

                            fechaInicioPM.add(Calendar.DAY_OF_MONTH, 1);
                         }
                    }
                }else 
                {
                    tipoGrafica = TipoGrafica.Area;
                }
                 
                // Recorded before the current days are appended, so it counts exactly the
                // previous-range columns.
                diasPM = arrDiasPeriodo.size();
                Date dateInicio = formatoFecha.parse(del);
                GregorianCalendar  fechaInicio = new GregorianCalendar();
                fechaInicio.setTime(dateInicio);
                
                Date dateFin = formatoFecha.parse(al);
                GregorianCalendar  fechaFin = new GregorianCalendar();
                fechaFin.setTime(dateFin);
                
                int dia;
                while(fechaInicio.before(fechaFin) || fechaInicio.equals(fechaFin))  
                { 
                    
                     if (mesesDistintos)
                     {
                         if (fechaInicio.get(Calendar.MONTH) == mesDelValidar &&
                             fechaInicio.get(Calendar.YEAR)  == anioDelValidar)
                         {
                             dia = fechaInicio.get(Calendar.DAY_OF_MONTH);
                             arrDiasPeriodo.add(dia);
                             evolutionCategory += "'dia " + (dia < 10 ? ("0" + dia) : dia ) + "',";
                         }
                         
                         fechaInicio.add(Calendar.DAY_OF_MONTH, 1);
                     }
                     else
                     {
                        dia = fechaInicio.get(Calendar.DAY_OF_MONTH);
                        arrDiasPeriodo.add(dia);
                        evolutionCategory += "'dia " + (dia < 10 ? ("0" + dia) : dia ) + "',";
                        
                        fechaInicio.add(Calendar.DAY_OF_MONTH, 1);
                     }
                }
                 
                if (evolutionCategory.length() > 0)
                {
                    evolutionCategory = evolutionCategory.substring(0, evolutionCategory.length() - 1);
                }
                
            }catch (ParseException ex){
                // A date that fails to parse is only logged; categories built so far remain and
                // tipoGrafica is already set.
                Logger.getLogger(ChartEvolution.class.getName()).log(Level.SEVERE, null, ex);}
        }
        
        /**
         * Walks from the start date in one-month steps while the date is on or before the end
         * date. For example, 2024-01-01 to 2024-03-31 yields "1/2024"→1, "2/2024"→2 and
         * "3/2024"→3. Only the call with generarArrayMeses adds columns and '1° Mes' style labels.
         */
        private void setEquivalencias(String fechaBaseInicio, String fechaBaseFin, boolean generarArrayMeses)
        {
            try {
                
                SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");
                
                Date dateInicio = formatoFecha.parse(fechaBaseInicio);
                GregorianCalendar  fechaInicio = new GregorianCalendar();
                fechaInicio.setTime(dateInicio);
                
                Date dateFin = formatoFecha.parse(fechaBaseFin);
                GregorianCalendar  fechaFin = new GregorianCalendar();
                fechaFin.setTime(dateFin);
                
                int countMes = 1;
                while(fechaInicio.before(fechaFin) || fechaInicio.equals(fechaFin))  
                {
                    String mesTabulador = (fechaInicio.get(Calendar.MONTH) +  1) + "/" + fechaInicio.get(Calendar.YEAR);
                    equivalencias.put(mesTabulador, countMes);
                    
                    if (generarArrayMeses)
                    {
                      arrMesesPeriodo.add(countMes);
                      evolutionCategory += "'"+ countMes + "° Mes',";
                    }
                    
                    fechaInicio.add(Calendar.MONTH, 1);
                    countMes ++;
                }
                
                if (generarArrayMeses && evolutionCategory.length() > 0)
                {
                    evolutionCategory = evolutionCategory.substring(0, evolutionCategory.length() - 1);
                }
                
            }catch (ParseException ex){
                Logger.getLogger(ChartEvolution.class.getName()).log(Level.SEVERE, null, ex);}
        }
        
        private void getCategoriasMesesDistintos()
        {
            tipoGrafica = TipoGrafica.Area;
            
           arrMesesPeriodo = new ArrayList<Integer>();
           // Only the current range defines the columns. The previous range only adds positions,
           // so its months line up with the current ones by ordinal.
           setEquivalencias(del, al, true);
           setEquivalencias(delPM, alPM, false);
        }
        
        public void addEvolutionDataMesesDistintos(String title, String sentence)
        {
            HashMap<Integer, Integer> datos  = new HashMap<Integer, Integer>();
            HashMap<Integer, String> datosMeses = new HashMap<Integer, String>();
            
            if (connection.executeQuery(sentence))
            {
                while(connection.next())
                {
                    // Rows whose month is not registered in equivalencias are ignored; a match
                    // stores both the value and a "Month Year" caption under that position.
                    String mesQuery = connection.getInt("Mes") + "/" + connection.getInt("Periodo");
                    for (Map.Entry<String, Integer> datosEquivalencia : equivalencias.entrySet())
                    {
                        if (mesQuery.equals(datosEquivalencia.getKey()))
                        {
                            datos.put(datosEquivalencia.getValue(), connection.getInt("Indicador"));
                            datosMeses.put(datosEquivalencia.getValue(), monthName[connection.getInt("Mes") - 1] + " " + connection.getInt("Periodo"));
                        }
                    }
                }
            }
            
            evolutionData += "['" + title +"',";
            evolutionDataTabulador += "['" + title +"'&&&";
            
            for(int mesValidar: arrMesesPeriodo)
            {
                evolutionData += (datos.get(mesValidar) != null ? datos.get(mesValidar): "0") +",";
                // Each table cell stacks the month caption above the formatted value, with "--"
                // for a missing part.
                evolutionDataTabulador += "<div style=\"color: #ff0000f5;\">" + (datosMeses.get(mesValidar) != null ?  datosMeses.get(mesValidar) : "--") + "</div><div style=\"margin-top: 5px;\">" + 
                                          (datos.get(mesValidar) != null ? getFormatNumber(String.valueOf(datos.get(mesValidar))) : "--") +"</div>&&&";
            }
            
            evolutionData = evolutionData.substring(0, evolutionData.length()-1) +"],";
            evolutionDataTabulador = evolutionDataTabulador.substring(0, evolutionDataTabulador.length()-3) +"],";
        }
        
        public void addEvolutionGraphicScript()
	{
		addEvolutionGraphicScript(null); 
	}
	/**
	 * Without a response, the script is queued on the document to run after initialization. With
	 * one, it is sent for execution and c3 is reached through the "w." prefix. Bar charts also get
	 * value labels.
	 */
	public void addEvolutionGraphicScript(ResponseScript response)
	{
            String script = " var chart_" + idEvolutionGraphic + " = " + (response == null ? "" : "w.") +"c3.generate({\n" +
                            "    bindto: '#" + idEvolutionGraphic + "',\n"+
                            "    data: {\n"+
                            "        columns: ["+"\n" + evolutionData +"        ],\n" + "        type: '" + tipoGrafica.getNomnre() + "'\n        " 
                                             + (tipoGrafica == TipoGrafica.Barras? ",labels: true" :"")+
                            "    },"+"\n"+
                            "    axis: {"+"\n"+
                            "        x: {"+"\n"+
                            "            type: 'category',"+"\n"+
                            "            categories: [" + evolutionCategory +"],\n"+
                            "            tick: {\n" +
                            "                rotate: 75,\n" +
                            "                multiline: false\n" +
                            "            },\n"+  
                            "            height: 50\n" +     
                            "        }\n"+ 
                            "    }\n" +
                            "});\n\n" +
                            "chart_" + idEvolutionGraphic + ".resize({height:"+height+", width:"+width+"});";
                            
		if (response == null)
			document.addAfterInitialization(script);
		else
			response.executeJavaScript(script);
	}
        
        public HTMLDiv createTableData()
        {
            // The 80 is the width left after the 1% color and 15% title columns. The division is
            // integer, so 14 days give 5.0 and 31 days give 2.0.
            double ColumnSize = 80 / arrDiasPeriodo.size();
            HTMLLabel valor;
            
            table.addColumn(idEvolutionGraphic + "Color", "&nbsp", 1, TableView.ColumnWidthUnit.Percent);
            table.addColumn(idEvolutionGraphic + "Title", indicador.getLabel(), 15, TableView.ColumnWidthUnit.Percent).addStyle("white-space", "nowrap");
            int columna = 0;
            for(int diaPeriodo: arrDiasPeriodo)
            {
                // The "PM" suffix on the first diasPM columns keeps ids unique when a day number
                // appears in both ranges.
                table.addColumn(idEvolutionGraphic + "Column" + (columna++ < diasPM ? "PM" : "") + diaPeriodo, String.valueOf(diaPeriodo), ColumnSize, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Center).addStyle("font-size","12px");
            }
            
            // Splitting on "]," yields one chunk per series; substring(1) drops the leading "["
            // and the quotes around the label are stripped, leaving the label followed by the cell
            // values.
            String[] datos = evolutionDataTabulador.split("],");
            boolean inicial = true;
            for (String indicadorData: datos)
            {
                indicadorData = indicadorData.substring(1).replaceAll("'", "");
                String[] values =  indicadorData.split("&&&");
                table.addRow();
                // The first row gets #1f77b4 and later rows get #ff7f0e, the first two series
                // colors of c3's default palette, so each table row matches its chart series.
                table.setValue("&nbsp").addStyle("background-color", (inicial ? "#1f77b4" : "#ff7f0e"));     
                inicial = false;
                for(String value: values)
                {
                    valor = new HTMLLabel(null, null, null, "white-space:nowrap; padding-left: 5px; padding-right: 5px;", null, value);
                    table.setValue(valor);
                }
            }
            
            HTMLDiv divTable = new HTMLDiv(idEvolutionGraphic+ "DivTable", null, null, "width: 1240px; overflow-x: auto;");
            divTable.add(table);
            
            return divTable;
        }
        
        public HTMLDiv createTableDataMesesDistintos()
        {
           // Same integer division as createTableData, over month positions instead of days.
           double ColumnSize = 80 / arrMesesPeriodo.size();
            HTMLLabel valor;
            
            table.addColumn(idEvolutionGraphic + "Color", "&nbsp", 1, TableView.ColumnWidthUnit.Percent);
            table.addColumn(idEvolutionGraphic + "Title", indicador.getLabel(), 15, TableView.ColumnWidthUnit.Percent).addStyle("white-space", "nowrap");
            for(int mesPeriodo: arrMesesPeriodo)
            {
                table.addColumn(idEvolutionGraphic + "Column" + mesPeriodo, mesPeriodo + "° Mes", ColumnSize, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Center).addStyle("font-size","12px");
            }
            
            String[] datos = evolutionDataTabulador.split("],");
            boolean inicial = true;
            for (String indicadorData: datos)
            {
                indicadorData = indicadorData.substring(1).replaceAll("'", "");
                String[] values =  indicadorData.split("&&&");
                table.addRow();
                table.setValue("&nbsp").addStyle("background-color", (inicial ? "#1f77b4" : "#ff7f0e"));     
                inicial = false;
                for(String value: values)
                {
                    valor = new HTMLLabel(null, null, null, "white-space:nowrap;", null, value);
                    table.setValue(valor).addStyle("vertical-align", "middle");
                }
            }
            
            HTMLDiv divTable = new HTMLDiv(idEvolutionGraphic+ "DivTable", null, null, "width: 1240px; overflow-x: auto;");
            divTable.add(table);
            
            return divTable;
        }
        /**
         * Formats the value with grouping and no decimals, so "1234567" becomes "1,234,567" under
         * an English locale; text that does not parse as a number is returned unchanged.
         */
        protected String getFormatNumber(String numero) {
        try{
            Double numeroFormato = Double.parseDouble(numero);
            DecimalFormat formatoNumero = new DecimalFormat("###,###,###");
            return formatoNumero.format(numeroFormato);
        }catch(NumberFormatException e) {
            return numero;
        }
    }
}
