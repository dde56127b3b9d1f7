/*
 * Builds an Excel workbook with a single sheet through the jxl library and fills it with report
 * sections stacked one below another. The constructor creates the timestamped file, the three cell
 * formats and the sheet; each section method then writes from the shared row cursor and moves it
 * down, so sections appear in the order they are called. Evolution tables need initEvolution, then
 * addEvolution per series, then closeEvolution; the prospect detail needs initProspectsDetail and
 * the flag and data source setters before addProspectsDetail. Nothing reaches disk until close
 * writes and closes the workbook, after which getFile gives its location.
 */
package com.caldedex.web.common.utilities;

import com.aire.common.utilities.FormatManager;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionData;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.ControlIndicadoresObject;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.DatosAdicionales;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.sql.DataSource;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Extends FormatManager, which supplies registerError and the integer, decimal, percent, date and
 * elapsed-time formatting used for every cell text written here.
 */
public class ExportToExcel extends FormatManager{
    
   /**
    * Points first at the target directory and then at the final .xls file inside it.
    */
   private File file;
   /**
    * Created once in the constructor; written out and released only by close.
    */
   private WritableWorkbook book;
   /**
    * The only sheet, at index 0; every write method targets it.
    */
   private WritableSheet sheet;
   
   /**
    * Bold Tahoma 12, attached only to the header format.
    */
   private final WritableFont bold   = new WritableFont(WritableFont.TAHOMA, 12,WritableFont.BOLD);
   /**
    * Thin border on all sides, centred, grey background; used for column titles and for the
    * ordinal column of prospect rows.
    */
   private final WritableCellFormat header = new WritableCellFormat();
   private final WritableFont font   = new WritableFont(WritableFont.TAHOMA, 12);
   /**
    * Thin border with default alignment, for plain text cells.
    */
   private final WritableCellFormat normal = new WritableCellFormat();
   /**
    * Same border and font as normal but right aligned; cells in this format are still written as
    * text labels, not numeric cells.
    */
   private final WritableCellFormat number = new WritableCellFormat();
   
   /**
    * Shared next-row cursor; starting at 1 leaves row 0 empty. Every section method reads and
    * advances it, so the calling order decides the layout.
    */
   private int row    = 1;
   /**
    * Day of month of the evolution start date, stored by initEvolution so addEvolution can align
    * values under the day headers.
    */
   private int firstDay;
   
   /**
    * Pool name for the per-row lookups in getStatusProspecto, getFuente and getSubcampana.
    */
   private String poolName;
   /**
    * Schema prefix for the status and Fuentes lookup tables.
    */
   private String brand;
   /**
    * Schema prefix for the executive, subcampaign and PROSPECTOPERFIL lookups; also passed to
    * DatosAdicionales.
    */
   private String database;   
   private String idDistribuidor;
   private String distribuidorOrigen;
   /**
    * When true the Cita column shows No and its date shows ---- whatever the record holds.
    */
   private boolean AsignadosSinCita;
   /**
    * When true Fuente, Subcampaña and Estatus move from after Prospecto to the end of the row,
    * followed by four extra count columns.
    */
   private boolean ColumnasCAC;
   /**
    * Decides which optional detail columns appear and supplies their header titles; must be set
    * before addProspectsDetail, which dereferences it without a check.
    */
   private ControlIndicadoresObject ctrl;
   
   /**
    * Each flag below adds its columns to the prospect detail in both the header and the data
    * blocks; all default to off.
    */
   private boolean IndicadorDescartados      = false;   
   private boolean IndicadorRechazados       = false;
   private boolean IndicadorPresentacionConfirmada=false;
   private boolean ultimoIntento=false;
   private boolean proxSeguimiento=false;
   /**
    * Source for the DatosAdicionales connection opened in addProspectsDetail; set through
    * setDataSourceDescartadosRechazados.
    */
   private DataSource dataSourceMotivosDescarte;
   
   /**
    * The HintCard and bemycar columns need both this flag and the matching ctrl visibility switch.
    */
   private boolean HintCard=false;
   private boolean bemycar=false;
   /**
    * Selects the BDC-flag rules in getTipoAsignacion instead of the cita and cotización rules.
    */
   private boolean nuevaAsignacion=false;
   
   
   //--------------  Métodos especializados para mantenimiento del código
      
    public final void setHeader(int col, int row, String content){        
        // Passing col as mergeCols makes the merge test false, so a single cell is written.
        setHeader(col,row,content,col);        
    }
    
