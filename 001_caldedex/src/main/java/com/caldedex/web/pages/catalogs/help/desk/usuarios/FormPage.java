/*
 * Builds the help desk user catalog: a filtered list grid, a one-record summary, and an add, edit
 * or block form for executives and their linked user records. getSummarySentence writes the one
 * SQL sentence that both initGrid and initSummary read, and that sentence is always limited to the
 * session distributor. initForm loads the executive and user rows for Update and Delete, then
 * nests the form inside tabs, the tabs inside the frame and the frame inside the page. The private
 * helpers only build SQL text. Several of them first run a query that returns a comma-joined list
 * of quoted ids, then splice that list into an IN or NOT IN clause of the sentence they return.
 */
package com.caldedex.web.pages.catalogs.help.desk.usuarios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputPassword;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTime;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.EjecutivosCallCenter;
import com.caldedex.web.common.database.sicopbdc.Usuarios;
import com.caldedex.web.common.database.sicopbdc.UsuariosBDCGM;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Interfaz del formulario de la forma.
 */
public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    /**
     * Shared page constants. appImage, appTitle and appFocusControl go to the base constructor.
     * appName also registers the application and labels the empty summary. appURL is the prefix
     * for every grid button URL and for the list title's target.
     */
    protected static final String appImage = "actions/operator.png";
    protected static final String appTitle = "Usuarios Help desk";
    protected static final String appName = "Usuarios Help desk";
    protected static final String appURL = "catalogs/usuarios/help/desk/";
    protected static final String appListTitle = "Listado de Usuarios Help desk";
    /**
     * Must match the id of an input that initForm creates; here it is the Nombre text field in the
     * first row of the main data frame.
     */
    protected static final String appFocusControl = "Nombre";

    // Constructor de la página.
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        // Hands the icon, title and focus field to the base page first. setAplicacion then
        // registers appName, which is the same text as appTitle.
        super(request, response, appImage, appTitle, appFocusControl);
        setAplicacion(appName);
    }

    /**
     * Builds the SQL behind both the grid and the summary. Four tables are joined in the WHERE
     * clause. Each optional filter is appended as "condition And ", so the fixed distributor and
     * Rol terms always close the chain. A new filter must keep that trailing And. When
     * applyFilters is true, the IdEjecutivo request parameter narrows the result to a single
     * executive, which is how initSummary reads one row.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        String s = "Select ";
        s += "  a.IdEjecutivo, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno, Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno) As NombreCompleto, ";
        s += "    a.Celular, a.Telefono, d.eMail, a.IdGrupo, ";
        s += "    b.IdDistribuidor, b.Nombre As Distribuidor, ";
        s += "    c.IdPuesto, c.Nombre As Puesto, ";
        // Any nonzero Activo becomes the word Activo and zero becomes Inactivo, so the grid and
        // the summary show text rather than the stored flag.
        s += "    Case When a.Activo <> 0 Then 'Activo' Else 'Inactivo' End As Activo, Vencimiento, a.NumeroRCN ";
        s += "From ";
        // Every table is qualified with the BDC database name. The sentence must therefore run on
        // the BDC pools, which is what initGrid and initSummary use.
        s += "  " + getBDCDatabaseName() + ".Ejecutivos a, ";
        s += "  " + getBDCDatabaseName() + ".Distribuidores b, ";
        s += "  " + getBDCDatabaseName() + ".Puestos c, ";
        s += "  " + getBDCDatabaseName() + ".Usuarios d ";
        s += "Where ";
        s += "  a.IdDistribuidor = b.IdDistribuidor And ";
        s += "  a.IdPuesto = c.IdPuesto And ";
        // The session puesto decides which side of the split is listed. A session puesto of PR014
        // sees only rows whose puesto is PR014 or PR011. Every other session sees all remaining
        // puestos.
        if (getSessionValue("IdPuesto").equals("PR014")) {
            s += "  a.IdPuesto In ('PR014', 'PR011') And ";
        } else {
            s += "  a.IdPuesto Not In ('PR014', 'PR011') And ";
        }
        // Links each executive to its user row. The eMail column shown in the grid comes from
        // Usuarios, not from Ejecutivos.
        s += "  a.IdEjecutivo = d.IdUsuario And ";
        // Text filters apply only when the parameter is present and non-empty. The key filter
        // needs an exact match, while the name filter matches anywhere in the four-part name. For
        // example, NombreFiltro=ana finds an executive whose concatenated name is "Juana Maria
        // Lopez Diaz".
        if (isValidParameter("IdClaveFiltro") && !getParameter("IdClaveFiltro").equals("")) {
            s += " a.IdEjecutivo = '" + escapeSql(getParameter("IdClaveFiltro")) + "' And ";
        }
        if (isValidParameter("NombreFiltro") && !getParameter("NombreFiltro").equals("")) {
            s += " CONCAT(a.Nombre,' ',a.SegundoNombre,' ',a.Paterno,' ',a.Materno) LIKE '%" + escapeSql(getParameter("NombreFiltro")) + "%' And ";
        }
        // The profile filter is read from the user row (d), not from the executive. No toolbar
        // input in initGrid sets it, so it applies only when a request carries IdPerfilFiltro.
        if (isValidParameter("IdPerfilFiltro") && !getParameter("IdPerfilFiltro").equals("")) {
            s += " d.IdPerfil = '" + escapeSql(getParameter("IdPerfilFiltro")) + "' And ";
        }
        // Only the values 0 and 1 add an Activo condition. The grid's (SELECCIONAR) option sends
        // 10, which matches no case, so both active and inactive rows stay listed.
        if (isValidParameter("IdActivoFiltro")) {
            switch (getParameterInteger("IdActivoFiltro")) {
                case 0:
                    s += " a.Activo = '" + getParameterInteger("IdActivoFiltro") + "' And ";
                    break;
                case 1:
                    s += " a.Activo = '" + getParameterInteger("IdActivoFiltro") + "' And ";
                    break;
            }
        }
        // Used only by initSummary, with the IdEjecutivo of the selected row. The grid passes
        // false and is not limited by it.
        if (applyFilters) {
            s += "a.IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "' And ";
        }
        // Always appended last, so the result is scoped to the session distributor and to puestos
        // with Rol = 2, whatever filters came before. It also supplies the term that follows the
        // last "And".
        s += "  a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And c.Rol = 2 ";
        s += "Order By ";
        // Rows are ordered by the name parts rather than by key, so the grid lists executives
        // alphabetically by first name.
        s += "  a.Nombre, a.SegundoNombre, a.Paterno, a.Materno ";
        return s;
    }

    /**
     * Lays out the add, edit or block form. For Update and Delete, all six table objects are
     * searched by the IdEjecutivo parameter before any field reads them. Insert performs no
     * search, so its fields read from tables that were never loaded. The transaction decides both
     * the sections shown and the buttons at the bottom.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        initForm(transaction, appTitle, appName);
        // Stylesheet for the Tabs container built below.
        addLink(getStyle("tabs.css"));

        // Ejecutivos, Usuarios and UsuariosBDCGM use the BDC pool and BDC database.
        // EjecutivosCallCenter uses the BDC pool with the dealer database. The two fully qualified
        // distribuidor classes use the server pool: the executive one with the dealer database and
        // the user one with the main database.
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        Usuarios usuario = new Usuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        UsuariosBDCGM usuariosbdcgm = new UsuariosBDCGM(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        EjecutivosCallCenter ejecutivosCallCenter = new EjecutivosCallCenter(getDatasource(getBDCPoolName()), getDealerDatabase());
        com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos unEjecutivoBD = new com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        com.caldedex.web.common.database.caldedex.distribuidor.Usuarios unUsuariosBD = new com.caldedex.web.common.database.caldedex.distribuidor.Usuarios(getDatasource(getServerPoolName()), getDatabaseName());

        Tabs tabs = new Tabs(id + "Tabs", CommonConstants.PositionType.Left);
        String transactionStr;
        // Delete and Update run identical searches keyed by the same parameter; only
        // transactionStr differs. All later branching in this method compares that string rather
        // than the enum, so a new transaction must set it too.
        switch (transaction) {
            case Delete:
                usuario.search("IdUsuario ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
                usuariosbdcgm.search("IdUsuario ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
                ejecutivo.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
                unUsuariosBD.search("IdUsuario ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
                unEjecutivoBD.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
                ejecutivosCallCenter.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
                transactionStr = "Delete";
                break;
            case Update:
                usuario.search("IdUsuario ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
                usuariosbdcgm.search("IdUsuario ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
                ejecutivo.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
                unUsuariosBD.search("IdUsuario ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
                unEjecutivoBD.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
                ejecutivosCallCenter.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
                transactionStr = "Update";
                break;
            default:
                transactionStr = "Insert";
                break;
        }

        // Only this first tab is created here. The mail and telephony tabs are added near the end,
        // and only on the Insert and Update path.
        tabs.addTab(getSystemImage("actions/record.png"), "Datos Principales", "Contiene los datos principales.", true);

        // After addForm, the inherited form field receives every frame, row, column and input
        // below until it is placed into the tabs.
        addForm();
        form.addFrame("Datos Principales");

        form.addRow();
        form.addCol("150px");
        // The key is shown read-only, so it cannot be edited on this form.
        form.add(new Viewer("IdEjecutivo", "Clave", ejecutivo.getValue("IdEjecutivo")));

        form.addCol("30%");
        form.add(getInputText("Nombre", "Nombre", 30, ejecutivo.getValue("Nombre"), CommonConstants.InputCaptureType.Alphabetic));

        form.addCol("30%");
        form.add(getInputText("Paterno", "Apellido Paterno", 30, ejecutivo.getValue("Paterno"), CommonConstants.InputCaptureType.Alphabetic));

        // Apellido Materno is left out when the session country is AR. initGrid drops the matching
        // column for the same country, so form and list stay consistent.
        if (!"AR".equals(getSessionValue("IdPais"))) {
            form.addCol("30%");
            form.add(getInputText("Materno", "Apellido Materno", 30, ejecutivo.getValue("Materno"), CommonConstants.InputCaptureType.Alphabetic));
        }

        form.addRow();
        form.addCol("15%");
        // Genero is preselected from the loaded executive; the stored value must be M or F to
        // match an option.
        InputOptions options = new InputOptions("Genero", "Genero", 2, ejecutivo.getValue("Genero"));
        options.addOption("M", "Masculino");
        options.addOption("F", "Femenino");
        form.add(options);

        // ban becomes true when at least one distributor of the session brand is linked to this
        // executive in EjecutivosDistribuidores. It decides the checked Ubicacion option, the
        // puesto list and whether the distributor relation is built.
        boolean ban = false;
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        if (connection.executeQuery(getSentenceDistribuidores(ejecutivo.getValue("IdEjecutivo"), true))) {
            if (connection.next()) {
                ban = true;
            }
        }
        // Closed after the check whether or not the query ran, so the connection is released
        // before the next section opens others.
        connection.close();

        // Ubicacion has no stored value of its own; its initial choice is derived entirely from
        // ban.
        options = new InputOptions("Ubicacion", "Ubicacion", 2, "");
        // The two options receive ban and its negation, so exactly one carries true: C when the
        // executive has no linked distributors, A when it has some. Each click submits to
        // process.html with TipoProceso UC or UA.
        options.addOption("C", "Coorporativo", !ban).submit("onclick", getURL("help/desk/action/process.html"), false).addParameter("TipoProceso", "UC");
        options.addOption("A", "Agencia", ban).submit("onclick", getURL("help/desk/action/process.html"), false).addParameter("TipoProceso", "UA");

        // The puesto list follows ban. Without linked distributors, the six listed codes are
        // offered; with them, only PR063. A stored IdPuesto outside the chosen list appears with
        // no matching option.
        String wherePuestos = (!ban) ? "'PR060','PR061','PR062','PR071','PR072', 'PR077'" : "'PR063'";
        InputSelect selectPuesto = getInputSelect("IdPuesto", "Puesto", ejecutivo.getValue("IdPuesto"));
        selectPuesto.addOptions(getBDCPoolName(),
                "Select IdPuesto, Nombre From " + getBDCDatabaseName() + ".Puestos Where IdPuesto In (" + wherePuestos + ") Order By Nombre",
                "(SELECCIONAR)");
        form.addCol("15%");
        form.add(selectPuesto);

        form.addCol("15%");

        form.addCol("15%");

        form.addCol("65%");

        form.addRow();
        form.addCol();
        // The container is added in both branches. Only its content depends on ban: the
        // distributor relation from getDistribuidores is placed in it when ban is true.
        DisplayContainer container = new DisplayContainer("ContinerAgencia");
        if (ban) {
            container.add(getDistribuidores(ejecutivo.getValue("IdEjecutivo")));
            form.add(container);
        } else {
            form.add(container);
        }

        form.addRow();
        form.addCol("15%");
        form.addFrame("Teléfonos");
        form.addRow();
        form.addCol("25%");

        // The Table overload reads the executive's value under the same id as the input. Telefono
        // accepts up to 10 integer digits and Celular up to 13.
        InputText inputTextTel = getInputText("Telefono", "Telefono", 10, ejecutivo, CommonConstants.InputCaptureType.Integer);

        form.add(inputTextTel);
        form.addCol("25%");
        InputText inputTextCel = getInputText("Celular", "Movil", 13, ejecutivo, CommonConstants.InputCaptureType.Integer);

        form.add(inputTextCel);
        form.addCol("25%");
        form.addCol("25%");

        // Delete is the block or unblock path. It shows only the main data and, for an active
        // user, a choice to reassign the portfolio to another executive whose distributor access
        // is identical.
        if ("Delete".equals(transactionStr)) {
            if (unUsuariosBD.getBoolean("Activo")) {
                // Si starts checked. Both options drill down into DivReasignar by loading
                // reasignar.html, so the area below is refreshed on each click.
                options = new InputOptions("InputOptionsReasignar", "Desea Reasignar Cartera", 2);
                options.addOption("1", "Si", true)
                        .submitDrillDown("onclick", getURL("call/center/catalogs/usuariosejecutivos/reasignar.html"), "DivReasignar");
                options.addOption("0", "No", false)
                        .submitDrillDown("onclick", getURL("call/center/catalogs/usuariosejecutivos/reasignar.html"), "DivReasignar");

                form.addRow();
                form.addCol("75%");
                form.addFrame("Seleccionar Ejecutivo a Reasignar");
                form.addRow();
                InputSelect selectusuariosNivel = getInputSelect("inputSelectusuariosNivel", "Ejecutivos Disponibles", "");

                // getUsuarioNivelDistribuidor returns the bare text 1 when no other executive
                // matches, and otherwise a SELECT ending in ");". The endsWith("1") check
                // therefore tells the two apart and picks the placeholder label.
                String asd = getUsuarioNivelDistribuidor(unUsuariosBD.getValue("IdNivelDeAcceso"), unUsuariosBD.getValue("IdUsuario"));
                String labnInput = "";
                if (asd.endsWith("1")) {
                    labnInput = "No hay usuario con el mismo nivel de acceso";
                } else {
                    labnInput = "Seleccionar...";
                }
                // The options come from a second call with the same level and user, which rebuilds
                // the same sentence the label check just examined.
                selectusuariosNivel.addOptions(getServerPoolName(),
                        (getUsuarioNivelDistribuidor(unUsuariosBD.getValue("IdNivelDeAcceso"), unUsuariosBD.getValue("IdUsuario"))),
                        labnInput);

                form.add(selectusuariosNivel);
            }

            // In the Delete path the form holds only the main data and the optional reassignment
            // picker before it goes into the tabs.
            tabs.add(form);
        } else {
            form.addRow();
            form.addCol("15%");

            form.addRow();
            form.addCol("25%");
            // An empty HoraInicio starts the picker at 0 h 0 min. Otherwise hours and minutes are
            // cut from fixed positions of an HH:MM-style value; for example, 08:30:00 gives 8 and
            // 30.
            if (unUsuariosBD.isEmpty("HoraInicio")) {
                form.add(new InputTime("HoraInicio", "Horario Inicial de trabajo", 0, "Hrs.", 0, "Min."));
            } else {
                form.add(new InputTime("HoraInicio", "Horario Inicial de trabajo", Integer.parseInt(unUsuariosBD.getValue("HoraInicio").substring(0, 2)),
                        "Hrs.", Integer.parseInt(unUsuariosBD.getValue("HoraInicio").substring(3, 5)), "Min."));
            }

            form.addCol("25%");
            // HoraFin defaults to 23 h 59 min, so a user with no stored hours is given the whole
            // day. Stored values are cut at the same positions as HoraInicio.
            if (unUsuariosBD.isEmpty("HoraFin")) {
                form.add(new InputTime("HoraFin", "Horario Final de trabajo", 23, "Hrs.", 59, "Min."));
            } else {
                form.add(new InputTime("HoraFin", "Horario Final de trabajo", Integer.parseInt(unUsuariosBD.getValue("HoraFin").substring(0, 2)),
                        "Hrs.", Integer.parseInt(unUsuariosBD.getValue("HoraFin").substring(3, 5)), "Min."));
            }

            // The schedule type select appears only when the system parameter
            // Usuarios/MostrarHorario is exactly the text 1. Otherwise a single 50% column takes
            // its place in the row.
            if ("1".equals(getParametroDeSistema("Usuarios", "MostrarHorario"))) {
                form.addCol("25%");
                // Options are the active schedules of the corporate database. The select is
                // preselected from the IdHorario of the dealer executive record.
                InputSelect select = getInputSelect("IdHorario", "Tipo Horario", unEjecutivoBD);
                select.addOptions(getServerPoolName(), "SELECT IdHorario, Nombre FROM " + getCorporateDatabase() + ".Horarios WHERE Activo <> 0");

                form.add(select);
                form.addCol("25%");
            } else {
                form.addCol("50%");
            }
            form.addCol("50%");

            form.addRow();
            form.addCol("15%");
            form.addFrame("Datos del usuario");
            form.addRow();
            // The Login field is omitted when the session flag HabilitarDigital is set; the mail,
            // password and confirmation fields are always shown.
            if (!getSessionBoolean("HabilitarDigital")) {
                form.addCol("25%");
                form.add(getInputText("Login", "Usuario", 100, usuario.getValue("Login"), CommonConstants.InputCaptureType.Alphabetic));
            }
            form.addCol("25%");
            form.add(getInputText("eMail", "Correo electrónico", 100, usuario.getValue("eMail"), CommonConstants.InputCaptureType.AnyCharacter));
            form.addCol("25%");
            // The stored password is not sent to the page: left blank, the update keeps it.
            if (usuario.getValue("Password") != null && !usuario.getValue("Password").equals("")) {
                usuario.setValue("Password", "");
            }
            form.add(getInputPassword("Password", "Clave de acceso", 100, usuario));
            form.addCol("25%");
            // Reads Password after it was cleared above, so the confirmation starts with the same
            // value as the password field.
            form.add(getInputPassword("Confirmation", "Confirmación", 100, usuario.getValue("Password")));

            form.addFrame("Niveles de Acceso");
            form.addRow();

            // Maps the stored access level to three values. The first is the code the TipoAcceso
            // select uses, the second a type name for the SQL helpers, and the third a short tag
            // for the hidden idSelectNivel field. 001 becomes TC, 002 TMa, 003 TDi, 004 TP, 005 TR
            // and 006 TZ. Null or any other value becomes 0, with both extra strings left empty.
            String idNvlAcceso = unUsuariosBD.getValue("IdNivelDeAcceso");
            String iduSU = unUsuariosBD.getValue("IdUsuario");
            String tipoNivelAcc = "";
            String ididSelectNivel = "";
            if (idNvlAcceso == null) {
                idNvlAcceso = "0";
            } else if (idNvlAcceso.equals("001")) {
                idNvlAcceso = "TC";
                tipoNivelAcc = "gruposcorporativos";
                ididSelectNivel = "Corp";
            } else if (idNvlAcceso.equals("004")) {
                idNvlAcceso = "TP";
                tipoNivelAcc = "plaza";
                ididSelectNivel = "Plaza";
            } else if (idNvlAcceso.equals("005")) {
                idNvlAcceso = "TR";
                tipoNivelAcc = "region";
                ididSelectNivel = "Reg";
            } else if (idNvlAcceso.equals("006")) {
                idNvlAcceso = "TZ";
                tipoNivelAcc = "zona";
                ididSelectNivel = "Zona";
            } else if (idNvlAcceso.equals("002")) {
                idNvlAcceso = "TMa";
                tipoNivelAcc = "marca";
                ididSelectNivel = "Mar";
            } else if (idNvlAcceso.equals("003")) {
                idNvlAcceso = "TDi";
                tipoNivelAcc = "distribuidor";
                ididSelectNivel = "Dist";
            } else {
                idNvlAcceso = "0";
            }

            // A null, empty or ten-zero reference all become the empty string. The second level
            // select then starts with no item chosen, and the distributor queries receive an empty
            // id.
            String idCombo = unUsuariosBD.getValue("IdNivelDeAccesoReferencia");
            if (idCombo == null || idCombo.equals("0000000000") || idCombo.equals("")) {
                idCombo = "";
            }

            // The option values must stay equal to the codes produced by the mapping above, or the
            // stored level would not be preselected.
            InputSelect selectyNivel = new InputSelect("TipoAcceso", "Nivel de Aceso", idNvlAcceso);
            selectyNivel.addOption("0", "Seleccionar...");
            selectyNivel.addOption("TC", "Grupo Coorporativo");
            selectyNivel.addOption("TMa", "Marca");
            selectyNivel.addOption("TZ", "Zona");
            selectyNivel.addOption("TR", "Region");
            selectyNivel.addOption("TP", "Plazas");
            selectyNivel.addOption("TDi", "Distribuidor");
            // Changing the level type submits to nivelAcceso.html. The second select posts to the
            // same page with idDisponible=1, so that page can tell which of the two changed.
            selectyNivel.submit("onchange", getURL("help/desk/action/process/nivelAcceso.html"), false);

            // Nivel de acceso
            form.addCol("15%");
            form.add(selectyNivel);

            form.addCol("15%");
            // Second select listing the items of the chosen level type, such as zones or plazas.
            // It is preselected with the stored reference and hidden when the type is
            // distribuidor.
            form.add(getInputNivelAcceso(tipoNivelAcc, idCombo));

            // Source lists the distributors under the chosen reference that the user does not yet
            // have in usuariosnivelesacceso. Destiny lists the ones the user already has.
            InputRelation relationNivel = new InputRelation("SelectRelationNivel", "Distribuidores disponibles", "Distribuidores asignadas", false);
            relationNivel.setAddAllImage(getSystemImage("actions/next.png"));
            relationNivel.setAddAllTooltip("Asocia todos los registros");
            relationNivel.setAddImage(getSystemImage("actions/last.png"));
            relationNivel.setAddTooltip("Asocia el registro seleccionado");

            relationNivel.setRemoveImage(getSystemImage("actions/first.png"));
            relationNivel.setRemoveTooltip("Remueve el registro seleccionado");
            relationNivel.setRemoveAllImage(getSystemImage("actions/previous.png"));
            relationNivel.setRemoveAllTooltip("Remueve todos los registros asociados");

            // With no access level (0), the relation is added with no options.
            if (!"0".equals(idNvlAcceso)) {
                if (!"distribuidor".equals(idNvlAcceso)) {
                    relationNivel.addSourceOptions(getBDCPoolName(),
                            (usuariosnivelesaccesoUpdate(iduSU, idCombo, tipoNivelAcc, true)));
                    relationNivel.addDestinyOptions(getBDCPoolName(),
                            (usuariosnivelesaccesoUpdate(iduSU, idCombo, tipoNivelAcc, false)));
                }else{
                    relationNivel.addStyle(" display ", " none ");
                }
            }

            form.addRow();
            form.addCol();
            form.add(relationNivel);

            // Hidden text carrying the short tag of the current level (Corp, Plaza, Reg, Zona, Mar
            // or Dist). It is empty when no level is stored.
            InputText idSelectNivel = new InputText("idSelectNivel", "", 10, ididSelectNivel, false);
            idSelectNivel.addStyle(" display ", " none ");
            form.addRow();
            form.addCol();
            form.add(idSelectNivel);

            // Areas
            form.addFrame("Areas de Acceso");
            form.addRow();
            form.addCol();
            // Source holds the areas not yet assigned, or all active areas when the executive has
            // none. Destiny holds the assigned areas. The two sqlArea calls differ only in their
            // flags.
            InputRelation relationAreaNivel = new InputRelation("relationAreaNivel", "Areas Disponibles", "Areas Asignadas", true);
            relationAreaNivel.setAddAllImage(getSystemImage("actions/next.png"));
            relationAreaNivel.setAddAllTooltip("Asocia todos los registros");
            relationAreaNivel.setAddImage(getSystemImage("actions/last.png"));
            relationAreaNivel.setAddTooltip("Asocia el registro seleccionado");
            relationAreaNivel.setRemoveImage(getSystemImage("actions/first.png"));
            relationAreaNivel.setRemoveTooltip("Remueve el registro seleccionado");
            relationAreaNivel.setRemoveAllImage(getSystemImage("actions/previous.png"));
            relationAreaNivel.setRemoveAllTooltip("Remueve todos los registros asociados");
            relationAreaNivel.addSourceOptions(getServerPoolName(),
                    sqlArea(ejecutivo.getValue("IdEjecutivo"),true,true));
            relationAreaNivel.addDestinyOptions(getServerPoolName(),
                    sqlArea(ejecutivo.getValue("IdEjecutivo"),false,false));
            form.add(relationAreaNivel);

            // Categorías De Quejas
            form.addFrame("Responsables Categorias");
            form.addRow();
            form.addCol();
            // Although it takes the executive key, getCategoria returns the ids of all active
            // categories as a comma-joined, double-quoted list. That list fills the hidden
            // idnombreCate field.
            String nombreCategoria = getCategoria(ejecutivo.getValue("IdEjecutivo"));
            InputRelation selectCategorias = new InputRelation("selectCategorias", "Categorias Disponibles", "Categorias Asignadas", false);
            selectCategorias.setAddAllImage(getSystemImage("actions/next.png"));
            selectCategorias.setAddAllTooltip("Asocia todos los registros");
            selectCategorias.setAddImage(getSystemImage("actions/last.png"));
            selectCategorias.setAddTooltip("Asocia el registro seleccionado");
            selectCategorias.setRemoveImage(getSystemImage("actions/first.png"));
            selectCategorias.setRemoveTooltip("Remueve el registro seleccionado");
            selectCategorias.setRemoveAllImage(getSystemImage("actions/previous.png"));
            selectCategorias.setRemoveAllTooltip("Remueve todos los registros asociados");
            selectCategorias.addSourceOptions(getServerPoolName(),
                    selqCategorias(true,ejecutivo.getValue("IdEjecutivo")));
            selectCategorias.addDestinyOptions(getServerPoolName(),
                    selqCategorias(false,ejecutivo.getValue("IdEjecutivo")));
            form.add(selectCategorias);

            // Hidden field carrying the category list. Its length of 5000 leaves room for a long
            // comma-joined list.
            InputText idnombreCate = new InputText("idnombreCate", "", 5000, nombreCategoria, false);
            idnombreCate.addStyle(" display ", " none ");
            form.add(idnombreCate);

            // Perfil Ejecutivo Quejas
            form.addFrame("Perfiles Ejecutivos");
            form.addRow();
            form.addCol();
            // The executive's current profile id both preselects the profile select and fills the
            // hidden idnombrePerfil field.
            String nombreperfilEjec = getPerfilEjecutivo(ejecutivo.getValue("IdEjecutivo"));
            InputSelect selectPerfilesEje = new InputSelect("selectPerfilesEje", "Perfiles Disponibles", nombreperfilEjec, false);

            // Offers only active complaint profiles from the brand database, ordered by name.
            String sqlPerfilesEjec = "SELECT IdPerfil, Nombre FROM " + getBrandDatabase() + ".perfilesquejas WHERE Activo=1 order by nombre ;";
            selectPerfilesEje.addOptions(getServerPoolName(),
                    sqlPerfilesEjec,
                    "Seleccionar...");

            form.add(selectPerfilesEje);
            InputText idnombrePerfil = new InputText("idnombrePerfil", "", 20, nombreperfilEjec, false);
            idnombrePerfil.addStyle(" display ", " none ");
            form.add(idnombrePerfil);

            // Perfiles Hospitalidad
            form.addFrame("Perfiles Hospitalidad");
            // Source lists the active distributors of the session brand that no active executive
            // holds in ejecutivoshospitalidad. Destiny lists the ones held by this executive.
            InputRelation selectPerfilesHiospitalidad = new InputRelation("selectPerfilesHiospitalidad", "Distribuidores Disponibles", "Distribuidores Asignadas", false);
            selectPerfilesHiospitalidad.setAddAllImage(getSystemImage("actions/next.png"));
            selectPerfilesHiospitalidad.setAddAllTooltip("Asocia todos los registros");
            selectPerfilesHiospitalidad.setAddImage(getSystemImage("actions/last.png"));
            selectPerfilesHiospitalidad.setAddTooltip("Asocia el registro seleccionado");
            selectPerfilesHiospitalidad.setRemoveImage(getSystemImage("actions/first.png"));
            selectPerfilesHiospitalidad.setRemoveTooltip("Remueve el registro seleccionado");
            selectPerfilesHiospitalidad.setRemoveAllImage(getSystemImage("actions/previous.png"));
            selectPerfilesHiospitalidad.setRemoveAllTooltip("Remueve todos los registros asociados");
            selectPerfilesHiospitalidad.addSourceOptions(getServerPoolName(),
                    selPerfilHospitalidad(true,ejecutivo.getValue("IdEjecutivo")));
            selectPerfilesHiospitalidad.addDestinyOptions(getServerPoolName(),
                    selPerfilHospitalidad(false,ejecutivo.getValue("IdEjecutivo")));
            form.add(selectPerfilesHiospitalidad);

            form.addRow();
            form.addCol();

            tabs.add(form);
            // The mail and telephony tabs are added only on the Insert and Update path, each
            // behind its own session flag. Each one loads its page by URL instead of holding
            // inline content.
            if (getSessionBoolean("HabilitarCorreo")) {
                tabs.addTab(getSystemImage("actions/record.png"), "Datos de Correo", null, "Permite configurar los datos de correo asociados al usuario", getURL("catalogs/usuarios/help/desk/correo.html"));
            }
            if (getSessionBoolean("Telefonia")) {
                tabs.addTab(getSystemImage("actions/record.png"), "Datos de Telefonia", null, "Permite configurar los datos de telefonia asociados al usuario", getURL("catalogs/usuarios/help/desk/telefonia.html"));
            }
        }

        // Runs for every transaction, so the tabs reach the frame in both branches.
        frame.add(tabs);

        // For Delete, the button follows the stored Activo flag. An active user gets Bloquear with
        // the cancel icon; an inactive one gets Desbloquear with the ok icon. Either way, the
        // click asks for confirmation before submitting BloquearUsuario.html.
        if ("Delete".equals(transactionStr)) {
            String name;
            String image;
            if (unUsuariosBD.getBoolean("Activo")) {
                name = "Bloquear";
                image = "cancel";
            } else {
                name = "Desbloquear";
                image = "ok";
            }

            // The return button leads back to the catalog list, so Delete shows no save buttons.
            initReturnButton("catalogs/usuarios/help/desk/index.html");
            frame.addButton(getSystemImage("actions/" + image + ".png"), name, name + " el registro actual", CommonConstants.ButtonsType.Default)
                    .submit("onclick", getURL("catalogs/usuarios/help/desk/BloquearUsuario.html"), "confirm('¿Confirma que desea " + name.toLowerCase() + " el ejecutivo?')");
        } else {
            // Insert and Update get the standard buttons under the catalog path.
            initDefaultButtons("catalogs/usuarios/help/desk/");
        }
        // Places the frame on the page, completing the form, tabs, frame, page nesting.
        super.add(frame);
    }

    /**
     * Builds the list. Filter inputs sit in the toolbar, action buttons are shown according to
     * getRestriccion for the session user, and rows come from getSummarySentence(false). The
     * filters therefore apply to the grid, but the single-executive restriction does not.
     */
    @Override
    public Grid initGrid() {
        Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None);

        // Each filter input is filled with the current parameter value, so the choices stay
        // visible after the list reloads.
        grid.addToToolbar(new InputText("IdClaveFiltro", "Clave", 100, getParameter("IdClaveFiltro"), false), "80px");
        grid.addToToolbar(new InputText("NombreFiltro", "Nombre", 100, getParameter("NombreFiltro"), false), "70%");

        InputSelect select = new InputSelect("IdActivoFiltro", "Activo", getParameter("IdActivoFiltro"), false);
        // 10 stands for "no choice". getSummarySentence acts only on 0 and 1, so 10 lists both
        // states.
        select.addOption(10, "(SELECCIONAR)");
        select.addOption(1, "Si");
        select.addOption(0, "No");

        grid.addToToolbar(select, "20%");

        // Search reloads index.html. getSummarySentence reads the filter parameters from the
        // request that reloads the list.
        grid.addButton(getSystemImage("actions/search.png"), "Permite buscar un ejecutivo con los filtros seleccionados")
                .navigateTo("onclick", getURL(appURL + "index.html"), false);

        grid.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros")
                .submit("onclick", getURL(appURL + "clear.html"), false);

        // The add, edit and block buttons each need their own Ejecutivos permission for the
        // session user. Search and clear are always present.
        if (getRestriccion("Ejecutivos", "Agregar", getSessionValue("IdUsuario"))) {
            grid.addButton(getSystemImage("actions/add.png"), "Permite agregar un registro")
                    .navigateTo("onclick", getURL(appURL + "add.html"), false);
        }

        if (getRestriccion("Ejecutivos", "Editar", getSessionValue("IdUsuario"))) {
            grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado")
                    .navigateTo("onclick", getURL(appURL + "edit.html"));
        }

        if (getRestriccion("Ejecutivos", "Bloquear", getSessionValue("IdUsuario"))) {
            grid.addButton(getSystemImage("actions/cancel.png"), "Permite bloquear/desbloquear ejecutivos")
                    .navigateTo("onclick", getURL(appURL + "erase.html"));
        }

        grid.addColumn("IdEjecutivo", "Clave", 100.0);
        grid.addColumn("Nombre", "Nombre", 160.0);
        grid.addColumn("Paterno", "A. Paterno", 160.0);
        // Mirrors the form: the Materno column is dropped when the session country is AR.
        if (!"AR".equals(getSessionValue("IdPais"))) {
            grid.addColumn("Materno", "a. Materno", 160.0);
        }
        grid.addColumn("Puesto", "Puesto", 160.0);
        grid.addColumn("Activo", "Activo", 80.0);
        grid.addColumn("Telefono", "Telefono", 160.0);
        grid.addColumn("Celular", "Celular", 100.0);
        grid.addColumn("eMail", "Correo", 300.0);

        // Uses the BDC pool because the sentence qualifies every table with the BDC database name.
        grid.loadData(getBDCPoolName(), getSummarySentence(false));
        return grid;
    }

    /**
     * Shows one executive's summary from getSummarySentence(true) on the read-only pool. The inner
     * try lets close run even after a query error; the outer try covers getting the connection and
     * closing it. If no row matches, a view with a "no record" message is shown instead.
     */
    @Override
    public void initSummary() {
        SummaryView view = null;
        try {
            ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                if (connection.executeQuery(getSummarySentence(true)) && connection.next()) {
                    view = new SummaryView("SummaryView", "Ejecutivo: " + connection.getString("NombreCompleto"));
                    view.addPropertyValue("Clave: ", connection.getString("IdEjecutivo"));
                    view.addPropertyValue("Puesto:", connection.getString("Puesto"));
                    view.addPropertyValue("eMail:", connection.getString("eMail"));
                    // Vencimiento is read without a table alias in the sentence and formatted
                    // through getDateLabel rather than shown as raw text.
                    view.addPropertyValue("Vencimiento:", connection.getDateLabel("Vencimiento"));
                    view.addPropertyValue("Activo:", connection.getString("Activo"));
                } else {
                    view = new SummaryView("SummaryView", appName + ": No existe un registro asociado.");
                }
            } catch (Exception e) {
                registerError("SummaryPage", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("SummaryPage", e);
        }
        setElement(view);
    }

    /**
     * Reads the value under the same id as the input, so the password field shows the table's
     * current Password, which initForm blanks first.
     */
    private InputPassword getInputPassword(String id, String label, int length, Table table) {
        return getInputPassword(id, label, length, table.getValue(id));
    }

    private InputPassword getInputPassword(String id, String label, int length, String value) {
        return new InputPassword(id, label, length, value);
    }

    /**
     * Distributor relation for the Agencia case. Source holds the brand distributors not linked to
     * the executive; destiny holds the linked ones.
     */
    private InputRelation getDistribuidores(String idUsuario) {
        InputRelation relation = new InputRelation("ColumnsDistribuidoresQuery", "Distribuidores disponibles", "Distribuidores asignadas", false);
        relation.addSourceOptions(getServerPoolName(), getSentenceDistribuidores(idUsuario, false));
        relation.addDestinyOptions(getServerPoolName(), getSentenceDistribuidores(idUsuario, true));
        return relation;
    }

    /**
     * When b is true, it lists the distributors linked to the executive in
     * EjecutivosDistribuidores; when false, those not linked. Both are limited to the session
     * brand. For example, with links D1 and D2, true yields D1 and D2, and false yields every
     * other distributor of the brand.
     */
    private String getSentenceDistribuidores(String IdEjecutivo, boolean b) {
        String i = " Not In ";
        if (b) {
            i = " In ";
        }
        return "Select \n"
                + "    IdDistribuidor, Nombre\n"
                + "From\n"
                + "    sicopdb.distribuidores \n"
                + "Where\n"
                + "    IdDistribuidor " + i + " (Select \n"
                + "            IdDistribuidor\n"
                + "        From\n"
                + "            " + getDealerDatabase() + ".EjecutivosDistribuidores \n"
                + "        Where\n"
                + "            IdEjecutivo = '" + escapeSql(IdEjecutivo) + "') And idmarca='" + getSessionValue("IdMarca") + "'\n";
    }

    /**
     * Select of the items for the chosen level type. Its change posts to nivelAcceso.html with
     * idDisponible=1. It is hidden for distribuidor, whose items come through the distributor
     * relation instead.
     */
    private InputSelect getInputNivelAcceso(String tipo, String idCombo) {

        InputSelect selectNiveles = getInputSelect("ColumnsNivelAccesoQuery", "Disponibles", idCombo);
        selectNiveles.addOptions(getBDCPoolName(), getSentenceNivelAccesoInput(tipo), "Seleccionar...");
        selectNiveles.submit("onchange", getURL("help/desk/action/process/nivelAcceso.html?idDisponible=1"), false);
        if ("distribuidor".equals(tipo)) {
            selectNiveles.addStyle(" display ", " none ");
        }

        return selectNiveles;
    }

    /**
     * Returns the option query for the second level select. An empty or unknown type returns an
     * empty string. Each list is limited to active rows of the session brand, except
     * gruposcorporativos, which is built by sqlGroupContact.
     */
    private String getSentenceNivelAccesoInput(String tipo) {
        String s = "";
        switch (tipo) {
            case "gruposcorporativos":
                s = sqlGroupContact("Corp","");
                break;

            case "zona":
                s = " select  IdZona, Nombre from " + getBDCDatabaseName() + ".zonas where Activo = 1 and idMarca = '" + getSessionValue("IdMarca") + "' order by Nombre ; ";
                break;
            case "region":
                s = " select IdRegion, Nombre from " + getBDCDatabaseName() + ".regiones where Activo = 1 and idMarca = '" + getSessionValue("IdMarca") + "' order by Nombre ;  ";
                break;
            case "plaza":
                s = " select IdPlazas, Nombre from " + getBDCDatabaseName() + ".plazas where Activo = 1 and idMarca = '" + getSessionValue("IdMarca") + "' order by Nombre ;";
                break;
            case "marca":
                s = " select IdMarca, Nombre from " + getBDCDatabaseName() + ".marcas where Activo = 1 and idMarca = '" + getSessionValue("IdMarca") + "' order by Nombre ;";
                break;
            case "distribuidor":
                s = " select IdDistribuidor, Nombre from " + getBDCDatabaseName() + ".distribuidores where Activo = 1 and idMarca = '" + getSessionValue("IdMarca") + "' order by Nombre;";
                break;
            default:
                break;
        }
        return s;

    }

    /**
     * Returns the user's distributors from usuariosnivelesacceso as one comma-joined list of
     * quoted ids, for example 'D1','D2', ready to sit inside an IN or NOT IN clause.
     */
    private String usuariosnivelesacceso(String idUsuario) {
        ConnectionManager command = getConnectionManager(getServerPoolName());
        String disti = "";

        String sentence = "select Group_Concat(Quote(iddistribuidor)) as disti from " + getDatabaseName() + ".usuariosnivelesacceso "
                + " where idUsuario = '" + escapeSql(idUsuario) + "';";

        if (command.executeQuery(sentence)) {
            command.next();
            disti = command.getString("disti");
        }
        command.close();
        return disti;
    }

    /**
     * The first argument is the user key, passed on to usuariosnivelesacceso. When datos is true,
     * the sentence lists the distributors under the chosen reference (plaza, region, zone,
     * corporate group or whole brand) that the user does not already have. When false, it lists
     * the ones the user has.
     */
    private String usuariosnivelesaccesoUpdate(String tipo, String idCombo, String tp, boolean datos) {
        String s = "";
        String disti = usuariosnivelesacceso(tipo);

        if (datos) {
            switch (tp) {
                case "plaza":
                    s = "select idDistribuidor, Nombre from " + getBDCDatabaseName() + ".distribuidores "
                            + " where IdMarca='" + getSessionValue("IdMarca") + "' and IdPlaza = '" + escapeSql(idCombo) + "' and IdDistribuidor "
                            + " not in (" + disti + ") order by Nombre ;";
                    break;
                case "region":
                    // sqlGroupContact receives "regionReg". That variant ends with no ORDER BY and
                    // no semicolon, so the NOT IN clause and the ordering can be appended here.
                    String reg = sqlGroupContact(tp +"Reg", idCombo);
                    s = reg + " and IdDistribuidor not in (" + disti + ") order by Nombre;";
                    break;
                case "zona":
                    // The zone is resolved in two hops: its regions, then the plazas of those
                    // regions. The distributors in those plazas are listed, minus the ones the
                    // user already has.
                    s = "select IdDistribuidor, Nombre from " + getBDCDatabaseName() + ".distribuidores "
                            + "where IdMarca = '" + getSessionValue("IdMarca") + "' and IdDistribuidor not in (" + disti + ") "
                            + "and IdPlaza in (select p.IdPlazas from " + getBDCDatabaseName() + ".regiones r, " + getBDCDatabaseName() + ".plazas p "
                            + "where r.IdMarca = '" + getSessionValue("IdMarca") + "' and r.IdZona = '" + escapeSql(idCombo) + "' and p.IdMarca = r.IdMarca and p.IdRegion = r.IdRegion)  order by Nombre  ;";
                    break;
                case "marca":
                    s = "select IdDistribuidor, Nombre from " + getBDCDatabaseName() + ".distribuidores "
                            + "where IdMarca = '" + getSessionValue("IdMarca") + "' and IdDistribuidor not in (" + disti + ")  order by Nombre  ;";
                    break;
                case "gruposcorporativos":
                    s = "select IdDistribuidor, Nombre from " + getBDCDatabaseName() + ".distribuidores "
                            + "where IdMarca = '" + getSessionValue("IdMarca") + "' and IdDistribuidor not in (" + disti + ") "
                            + "and IdGrupoCorporativo = '" + escapeSql(idCombo) + "' order by Nombre  ;";
                    break;
                case "distribuidor":
                    s = "select IdDistribuidor, Nombre from " + getBDCDatabaseName() + ".distribuidores "
                            + "where IdMarca = '" + getSessionValue("IdMarca") + "' and IdDistribuidor not in (" + disti + ")  order by Nombre  ;";
                    break;
                default:
                    break;
            }
        } else {
            // The assigned side ignores the type and reference, listing every distributor in the
            // user's usuariosnivelesacceso rows.
            s = " select idDistribuidor, Nombre from " + getBDCDatabaseName() + ".distribuidores  "
                    + "where IdDistribuidor in (" + disti + " ); ";
        }
        return s;

    }

    /**
     * Two-step builder. It first runs a query that returns one Group_Concat of quoted ids, then
     * splices that list into a second sentence, which is returned without being run. Reg and
     * regionReg collect the plazas of a region and select its active distributors. Corp collects
     * the corporate groups that have active distributors in the session brand, skipping the group
     * 000000, and selects those groups.
     */
    private String sqlGroupContact(String tipo, String id) {
        String sqlConsulta = "";
        String consulta = "";
        String idConsulkta = "";
        String sqlFinal = "";
        switch (tipo) {
            case "Reg":
                consulta = "SELECT \n"
                + "   Group_Concat(distinct Quote(p.IdPlazas)) as idPlaza\n"
                + "FROM\n"
                + "    sicopbdc.regiones r,\n"
                + "    sicopbdc.plazas p\n"
                + "WHERE\n"
                + "    p.IdMarca = r.IdMarca\n"
                + "    and r.IdMarca = '" + getSessionValue("IdMarca") + "'\n"
                + "\tand p.IdRegion = '" + escapeSql(id) + "'\n"
                + "    ;";
                // The alias read back from the first query is reused as the column name in the
                // second one: idPlaza for regions and IdGrupoCorporativo for corporate groups.
                idConsulkta = "idPlaza";
                break;
            case "Corp":
                consulta = "select\n" +
                "Group_Concat(distinct Quote(IdGrupoCorporativo)) as IdGrupoCorporativo \n" +
                "from \n" +
                "sicopbdc.distribuidores\n" +
                "where \n" +
                "IdMarca = '" + getSessionValue("IdMarca") +  "' \n" +
                "and activo = 1\n" +
                "and IdGrupoCorporativo != '000000'  \n" +
                "order by Nombre;";
                idConsulkta = "IdGrupoCorporativo";
                break;
            case "regionReg":
                consulta = "SELECT \n"
                + "   Group_Concat(distinct Quote(p.IdPlazas)) as idPlaza\n"
                + "FROM\n"
                + "    sicopbdc.regiones r,\n"
                + "    sicopbdc.plazas p\n"
                + "WHERE\n"
                + "    p.IdMarca = r.IdMarca\n"
                + "    and r.IdMarca = '" + getSessionValue("IdMarca") + "'\n"
                + "\tand p.IdRegion = '" + escapeSql(id) + "'\n"
                + "    ;";
                idConsulkta = "idPlaza";

                break;
            default:
                break;
        }
        try {
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            if (connection.executeQuery(consulta)) {
                if (connection.next()) {
                    sqlConsulta = connection.getString(idConsulkta);
                }
            }
            connection.close();

            // The final sentence is chosen by the same tipo. An unknown tipo leaves sqlFinal
            // empty, so the caller gets an empty string.
            switch (tipo) {
                case "Reg":
                    sqlFinal = "select IdDistribuidor, Nombre from sicopbdc.distribuidores where IdMarca = '" + getSessionValue("IdMarca") + "' "
                            + "and activo = 1 and " + idConsulkta + " in (" + sqlConsulta + ") order by Nombre;";
                    break;
                case "Corp":
                    sqlFinal = "select * from gruposcorporativos where idMarca = '" + getSessionValue("IdMarca")+ "' and IdGrupoCorporativo in (" + sqlConsulta + ");";
                    break;
                case "regionReg":
                    sqlFinal = "select IdDistribuidor, Nombre from sicopbdc.distribuidores where IdMarca = '" + getSessionValue("IdMarca") + "' "
                            + "and activo = 1 and " + idConsulkta + " in (" + sqlConsulta + ")";
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            registerError("sqlGroupContact", e);
        }

        return sqlFinal;
    }

    private String getUsuariosNivel(String nivel) {
        return "SELECT \n"
                + "     a.IdEjecutivo AS IdEjecutivo,\n"
                + "    CONCAT(a.Nombre, ' ', a.Paterno, ' ', a.Materno) AS NombreCompleto\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".ejecutivos a\n"
                + "        JOIN\n"
                + "    " + getDatabaseName() + ".distribuidores b\n"
                + "        JOIN\n"
                + "    " + getDealerDatabase() + ".gruposdetrabajo c\n"
                + "        JOIN\n"
                + "    " + getDatabaseName() + ".usuarios u\n"
                + "WHERE\n"
                + "    a.IdDistribuidor = b.IdDistribuidor\n"
                + "        AND a.IdEjecutivo = u.IdUsuario\n"
                + "        AND a.IdGrupo = c.IdGrupo\n"
                + "        AND a.Activo = 1\n"
                + "        AND u.IdNivelDeAcceso = '" + escapeSql(nivel) + "';";
    }

    private String getuUsuariosNivl(String nivel, String usuario) {

        String sql = "SELECT \n"
                + "     Group_Concat(Quote(IdEjecutivo)) as disti\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".ejecutivos a\n"
                + "        JOIN\n"
                + "    " + getDatabaseName() + ".distribuidores b\n"
                + "        JOIN\n"
                + "    " + getDealerDatabase() + ".gruposdetrabajo c\n"
                + "        JOIN\n"
                + "    " + getDatabaseName() + ".usuarios u\n"
                + "WHERE\n"
                + "    a.IdDistribuidor = b.IdDistribuidor\n"
                + "        AND a.IdEjecutivo = u.IdUsuario\n"
                + "        AND a.IdGrupo = c.IdGrupo\n"
                + "        AND a.Activo = 1\n"
                + "        AND u.IdNivelDeAcceso = '" + escapeSql(nivel) + "';";

        ConnectionManager command = getConnectionManager(getServerPoolName());
        ConnectionManager coutOneDist = getConnectionManager(getServerPoolName());

        if (command.executeQuery(sql)) {
            command.next();
            String disti = command.getString("disti");
            String sqlOneDist = "select  count(idUsuario) as count,idUsuario from  " + getDatabaseName() + ".usuariosnivelesacceso  "
                    + "where idUsuario  = '" + escapeSql(usuario) + "';";
            if (coutOneDist.executeQuery(sqlOneDist)) {
                String sqln = command.getString("count");
                String sqlFf = "select count(idUsuario) as countt ,idUsuario from  sicopdb.usuariosnivelesacceso  where idUsuario  in (\n" +
                    disti + ") group by IdUsuario having count(idUsuario) = 2 ;";
            }
        }
        command.close();
        coutOneDist.close();
        return sql;
    }

    /**
     * Finds other active executives whose distributor access matches this user's exactly. It
     * counts the user's rows and joins their distributor ids. It then groups the rows of every
     * active executive at the given level, keeps only the groups with the same count and the same
     * joined list, and excludes the user. The result is a SELECT of those executives, or the bare
     * text 1 when none match.
     */
    private String getUsuarioNivelDistribuidor(String nivel, String idUsario) {
        String usuariosIguales = "";
        ConnectionManager commandCantidad = getConnectionManager(getServerPoolName());
        // cantidad is the number of usuariosnivelesacceso rows the user has. It becomes the HAVING
        // count that the candidate executives must equal.
        String sqlcanti = "select  count(idUsuario) as cantidad ,idUsuario from  sicopdb.usuariosnivelesacceso  where idUsuario  = '" + escapeSql(idUsario) + "';";
        String cantidad = "";
        if (commandCantidad.executeQuery(sqlcanti)) {
            commandCantidad.next();
            cantidad = commandCantidad.getString("cantidad");
        }

        String sql2 = "SELECT \n"
                + "     Group_Concat(Quote(IdEjecutivo)) as disti\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".ejecutivos a\n"
                + "        JOIN\n"
                + "    " + getDatabaseName() + ".distribuidores b\n"
                + "        JOIN\n"
                + "    " + getDealerDatabase() + ".gruposdetrabajo c\n"
                + "        JOIN\n"
                + "    " + getDatabaseName() + ".usuarios u\n"
                + "WHERE\n"
                + "    a.IdDistribuidor = b.IdDistribuidor\n"
                + "        AND a.IdEjecutivo = u.IdUsuario\n"
                + "        AND a.IdGrupo = c.IdGrupo\n"
                + "        AND a.Activo = 1\n"
                + "        AND u.IdNivelDeAcceso = '" + escapeSql(nivel) + "';";

        ConnectionManager command = getConnectionManager(getServerPoolName());
        ConnectionManager commandF = getConnectionManager(getServerPoolName());
        ConnectionManager commandusuarioPrincipal = getConnectionManager(getServerPoolName());
        // Joined without quotes, for example D1,D2, because it is compared as text against each
        // candidate's Group_Concat rather than used inside SQL.
        String usuarioPrincipal = "select  Group_Concat(IdDistribuidor) as usuarioPrincipal from  " + getDatabaseName() + ".usuariosnivelesacceso  "
                + "where idUsuario  = '" + escapeSql(idUsario) + "';";
        String usuarioPrinci = "";
        if (commandusuarioPrincipal.executeQuery(usuarioPrincipal)) {
            commandusuarioPrincipal.next();
            usuarioPrinci = commandusuarioPrincipal.getString("usuarioPrincipal");
        }

        if (command.executeQuery(sql2)) {
            command.next();
            String disti = command.getString("disti");
            // Groups the candidate executives' rows by user and keeps those with exactly cantidad
            // rows. For example, a user with D1 and D2 gives cantidad 2, so only candidates with
            // two rows remain.
            String sqlFf = "select  count(idUsuario) as countt,  idUsuario, Group_Concat(IdDistribuidor) as Distribuidores  from " + getDatabaseName() + ".usuariosnivelesacceso  "
                    + "where idUsuario in (\n"
                    + disti + ") group by IdUsuario  having count(idUsuario) = " + cantidad + ";";
            if (commandF.executeQuery(sqlFf)) {
                while (commandF.next()) {
                    String idu = commandF.getString("idUsuario");
                    String iddis = commandF.getString("Distribuidores");
                    // Keeps a candidate when its joined distributor list equals the user's and it
                    // is not the user. For example, with the user at D1,D2, candidate E5 with
                    // D1,D2 is kept and E6 with D1,D3 is dropped.
                    if (usuarioPrinci.equals(iddis) && !idu.equals(idUsario)) {
                        usuariosIguales = usuariosIguales + "'" + escapeSql(idu) + "'" + ",";
                    }
                }

            }
        }

        // Drops the trailing comma left by the loop, so 'E5','E7', becomes 'E5','E7' before it
        // goes inside IN.
        if (!"".equals(usuariosIguales)) {
            usuariosIguales = usuariosIguales.substring(0, (usuariosIguales.length() - 1));
        }

        commandCantidad.close();
        commandF.close();
        commandusuarioPrincipal.close();
        command.close();

        String sqlFinal = "";
        // The bare text 1 is the no-match marker that initForm checks with endsWith to choose the
        // placeholder label.
        if ("".equals(usuariosIguales)) {
            sqlFinal = "1";
        } else {

            sqlFinal = "SELECT \n"
                    + "    a.IdEjecutivo AS IdEjecutivo,\n"
                    + "    CONCAT(a.Nombre, ' ', a.Paterno, ' ', a.Materno) AS NombreCompleto\n"
                    + "FROM\n"
                    + "    " + getDealerDatabase() + ".ejecutivos a,\n"
                    + "    " + getDatabaseName() + ".distribuidores b,\n"
                    + "    " + getDealerDatabase() + ".gruposdetrabajo c\n"
                    + "WHERE\n"
                    + "    a.IdDistribuidor = b.IdDistribuidor\n"
                    + "        AND a.IdGrupo = c.IdGrupo\n"
                    + "        AND a.Activo = 1\n"
                    + "        AND a.idEjecutivo IN (\n"
                    + usuariosIguales + "        );";
        }

        return sqlFinal;
    }

    /**
     * When i is true, it selects the areas not assigned to the executive; when false, the assigned
     * ones. When the executive has no areas, b decides the result: true returns all active areas,
     * false returns an empty string. initForm uses (true, true) for the source list and (false,
     * false) for the destiny list.
     */
    private String sqlArea(String idEjecutivo, boolean i, boolean b){
        String a = "";
        String not = "";
        ConnectionManager commandCount = getConnectionManager(getServerPoolName());
        String sqlConcati = "select Group_Concat(Quote(IdArea)) as IdArea  from " + getDealerDatabase() + ".EjecutivosAreas "
                + "where IdEjecutivo = '" + escapeSql(idEjecutivo) + "';";
        String concatIdArea = "";
        if (commandCount.executeQuery(sqlConcati)) {
            commandCount.next();
            concatIdArea = commandCount.getString("IdArea");
        }

        if (i) {
            not = "not";
        }

        // Both empty and null lists fall through here, so an executive without areas never
        // produces an empty IN clause.
        if (!"".equals(concatIdArea) && null != concatIdArea)  {
        a = "select * from " + getBrandDatabase() + ".areas where IdArea " + not + " in (" + concatIdArea + ");";
        }else if(b){
            a = "select * from " + getBrandDatabase() + ".areas where Activo = 1;";
        }

        commandCount.close();
        return a;
    }

    /**
     * Builds one comma-joined list of the ids of every active category, each wrapped in double
     * quotes, for example "C1","C2". The result does not depend on the executive passed in.
     */
    private String getCategoria(String idEjecutivo) {
        ConnectionManager commandCount = getConnectionManager(getServerPoolName());
        String sqlConcati = "select  group_concat(concat('\"',idCategoria,'\"') ) as idCategoria from " + getBrandDatabase() + ".categorias "
                + "where Activo = 1;";
        String IdCategoria = "";
        if (commandCount.executeQuery(sqlConcati)) {
            commandCount.next();
            IdCategoria = commandCount.getString("IdCategoria");
        }

        commandCount.close();
        return IdCategoria;
    }

    /**
     * Returns the IdPerfil of the executive's perfilesejecutivos row; if several exist, it takes
     * the first one read. initForm uses it as the selected value.
     */
    private String getPerfilEjecutivo(String idEjecutivo) {
        ConnectionManager commandCount = getConnectionManager(getServerPoolName());
        String sqlConcati = "select IdPerfil from " + getDealerDatabase() + ".perfilesejecutivos "
                + "where IdEjecutivo = '" + escapeSql(idEjecutivo) + "';";
        String IdPerfil = "";
        if (commandCount.executeQuery(sqlConcati)) {
            commandCount.next();
            IdPerfil = commandCount.getString("IdPerfil");
        }

        commandCount.close();
        return IdPerfil;
    }

    /**
     * When a is true, it lists the active categories the executive is not yet responsible for,
     * after first reading the executive's responsablescategorias as a quoted list. When a is
     * false, it joins responsablescategorias with categorias to list the assigned ones.
     */
    private String selqCategorias(boolean a, String idEjecutivo) {
        String sqlCategorias = "";

        if (a) {
            ConnectionManager commandCount = getConnectionManager(getServerPoolName());
            String sqlHaveCat = "select  group_concat(quote(idCategoria) ) as idCategoria from " + getDealerDatabase() + ".responsablescategorias "
                    + "where IdEjecutivo = '" + escapeSql(idEjecutivo) + "';";
            String idCatt = "";
            if (commandCount.executeQuery(sqlHaveCat)) {
                commandCount.next();
                idCatt = commandCount.getString("IdCategoria");
            }

            String notin = "";
            // The NOT IN clause is added only when the executive already has categories; otherwise
            // all active categories are offered.
            if (!"".equals(idCatt) && idCatt != null) {
                notin = " and idCategoria not in(" + idCatt + ") ";
            }
            sqlCategorias = "SELECT Idcategoria, Nombre, Activo FROM " + getBrandDatabase() + ".categorias "
                    + "WHERE Activo = 1  " + notin + " Order by nombre;";
            commandCount.close();
        } else {
            sqlCategorias = "select r.idCategoria, c.Nombre from " + getDealerDatabase() + ".responsablescategorias r, "
                    + getBrandDatabase() + ".categorias c where r.idCategoria = c.idCategoria and r.idEjecutivo = '" + escapeSql(idEjecutivo) + "';";
        }

        return sqlCategorias;
    }
    /**
     * When a is true, it lists the active distributors of the session brand that are not held in
     * ejecutivoshospitalidad by any active executive. When a is false, it lists the distributors
     * held by this executive. Both sides first gather a quoted id list, then splice it into the
     * returned sentence.
     */
    private String selPerfilHospitalidad(boolean a, String idEjecutivo) {
        String sqlDistribuidores = "";

        if (a) {
            ConnectionManager commandCount = getConnectionManager(getServerPoolName());
            String sqlHaveCat = "SELECT \n" +
                "  group_concat(quote(a.IdDistribuidor) ) as IdDistribuidor\n" +
                "FROM\n" +
                "    " + getDealerDatabase() + ".ejecutivoshospitalidad a,\n" +
                "    " + getDealerDatabase() + ".ejecutivos b,\n" +
                "     sicopdb.distribuidores c\n" +
                "WHERE\n" +
                "    a.IdEjecutivo = b.IdEjecutivo\n" +
                "        AND a.IdDistribuidor = c.IdDistribuidor\n" +
                "        AND b.Activo = 1;";
            String IdDistribuidores = "";
            if (commandCount.executeQuery(sqlHaveCat)) {
                commandCount.next();
                IdDistribuidores = commandCount.getString("IdDistribuidor");
            }

            sqlDistribuidores = "SELECT \n" +
                "    Iddistribuidor, Nombre\n" +
                "FROM\n" +
                "    " + getDatabaseName() + ".distribuidores\n" +
                "WHERE\n" +
                "    Activo = 1 AND IdMarca = '" + getSessionValue("IdMarca") + "'\n" +
                (IdDistribuidores != null && !"".equals(IdDistribuidores) ? "\tAND idDistribuidor NOT IN (" + IdDistribuidores + ")" : "") + ";";
            commandCount.close();
        } else {
            ConnectionManager commandCount = getConnectionManager(getServerPoolName());
            String sqlHaveCat = "SELECT \n" +
                "  group_concat(quote(a.IdDistribuidor) ) as IdDistribuidor\n" +
                "FROM\n" +
                "    " + getDealerDatabase() + ".ejecutivoshospitalidad a,\n" +
                "    " + getDealerDatabase() + ".ejecutivos b,\n" +
                "    sicopdb.distribuidores c\n" +
                "WHERE\n" +
                "    a.IdEjecutivo = b.IdEjecutivo\n" +
                "        AND a.IdDistribuidor = c.IdDistribuidor\n" +
                "         AND a.IdEjecutivo = '" + escapeSql(idEjecutivo) + "'" +
                "        AND b.Activo = 1;";
            String IdDistribuidores = "";
            if (commandCount.executeQuery(sqlHaveCat)) {
                commandCount.next();
                IdDistribuidores = commandCount.getString("IdDistribuidor");
            }

            sqlDistribuidores = "SELECT \n" +
                "    Iddistribuidor, Nombre\n" +
                "FROM\n" +
                "    " + getDatabaseName() + ".distribuidores\n" +
                "WHERE\n" +
                "    Activo = 1 AND IdMarca = '" + getSessionValue("IdMarca") + "'\n" +
                "\tAND idDistribuidor IN (" + IdDistribuidores + ");";
            commandCount.close();
        }

        return sqlDistribuidores;
    }

    // Escapa comillas y diagonales invertidas de un valor que se concatena dentro de un literal SQL.
    private String escapeSql(String value) {
        // A null value is passed through unchanged instead of being replaced.
        if (value == null) {
            return null;
        }
        // Each backslash is doubled and each single quote becomes two quotes. For example, O'Brien
        // becomes O''Brien and a\b becomes a\\b, which keeps the value inside its surrounding
        // quotes.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
