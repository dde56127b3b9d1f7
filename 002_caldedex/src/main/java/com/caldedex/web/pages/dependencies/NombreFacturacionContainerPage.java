/*
 * Rebuilds the NombreFacturaContainer area of a prospect form with billing-name inputs. When a
 * search feature flag is on and the request comes from the search button, it looks up an active
 * prospect by RFC and/or billing name, trying progressively looser criteria. If that search finds
 * nothing, or is not run, it falls back to the prospect in IdProspecto. The person type then
 * chooses the form: a single billing name with an optional legal-representative block and extra
 * fields, or a name split into parts. An info message is shown only when a search ran and matched
 * nothing.
 */
package com.caldedex.web.pages.dependencies;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NombreFacturacionContainerPage extends CALDEDEXCommonComponents {

    public NombreFacturacionContainerPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        getParameter("titleFormat");
        String mensaje = "";
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        String rfc = "";
        String nombre = "";
        // The search runs only if one of the two Habilitar flags is 1 and busquedaProspecto is 1,
        // which is what the search button below sends.
        if ((getParametroDeSistema("Habilitar", "CambiosDaltonNuevos").equals("1")
                || getParametroDeSistema("Habilitar", "Pedido-BusquedaProspecto").equals("1")) && getParameter("busquedaProspecto").equals("1")) {
            // Both inputs are escaped here once and then inserted into the LIKE and equality
            // criteria below; a missing parameter becomes an empty string, which skips the
            // searches that need it.
            rfc = isValidParameter("RFCEnvioDMS") ? sqlLiteral(getParameter("RFCEnvioDMS")) : "";
            nombre = isValidParameter("NombreFactura") ? sqlLiteral(getParameter("NombreFactura")) : "";

            if (!nombre.isEmpty() && !rfc.isEmpty()) {
                // The strictest match: the name as a substring of NombreFactura plus an RFC equal
                // to either RFC or RFCFacturacion. The LIMIT 1 appended to the criteria keeps at
                // most one row.
                prospecto.search("activo = '1'\n"
                        + "        AND (NombreFactura LIKE '%" + nombre + "%'\n"
                        + "        AND (RFC = '" + rfc + "'\n"
                        + "        OR RFCFacturacion = '" + rfc + "'))"
                        + "         LIMIT 1");
            }

            // If the combined search found nothing or was skipped, the RFC alone is tried next,
            // and after that the name alone. For example, a correct RFC with a misspelled name
            // still finds the prospect at this second step.
            if (prospecto.isEmpty() || prospecto.getColumnCount() < 1) {
                if (!rfc.isEmpty()) {
                    prospecto.search("activo = '1'\n"
                            + "        AND (RFC = '" + rfc + "'\n"
                            + "        OR RFCFacturacion = '" + rfc + "')"
                            + "        LIMIT 1");
                }
            }

            if (prospecto.isEmpty() || prospecto.getColumnCount() < 1) {
                if (!nombre.isEmpty()) {
                    prospecto.search("activo = '1'\n"
                            + "        AND (NombreFactura LIKE '%" + nombre + "%')\n"
                            + "        LIMIT 1");
                }
            }

            // Set only when all the attempted searches came back empty; the page still renders,
            // using the IdProspecto fallback below.
            if (prospecto.isEmpty()) {
                mensaje = "No se encontraron coincidencias con los datos proporcionados";
            }
        }

        // Also runs whenever no search was made, so outside search mode the form is always filled
        // from the prospect in IdProspecto.
        if (prospecto.isEmpty()) {
            prospecto.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "'"); //Para informacion
        }

        getResponseScript().cleanContainer("NombreFacturaContainer");

        // The person type is taken from IdTipoPersonaFacturacion when that is valid, otherwise
        // from IdTipoPersona. This branch is for any type other than the two system-parameter
        // values FISICA and FISICAEMP.
        if (!getParametroDeSistema("Prospectos", "FISICA").equals(isValidParameter("IdTipoPersonaFacturacion") ? getParameter("IdTipoPersonaFacturacion") : getParameter("IdTipoPersona"))
                && !getParametroDeSistema("Prospectos", "FISICAEMP").equals(isValidParameter("IdTipoPersonaFacturacion") ? getParameter("IdTipoPersonaFacturacion") : getParameter("IdTipoPersona"))) {
            
            Layout datos = new Layout();
            
            datos.addRow();
            if (getParametroDeSistema("Habilitar", "CambiosDaltonNuevos").equals("1") || getParametroDeSistema("Habilitar", "Pedido-BusquedaProspecto").equals("1")) {
                datos.addCol("25%");
                Button BusquedaProspecto = new Button("B-BusquedaProspecto", getSystemImage("actions/search.png"), "Buscar por RFC o Nombre", "Buscar Informacion de prospecto");
                // The button resubmits this same page with busquedaProspecto=1, which sends it
                // through the search branch above using the typed NombreFactura and RFCEnvioDMS.
                BusquedaProspecto.submit("onclick", getURL("dependencies/nombrefacturacioncontainer.html"), false).addParameter("busquedaProspecto", "1");
                datos.add(BusquedaProspecto);
            }
            datos.addCol();
            datos.add(getInputText("NombreFactura", "Nombre a Factura", 100, prospecto.getValue("NombreFactura")));

            // The legal-representative block appears only when the session country is MX and its
            // Habilitar flag is 1.
            if (getSessionValue("IdPais").equalsIgnoreCase("MX") && getParametroDeSistema("Habilitar", "ProspectosRepresentanteLegal").equals("1")) {
                datos.addRow();
                datos.addCol();
                datos.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Datos representante legal."));
                datos.addCol("100%");
                datos.addRow();

                datos.addCol(); //Nombre Representante Legal
                datos.add(getInputText("RepresentanteLegal", "Nombre", 200, prospecto.getValue("RepresentanteLegal"), CommonConstants.InputCaptureType.Alphabetic));
                datos.addCol(); //Segundo Nombre Representante Legal
                datos.add(getInputText("SegundoNombreRepresentanteLegal", "Segundo Nombre", 200, prospecto.getValue("SegundoNombreRepresentanteLegal"), CommonConstants.InputCaptureType.Alphabetic));
                datos.addCol(); //Paterno Representante Legal
                datos.add(getInputText("PaternoRepresentanteLegal", "Paterno", 200, prospecto.getValue("PaternoRepresentanteLegal"), CommonConstants.InputCaptureType.Alphabetic));
                datos.addCol(); //Materno Representante Legal
                datos.add(getInputText("MaternoRepresentanteLegal", "Materno", 200, prospecto.getValue("MaternoRepresentanteLegal"), CommonConstants.InputCaptureType.Alphabetic));
                datos.addRow();
                
                datos.addCol(); //Telefono Representante Legal
                datos.add(getInputText("TelefonoRepresentanteLegal", "Telefono del Representante Legal", 10, prospecto.getValue("TelefonoRepresentanteLegal"), CommonConstants.InputCaptureType.Integer));
                datos.addCol(); //Email Representante Legal
                InputText EMAILREPRESENTANTELEGAL = getInputText("eMailRepresentanteLegal", "eMail del Representante Legal", 200, prospecto.getValue("eMailRepresentanteLegal"), CommonConstants.InputCaptureType.AnyCharacter);
                // When the email field loses focus, the value is submitted for VALIDEMAIL
                // processing.
                EMAILREPRESENTANTELEGAL.submit("onblur", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "VALIDEMAIL");
                datos.add(EMAILREPRESENTANTELEGAL);
            }
            
            if ("1".equals(getParametroDeSistema("Habilitar", "CambiosDaltonNuevos"))) {
                getDatosAdicionalesDalton(prospecto, datos);
            }

            // The form is wrapped in a titled frame, and only the frame content is sent to the
            // container.
            Frame ModelContainer = addForm().addFrame("Representante Legal");
            ModelContainer.getTitle().getBody().addSubclass("bk-bl");
            ModelContainer.add(datos);
            getResponseScript().setContainerContent("NombreFacturaContainer", ModelContainer.getContent());
        } else {
            // For the FISICA and FISICAEMP types the name is split into parts, and the second
            // surname field is left out when the session country is AR.
            Layout datos = new Layout();
            datos.addRow();
            datos.addCol();
            datos.add(getInputText("NombreFactura", "Nombre a facturar", 100, prospecto.getValue("NombreFactura")));
            datos.addCol();
            datos.add(getInputText("SegundoNombreFactura", "Segundo Nombre a facturar", 40, prospecto.getValue("SegundoNombreFactura")));
            datos.addCol();
            datos.add(getInputText("PaternoFactura", "Apellido Paterno a facturar", 30, prospecto.getValue("PaternoFactura")));

            if (!getSessionValue("IdPais").equalsIgnoreCase("AR")) {
                datos.addCol();
                datos.add(getInputText("MaternoFactura", "Apellido Materno a facturar", 30, prospecto.getValue("MaternoFactura")));
            }

            getResponseScript().setContainerContent("NombreFacturaContainer", datos.getContent());
        }

        if (!mensaje.isEmpty()) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Busqueda por Nombre y/o RFC");
            getResponseScript().addInfo(mensaje);//mostrar mensaje
            getResponseScript().showMessage();
        }

    }

    private static String sqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Appends the extra prospect fields: civil status, birth day/month/year selects, age, legal
     * documents and representative ID type. The birth-date selects are added only when a prospect
     * is loaded, because they are built from its FechaNacimiento.
     */
    private void getDatosAdicionalesDalton(Prospectos prospecto, Layout datos) {

        InputSelect ec;
        datos.addRow();
        datos.addCol("20%");
        // With no prospect loaded, the default comes from the Prospectos IdEstadoCivil system
        // parameter.
        ec = getInputSelect("IdEstadoCivil", "Estado Civil", prospecto.isEmpty() ? getParametroDeSistema("Prospectos", "IdEstadoCivil") : prospecto.getValue("IdEstadoCivil"));
        ec.addOptions(getServerPoolName(), "Select IdEstadoCivil, Nombre From sicopdb.EstadosCiviles Where Activo <> 0 And IdPais = '" + getSessionValue("IdPais") + "' Order By Nombre", "(SELECCIONAR)");
        datos.add(ec);

        datos.addCol("20%");
        if (!prospecto.isEmpty()) {
            // Splits the date part of FechaNacimiento on dashes into year, month and day, so a
            // value starting 1985-07-04 gives b = {1985, 07, 04}. A value shorter than 10
            // characters throws here.
            String[] b = prospecto.getValue("FechaNacimiento").substring(0, 10).split("-");

            datos.add(getInputSelectMes(b[1], b[0]));

            datos.addCol("20%");
            // A year containing 1900 leaves the day unselected; the year select below treats it
            // the same way.
            ec = getInputSelect("DiasMes", "D\u00eda de cumplea\u00f1os", b[0].contains("1900") ? "" : b[2]);
            ec.addOption("", "(SELECCIONAR)");

            int maxDias = 0;
            // Number of day options for the birth month; a month outside 1–12 leaves 0, so only
            // the placeholder is offered, and a non-numeric month throws.
            switch (Integer.parseInt(b[1])) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    maxDias = 31;
                    break;
                case 2:
                    // The leap-year rule is applied to the current year, not to the birth year in
                    // b[0].
                    if (getCurrentYear() % 4 == 0 && getCurrentYear() % 100 != 0
                            || getCurrentYear() % 400 == 0) {
                        maxDias = 29;
                    } else {
                        maxDias = 28;
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    maxDias = 30;
                    break;
                default:
                    break;
            }

            for (int i = 1; i <= maxDias; i++) {
                // Days are zero-padded for both value and label, so 5 becomes 05 to match the
                // two-digit day taken from FechaNacimiento.
                ec.addOption((i + "").length() == 1 ? "0" + i : "" + i, (i + "").length() == 1 ? "0" + i : "" + i);
            }
            datos.add(ec);
            datos.addCol("20%");
            ec = getInputSelect("Periodo", "A\u00f1o", b[0].contains("1900") ? "" : b[0]);

            ec.addOption("", "(SELECCIONAR)");
            // Offers 74 years, from 90 to 17 years before the current year inclusive; a stored
            // year outside that range has no matching option.
            for (int i = getCurrentYear() - 90; i <= getCurrentYear() - 17; i++) {
                ec.addOption(i + "", i + "");
            }
            datos.add(ec);
        }

        datos.addCol("20%");
        datos.add(getInputText("Edad", "Edad", 10, prospecto));

        datos.addRow();
        datos.addCol("20%");
        datos.add(getInputText("ActaConstitutiva", "Acta constitutiva", 50, prospecto));
        datos.addCol("20%");
        datos.add(getInputText("PoderLegal", "Poder Legal", 50, prospecto));
        datos.addCol("20%");
        datos.add(getInputText("IdOficial", "Id Oficial", 50, prospecto));
        datos.addCol("20%");
        datos.add(getInputText("Autoridad", "Autoridad", 50, prospecto));
        datos.addCol("20%");
        ec = getInputSelect("TipoId", "Representante Tipo ID", prospecto);
        // The representative types come from the BDC pool, not the server pool used for civil
        // status.
        ec.addOptions(getBDCPoolName(), "Select IdRepresentante, Nombre from sicopbdc.tiporepresentante where Activo=1", "(SELECCIONAR)");
        datos.add(ec);
    }

}
