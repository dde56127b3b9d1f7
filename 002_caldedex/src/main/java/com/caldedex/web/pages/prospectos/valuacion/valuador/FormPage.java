/*
 * Renders and saves a vehicle-valuation form for one prospect. The get-Datos methods build the
 * page frames in order: prospect contact data, the car to be valued, valuation prices, and a
 * checklist whose categories and subcategories come from the configuration database. The update
 * and insert methods read the same request parameters (mainly IdProspecto and IdValuacion) and
 * session values (IdPais, IdPerfil, IdMarca and feature flags). With them they write the prospect,
 * its valuation, follow-ups and checklist rows. Some of these writes go to the dealer database and
 * some to the database that getBaseDeDatos derives from an id. Checklist radio answers are written
 * by getInsertCheckList as "-1", "-2" or "-3" and turned back into "1", "2" or "3" by
 * getIdSubcategoria, so the form redisplays the saved choice.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionDetalle;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page controller for the valuation screen; the inherited helpers (getParameter, getSession*,
 * addForm, initTableWithRequest, registerError) supply request, session, layout and table plumbing
 * used throughout.
 */
public class FormPage extends CALDEDEXCommonComponents {

    /**
     * Page constants; appImage, appTitle and appFocusControl are handed to the base constructor,
     * so IdProspecto is the control named as the page focus.
     */
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Valuación Auto";
    protected static final String appName = "ValuacionAuto";
    protected static final String appURL = "prospectos/valuacion/valuador";
    protected static final String appListTitle = "Datos del Contacto";
    protected static final String appFocusControl = "IdProspecto";

    /**
     * Text of the last phone-validation error raised in updateProspecto; the invalid-number branch
     * prefixes whatever this field already holds.
     */
    protected String mensaje;

