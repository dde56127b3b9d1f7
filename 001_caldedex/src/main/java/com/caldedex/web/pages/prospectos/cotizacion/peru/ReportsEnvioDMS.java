/*
 * Builds sales quotation documents (proformas and a sales proposal) and writes them to disk as PDF
 * or DOCX through JasperReports. Each of the three public entry points (envioDMS,
 * getGenerarProformaVentasCoorporativas, insertCotizacion) fills the shared params map and then
 * calls one generar* method. The data comes from the prospect, quotation, detail, dealer and
 * executive records, system parameters, request values and the session accessory cart. The
 * generar* method appends the file name to reportDest and exports. On a first print the two
 * proforma methods save a CotizacionesPrecios row, on a reprint they read it back, and envioDMS
 * always reads it. Fields such as countAccesorios, totalAccesoriosS, opcionales, cortesias and the
 * optional-row datasources are only ever added to, so each report needs a fresh instance.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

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
import com.caldedex.web.common.database.sicopdb.Distribuidores;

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
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

/**
 * Takes the request, the banVentasEspeciales flag, formatoImporte, Redondear and the parameter,
 * session and database lookups from FormPage. The report logic here only combines those inherited
 * helpers with the Jasper engine. Callers are expected to set the file name and the vehicle and
 * executive text through the setters at the end before calling an entry point. Otherwise those
 * values stay as empty strings in the output.
 */
public class ReportsEnvioDMS extends FormPage {

    /**
     * Each entry point reassigns both paths first. reportSource ends up as the full template path:
     * a compiled .jasper for generarPDF and generarWord, or a .jrxml for the XML variants.
     * reportDest starts as a folder prefix and receives the file name inside generar*.
     */
    private String reportSource = "", reportDest = "";
    /**
     * Replaced with a new HashMap by every entry point. It carries every value the templates read,
     * including the sub-datasources and the REPORT_VIRTUALIZER entry.
     */
    private Map<String, Object> params = null;
    /**
     * nombreArchivo is supplied by the caller. nombreArchivoExtension is derived in generar* as
     * that name plus ".pdf" or ".docx", so the caller can read the final file name after
     * generation.
     */
    private String nombreArchivo = "", nombreArchivoExtension = "";
    /**
     * idMarca is read only by insertCotizacion, when the request has no valid IdMarca and the
     * session flag HabilitarMultimarca is set. The other vehicle texts go straight into the Clave,
     * Marca, Ano, Modelo, Color and Vehiculo parameters.
     */
    private String idMarca = "", marca = "", idAuto = "", auto = "", modelo = "", version = "", color = "";
    /**
     * Passed unchanged as the Persona parameter by all three customer branches in envioDMS.
     */
    private String persona = "";

    /**
     * Copied into the EmailEjecutivo parameter of both proforma methods. The executive record
     * passed to them is not used for the e-mail.
     */
    private String emailEjecutivo = "";
    /**
     * formaDepago and tipoDeCompra are read only by envioDMS, as FormaPago and ModalidadPago.
     */
    private String formaDepago = "";
    private String tipoDeCompra = "";
    /**
     * Free-text summary for the Opcionales parameter, built by appending. getCamposOpcionales adds
     * " - DESC TOTAL " and the accessory methods add " + ACCESORIOS  ". Values repeat when the
     * same instance runs twice.
     */
    private String opcionales = "";
    /**
     * countAccesorios holds an amount (the sum of price times quantity), not a number of items.
     * getValidAccesorios fills it and the proforma methods read it for totals and template choice.
     * totalAccesoriosS gets the same kind of sum from getAccesorios or getAccesoriosReimpresion.
     */
    private double totalAccesoriosS = 0, countAccesorios = 0;
    /**
     * Filled by getAccesoriosPropuestaDeVenta with the names of zero-priced accessories, then
     * shown under Observaciones in envioDMS.
     */
    private String cortesias = "";
    
    // Bandera para generar las proformas al manejar un descuento con 
    // productos MAQUIFN
    private boolean maqfin = false;
    // Guarda el valor del descuento
    private double descuento = 0.0;
    // PRECIO FINAL USD
    private double precioFinal = 0.0;
    // PRECIO FINAL SOLES
    private double precioFinalSoles = 0.0;
    
    /**
     * Tablas para las especificaciones
     */
    DatosEspecificacionesDatasource datasource2 = new DatosEspecificacionesDatasource();
    /**
     * Scratch holder for the latest row added to datasource2. getEquipaciones fills datasource2
     * with equipment rows 16 to 28, and both proforma methods pass it as DataSourceEquipaciones2.
     * On the special-sales path getEquipacionesEspeciales runs instead, so datasource2 stays
     * empty.
     */
    DatosEspecificaciones datosEspecificaciones2;

    /**
     * Tablas para los campos opcionales
     */
    DatosOpcionalesDatasource opcionalesDatasource = new DatosOpcionalesDatasource();
    /**
     * Scratch holder for the last price row added to opcionalesDatasource. That datasource holds
     * the price lines (list or special price, discounts, extras, final price) and goes out as
     * DataSourceOpcionales.
     */
    DatosOpcionales datosOpcionales;
    /**
     * Second optional-rows datasource for freight and plate lines, passed as
     * DataSourceOpcionales2. datosOpcionales2 below is its scratch holder.
     */
    DatosOpcionalesDatasource opcionalesDatasource2 = new DatosOpcionalesDatasource();
    DatosOpcionales datosOpcionales2;
    /**
     * Soles amounts always get two decimals and comma grouping in threes. For example 73340 prints
     * as "73,340.00", 0.5 as ".50" and zero as ".00", because the integer part uses only optional
     * digits. Callers add the "S/ " prefix themselves.
     */
    DecimalFormat formatoImporteSoles = new DecimalFormat("#,###,###.00");
    
    /**
     * Only hands the servlet request and response to FormPage. All report state starts at the
     * field defaults.
     */
    public ReportsEnvioDMS(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }

