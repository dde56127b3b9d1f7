/*
 * Saves a valuer's edits to a vehicle valuation, or creates a new valuation when none is
 * identified. The constructor does all the work. It first updates the follow-up row, then either
 * updates the valuation or inserts one through instertarSolicitudNV. After a successful update it
 * sets a status of 3 in the dealer database and in the prospect's own database as needed, and
 * refreshes the prospect through updateProspectoUV. The flow ends with a redirect to the valuation
 * index page or an error message, and a shared ConnectionManager is closed at the end.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateValuacionPage extends FormPage {

    /**
     * Runs the whole save during construction, so building this page performs database writes.
     */
    public UpdateValuacionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        boolean ban = false;
        ConnectionManager command = getConnectionManager(getServerPoolName());
        String banValuador = "" + request.getSession().getAttribute("BANVALUADOR");
        String IdProspecto = getParameter("IdProspecto");
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        if (getSessionBoolean("HabilitarSeminuevos")) {
            prospecto.search("IdProspecto='" + quoteValue(IdProspecto) + "'");
        } else {
            prospecto.search("IdProspecto='" + quoteValue(getParameter("IdProspecto")) + "'");
        }
        Valuacion datos = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
        // The valuation must match both IdValuacion and IdProspecto, so a valuation id paired with
        // another prospect finds no row.
        datos.search("IdValuacion = '" + quoteValue(getParameter("IdValuacion")) + "' and IdProspecto='" + quoteValue(getParameter("IdProspecto")) + "'");
        // The explicit setValue calls below run after this, so they take precedence over any value
        // it put in the same columns.
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{datos});
        // Thousands separators are stripped, for example "125,000.50" becomes "125000.50". These
        // four parameters must be present, because replace is called on their values.
        datos.setValue("PrecioCompra", getParameter("PrecioCompra").replace(",", ""));
        datos.setValue("PrecioVenta", getParameter("PrecioVenta").replace(",", ""));
        datos.setValue("PrecioPagar", getParameter("PrecioPagar").replace(",", ""));
        datos.setValue("PrecioPactado", getParameter("PrecioPactado").replace(",", ""));
        datos.setValue("PrecioPromedioToma", getParameterDouble("PrecioPromedioToma"));
        datos.setValue("NumeroTomasPromedio", getParameterInteger("NumeroTomasPromedio"));
        datos.setValue("DiasPromedioInventario", getParameterInteger("DiasPromedioInventario"));
        // The current-vehicle parameter wins when it is valid, otherwise the plain one is used.
        // For example, IdAutoActual=7 with IdAuto=3 stores 7.
        datos.setValue("IdMarcaAnterior", isValidParameter("IdMarcaActual") ? getParameter("IdMarcaActual") : getParameter("IdMarca"));
        datos.setValue("IdAutoActual", isValidParameter("IdAutoActual") ? getParameter("IdAutoActual") : getParameter("IdAuto"));
        datos.setValue("IdProductoActual", isValidParameter("IdProductoActual") ? getParameter("IdProductoActual") : getParameter("IdProducto"));
        datos.setValue("ModeloActual", isValidParameter("ModeloActual") ? getParameter("ModeloActual") : getParameter("Modelo"));
        datos.setValue("IdColor", getParameter("IdColor"));
        datos.setValue("Placas", getParameter("Placas"));
        datos.setValue("IdProspecto", getParameter("IdProspecto"));
        datos.setValue("Kilometraje", getParameter("Kilometraje"));
        datos.setValue("IdCondicion", getParameter("IdCondicion"));
        datos.setValue("NoSerie", getParameter("NoSerie"));
        datos.setValue("IdCondicionMecanica", getParameter("IdCondicionMecanicoGeneral"));
        datos.setValue("IdFormaDeToma", getParameter("IdFormaDeToma"));
        datos.setValue("Cumple", getParameterBoolean("Cumple"));
        String observacionesValuacion;
        // An empty or absent ObservacionesValuacion keeps the notes already stored on the
        // valuation.
        if (("".equals(getParameter("ObservacionesValuacion")) || null == getParameter("ObservacionesValuacion"))) {
            observacionesValuacion = datos.getValue("Observaciones");
        } else {
            observacionesValuacion = getParameter("ObservacionesValuacion");
        }
        datos.setValue("Observaciones", observacionesValuacion);
        String folioValuacion = "";

        String IdTipoNegocio = getParametroDeSistema("TipoNegocio", "Toma");
        boolean banInsert = true;
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimientos.search("IdSeguimiento = '" + quoteValue(getParameter("IdSeguimiento")) + "'");
        // The follow-up row always receives the current car, product, model, colour and business
        // type, even when the valuation update below fails.
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{seguimientos});
        seguimientos.setValue("IdAuto", getParameter("IdAutoActual"));
        seguimientos.setValue("IdProducto", getParameter("IdProductoActual"));
        seguimientos.setValue("Modelo", getParameter("ModeloActual"));
        seguimientos.setValue("IdColor", getParameter("IdColor"));
        seguimientos.setValue("IdCreado", seguimientos.getValue("IdCreado"));
        seguimientos.setValue("IdTipoNegocio", IdTipoNegocio);
        seguimientos.update(false);
        // An IdValuacion that is empty or the text NULL means there is no valuation yet, so the
        // else branch inserts one.
        if (!"".equals(getParameter("IdValuacion")) && !"NULL".equals(getParameter("IdValuacion"))) {
            // Status updates, the prospect update and the redirect happen only when both the
            // valuation update and the checklist step succeed.
            if (datos.update(false) && getInsertCheckList(datos)) {
                // The first three characters of IdProspecto are compared with the session brand.
                // For example, prospect "ABC0001" with brand "ABC" counts as local. IdProspecto
                // needs at least three characters.
                if (getParameter("IdProspecto").substring(0, 3).equals(getSessionValue("IdMarca"))) {
                    ban = true;
                }
                if (!getParameter("IdProspecto").substring(0, 3).equals(getSessionValue("IdMarca"))) {
                    updateVendedor(command, getBaseDeDatos(getParameter("IdProspecto")));
                }
                // banInsert is never set false here, so this runs exactly when the prospect prefix
                // matched the session brand.
                if (ban && banInsert) {
                    getUpdateDatos("Valuador", datos.getValue("IdValuacion"));
                }
                // When IdSatatus is 2, status 3 is written to the dealer database and, for a
                // prospect from another brand, also to that brand's database.
                if (2 == getParameterInteger("IdSatatus")) {
                    getUpdateStatus(prospecto.getValue("IdProspecto"), getDealerDatabase(), 3, datos.getValue("IdValuacion"), false);
                    if (!prospecto.getValue("IdProspecto").substring(0, 3).equals(getSessionValue("IdMarca"))) {
                        getUpdateStatus(prospecto.getValue("IdProspecto"), getBaseDeDatos(prospecto.getValue("IdProspecto")), 3, datos.getValue("IdValuacion"), false);
                    }
                }
                // For status "Va", a given BaseDeDatosVendedor gets status 3 together with the
                // valuer brand's database. Otherwise the session database and the prospect's own
                // database are updated.
                if ("Va".equals(getParameter("StatusValuacion"))) {
                    if (!"".equals(getParameter("BaseDeDatosVendedor"))) {
                        getUpdateStatus(prospecto.getValue("IdProspecto"), getParameter("BaseDeDatosVendedor"), 3, datos.getValue("IdValuacion"), false);
                        getUpdateStatus(prospecto.getValue("IdProspecto"), getBaseDeDatos(getParameter("IdMarcaValuador")), 3, datos.getValue("IdValuacion"), false);
                    } else {
                        getUpdateStatus(prospecto.getValue("IdProspecto"), getSessionValue("BaseDeDatos"), 3, datos.getValue("IdValuacion"), false);
                        getUpdateStatus(prospecto.getValue("IdProspecto"), getBaseDeDatos(prospecto.getValue("IdProspecto")), 3, datos.getValue("IdValuacion"), false);
                    }
                }

                // Its boolean result is not checked, so the redirect happens even if phone
                // validation stopped the prospect update.
                updateProspectoUV(prospecto);
                getResponseScript().redirect(getURL("prospectos/valuacion/valuador/index.html?IdValuacion=" + datos.getValue("IdValuacion") + "&IdProspecto=" + prospecto.getValue("IdProspecto")));
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Valuación");
                getResponseScript().addError("El registro no pudo ser agregado, favor de reportarlo a soporte técnico. Datos incorrectos:");
                getResponseScript().showMessage();
            }
        } else {
            // The same Valuacion object is reused for the insert. The extra update afterwards
            // writes its in-memory values again.
            instertarSolicitudNV(prospecto, datos, IdTipoNegocio);
            datos.update(false);
        }
        // The connection is closed only at the end, so every branch above shares it.
        command.close();

    }

    /**
     * Only single quotes are doubled here, for example O'Neil becomes O''Neil. A null value
     * becomes the text null.
     */
    private static String quoteValue(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Creates a new valuation for the prospect with zeroed market and proposed values, status 3
     * and Autorizado 0. It then adds its checklist and a follow-up, links the business type
     * through a separate connection, and queues a redirect that carries the new id. It returns the
     * insert result, but the redirect and follow-up steps run whether or not the insert succeeded.
     */
    protected boolean instertarSolicitudNV(Prospectos prospecto, Valuacion valuacion, String IdTipoNegocio) {
        boolean ban = false;
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{valuacion});
        valuacion.setValue("IdProspecto", getParameter("IdProspecto"));
        valuacion.setValue("Observaciones", getParameter("ObservacionesValuacion"));
        // Solicitud is the current time. Respuesta gets a fixed placeholder date until a response
        // is recorded.
        valuacion.setValue("Solicitud", getCurrentSQLDateTime());
        valuacion.setValue("Respuesta", "1900-01-01 00:00:00");
        valuacion.setValue("IdStatus", "3");
        valuacion.setValue("IdCondicion", getParameter("IdCondicion"));
        valuacion.setValue("ValorMercado", "0");
        valuacion.setValue("ValorPropuesto", "0");
        // A single space is stored in these valuation assignment columns rather than leaving them
        // empty.
        valuacion.setValue("IdDistribuidorValuacion", " ");
        valuacion.setValue("IdEjecutivoValuacion", " ");
        valuacion.setValue("IdMarca", getSessionValue("IdMarca"));
        valuacion.setValue("PrecioCompra", getParameter("PrecioCompra").replace(",", ""));
        valuacion.setValue("PrecioVenta", getParameter("PrecioVenta").replace(",", ""));
        valuacion.setValue("PrecioPagar", getParameter("PrecioPagar").replace(",", ""));
        valuacion.setValue("PrecioPactado", getParameter("PrecioPactado").replace(",", ""));
        valuacion.setValue("PrecioPromedioToma", getParameterDouble("PrecioPromedioToma"));
        valuacion.setValue("NumeroTomasPromedio", getParameterInteger("NumeroTomasPromedio"));
        valuacion.setValue("DiasPromedioInventario", getParameterInteger("DiasPromedioInventario"));
        valuacion.setValue("IdMarcaAnterior", isValidParameter("IdMarcaActual") ? getParameter("IdMarcaActual") : getParameter("IdMarca"));
        valuacion.setValue("IdAutoActual", isValidParameter("IdAutoActual") ? getParameter("IdAutoActual") : getParameter("IdAuto"));
        valuacion.setValue("ModeloActual", isValidParameter("ModeloActual") ? getParameter("ModeloActual") : getParameter("Modelo"));
        valuacion.setValue("IdProductoActual", isValidParameter("IdProductoActual") ? getParameter("IdProductoActual") : getParameter("IdProducto"));
        valuacion.setValue("Placas", getParameter("Placas"));
        valuacion.setValue("IdCondicionMecanica", getParameter("IdCondicionMecanicoGeneral"));
        valuacion.setValue("IdColor", getParameter("IdColor"));
        valuacion.setValue("Kilometraje", getParameter("Kilometraje"));
        valuacion.setValue("NoSerie", getParameter("NoSerie"));
        valuacion.setValue("Autorizado", "0");
        valuacion.setValue("IdFormaDeToma", getParameter("IdFormaDeToma"));
        valuacion.setValue("Cumple", 0);

        ban = valuacion.insert(false);
        // IdValuacion is read after insert, so it reflects whatever value the insert left on the
        // object. The checklist, follow-up and business-type link all key on it.
        String IdProceso = valuacion.getValue("IdValuacion");
        getInsertCheckList(valuacion);
        insertSeguimiento(0, IdProceso, false);
        saveProspectosTiposNegocioValuacion(prospecto, command, IdTipoNegocio, IdProceso, getPoolName(getSessionValue("BaseDeDatos")), "");
        getResponseScript().redirect(getURL("/prospectos/valuacion/valuador/index.html?BANVALUADOR=VALUADOR&IdValuacion=" + valuacion.getValue("IdValuacion") + "&IdProspecto=" + prospecto.getValue("IdProspecto")));
        command.close();
        return ban;
    }

    /**
     * Checks the submitted phones before updating the prospect, then copies contact, vehicle and
     * name fields onto the reloaded row. It returns true only when the update ran and succeeded.
     * On a failed check it shows an error and writes nothing.
     */
    protected boolean updateProspectoUV(Prospectos prospecto) {
        boolean ban = false;
        //Antes de actualizar validaremos la informacion del telefono:
        boolean banValidacion = true;
        boolean banValidacionLong = true;

        // The prospect is re-searched so the update starts from the stored row rather than the one
        // the caller loaded earlier.
        prospecto.search("IdProspecto='" + quoteValue(getParameter("IdProspecto")) + "'");
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{prospecto});

        // Checks up to six phone fields, Telefono0 to Telefono5, and skips invalid parameters. The
        // first number shorter than getNumeracionPais stops the loop, and so does the first number
        // getSearchTelefono rejects.
        for (int i = 0; i < 6; i++) {
            if (isValidParameter("Telefono" + i)) {
                String telefono = getParameter("Telefono" + i);
                if (telefono.length() < getNumeracionPais()) {
                    banValidacionLong = false;
                    break;
                }
                banValidacion = getSearchTelefono(telefono);
                if (banValidacion == false) {
                    break;
                }
            }
        }
        if (banValidacionLong) {
            if (banValidacion) {
                initProspectoseMail(prospecto);
                initProspectosTelefono(prospecto);
                prospecto.setValue("IdAuto", getParameter("IdAutoActual"));
                prospecto.setValue("IdProducto", getParameter("IdProductoActual"));
                prospecto.setValue("Modelo", getParameter("ModeloActual"));
                prospecto.setValue("IdColor", getParameter("IdColor"));
                prospecto.setValue("Referencia", prospecto.getValue("IdProspecto"));
                prospecto.setValue("Observaciones", isValidParameter("ObservacionesProspecto") ? getParameter("ObservacionesProspecto") : prospecto.getValue("Observaciones"));
                if (isValidParameter("Nombre")) {
                    prospecto.setValue("Nombre", getParameter("Nombre"));
                }
                if (isValidParameter("SegundoNombre")) {
                    prospecto.setValue("SegundoNombre", getParameter("SegundoNombre"));
                }
                if (isValidParameter("Paterno")) {
                    prospecto.setValue("Paterno", getParameter("Paterno"));
                }
                // Unlike the other name parts, Materno is cleared when it is not sent.
                if (isValidParameter("Materno")) {
                    prospecto.setValue("Materno", getParameter("Materno"));
                } else {
                    prospecto.setValue("Materno", "");
                }
                if (isValidParameter("IdMarcaActual")) {
                    prospecto.setValue("IdMarcaAnterior", getParameter("IdMarcaActual"));
                }
                if (isValidParameter("IdAutoActual")) {
                    prospecto.setValue("IdAutoActual", getParameter("IdAutoActual"));
                }
                if (isValidParameter("IdProductoActual")) {
                    prospecto.setValue("IdProductoActual", getParameter("IdProductoActual"));
                }
                if (isValidParameter("ModeloActual")) {
                    prospecto.setValue("ModeloActual", getParameter("ModeloActual"));
                }
                if (isValidParameter("Placas")) {
                    prospecto.setValue("Placas", getParameter("Placas"));
                }
                if (isValidParameter("ObservacionesProspecto")) {
                    prospecto.setValue("Observaciones", getParameter("ObservacionesProspecto"));
                }
                // IdPropietario is written back with its stored value, so the update carries the
                // existing owner.
                prospecto.setValue("IdPropietario", prospecto.getValue("IdPropietario"));

                ban = prospecto.update(false);
            } //Validar
            else {
                String messageTitle = "Validacion de telefono.";
                // The error text is built on the inherited mensaje field, which is prefixed rather
                // than replaced.
                mensaje = "Telefono no valido:" + mensaje;
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle(messageTitle);
                getResponseScript().addError(mensaje);
                getResponseScript().showMessage();
            }
        } //Validacion de longitud
        else {
            String messageTitle = "Validacion de telefono.";
            mensaje = "Telefono no valido, longitud minima de " + getNumeracionPais();
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle(messageTitle);
            getResponseScript().addError(mensaje);
            getResponseScript().showMessage();
        }
        return ban;
    }
}