    /**
     * Passes the request, response and the page image, title and focus control to the base
     * component, which owns all later rendering and data access.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Prepares a request value for use inside a single-quoted SQL literal by doubling backslashes
     * and single quotes, e.g. O'Brien becomes O''Brien; null is returned unchanged so the caller
     * concatenates the text "null".
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Builds the "Datos del Prospecto" frame: reloads the prospect from the IdProspecto parameter,
     * then lays out name fields, phones, e-mails and observations. Profiles 2 and 3, or the
     * HabilitarSeminuevos flag, get read-only viewers; everyone else gets editable inputs whose
     * labels carry an asterisk.
     */
    protected Frame getDatosDelProspecto(Prospectos prospecto, String IdStatus) {
        // Column width for each name field: 25% for country AR, otherwise 20%, so four or five
        // name columns plus the 30% column fit one row.
        String col;
        if (getSessionValue("IdPais").equalsIgnoreCase("AR")) {
            col = "25%";

        } else {
            col = "20%";
        }
        // The prospect row is reloaded here rather than trusted from the caller, so the frame
        // always shows what the database holds for the requested IdProspecto.
        prospecto.search(" IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "' ");
        String s = prospecto.getBoolean("Inactivo") ? "Inactivo" : "Activo";
        String status = "";
        // Maps the valuation status code "0" to "7" to its label; any other value, including null,
        // leaves the label empty.
        if ("0".equals(IdStatus)) {
            status = "SOLICITUD DE VALUACION.";
        } else if ("1".equals(IdStatus)) {
            status = "REVISION DE DATOS.";
        } else if ("2".equals(IdStatus)) {
            status = "CITA PROGRAMADA.";
        } else if ("3".equals(IdStatus)) {
            status = "EN VALIDACION.";
        } else if ("4".equals(IdStatus)) {
            status = "SE TOMA AUTO.";
        } else if ("5".equals(IdStatus)) {
            status = "NO SE TOMA AUTO.";
        } else if ("6".equals(IdStatus)) {
            status = "CANCELADA.";
        } else if ("7".equals(IdStatus)) {
            status = "AUTO RECIBIDO.";
        }
        s += " - STATUS DE VALUACION: " + status;
        Frame formFrame = addForm().addFrame("Datos del Prospecto", "500px");
        Layout layout = new Layout("100%", "100%");
        // Read-only branch: the same fields are shown as viewers, so these users can see but not
        // edit the contact name.
        if (getSessionInteger("IdPerfil") == 3 || getSessionInteger("IdPerfil") == 2 || getSessionBoolean("HabilitarSeminuevos")) {
            layout.addRow();
            layout.addCol(col);
            layout.add(
                    getViewer("IdProspecto", "Clave", prospecto.getValue("IdProspecto"))
            );

            layout.addCol(col);
            layout.add(
                    getViewer("Nombre", "Primer Nombre", prospecto.getValue("Nombre"))
            );
            layout.addCol(col);
            String segundonombre = "";
            // The stored text "NULL" is shown as blank, as is a null value.
            if (prospecto.getValue("SegundoNombre") != null) {
                segundonombre = (prospecto.getValue("SegundoNombre").equals("NULL")) ? "" : prospecto.getValue("SegundoNombre");
            }
            layout.add(
                    getViewer("SegundoNombre", "Segundo Nombre", segundonombre)
            );
            layout.addCol(col);
            // For AR the surname is labelled "Apellido" and an extra column is opened right after
            // it.
            if (getSessionValue("IdPais").equalsIgnoreCase("AR")) {

                layout.add(
                        getViewer("Paterno", "Apellido", prospecto.getValue("Paterno"))
                );
                layout.addCol(col);
            } else {
                layout.add(
                        getViewer("Paterno", "Paterno", prospecto.getValue("Paterno"))
                );
            }
        } else {
            layout.addRow();
            layout.addCol(col);
            layout.add(
                    getViewer("IdProspecto", "Clave", prospecto.getValue("IdProspecto"))
            );

            layout.addCol(col);
            layout.add(getInputText("Nombre", "Primer Nombre *", 40, prospecto.getValue("Nombre"), CommonConstants.InputCaptureType.Alphabetic)
            );
            layout.addCol(col);
            String segundonombre = "";
            if (prospecto.getValue("SegundoNombre") != null) {
                segundonombre = (prospecto.getValue("SegundoNombre").equals("NULL")) ? "" : prospecto.getValue("SegundoNombre");
            }
            layout.add(
                    getInputText("SegundoNombre", "Segundo Nombre", 40, segundonombre, CommonConstants.InputCaptureType.Alphabetic)
            );
            layout.addCol(col);
            if (getSessionValue("IdPais").equalsIgnoreCase("AR")) {
                layout.add(getInputText("Paterno", "Apellido *", 30, prospecto.getValue("Paterno"), CommonConstants.InputCaptureType.Alphabetic)
                );
                layout.addCol(col);
            } else {
                layout.add(
                        getInputText("Paterno", "Paterno *", 30, prospecto.getValue("Paterno"), CommonConstants.InputCaptureType.Alphabetic)
                );
            }

        }
        // 30% column that holds Materno in the CO and default branches; the AR branch adds no
        // Materno control here, only further columns.
        layout.addCol("30%");
        // The extra empty column is added unless HabilitarInterfazProspectos is "0".
        if (getSessionValue("IdPais").equalsIgnoreCase("AR")) {

            if (!getSessionValue("HabilitarInterfazProspectos").equalsIgnoreCase("0")) {
                layout.addCol();
            }

            // Profile 7 starts a fresh row before the phone row; other profiles fall through with
            // no change.
            switch (getSessionInteger("IdPerfil")) {
                case 7: {
                    layout.addRow();
                    break;
                }
            }
        } else if (getSessionValue("IdPais").equalsIgnoreCase("CO")) {
            // CO and the default branch differ only in the viewer label; editable users get an
            // InputText plus a 32px spacer column.
            if (getSessionInteger("IdPerfil") == 3 || getSessionInteger("IdPerfil") == 2 || getSessionBoolean("HabilitarSeminuevos")) {
                layout.add(getViewer("Materno", "Materno *", prospecto.getValue("Materno")));
                // Profile 2 never gets the trailing column, even when the interface flag is on.
                if (getSessionInteger("IdPerfil") != 2 && !getSessionValue("HabilitarInterfazProspectos").equalsIgnoreCase("0")) {
                    layout.addCol();
                }
            } else {
                layout.add(new InputText("Materno", "Materno *", 30, prospecto.getValue("Materno"), true, CommonConstants.InputCaptureType.AnyCharacter));
                layout.addCol("32px");
                if (getSessionInteger("IdPerfil") != 2 && !getSessionValue("HabilitarInterfazProspectos").equalsIgnoreCase("0")) {
                    layout.addCol();
                }
            }

            switch (getSessionInteger("IdPerfil")) {
                case 7: {
                    layout.addRow();
                    break;
                }
            }
        } else {
            if (getSessionInteger("IdPerfil") == 3 || getSessionInteger("IdPerfil") == 2 || getSessionBoolean("HabilitarSeminuevos")) {
                layout.add(getViewer("Materno", "Materno ", prospecto.getValue("Materno")));
                if (getSessionInteger("IdPerfil") != 2 && !getSessionValue("HabilitarInterfazProspectos").equalsIgnoreCase("0")) {
                    layout.addCol();
                }
            } else {
                layout.add(new InputText("Materno", "Materno *", 30, prospecto.getValue("Materno"), true, CommonConstants.InputCaptureType.AnyCharacter));
                layout.addCol("32px");
                if (getSessionInteger("IdPerfil") != 2 && !getSessionValue("HabilitarInterfazProspectos").equalsIgnoreCase("0")) {
                    layout.addCol();
                }
            }

            switch (getSessionInteger("IdPerfil")) {
                case 7: {
                    layout.addRow();
                    break;
                }
            }
        }
        // Second row splits 50/50 between the phone block (loaded in Loading mode) and the e-mail
        // block, and a last full-width row holds observations up to 1000 characters.
        layout.addRow("50px");
        layout.addCol("50%");
        layout.add(getTelefonos(prospecto, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading));

        layout.addCol("50%");
        layout.add(getCorreos(prospecto));
        layout.addRow();
        layout.addCol();
        layout.add(getInputTextArea("ObservacionesProspecto", "Observaciones", 1000, prospecto.getValue("Observaciones")));
        formFrame.add(layout);

        // Closes the frame opened by addFrame above so the next section starts its own frame.
        form.closeFrame();
        return formFrame;
    }

    /**
     * Builds the "Datos del auto a valuar" frame as one row of eight 12.5% columns: brand, two of
     * model/vehicle, product, colour, mileage band, plates and serial number. Which catalogs and
     * source rows are used depends on whether the valuation already has an IdProductoActual.
     */
    protected Frame getDatosAutoAValuar(Prospectos prospecto, Valuacion valuacion) {

        Frame formFrame = addForm().addFrame("Datos del auto a valuar", "85px");
        // Refreshes the valuation by its own current IdValuacion; IdValuacion is then read back
        // and tested below.
        valuacion.search("IdValuacion = '" + valuacion.getValue("IdValuacion") + "'");
        String IdValuacion = valuacion.getValue("IdValuacion");

        prospecto.search(" IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "' ");
        boolean edit = getParameter("IdProspecto").length() > 0;

        // Valuation already records a current product: catalogs are read from the seminuevo server
        // with the "Actual" selectors, in the order brand, model, vehicle, product.
        if ((valuacion.getValue("IdProductoActual") != null) && valuacion.getValue("IdProductoActual").length() > 0) {
            Productos producto = new Productos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
            Autos auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());

            // A usable IdValuacion (non-null and not containing the text "null") makes the
            // valuation row the source; otherwise the prospect's own current product drives the
            // lookups.
            if (IdValuacion != null && !IdValuacion.contains("null")) {
                producto.search("IdProducto = '" + valuacion.getValue("IdProductoActual") + "'");
            } else {
                producto.search("IdProducto = '" + prospecto.getValue("IdProductoActual") + "'");
            }

            if (IdValuacion != null && !IdValuacion.contains("null")) {
                auto.search("IdAuto = '" + valuacion.getValue("IdAutoActual") + "'");
            } else {
                auto.search("IdAuto = '" + producto.getValue("IdAuto") + "'");
            }

            form.addRow();

            form.addCol("12.5%");
            form.add(getInputSelectIdMarcaActual(auto, getSessionValue("IdTipoDeNegocio")));

            form.addCol("12.5%");
            if (IdValuacion != null && !IdValuacion.contains("null")) {
                form.add(getInputSelectModeloActual(valuacion, auto));
            } else {
                form.add(getInputSelectModeloActual(prospecto, auto));
            }

            form.addCol("12.5%");
            if (IdValuacion != null && !IdValuacion.contains("null")) {
                form.add(getInputSelectIdAutoActual(valuacion, auto));
            } else {

                form.add(getInputSelectIdAutoActual(prospecto, auto));
            }

            form.addCol("12.5%");
            if (IdValuacion != null && !IdValuacion.contains("null")) {
                form.add(getInputSelectIdProductoActual(valuacion, auto, true));
            } else {
                form.add(getInputSelectIdProductoActual(prospecto, auto, true));
            }
        } else {
            // No current product on the valuation: the business-type row joined on prospect and
            // IdProceso = IdValuacion supplies the product when a valuation exists.
            ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectosTipoNegocio.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' and IdProceso='" + IdValuacion + "'");

            // Products come from the brand database unless HabilitarMultimarca or
            // HabilitarSeminuevos is set, in which case the corporate seminuevos catalog is used;
            // brands and vehicles always use that corporate catalog.
            Productos producto = new Productos(getDatasource(getServerPoolName()), ((!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos()));
            Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            Autos auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());

            if (IdValuacion != null && !IdValuacion.contains("null")) {
                producto.search("IdProducto='" + prospectosTipoNegocio.getValue("IdProducto") + "'");
            } else {
                producto.search("IdProducto = '" + prospecto.getValue("IdProducto") + "'");
            }

            // Brand is resolved from the product, and the brand id then filters the vehicle
            // select; this branch orders columns as brand, vehicle, model, product.
            marcas.search("IdMarca='" + producto.getValue("IdMarca") + "'");

            if (IdValuacion != null && !IdValuacion.contains("null")) {
                auto.search("IdAuto = '" + valuacion.getValue("IdAutoActual") + "'");
            } else {
                auto.search("IdAuto = '" + producto.getValue("IdAuto") + "'");
            }
            // Each select receives the id of the previous level (brand id, then IdAuto), so the
            // dependent lists are filtered top-down.
            form.addRow();
            form.addCol("12.5%");
            form.add(
                    getInputSelectIdMarca(auto, getSessionValue("IdTipoDeNegocio"))
            );

            form.addCol("12.5%");
            if (IdValuacion != null && !IdValuacion.contains("null")) {
                form.add(getInputSelectIdAuto(valuacion, marcas.getValue("IdMarca")));
            } else {
                form.add(getInputSelectIdAuto(prospecto, marcas.getValue("IdMarca")));
            }

            form.addCol("12.5%");
            if (IdValuacion != null && !IdValuacion.contains("null")) {
                form.add(getInputSelectModelo(valuacion, auto.getValue("IdAuto")));
            } else {
                form.add(getInputSelectModelo(prospecto, auto.getValue("IdAuto")));
            }

            form.addCol("12.5%");
            if (IdValuacion != null && !IdValuacion.contains("null")) {
                form.add(getInputSelectIdProducto(valuacion, auto.getValue("IdAuto")));
            } else {
                form.add(getInputSelectIdProducto(prospecto, auto.getValue("IdAuto")));
            }

        }
        // Same test as above: with a current product the colour select uses the prospect's
        // IdProductoActual; otherwise the business-type row is reloaded to get its IdProducto.
        if ((valuacion.getValue("IdProductoActual") != null) && valuacion.getValue("IdProductoActual").length() > 0) {
            form.addCol("12.5%");
            form.add(
                    getInputSelectColorActual(valuacion, prospecto.getValue("IdProductoActual"), false)
            );
        } else {
            ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectosTipoNegocio.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' and IdProceso='" + IdValuacion + "'");

            form.addCol("12.5%");
            form.add(getInputSelectColores(valuacion, prospectosTipoNegocio.getValue("IdProducto"), false));
        }
        form.addCol("12.5%");
        // Mileage band select; each option value is the band's upper bound in km, e.g. "15000" is
        // labelled 10,000 - 15,000, and "0" means no selection.
        InputSelect select = getInputSelect("Kilometraje", "Kilometraje", valuacion.getValue("Kilometraje"));
        // Bands grow by 5,000 up to 90,000, by 10,000 up to 140,000 and by 20,000 up to 180,000; a
        // stored value not in this list matches no option.
        select.addOption("0", "(SELECCIONAR)");
        select.addOption("5000", "00 - 5,000");
        select.addOption("10000", "5,000 - 10,000");
        select.addOption("15000", "10,000 - 15,000");
        select.addOption("20000", "15,000 - 20,000");
        select.addOption("25000", "20,000 - 25,000");
        select.addOption("30000", "25,000 - 30,000");
        select.addOption("35000", "30,000 - 35,000");
        select.addOption("40000", "35,000 - 40,000");
        select.addOption("45000", "40,000 - 45,000");
        select.addOption("50000", "45,000 - 50,000");
        select.addOption("55000", "50,000 - 55,000");
        select.addOption("60000", "55,000 - 60,000");
        select.addOption("65000", "60,000 - 65,000");
        select.addOption("70000", "65,000 - 70,000");
        select.addOption("75000", "70,000 - 75,000");
        select.addOption("80000", "75,000 - 80,000");
        select.addOption("85000", "80,000 - 85,000");
        select.addOption("90000", "85,000 - 90,000");
        select.addOption("100000", "90,000 - 100,000");
        select.addOption("110000", "100,000 - 110,000");
        select.addOption("120000", "110,000 - 120,000");
        select.addOption("130000", "120,000 - 130,000");
        select.addOption("140000", "130,000 - 140,000");
        select.addOption("160000", "140,000 - 160,000");
        select.addOption("180000", "160,000 - 180,000");
        form.add(select);
        form.addCol("12.5%");
        form.add(getInputText("Placas", "Placas", 10, valuacion.getValue("Placas")));
        form.addCol("12.5%");
        form.add(getInputText("NoSerie", "No. de Serie", 20, valuacion.getValue("NoSerie")));
        form.closeFrame();
        return formFrame;
    }

    /**
     * Builds the "Datos de la valuación" frame: a row of five 20% controls (id, condition,
     * mechanical condition, take-over mode, compliance), a row of seven 14.28% price and statistic
     * inputs, and an observations area.
     */
    protected Frame getDatosValuacion(Prospectos prospecto, Valuacion valuacion) {
        prospecto.search(" IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "' ");
        valuacion.search("IdValuacion='" + valuacion.getValue("IdValuacion") + "'");
        Frame formFrame = addForm().addFrame("Datos de la valuación", "300px");
        form.addRow();
        form.addCol("20%");
        form.add(getViewer("IdValuacion", "Clave valuación", valuacion.getValue("IdValuacion")));
        form.addCol("20%");
        // Condition lists are filled from active rows of sicopdb.valuacioncondicion ordered by
        // title; both selects use the same query.
        InputSelect select = getInputSelect("IdCondicion", "Condicion del auto valuado.", valuacion.getValue("IdCondicion"), getServerPoolName(), "Select IdCondicion, Titulo From sicopdb.valuacioncondicion Where Activo <> 0 Order by Titulo");
        form.add(
                select
        );
        form.addCol("20%");
        // The control is named IdCondicionMecanicoGeneral but is preselected from the
        // IdCondicionMecanica column.
        select = getInputSelect("IdCondicionMecanicoGeneral", "Condicion mecanica en general.", valuacion.getValue("IdCondicionMecanica"), getServerPoolName(), "Select IdCondicion, Titulo From sicopdb.valuacioncondicion Where Activo <> 0 Order by Titulo");
        form.add(
                select
        );
        form.addCol("20%");
        select = getInputSelect("IdFormaDeToma", "Forma de toma", valuacion.getValue("IdFormaDeToma"), getServerPoolName(), "Select IdFromaDeToma, Nombre From sicopdb.formadetoma Where Activo <> 0 Order by Nombre");
        form.add(
                select
        );
        // Two-option radio whose stored values are "1" (Si) and "0" (No).
        form.addCol("20%");
        InputOptions options = new InputOptions("Cumple", "¿Cumple con las caracteristicas de toma?", 2, valuacion.getValue("Cumple"));
        options.addOption("1", "Si");
        options.addOption("0", "No");
        form.add(
                options
        );

        // 14.28% is roughly 100/7, one width for each of the seven inputs in this row.
        form.addRow();
        form.addCol("14.28%");
        String pv = "";
        String pc = "";

        // A null price becomes "0" before Double.parseDouble, so the field shows 0 formatted to
        // two decimals; a stored non-numeric text would throw NumberFormatException here.
        if (valuacion.getValue("PrecioVenta") != null) {
            pv = valuacion.getValue("PrecioVenta");
        } else {
            pv = "0";
        }
        form.add(
                getInputText("PrecioVenta", "Precio Referencia Venta", 100, getDecimalFormat(Double.parseDouble(pv), 2), CommonConstants.InputCaptureType.Decimal)
        );
        form.addCol("14.28%");
        if (valuacion.getValue("PrecioCompra") != null) {
            pc = valuacion.getValue("PrecioCompra");
        } else {
            pc = "0";
        }

        form.add(
                getInputText("PrecioCompra", "Precio Referencia Compra", 100, getDecimalFormat(Double.parseDouble(pc), 2), CommonConstants.InputCaptureType.Decimal)
        );
        form.addCol("14.28%");
        // When the NuevaValuacion parameter is true, average take-over price, offered price and
        // agreed price restart at 0, while sale and purchase reference prices keep their stored
        // values.
        String pt = (!getParameterBoolean("NuevaValuacion") && valuacion.getValue("PrecioPromedioToma") != null) ? valuacion.getValue("PrecioPromedioToma") : "0";
        form.add(
                getInputText("PrecioPromedioToma", "Precio Promedio Toma", 100, getDecimalFormat(Double.parseDouble(pt), 2), CommonConstants.InputCaptureType.Decimal)
        );
        form.addCol("14.28%");
        form.add(
                getInputText("NumeroTomasPromedio", "Numero de tomas promedio", 100, valuacion.getValue("NumeroTomasPromedio"), CommonConstants.InputCaptureType.Decimal)
        );
        form.addCol("14.28%");
        form.add(
                getInputText("DiasPromedioInventario", "Días Promedio en el Inventario", 100, valuacion.getValue("DiasPromedioInventario"), CommonConstants.InputCaptureType.Decimal)
        );
        form.addCol("14.28%");
        String ppr = (!getParameterBoolean("NuevaValuacion") && valuacion.getValue("PrecioPagar") != null) ? valuacion.getValue("PrecioPagar") : "0";
        form.add(
                getInputText("PrecioPagar", "Precio ofrecido", 100, getDecimalFormat(Double.parseDouble(ppr), 2), CommonConstants.InputCaptureType.Decimal)
        );
        form.addCol("14.28%");
        String ppt = (!getParameterBoolean("NuevaValuacion") && valuacion.getValue("PrecioPactado") != null) ? valuacion.getValue("PrecioPactado") : "0";
        form.add(
                getInputText("PrecioPactado", "Precio pactado", 100, getDecimalFormat(Double.parseDouble(ppt), 2), CommonConstants.InputCaptureType.Decimal)
        );

        form.addRow();
        form.addCol();
        form.add(getInputTextArea("ObservacionesValuacion", "Observaciones", 1000, valuacion.getValue("Observaciones")));
        form.closeFrame();
        return formFrame;
    }

    /**
     * Builds the checklist: one frame per category from valuacioncategoria, each holding one
     * control per subcategory, placed in a grid whose first row takes three frames and whose later
     * frames go four to a row width.
     */
    protected Layout getDatosExtras(Prospectos prospecto, Valuacion valuacion) {
        prospecto.search(" IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "' ");
        valuacion.search("IdValuacion='" + valuacion.getValue("IdValuacion") + "'");
        Layout layout = new Layout();
        // The outer layout's first row is opened before any category is read, so the first frames
        // land in it.
        layout.addRow("70%");
        int count = 0;
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                // Categories are iterated on one connection while a second connection per category
                // reads its subcategories; the inner connection is closed before moving to the
                // next category.
                if (connection.executeQuery("SELECT IdCategoria, Titulo FROM " + getDataBaseConfiguracion() + ".valuacioncategoria order by Titulo")) {
                    while (connection.next()) {
                        com.aire.common.web.elements.html.ui.containers.Frame
                                frameTitulo = addForm().addFrame(connection.getString("Titulo"), "250px");

                        Layout layoutTitulo = new Layout();
                        layoutTitulo.addRow();
                        layoutTitulo.addCol();

                        ConnectionManager connection2 = getConnectionManager(getServerPoolName());
                        if (connection2.executeQuery("SELECT IdSubcategoria, Titulo, Tipo FROM " + getDataBaseConfiguracion() + ".subvaluacioncategoria Where IdCategoria = '" + connection.getString("IdCategoria") + "' Order By Titulo")) {

                            while (connection2.next()) {
                                String valor = "";
                                // A prefilled value is looked up only for an existing valuation
                                // (id not null and not the text "null") and not when
                                // NuevaValuacion is true; every other case uses a single space,
                                // which selects no radio option.
                                if (!"null".equals(valuacion.getValue("IdValuacion")) && null != valuacion.getValue("IdValuacion")) {
                                    if (getParameterBoolean("NuevaValuacion")) {
                                        valor = " ";
                                    } else {
                                        valor = getIdSubcategoria(connection2.getString("IdSubcategoria"), valuacion.getValue("IdValuacion"));
                                        if (valor.isEmpty()) {
                                            valor = " ";
                                        } else {
                                            valor = getIdSubcategoria(connection2.getString("IdSubcategoria"), valuacion.getValue("IdValuacion"));
                                        }
                                    }

                                } else {
                                    valor = " ";
                                }

                                // Tipo "3" subcategories become a Bueno/Regular/Malo radio with
                                // values 1, 3 and 2; any other Tipo becomes an integer text input.
                                if (connection2.getString("Tipo").equals("3")) {

                                    InputOptions options = getInputOptions(connection2.getString("IdSubcategoria"), "<b>" + connection2.getString("Titulo") + "</b>", 2, valor);
                                    options.addOption("1", "Bueno");
                                    options.addOption("3", "Regular");
                                    options.addOption("2", "Malo");
                                    layoutTitulo.add(options);
                                } else {
                                    layoutTitulo.add(getInputText(connection2.getString("IdSubcategoria"), "<b>" + connection2.getString("Titulo") + "</b>", 100, valor, CommonConstants.InputCaptureType.Integer));
                                }

                            }
                        }
                        connection2.close();
                        frameTitulo.add(layoutTitulo);
                        // Placement trace: frames 1 to 3 go in 33.3% columns of the first row; at
                        // frame 4 a new row starts and frames 4, 5, 6 and so on all take 25%
                        // columns in that second row.
                        if (4 == ++count) {
                            layout.addRow();
                        }
                        if (4 <= count) {
                            layout.addCol("25%");
                        } else {
                            layout.addCol("33.3%");
                        }
                        layout.add(frameTitulo);
                    }
                }
            } catch (Exception e) {
                registerError("getDatosExtras.ConnectionManager", e);
            }
            // The outer connection is closed after the inner catch, so a failure while rendering
            // still releases it; an error opening it is logged by the outer catch.
            connection.close();
        } catch (Exception e) {
            registerError("getDatosExtras", e);
        }
        return layout;
    }

    /**
     * Colour select over the given table and product; the last flag is true only when the system
     * parameter Habilitar/NuevosCatalogosAutoActual equals "1".
     */
    protected InputSelect getInputSelectColorActual(Table table, String idProducto, boolean interior) {
        return getInputSelectColoresActual("IdColor", "Color", table, idProducto, "(SELECCIONAR)", interior, "1".equals(getParametroDeSistema("Habilitar", "NuevosCatalogosAutoActual")));
    }

    /**
     * Model-year select for the current vehicle, filled by the query from getModelos, with "-1" as
     * the unselected option.
     */
    protected InputSelect getInputSelectModeloActual(Valuacion datos) {
        InputSelect ModeloActual = getInputSelect("ModeloActual", "Modelo", datos.getValue("ModeloActual"), getDealerDatabase(), getModelos(datos));
        ModeloActual.addOption("-1", "(Seleccionar)");
        // Changing the model posts to the producto dependency page so the IdProductoActual select
        // is refreshed for the chosen year.
        ModeloActual.submitDependency("onchange", getURL("dependencies/actual/producto.html"), "IdProductoActual");
        return ModeloActual;
    }

    /**
     * Lists each model year once for the valuation's IdAutoActual; value and label are the same
     * Modelo column.
     */
    protected String getModelos(Valuacion datos) {
        return "SELECT Modelo, Modelo FROM sicopdb.modelosproductos Where IdAuto = '" + datos.getValue("IdAutoActual") + "' Group by modelo Order By modelo;";
    }

    /**
     * Returns the Precio of the first row matching the vehicle and mileage band, or 0 when there
     * is no row or the query fails.
     */
    protected int getSearchPrecioValidado(String IdProductoValuacion, String Kilometraje) {
        int precio = 0;
        ConnectionManager command = getConnectionManager(getServerPoolName());
        try {
            if (command.executeQuery(getPrecios(IdProductoValuacion, Kilometraje))) {
                if (command.next()) {
                    precio = command.getInt("Precio");
                }
            }
        } catch (Exception e) {
            registerError("getSearchPrecioValidado", e);
        }
        command.close();
        return precio;
    }

    /**
     * The first argument is matched against the idAuto column and the mileage against kilometraje,
     * both as quoted literals.
     */
    protected String getPrecios(String IdProductoActual, String Kilometraje) {
        return "SELECT * FROM sicopdb.preciosautosseminevos where idAuto='" + IdProductoActual + "' and kilometraje='" + Kilometraje + "';";
    }

    /**
     * Inserts a prospect business-type row tied to the request's IdValuacion. A non-empty pool
     * switches to a second mode where identifiers are fixed ten-zero constants and the vehicle
     * comes from the prospect's "Actual" fields.
     */
    protected void saveProspectosTiposNegocioValuacion(Prospectos prospecto, ConnectionManager command, String IdTipoNegocio, String IdProceso, String pool, String BaseDeDatos) {
        boolean ban = false;
        String base;
        // An empty BaseDeDatos falls back to the dealer database and an empty pool to the server
        // pool; only a given pool turns on the second mode.
        if (!"".equals(BaseDeDatos)) {
            base = BaseDeDatos;

        } else {
            base = getDealerDatabase();
        }
        String poolS;
        if (!"".equals(pool)) {
            poolS = pool;
            ban = true;
        } else {
            poolS = getServerPoolName();

        }
        ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(poolS), base);
        initTableWithRequest(CommonConstants.TransactionType.Insert, prospectoTipoNegocio);
        prospectoTipoNegocio.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
        prospectoTipoNegocio.setValue("IdTipoNegocio", IdTipoNegocio);
        prospectoTipoNegocio.setValue("PrimerContacto", getCurrentSQLDateTime());
        prospectoTipoNegocio.setValue("Activo", 1);
        // In the second mode status, source, sub-campaign and first-contact type get the fixed
        // constant; otherwise they are copied from the prospect.
        if (ban) {
            prospectoTipoNegocio.setValue("IdStatus", "0000000000");
        } else {
            prospectoTipoNegocio.setValue("IdStatus", prospecto.getValue("IdStatus"));
        }

        prospectoTipoNegocio.setValue("IdProceso", getParameter("IdValuacion"));
        if (ban) {
            prospectoTipoNegocio.setValue("IdFuente", "0000000000");
            prospectoTipoNegocio.setValue("IdSubcampana", "0000000000");
            prospectoTipoNegocio.setValue("IdTipoPrimerContacto", "0000000000");
        } else {
            prospectoTipoNegocio.setValue("IdFuente", prospecto.getValue("IdFuente"));
            prospectoTipoNegocio.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
            prospectoTipoNegocio.setValue("IdTipoPrimerContacto", prospecto.getValue("IdTipoPrimerContacto"));
        }
        if (ban) {
            // IdMarca is the first three characters of IdAutoActual (second mode) or of
            // IdPropietario; a value shorter than three characters makes substring throw.
            prospectoTipoNegocio.setValue("IdMarca", prospecto.getValue("IdAutoActual").substring(0, 3));
            prospectoTipoNegocio.setValue("IdAuto", prospecto.getValue("IdAutoActual"));
            prospectoTipoNegocio.setValue("IdProducto", prospecto.getValue("IdProductoActual"));
            prospectoTipoNegocio.setValue("IdColor", "0000000000");
            prospectoTipoNegocio.setValue("Modelo", prospecto.getValue("ModeloActual"));
            prospectoTipoNegocio.setValue("IdTipoDeCierre", "0000000000");

        } else {
            prospectoTipoNegocio.setValue("IdMarca", prospecto.getValue("IdPropietario").substring(0, 3));
            prospectoTipoNegocio.setValue("IdAuto", prospecto.getValue("IdAuto"));
            prospectoTipoNegocio.setValue("IdProducto", prospecto.getValue("IdProducto"));
            prospectoTipoNegocio.setValue("IdColor", prospecto.getValue("IdColor"));
            prospectoTipoNegocio.setValue("Modelo", prospecto.getValue("Modelo"));
            prospectoTipoNegocio.setValue("IdTipoDeCierre", prospecto.getValue("IdTipoDeCierre"));

        }

        // Process fields start empty or zero for a new row, then insert(false) writes it.
        prospectoTipoNegocio.setValue("StatusProceso", "0");
        prospectoTipoNegocio.setValue("IdStatusProceso", "");
        prospectoTipoNegocio.setValue("FolioContrato", "");
        prospectoTipoNegocio.setValue("Visitas", "0");
        prospectoTipoNegocio.setValue("URLLand", "");
        prospectoTipoNegocio.setValue("Origen", "0");
        prospectoTipoNegocio.insert(false);
    }

