/*
 * Builds a report table for one request and writes it into the page. The constructor first lays
 * out 18 columns in a TableView. It then adds one row for each record from the summary query and
 * ends with a total row that holds the record count. Duration and distance come first from stored
 * route data read by getKMDistanciaDemo. Only when that returns an empty string does a row fall
 * back to the start and end hours through getDuracion, or to the odometer difference. After the
 * query connection is closed, the requested date span is counted in days: a span over the session
 * limit shows an error message, otherwise the grid replaces the content of the response container.
 */
package com.caldedex.web.pages.reportes.pruebasmanejo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.database.caldedex.TiposDePrimerContacto;

import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage {

    public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        TiposDePrimerContacto tipo = new TiposDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
            tipo.search("Clave = '1'");
            
            // Construir el grid
            TableView grid = new TableView("ReporteDemostraciones");
            // Each setValue in the row loop fills the next column in the order the columns are
            // added here, so adding or moving a column means moving its setValue call to the same
            // position.
            grid.addColumn("Folio", "Folio", 7.0);
            grid.addColumn("idProspecto", "Clave", 7.0);
            grid.addColumn("Prospecto", "Prospecto", 7.0);          
            String tituloAuto = getParametroDeSistema("Titulo", "Auto");
            // The header comes from the system parameter Titulo/Auto; an empty value keeps the
            // default header Auto.
            grid.addColumn("Auto", "".equals(tituloAuto) ? "Auto" : tituloAuto, 7.0);
            grid.addColumn("Version", "Versión", 7.0);
            grid.addColumn("NoMotor", "NoMotor", 7.0);
            grid.addColumn("Placa", "Placas", 7.0);
            grid.addColumn("Licencia", "Licencia", 7.0);
            grid.addColumn("Email", "Email", 7.0);
            grid.addColumn("Telefono", "Teléfono", 7.0);
            grid.addColumn("Fecha","Fecha", 7.0 );      
            grid.addColumn("Duracion", "Duración", 7.0,CommonConstants.AlignType.Center);
            grid.addColumn("KmTotal", "Km recorridos", 7.0,CommonConstants.AlignType.Center);
            grid.addColumn("Status", "Status", 7.0);
            grid.addColumn("KmInicial", "Km Inicial", 7.0);       
            grid.addColumn("KmFinal", "Km Final", 7.0);     
            grid.addColumn("Registro", "Registro", 7.0);
            grid.addColumn("Ejecutivo", "Ejecutivo", 7.0);
            
            String fechafin = "1900-01-01";
            String fechainicio = "1900-01-01";
            String tipofiltro = "";
            if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
                fechainicio = getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay");
            }
            if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
                fechafin = getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay");
            }

            
            int total = 0;

            ConnectionManager connection = getConnectionManager(getServerPoolName());
            // If the query fails, no data rows and no total row are added, yet the date check
            // below still runs and may display the empty grid.
            if (connection.executeQuery(getSummarySentence(false))) {
                while (connection.next()) {
                    grid.addRow();
                    grid.setValue(connection.getString("Folio"));
                    grid.setValue(connection.getString("g.IdProspecto"));
                    grid.setValue(connection.getString("Prospecto"));
                    grid.setValue(connection.getString("Auto"));
                    grid.setValue(connection.getString("Version"));
                    grid.setValue(connection.getString("NoMotor"));
                    grid.setValue(connection.getString("Placas"));
                    grid.setValue(connection.getString("Licencia"));
                    grid.setValue(connection.getString("eMail"));
                    // Five phone fields are joined with a comma and a space into the single
                    // Teléfono cell, empty ones included.
                    grid.setValue(connection.getString("g.Oficina1") + ", " + connection.getString("g.Oficina2") + ", " + connection.getString("g.Telefono1") + ", " + connection.getString("g.Telefono2") + ", " + connection.getString("g.Celular"));
                    grid.setValue(connection.getString("Fecha"));
                    // An empty result means there is no route row or the lookup failed, and it
                    // triggers the fallback to the HrInicio/HrFin difference.
                    String duracion = getKMDistanciaDemo(connection.getString("NoMotor"), connection.getString("IdSeguimiento"), false);
                    if (duracion.isEmpty()) {
                        try {
                            duracion = getDuracion(connection.getString("HrInicio"), connection.getString("HrFin"));
                        } catch (RuntimeException e) {
                            // A malformed hour is logged and the Duración cell stays empty instead
                            // of aborting the whole report.
                            registerError("getDuracion", e);
                        }
                    }
                    grid.setValue(duracion);
                    // Each record runs two route-table queries: one for the time above and one for
                    // the distance here.
                    String KmTotal = getKMDistanciaDemo(connection.getString("NoMotor"), connection.getString("IdSeguimiento"), true);
                    if (KmTotal.isEmpty()) {
                        // Fallback distance is the odometer difference: KmFin 1250.5 minus
                        // KmInicio 1200 gives 50.5, which String.format shows as 50.50 using the
                        // default locale's decimal separator. The #.## text is only printed to
                        // standard output.
                        double numero = connection.getDouble("KmFin") - connection.getDouble("KmInicio");
                        DecimalFormat df = new DecimalFormat("#.##"); // Define el patrón del formato
                        String numeroFormateado = df.format(numero); // Formatea el número
                        System.out.println(numeroFormateado);

                        // Aplicar formato a 2 decimales
                        String numeroFormateado2 = String.format("%.2f", numero);
                        KmTotal = numeroFormateado2;
                    }
                    grid.setValue(KmTotal);
                    grid.setValue(connection.getString("Status"));
                    grid.setValue(connection.getString("KmInicio"));
                    grid.setValue(connection.getString("KmFin"));
                    grid.setValue(connection.getString("Registro"));
                    grid.setValue(connection.getString("Ejecutivo"));
                    total++;
                }
                // The total row has the label in the first column and the record count in the
                // second; each following column that is set gets a blank.
                grid.addTotalRow();
                grid.setValue(0, "Total");
                grid.setValue(1, "" + total);
                grid.setValue(2, "");
                grid.setValue(3, "");
                grid.setValue(4, "");
                grid.setValue(5, "");
                grid.setValue(6, "");
                grid.setValue(7, "");
                grid.setValue(8, "");
                grid.setValue(9, "");
                grid.setValue(10, "");
                grid.setValue(11, "");
                grid.setValue(12, "");
                grid.setValue(13, "");
                grid.setValue(14, "");
                grid.setValue(15, "");
                grid.setValue(16, "");

            }
            // The connection is closed before the date check, whichever branch that check takes.
            connection.close();
            Calendar c = Calendar.getInstance();
            // After set, a new GregorianCalendar still holds the current time of day. That time is
            // nearly the same for both dates, so it cancels out in the difference.
            Calendar fechaInicio = new GregorianCalendar();
            // Calendar months are zero-based, so 1 is subtracted from the form's month.
            fechaInicio.set(getParameterInteger("IdFechaInicioYear"), getParameterInteger("IdFechaInicioMonth") - 1, getParameterInteger("IdFechaInicioDay"));

            Calendar fechaFin = new GregorianCalendar();
            fechaFin.set(getParameterInteger("IdFechaFinYear"), getParameterInteger("IdFechaFinMonth") - 1, getParameterInteger("IdFechaFinDay"));

            // The difference in millis, counted as the span in days plus one: 10 days apart gives 11.
            c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
            // Math.round absorbs the hour gained or lost when the span crosses a daylight-saving
            // change.
            long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;
            // A count equal to the DiasConsultaReporte limit is also rejected: with a limit of 31,
            // January 1 to January 31 gives 31 and shows the error. A count of exactly 365 always
            // reaches the grid.
            if (dias >= getSessionInteger("DiasConsultaReporte") && dias != 365) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Reporte de rechazos");
                getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
                getResponseScript().showMessage(); // Enviar el mensaje.
            } else {
                // The container id comes from the request; the container is cleared before the
                // grid HTML is written into it.
                getResponseScript().cleanContainer(getParameter("ResponseContainerId"));                
                getResponseScript().setContainerContent(getParameter("ResponseContainerId"), grid.getContent());
            }
    }
    
    /**
     * Reads the first route row for an engine number and follow-up id. It returns that row's
     * distance as text when km is true and its time when km is false. An empty string means no row
     * or an error, which the constructor takes as the cue to fall back. Each call opens and closes
     * its own connection.
     */
    protected String getKMDistanciaDemo(String NoMotor, String IdSeguimiento, boolean km) {
        String dato = "";
        try {
            ConnectionManager getKMDistanciaDemo = new ConnectionManager(getServerPoolName());
            try {
                // Both values pass through escapeSql before being embedded in the query text.
                if (getKMDistanciaDemo.executeQuery("SELECT Distancia, time_format(SEC_TO_TIME(Tiempo),'%H:%i:%s')  as Tiempo FROM " + getDealerDatabase() + ".demostracionesrecorrido where NoMotor='" + escapeSql(NoMotor) + "' and IdSeguimiento='" + escapeSql(IdSeguimiento) + "';")) {
                    if (getKMDistanciaDemo.next()) {
                        if (km) {
                            // Distance is cut to its first five characters, so 12.3456 becomes
                            // 12.34. A value shorter than five characters throws, is logged, and
                            // leaves the result empty.
                            dato = getKMDistanciaDemo.getString("Distancia").substring(0, 5);
                        } else {
                            // Tiempo llega como HH:mm:ss; se expresa en minutos totales y segundos
                            String tiempoInvertido = getKMDistanciaDemo.getString("Tiempo");
                            String duracionSesion = "";
                            String seconds = "";
                            int h = 0;
                            int m = 0;
                            duracionSesion += "";
                            // Trace for 01:25:07: the first hour digit is 0, so the second digit
                            // sets h to 60 minutes.
                            if (!tiempoInvertido.substring(0, 1).equals("0")) {
                                duracionSesion += tiempoInvertido.substring(0, 2) + " h, ";
                                h = Integer.parseInt(tiempoInvertido.substring(0, 2)) * 60;
                            } else {
                                if (!tiempoInvertido.substring(1, 2).equals("0")) {
                                    duracionSesion += tiempoInvertido.substring(1, 2) + " h, ";
                                    h = Integer.parseInt(tiempoInvertido.substring(1, 2)) * 60;
                                }
                            }

                            if (!tiempoInvertido.substring(3, 4).equals("0")) {
                                duracionSesion += tiempoInvertido.substring(3, 5) + " m, ";
                                // m is the hours in minutes plus the minutes field: 60 + 25 = 85
                                // for 01:25:07.
                                m = h + Integer.parseInt(tiempoInvertido.substring(3, 5));
                            } else {
                                if (!tiempoInvertido.substring(4, 5).equals("0")) {
                                    duracionSesion += tiempoInvertido.substring(4, 5) + " m, ";
                                    m = h + Integer.parseInt(tiempoInvertido.substring(4, 5));
                                }
                            }
                            // A leading zero in the seconds field is dropped, so 07 shows as 7 s.
                            if (!tiempoInvertido.substring(6, 7).equals("0")) {
                                seconds += tiempoInvertido.substring(6, 8) + " s ";
                            } else {
                                seconds += tiempoInvertido.substring(7, 8) + " s ";
                            }
                            // Only total minutes and seconds reach the result, so 01:25:07 gives
                            // "85 m, 7 s " with a trailing space.
                            dato = m + " m, " + seconds;
                        }
                    }
                }
            } catch (Exception e) {
                registerError("getKMDistanciaDemo", e);
            }
            // The inner catch swallows query errors, so close is still reached after a failed
            // query.
            getKMDistanciaDemo.close();
        } catch (Exception e) {
            registerError("getKMDistanciaDemo", e);
        }
        return dato;
    }

    // Escapa comillas y diagonales invertidas para usar el valor dentro de una cadena SQL
    private static String escapeSql(String valor) {
        if (valor == null) {
            return null;
        }
        // O'Brien becomes O''Brien, and a single backslash becomes two.
        return valor.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Returns the time from horaInicial to horaFinal, both HH:mm:ss, as hours, minutes and
     * seconds: 10:15:00 to 11:40:30 gives 1h, 25m, 30s. Both times are placed on today's date, so
     * an end earlier than the start gives negative values. A time that cannot be parsed throws
     * DateTimeParseException, which the constructor catches.
     */
    private String getDuracion(String horaInicial, String horaFinal) {
        // Convertir las horas a objetos LocalTime
        LocalTime horaInicio;
        String horaStr = horaInicial;
        horaInicio = LocalTime.parse(horaStr, DateTimeFormatter.ofPattern("HH:mm:ss"));

        // Asignar la misma fecha a ambas horas
        LocalDate fechaActual = LocalDate.now();
        LocalDateTime fechaInicial = LocalDateTime.of(fechaActual, horaInicio);
        LocalTime horaFin;
        String horaStrFinal = horaFinal;
        horaFin = LocalTime.parse(horaStrFinal, DateTimeFormatter.ofPattern("HH:mm:ss"));
        LocalDateTime fechaFinal = LocalDateTime.of(fechaActual, horaFin);

        // Calcular la duración entre las dos fechas
        Duration duracion = Duration.between(fechaInicial, fechaFinal);

        // Obtener la duración en horas, minutos y segundos
        long horas = duracion.toHours();
        long minutosTotales = duracion.toMinutes();

        // Calcular los minutos restantes
        long minutos = minutosTotales % 60;

        // Calcular los segundos restantes
        long segundos = duracion.getSeconds() % 60;

        // Formatear la duración en horas, minutos y segundos
        String resultado = String.format("%dh, %dm, %ds", horas, minutos, segundos);
        System.out.println(resultado);
        return resultado;
    }
}
