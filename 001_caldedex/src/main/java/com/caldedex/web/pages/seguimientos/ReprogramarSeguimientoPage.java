/*
 * Moves a follow-up's Programada time either to a date and time the user entered or to now plus a
 * preset interval, then saves it. When NewSeguimiento is present, a successful save shows a
 * confirmation with the new time and closes the desktop page. Without NewSeguimiento, a successful
 * save reloads the parent page and closes. The entered date is expected as day/month/year and is
 * reordered to year-month-day by fixed character positions.
 */
package com.caldedex.web.pages.seguimientos;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Segumiento del Prospecto
 *
 */
public class ReprogramarSeguimientoPage extends CALDEDEXCommonCodeUnified {
    public ReprogramarSeguimientoPage(HttpServletRequest request,
        HttpServletResponse response) {
        super(request, response);

        Seguimientos seguimientos = new Seguimientos(getDatasource(
                    getServerPoolName()), getDealerDatabase());
        // String.valueOf turns a missing IdSeguimiento into the text "null". Backslashes are
        // doubled first, then single quotes.
        seguimientos.search("IdSeguimiento='" +
            String.valueOf(getParameter("IdSeguimiento")).replace("\\", "\\\\")
                  .replace("'", "''") + "'");

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date fecha = new Date();

        String date = (getParameter("inputfecha"));

        // An empty date falls back to a fixed placeholder so the slicing below gets input of the
        // expected length; a null date would throw NullPointerException at this check.
        if (date.equals("")) {
            date = "01/01/1900";
        }

        // The slicing assumes two-digit day and month. For "01/01/1900" (length 10), the year is
        // characters 6 to 9 ("1900"), the month is characters 3 to 4 ("01") and the day is
        // characters 0 to 1 ("01"), giving "1900-01-01".
        int longitud = date.length();

        String ano = date.substring((longitud - 4), longitud);
        String mes = date.substring(3, (longitud - 5));
        String dia = date.substring(0, (longitud - 8));
        String fechacompleta = ano + "-" + mes + "-" + dia;

        //Formato de la hora:
        String horacompleta = getParameter("inputhora");
        // Seconds are appended as ":00", so inputhora is expected in HH:mm form.
        String fechaFinalHR = fechacompleta + " " + horacompleta + ":00";
        String fechadinamica = fechaFinalHR;
        // The display string keeps the date as the user typed it, with the day first.
        String fechadevisiualizacion = getParameter("inputfecha") + " " +
            horacompleta + ":00";

        GregorianCalendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy",
                    fecha), obtenerDatoFecha("MM", fecha) - 1,
                obtenerDatoFecha("dd", fecha), obtenerDatoFecha("HH", fecha),
                obtenerDatoFecha("mm", fecha), obtenerDatoFecha("ss", fecha));
        // setTime sets the calendar to exactly the current moment, milliseconds included, and the
        // interval is then added to that.
        cal.setTime(fecha);

        // Intervals 1, 2 and 5 add one, two and three hours; 3 and 4 add one and two days; 6
        // reassigns the entered date string; any other value leaves the calendar at now.
        switch (getParameterInteger("Intervalo")) {
        case 1:
            cal.add(GregorianCalendar.HOUR, 1);

            break;

        case 2:
            cal.add(GregorianCalendar.HOUR, 2);

            break;

        case 3:
            cal.add(GregorianCalendar.DAY_OF_MONTH, 1);

            break;

        case 4:
            cal.add(GregorianCalendar.DAY_OF_MONTH, 2);

            break;

        case 5:
            cal.add(GregorianCalendar.HOUR, 3);

            break;

        case 6:
            fechadinamica = fechaFinalHR;

            break;
        }

        Date fechaFinal = cal.getTime();

        // The entered date is used only when both inputfecha and ReprogramarDinamico are valid. If
        // inputhora is missing in that case, Programada keeps its stored value but the update
        // still runs.
        if (isValidParameter("inputfecha") && isValidParameter("ReprogramarDinamico")) {
            if (isValidParameter("inputhora")) {
                seguimientos.setValue("Programada",
                    (fechadinamica.replace("/", "-")));
            }
        } else {
            seguimientos.setValue("Programada", format.format(fechaFinal));
        }

        if (seguimientos.update()) {
            // With NewSeguimiento, the user sees the time that was set before the desktop page
            // closes; without it, the parent is reloaded and the page closes with no message.
            if (isValidParameter("NewSeguimiento")) {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Reprogramación");
                if (isValidParameter("inputfecha") && isValidParameter("ReprogramarDinamico")) {
                    if (isValidParameter("inputhora")) {
                        getResponseScript().addMessage("Se reprogramo a: " +
                            getParameter("nomnbreCompleto") + " el dia " +
                            fechadevisiualizacion.replace("/", "-") + "");
                    }
                } else {
                    // The computed time is reformatted through dateFormatter before it is shown.
                    getResponseScript().addMessage("Se reprogramo a: " +
                        getParameter("nomnbreCompleto") + " el dia " +
                        dateFormatter(format.format(fechaFinal), "",
                            "yyyy/MM/dd HH:mm:ss") + "");
                }

                getResponseScript().showMessage();
                getResponseScript().closeRequestDesktopPage();
            } else {
                getResponseScript().reloadRequestDesktopParentPage();
                getResponseScript().closeRequestDesktopPage();
            }
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Seguimientos");
            getResponseScript().addError("Error al procesar la peticion.");
            getResponseScript().showMessage();
        }
    }
}