    /**
     * Inserts a new valuation request for the IdProspecto parameter with zeroed prices and the
     * colour, mileage and serial from the request, and returns the insert result.
     */
    protected boolean instertarSolicitud(Prospectos prospecto, String BaseDeDatos, String IdMarca) {
        Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
        initTableWithRequest(CommonConstants.TransactionType.Insert, valuacion);
        valuacion.setValue("IdProspecto", getParameter("IdProspecto"));
        valuacion.setValue("Observaciones", getParameter("ObservacionesValuacion"));
        valuacion.setValue("Solicitud", getCurrentSQLDateTime());
        // Respuesta gets the fixed 1900-01-01 timestamp; getUpdateStatus writes the real time only
        // when status 3 is saved with its flag set.
        valuacion.setValue("Respuesta", "1900-01-01 00:00:00");
        // New requests start at status "3", which getDatosDelProspecto labels "EN VALIDACION.".
        valuacion.setValue("IdStatus", "3");
        valuacion.setValue("IdCondicion", "0000000000");
        valuacion.setValue("ValorMercado", "0");
        valuacion.setValue("ValorPropuesto", "0");
        valuacion.setValue("IdDistribuidorValuacion", " ");
        valuacion.setValue("IdEjecutivoValuacion", " ");
        valuacion.setValue("IdMarca", IdMarca);
        valuacion.setValue("PrecioCompra", 0);
        valuacion.setValue("PrecioVenta", 0);
        valuacion.setValue("PrecioPromedioToma", 0);
        valuacion.setValue("NumeroTomasPromedio", 0);
        valuacion.setValue("DiasPromedioInventario", 0);
        valuacion.setValue("PrecioPagar", 0);
        valuacion.setValue("PrecioPactado", 0);

        valuacion.setValue("IdMarcaAnterior", "");
        valuacion.setValue("IdAutoActual", "");
        valuacion.setValue("ModeloActual", 0);
        valuacion.setValue("IdProductoActual", "");
        valuacion.setValue("Placas", "");
        valuacion.setValue("IdCondicionMecanica", "");
        valuacion.setValue("IdColor", getParameter("IdColor"));
        valuacion.setValue("Kilometraje", getParameter("Kilometraje"));
        valuacion.setValue("NoSerie", getParameter("NoSerie"));
        valuacion.setValue("Autorizado", "0");
        valuacion.setValue("IdFormaDeToma", "");
        valuacion.setValue("Cumple", 0);

        boolean ban = valuacion.insert(false);
        // With HabilitarSeminuevos, the prospect's oldest follow-up (ordered by registro
        // ascending, first row) is linked to the IdValuacion parameter; its update result does not
        // affect the returned value.
        if (getSessionBoolean("HabilitarSeminuevos")) {
            // When the prospect has no follow-ups, IdSeguimiento stays empty and the search below
            // uses an empty id.
            String s = "Select IdSeguimiento from " + getDealerDatabase() + ".seguimientos where IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "' Order by registro Asc limit 1";
            String IdSeguimiento = "";
            ConnectionManager command = new ConnectionManager(getServerPoolName());
            if (command.executeQuery(s) && command.next()) {
                IdSeguimiento = command.getString("IdSeguimiento");
            }
            command.close();
            Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            seguimientos.search("IdSeguimiento = '" + IdSeguimiento + "' and IdProspecto='" + getParameter("IdProspecto") + "'");
            initTableWithRequest(CommonConstants.TransactionType.Update, seguimientos);
            seguimientos.setValue("IdProceso", getParameter("IdValuacion"));
            seguimientos.update(false);
        }
        return ban;
    }