    /**
     * Builds the sales proposal from the price row already saved for the quotation, read with
     * reimpresion true. It therefore expects an earlier proforma run to have stored
     * CotizacionesPrecios for this IdCotizacion. It does not touch countAccesorios. The accessory
     * amount and the cortesias list come from the saved quotation accessories instead.
     */
    public void envioDMS(String reportDest, String reportSource, Prospectos prospecto, String imagen, String imagenMarca, Cotizaciones cotizaciones, CotizacionesDetalle cotizacionesDetalle) {

        /* Define una variable de virtualizacion */
        JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
        /* setea la ruta donde se generara la proforma */
        this.reportDest = reportDest;
        /* Selecciona el archivo fuente de la propuesta dependiendo de si es venta especial */
        if (banVentasEspeciales) {
            // Special sales use their own proposal template. Both names are compiled .jasper
            // files, matching generarPDF and generarWord, which fill from a compiled file.
            this.reportSource = reportSource + "propuestaDeVentaEspeciales.jasper";
        } else {
            this.reportSource = reportSource + "propuestaDeVenta.jasper";
        }
        // The logo image is also sent as ImagenVehiculo; no vehicle photo path is built in this
        // method.
        params = new HashMap<>();
        params.put("LogoDistribuidor", imagen);
        params.put("LogoMarca", imagenMarca);
        params.put("ImagenVehiculo", imagenMarca);

        params.put("Nprof", cotizaciones.getValue("IdCotizacion"));
        params.put("Fecha", cotizaciones.getDate("Fecha"));
        // Stays 1 unless the prospect's sale type equals the system's Flotillas value. In that
        // case the unit count from getTotalAutosFlotillas multiplies the base price and the down
        // payment below.
        int totalAutosFlotillas = 1;
        /* Verifica el total de autos si es flotilla */
        if (prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))) {
            totalAutosFlotillas = getTotalAutosFlotillas(prospecto, cotizaciones.getValue("IdAuto"));
        }
        /* Selecciona los datos del cliente segun el documento registrado */
        String tipoDocumento, documento;
        // The customer block is chosen in priority order: billing data when RFCFacturacion is
        // filled, else the main address when RFC is filled, else the office address. tipoDocumento
        // and documento set here are reused later for ClienteFinal.
        if (!prospecto.isEmpty("RFCFacturacion")) {
            tipoDocumento = getTipoDeDocumento(prospecto, true);
            params.put("TipoDocumento", tipoDocumento);
            params.put("NumeroDocumento", prospecto.getValue("RFCFacturacion"));
            documento = prospecto.getValue("RFCFacturacion");
            params.put("NombresCliente", prospecto.getValue("NombreFactura") + " " + prospecto.getValue("SegundoNombreFactura") + " " + prospecto.getValue("PaternoFactura") + " " + prospecto.getValue("MaternoFactura"));
            params.put("DireccionCliente", prospecto.getValue("CalleFacturacion") + ", " + prospecto.getValue("CalleNoFacturacion") + ", " + prospecto.getValue("CalleNoIntFacturacion"));
            params.put("Persona", getPersona());
            params.put("DepartamentoCliente", getDireccion("Estado", prospecto.getValue("CiudadFacturacion")));
            params.put("ProvinciaCliente", getDireccion("Municipio", prospecto.getValue("CiudadFacturacion")));
            params.put("DistritoCliente", getDireccion("Colonia", prospecto.getValue("ColoniaFacturacion")));
            params.put("CpCliente", prospecto.getValue("CPFacturacion"));
        } else if (!prospecto.isEmpty("RFC")) {
            tipoDocumento = getTipoDeDocumento(prospecto, false);
            params.put("TipoDocumento", tipoDocumento);
            params.put("NumeroDocumento", prospecto.getValue("RFC"));
            documento = prospecto.getValue("RFC");
            // Legal-person prospects are named by Empresa, everyone else by the full personal
            // name. The same test repeats in the office branch and later for ClienteFinal.
            if (prospecto.getValue("IdTipoPersona").equals(getParametroDeSistema("Prospectos", "IdTipoPersonaJuridica"))) {
                params.put("NombresCliente", prospecto.getValue("Empresa"));
            } else {
                params.put("NombresCliente", prospecto.getNombreCompleto());
            }
            params.put("DireccionCliente", prospecto.getValue("Calle") + ", " + prospecto.getValue("CalleNo") + ", " + prospecto.getValue("CalleNoInt"));
            params.put("Persona", getPersona());
            params.put("DepartamentoCliente", getDireccion("Estado", prospecto.getValue("Ciudad")));
            params.put("ProvinciaCliente", getDireccion("Municipio", prospecto.getValue("Ciudad")));
            params.put("DistritoCliente", getDireccion("Colonia", prospecto.getValue("Colonia")));
            params.put("CpCliente", prospecto.getValue("CP"));
        } else {
            // Reached when both RFCFacturacion and RFC are empty. The RFC values are still read,
            // so NumeroDocumento and documento carry whatever the empty RFC column yields, and
            // only the address switches to the office columns.
            tipoDocumento = getTipoDeDocumento(prospecto, false);
            params.put("TipoDocumento", tipoDocumento);
            params.put("NumeroDocumento", prospecto.getValue("RFC"));
            documento = prospecto.getValue("RFC");
            if (prospecto.getValue("IdTipoPersona").equals(getParametroDeSistema("Prospectos", "IdTipoPersonaJuridica"))) {
                params.put("NombresCliente", prospecto.getValue("Empresa"));
            } else {
                params.put("NombresCliente", prospecto.getNombreCompleto());
            }
            params.put("DireccionCliente", prospecto.getValue("CalleOficina") + ", " + prospecto.getValue("CalleNoOficina") + ", " + prospecto.getValue("CalleNoIntOficina"));
            params.put("Persona", getPersona());
            params.put("DepartamentoCliente", getDireccion("Estado", prospecto.getValue("CiudadOficina")));
            params.put("ProvinciaCliente", getDireccion("Municipio", prospecto.getValue("CiudadOficina")));
            params.put("DistritoCliente", getDireccion("Colonia", prospecto.getValue("ColoniaOficina")));
            params.put("CpCliente", prospecto.getValue("CPOficina"));
        }

        params.put("TelefonoCliente", prospecto.getValue("Oficina1"));
        params.put("CelularCliente", prospecto.getValue("Oficina2"));
        params.put("FaxCliente", prospecto.getValue("Telefono1"));
        params.put("EmailCliente", prospecto.getValue("eMail"));

        // An empty TipoCambio system parameter gives an exchange rate of 0, which makes every
        // soles amount 0. Any other non-numeric text makes Double.parseDouble throw
        // NumberFormatException, which this method does not catch.
        double tipoCambio = "".equals(getParametroDeSistema("Cotizacion", "TipoCambio")) ? 0 : Double.parseDouble(getParametroDeSistema("Cotizacion", "TipoCambio"));
        // Agregamos el texto
        params.put("TipoDeCambioReferencia", getParametroDeSistema("CotizacionPeru", "TextTipoCambio").replace("[TIPOCAMBIO]", "" + tipoCambio));

        CotizacionesPrecios cotizacionesPrecios = new CotizacionesPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
        // Passing true makes getCotizacionesPrecios only search for the stored row. The four zero
        // totals are ignored on that path.
        getCotizacionesPrecios(cotizacionesPrecios, true, cotizaciones.getValue("IdCotizacion"), 0, 0, 0, 0);

        ConvertirNumerosLetras convertirNumerosLetras = new ConvertirNumerosLetras();

        double totalPrecio;
        if (banVentasEspeciales) {
            // Special sales leave freight out of the base here because all freights are added
            // later through sumaMontoAdicionales. For example, a stored total of 20000, freight
            // 300, plates 200 and 2 fleet units give (20000+300+200)*2 = 41000 on the normal path.
            totalPrecio = (cotizacionesPrecios.getDouble("PrecioListaTotalD") + cotizacionesDetalle.getDouble("ImpuestoPlacas")) * totalAutosFlotillas;
        } else {
            totalPrecio = (cotizacionesPrecios.getDouble("PrecioListaTotalD") + cotizacionesDetalle.getDouble("PrecioFleteUS") + cotizacionesDetalle.getDouble("ImpuestoPlacas")) * totalAutosFlotillas;
        }

        params.put("PrecioLista", formatoImporte.format(cotizacionesPrecios.getDouble("PrecioListaD")));
        params.put("Descuento", formatoImporte.format(cotizacionesDetalle.getDouble("DescuentoAgencia") + cotizacionesDetalle.getDouble("DescuentoCorporativo")));

        params.put("ImpPlacas", formatoImporte.format(cotizacionesDetalle.getDouble("ImpuestoPlacas")));

        Double sumaMontoAdicionales = 0.0;
        // Must run before Observaciones is built, because this call also fills cortesias. Its
        // return value is the quotation's accessory amount.
        double accesorios = getAccesoriosPropuestaDeVenta(cotizaciones.getValue("IdCotizacion"));
        if (banVentasEspeciales) {
            int j = 1;
            //Cadena para concatenar el label de los fletes
            String labelFletes = "";
            String labelMontoFletes = "";
            // Walks freights 1 to 4. Freight 1 lives in PrecioFleteUS and freight j in
            // PrecioFlete{j}US. Each non-zero freight adds a label line, an amount line and its
            // value to the extras. For example, freights 1 and 3 filled give " Flete 1 \n Flete 3
            // \n" as labels.
            for (j = 1; j < 5; j++) {
                if (j == 1) {
                    if (cotizacionesDetalle.getDouble("PrecioFleteUS") != 0) {
                        labelFletes = labelFletes + " Flete 1 \n";
                        labelMontoFletes = labelMontoFletes + "" + formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFleteUS")) + " \n";
                        sumaMontoAdicionales = sumaMontoAdicionales + cotizacionesDetalle.getDouble("PrecioFleteUS");
                    }
                } else {
                    if (cotizacionesDetalle.getDouble("PrecioFlete" + j + "US") != 0) {
                        labelFletes = labelFletes + " Flete " + j + " \n";
                        labelMontoFletes = labelMontoFletes + "" + formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFlete" + j + "US")) + " \n";
                        sumaMontoAdicionales = sumaMontoAdicionales + cotizacionesDetalle.getDouble("PrecioFlete" + j + "US");
                    }
                }
            }
            // Service and training are listed and summed only when filled and positive, after the
            // freights, so the label and amount columns stay aligned line by line.
            if (!cotizacionesDetalle.isEmpty("PrecioServicio") && cotizacionesDetalle.getDouble("PrecioServicio") > 0) {
                labelFletes = labelFletes + "SERVICIO: \n";
                labelMontoFletes = labelMontoFletes + "" + formatoImporte.format(cotizacionesDetalle.getDouble("PrecioServicio")) + " \n";
                sumaMontoAdicionales = sumaMontoAdicionales + cotizacionesDetalle.getDouble("PrecioServicio");
            }
            if (!cotizacionesDetalle.isEmpty("PrecioCapacitacion") && cotizacionesDetalle.getDouble("PrecioCapacitacion") > 0) {
                labelFletes = labelFletes + "CAPACITACION: \n";
                labelMontoFletes = labelMontoFletes + "" + formatoImporte.format(cotizacionesDetalle.getDouble("PrecioCapacitacion")) + " \n";
                sumaMontoAdicionales = sumaMontoAdicionales + cotizacionesDetalle.getDouble("PrecioCapacitacion");
            }
            params.put("LabelFlete", labelFletes);
            params.put("Flete", labelMontoFletes);
            // On the special-sales path the accessory amount joins the extras that are added to
            // the total below.
            sumaMontoAdicionales = sumaMontoAdicionales + accesorios;
        } else {
            // Outside special sales only freight 1 is shown, and it is already inside totalPrecio.
            params.put("Flete", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFleteUS")));
        }
        // The ImpPlacasAux parameter carries the accessory amount, not a plate value.
        params.put("ImpPlacasAux", formatoImporte.format(accesorios));
        params.put("SeguroDegravamen", formatoImporte.format(cotizacionesDetalle.getDouble("SeguroDegravamen")));
        params.put("GastosAdministrativos", formatoImporte.format(cotizacionesDetalle.getDouble("GastosAdministrativos")));
        params.put("GastosFinancieros", formatoImporte.format(cotizacionesDetalle.getDouble("GastosFinancieros")));

        // Insurance, administrative and financial costs are added once, not per fleet unit.
        // Continuing the example, 41000 + 100 + 50 + 0 + 0 extras gives 41150.
        totalPrecio += cotizacionesDetalle.getDouble("SeguroDegravamen") + cotizacionesDetalle.getDouble("GastosAdministrativos") + cotizacionesDetalle.getDouble("GastosFinancieros") + sumaMontoAdicionales;
        params.put("PrecioUsd", "" + formatoImporte.format(totalPrecio));

        // Soles are derived from the dollar total at the current rate. For example, 41150 * 3.8
        // prints as "156,370.00".
        params.put("PrecioSoles", "" + formatoImporteSoles.format(totalPrecio * tipoCambio));
        params.put("TipoCambio", "" + tipoCambio);
        params.put("CuotaInicial", formatoImporte.format(cotizacionesDetalle.getDouble("CuotaInicial")));

        // Subtracts the down payment once for each fleet unit. In the example, 41150 - 5000*2 =
        // 31150. The value goes into SueldoPorPagar unformatted and is converted to words for
        // NroLetras.
        double sueldo = (totalPrecio - (cotizacionesDetalle.getDouble("CuotaInicial") * totalAutosFlotillas));
        params.put("SueldoPorPagar", "" + sueldo);
        params.put("NroLetras", convertirNumerosLetras.Convertir(String.valueOf(sueldo), true));
        params.put("ModalidadPago", getTipoDeCompra());
        params.put("FormaPago", getFormaDepago());

        // Leasing purchases name the final customer with the prospect's own name, its non-billing
        // document type and RFC, ignoring the billing data chosen above.
        if (prospecto.getValue("IdTipoDeCompra").equals(getParametroDeSistema("Prospectos", "IdTipoDeCompraLeasing"))) {
            params.put("ClienteFinal", prospecto.getNombreCompleto() + "-" + getTipoDeDocumento(prospecto, false) + "-" + prospecto.getValue("RFC"));
        } else {
            String nombreFactura = prospecto.getValue("NombreFactura") + " " + prospecto.getValue("SegundoNombreFactura") + " " + prospecto.getValue("PaternoFactura") + " " + prospecto.getValue("MaternoFactura");
            // Otherwise the billing name is preferred. When NombreFactura is empty, a legal person
            // falls back to Empresa and a natural person to getSearchClienteFinal. Only the
            // legal-person variant trims the composed billing name.
            if (prospecto.getValue("IdTipoPersona").equals(getParametroDeSistema("Prospectos", "IdTipoPersonaJuridica"))) {
                params.put("ClienteFinal", tipoDocumento + "-" + documento + "-" + (prospecto.isEmpty("NombreFactura") ? prospecto.getValue("Empresa") : nombreFactura.trim()));
            } else {
                params.put("ClienteFinal", tipoDocumento + "-" + documento + "-" + (prospecto.isEmpty("NombreFactura") ? getSearchClienteFinal(prospecto) : nombreFactura));
            }
        }

        params.put("NombresAval", cotizacionesDetalle.getValue("NombreAval"));
        params.put("DireccionAval", cotizacionesDetalle.getValue("DireccionAval"));
        params.put("DepartamentoAval", cotizacionesDetalle.getValue("DepertamentoAval"));
        params.put("ProvinciaAval", cotizacionesDetalle.getValue("ProvinciaAval"));
        params.put("DistritoAval", cotizacionesDetalle.getValue("DistritoAval"));
        params.put("CpAval", cotizacionesDetalle.getValue("cpAval"));

        // When the quotation record is empty only the cortesias text is shown. Otherwise it
        // follows the stored observations on a new line.
        params.put("Observaciones", (cotizaciones.isEmpty()) ? cortesias : (cotizaciones.getValue("Observaciones") + "\n" + cortesias));

        params.put("Clave", getAuto());
        params.put("Marca", getMarca());
        params.put("Ano", getModelo());
        params.put("Modelo", getVersion());
        params.put("Color", getColor());

        params.put("Text1", getParametroDeSistema("Cotizacion", "Text6"));
        // The gzip virtualizer keeps at most 100 report pages in memory and swaps the rest to
        // compressed storage while Jasper fills the report.
        params.put("REPORT_VIRTUALIZER", fileVirtualizer);

        /* Selecciona el tipo de archivo a generar */
        if ("DOC".equals(getParameter("TipoExtencion"))) {
            // Only the exact request value "DOC" gives a .docx file. Any other value, or none,
            // produces a PDF.
            generarWord(".docx");
        } else {
            generarPDF(".pdf");
        }

    }

    /**
     * Obtenemos el total de autos flotillas.
     *
     * @param prospectos
     * @param idAuto
     */
    private int getTotalAutosFlotillas(Prospectos prospectos, String idAuto) {
        // Finds the prospect's business-type record. The newest active row comes first, and if
        // there is none the newest row regardless of Activo is used.
        ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectoTipoNegocio.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "' And Activo = 1 ", " Registro Desc Limit 1");
        if (prospectoTipoNegocio.isEmpty()) {
            prospectoTipoNegocio.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "' ", " Registro Desc Limit 1");
        }

        ProspectosTipoProductoDeInteres tipoProductoDeInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
        // The unit count is the Cantidad of the product-of-interest row that matches that process
        // and the quoted vehicle.
        tipoProductoDeInteres.search("IdProceso='" + prospectoTipoNegocio.getValue("IdProceso") + "' And IdAuto='" + idAuto + "'");

        // A Cantidad of 0 becomes 1, so the price multiplier is never zero. A Cantidad of 3
        // returns 3.
        return (tipoProductoDeInteres.getInt("Cantidad") == 0) ? 1 : tipoProductoDeInteres.getInt("Cantidad");
    }

    /**
     * Looks up the display name of the prospect's document type. tipo true reads the
     * TipoDocumentoFacturacion column and false reads TipoDocumento. Only active types of the
     * session's country count, and the first row ordered by Nombre wins. Returns "" when nothing
     * matches or the query fails.
     */
    private String getTipoDeDocumento(Prospectos prospectos, boolean tipo) {
        String nombre = "";
        ConnectionManager connectionManager = new ConnectionManager(getBDCPoolName());
        if (connectionManager.executeQuery("Select IdTipoDeDocumento, Nombre From " + getBDCDatabaseName() + ".tipodedocumento Where Activo <> 0 And IdTipoDeDocumento='" + prospectos.getValue("TipoDocumento" + ((tipo) ? "Facturacion" : "")) + "' And IdPais='" + getSessionValue("IdPais") + "'  Order By Nombre")) {
            if (connectionManager.next()) {
                nombre = connectionManager.getString("Nombre");
            }
        }
        connectionManager.close();
        return nombre;
    }

    /**
     * Names the final customer from the prospect's contacts first, taking the first non-empty name
     * by alphabetical order.
     */
    private String getSearchClienteFinal(Prospectos prospectos) {
        String nombre = "";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        // Because of the &&, the fallback query also runs when the contact query succeeds but
        // returns no rows. It then reads the prospect's own name through getProspectoSentence. If
        // both fail the result is "".
        if (connectionManager.executeQuery("Select IdContacto, concat(Nombre,' ',Paterno,' ',Materno) As Nombre From " + getDealerDatabase() + ".ProspectosContactos Where IdProspecto='" + prospectos.getValue("IdProspecto") + "' And Nombre<>'' Order By Nombre") && connectionManager.next()) {
            nombre = connectionManager.getString("Nombre");
        } else if (connectionManager.executeQuery(getProspectoSentence(prospectos.getValue("IdProspecto"))) && connectionManager.next()) {
            nombre = connectionManager.getString("Nombre");
        }

        connectionManager.close();
        return nombre;
    }

    /**
     * Overrides the base query so the returned Nombre column joins first name, middle name and
     * both surnames of the single prospect with that IdProspecto. getSearchClienteFinal reads that
     * column.
     */
    @Override
    protected String getProspectoSentence(String IdProspecto) {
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
     * Método para generar las cotizaciones de ventas flotillas.
     *
     * @param reportDest
     * @param reportSource
     * @param prospecto
     * @param imagen
     * @param imagenMarca
     * @param cotizaciones
     * @param cotizacionesDetalle
     * @param distribuidores
     * @param ejecutivos
     * @param reimpresion
     * @param viewPrecioFinal
     */
    public void getGenerarProformaVentasCoorporativas(String reportDest, String reportSource, Prospectos prospecto, String imagen, String imagenMarca, Cotizaciones cotizaciones, CotizacionesDetalle cotizacionesDetalle, Distribuidores distribuidores, Ejecutivos ejecutivos, boolean reimpresion, boolean viewPrecioFinal) {
        /* Define una variable de virtualizacion */
        JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
        /* setea la ruta donde se generara la proforma */
        this.reportDest = reportDest;
        // Builds the corporate or fleet proforma from a .jasper template. The exchange rate comes
        // from the saved detail row, not from the system parameter used by envioDMS. For the rest,
        // prices come from the request on a first print and from the stored CotizacionesPrecios
        // row on a reprint.
        double tipoCambio = cotizacionesDetalle.getDouble("TipoCambio");

        // Must run before the template choice and the totals below, since both read
        // countAccesorios, which this call adds to.
        getValidAccesorios(reimpresion, cotizaciones.getValue("IdCotizacion"));
        // A reprint rebuilds the price rows from the stored price row. A first print builds them
        // from request values and the FleteCheck selections.
        if (reimpresion) {
            CotizacionesPrecios cotizacionesPrecios = new CotizacionesPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
            cotizacionesPrecios.search("IdCotizacion='" + cotizacionesDetalle.getValue("IdCotizacion") + "'");
            getCamposOpcionalesReImpresion(cotizacionesDetalle, tipoCambio, cotizacionesPrecios, viewPrecioFinal);
        } else {
            getCamposOpcionales(cotizacionesDetalle, tipoCambio, viewPrecioFinal);
        }

        /* Selecciona el archivo fuente de la proforma a imprimir dependiendo de si hay accesorios */
        if (countAccesorios == 0) {
            // countAccesorios is an amount, so a quotation whose accessories are all free sums to
            // 0 and still gets the template without an accessory section.
            this.reportSource = reportSource + "ProformaFlotillasSinAccesorios.jasper";
        } else {
            this.reportSource = reportSource + "ProformaFlotillas.jasper";
        }
        params = new HashMap<>();

        /* Ruta de la imagen del vehiculo, concatenando la marca y el idauto */
        String idAutoParameter;
        // A valid IdAuto request value overrides the quoted vehicle for the photo only.
        if (isValidParameter("IdAuto")) {
            idAutoParameter = getParameter("IdAuto");
        } else {
            idAutoParameter = cotizaciones.getValue("IdAuto");
        }
        // The photo path combines the files root, the session's brand folder and the vehicle id
        // with backslash separators, ending in ".png".
        String fotoAuto = getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\lineas\\" + idAutoParameter + ".png";

        params.put("ImagenDistribuidor", imagen);
        params.put("LogoMarca", imagenMarca);
        params.put("ImagenVehiculo", fotoAuto);
        params.put("NroProforma", cotizaciones.getValue("IdCotizacion"));
        params.put("Nprof", cotizaciones.getValue("IdCotizacion"));
        params.put("Observaciones", cotizaciones.getValue("Observaciones"));
        params.put("NombreDistribuidor", distribuidores.getValue("Nombre"));
        params.put("NombreEmpresa", prospecto.getValue("Empresa"));
        params.put("SUBREPORT_DIR", getRutaArchivos());
        params.put("LabelAccesorios", "ACCESORIOS");
        
        // Obtenemos los datos del ejecutivo
        params.put("NombreEjecutivo", ejecutivos.isEmpty() ? "" : ejecutivos.getNombreCompleto());
        // Phone numbers get their suffix only when the companion field is filled. For example,
        // Telefono "123" with ClaveRadio "45" prints "123 Ext 45", and with no ClaveRadio just
        // "123". The mobile line follows the same rule with " - ".
        params.put("CodigoEjecutivo", ejecutivos.getValue("RCN"));
        params.put("TelefonoEjecutivo", ejecutivos.getValue("Telefono") + (ejecutivos.isEmpty("ClaveRadio") ? "" : " Ext ") + (ejecutivos.isEmpty("ClaveRadio") ? "" : ejecutivos.getValue("ClaveRadio")));
        params.put("AnexoEjecutivo", ejecutivos.getValue(""));
        params.put("CelularEjecutivo", ejecutivos.getValue("Celular") + (ejecutivos.isEmpty("Radio") ? "" : " - ") + (ejecutivos.isEmpty("Radio") ? "" : ejecutivos.getValue("Radio")));
        params.put("EmailEjecutivo", getEmailEjecutivo());
        // Obtenemos la fecha
        SimpleDateFormat date = new SimpleDateFormat("d ' de ' MMMM ' del ' yyyy");
        // The Registro text must start with year-month-day hours:minutes for getParse. The month
        // name is printed in the JVM's default locale.
        params.put("Fecha", date.format(getParse(cotizaciones.getValue("Registro"))));

        ProspectosContactos prospectosContactos = new ProspectosContactos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Only the contact flagged as principal is used. Its name, second surname when present,
        // and job title form NombreCliente, and with no such contact NombreCliente is "".
        prospectosContactos.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' And ContactoPrincipal = 1");

        String nombreCliente = (prospectosContactos.isEmpty()) ? "" : prospectosContactos.getValue("Nombre") + " " + prospectosContactos.getValue("Paterno") + " " + (prospectosContactos.isEmpty("Materno") ? "" : prospectosContactos.getValue("Materno")) + " - " + prospectosContactos.getValue("Puesto");
        params.put("NombreCliente", nombreCliente);

        params.put("Vehiculo", getVersion() + " " + getModelo());

        // Obtenemos el tipo de cambio
        params.put("TipoCambio", ("".equals(tipoCambio)) ? "0" : "" + formatoImporte.format(tipoCambio));

        // Obtenemos el precio lista USD
        double PrecioListaTotalD = getParameterDouble("PrecioListaD") + countAccesorios - (cotizacionesDetalle.getDouble("DescuentoCorporativo") + cotizacionesDetalle.getDouble("DescuentoAgencia"));

        // Obtenemos el precio lista SOLES
        double PrecioListaTotalS = PrecioListaTotalD * tipoCambio;

        // Obtenemos el precio especial USD
        double PrecioEspecialTotalD = getParameterDouble("PrecioEspecialD") + countAccesorios - (cotizacionesDetalle.getDouble("DescuentoCorporativo") + cotizacionesDetalle.getDouble("DescuentoAgencia"));

        // Obtenemos el precio especial SOLES
        double PrecioEspecialTotalS = PrecioEspecialTotalD * tipoCambio;

        // Consultamos o guardamos los precios en la tabla
        CotizacionesPrecios cotizacionesPrecios = new CotizacionesPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
        // The totals add the accessory amount and subtract both discounts. For example, a request
        // list price of 20000, accessories of 500, a corporate discount of 1000 and an agency
        // discount of 200 give 19300, and 73340 soles at a rate of 3.8. On a first print they are
        // saved, and on a reprint the call only searches and these values are ignored.
        getCotizacionesPrecios(cotizacionesPrecios, reimpresion, cotizaciones.getValue("IdCotizacion"), PrecioListaTotalD, PrecioListaTotalS, PrecioEspecialTotalD, PrecioEspecialTotalS);

        /* Especificaciones, equipaciones y opcionales */
        params.put("DataSourceEspecificaciones", getEspecificaciones(cotizaciones));
        // Special sales lay equipment out in two columns from getEquipacionesEspeciales. Otherwise
        // getEquipaciones also fills datasource2 for the second column.
        if (banVentasEspeciales) {
            params.put("DataSourceEquipaciones1", getEquipacionesEspeciales(cotizaciones));
        } else {
            params.put("DataSourceEquipaciones1", getEquipaciones(cotizaciones));
        }
        // Only filled if getEquipaciones ran just above, so this line must stay after it.
        params.put("DataSourceEquipaciones2", datasource2);
        params.put("DataSourceOpcionales", opcionalesDatasource);
        params.put("DataSourceOpcionales2", opcionalesDatasource2);
        params.put("Opcionales", opcionales);

        params.put("Text1", getParametroDeSistema("Cotizacion", "Text1VentasCoorporativas"));
        params.put("Text2", getParametroDeSistema("Cotizacion", "Text2VentasCoorporativas"));
        params.put("Text3", getParametroDeSistema("Cotizacion", "Text3VentasCoorporativas"));

        // Obtenemos las Observaciones
        if (!cotizaciones.isEmpty("Observaciones")) {
            // Observations are already set earlier; this adds the label only when the quotation
            // has observations.
            params.put("LabelObservaciones", "Observaciones");
            params.put("Observaciones", cotizaciones.getValue("Observaciones"));
        }
        // A reprint lists the stored accessories. A first print lists the session cart, and
        // getAccesorios then removes the cart from the session.
        if (reimpresion) {
            params.put("DataSourceAccesorios", getAccesoriosReimpresion(cotizaciones.getValue("IdCotizacion"), cotizacionesDetalle.getDouble("TipoCambio")));
        } else {
            params.put("DataSourceAccesorios", getAccesorios());
        }

        // Warranty, payment and insurance texts come from system parameters. Delivery time,
        // after-sales text and dealer address come from the quotation detail.
        params.put("Garantia", getParametroDeSistema("Cotizacion", "Garantia"));
        params.put("FormaPago", getParametroDeSistema("Cotizacion", "FormaPago"));
        params.put("PlazoDeEntrega", cotizacionesDetalle.getValue("PlazoDeEntrega"));
        params.put("Text7", getParametroDeSistema("Cotizacion", "SeguroVehicular"));
        params.put("Text5", cotizacionesDetalle.getValue("ServicioPostVenta"));
        params.put("DireccionDistribuidor", cotizacionesDetalle.getValue("DireccionDistribuidor"));
        params.put("REPORT_VIRTUALIZER", fileVirtualizer);

        /* Selecciona el tipo de archivo a generar */
        if ("DOC".equals(getParameter("TipoExtencion"))) {
            generarWord(".docx");
        } else {
            generarPDF(".pdf");
        }

    }

    /**
     * Builds the standard proforma from a .jrxml template that is compiled on every run. Unlike
     * the corporate variant, the totals use totalAccesoriosS, so getAccesorios or
     * getAccesoriosReimpresion must have run before they are computed.
     */
    public void insertCotizacion(String reportDest, String reportSource, Prospectos prospecto, String imagen, String imagenMarca, Cotizaciones cotizaciones, CotizacionesDetalle cotizacionesDetalle, Distribuidores distribuidores, Ejecutivos ejecutivos, boolean reimpresion, boolean viewPrecioFinal) {
        /* Define una variable de virtualizacion */
        JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
        /* setea la ruta donde se generara la proforma */
        this.reportDest = reportDest;
        double tipoCambio;

        // The rate comes from the detail row and feeds every soles amount and the
        // TipoDeCambioReferencia text.
        tipoCambio = cotizacionesDetalle.getDouble("TipoCambio");
        // Fills countAccesorios, which chooses the template with or without accessories below.
        getValidAccesorios(reimpresion, cotizaciones.getValue("IdCotizacion"));
        // Verificamos el tipo de reporte a imprimir
        if (reimpresion) {
            // Obtenemos la informacion de cotizacion
            CotizacionesPrecios cotizacionesPrecios = new CotizacionesPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
            cotizacionesPrecios.search("IdCotizacion='" + cotizacionesDetalle.getValue("IdCotizacion") + "'");
            // Obtenemos los campos opcionales
            getCamposOpcionalesReImpresion(cotizacionesDetalle, tipoCambio, cotizacionesPrecios, viewPrecioFinal);
        } else {
            getCamposOpcionales(cotizacionesDetalle, tipoCambio, viewPrecioFinal);
        }

        /* Selecciona el archivo fuente de la proforma a imprimir dependiendo de la marca */
        // PARAMETRO QUE INDICA DE HABILITAR O NO PARA CADA MARCA ESPECIFICAR LA PROFORMA
        if ("1".equals(getParametroDeSistema("Habilitar", "ProformaOtrosColores"))) {
            // When the system parameter enables per-brand proformas, the template lives in a
            // folder named after the brand id. The id comes from the IdMarca request value first,
            // then idMarca under the multibrand session flag, else the session IdMarca. For
            // example, id 12 with accessories resolves to reportSource + "12\\proforma.jrxml".
            if (countAccesorios > 0) {
                this.reportSource = reportSource + (isValidParameter("IdMarca") ? getParameter("IdMarca") : getSessionBoolean("HabilitarMultimarca") ? getIdMarca() : getSessionValue("IdMarca")) + "\\proforma.jrxml";
            } else {
                this.reportSource = reportSource + (isValidParameter("IdMarca") ? getParameter("IdMarca") : getSessionBoolean("HabilitarMultimarca") ? getIdMarca() : getSessionValue("IdMarca")) + "\\proformaSinAccesorios.jrxml";
            }
        } else if ("259".equals(getSessionValue("IdMarca"))) {
            // The session brand id 259 has its own pair of templates, again split by whether the
            // accessory amount is positive.
            if (countAccesorios > 0) {
                this.reportSource = reportSource + "proformaNissan1.jrxml";
            } else {
                this.reportSource = reportSource + "proformaNissan1SinAccesorios.jrxml";
            }
        } else {
            // All other brands share the generic proforma1 templates.
            if (countAccesorios > 0) {
                this.reportSource = reportSource + "proforma1.jrxml";
            } else {
                this.reportSource = reportSource + "proforma1SinAccesorios.jrxml";
            }
        }
        params = new HashMap<>();

        /* Ruta de la imagen del vehiculo, concatenando la marca y el idauto */
        String idAutoParameter;
        // A valid IdAuto request value overrides the quoted vehicle for the photo only.
        if (isValidParameter("IdAuto")) {
            idAutoParameter = getParameter("IdAuto");
        } else {
            idAutoParameter = cotizaciones.getValue("IdAuto");
        }
        String fotoAuto = getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\lineas\\" + idAutoParameter + ".png";

        // The reference text replaces the [TIPOCAMBIO] marker with the raw double, so a rate of
        // 3.8 appears as "3.8".
        params.put("TipoDeCambioReferencia", getParametroDeSistema("CotizacionPeru", "TextTipoCambio").replace("[TIPOCAMBIO]", "" + tipoCambio));
        params.put("ImagenDistribuidor", imagen);
        params.put("LogoMarca", imagenMarca);
        params.put("ImagenVehiculo", fotoAuto);
        params.put("NroProforma", cotizaciones.getValue("IdCotizacion"));
        params.put("Nprof", cotizaciones.getValue("IdCotizacion"));
        params.put("Observaciones", cotizaciones.getValue("Observaciones"));
        params.put("NombreDistribuidor", distribuidores.getValue("Nombre"));
        params.put("SUBREPORT_DIR", getRutaArchivos());

        // Obtenemos la fecha
        SimpleDateFormat date = new SimpleDateFormat("d ' de ' MMMM ' del ' yyyy");
        params.put("Fecha", date.format(getParse(cotizaciones.getValue("Registro"))));
        
        // Legal-person prospects show Empresa as the customer, and others show their full personal
        // name.
        if (prospecto.getValue("IdTipoPersona").equals(getParametroDeSistema("Prospectos", "IdTipoPersonaJuridica"))) {
            params.put("NombreCliente", prospecto.getValue("Empresa"));
        } else {
            params.put("NombreCliente", prospecto.getNombreCompleto());
        }

        params.put("Vehiculo", getVersion() + " " + getModelo());

        // The final customer here is the text already stored in the detail row, not the lookup
        // that envioDMS performs.
        params.put("ClienteFinal", cotizacionesDetalle.getValue("ClienteFinal"));

        params.put("NombresAval", cotizacionesDetalle.getValue("NombreAval"));
        params.put("DireccionAval", cotizacionesDetalle.getValue("DireccionAval"));
        params.put("DepartamentoAval", cotizacionesDetalle.getValue("DepertamentoAval"));
        params.put("ProvinciaAval", cotizacionesDetalle.getValue("ProvinciaAval"));
        params.put("DistritoAval", cotizacionesDetalle.getValue("DistritoAval"));
        params.put("CpAval", cotizacionesDetalle.getValue("cpAval"));

        // Must stay before the totals below, because both branches add to totalAccesoriosS while
        // building the accessory list.
        if (reimpresion) {
            params.put("DataSourceAccesorios", getAccesoriosReimpresion(cotizaciones.getValue("IdCotizacion"), cotizacionesDetalle.getDouble("TipoCambio")));
        } else {
            params.put("DataSourceAccesorios", getAccesorios());
        }

        // Obtenemos el precio lista USD
        double PrecioListaTotalD = getParameterDouble("PrecioListaD") + totalAccesoriosS - (cotizacionesDetalle.getDouble("DescuentoCorporativo") + cotizacionesDetalle.getDouble("DescuentoAgencia"));
        // Obtenemos el precio lista SOLES
        double PrecioListaTotalS = PrecioListaTotalD * tipoCambio;
        // Obtenemos el precio especial USD
        double PrecioEspecialTotalD = getParameterDouble("PrecioEspecialD") + totalAccesoriosS - (cotizacionesDetalle.getDouble("DescuentoCorporativo") + cotizacionesDetalle.getDouble("DescuentoAgencia"));
        // Obtenemos el precio especial SOLES
        double PrecioEspecialTotalS = PrecioEspecialTotalD * tipoCambio;

        // Consultamos o guardamos los precios en la tabla
        CotizacionesPrecios cotizacionesPrecios = new CotizacionesPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
        // For example, a list price of 20000 with 500 of accessories, a corporate discount of 1000
        // and an agency discount of 200 saves a list total of 19300. All shown prices are then
        // read back from this row, so first prints and reprints format the same stored values.
        getCotizacionesPrecios(cotizacionesPrecios, reimpresion, cotizaciones.getValue("IdCotizacion"), PrecioListaTotalD, PrecioListaTotalS, PrecioEspecialTotalD, PrecioEspecialTotalS);

        // Obtenemos los precios para el detalle del vehiculo
        params.put("PrecioListaD", "" + formatoImporte.format(cotizacionesPrecios.getDouble("PrecioListaD")).replace("USD", ""));
        params.put("PrecioListaS", "S/ " + formatoImporteSoles.format(cotizacionesPrecios.getDouble("PrecioListaS")).replace("S/", ""));
        params.put("PrecioEspecialD", "" + formatoImporte.format(cotizacionesPrecios.getDouble("PrecioEspecialD")).replace("USD", ""));
        params.put("PrecioEspecialS", "S/ " + formatoImporteSoles.format(cotizacionesPrecios.getDouble("PrecioEspecialS")).replace("S/", ""));

        params.put("PrecioFleteS", "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFleteS")).replace("S/", ""));
        params.put("PrecioFleteD", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFleteUS")).replace("USD", ""));
        params.put("DescuentoCorporativoUSD", formatoImporte.format(cotizacionesDetalle.getDouble("DescuentoCorporativo")).replace("USD", ""));
        params.put("DescuentoCorporativoS", "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("DescuentoCorporativo") * tipoCambio).replace("S/", ""));
        params.put("DescuentoUSD", formatoImporte.format(cotizacionesDetalle.getDouble("DescuentoAgencia")).replace("USD", ""));
        params.put("DescuentoS", "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("DescuentoAgencia") * tipoCambio).replace("S/", ""));
        params.put("ImpuestoPlacasUSD", formatoImporte.format(cotizacionesDetalle.getDouble("ImpuestoPlacas")).replace("USD", ""));
        params.put("ImpuestoPlacasS", "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("ImpuestoPlacas") * tipoCambio).replace("S/", ""));

        // Obtenemos el tipo de cambio
        params.put("TipoCambio", ("".equals(tipoCambio)) ? "0" : "" + formatoImporte.format(tipoCambio));
        // Totals are read from the price row instead of the locals above, so a reprint shows the
        // values saved on the first print.
        params.put("PrecioListaTotalD", "" + formatoImporte.format(cotizacionesPrecios.getDouble("PrecioListaTotalD")).replace("USD", ""));
        params.put("PrecioListaTotalS", "S/ " + formatoImporteSoles.format(cotizacionesPrecios.getDouble("PrecioListaTotalS")).replace("S/", ""));
        params.put("PrecioEspecialTotalD", "" + formatoImporte.format(cotizacionesPrecios.getDouble("PrecioEspecialTotalD")).replace("USD", ""));
        params.put("PrecioEspecialTotalS", "S/ " + formatoImporteSoles.format(cotizacionesPrecios.getDouble("PrecioEspecialTotalS")).replace("S/", ""));

        // Obtenemos los datos del ejecutivo
        params.put("NombreEjecutivo", ejecutivos.isEmpty() ? "" : ejecutivos.getNombreCompleto());
        params.put("CodigoEjecutivo", ejecutivos.getValue("RCN"));
        params.put("TelefonoEjecutivo", ejecutivos.getValue("Telefono") + (ejecutivos.isEmpty("ClaveRadio") ? "" : " Ext ") + (ejecutivos.isEmpty("ClaveRadio") ? "" : ejecutivos.getValue("ClaveRadio")));
        params.put("AnexoEjecutivo", ejecutivos.getValue(""));
        params.put("CelularEjecutivo", ejecutivos.getValue("Celular") + (ejecutivos.isEmpty("Radio") ? "" : " - ") + (ejecutivos.isEmpty("Radio") ? "" : ejecutivos.getValue("Radio")));
        params.put("EmailEjecutivo", getEmailEjecutivo());
        // Obtenemos los datos del distribuidor
        params.put("TelefonoDistribuidor", distribuidores.getValue("Telefonos"));
        // The executive-responsible e-mail of the dealer record is the dealer e-mail shown on the
        // proforma.
        params.put("EmailDistribuidor", distribuidores.getValue("EmailEjecutivoResponsable"));

        // Fully qualified because a different Distribuidores class is imported. This one reads the
        // BDC database, keyed by the session's IdBaseDeDatos, and provides the street, colonia and
        // delegacion joined by spaces.
        com.caldedex.web.common.database.sicopbdc.Distribuidores distribuidoresSicopbdc = new com.caldedex.web.common.database.sicopbdc.Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        distribuidoresSicopbdc.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");
        params.put("DireccionDistribuidor", distribuidoresSicopbdc.getValue("Calle") + " " + distribuidoresSicopbdc.getValue("Colonia") + " " + distribuidoresSicopbdc.getValue("Delegacion"));

        /* Especificaciones, equipaciones y opcionales */
        params.put("DataSourceEspecificaciones", getEspecificaciones(cotizaciones));
        // Also fills datasource2 as a side effect, which is why DataSourceEquipaciones2 is set
        // after this call.
        params.put("DataSourceEquipaciones1", getEquipaciones(cotizaciones));
        params.put("DataSourceEquipaciones2", datasource2);
        params.put("DataSourceOpcionales", opcionalesDatasource);
        params.put("DataSourceOpcionales2", opcionalesDatasource2);
        params.put("Opcionales", opcionales);
        // Uses the billing document type and RFCFacturacion, even when the customer has no billing
        // data; the type is then "" and only the number text remains.
        String tipoDocumento = getTipoDeDocumento(prospecto, true);
        params.put("Documento", tipoDocumento + " " + prospecto.getValue("RFCFacturacion"));

        params.put("Text1", getParametroDeSistema("Cotizacion", "Text1"));
        params.put("Text2", getParametroDeSistema("Cotizacion", "Text2"));
        params.put("Text3", getParametroDeSistema("Cotizacion", "Text3"));
        params.put("Text4", getParametroDeSistema("Cotizacion", "Text4"));
        params.put("Text5", getParametroDeSistema("Cotizacion", "Text5"));
        params.put("Text7", getParametroDeSistema("Cotizacion", "Text7"));
        params.put("Text8", getParametroDeSistema("Cotizacion", "Text8"));
        params.put("TipoDeCambioReferencia", getParametroDeSistema("CotizacionPeru", "TextTipoCambio").replace("[TIPOCAMBIO]", "" + tipoCambio));
        params.put("REPORT_VIRTUALIZER", fileVirtualizer);

        /* Selecciona el tipo de archivo a generar */
        if ("DOC".equals(getParameter("TipoExtencion"))) {
            // The XML variants compile the .jrxml chosen above at fill time, unlike the other
            // entry points, which pass compiled .jasper files.
            generarWordXML(".docx");
        } else {
            generarPDFXML(".pdf");
        }

    }

    /**
     * Metodo para obtener la fecha
     *
     * @param fechaSTR
     * @return Date
     */
    private Date getParse(String fechaSTR) {
        // Parses "yyyy-MM-dd HH:mm" text into a Date. Parsing reads from the start, so trailing
        // seconds are ignored, but a value with only a date part throws ParseException. That
        // exception is logged and null is returned.
        Date fecha = null;
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            fecha = dateFormat.parse(fechaSTR);
        } catch (ParseException ex) {
            Logger.getLogger(ReportsEnvioDMS.class.getName()).log(Level.SEVERE, null, ex);
        }
        return fecha;
    }

    /**
     * Metodo para obtener los campos opcionales reimpresion
     * @param cotizacionesDetalle
     * @param tipoCambio
     * @param cotizacionesPrecios
     * @param viewPrecioFinal
     * @return int
     */
    private int getCamposOpcionalesReImpresion(CotizacionesDetalle cotizacionesDetalle, double tipoCambio, CotizacionesPrecios cotizacionesPrecios, boolean viewPrecioFinal) {
        // Rebuilds the price rows for a reprint from the stored price row and detail. The
        // list-price row comes first, then freight and plates go to the second datasource and
        // discounts, extras and the final price to the first. Returns the number of price rows
        // counted, which also sizes the blank padding for special sales.
        int count = 0;
        double total = 0;
        double totalDescuentos = 0;
        // A positive corporate discount marks a MAQFIN quotation. It switches the heading row,
        // adds the MAQFIN special-price row and suppresses the final-price row.
        boolean ban = !cotizacionesDetalle.isEmpty("DescuentoCorporativo") && cotizacionesDetalle.getDouble("DescuentoCorporativo") > 0;
        // The heading row is added first so it is the first row of the price list.
        getAddPrecioLista(cotizacionesPrecios, ((ban) ? "PRECIO ESPECIAL CREDITO EXTERNO" : "     PRECIO DE LISTA"), true, tipoCambio, ban);

        // Freight 1 is labelled differently for special sales. Freights 2 to 4 appear only for
        // special sales and only when positive. Each row carries its destination.
        if (!cotizacionesDetalle.isEmpty("PrecioFleteUS") && cotizacionesDetalle.getDouble("PrecioFleteUS") > 0) {
            datosOpcionales2 = new DatosOpcionales((banVentasEspeciales) ? "     FLETE 1" : "     FLETE DE TRASLADO", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFleteUS")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFleteS")), "FLETE", cotizacionesDetalle.getValue("DestinoFlete1"), "|");
            opcionalesDatasource2.addDatos(datosOpcionales2);
        }
        if (banVentasEspeciales) {
            if (!cotizacionesDetalle.isEmpty("PrecioFlete2US") && cotizacionesDetalle.getDouble("PrecioFlete2US") > 0) {
                datosOpcionales2 = new DatosOpcionales("     FLETE 2", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFlete2US")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFlete2S")), "FLETE", cotizacionesDetalle.getValue("DestinoFlete2"), "|");
                opcionalesDatasource2.addDatos(datosOpcionales2);
            }
            if (!cotizacionesDetalle.isEmpty("PrecioFlete3US") && cotizacionesDetalle.getDouble("PrecioFlete3US") > 0) {
                datosOpcionales2 = new DatosOpcionales("     FLETE 3", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFlete3US")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFlete3S")), "FLETE", cotizacionesDetalle.getValue("DestinoFlete3"), "|");
                opcionalesDatasource2.addDatos(datosOpcionales2);
            }
            if (!cotizacionesDetalle.isEmpty("PrecioFlete4US") && cotizacionesDetalle.getDouble("PrecioFlete4US") > 0) {
                datosOpcionales2 = new DatosOpcionales("     FLETE 4", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFlete4US")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFlete4S")), "FLETE", cotizacionesDetalle.getValue("DestinoFlete4"), "|");
                opcionalesDatasource2.addDatos(datosOpcionales2);
            }
        }

        // Plates are listed only when the stored amount is positive, and soles are derived at the
        // current rate.
        if (!cotizacionesDetalle.isEmpty("ImpuestoPlacas") && cotizacionesDetalle.getDouble("ImpuestoPlacas") > 0) {
            datosOpcionales2 = new DatosOpcionales("     IMPORTE DE PLACAS", formatoImporte.format(cotizacionesDetalle.getDouble("ImpuestoPlacas")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("ImpuestoPlacas") * tipoCambio), "PLACAS", "", "");
            opcionalesDatasource2.addDatos(datosOpcionales2);
        }

        if (ban) {
            datosOpcionales = new DatosOpcionales("PRECIO ESPECIAL CON PRODUCTOS MAQFIN", formatoImporte.format(cotizacionesPrecios.getDouble("PrecioEspecialD")), "S/ " + formatoImporteSoles.format(cotizacionesPrecios.getDouble("PrecioEspecialD") * tipoCambio), "|");
            opcionalesDatasource.addDatos(datosOpcionales);
            totalDescuentos = totalDescuentos + cotizacionesDetalle.getDouble("DescuentoCorporativo");
        }
        // The agency discount counts as a row and is subtracted from the final price.
        if (!cotizacionesDetalle.isEmpty("DescuentoAgencia") && cotizacionesDetalle.getDouble("DescuentoAgencia") > 0) {
            count++;
            datosOpcionales = new DatosOpcionales("     DESCUENTO TOTAL", formatoImporte.format(cotizacionesDetalle.getDouble("DescuentoAgencia")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("DescuentoAgencia") * tipoCambio), "|");
            opcionalesDatasource.addDatos(datosOpcionales);
            totalDescuentos = totalDescuentos + cotizacionesDetalle.getDouble("DescuentoAgencia");
        }
        // Special sales add accessories, equipment, service and training as counted rows. Their
        // amounts feed total, which raises the final price.
        if (banVentasEspeciales) {
            if (countAccesorios > 0) {
                count++;
                datosOpcionales = new DatosOpcionales("     ACCESORIOS", formatoImporte.format(countAccesorios), "S/ " + formatoImporteSoles.format(countAccesorios * tipoCambio), "|");
                opcionalesDatasource.addDatos(datosOpcionales);
                total = total + countAccesorios;
            }
            if (!cotizacionesDetalle.isEmpty("PrecioEquipamiento") && cotizacionesDetalle.getDouble("PrecioEquipamiento") > 0) {
                count++;
                datosOpcionales = new DatosOpcionales("     EQUIPAMIENTO", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioEquipamiento")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioEquipamiento") * tipoCambio), "|");
                opcionalesDatasource.addDatos(datosOpcionales);

                total = total + cotizacionesDetalle.getDouble("PrecioEquipamiento");
            }
            if (!cotizacionesDetalle.isEmpty("PrecioServicio") && cotizacionesDetalle.getDouble("PrecioServicio") > 0) {
                count++;
                datosOpcionales = new DatosOpcionales("     SERVICIO", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioServicio")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioServicio") * tipoCambio), "|");
                opcionalesDatasource.addDatos(datosOpcionales);
                total = total + cotizacionesDetalle.getDouble("PrecioServicio");
            }
            if (!cotizacionesDetalle.isEmpty("PrecioCapacitacion") && cotizacionesDetalle.getDouble("PrecioCapacitacion") > 0) {
                count++;
                datosOpcionales = new DatosOpcionales("     CAPACITACION", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioCapacitacion")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioCapacitacion") * tipoCambio), "|");
                opcionalesDatasource.addDatos(datosOpcionales);
                total = total + cotizacionesDetalle.getDouble("PrecioCapacitacion");
            }
        }
        // The final price row appears when some row was counted, accessories exist or the caller
        // asks for it, but never for MAQFIN quotations. For example, a list price of 20000 with an
        // agency discount of 1000 and no extras gives 19000.
        if ((count > 0 || countAccesorios > 0 || viewPrecioFinal) && !ban) {
            count++;
            getAddPrecioFinal(cotizacionesPrecios, "     PRECIO FINAL", total, totalDescuentos, tipoCambio, true);
        }
        // Pads the special-sales layout to a fixed number of rows.
        if (banVentasEspeciales) {
            getViewerLabels(count);
        }
        return count;
    }

    /**
     * Appends blank rows so the price list reaches six rows. A count of 4 adds two, while a count
     * of 6 or more adds none because the loop bound is then zero or negative.
     */
    private void getViewerLabels(double count) {
        double number = 6 - count;
        for (int i = 0; i < number; i++) {
            datosOpcionales = new DatosOpcionales("", "", "", "");
            opcionalesDatasource.addDatos(datosOpcionales);
        }
    }

    /**
     * Builds the price rows for a first print from request prices and the FleteCheck checkboxes: 1
     * adds freights, 2 adds plates and 3 adds the MAQFIN special price. Returns the counted rows,
     * as in the reprint variant.
     */
    private int getCamposOpcionales(CotizacionesDetalle cotizacionesDetalle, double tipoCambio, boolean viewPrecioFinal) {
        int count = 0;
        double total = 0;
        double totalDescuentos = 0;
        boolean descuentoMaqfin = false;
        // A missing FleteCheck yields null and skips both passes. The heading is then the plain
        // list price and no freight, plates or MAQFIN row is added.
        String[] parameters = request.getParameterValues("FleteCheck");
        if (parameters != null) {
            for (int i = 0; i <= parameters.length - 1; i++) {
                // Each value must be numeric; any other text makes Integer.parseInt throw
                // NumberFormatException, which is not caught here. This first pass only looks for
                // 3 so that the heading row goes in before any other row.
                switch (Integer.parseInt(parameters[i])) {
                    case 3 -> {
                        descuentoMaqfin = true;
                        getAddPrecioLista(null, "PRECIO ESPECIAL CREDITO EXTERNO", false, tipoCambio, descuentoMaqfin);
                    }
                }
            }

        }
        // Without option 3 the heading is the plain list price, with no liquidation amount
        // subtracted.
        if (!descuentoMaqfin) {
            getAddPrecioLista(null, "     PRECIO DE LISTA", false, tipoCambio, descuentoMaqfin);
        }
        // The second pass adds rows in the order the checkbox values arrive. Values other than 1,
        // 2 and 3 fall to the empty default.
        if (parameters != null) {
            for (int i = 0; i <= parameters.length - 1; i++) {
                switch (Integer.parseInt(parameters[i])) {
                    case 1 -> {
                        if (cotizacionesDetalle.getDouble("PrecioFleteUS") > 0) {
                            datosOpcionales2 = new DatosOpcionales((banVentasEspeciales) ? "     FLETE 1" : "     FLETE DE TRASLADO", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFleteUS")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFleteS")), "FLETE", cotizacionesDetalle.getValue("DestinoFlete1"), "|");
                            opcionalesDatasource2.addDatos(datosOpcionales2);
                        }
                        if (banVentasEspeciales) {
                            if (cotizacionesDetalle.getDouble("PrecioFlete2US") > 0) {
                                datosOpcionales2 = new DatosOpcionales("     FLETE 2", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFlete2US")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFlete2S")), "FLETE", cotizacionesDetalle.getValue("DestinoFlete2"), "|");
                                opcionalesDatasource2.addDatos(datosOpcionales2);
                            }
                            if (cotizacionesDetalle.getDouble("PrecioFlete3US") > 0) {
                                datosOpcionales2 = new DatosOpcionales("     FLETE 3", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFlete3US")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFlete3S")), "FLETE", cotizacionesDetalle.getValue("DestinoFlete3"), "|");
                                opcionalesDatasource2.addDatos(datosOpcionales2);
                            }
                            if (cotizacionesDetalle.getDouble("PrecioFlete4US") > 0) {
                                datosOpcionales2 = new DatosOpcionales("     FLETE 4", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioFlete4US")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioFlete4S")), "FLETE", cotizacionesDetalle.getValue("DestinoFlete4"), "|");
                                opcionalesDatasource2.addDatos(datosOpcionales2);
                            }
                        }
                    }
                    // Unlike the reprint path, plates are added whenever option 2 is checked, even
                    // when the amount is zero.
                    case 2 -> {
                        datosOpcionales2 = new DatosOpcionales("     IMPORTE DE PLACAS", formatoImporte.format(cotizacionesDetalle.getDouble("ImpuestoPlacas")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("ImpuestoPlacas") * tipoCambio), "PLACAS", "", "|");
                        opcionalesDatasource2.addDatos(datosOpcionales2);
                    }
                    case 3 -> {
                        if (cotizacionesDetalle.getDouble("DescuentoCorporativo") > 0) {
                            // The special price is the request PrecioEspecialD when the MAQFIN
                            // flag is set or no final price was supplied, and the caller's
                            // precioFinal otherwise. For example, maqfin false with a precioFinal
                            // of 18000 shows 18000.
                            double precioEspecial = (isMaqfin() || getPrecioFinal() == 0) ? getParameterDouble("PrecioEspecialD") : getPrecioFinal();
                            datosOpcionales = new DatosOpcionales("PRECIO ESPECIAL CON PRODUCTOS MAQFIN", formatoImporte.format(precioEspecial), "S/ " + formatoImporteSoles.format(precioEspecial * tipoCambio), "|");
                            opcionalesDatasource.addDatos(datosOpcionales);
                            totalDescuentos = totalDescuentos + cotizacionesDetalle.getDouble("DescuentoCorporativo");
                        }
                    }
                    default -> {
                    }
                }
            }
        }
        // The agency discount is always listed when positive. It also extends the Opcionales text
        // and is subtracted from the final price.
        if (cotizacionesDetalle.getDouble("DescuentoAgencia") > 0) {
            count++;
            datosOpcionales = new DatosOpcionales("     DESCUENTO TOTAL", formatoImporte.format(cotizacionesDetalle.getDouble("DescuentoAgencia")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("DescuentoAgencia") * tipoCambio), "|");
            opcionalesDatasource.addDatos(datosOpcionales);
            opcionales = opcionales + " - DESC TOTAL ";
            totalDescuentos = totalDescuentos + cotizacionesDetalle.getDouble("DescuentoAgencia");
        }
        if (banVentasEspeciales) {
            if (countAccesorios > 0) {
                count++;
                datosOpcionales = new DatosOpcionales("     ACCESORIOS", formatoImporte.format(countAccesorios), "S/ " + formatoImporteSoles.format(countAccesorios * tipoCambio), "|");
                opcionalesDatasource.addDatos(datosOpcionales);
                total = total + countAccesorios;
            }
            if (cotizacionesDetalle.getDouble("PrecioEquipamiento") > 0) {
                count++;
                datosOpcionales = new DatosOpcionales("     EQUIPAMIENTO", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioEquipamiento")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioEquipamiento") * tipoCambio), "|");
                opcionalesDatasource.addDatos(datosOpcionales);
                total = total + cotizacionesDetalle.getDouble("PrecioEquipamiento");
            }
            if (cotizacionesDetalle.getDouble("PrecioServicio") > 0) {
                count++;
                datosOpcionales = new DatosOpcionales("     SERVICIO", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioServicio")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioServicio") * tipoCambio), "|");
                opcionalesDatasource.addDatos(datosOpcionales);
                total = total + cotizacionesDetalle.getDouble("PrecioServicio");
            }
            if (cotizacionesDetalle.getDouble("PrecioCapacitacion") > 0) {
                count++;
                datosOpcionales = new DatosOpcionales("     CAPACITACION", formatoImporte.format(cotizacionesDetalle.getDouble("PrecioCapacitacion")), "S/ " + formatoImporteSoles.format(cotizacionesDetalle.getDouble("PrecioCapacitacion") * tipoCambio), "|");
                opcionalesDatasource.addDatos(datosOpcionales);
                total = total + cotizacionesDetalle.getDouble("PrecioCapacitacion");
            }
        }
        // Suppression here follows the caller-set maqfin flag, not option 3 of the checkboxes.
        if ((count > 0 || countAccesorios > 0 || viewPrecioFinal) && !isMaqfin()) {
            count++;
            getAddPrecioFinal(null, "     PRECIO FINAL", total, totalDescuentos, tipoCambio, false);
        }
        if (banVentasEspeciales) {
            getViewerLabels(count);
        }
        return count;
    }
    /**
     * Metodo para agregar el precio lista en el datasource
     * @param cotizacionesPrecios
     * @param title
     * @param reimpresion
     * @param tipoCambio
     * @param descuentoMAQUIFN
     */
    private void getAddPrecioLista(CotizacionesPrecios cotizacionesPrecios, String title, boolean reimpresion, double tipoCambio, boolean descuentoMAQUIFN) {
        // List price minus the liquidation price when the MAQFIN discount applies. A reprint takes
        // both from the stored row and a first print from the request. For example, 20000 - 1500 =
        // 18500, shown as 70300 soles at a rate of 3.8, each rounded to two decimals.
        double precioListaD = ((reimpresion) ? (cotizacionesPrecios.getDouble("PrecioListaD") - ((descuentoMAQUIFN) ? cotizacionesPrecios.getDouble("PrecioLiquidacion") : 0)) : (getParameterDouble("PrecioListaD") - ((descuentoMAQUIFN) ? getParameterDouble("PrecioLiquidacion") : 0)));
        datosOpcionales = new DatosOpcionales(title, formatoImporte.format(Redondear(precioListaD, 2)), "S/ " + formatoImporteSoles.format(Redondear(precioListaD * tipoCambio, 2)), "|");
        opcionalesDatasource.addDatos(datosOpcionales);
    }
    /**
     * Metodo para agregar el precio final en el datasource
     * 
     * @param cotizacionesPrecios
     * @param title
     * @param total
     * @param totalDescuentos
     * @param tipoCambio
     * @param reimpresion 
     */
    private void getAddPrecioFinal(CotizacionesPrecios cotizacionesPrecios, String title, double total, double totalDescuentos, double tipoCambio, boolean reimpresion) {
        // Final price = list price + extras - discounts, taken from the stored row on a reprint or
        // the request otherwise. For example, 20000 + 500 - 1200 = 19300.
        double precioListaD = (reimpresion) ? cotizacionesPrecios.getDouble("PrecioListaD") : getParameterDouble("PrecioListaD");
        datosOpcionales = new DatosOpcionales(title, formatoImporte.format(Redondear((precioListaD + total) - totalDescuentos, 2)), "S/ " + formatoImporteSoles.format(Redondear(((precioListaD + total) - totalDescuentos) * tipoCambio, 2)), "|");
        opcionalesDatasource.addDatos(datosOpcionales);
    }
    /**
     * Metodo para obtener los precios de cotizacion y almacenarlos en la tabla
     * @param cotizacionesPrecios
     * @param reimpresion
     * @param idCotizacion
     * @param PrecioListaTotalD
     * @param PrecioListaTotalS
     * @param PrecioEspecialTotalD
     * @param PrecioEspecialTotalS 
     */
    private void getCotizacionesPrecios(CotizacionesPrecios cotizacionesPrecios, boolean reimpresion, String idCotizacion, double PrecioListaTotalD, double PrecioListaTotalS, double PrecioEspecialTotalD, double PrecioEspecialTotalS) {
        // On a reprint the passed table is loaded with the existing row and the totals passed in
        // are ignored. Otherwise a new row is built and inserted, so calling this twice for the
        // same quotation on a first print inserts twice.
        if (reimpresion) {
            cotizacionesPrecios.search("IdCotizacion='" + idCotizacion + "'");
        } else {
            // The table is initialised from the request for an insert, and the explicit values
            // below then set every price column, each rounded to two decimals.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{cotizacionesPrecios});
            cotizacionesPrecios.setValue("IdCotizacion", idCotizacion);
            cotizacionesPrecios.setValue("PrecioListaD", Redondear(getParameterDouble("PrecioListaD"), 2));
            cotizacionesPrecios.setValue("PrecioListaS", Redondear(getParameterDouble("PrecioListaS"), 2));
            // The dollar and soles special prices use the caller's final price pair unless the
            // MAQFIN flag is set or precioFinal is zero, mirroring the special-price row in
            // getCamposOpcionales.
            double precioEspecialD = (isMaqfin() || getPrecioFinal() == 0) ? getParameterDouble("PrecioEspecialD") : getPrecioFinal();
            double PrecioEspecialS = (isMaqfin() || getPrecioFinal() == 0) ? getParameterDouble("PrecioEspecialS") : getPrecioFinalSoles();
            cotizacionesPrecios.setValue("PrecioEspecialD", Redondear(precioEspecialD, 2));
            cotizacionesPrecios.setValue("PrecioEspecialS", Redondear(PrecioEspecialS, 2));
            cotizacionesPrecios.setValue("PrecioListaTotalD", Redondear(PrecioListaTotalD, 2));
            cotizacionesPrecios.setValue("PrecioListaTotalS", Redondear(PrecioListaTotalS, 2));
            cotizacionesPrecios.setValue("PrecioEspecialTotalD", Redondear(PrecioEspecialTotalD, 2));
            cotizacionesPrecios.setValue("PrecioEspecialTotalS", Redondear(PrecioEspecialTotalS, 2));
            cotizacionesPrecios.setValue("PrecioLiquidacion", Redondear(getParameterDouble("PrecioLiquidacion"), 2));
            cotizacionesPrecios.insert();
        }
    }

    /**
     * Obtenemos las especificaciones del vehiculo
     *
     * @param cotizaciones
     * @return DatosEspecificacionesDatasource
     */
    private DatosEspecificacionesDatasource getEspecificaciones(Cotizaciones cotizaciones) {
        // Returns the product's specification rows, ordered by Tipo, as a fresh datasource.
        DatosEspecificacionesDatasource datasource = new DatosEspecificacionesDatasource();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select Descripcion, Tipo From " + getBrandDatabase() + ".productosespecificaciones Where TipoEsp='ES' And IdProducto='" + cotizaciones.getValue("IdProducto") + "' Order by Tipo ASC")) {
            int count = 0;
            while (connectionManager.next()) {
                // Only the first 14 rows are kept, numbered into the type text such as "1. Motor".
                // The remaining rows are still read but dropped.
                if (++count <= 14) {
                    DatosEspecificaciones datosEspecificaciones = new DatosEspecificaciones(connectionManager.getString("Descripcion"), count + ". " + connectionManager.getString("Tipo"));
                    datasource.addDatos(datosEspecificaciones);
                }
            }
        }
        connectionManager.close();
        return datasource;
    }

    /**
     * Obtenemos las equipaciones del vehiculo
     *
     * @param cotizaciones
     * @return DatosEspecificacionesDatasource
     */
    private DatosEspecificacionesDatasource getEquipaciones(Cotizaciones cotizaciones) {
        // Splits the equipment list, sorted by description, into two columns. The returned
        // datasource gets the first column and the field datasource2 gets the second.
        DatosEspecificacionesDatasource datasource1 = new DatosEspecificacionesDatasource();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select Descripcion From " + getBrandDatabase() + ".productosespecificaciones Where TipoEsp='EQ' And IdProducto='" + cotizaciones.getValue("IdProducto") + "' Order by Descripcion ASC")) {
            int count = 0;
            while (connectionManager.next()) {
                // Rows 1 to 13 go to the first column and rows 16 to 28 to the second. Rows 14, 15
                // and anything past 28 land in neither.
                if (++count > 15 && count <= 28) {
                    datosEspecificaciones2 = new DatosEspecificaciones(connectionManager.getString("Descripcion"));
                    datasource2.addDatos(datosEspecificaciones2);
                } else if (count < 14) {
                    DatosEspecificaciones datosEspecificaciones1 = new DatosEspecificaciones(connectionManager.getString("Descripcion"));
                    datasource1.addDatos(datosEspecificaciones1);
                }
            }
        }
        connectionManager.close();
        return datasource1;
    }

    /**
     * Obtenemos las equipaciones del vehiculo ventas especiales
     *
     * @param cotizaciones
     * @return DatosEspecificacionesDatasource
     */
    private DatosEspecificacionesDatasource getEquipacionesEspeciales(Cotizaciones cotizaciones) {
        // Pairs the sorted equipment descriptions into two-column rows in one fresh datasource,
        // leaving datasource2 alone.
        DatosEspecificacionesDatasource datasource1 = new DatosEspecificacionesDatasource();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        String valor1 = "";
        if (connectionManager.executeQuery("Select Descripcion From " + getBrandDatabase() + ".productosespecificaciones Where TipoEsp='EQ' And IdProducto='" + cotizaciones.getValue("IdProducto") + "' Order by Descripcion ASC")) {
            int count = 0;
            while (connectionManager.next()) {
                // Even positions are held in valor1 and each odd position completes a row with it.
                // For example, five rows give (1,2), (3,4), and then (5,"") from the check after
                // the loop.
                if (count % 2 == 1) {
                    DatosEspecificaciones datosEspecificaciones1 = new DatosEspecificaciones((valor1), connectionManager.getString("Descripcion"));
                    datasource1.addDatos(datosEspecificaciones1);
                } else {
                    valor1 = connectionManager.getString("Descripcion");
                }
                count++;
            }
            if (count % 2 == 1) {
                DatosEspecificaciones datosEspecificaciones1 = new DatosEspecificaciones((valor1), "");
                datasource1.addDatos(datosEspecificaciones1);
            }
        }
        connectionManager.close();
        return datasource1;
    }

    /**
     * Obtenemos si existen accesorios
     *
     * @param reimpresion
     * @param idCotizacon
     */
    private void getValidAccesorios(boolean reimpresion, String idCotizacon) {
        // Adds the accessory amount to countAccesorios without resetting it. A reprint sums price
        // times quantity of the stored quotation accessories. A first print sums the session cart.
        if (reimpresion) {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            if (connectionManager.executeQuery("Select Nombre, b.Precio, b.Cantidad From " + getBrandDatabase() + ".productosaccesorios a, " + getDealerDatabase() + ".cotizacionaccesorios b Where a.IdAccesorio=b.IdAccesorio And  b.IdCotizacion='" + idCotizacon + "'")) {
                while (connectionManager.next()) {
                    // For example, accessories priced 100 x 2 and 0 x 1 add 200, so only-free
                    // accessories leave the amount at 0.
                    countAccesorios = countAccesorios + (connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad"));
                }
            }
            connectionManager.close();
        } else {
            ArrayList<AccesoriosObject> cart;
            // A missing session cart behaves as an empty list. The cart is only read here;
            // getAccesorios removes it later.
            if (request.getSession().getAttribute("AccesoriosCotizacion") == null) {
                cart = new ArrayList<>();
            } else {
                cart = (ArrayList) request.getSession().getAttribute("AccesoriosCotizacion");
            }

            if (cart.size() > 0) {
                for (AccesoriosObject cart1 : cart) {
                    AccesoriosObject accesoriosObject = cart1;
                    countAccesorios = countAccesorios + (accesoriosObject.precio * accesoriosObject.cantidad);
                }
            }
        }
    }

    /**
     * Obtenemos los accesorios del vehiculo
     *
     * @return DatosAccesoriosDatasource
     */
    private DatosAccesoriosDatasource getAccesorios() {
        // Turns the session cart into the accessory table and adds each listed line's price times
        // quantity to totalAccesoriosS. Rows show the unit prices in dollars and soles.
        DatosAccesoriosDatasource accesoriosDatasource = new DatosAccesoriosDatasource();
        ArrayList<AccesoriosObject> cart;
        if (request.getSession().getAttribute("AccesoriosCotizacion") == null) {
            cart = new ArrayList<>();
        } else {
            cart = (ArrayList) request.getSession().getAttribute("AccesoriosCotizacion");
        }
        int count = 0;
        // Bloqueamos o desbloqueamos para que las cortesias salgan en la ficha tecnica
        String agregar = getParametroDeSistema("CotizacionPeru", "AgregarCortesia");
        // A non-empty cart also extends the Opcionales text, even if the system parameter below
        // then hides every line.
        if (cart.size() > 0) {
            opcionales = opcionales + " + ACCESORIOS  ";
            for (AccesoriosObject cart1 : cart) {
                AccesoriosObject accesoriosObject = cart1;
                count += 1;
                // With AgregarCortesia set to "1", zero-priced courtesy items are listed too.
                // Otherwise only priced items are shown.
                if ("1".equals(agregar)) {
                    DatosAccesorios datosAccesorios = new DatosAccesorios(accesoriosObject.accesorio, String.valueOf(accesoriosObject.cantidad), formatoImporte.format(accesoriosObject.precio), "S/ " + formatoImporteSoles.format(accesoriosObject.precioS));
                    accesoriosDatasource.addDatos(datosAccesorios);
                    totalAccesoriosS = totalAccesoriosS + (accesoriosObject.precio * accesoriosObject.cantidad);
                } else {
                    if (accesoriosObject.precio > 0) {
                        DatosAccesorios datosAccesorios = new DatosAccesorios(accesoriosObject.accesorio, String.valueOf(accesoriosObject.cantidad), formatoImporte.format(accesoriosObject.precio), "S/ " + formatoImporteSoles.format(accesoriosObject.precioS));
                        accesoriosDatasource.addDatos(datosAccesorios);
                        totalAccesoriosS = totalAccesoriosS + (accesoriosObject.precio * accesoriosObject.cantidad);
                    }
                }
            }
        } else {
            // An empty cart gives a single "SIN ACCESORIOS" row with zero values, so the table is
            // never empty.
            DatosAccesorios datosAccesorios = new DatosAccesorios("SIN ACCESORIOS", "0", "0", "0");
            accesoriosDatasource.addDatos(datosAccesorios);
        }
        // The cart is removed from the session after use. A second call in the same session sees
        // an empty cart, so getValidAccesorios must run before this.
        request.getSession().removeAttribute("AccesoriosCotizacion");
        return accesoriosDatasource;
    }

    /**
     * Obtenemos los accesorios del vehiculo reimpresiones
     *
     * @param idCotizacon
     * @param tipoCambio
     * @return DatosAccesoriosDatasource
     */
    private DatosAccesoriosDatasource getAccesoriosReimpresion(String idCotizacon, double tipoCambio) {
        // Reprint counterpart of getAccesorios, reading the stored quotation accessories. Amounts
        // here are line totals (price times quantity), with soles derived at the passed rate.
        DatosAccesoriosDatasource accesoriosDatasource = new DatosAccesoriosDatasource();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        // Bloqueamos o desbloqueamos para que las cortesias salgan en la ficha tecnica
        String agregar = getParametroDeSistema("CotizacionPeru", "AgregarCortesia");
        if (connectionManager.executeQuery("Select Nombre, b.Precio, b.Cantidad, b.IdColor From " + getBrandDatabase() + ".productosaccesorios a, " + getDealerDatabase() + ".cotizacionaccesorios b Where a.IdAccesorio=b.IdAccesorio And  b.IdCotizacion='" + idCotizacon + "'")) {
            int count = 0;
            while (connectionManager.next()) {
                count++;
                // One extra lookup per accessory adds the color description to the name when a
                // color row is found.
                ColoresAccesorios coloresAccesorios = new ColoresAccesorios(getDatasource(getServerPoolName()), getBrandDatabase());
                coloresAccesorios.search("IdColor='" + connectionManager.getString("IdColor") + "'");
                if ("1".equals(agregar)) {
                    // With AgregarCortesia "1" every row is listed. Otherwise zero-priced rows are
                    // skipped, but the placeholder below still depends only on the rows read.
                    DatosAccesorios datosAccesorios = new DatosAccesorios(connectionManager.getString("Nombre") + ((coloresAccesorios.isEmpty("IdColor")) ? "" : ", COLOR- " + coloresAccesorios.getValue("Descripcion")), connectionManager.getString("b.Cantidad"), formatoImporte.format(connectionManager.getDouble("b.Precio") * connectionManager.getInt("b.Cantidad")), "S/ " + formatoImporteSoles.format((connectionManager.getDouble("b.Precio") * connectionManager.getInt("b.Cantidad")) * tipoCambio));
                    accesoriosDatasource.addDatos(datosAccesorios);
                    totalAccesoriosS = totalAccesoriosS + (connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad"));
                } else {
                    if (connectionManager.getDouble("b.Precio") > 0) {
                        DatosAccesorios datosAccesorios = new DatosAccesorios(connectionManager.getString("Nombre") + ((coloresAccesorios.isEmpty("IdColor")) ? "" : ", COLOR- " + coloresAccesorios.getValue("Descripcion")), connectionManager.getString("b.Cantidad"), formatoImporte.format(connectionManager.getDouble("b.Precio") * connectionManager.getInt("b.Cantidad")), "S/ " + formatoImporteSoles.format((connectionManager.getDouble("b.Precio") * connectionManager.getInt("b.Cantidad")) * tipoCambio));
                        accesoriosDatasource.addDatos(datosAccesorios);
                        totalAccesoriosS = totalAccesoriosS + (connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad"));
                    }
                }
            }
            // The placeholder row appears only when the query succeeds with no rows. A failed
            // query leaves the datasource empty.
            if (count > 0) {
                opcionales = opcionales + " + ACCESORIOS  ";
            } else if (count == 0) {
                DatosAccesorios datosAccesorios = new DatosAccesorios("SIN ACCESORIOS", "0", "0", "0");
                accesoriosDatasource.addDatos(datosAccesorios);
            }
        }
        connectionManager.close();
        return accesoriosDatasource;
    }

    /**
     * Obtenemos el importe de los accesorios de la cotizacion y registramos las cortesias
     *
     * @param idCotizacon
     * @return double
     */
    private double getAccesoriosPropuestaDeVenta(String idCotizacon) {
        // Returns the quotation's accessory amount and appends the names of zero-priced items to
        // cortesias. " CORTESIAS: " is added before the first of them. For example, A 100 x 2, B
        // free and C free return 200 and add " CORTESIAS: B, C, ".
        double accesorios = 0;
        boolean ban = true;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select Nombre, b.Precio, b.Cantidad From " + getBrandDatabase() + ".productosaccesorios a, " + getDealerDatabase() + ".cotizacionaccesorios b Where a.IdAccesorio=b.IdAccesorio And  b.IdCotizacion='" + idCotizacon + "'")) {
            while (connectionManager.next()) {
                accesorios = accesorios + (connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad"));
                // ban makes sure the heading is written once per call. The cortesias field itself
                // is only appended to, so a second call adds another heading.
                if (connectionManager.getDouble("b.Precio") == 0 && ban) {
                    cortesias = cortesias + " CORTESIAS: ";
                    ban = false;
                }
                cortesias = cortesias + ((connectionManager.getDouble("b.Precio") == 0) ? connectionManager.getString("Nombre") + ", " : "");
            }
        }
        connectionManager.close();
        return accesorios;
    }

    /**
     * Genera el pdf de la proforma
     *
     * @param extensionArchivo
     */
    private void generarPDF(String extensionArchivo) {
        // The file name is fixed before the export is attempted, so it is set even when filling
        // fails. Every exception is printed and swallowed, and the caller gets no signal.
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();
        try {
            // Fills the compiled template at reportSource. JREmptyDataSource supplies one empty
            // record, so the detail band prints once and all content comes from params and the
            // datasources inside it.
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
            JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Genera el word de la proforma
     *
     * @param extensionArchivo
     */
    private void generarWord(String extensionArchivo) {
        // Same naming and error handling as generarPDF, but exports to DOCX.
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();
        try {
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
            // The DOCX exporter takes the filled print and the output path as exporter parameters
            // and writes the file on exportReport.
            JRDocxExporter exporter = new JRDocxExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, reportDest);
            exporter.exportReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Genera el pdf de la proforma
     *
     * @param extensionArchivo
     */
    private void generarPDFXML(String extensionArchivo) {
        // Loads and compiles the .jrxml chosen by insertCotizacion on each call, then fills and
        // exports as PDF. Compile errors are printed and swallowed like fill errors.
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();
        try {
            // reportSource must point at an XML template here. A compiled .jasper path fails to
            // load.
            JasperDesign objJasperDesign = JRXmlLoader.load(reportSource);
            JasperReport objJasperReport = JasperCompileManager.compileReport(objJasperDesign);
            JasperPrint jasperPrint = JasperFillManager.fillReport(objJasperReport, params, new JREmptyDataSource());
            JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Genera el word de la proforma
     *
     * @param extensionArchivo
     */
    private void generarWordXML(String extensionArchivo) {
        // Same as generarPDFXML, but exports to DOCX.
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();
        try {
            JasperDesign objJasperDesign = JRXmlLoader.load(reportSource);
            JasperReport objJasperReport = JasperCompileManager.compileReport(objJasperDesign);
            JasperPrint jasperPrint = JasperFillManager.fillReport(objJasperReport, params, new JREmptyDataSource());
            JRDocxExporter exporter = new JRDocxExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, reportDest);
            exporter.exportReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="GETER AND SETER">
    public String getNombreArchivo() {
        // Base name without extension; an unset name yields files named just ".pdf" or ".docx".
        return nombreArchivo;
    }

    public void setNombreArchivo(String nombreArchivo) {
        // Must be called before an entry point, because generar* reads it to name the output file.
        this.nombreArchivo = nombreArchivo;
    }

    public String getNombreArchivoExtension() {
        return nombreArchivoExtension;
    }

    public void setNombreArchivoExtension(String nombreArchivoExtension) {
        // Set by generar* to the name plus extension, so callers can read the generated file name
        // afterwards.
        this.nombreArchivoExtension = nombreArchivoExtension;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        // Feeds the Clave parameter of the sales proposal.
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

    public String getIdAuto() {
        return idAuto;
    }

    public void setIdAuto(String idAuto) {
        this.idAuto = idAuto;
    }

    public String getPersona() {
        return persona;
    }

    public void setPersona(String persona) {
        // Copied into the Persona parameter by envioDMS, whichever customer branch applies.
        this.persona = persona;
    }

    public String getEmailEjecutivo() {
        return emailEjecutivo;
    }

    public void setEmailEjecutivo(String emailEjecutivo) {
        this.emailEjecutivo = emailEjecutivo;
    }

    public String getFormaDepago() {
        return formaDepago;
    }

    public void setFormaDepago(String formaDepago) {
        // Read only by envioDMS for FormaPago. The proforma methods take their payment text from a
        // system parameter instead.
        this.formaDepago = formaDepago;
    }

    public String getTipoDeCompra() {
        return tipoDeCompra;
    }

    public void setTipoDeCompra(String tipoDeCompra) {
        this.tipoDeCompra = tipoDeCompra;
    }

    public boolean isMaqfin() {
        return maqfin;
    }

    public void setMaqfin(boolean maqfin) {
        // When true, the special price comes from the request instead of precioFinal, and the
        // first-print final-price row is suppressed.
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
        // A non-zero value replaces the request special price both in the MAQFIN row and in the
        // stored PrecioEspecialD, unless maqfin is set.
        this.precioFinal = precioFinal;
    }

    public double getPrecioFinalSoles() {
        return precioFinalSoles;
    }

    public void setPrecioFinalSoles(double precioFinalSoles) {
        // Stored as PrecioEspecialS under the same rule as precioFinal: used only when maqfin is
        // false and precioFinal is not zero.
        this.precioFinalSoles = precioFinalSoles;
    }

    public String getIdMarca() {
        return idMarca;
    }

    public void setIdMarca(String idMarca) {
        // Only used in insertCotizacion for the per-brand template folder, when no IdMarca request
        // value exists and the session has HabilitarMultimarca.
        this.idMarca = idMarca;
    }

    // </editor-fold>
}
