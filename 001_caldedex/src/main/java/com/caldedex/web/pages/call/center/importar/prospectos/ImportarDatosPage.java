/*
 * Imports prospects from one uploaded .xls file into the dealer database, for the survey chosen on
 * the form. The constructor checks the upload, reads rows with LeerExcel and hands each row to
 * getInsertDatos. That method resolves catalog ids, skips duplicates, validates contact data and
 * inserts. One status line per row accumulates in Salida and is pushed to the "salidaDatos"
 * viewer. Afterwards the counters and a text summary are written as one log row for the file.
 */
package com.caldedex.web.pages.call.center.importar.prospectos;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImportarDatosPage extends FormPage {

    /**
     * Counters filled by getInsertDatos; the summary and the log row read them only after every
     * row is processed.
     */
    private int totalInsertados = 0;
    private int totalErrores = 0;
    private int totalDuplicados = 0;
    /**
     * Set only by getValidaDatos when it rejects a row, and appended to that row's error line. It
     * is never cleared, but it is read only right after a rejection sets it.
     */
    private String infoAdicional = "";
    /**
     * Starts with the timestamp and a blank line; each row adds one line.
     */
    private String Salida = getCurrentSQLDateTime() + "\n\n";

    public ImportarDatosPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
        super(request, response);

        /* Verificar sesión */
        if (isValidSession()) {
            // Reached only with a valid session; otherwise the page sends no message at all. Each
            // failed check below shows one error message and imports nothing.
            if (getParameterValues("RequestFileName") != null) {
                String RequestFileName[] = getParameterValues("RequestFileName");
                if (RequestFileName.length == 1) {
                    if (RequestFileName[0].toLowerCase().endsWith(".xls")) {
                        String pathArchivo = "c:\\temp\\"
                                + getSessionValue("IdUsuario")
                                + "\\"
                                + getParameter("TemporalId")
                                + "\\"
                                + RequestFileName[0];
                        // Rejects a file name or TemporalId such as "..\x" whose canonical path
                        // leaves the user's temp folder, before anything is read.
                        if (!esRutaValida("c:\\temp\\" + getSessionValue("IdUsuario"), pathArchivo)) {
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Importacion de Prospectos");
                            getResponseScript().addError("Archivo no valido para la importacion de datos");
                            getResponseScript().showMessage();
                            return;
                        }
                        LeerExcel excel = new LeerExcel(pathArchivo);
                        ArrayList<DatosExcelObjetPage> arrDatosProspectos = excel.Leer();

                        // The viewer receives the whole accumulated text after each row, so it
                        // shows every line processed so far.
                        for (int i = 0; i < arrDatosProspectos.size(); i++) {
                            Salida = Salida + getInsertDatos(arrDatosProspectos.get(i)) + "\n";
                            getResponseScript().setContainerContent("salidaDatos", Salida);
                        }
                        //Proceso de grabar en Bitacora
                        setRegistrarBitacora(RequestFileName[0], totalInsertados, totalErrores, totalDuplicados, getGenerarObservacionBitacora());

                    } else {//En caso de que no venga un archivo .xls
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Importacion de Prospectos");
                        getResponseScript().addError("Formato no valido para la importacion de datos");
                        getResponseScript().showMessage();
                    }
                } else {//En caso de que se carguen mas de un archivo
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Importacion de Prospectos");
                    getResponseScript().addError("Es necesario Importar un Archivo a la vez");
                    getResponseScript().showMessage();
                }
            } else {//En caso de que no exista ningun archivo para realizar la insercion
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Importacion de Prospectos");
                getResponseScript().addError("No existe ningun archivo para la importacion de datos");
                getResponseScript().showMessage();
            }
        }
    }

    /**
     * Builds one EncuestasProspectos row, then checks in order. A duplicate adds to
     * totalDuplicados, a row missing name or phone adds to totalErrores, and the insert result
     * adds to totalInsertados or totalErrores. Returns the row's status line.
     */
    private String getInsertDatos(DatosExcelObjetPage datos) {
        String resp;

        EncuestasProspectos encuestaProspecto = new EncuestasProspectos(getDatasource(getServerPoolName()), getDealerDatabase());
        encuestaProspecto.addRow();
        // A fresh id is computed for every row. Each accepted row is inserted before the next is
        // handled, so the next call sees it as the highest id. Skipped rows never store theirs, so
        // the following row reuses it.
        encuestaProspecto.setValue("IdProspecto", getIdProspectoImportacion());
        encuestaProspecto.setValue("IdEncuesta", getParameter("IdEncuesta"));
        encuestaProspecto.setValue("PrimerContacto", getCurrentSQLDate());

        // Survey id, prospect id and today's date joined with no separators.
        encuestaProspecto.setValue("IdDetalleEncuesta", encuestaProspecto.getValue("IdEncuesta") + encuestaProspecto.getValue("IdProspecto") + encuestaProspecto.getValue("PrimerContacto"));
        encuestaProspecto.setValue("IdInterfaz", encuestaProspecto.getValue("IdProspecto") + getCurrentSQLTime());
        encuestaProspecto.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
        encuestaProspecto.setValue("IdEjecutivo", "0000000000");

        encuestaProspecto.setValue("NombreCompleto", datos.getNombreCompleto());
        encuestaProspecto.setValue("Telefono1", datos.getTelefono1());
        encuestaProspecto.setValue("Telefono2", datos.getTelefono2());
        encuestaProspecto.setValue("Oficina1", datos.getTelefonoOficina1());
        encuestaProspecto.setValue("Oficina2", datos.getTelefonoOficina2());
        encuestaProspecto.setValue("Celular", datos.getCelular());
        encuestaProspecto.setValue("eMail", datos.getEmail());
        encuestaProspecto.setValue("eMailOficina", datos.getEmailOficina());

        // The lookups chain: the brand id filters the car search, and both ids filter the version
        // search. An unmatched brand yields "000", which then restricts the later searches to that
        // id.
        String idMarca = getIdMarca(datos.getMarca());
        encuestaProspecto.setValue("IdMarca", idMarca);
        String idAuto = getIdAuto(idMarca, datos.getAuto());
        encuestaProspecto.setValue("IdAuto", idAuto);
        encuestaProspecto.setValue("IdProducto", getIdProducto(idMarca, idAuto, datos.getVersion()));

        // The duplicate check runs before validation, so an exact repeat is reported as existing
        // even when it would also fail validation.
        if (!getValidaExistencia(encuestaProspecto)) {
            if (getValidaDatos(encuestaProspecto)) {
                ConnectionManager conn = new ConnectionManager(getServerPoolName());

                if (conn.execute(encuestaProspecto.getInsertSentences(), true)) {
                    
                    resp = "   (OK) " + datos.getNombreCompleto();
                    totalInsertados++;
                } else {
                    resp = "(ERROR) " + datos.getNombreCompleto();
                    totalErrores++;
                }

                conn.close();
            } else {
                resp = "(ERROR) " + datos.getNombreCompleto() + infoAdicional;
                totalErrores++;
            }
        } else {
            resp = "(YA EXISTE) " + datos.getNombreCompleto();
            totalDuplicados++;
        }
        return resp;
    }

    /**
     * Matches by substring with LIKE, so a short name can match several brands, and an empty name
     * gives '%%', which matches any. It takes the IdMarca of the search result, or "000" when
     * nothing matches.
     */
    private String getIdMarca(String marca) {
        String res = "000";
        Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        marcas.search("Nombre like '%" + escaparSQL(marca) + "%'");
        if (!marcas.isEmpty()) {
            res = marcas.getValue("IdMarca");
        }
        return res;
    }

    /**
     * Same substring rule, limited to the given brand id; "0000000000" when nothing matches.
     */
    private String getIdAuto(String idMarca, String auto) {
        String res = "0000000000";
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        autos.search("IdMarca = '" + escaparSQL(idMarca) + "' AND Nombre like '%" + escaparSQL(auto) + "%'");
        if (!autos.isEmpty()) {
            res = autos.getValue("IdAuto");
        }
        return res;
    }

    /**
     * Same substring rule, limited to both the brand and car ids; "0000000000" when nothing
     * matches.
     */
    private String getIdProducto(String idMarca, String idAuto, String producto) {
        String res = "0000000000";
        Productos productos = new Productos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        productos.search("IdMarca = '" + escaparSQL(idMarca) + "' AND IdAuto = '" + escaparSQL(idAuto) + "' AND Nombre like '%" + escaparSQL(producto) + "%'");
        if (!productos.isEmpty()) {
            res = productos.getValue("IdProducto");
        }
        return res;
    }

    /**
     * Builds the next id as the distributor prefix plus a nine-digit counter. It sorts this
     * distributor's ids descending and takes the first. It parses everything after that id's
     * seventh character as an int and adds one. Example: tail 000000041 gives prefix plus
     * 000000042. With no usable row it starts at 000000001.
     */
    private String getIdProspectoImportacion() {
        String res = getSessionValue("IdDistribuidor") + getCompletarID(0);

        EncuestasProspectos encPros = new EncuestasProspectos(getDatasource(getServerPoolName()), getDealerDatabase());

        encPros.search("IdProspecto LIKE '" + getSessionValue("IdDistribuidor") + "%'", "IdProspecto DESC LIMIT 1");
        if (!encPros.isEmpty() && !"".equals(encPros.getValue("IdProspecto")) && encPros.getValue("IdProspecto").length() > 7) {
            res = getSessionValue("IdDistribuidor") + getCompletarID(Integer.parseInt(encPros.getValue("IdProspecto").substring(7)));
        }

        return res;
    }

    /**
     * Increments the input, then left-pads it with zeros to nine digits. Input 0 becomes 000000001
     * (eight zeros and "1"), and 41 becomes 000000042. Results of ten or more digits get no
     * padding.
     */
    private String getCompletarID(int idProspecto) {
        String salida = "";
        int tamano = (++idProspecto == 0 ? 8 : 9 - String.valueOf(idProspecto).length());
        for (int i = 0; i < tamano; i++) {
            salida += "0";
        }
        return salida + idProspecto;
    }

    /**
     * A row counts as existing only when the survey, the name and all seven contact fields match
     * exactly. A difference in any one phone or email makes it new.
     */
    private boolean getValidaExistencia(EncuestasProspectos prospectoNuevo) {
        boolean res = false;

        EncuestasProspectos encPros = new EncuestasProspectos(getDatasource(getServerPoolName()), getDealerDatabase());

        encPros.search("IdEncuesta = '" + escaparSQL(prospectoNuevo.getValue("IdEncuesta")) + "' AND NombreCompleto = '" + escaparSQL(prospectoNuevo.getValue("NombreCompleto"))
                + "' AND Telefono1 = '" + escaparSQL(prospectoNuevo.getValue("Telefono1")) + "' AND Telefono2 = '" + escaparSQL(prospectoNuevo.getValue("Telefono2"))
                + "' AND Oficina1 = '" + escaparSQL(prospectoNuevo.getValue("Oficina1")) + "' AND Oficina2 = '" + escaparSQL(prospectoNuevo.getValue("Oficina2"))
                + "' AND Celular = '" + escaparSQL(prospectoNuevo.getValue("Celular")) + "' AND eMail = '" + escaparSQL(prospectoNuevo.getValue("eMail"))
                + "' AND eMailOficina = '" + escaparSQL(prospectoNuevo.getValue("eMailOficina")) + "'");

        if (!encPros.isEmpty()) {
            res = true;
        }

        return res;
    }

    /**
     * Writes one log row per file with the current date-time, the file name, the three counts and
     * the summary. Failures go to registerError and do not stop the page.
     */
    private void setRegistrarBitacora(String archivo, int insertados, int errores, int duplicados, String observaciones) {

        String query = "INSERT INTO " + getDealerDatabase() + ".bitacoraimportacionencuestasprospectos (Fecha, Archivo, Insertados, Errores, Duplicados, Observaciones) "
                + "VALUES ('" + getCurrentSQLDateTime() + "', '" + escaparSQL(archivo) + "', '" + insertados + "', '" + errores + "', '" + duplicados + "', '" + escaparSQL(observaciones) + "');";

        try {
            ConnectionManager conn = new ConnectionManager(getServerPoolName());

            conn.execute(query);

            conn.close();

        } catch (Exception e) {
            registerError("insert.bitacoraimportacionencuestasprospectos", e);
        }

    }

    /**
     * Joins only the non-zero counts with ", ". Example: 3 inserted, 0 errors and 2 duplicates
     * gives "3 registros insertados correctamente, 2 registros no insertados por duplicidad". All
     * zero gives "".
     */
    private String getGenerarObservacionBitacora() {
        String mensaje = "";

        if (totalInsertados > 0) {
            mensaje = mensaje + totalInsertados + " registros insertados correctamente";
            if (totalErrores > 0 || totalDuplicados > 0) {
                mensaje = mensaje + ", ";
            }
        }
        if (totalErrores > 0) {
            mensaje = mensaje + totalErrores + " registros no insertados";
            if (totalDuplicados > 0) {
                mensaje = mensaje + ", ";
            }
        }
        if (totalDuplicados > 0) {
            mensaje = mensaje + totalDuplicados + " registros no insertados por duplicidad";
        }

        return mensaje;

    }

    /**
     * A row needs a name and at least one of the five phone fields; the emails alone are not
     * enough. When both are missing, the name message wins.
     */
    private boolean getValidaDatos(EncuestasProspectos encPros) {
        boolean res = true;

        if ("".equals(encPros.getValue("NombreCompleto"))) {
            res = false;
            infoAdicional = "Prospecto sin Nombre";
        } else if ("".equals(encPros.getValue("Telefono1")) && "".equals(encPros.getValue("Telefono2"))
                && "".equals(encPros.getValue("Oficina1")) && "".equals(encPros.getValue("Oficina2"))
                && "".equals(encPros.getValue("Celular"))) {
            res = false;
            infoAdicional = " (Prospecto sin Telefono de Contacto)";
        }

        return res;
    }

    // Verifica que la ruta quede dentro de la carpeta base
    private boolean esRutaValida(String rutaBase, String ruta) {
        try {
            // Canonical paths resolve "..". The trailing backslash stops c:\temp\123\x from
            // matching base c:\temp\12, and it also rejects the base folder itself.
            String base = new File(rutaBase).getCanonicalPath() + "\\";
            return new File(ruta).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    // Escapa comillas y diagonales invertidas para usar el valor dentro de un literal SQL
    private String escaparSQL(String valor) {
        if (valor == null) {
            return null;
        }
        // Example: O'Neil\x becomes O''Neil\\x.
        return valor.replace("\\", "\\\\").replace("'", "''");
    }
}
