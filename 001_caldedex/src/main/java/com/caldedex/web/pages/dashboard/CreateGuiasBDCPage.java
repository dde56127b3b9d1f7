/*
 * Builds a PDF guide for one prospect's answers to one survey by filling a compiled JasperReports
 * template. clasificarArchivo drives the work: it fixes the destination folder and template path,
 * collects prospect and brand details into the shared params map, and walks every stored answer of
 * the survey. For each answer it loads that answer's question rows, formats each as a numbered
 * question/answer pair into a DatosEncuestasDatasource, then calls generarPDF. The helper methods
 * each open their own pooled connection, read one value and close it, returning "" when nothing is
 * found or an error is logged. setNombreArchivo must be called before clasificarArchivo, because
 * generarPDF appends that name to the folder path.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasAbiertas;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopbdc.PreguntasCatalogos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.gmail.manager.ConvertirVariable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class CreateGuiasBDCPage extends FormPage 
{
    /**
     * Compiled template path, set by clasificarArchivo and read by generarPDF.
     */
    private String reportSource = "";
    /**
     * Holds only the output folder after clasificarArchivo; generarPDF then appends the file name
     * and extension to it.
     */
    private String reportDest   = "";
    /**
     * Report parameters, rebuilt on every clasificarArchivo call and handed to the fill step in
     * generarPDF.
     */
    private Map<String, Object> params = null;
    /**
     * Base file name without extension; it stays "" unless a caller sets it, which leaves the PDF
     * named only ".pdf" inside the folder.
     */
    private String nombreArchivo = "";
    private String nombreArchivoExtension = "";
    
    public CreateGuiasBDCPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, "");
    }
    
    /**
     * Produces the PDF even when the answer query fails or throws. In that case params holds only
     * the virtualizer, so the template is filled without survey data.
     */
    public void clasificarArchivo(String IdProspecto, String IdEncuesta, String fecha) {
        // Only ".pdf" is handled, so the check before generarPDF always passes.
        String extensionArchivo = ".pdf";
        // The gzip virtualizer keeps at most 100 filled pages in memory and compresses the rest,
        // which keeps memory bounded for long surveys.
        JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
        // The folder is split by the session's brand and dealer, for example
        // <root>WebFiles\Encuestas\<Marca>\<IdDistribuidor>\.
        reportDest = getRutaArchivos() + "WebFiles\\Encuestas\\" 
                + getSessionValue("Marca") + "\\" 
                + getSessionValue("IdDistribuidor") + "\\";
        File file = new File(reportDest);
        // Creates any missing parent folders so the later PDF export has somewhere to write. The
        // return value is ignored, so an existing folder is fine.
        file.mkdirs();
        reportSource = getRutaArchivos() + "WebFiles\\Templates\\LayoutGuiasPreguntas.jasper";
        params = new HashMap<>();
        params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);
      
        String pathImagenDistribuidor = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") + ".jpg";
        String pathImagenMarca = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + getSessionValue("IdMarca") + ".jpg";
        // The survey header is read once, up front. It is used only for the title parameter.
        Encuestas encuestas = new Encuestas(getDatasource(getServerPoolName()), getBrandDatabase());
        encuestas.search("IdEncuesta = '" + escapeSql(IdEncuesta) + "'");
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Numbers the questions across every answer row of the outer loop, so the numbering runs
        // on and does not restart at 1 for each answer.
        int count = 1;
        try {
            ConnectionManager guiasbdc = new ConnectionManager(getServerPoolName());
            try {
                // Parameters are filled only when the answer query runs. The fecha argument is
                // passed through getToken before the query builder applies getToken to it again.
                if (guiasbdc.executeQuery(getSentenceEncuestasResultadosNew(getToken(fecha), IdProspecto, IdEncuesta))) {

                    params.put("ImagenMarca", pathImagenMarca);
                    params.put("ImagenDistribuidor", pathImagenDistribuidor);
                    // The title is wrapped in literal double quotes for display.
                    params.put("TituloCuestionario", "\"" + encuestas.getValue("Titulo") + "\"");
                    params.put("SUBREPORT_DIR", getRutaArchivos() + "WebFiles\\Templates\\");                        
                    params.put("FechaEncuesta", getToken(fecha));
                    prospecto.search("IdProspecto = '" + escapeSql(IdProspecto) + "'");
                    params.put("NombreProspecto", prospecto.getNombreCompleto());
                    params.put("PrimerContactoProspecto", prospecto.getValue("PrimerContacto"));                        
                    // Each call repeats the full prospect, auto and product lookups and returns
                    // only the field selected by its flag.
                    params.put("AutoProspecto", getProdusctosDeInteresProspecto(IdProspecto, true, false, false));
                    params.put("ModeloProspecto",getProdusctosDeInteresProspecto(IdProspecto, false, true, false));
                    params.put("VersionProspecto", getProdusctosDeInteresProspecto(IdProspecto, false, false, true));                        
                    params.put("TelProspecto", getTelefono(IdProspecto));
                    params.put("MailProspecto", geteMail(IdProspecto));

                    DatosEncuestasDatasource datasource = new DatosEncuestasDatasource();

                    while (guiasbdc.next()) {
                        // A separate connection is opened for each answer row because guiasbdc's
                        // result set is still being iterated. It is closed after its rows are
                        // read.
                        ConnectionManager preguntasbdc = new ConnectionManager(dataBaseConfiguration("pool", false));
                        if (preguntasbdc.executeQuery(getSentenceEncuestasPreguntasResultados(guiasbdc.getString("IdEncuesta"), guiasbdc.getString("IdRespuesta")))) {
                            ConvertirVariable convert = new ConvertirVariable(request, response);
                            while (preguntasbdc.next()) {
                                // Runs for every question row, using the IdDetalleEncuesta of the
                                // current outer answer row, before the question text is built.
                                addSessionVariables(getPoolNameSource(), "Select * From " + getDealerDatabase() + ".DatosDeEncuesta Where IdDetalleEncuesta = '" + guiasbdc.getString("IdDetalleEncuesta") + "';");
				// The question text first goes through ConvertirVariable for this prospect. Then
				// the "PROSPECTOS." prefix is removed before replaceVariablesValues, and
				// "SEGUIMIENTOS." is removed from its result.
				String preguntaStr = convert.getDatoVariable(preguntasbdc.getString("Pregunta"),IdProspecto,true);
                                // With count 3 this gives "3.  P:  " followed by the resolved
                                // question text.
                                String pregunta = count + ".  " + "P:  " + replaceVariablesValues(preguntaStr.replace("PROSPECTOS.", "")).replace("SEGUIMIENTOS.", "");
                                
                                String respuesta;
                                EncuestasPreguntasAbiertas preguntas = new EncuestasPreguntasAbiertas(
                                        getDatasource(getServerPoolName()), getDealerDatabase());
                                PreguntasCatalogos preguntasCatalogos  = new PreguntasCatalogos(
                                        getDatasource(getServerPoolName()), getDealerDatabase());
                                
                                // Questions whose text contains "EQUIPAMIENTO" or "(MODELO, LA
                                // SEGURIDAD O EL PRECIO" take the catalog answer, but only when a
                                // catalog row exists for this question and survey detail.
                                if(    (preguntasbdc.getString("Pregunta").contains("EQUIPAMIENTO") 
                                        || preguntasbdc.getString("Pregunta").contains("(MODELO, LA SEGURIDAD O EL PRECIO"))
                                        && preguntasCatalogos.search("IdPregunta='" + preguntasbdc.getString("IdPregunta") 
                                                   + "' and IdDetalleEncuesta='" 
                                                   + guiasbdc.getString("IdDetalleEncuesta") + "'")
                                ){
                                    respuesta = "     R:  " + getRespuestaMultiple(guiasbdc.getString("IdDetalleEncuesta"), preguntasbdc.getString("IdPregunta"));
                                }else{                                    
                                    // Otherwise a stored open answer for the same question and
                                    // survey detail wins. Failing that, the answer is the Titulo
                                    // of the response row.
                                    if (   preguntas.search("IdPregunta='" + preguntasbdc.getString("IdPregunta") 
                                            + "' and IdDetalleEncuesta='" 
                                            + guiasbdc.getString("IdDetalleEncuesta") + "'"))
                                    {
                                        respuesta = "     R:  " + preguntas.getValue("respuesta");
                                    }else{                                        
                                        respuesta = "     R:  " + preguntasbdc.getString("Titulo");
                                    }   
                                }  
                                
                                // The third field is always empty here, so the template's
                                // respuestaMultiple column carries no data from this page.
                                String respuestaMultiple= "";
                                count++;
                                DatosEncuestas datosEncuestas = new DatosEncuestas(pregunta, respuesta, respuestaMultiple);
                                datasource.addDatosEncuestas(datosEncuestas);
                            }
                        }
                        preguntasbdc.close();
                    }                    
                    // The main report is filled from an empty data source, so the question rows
                    // reach the template only through this DataSorce parameter.
                    params.put("DataSorce", datasource);
                }
            } catch (Exception e) {
                registerError("clasificarArchivo.ConnectionManager", e);
            }
            // Closed after the inner try, so a query error logged there still releases the
            // connection.
            guiasbdc.close();
        } catch (Exception e) {
            registerError("clasificarArchivo", e);
        }
        if (extensionArchivo.equals(".pdf")) {
            generarPDF(extensionArchivo);
        }
    }
    
    /**
     * Lists the distinct answers (survey detail, survey, response id) that the prospect gave to
     * the survey, optionally limited to a single day.
     */
    private String getSentenceEncuestasResultadosNew(String fecha, String IdProspecto, String IdEncuesta) 
    {
        String query = "SELECT DISTINCT\n"
                + "    a.IdDetalleEncuesta,\n"
                + "    a.IdEncuesta,\n"
                + "    d.IdRespuesta\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".encuestasprospectos a,\n"
                + "    " + getDealerDatabase() + ".encuestasresultados d\n"
                + "WHERE\n"
                + " a.IdDetalleEncuesta = d.IdDetalleEncuesta And "
                + "a.IdProspecto='" + escapeSql(IdProspecto) + "' and";

        // Every clause ends in "and", so the optional date clause can be placed between the
        // prospect filter and the closing survey filter. The date filter applies only when fecha
        // is non-empty and no valid Reagendar parameter is present, and it covers the whole day D
        // from 'D 00:00:00' to 'D 23:59:59'.
        if (!"".equals(fecha)) {
            if (!isValidParameter("Reagendar")) {
                query += "  \t a.inicio between '" + escapeSql(getToken(fecha)) + " 00:00:00' and '" + escapeSql(getToken(fecha)) + " 23:59:59' and \n";
            }
        }

        query += "     a.IdEncuesta='" + escapeSql(IdEncuesta) + "';";

        return query;
    }

    /**
     * Joins the brand database's questions and responses, keeping rows for one survey and one
     * response id. Both ids come from rows of the answer query, not from user input.
     */
    private String getSentenceEncuestasPreguntasResultados(String idEncuesta, String idRespuesta) {
        return "SELECT DISTINCT\n"
                + "    b.IdPregunta,\n"
                + "    b.Pregunta,\n"
                + "    c.IdRespuesta,\n"
                + "    c.Titulo\n"
                + "FROM\n"
                + "\n"
                + "    " + dataBaseConfiguration("marca", false) + ".encuestaspreguntas b,\n"
                + "    " + dataBaseConfiguration("marca", false) + ".encuestasrespuestas c\n"
                + "WHERE\n"
                + "b.IdPregunta = c.IdPregunta AND b.IdEncuesta = '"+ idEncuesta + "'" +
                  " And c.IdRespuesta='" + idRespuesta + "';";
    }

    /**
     * Appends the file name and extension to the folder in reportDest, fills the template, and
     * writes the file. Failures are only printed, so callers get no signal that the PDF is
     * missing.
     */
    public void generarPDF(String extensionArchivo) {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();
        try {
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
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
        this.nombreArchivoExtension = nombreArchivoExtension;
    }

    public String getReportDest() {
        return reportDest;
    }

    public void setReportDest(String reportDest) {
        this.reportDest = reportDest;
    }

    /**
     * Does in a single four-table join what clasificarArchivo does with two queries: each question
     * with its chosen response for the prospect. It uses the same optional one-day filter and the
     * same "and" chaining.
     */
    protected String getSentencePreguntaRespuesta(String fecha, String IdProspecto, String IdEncuesta) {
        String query = "SELECT \n"
                + "\tdistinct b.IdPregunta, b.Pregunta, a.IdDetalleEncuesta, a.IdEncuesta, c.IdRespuesta, c.Titulo\n"
                + "FROM \n"
                + getDealerDatabase() + ".encuestasprospectos  a,\n"
                + getBrandDatabase() + ".encuestaspreguntas b,\n"
                + getBrandDatabase() + ".encuestasrespuestas  c,\n"
                + getDealerDatabase() + ".encuestasresultados d\n"
                + "where \n"
                + "    a.IdEncuesta=b.IdEncuesta and \n"
                + "    b.IdPregunta=c.IdPregunta and \n"
                + "    c.IdRespuesta=d.IdRespuesta and a.IdDetalleEncuesta=d.IdDetalleEncuesta and \n"
                + "\t   a.IdProspecto='" + escapeSql(IdProspecto) + "' and\n";
        if (!"".equals(fecha)) {
            if (!isValidParameter("Reagendar")) 
            {
                query += "  \t a.inicio between '" + escapeSql(getToken(fecha)) + " 00:00:00' and '" + escapeSql(getToken(fecha)) + " 23:59:59' and \n";
            }
        }
        query += "     a.IdEncuesta='" + escapeSql(IdEncuesta) + "';";

        return query;
    }

    /**
     * Gathers the catalog values chosen for one question of one survey detail. CAT000002 values
     * resolve through getCaracteristicasGenerales and CAT000003 values through getEquipamiento.
     * Rows with any other catalog id are skipped.
     */
    public String getRespuestaMultiple(String IdDetalleEncuesta, String IdPregunta) {
        String respG = "";
        String tipo  = "";
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                String s = "SELECT pc.IdCatalogo, pc.Valor\n"
                        + "FROM \n"
                        + getDealerDatabase() + ".preguntascatalogos pc,\n"
                        + getBrandDatabase() + ".catalogospreguntas cp\n"
                        + "where \n"
                        + "\tpc.IdCatalogo=cp.IdCatalogo and\n"
                        + "\tIdDetalleEncuesta='" + IdDetalleEncuesta + "' and \n"
                        + "\tIdPregunta='" + IdPregunta + "'";
                if (connection.executeQuery(s)) {
                    while (connection.next()) {         
                        if (connection.getString("IdCatalogo").equalsIgnoreCase("CAT000002")){
                            // Each name is put in front of what has been gathered so far, followed
                            // by ", ". Rows "Motor" then "Frenos" give "Frenos, Motor, ", so the
                            // list ends with a separator and comes out in reverse row order.
                            respG = "" + getCaracteristicasGenerales(connection.getString("Valor")) + ", " + respG;    
                            tipo = "1";
                        }else{
                            if (connection.getString("IdCatalogo").equalsIgnoreCase("CAT000003")){
                                respG = "" + getEquipamiento(connection.getString("Valor")) + ", " + respG;    
                                tipo = "2";
                            }                            
                        }                        
                    }
                }
            } catch (Exception e) {
                registerError("getAutosPropuesta", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("getAutosPropuesta", e);
        }
        // The label follows the catalog of the last matching row. With no matching rows, tipo
        // stays "" and the method returns "".
        if (tipo.equals("1")){
            return "" + "Caracteristicas: " + respG + "";            
        }else if (tipo.equals("2")){
            return "" + "Equipamiento: " + respG + "";                        
        }else{
            return "" + respG + "";                        
        }        
    }

    /**
     * Resolves one characteristic id to its name. Only the first row is read, because the loop
     * breaks after one pass.
     */
    public String getCaracteristicasGenerales(String IdCaracteristicaGeneral) {
        String resp = "";
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                String s = "SELECT Nombre \n"
                        + "FROM " + getBrandDatabase() + ".caracteristicasgenerales \n"
                        + "where IdCaracteristicaGeneral in('" + IdCaracteristicaGeneral + "'\n)";
                if (connection.executeQuery(s)) {
                    while (connection.next()) {                         
                        resp = connection.getString("Nombre") + "" + resp;
                        break;
                    }
                }
            } catch (Exception e) {
                registerError("getCaracteristicasGenerales", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("getCaracteristicasGenerales", e);
        }
        return resp;
    }

    /**
     * Same single-row lookup as getCaracteristicasGenerales, but against the equipamiento table.
     */
    public String getEquipamiento(String IdEquipamiento) {
        String resp = "";
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                String s = "SELECT Nombre \n"
                        + "FROM " + getBrandDatabase() + ".equipamiento \n"
                        + "where IdEquipamiento in('" + IdEquipamiento + "'\n)";
                if (connection.executeQuery(s)) {
                    while (connection.next()) {         
                        resp = connection.getString("Nombre") + "" + resp;
                        break;
                    }
                }
            } catch (Exception e) {
                registerError("getEquipamiento", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("getEquipamiento", e);
        }
        return resp;
    }    

    /**
     * Returns the prospect's first non-empty phone number, or "" when there is no such prospect or
     * the query fails.
     */
    public String getTelefono(String IdProspecto) {
        String tel = "";
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                // The nested CASE tries Telefono1, Telefono2, Celular and Oficina1 in order, using
                // the first one whose length is above 0. Otherwise it falls back to Oficina2, even
                // when that is empty.
                String s = "SELECT \n"
                        + "\t CASE \n"
                        + "\t\t WHEN length(Telefono1)>0 \n"
                        + "\t\t\t THEN (select Telefono1)\n"
                        + "\t\t\t ELSE (CASE \n"
                        + "\t\t\t\t\t\tWHEN length(Telefono2)>0 \n"
                        + "\t\t\t\t\t\t\tTHEN (select Telefono2)\n"
                        + "\t\t\t\t\t\t\tELSE (CASE \n"
                        + "\t\t\t\t\t\t\t\t\t  WHEN length(Celular)>0 \n"
                        + "\t\t\t\t\t\t\t\t\t\t  THEN (select Celular)\n"
                        + "\t\t\t\t\t\t\t\t\t\t   ELSE (CASE \n"
                        + "\t\t\t\t\t\t\t\t\t\t\t\t\t WHEN length(Oficina1)>0 \n"
                        + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t THEN (select Oficina1)\n"
                        + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t ELSE (select Oficina2)\n"
                        + "\t\t\t\t\t\t\t\t\t\t\t\tEND)\n"
                        + "\t\t\t\t\t\t\t\t  END)\n"
                        + "\t\t\t\t\tEND)\n"
                        + "\t  END as tel\n"
                        + "FROM \n"
                        + getDealerDatabase() + ".prospectos \n"
                        + "WHERE \n"
                        + "\tIdprospecto" + "='" + escapeSql(IdProspecto) + "';";
                if (connection.executeQuery(s)) {
                    while (connection.next()) {         
                        tel = connection.getString("tel");
                        break;
                    }
                }
            } catch (Exception e) {
                registerError("getTelefono", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("getTelefono", e);
        }
        return tel;
    }

    /**
     * Returns eMail when it is non-empty, else eMailOficina. Only the first matching prospect row
     * is read.
     */
    public String geteMail(String IdProspecto) {
        String mail = "";
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                String s = "SELECT \n"
                        + "\t CASE \n"
                        + "\t\t WHEN length(eMail)>0 \n"
                        + "\t\t\t THEN (select eMail)\n"
                        + "\t\t\t ELSE (select eMailOficina)\n"
                        + "\t  END as email\n"
                        + "FROM \n"
                        + getDealerDatabase() + ".prospectos \n"
                        + "WHERE \n"
                        + "\tIdprospecto" + "='" + escapeSql(IdProspecto) + "';";
                if (connection.executeQuery(s)) {
                    while (connection.next()) {         
                        mail = connection.getString("email");
                        break;
                    }
                }
            } catch (Exception e) {
                registerError("geteMail", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("geteMail", e);
        }
        return mail;
    }

    /**
     * Exactly one flag is expected, and they are checked in the order auto, modelo, version. The
     * first true flag decides the result, and all false gives "".
     */
    private String getProdusctosDeInteresProspecto(String IdProspecto,  boolean auto, boolean modelo, boolean version) {
        String dato = "";
        
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSql(IdProspecto) + "'");
        Autos a = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        a.search("IdAuto='" + prospectos.getValue("IdAuto") + "'");
        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
            Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            marcas.search("IdMarca='" + a.getValue("IdMarca") + "'");
        }
        // Products come from the brand database unless multibrand or pre-owned mode is on in the
        // session. In that case they come from the corporate pre-owned catalog, where the auto is
        // always looked up.
        Productos productos = new Productos(getDatasource(getServerPoolName()), (!getSessionBoolean(
                "HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
        productos.search("IdProducto='" + prospectos.getValue("IdProducto") + "'");
        if (auto) {
            dato=a.getValue("Nombre");
        } else if (modelo) {
            dato=prospectos.getValue("Modelo");
        }  else if (version) {
            dato=productos.getValue("Nombre");
        }
        return dato;
    }

    /**
     * Prepares a value for a single-quoted SQL literal by doubling backslashes and single quotes.
     * For example O'Neil becomes O''Neil and a\b becomes a\\b. A null value is returned as null.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