    /**
     * mergeCols is the inclusive last column; when it differs from col the cells col..mergeCols on
     * this row are merged, e.g. col 2 and mergeCols 4 span three columns. WriteException is
     * registered, not thrown, so a failed write leaves that cell empty and the caller carries on.
     */
    public final void setHeader(int col, int row, String content, int mergeCols){
        try{
            Label label = new Label(col,row,content,header);
            sheet.addCell(label);
            if(col != mergeCols)
                sheet.mergeCells(col, row, mergeCols, row);
        }
        catch(WriteException e){
            registerError("addHeader",e);
        }
    }
    
    /**
     * Single-cell variant of the right-aligned writer.
     */
    public final void setNumber(int col, int row, String content){
        setNumber(col,row,content,col);
    }
    
    /**
     * Same merge rule as setHeader, but with the right-aligned number format; the content is still
     * stored as a text Label.
     */
    public final void setNumber(int col, int row,String content, int mergeCols){
        try{
            Label label = new Label(col,row,content,number);
            sheet.addCell(label);
            if(col != mergeCols)
                sheet.mergeCells(col, row, mergeCols, row);
        }
        catch(WriteException e){
            registerError("setValue",e);
        }
    }    
    
    /**
     * Single-cell variant using the plain bordered format.
     */
    public final void setValue(int col, int row, String content){
        setValue(col,row,content,col);
    }
    
    /**
     * Plain bordered text cell, optionally merged across col..mergeCols; errors are registered and
     * swallowed.
     */
    public final void setValue(int col, int row,String content, int mergeCols){
        try{
            Label label = new Label(col,row,content,normal);
            sheet.addCell(label);
            if(col != mergeCols)
                sheet.mergeCells(col, row, mergeCols, row);
        }
        catch(WriteException e){
            registerError("setValue",e);
        }
    }
   
    //  --------------  Constructor para la creación del archivo 
   public ExportToExcel(
           String filePath, String fileName, String title
   ){
        
        //  Formato e inicialización del libro
        try{
            // Used only for its current time in milliseconds, which makes each export file name
            // distinct.
            GregorianCalendar calendar = new GregorianCalendar();
            file = new File(filePath);
            // Creates missing directories; mkdirs returns false both when they already exist and
            // when they cannot be made, and the result is ignored.
            if(file.mkdirs()){}
            // Inserts the timestamp before the extension: reporte.xls at millis 123456 becomes
            // reporte123456.xls. A name without .xls gets no timestamp, and every .xls occurrence
            // is replaced.
            fileName = fileName.replace(".xls",  calendar.getTimeInMillis()  +  ".xls");
            file = new File(filePath+"/"+fileName);
            // If this throws, the error is only registered and book stays null, so the createSheet
            // call at the end then throws a NullPointerException.
            book = Workbook.createWorkbook(file);
        }
        catch(IOException e){
            registerError("ExportToExcel",e);
        }

        //  Definición del formato para las cabeceras
        try{
            header.setBorder(Border.ALL, BorderLineStyle.THIN);
            header.setAlignment(Alignment.CENTRE);
            header.setBackground(Colour.GRAY_25);
        }
        catch(WriteException e){
            registerError("ExportToExcel",e);
        }
        // The font is attached outside the try, so it is applied even if a border, alignment or
        // background call failed.
        header.setFont(bold);
        
        //  Definición del formato para los valores
        try{
            normal.setBorder(Border.ALL, BorderLineStyle.THIN);
        }
        catch(WriteException e){
            registerError("ExportToExcel",e);
        }
        normal.setFont(font);
        
        //  Definición del formato para los números
        try{
            number.setBorder(Border.ALL, BorderLineStyle.THIN);
            number.setAlignment(Alignment.RIGHT);
        }
        catch(WriteException e){
            registerError("ExportToExcel",e);
        }
        number.setFont(font);
        
        //  Asignación del título
        sheet = book.createSheet(title,0);
    }
    