    /**
     * Inserts a follow-up for the IdProspecto parameter, scheduled diasSeguimiento days ahead. b
     * chooses whether the vehicle comes from the stored prospect (true) or from the request
     * (false).
     */
    protected boolean insertSeguimiento(int diasSeguimiento, String IdValuacion, boolean b) {
        SimpleDateFormat formatFecha = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search("IdProspecto='" + getParameter("IdProspecto") + "' ");

        // The follow-up is written through the pool that getPoolName returns for the dealer
        // database, while the prospect and business-type reads use the server pool.
        Seguimientos seguimiento = new Seguimientos(getDatasource(getPoolName(getDealerDatabase())), getDealerDatabase());
        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        // The business-type row is matched on the prospect's PrimerContacto timestamp, which ties
        // it to the first business-type row created with that value.
        tipoNegocio.search("IdProspecto='" + getParameter("IdProspecto") + "' And PrimerContacto='" + prospecto.getValue("PrimerContacto") + "'");

        initTableWithRequest(CommonConstants.TransactionType.Insert, seguimiento);
        seguimiento.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
        // Programada holds the date from sumatoriaDias, formatted as yyyy/MM/dd HH:mm.
        seguimiento.setValue("Programada", formatFecha.format(sumatoriaDias(diasSeguimiento)));
        // Name parts are joined with spaces; a null part is concatenated as the text "null".
        seguimiento.setValue("Contacto", prospecto.getValue("Nombre") + " " + prospecto.getValue("SegundoNombre") + " " + prospecto.getValue("Paterno") + " " + prospecto.getValue("Materno"));

        // The session attribute IdSatatusSession selects the fulfilment note for statuses 4, 5 and
        // 6; a missing attribute becomes the text "null" and sets no note.
        if ("4".equals(String.valueOf(request.getSession().getAttribute("IdSatatusSession")))) {
            seguimiento.setValue("ObservacionesCumplimiento", "Se toma auto");

        } else if ("5".equals(String.valueOf(request.getSession().getAttribute("IdSatatusSession")))) {
            seguimiento.setValue("ObservacionesCumplimiento", "No se toma auto");
        } else if ("6".equals(String.valueOf(request.getSession().getAttribute("IdSatatusSession")))) {
            seguimiento.setValue("ObservacionesCumplimiento", "valuacion cancelada");
        }
        seguimiento.setValue("IdProspecto", getParameter("IdProspecto"));
        seguimiento.setValue("IdCreado", prospecto.getValue("IdCreado"));
        if (b) {
            seguimiento.setValue("IdAuto", prospecto.getValue("IdAutoActual"));
            seguimiento.setValue("Modelo", prospecto.getValue("ModeloActual"));
            seguimiento.setValue("IdProducto", prospecto.getValue("IdProductoActual"));
            seguimiento.setValue("IdColor", prospecto.getValue("IdColor"));
        } else {
            seguimiento.setValue("IdAuto", getParameter("IdAutoActual"));
            seguimiento.setValue("Modelo", getParameter("ModeloActual"));
            seguimiento.setValue("IdProducto", getParameter("IdProductoActual"));
            seguimiento.setValue("IdColor", getParameter("IdColor"));
        }
        seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
        seguimiento.setValue("IdModificado", prospecto.getValue("IdModificado"));
        seguimiento.setValue("IdTipoDeCierre", "0000000000");
        seguimiento.setValue("IdTipoDeCompra", "0000000000");
        seguimiento.setValue("IdTipoDeVenta", "0000000000");
        seguimiento.setValue("IdSubcampana", "0000000000");
        seguimiento.setValue("Aviso", 1);
        seguimiento.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Toma"));
        seguimiento.setValue("IdTipoActividad", getParametroDeSistema("Prospectos", "TipoActividadValuacion"));
        seguimiento.setValue("IdTipoActividadDetalle", getParametroDeSistema("Prospectos", "TipoActividadDetalleValuacionRevision"));
        seguimiento.setValue("IdStatus", prospecto.getValue("IdStatus"));
        seguimiento.setValue("Tipo", "N");
        seguimiento.setValue("Sincronizado", 0);
        seguimiento.setValue("IdContacto", prospecto.getValue("IdProspecto"));
        seguimiento.setValue("MinutosAviso", getParameterInteger("MinutosAviso"));
        // IdProceso was set from the business-type row above; this second call with IdValuacion
        // comes later, just before the insert.
        seguimiento.setValue("IdProceso", IdValuacion);
        return seguimiento.insert();
    }

