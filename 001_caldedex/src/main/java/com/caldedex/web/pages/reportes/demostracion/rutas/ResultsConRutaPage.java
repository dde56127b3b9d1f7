/*
 * Builds a table that compares, for each prospect, the proposed route with the route actually
 * driven in the demonstration. It picks one of two FormPage queries depending on rutaDef and reads
 * each row's two encoded route strings. For each route it decodes the string into points and
 * builds a Google Static Maps link, shown as a "Ver Mapa" anchor. Database errors are registered
 * rather than thrown, and the connection is closed afterwards.
 */
package com.caldedex.web.pages.reportes.demostracion.rutas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLAnchor;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsConRutaPage extends FormPage {

    public ResultsConRutaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initFormConRutas();
    }

    private void initFormConRutas() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        Calendar cal1 = new GregorianCalendar();
        cal1.set(getParameterInteger("InicioSYear"), getParameterInteger("InicioSMonth") - 1, getParameterInteger("InicioSDay"));
        String fechaInicioText = "" + df.format(cal1.getTime());

        String fechaInicioCText = "" + df.format(cal1.getTime());

        Calendar cal2 = new GregorianCalendar();
        cal2.set(getParameterInteger("FinSYear"), getParameterInteger("FinSMonth") - 1, getParameterInteger("FinSDay"));
        String fechaFinText = "" + df.format(cal2.getTime());
        String ejecutivo = getParameter("ejecutivo");
        String sSubCadena = ejecutivo.substring(0, 10);

        this.initForm(transaction, "ReporteDemostracionRutas", "Reporte Demostración Rutas", false, false);
        this.addForm("Rutas");

        form.addRow();
        form.addCol();

        // The four columns are filled in order by each setValue call in the loop, so the calls
        // must stay in column order.
        TableView t = new TableView("TableViewCumplimientodeRutas");
        t.addColumn("Prospecto", "Prospecto", 23, CommonConstants.AlignType.Left);
        t.addColumn("SiguioRuta", "Siguio Ruta", 10, CommonConstants.AlignType.Center);
        t.addColumn("RutaPropuesta", "Ruta Propuesta", 23, CommonConstants.AlignType.Left);
        t.addColumn("RutaDemo", "Ruta Demo", 23, CommonConstants.AlignType.Left);

        ConnectionManager con = getConnectionManager(this.getServerPoolName());

        ArrayList<LatLng> lonLatrutap = new ArrayList<LatLng>();
        ArrayList<LatLng> lonLatrutad = new ArrayList<LatLng>();
        // When rutaDef is present the query without routes is used; otherwise the route query is
        // used.
        String queryRutas = (isValidParameter("rutaDef")) ? getQuerySinRutas(fechaInicioText, fechaFinText, sSubCadena) : getQuerysRutas(fechaInicioText, fechaFinText, sSubCadena);

        try {
            if (con.executeQuery(queryRutas)) {

                while (con.next()) {

                    String rutap = con.getString("RutaPropuesta");
                    // Both lists are replaced on every row, so each map link uses only the current
                    // row's points.
                    lonLatrutap = decodePoly(rutap);
                    String rutad = con.getString("RutaDemo");
                    lonLatrutad = decodePoly(rutad);
                    String siguio = "";

                    // These two links use the encoded route directly through the enc: path prefix
                    // and are not placed in the table.
                    String link = "https://maps.googleapis.com/maps/api/staticmap?size=400x400&"
                            + "path=weight:3%7Ccolor:blue%7Cenc:"
                            + rutap + "&"
                            + "key=" + "YOUR_GOOGLE_MAPS_API_KEY";
                    String link2 = "https://maps.googleapis.com/maps/api/staticmap?size=400x400&"
                            + "path=weight:3%7Ccolor:red%7Cenc:"
                            + rutad + "&"
                            + "key=" + "YOUR_GOOGLE_MAPS_API_KEY";

                    // The links shown in the table are built from the decoded points through
                    // createImageMap, with the proposed route drawn in blue and the demo route in
                    // red.
                    String link3 = "http://maps.googleapis.com/maps/api/staticmap?"
                            + "size=10240x768&sensor=true&path=color:blue|weight:5,"
                            + createImageMap(fechaInicioText, fechaFinText, sSubCadena, lonLatrutap);

                    String link4 = "http://maps.googleapis.com/maps/api/staticmap?"
                            + "size=10240x768&sensor=true&path=color:red|weight:5,"
                            + createImageMap(fechaInicioText, fechaFinText, sSubCadena, lonLatrutad);

                    t.addRow();

                    t.setValue(con.getString("Prospecto"));
                    // Only the exact text "1" counts as having followed the route; any other
                    // value, including null, shows NO.
                    if ("1".equals(con.getString("SiguioRuta"))) {
                        siguio = "SI";
                    } else {
                        siguio = "NO";
                    }
                    t.setValue(siguio);
                    t.setValue(new HTMLAnchor(null, null, "href='" + link3 + "' target='_blank'", null, null,
                            "<center>Ver Mapa</center>"));
                    t.setValue(new HTMLAnchor(null, null, "href='" + link4 + "' target='_blank'", null, null,
                            "<center>Ver Mapa</center>"));
                }
            }
        } catch (Exception ex) {
            // Any failure while querying or reading rows is registered, and the table is still
            // added with the rows filled so far.
            registerError("validaBusqueda.ConnectionManager", ex);
        }
        // Runs after the try block, so the connection is closed whether or not the query failed.
        con.close();

        frame.add(t);
        frame.add(form);
        super.add(frame);
    }

}
