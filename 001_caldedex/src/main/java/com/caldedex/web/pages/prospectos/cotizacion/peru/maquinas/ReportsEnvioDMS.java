/*
 * Builds the parameter maps for three JasperReports quotation documents, fills the compiled
 * templates and exports them to a PDF or DOCX file. Each public entry point (envioDMS,
 * getGenerarProformaVentasCoorporativas, insertCotizacion) first sets reportDest and reportSource,
 * then fills params from the prospect, quotation and quotation-detail rows plus extra database and
 * session lookups, and ends in generarWord or generarPDF according to the TipoExtencion request
 * parameter. The price-row and accessory helpers write into instance datasources and the
 * accumulators countAccesorios, opcionales and totalAccesoriosS, which start at zero or empty when
 * the object is built and are not reset by these entry points. The setters (file name, vehicle
 * description, persona, payment data, Maqfin prices) must be called before an entry point, because
 * their values are read while params is built.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Cotizaciones;
import com.caldedex.web.common.database.caldedex.CotizacionesDetalle;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionesPrecios;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosContactos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.caldedex.marca.ColoresAccesorios;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

/**
 * Request-scoped page object: FormPage supplies the request, session, system parameters, database
 * names and number formatting used here, and this class adds the report building and export.
 */
public class ReportsEnvioDMS extends FormPage
{
    /**
     * Full path of the compiled .jasper template; each entry point sets it by joining a base
     * folder with a fixed file name, so the folder passed in must already end with a separator.
     */
    private String        reportSource               = "";
    /**
     * Starts as the output folder passed to an entry point; generarPDF and generarWord append
     * nombreArchivoExtension to it, so after export it holds the full output file path.
     */
    private String        reportDest                 = "";
    /**
     * Report parameters handed to JasperFillManager; each entry point replaces it with a new map,
     * so keys from an earlier report do not carry over.
     */
    private Map<String, Object> params                   = null;
    /**
     * Base output file name without extension, set through setNombreArchivo before an entry point;
     * if it is left empty the file is named only by its extension.
     */
    private String        nombreArchivo              = "";
    private String        nombreArchivoExtension     = "";
    private String        marca                      = "";
    private String        idAuto             = "";
    private String        auto               = "";
    private String        modelo             = "";
    private String        version            = "";
    private String        color              = "";
    private String        persona            = "";
    private String        emailEjecutivo     = "";
    private String        formaDepago        = "";
    private String        tipoDeCompra       = "";
    private String        opcionales         = "";
    /**
     * Running total of price × quantity for each accessory row listed by getAccesorios or
     * getAccesoriosReimpresion; it only grows over the object's lifetime.
     */
    private double        totalAccesoriosS   = 0f;
    /**
     * Holds a money amount, not a count: getValidAccesorios adds price × quantity for each
     * accessory to it, and the proforma uses it to pick the template, add an ACCESORIOS row and
     * raise the list and special totals.
     */
    private double        countAccesorios    = 0f;
    /**
     * Text of zero-priced accessory names built by getAccesoriosPropuestaDeVenta and appended to
     * the Observaciones parameter of envioDMS.
     */
    private String        cortesias          = "";
    /**
     * When true, the special price (PrecioEspecialD and PrecioEspecialS) comes from precioFinal
     * and precioFinalSoles instead of the request parameters, both in the stored price row and in
     * the FleteCheck 3 summary row.
     */
    private boolean       maqfin             = false;
    private double        descuento          = 0f;
    private double        precioFinal        = 0f;
    private double        precioFinalSoles   = 0f;
    
    /**
     * Second column of equipment lines; getEquipaciones fills it as a side effect and the proforma
     * passes it as DataSourceEquipaciones2, so a second call on the same object appends more rows
     * to it.
     */
    DatosEspecificacionesDatasource datasource2 = new DatosEspecificacionesDatasource();
    DatosEspecificaciones datosEspecificaciones2;
    /**
     * Price summary rows of the proforma, in order: list price, then discount, special price and
     * extra rows, the final price and, for special sales, blank padding rows.
     */
    DatosOpcionalesDatasource       opcionalesDatasource = new DatosOpcionalesDatasource();
    DatosOpcionales                 datosOpcionales;
    
    /**
     * Freight and license-plate rows, kept apart from the summary rows and passed as
     * DataSourceOpcionales2.
     */
    DatosOpcionalesDatasource       opcionalesDatasource2 = new DatosOpcionalesDatasource();
    DatosOpcionales                 datosOpcionales2;
    /**
     * Two fixed decimals and grouped thousands; in an English locale 1234.5 prints as "1,234.50"
     * and 0.5 prints as ".50", because the integer part is optional in this pattern.
     */
    DecimalFormat                   formatoImporteSoles = new DecimalFormat("#,###,###.00");

    /**
     * The request and response go to FormPage, whose request field is later read for FleteCheck
     * values and for the session accessory cart.
     */
    public ReportsEnvioDMS(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
    }