    /**
     * Rewrites the checklist of the IdValuacion parameter in the dealer database: existing detail
     * rows are deleted, then one row is inserted for every subcategory of every category.
     */
    protected boolean getInsertCheckList(Valuacion datos) {
        boolean ban = true;
        try {
            String sb = "";

            // The delete runs first, so subcategories that were answered before but are missing
            // from this request are stored again with an empty value.
            deleteCategoria(getParameter("IdValuacion"));

            ConnectionManager command = getConnectionManager(getServerPoolName());

            sb = "Select IdCategoria, Titulo From " + getDataBaseConfiguracion() + ".Valuacioncategoria Order By Titulo";
            if (command.executeQuery(sb)) {
                while (command.next()) {
                    ConnectionManager detail = getConnectionManager(getServerPoolName());

                    if (detail.executeQuery("Select IdSubcategoria, Titulo, Tipo, IdMarca From " + getDataBaseConfiguracion() + ".Subvaluacioncategoria Where IdCategoria = '" + command.getString("IdCategoria") + "' Order By Titulo")) {
                        while (detail.next()) {
                            String valor = "";
                            // Tipo "2" stores the raw parameter; Tipo "3" stores the radio answer
                            // negated, e.g. Regular ("3") becomes "-3"; any other Tipo, or an
                            // unanswered radio, stores "".
                            if ("2".equals(detail.getString("Tipo"))) {
                                valor = getParameter(detail.getString("IdSubcategoria"));
                            } else if ("3".equals(detail.getString("Tipo"))) {
                                if ("1".equals(getParameter(detail.getString("IdSubcategoria")))) {
                                    valor = "-1";
                                } else if ("2".equals(getParameter(detail.getString("IdSubcategoria")))) {
                                    valor = "-2";
                                } else if ("3".equals(getParameter(detail.getString("IdSubcategoria")))) {
                                    valor = "-3";
                                }
                            } else {
                                valor = "";
                            }

                            insertValuacionDetalle(datos.getValue("IdValuacion"), detail.getString("IdSubcategoria"), detail.getString("IdMarca"), valor);
                        }
                        detail.close();
                    }
                    detail.close();
                }
            }
            // When the first three characters of IdProspecto differ from the session IdMarca, the
            // checklist is also written to the prospect's own database through
            // getInsertCheckListVendedor.
            if (!getParameter("IdProspecto").substring(0, 3).equals(getSessionValue("IdMarca"))) {
                getInsertCheckListVendedor(datos);
            }
            command.close();
        } catch (Exception e) {
            registerError("getInsertCheckList", e);
        }
        return ban;
    }

    /**
     * Replaces the checklist in the database derived from the prospect id, using the multi-valued
     * IdCategoria<id> parameters for each category and skipping values equal to "0"; ban reflects
     * the last insert made.
     */
    protected boolean getInsertCheckListVendedor(Valuacion datos) {
        boolean ban = true;

        try {
            String sb = "";

            // Deletes by valuation id in the prospect's database before the inserts.
            deleteCategoria(getParameter("IdValuacion"), getBaseDeDatos(getParameter("IdProspecto")));

            ConnectionManager command = getConnectionManager(getServerPoolName());
            sb = "Select IdCategoria, Titulo From " + getDataBaseConfiguracion() + ".Valuacioncategoria Order By Titulo";

            if (command.executeQuery(sb)) {
                while (command.next()) {
                    // The for condition checks null, so a category with no submitted values is
                    // skipped.
                    String IdCategoria[] = request.getParameterValues("IdCategoria" + command.getString("IdCategoria"));
                    for (int i = 0; null != IdCategoria && i < IdCategoria.length; i++) {
                        if (!IdCategoria[i].equalsIgnoreCase("0")) {
                            ban = insertValuacionDetalle(datos.getValue("IdValuacion"), IdCategoria[i], getSessionValue("IdMarca"), getBaseDeDatos(getParameter("IdProspecto")));
                        }
                    }
                }
            }

            command.close();
        } catch (Exception e) {
            registerError("getInsertCheckListVendedor", e);
        }
        return ban;
    }

    /**
     * Deletes every detail row of one valuation in the dealer database through the server pool;
     * errors are logged, not thrown.
     */
    public boolean deleteCategoria(String IdValuacion) {
        boolean b = true;

        try {

            ConnectionManager command = new ConnectionManager(getServerPoolName());
            String sb = "";

            sb = " Delete From " + getDealerDatabase() + ".Valuaciondetalle Where IdValuacion = '" + IdValuacion + "' ";

            if (command.execute(sb)) {
                b = true;
            }
            command.close();
        } catch (Exception e) {
            registerError("deleteCategoria", e);
        }
        return b;
    }