    /**
     * Writes a ranked share table at the current row of the existing sheet. The query must return
     * a key in column 1, a label in column 2 and a numeric amount in column 3. Rows keep query
     * order; each gets its ordinal, label, amount and share of the total.
     */
    public boolean addParticipationSheet(String title, ConnectionManager connection, String sentence){
        boolean b = false;
        // On query failure nothing is written, row is unchanged and false is returned.
        if(connection.executeQuery(sentence)){
            int col = 1;
            double total = 0;
            // columns keeps insertion order while values maps each key to its amount; a duplicate
            // key appears twice in columns but values keeps only its last amount, while total adds
            // both.
            ArrayList<String>   columns = new ArrayList<String>();
            HashMap<String,Double> values = new HashMap<String, Double>();
            
            // Header row starts at column 1: a blank cell, the title, # and %.
            setHeader(col++, row, "");
            setHeader(col++, row, title);
            setHeader(col++, row, "#");
            setHeader(col++, row, "%");
            row++;
            
            while(connection.next()){
                // Joining columns 1 and 2 keeps keys distinct when a label repeats under different
                // column-1 values; the label is recovered below with split.
                String key      = connection.getString(1)+"<->"+connection.getString(2);
                double value    = connection.getDouble(3);
                
                columns.add(key);
                values.put(key, value);
                total += value;
            }
            
            for(int i=0;i<columns.size();i++){
                col     = 1;
                String key      = columns.get(i);
                double    value   = values.get(key);
                                                
                setValue(col++, row, getIntegerFormat(i+1));
                setValue(col++, row, key.split("<->")[1]);
                setNumber(col++, row, getDecimalFormat(value));
                // Share is amount over grand total, e.g. amounts 30 and 10 give total 40 and
                // shares 0.75 and 0.25. If all amounts are 0 the division is 0/0, which is NaN for
                // doubles.
                setNumber(col++, row, getPercentFormat(value/total));
                row++;
            }
            
            col = 1;
            setValue(col++, row, "");
            setValue(col++, row, "Total");
            setNumber(col++, row, getDecimalFormat(total));
            // Written as fixed text rather than a sum of the computed shares.
            setNumber(col++, row, "100%");
            // Moves past the total row plus two blank rows before the next section.
            row+=3;
            
            b = true;
        }
        return b;
    }
    
    /**
     * Writes the header row of a daily evolution table: the title in column 2 and one day-of-month
     * header per date from column 3 on. Must precede addEvolution, which relies on firstDay and on
     * this column layout.
     */
    public void initEvolution(ChartDailyEvolutionData.EvolutionType type, String title, String fromDate, String toDate){
        int col = 2;
        
        GregorianCalendar from = new GregorianCalendar(getYearFrom(fromDate),  getMonthFrom(fromDate), getDayFrom(fromDate));
        // One day past toDate so the loop's before test still includes toDate; the lenient
        // calendar rolls an out-of-range day into the next month.
        GregorianCalendar to = new GregorianCalendar(getYearFrom(toDate),  getMonthFrom(toDate), getDayFrom(toDate)+1);
        
        firstDay = from.get(GregorianCalendar.DAY_OF_MONTH);
        
        setHeader(col++, row, title);
        
        switch(type){            
            case Daily:
                int d;
                // The do-while writes at least one day header even if fromDate is after toDate.
                // Example: from the 29th of a 30-day month to the 2nd of the next gives headers
                // 29, 30, 1, 2.
                do{
                    d = from.get(GregorianCalendar.DAY_OF_MONTH);
                    setHeader(col++, row, getIntegerFormat(d));
                    from.add(GregorianCalendar.DAY_OF_MONTH, 1);
                }while(from.before(to));
                d++;
                break;
            // Non-daily types get only the title header.
            default:
                break;
        }
        row++;
    }
    
    /**
     * Writes one series row under the day headers: title in column 2, values from column 3. The
     * result set must be ordered by day and expose Indicador and Dia; Periodo and Mes are read but
     * their values are not kept.
     */
    public boolean addEvolution(ConnectionManager connection, String title, String Sentence){
        boolean b = false;
        int col = 2;
        
        setHeader(col++, row, title);
        // With no rows the title is still written but row is not advanced, so the next section
        // starts on this same row; false is returned.
        if(connection.executeQuery(Sentence) && connection.next()){
            // c is the day the next cell stands for, starting one before firstDay and incremented
            // once per result record.
            int c=firstDay-1;
            do{
                c++;
                String v = getDecimalFormat(connection.getDouble("Indicador"));
                connection.getInt("Periodo");
                connection.getInt("Mes");
                // Example with firstDay 5 and records for days 5 and 8: day 5 gets its value, then
                // c is 6 and d is 8, so zeros go under days 6 and 7 and the value lands under day
                // 8. Days after the last record get no cell.
                int d = connection.getInt("Dia");
                
                // Rellena con ceros los días sin datos
                while(c<d){
                    setNumber(col++, row, "0");
                    c++;
                }
                setNumber(col++, row, v);
                
            }while(connection.next());
            // Advanced only when at least one record was written.
            row++;
            b = true;
        }
        return b;
    }
    
    /**
     * Leaves one blank row after the last series.
     */
    public void closeEvolution(){
        row++;
    }
    
    /**
     * Stores the report context used by addProspectsDetail and its lookup helpers; must be called
     * first.
     */
    public void initProspectsDetail(String poolName, String brand, String database, String idDistribuidor, String distribuidorOrigen, boolean AsignadosSinCita, boolean ColumnasCAC, ControlIndicadoresObject ctrl){
        this.poolName = poolName;
        this.brand = brand;
        this.database = database;
        this.idDistribuidor = idDistribuidor;
        this.distribuidorOrigen = distribuidorOrigen;
        this.AsignadosSinCita = AsignadosSinCita;
        this.ColumnasCAC = ColumnasCAC;
        this.ctrl = ctrl;  
    }
    
