/*
 * Fills the ProformaEcuador Jasper report for a quote and writes it to disk as a PDF or DOCX file.
 * createJasper gathers dealer, prospect, executive, purchase-type, car and product data into a
 * parameter map. It also adds an accessory datasource and then works out vehicle and accessory
 * totals with IVA. The accessory loaders add to the totalAccesoriosS field as they build their
 * rows, so they must run before the price math that reads that field. Callers set the output name
 * with setNombreArchivo before calling createJasper, because the export step appends that name and
 * the extension to the destination path.
 */
package com.caldedex.web.pages.prospectos.cotizacion.ecuador;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Cotizaciones;
import com.caldedex.web.common.database.caldedex.CotizacionesDetalle;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.prospectos.cotizacion.peru.AccesoriosObject;
import com.caldedex.web.pages.prospectos.cotizacion.peru.DatosAccesorios;
import com.caldedex.web.pages.prospectos.cotizacion.peru.DatosAccesoriosDatasource;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class CreateJasper extends CALDEDEXCommonComponents
{
    public CreateJasper(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response);
    }
    /**
     * Output folder passed to createJasper; the export step appends the file name and extension to
     * it.
     */
    private String reportSource = "";
    private String reportDest = "";
    /**
     * Parameter map handed to the report fill; a new map is built on each createJasper call.
     */
    private Map<String, Object> params  = null;
    private String nombreArchivo = "";
    private String nombreArchivoExtension = "";
    private String marca = "";
    private String auto = "";
    private String modelo = "";
    private String version = "";
    private String color = "";
    private String emailEjecutivo = "";
    /**
     * Running sum of price times quantity over all accessories, filled by the accessory loaders.
     * Nothing here resets it, so a second createJasper call on the same instance adds onto the
     * earlier sum.
     */
    private double totalAccesoriosS = 0;
    NumberFormat formatoImporte = NumberFormat.getCurrencyInstance(new Locale("us","US"));    
    /**
     * Builds every report parameter from the given records and the session, then exports the file.
     * When reimpresion is true the accessories come from the saved quote in the database.
     * Otherwise they come from the session list, which is then cleared. The TipoExtencion request
     * parameter picks the format: DOC gives .docx and any other value gives .pdf.
     */
    public void createJasper(String reportDest,
                             String reportSource,
                             Prospectos prospecto,
                             String imagen,
                             String imagenMarca,
                             Cotizaciones cotizaciones,
                             CotizacionesDetalle cotizacionesDetalle,
                             Distribuidores distribuidores,
                             Ejecutivos ejecutivos,
                             boolean reimpresion)
    {
        // Keeps up to 100 filled pages uncompressed in memory and stores the others
        // gzip-compressed; it reaches the fill step through REPORT_VIRTUALIZER.
        JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
        DecimalFormat df = new DecimalFormat("#,###,###.00");
        // IVA percentage from the Cotizaciones system parameter, or 12 when that parameter is
        // empty; a non-numeric value makes parseDouble throw.
        double iva = Double.parseDouble("".equals(getParametroDeSistema("Cotizaciones","IVA")) ? "12" : getParametroDeSistema("Cotizaciones","IVA"));
        this.reportDest = reportDest;
        // The template file name is appended directly to the given folder, so reportSource must
        // end with a path separator.
        this.reportSource = reportSource + "ProformaEcuador.jasper";
        params = new HashMap<>();                
        params.put("LogoMarca", imagenMarca);
        params.put("LogoDistribuidor", imagen);
        params.put("IVA", "I.V.A. (" + iva + "%) : ");                
        params.put("IdCotizacion", cotizaciones.getValue("IdCotizacion"));        
        params.put("NombreDistribuidor", distribuidores.getValue("Nombre"));
        params.put("DireccionDistribuidor", "Direcci\u00f3n: " + distribuidores.getValue("Calle"));
        params.put("PBXDistribuiidor", "PBX: " + distribuidores.getValue("Telefonos"));
        params.put("eMailDistriuidor", "eMail: " + getSessionValue("eMail"));
        params.put("WebDistribuidor", "P\u00e1gina web: " + distribuidores.getValue("PaginaWEB"));
        params.put("CiudadPaisDistribuidor", "Ciudad: " + distribuidores.getValue("Delegacion"));
        params.put("CodigoDistribuidor", distribuidores.getValue("CodigoPostal"));
        params.put("TelefonoDistribuidor", "Tel\u00e9fono: " + distribuidores.getValue("Telefonos"));
        params.put("SUBREPORT_DIR", getRutaArchivos());
                        
        // The quoted parts are literal text, and the month name follows the JVM default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("d ' de ' MMMM ' del ' yyyy");
        params.put("LugarFecha", formatter.format(new Date()) + ", " + distribuidores.getValue("Delegacion"));
        params.put("NombreProspecto", prospecto.getNombreCompleto());
        params.put("DireccionProspecto", prospecto.getValue("Calle") + ", No.- " + prospecto.getValue("CalleNo") + ", Interior- " + prospecto.getValue("CalleNoInt"));
        params.put("CiudadProspecto", getDireccion("Municipio", prospecto.getValue("Municipio")));
        params.put("eMailProspecto", prospecto.getValue("eMail"));
        params.put("RFCProspecto", prospecto.getValue("RFC"));                                                        
        params.put("Tel1", prospecto.getValue("Oficina1"));
        params.put("Tel2", prospecto.getValue("Oficina2"));
        params.put("Tel3", prospecto.getValue("Telefono1"));
        params.put("Tel4", prospecto.getValue("Telefono2"));
        
        TiposDeCompra tiposDeCompra = new TiposDeCompra(getDatasource(getServerPoolName()), getBrandDatabase());
        tiposDeCompra.search("IdTipoDeCompra='" + cotizaciones.getValue("IdTipoDeCompra") + "'");
        
        params.put("FormaDePago", tiposDeCompra.getValue("Nombre"));        
                                        
        // This must come before the totals below, because both loaders add into totalAccesoriosS
        // while they build the subreport rows.
        if (reimpresion)
            params.put("DataSourceAccesorios", getAccesoriosReimpresion(cotizaciones.getValue("IdCotizacion")));
        else
            params.put("DataSourceAccesorios", getAccesorios());        
        
        // Worked example with IVA 12, PrecioFinal 20000, accessories 500 and ValorDescuento 1000:
        // the subtotal is 20000+500-1000 = 19500, the IVA is 2340 and the total is 21840. The
        // accessories alone give IVA 60 and a total of 560.
        double precioAccesorioSinIVA = totalAccesoriosS;        
        double ivaCalculadoAccesorios = (precioAccesorioSinIVA * iva) / 100;
        double precioAccesorioConIVA = precioAccesorioSinIVA + ivaCalculadoAccesorios;        
        double precioConAccesoriosSinIVA = cotizacionesDetalle.getDouble("PrecioFinal") + precioAccesorioSinIVA - cotizacionesDetalle.getDouble("ValorDescuento");
        double precioVenta = precioConAccesoriosSinIVA; 
        double ivaCalculadoAutoAccesorios = (precioConAccesoriosSinIVA * iva) / 100;        
        double precioConAccesoriosConIVA  = precioConAccesoriosSinIVA + ivaCalculadoAutoAccesorios;  
        
        // Precio and PrecioTotal receive the same figure. The pattern #,###,###.00 prints 21840 as
        // 21,840.00 with the default locale's separators, and prints 0.5 as .50 because the
        // integer digits are optional.
        params.put("Precio", df.format(precioConAccesoriosConIVA));
        params.put("PrecioTotal", df.format(precioConAccesoriosConIVA));
        params.put("PrecioDeVenta", df.format(precioVenta));
        params.put("Descuento", df.format(cotizacionesDetalle.getDouble("ValorDescuento")));
        params.put("SubTotal", df.format(precioConAccesoriosSinIVA));
        params.put("IVAPrecioConAccesorios", df.format(ivaCalculadoAutoAccesorios));
                                
        
        // This vehicle-only block uses ValorFinanciar rather than PrecioFinal and leaves
        // accessories out. For example, ValorFinanciar 20000 and a discount of 1000 give 19000,
        // IVA 2280 and a total of 21280 at 12%.
        double precioVehiculo = cotizacionesDetalle.getDouble("ValorFinanciar") - cotizacionesDetalle.getDouble("ValorDescuento");
        double ivaCalculadoAuto = (precioVehiculo * iva) / 100;
        double precioFinal = precioVehiculo + ivaCalculadoAuto;
                
        params.put("ValorVehiculo", df.format(precioVehiculo));
        params.put("DescuentoVehiculo", df.format(cotizacionesDetalle.getDouble("ValorDescuento")));
        params.put("IVAPrecioAuto", df.format(ivaCalculadoAuto));
        params.put("TotalVehiculo", df.format(precioFinal));
        params.put("Accesorios", cotizacionesDetalle.getValue("AccesoriosA"));
        params.put("SubTotalAccesorios", df.format(precioAccesorioSinIVA));
        params.put("IVAAccesorios", df.format(ivaCalculadoAccesorios));
        params.put("TotalAccesorios", df.format(precioAccesorioConIVA));
        params.put("Observaciones", cotizaciones.getValue("Observaciones"));
        params.put("NombreEjecutivo", ejecutivos.getNombreCompleto());
        // The car name comes from the corporate seminuevos catalog, while the product name below
        // comes from the brand database.
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        autos.search("IdAuto='" + cotizaciones.getValue("IdAuto") + "'");                
        params.put("NombreAuto", autos.getValue("Nombre"));
        params.put("Modelo", cotizaciones.getValue("Modelo"));                                
        Productos productos = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
        productos.search("IdProducto='" + cotizaciones.getValue("IdProducto") + "'");        
        params.put("NombreProducto", productos.getValue("Nombre"));        
        params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);                        
        if ("DOC".equals(getParameter("TipoExtencion")))
            generarWord(".docx");
        else
            generarPDF(".pdf");
    }
    /**
     * Rounds to the given number of decimal places with Math.rint, which sends exact halves to the
     * even neighbour; for example Redondear(0.125, 2) scales to 12.5, rounds to 12 and returns
     * 0.12.
     */
    private static double Redondear(double numero, int digitos) 
    {
        int cifras = (int) Math.pow(10, digitos);
        return Math.rint(numero * cifras) / cifras;
    }    
    /**
     * Names the file as nombreArchivo plus the extension, appends that name to reportDest, fills
     * the template and writes a PDF. Any exception is printed and not rethrown, so a failed fill
     * writes no file and the caller gets no signal.
     */
    private void generarPDF(String extensionArchivo)
    {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest += getNombreArchivoExtension();
        JasperPrint print = null;        
        try 
        {
            // JREmptyDataSource supplies the single empty record the report needs, so the report
            // body draws only on parameters; the accessories arrive through DataSourceAccesorios.
            print = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
            JasperExportManager.exportReportToPdfFile(print, reportDest);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();            
        }
    
    }
    /**
     * Uses the same naming and fill as generarPDF, then writes a DOCX file through JRDocxExporter,
     * with the print and the output file set as exporter parameters. Errors are printed and not
     * rethrown, as in generarPDF.
     */
    private void generarWord(String extensionArchivo)
    {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest += getNombreArchivoExtension();
        JasperPrint print = null;        
        try 
        {            
            print = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
            JRDocxExporter exporter = new JRDocxExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, reportDest);
            exporter.exportReport();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();            
        }
    
    }
    
    /**
     * Rebuilds the accessory rows for a quote that is already saved, joining the brand accessory
     * catalog to the dealer's cotizacionaccesorios by IdAccesorio. Each row shows the name, the
     * quantity and price times quantity. With Precio 150 and Cantidad 2 the row shows 300 in
     * currency form and 300 is added to totalAccesoriosS.
     */
    private DatosAccesoriosDatasource getAccesoriosReimpresion(String idCotizacon)
    {
        DatosAccesoriosDatasource accesoriosDatasource = new DatosAccesoriosDatasource();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select Nombre, b.Precio, b.Cantidad From " +
                                                getBrandDatabase() + ".productosaccesorios a, " +
                                                getDealerDatabase() + ".cotizacionaccesorios b " +
                                           "Where a.IdAccesorio=b.IdAccesorio And  " +
                                                       "b.IdCotizacion='" + idCotizacon + "'"))
        {
            int count = 0;
            while (connectionManager.next())
            {                    
                count++;
                DatosAccesorios datosAccesorios = new DatosAccesorios(connectionManager.getString("Nombre"),
                                                                      connectionManager.getString("b.Cantidad"),
                                                                      formatoImporte.format(connectionManager.getDouble("b.Precio") * connectionManager.getInt("b.Cantidad")),
                                                                      "");
                accesoriosDatasource.addDatos(datosAccesorios);
                totalAccesoriosS = totalAccesoriosS + (connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad"));
            }
            // When no rows match, a single SIN ACCESORIOS row is added so the subreport still
            // shows a line; a failed query adds no rows at all.
            if (count <= 0)
            {
                if (count == 0)
                {
                    DatosAccesorios datosAccesorios = new DatosAccesorios("SIN ACCESORIOS", "", "", "");
                    accesoriosDatasource.addDatos(datosAccesorios);
                }
            }
        }
        connectionManager.close();
        return accesoriosDatasource;
    }
    
    /**
     * Turns the session accessory list into subreport rows and adds price times quantity for each
     * entry to totalAccesoriosS. Unlike the reprint path, the amount column shows the unit price,
     * and the quantity prints as a double such as 2.0.
     */
    private DatosAccesoriosDatasource getAccesorios()    
    {
        DatosAccesoriosDatasource accesoriosDatasource = new DatosAccesoriosDatasource();
        ArrayList<AccesoriosObject> accesoriosArray;
        if (request.getSession().getAttribute("AccesoriosCotizacion") == null)
            accesoriosArray = new ArrayList<>();
        else 
            accesoriosArray = (ArrayList)request.getSession().getAttribute("AccesoriosCotizacion");
        if (accesoriosArray.size() > 0)
        {
            for (AccesoriosObject accesoriosObject : accesoriosArray)
            {
                DatosAccesorios datosAccesorios = new DatosAccesorios(accesoriosObject.accesorio, 
                                                                      String.valueOf(accesoriosObject.cantidad),
                                                                      formatoImporte.format(accesoriosObject.precio),
                                                                      "");
                accesoriosDatasource.addDatos(datosAccesorios);
                totalAccesoriosS = totalAccesoriosS + (accesoriosObject.precio *  accesoriosObject.cantidad);
            }
        }
        else
        {
            // An empty or absent list yields one SIN ACCESORIOS row.
            DatosAccesorios datosAccesorios = new DatosAccesorios("SIN ACCESORIOS", "", "", "");
            accesoriosDatasource.addDatos(datosAccesorios);
        }
        // The list is removed from the session once it has been printed, so the next quote in the
        // same session starts with no accessories.
        request.getSession().removeAttribute("AccesoriosCotizacion");
        return accesoriosDatasource;
    }
        
    
    
    /**
     * marca, auto, modelo, version, color and emailEjecutivo are reached only through these
     * accessors; createJasper neither reads nor writes them.
     */
    public String getEmailEjecutivo() 
    {
        return emailEjecutivo;
    }

    public void setEmailEjecutivo(String emailEjecutivo) 
    {
        this.emailEjecutivo = emailEjecutivo;
    }        
    public String getReportSource() 
    {
        return reportSource;
    }

    public void setReportSource(String reportSource) 
    {
        this.reportSource = reportSource;
    }

    public String getReportDest() 
    {
        return reportDest;
    }

    public void setReportDest(String reportDest) 
    {
        this.reportDest = reportDest;
    }

    /**
     * Must be set before createJasper, because generarPDF and generarWord build the output file
     * name from it.
     */
    public String getNombreArchivo() 
    {
        return nombreArchivo;
    }

    public void setNombreArchivo(String nombreArchivo) 
    {
        this.nombreArchivo = nombreArchivo;
    }

    public String getNombreArchivoExtension() 
    {
        return nombreArchivoExtension;
    }

    public void setNombreArchivoExtension(String nombreArchivoExtension) 
    {
        this.nombreArchivoExtension = nombreArchivoExtension;
    }

    public String getMarca() 
    {
        return marca;
    }

    public void setMarca(String marca) 
    {
        this.marca = marca;
    }

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
    
    
}