    /**
     * Same delete against the named database through that database's own pool.
     */
    public boolean deleteCategoria(String IdValuacion, String BaseDeDatos) {
        boolean b = true;

        try {
            ConnectionManager command = new ConnectionManager(getPoolName(BaseDeDatos));
            String sb = "";
            sb = "Delete From " + BaseDeDatos + ".Valuaciondetalle Where IdValuacion = '" + IdValuacion + "' ";

            if (command.execute(sb)) {
                b = true;
            }
            command.close();
        } catch (Exception e) {
            registerError("deleteCategoria", e);
        }
        return b;
    }

    /**
     * Inserts one checklist row into the dealer database: valuation, subcategory, brand and stored
     * value.
     */
    public boolean insertValuacionDetalle(String IdValuacion, String IdSubCategoria, String IdMarca, String valor) {
        boolean b = true;
        ValuacionDetalle valuacionDetalle = new ValuacionDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
        initTableWithRequest(CommonConstants.TransactionType.Insert, valuacionDetalle);
        valuacionDetalle.setValue("IdValuacion", IdValuacion);
        valuacionDetalle.setValue("IdSubcategoria", IdSubCategoria);
        valuacionDetalle.setValue("IdMarca", IdMarca);
        valuacionDetalle.setValue("Valor", valor);
        if (valuacionDetalle.insert(false)) {
            b = true;
        }
        return b;
    }

