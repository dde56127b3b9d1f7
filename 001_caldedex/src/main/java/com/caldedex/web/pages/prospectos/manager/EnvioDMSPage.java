/*
 * Saves a prospect's edited data from the request and then passes the prospect id to the
 * EnviaraDMS stored procedure, showing the result as a message in the response script. The
 * constructor does all the work. It loads the prospect row by IdProspecto and checks the payment
 * type, plus, in one Argentine case, that an order exists. It then copies request parameters into
 * the row, using helper methods for addresses and phones, updates the row and calls
 * getExecDMSResponse. That method leaves the procedure's message in rtrn, which the constructor
 * reads right after the call and then clears.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopdb.Productos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EnvioDMSPage extends CALDEDEXCommonComponents {
    /**
     * Message from the last EnviaraDMS call. Only getExecDMSResponse writes it, and the
     * constructor reads it straight after that call. The constructor then resets it to an empty
     * string so a later read does not show the same text again.
     */
    private String rtrn;

    public EnvioDMSPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // The row is loaded before any check because both the payment-type test and the Argentine
        // order test read stored values (IdTipoDeCompra, IdTipoDeVenta) from it.
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),
                getDealerDatabase());
        // IdProspecto goes through escapeSql before being placed inside the quoted filter. A null
        // parameter comes back as null and, by Java string concatenation, becomes the literal text
        // null in the filter.
        prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");

        // The payment type counts as present if the stored IdTipoDeCompra is non-empty and not the
        // ten-zero value "0000000000", or if the request carries a valid IdTipoDeCompra. For
        // example, a stored "0000000000" with no parameter falls through to the final error and
        // nothing is saved.
        if ((!prospectos.isEmpty("IdTipoDeCompra") && !"0000000000".equals(prospectos.getValue("IdTipoDeCompra"))) || isValidParameter("IdTipoDeCompra")) {
            // ban is true when sending may go ahead. It is false only when the order check applies
            // and finds no row.
            boolean ban;
            // Validacion para solicitar boleto
            if (getSessionValue("IdPais").equalsIgnoreCase("AR") && getCampoRequerido("Venta", "Boleto") && getParametroDeSistema("Prospectos", "IdTipoDeVenta").equalsIgnoreCase(prospectos.getValue("IdTipoDeVenta")) && getSessionValue("IdMarca").equalsIgnoreCase("156")) {
                // The order check runs only when all four conditions hold: session country is AR,
                // the Venta/Boleto field is required, the stored IdTipoDeVenta equals the system
                // parameter Prospectos/IdTipoDeVenta (ignoring case), and the session brand is
                // "156". isBoleto then needs at least one pedidos row for the prospect.
                ban = isBoleto(getParameter("IdProspecto"));
            } else {
                // Any other country, brand or sale type skips the order check entirely.
                ban = true;
            }
            // From here most fields are written only when their parameter is valid, so an omitted
            // parameter keeps the value already stored. The exceptions are Activo, Sincronizado,
            // the phone columns and the billing names, which are written on every send.
            if (ban) {
                // Modelo y Auto.
                if (isValidParameter("IdAuto")) {
                    prospectos.setValue("IdAuto", getParameter("IdAuto"));
                }
                if (isValidParameter("Modelo")) {
                    prospectos.setValue("Modelo", getParameter("Modelo"));
                }
                if (isValidParameter("IdProducto")) {
                    prospectos.setValue("IdProducto", getParameter("IdProducto"));
                }
                // Activo is forced to true on every send, whatever the request holds.
                prospectos.setValue("Activo", true);
                if (isValidParameter("IdProductoColor")) {
                    prospectos.setValue("IdColor", getParameter("IdProductoColor"));
                }
                // This step runs after the IdProductoColor step, so an IdColor parameter wins when
                // both are present.
                if (isValidParameter("IdColor")) {
                    prospectos.setValue("IdColor", getParameter("IdColor"));
                }
                if (isValidParameter("ObservacionesProspecto")) {
                    prospectos.setValue("Observaciones", getParameter("ObservacionesProspecto"));
                }
                // Telefonos.
                if (isValidParameter("Oficina1")) {
                    // Oficina1, Oficina2 and Celular set here are overwritten later by
                    // initProspectosTelefono, which writes those columns unconditionally.
                    prospectos.setValue("Oficina1", getParameter("Oficina1"));
                }
                if (isValidParameter("Oficina2")) {
                    prospectos.setValue("Oficina2", getParameter("Oficina2"));
                }
                if (isValidParameter("Celular")) {
                    prospectos.setValue("Celular", getParameter("Celular"));
                }
                // email.
                if (!"".equals(getParameter("eMailOficina").trim())
                        && !"".equals(getParameter("DominioOficina").trim())) {
                    // The mailbox and domain arrive as separate parameters and are joined with '@'
                    // after trimming, e.g. " x " and "y" give "x@y". If either part is blank, the
                    // stored address is left unchanged.
                    prospectos.setValue("eMailOficina", getParameter("eMailOficina").trim()
                            + "@" + getParameter("DominioOficina").trim());
                }
                // The personal e-mail uses the same join rule: both trimmed parts must be
                // non-blank.
                if (!"".equals(getParameter("eMail").trim()) && !"".equals(getParameter("Dominio").trim())) {
                    prospectos.setValue("eMail", getParameter("eMail").trim() + "@"
                            + getParameter("Dominio").trim());
                }
                // Facturacion.
                if (isValidParameter("NombreFactura")) {
                    prospectos.setValue("NombreFactura", getParameter("NombreFactura"));
                }
                if (isValidParameter("RFC")) {
                    prospectos.setValue("RFC", getParameter("RFC"));
                }
                if (isValidParameter("RFCFacturacion")) {
                    prospectos.setValue("RFCFacturacion", getParameter("RFCFacturacion"));
                }
                if (isValidParameter("CURP")) {
                    prospectos.setValue("CURP", getParameter("CURP"));
                }
                // Forma de pago
                if (isValidParameter("IdTipoDeCompra")) {
                    // A request value replaces the stored payment type. This is the case that lets
                    // the earlier payment check pass when the stored value was empty.
                    prospectos.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
                }
                if (isValidParameter("IdTipoDeVenta")) {
                    prospectos.setValue("IdTipoDeVenta", getParameter("IdTipoDeVenta"));
                }

                // Estatus
                prospectos.setValue("Sincronizado", false);

                // Marca para las etapas especiales.
                if (isValidParameter("IdAuto")) {
                    // IdAuto is set again with fallbacks, trying IdAuto, then IdAutoAutofin, then
                    // IdAutoTradicional, and only the first valid one is used. When IdAuto is
                    // present, this repeats the earlier assignment with the same value.
                    prospectos.setValue("IdAuto", getParameter("IdAuto"));
                } else if (isValidParameter("IdAutoAutofin")) {
                    prospectos.setValue("IdAuto", getParameter("IdAutoAutofin"));
                } else if (isValidParameter("IdAutoTradicional")) {
                    prospectos.setValue("IdAuto", getParameter("IdAutoTradicional"));
                }
                if (isValidParameter("IdProducto")) {
                    // IdProducto uses the same first-valid-wins order: IdProducto,
                    // IdProductoAutofin, IdProductoAuto, IdProductoTradicional.
                    prospectos.setValue("IdProducto", getParameter("IdProducto"));
                } else if (isValidParameter("IdProductoAutofin")) {
                    prospectos.setValue("IdProducto", getParameter("IdProductoAutofin"));
                } else if (isValidParameter("IdProductoAuto")) {
                    prospectos.setValue("IdProducto", getParameter("IdProductoAuto"));
                } else if (isValidParameter("IdProductoTradicional")) {
                    prospectos.setValue("IdProducto", getParameter("IdProductoTradicional"));
                }
                if (isValidParameter("IdPlanAutofin")) {
                    // With an Autofin plan, IdAuto is taken from the product row found by
                    // IdProductoAuto, overriding whatever the fallback chain above set.
                    prospectos.setValue("IdPlan", getParameter("IdPlanAutofin"));
                    // Obtener IdAuto.
                    Productos productos = new Productos(getDatasource(getServerPoolName()), getDealerDatabase());
                    productos.search("IdProducto='" + escapeSql(getParameter("IdProductoAuto")) + "'");
                    prospectos.setValue("IdAuto", productos.getValue("IdAuto"));
                }
                // Contrato AF.
                if (isValidParameter("NoSolicitudAutofin")) {
                    // The Autofin request number is stored in the prospect's Contrato column.
                    prospectos.setValue("Contrato", getParameter("NoSolicitudAutofin"));
                }

                // Datos complementarios.
                if (isValidParameter("Empresa")) {
                    prospectos.setValue("Empresa", getParameter("Empresa"));
                }
                if (isValidParameter("Genero")) {
                    prospectos.setValue("Genero", getParameter("Genero"));
                }
                if (isValidParameter("IdEstadoCivil")) {
                    prospectos.setValue("IdEstadoCivil", getParameter("IdEstadoCivil"));
                }
                if (isValidParameter("Mes") && isValidParameter("DiasMes") && isValidParameter("Periodo")) {
                    // The date is assembled as Periodo-Mes-DiasMes with no padding, so Periodo
                    // 1990, Mes 7 and DiasMes 4 give "1990-7-4". All three parts must be valid,
                    // otherwise the stored date is kept.
                    prospectos.setValue("FechaNacimiento", getParameter("Periodo") + "-" + getParameter("Mes") + "-" + getParameter("DiasMes"));
                }
                if (isValidParameter("IdSector")) {
                    prospectos.setValue("IdSector", getParameter("IdSector"));
                }
                if (isValidParameter("Placas")) {
                    prospectos.setValue("Placas", getParameter("Placas"));
                }
                if (isValidParameter("RepresentanteLegal")) {
                    prospectos.setValue("RepresentanteLegal", getParameter("RepresentanteLegal"));
                }
                if (isValidParameter("SegundoNombreRepresentanteLegal")) {
                    prospectos.setValue("SegundoNombreRepresentanteLegal", getParameter("SegundoNombreRepresentanteLegal"));
                }
                if (isValidParameter("PaternoRepresentanteLegal")) {
                    prospectos.setValue("PaternoRepresentanteLegal", getParameter("PaternoRepresentanteLegal"));
                }
                if (isValidParameter("MaternoRepresentanteLegal")) {
                    prospectos.setValue("MaternoRepresentanteLegal", getParameter("MaternoRepresentanteLegal"));
                }
                if (isValidParameter("TelefonoRepresentanteLegal")) {
                    prospectos.setValue("TelefonoRepresentanteLegal", getParameter("TelefonoRepresentanteLegal"));
                }
                if (isValidParameter("eMailRepresentanteLegal")) {
                    prospectos.setValue("eMailRepresentanteLegal", getParameter("eMailRepresentanteLegal"));
                }
                // Addresses are written before phones. Both helpers change the same row object,
                // and they must run before update() for their values to be saved.
                getSetDirecciones(prospectos);
                initProspectosTelefono(prospectos);

                // Nombre Facturacion.
                if (isValidParameter("NombreFactura")) {
                    // When NombreFactura is given, the other three billing name parts are copied
                    // from their Factura parameters without checking whether those are valid.
                    prospectos.setValue("NombreFactura", getParameter("NombreFactura"));
                    prospectos.setValue("SegundoNombreFactura", getParameter("SegundoNombreFactura"));
                    prospectos.setValue("PaternoFactura", getParameter("PaternoFactura"));
                    prospectos.setValue("MaternoFactura", getParameter("MaternoFactura"));
                } else {
                    // Without NombreFactura, the billing name is taken from the prospect's own
                    // Nombre, SegundoNombre, Paterno and Materno. These four are written
                    // unconditionally, so stored billing names are replaced on every send.
                    prospectos.setValue("NombreFactura", getParameter("Nombre"));
                    prospectos.setValue("SegundoNombreFactura", getParameter("SegundoNombre"));
                    prospectos.setValue("PaternoFactura", getParameter("Paterno"));
                    prospectos.setValue("MaternoFactura", getParameter("Materno"));
                }

                if (prospectos.isValid("IdProspecto")) {
                    // The row is saved first and the procedure is called only after a successful
                    // update, since the procedure is passed only the prospect id.
                    if (prospectos.update()) {
                        // idPedido is passed empty here, so the Argentine form of the call
                        // receives an empty order string.
                        if (getExecDMSResponse(getParameter("IdProspecto"), "")) {
                            getResponseScript().cleanMessage();
                            // On success, the procedure's own Mensaje is shown as an information
                            // message.
                            getResponseScript().addInfo(rtrn);
                            getResponseScript().showMessage();
                            rtrn = "";
                        } else {
                            // rtrn stays null or empty when the call failed or returned no row, so
                            // a generic support message takes its place. The failure is still
                            // shown through addInfo, not addError.
                            if (rtrn == null || (rtrn != null && rtrn.isEmpty())) {
                                rtrn = "Error interno de procedimiento de envío, favor de reportalo a soporte técnico";
                            }
                            getResponseScript().cleanMessage();
                            getResponseScript().addInfo(rtrn);
                            getResponseScript().showMessage();
                            rtrn = "";
                        }
                    } else {
                        getResponseScript().cleanMessage();
                        // A failed update stops the flow before any procedure call.
                        getResponseScript().addError("El registro no pudo ser editado, favor de reportarlo a soporte técnico.");
                        getResponseScript().showMessage();
                    }
                } else {
                    getResponseScript().cleanMessage();
                    getResponseScript().addError("Datos incorrectos. Favor de verificar.");
                    getResponseScript().showMessage();
                }
            }
            else {
                getResponseScript().cleanMessage();
                // Reached only when the Argentine order check ran and found no pedidos row for the
                // prospect.
                getResponseScript().addError("El prospecto no puede enviar a DMS, no existe boleto asociado, favor de registrar boleto");
                getResponseScript().showMessage();
            }
        } else {
            getResponseScript().cleanMessage();
            // Reached when there is neither a stored nor a requested payment type; nothing is
            // written to the row.
            getResponseScript().addError("Forma de pago es un campo obligatorio, Favor de validar.");
            getResponseScript().showMessage();
        }
    }

    /**
     * Copies the particular and office address parameters field by field when they are valid. Each
     * billing field then comes from its Facturacion parameter, falling back to the particular
     * parameter of the same kind. For example, with no CPFacturacion but CP=01000, CPFacturacion
     * becomes 01000.
     */
    private void getSetDirecciones(Prospectos prospectos) {

        // Direccion Particular
        if (isValidParameter("CP")) {
            prospectos.setValue("CP", getParameter("CP"));
        }
        if (isValidParameter("Municipio")) {
            prospectos.setValue("Municipio", getParameter("Municipio"));
        }
        if (isValidParameter("Colonia")) {
            prospectos.setValue("Colonia", getParameter("Colonia"));
        }
        if (isValidParameter("Ciudad")) {
            prospectos.setValue("Ciudad", getParameter("Ciudad"));
        }
        if (isValidParameter("Estado")) {
            prospectos.setValue("Estado", getParameter("Estado"));
        }
        if (isValidParameter("Calle")) {
            prospectos.setValue("Calle", getParameter("Calle"));
        }
        if (isValidParameter("CalleNo")) {
            prospectos.setValue("CalleNo", getParameter("CalleNo"));
        }
        if (isValidParameter("CalleNoInt")) {
            prospectos.setValue("CalleNoInt", getParameter("CalleNoInt"));
        }

        // Direccion Oficina
        if (isValidParameter("CPOficina")) {
            prospectos.setValue("CPOficina", getParameter("CPOficina"));
        }
        if (isValidParameter("MunicipioOficina")) {
            prospectos.setValue("MunicipioOficina", getParameter("MunicipioOficina"));
        }
        if (isValidParameter("ColoniaOficina")) {
            prospectos.setValue("ColoniaOficina", getParameter("ColoniaOficina"));
        }
        if (isValidParameter("CiudadOficina")) {
            prospectos.setValue("CiudadOficina", getParameter("CiudadOficina"));
        }
        if (isValidParameter("EstadoOficina")) {
            prospectos.setValue("EstadoOficina", getParameter("EstadoOficina"));
        }
        if (isValidParameter("CalleOficina")) {
            prospectos.setValue("CalleOficina", getParameter("CalleOficina"));
        }
        if (isValidParameter("CalleNoOficina")) {
            prospectos.setValue("CalleNoOficina", getParameter("CalleNoOficina"));
        }
        if (isValidParameter("CalleNoIntOficina")) {
            prospectos.setValue("CalleNoIntOficina", getParameter("CalleNoIntOficina"));
        }

        // Direccion Facturacion
        if (isValidParameter("MunicipioFacturacion")) {
            // Billing fields fall back only to request parameters, never to stored values. If
            // neither parameter is valid, the stored billing value stays as it is.
            prospectos.setValue("MunicipioFacturacion", getParameter("MunicipioFacturacion"));
        } else {
            if (isValidParameter("Municipio")) {
                prospectos.setValue("MunicipioFacturacion", getParameter("Municipio"));
            }
        }
        if (isValidParameter("ColoniaFacturacion")) {
            prospectos.setValue("ColoniaFacturacion", getParameter("ColoniaFacturacion"));
        } else {
            if (isValidParameter("Colonia")) {
                prospectos.setValue("ColoniaFacturacion", getParameter("Colonia"));
            }
        }
        if (isValidParameter("CiudadFacturacion")) {
            prospectos.setValue("CiudadFacturacion", getParameter("CiudadFacturacion"));
        } else {
            if (isValidParameter("Ciudad")) {
                prospectos.setValue("CiudadFacturacion", getParameter("Ciudad"));
            }
        }
        if (isValidParameter("EstadoFacturacion")) {
            prospectos.setValue("EstadoFacturacion", getParameter("EstadoFacturacion"));
        } else {
            if (isValidParameter("Estado")) {
                prospectos.setValue("EstadoFacturacion", getParameter("Estado"));
            }
        }
        if (isValidParameter("CPFacturacion")) {
            prospectos.setValue("CPFacturacion", getParameter("CPFacturacion"));
        } else {
            if (isValidParameter("CP")) {
                prospectos.setValue("CPFacturacion", getParameter("CP"));
            }
        }
        if (isValidParameter("CalleFacturacion")) {
            prospectos.setValue("CalleFacturacion", getParameter("CalleFacturacion"));
        } else {
            if (isValidParameter("Calle")) {
                prospectos.setValue("CalleFacturacion", getParameter("Calle"));
            }
        }
        if (isValidParameter("CalleNoFacturacion")) {
            prospectos.setValue("CalleNoFacturacion", getParameter("CalleNoFacturacion"));
        } else {
            if (isValidParameter("CalleNo")) {
                prospectos.setValue("CalleNoFacturacion", getParameter("CalleNo"));
            }
        }
        if (isValidParameter("CalleNoIntFacturacion")) {
            prospectos.setValue("CalleNoIntFacturacion", getParameter("CalleNoIntFacturacion"));
        } else {
            if (isValidParameter("CalleNoInt")) {
                prospectos.setValue("CalleNoIntFacturacion", getParameter("CalleNoInt"));
            }
        }
    }

    /**
     * Maps numbered phone slots from the form onto fixed columns. Slot 0 goes to Oficina1/Ext1, 1
     * to Oficina2/Ext2, 2 to Telefono1/Ext3, 3 to Telefono2/Ext4 and 4 to Celular/Ext5. Each
     * slot's type goes to TelefonoTipo plus the slot number. Every mapped column is written on
     * each call, so a missing value stores an empty string, or "0" for the type.
     */
    protected void initProspectosTelefono(Prospectos prospectos) {
        // i runs from 0 to 5, but only cases 0 to 4 exist, so i = 5 writes nothing.
        for (int i = 0; i < 6; i++) {
            switch (i) {
                case 0:
                    // Slot 0 tries Telefono0 passed through setTelefono, then the raw Oficina1
                    // parameter, then an empty string. The Oficina1 fallback does not go through
                    // setTelefono.
                    prospectos.setValue("Oficina1",
                            isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i))
                            : isValidParameter("Oficina1") ? getParameter("Oficina1") : "");
                    // Extensions also go through setTelefono and have no fallback parameter.
                    prospectos.setValue("Ext1",
                            isValidParameter("TelefonoExtension" + i)
                            ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    // The type defaults to "0" when TelefonoType0 is not valid.
                    prospectos.setValue("TelefonoTipo" + i,
                            isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
                    break;
                case 1:
                    prospectos.setValue("Oficina2",
                            isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i))
                            : isValidParameter("Oficina2") ? getParameter("Oficina2") : "");
                    prospectos.setValue("Ext2",
                            isValidParameter("TelefonoExtension" + i)
                            ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    prospectos.setValue("TelefonoTipo" + i,
                            isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
                    break;
                case 2:
                    // Slots 2 and 3 have no fallback parameter. Without Telefono2 or Telefono3,
                    // the stored Telefono1 or Telefono2 is cleared to an empty string.
                    prospectos.setValue("Telefono1",
                            isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                    prospectos.setValue("Ext3",
                            isValidParameter("TelefonoExtension" + i)
                            ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    prospectos.setValue("TelefonoTipo" + i,
                            isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
                    break;
                case 3:
                    prospectos.setValue("Telefono2",
                            isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                    prospectos.setValue("Ext4",
                            isValidParameter("TelefonoExtension" + i)
                            ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    prospectos.setValue("TelefonoTipo" + i,
                            isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
                    break;
                case 4:
                    // Slot 4 falls back to the Celular parameter, as slots 0 and 1 fall back to
                    // Oficina1 and Oficina2.
                    prospectos.setValue("Celular",
                            isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i))
                            : isValidParameter("Celular") ? getParameter("Celular") : "");
                    prospectos.setValue("Ext5",
                            isValidParameter("TelefonoExtension" + i)
                            ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    prospectos.setValue("TelefonoTipo" + i,
                            isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
                    break;
            }
        }
    }

    /**
     * Calls EnviaraDMS in the session's BaseDeDatos schema and reads only the first result row.
     * Mensaje goes into rtrn, and a Codigo of 0 means success. Returns false when the call fails
     * or yields no row, and in that case rtrn keeps its previous value.
     */
    private boolean getExecDMSResponse(String IdProspecto, String idPedido) {
        boolean b = false;
        // Para Argentina el procedimiento recibe tambien el pedido
        if (getSessionValue("IdPais").equalsIgnoreCase("AR")) {
            // Argentina uses a three-argument form: prospect id, a literal 0 and the order id. For
            // example, id P1 with an empty order gives Call schema.EnviaraDMS('P1',0,''); other
            // countries pass only the prospect id.
            ConnectionManager command = new ConnectionManager(getServerPoolName());
            String exec = "Call " + getSessionValue("BaseDeDatos") + ".EnviaraDMS('" + escapeSql(IdProspecto) + "',0,'" + escapeSql(idPedido) + "');";
            if (command.executeQuery(exec)) {
                if (command.next()) {
                    rtrn = command.getString("Mensaje");
                    b = command.getInt("Codigo") == 0;//TRUE ok
                }
            }
            // The connection is closed after reading, whether or not a row came back.
            command.close();
        } else {
            ConnectionManager command = new ConnectionManager(getServerPoolName());

            String exec = "Call " + getSessionValue("BaseDeDatos") + ".EnviaraDMS('" + escapeSql(IdProspecto) + "');";
            if (command.executeQuery(exec)) {
                if (command.next()) {
                    rtrn = command.getString("Mensaje");
                    b = command.getInt("Codigo") == 0;//TRUE ok
                }
            }
            command.close();
        }
        return b;
    }

    /**
     * Returns true when the session schema's pedidos table has at least one row for the prospect.
     * The loop walks every row, but any row sets the same result, and a failed query returns
     * false.
     */
    private boolean isBoleto(String IdProspecto) {
        boolean b = false;
        String s;
        s = "Select * From " + getSessionValue("BaseDeDatos") + ".pedidos Where IdProspecto = '" + escapeSql(IdProspecto) + "';";
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        if (command.executeQuery(s)) {
            while (command.next()) {
                b = true;
            }
        }
        command.close();
        return b;
    }

    // Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
    private static String escapeSql(String value) {
        // Null is returned unchanged, so callers that concatenate it produce the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled and each single quote becomes two, e.g. a'b\c becomes a''b\\c.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