    /**
     * Fills propuestaDeVentaCase.jasper from an existing quotation: client block, price breakdown
     * with fleet quantity, final client line, guarantor data and the vehicle description taken
     * from the setters. The price row is only read here (reimpresion true), so a
     * CotizacionesPrecios row for the quotation must already exist or the list price is read from
     * an empty search.
     */
    public void envioDMS(String reportDest, String reportSource, Prospectos prospecto, String imagen, String imagenMarca, Cotizaciones cotizaciones, CotizacionesDetalle cotizacionesDetalle)
    {
        // JRGzipVirtualizer keeps up to 100 filled pages in memory and swaps the rest to
        // gzip-compressed storage; it takes effect through the REPORT_VIRTUALIZER parameter set
        // just before export.
        JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
        this.reportDest = reportDest;
        // Plain string concatenation, so reportSource must end with a path separator, for example
        // ".../Templates/" giving ".../Templates/propuestaDeVentaCase.jasper".
        this.reportSource = reportSource + "propuestaDeVentaCase.jasper";
        params = new HashMap<String, Object>();
        /**
         * Logo de la concesionaria
         */
        params.put("LogoDistribuidor", imagen);
        /*
         * Logo de la marca
         */
        params.put("LogoMarca", imagenMarca);
        /*
         * Imagen del vehiculo
         */
        params.put("ImagenVehiculo", imagenMarca);
        /*
         * Número de cotización
         */
        params.put("Nprof", cotizaciones.getValue("IdCotizacion"));
        /*
         * Fecha de la cotización
         */
        params.put("Fecha", cotizaciones.getDate("Fecha"));
        // Defaults to one unit; only a fleet sale looks up the quantity, which then multiplies the
        // list price and the down payment below.
        int totalAutosFlotillas = 1; 
        if(prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas")))
        	totalAutosFlotillas = getTotalAutosFlotillas(prospecto, cotizaciones.getValue("IdAuto"));
        /*
         * Apartado del cliente en la cotización
         */
        String tipoDocumento = "";
        String documento     = "";
        // The client block chooses its source in order: a non-empty billing RFC uses the billing
        // name, billing document type and billing address; otherwise a non-empty RFC uses the
        // general name and street address; otherwise the office address is used with the RFC value
        // that was reported empty.
        if(!prospecto.isEmpty("RFCFacturacion"))
        {
        	tipoDocumento = getTipoDeDocumento(prospecto, true);
        	params.put("TipoDocumento", tipoDocumento);
	        params.put("NumeroDocumento", prospecto.getValue("RFCFacturacion"));
	        documento = prospecto.getValue("RFCFacturacion");
	        // The four billing name parts are joined with single spaces, so an empty middle name
	        // leaves a double space inside the printed name.
	        params.put(
	                "NombresCliente",
	                prospecto.getValue("NombreFactura") + " "
	                        + prospecto.getValue("SegundoNombreFactura") + " "
	                        + prospecto.getValue("PaternoFactura") + " "
	                        + prospecto.getValue("MaternoFactura"));
	        
	        params.put(
	                "DireccionCliente",
	                prospecto.getValue("CalleFacturacion") + ", "
	                        + prospecto.getValue("CalleNoFacturacion") + ", "
	                        + prospecto.getValue("CalleNoIntFacturacion"));
	        
	        // Persona is the value given to setPersona, not a column of the prospect row.
	        params.put("Persona", getPersona());
	        // The same billing city id is looked up once as the Estado level and once as the
	        // Municipio level, while the district comes from the billing colonia id.
	        params.put("DepartamentoCliente", getDireccion("Estado", prospecto.getValue("CiudadFacturacion")));
	        params.put("ProvinciaCliente", getDireccion("Municipio", prospecto.getValue("CiudadFacturacion")));
	        params.put("DistritoCliente", getDireccion("Colonia", prospecto.getValue("ColoniaFacturacion")));
        }
        else if(!prospecto.isEmpty("RFC"))
        {
        	tipoDocumento = getTipoDeDocumento(prospecto, false);
        	params.put("TipoDocumento", tipoDocumento);
	        params.put("NumeroDocumento", prospecto.getValue("RFC"));
	        documento = prospecto.getValue("RFC");
	        // Legal-entity prospects, identified by the IdTipoPersonaJuridica system parameter,
	        // show the company name; every other person type shows getNombreCompleto.
	        if(prospecto.getValue("IdTipoPersona").equals(getParametroDeSistema("Prospectos", "IdTipoPersonaJuridica")))
	            params.put("NombresCliente", prospecto.getValue("Empresa"));
	        else 
	            params.put("NombresCliente", prospecto.getNombreCompleto());
	        
	        params.put(
	                "DireccionCliente",
	                prospecto.getValue("Calle") + ", "
	                        + prospecto.getValue("CalleNo") + ", "
	                        + prospecto.getValue("CalleNoInt"));
	        
	        params.put("Persona", getPersona());
	        params.put("DepartamentoCliente", getDireccion("Estado", prospecto.getValue("Ciudad")));
	        params.put("ProvinciaCliente", getDireccion("Municipio", prospecto.getValue("Ciudad")));
	        params.put("DistritoCliente", getDireccion("Colonia", prospecto.getValue("Colonia")));
        }
        else
        {
        	// Fallback branch: both RFC fields are empty here, so the document number printed is
        	// the empty RFC value and the address comes from the office columns.
        	tipoDocumento = getTipoDeDocumento(prospecto, false);
        	params.put("TipoDocumento", tipoDocumento);
	        params.put("NumeroDocumento", prospecto.getValue("RFC"));
	        documento = prospecto.getValue("RFC");
	        if(prospecto.getValue("IdTipoPersona").equals(getParametroDeSistema("Prospectos", "IdTipoPersonaJuridica")))
	            params.put("NombresCliente", prospecto.getValue("Empresa"));
	        else 
	            params.put("NombresCliente", prospecto.getNombreCompleto());
	        
	        params.put(
	                "DireccionCliente",
	                prospecto.getValue("CalleOficina") + ", "
	                        + prospecto.getValue("CalleNoOficina") + ", "
	                        + prospecto.getValue("CalleNoIntOficina"));
	        
	        params.put("Persona", getPersona());
	        params.put("DepartamentoCliente", getDireccion("Estado", prospecto.getValue("CiudadOficina")));
	        params.put("ProvinciaCliente", getDireccion("Municipio", prospecto.getValue("CiudadOficina")));
	        params.put("DistritoCliente", getDireccion("Colonia", prospecto.getValue("ColoniaOficina")));
        }
        // These contact fields are read from the same prospect columns whichever branch above ran;
        // Oficina1, Oficina2 and Telefono1 feed the phone, mobile and fax parameters respectively.
        params.put("CpCliente", prospecto.getValue("CP"));
        params.put("TelefonoCliente", prospecto.getValue("Oficina1"));
        params.put("CelularCliente", prospecto.getValue("Oficina2"));
        params.put("FaxCliente", prospecto.getValue("Telefono1"));
        params.put("EmailCliente", prospecto.getValue("eMail"));
        
        /*
         * Datos de precio de la cotización
         */
        double tipoCambio = "".equals(getParametroDeSistema("Cotizacion", "TipoCambio")) ? 0 : Double.parseDouble(getParametroDeSistema("Cotizacion", "TipoCambio"));
        // With reimpresion true, getCotizacionesPrecios only searches the stored price row by
        // IdCotizacion; the four zero totals passed are used only on the insert path.
        CotizacionesPrecios cotizacionesPrecios = new CotizacionesPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
        getCotizacionesPrecios(cotizacionesPrecios, true, cotizaciones.getValue("IdCotizacion"), 0f, 0f, 0f, 0f);
        ConvertirNumerosLetras convertirNumerosLetras = new ConvertirNumerosLetras();
        // Worked example with three fleet units and a list price of 20,000: totalPrecio starts at
        // 60,000, the three charges below (500 + 300 + 200) raise it to 61,000, and agency plus
        // corporate discounts of 1,000 + 500 bring precioFinal to 59,500.
        double totalPrecio = cotizacionesPrecios.getDouble("PrecioListaD") * totalAutosFlotillas;
        // The agency and corporate discounts are added together once and are not multiplied by the
        // number of fleet units.
        Double descuentoAgencia = cotizacionesDetalle.getDouble("DescuentoAgencia") + cotizacionesDetalle.getDouble("DescuentoCorporativo");
        
        // PrecioLista shows the unit list price, while the price totals below include the fleet
        // quantity.
        params.put("PrecioLista", formatoImporte.format(cotizacionesPrecios.getDouble("PrecioListaD")));
        params.put("Descuento", formatoImporte.format(descuentoAgencia));
        params.put("SeguroDegravamen", formatoImporte.format(cotizacionesDetalle.getDouble("SeguroDegravamen")));
        params.put("GastosAdministrativos", formatoImporte.format(cotizacionesDetalle.getDouble("GastosAdministrativos")));
        params.put("GastosFinancieros", formatoImporte.format(cotizacionesDetalle.getDouble("GastosFinancieros")));

        totalPrecio += (cotizacionesDetalle.getDouble("SeguroDegravamen") + 
                        cotizacionesDetalle.getDouble("GastosAdministrativos") + 
                        cotizacionesDetalle.getDouble("GastosFinancieros"));
        Double precioFinal = totalPrecio - descuentoAgencia;
        params.put("PrecioUsd", "" + formatoImporte.format(precioFinal));
        // With an exchange rate of 3.8, the 59,500 example prints 226,100.00 in soles; an empty
        // TipoCambio system parameter makes the rate 0, so the soles amount prints as ".00".
        params.put("PrecioSoles", "" + formatoImporteSoles.format(precioFinal * tipoCambio));
        params.put("TipoCambio", "" + tipoCambio);
        
        // Balance due = final price − CuotaInicial × units; for the example, 59,500 − 5,000 × 3 =
        // 44,500, stored as the unformatted string "44500.0" and also written out in words by
        // ConvertirNumerosLetras.
        double sueldo = precioFinal - (cotizacionesDetalle.getDouble("CuotaInicial") * totalAutosFlotillas);
        params.put("SueldoPorPagar", "" + sueldo);
        params.put("NroLetras", convertirNumerosLetras.Convertir(String.valueOf(sueldo), true));
        params.put("ModalidadPago", getTipoDeCompra());
        params.put("FormaPago", getFormaDepago());
        
        // For Liquidacion, LiquidacionFlota or leasing purchases, the final client is the
        // prospect's own name, non-billing document type and RFC; in every other case it uses the
        // document chosen above followed by a name.
        if(prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Liquidacion")) || 
           prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "LiquidacionFlota")) || 
           prospecto.getValue("IdTipoDeCompra").equals(getParametroDeSistema("Prospectos", "IdTipoDeCompraLeasing")))
        {
            params.put("ClienteFinal", prospecto.getNombreCompleto() + "-" + getTipoDeDocumento(prospecto, false) + "-" + prospecto.getValue("RFC"));
        }
        else
        {
            // The billing name parts are concatenated with no separator between them, so "Ana" and
            // "Lopez" become "AnaLopez".
            String nombreFactura = prospecto.getValue("NombreFactura") + "" +
                                          prospecto.getValue("SegundoNombreFactura") + "" +
                                          prospecto.getValue("PaternoFactura") + "" + 
                                          prospecto.getValue("MaternoFactura");
            if(prospecto.getValue("IdTipoPersona").equals(getParametroDeSistema("Prospectos", "IdTipoPersonaJuridica")))
            {
                // Legal entities show the company when there is no billing name, otherwise the
                // trimmed billing name; other persons show the first contact or prospect name from
                // getSearchClienteFinal, otherwise the untrimmed billing name.
                params.put("ClienteFinal", tipoDocumento + "-" + documento + "-" + (prospecto.isEmpty("NombreFactura") ? prospecto.getValue("Empresa") : nombreFactura.trim()));
            }
            else
            {
                params.put("ClienteFinal", tipoDocumento + "-" + documento + "-" + (prospecto.isEmpty("NombreFactura") ? getSearchClienteFinal(prospecto) : nombreFactura));
            }
        }
        
        /*
         * Apartado de datos para credito
         */
        params.put("NombresAval", cotizacionesDetalle.getValue("NombreAval"));
        // Guarantor fields are copied verbatim from the detail row under the column keys written
        // here, including DepertamentoAval and cpAval.
        params.put("DireccionAval", cotizacionesDetalle.getValue("DireccionAval"));
        params.put("DepartamentoAval", cotizacionesDetalle.getValue("DepertamentoAval"));
        params.put("ProvinciaAval", cotizacionesDetalle.getValue("ProvinciaAval"));
        params.put("DistritoAval", cotizacionesDetalle.getValue("DistritoAval"));
        params.put("CpAval", cotizacionesDetalle.getValue("cpAval"));
        
        /*
         * Observaciones de la cotizacion
         */
        params.put("Observaciones", cotizaciones.isEmpty() ? cortesias :
        					cotizaciones.getValue("Observaciones")+"\n"+cortesias);
        
