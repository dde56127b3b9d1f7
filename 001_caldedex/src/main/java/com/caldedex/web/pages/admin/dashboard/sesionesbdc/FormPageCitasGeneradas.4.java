package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.caldedex.web.common.CALDEDEXCommonComponents;

/**
 * Page component that builds the SQL for appointments generated in BDC sessions. Each query
 * prefixes every table with getDealerDatabase(), so the same text runs against whichever dealer
 * schema the base component resolves.
 */
public class FormPageCitasGeneradas extends CALDEDEXCommonComponents {
    // Builds the SQL text that selects the scheduled appointments for the BDC sessions page,
    // chosen by the appointment display mode (mostrarCitas) and status (StatusCita) parameters.
    protected String getSentenceStatusCitasGeneradas() {

        // Stays empty if mostrarCitas is present but is not "0", "1" or "2". In that case the
        // method returns an empty string instead of a query.
        String lsStatusCitasGeneradas = "";

        // InicioCita.
        String lsStartAppointment = escapeSqlLiteral((!isValidParameter("InicioCitaYear") ? Integer.valueOf(getCurrentYear()) : getParameter("InicioCitaYear")) + "-"
                + (!isValidParameter("InicioCitaMonth") ? Integer.valueOf(getCurrentMonth()) : getParameter("InicioCitaMonth")) + "-"
                + (!isValidParameter("InicioCitaDay") ? Integer.valueOf(getCurrentDay()) : getParameter("InicioCitaDay")));

        // FinCita.
        String lsEndAppointment = escapeSqlLiteral((!isValidParameter("FinCitaYear") ? Integer.valueOf(getCurrentYear()) : getParameter("FinCitaYear")) + "-"
                + (!isValidParameter("FinCitaMonth") ? Integer.valueOf(getCurrentMonth()) : getParameter("FinCitaMonth")) + "-"
                + (!isValidParameter("FinCitaDay") ? Integer.valueOf(getCurrentDay()) : getParameter("FinCitaDay")));

        // Ejecutivo.
        String lsIdEjecutivo = escapeSqlLiteral(getParameter("IdEjecutivo"));

        // Mostrar Citas.
        if (getParameter("mostrarCitas").equalsIgnoreCase("1")) {
            //  Status de Cita.
            // Todas.
            if (getParameter("StatusCita").equals("1")) {
                // The left join to ejecutivos keeps a row even when b.IdPropietario has no
                // matching executive. In that case NombreEjecutivoConfirmar is NULL, because
                // concat returns NULL when any of its parts is NULL. Every branch filters on
                // year(cumplida)=1900 and on b.Tipo='C'.
                lsStatusCitasGeneradas += "SELECT duranteSesion, Correcta, Confirmada, IdPropietario, NombreEjecutivoConfirmar, IdEjecutivo, IdSesion, IdSeguimiento, IdProspecto, IdTipoActividad,  IdTipoActividadDetalle, "
                        + " Programada, Observaciones, ProgramadaF "
                        + "  FROM ( Select \n"
                        + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo, b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                        + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                        + "" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n  "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "and b.IdSeguimiento=c.IdSeguimiento  and b.Tipo='C' "
                        + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // With MultiSeguimiento set to "1", a second source is added:
                // listatipoactividaddetallecitas replaces seguimientos as table c. This part has
                // no b.Tipo filter. Only the exact string "1" turns this on.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // UNION ALL keeps rows that appear in both sources, so one follow-up can be
                    // listed twice in this mode. The added select must keep the same column count
                    // and order as the first one.
                    lsStatusCitasGeneradas += " UNION ALL  SELECT duranteSesion, Correcta, Confirmada, IdPropietario, NombreEjecutivoConfirmar, IdEjecutivo, IdSesion, IdSeguimiento, IdProspecto, IdTipoActividad,  IdTipoActividadDetalle, "
                            + " Programada, Observaciones, ProgramadaF "
                            + "  FROM ( Select \n"
                            + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo, b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                            + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                            + "" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n  "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "and b.IdSeguimiento=c.IdSeguimiento "
                            + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')) As t1 ";
                }
            } else if (getParameter("StatusCita").equals("2")) {
                // Confirmadas.
                lsStatusCitasGeneradas += "SELECT duranteSesion, Correcta, Confirmada, IdPropietario, NombreEjecutivoConfirmar, IdEjecutivo, IdSesion, IdSeguimiento, IdProspecto, IdTipoActividad,  IdTipoActividadDetalle, "
                        + " Programada, Observaciones, ProgramadaF "
                        + "  FROM (  Select \n"
                        + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                        + "" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                        + " \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\ta.IdSesion=b.IdSesion  And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "and b.IdSeguimiento=c.IdSeguimiento \n And b.Confirmada = 1 and b.Tipo='C'"
                        + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // In the multi-follow-up part the confirmation test reads c.Confirmada from
                // listatipoactividaddetallecitas, not b.Confirmada from the session detail.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION ALL, so duplicates between the two
                    // sources are kept.
                    lsStatusCitasGeneradas += " UNION ALL  Select \n"
                            + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                            + "" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                            + " \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\ta.IdSesion=b.IdSesion  And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "and b.IdSeguimiento=c.IdSeguimiento \n And c.Confirmada = 1 "
                            + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')) AS t1";
                }
            } else {
                // No confirmadas.
                lsStatusCitasGeneradas += "SELECT duranteSesion, Correcta, Confirmada, IdPropietario, NombreEjecutivoConfirmar, IdEjecutivo, IdSesion, IdSeguimiento, IdProspecto, IdTipoActividad,  IdTipoActividadDetalle, "
                        + " Programada, Observaciones, ProgramadaF "
                        + "  FROM ( Select \n"
                        + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                        + "" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                        + " \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "and b.IdSeguimiento=c.IdSeguimiento \n And b.Confirmada = 0 and b.Tipo='C'"
                        + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // The unconfirmed test here reads c.Confirmada = 0 from the multi-follow-up table
                // instead of b.Confirmada.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // As in the other in-session branches, UNION ALL keeps any duplicate rows.
                    lsStatusCitasGeneradas += " UNION ALL  Select \n"
                            + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                            + "" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                            + " \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "and b.IdSeguimiento=c.IdSeguimiento \n And c.Confirmada = 0 "
                            + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')) As t1";
                }
            }

            // Sorting uses ProgramadaF, the raw datetime, because Programada is text formatted day
            // first. Sorted as text, '15/01/...' would come after '02/12/...' even though January
            // is earlier. This ORDER BY applies to the whole combined result.
            lsStatusCitasGeneradas += " order by ProgramadaF asc \n";
            // Citas generadas fuera de la Sesion.
        } else if (getParameter("mostrarCitas").equalsIgnoreCase("2")) {
            // The same StatusCita rule applies: "1" means all, "2" means confirmed, anything else
            // means unconfirmed.
            if (getParameter("StatusCita").equals("1")) {
                // Todas.
                lsStatusCitasGeneradas += "SELECT duranteSesion, Correcta, Confirmada, IdPropietario, NombreEjecutivoConfirmar, IdEjecutivo, IdSesion, IdSeguimiento, IdProspecto, IdTipoActividad,  IdTipoActividadDetalle, "
                        + " Programada, Observaciones, ProgramadaF "
                        + "  FROM ( Select \n"
                        + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario, b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                        + "From \n" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n  "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\tb.IdSeguimiento=c.IdSeguimiento  and b.Tipo='C' And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto "
                        + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // The multi-follow-up source for out-of-session rows also has no b.Tipo filter.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // UNION ALL keeps rows that appear in both seguimientos and
                    // listatipoactividaddetallecitas.
                    lsStatusCitasGeneradas += " UNION ALL  Select \n"
                            + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario, b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                            + "From \n" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n  "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto "
                            + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')) as t1";
                }
            } else if (getParameter("StatusCita").equals("2")) {
                // Confirmadas.
                lsStatusCitasGeneradas += "SELECT duranteSesion, Correcta, Confirmada, IdPropietario, NombreEjecutivoConfirmar, IdEjecutivo, IdSesion, IdSeguimiento, IdProspecto, IdTipoActividad,  IdTipoActividadDetalle, "
                        + " Programada, Observaciones, ProgramadaF "
                        + "  FROM ( Select \n"
                        + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b"
                        + " \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "And b.Confirmada = 1 and b.Tipo='C'"
                        + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // Here the confirmation test again moves to c.Confirmada.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION ALL, so duplicates are kept.
                    lsStatusCitasGeneradas += " UNION ALL Select \n"
                            + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b"
                            + " \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "And c.Confirmada = 1"
                            + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                }
            } else {
                // No confirmadas.
                lsStatusCitasGeneradas += "SELECT duranteSesion, Correcta, Confirmada, IdPropietario, NombreEjecutivoConfirmar, IdEjecutivo, IdSesion, IdSeguimiento, IdProspecto, IdTipoActividad,  IdTipoActividadDetalle, "
                        + " Programada, Observaciones, ProgramadaF "
                        + "  FROM ( Select \n"
                        + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n  "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "And b.Confirmada = 0 and b.Tipo='C'"
                        + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // This part covers unconfirmed rows, read from c.Confirmada of the multi-follow-up
                // table.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION ALL, so duplicates are kept.
                    lsStatusCitasGeneradas += " UNION ALL Select \n"
                            + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n  "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "And c.Confirmada = 0"
                            + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')) As t1";
                }
            }

            // Sorting uses the raw datetime ProgramadaF, not the day-first text column, so the
            // result comes out in chronological order.
            lsStatusCitasGeneradas += " order by ProgramadaF asc \n";

            // Todas (Citas Durante y Despues de la Sesion).
        } else if (getParameter("mostrarCitas").equalsIgnoreCase("0") || !isValidParameter("mostrarCitas")) {
            // Todas.
            if (getParameter("StatusCita").equals("1")) {
                // Citas generadas Durante la Sesion.
                lsStatusCitasGeneradas = "Select \n"
                        + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo, b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                        + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                        + "" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n  "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "and b.IdSeguimiento=c.IdSeguimiento  and b.Tipo='C' "
                        + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // With MultiSeguimiento set to "1", the in-session rows from
                // listatipoactividaddetallecitas are added.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // Plain UNION is used in this mode, so identical rows from the two sources
                    // appear only once.
                    lsStatusCitasGeneradas += " UNION   Select \n"
                            + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo, b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                            + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                            + "" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n  "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "and b.IdSeguimiento=c.IdSeguimiento  and b.Tipo='C' "
                            + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                }

                // The in-session and out-of-session halves are joined with UNION. The 'SI'/'NO'
                // value in duranteSesion keeps otherwise equal rows apart, so the same follow-up
                // can still appear once per half.
                lsStatusCitasGeneradas += " union ";
                // Citas generadas Despues de la Sesion.
                lsStatusCitasGeneradas += "Select \n"
                        + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario, b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                        + "From \n" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\tb.IdSeguimiento=c.IdSeguimiento  and b.Tipo='C' And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto "
                        + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "')";

                // The multi-follow-up rows for the out-of-session half are added here.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION, so duplicate rows are removed.
                    lsStatusCitasGeneradas += " UNION Select \n"
                            + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario, b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                            + "From \n" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto "
                            + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                }
            } else if (getParameter("StatusCita").equals("2")) {
                // Confirmadas.
                // Citas generadas Durante la Sesion.
                lsStatusCitasGeneradas = "Select \n"
                        + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                        + "" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n  "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                        + " \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "and b.IdSeguimiento=c.IdSeguimiento \n And b.Confirmada = 1 and b.Tipo='C' "
                        + " \n and c.programada   Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                // The in-session multi-follow-up part filters confirmation on c.Confirmada.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION, so duplicate rows are removed.
                    lsStatusCitasGeneradas += " UNION Select \n"
                            + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                            + "" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n  "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                            + " \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "and b.IdSeguimiento=c.IdSeguimiento \n And c.Confirmada = 1 "
                            + " \n and c.programada   Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                }
                // This UNION joins the confirmed in-session half to the confirmed out-of-session
                // half.
                lsStatusCitasGeneradas += " union ";
                // Citas generadas Despues de la Sesion.
                lsStatusCitasGeneradas += "Select \n"
                        + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n  "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b"
                        + " \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "And b.Confirmada = 1 and b.Tipo='C' "
                        + " \n and c.programada  Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // The out-of-session multi-follow-up part filters confirmation on c.Confirmada.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION, so duplicate rows are removed.
                    lsStatusCitasGeneradas += " UNION Select \n"
                            + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n  "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b"
                            + " \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "And c.Confirmada = 1  "
                            + " \n and c.programada  Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                }
            } else {
                // No confirmadas.
                // Citas generadas Durante la Sesion.
                lsStatusCitasGeneradas = "Select \n"
                        + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                        + "" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n  "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                        + " \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "and b.IdSeguimiento=c.IdSeguimiento \n and b.Tipo='C' "
                        + " \n And b.Confirmada = 0 and b.Tipo='C'"
                        + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // The in-session multi-follow-up part filters on c.Confirmada = 0.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION, so duplicate rows are removed.
                    lsStatusCitasGeneradas += " UNION Select \n"
                            + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                            + "" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n  "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                            + " \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "and b.IdSeguimiento=c.IdSeguimiento \n And c.Confirmada = 0"
                            + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                }
                // This UNION joins the unconfirmed in-session half to the unconfirmed
                // out-of-session half.
                lsStatusCitasGeneradas += " union ";
                // Citas generadas Despues de la Sesion.
                lsStatusCitasGeneradas += "Select \n"
                        + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b"
                        + " \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "and b.Tipo='C'  \n And b.Confirmada = 0 and b.Tipo='C'"
                        + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // The out-of-session multi-follow-up part filters on c.Confirmada = 0.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION, so duplicate rows are removed.
                    lsStatusCitasGeneradas += " UNION Select \n"
                            + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b"
                            + " \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "And c.Confirmada = 0 "
                            + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                }
            }

            // In the combined mode the GROUP BY runs on the whole union and collapses it to one
            // row per IdSeguimiento. A follow-up present in both the 'SI' and 'NO' halves is
            // therefore listed once. Which half's values survive is up to the database, since the
            // other columns are not aggregated.
            lsStatusCitasGeneradas += " Group By IdSeguimiento order by ProgramadaF asc \n";
        }

        // The result is an empty string when mostrarCitas matched none of the modes.
        return lsStatusCitasGeneradas;
    }

    // Escapes a value for use inside a single-quoted SQL string literal.
    private static String escapeSqlLiteral(String value) {
        // A null value returns null, so callers that concatenate the result get the text null in
        // the SQL.
        if (value == null) {
            return null;
        }
        // The initial capacity is the input length, which is exact when nothing needs escaping.
        StringBuilder sb = new StringBuilder(value.length());
        for (char ch : value.toCharArray()) {
            switch (ch) {
                // Backslashes are doubled so that a trailing backslash cannot escape the closing
                // quote in engines that treat backslash as an escape character.
                case '\\':
                    sb.append("\\\\");
                    break;
                // A quote is doubled, which is the standard SQL way to put a literal quote inside
                // a single-quoted string. Input O'Neil becomes O''Neil.
                case '\'':
                    sb.append("''");
                    break;
                // NUL is written as the two-character sequence backslash-zero, so no raw zero byte
                // is placed in the SQL text.
                case '\0':
                    sb.append("\\0");
                    break;
                default:
                    sb.append(ch);
            }
        }
        return sb.toString();
    }

}