    /**
     * Writes the prospect detail table: a header row at the current row, then one row per result
     * record. The header and data blocks test the same flags in the same order, so any column
     * added or moved must be changed in both or values fall under the wrong titles. Records are
     * numbered from 1 in the first column.
     */
    public boolean addProspectsDetail(DataSource dataSource, String title, String Sentence){
        boolean b = false;
        int c = 1;
        int col = 1;
        
        ConnectionManager connection = new ConnectionManager(dataSource);
        // Opened before the query runs and closed at the end on both the filled and the empty
        // path.
        ConnectionManager connDatosAdic = new ConnectionManager(dataSourceMotivosDescarte);
        // Built from the flag settings, so the prospect-detail setters must run before this call.
        DatosAdicionales datosAdicionales = new DatosAdicionales(connDatosAdic, this.database, this.brand,this.proxSeguimiento, IndicadorDescartados || IndicadorRechazados, ultimoIntento, ctrl.isDetNumIntentoVisible());
      
        
        // Nothing, not even the headers, is written when the query fails or returns no rows.
        if(connection.executeQuery(Sentence) && connection.next()){
            this.setHeader(col++, row, "#");
            this.setHeader(col++, row, "Clave");
            if(ctrl.isDetCampaignIdVisible())
            	this.setHeader(col++, row, ctrl.getDetCampaignId());
            if(ctrl.isDetHeliosIdVisible())
            	this.setHeader(col++, row, ctrl.getDetHeliosId());
            this.setHeader(col++, row, "Distribuidor");
            this.setHeader(col++, row, "Prospecto");
            if(ctrl.isScoringVisible())
                this.setHeader(col++, row, ctrl.getScoring());
            if(!ColumnasCAC){
                this.setHeader(col++, row, "Fuente");
                this.setHeader(col++, row, "Subcampaña");
                this.setHeader(col++, row, "Estatus");
            }
            if(IndicadorDescartados){
               this.setHeader(col++, row, "Motivo de Descarte");               
            }
            if(IndicadorRechazados){
               this.setHeader(col++, row, "Fecha/Rechazo");   
               this.setHeader(col++, row, "Motivo de Rechazo");   
            }
            // Asignado a
            this.setHeader(col++, row, "Ejecutivo");
            this.setHeader(col++, row, "Compartido");                    
            if(ctrl.isDetFechaAsignadoVisible()){
                this.setHeader(col++, row, ctrl.getDetFechaAsignado());
                if(ctrl.isDetTipoAsignacionVisible()){
                    this.setHeader(col++, row, ctrl.getDetTipoAsignacion());
                }
            }
            this.setHeader(col++, row, "Auto");
            if(this.HintCard&&ctrl.isDetHintCardVisible()){
                this.setHeader(col++, row, ctrl.getDetHintCard());
                if(ctrl.isDetConsultaHintCardVisible()){
                    this.setHeader(col++, row, ctrl.getDetConsultaHintCard());
                }
            }
            if(this.bemycar&&ctrl.isDetScoreBeMyCarVisible()){
                this.setHeader(col++, row, ctrl.getDetScoreBeMyCar());

            }
            this.setHeader(col++, row, "Inactivo");
            if(ultimoIntento){
                this.setHeader(col++, row, "Fecha Ultimo Intento");   
                this.setHeader(col++, row, "Enc. Ultimo Intento");   
            }
            if(proxSeguimiento){
                this.setHeader(col++, row, "Fecha Prox. Seg.");   
                this.setHeader(col++, row, "Proximo Seguimiento");   
            }
            if(IndicadorPresentacionConfirmada)
            	this.setHeader(col++, row, "Presentacion Confirmada");
            this.setHeader(col++, row, "Registro");
            if(ctrl.isDetIntentadoVisible()){
                this.setHeader(col++, row, ctrl.getDetIntentado());   
                if(ctrl.isDetMinsIntenVisible())
                    this.setHeader(col++, row, ctrl.getDetMinsInten());
                if(ctrl.isDetNumIntentoVisible()){
                    this.setHeader(col++, row, ctrl.getDetNumIntento());
                }
                if(ctrl.isIntentosTotalesVisible())
                	this.setHeader(col++, row, ctrl.getIntentosTotales());
            }
            if(ctrl.isDetContactadoVisible()){
                this.setHeader(col++, row, ctrl.getDetContactado());   
                if(ctrl.isDetMinsContacVisible())
                    this.setHeader(col++, row, ctrl.getDetMinsContac());
            }
            if(ctrl.isDetCitaVisible()){
                this.setHeader(col++, row, ctrl.getDetCita());
                if(ctrl.isDetFechaCitaVisible()){
                    this.setHeader(col++, row, ctrl.getDetFechaCita());
                }
                if(ctrl.isDetCitaTipoVisible()){
                    this.setHeader(col++, row, ctrl.getDetCitaTipo());
                }
            }
            if(ctrl.isDetShowVisible()){
                this.setHeader(col++, row, ctrl.getDetShow());
                if(ctrl.isDetShowTipoVisible()){
                    this.setHeader(col++, row, ctrl.getDetShowTipo());
                }
                if(ctrl.isDetShowValidadoVisible()){
                    this.setHeader(col++, row, ctrl.getDetShowValidado());
                }
                if(ctrl.isDetFechaShowVisible()){
                    this.setHeader(col++, row, ctrl.getDetFechaShow());
                }
            }
            if(ctrl.isDetCierreVisible()){
                this.setHeader(col++, row, ctrl.getDetCierre());
                if(ctrl.isDetFechaCierreVisible()){
                    this.setHeader(col++, row, ctrl.getDetFechaCierre());
                }
            }
            if(ctrl.isDetVentasVisible()){
                this.setHeader(col++, row, ctrl.getDetVentas());
                if(ctrl.isDetVentaTipoVisible()){
                    this.setHeader(col++, row, ctrl.getDetVentaTipo());
                }
                if(ctrl.isDetTotalVentasVisible()){
                    this.setHeader(col++, row, ctrl.getDetTotalVentas());
                }
                if(ctrl.isDetFechaVentasVisible()){
                    this.setHeader(col++, row, ctrl.getDetFechaVentas());
                }
            }
            if(ctrl.isDetVentasFacturadasVisible()){
                this.setHeader(col++, row, ctrl.getDetVentasFacturadas());
                if(ctrl.isDetTotalVentasFacturadasVisible()){
                    this.setHeader(col++, row, ctrl.getDetTotalVentasFacturadas());
                }
                if(ctrl.isDetFechaVentasFacturadasVisible()){
                    this.setHeader(col++, row, ctrl.getDetFechaVentasFacturadas());
                }
            }
            if(ColumnasCAC){
                this.setHeader(col++, row, "Estatus");
                this.setHeader(col++, row, "Fuente");
                this.setHeader(col++, row, "Subcampaña");
                this.setHeader(col++, row, "Demos");
                this.setHeader(col++, row, "Cotizaciones");
                this.setHeader(col++, row, "Act. Cumpl.");
                this.setHeader(col++, row, "Act. Pend.");
            }
            

            do{
                // Loaded per prospect before any of its getters are read for this row.
                datosAdicionales.loadData(connection.getString("IdProspecto"));
                // The header sits on the entry row; each record moves down one first, so after the
                // loop row rests on the last record rather than past it.
                row++;
                col = 1;
                this.setHeader(col++, row, getIntegerFormat(c++));
                this.setValue(col++, row, connection.getString("IdProspecto"));
                if(ctrl.isDetCampaignIdVisible()){
                	// An empty CampaignId is shown as ----; HeliosId below follows the same rule.
                	this.setValue(col++, row, "".equals(connection.getString("CampaignId"))?"----":connection.getString("CampaignId"));
                }
                if(ctrl.isDetHeliosIdVisible()){
                	this.setValue(col++, row, "".equals(connection.getString("HeliosId"))?"----":connection.getString("HeliosId"));
                }
                this.setValue(col++, row, connection.getString("NombreDistribuidor"));
                this.setValue(col++, row, connection.getString("Prospecto"));
                if(ctrl.isScoringVisible()){
                    // Shows the scoring name, two spaces, then the decimal-formatted score in
                    // parentheses.
                    this.setValue(col++, row, connection.getString("NombreScoring")+"  ("+getDecimalFormat(connection.getDouble("Scoring"))+")");
                }
                if(!ColumnasCAC){
                    // Each of these lookups opens its own pooled connection for every row.
                    this.setValue(col++, row, getFuente(connection.getString("IdFuente")));
                    this.setValue(col++, row, getSubcampana(connection.getString("IdSubcampana")));
                    this.setValue(col++, row, getStatusProspecto(connection.getString("IdStatus")));
                }
                if(IndicadorDescartados){
                	this.setValue(col++, row, datosAdicionales.getRechazoNombre());   
                }
                if(IndicadorRechazados){
                    this.setValue(col++, row, datosAdicionales.getRechazoFecha());   
                    this.setValue(col++, row, datosAdicionales.getRechazoNombre());   
                }
                // Asignado a

                Ejecutivos ejecutivo = new Ejecutivos(dataSource, database);
                
                // One Ejecutivos object serves both the assigned and the shared executive; each
                // search replaces the previous result.
                ejecutivo.search("IdEjecutivo = '"+connection.getString("Ejecutivo")+"'");
                // Blank when no executive matches or the match has IdEjecutivo 0000000000.
                this.setValue(col++, row, !ejecutivo.isEmpty() && !"0000000000".equals(ejecutivo.getValue("IdEjecutivo")) ? ejecutivo.getNombreCompleto() : "");
                
               ejecutivo.search("IdEjecutivo = '"+connection.getString("EjecutivoCompartido")+"'");
               this.setValue(col++, row, !ejecutivo.isEmpty() && !"0000000000".equals(ejecutivo.getValue("IdEjecutivo")) ? ejecutivo.getNombreCompleto() : "");

               if(ctrl.isDetFechaAsignadoVisible()){
                   this.setValue(col++, row, connection.getDateTimeLabel("AsignadoFecha"));
                   if(ctrl.isDetTipoAsignacionVisible()){
                       // The assignment label is derived from seven boolean columns by
                       // getTipoAsignacion.
                       this.setValue(col++, row, getTipoAsignacion( 
                               connection.getBoolean("Asignado"),connection.getBoolean("Cita"),  connection.getBoolean("Cotizacion"), 
                               connection.getBoolean("AsignadoBDCconCita"),connection.getBoolean("AsignadoBDCSinCita"),  
                               connection.getBoolean("AsignadoBDCconCotizacion"), connection.getBoolean("AsignadoBDCsinContacto")));
                   }
               }
               this.setValue(col++, row, connection.getString("Auto"));
               if(this.HintCard&&ctrl.isDetHintCardVisible()){
                   this.setValue(col++, row, connection.getBoolean("HintCard")?"Si":"No");
                   if(ctrl.isDetConsultaHintCardVisible()){
                       this.setValue(col++, row, connection.getBoolean("ConsultaHintCard")?"Si":"No");
                   }
               }
               if(this.bemycar&&ctrl.isDetScoreBeMyCarVisible()){
                   String scoring="N/A";
            	   // Opens a separate connection per row for the first PROSPECTOPERFIL score and
            	   // closes it right after.
            	   ConnectionManager connbemycar = new ConnectionManager(dataSource);
            	   if(connbemycar.executeQuery("Select SCORE from "+this.database+".PROSPECTOPERFIL where IdProspecto='"+connection.getString("IdProspecto")+"' limit 1") && connbemycar.next()){
            		   scoring=connbemycar.getString("SCORE");
            	   }
            	   connbemycar.close();
                   // N/A stays as is when no score row exists; otherwise pts. is appended, e.g. 72
                   // becomes 72 pts.
                   this.setValue(col++, row, "N/A".equals(scoring)?scoring:scoring+" pts.");
               }
               this.setValue(col++, row, connection.getBoolean("Inactivo")?"Si":"No");
               if(ultimoIntento){
                   this.setValue(col++, row, datosAdicionales.getUltIntFecha());   
                   this.setValue(col++, row, datosAdicionales.getUltIntEnc());   
               }
               if(proxSeguimiento){
                   this.setValue(col++, row, datosAdicionales.getProxSegFecha());   
                   this.setValue(col++, row, datosAdicionales.getProxSegAct());   
               }  
               if(IndicadorPresentacionConfirmada)
            	   this.setValue(col++, row, connection.getDateTimeLabel("PresentacionConfirmadaFecha"));
               this.setValue(col++, row, connection.getDateTimeLabel("Registro"));
               if(ctrl.isDetIntentadoVisible()){
                   this.setValue(col++, row, connection.getDateTimeLabel("IntentadoFecha"));   
                   // Minutes are turned into an elapsed-time label by getMinutesToElapsedTime.
                   if(ctrl.isDetMinsIntenVisible())
                       this.setValue(col++, row, getMinutesToElapsedTime(connection.getDouble("IntentadoMinutos")));
                   if(ctrl.isDetNumIntentoVisible()){
                       this.setValue(col++, row, datosAdicionales.getIntento());
                   }
                   if(ctrl.isIntentosTotalesVisible())
                	   this.setValue(col++, row, datosAdicionales.getIntentosTotales());
               }
               if(ctrl.isDetContactadoVisible()){
                   this.setValue(col++, row, connection.getDateTimeLabel("ContactadoFecha"));   
                   if(ctrl.isDetMinsContacVisible())
                       this.setValue(col++, row, getMinutesToElapsedTime(connection.getDouble("ContactadoMinutos")));
               }
               if(ctrl.isDetCitaVisible()){
                   // AsignadosSinCita forces No here and ---- for the date, whatever the record
                   // holds.
                   this.setValue(col++, row, this.AsignadosSinCita?"No":(connection.getBoolean("Cita")?"Si":"No"));
                   if(ctrl.isDetFechaCitaVisible()){
                       this.setValue(col++, row, this.AsignadosSinCita?"----":connection.getDateTimeLabel("CitaFecha"));
                   }
                   if(ctrl.isDetCitaTipoVisible()){
                       this.setValue(col++, row, connection.getString("CitaTipo"));
                   }
               }
               if(ctrl.isDetShowVisible()){
                   this.setValue(col++, row, connection.getBoolean("CitaShow")?"Si":"No");
                   if(ctrl.isDetShowTipoVisible()){
                       this.setValue(col++, row, connection.getString("CitaShowTipo"));
                   }
                   if(ctrl.isDetShowValidadoVisible()){
                       this.setValue(col++, row, connection.getString("CitaShowValidacion"));
                   }
                   if(ctrl.isDetFechaShowVisible()){
                       this.setValue(col++, row, connection.getDateTimeLabel("CitaShowFecha"));
                   }
               }
               if(ctrl.isDetCierreVisible()){
                   this.setValue(col++, row, connection.getBoolean("Cierre")?"Si":"No");
                   if(ctrl.isDetFechaCierreVisible()){
                       this.setValue(col++, row, connection.getDateTimeLabel("CierreFecha"));
                   }
               }
               if(ctrl.isDetVentasVisible()){
                   this.setValue(col++, row, connection.getBoolean("Venta")?"Si":"No");
                   if(ctrl.isDetVentaTipoVisible()){
                       this.setValue(col++, row, connection.getString("VentaTipo"));
                   }
                   if(ctrl.isDetTotalVentasVisible()){
                       this.setValue(col++, row, connection.getString("TotalVentas"));
                   }
                   if(ctrl.isDetFechaVentasVisible()){
                       this.setValue(col++, row, connection.getDateTimeLabel("VentaFecha"));
                   }
               }
               if(ctrl.isDetVentasFacturadasVisible()){
                   this.setValue(col++, row, connection.getBoolean("VentaFacturada")?"Si":"No");
                   if(ctrl.isDetTotalVentasFacturadasVisible()){
                       this.setValue(col++, row, connection.getString("TotalVentasFacturadas"));
                   }
                   if(ctrl.isDetFechaVentasFacturadasVisible()){
                       this.setValue(col++, row, connection.getDateTimeLabel("VentaFacturadaFecha"));
                   }
               }
               if(ColumnasCAC){
                   // The same three lookups as the non-CAC branch, ordered Estatus, Fuente,
                   // Subcampaña to match the CAC headers.
                   this.setValue(col++, row, getStatusProspecto(connection.getString("IdStatus")));
                   this.setValue(col++, row, getFuente(connection.getString("IdFuente")));
                   this.setValue(col++, row, getSubcampana(connection.getString("IdSubcampana")));
                   this.setValue(col++, row, connection.getString("Demos"));
                   this.setValue(col++, row, connection.getString("Cotizaciones"));
                   this.setValue(col++, row, connection.getString("ActCumplidas"));
                   this.setValue(col++, row, connection.getString("ActPendientes"));
               }                   

            }while(connection.next());
            b = true;
        }
        // Both connections are closed whether or not any record was written.
        connDatosAdic.close();
        connection.close();
        return b;
    }
    
