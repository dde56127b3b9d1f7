/*
 * Builds the valuator's screen for one prospect's vehicle valuation. initFormValuador first
 * resolves the follow-up and valuation ids from the IdSeguimiento parameter, from the newest open
 * follow-up, or from the IdValuacion parameter. It then gets a status code and raises status 0 to
 * 1 in two databases through the overridden getUpdateStatus. Next it lays out prospect, car,
 * valuation and extra data. The buttons it adds depend on that status code, on whether the
 * prospect id's first three characters equal the session IdMarca, on system parameters and on user
 * restrictions. Each button submits the ids and a StatusValuacion code to another valuator page.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class IndexPage extends FormPage {

    /**
     * Script references are registered before the form is built; several buttons below attach
     * onmousemove handlers calling validacionTelefono and validacioneMail.
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        this.addScriptReference(this.getScript("ProporcionaeMail.js"));
        this.addScriptReference(this.getScript("FocusDomain.js"));
        this.addScriptReference(this.getScript("FocusDomainOficina.js"));
        this.addScriptReference(this.getScript("ValidacionTelefono.js"));
        this.addScriptReference(this.getScript("ValidacioneMail.js"));

        this.initFormValuador(this.transaction);
    }

    /**
     * Proceso para cumplir el seguimiento.
     */
    public void initFormValuador(CommonConstants.TransactionType transaction) {
        this.initForm(transaction, "ValuacionAuto", "Valuación Auto", false, false);
        // String.valueOf turns a missing session attribute into the text null rather than a null
        // reference.
        String BanVal = String.valueOf(request.getSession().getAttribute("BanVal"));
        String IdSeguimiento = "";
        Prospectos prospecto = new Prospectos(this.getDatasource(getServerPoolName()), this.getDealerDatabase());

        //Recuperamos el valor del puerto Valuador desde la sesion.
        String BANDERA = String.valueOf(request.getSession().getAttribute("BANVALUADOR"));

        //Recuperamos el valor del prospecto desde la url.
        String IdProspecto = this.getParameter("IdProspecto");
        // Both ids start empty. They stay empty when IdSeguimiento equals the empty string and
        // HabilitarSeminuevos is off or no open follow-up exists. Any other IdSeguimiento value is
        // used directly as a follow-up id.
        String IdValuacion = "";

        //Obtenemos un objeto ConnectionManager.
        ConnectionManager command = this.getConnectionManager(this.getServerPoolName());

        //Variable para mostrar los datos de la marca si el prospecto pertenece
        //a la misma marca del usuario. Variable bandera.
        boolean ban = Boolean.FALSE;

        //Comprobamos el valor del parametro IdSeguimiento.
        if ("".equals(this.getParameter("IdSeguimiento"))) {
            //Comprobamos si la marca tiene la bandera seminuevos activa para mostrar el datos del
            //prospecto de la último valuación.
            if (this.getSessionBoolean("HabilitarSeminuevos")) {
                //Recuperamos el último seguimiento más su idValuacion.
                String sqlS = "Select  IdSeguimiento, IdProceso  From " + this.getDealerDatabase() + ".seguimientos "
                        + " Where  IdProspecto='" + sqlText(IdProspecto) + "' and Year(Cumplida)=1900 Order by registro desc limit 1";

                // A follow-up counts as open when the year of Cumplida is 1900. Ordering by
                // registro descending with limit 1 picks the newest one, and its IdProceso is
                // taken as the valuation id.
                if (command.executeQuery(sqlS)) {
                    if (command.next()) {
                        IdSeguimiento = command.getString("IdSeguimiento");
                        IdValuacion = command.getString("IdProceso");

                        Valuacion valuacion = new Valuacion(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
                        // The follow-up's IdProceso is kept only if a Valuacion row exists for
                        // this prospect with that id; otherwise the valuation id is cleared. For
                        // example, a follow-up whose IdProceso names no valuation of this prospect
                        // leaves IdValuacion empty while IdSeguimiento keeps its value.
                        if (valuacion.search("IdProspecto='" + sqlText(IdProspecto) + "' And IdValuacion='" + sqlText(IdValuacion) + "'")) {
                            IdValuacion = command.getString("IdProceso");
                        } else {
                            IdValuacion = "";
                        }
                    }
                }
            }
            command.close();
        } else {
            //Recuperamos el valor del seguimiento desde el parametro.
            IdSeguimiento = this.getParameter("IdSeguimiento");

            //Buscamos el IdValuacion desde el seguimiento.
            Seguimientos seguimientos = new Seguimientos(this.getDatasource(getServerPoolName()), this.getDealerDatabase());

            seguimientos.search("IdSeguimiento = '" + sqlText(IdSeguimiento) + "' ");
            // IdProceso of the loaded follow-up becomes the valuation id; the search result is not
            // checked before it is read.
            IdValuacion = seguimientos.getValue("IdProceso");
        }
        // Both branches reach this close, and the connection is not used afterwards.
        command.close();

        // BANDERA is the text null when the session has no BANVALUADOR, so that case takes the
        // brand-check path. Only VALUADOR skips the brand check, which leaves ban false until the
        // IdMarca comparison further down.
        String IdStatus;
        //Comprobamos el puerto que nos envio a esta nueva ventana de valuacion.
        if ("VALUADOR".equals(BANDERA)) {
            //Buscamos al prospecto que se desea cargar en la página.
            prospecto.search("IdProspecto='" + sqlText(IdProspecto) + "'");

            //Obtenemos el estatus de la misma.
            IdStatus = this.getStatusValuacion(this.getParameter("IdProspecto"), IdValuacion);

        } else {
            //Buscamos al prospecto que se desea cargar en la página.
            prospecto.search("IdProspecto='" + sqlText(this.getParameter("IdProspecto")) + "'");

            //Comprobamos que el prospecto sea de la misma marca que la del usuario.
            if (this.getParameter("IdProspecto").substring(0, 3).equals(this.getSessionValue("IdMarca"))
                    || this.getParameterBoolean("NuevaValuacion")) {

                //Si se activa la bandera mostramos los datos del prospecto.
                ban = Boolean.TRUE;
                // Reached for same-brand prospects or when NuevaValuacion is set. A new valuation
                // starts with no id and status 2 without calling getStatusValuacion, so the
                // status-0 update below is skipped for it.
                if (this.getParameterBoolean("NuevaValuacion")) {
                    //Bandera en verdadero.
                    ban = Boolean.TRUE;

                    //Recuperamos el nuevo id de la valuación.
                    IdValuacion = "";
                    IdStatus = "2";
                } else {
                    //Obtenemos la valuación de la url.
                    if (this.isValidParameter("IdValuacion")) {
                        // A valid IdValuacion parameter overrides the id derived from the
                        // follow-up; otherwise that id is kept.
                        IdValuacion = this.getParameter("IdValuacion");
                    }

                    //Obtenemos el status de la valuacion.
                    IdStatus = this.getStatusValuacion(prospecto.getValue("IdProspecto"), IdValuacion);
                }

            } else {
                //Obtenemos el IdValuacion desde la url.
                if (this.isValidParameter("IdValuacion")) {
                    // Same override as above, for prospects of another brand.
                    IdValuacion = this.getParameter("IdValuacion");
                }

                //Obtenemos el estatus de la valuacion.
                IdStatus = this.getStatusValuacion(prospecto.getValue("IdProspecto"), IdValuacion);

            }
        }

        //Actualizamos al prospecto.
        if ("0".equals(IdStatus)) {
            // Status 0 is raised to 1, first in the dealer database and then in the database
            // getBaseDeDatos names for the prospect, both without a response date. A valid
            // IdValuacion parameter wins over the derived id here. IdStatus itself stays 0, so the
            // buttons below are still chosen as for status 0.
            this.getUpdateStatus(prospecto.getValue("IdProspecto"), this.getDealerDatabase(), 1,
                    (this.isValidParameter("IdValuacion")) ? this.getParameter("IdValuacion") : IdValuacion, Boolean.FALSE);

            //Actualizamos al prospecto en la base de datos correspondiente.
                this.getUpdateStatus(prospecto.getValue("IdProspecto"),
                        this.getBaseDeDatos(prospecto.getValue("IdProspecto")), 1,
                        (this.isValidParameter("IdValuacion")) ? this.getParameter("IdValuacion") : IdValuacion, Boolean.FALSE);
          
        }

        // Loaded with the resolved, escaped ids. The search result is not branched on; later steps
        // read this object through isEmpty and getValue.
        Valuacion valuacion = new Valuacion(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
        if (valuacion.search("IdProspecto='" + sqlText(IdProspecto) + "' And IdValuacion='" + sqlText(IdValuacion) + "'")) {
        }

        // Prospect data takes a 50% row and the car a 20% row; valuation and extra data follow
        // only under the conditions below.
        Layout layout = new Layout("100%", "100%");
        layout.addRow("50%");
        layout.addCol();
        layout.add(this.getDatosDelProspecto(prospecto, IdStatus));
        layout.addRow("20%");
        layout.addCol();
        layout.add(this.getDatosAutoAValuar(prospecto, valuacion));

        // The first three characters of the prospect id are compared with the session IdMarca; for
        // example, ABC1234 matches marca ABC. An id shorter than three characters makes substring
        // throw StringIndexOutOfBoundsException. ban becomes true here for same-brand prospects,
        // and from the VALUADOR port this is the only place it can be set.
        if (this.getParameter("IdProspecto").substring(0, 3).equals(this.getSessionValue("IdMarca"))) {
            //Cambiamos de estatus.
            ban = Boolean.TRUE;
        }

        //Mostramos el frame de valuación con sus datos.
        if (this.getParameter("IdProspecto").substring(0, 3).equals(this.getSessionValue("IdMarca"))) {
            layout.addRow("50%");
            layout.addCol();
            layout.add(this.getDatosValuacion(prospecto, valuacion));
            layout.addRow("50%");
            layout.addCol();
            layout.add(this.getDatosExtras(prospecto, valuacion));
        } else {
            // Other brands see valuation and extra data only for status codes 2 through 7; codes
            // 0, 1 or any other value show just prospect and car.
            if ("2".equals(IdStatus) || "3".equals(IdStatus) || "4".equals(IdStatus) || "5".equals(IdStatus) || "6".equals(IdStatus) || "7".equals(IdStatus)) {
                layout.addRow("50%");
                layout.addCol();
                layout.add(this.getDatosValuacion(prospecto, valuacion));
                layout.addRow("50%");
                layout.addCol();
                layout.add(this.getDatosExtras(prospecto, valuacion));
            }
        }

        this.frame.add(layout);

        //Agregamos los botonoes necesarios bajo condiciones.
        //Agregamos el botón de guardado los datos de la valuación.
        if (!("4".equals(IdStatus)) && !("5".equals(IdStatus)) && !("6".equals(IdStatus)) && !("7".equals(IdStatus))) {
            // Guardar is offered for every status except 4, 5, 6 and 7. The parameter name
            // IdSatatus is sent exactly as spelled here and in the other buttons, so a receiving
            // page must read that name.
            this.frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar la valuación"
            ).submit("onclick", this.getURL("prospectos/valuacion/valuador/update/valuacion.html")
            ).addParameter("IdSeguimiento", IdSeguimiento
            ).addParameter("IdSatatus", IdStatus
            ).addParameter("IdValuacion", IdValuacion
            ).addParameter("StatusValuacion", "EV"
            ).addParameter("IdProspecto", IdProspecto
            ).addEvent("onmousemove", "validacionTelefono(); validacioneMail();");
        }

        //Comprobamos si el auto pertenece a la misma marca del usuario.
        if (this.getParameter("IdProspecto").substring(0, 3).equals(this.getSessionValue("IdMarca")) || ban) {
            //Agregamos los botones de cita, toma del auto y cancelación.
            if (!("4".equals(IdStatus)) && !("7".equals(IdStatus)) && !valuacion.isEmpty()) {
                // On the same-brand or ban path, the appointment, take-car, no-take-car and cancel
                // buttons all require a status other than 4 or 7 and a valuation for which isEmpty
                // is false.
                this.frame.addButton(getSystemImage("actions/ok.png"), "Programar cita", "Permite programar una cita"
                ).submit("onclick", this.getURL("prospectos/valuacion/valuador/update/status.html"), Boolean.FALSE
                ).addParameter("editar", "1"
                ).addParameter("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Toma")
                ).addParameter("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Toma")
                ).addParameter("IdSeguimiento", IdSeguimiento
                ).addParameter("IdValuacion", IdValuacion
                ).addParameter("StatusValuacion", "PC"
                ).addEvent("onmousemove", "validacionTelefono(); validacioneMail();");

                this.frame.addButton(getSystemImage("actions/tomaauto.png"), "Se toma auto", "Permite tomar auto de la valuación"
                ).submit("onclick", this.getURL("prospectos/valuacion/valuador/update/status.html"), Boolean.FALSE
                ).addParameter("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Toma")
                ).addParameter("IdSeguimiento", IdSeguimiento
                ).addParameter("IdValuacion", IdValuacion
                ).addParameter("StatusValuacion", "STA");

                this.frame.addButton(getSystemImage("actions/autocancel.png"), "No se toma auto", "No toma el auto de la valuación"
                ).submit("onclick", this.getURL("prospectos/valuacion/valuador/update/status.html")
                ).addParameter("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Toma")
                ).addParameter("IdSeguimiento", IdSeguimiento
                ).addParameter("IdValuacion", IdValuacion
                ).addParameter("StatusValuacion", "NSTA");

                // Cancelling on this path is gated by the Prospectos/Agregar restriction, whereas
                // the other-brand path checks Cancelar Valuacion.
                if (this.getRestriccion("Prospectos", "Agregar")) {
                    this.frame.addButton(getSystemImage("actions/cancel.png"), "Cancelar valuación", "Permite cancelar la valuación"
                    ).submit("onclick", this.getURL("prospectos/valuacion/valuador/update/status.html")
                    ).addParameter("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Toma")
                    ).addParameter("IdSeguimiento", IdSeguimiento
                    ).addParameter("IdValuacion", IdValuacion
                    ).addParameter("StatusValuacion", "CA");
                }
            }
        } else { //El auto tiene diferente marca del usuario.
            // On the other-brand path, status 6 gets no buttons here. Statuses 0 and 1 get Valuar
            // and Programar cita, and status 3 gets the take and no-take buttons. Status 2, for
            // example, gets only the cancel button, and only if the user holds the restriction.
            if (!"6".equals(IdStatus)) {
                if ("0".equals(IdStatus) || "1".equals(IdStatus)) {
                    this.frame.addButton(getSystemImage("actions/ok.png"), "Valuar", "Permite Valuar"
                    ).submit("onclick", this.getURL("prospectos/valuacion/valuador/update/valuacion.html")
                    ).addParameter("IdSatatus", IdStatus
                    ).addParameter("IdValuacion", IdValuacion
                    ).addParameter("StatusValuacion", "Va"
                    ).addParameter("IdProspecto", this.getParameter("IdProspecto")
                    ).addParameter("IdSeguimiento", IdSeguimiento);

                    this.frame.addButton(getSystemImage("actions/ok.png"), "Programar cita", "Permite programar una cita"
                    ).submit("onclick", this.getURL("prospectos/valuacion/valuador/update/status.html"), Boolean.FALSE
                    ).addParameter("editar", "1"
                    ).addParameter("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Toma")
                    ).addParameter("IdSeguimiento", IdSeguimiento
                    ).addParameter("IdValuacion", IdValuacion
                    ).addParameter("StatusValuacion", "PC"
                    ).addEvent("onmousemove", "validacionTelefono(); validacioneMail();");
                } else {
                    if ("3".equals(IdStatus)) {
                        this.frame.addButton(getSystemImage("actions/tomaauto.png"), "Se toma auto", "Permite tomar auto de la valuación"
                        ).submit("onclick", this.getURL("prospectos/valuacion/valuador/update/status.html"), Boolean.FALSE
                        ).addParameter("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Toma")
                        ).addParameter("IdSeguimiento", IdSeguimiento
                        ).addParameter("IdValuacion", IdValuacion
                        ).addParameter("StatusValuacion", "STA");

                        this.frame.addButton(getSystemImage("actions/autocancel.png"), "No se toma auto", "No toma el auto de la valuación"
                        ).submit("onclick", this.getURL("prospectos/valuacion/valuador/update/status.html")
                        ).addParameter("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Toma")
                        ).addParameter("IdSeguimiento", IdSeguimiento
                        ).addParameter("IdValuacion", IdValuacion
                        ).addParameter("StatusValuacion", "NSTA");
                   }
                }
                // Cancel is hidden for statuses 4, 5 and 7, and otherwise needs the
                // Prospectos/Cancelar Valuacion restriction.
                if (!("4".equals(IdStatus)) && !("5".equals(IdStatus)) && !("7".equals(IdStatus))) {
                    //Agregamos el botón de cancelar valuacion.
                    //Restriccion
                    if (this.getRestriccion("Prospectos", "Cancelar Valuacion")) {
                        this.frame.addButton(getSystemImage("actions/cancel.png"), "Cancelar valuación", "Permite cancelar la valuación"
                        ).submit("onclick", this.getURL("prospectos/valuacion/valuador/update/status.html")
                        ).addParameter("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Toma")
                        ).addParameter("IdSeguimiento", IdSeguimiento
                        ).addParameter("IdValuacion", IdValuacion
                        ).addParameter("StatusValuacion", "CA");

                    }
                }
            }
        }

        //Agregamos el botón Recepcion de auto.
        if (("4".equals(IdStatus)) && !("7".equals(IdStatus))) {
            // Shown only for status 4; that status can never also be 7.
            this.frame.addButton(getSystemImage("actions/recepcionauto.png"), "Recepcion de auto", "Permite la Recepcion de auto"
            ).submit("onclick", this.getURL("prospectos/valuacion/valuador/update/status.html"), Boolean.FALSE
            ).addParameter("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Toma")
            ).addParameter("IdSatatus", IdStatus
            ).addParameter("IdValuacion", IdValuacion
            ).addParameter("StatusValuacion", "RE"
            ).addParameter("IdProspecto", this.getParameter("IdProspecto")
            ).addEvent("onmousemove", "validacionTelefono(); validacioneMail();");
        }

        //Botón de imprimir datos de la valuación.
        if (("1".equals(this.getParametroDeSistema("Valuacion", "AutorizarValuacion")))) {
            // With AutorizarValuacion set to 1, printing requires the loaded valuation's
            // Autorizado to be 1. With any other setting, the print button always appears.
            if (("1".equals(valuacion.getValue("Autorizado")))) {
                this.frame.addButton(getSystemImage("actions/print.png"), "Imprimir datos", "Permite Imprimir los datos de la valuacion"
                ).submit("onclick", this.getURL("prospectos/valuacion/vendedor/fichavaluacion.html"), Boolean.FALSE
                ).addParameter("IdValuacion", IdValuacion
                ).addParameter("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Toma")
                ).addParameter("IdProspecto", this.getParameter("IdProspecto"));
            }
        } else {
            this.frame.addButton(getSystemImage("actions/print.png"), "Imprimir datos", "Permite Imprimir los datos de la valuacion"
            ).submit("onclick", this.getURL("prospectos/valuacion/vendedor/fichavaluacion.html"), Boolean.FALSE
            ).addParameter("IdValuacion", IdValuacion
            ).addParameter("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Toma")
            ).addParameter("IdProspecto", this.getParameter("IdProspecto"));
        }

        //Agregamos el bóton de nueva valuacion.
        this.frame.addButton(getSystemImage("actions/add.png"), "Nueva valuación", "Permite crear una nueva valuación"
        ).submit("onclick", this.getURL("prospectos/valuacion/valuador/update/status.html"), Boolean.FALSE
        ).addParameter("UrlReturnS", this.getParameter("UrlReturnS")
        ).addParameter("UrlReturn", this.getParameter("UrlReturn")
        ).addParameter("StatusValuacion", "NV"
        ).addParameter("NuevaValuacion", "1"
        ).addParameter("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Toma")
        ).addParameter("IdProspecto", this.getParameter("IdProspecto"));

        //Agregamos el boton para Autorizar la Valuacion.
        if ("1".equals(this.getParametroDeSistema("Valuacion", "AutorizarValuacion"))
                && "0".equals(valuacion.getValue("Autorizado")) && this.getRestriccion("Aplicaciones", "Autorizar Valuacion")) {
            // This button appears only when authorization is enabled, the valuation's Autorizado
            // is 0, and the user holds Aplicaciones/Autorizar Valuacion. It opens the confirmation
            // page rather than authorizing directly.
            this.frame.addButton(getSystemImage("actions/ok.png"), "Autorizar Valuacion", "Permite Autorizar la Valuacion"
            ).submit("onclick", this.getURL("prospectos/valuacion/valuador/confirmprocess.html"), Boolean.FALSE
            ).addParameter("IdValuacion", IdValuacion
            ).addParameter("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Toma")
            ).addParameter("IdProspecto", this.getParameter("IdProspecto"));
        }

        //Añadimos el botón Foto del auto.
        this.frame.addButton(getSystemImage("actions/fotoauto.png"), "Foto auto", "Permite subir una foto del auto"
        ).submit("onclick", this.getURL("prospectos/valuacion/valuador/subirfoto.html"), false
        ).addParameter("IdProspecto", this.getParameter("IdProspecto")
        ).addParameter("IdValuacion", IdValuacion
        ).addParameter("IdSeguimiento", IdSeguimiento
        ).addParameter("NoSerie", valuacion.getValue("NoSerie"));

        // Added last, once the layout and every button are attached.
        super.add(this.frame);
    }

    /**
     * Actualizar el estatus para Valuar el Auto del prospecto.
     *
     * @param IdProspecto
     * Clave del prospecto.
     * @param BaseDeDatos
     * Base de datos del respectivo dealergroup.
     * @param IdStatus
     * Id del estatus.
     * @param IdValuacion
     * Id de la valuación.
     * @param ban
     * Indica si se registra la fecha de respuesta.
     */
    @Override
    protected void getUpdateStatus(String IdProspecto, String BaseDeDatos, int IdStatus, String IdValuacion, boolean ban) {
        //Bandera de actualización.
        boolean b = Boolean.FALSE;

        // The pool is chosen from BaseDeDatos, so each call can target a different database. The
        // IdStatus int is concatenated directly, and BaseDeDatos becomes the schema prefix.
        ConnectionManager command = this.getConnectionManager(this.getPoolName(BaseDeDatos));
        String sb = "UPDATE " + BaseDeDatos + ".valuacion SET IdStatus = " + IdStatus;

        //Registramos la fecha de respuesta cuando el estatus es 3 y se indica con la bandera.
        if (3 == IdStatus && ban) {
            // For example, (P1, db, 3, V1, true) builds UPDATE db.valuacion SET IdStatus = 3,
            // Respuesta = Now() WHERE IdProspecto = 'P1' And IdValuacion = 'V1'. The calls on this
            // page pass 1 and false, so Respuesta is never set from here.
            sb += ", Respuesta = Now()";
        }

        sb += " WHERE IdProspecto = '" + sqlText(IdProspecto) + "' And IdValuacion = '" + sqlText(IdValuacion) + "';";

        if (command.execute(sb)) {
            b = Boolean.TRUE;
        }
        // Closed whether or not the update succeeded.
        command.close();
    }

    /**
     * Doubles backslashes and single quotes for use inside quoted SQL literals; for example, a'b
     * becomes a''b. Null is returned as null, which string concatenation then writes as the text
     * null.
     */
    private static String sqlText(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
