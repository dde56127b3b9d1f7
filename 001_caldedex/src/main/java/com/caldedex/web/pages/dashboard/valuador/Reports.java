/*
 * Fills a JasperReports vehicle valuation sheet and writes it to a file. clasificarArchivo looks
 * up the appointment, vehicle, brand and product rows for one valuation. It then builds the shared
 * params map from those rows, the prospect, the DatosValuacion values and the section datasources,
 * and hands off to one generar method. Every generar method reads reportSource and params, appends
 * nombreArchivoExtension to reportDest and exports to that path. So setNombreArchivo must be
 * called before exporting, and each instance should produce one file, since a second export
 * appends another name onto the already extended path.
 */
package com.caldedex.web.pages.dashboard.valuador;

import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

public class Reports {

    /**
     * Full template path: clasificarArchivo sets it to the given directory followed by nameJasper,
     * so "reportes/" and "ficha.jrxml" give "reportes/ficha.jrxml" and the directory must end with
     * a separator.
     */
    private String reportSource = "";
    /**
     * Starts as the output directory; each generar method appends nombreArchivoExtension, after
     * which it holds the path of the written file.
     */
    private String reportDest = "";
    /**
     * Template parameters built by clasificarArchivo and read by every generar method, so the
     * public generar methods depend on that call having run on this instance.
     */
    private Map<String, Object> params = null;

    /**
     * Base file name without extension, set by the caller; if left empty the written file is named
     * only by its extension, e.g. ".pdf".
     */
    private String nombreArchivo = "";
    /**
     * Derived by the generar methods as nombreArchivo plus the extension passed to them.
     */
    private String nombreArchivoExtension = "";

    /**
     * Same as the full overload below with isApps fixed to false; every other argument is passed
     * through unchanged.
     */
    public void clasificarArchivo(HttpServletRequest request, String reportDest,
                                  String reportSource, Prospectos prospecto, String IdValuacion, String motor,
                                  String imagen, String ImagenCheckList, DatosValuacion datos,
                                  CitasDeServicio citaServicio, Marcas marcas, Autos auto,
                                  Productos productos, Valuacion valuacion, InterioresDatasource interior,
                                  MotorDatasource motores, TransmisionDatasource transmision,
                                  ElectricoDatasource electrico, DiversosDatasource diversos,
                                  LlavesDatasource llaves, PinturaDatasource pintura,
                                  CheckListLegalDatasource checklistlegal,
                                  CheckListMecanicoDatasource checklistmecanico,
                                  Double penalizacionLegal, Double penalizacionMecanico,
                                  String status, Double bonificacionMecanico, boolean semaforoUtilidad,
                                  ValuacionPrecios valuacionprecios, String nameJasper,
                                  AdicionalesDatasource adicionalesDatasource, boolean fichaValuacionNissan, String nombreDistribuidor, boolean isDalton) {

        clasificarArchivo(request, reportDest, reportSource, prospecto, IdValuacion, motor, imagen, ImagenCheckList, datos, citaServicio, marcas, auto, productos, valuacion, interior, motores, transmision, electrico, diversos, llaves, pintura, checklistlegal, checklistmecanico, penalizacionLegal, penalizacionMecanico, status, bonificacionMecanico, semaforoUtilidad, valuacionprecios, nameJasper, adicionalesDatasource, fichaValuacionNissan, nombreDistribuidor, false, isDalton);
    }

