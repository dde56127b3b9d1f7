/*
 * Builds the market analysis spreadsheet. It resolves display names for the car, executive and
 * prospect ids in the request, loads four in-memory data sources through queries supplied by a
 * FormPage, fills the compiled AnalisisVentasExport template and exports it as .xls into a folder
 * per brand and distributor. clasificarArchivo drives the whole run and must set reportSource,
 * reportDest and params before generarXLS reads them. The executives, prospects and activities
 * sections are queried only when their bandera request parameter is "1"; otherwise they stay
 * empty.
 */
package com.caldedex.web.pages.reportes.analisisdemercado;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class FormExportPage extends CALDEDEXCommonComponents
{
 //Application information required for the application construction and security
    protected static final String appImage = "actions/ficha.png";
    protected static final String appTitle = "Análisis de Mercado";
    protected static final String appName = "AnalisisdeMercado";
    protected static final String appURL = "";
    protected static final String appListTitle = "Análisis de Mercado";
    protected static final String appFocusControl = "";    
    /** Constructor.
     *
     * @param request
     * @param response
     */
    
    public FormExportPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, null, null, null);
    }
    
    /**
     * Path of the compiled template, set by clasificarArchivo and passed to
     * JasperFillManager.fillReport in generarXLS.
     */
    private String reportSource = "";
    /**
     * Holds the output folder after clasificarArchivo; generarXLS then appends the file name, so
     * it expects only the folder here and leaves the full file path behind.
     */
    private String reportDest = "";
    /**
     * Stays null until clasificarArchivo fills it; generarXLS hands it to the report unchanged.
     */
    private Map<String, Object> params = null;
    /**
     * Base name of the output file without extension; generarXLS adds ".xls", and subclasses may
     * replace it through setNombreArchivo before the file is written or read.
     */
    private String nombreArchivo = "AnalisisdeMercado";
    private String nombreArchivoExtension = "";
    
    private int count=0;
    /**
     * Initialized after the superclass constructor has run, so the inherited request and response
     * are already set; it supplies the SQL sentence for every ConnectionManager query in this
     * class.
     */
    FormPage insconceptos = new FormPage(request, response);
    
    /**
     * Display strings computed in clasificarArchivo and passed to the template as Concepto,
     * Ejecutivo and Prospecto.
     */
    private String autoExcel, ejecutivoExcel, prospectoExcel;
    private int porcentaje=0,porcentaje2=0;
     
     /**
     * @throws JRException
     */
    public void clasificarArchivo() throws JRException, Exception {
         
         List<JRPrintPage> pages = new ArrayList<JRPrintPage>();
         List<JasperPrint> jasperPrintList = new ArrayList<JasperPrint>();
         List<File> listaReportes = new ArrayList<File>();
         List<String> listaNombres = new ArrayList<String>();
         JasperPrint jPrint = null;
         File reporte = null;
         FormPage insertafinancia = new FormPage(request, response);
         String extensionArchivo = ".xls";
         JRGzipVirtualizer obj = new JRGzipVirtualizer(100);
        
          //Ejecuta la información para auto
          Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());     
          // The filter is the literal IdAuto='<value>', with quotes in the request value doubled
          // by escapaComillas so they stay inside the literal; the executive and prospect lookups
          // below follow the same pattern.
          autos.search("IdAuto="+"'"+ escapaComillas(getParameter("IdAutos")) +"'");
         
          Colores colores = new Colores(getDatasource(getServerPoolName()), getCorporateDatabase());     
          colores.search("IdColor="+"'"+ escapaComillas(getParameter("IdAutos")) +"'");
         
          if (autos.getValue("Nombre")!="" || autos.getValue("Nombre")!=null){
                autoExcel = autos.getValue("Nombre") ; 
          }
          if (colores.getValue("Nombre")!="" || colores.getValue("Nombre")!=null){
                autoExcel = colores.getValue("Nombre") ;
          }
          // Whatever the two checks above assigned, this line leaves autoExcel holding the car's
          // Nombre, which becomes the Concepto parameter.
          autoExcel = autos.getValue("Nombre") ;
         
          //Ejecuta la información para ejecutivos
          Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase()); 
          ejecutivos.search("IdEjecutivo="+"'"+ escapaComillas(getParameter("IdEjecutivos")) +"'");
          // Joins the first name and both surnames with two spaces between each; parts A, B and C
          // give "A  B  C".
          ejecutivoExcel = ejecutivos.getValue("Nombre") +"  " + ejecutivos.getValue("Paterno")+"  "+ejecutivos.getValue("Materno") ; 
         
          //Ejecuta la información para prospectos
          Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase()); 
          prospectos.search("IdProspecto="+"'"+ escapaComillas(getParameter("IdProspectos")) +"'");
          prospectoExcel = prospectos.getValue("Nombre") +"  " + prospectos.getValue("Paterno")+"  "+prospectos.getValue("Materno") ; 
         
          // The output folder is the base path plus
          // WebFiles\ReporteExcel\<Marca>\<IdDistribuidor>\, with both parts taken from the
          // session and backslashes written literally as separators.
          reportDest = getRutaArchivos() + "WebFiles\\ReporteExcel\\"+getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor")  + "\\";
          File file = new File(reportDest);
          // Creates any missing folders on the way; when the folder already exists mkdirs just
          // returns false, which is not checked.
          file.mkdirs();      
          
          reportSource = getRutaArchivos() + "WebFiles\\Templates\\AnalisisVentasExport.jasper";
          // These entries are the only way row data reaches the template, because generarXLS fills
          // it with an empty main data source; Total and Total2 are the raw sums behind the
          // percentages in the Conceptos and Ejecutivos rows.
          params = new HashMap<String, Object>();
          params.put("SUBREPORT_DIR", getRutaArchivos());
          params.put("Titulo", "Análisis de Mercado");
          // Each getter opens its own connection and returns a data source positioned before its
          // first row; such a source is read through once, so each map entry serves a single fill.
          params.put("Conceptos", this.getConceptos());
          params.put("Concepto", autoExcel);
          params.put("Total", this.getTotal());
          params.put("Ejecutivos", this.getEjecutivos());
          params.put("Ejecutivo", ejecutivoExcel);
          params.put("Total2", this.getTotal2());
          params.put("Prospectos", this.getProspectos());
          params.put("Prospecto", prospectoExcel);
          params.put("Actividades", this.getActividades());
          
            //crea extension del archivo
            if (extensionArchivo.equals(".xls")) {
                generarXLS(extensionArchivo);                         
            } 
         // Tells the client script to open the export URL in a new blank target once the file has
         // been written; if generarXLS throws, this line is not reached.
         getResponseScript().navigateTo(getURL("/reportes/analisisdemercado/" + "AnalisisdeMercado" + ".xls"),CommonConstants.TargetType.Blank);
    }
    
    /**
     * Duplica las comillas simples para usar el valor dentro de un literal SQL.
     */
    private static String escapaComillas(String valor) {
        // Null passes through as null; otherwise every single quote is doubled, so a'b becomes
        // a''b.
        return valor == null ? null : valor.replace("'", "''");
    }
    
     /**
     *
     * @param extensionArchivo.
     * @throws java.lang.Exception.
     */
    public void generarXLS(String extensionArchivo) throws Exception {
        boolean flag;
        // With the default base name this yields "AnalisisdeMercado.xls", which is then appended
        // to the folder held in reportDest.
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest += getNombreArchivoExtension();
       
        try {
            // A JREmptyDataSource built with no arguments supplies a single empty record, so the
            // main report runs once and takes its rows from the data sources in params.
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
            // Rebuilt from the same session values as the folder in clasificarArchivo, so it names
            // the same file that reportDest now holds.
            File objFile = new File(getRutaArchivos()+"WebFiles\\ReporteExcel\\"+getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\"+ getNombreArchivoExtension());
            JExcelApiExporter xlsExporter = new JExcelApiExporter();
            xlsExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            xlsExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, objFile.toString());
            xlsExporter.setParameter(JExcelApiExporterParameter.CHARACTER_ENCODING, "UTF-8");
            xlsExporter.exportReport();
            flag = true;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
            throw new Exception(e);
        }

    }
    
    /**
     * Runs the concept query twice: the first pass sums the indicador column into a total, and the
     * second turns each row's indicator into its share of 100 and adds it as a Conceptos row.
     * Indicators 1 and 3 give a total of 4, a factor of 25.0 and percentages 25.0 and 75.0; an
     * empty result adds no rows and returns an empty data source.
     */
    private ConceptosDatasource getConceptos(){     
        ConceptosDatasource datasource=new ConceptosDatasource();
        
        try
        {
            ConnectionManager connection=getConnectionManager(getServerPoolName());
            try
            {
                count=0;

                int porcentaje = 0; 
                Double porcen =0.0;
                Double operacion = 0.0;
                // When this first query does not report success the factor stays 0.0, so rows from
                // a successful second query carry a percentage of 0.0.
                if (connection.executeQuery(insconceptos.getSentenceAnalisisdemercado(true))) {
                     while (connection.next()) {
                         // A non-integer indicator makes parseInt throw; the catch below registers
                         // it, the second pass is skipped and the connection is still closed.
                         porcentaje = porcentaje + Integer.parseInt(connection.getString("indicador"));                
                     }
                    System.out.println("porcentaje: " + porcentaje);
                    // Casting 100 to double forces floating division: a total of 3 gives 33.333…,
                    // where integer division would give 33.
                    porcen = (double) 100 /porcentaje;
                }

                if (connection.executeQuery(insconceptos.getSentenceAnalisisdemercado(true)))
                {           
                
                BigDecimal bd = new BigDecimal(operacion);
                bd = bd.setScale(2, RoundingMode.HALF_UP);
                
                    while(connection.next())
                    {
                    // The second pass parses the same values as doubles and keeps the product
                    // unrounded, so 1 times 33.333… stays 33.333….
                    operacion = Double.parseDouble(connection.getString("Indicador")) * porcen;
                    Conceptos concept = new Conceptos(connection.getString("IdConcepto"),
                                                      connection.getString("Concepto"),
                                                      connection.getString("Indicador"),
                                                      operacion);                     

                    datasource.addConceptos(concept);
                    }
                }
                
            } 
            catch (Exception e)
            {
                // Errors from the query block are registered here, so the method goes on to close
                // the connection and return the data source as filled so far.
                registerError("",e);             
            }
            connection.close();
        } 
        catch(Exception e)
        {
            // Reached when getting or closing the connection fails; the data source is still
            // returned, possibly empty.
            registerError("",e);
        }
        return datasource;
    }
    
    /**
     * Same two-pass percentage calculation as getConceptos, but over the executive query built
     * with the IdAutos request value, so shares are taken among the rows that query returns.
     */
    private EjecutivosExportDatasource getEjecutivos(){     
        EjecutivosExportDatasource datasource=new EjecutivosExportDatasource();               
        
        try
        {
            ConnectionManager connection=getConnectionManager(getServerPoolName());
            try
            {
                int porcentaje2 = 0; 
                Double porcen2 =0.0;
                Double operacion2 = 0.0;
                
                // When isValidParameter fails or the value is not exactly "1", no query runs and
                // the data source is returned empty.
                if(isValidParameter("banderaejecutivos") && getParameter("banderaejecutivos").equals("1"))
                {
                if (connection.executeQuery(insconceptos.getSentenceAnalisisdemercadoEjec(true,escapaComillas(getParameter("IdAutos"))))) 
                {
                    while (connection.next()) 
                    {
                        porcentaje2 = porcentaje2 + Integer.parseInt(connection.getString("indicador"));                
                    }
                    System.out.println("porcentaje: " + porcentaje2);
                   // With executive indicators 2, 2 and 4 the total is 8 and the factor 12.5,
                   // giving percentages 25.0, 25.0 and 50.0.
                   porcen2 = (double) 100/porcentaje2;
                }

             
                if (connection.executeQuery(insconceptos.getSentenceAnalisisdemercadoEjec(true,escapaComillas(getParameter("IdAutos")))))
                {               
                     
                        BigDecimal bd = new BigDecimal(operacion2);
                        bd = bd.setScale(2, RoundingMode.HALF_UP);
                    
                        while(connection.next())
                        {
                            operacion2 = Double.parseDouble(connection.getString("Indicador")) * porcen2;                        
                            EjecutivosExport ejecutiv = new EjecutivosExport(connection.getString("IdEjecutivo"),
                                                                             connection.getString("Ejecutivo"),
                                                                             connection.getString("Indicador"),
                                                                             operacion2);                        
                            datasource.addEjecutivosExport(ejecutiv);
                        }    
                        System.out.println("valor de ejecutivo: " + datasource);
                    }
                }
            }
            catch(Exception e)
            {
                registerError("",e);             
            }
            connection.close();
        } 
        catch(Exception e)
        {
            registerError("",e);
        }
        return datasource;
    }
    
    /**
     * Runs one query built from the IdAutos and IdEjecutivos request values, only when
     * banderaprospectos is "1", and wraps each result row in a ProspectosExport numbered from 1 in
     * result order.
     */
    private ProspectosExportDatasource getProspectos(){     
        ProspectosExportDatasource datasource=new ProspectosExportDatasource();               
        
        try
        {
            ConnectionManager connection=getConnectionManager(getServerPoolName());
            try
            {
                
                if(isValidParameter("banderaprospectos") && getParameter("banderaprospectos").equals("1"))
                {
                    if (connection.executeQuery(insconceptos.getSentenceAnalisisdemercadoProspec(escapaComillas(getParameter("IdAutos")), escapaComillas(getParameter("IdEjecutivos"))))) 
                    {
                           // The counter starts at 1 and rises per row, so the third row read is
                           // numbered 3; being local, it restarts on every call.
                           int i = 1;
                            while (connection.next()) 
                            {

                            ProspectosExport prospect = new ProspectosExport(i,
                                                                                connection.getString("IdProspecto"),
                                                                                connection.getString("prospecto"),
                                                                                connection.getString("primerContacto"),
                                                                                connection.getString("seguimientos"));

                            datasource.addProspectosExport(prospect);    
                            i++;
                            }  
                        System.out.println("valor de prospecto: " + datasource);
                    }
                }
            }
            catch(Exception e)
            {
                registerError("",e);             
            }
            connection.close();
        } 
        catch(Exception e)
        {
            registerError("",e);
        }
        return datasource;
    }
    
    /**
     * Works like getProspectos but is gated by banderaactividades and filtered by the car,
     * executive and prospect ids; each row keeps its programada, actividad, actividadDetalle and
     * observaciones text.
     */
    private ActividadesExportDatasource getActividades(){     
        ActividadesExportDatasource datasource=new ActividadesExportDatasource();               
        
        try
        {
            ConnectionManager connection=getConnectionManager(getServerPoolName());
            try
            {
                
                if(isValidParameter("banderaactividades") && getParameter("banderaactividades").equals("1"))
                {
                    if (connection.executeQuery(insconceptos.getSentenceAnalisisdemercadoActiv(escapaComillas(getParameter("IdAutos")), escapaComillas(getParameter("IdEjecutivos")),escapaComillas(getParameter("IdProspectos"))))) 
                    {
                           int i = 1;
                            while (connection.next()) 
                            {

                            // i becomes the row's contador, shown in the report as Numero,
                            // starting at 1 for the first activity.
                            ActividadesExport activida = new ActividadesExport(i,
                                                                                connection.getString("programada"),
                                                                                connection.getString("actividad"),
                                                                                connection.getString("actividadDetalle"),
                                                                                connection.getString("observaciones"));

                            datasource.addActividadesExport(activida);    
                            i++;
                            }  
                        System.out.println("valor de actividad: " + datasource);
                    }
                }
            }
            catch(Exception e)
            {
                registerError("",e);             
            }
            connection.close();
        } 
        catch(Exception e)
        {
            registerError("",e);
        }
        return datasource;
    }
    
   
    
    /**
     * Repeats the first pass of getConceptos over the same query and returns the plain sum of
     * indicador, the denominator behind the concept percentages. It is 0 when the query does not
     * succeed or has no rows; a parse error returns the sum reached so far.
     */
    private int getTotal() {
        int totalconceptos = 0;
        
        try
        {
            ConnectionManager connection=getConnectionManager(getServerPoolName());
            try
            {
                count=0;
                Double porcen =0.0;
                Double operacion = 0.0;
                if (connection.executeQuery(insconceptos.getSentenceAnalisisdemercado(true))) 
                {
                    while (connection.next()) 
                    {
                        totalconceptos = totalconceptos + Integer.parseInt(connection.getString("indicador"));                
                        
                    }
                }  
            } 
            catch (Exception e)
            {
                registerError("",e);             
            }
            connection.close();
        } 
        catch(Exception e)
        {
            registerError("",e);
        }
        return totalconceptos;

    }
    
    /**
     * Executive counterpart of getTotal: the sum of indicador over the IdAutos-filtered executive
     * query, and 0 whenever banderaejecutivos is not "1".
     */
    private int getTotal2() {
        int totalejecutivos = 0;
        
        try
        {
            ConnectionManager connection=getConnectionManager(getServerPoolName());
            try
            {
                Double porcen2 =0.0;

                if(isValidParameter("banderaejecutivos") && getParameter("banderaejecutivos").equals("1"))
                {
                    if (connection.executeQuery(insconceptos.getSentenceAnalisisdemercadoEjec(true,escapaComillas(getParameter("IdAutos"))))) 
                    {
                        while (connection.next()) 
                        {
                            totalejecutivos = totalejecutivos + Integer.parseInt(connection.getString("indicador"));                
                        }
                    } 
                }
            } 
            catch (Exception e)
            {
                registerError("",e);             
            }
            connection.close();
        } 
        catch(Exception e)
        {
            registerError("",e);
        }
        return totalejecutivos;

    }

    /**
     * @return the reportDest
     */
    public String getReportDest() {
        // Holds only the output folder until generarXLS runs and the full file path afterwards.
        return reportDest;
    }

    /**
     * @param reportDest the reportDest to set
     */
    public void setReportDest(String reportDest) {
        this.reportDest = reportDest;
    }

    /**
     * @return the nombreArchivo
     */
    public String getNombreArchivo() {
        return nombreArchivo;
    }

    /**
     * @param nombreArchivo the nombreArchivo to set
     */
    public void setNombreArchivo(String nombreArchivo) {
        this.nombreArchivo = nombreArchivo;
    }

    /**
     * @return the nombreArchivoExtension
     */
    public String getNombreArchivoExtension() {
        // Set by generarXLS to the base name plus extension; empty before the first export.
        return nombreArchivoExtension;
    }

    /**
     * @param nombreArchivoExtension the nombreArchivoExtension to set
     */
    public void setNombreArchivoExtension(String nombreArchivoExtension) {
        this.nombreArchivoExtension = nombreArchivoExtension;
    }
}
