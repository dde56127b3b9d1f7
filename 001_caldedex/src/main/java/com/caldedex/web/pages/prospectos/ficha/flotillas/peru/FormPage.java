/*
 * Builds an editable fleet sheet for one prospect. initForm resolves the prospect id from the
 * request and loads the prospect row and the newest saved sheet row. It then stacks frames row by
 * row into a one-column form. Most section builders receive that same FichaFlotillas instance and
 * prefill their controls from it with getValue. The decision-maker frame and the fleet-size
 * fallback run their own queries keyed by the resolved id. Every id or value quoted into SQL text
 * goes through escapeSqlLiteral first.
 */
package com.caldedex.web.pages.prospectos.ficha.flotillas.peru;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.FichaFlotillas;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosContactos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductosActuales;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {

    /**
     * appImage, appTitle and appFocusControl feed the superclass constructor. appName and appTitle
     * feed the superclass initForm. appURL is the prefix of the submit target built in initForm.
     */
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Ficha de Flotillas";
    protected static final String appName = "FichaFlotillas";
    protected static final String appURL = "prospectos/ficha/flotillas/";
    protected static final String appListTitle = "Historial de Ficha de flotillas";
    protected static final String appFocusControl = "Clave";

    /**
     * Hands the page constants to the superclass. No form is built here, so a subclass must call
     * initForm itself, as IndexPage does.
     */
    public FormPage(HttpServletRequest request,
            HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Order matters here. Script and style references and the superclass initForm run first, then
     * addForm creates form. form then gets its rows in the order they should appear. It is placed
     * into the inherited frame, and frame is added to the page as the last step.
     */
    public void initForm(CommonConstants.TransactionType transaction) {
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));
        addLink(getStyle("grid.css"));
        initForm(transaction, appName, appTitle, false, false);

        // The 100% column below is the single outer cell. Each later addRow/addCol pair opens a
        // new slot for one section.
        form = addForm("CotizacionForm", "100%", "100%");
        form.addRow();
        form.addCol("100%");

        // Resolved once here. The helpers that query again call getIdProspecto themselves and so
        // compute it from the same request parameter.
        String idProspecto = getIdProspecto();

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeSqlLiteral(idProspecto) + "' ");
        // Passes the resolved id, not the raw parameter, alongside the request values below, which
        // are copied through unchanged.
        addParameter("IdProspecto", idProspecto);
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));
        addParameter("Tipo", getParameter("Tipo"));

        //Flotillas
        FichaFlotillas ficha = new FichaFlotillas(getDatasource(getServerPoolName()), getDealerDatabase());
        // ORDER BY IdFichaFlotilla DESC limit 1 keeps only the newest sheet for the prospect, so
        // every prefilled value below comes from the latest save.
        ficha.search("IdProspecto = '" + escapeSqlLiteral(idProspecto) + "' ORDER BY IdFichaFlotilla DESC limit 1;");

        // The prospect block comes first and is built from the prospect row looked up above rather
        // than from the sheet.
        addDatosProspecto(prospecto, false, false, false);
        form.addRow();
        form.addCol();
        form.add(getLayoutFlotillas(true));

        form.addRow();
        form.addCol();
        form.add(getaddDatosProspectoFlotillasAdicionales(ficha));
        
        // Two 50% columns in one row place the decision-maker frame and the contact frame side by
        // side. The same pattern pairs the service and repair-cost frames below.
        form.addRow();
        form.addCol("50%");
        form.add(getDatosPersonaDecisoria(ficha));
        
        form.addCol("50%");
        form.add(getDatosContacto(ficha));
        
        form.addRow();
        form.addCol("50%");
        form.add(getServicioVehiculos(ficha));
        
        form.addCol("50%");
        form.add(getCosteAnualReparacion(ficha));

        form.addRow();
        form.addCol("50%");
        // Called twice on the same sheet. true builds the Pasajeros column and false the
        // Comerciales column. Their control names and sheet columns differ only by that suffix.
        form.add(getPoliticaFlota(true, ficha));

        form.addCol("50%");
        form.add(getPoliticaFlota(false, ficha));
        
        form.addRow();
        form.addCol();
        form.add(getInformacionAdicional(ficha));

        frame.add(form);

        // The target is getURL("prospectos/ficha/flotillas/insert.html"), so the button submits
        // the whole form there.
        frame.addButton(getSystemImage("actions/excel.png"), "Generar Ficha", "Permite generar la ficha en formato Excel").submit("onclick", getURL(appURL + "insert.html"));

        super.add(frame);
    }

    /**
     * Prepares a value for a single-quoted SQL literal. Each backslash becomes two and each quote
     * becomes two quotes, e.g. O'Hara\x becomes O''Hara\\x. A null input returns null, and Java
     * string concatenation then writes the text null between the quotes.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns the request IdProspecto. One that carries a "?" after its first character is reduced
     * with getToken; a "?" at index 0 fails the > 0 test and the raw value is kept.
     */
    private String getIdProspecto() {
        String idProspecto = getParameter("IdProspecto");
        if (idProspecto.indexOf("?") > 0) {
            idProspecto = getToken(idProspecto);
        }
        return idProspecto;
    }

    /**
     * Wraps the company profile frame in a one-cell layout so it fills its form column like the
     * other sections.
     */
    private Layout getaddDatosProspectoFlotillasAdicionales(FichaFlotillas ficha) {
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(addDatosProspectoFlotillasAdicionales(ficha));
        return layout;
    }

    /**
     * Five company profile fields, all prefilled from the sheet. The four short inputs sit in one
     * row, and the description area gets its own row below.
     */
    private Frame addDatosProspectoFlotillasAdicionales(FichaFlotillas ficha) {
        Frame formFrame = new Frame("DatosEmpresa", "Datos del perfil de la empresa");

        Layout layout = new Layout();

        layout.addRow();
        layout.addCol();
        InputText inputText = new InputText("Fax", "Fax", 50, ficha.getValue("Fax"), false);
        layout.add(inputText);
        layout.addCol();
        inputText = new InputText("Web", "Web", 50, ficha.getValue("Web"), false);
        layout.add(inputText);
        layout.addCol();
        inputText = new InputText("NoEmpleado", "No. de Empleados", 50, ficha.getValue("NoEmpleado"), false);
        layout.add(inputText);
        layout.addCol();
        inputText = new InputText("Canal", "Canal", 50, ficha.getValue("Canal"), false);
        layout.add(inputText);
        layout.addRow();
        layout.addCol();
        // The control is named DescripcionEmprresa, but its value is read from the sheet column
        // DescripcionEmpresa. Code that reads the submitted field has to use the control's
        // spelling.
        InputTextArea inputTextArea = new InputTextArea("DescripcionEmprresa", "Descripcion de la actividad del la empresa", 500, ficha.getValue("DescripcionEmpresa"), false);
        layout.add(inputTextArea);
        
        formFrame.add(layout);
        return formFrame;
    }
    
    /**
     * Same one-cell wrapping as getaddDatosProspectoFlotillasAdicionales, here for the
     * complementary services frame.
     */
    private Layout getaddServiciosComplementariosLayout(FichaFlotillas ficha) {
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(getaddServiciosComplementarios(ficha));
        return layout;
    }

    /**
     * Three rows pair a current-service value with its importance level. Only the first row
     * carries labels, and "&nbsp" leaves the others blank. The controls are named parameter2 to
     * parameter4 and parameter6 to parameter8, while the values come from Actualmente1..3 and
     * Importancia1..3.
     */
    private Frame getaddServiciosComplementarios(FichaFlotillas ficha) {
        Frame formFrame = new Frame("ServiciosComplementarios", "Servicios Complementarios");

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol("50%");
        layout.addRow();
        layout.addCol("50%");
        InputText inputText = new InputText("parameter2", "Actualmente cuenta con", 50, ficha.getValue("Actualmente1"), false);
        layout.add(inputText);
        layout.addCol("50%");
        inputText = new InputText("parameter6", "Nivel de importancia", 50, ficha.getValue("Importancia1"), false);
        layout.add(inputText);

        layout.addRow();
        layout.addCol("50%");
        inputText = new InputText("parameter3", "&nbsp", 50, ficha.getValue("Actualmente2"), false);
        layout.add(inputText);
        layout.addCol("50%");
        inputText = new InputText("parameter7", "&nbsp", 50, ficha.getValue("Importancia2"), false);
        layout.add(inputText);

        layout.addRow();
        layout.addCol("50%");
        inputText = new InputText("parameter4", "&nbsp", 50, ficha.getValue("Actualmente3"), false);
        layout.add(inputText);
        layout.addCol("50%");
        inputText = new InputText("parameter8", "&nbsp", 50, ficha.getValue("Importancia3"), false);
        layout.add(inputText);

        formFrame.add(layout);
        return formFrame;
    }
    
    /**
     * Same one-cell wrapping for the strengths and weaknesses frame.
     */
    private Layout getaddFortalezasDebilidadesLayout(FichaFlotillas ficha) {
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(getaddFortalezasDebilidades(ficha));
        return layout;
    }

    /**
     * Five rows, each pairing a strength with a weakness. Fortaleza1..5 fill controls parameter9
     * to parameter13 and Debilidad1..5 fill parameter14 to parameter18, so submitted names follow
     * the parameter numbering, not the sheet columns.
     */
    private Frame getaddFortalezasDebilidades(FichaFlotillas ficha) {
        Frame formFrame = new Frame("FortalezasDebilidades", "Fortalezas y Debilidades");

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol("50%");
        InputText inputText = new InputText("parameter9", "Fortalezas", 50, ficha.getValue("Fortaleza1"), false);
        layout.add(inputText);
        layout.addCol("50%");
        inputText = new InputText("parameter14", "Debilidades", 50, ficha.getValue("Debilidad1"), false);
        layout.add(inputText);

        layout.addRow();
        layout.addCol("50%");
        inputText = new InputText("parameter10", "&nbsp", 50, ficha.getValue("Fortaleza2"), false);
        layout.add(inputText);
        layout.addCol("50%");
        inputText = new InputText("parameter15", "&nbsp", 50, ficha.getValue("Debilidad2"), false);
        layout.add(inputText);

        layout.addRow();
        layout.addCol("50%");
        inputText = new InputText("parameter11", "&nbsp", 50, ficha.getValue("Fortaleza3"), false);
        layout.add(inputText);
        layout.addCol("50%");
        inputText = new InputText("parameter16", "&nbsp", 50, ficha.getValue("Debilidad3"), false);
        layout.add(inputText);
        
        layout.addRow();
        layout.addCol("50%");
        inputText = new InputText("parameter12", "&nbsp", 50, ficha.getValue("Fortaleza4"), false);
        layout.add(inputText);
        layout.addCol("50%");
        inputText = new InputText("parameter17", "&nbsp", 50, ficha.getValue("Debilidad4"), false);
        layout.add(inputText);
        
        layout.addRow();
        layout.addCol("50%");
        inputText = new InputText("parameter13", "&nbsp", 50, ficha.getValue("Fortaleza5"), false);
        layout.add(inputText);
        layout.addCol("50%");
        inputText = new InputText("parameter18", "&nbsp", 50, ficha.getValue("Debilidad5"), false);
        layout.add(inputText);

        formFrame.add(layout);
        return formFrame;
    }
    
    /**
     * Mixes two sources. The title and negotiation-role selects are preselected from the sheet.
     * Name, surnames and position come from the prospect's contact flagged ContactoPrincipal = 1,
     * so they reflect the current contact rather than what the sheet stored.
     */
    private Frame getDatosPersonaDecisoria(FichaFlotillas ficha) {

        ProspectosContactos prospectosContactos = new ProspectosContactos(getDatasource(getServerPoolName()), getDealerDatabase());
        // This uses the IdProspecto resolved the same way as in initForm.
        prospectosContactos.search("IdProspecto='" + escapeSqlLiteral(getIdProspecto()) + "' And ContactoPrincipal = 1");

        Frame formFrame = new Frame("PersonaDecisoria", "Nombre Persona Decisoria");

        Layout layout = new Layout();

        layout.addRow();
        layout.addCol();
        // Options come from the Id/Nombre pairs of a catalog table in the brand database, and the
        // sheet's stored id picks the current choice. setRequired(false) lets the form submit with
        // nothing selected.
        InputSelect select = getInputSelect("IdTituloPersonaFlotilla", "Titulo", ficha.getValue("IdTituloPersonaFlotilla"), getServerPoolName(), "SELECT IdTituloPersonaFlotilla, Nombre FROM " + getBrandDatabase() + ".titulopersonaflotilla");
        select.setRequired(false);
        layout.add(select);
        layout.addRow();
        layout.addCol();
        InputText inputText = new InputText("NombreDecisoria", "Nombre", 50, prospectosContactos.getValue("Nombre"), false);
        layout.add(inputText);
        layout.addRow();
        layout.addCol();
        // Surnames are joined with one space, e.g. Paterno Ruiz and Materno Vega give "Ruiz Vega".
        // If one part is empty, the space still remains.
        inputText = new InputText("ApellidoDecisoria", "Apellidos", 50, prospectosContactos.getValue("Paterno") + " " + prospectosContactos.getValue("Materno"), false);
        layout.add(inputText);
        layout.addRow();
        layout.addCol();
        inputText = new InputText("PuestoDecisoria", "Puesto", 50, prospectosContactos.getValue("Puesto"), false);
        layout.add(inputText);
        layout.addRow();
        layout.addCol();
        select = getInputSelect("IdPapelNegociacionFlotilla", "Papel en Negociación  ", ficha.getValue("IdPapelNegociacionFlotilla"), getServerPoolName(), "SELECT IdPapelNegociacionFlotilla, Nombre FROM " + getBrandDatabase() + ".papelnegociacionflotilla");
        select.setRequired(false);
        layout.add(select);

        formFrame.add(layout);
        return formFrame;
    }

    /**
     * All five contact fields are prefilled from the sheet, not from the contact record used by
     * getDatosPersonaDecisoria.
     */
    private Frame getDatosContacto(FichaFlotillas ficha) {

        Frame formFrame = new Frame("DatosContacto", "Datos Contacto");

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        InputText inputText = new InputText("TelefonoContacto", "Telefono", 50, ficha.getValue("TelefonoContacto"), false);
        layout.add(inputText);
        layout.addRow();
        layout.addCol();
        inputText = new InputText("FaxContacto", "Fax", 50, ficha.getValue("FaxContacto"), false);
        layout.add(inputText);
        layout.addRow();
        layout.addCol();
        inputText = new InputText("CelularContacto", "Celular", 50, ficha.getValue("CelularContacto"), false);
        layout.add(inputText);
        layout.addRow();
        layout.addCol();
        inputText = new InputText("EmailContacto", "Email", 50, ficha.getValue("EmailContacto"), false);
        layout.add(inputText);
        layout.addRow();
        layout.addCol();
        inputText = new InputText("Email2Contacto", "Email 2", 50, ficha.getValue("Email2Contacto"), false);
        layout.add(inputText);

        formFrame.add(layout);
        return formFrame;
    }

    /**
     * Two free-text fields about the provider and in-house technicians, prefilled from the sheet.
     */
    private Frame getServicioVehiculos(FichaFlotillas ficha) {

        Frame formFrame = new Frame("ServicioVehiculos", "Servicio a Vehiculos");

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        InputText inputText = new InputText("ProveedorRS", "Proveedor de Repuestos y Servicio", 50, ficha.getValue("ProveedorRS"), false);
        layout.add(inputText);
        layout.addRow();
        layout.addCol();
        inputText = new InputText("NumeroTecnico", "Numero de técnicos propios", 50, ficha.getValue("NumeroTecnico"), false);
        layout.add(inputText);

        formFrame.add(layout);
        return formFrame;
    }
    
    /**
     * Two free-text cost fields prefilled from the sheet.
     */
    private Frame getCosteAnualReparacion(FichaFlotillas ficha) {

        Frame formFrame = new Frame("CosteAnualReparacion", "Coste Anual Reparacion");

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        InputText inputText = new InputText("TotalGastosReparacion", "Total gastos de reparación", 50, ficha.getValue("TotalGastosReparacion"), false);
        layout.add(inputText);
        layout.addRow();
        layout.addCol();
        inputText = new InputText("TotalGastosRecambios", "Total gastos en recambios", 50, ficha.getValue("TotalGastosRecambios"), false);
        layout.add(inputText);

        formFrame.add(layout);
        return formFrame;
    }

    /**
     * Builds one fleet-policy column, with Pasajeros or Comerciales as the suffix on every control
     * name and sheet column. Fleet size uses the first of these that applies: the sheet's own
     * TamanioFlota value if it is neither null nor empty, else the largest Cantidad among the
     * prospect's current products, else the largest Cantidad among its products of interest.
     */
    private Frame getPoliticaFlota(boolean pasajeros, FichaFlotillas ficha) {

        String tipoFlota = pasajeros ? "Pasajeros" : "Comerciales";
        String tamanioFlota;
        // Both null and empty count as missing. A sheet saved with a blank size therefore still
        // falls back to the product tables.
        if (ficha.getValue("TamanioFlota" + tipoFlota) != null && !"".equals(ficha.getValue("TamanioFlota" + tipoFlota))) {
            tamanioFlota = ficha.getValue("TamanioFlota" + tipoFlota);
        } else {
            //tamaño de flota
            ProspectosTipoDeNegocio tipoDeNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            // The lookup uses the resolved request IdProspecto, so it works when no sheet exists.
            tipoDeNegocio.search("IdProspecto = '" + escapeSqlLiteral(getIdProspecto()) + "'");

            ProspectosTipoProductosActuales procuctosActuales = new ProspectosTipoProductosActuales(getDatasource(getServerPoolName()), getDealerDatabase());
            // Descending order with limit 1 keeps the single row with the highest Cantidad. For
            // example, current products with quantities 3 and 10 give a fleet size of 10.
            procuctosActuales.search("IdProceso = '" + escapeSqlLiteral(tipoDeNegocio.getValue("IdProceso")) + "' order by Cantidad desc limit 1;");

            if (!procuctosActuales.isEmpty()) {
                tamanioFlota = procuctosActuales.getValue("Cantidad");
            } else {
                // Reached only when the process has no current-product row. It uses the same
                // highest-quantity rule on the products of interest.
                ProspectosTipoProductoDeInteres procuctosInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
                procuctosInteres.search("IdProceso = '" + escapeSqlLiteral(tipoDeNegocio.getValue("IdProceso")) + "' order by Cantidad desc limit 1;");
                tamanioFlota = procuctosInteres.getValue("Cantidad");
            }
        }

        // The suffix makes the frame ids PoliticaFlotaPasajeros and PoliticaFlotaComerciales, so
        // the two columns built in initForm do not share an id.
        Frame formFrame = new Frame("PoliticaFlota" + tipoFlota, "Politica Flota " + tipoFlota);

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        InputText inputText = new InputText("TamanioFlota" + tipoFlota, "Tamaño Flota", 50, tamanioFlota, false);
        layout.add(inputText);

        layout.addRow();
        layout.addCol();
        // Each select takes its options from a catalog table shared by both fleet types. Only the
        // control name and the preselected sheet value carry the suffix.
        InputSelect select = getInputSelect("IdRenovacionAniosFlotilla" + tipoFlota, "Periodo de Renovacion (Años)", ficha.getValue("IdRenovacionAniosFlotilla" + tipoFlota), getServerPoolName(), "SELECT IdRenovacionAniosFlotilla, Nombre FROM " + getBrandDatabase() + ".renovacionaniosflotilla");
        select.setRequired(false);
        layout.add(select);

        layout.addRow();
        layout.addCol();
        select = getInputSelect("IdRenovacionKmsFlotilla" + tipoFlota, "Periodo de Renovacion (Kms)", ficha.getValue("IdRenovacionKmsFlotilla" + tipoFlota), getServerPoolName(), "SELECT IdRenovacionKmsFlotilla, Nombre FROM " + getBrandDatabase() + ".renovacionkmsflotilla");
        select.setRequired(false);
        layout.add(select);

        layout.addRow();
        layout.addCol();
        select = getInputSelect("IdCombustibleFlotilla" + tipoFlota, "Combustible", ficha.getValue("IdCombustibleFlotilla" + tipoFlota), getServerPoolName(), "SELECT IdCombustibleFlotilla, Nombre FROM " + getBrandDatabase() + ".combustibleflotilla");
        select.setRequired(false);
        layout.add(select);

        layout.addRow();
        layout.addCol();
        select = getInputSelect("IdModalidadCompraFlotilla" + tipoFlota, "Modalidad de Compra", ficha.getValue("IdModalidadCompraFlotilla" + tipoFlota), getServerPoolName(), "SELECT IdModalidadCompraFlotilla, Nombre FROM " + getBrandDatabase() + ".modalidadcompraflotilla");
        select.setRequired(false);
        layout.add(select);

        layout.addRow();
        layout.addCol();
        select = getInputSelect("IdAcuerdoFabricanteFlotilla" + tipoFlota, "Acuerdo actual con fabricante", ficha.getValue("IdAcuerdoFabricanteFlotilla" + tipoFlota), getServerPoolName(), "SELECT IdAcuerdoFabricanteFlotilla, Nombre FROM " + getBrandDatabase() + ".acuerdofabricanteflotilla");
        select.setRequired(false);
        layout.add(select);

        layout.addRow();
        layout.addCol();
        select = getInputSelect("IdExpiracionMesFlotilla" + tipoFlota, "Expiración de acuerdo", ficha.getValue("IdExpiracionMesFlotilla" + tipoFlota), getServerPoolName(), "SELECT IdExpiracionMesFlotilla, Nombre FROM " + getBrandDatabase() + ".expiracionmesflotilla");
        select.setRequired(false);
        layout.add(select);

        // No addRow before this addCol, so the expiry year select shares the row of the month
        // select. The blank "&nbsp" label keeps the two aligned as one field.
        layout.addCol();
        select = getInputSelect("IdExpiracionAnioFlotilla" + tipoFlota, "&nbsp", ficha.getValue("IdExpiracionAnioFlotilla" + tipoFlota), getServerPoolName(), "SELECT IdExpiracionAnioFlotilla, Nombre FROM " + getBrandDatabase() + ".expiracionanioflotilla");
        select.setRequired(false);
        layout.add(select);

        layout.addRow();
        layout.addCol();
        inputText = new InputText("PoliticaExclusion" + tipoFlota, "Politica de exclusión", 50, ficha.getValue("PoliticaExclusion" + tipoFlota), false);
        layout.add(inputText);

        layout.addRow();
        layout.addCol();
        select = getInputSelect("IdRazonCompraFlotilla" + tipoFlota, "Razon de compras", ficha.getValue("IdRazonCompraFlotilla" + tipoFlota), getServerPoolName(), "SELECT IdRazonCompraFlotilla, Nombre FROM " + getBrandDatabase() + ".razoncompraflotilla");
        select.setRequired(false);
        layout.add(select);

        layout.addRow();
        layout.addCol();
        select = getInputSelect("IdVehiculosUsadosFlotilla" + tipoFlota, "Política de vehículos usados", ficha.getValue("IdVehiculosUsadosFlotilla" + tipoFlota), getServerPoolName(), "SELECT IdVehiculosUsadosFlotilla, Nombre FROM " + getBrandDatabase() + ".vehiculosusadosflotilla");
        select.setRequired(false);
        layout.add(select);

        formFrame.add(layout);
        return formFrame;
    }

    /**
     * One free-text area with an empty label, holding whatever extra notes the sheet stored.
     */
    private Frame getInformacionAdicional(FichaFlotillas ficha) {
        
        Frame formFrame = new Frame("informacionAdicional", "Informacion Adicional");
        
        Layout layout = new Layout();
        
        layout.addRow();
        layout.addCol();
        InputTextArea inputText = new InputTextArea("InformacionAdicional", "", 500, ficha.getValue("InformacionAdicional"), false);
        layout.add(inputText);
        
        formFrame.add(layout);
        return formFrame;

    }
}
