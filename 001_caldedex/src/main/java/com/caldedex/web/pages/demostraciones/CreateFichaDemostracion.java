/*
 * Builds a demonstration sheet as a PDF with JasperReports, from request and session values. Each
 * entry method first looks up rows in order: the demo-car inventory, then the product, then the
 * car, then the demonstration, and only when a demonstration matches, the executive and the
 * prospect. It turns those rows into template parameters and ends by calling generarPDF. The
 * fields reportSource, reportDest and params are shared: each entry method sets them and
 * generarPDF reads them. The caller must set the file name with setNombreArchivo before calling an
 * entry method, because generarPDF adds that name to the output folder.
 */
package com.caldedex.web.pages.demostraciones;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.InventariosAutosDemo;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class CreateFichaDemostracion extends AddPage{
    
    /**
     * Path of the compiled .jasper template, set by each entry method before generarPDF reads it.
     */
    private String reportSource = "";
    /**
     * Holds only the output folder until generarPDF adds the file name and extension; after that
     * it holds the full PDF path.
     */
    private String reportDest = "";
    /**
     * Stays null until an entry method builds it; generarPDF passes it to the fill step as is.
     */
    private Map<String, Object> params = null;
    /**
     * Base name without extension, given by the caller; if left empty, the file is named just
     * ".pdf".
     */
    private String nombreArchivo= "";
    /**
     * Set by generarPDF to the base name plus extension.
     */
    private String nombreArchivoExtension= "";
    
    public CreateFichaDemostracion(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }
    
    /**
     * Fills the general template. The inventory row is looked up first because its Intervalo sets
     * the end of the time window for the demonstration search. The product lookup needs the
     * inventory's IdProducto, and the car lookup needs the product's IdAuto.
     */
    public void clasificarArchivo() {
        String extensionArchivo = ".pdf";
        // The library keeps up to 100 report pages in memory and gzips any extra pages; the
        // virtualizer reaches the fill step through the REPORT_VIRTUALIZER entry.
        JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
        // The output folder is per brand and per distributor, written with backslash separators;
        // mkdirs creates any missing folders and does nothing if they already exist.
        reportDest = getRutaArchivos() + "WebFiles\\FichaDemostracion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
        File file = new File(reportDest);
        file.mkdirs();
        reportSource = getRutaArchivos() + "WebFiles\\Templates\\fichaDemostracion.jasper";
        params = new HashMap<>();
        params.put("REPORT_VIRTUALIZER", fileVirtualizer);
        params.put("ImagenMarca", getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\"+getSessionValue("IdMarca") +".jpg");
                
        String direccion = null, tel = null, mail = null;
        // Uses the VIN parameter when it is valid and otherwise NoMotor. escapeSqlLiteral doubles
        // quotes and backslashes so the value can sit inside the quoted literals below.
        String vin = escapeSqlLiteral(isValidParameter("VIN") ?  getParameter("VIN"): getParameter("NoMotor"));
        String fecha; 
        // dateSearch is used as given; otherwise the value comes from FechaDemoSQL through
        // getToken. The result is the start of the search window.
        if(isValidParameter("dateSearch")){
            fecha = getParameter("dateSearch");
            
        }else {
            fecha = getToken(getParameter("FechaDemoSQL"));
        }
        DateFormat fechaHora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        InventariosAutosDemo inventario = new InventariosAutosDemo(getDatasource(getServerPoolName()), getDealerDatabase());
        inventario.search("VIN='" + vin + "'");
        // Window end = start plus the inventory's Intervalo in minutes. For example, a start of
        // 10:00:00 with Intervalo 30 gives an upper bound of 10:30:00 on the same day.
        String convertido = fechaHora.format(addMinutesToDate(convertFecha(fecha), inventario.getInt("Intervalo")));
        //Obteniendo datos demo
        Demostraciones demo = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The brand database is used only when both multibrand and used-car modes are off;
        // otherwise products come from the corporate catalogs.
        Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
        productos.search("IdProducto='" + inventario.getValue("IdProducto") + "'");
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        autos.search("IdAuto='" + productos.getValue("IdAuto") + "'");
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The demonstration must match the engine number, the prospect, and a Fecha within the
        // window; SQL BETWEEN includes both ends. When nothing matches, the executive and prospect
        // are never searched, and direccion, tel and mail stay null.
        if (demo.search("NoMotor = '" + vin + "' And IdProspecto='" + escapeSqlLiteral(getToken(getParameter("IdProspecto"))) + "' And Fecha between'" + escapeSqlLiteral(fecha) + "' And '" + convertido + "'")) {
            ejecutivo.search("IdEjecutivo='" + demo.getValue("IdEjecutivo") + "'");
            if (prospectos.search("IdProspecto='" + demo.getValue("IdProspecto") + "'")) {
                direccion = prospectos.getValue("Calle") + " " + prospectos.getValue("Colonia") + " " + prospectos.getValue("CP");
                // Each non-empty number gets the label for its code and is followed by ", ",
                // except Celular. For example, if only Telefono1 and Celular are filled, the
                // result is "<label 2>- n1, <label 4>- cel".
                tel = (prospectos.isEmpty("Telefono1") ? "" : getLabelTelephone(prospectos, "2") + "- " + prospectos.getValue("Telefono1") + ", ")
                        + (prospectos.isEmpty("Telefono2") ? "" : getLabelTelephone(prospectos, "3") + "- " + prospectos.getValue("Telefono2") + ", ")
                        + (prospectos.isEmpty("Oficina1") ? "" : getLabelTelephone(prospectos, "0") + "- " + prospectos.getValue("Oficina1") + ", ")
                        + (prospectos.isEmpty("Oficina2") ? "" : getLabelTelephone(prospectos, "1") + "- " + prospectos.getValue("Oficina2") + ", ")
                        + (prospectos.isEmpty("Celular") ? "" : getLabelTelephone(prospectos, "4") + "- " + prospectos.getValue("Celular"));
                mail = prospectos.getValue("eMail");
            }
        }
        // Parsing stops after the minutes, so any seconds in the stored Fecha are ignored. If
        // parsing fails, the error is logged and fechacalendar stays null.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date fechacalendar = null;

        try {
            fechacalendar = dateFormat.parse(demo.getValue("Fecha"));
        } catch (ParseException ex) {
            Logger.getLogger(CreateFichaDemostracion.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        
       String titulo = getParametroDeSistema("Titulo", "FichaDemostracion");
       params.put("Titulo",titulo);
       params.put("Folio", demo.getValue("Folio"));
       params.put("Ejecutivo", ejecutivo.getNombreCompleto());
       params.put("Nombre", prospectos.getNombreCompleto());
       params.put("Direccion", direccion);
       params.put("Telefono", tel);
       params.put("Email", mail);
       params.put("Licencia", demo.getValue("Licencia"));
       params.put("Placas", demo.getValue("Placas"));
       params.put("Observaciones", demo.getValue("Observaciones"));
       params.put("Catalogo", autos.getValue("Nombre"));
       params.put("Modelo", productos.getValue("Nombre"));
       params.put("Serie", demo.getValue("NoMotor"));
       params.put("ImageLicencia", demo.getValue("Url_licencia"));                                    
       // Returns an empty string when no route row exists for this engine number and follow-up.
       String tiempo =  getKMDistanciaDemo(demo.getValue("NoMotor"),demo.getValue("IdSeguimiento"),"Tiempo");
       Date date = null;
       String horaInicio  = horaCorta(demo.getValue("HrInicio"));
       // horaCorta gives "" for a missing or short value, so an HrFin of "" is not caught by the
       // "00:00" test below.
       String horaFin = horaCorta(demo.getValue("HrFin"));
       //Se valida si es el pais peru y esta habilitado el case de peru 
        if (getSessionValue("IdPais").equalsIgnoreCase("PE") && getParametroDeSistema("CotizacionPeru", "HabilitarCase").equals("1")) {
            // In the Peru case, the demonstration's own start and end hours are always used,
            // whether or not a route exists.
            params.put("HoraDeSalida", horaInicio);
            params.put("HoraDeLlegada", horaFin);
        } else {
            // Only a missing route together with an HrFin of exactly "00:00" prints N/A; every
            // other path prints the start and end hours.
            if ("".equals(tiempo)) {
                // Sin recorrido registrado: se usan las horas de la demostracion si existen.
                if( !"00:00".equals(horaFin)){
                    params.put("HoraDeSalida", horaInicio);
                    params.put("HoraDeLlegada", horaFin);
                }else{
                    params.put("HoraDeSalida", "N/A");
                    params.put("HoraDeLlegada", "N/A");
                }
            } else {
                long milliseconds = 0;
                try {
                    milliseconds = (fechacalendar.getTime()) - (Integer.parseInt(tiempo) * 1000);
                } catch (Exception e) {
                }
                date = new Date(milliseconds);
                
                // Even when a route exists, this template still shows HrInicio and HrFin instead
                // of the computed time.
                params.put("HoraDeSalida", horaInicio);
                params.put("HoraDeLlegada",  horaFin);
            }
        }
       // The date shown comes from the parsed demonstration date, at minute precision.
       params.put("Fecha", obtenerDatoFechaString("yyyy-MM-dd HH:mm", fechacalendar));
       params.put("KmsDeSalida", demo.getValue("KmInicio"));
       String kmsRecorridos = getKMDistanciaDemo(demo.getValue("NoMotor"),demo.getValue("IdSeguimiento"),"Distancia");
       // KmsDeLlegada is always KmFin. The distance label and value are added only when the route
       // row has a Distancia, formatted to two decimals. A value that is not a number makes
       // Double.valueOf throw before any PDF is made.
       if(kmsRecorridos.equals("")){
           params.put("KmsDeLlegada", demo.getValue("KmFin"));
       }else{
           params.put("LabeKmsRecorridos", "Kms Recorridos");   
           String noKmsRecorridos =  getDecimalFormat(Double.valueOf(kmsRecorridos), 2); 
           params.put("KmsDeLlegada", demo.getValue("KmFin"));
           params.put("KmsRecorridos", noKmsRecorridos);
       }
        // The extension is fixed to ".pdf" above, so this branch always runs.
        if(extensionArchivo.equals(".pdf")){
            generarPDF(extensionArchivo);
        }
    }

/**
 * Fills the Colombia template. The lookups are the same as in clasificarArchivo, but it adds the
 * distributor's city, a document-type label for Licencia, and numbered phone parameters. It also
 * fills the departure time differently when a route exists.
 */
public void clasificarArchivoColombia() {
        String extensionArchivo = ".pdf";
        JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
        reportDest = getRutaArchivos() + "WebFiles\\FichaDemostracion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
        File file = new File(reportDest);
        file.mkdirs();
        reportSource = getRutaArchivos() + "WebFiles\\Templates\\fichaDemostracionColombia.jasper";
        params = new HashMap<>();
        params.put("REPORT_VIRTUALIZER", fileVirtualizer);
        // Uses one fixed image file instead of a per-brand logo.
        params.put("Imagen_Distribuidor", getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\TestDriveColombia.jpg");
                
        String direccion = null, tel = null, mail = null;
        String vin = escapeSqlLiteral(isValidParameter("VIN") ?  getParameter("VIN"): getParameter("NoMotor"));
        String fecha; 
        if(isValidParameter("dateSearch")){
            fecha = getParameter("dateSearch");
            
        }else {
            fecha = getToken(getParameter("FechaDemoSQL"));
        }
        DateFormat fechaHora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        InventariosAutosDemo inventario = new InventariosAutosDemo(getDatasource(getServerPoolName()), getDealerDatabase());
        inventario.search("VIN='" + vin + "'");
        String convertido = fechaHora.format(addMinutesToDate(convertFecha(fecha), inventario.getInt("Intervalo")));
        //Obteniendo datos demo
        Demostraciones demo = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
        productos.search("IdProducto='" + inventario.getValue("IdProducto") + "'");
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        autos.search("IdAuto='" + productos.getValue("IdAuto") + "'");
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        if (demo.search("NoMotor = '" + vin + "' And IdProspecto='" + escapeSqlLiteral(getToken(getParameter("IdProspecto"))) + "' And Fecha between'" + escapeSqlLiteral(fecha) + "' And '" + convertido + "'")) {
            ejecutivo.search("IdEjecutivo='" + demo.getValue("IdEjecutivo") + "'");
            if (prospectos.search("IdProspecto='" + demo.getValue("IdProspecto") + "'")) {
                direccion = prospectos.getValue("Calle") + " " + prospectos.getValue("Colonia") + " " + prospectos.getValue("CP");
                tel = (prospectos.isEmpty("Telefono1") ? "" : getLabelTelephone(prospectos, "2") + "- " + prospectos.getValue("Telefono1") + ", ")
                        + (prospectos.isEmpty("Telefono2") ? "" : getLabelTelephone(prospectos, "3") + "- " + prospectos.getValue("Telefono2") + ", ")
                        + (prospectos.isEmpty("Oficina1") ? "" : getLabelTelephone(prospectos, "0") + "- " + prospectos.getValue("Oficina1") + ", ")
                        + (prospectos.isEmpty("Oficina2") ? "" : getLabelTelephone(prospectos, "1") + "- " + prospectos.getValue("Oficina2") + ", ")
                        + (prospectos.isEmpty("Celular") ? "" : getLabelTelephone(prospectos, "4") + "- " + prospectos.getValue("Celular"));
                mail = prospectos.getValue("eMail");
            }
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date fechacalendar = null;

        try {
            fechacalendar = dateFormat.parse(demo.getValue("Fecha"));
        } catch (ParseException ex) {
            Logger.getLogger(CreateFichaDemostracion.class.getName()).log(Level.SEVERE, null, ex);
        }
        
       String fullfecha = String.valueOf(fechacalendar);
       // The distributor is found in the BDC pool through the executive's IdDistribuidor, so
       // Ciudad depends on the demonstration having matched.
       Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
       distribuidores.search(" IdDistribuidor='"+ejecutivo.getValue("IdDistribuidor")+"'");
       params.put("RutaArchivos", getRutaArchivos());
       params.put("Ciudad", distribuidores.getValue("Delegacion"));
       params.put("Ejecutivo", ejecutivo.getNombreCompleto());
       params.put("Catalogo", productos.getValue("Nombre"));
       params.put("Serie", demo.getValue("NoMotor"));
       params.put("Distribuidor", getSessionValue("Distribuidor"));
       params.put("No_Identificacion_Asesor", ejecutivo.getValue("NumeroRCN"));
       
       String nombre = "";
        // Looks up the name of the prospect's active document type for the session country and
        // keeps only the first row by name. If no row matches, nombre stays "" and Licencia
        // becomes "-" followed by the RFC.
        ConnectionManager connectionTipoDocumento = new ConnectionManager(getBDCPoolName());
        if (connectionTipoDocumento.executeQuery("Select IdTipoDeDocumento, Nombre From " + getBDCDatabaseName() + ".tipodedocumento Where Activo <> 0 And IdTipoDeDocumento='" + prospectos.getValue("TipoDocumento") + "' And IdPais='" + getSessionValue("IdPais") + "'  Order By Nombre")) {
            if (connectionTipoDocumento.next()) {
                nombre = connectionTipoDocumento.getString("Nombre");
            }
        }
        // Closed whatever the query returned, before the connection is reused.
        connectionTipoDocumento.close();       
        
        params.put("Licencia", nombre+"-"+prospectos.getValue("RFC"));
        params.put("Placas", demo.getValue("Placas"));
        params.put("Version", productos.getValue("Nombre"));
        
        String tiempo = getKMDistanciaDemo(demo.getValue("NoMotor"), demo.getValue("IdSeguimiento"), "Tiempo");
        Date date = null;

        //Se valida si es el pais peru y esta habilitado el case de peru 
        if (getSessionValue("IdPais").equalsIgnoreCase("PE") && getParametroDeSistema("CotizacionPeru", "HabilitarCase").equals("1")) {
            String horaInicio = horaCorta(demo.getValue("HrInicio"));
            String horaFin = horaCorta(demo.getValue("HrFin"));
            params.put("HoraDeSalida", horaInicio);
            params.put("HoraDeLlegada", horaFin);
        } else {
            // With no route, only the demonstration time is known: it is used as the departure
            // time and the arrival is left blank.
            if ("".equals(tiempo)) {
                // Sin recorrido registrado: solo se conoce la hora de la demostracion.
                params.put("HoraDeSalida", "" + obtenerDatoFecha("HH", fechacalendar) + ":" + obtenerDatoFecha("mm", fechacalendar));
                params.put("HoraDeLlegada", "");
            } else {
                // With a route, departure = demonstration time minus Tiempo seconds. For example,
                // 11:00 with Tiempo 1800 gives 10:30. If the date is null or Tiempo is not an
                // integer, the exception is swallowed and milliseconds stays 0.
                long milliseconds = 0;
                try {
                    milliseconds = (fechacalendar.getTime()) - (Integer.parseInt(tiempo) * 1000);
                } catch (Exception e) {
                }
                // date is non-null from here on, so Fecha below shows the computed departure time,
                // not the demonstration time.
                date = new Date(milliseconds);
                params.put("HoraDeSalida", obtenerDatoFechaString("HH:mm", date==null?fechacalendar:date));
                // The arrival time is the demonstration's own date and time.
                params.put("HoraDeLlegada", obtenerDatoFechaString("HH:mm", fechacalendar==null?fechacalendar:fechacalendar));
            }
        }
       // date is set only in the route branch; in every other case Fecha falls back to the parsed
       // demonstration date.
       params.put("Fecha", obtenerDatoFechaString("yyyy-MM-dd HH:mm", date==null?fechacalendar:date));
       params.put("KmsDeSalida", demo.getValue("KmInicio"));
       // Unlike clasificarArchivo, KmsDeLlegada is set before the route lookup and does not depend
       // on it.
       params.put("KmsDeLlegada", demo.getValue("KmFin"));
       String kmsRecorridos = getKMDistanciaDemo(demo.getValue("NoMotor"),demo.getValue("IdSeguimiento"),"Distancia");
       if(!kmsRecorridos.equals("")){
           params.put("LabeKmsRecorridos", "Kms Recorridos");   
           String noKmsRecorridos =  getDecimalFormat(Double.valueOf(kmsRecorridos), 2); 
           params.put("KmsRecorridos", noKmsRecorridos);
       }
       
       params.put("Observaciones", demo.getValue("Observaciones"));
       params.put("Nombre", prospectos.getNombreCompleto());
       
        // The union query returns the phone slots in a fixed order: Oficina1, Oficina2, Telefono1,
        // Telefono2, Celular. i counts every row, including empty ones, so each number keeps its
        // slot. For example, if only Telefono1 is filled, Telefono3 and LabelTelefono3 are set and
        // Telefono1 is absent.
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(getSentencesTelefono(prospectos))) {
            int i = 1;
            while (connectionManager.next()) {
                String numeroTelefono = connectionManager.getString("Numero");
                String nombreTipoTelefono = "";
                // Type codes: 0 is mobile, 1 is home, 2 is office; any other code leaves the label
                // empty.
                if(connectionManager.getString("tipoDeTelefono").equals("0")){
                    nombreTipoTelefono = "Tel\u00e9fono Movil:";
                }else if(connectionManager.getString("tipoDeTelefono").equals("1")){
                    nombreTipoTelefono ="Tel\u00e9fono Casa:";
                }else if(connectionManager.getString("tipoDeTelefono").equals("2")){
                    nombreTipoTelefono ="Tel\u00e9fono Oficina:" ;
                }

                if(!numeroTelefono.isEmpty()){
                    params.put("Telefono" + i, numeroTelefono);
                    params.put("LabelTelefono" + i, nombreTipoTelefono);
                }
                i++;
            }
            // The connection is closed only inside the branch where the query succeeded.
            connectionManager.close();
        }
       
       // Stays null when no prospect was found for the demonstration.
       params.put("Direccion", direccion);
       
        if(extensionArchivo.equals(".pdf")){
            generarPDF(extensionArchivo);
        }
    }
    
    /**
     * Builds five SELECTs joined by UNION ALL, each pairing a TelefonoTipoN column with one number
     * column for the same prospect. The aliases in the first SELECT name the columns for every
     * row, so each matching prospect yields five rows in the order the loop above relies on.
     */
    protected String getSentencesTelefono(Prospectos prospectos){
        String s = "";
        s += " SELECT TelefonoTipo0  as tipoDeTelefono, Oficina1 as Numero  FROM " + getDealerDatabase()+".prospectos where IdProspecto='"+prospectos.getValue("IdProspecto")+"' union all ";
        s += " SELECT TelefonoTipo1, Oficina2  FROM " + getDealerDatabase()+".prospectos where IdProspecto='"+prospectos.getValue("IdProspecto")+"' union all ";
        s += " SELECT TelefonoTipo2, Telefono1  FROM " + getDealerDatabase()+".prospectos where IdProspecto='"+prospectos.getValue("IdProspecto")+"'union all ";
        s += " SELECT TelefonoTipo3, Telefono2  FROM " + getDealerDatabase()+".prospectos where IdProspecto='"+prospectos.getValue("IdProspecto")+"'union all ";
        s += " SELECT TelefonoTipo4, Celular  FROM " + getDealerDatabase()+".prospectos where IdProspecto='"+prospectos.getValue("IdProspecto")+"' ";
        return s;
    }
    
    /**
     * Doubles each backslash and each single quote, for example a'b becomes a''b; null is returned
     * as null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Keeps the first five characters, so "09:15:00" becomes "09:15"; null or shorter input gives
     * "".
     */
    private static String horaCorta(String hora) {
        return hora == null || hora.length() < 5 ? "" : hora.substring(0, 5);
    }
    
    /**
     * Adds the file name and extension to reportDest every time it runs, so calling it twice
     * without an entry method in between adds the name twice. The empty data source gives one
     * record, so the template is filled from params alone. Any failure is printed and swallowed,
     * and the caller gets no result.
     */
    public void generarPDF(String extensionArchivo){
        setNombreArchivoExtension(getNombreArchivo()+ extensionArchivo);
        reportDest += getNombreArchivoExtension();
        JasperPrint jasperPrint;
        try {
            jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
            JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getNombreArchivo() {
        return nombreArchivo;
    }

    public void setNombreArchivo(String nombreArchivo) {
        this.nombreArchivo = nombreArchivo;
    }
    public String getNombreArchivoExtension() {
        return nombreArchivoExtension;
    }

    public void setNombreArchivoExtension(String nombreArchivoExtension) {
        this.nombreArchivoExtension= nombreArchivoExtension;
    }
    
    /**
     * After generarPDF, this is the full path of the written PDF; before that, it is only the
     * folder.
     */
    public String getReportDest() {
        return reportDest;
    }

    public void setReportDest(String reportDest) {
        this.reportDest = reportDest;
    }

    @Override
    protected String getKMDistanciaDemo(String NoMotor,String IdSeguimiento,String Valor) {
        String dato = "";
        try {
            ConnectionManager getKMDistanciaDemo = new ConnectionManager(getServerPoolName());

            try {
                if (getKMDistanciaDemo.executeQuery("SELECT " + Valor + " as valor FROM " + getDealerDatabase() + ".demostracionesrecorrido where NoMotor='" + NoMotor + "' and IdSeguimiento='" + IdSeguimiento + "';")) {
                    if (getKMDistanciaDemo.next()) {
                        dato = getKMDistanciaDemo.getString("valor");
                    }
                }
            } catch (Exception e) {
                registerError("getKMDistanciaDemo", e);
            }
            getKMDistanciaDemo.close();
        } catch (Exception e) {
            registerError("getKMDistanciaDemo", e);
        }
        return dato;
    }
}
