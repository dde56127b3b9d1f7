/*
 * Validates and saves the registration date and plate of one sale. The constructor runs a fixed
 * chain of checks and stops at the first failure, showing one error under the title Ventas. The
 * checks are, in order: date and plate presence, date format, the date between invoice and
 * delivery, a six-character plate, the date not before invoice, and the letter/digit plate
 * pattern. The sale row is loaded by IdVenta and given the new values before the checks, but
 * update is called only after all of them pass. The browser is then sent to the posventa return
 * page with UrlReturn, UrlReturnS and IdProspecto.
 */
package com.caldedex.web.pages.prospectos.ventas;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Ventas;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Guarda las fechas de matricula de la venta.
 *
 */
public class GuardarFechaMatriculaPage extends CALDEDEXCommonComponents {

    /**
     * Constructor.
     *
     * @param request
     * @param response
     */
    public GuardarFechaMatriculaPage(HttpServletRequest request,
            HttpServletResponse response) {
        super(request, response);

        if (getvalid()) {
            if (isFechaValida(getFechaTipo("FechaMatricula"))) {
                Ventas ventas = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());

                // The row is looked up by the escaped IdVenta; Placas and FechaMatricula are set
                // on it here, but update runs only after every check below.
                ventas.search(" IdVenta='" + escapeSql(getParameter("IdVenta")) + "' ");
                ventas.setValue("Placas", getParameter("Placas"));
                ventas.setValue("FechaMatricula", getFechaTipo("FechaMatricula"));

                if (getValidFechaFacturaEntrega(ventas)) {
                    // The length check comes before substring(0,3) and substring(3,6), which need
                    // at least six characters.
                    if (getParameter("Placas").length() == 6) {
                        // Unlike in the range check, Facturada is parsed here as stored, with no
                        // time appended.
                        if (getValidFechaFacturaMatricula(ventas.getValue("Facturada"))) {
                            // Example: ABC123 splits into ABC and 123 and passes both patterns;
                            // AB1234 fails because AB1 holds a digit.
                            boolean ban1 = isValidMatricula("[a-zA-Z]+", isValidParameter("Placas") ? getParameter("Placas").substring(0, 3) : "");

                            boolean ban2 = isValidMatricula("[0-9]+", isValidParameter("Placas") ? getParameter("Placas").substring(3, 6) : "");

                            if (ban1 && ban2) {
                                if (ventas.update()) {
                                    // Only a successful update leads to the redirect; a false
                                    // result shows a generic processing error instead.
                                    getResponseScript().submit(getURL("prospectos/actividades/posventa/return.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + "&IdProspecto=" + getParameter("IdProspecto") + ""));
                                } else {
                                    getResponseScript().cleanMessage();
                                    getResponseScript().setMessageTitle("Ventas");
                                    getResponseScript().addError("Error al procesar la peticion.");
                                    getResponseScript().showMessage();
                                }
                            } else {
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Ventas");
                                getResponseScript().addError("Matricula invalida, debe de contener: los tres primeros caracteres letras y los siguientes tres caracteres numeros.");
                                getResponseScript().showMessage();

                            }
                        } else {
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Ventas");
                            getResponseScript().addError("La fecha de matriculacion debe ser mayor o igual a la fecha: " + ventas.getDate("Facturada"));
                            getResponseScript().showMessage();
                        }
                    } else {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Ventas");
                        getResponseScript().addError("Matricula invalida.");
                        getResponseScript().showMessage();
                    }
                } else {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Ventas");
                    getResponseScript().addError("La fecha de matriculacion debe ser mayor o igual a la fecha: " + ventas.getDate("Facturada") + " y menor o igual a la fecha: " + ventas.getDate("Entrega"));
                    getResponseScript().showMessage();
                }
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Ventas");
                getResponseScript().addError("Fecha de Matricula invalida.");
                getResponseScript().showMessage();
            }
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Ventas");
            getResponseScript().addError("Debe ingresar fecha de Matricula y matricula.");
            getResponseScript().showMessage();
        }
    }

    /**
     * Escapa un valor para usarlo dentro de un literal SQL entre comillas simples.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Valida la matricula.
     *
     * @param pattern
     * @param placas
     * @return
     */
    private boolean isValidMatricula(String pattern, String placas) {
        // Only sessions with IdPais CO are checked, and only when getFechaTipo does not return the
        // literal "-- 00:00:00"; every other case returns true. Pattern.matches must match the
        // whole substring, so one stray character fails it.
        boolean ban = true;

        if (getSessionValue("IdPais").equals("CO") && !"-- 00:00:00".equals(getFechaTipo("FechaMatricula"))) {
            // Measures the full Placas parameter, not the substring passed in.
            if (getParameter("Placas").length() == 6) {
                ban = Pattern.matches(pattern, placas);
            } else {
                ban = false;
            }
        }

        return ban;
    }

    /**
     * Valida que exista la fecha de matricula.
     *
     * @return
     */
    private boolean getvalid() {
        // Passes by default; only an AR session whose date is the literal "-- 00:00:00" while
        // Placas is valid fails.
        boolean ban = true;
        if (getSessionValue("IdPais").equals("AR")) {
            if ("-- 00:00:00".equals(getFechaTipo("FechaMatricula")) && (isValidParameter("Placas"))) {
                ban = false;
            }
        }
        return ban;
    }

    /**
     * Valida la fecha de facturacion.
     *
     * @param facturada
     * @return
     */
    private boolean getValidFechaFacturaMatricula(String facturada) {
        // True only when Facturada is on or before the registration date. Both are parsed with the
        // pattern yyyy-MM-dd HH:mm, and an unparseable value prints its stack trace and yields
        // false. DateFormat.parse reads from the start and ignores trailing text, so trailing
        // seconds do not matter.
        boolean ban = false;

        try {
            // Create SimpleDateFormat object with source string date format
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            // Parse the string into Date object
            Date fechaFacturada = dateFormat.parse(facturada);
            Date fechaMatricula = dateFormat.parse(getFechaTipo("FechaMatricula"));

            if (fechaFacturada.equals(fechaMatricula) || fechaFacturada.before(fechaMatricula)) {
                ban = true;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
            ban = false;
        }
        return ban;
    }

    private boolean getValidFechaFacturaEntrega(Ventas ventas) {
        boolean ban = false;

        // When Entrega or Facturada equals the fixed string literal compared here, the range check
        // is skipped and true is returned.
        if (!"1900-01-01 00:00:00.0".equals(ventas.getValue("Entrega")) && !"1900-01-01 00:00:00.0".equals(ventas.getValue("Facturada"))) {

            // The appended " 00:00:00" supplies a time when the stored value is only a date;
            // because parsing stops after HH:mm and ignores the rest, values that already carry a
            // time parse the same.
            try {
                // Create SimpleDateFormat object with source string date format
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                // Parse the string into Date object
                Date fechaFacturada = dateFormat.parse(ventas.getValue("Facturada") + " 00:00:00");
                Date fechaMatricula = dateFormat.parse(getFechaTipo("FechaMatricula"));
                Date fechaEntregada = dateFormat.parse(ventas.getValue("Entrega") + " 00:00:00");

                // Accepts Facturada <= matricula <= Entrega, both ends inclusive; a date equal to
                // either end passes.
                if ((fechaFacturada.equals(fechaMatricula) || fechaFacturada.before(fechaMatricula)) && (fechaEntregada.equals(fechaMatricula) || fechaEntregada.after(fechaMatricula))) {
                    ban = true;
                }
            } catch (ParseException ex) {
                ex.printStackTrace();
                ban = false;
            }

        } else {
            ban = true;
        }

        return ban;
    }
}