    /**
     * Looks up a status name by id in the brand schema through a fresh pool connection; returns an
     * empty string when no row matches or an error occurs.
     */
    private String getStatusProspecto(String idStatus){
        String status="";
        try{
            // If construction throws, the outer catch registers it and close is not reached, since
            // no connection exists.
            ConnectionManager connection = new ConnectionManager(poolName);
            try{
                if(connection.executeQuery("SELECT Nombre FROM "+brand+".status WHERE IdStatus = '"+idStatus+"';")){
                    if(connection.next()){
                        status=connection.getString("Nombre");
                    }
                }
            }
            catch(Exception e){
                registerError("getStatusProspecto",e);
            }
                // Placed after the inner catch so a failed query still releases the connection.
                connection.close();
        }
        catch(Exception e){
                registerError("getStatusProspecto",e);
        }
        return status;
    }
    
    /**
     * Same pattern as getStatusProspecto, against the brand schema's Fuentes table.
     */
    private String getFuente(String idFuente){
        String fuente="";
        try{
            ConnectionManager connection = new ConnectionManager(poolName);
            try{
                if(connection.executeQuery("SELECT Nombre FROM "+brand+".Fuentes WHERE IdFuente = '"+idFuente+"';")){
                    if(connection.next()){
                        fuente=connection.getString("Nombre");
                    }
                }
            }
            catch(Exception e){
                registerError("getFuente",e);
            }
                connection.close();
        }
        catch(Exception e){
                registerError("getFuente",e);
        }
        return fuente;
    }
    
