/*
 * Builds a date-filtered report page about demonstration routes and supplies the SQL and
 * coordinate helpers behind it. initFormFilters lays out a start date and an end date, a search
 * button that submits to filtrofecha.html, and an iframe for results. The four query builders
 * share one pattern: each table name gets the getDealerDatabase() prefix, each string input goes
 * through sqlLiteral before being quoted, and dates are widened to whole days. coordenadas runs
 * getQuerysRutas and decodes each row's proposed-route polyline with decodePoly. createImageMap
 * turns such a point list into a pipe-separated coordinate string.
 */
package com.caldedex.web.pages.reportes.demostracion.rutas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    //<editor-fold defaultstate="collapsed" desc="  == VARIABLES ==  ">
    protected static final String appImage = "actions/brand.png"; /* Icono de la pagina */

    protected static final String appTitle = "Reporte Demostración Rutas"; /* Titulo de la pagina */

    protected static final String appName = "ReporteDemostracionRutas"; /* Nombre de la pagina para ser GRID */

    /**
     * Prefix that getURL joins with filtrofecha.html to form the search button's submit address.
     */
    protected static final String appURL = "reportes/demostracion/rutas/"; /* URL donde se encuentra la pagina */

    protected static final String appListTitle = "Reporte Demostracion Rutas"; /* Descripción de la pagina para mostrar en las busquedas */

    protected static final String appFocusControl = "Titulo"; /*Nombre del primer control de la forma*/

    protected TableView view;

    protected HTMLTd cell;

    protected HTMLTd cellProspecto;

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="  == CONSTRUCTOR ==  ">
    /**
     * Constructor de la clase
     *
     * @param request --> Apuntador al objeto HttpServletResquest
     * @param response--> Apuntador al objeto HttpServletResponse
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        // Constructor de la clase de la pagina común del sistema
        super(request, response, appImage, appTitle, appFocusControl);
    } // Fin del constructor
    //</editor-fold>

    /*=================== Metodos de el JSP ======================*/

    /*
     *   Inicializacion del formulario
     */
    public void initFormFilters() {

        String inicio = "";
        String fin = "";

        // Only the date part of this Calendar is formatted, so the time of day it carries from
        // getInstance has no effect.
        Calendar inicioMenos30 = Calendar.getInstance();
        inicioMenos30.set(Calendar.YEAR, getCurrentYear());
        // Calendar.MONTH is zero-based, while the fin string below formats getCurrentMonth
        // directly as MM. Subtracting one therefore puts inicio on the first day of that same
        // month.
        inicioMenos30.set(Calendar.MONTH, getCurrentMonth() - 1);
        inicioMenos30.set(Calendar.DAY_OF_MONTH, 1);

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        // Both strings start empty, so these branches always fill in the defaults.
        if (inicio.equals("")) {
            inicio = format1.format(inicioMenos30.getTime());
        }

        if (fin.equals("")) {
            // Pads single-digit parts by hand to match the yyyy-MM-dd pattern used for inicio. For
            // example, month 3 and day 9 become "03" and "09".
            fin = getCurrentYear() + "-" + (String.valueOf(getCurrentMonth()).length() == 1 ? "0" : "") + getCurrentMonth() + "-" + (String.valueOf(getCurrentDay()).length() == 1 ? "0" : "") + getCurrentDay();
        }

        HTMLLabel idmensaje = new HTMLLabel("idmensaje", null, null, null, null, "hola");

        // Runs before any use of this.frame below.
        initApplicationFrame("Resultados - Reporte de Cumplimiento de Rutas", false, false);

        // Formulario principal
        Layout layout = this.frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");

        form = addForm("DemostracionRutas");

        // Fila 0
        form.addRow("40px");
        // Each row is 40px tall, and the small percentage columns act as spacers around the inputs
        // and the button.
        form.addCol(".5%");
        form.addCol("13.5%");
        InputDate inpI = new InputDate("InicioS", "Fecha Inicio", inicio);
        form.add(inpI);
        form.addCol(".5%");

        form.addRow("40px");
        form.addCol(".8%");
        form.addCol("30%");
        InputDate inpF = new InputDate("FinS", "Fecha Fin", fin);
        form.add(inpF);
        form.addCol(".5%");

        form.addRow("40px");
        form.addCol(".5%");
        form.addCol("90%");

        form.addCol("3%");
        // Posts the form with boton=buscar to filtrofecha.html. The response goes to the
        // MainFrameRecordDisplay target, not to the iframe added below.
        form.add(new Button("buscar", getSystemImage("actions/search.png"), "Aplica los filtros proporcionados")
                .addParameter("boton", "buscar")
                .submit("onclick", getURL(appURL + "filtrofecha.html"), false, "MainFrameRecordDisplay"));

        form.addCol("2%");

        layout.add(form);

        layout.addRow();
        layout.addCol();

        // Result area that fills the rest of the layout, with the name "report".
        this.frame.add(new HTMLIFrame("ResultadoDemostracionR", "report", null, "height: 100%; width: 100%;"));

        // Agregando el panel de los datos al formulario
        super.add(frame);

    } // Fin del metodo initFormFilters

    /**
     * Returns one aggregate row for a single executive: the total number of demos, counts with and
     * without a route, the average duration in minutes and the average kilometres. There is no
     * GROUP BY, so every matching row is folded into that one result row.
     */
    public String getSummarySentences(boolean applyFilters, String inicio, String fin, String IdEjecutivo) {

        String sentence = "";
        sentence += "SELECT ";
        sentence += "CONCAT(A.Nombre,' ', A.Paterno,' ', A.Materno) As Ejecutivo, ";
        sentence += "B.IdEjecutivo, ";
        sentence += "count(B.IdEjecutivo) as DemosTotales, ";
        // In MySQL a comparison yields 1 or 0, so SUM counts matching rows. A NULL IdRuta makes
        // both IN tests NULL, so that row is counted in neither column.
        sentence += "SUM(B.IdRuta not in('0000000000', '')) as ConRuta, ";
        sentence += "SUM(B.IdRuta in('0000000000', '')) as SinRuta, ";
        // Adds up the hours, minutes and seconds of all durations as minutes, then divides by the
        // row count. Example: durations of 1:10:30 and 0:20:00 give 60 + 30 + 30/60 = 90.5, and
        // 90.5 / 2 = 45.25.
        sentence += " ( ((SUM(HOUR(TIMEDIFF(B.HrFin, B.HrInicio)))) * 60 )+(SUM(MINUTE(TIMEDIFF(B.HrFin, B.HrInicio)))) + ((SUM(SECOND(TIMEDIFF(B.HrFin, B.HrInicio)))) / 60) ) / (count(B.IdEjecutivo)) AS TiempoPromedio, ";
        sentence += "AVG((B.KmFin-B.KmInicio)) AS KilometroPromedio ";
        sentence += "FROM ";

        // The comma-joined tables are wrapped in parentheses because MySQL ranks a comma below
        // JOIN. Without them, the ON clause could not refer to B.
        sentence += " (" + getDealerDatabase() + ".ejecutivos A, ";
        sentence += " " + getDealerDatabase() + ".demostracionesrecorrido C, ";
        sentence += " " + getDealerDatabase() + ".demostraciones B,";
        sentence += " " + getDealerDatabase() + ".prospectos E   ) ";

        sentence += " LEFT JOIN " + getDealerDatabase() + ".rutas D ON B.IdRuta=D.IdRuta ";
        sentence += "WHERE  ";
        sentence += "B.IdEjecutivo='" + sqlLiteral(IdEjecutivo) + "' ";
        sentence += "AND ";
        sentence += "B.IdProspecto= E.IdProspecto ";
        sentence += "AND ";
        sentence += "B.IdSeguimiento=C.IdSeguimiento ";
        sentence += "AND  ";
        sentence += "( A.IdEjecutivo = B.IdEjecutivo ";
        // Appending the times makes the range cover the whole of the first and last days.
        sentence += "AND (B.Fecha BETWEEN '" + sqlLiteral(inicio) + " 00:00:00' and '" + sqlLiteral(fin) + " 23:59:59')); ";

        return sentence;
    }

    /**
     * Returns one row per executive who has at least one demo in the range with Tipo other than 0
     * and a matching recorrido row. GROUP BY removes any duplicates that the joins create. The IDs
     * it returns fit the IdEjecutivo parameter of the per-executive queries.
     */
    public String getEjecutivosDemos(boolean applyFilters, String inicio, String fin) {
        String sentence = "";

        sentence += " SELECT ";
        sentence += " B.IdEjecutivo ";
        sentence += "FROM";
        sentence += "( " + getDealerDatabase() + ".ejecutivos A, ";
        sentence += " " + getDealerDatabase() + ".demostraciones B, ";
        sentence += " " + getDealerDatabase() + ".demostracionesrecorrido C) ";
        sentence += " LEFT JOIN " + getDealerDatabase() + ".rutas D ON B.IdRuta=D.IdRuta ";
        sentence += "WHERE";
        sentence += " A.IdEjecutivo = B.IdEjecutivo  And B.Tipo <> 0 ";
        sentence += "AND B.IdSeguimiento=C.IdSeguimiento ";
        sentence += "  AND (B.Fecha BETWEEN '" + sqlLiteral(inicio) + " 00:00:00' AND '" + sqlLiteral(fin) + " 23:59:59') ";
        sentence += "  Group By B.IdEjecutivo";

        return sentence;
    }

    /**
     * Lists each routed demo of one executive with the proposed and driven polylines and
     * SiguioRuta. The inner join on rutas keeps only demos whose IdRuta exists there. In MySQL,
     * CONCAT returns NULL if any part is NULL, for example a NULL SegundoNombre.
     */
    public String getQuerysRutas(String inicio, String fin, String IdEjecutivo) {
        String sentence = "";
        sentence += " Select ";
        sentence += "CONCAT(A.Nombre, ' ', A.Paterno, ' ', A.Materno) AS Ejecutivo, ";
        sentence += "B.IdEjecutivo, ";
        sentence += "B.IdProspecto, ";
        sentence += "B.Fecha, ";
        sentence += "CONCAT(E.Nombre, ' ',E.SegundoNombre, ' ', E.Paterno, ' ', E.Materno) AS Prospecto, ";
        sentence += "B.IdSeguimiento, ";
        sentence += "D.Polyline as RutaPropuesta, ";
        sentence += "C.Polyline as RutaDemo, ";
        sentence += "C.SiguioRuta ";
        sentence += "from ";
        sentence += " " + getDealerDatabase() + ".ejecutivos A, ";
        sentence += " " + getDealerDatabase() + ".demostraciones B, ";
        sentence += " " + getDealerDatabase() + ".demostracionesrecorrido C, ";
        sentence += " " + getDealerDatabase() + ".rutas D, ";
        sentence += " " + getDealerDatabase() + ".prospectos E ";
        sentence += "where ";
        sentence += "B.IdEjecutivo='" + sqlLiteral(IdEjecutivo) + "' ";
        sentence += "AND ";
        sentence += "A.IdEjecutivo=B.IdEjecutivo ";
        sentence += "AND ";
        sentence += "B.IdProspecto=E.IdProspecto ";
        sentence += "AND ";
        sentence += "B.IdSeguimiento=C.IdSeguimiento ";
        sentence += "and ";
        sentence += "B.IdRuta=D.IdRuta ";
        sentence += " AND B.Tipo <> '0'";
        sentence += "  AND (B.Fecha BETWEEN '" + sqlLiteral(inicio) + " 00:00:00' AND '" + sqlLiteral(fin) + " 23:59:59') ";
        sentence += " ORDER BY Prospecto ";

        return sentence;
    }

    /**
     * Covers the demos whose IdRuta is one of the two values that the summary counts as SinRuta.
     * RutaPropuesta is returned as an empty string so the columns line up with getQuerysRutas.
     */
    public String getQuerySinRutas(String inicio, String fin, String IdEjecutivo) {
        String sentence = "";
        sentence += " Select ";
        sentence += "CONCAT(A.Nombre, ' ', A.Paterno, ' ', A.Materno) AS Ejecutivo, ";
        sentence += "B.IdEjecutivo, ";
        sentence += "B.IdProspecto, ";
        sentence += "B.Fecha, ";
        sentence += "CONCAT(E.Nombre, ' ',E.SegundoNombre, ' ', E.Paterno, ' ', E.Materno) AS Prospecto, ";
        sentence += "B.IdSeguimiento, ";
        sentence += "'' as RutaPropuesta, ";
        sentence += "C.Polyline as RutaDemo, ";
        sentence += "C.SiguioRuta ";
        sentence += "from ";
        sentence += " " + getDealerDatabase() + ".ejecutivos A, ";
        sentence += " " + getDealerDatabase() + ".demostraciones B, ";
        sentence += " " + getDealerDatabase() + ".demostracionesrecorrido C, ";
        sentence += " " + getDealerDatabase() + ".prospectos E ";
        sentence += "where ";
        sentence += "B.IdEjecutivo='" + sqlLiteral(IdEjecutivo) + "' ";
        sentence += "AND ";
        sentence += "A.IdEjecutivo=B.IdEjecutivo ";
        sentence += "AND ";
        sentence += "B.IdProspecto=E.IdProspecto ";
        sentence += "AND ";
        sentence += "B.IdSeguimiento=C.IdSeguimiento ";
        sentence += "and ";
        sentence += "B.IdRuta IN ('0000000000', '') ";
        sentence += "  AND (B.Fecha BETWEEN '" + sqlLiteral(inicio) + " 00:00:00' AND '" + sqlLiteral(fin) + " 23:59:59') ";
        sentence += " ORDER BY Prospecto ";

        return sentence;
    }

    /*
     * Escapa un valor para incluirlo dentro de una cadena literal SQL
     */
    private static String sqlLiteral(String value) {
        // Null passes through, and string concatenation then writes the text null into the query.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes are not doubled
        // again. For example, a'b becomes a''b.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /*
     * Decodifica una polilinea codificada en una lista de coordenadas
     */
    protected ArrayList<LatLng> decodePoly(String encoded) {
        // Any exception is caught below, so a null string returns an empty list and a truncated
        // string returns the points decoded before the break.
        ArrayList<LatLng> poly = new ArrayList<>();
        try {

            int index = 0;
            int len = encoded.length();
            int lat = 0;
            int lng = 0;

            while (index < len) {
                int b;
                int shift = 0;
                int result = 0;

                do {
                    // Each character carries five value bits after subtracting 63. A value of 0x20
                    // or more means another chunk follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);

                // The lowest bit holds the sign. '@' gives result 1, and ~(0) gives -1. 'A' gives
                // 2, and 2 >> 1 gives +1.
                int dlat = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
                // Values are deltas added to the running totals, so each point depends on all the
                // points before it.
                lat += dlat;

                shift = 0;
                result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);

                int dlng = (result & 1) != 0 ? ~(result >> 1) : result >> 1;

                lng += dlng;
                // Dividing by 100000 restores five decimal places, so the running total of -1 from
                // the example becomes -0.00001.
                double latitude = lat / 100000d;
                double longitude = lng / 100000d;
                LatLng p = new LatLng(latitude, longitude);
                poly.add(p);
            }

        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return poly;
    }

    /**
     * Each row's polyline is appended to the list, in Prospecto order, so all rows' coordinates
     * are returned. nombreProspecto is assigned but never read.
     */
    public ArrayList<LatLng> coordenadas(String inicio, String fin, String IdEjecutivo) {
        ConnectionManager connection = getConnectionManager(getServerPoolName());

        String nombreProspecto = "";

        ArrayList<LatLng> longitudLatitud = new ArrayList<>();

        try {

            // A false result skips the loop and returns an empty list.
            if (connection.executeQuery(getQuerysRutas(inicio, fin, IdEjecutivo))) {
                while (connection.next()) {
                    nombreProspecto = connection.getString("Prospecto");
                    String polilinea = connection.getString("RutaPropuesta");
                    longitudLatitud.addAll(decodePoly(polilinea));
                }
            }

        } catch (Exception sq) {
            registerError("validaBusqueda.ConnectionManager", sq);
        }

        // Reached after success or after a caught error, since the catch only logs the error.
        connection.close();
        return longitudLatitud;
    }

    /*
     * Arma la cadena de coordenadas (una de cada dos) y la clave para la API de mapas
     *
     */
    protected String createImageMap(String inicio, String fin, String IdEjecutivo, ArrayList<LatLng> lonLatrut) throws MalformedURLException, IOException {

        String params = "";
        DecimalFormat formato = new DecimalFormat("0.00");

        // i is also incremented inside the body, so only the points at indexes 0, 2, 4 and so on
        // are used.
        for (int i = 0; i < lonLatrut.size(); i++) {

            params += "|";
            // Example: the points (1,2), (3,4) and (5,6) produce "|1.0,2.0|5.0,6.0" before the key
            // suffix is added.
            params += lonLatrut.get(i).getLatitude() + "," + lonLatrut.get(i).getLongitude();
            i++;

        }

        return params + "&key=YOUR_API_KEY";
    }

    /**
     * This interface method and the two below throw UnsupportedOperationException. The page is
     * built through initFormFilters instead.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