    /**
     * Runs the lookups, builds params and exports. Both export paths at the end produce a PDF. A
     * datos.getSolicitud() value that doesn't parse ends in a RuntimeException. A non-numeric
     * appointment Kilometraje text throws NumberFormatException, which the ParseException handler
     * does not catch.
     */
    public void clasificarArchivo(HttpServletRequest request, String reportDest,
                                  String reportSource, Prospectos prospecto, String IdValuacion, String motor,
                                  String imagen, String ImagenCheckList, DatosValuacion datos,
                                  CitasDeServicio citaServicio, Marcas marcas, Autos auto,
                                  Productos productos, Valuacion valuacion, InterioresDatasource interior,
                                  MotorDatasource motores, TransmisionDatasource transmision,
                                  ElectricoDatasource electrico, DiversosDatasource diversos,
                                  LlavesDatasource llaves, PinturaDatasource pintura,
                                  CheckListLegalDatasource checklistlegal,
                                  CheckListMecanicoDatasource checklistmecanico,
                                  Double penalizacionLegal, Double penalizacionMecanico,
                                  String status, Double bonificacionMecanico, boolean semaforoUtilidad,
                                  ValuacionPrecios valuacionprecios, String nameJasper,
                                  AdicionalesDatasource adicionalesDatasource, boolean fichaValuacionNissan, String nombreDistribuidor, boolean isApps, boolean isDalton) {

        try {
            // Appended to nombreArchivo to form the output file name, and compared below to pick
            // the exporter when fichaValuacionNissan is false.
            String extensionArchivo = ".pdf";
            // Keeps at most 100 filled pages uncompressed and gzips the rest in memory; it only
            // takes effect once registered under REPORT_VIRTUALIZER further down.
            JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);

            // Must run first, because whether an appointment row was found (isEmpty) decides where
            // vehicle, product, model year, mileage and observations come from below. The id is
            // escaped for the quoted filter by doubling backslashes and single quotes, so 12'3
            // becomes 12''3.
            citaServicio.search("IdValuacion='" + IdValuacion.replace("\\", "\\\\").replace("'", "''") + "'");
            // Without an appointment the vehicle id comes from the valuation's IdAutoActual;
            // otherwise it comes from the appointment's IdAuto.
            auto.search("IdAuto='"
                    + (citaServicio.isEmpty() ? valuacion
                    .getValue("IdAutoActual") : citaServicio
                    .getValue("IdAuto")) + "'");
            // Reads IdMarca from the vehicle row found just above, so this search has to follow
            // the auto lookup.
            marcas.search("IdMarca='" + auto.getValue("IdMarca") + "'");
            // Same choice as for the vehicle: the valuation's IdProductoActual when no appointment
            // exists, the appointment's IdProducto otherwise.
            productos.search("IdProducto='"
                    + (citaServicio.isEmpty() ? valuacion
                    .getValue("IdProductoActual") : citaServicio
                    .getValue("IdProducto")) + "'");

            // Stored in fields because the generar methods take only the extension and read path
            // and parameters from this instance.
            this.reportDest = reportDest;
            this.reportSource = reportSource + nameJasper;

            params = new HashMap<String, Object>();
            // Only for that one template name: the logo path is derived from the checklist image
            // path by replacing "Check" with "078", e.g. "imgCheck.png" becomes "img078.png".
            if ("fichaValuacionNuevoFormatoAyasa.jrxml".equals(nameJasper)) {
                params.put("LogoMarca", ImagenCheckList.replace("Check", "078"));

            }

            // Each key is matched by name to a parameter declared in the template, so renaming a
            // key here needs the same change in the .jrxml.
            params.put("IdValuacion", IdValuacion);
            params.put("ImagenDistribuidor", imagen);
            params.put("Vendedor", datos.getVenededor());
            params.put("Valuador", datos.getValuador());

            params.put("ImagenDistribuidor", imagen);
            params.put("ImagenCheckList", ImagenCheckList);
            params.put("NombreDistribuidor", nombreDistribuidor);
            // The directory without nameJasper, which lets subreport paths in the template be
            // built relative to where the main template lives.
            params.put("SUBREPORT_DIR", reportSource);
            params.put("Nombre", prospecto.getNombreCompleto());
            // The address is left blank only when both street and number are empty. Otherwise all
            // six parts are joined with ", ", so a missing Colonia still leaves its slot, as in
            // "Calle, 12, , Municipio, Ciudad, CP".
            if ("".equals(prospecto.getValue("Calle"))
                    && "".equals(prospecto.getValue("CalleNo"))) {
                params.put("Direccion", "");
            } else {
                params.put(
                        "Direccion",
                        prospecto.getValue("Calle") + ", "
                                + prospecto.getValue("CalleNo") + ", "
                                + prospecto.getValue("Colonia") + ", "
                                + prospecto.getValue("Municipio") + ", "
                                + prospecto.getValue("Ciudad") + ", "
                                + prospecto.getValue("CP"));

            }
            params.put("Oficina1", prospecto.getValue("Oficina1"));
            params.put("Oficina2", prospecto.getValue("Oficina2"));
            params.put("Telefono1", prospecto.getValue("Telefono1"));
            // Phone type codes: "0" gives Movil, "1" gives Casa, and any other value, including an
            // empty one, gives Oficina; the same mapping repeats for TipoT2 and TipoT3.
            params.put(
                    "TipoT1",
                    prospecto.getValue("TelefonoTipo0").equals("0") ? "Movil"
                            : prospecto.getValue("TelefonoTipo0").equals("1") ? "Casa"
                            : "Oficina");
            params.put(
                    "TipoT2",
                    prospecto.getValue("TelefonoTipo1").equals("0") ? "Movil"
                            : prospecto.getValue("TelefonoTipo1").equals("1") ? "Casa"
                            : "Oficina");
            params.put(
                    "TipoT3",
                    prospecto.getValue("TelefonoTipo2").equals("0") ? "Movil"
                            : prospecto.getValue("TelefonoTipo2").equals("1") ? "Casa"
                            : "Oficina");
            params.put("Email", prospecto.getValue("eMail"));
            params.put("Marca", marcas.getValue("Nombre"));
            params.put("Tipo", auto.getValue("Nombre"));
            params.put("Color", datos.getNombreColor());
            params.put("Placas", datos.getPlacas());
            params.put("Version", productos.getValue("Nombre"));
            // Model year follows the same appointment-or-valuation rule as the vehicle lookup,
            // using the valuation's ModeloActual when no appointment exists.
            params.put("AnioModelo", citaServicio.isEmpty() ? valuacion
                    .getValue("ModeloActual") : citaServicio.getValue("Modelo"));
            params.put("NoSerie", datos.getNoSerie());
            params.put("Motor", motor);
            // The appointment stores mileage as text: an empty value is treated as "0" and becomes
            // 0.0, any other text is parsed as a double.
            if (!citaServicio.isEmpty()) {
                params.put(
                        "Kilometraje",
                        Double.parseDouble(citaServicio
                                .getValue("Kilometraje").length() > 0 ? citaServicio
                                .getValue("Kilometraje") : "0"));
            } else {
                params.put("Kilometraje", valuacion.getDouble("Kilometraje"));
            }
            params.put("LabelKilometraje", datos.getLabelKilometraje());
            params.put("PrecioToma", datos.getPrecioCompra());
            params.put("PrecioVenta", datos.getPrecioVenta());
            params.put("ValorAvaluo", datos.getValorAvaluo());
            // With semaforoUtilidad set, the agreed price is the appraisal value and the stored
            // proposals are ignored.
            if (semaforoUtilidad) {
                params.put("PrecioAcordado", datos.getValorAvaluo());
            } else {
                // Trace: Propuesta=3 with Propuesta1=90000, Propuesta2=95000 and Propuesta3="0"
                // puts 90000, then overwrites it with 95000, then stops at the "0", giving 95000.
                // If Propuesta1 is already "0", the loop body never runs and no PrecioAcordado
                // entry is added.
                if (0 == valuacionprecios.getInt("Propuesta")) {
                    params.put("PrecioAcordado", datos.getValorAvaluo());
                } else {
                    // The last non-zero proposal up to "Propuesta" wins
                    for (int i = 1; i <= valuacionprecios
                            .getInt("Propuesta")
                            && !"0"
                            .equals(valuacionprecios
                                    .getValue("Propuesta" + i)); i++) {
                        params.put("PrecioAcordado",
                                valuacionprecios.getDouble("Propuesta"+i));
                    }
                }
            }

            // Worked example: appraisal 100000, bonus 5000, mechanical penalty 3000 and legal
            // penalty 2000 give (100000 - 5000) + (3000 + 2000) = 100000. The Double arguments are
            // unboxed here, so a null one throws NullPointerException.
            double precioInicial = (datos.getValorAvaluo() - bonificacionMecanico)
                    + (penalizacionMecanico + penalizacionLegal);

            // isDalton only changes how this price is labelled and forces PrecioSolicitado to 0.0;
            // precioInicial itself is computed the same way either way.
            params.put("PrecioMarcaLabel", isDalton ? "Propuesta inicial" : "Precio marca");
            params.put("PrecioMarca", precioInicial);
            params.put("PrecioSolicitado", isDalton ? 0.0 : datos.getPrecioSolicitado());
            // Observations also follow the appointment rule: the appointment's text when present,
            // otherwise the value held in datos.
            params.put("Observaciones", citaServicio.isEmpty() ? datos
                    .getObservaciones() : citaServicio
                    .getValue("Observaciones"));
            // Plain one-to-one copies from DatosValuacion under the names the template declares;
            // the key order here has no effect because params is a HashMap.
            params.put("parameter1", datos.getP1());
            params.put("parameter5", datos.getP5());
            params.put("parameter9", datos.getP9());
            params.put("parameter13", datos.getP13());
            params.put("parameter17", datos.getP17());
            params.put("parameter2", datos.getP2());
            params.put("parameter6", datos.getP6());
            params.put("parameter10", datos.getP10());
            params.put("parameter14", datos.getP14());
            params.put("parameter18", datos.getP18());
            params.put("parameter3", datos.getP3());
            params.put("parameter7", datos.getP7());
            params.put("parameter11", datos.getP11());
            params.put("parameter15", datos.getP15());
            params.put("parameter19", datos.getP19());
            params.put("parameter4", datos.getP4());
            params.put("parameter8", datos.getP8());
            params.put("parameter12", datos.getP12());
            params.put("parameter16", datos.getP16());
            params.put("parameter20", datos.getP20());
            params.put("parameter21", datos.getP21());
            params.put("parameter22", datos.getP22());
            params.put("parameter23", datos.getP23());
            params.put("Nombre1", datos.getNombre1());
            params.put("Nombre3", datos.getNombre3());
            params.put("Nombre5", datos.getNombre5());
            params.put("Nombre2", datos.getNombre2());
            params.put("Nombre4", datos.getNombre4());
            params.put("Nombre6", datos.getNombre6());
            params.put("r1", datos.getR1());
            params.put("r12", datos.getR12());
            params.put("r23", datos.getR23());
            params.put("r33", datos.getR33());
            params.put("r2", datos.getR2());
            params.put("r13", datos.getR13());
            params.put("r24", datos.getR24());
            params.put("r34", datos.getR34());
            params.put("r3", datos.getR3());
            params.put("r14", datos.getR14());
            params.put("r25", datos.getR25());
            params.put("r35", datos.getR35());
            params.put("r4", datos.getR4());
            params.put("r15", datos.getR15());
            params.put("r26", datos.getR26());
            params.put("r36", datos.getR36());
            params.put("r5", datos.getR5());
            params.put("r16", datos.getR16());
            params.put("r27", datos.getR27());
            params.put("r37", datos.getR37());
            params.put("r6", datos.getR6());
            params.put("r17", datos.getR17());
            params.put("r28", datos.getR28());
            params.put("r38", datos.getR38());
            params.put("r7", datos.getR7());
            params.put("r18", datos.getR18());
            params.put("r29", datos.getR29());
            params.put("r39", datos.getR39());
            params.put("r8", datos.getR8());
            params.put("r19", datos.getR19());
            params.put("r30", datos.getR30());
            params.put("r40", datos.getR40());
            params.put("r9", datos.getR9());
            params.put("r20", datos.getR20());
            params.put("r31", datos.getR31());
            params.put("r41", datos.getR41());
            params.put("r10", datos.getR10());
            params.put("r21", datos.getR21());
            params.put("r32", datos.getR32());
            params.put("r42", datos.getR42());
            params.put("r11", datos.getR11());
            params.put("r22", datos.getR22());
            params.put("r43", datos.getR43());
            params.put("r44", datos.getR44());
            params.put("r45", datos.getR45());
            params.put("r46", datos.getR46());
            params.put("r47", datos.getR47());
            params.put("r48", datos.getR48());
            params.put("r49", datos.getR49());
            params.put("r50", datos.getR50());
            params.put("r51", datos.getR51());

            params.put("r52", datos.getR52());
            params.put("r53", datos.getR53());
            params.put("r54", datos.getR54());
            params.put("r55", datos.getR55());
            params.put("r56", datos.getR56());
            params.put("r57", datos.getR57());
            params.put("r58", datos.getR58());
            params.put("r59", datos.getR59());
            params.put("r60", datos.getR60());
            params.put("r61", datos.getR61());
            params.put("G1", datos.getG1());
            params.put("G2", datos.getG2());
            params.put("G3", datos.getG3());
            params.put("M1", datos.getM1());
            params.put("M2", datos.getM2());
            params.put("M3", datos.getM3());
            // The section datasources travel as parameter values rather than as the main data
            // source, so the template has to read them by these names.
            params.put("Interiores", interior);
            params.put("Motores", motores);
            params.put("Transmision", transmision);
            params.put("Electrico", electrico);
            params.put("Diversos", diversos);
            params.put("Llaves", llaves);
            params.put("Pintura", pintura);
            params.put("CheckListLegal", checklistlegal);
            params.put("CheckListMecanico", checklistmecanico);
            params.put("Adicionales", adicionalesDatasource);
            // The same totals that went into precioInicial, passed separately so the report can
            // show each one.
            params.put("TotalPenalizacionLegal", penalizacionLegal);
            params.put("TotalPenalizacionMecanico", penalizacionMecanico);
            params.put("status", status);
            params.put("TotalBonificacion", bonificacionMecanico);

            // getSolicitud() must be in yyyy-MM-dd form. It is parsed, then written out in the
            // FULL date style of the JVM's default locale and upper-cased, so the printed language
            // depends on the server's locale.
            DateFormat df = DateFormat
                    .getDateInstance(DateFormat.FULL);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date fechaDate = format.parse(datos.getSolicitud());
            String fecha = df.format(fechaDate);
            params.put("Fecha", fecha.toUpperCase());
            // Registering the virtualizer here makes the fill in any generar method page out
            // through it.
            params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);
            // The fichaValuacionNissan path uses the mechanical checklist as the report's main
            // data source; the other path fills from an empty data source and relies on params
            // alone.
            if (fichaValuacionNissan) {
                generarPDFXML(extensionArchivo, checklistmecanico);
            } else {
                if (extensionArchivo.equals(".pdf")) {
                    generarPDFWeb(extensionArchivo);
                }
                if (extensionArchivo.equals(".html")) {
                    generarHTML(extensionArchivo);
                }
                if (extensionArchivo.equals(".xls")) {
                    generarXLS(extensionArchivo);
                }
                if (extensionArchivo.equals(".csv")) {
                    generarCSV(extensionArchivo);
                }
            }
        } catch (ParseException ex) {
            // A date that fails to parse is printed and then rethrown unchecked, so the caller
            // sees the failure and no file is written.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }

    }

    /**
     * Compiles the .jrxml at reportSource on every call, fills it row by row from the mechanical
     * checklist and exports a PDF to reportDest. A failure here is printed and not rethrown,
     * unlike generarPDFWeb, so the caller cannot tell from this call whether the file exists.
     */
    private void generarPDFXML(String extensionArchivo, CheckListMecanicoDatasource checkListMecanicoDatasource) {

        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        // Runs before the try, so reportDest is extended even when the export later fails.
        reportDest = reportDest + getNombreArchivoExtension();
        try {

            JasperDesign objJasperDesign = JRXmlLoader.load(reportSource);
            JasperReport objJasperReport = JasperCompileManager.compileReport(objJasperDesign);
            JasperPrint jasperPrint = JasperFillManager.fillReport(objJasperReport, params, checkListMecanicoDatasource);

            JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void generarPDFXMLApps(String extensionArchivo, CheckListMecanicoDatasource checkListMecanicoDatasource) {

        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();
        try {

            JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, checkListMecanicoDatasource);

            JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compiles the .jrxml at reportSource, fills it with an empty data source and writes a PDF.
     * Any failure is printed and rethrown as a RuntimeException.
     */
    public void generarPDFWeb(String extensionArchivo) {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();
        try {

            JasperDesign objJasperDesign = JRXmlLoader.load(reportSource);
            JasperReport objJasperReport = JasperCompileManager.compileReport(objJasperDesign);
            // The no-argument JREmptyDataSource yields a single record with no field values, so
            // the detail band prints once and all content comes from params.
            JasperPrint jasperPrint = JasperFillManager.fillReport(objJasperReport, params, new
                    JREmptyDataSource());

            JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Passes reportSource straight to fillReport(String, ...), which loads it as an already
     * compiled report file instead of compiling XML as generarPDFWeb does. Failures are printed
     * only.
     */
    public void generarPDF(String extensionArchivo) {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();
        try {

            JasperPrint jasperPrint = JasperFillManager.fillReport(
                    reportSource, params, new JREmptyDataSource());
            JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fill as generarPDF, exported as an HTML file at reportDest; failures are printed only.
     */
    public void generarHTML(String extensionArchivo) {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();
        try {
            JasperPrint jasperPrint = JasperFillManager.fillReport(
                    reportSource, params, new JREmptyDataSource());
            JasperExportManager.exportReportToHtmlFile(jasperPrint, reportDest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the compiled report at reportSource and exports it as an Excel sheet, first into
     * memory and then into the destination file. Failures are printed only.
     */
    public void generarXLS(String extensionArchivo) {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();
        try {
            JExcelApiExporter exporterXLS = new JExcelApiExporter();
            // The destination file is opened before the fill, so it is created even if filling or
            // exporting then fails.
            OutputStream ouputStream = new FileOutputStream(
                    new File(reportDest));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            JasperPrint jasperPrint = JasperFillManager.fillReport(
                    reportSource, params, new JREmptyDataSource());
            exporterXLS
                    .setParameter(JRXlsExporterParameter.JASPER_PRINT, jasperPrint);

            exporterXLS.setParameter(JRXlsExporterParameter.OUTPUT_STREAM,
                    byteArrayOutputStream);

            // Puts all pages on one sheet instead of starting a new sheet for each report page.
            exporterXLS.setParameter(
                    JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);

            // Lets numeric and date cells be written with their own types instead of as text.
            exporterXLS.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE,
                    Boolean.TRUE);

            // Integer.decode("65529") is the row cap per sheet; rows beyond it continue on a new
            // sheet.
            exporterXLS.setParameter(
                    JRXlsExporterParameter.MAXIMUM_ROWS_PER_SHEET,
                    Integer.decode("65529"));

            exporterXLS.setParameter(
                    JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND,
                    Boolean.FALSE);

            exporterXLS.setParameter(
                    JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
                    Boolean.TRUE);

            exporterXLS.exportReport();
            // The whole workbook is built in the byte buffer first and only copied to the file
            // after exportReport returns.
            ouputStream.write(byteArrayOutputStream.toByteArray());
            ouputStream.flush();
            ouputStream.close();

        } catch (JRException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the compiled report at reportSource and lets the CSV exporter write straight to
     * reportDest by file name; failures are printed only.
     */
    public void generarCSV(String extensionArchivo) {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();
        try {
            JRCsvExporter exporter = new JRCsvExporter();
            File destFile = new File(reportDest);
            JasperPrint jasperPrint = JasperFillManager.fillReport(
                    reportSource, params, new JREmptyDataSource());
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,
                    destFile.toString());
            exporter.exportReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getNombreArchivo() {
        return nombreArchivo;
    }

    /**
     * Must be called before any generar method, because each one reads this name once to build the
     * output file name.
     */
    public void setNombreArchivo(String nombreArchivo) {
        this.nombreArchivo = nombreArchivo;
    }

    public String getNombreArchivoExtension() {
        return nombreArchivoExtension;
    }

    public void setNombreArchivoExtension(String nombreArchivoExtension) {
        this.nombreArchivoExtension = nombreArchivoExtension;
    }

    /**
     * Holds just the output directory until an export has run, and the full file path after it.
     */
    public String getReportDest() {
        return reportDest;
    }

}