    /**
     * Copies prices, vehicle data, condition, observations and mileage from the dealer-database
     * valuation (matched on IdValuacion and IdProspecto) onto the valuation row of the same id in
     * BaseDeDatos, then updates that row.
     */
    public boolean updateVendedor(ConnectionManager commandA, String BaseDeDatos) {
        boolean b = true;
        Valuacion datosVendedor = new Valuacion(getDatasource(getPoolName(BaseDeDatos)), BaseDeDatos);
        datosVendedor.search("IdValuacion = '" + escapeLiteral(getParameter("IdValuacion")) + "' ");
        initTableWithRequest(CommonConstants.TransactionType.Update, datosVendedor);
        Valuacion datos = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
        // Both lookups escape the request ids before quoting them.
        datos.search("IdValuacion = '" + escapeLiteral(getParameter("IdValuacion")) + "' and IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "'");
        datosVendedor.setValue("PrecioCompra", datos.getValue("PrecioCompra"));
        datosVendedor.setValue("PrecioPromedioToma", datos.getValue("PrecioPromedioToma"));
        datosVendedor.setValue("NumeroTomasPromedio", datos.getValue("NumeroTomasPromedio"));
        datosVendedor.setValue("DiasPromedioInventario", datos.getValue("DiasPromedioInventario"));
        datosVendedor.setValue("PrecioPagar", datos.getValue("PrecioPagar"));
        datosVendedor.setValue("PrecioPactado", datos.getValue("PrecioPactado"));
        datosVendedor.setValue("PrecioVenta", datos.getValue("PrecioVenta"));
        datosVendedor.setValue("Observaciones", datos.getValue("Observaciones"));
        datosVendedor.setValue("IdCondicion", datos.getValue("IdCondicion"));
        datosVendedor.setValue("IdMarcaAnterior", datos.getValue("IdMarcaAnterior"));
        datosVendedor.setValue("IdAutoActual", datos.getValue("IdAutoActual"));
        datosVendedor.setValue("IdProductoActual", datos.getValue("IdProductoActual"));
        datosVendedor.setValue("ModeloActual", datos.getValue("ModeloActual"));
        datosVendedor.setValue("Placas", datos.getValue("Placas"));
        datosVendedor.setValue("IdCondicionMecanica", datos.getValue("IdCondicionMecanica"));
        datosVendedor.setValue("IdColor", datos.getValue("IdColor"));
        datosVendedor.setValue("Kilometraje", datos.getValue("Kilometraje"));
        datosVendedor.setValue("IdFormaDeToma", datos.getValue("IdFormaDeToma"));
        datosVendedor.setValue("Cumple", datos.getValue("Cumple"));
        datosVendedor.setValue("NoSerie", datos.getValue("NoSerie"));
        if (datosVendedor.update(false)) {
            b = true;
        }

        return b;
    }

    /**
     * Updates the local prospect and then writes a copy of it to another dealer's database.
     * VendedorValuador picks which database: for "Vendedor" it is the database of the valuation's
     * IdDistribuidorValuacion, for "Valuador" it is the one derived from the prospect id. Returns
     * whether the local prospect was found.
     */
    protected boolean getUpdateDatos(String VendedorValuador, String IdValuacion) {
        SimpleDateFormat formatFecha = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String idProspecto = getParameter("IdProspecto");

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        Prospectos prospectoAgenciaValuacion = new Prospectos(getDatasource(getServerPoolName()), getBaseDeDatos(idProspecto));
        Valuacion datos = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
        // If a valuation matches both the request prospect and IdValuacion, its IdProspecto is
        // used; otherwise the request value is kept.
        if (datos.search("IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "' and IdValuacion='" + IdValuacion + "'")) {
            idProspecto = datos.getValue("IdProspecto");
        } else {
            idProspecto = getParameter("IdProspecto");

        }

        // Any other VendedorValuador keeps the database derived from the request IdProspecto
        // chosen at declaration.
        if ("Vendedor".equals(VendedorValuador)) {

            prospecto.search("IdProspecto='" + idProspecto + "'");
            prospectoAgenciaValuacion = new Prospectos(getDatasource(getServerPoolName()), getBaseDeDatos(datos.getValue("IdDistribuidorValuacion")));

        } else if ("Valuador".equals(VendedorValuador)) {

            prospecto.search("IdProspecto='" + idProspecto + "'");
            prospectoAgenciaValuacion = new Prospectos(getDatasource(getServerPoolName()), getBaseDeDatos(idProspecto));
        }
        String IdPropietario = "";
        // The copy is searched by the local prospect's id; a hit also loads it into
        // prospectoAgenciaValuacion for the update path.
        if (prospectoAgenciaValuacion.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'")) {
            IdPropietario = prospectoAgenciaValuacion.getValue("IdPropietario");

        }
        // b is taken from the local prospect search and decides update versus insert of the copy,
        // not whether the copy exists.
        boolean b = prospecto.search("IdProspecto='" + idProspecto + "'");

        try {
            // The copy is written only after updateProspecto succeeds; its own owner value is
            // passed as the IdPropietario to keep.
            if (updateProspecto()) {
                if (updateInsertProspectoAgenciaValuacion(prospectoAgenciaValuacion, prospecto, b, 0, formatFecha, VendedorValuador, IdValuacion, prospectoAgenciaValuacion.getValue("IdPropietario"))) {
                }
            }
        } catch (Exception e) {
            registerError("getUpdateResponse", e);
        }
        return b;
    }

    /**
     * Validates the submitted phone numbers and, if they pass, applies the request's contact,
     * vehicle and observation fields to the prospect in the dealer database, updates it and sends
     * disposition "11". Returns the update result, false on a validation failure.
     */
    protected boolean updateProspecto() {
        boolean ban = false;
        boolean banValidacion = true;
        boolean banValidacionLong = true;

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search("IdProspecto='" + getParameter("IdProspecto") + "'");
        initTableWithRequest(CommonConstants.TransactionType.Update, prospecto);

        // Checks Telefono0 to Telefono5 and stops at the first failure. Example: with
        // getNumeracionPais() = 10, "55123" has length 5 and triggers the minimum-length message;
        // a long enough number must also pass getSearchTelefono.
        for (int i = 0; i < 6; i++) {
            if (isValidParameter("Telefono" + i)) {
                String telefono = getParameter("Telefono" + i);

                if (telefono.length() < getNumeracionPais()) {
                    banValidacionLong = false;
                    break;
                } else {
                    banValidacion = getSearchTelefono(telefono);
                    if (!banValidacion) {
                        break;
                    }

                }

            }
        }
        // The length check is reported before the lookup check; each failure shows its own message
        // through the response script and skips the update.
        if (banValidacionLong) {
            if (banValidacion) {
                initProspectoseMail(prospecto);
                initProspectosTelefono(prospecto);
                prospecto.setValue("IdAuto", getParameter("IdAutoActual"));
                prospecto.setValue("IdProducto", getParameter("IdProductoActual"));
                prospecto.setValue("Modelo", getParameter("ModeloActual"));
                prospecto.setValue("IdColor", getParameter("IdColor"));

                prospecto.setValue("Referencia", prospecto.getValue("IdProspecto"));
                // Observaciones is set here and again below from the same parameter, so the result
                // is the same either way.
                prospecto.setValue("Observaciones", (isValidParameter("ObservacionesProspecto") ? getParameter("ObservacionesProspecto") : prospecto.getValue("Observaciones")));
                if (isValidParameter("Nombre")) {
                    prospecto.setValue("Nombre", getParameter("Nombre"));

                }
                if (isValidParameter("SegundoNombre")) {
                    prospecto.setValue("SegundoNombre", getParameter("SegundoNombre"));

                }
                if (isValidParameter("Paterno")) {
                    prospecto.setValue("Paterno", getParameter("Paterno"));

                }
                // Materno is cleared when the parameter is not valid, whereas other name parts
                // keep their stored value.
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
                prospecto.setValue("IdPropietario", prospecto.getValue("IdPropietario"));

                prospecto.getUpdateSentences();
                ban = prospecto.update(false);
                // The disposition message is sent only after a successful update, carrying just
                // the prospect id.
                if (ban) {
                    SendDispositionObject dispositionObject = new SendDispositionObject();
                    dispositionObject.setIdProspecto(prospecto.getValue("IdProspecto"));
                    sendDispoMW(dispositionObject, "11");

                }
            } else {
                String messageTitle = "Validacion de telefono.";
                mensaje = "Telefono no valido:" + mensaje;
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle(messageTitle);
                getResponseScript().addError(mensaje);
                getResponseScript().showMessage();
            }
        } else {
            String messageTitle = "Validacion de telefono.";
            mensaje = "Telefono no valido, longitud minima de " + getNumeracionPais();
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle(messageTitle);
            getResponseScript().addError(mensaje);
            getResponseScript().showMessage();
        }

        return ban;
    }

    protected void initProspectoseMail(Prospectos prospectos) {

        // The personal and office addresses are handled independently, so one can change without
        // the other.
        if (isValidParameter("eMail") && isValidParameter("Dominio")) {
            if (!"".equals(getParameter("eMail").trim()) && !"".equals(getParameter("Dominio").trim())) {
                prospectos.setValue("eMail", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
            }
        }

        if (isValidParameter("eMailOficina") && isValidParameter("DominioOficina")) {
            if (!"".equals(getParameter("eMailOficina").trim()) && !"".equals(getParameter("DominioOficina").trim())) {
                prospectos.setValue("eMailOficina", getParameter("eMailOficina").trim() + "@" + getParameter("DominioOficina").trim());
            }
        }

    }

    /**
     * Maps the form's phone slots to prospect columns: 0 to Oficina1/Ext1, 1 to Oficina2/Ext2, 2
     * to Telefono1/Ext3, 3 to Telefono2/Ext4, 4 to Celular/Ext5; index 5 matches no case.
     */
    protected void initProspectosTelefono(Prospectos prospectos) {
        for (int i = 0; i < 6; i++) {
            // Each slot stores the cleaned number or "", the cleaned extension or "", and
            // TelefonoTipo<i> defaulting to "0".
            switch (i) {
                case 0:
                    prospectos.setValue("Oficina1", (isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : ""));
                    prospectos.setValue("Ext1", (isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : ""));
                    prospectos.setValue("TelefonoTipo" + i, (isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0"));
                    break;

                case 1:
                    prospectos.setValue("Oficina2", (isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : ""));
                    prospectos.setValue("Ext2", (isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : ""));
                    prospectos.setValue("TelefonoTipo" + i, (isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0"));
                    break;

                case 2:
                    prospectos.setValue("Telefono1", (isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : ""));
                    prospectos.setValue("Ext3", (isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : ""));
                    prospectos.setValue("TelefonoTipo" + i, (isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0"));
                    break;

                case 3:
                    prospectos.setValue("Telefono2", (isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : ""));
                    prospectos.setValue("Ext4", (isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : ""));
                    prospectos.setValue("TelefonoTipo" + i, (isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0"));
                    break;

                case 4:
                    prospectos.setValue("Celular", (isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : ""));
                    prospectos.setValue("Ext5", (isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : ""));
                    prospectos.setValue("TelefonoTipo" + i, (isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0"));
                    break;

            }
        }
    }

    /**
     * Removes separator characters and the letters T, E, L in either case from a phone string.
     * Example: "(55) 1234-5678 Tel." becomes "5512345678"; other letters are kept.
     */
    @Override
    public String setTelefono(String t) {
        // A null argument throws NullPointerException on the first replace, so callers pass only
        // values they have already checked.
        String s = t.replace("-", "");
        s = s.replace("/", "");
        s = s.replace(" ", "");
        s = s.replace("(", "");
        s = s.replace(")", "");
        s = s.replace(".", "");
        s = s.replace("*", "");
        s = s.replace(":", "");
        s = s.replace("\\", "");
        s = s.replace("?", "");
        s = s.replace("#", "");
        s = s.replace("-", "");
        s = s.replace(",", "");
        s = s.replace(";", "");

        s = s.replace("%", "");
        s = s.replace("$", "");
        s = s.replace("_", "");
        s = s.replace("T", "");
        s = s.replace("E", "");
        s = s.replace("L", "");
        s = s.replace("t", "");
        s = s.replace("e", "");
        s = s.replace("l", "");

        return s;
    }

    /**
     * Applies the request's contact and vehicle fields to the prospect copy held in another
     * database, then updates it when banProspecto is true or inserts it otherwise. Returns the
     * update or insert result.
     */
    protected boolean updateInsertProspectoAgenciaValuacion(Prospectos prospectoValuacion, Prospectos prospecto, boolean banProspecto, int diasSeguimiento, SimpleDateFormat formatFecha, String VendedorValuador, String folioValuacion, String IdPropietario) {

        String dispatcher = prospectoValuacion.getValue("IdPropietario");

        if (isValidParameter("Nombre")) {
            prospectoValuacion.setValue("Nombre", getParameter("Nombre"));

        }
        if (isValidParameter("SegundoNombre")) {
            prospectoValuacion.setValue("SegundoNombre", getParameter("SegundoNombre"));

        }
        if (isValidParameter("Paterno")) {
            prospectoValuacion.setValue("Paterno", getParameter("Paterno"));

        }
        if (isValidParameter("Materno")) {
            prospectoValuacion.setValue("Materno", getParameter("Materno"));
        } else {
            prospectoValuacion.setValue("Materno", "");

        }
        // Phone and e-mail fields here use the raw parameter names (Telefono1, Celular, Oficina1,
        // eMail), not the TelefonoN slots that initProspectosTelefono cleans.
        if (isValidParameter("Telefono1")) {
            prospectoValuacion.setValue("Telefono1", getParameter("Telefono1"));

        }
        if (isValidParameter("Telefono2")) {
            prospectoValuacion.setValue("Telefono2", getParameter("Telefono2"));

        }
        if (isValidParameter("Celular")) {
            prospectoValuacion.setValue("Celular", getParameter("Celular"));

        }
        if (isValidParameter("eMail")) {
            prospectoValuacion.setValue("eMail", getParameter("eMail"));

        }
        if (isValidParameter("Oficina1")) {
            prospectoValuacion.setValue("Oficina1", getParameter("Oficina1"));

        }
        if (isValidParameter("Oficina2")) {
            prospectoValuacion.setValue("Oficina2", getParameter("Oficina2"));

        }
        if (isValidParameter("Ext1")) {
            prospectoValuacion.setValue("Ext1", getParameter("Ext1"));
        }
        if (isValidParameter("eMailOficina")) {
            prospectoValuacion.setValue("eMailOficina", getParameter("eMailOficina"));

        }
        if (isValidParameter("IdMarcaAnterior")) {
            prospectoValuacion.setValue("IdMarcaAnterior", getParameter("IdMarcaAnterior"));

        }
        if (isValidParameter("IdAutoActual")) {
            prospectoValuacion.setValue("IdAutoActual", getParameter("IdAutoActual"));
        }
        if (isValidParameter("IdProductoActual")) {
            prospectoValuacion.setValue("IdProductoActual", getParameter("IdProductoActual"));
        }
        if (isValidParameter("ModeloActual")) {
            prospectoValuacion.setValue("ModeloActual", getParameter("ModeloActual"));

        }
        if (isValidParameter("Placas")) {
            prospectoValuacion.setValue("Placas", getParameter("Placas"));

        }
        if (isValidParameter("ObservacionesProspecto")) {
            prospectoValuacion.setValue("Observaciones", getParameter("ObservacionesProspecto"));

        }
        // IdPropietario is first set from IdValuador and then replaced by the IdPropietario
        // argument below, so the argument is the value written.
        prospectoValuacion.setValue("IdPropietario", getParameter("IdValuador"));
        prospectoValuacion.setValue("IdCreado", getSessionValue("IdUsuario"));
        prospectoValuacion.setValue("IdModificado", getSessionValue("IdUsuario"));
        prospectoValuacion.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
        prospectoValuacion.setValue("IdPropietario", IdPropietario);
        boolean ban;
        // Both update branches do the same thing, whatever VendedorValuador holds.
        if (banProspecto) {
            if (!"".equals(VendedorValuador)) {
                ban = prospectoValuacion.update(false);
            } else {
                ban = prospectoValuacion.update(false);
            }
        } else {
            // A new copy takes the vehicle from the local prospect, fixed ten-zero constants for
            // its classification ids, and is marked Valuado.
            prospectoValuacion.setValue("IdAuto", prospecto.getValue("IdAuto"));
            prospectoValuacion.setValue("IdProducto", prospecto.getValue("IdProducto"));
            prospectoValuacion.setValue("IdColor", prospecto.getValue("IdColor"));
            prospectoValuacion.setValue("IdTipoPrimerContacto", "0000000000");
            prospectoValuacion.setValue("IdTipoDeCierre", "0000000000");
            prospectoValuacion.setValue("IdTipoDeCompra", "0000000000");
            prospectoValuacion.setValue("IdTipoDeVenta", "0000000000");
            prospectoValuacion.setValue("IdSubcampana", "0000000000");
            prospectoValuacion.setValue("IdStatus", "0000000000");
            prospectoValuacion.setValue("Valuado", true);
            ban = prospectoValuacion.insert(false);
        }
        return ban;
    }

    /**
     * Sets the status of one valuation in the given database and saves prices and condition from
     * the request.
     */
    protected void getUpdateStatus(String IdProspecto, String BaseDeDatos, int IdStatus, String IdValuacion, boolean ban) {

        Valuacion valuacion = new Valuacion(getDatasource(getPoolName(BaseDeDatos)), BaseDeDatos);
        valuacion.search("IdProspecto = '" + IdProspecto + "' And IdValuacion = '" + IdValuacion + "'");
        initTableWithRequest(CommonConstants.TransactionType.Update, valuacion);
        valuacion.setValue("IdStatus", IdStatus);
        // Respuesta is reset to the 1900-01-01 constant on every call and set to the current time
        // only for status 3 with ban true.
        valuacion.setValue("Respuesta", "1900-01-01 00:00:00");
        if (3 == IdStatus && ban) {
            valuacion.setValue("Respuesta", getCurrentSQLDateTime());
        }
        valuacion.setValue("IdProspecto", getParameter("IdProspecto"));
        valuacion.setValue("Observaciones", (isValidParameter("ObservacionesValuacion") ? getParameter("ObservacionesValuacion") : valuacion.getValue("Observaciones")));
        valuacion.setValue("IdCondicion", getParameter("IdCondicion"));
        valuacion.setValue("ValorMercado", "0");
        valuacion.setValue("ValorPropuesto", "0");
        // Thousands separators are stripped before saving, e.g. "150,000.00" becomes "150000.00".
        valuacion.setValue("PrecioCompra", getParameter("PrecioCompra").replace(",", ""));
        valuacion.setValue("PrecioVenta", getParameter("PrecioVenta").replace(",", ""));
        valuacion.setValue("PrecioPagar", getParameter("PrecioPagar").replace(",", ""));
        valuacion.setValue("PrecioPromedioToma", getParameter("PrecioPromedioToma").replace(",", ""));
        valuacion.setValue("PrecioPactado", getParameter("PrecioPactado").replace(",", ""));
        valuacion.update(false);

    }

    /**
     * Sets the vehicle, product, model and colour of every follow-up of the prospect in one
     * UPDATE, with escaped values; returns true when the statement ran.
     */
    protected boolean getUpdateSegumientos(String idProspecto) {
        boolean ban = false;

        try {
            ConnectionManager commandManager = new ConnectionManager(getServerPoolName());
            if (commandManager.execute("UPDATE " + getDealerDatabase() + ".Seguimientos SET IdAuto='" + escapeLiteral(getParameter("IdAutoActual")) + "', IdProducto='" + escapeLiteral(getParameter("IdProductoActual")) + "', Modelo='" + escapeLiteral(getParameter("ModeloActual")) + "', IdColor='" + escapeLiteral(getParameter("IdColor")) + "' Where IdProspecto='" + escapeLiteral(idProspecto) + "'")) {
                ban = true;

            }
            commandManager.close();
        } catch (Exception e) {
            registerError("getUpdateSegumientos", e);
        }
        return ban;
    }

    /**
     * Saves the request's prices and vehicle fields on the valuation in the prospect's database,
     * then chains the copy from the dealer database and the checklist rewrite.
     */
    protected void updateDatosVauacion(String IdValuacion, Prospectos prospecto) {
        // Database and pool are both derived from the IdProspecto parameter, so the row updated
        // here is the prospect's own copy of the valuation.
        String baseDeDatos = getBaseDeDatos(getParameter("IdProspecto"));
        String pool = getPoolName(baseDeDatos);
        Valuacion datos = new Valuacion(getDatasource(pool), baseDeDatos);
        datos.search("IdValuacion='" + IdValuacion + "'");
        // NumeroTomasPromedio and DiasPromedioInventario are stored as integers from
        // getParameterInteger, while prices are stored as text with commas removed.
        initTableWithRequest(CommonConstants.TransactionType.Update, datos);
        datos.setValue("PrecioCompra", getParameter("PrecioCompra").replace(",", ""));
        datos.setValue("PrecioVenta", getParameter("PrecioVenta").replace(",", ""));
        datos.setValue("PrecioPagar", getParameter("PrecioPagar").replace(",", ""));
        datos.setValue("PrecioPactado", getParameter("PrecioPactado").replace(",", ""));
        datos.setValue("PrecioPromedioToma", getParameter("PrecioPromedioToma").replace(",", ""));
        datos.setValue("NumeroTomasPromedio", getParameterInteger("NumeroTomasPromedio"));
        datos.setValue("DiasPromedioInventario", getParameterInteger("DiasPromedioInventario"));
        datos.setValue("IdMarcaAnterior", getParameter("IdMarcaActual"));
        datos.setValue("IdAutoActual", getParameter("IdAutoActual"));
        datos.setValue("IdProductoActual", getParameter("IdProductoActual"));
        datos.setValue("ModeloActual", getParameter("ModeloActual"));
        datos.setValue("Placas", getParameter("Placas"));
        datos.setValue("IdProspecto", getParameter("IdProspecto"));
        ConnectionManager commandA = new ConnectionManager(getServerPoolName());
        // Each step runs only if the one before returns true: this update, then updateVendedor,
        // then getInsertCheckList.
        if (datos.update(false)) {
            if (updateVendedor(commandA, getBaseDeDatos(getParameter("IdProspecto")))) {
                if (getInsertCheckList(datos)) {
                }
            }
        }
        commandA.close();
    }

    /**
     * Returns the IdProspecto of the business-type row whose IdProceso is this valuation, or ""
     * when none exists, so a non-empty result only signals that the link exists.
     */
    protected String getProspectosTipoNegocio(String IdProspecto, String IdValuacion) {
        String IdProceso = "";
        ConnectionManager command = getConnectionManager(getServerPoolName());
        try {
            String sb = "";
            sb = "Select IdProspecto From " + getDealerDatabase() + ".prospectostiponegocio a  Where IdProspecto = '" + IdProspecto + "'  And IdProceso='" + IdValuacion + "';";
            if (command.executeQuery(sb)) {
                if (command.next()) {
                    IdProceso = command.getString("IdProspecto");
                }
            }
        } catch (Exception e) {
            registerError("getProspectosTipoNegocio", e);
        }
        command.close();
        return IdProceso;
    }

    /**
     * Reads the stored checklist value of one subcategory in one valuation and turns the radio
     * codes back: "-1" gives "1", "-2" gives "2", "-3" gives "3"; other values pass through and no
     * row gives "".
     */
    public String getIdSubcategoria(String IdSubcategoria, String IdValuacion) {
        String valor = "";
        String valorReturn = "";
        try {

            ConnectionManager command = new ConnectionManager(getServerPoolName());
            String s = "SELECT Valor FROM " + getDealerDatabase() + ".Valuaciondetalle Where IdSubcategoria='" + IdSubcategoria + "' And IdValuacion='" + IdValuacion + "' ";
            if (command.executeQuery(s)) {
                if (command.next()) {
                    valor = command.getString("Valor");
                    // Worked round trip: choosing Regular posts "3", getInsertCheckList stores
                    // "-3", and this returns "3", so getDatosExtras preselects Regular again.
                    if (valor.equals("-1")) {
                        valorReturn = "1";
                    } else if (valor.equals("-2")) {
                        valorReturn = "2";
                    } else if (valor.equals("-3")) {
                        valorReturn = "3";
                    } else {
                        valorReturn = valor;
                    }
                }
            }
            command.close();
        } catch (Exception e) {
            registerError("searchBy", e);
        }
        return valorReturn;
    }

    /**
     * Sets the status of one valuation with a direct SQL update on the pool of the given database;
     * status 2 also stamps Respuesta with the database's Now().
     */
    protected void getUpdateStatusRE(String IdProspecto, String BaseDeDatos, int IdStatus, String IdValuacion) {
        boolean b = false;
        ConnectionManager command = getConnectionManager(getPoolName(BaseDeDatos));
        String sb = " ";
        // Example for status 2: UPDATE <base>.valuacion SET IdStatus = 2, Respuesta = Now() WHERE
        // IdProspecto = '...' And IdValuacion = '...'.
        sb += "UPDATE " + BaseDeDatos + ".valuacion SET IdStatus = " + IdStatus;

        if (2 == IdStatus) {
            sb += ", Respuesta = Now()";
        }
        sb += " WHERE IdProspecto = '" + IdProspecto + "' And IdValuacion = '" + IdValuacion + "';";
        if (command.executeQuery(sb)) {
            b = true;
        }
        command.close();

    }

    /**
     * Reports whether the prospect has any follow-up whose activity type is active and whose name
     * contains "cita".
     */
    private boolean existeCita(String idProspecto) {
        boolean existe = false;
        // The WHERE clause filters on columns of the joined activity table, so follow-ups without
        // a matching activity type drop out even though the join is a LEFT JOIN.
        String sql = "SELECT \n"
                + "    ta.IdTipoActividad,\n"
                + "    ta.Nombre,\n"
                + "    s.IdSeguimiento,\n"
                + "    s.IdTipoActividad,\n"
                + "    s.idprospecto\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".Seguimientos s\n"
                + "        LEFT JOIN\n"
                + "    " + getBrandDatabase() + ".tipoactividad ta ON s.IdTipoActividad = ta.IdTipoActividad\n"
                + "WHERE\n"
                + "    ta.Activo = '1'\n"
                + "        AND ta.Nombre LIKE '%cita%'\n"
                + "        AND s.idprospecto = '" + idProspecto + "';";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        // One returned row is enough; the query result is read no further.
        if (connectionManager.executeQuery(sql)) {
            if (connectionManager.next()) {
                existe = true;
            }
        }

        return existe;
    }

}
