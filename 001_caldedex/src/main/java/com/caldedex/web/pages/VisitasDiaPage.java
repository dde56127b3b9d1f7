/*
 * Builds the day's visit monitor page as server-rendered HTML, with system parameters read through
 * getParametroDeSistema deciding what is shown. When HistorialVisitasVendedor is on and no Vista
 * parameter is present, the constructor runs a two-step distributor picker. It first lists linked
 * distributors in a select that submits back to VisitasDia.html, then confirms the choice with an
 * icon that opens the page with DMiddleware and Vista=1 in a new tab. Otherwise it optionally adds
 * an image and video carousel, then the visit panel from getVisitasRecepcionContainer. That panel
 * either lists today's scheduled visits or groups middleware appointments into hourly bands named
 * through remote auto and category APIs, where getToken must run before getNombreCategoria because
 * it sets idInterfaz.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLMeta;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.seekop.mw.common.ApiAutos;
import com.seekop.mw.common.ApiCategorias;
import com.seekop.mw.connections.ApiConnectionAutos;
import com.seekop.mw.connections.ApiConnectionCategorias;
import com.seekop.mw.connections.ApiConnectionToken;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.common.database.caldedex.distribuidor.SliderArchivosSubidos;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Extends the shared page base; the constructor assembles the page by calling the helpers below
 * and adding frame to the document.
 */
public class VisitasDiaPage extends CALDEDEXCommonComponents {

    /**
     * Running counters for the element ids of carousel images and videos; they live on the
     * instance, so repeated getSliderVisitasDias calls on the same page continue the numbering
     * instead of restarting at zero.
     */
    int idvideo = 0;
    int idimagen = 0;
    /**
     * Read once at construction; only the exact string "1" turns it on, and it then switches
     * headers, bands and labels to their alternate CSS classes and sizes.
     */
    private final boolean estiloNissan = "1".equals(getParametroDeSistema("Habilitar", "EstiloNissan"));
    /**
     * Interface id of the distributor whose token was fetched last; written by getToken and read
     * by getNombreCategoria to choose which filter argument it sends.
     */
    private String idInterfaz = "";