        /*
         * Apartado de la descripción (no es la descripción por default)
         */
        params.put("Clave", getAuto());
        // Vehicle description comes from the setters: Clave from auto, Ano from modelo and Modelo
        // from version, so the template labels differ from the field names.
        params.put("Marca", getMarca());
        params.put("Ano", getModelo());
        params.put("Modelo", getVersion());
        params.put("Color", getColor());
        params.put("Text1", getParametroDeSistema("Cotizacion", "Text6"));
        // Placed last so the virtualizer is already in the map when generarWord or generarPDF
        // fills the report.
        params.put("REPORT_VIRTUALIZER", fileVirtualizer);
        // Only the exact value "DOC" produces a .docx file; any other value or a missing parameter
        // produces a PDF.
        if("DOC".equals(getParameter("TipoExtencion")))
        {
            generarWord(".docx");
        }
        else
        {
            generarPDF(".pdf");
        }
    }
    
    /**
     * Finds the newest active business-type record of the prospect with the same first-contact
     * day, then reads the quantity of interest for that process and auto; a Cantidad of 0 is
     * returned as 1 so it does not zero the fleet totals.
     */
    private int getTotalAutosFlotillas(Prospectos prospectos, String idAuto)
    {
    	ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),
                getDealerDatabase());
    	// The prospect id comes from the request and is escaped, and PrimerContacto is compared as
    	// a yyyy-mm-dd string through MySQL Date_Format, so the prospect's PrimerContacto value
    	// must already be in that form; "Registro Desc Limit 1" keeps only the newest record.
    	prospectoTipoNegocio.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"' "+
    								"And Date_Format(PrimerContacto, '%Y-%m-%d')='"+prospectos.getValue("PrimerContacto")+"' "+
    								" And Activo = 1", " Registro Desc Limit 1");
    	ProspectosTipoProductoDeInteres tipoProductoDeInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()),
                getDealerDatabase());
    	tipoProductoDeInteres.search("IdProceso='"+prospectoTipoNegocio.getValue("IdProceso")+"' And IdAuto='"+idAuto+"'");
    	return tipoProductoDeInteres.getInt("Cantidad") == 0 ? 1 : tipoProductoDeInteres.getInt("Cantidad");
    }
    
    /**
     * Doubles each backslash and each single quote so the value can sit inside a quoted SQL
     * literal, e.g. O'Brien\x becomes O''Brien\\x; null stays null, which Java string
     * concatenation then writes as the text null.
     */
    private String escapeSqlLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Returns the Nombre of the active document type whose id matches the prospect's
     * TipoDocumentoFacturacion column (tipo true) or TipoDocumento column (tipo false) within the
     * session country; a failed query or no row gives "", and the connection is closed in both
     * cases.
     */
    private String getTipoDeDocumento(Prospectos prospectos, boolean tipo)
    {
        String nombre = "";
        ConnectionManager connectionContactos = new ConnectionManager(getBDCPoolName());
        if(connectionContactos.executeQuery("Select IdTipoDeDocumento, Nombre From "+getBDCDatabaseName()+".tipodedocumento " +
        									"Where Activo <> 0 " +
        									"And IdTipoDeDocumento='" + prospectos.getValue("TipoDocumento" + (tipo ? "Facturacion" : "")) + "' " +
        									"And IdPais='"+getSessionValue("IdPais")+"' " +
        									" Order By Nombre"))
            if(connectionContactos.next())
                nombre = connectionContactos.getString("Nombre");
        connectionContactos.close();
        return nombre;
    }

    /**
     * Tries the prospect's contacts first, taking the alphabetically first one with a non-empty
     * Nombre; only if that query fails or returns no row does it fall back to the prospect's own
     * name from getProspectoSentence, and it returns "" when neither yields a row.
     */
    private String getSearchClienteFinal(Prospectos prospectos)
    {
        String nombre = "";
        ConnectionManager connectionContactos = new ConnectionManager(getServerPoolName());
        if(connectionContactos.executeQuery("Select IdContacto, concat(Nombre,' ',Paterno,' ',Materno) As Nombre From "+getDealerDatabase()+".ProspectosContactos " +
        									"Where IdProspecto='"+ prospectos.getValue("IdProspecto")+"' And Nombre<>'' Order By Nombre")
                && connectionContactos.next())
        {
            nombre = connectionContactos.getString("Nombre");
        }
        else if(connectionContactos.executeQuery(getProspectoSentence(prospectos.getValue("IdProspecto")))
                && connectionContactos.next())
        {
            nombre = connectionContactos.getString("Nombre");
        }
        connectionContactos.close();
        return nombre;
    }
    
    /**
     * Builds the query that the fallback in getSearchClienteFinal runs; in MySQL, CONCAT returns
     * NULL if any name part is NULL, so Nombre can come back NULL even when the row exists.
     */
    @Override
    protected String getProspectoSentence(String IdProspecto)
    {
        StringBuilder s = new StringBuilder("Select ");
        s.append("  a.IdProspecto, CONCAT(a.Nombre ,' ',a.SegundoNombre,' ', a.Paterno ,' ', a.Materno ) as Nombre ");
        s.append("From ");
        s.append("    ");
        s.append(getDealerDatabase());
        s.append(".Prospectos a ");
        s.append("Where ");
        s.append("    a.IdProspecto = '");
        s.append(IdProspecto);
        s.append("' ");
        s.append("Order By ");
        s.append("    a.Nombre, a.Paterno, a.Materno;");
        return s.toString();
    }
    
    /**
     * Fills the corporate-sales proforma. The accessory total is computed first because the price
     * rows and the template choice depend on it; on reimpresion the stored price row drives the
     * price rows, otherwise the request values do and a new price row is inserted by
     * getCotizacionesPrecios.
     */
    public void getGenerarProformaVentasCoorporativas(String reportDest, String reportSource, Prospectos prospecto, String imagen, String imagenMarca, Cotizaciones cotizaciones, CotizacionesDetalle cotizacionesDetalle, Distribuidores distribuidores, Ejecutivos ejecutivos, boolean reimpresion, boolean viewPrecioFinal)
    {
        JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
        this.reportDest    = reportDest;
        // The exchange rate is read from the quotation detail here, unlike envioDMS, which reads
        // it from a system parameter.
        double tipoCambio = cotizacionesDetalle.getDouble("TipoCambio");
        
        // Must run before the price rows and the template choice because both read
        // countAccesorios; since it adds to the field, a second proforma on the same object starts
        // from the previous total.
        getValidAccesorios(reimpresion, cotizaciones.getValue("IdCotizacion"));
        
        if (reimpresion)
        {
            CotizacionesPrecios cotizacionesPrecios = new CotizacionesPrecios(getDatasource(getServerPoolName()),
                    getDealerDatabase());
            cotizacionesPrecios.search("IdCotizacion='" + cotizacionesDetalle.getValue("IdCotizacion") + "'");
            getCamposOpcionalesReImpresion(cotizacionesDetalle, tipoCambio, cotizacionesPrecios, viewPrecioFinal);            
        } 
        else
        {
            // A new quotation builds its price rows from the request, including the FleteCheck
            // selections.
            getCamposOpcionales(cotizacionesDetalle, tipoCambio, viewPrecioFinal);
        }
        
        // Because countAccesorios is an amount, a cart holding only zero-priced accessories also
        // selects the template without accessories.
        if(countAccesorios == 0)
            this.reportSource  = reportSource + "ProformaFlotillasSinAccesorios.jasper";
        else
            this.reportSource  = reportSource + "ProformaFlotillas.jasper";
        
        // Replaced after the price rows were built; those rows live in the datasource fields, so
        // they survive the new map and are attached further down.
        params        = new HashMap<String, Object>();
        
        /**
         * Imagen del auto
         */
        String idAutoParameter;
        // A valid IdAuto request parameter wins over the quotation's stored IdAuto when building
        // the image path.
        if(isValidParameter("IdAuto"))
        {
            idAutoParameter = getParameter("IdAuto");
        }
        else
        {
            idAutoParameter = cotizaciones.getValue("IdAuto");
        }
        // Windows-style path: <files root>WebFiles\Pictures\<session Marca>\lineas\<IdAuto>.png.
        String fotoAuto = getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\lineas\\" + idAutoParameter + ".png";
        
        /**
         * Imagen del dist
         */
        params.put("ImagenDistribuidor", imagen);
        /*
         * Logo de la marca
         */
        params.put("LogoMarca", imagenMarca);
        /*
         * Imagen del vehiculo
         */
        params.put("ImagenVehiculo", fotoAuto);
        // The quotation id is sent under two keys, NroProforma and Nprof.
        params.put("NroProforma", cotizaciones.getValue("IdCotizacion"));
        params.put("Nprof", cotizaciones.getValue("IdCotizacion"));
        // Observaciones is set here unconditionally and set again with its label only when the
        // quotation has non-empty observations.
        params.put("Observaciones", cotizaciones.getValue("Observaciones"));
        params.put("NombreDistribuidor", distribuidores.getValue("Nombre"));
        params.put("NombreEmpresa", prospecto.getValue("Empresa"));
        
        params.put("SUBREPORT_DIR", getRutaArchivos());
        params.put("LabelAccesorios","ACCESORIOS");

        params.put( "NombreEjecutivo"    , ejecutivos.getNombreCompleto() );
        params.put( "CodigoEjecutivo"    , ejecutivos.getValue( "RCN" ) );
        params.put( "TelefonoEjecutivo"  , ejecutivos.getValue( "Telefono" ) );
        params.put( "AnexoEjecutivo"     , ejecutivos.getValue( "" ) );
        params.put( "CelularEjecutivo"   , ejecutivos.getValue( "Celular" ) );
        params.put( "EmailEjecutivo"     , getEmailEjecutivo());
        
        // Month name follows the JVM default locale, and the spaces inside the quoted literals add
        // to the spaces around them, so the words de and del are surrounded by double spaces.
        SimpleDateFormat dateFormat = new SimpleDateFormat("d ' de ' MMMM ' del ' yyyy");
        // getParse expects Registro as yyyy-MM-dd HH:mm (any trailing seconds are ignored) and
        // returns null when it cannot parse the value.
        params.put("Fecha", dateFormat.format(getParse(cotizaciones.getValue("Registro"))));
        
        ProspectosContactos prospectosContactos = new ProspectosContactos( getDatasource( getServerPoolName() ), getDealerDatabase() );
        prospectosContactos.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' And ContactoPrincipal = 1");
        
        // Principal contact shown as "Nombre Paterno Materno - Puesto", with Materno left out when
        // empty; no principal contact gives an empty client name.
        String nombreCliente = prospectosContactos.isEmpty() ? "" : 
    							prospectosContactos.getValue("Nombre")+" "+prospectosContactos.getValue("Paterno")+" "+
    							(prospectosContactos.isEmpty("Materno") ? "" : prospectosContactos.getValue("Materno"))+
    							" - "+prospectosContactos.getValue("Puesto");
        
        params.put("NombreCliente", nombreCliente);
        params.put( "Vehiculo"    , getVersion()+" "+getModelo() );
        
        params.put( "TipoCambio"   , "" + ( "".equals( tipoCambio ) ? "0" : "" + formatoImporte.format( tipoCambio ) ) );
        
        // List and special totals add the accessory amount and subtract both discounts; for
        // example 30,000 + 1,200 − (500 + 300) = 30,400 dollars, which becomes 112,480 soles at a
        // rate of 3.7.
        double PrecioListaTotalD     = getParameterDouble("PrecioListaD") + countAccesorios - (cotizacionesDetalle.getDouble("DescuentoCorporativo") + cotizacionesDetalle.getDouble("DescuentoAgencia"));
        double PrecioListaTotalS     = PrecioListaTotalD * tipoCambio;
        double PrecioEspecialTotalD = getParameterDouble("PrecioEspecialD") + countAccesorios -( cotizacionesDetalle.getDouble("DescuentoCorporativo") + cotizacionesDetalle.getDouble("DescuentoAgencia"));
        double PrecioEspecialTotalS = PrecioEspecialTotalD * tipoCambio;

        CotizacionesPrecios cotizacionesPrecios = new CotizacionesPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
        // The totals are stored only on the insert path (no reimpresion); on reimpresion the call
        // just reloads the existing row.
        getCotizacionesPrecios(cotizacionesPrecios, reimpresion, cotizaciones.getValue("IdCotizacion"), PrecioListaTotalD, PrecioListaTotalS, PrecioEspecialTotalD, PrecioEspecialTotalS);
        
        // Specifications and two equipment columns: getEquipaciones returns the first column and
        // fills datasource2 as a side effect, so it runs before datasource2 is attached.
        params.put("DataSourceEspecificaciones", getEspecificaciones(cotizaciones));
        params.put("DataSourceEquipaciones1", getEquipaciones(cotizaciones));
        params.put("DataSourceEquipaciones2", datasource2);
        params.put("DataSourceOpcionales", opcionalesDatasource);
        params.put("DataSourceOpcionales2", opcionalesDatasource2);
        // Stores the text opcionales holds at this point; text that getAccesorios appends later is
        // not part of this value.
        params.put("Opcionales", opcionales);
        
        params.put("Text1", getParametroDeSistema("Cotizacion", "Text1VentasCoorporativas"));
        params.put("Text2", getParametroDeSistema("Cotizacion", "Text2VentasCoorporativas"));
        params.put("Text3", getParametroDeSistema("Cotizacion", "Text3VentasCoorporativas"));

        if(!cotizaciones.isEmpty("Observaciones"))
        {
        	params.put("LabelObservaciones", "Observaciones");
        	params.put("Observaciones", cotizaciones.getValue("Observaciones"));
        }

        // Reimpresion lists the stored accessories of the quotation with soles at the detail
        // exchange rate; otherwise the session cart is listed and then removed from the session.
        if (reimpresion)
        {
            params.put("DataSourceAccesorios", getAccesoriosReimpresion(cotizaciones.getValue("IdCotizacion"), cotizacionesDetalle.getDouble("TipoCambio")));
        }
        else
        {
            params.put("DataSourceAccesorios", getAccesorios());
        }

        // Warranty, payment and insurance texts come from system parameters, while the delivery
        // term, after-sales service and dealer address come from the quotation detail.
        params.put("Garantia", getParametroDeSistema("Cotizacion", "Garantia"));
        params.put("FormaPago", getParametroDeSistema("Cotizacion", "FormaPago"));
        params.put("PlazoDeEntrega", cotizacionesDetalle.getValue("PlazoDeEntrega"));
        params.put("Text7", getParametroDeSistema("Cotizacion", "SeguroVehicular"));
        params.put("Text5", cotizacionesDetalle.getValue("ServicioPostVenta"));
        params.put("DireccionDistribuidor", cotizacionesDetalle.getValue("DireccionDistribuidor"));
        
        // Same export choice as envioDMS: "DOC" gives .docx, anything else gives .pdf.
        params.put("REPORT_VIRTUALIZER", fileVirtualizer);
        if ("DOC".equals(getParameter("TipoExtencion")))
        {
            generarWord(".docx");
        } else
        {
            generarPDF(".pdf");
        }
    }
    
    /**
     * Fills ProformaCase.jasper for a quotation: contact, vehicle catalog names, a sale value /
     * IGV split of the price after the agency discount, and extra per-product parameters read from
     * documentacioncaseparametros.
     */
    public void insertCotizacion(String reportDest,String reportSource,Prospectos prospecto, String imagen, String imagenMarca, Cotizaciones cotizaciones, CotizacionesDetalle cotizacionesDetalle,
            Distribuidores distribuidores, Ejecutivos ejecutivos, boolean reimpresion, boolean viewPrecioFinal)
    {
        ProspectosContactos prospectosContactos = new ProspectosContactos(getDatasource(getServerPoolName()), getDealerDatabase());
        // All contacts of the prospect are searched, with no principal-contact filter, and the
        // values of the row the table object exposes are used below.
        prospectosContactos.search("IdProspecto='"+ prospecto.getValue("IdProspecto") + "'");

        // Auto, brand and product names are read from the getCorporateCatalogsSeminuevos catalog
        // database.
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        autos.search( " IdAuto = '" + cotizaciones.getValue( "IdAuto" ) + "' " );

        Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        marcas.search(" IdMarca = '" + cotizaciones.getValue("IdMarca") + "' ");

        Productos producto = new Productos( getDatasource( getServerPoolName() ), getCorporateCatalogsSeminuevos() );
        producto.search( "IdProducto = '" + cotizaciones.getValue( "IdProducto" ) + "'" );
        
        JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
        this.reportDest    = reportDest;
        double tipoCambio = cotizacionesDetalle.getDouble("TipoCambio");
        
        CotizacionesPrecios cotizacionesPrecios = new CotizacionesPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
        cotizacionesPrecios.search("IdCotizacion='" + cotizacionesDetalle.getValue("IdCotizacion") + "'");
        
        // Always uses the stored price row, whatever the reimpresion flag, and adds its summary
        // rows to the shared datasources.
        getCamposOpcionalesReImpresion(cotizacionesDetalle, tipoCambio, cotizacionesPrecios, viewPrecioFinal);
        
        // Fixed template under the files root, unlike the other entry points, which build
        // reportSource from their argument.
        this.reportSource  = getRutaArchivos() + "WebFiles\\Templates\\ProformaCase.jasper";
        params        = new HashMap<String, Object>();
        
        /**
         * Imagen del producto
         */
        String idProductoParametro;
        // A valid IdProducto request parameter wins over the quotation's product; the chosen id
        // also selects the product parameters queried below.
        if( isValidParameter( "IdProducto" ) )
        {
            idProductoParametro = getParameter( "IdProducto" );
        }
        else
        {
            idProductoParametro = cotizaciones.getValue( "IdProducto" );
        }
        String fotoAuto = getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue( "Marca" ) + "\\lineas\\" + idProductoParametro + ".png";
        
        // Five or more M letters print the full month name in the JVM default locale; the date is
        // the current date, not the quotation date.
        SimpleDateFormat formateador = new SimpleDateFormat("dd 'de' MMMMM 'de' yyyy");
        Date date = new Date();
        
        params.put("Lugar",distribuidores.getValue("Delegacion"));
        params.put("Fecha",formateador.format(date));
        params.put("Empresa",prospecto.getValue("empresa"));
        
        String nombreProspecto = "";
        String puestoProspecto = "";
        // When the contact search yields a null Nombre, the prospect's full name is printed and
        // Puesto stays empty.
        if( prospectosContactos.getValue("Nombre") == null)
        {
            nombreProspecto = prospecto.getNombreCompleto();
        }
        else
        {
            nombreProspecto = prospectosContactos.getValue("Nombre")+" "+prospectosContactos.getValue("Paterno")+" "+prospectosContactos.getValue("Materno");
            puestoProspecto = prospectosContactos.getValue("Puesto");
        } 
        params.put("Nombre", nombreProspecto);
        params.put("Puesto",puestoProspecto);
        params.put("NombreAuto", autos.getValue("Nombre"));
        params.put("Marca",marcas.getValue("Nombre"));
        params.put("Modelo",producto.getValue("Nombre"));
        
        Double valorPrecioListaD = 0d;
        Double valorDescuentoAgencia = 0d;
        int modelo;
        // For Modelo, PrecioListaD and DescuentoAgencia a valid request parameter wins; otherwise
        // the stored text is parsed with Integer.parseInt or Double.parseDouble, which throw
        // NumberFormatException on empty or non-numeric text.
        if(isValidParameter("Modelo"))
            modelo=getParameterInteger("Modelo");
        else
            modelo = Integer.parseInt(cotizaciones.getValue("Modelo"));
        if(isValidParameter("PrecioListaD"))
            valorPrecioListaD = getParameterDouble("PrecioListaD");
        else
            valorPrecioListaD = Double.parseDouble(cotizacionesDetalle.getValue("ValorAuto"));
        if(isValidParameter("DescuentoAgencia"))
            valorDescuentoAgencia = getParameterDouble("DescuentoAgencia");
        else
            valorDescuentoAgencia = Double.parseDouble(cotizacionesDetalle.getValue("DescuentoAgencia"));
        
        // Price after the agency discount is split by dividing by the ValorIGV system parameter;
        // for example 12,000 with a divisor of 1.2 gives a sale value of 10,000 and a tax part of
        // 2,000.
        Double valorPrecioListaFinal = (valorPrecioListaD - valorDescuentoAgencia);
        Double igv = Double.parseDouble(getParametroDeSistema("CotizacionPeru", "ValorIGV"));
        Double valorVenta = (valorPrecioListaFinal / igv);
        Double valorIGV = (valorPrecioListaFinal - valorVenta);
        
        // A ValorIGV of 0 makes the division Infinity (or NaN when the price is also 0) without an
        // exception; in that case the tax part is forced to 0.
        if (Double.isNaN(valorVenta) || Double.isInfinite(valorVenta))
            valorIGV = 0D;
        params.put("Anos", String.valueOf(modelo));
        params.put("ValorVenta", formatoImporte.format(Redondear(valorVenta,2)));
        params.put("Igv",formatoImporte.format(Redondear(valorIGV,2)));
        params.put("PrecioVenta",formatoImporte.format(Redondear(valorPrecioListaFinal,2)));
        
        // The outer try covers getting the connection and the inner one covers the query, so the
        // connection is still closed when reading the rows throws.
        try
        {
            ConnectionManager connection2 = getConnectionManager(getServerPoolName());
            try
            {
                // Each parameter row of the product adds a report parameter named by Parametro:
                // type Ruta prefixes the value with the files root, type Texto uses it verbatim,
                // and other types are skipped; since these run after the standard keys, a row with
                // a matching name overrides them.
                if(connection2.executeQuery("Select * From "+getBrandDatabase()+".documentacioncaseparametros WHERE IdProducto='"+escapeSqlLiteral(idProductoParametro)+"'"))
                    while(connection2.next())
                        if("Ruta".equalsIgnoreCase(connection2.getString("Tipo")))
                            params.put(connection2.getString("Parametro"), getRutaArchivos()+connection2.getString("Valor"));
                        else if("Texto".equalsIgnoreCase(connection2.getString("Tipo")))
                            params.put(connection2.getString("Parametro"), connection2.getString("Valor"));
            }
            catch(Exception e)
            {
                registerError("initForm.ConnectionManager", e);
            }
            connection2.close();
        }
        catch(Exception e)
        {
            registerError("initForm", e);
        }
        
        // Same export choice: "DOC" gives .docx, anything else gives .pdf.
        params.put("REPORT_VIRTUALIZER", fileVirtualizer);
        if ("DOC".equals(getParameter("TipoExtencion")))
        {
            generarWord(".docx");
        } else
        {
            generarPDF(".pdf");
        }
    }
    
    /**
     * Parses "yyyy-MM-dd HH:mm" from the start of the text, so a value with seconds still parses;
     * on a ParseException it logs at SEVERE and returns null.
     */
    private Date getParse(String fechaSTR)
    {
        Date fecha = null;
        try 
        {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            fecha = dateFormat.parse(fechaSTR);
        } 
        catch (ParseException ex) 
        {
            Logger.getLogger(ReportsEnvioDMS.class.getName()).log(Level.SEVERE, null, ex);
        }
        return fecha;
    }

    /**
     * Builds the summary rows from stored prices: list-price row, freight rows, agency discount
     * row, final-price row and, for special sales, blank padding. total stays 0 here, so the final
     * price is stored PrecioListaD − DescuentoAgencia; for example 25,000 − 1,000 = 24,000, or
     * 84,000 soles at a rate of 3.5.
     */
    private int getCamposOpcionalesReImpresion(CotizacionesDetalle cotizacionesDetalle, double tipoCambio, CotizacionesPrecios cotizacionesPrecios, boolean viewPrecioFinal)
    {
        int count = 0;
        double total = 0;
        double totalDescuentos = 0;
        // A positive corporate discount only changes the title of the list-price row; it is not
        // subtracted in this method.
        boolean ban = !cotizacionesDetalle.isEmpty("DescuentoCorporativo") && cotizacionesDetalle.getDouble("DescuentoCorporativo") > 0;
    
        getAddPrecioLista(cotizacionesPrecios, ban ? "PRECIO ESPECIAL CREDITO EXTERNO" : "     PRECIO DE LISTA", true, tipoCambio);

        // Freight lines go to opcionalesDatasource2 and are not added to the final price; FLETE 2
        // to 4 appear only when the inherited banVentasEspeciales flag is set.
        if (!cotizacionesDetalle.isEmpty("PrecioFleteUS") && cotizacionesDetalle.getDouble("PrecioFleteUS") > 0)
        {
            datosOpcionales2 = new DatosOpcionales(banVentasEspeciales ? "     FLETE 1" : "     FLETE DE TRASLADO",
                    formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFleteUS")),
                    "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFleteS")), "FLETE",
                            cotizacionesDetalle.getValue("DestinoFlete1"), "|");
            opcionalesDatasource2.addDatos(datosOpcionales2);
        }
        
        if(banVentasEspeciales)
        {
            if (!cotizacionesDetalle.isEmpty("PrecioFlete2US") && cotizacionesDetalle.getDouble("PrecioFlete2US") > 0)
            {
                datosOpcionales2 = new DatosOpcionales("     FLETE 2",
                        formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFlete2US")),
                        "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFlete2S")), "FLETE",
                                cotizacionesDetalle.getValue("DestinoFlete2"), "|");
                opcionalesDatasource2.addDatos(datosOpcionales2);
            }
            
            if (!cotizacionesDetalle.isEmpty("PrecioFlete3US") && cotizacionesDetalle.getDouble("PrecioFlete3US") > 0)
            {
                datosOpcionales2 = new DatosOpcionales("     FLETE 3",
                        formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFlete3US")),
                        "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFlete3S")), "FLETE",
                                cotizacionesDetalle.getValue("DestinoFlete3"), "|");
                opcionalesDatasource2.addDatos(datosOpcionales2);
            }
            if (!cotizacionesDetalle.isEmpty("PrecioFlete4US") && cotizacionesDetalle.getDouble("PrecioFlete4US") > 0)
            {
                datosOpcionales2 = new DatosOpcionales("     FLETE 4",
                        formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFlete4US")),
                        "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFlete4S")), "FLETE",
                                cotizacionesDetalle.getValue("DestinoFlete4"), "|");
                opcionalesDatasource2.addDatos(datosOpcionales2);
            }
        }

        // Only the discount row and the final-price row raise count, which later decides how many
        // padding rows are added.
        if (!cotizacionesDetalle.isEmpty("DescuentoAgencia") && cotizacionesDetalle.getDouble("DescuentoAgencia") > 0)
        {
            count++;
            datosOpcionales = new DatosOpcionales("     DESCUENTO TOTAL",
                    formatoImporte.format(cotizacionesDetalle.getDouble("DescuentoAgencia")),
                    "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("DescuentoAgencia") * tipoCambio),
                    "|");
            opcionalesDatasource.addDatos(datosOpcionales);
            totalDescuentos += cotizacionesDetalle.getDouble("DescuentoAgencia");
        }
        
        // The final-price row appears when there is a discount, any accessory amount, or when the
        // caller forces it with viewPrecioFinal.
        if(count > 0 || countAccesorios > 0 || viewPrecioFinal)
        {
            count++;
            getAddPrecioFinal(cotizacionesPrecios, "     PRECIO FINAL", total, totalDescuentos, tipoCambio, true);
        }
        if(banVentasEspeciales)
            getViewerLabels(count);
        return count;
    }
    
    /**
     * Pads the summary with blank rows up to six counted rows; count 2 adds 4 blanks, and a count
     * of 6 or more adds none.
     */
    private void getViewerLabels(double count)
    {
        double number = 6 - count;
        for (int i = 0; i < number; i++)
        {
            datosOpcionales = new DatosOpcionales("", "", "", "");
            opcionalesDatasource.addDatos(datosOpcionales);
        }
    }

    /**
     * Builds the summary rows from request values and the FleteCheck checkboxes. A first pass over
     * the selections only chooses the title of the list-price row so that row is added first; a
     * second pass adds freight (1), plates (2) and the special-price row (3). Values other than
     * 1–3 are ignored, and a non-numeric value throws NumberFormatException.
     */
    private int getCamposOpcionales(CotizacionesDetalle cotizacionesDetalle, double tipoCambio, boolean viewPrecioFinal)
    {
        int count = 0;
        double total = 0;
        double totalDescuentos = 0;

        boolean descuentoMaqfin = false;
        String[] parameters = request.getParameterValues("FleteCheck");
        if (parameters != null)
        {
            for (int i = 0; i <= parameters.length - 1; i++)
            {
                switch (Integer.parseInt(parameters[i]))
                {
                case 3:
                    // Each occurrence of 3 adds a list-price row, so a repeated 3 adds it again;
                    // the flag then suppresses the default PRECIO DE LISTA row.
                    getAddPrecioLista(null, "PRECIO ESPECIAL CREDITO EXTERNO", false, tipoCambio);
                    descuentoMaqfin = true;
                    break;
                }
            }
        }
        if (!descuentoMaqfin)
            getAddPrecioLista(null, "     PRECIO DE LISTA", false, tipoCambio);

        if (parameters != null)
        {
            for(int i = 0; i <= parameters.length -1; i++)
            {
                switch(Integer.parseInt(parameters[i]))
                {
                    case 1:
                        if(cotizacionesDetalle.getDouble("PrecioFleteUS")>0)
                        {
                            datosOpcionales2 = new DatosOpcionales(banVentasEspeciales ? "     FLETE 1" : "     FLETE DE TRASLADO", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFleteUS")),"S/ "+formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFleteS")),"FLETE", cotizacionesDetalle.getValue("DestinoFlete1"),"|");
                            opcionalesDatasource2.addDatos(datosOpcionales2);
                        }
                        if(banVentasEspeciales)
                        {
                            if(cotizacionesDetalle.getDouble("PrecioFlete2US")>0)
                            {
                                datosOpcionales2 = new DatosOpcionales("     FLETE 2" , formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFlete2US")),"S/ "+formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFlete2S")),"FLETE", cotizacionesDetalle.getValue("DestinoFlete2"),"|");
                                opcionalesDatasource2.addDatos(datosOpcionales2);
                            }
                            if(cotizacionesDetalle.getDouble("PrecioFlete3US")>0)
                            {
                                datosOpcionales2 = new DatosOpcionales("     FLETE 3" , formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFlete3US")),"S/ "+formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFlete3S")),"FLETE", cotizacionesDetalle.getValue("DestinoFlete3"),"|");
                                opcionalesDatasource2.addDatos(datosOpcionales2);
                            }
                            if(cotizacionesDetalle.getDouble("PrecioFlete4US")>0)
                            {
                                datosOpcionales2 = new DatosOpcionales("     FLETE 4" , formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFlete4US")),"S/ "+formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFlete4S")),"FLETE", cotizacionesDetalle.getValue("DestinoFlete4"),"|");
                                opcionalesDatasource2.addDatos(datosOpcionales2);
                            }
                        }
                    break;
                    case 2:
                        // Plates use ImpuestoPlacas for both columns, with soles derived at the
                        // exchange rate, and do not change the final price.
                        datosOpcionales2 = new DatosOpcionales("     IMPORTE DE PLACAS" , formatoImporte.format(cotizacionesDetalle.getDouble("ImpuestoPlacas")),"S/ "+formatoImporteSoles.format(cotizacionesDetalle.getDouble("ImpuestoPlacas")  * tipoCambio),"PLACAS", "","|");
                        opcionalesDatasource2.addDatos(datosOpcionales2);
                    break;
                    case 3:
                        if (cotizacionesDetalle.getDouble("DescuentoCorporativo") > 0)
                        {
                            // The special-price row is shown only with a positive corporate
                            // discount, and that discount is then subtracted from the final price.
                            double precioEspecial = isMaqfin() ? getPrecioFinal() : getParameterDouble("PrecioEspecialD");
                            datosOpcionales = new DatosOpcionales("PRECIO ESPECIAL CON PRODUCTOS MAQFIN", formatoImporte.format(precioEspecial), "S/ " + formatoImporteSoles.format(precioEspecial * tipoCambio), "|");
                            opcionalesDatasource.addDatos(datosOpcionales);
                            totalDescuentos += cotizacionesDetalle.getDouble("DescuentoCorporativo");
                        }
                    break;
                }
            }
        }

        if (cotizacionesDetalle.getDouble("DescuentoAgencia") > 0)
        {
            count++;
            datosOpcionales = new DatosOpcionales("     DESCUENTO TOTAL" , formatoImporte.format(cotizacionesDetalle.getDouble("DescuentoAgencia")),"S/ "+formatoImporteSoles.format(cotizacionesDetalle.getDouble("DescuentoAgencia") * tipoCambio), "|");
            opcionalesDatasource.addDatos(datosOpcionales);
            // Appends a marker to the opcionales text that is passed to the report.
            opcionales = opcionales + " - DESC TOTAL ";
            totalDescuentos += cotizacionesDetalle.getDouble("DescuentoAgencia");
        }
        
        // Special sales add accessories, equipment, service and training to total, each as its own
        // counted row, so they raise the final price.
        if(banVentasEspeciales)
        {
            if(countAccesorios>0)
            {
                count++;
                datosOpcionales = new DatosOpcionales("     ACCESORIOS" , formatoImporte.format(countAccesorios),"S/ "+formatoImporteSoles.format(countAccesorios* tipoCambio), "|");
                opcionalesDatasource.addDatos(datosOpcionales);
                total += countAccesorios;
            }
            if(cotizacionesDetalle.getDouble("PrecioEquipamiento")>0)
            {
                count++;
                datosOpcionales = new DatosOpcionales("     EQUIPAMIENTO" , formatoImporte.format(cotizacionesDetalle.getDouble("PrecioEquipamiento")),"S/ "+formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioEquipamiento")  * tipoCambio), "|");
                opcionalesDatasource.addDatos(datosOpcionales);
                total += cotizacionesDetalle.getDouble("PrecioEquipamiento");
            }
            if(cotizacionesDetalle.getDouble("PrecioServicio")>0)
            {
                count++;
                datosOpcionales = new DatosOpcionales("     SERVICIO" , formatoImporte.format(cotizacionesDetalle.getDouble("PrecioServicio")),"S/ "+formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioServicio")  * tipoCambio), "|");
                opcionalesDatasource.addDatos(datosOpcionales);
                total += cotizacionesDetalle.getDouble("PrecioServicio");
            }
            if(cotizacionesDetalle.getDouble("PrecioCapacitacion")>0)
            {
                count++;
                datosOpcionales = new DatosOpcionales("     CAPACITACION" , formatoImporte.format(cotizacionesDetalle.getDouble("PrecioCapacitacion")),"S/ "+formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioCapacitacion")  * tipoCambio), "|");
                opcionalesDatasource.addDatos(datosOpcionales);
                total += cotizacionesDetalle.getDouble("PrecioCapacitacion");
            }
        }
        // Final price = PrecioListaD + total − totalDescuentos; e.g. 30,000 + (1,200 + 800) −
        // (1,000 + 500) = 30,500, and with count 4 (discount, accessories, equipment, final) two
        // blank rows are padded.
        if (count > 0 || countAccesorios > 0 || viewPrecioFinal)
        {
            count++;
            getAddPrecioFinal(null, "     PRECIO FINAL", total, totalDescuentos, tipoCambio, false);
        }
        if(banVentasEspeciales)
            getViewerLabels(count);
        return count;
    }
    
    /**
     * Reads the stored PrecioListaD when reimpresion is true, else the request value;
     * cotizacionesPrecios is only dereferenced in the first case, so callers pass null otherwise.
     * Dollar and soles values are each rounded to two places before formatting.
     */
    private void getAddPrecioLista(CotizacionesPrecios cotizacionesPrecios, String title, boolean reimpresion, double tipoCambio)
    {
    	double precioListaD = reimpresion ? cotizacionesPrecios.getDouble("PrecioListaD") : getParameterDouble("PrecioListaD");
    	datosOpcionales = new DatosOpcionales(title , formatoImporte.format(Redondear(precioListaD,2)),"S/ "+formatoImporteSoles.format(Redondear((precioListaD* tipoCambio),2)), "|");
        opcionalesDatasource.addDatos(datosOpcionales);
    }
    
    /**
     * Same source rule as getAddPrecioLista; the row shows list price + total − totalDescuentos,
     * and the soles figure multiplies that result by the rate before rounding.
     */
    private void getAddPrecioFinal(CotizacionesPrecios cotizacionesPrecios, String title, double total, double totalDescuentos, double tipoCambio, boolean reimpresion)
    {
    	double precioListaD = reimpresion ? cotizacionesPrecios.getDouble("PrecioListaD") : getParameterDouble("PrecioListaD");
    	datosOpcionales = new DatosOpcionales(title , formatoImporte.format(Redondear((precioListaD+total-totalDescuentos),2)),"S/ "+formatoImporteSoles.format(Redondear(((precioListaD + total - totalDescuentos)* tipoCambio),2)), "|");
        opcionalesDatasource.addDatos(datosOpcionales);
    }
    
    /**
     * On reimpresion it only loads the existing price row of the quotation; otherwise it fills a
     * new row from the request, overrides the price columns with rounded values (Maqfin prices win
     * for the special price) and inserts it. The four total arguments are used only on that insert
     * path.
     */
    private void getCotizacionesPrecios(CotizacionesPrecios cotizacionesPrecios, boolean reimpresion, String idCotizacion, double precioListaTotalD, double precioListaTotalS, double precioEspecialTotalD, double precioEspecialTotalS)
    {
    	if (reimpresion)
        {
            cotizacionesPrecios.search("IdCotizacion='"+idCotizacion+"'");
        } 
        else
        {
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{cotizacionesPrecios});
            cotizacionesPrecios.setValue("IdCotizacion",idCotizacion);
            cotizacionesPrecios.setValue("PrecioListaD",Redondear(getParameterDouble("PrecioListaD"),2));
            cotizacionesPrecios.setValue("PrecioListaS",Redondear(getParameterDouble("PrecioListaS"),2));
            double precioEspecialD = isMaqfin() ? getPrecioFinal() : getParameterDouble("PrecioEspecialD");
            double PrecioEspecialS = isMaqfin() ? getPrecioFinalSoles() : getParameterDouble("PrecioEspecialS");
            cotizacionesPrecios.setValue("PrecioEspecialD",Redondear(precioEspecialD,2));
            cotizacionesPrecios.setValue("PrecioEspecialS",Redondear(PrecioEspecialS,2));
            cotizacionesPrecios.setValue("PrecioListaTotalD",Redondear(precioListaTotalD,2));
            cotizacionesPrecios.setValue("PrecioListaTotalS",Redondear(precioListaTotalS,2));
            cotizacionesPrecios.setValue("PrecioEspecialTotalD",Redondear(precioEspecialTotalD,2));
            cotizacionesPrecios.setValue("PrecioEspecialTotalS",Redondear(precioEspecialTotalS,2));
            cotizacionesPrecios.insert();
        }
    }
    
    /**
     * Keeps the first 14 'ES' lines of the product, ordered by Tipo and formatted "Tipo:
     * Descripcion"; further rows are read and ignored.
     */
    private DatosEspecificacionesDatasource getEspecificaciones(Cotizaciones cotizaciones)
    {
        DatosEspecificacionesDatasource datasource = new DatosEspecificacionesDatasource();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if(connectionManager.executeQuery("Select Descripcion, Tipo From "+getBrandDatabase()+".productosespecificaciones Where TipoEsp='ES' And IdProducto='"+cotizaciones.getValue("IdProducto")+"' Order by Tipo ASC"))
        {
            int count = 0;
            while(connectionManager.next())
            {
                if(++count <= 14)
                {
                    DatosEspecificaciones datosEspecificaciones = new DatosEspecificaciones(connectionManager.getString("Tipo")+": "+connectionManager.getString("Descripcion"));
                    datasource.addDatos(datosEspecificaciones);
                }
            }
        }
        connectionManager.close();
        return datasource;
    }
    
    /**
     * Reads 'EQ' lines ordered by Descripcion; rows 1–13 go to the returned datasource and rows
     * 16–28 to the datasource2 field.
     */
    private DatosEspecificacionesDatasource getEquipaciones(Cotizaciones cotizaciones)
    {
        DatosEspecificacionesDatasource datasource1 = new DatosEspecificacionesDatasource();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if(connectionManager.executeQuery("Select Descripcion From "+getBrandDatabase()+".productosespecificaciones Where TipoEsp='EQ' And IdProducto='"+cotizaciones.getValue("IdProducto")+"' Order by Descripcion ASC"))
        {
            int count = 0;
            while(connectionManager.next())
            {
                if(++count > 15 && count <= 28)
                {
                    datosEspecificaciones2 = new DatosEspecificaciones(connectionManager.getString("Descripcion"));
                    datasource2.addDatos(datosEspecificaciones2);
                }
                else if (count < 14)
                {
                    DatosEspecificaciones datosEspecificaciones1 = new DatosEspecificaciones(connectionManager.getString("Descripcion"));
                    datasource1.addDatos(datosEspecificaciones1);
                }
            }
        }
        connectionManager.close();
        return datasource1;
    }
    
    /**
     * Adds price × quantity of each accessory to countAccesorios: from the stored quotation
     * accessories on reimpresion, else from the session cart, where a missing cart counts as
     * empty. The cart stays in the session here so getAccesorios can list it afterwards.
     */
    private void getValidAccesorios(boolean reimpresion, String idCotizacon)
    {
        if (reimpresion)
        {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            if(connectionManager.executeQuery("Select Nombre, b.Precio, b.Cantidad From "+getBrandDatabase()+".productosaccesorios a, "+getDealerDatabase()+".cotizacionaccesorios b Where a.IdAccesorio=b.IdAccesorio And  b.IdCotizacion='"+idCotizacon+"'"))
            {
                while(connectionManager.next())
                {
                    countAccesorios += connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad");
                }
            }
            connectionManager.close();
        } 
        else
        {
            ArrayList<AccesoriosObject> cart;
            if(request.getSession().getAttribute("AccesoriosCotizacion") == null)
                cart = new ArrayList<AccesoriosObject>();
            else
                cart = (ArrayList)request.getSession().getAttribute("AccesoriosCotizacion");
            if(cart.size() > 0)
            {
                for(AccesoriosObject item:cart)
                {
                    AccesoriosObject accesoriosObject = item;
                    countAccesorios += (accesoriosObject.precio * accesoriosObject.cantidad);
                }
            }
        }
    }
    
    /**
     * Lists the session cart: AgregarCortesia "1" lists every item, any other value only priced
     * ones; an empty cart gives a single SIN ACCESORIOS row. The cart is removed from the session
     * at the end, so a later call sees an empty cart.
     */
    private DatosAccesoriosDatasource getAccesorios()
    {
        DatosAccesoriosDatasource accesoriosDatasource = new DatosAccesoriosDatasource();
        ArrayList<AccesoriosObject> cart;
        if(request.getSession().getAttribute("AccesoriosCotizacion") == null)
            cart = new ArrayList<AccesoriosObject>();
        else
            cart = (ArrayList)request.getSession().getAttribute("AccesoriosCotizacion");
        int count = 0;
        String agregar = getParametroDeSistema("CotizacionPeru", "AgregarCortesia");
        if(cart.size() > 0)
        {
            opcionales = opcionales + " + ACCESORIOS  ";
            for(AccesoriosObject item:cart)
            {
                AccesoriosObject accesoriosObject = item;
                count++;
                if("1".equals(agregar))
                {
                    // Cart rows show the unit dollar price and the cart's own soles price, not a
                    // soles value derived from the exchange rate.
                    DatosAccesorios datosAccesorios = new DatosAccesorios(accesoriosObject.accesorio, String.valueOf(accesoriosObject.cantidad), formatoImporte.format(accesoriosObject.precio), "S/ "+formatoImporteSoles.format(accesoriosObject.precioS));
                    accesoriosDatasource.addDatos(datosAccesorios);
                    totalAccesoriosS += (accesoriosObject.precio * accesoriosObject.cantidad);
                }
                else
                {
                	if(accesoriosObject.precio > 0)
                	{
                		DatosAccesorios datosAccesorios = new DatosAccesorios(accesoriosObject.accesorio, String.valueOf(accesoriosObject.cantidad), formatoImporte.format(accesoriosObject.precio), "S/ "+formatoImporteSoles.format(accesoriosObject.precioS));
                		accesoriosDatasource.addDatos(datosAccesorios);
                		totalAccesoriosS += (accesoriosObject.precio * accesoriosObject.cantidad);
                	}
                }
            }
        }
        else
        {
            DatosAccesorios datosAccesorios = new DatosAccesorios("SIN ACCESORIOS", "0","0","0");
            accesoriosDatasource.addDatos(datosAccesorios);
        }
        request.getSession().removeAttribute("AccesoriosCotizacion");
        return accesoriosDatasource;
    }
    
    /**
     * Lists the stored accessories of the quotation with an optional color suffix looked up per
     * row; amounts are line totals (price × quantity) and soles use the given rate. SIN ACCESORIOS
     * is added only when the query returns no rows.
     */
    private DatosAccesoriosDatasource getAccesoriosReimpresion(String idCotizacon, double tipoCambio)
    {
        DatosAccesoriosDatasource accesoriosDatasource = new DatosAccesoriosDatasource();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        String agregar = getParametroDeSistema("CotizacionPeru", "AgregarCortesia");
        if(connectionManager.executeQuery("Select Nombre, b.Precio, b.Cantidad, b.IdColor From "+getBrandDatabase()+".productosaccesorios a, "+getDealerDatabase()+".cotizacionaccesorios b Where a.IdAccesorio=b.IdAccesorio And  b.IdCotizacion='"+idCotizacon+"'"))
        {
            int count =0;
            while(connectionManager.next())
            {
                count ++;
                ColoresAccesorios coloresAccesorios = new ColoresAccesorios( getDatasource( getServerPoolName() ), getBrandDatabase() );
                coloresAccesorios.search( "IdColor='" + connectionManager.getString( "IdColor" ) + "'" );
                if("1".equals(agregar) )
                {
                   
                    DatosAccesorios datosAccesorios = new DatosAccesorios(connectionManager.getString("Nombre") + 
                    		(!coloresAccesorios.isEmpty( "IdColor" ) ? ", COLOR- " + coloresAccesorios.getValue("Descripcion") : ""), 
                            connectionManager.getString("b.Cantidad"), formatoImporte.format(connectionManager.getDouble("b.Precio") * connectionManager.getInt("b.Cantidad")), "S/ "+formatoImporteSoles.format(connectionManager.getDouble("b.Precio") * connectionManager.getInt("b.Cantidad") * tipoCambio));
                    accesoriosDatasource.addDatos(datosAccesorios);
                    totalAccesoriosS += (connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad"));
                }
                else
                {
                	if( connectionManager.getDouble("b.Precio") > 0 )
                	{
                		DatosAccesorios datosAccesorios = new DatosAccesorios(connectionManager.getString("Nombre") + 
                				(!coloresAccesorios.isEmpty( "IdColor" ) ? ", COLOR- " + coloresAccesorios.getValue("Descripcion") : ""), 
                				connectionManager.getString("b.Cantidad"), formatoImporte.format(connectionManager.getDouble("b.Precio") * connectionManager.getInt("b.Cantidad")), "S/ "+formatoImporteSoles.format(connectionManager.getDouble("b.Precio") * connectionManager.getInt("b.Cantidad") * tipoCambio));
                		accesoriosDatasource.addDatos(datosAccesorios);
                		totalAccesoriosS += (connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad"));
                	}
                }
            }
            // count includes zero-priced rows even when they are not listed, so a quotation with
            // only courtesies still gets the ACCESORIOS marker.
            if(count > 0)
                opcionales = opcionales + " + ACCESORIOS  ";
            else if(count == 0)
            {
                DatosAccesorios datosAccesorios = new DatosAccesorios("SIN ACCESORIOS", "0","0","0");
                accesoriosDatasource.addDatos(datosAccesorios);
            }
        }
        connectionManager.close();
        return accesoriosDatasource;
    }
    
    /**
     * Returns the sum of price × quantity for the quotation and appends zero-priced names to
     * cortesias, writing the header once; rows A (price 0), B (100 × 2) and C (price 0) return 200
     * and add " CORTESIAS: A, C, ".
     */
    private double getAccesoriosPropuestaDeVenta(String idCotizacon)
    {
        double accesorios = 0;
        boolean ban = true;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if(connectionManager.executeQuery("Select Nombre, b.Precio, b.Cantidad From "+getBrandDatabase()+".productosaccesorios a, "+getDealerDatabase()+".cotizacionaccesorios b Where a.IdAccesorio=b.IdAccesorio And  b.IdCotizacion='"+idCotizacon+"'"))
        {
            while(connectionManager.next())
            {
                accesorios+=connectionManager.getDouble("b.Precio")*connectionManager.getDouble("b.Cantidad");
                if(connectionManager.getDouble("b.Precio") == 0 && ban)
                {
                    cortesias = cortesias +" CORTESIAS: ";
                    ban=false; 
                }
                cortesias = cortesias + (connectionManager.getDouble("b.Precio") == 0 ? connectionManager.getString("Nombre") + ", " : "");
            }
        }
        connectionManager.close();
        return accesorios;
    }
    
    /**
     * Fills the template with a one-record JREmptyDataSource, so content comes from params and the
     * datasource parameters, then writes a PDF. reportDest is extended in place, so it must hold
     * only a folder when this runs; each entry point resets it first.
     */
    private void generarPDF(String extensionArchivo)
    {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();
        try
        {
        	JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
            JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
        }
        catch(Exception e)
        {
            // Failures are printed and not rethrown, so the caller gets no signal that the file
            // was not written.
            e.printStackTrace();
        }
    }
    
    /**
     * Same fill as generarPDF, exported through JRDocxExporter; the output path is built the same
     * way and failures are only printed.
     */
    private void generarWord(String extensionArchivo)
    {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();
        try
        {
        	JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());

            JRDocxExporter exporter = new JRDocxExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, reportDest);
            exporter.exportReport();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public String getNombreArchivo()
    {
        return nombreArchivo;
    }
    
    /**
     * Must be set before an entry point; generarPDF and generarWord append the extension to this
     * name.
     */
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
    
    public String getAuto()
    {
        return auto;
    }
    
    public void setAuto(String auto)
    {
        this.auto = auto;
    }

    public String getModelo()
    {
        return modelo;
    }
    
    public void setModelo(String modelo)
    {
        this.modelo = modelo;
    }
    
    public String getVersion()
    {
        return version;
    }
    
    public void setVersion(String version)
    {
        this.version = version;
    }
    
    public String getColor()
    {
        return color;
    }
    
    public void setColor(String color)
    {
        this.color = color;
    }

    public String getIdAuto()
    {
        return idAuto;
    }

    public void setIdAuto(String idAuto)
    {
        this.idAuto = idAuto;
    }
    
    public String getPersona()
    {
        return persona;
    }
    
    public void setPersona(String persona)
    {
        this.persona = persona;
    }
    
    public String getEmailEjecutivo()
    {
        return emailEjecutivo;
    }
    
    /**
     * Read only by the corporate proforma for its EmailEjecutivo parameter.
     */
    public void setEmailEjecutivo(String emailEjecutivo)
    {
        this.emailEjecutivo = emailEjecutivo;
    }
    
    public String getFormaDepago()
    {
        return formaDepago;
    }
    
    public void setFormaDepago(String formaDepago)
    {
        this.formaDepago = formaDepago;
    }
    
    public String getTipoDeCompra()
    {
        return tipoDeCompra;
    }
    
    public void setTipoDeCompra(String tipoDeCompra)
    {
        this.tipoDeCompra = tipoDeCompra;
    }
    

	public boolean isMaqfin() {
		return maqfin;
	}
	
	/**
	 * Set before getGenerarProformaVentasCoorporativas on a new quotation so the special-price row
	 * and the inserted price row use precioFinal and precioFinalSoles.
	 */
	public void setMaqfin(boolean maqfin) {
		this.maqfin = maqfin;
	}
	
	public double getDescuento() {
		return descuento;
	}
	
	public void setDescuento(double descuento) {
		this.descuento = descuento;
	}
	
	public double getPrecioFinal() {
		return precioFinal;
	}
	
	public void setPrecioFinal(double precioFinal) {
		this.precioFinal = precioFinal;
	}

	public double getPrecioFinalSoles()
    {
        return precioFinalSoles;
    }

    public void setPrecioFinalSoles(double precioFinalSoles)
    {
        this.precioFinalSoles = precioFinalSoles;
    }
}