    /**
     * Same pattern, but against the subcampaign report list in the database schema.
     */
    private String getSubcampana(String idSubcampana){
        String subcampana="";
        try{
            ConnectionManager connection = new ConnectionManager(poolName);
            try{
                if(connection.executeQuery("SELECT Nombre FROM "+database+".ListaDeSubcampanasReporte WHERE IdSubcampana = '"+idSubcampana+"';")){
                    if(connection.next()){
                        subcampana=connection.getString("Nombre");
                    }
                }
            }
            catch(Exception e){
                registerError("getSubcampana",e);
            }
                connection.close();
        }
        catch(Exception e){
                registerError("getSubcampana",e);
        }
        return subcampana;
    }
    /**
     * Returns -- unless asignado is true. With nuevaAsignacion the BDC flags are checked in the
     * order con Cita, sin Cita, con Cotización, sin Contacto; e.g. only AsignadoBDCSinCita true
     * gives sin Cita y sin Cotización, and adding AsignadoBDCconCotizacion gives just sin Cita. If
     * none is set the result stays --.
     */
    private String getTipoAsignacion(boolean asignado,boolean cita,  boolean cotizacion, 
            boolean AsignadoBDCconCita,boolean AsignadoBDCSinCita, boolean AsignadoBDCconCotizacion, boolean AsignadoBDCsinContacto){
        String salida="--";
        if(asignado){      
            if(nuevaAsignacion){
                if(AsignadoBDCconCita)
                    salida="con Cita";
                else if(AsignadoBDCSinCita){
                    salida="sin Cita";
                    if(!AsignadoBDCconCotizacion)
                        salida +=" y sin Cotización";
                }else if(AsignadoBDCconCotizacion)
                    salida="con Cotización";
                else if(AsignadoBDCsinContacto)
                    salida="sin Contacto";
            }else{
                // Every combination of cita and cotizacion yields a label here, so an assigned
                // record never returns -- on this path.
                if(cita&&cotizacion)
                    salida="con Cita y Cotización";
                else if(cita)
                    salida="con Cita";
                else if(cotizacion)
                    salida="con Cotización";
                else
                    salida="sin Cita y sin Cotización";												

            }
        }
        return salida;
    }
    /**
     * The path carries the timestamped name; the file holds the report only after close.
     */
    public File getFile(){
        return file;
    }