    /**
     * All rendering happens here; the request parameters Vista and DMiddleware plus several system
     * parameters decide which of the layouts below is built.
     */
    public VisitasDiaPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
        super(request, response, "actions/desktop.png", "Lista de Visitas del día");
        addLink(getStyle("zoombody.css"));
        // The Vista view with the alternate style adds the bk-rd subclass to title and subtitle;
        // apart from that, both branches build the same form.
        if (estiloNissan && isValidParameter("Vista")) {
            // The date text starts with a space, and the month name comes from the JVM default
            // locale because no Locale is passed to SimpleDateFormat.
            String fechaStr = new SimpleDateFormat(" dd 'de' MMMM yyyy").format(new Date());
            initForm(transaction, "Visitas del día", "Visitas del día " + fechaStr, false, false);
            frame.getRecordFrame().getTitle().getBody().addSubclass("bk-rd");
            frame.getRecordFrame().getTitle().getSubtitle().addSubclass("bk-rd");
        } else {
            String fechaStr = new SimpleDateFormat(" dd 'de' MMMM yyyy").format(new Date());
            initForm(transaction, "Visitas del día", "Visitas del día " + fechaStr, false, false);
        }
        // Picker mode: the history setting is exactly "1" and this request is not the Vista view
        // opened from the picker.
        if ("1".equals(getParametroDeSistema("Habilitar", "HistorialVisitasVendedor")) && !isValidParameter("Vista")) {
            Layout ht = new Layout();
            // First step, no distributor chosen yet: list the digital distributors linked both to
            // the logged-in executive (session IdUsuario) and to the session IdBaseDeDatos.
            if (!isValidParameter("DMiddleware")) {
                ConnectionManager distribuidores = new ConnectionManager(this.getServerPoolName());
                String dMiddleware = "Select IdDistribuidorDigital, b.Nombre From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b, " + getDealerDatabase() + ".ejecutivosdistribuidores c Where b.IdDistribuidor=c.IdDistribuidor And c.IdEjecutivo='" + getSessionValue("IdUsuario") + "' And  a.IdDistribuidorDigital = b.IdDistribuidor And a.IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "' Order by b.Nombre;";
                // If the query fails nothing is drawn for this step, but the connection is still
                // closed afterwards.
                if (distribuidores.executeQuery(dMiddleware)) {
                    getSessionValue("IdDistribuidor");

                    HTMLDiv div = new HTMLDiv("visitasdeldiaContenedor", "", null, "width: 100%; height:100%;");

                    HTMLDiv empty = new HTMLDiv("espacio", null, null, "width: 100%; height:20px;");
                    ht.addRow();
                    ht.addCol("60%");
                    InputSelect inputSelect = getInputSelect("DMiddleware", "Distribuidores", " ");
                    // The empty-valued placeholder comes first, so submitting without choosing
                    // sends an empty DMiddleware.
                    inputSelect.addOption("", "(SELECCIONAR)");

                    // One option per row, valued by IdDistribuidorDigital and labelled with the
                    // distributor name, in the query's name order.
                    while (distribuidores.next()) {

                        inputSelect.addOption(distribuidores.getString("a.IdDistribuidorDigital"), distribuidores.getString("Nombre"));

                    }

                    HTMLButton btn = new HTMLButton("idDist", "waves-effect waves-light btn-large", null, "font-size:20px;", null, "Aceptar");
                    // Submits the form back to VisitasDia.html, which is how DMiddleware reaches
                    // the second step.
                    btn.submit("onclick", getURL("VisitasDia.html"));
                    ht.add(inputSelect);
                    ht.add(btn);
                    ht.addRow();
                    div.add(empty);
                    div.add(ht);
                    frame.add(div);
                }
                distribuidores.close();
            } else {
                ConnectionManager distribuidores = new ConnectionManager(this.getDatasource("sicopbdc"));
                String dMiddleware = "Select Distinct nombre FROM sicopbdc.distribuidores  WHERE IdDistribuidor = '" + escaparSql(getParameter("DMiddleware")) + "' ;";
                String nombreD = "";
                if (distribuidores.executeQuery(dMiddleware)) {
                    // If several rows match, the last name read wins; with no match nombreD stays
                    // empty and the label shows only its fixed prefix.
                    while (distribuidores.next()) {
                        nombreD = distribuidores.getString("nombre");
                    }

                }
                ht.add(new HTMLLabel("Title", "", null, null, null, "Ha seleccionado el distribuidor " + nombreD));

                ht.addRow();
                // The icon opens VisitasDia.html with the URL-encoded DMiddleware and Vista=1 in a
                // new tab; that request skips the picker, and getVisitasRecepcionContainer lists
                // that distributor's middleware appointments.
                HTMLElement nuevaventana = new HTMLImg(null, "xAdministrador", "title='Permite abrir las Visitas del día en otra pestaña.'; src='" + getSystemImage("actions/search.png") + "' align='right' onclick=\"window.open('VisitasDia.html?DMiddleware=" + URLEncoder.encode(getParameter("DMiddleware"), "UTF-8") + "&Vista=1', '_blank');\" ", "height: 30px; object-fit: contain; width: 30px; cursor:pointer;");
                frame.add(ht);
                frame.add(nuevaventana);
                distribuidores.close();
            }
            // Reached by both picker steps, after each has finished filling frame.
            super.add(frame);

        } else {
            // The carousel is placed before the visit panel only when Visitas/HabilitarSlider is
            // exactly "1".
            if (getParametroDeSistema("Visitas", "HabilitarSlider").equals("1")) {
                frame.add(getSliderVisitasDias());
            }
            // Background class priority: the generic VisitasDelDia/Background parameter wins, then
            // session IdMarca "100", then the alternate style (no class), otherwise imgbackground.
            String VisitasDia = "1".equals(getParametroDeSistema("VisitasDelDia", "Background")) ? "genericobackground"
                    : "100".equals(getSessionValue("IdMarca")) ? "backgroundMazda"
                    : estiloNissan ? "" : "imgbackground";

            // Set on the frame container so the chosen background covers the whole record frame,
            // not just the visit panel.
            frame.getRecordFrame().getFrameContainer().addSubclass(VisitasDia);
            frame.add(getVisitasRecepcionContainer());
            if (getParametroDeSistema("Visitas", "HabilitarSlider").equals("1")) {
            }

            super.add(frame);

            // Reloads the page every 60000 ms (60 s) so newly scheduled visits appear; skipped
            // when the carousel is enabled, since a reload would also restart the slides.
            if (!getParametroDeSistema("Visitas", "HabilitarSlider").equals("1")) {
                document.addEndInitialization("window.setTimeout(function(){ document.location.reload(true); },60000 );");
            }

        }
    }

    // Escapa comillas y diagonales para usar el valor dentro de una cadena SQL
    private static String escaparSql(String valor) {
        // Example: O'Brien becomes O''Brien and a\b becomes a\\b; a null value is returned as
        // null, and string concatenation by the callers then inserts the text null.
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }

    /*
     * Despliega el Panel de Visitas del Día del Vendedor
     */
    protected final Layout getVisitasRecepcionContainer() {
        // Builds the visit panel: a 135px header row, then one band row per visit.
        // HistorialVisitasVendedor picks the data source. Off lists the day's scheduled visits
        // from getSentenceListaDeVisitas; on lists middleware appointments for the DMiddleware
        // request parameter, grouped by hour. One connection serves the outer query, while helper
        // lookups open their own.
        addScriptReference(getScript("recargarPage.js"));

        Layout div = new Layout();
        div.addRow("135px");
        div.addCol();
        div.add(getHeader("ImageMarcaDistribuidor.html?Tipo=Marca", "Bienvenidos", "ImageMarcaDistribuidor.html?Tipo=Distribuidor"));
        ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());

        // Declared outside the loop, so a field that is not reassigned keeps its earlier value;
        // Motivo stays empty on every row when neither MonitorVisitasMostar flag is on.
        String Hora = "";
        String Nombre = "";
        String Modelo = "";
        String Asesor = "";
        String Motivo = "";
        // Only the exact value "1" selects the middleware branch; any other value, including
        // empty, selects the normal visit list.
        if (!getParametroDeSistema("Habilitar", "HistorialVisitasVendedor").equals("1")) {
            // VIsitas del Día Normal
            if (connectionManager.executeQuery(getSentenceListaDeVisitas(false, true))) {
                // Each row triggers its own Prospectos and ProspectosVisitasDelDia lookups, plus a
                // getAutoInteres query, so the number of queries grows with the number of visits.
                while (connectionManager.next()) {
                    Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                    prospectos.search("IdProspecto='" + connectionManager.getString("IdProspecto") + "'");
                    ProspectosVisitasDelDia visitas = new ProspectosVisitasDelDia(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                    // The visit record is matched by IdSeguimiento together with the exact
                    // Programada timestamp, which is where Status and the end times come from.
                    visitas.search("IdSeguimiento='" + connectionManager.getString("IdSeguimiento") + "' AND Programada = '" + connectionManager.getString("Programada") + "'");
                    String status = "";
                    String mensajeStatus = "";
                    String colorletra = "";
                    String colorBackgorund = "";
                    boolean mostrar = true;
                    if (visitas.isEmpty() == false) {
                        // An empty Status is treated as C (on the way); only the first character
                        // selects the case, so any value starting with a listed letter gets that
                        // colour and text.
                        status = visitas.isEmpty("Status") ? "C" : visitas.getValue("Status");
                        // End-time values starting with the year prefix tested here count as not
                        // finished; any other value counts as finished.
                        String visitaFinalizada = visitas.getValue("FinVisita").startsWith("1900") ? "0" : "1";
                        String presentacionFinalizada = visitas.getValue("FinPresentacion").startsWith("1900") ? "0" : "1";
                        switch (status.charAt(0)) {
                            case 'C':
                                colorBackgorund = "#228025"; // verde
                                colorletra = "#FFFFFF";//letra en color blanco
                                mensajeStatus = "En Camino";
                                break;
                            case 'N':
                                colorBackgorund = "#CE0515";
                                colorletra = "#FFFFFF";
                                mensajeStatus = "No llegó Prospecto";
                                break;
                            // Presentation status: orange when finished, light blue while in
                            // progress; the first orange assignment is overwritten in both
                            // branches.
                            case 'P':
                                colorBackgorund = "#FF7400";
                                colorletra = "#000000";
                                if (presentacionFinalizada.equals("1")) {
                                    colorBackgorund = "#FF7400";
                                    mensajeStatus = "Presentación finalizada";
                                } else {
                                    colorBackgorund = "#00ddff";
                                    mensajeStatus = "Presentación iniciada";
                                }
                                break;
                            case 'S':
                                colorBackgorund = "#00ddff";//light blue
                                colorletra = "#555555";
                                mensajeStatus = "Llegó Prospecto";
                                break;
                            case 'T':
                                colorBackgorund = "#E1B70E";
                                colorletra = "#555555";
                                mensajeStatus = "Llegará tarde";
                                break;
                            // Visit status uses the same orange and light-blue split as
                            // presentations, but keyed on FinVisita instead of FinPresentacion.
                            case 'V':
                                colorletra = "#000000";
                                if (visitaFinalizada.equals("1")) {
                                    colorBackgorund = "#FF7400";
                                    mensajeStatus = "Visita finalizada";
                                } else {
                                    colorBackgorund = "#00ddff";
                                    mensajeStatus = "Visita iniciada";
                                }
                                break;
                            default:
                                colorBackgorund = "#FFFFFF";
                                colorletra = "#555555";
                                mensajeStatus = "";
                                break;
                        }

                    } else {
                        colorBackgorund = "#FFFFFF";
                        colorletra = "#555555";

                    }

                    // Verifica el valor del parámetro "NombreCorto" para Habilitar para mostrar el nombre corto del prospecto.
                    if (mostrar) {
                        Hora = connectionManager.getTimeLabel("Programada");

                        if ("1".equals(getParametroDeSistema("NombreCorto", "Habilitar"))) {
                            Nombre = connectionManager.getString("nombreCortoProspecto");
                        } else {
                            Nombre = connectionManager.getString("nombrepantalla");
                        }

                        Modelo = getAutoInteres(connectionManager.getString("IdProspecto"));

                        // With Multiseguimiento on, the EjecutivoPantalla column replaces
                        // Ejecutivo as the advisor shown.
                        if ("1".equals(getParametroDeSistema("Habilitar", "Multiseguimiento"))) {
                            Asesor = connectionManager.getString("EjecutivoPantalla");
                        } else {
                            Asesor = connectionManager.getString("Ejecutivo");
                        }
                        // If both MonitorVisitasMostar flags are on, the activity detail is
                        // assigned second and overrides the status text.
                        if ("1".equals(getParametroDeSistema("MonitorVisitasMostar", "Status"))) {
                            Motivo = mensajeStatus;
                        }
                        if ("1".equals(getParametroDeSistema("MonitorVisitasMostar", "ActividadDetalle"))) {
                            Motivo = connectionManager.getString("TipoActividadDetalle");
                        }
                    }

                    // Every row of the outer query yields one band; unlike GetVisitasDias, rows
                    // with status N or V are not left out here.
                    div.addRow();
                    div.addCol();
                    div.add(this.getBandas(Hora,Nombre, Modelo, Asesor, Motivo));
                }
            }
        } else {

            /* Rango de Horas para la búsqueda de las visitas de la base de datos
             * Si está vacío o en 0 busca las visitas de todo el día
             */
            String inicio = "";
            String fin = "";
            // Example: RangoHoras "2" gives a window from two hours before to two hours after now,
            // and the DATE(...) = today condition still keeps it within today. Empty or "0" covers
            // the whole day.
            if ("".equals(getParametroDeSistema("Visitas", "RangoHoras")) || "0".equals(getParametroDeSistema("Visitas", "RangoHoras"))) {
                inicio = "DATE_FORMAT(curdate(), '%Y-%m-%d 00:00:00')";
                fin = "DATE_FORMAT(curdate(), '%Y-%m-%d 23:59:59')";

            } else {
                inicio = "DATE_FORMAT(now() - INTERVAL " + getParametroDeSistema("Visitas", "RangoHoras") + " HOUR, '%Y-%m-%d %T')";
                fin = "DATE_FORMAT(now() + INTERVAL " + getParametroDeSistema("Visitas", "RangoHoras") + " HOUR, '%Y-%m-%d %T')";
            }
            // Appointments with STATUS 2 or 3 are excluded. Ordering by Fecha puts equal HH:mm
            // values next to each other, which lets the loop below group them by comparing only
            // with the previous row.
            String q = "SELECT  DISTINCT a.IdCitaMiddleware, TIME_FORMAT(a.FECHA, '%H:%i') AS Hora, a.IdAuto, a.IdCategoria, a.Modelo, a.IdProspecto "
                    + "FROM " + getDealerDatabase() + ".CitasDeServicioMiddleware a, " + this.getDealerDatabase() + ".prospectos b "
                    + "where a.idprospecto = b.idprospecto "
                    // Quitando el AND del query de abajo se puede listar todas las fechas documentadas
                    + "AND DATE(a.Fecha) = DATE(NOW()) "
                    + "AND a.Fecha Between " + inicio + " AND " + fin + " "
                    //selección del distribuidor                
                    + "AND a.STATUS NOT IN ('2', '3') AND b.IdDistribuidor = '" + escaparSql(getParameter("DMiddleware")) + "' "
                    + "ORDER BY a.Fecha";

            // horaAux starts empty, so the first row opens a band as long as its Hora is
            // non-empty, and the append branch then always finds a last band.
            ArrayList<BandaMW> bandas = new ArrayList<>();
            String horaAux = "";
            if (connectionManager.executeQuery(q)) {
                // Example: hours 09:00, 09:00 and 09:30 produce two bands, the first holding two
                // appointments and the second one.
                while (connectionManager.next()) {
                    // Identifica si la referencia de la fecha sea misma- Agrupa las citas en Horas
                    if (horaAux.equals(connectionManager.getString("Hora"))) {
                        CitaMW c = new CitaMW(connectionManager.getString("IdCitaMiddleware"), connectionManager.getString("IdAuto"), connectionManager.getString("Modelo"), connectionManager.getString("IdCategoria"), connectionManager.getString("IdProspecto"));

                        // Agrega la cita a la última banda de la misma hora
                        bandas.get(bandas.size() - 1).addCitaNueva(c);
                    } else {
                        horaAux = connectionManager.getString("Hora");
                        CitaMW c = new CitaMW(connectionManager.getString("IdCitaMiddleware"), connectionManager.getString("IdAuto"), connectionManager.getString("Modelo"), connectionManager.getString("IdCategoria"), connectionManager.getString("IdProspecto"));
                        BandaMW bandaNueva = new BandaMW(horaAux);
                        bandaNueva.addCitaNueva(c);
                        bandas.add(bandaNueva);
                    }
                }

                // One layout row per hour band; rendering a band calls the remote APIs once per
                // appointment.
                for (int i = 0; i < bandas.size(); i++) {
                    div.addRow();
                    div.addCol();
                    div.add(this.MiddlewareBandas(bandas.get(i)));
                }

            }
        }

        // Closes the outer query's connection after either branch has finished reading it.
        connectionManager.close();

        return div;
    }

    /**
     * Wraps GetVisitasDias in a two-level table with a refresh icon that reloads the page; the
     * icon is left out when the carousel is enabled, matching the constructor's rule of not
     * reloading while slides run.
     */
    protected HTMLTable getMonitorVisitasRecepcionComponent() {
        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");

        HTMLTable detail = new HTMLTable("Recepcion", null, null, "width: 100%;");
        HTMLElement actualizar = new HTMLImg("xRecepcion", null, "src='" + getSystemImage("actions/refresh.png") + "' align='right' onclick='window.location.reload()'; ", "height: 24px; object-fit: contain; width: 30px;");

        detail.addRow();
        if (!getParametroDeSistema("Visitas", "HabilitarSlider").equals("1")) {
            detail.addCol(null, null, null, "width: 100%;").add(actualizar);
        }
        detail.addRow();
        DisplayContainer div = new DisplayContainer("VisitasDiv", null, "height: 100%; width: 100%;", null);
        div.add(GetVisitasDias());
        detail.addCol(null, null, null, "width: 100%;").add(div);
        table.addCol();
        table.addRow();
        table.addRow();
        table.addCol(null, "scorecomponent").add(detail);
        return table;
    }

    /**
     * Tabular variant of the visit list, with fixed black-header columns Hora, Prospecto, Auto and
     * Ejecutivo. Status and Actividad Detalle columns are added only when their
     * MonitorVisitasMostar parameters are "1". Each shown row must set its values in the same
     * column order, so the per-row setValue calls repeat these same conditions.
     */
    protected HTMLDiv GetVisitasDias() {
        HTMLDiv div = new HTMLDiv(id + "Activities", className + "activitiescontainer", null, "height: 100%; width: 100%;");
        TableView tableView = new TableView("ProdusctosDeInteres", "tableview");
        tableView.addColumn("Hora", "Hora", 8.0).addStyle("align", "center").addStyle("background", "#000000").addStyle("color", "#ffffff");
        tableView.addColumn("Prospecto", "Prospecto", 18.0).addStyle("background", "#000000").addStyle("color", "#ffffff");
        tableView.addColumn("Auto", "Auto", 8.0).addStyle("background", "#000000").addStyle("color", "#ffffff");
        tableView.addColumn("Ejecutivo", "Ejecutivo", 18.0).addStyle("background", "#000000").addStyle("color", "#ffffff");
        if ("1".equals(getParametroDeSistema("MonitorVisitasMostar", "Status"))) {
            tableView.addColumn("Status", "Status", 8.0).addStyle("background", "#000000").addStyle("color", "#ffffff");
        }
        if ("1".equals(getParametroDeSistema("MonitorVisitasMostar", "ActividadDetalle"))) {
            tableView.addColumn("ActDescrip", "Actividad Detalle", 18.0).addStyle("background", "#000000").addStyle("color", "#ffffff");
        }

        ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
        // metodo que trae la lista de visitas del día.
        if (connectionManager.executeQuery(getSentenceListaDeVisitas(false, true))) {
            while (connectionManager.next()) {
                Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                prospectos.search("IdProspecto='" + connectionManager.getString("IdProspecto") + "'");
                ProspectosVisitasDelDia visitas = new ProspectosVisitasDelDia(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                visitas.search("IdSeguimiento='" + connectionManager.getString("IdSeguimiento") + "' AND Programada = '" + connectionManager.getString("Programada") + "'");
                String status = "";
                String mensajeStatus = "";
                String colorletra = "";
                String colorBackgorund = "";
                boolean mostrar = true;
                if (visitas.isEmpty() == false) {
                    status = visitas.isEmpty("Status") ? "C" : visitas.getValue("Status");
                    String visitaFinalizada = visitas.getValue("FinVisita").startsWith("1900") ? "0" : "1";
                    String presentacionFinalizada = visitas.getValue("FinPresentacion").startsWith("1900") ? "0" : "1";

                    // Same status-to-colour mapping as getVisitasRecepcionContainer; here the
                    // chosen background and text colours are actually applied to the row and to
                    // every cell.
                    switch (status.charAt(0)) {
                        case 'C':
                            colorBackgorund = "#228025"; // verde
                            colorletra = "#FFFFFF";//letra en color blanco
                            mensajeStatus = "En Camino";
                            break;
                        case 'N':
                            mostrar = false;
                            colorBackgorund = "#CE0515";
                            colorletra = "#FFFFFF";
                            mensajeStatus = "No llegó Prospecto";
                            break;
                        case 'P':
                            colorBackgorund = "#FF7400";
                            colorletra = "#000000";
                            if (presentacionFinalizada.equals("1")) {
                                colorBackgorund = "#FF7400";
                                mensajeStatus = "Presentación finalizada";
                            } else {
                                colorBackgorund = "#00ddff";
                                mensajeStatus = "Presentación iniciada";
                            }
                            break;
                        case 'S':
                            colorBackgorund = "#00ddff";//light blue
                            colorletra = "#555555";
                            mensajeStatus = "Llegó Prospecto";
                            break;
                        case 'T':
                            colorBackgorund = "#E1B70E";
                            colorletra = "#555555";
                            mensajeStatus = "Llegará tarde";
                            break;
                        case 'V':
                            colorletra = "#000000";
                            if (visitaFinalizada.equals("1")) {
                                colorBackgorund = "#FF7400";
                                mensajeStatus = "Visita finalizada";

                            } else {
                                colorBackgorund = "#00ddff"; //light blue
                                mensajeStatus = "Visita iniciada";
                            }
                            mostrar = false;
                            break;
                        default:
                            colorBackgorund = "#FFFFFF";
                            colorletra = "#555555";
                            mensajeStatus = "";
                            break;
                    }

                } else {
                    colorBackgorund = "#FFFFFF";
                    colorletra = "#555555";
                }
                // Las visitas con status N o V no se muestran
                if (mostrar) {
                    //Se agrega la columna de hora, dato que se busca siempre y no depende de ningún parámetro
                    tableView.addRow().addStyle("Background", colorBackgorund);
                    tableView.setValue(connectionManager.getTimeLabel("Programada")).addStyle("Color", colorletra).addStyle("Background", colorBackgorund);

                    if (getParametroDeSistema("NombreCorto", "Habilitar").equals("1")) {
                        tableView.setValue(connectionManager.getString("nombreCortoProspecto")).addStyle("Color", colorletra).addStyle("Background", colorBackgorund);
                    } else {
                        tableView.setValue(connectionManager.getString("nombrePantalla")).addStyle("Color", colorletra).addStyle("Background", colorBackgorund);
                    }
                    tableView.setValue(getAutoInteres(connectionManager.getString("IdProspecto"))).addStyle("Color", colorletra).addStyle("Background", colorBackgorund);
                    // Always the Ejecutivo column here; unlike the panel, Multiseguimiento is not
                    // consulted.
                    tableView.setValue(connectionManager.getString("Ejecutivo")).addStyle("Color", colorletra).addStyle("Background", colorBackgorund);
                    if ("1".equals(getParametroDeSistema("MonitorVisitasMostar", "Status"))) {
                        tableView.setValue(mensajeStatus).addStyle("Color", colorletra).addStyle("Background", colorBackgorund);
                    }
                    if ("1".equals(getParametroDeSistema("MonitorVisitasMostar", "ActividadDetalle"))) {
                        tableView.setValue(connectionManager.getString("TipoActividadDetalle")).addStyle("Color", colorletra).addStyle("Background", colorBackgorund);
                    }
                }
            }
        }
        // The table is attached even when the query fails, which yields the header row with no
        // data rows.
        div.add(tableView);
        connectionManager.close();
        return div;

    }

    /**
     * Joins the dealer prospectos table with the corporate autos catalogue to name the prospect's
     * vehicle, opening and closing its own connection on each call. Returns the last name read, or
     * an empty string when no row is read.
     */
    private String getAutoInteres(String IdProspecto) {
        String auto = "";
        ConnectionManager con = new ConnectionManager(this.getServerPoolName());
        con.executeQuery("select b.nombre from " + this.getDealerDatabase() + ".prospectos a, " + this.getCorporateDatabase() + ".autos b where a.idauto = b.idauto and idprospecto = '" + IdProspecto + "';");
        while (con.next()) {
            auto = con.getString("nombre");
        }
        con.close();
        return auto;
    }

    /*
     * Función que despliega el Slider Visitas del día 
     */
    protected final HTMLDiv getSliderVisitasDias() {
        // Emits the carousel as raw HTML strings inside a container that starts hidden with
        // display:none. It first adds a non-scalable viewport meta tag and references jQuery,
        // Bootstrap and the slider script.
        document.getHead().add(new HTMLMeta(null, null, "name='viewport' content='width=device-width, user-scalable=no'"));

        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("bootstrap.min.js"));
        addScriptReference(getScript("SliderHideenView.js"));

        HTMLDiv divcontainermaster = new HTMLDiv("container", "containerslider", null, "display:none");
        // The Bootstrap 3 stylesheet is pulled from its public CDN inside this container rather
        // than from the document head.
        divcontainermaster.addContent("  <link rel=\"stylesheet\" href=\"https://maxcdn.bootstrapcdn.com/bootstrap/3.3.7/css/bootstrap.min.css\">\n");

        divcontainermaster.addContent("<style>\n"
                + "img.pequeña{\n"
                + "  width: 50px; height: 50px;\n"
                + "}\n"
                + "img.mediana{\n"
                + "  width: 90%; height: 50%;\n"
                + "}\n"
                + "img.grande{\n"
                + "  width: 200px; height: 200px;\n"
                + "}"
                + "img.estandar{\n"
                + "  width: 80%; height: 50%;\n"
                + "}"
                + "  </style>");
        // Se pausa el carrousel
        divcontainermaster.addContent("<script>\n"
                + "$(\"#myCarousel\").carousel('pause'); </script>");
        // The indicator list is left empty; only the slide wrapper below receives items.
        divcontainermaster.addContent("<br>"
                + "\n"
                + "  <div id=\"myCarousel\" class=\"carousel slide\" data-ride=\"carousel\">\n"
                + "    <!-- Indicatores no es un dato requerido -->\n"
                + "    <ol class=\"carousel-indicators\">"
                + "    </ol>"
        );

        ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
        // Only the first row gets the item active class, which Bootstrap needs on one slide before
        // it can show any; the value switches to plain item after the first row, whatever that
        // row's format.
        String active = "item active";

        // Counts every row, including skipped formats, so slide div ids can have gaps.
        int itemdiv = 0;
        divcontainermaster.addContent("<!-- Wrapper for slides -->\n"
                + "<div class=\"carousel-inner\" role=\"listbox\">");

        // Se consulta la lista de archivos subidos
        if (connectionManager.executeQuery(getSentenceListaDeArchivosSubidos(false))) {

            double acumuladorimagen = 0.0;
            int items = 0;
            // Each row of the uploaded-files query is one candidate slide, taken in the query's
            // order.
            while (connectionManager.next()) {
                // Tiempo que las imgs y vids están en cola
                double total = Double.parseDouble(connectionManager.getString("Tiempo"));
                // Se inicializa el objeto con el Constructor
                SliderArchivosSubidos sliderArchivosSubidos = new SliderArchivosSubidos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                sliderArchivosSubidos.search("Id <> 0");
                // Only Imagen and Video produce slides; NoAdmitido and any other format add no
                // markup but still advance itemdiv and add to the time total.
                switch (connectionManager.getString("Formato")) {
                    case "Imagen":
                        // Se ingresa a la variable el código html y css del div con la img Intercalada
                        divcontainermaster.addContent("<div id=" + itemdiv + " class=\"" + active + "\">\n"
                                + "        <img id='Imagen" + idimagen + "' style='display:block;  width: 68%; margin:0 auto 0 auto;'  src=" + connectionManager.getString("URL") + " alt='Img'  >\n"
                                + "       </div>");
                        // Gives each media element a distinct id such as Imagen0, Imagen1 or
                        // Video0, and items counts only these real slides.
                        idimagen++;
                        items++;
                        break;
                    case "Video":
                        // Se ingresa a la variable el código html y css del div con el vid intercalado
                        divcontainermaster.addContent("<div id=" + itemdiv + " class=\"" + active + "\">\n"
                                + "        <center><video id='Video" + idvideo + "' src=" + connectionManager.getString("URL") + "  width='68%' height='70%'  ></video></center>"
                                + "       </div>");
                        idvideo++;
                        items++;
                        break;
                    case "NoAdmitido":
                    default:
                        break;
                }

                itemdiv++;
                active = "item";
                // Example: rows with Tiempo 5, 10 and 2.5 give a total of 17.5, which is written
                // into the hidden TiempoTotal input.
                acumuladorimagen += total;

            }
            
            // Hidden inputs expose the summed duration and the number of image and video slides to
            // client-side script; they are added only when the file query succeeds.
            HTMLInput tiempoElement = new HTMLInput("TiempoTotal", "amt", "type='hidden' value='" + acumuladorimagen + "'");
            HTMLInput tiempoElement2 = new HTMLInput("ItemsTotales", "amt", "type='hidden' value='" + items + "'");

            // Se inserta la variable al html del div del Slider
            divcontainermaster.add(tiempoElement);
            divcontainermaster.add(tiempoElement2);

        }
        // Both closing tags are written even when the query fails, keeping the opened
        // carousel-inner and myCarousel divs balanced.
        divcontainermaster.addContent("</div>"); // Cierra el wrapper de slides
        // Se cierra el div del carrousel
        divcontainermaster.addContent("   </div>");
        connectionManager.close();
        return divcontainermaster;

    }

    /*
     * Contenedor del Header del Panel de Visitas del día
     */
    protected HTMLDiv getHeader(String urlImgMarca, String title, String urlImgDist) {
        // Three-column header at 20/60/20 percent holding the brand image, the title and the
        // distributor image. Both image URLs go through getURL; with the alternate style the
        // images are sized by max-width instead of a fixed 70px height.
        HTMLDiv h = new HTMLDiv("headerVista", "", null, "width: 100%; height: 100px;");
        Layout ht = new Layout();
        HTMLImg imgMarca;
        HTMLImg imgDist;
        if (estiloNissan) {
            imgMarca = new HTMLImg("ImgMarca", "", "src='" + getURL(urlImgMarca) + "'", "max-width: 55%; height: auto;");
            imgDist = new HTMLImg("ImgDist", "", "src='" + getURL(urlImgDist) + "'", "max-width: 50%; height: auto;");

        } else {
            imgMarca = new HTMLImg("ImgMarca", "", "src='" + getURL(urlImgMarca) + "'", "height: 70px;");
            imgDist = new HTMLImg("ImgDist", "", "src='" + getURL(urlImgDist) + "'", "height:70px;");
        }
        ht.addRow();
        ht.addCol("20%").add(imgMarca);
        ht.addCol("60%").add(new HTMLLabel("Title", estiloNissan ? "titleViewNissanRed" : "titleView", null, null, null, title));
        ht.addCol("20%").add(imgDist);
        h.add(ht);

        return h;

    }

    /*
     * Componente de la banda principal del Panel de Visitas del día
     */
    protected HTMLDiv getBandas(String Hora, String Nombre, String Modelo, String Asesor, String Motivo) {
        // Band class priority matches the page background: the generic parameter first, then
        // IdMarca "100" (no band class), then the alternate style; the title class skips the
        // IdMarca check.
        String Visitas = "1".equals(getParametroDeSistema("VisitasDelDia", "Background")) ? "bandasgenericas"
                : "100".equals(getSessionValue("IdMarca")) ? ""
                : estiloNissan ? "bandasnissan" : "bandas";
        String titleV = "1".equals(getParametroDeSistema("VisitasDelDia", "Background")) ? "titleViewGenerico"
                : estiloNissan ? "titleViewNissan" : "titleView";
        HTMLDiv b = new HTMLDiv("headerVista", Visitas, null, "width: 100%; height: 80px;");
        Layout ht = new Layout();
        ht.addRow();
        // Column widths 10, 20, 20 and 30 percent add up to 80, and reach 100 only when the
        // optional 20 percent Motivo column is added.
        ht.addCol("10%");
        ht.add(new HTMLLabel("Title", titleV, "text-align:left", null, null, Hora));
        ht.addCol("20%");
        ht.add(getInfo(estiloNissan ? "Visitante" : "Nombre completo", Nombre));
        ht.addCol("20%");
        ht.add(getInfo("Modelo", Modelo));
        ht.addCol("30%");
        ht.add(getInfo("Asesor", Asesor));
        if ("1".equals(getParametroDeSistema("MonitorVisitasMostar", "ActividadDetalle"))) {
            ht.addCol("20%");
            // Motivo is shown only when the ActividadDetalle flag is on, and its value is passed
            // through getTokenNombre before display.
            ht.add(getInfo("Motivo de visita", getTokenNombre(Motivo)));
        }
        b.add(ht);
        return b;
    }

    // Banda para la muestra de los resultados del Middleware
    protected HTMLDiv MiddlewareBandas(BandaMW banda) {

        // Renders one hour band of middleware appointments: the hour in a 10 percent column, then
        // columns for the appointments, using the same class priority as getBandas.
        String Visitas
                = "1".equals(getParametroDeSistema("VisitasDelDia", "Background"))
                ? "bandasgenericas"
                : "100".equals(getSessionValue("IdMarca"))
                ? ""
                : estiloNissan
                ? "bandasnissan"
                : "bandas";
        String titleV = "1".equals(getParametroDeSistema("VisitasDelDia", "Background"))
                ? "titleViewGenerico"
                : estiloNissan
                ? "titleViewNissan"
                : "titleView";
        // Mandar Visitas para modificar el Background
        HTMLDiv b = new HTMLDiv(
                "headerVista", Visitas, null,
                "width: 100%; height: 100px;");
        Layout ht = new Layout();
        ht.addRow();
        ht.addCol("10%");
        ht.add(new HTMLLabel("Title", titleV, "text-align:left", null, null, banda.getHora()));

        // Each appointment triggers a prospect lookup, a token request and remote auto and
        // category lookups, so a band of n appointments repeats those calls n times.
        for (int i = 0; i < banda.size(); i++) {

            Prospectos prospecto = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
            prospecto.search(" IdProspecto='" + banda.getCita(i).getIdProspecto() + "' ");

            // Must run before getNombreCategoria for this appointment, because it sets idInterfaz
            // from this prospect's distributor.
            String tkn = getToken(prospecto);
            String nombreP = prospecto.getNombreCompleto();
            String idAutos = banda.getCita(i).getIdAuto();
            String idCategoria = banda.getCita(i).getIdCategoria();

            // Stays empty here, so getNombreAuto always sends an empty marca to the autos API.
            String marca = "";

            // Column width shrinks with band size. One appointment gets three 30 percent columns
            // for name, auto and category. Two to five share 45, 30, 22 or 18 percent each, and
            // six or more get 14 percent. Example: 4 appointments use 10 + 4 × 22 = 98 percent.
            switch (banda.size()) {
                case 1:
                    ht.addCol("30%");
                    ht.add(getInfo("NOMBRE COMPLETO", nombreP));
                    ht.addCol("30%");
                    ht.add(getInfo("AUTO", getNombreAuto(idAutos, marca, tkn)));
                    ht.addCol("30%");
                    ht.add(getInfo("CATEGORÍA", getNombreCategoria(idCategoria, tkn, idAutos)));
                    break;

                case 2:
                    ht.addCol("45%");
                    ht.add(getInfoDemo(nombreP, getNombreAuto(idAutos, marca, tkn), getNombreCategoria(idCategoria, tkn, idAutos)));
                    break;
                case 3:
                    ht.addCol("30%");
                    ht.add(getInfoDemo(nombreP, getNombreAuto(idAutos, marca, tkn), getNombreCategoria(idCategoria, tkn, idAutos)));
                    break;
                case 4:
                    ht.addCol("22%");
                    ht.add(getInfoDemo(nombreP, getNombreAuto(idAutos, marca, tkn), getNombreCategoria(idCategoria, tkn, idAutos)));
                    break;
                case 5:
                    ht.addCol("18%");
                    ht.add(getInfoDemo(nombreP, getNombreAuto(idAutos, marca, tkn), getNombreCategoria(idCategoria, tkn, idAutos)));
                    break;
                default:
                    ht.addCol("14%");
                    ht.add(getInfoDemo(nombreP, getNombreAuto(idAutos, marca, tkn), getNombreCategoria(idCategoria, tkn, idAutos)));
                    break;

            }
        }

        b.add(ht);
        return b;
    }

    /**
     * Two stacked labels, caption above value. The caption class prefers the generic background,
     * then IdMarca "100", then the alternate style; the value class skips the IdMarca check.
     */
    protected HTMLDiv getInfo(String label, String data) {
        String textViewLabel
                = "1".equals(getParametroDeSistema("VisitasDelDia", "Background"))
                ? "textViewLabelgenerico"
                : "100".equals(getSessionValue("IdMarca"))
                ? "textViewLabelMazda"
                : estiloNissan ? "textViewLabelNissan" : "textViewLabel";
        String textView = "1".equals(getParametroDeSistema("VisitasDelDia", "Background"))
                ? "textViewgenerico" : estiloNissan ? "textViewnissan" : "textView";
        HTMLDiv info = new HTMLDiv();
        Layout l = new Layout();
        l.addRow();
        l.addCol();
        l.add(new HTMLLabel("Title", textViewLabel, null, null, null, label));
        l.addRow();
        l.addCol();
        l.add(new HTMLLabel("Title", textView, null, null, null, data));
        info.add(l);
        return info;
    }
    
    // Muestra tres datos de una cita en renglones

    protected HTMLDiv getInfoDemo(String data, String data2, String data3) {
        // Like getInfo but with three stacked values and no caption: the first value (the prospect
        // name in MiddlewareBandas) takes the caption class, the other two the value class.
        String textViewLabel
                = "1".equals(getParametroDeSistema("VisitasDelDia", "Background"))
                ? "textViewLabelgenerico"
                : "100".equals(getSessionValue("IdMarca"))
                ? "textViewLabelMazda"
                : estiloNissan ? "textViewLabelNissan" : "textViewLabel";
        String textView = "1".equals(getParametroDeSistema("VisitasDelDia", "Background"))
                ? "textViewgenerico" : estiloNissan ? "textViewnissan" : "textView";
        HTMLDiv info = new HTMLDiv();
        Layout l = new Layout();

        l.addRow();
        l.addCol();
        l.add(new HTMLLabel("Title", textViewLabel, null, null, null, data));
        l.addRow();
        l.addCol();
        l.add(new HTMLLabel("Title", textView, null, null, null, data2));
        l.addRow();
        l.addCol();
        l.add(new HTMLLabel("Title", textView, null, null, null, data3));
        info.add(l);
        return info;
    }

    /**
     * Reads ApiKey, ApiSecret, IdMiddleware and IdInterfaz for the prospect's distributor from
     * sicopbdc, then requests a token from the ApiMiddleware/Token endpoint. As a side effect it
     * overwrites idInterfaz, which the next getNombreCategoria call depends on.
     */
    protected String getToken(Prospectos prospecto) {

        DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
        middleware.search("IdDistribuidor='" + prospecto.getValue("IdDistribuidor") + "'");
        String apiKey = middleware.getValue("ApiKey");
        String apiSecret = middleware.getValue("ApiSecret");
        String idDist = middleware.getValue("IdMiddleware");
        String url = getParametroDeSistema("ApiMiddleware", "Token");
        idInterfaz = middleware.getValue("IdInterfaz");
        ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey, apiSecret, idDist, url);
        return connectionApi.getToken();
    }

    // Busca el nombre del auto con el IdAuto
    protected String getNombreAuto(String id, String marca, String tkn) {

        // Downloads the whole auto list on every call and scans it linearly; the last entry whose
        // IdAuto equals id wins, and an empty string is returned when none matches.
        ApiConnectionAutos connectionAutos = new ApiConnectionAutos(tkn, marca, getParametroDeSistema("ApiMiddleware", "Autos"));
        ApiAutos autos[] = connectionAutos.getAutos();
        String nAuto = "";

        for (ApiAutos auto : autos) {
            if (id.equals(auto.getIdAuto())) {
                nAuto = auto.getNombreAuto();
            }
        }
        return nAuto;
    }

    // Busca el nombre de la categoria con el IdCategoria
    protected String getNombreCategoria(String id, String tkn, String idAutos) {

        // idInterfaz decides how idAutos is sent: "5" sends it as the auto id, "2" as the name
        // filter, and any other value sends both empty.
        String idAuto = "";
        String nombre = "";
        if ("5".equals(idInterfaz)) {
            idAuto = idAutos;
        } else if ("2".equals(idInterfaz)) {
            nombre = idAutos;
        }
        ApiConnectionCategorias connectionCategorias = new ApiConnectionCategorias(tkn, nombre, idAuto, "1", "", getParametroDeSistema("ApiMiddleware", "Categorias"));
        ApiCategorias categorias[] = connectionCategorias.getCategorias();
        String nCategoria = "";
        // Exceptions while scanning are printed and swallowed, so the method returns the name
        // found so far, or an empty string.
        try {
            for (ApiCategorias categoria : categorias) {
                if (id.equals(categoria.getIdCategoria())) {
                    nCategoria = categoria.getNombre();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nCategoria;

    }

}
