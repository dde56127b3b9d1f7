/*
 * Answers a follow-up form request by sending script commands that fill, clear, show or hide the
 * ContainerReprogramar rescheduling block. With a valid Validacion parameter, the block is
 * cleared. When ReprogramarOptions is "Otro", it is then rebuilt as one row holding the date
 * picker, a hidden text field and the hour/minute picker. Without Validacion, the same option only
 * shows or hides the block. The session user's next free hour is then written to ContainerHorario,
 * unless the session flag HabilitarDigital is set and the system parameter Habilitar/MarcarLead is
 * "1".
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReprogramarOtroPage extends CALDEDEXCommonCodeUnified {

    public ReprogramarOtroPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidParameter("Validacion")) {
            // Cleared first, so any option other than "Otro" leaves the block empty instead of
            // keeping the previous inputs.
            getResponseScript().cleanContainer("ContainerReprogramar");

            if ("Otro".equals(getParameter("ReprogramarOptions"))) {

                Layout layoutDate = new Layout();
                layoutDate.addRow();
                layoutDate.addCol();
                layoutDate.add(getFechaReprogramacion("Fecha de reprogramacion"));

                layoutDate.addCol();
                layoutDate.add(getInputText("txtDate", "txtDate", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "5px"));

                layoutDate.addCol();
                layoutDate.add(getHoraReprogramacion("Hora de reprogramacion", "Hora"));

                getResponseScript().setContainerContent("ContainerReprogramar", layoutDate.getContent());
            }

        } else {
            if ("Otro".equals(getParameter("ReprogramarOptions"))) {
                getResponseScript().setAttributeTo("ContainerReprogramar", "style", "display: true");
            } else {
                getResponseScript().setAttributeTo("ContainerReprogramar", "style", "display: none");
            }

            if(!getSessionBoolean("HabilitarDigital") || !"1".equals(getParametroDeSistema("Habilitar", "MarcarLead"))){
                getResponseHorarioDisponible();
            }
        }
    }

    /** The date of the rescheduled follow-up (Fecha, sent with FechaYear/Month/Day), today by default. */
    private com.aire.common.web.elements.html.ui.form.InputDate getFechaReprogramacion(String label) {
        return new com.aire.common.web.elements.html.ui.form.InputDate("Fecha", label, getCurrentSQLDate(), true);
    }

    /** The hour and minute of the rescheduled follow-up (id + Hour and Minute), now by default. */
    private com.aire.common.web.elements.html.ui.form.InputTime getHoraReprogramacion(String label, String id) {
        return new com.aire.common.web.elements.html.ui.form.InputTime(id, label, getCurrentHour24(), "hr.", getCurrentMinute(), "min.");
    }

    /** Shows in ContainerHorario the user's next free hour today: the first whole hour after now without an open follow-up of his. */
    private void getResponseHorarioDisponible() {
        // The search starts at the next whole hour: at 14:37 the first slot checked is 15:00 to
        // 16:00.
        java.time.LocalDateTime hora = java.time.LocalDateTime.now().withMinute(0).withSecond(0).withNano(0).plusHours(1);
        java.time.format.DateTimeFormatter formato = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Each pass counts the user's follow-ups whose Cumplida year is 1900 or earlier and whose
        // Programada falls in [hora, hora + 1h). A busy slot moves the search on one hour, and it
        // stops once a slot is free or hora reaches 23:00.
        while (hora.getHour() < 23 && queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase()
            + ".Seguimientos Where IdPropietario = ? And Year(Cumplida) <= 1900 And Programada >= ? And Programada < ?",
            getSessionValue("IdUsuario"), hora.format(formato), hora.plusHours(1).format(formato)) > 0) {
            hora = hora.plusHours(1);
        }
        // The date check catches a start that rolled into tomorrow: at 23:10, hora begins at 00:00
        // of the next day, so the answer is "Sin horario disponible hoy". At 22:15, hora is 23:00,
        // the loop never runs, and the answer is the same.
        getResponseScript().setContainerContent("ContainerHorario", hora.getHour() < 23 && hora.toLocalDate().equals(java.time.LocalDate.now())
            ? "Horario disponible: " + hora.format(java.time.format.DateTimeFormatter.ofPattern("HH:mm")) : "Sin horario disponible hoy");
    }
}