    public void close(){
        try{
            // write puts all cells into the file and must precede close; errors from either are
            // registered, not thrown.
            book.write();
            book.close();
        }
        catch(IOException | WriteException e){
            registerError("close",e);
        }
    }

    /**
     * Must be set before addProspectsDetail, which opens its additional-data connection from it.
     */
    public void setDataSourceDescartadosRechazados(DataSource dataSource){
        dataSourceMotivosDescarte = dataSource;
    }
    /**
     * Adds the Motivo de Descarte column and makes DatosAdicionales load rejection data.
     */
    public void setIndicadorDescartados(boolean IndicadorDescartados){
        this.IndicadorDescartados=IndicadorDescartados;        
    }
    /**
     * Adds the rejection date and reason columns; also switches on rejection data loading.
     */
    public void setIndicadorRechazados(boolean IndicadorRechazados){
        this.IndicadorRechazados=IndicadorRechazados;        
    }
    /**
     * Adds the Presentacion Confirmada date column after the follow-up columns.
     */
    public void setIndicadorPresentacionConfirmada(boolean IndicadorPresentacionConfirmada){
    	this.IndicadorPresentacionConfirmada=IndicadorPresentacionConfirmada;        
    }
    /**
     * Adds the two Ultimo Intento columns and is passed to DatosAdicionales.
     */
    public void setUltimoIntento(boolean ultimoIntento){
        this.ultimoIntento=ultimoIntento;        
    }
    /**
     * Adds the two Prox. Seg. columns and is passed to DatosAdicionales.
     */
    public void setProximoSeguimiento(boolean proxSeguimiento){
        this.proxSeguimiento=proxSeguimiento;        
    }

    /**
     * Takes effect only together with ctrl's HintCard visibility switch.
     */
    public void setHintCard(boolean HintCard) {
        this.HintCard = HintCard;
    }

    /**
     * Enables the per-row score lookup column, subject to ctrl's BeMyCar visibility switch.
     */
    public void setBemycar(boolean bemycar) {
        this.bemycar = bemycar;
    }

    /**
     * Switches getTipoAsignacion to its BDC rules.
     */
    public void setNuevaAsignacion(boolean nuevaAsignacion) {
        this.nuevaAsignacion = nuevaAsignacion;
    }
}
