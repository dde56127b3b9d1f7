/*
 * Builds a grid page listing prospects, and picks the rows with a MySQL SELECT chosen by the
 * report type that initForm receives. initForm sets up the page and its form, then a switch calls
 * one of the private getQuerys builders and passes the SQL text it returns to
 * addHistorialProspectos together with seven boolean flags. Every builder reads the same request
 * parameters: the Del and Al year, month and day through getFecha, plus IdEjecutivo and
 * MostrarProspectos, and optionally IdAgrupar with Id. Every builder also puts the session value
 * BaseDeDatos in front of each table name. The conversionRopSentence field is read once per page
 * object and selects which sale date the three sales builders show as Fecha and Dias.
 */
package com.caldedex.web.pages.reportes.rop;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Descripción: Listado de Prospectos.
 */
public class GridROPpage extends CALDEDEXCommonComponents 
{
    /**
     * appImage, appName and appFocusControl go to the superclass constructor, and initForm passes
     * appTitle and appName to the inherited initForm overload. Changing one of these changes how
     * the page is set up, but not which rows the grid shows.
     */
    protected static final String appImage = "actions/diagram.png";
    protected static final String appTitle = "Lista de Prospectos";
    protected static final String appName = "Lista de Prospectos";
    protected static final String appURL = "dashboard/";
    protected static final String appListTitle  = "";
    protected static final String appFocusControl = "Titulo";
    
    /**
     * Constructor...
     * @param request Información recibida desde el cliente.
     * @param response Información enviada al cliente.
     */
    public GridROPpage (HttpServletRequest request, HttpServletResponse response) 
    {
        // Java runs this superclass constructor before any instance field initializer of this
        // class. So conversionRopSentence below is evaluated only after this call returns, and it
        // reads its parameter through whatever state the superclass set up from request and
        // response.
        super(request, response,appImage, appName, appFocusControl);
    }
    /**
     * This field is evaluated once when the page object is built, right after the super call.
     * getQuerysFacturada, getQuerysEntregada(String) and getQuerysMatriculada read it to choose
     * the Fecha and Dias columns: 1 uses Entrega, 2 uses Facturada, 3 uses FechaMatricula and 4
     * uses FechaEntregaFisica. Only getQuerysFacturada gives other values a meaning, through its
     * default label.
     */
    int conversionRopSentence = getParameterInteger("Conversion");

    
    /**
     * Inicializa los controles...
     * @param transaction Tipo de Transacción.
     */
    public void initForm(CommonConstants.TransactionType transaction, String tipoConsulta) 
    {
        // Adds a link to the grid.css style, obtained through getStyle, before the form and the
        // grid are created.
        addLink(getStyle("grid.css"));
        // Delegates to the inherited five-argument initForm with this page's title and name. The
        // transaction argument is forwarded unchanged, and the two trailing false flags are passed
        // as they are.
        this.initForm(transaction, appTitle, appName, false, false);
        // The new form is kept in the inherited form field, so the frame.add call at the end of
        // this method attaches this same form.
        this.form = addForm("GridProspectosForm");
        this.form.addRow();

        // Only the inactivos case uses this variable. It holds whichever of the two
        // inactive-prospect queries the Propios parameter selects. In every other case the
        // builder's result goes straight into addHistorialProspectos.
        String query = "";
        // In Java, a switch over a null String throws NullPointerException. This check skips the
        // switch when tipoConsulta is null, so no grid is added, but the frame below is still
        // attached to the page.
        if(null!=tipoConsulta)
       switch (tipoConsulta) {
           case "pedidos":
               // The pedidos case lists prospects that have a follow-up owned by the executive
               // whose activity detail has Uso 98. See getQuerysPedidos for the joins.
               addHistorialProspectos(getQuerysPedidos(), "Historial de Prospectos", true, false, false,false, false, false, false ).setScrollable(false);break;
           case "dinamica":
               // The dinamica case runs the same query as pedidos, except that the Uso test
               // accepts 82 or 32.
               addHistorialProspectos(getQuerysCotizacionDinamica(), "Historial de Prospectos", true, false, false,false, false, false, false ).setScrollable(false);break;
           case "prospectos":
               // The prospectos case lists the executive's prospects whose first contact falls in
               // the Del..Al range, with no extra join.
               addHistorialProspectos(getQuerysProspectos(),"Historial de Prospectos", true, false, false, false, false, false, false).setScrollable(false);break;
           case "rechazos":
               // The rechazos case joins Rechazos and turns on the fifth flag. The query adds a
               // rejection Fecha and a Dias column to the standard prospect columns.
               addHistorialProspectos(getQuerysRechazos(),"Historial de Prospectos", true, false, false,false, true, false, false).setScrollable(false);break;
           case "inactivos":
               // With a valid Propios parameter, this case uses getQuerysInactivosPropios, which
               // also requires a follow-up owned by the executive whose Cumplida year is 1900.
               // Otherwise getQuerysInactivos lists every inactive prospect the executive owns
               // that was first contacted in the range.
               query = (isValidParameter("Propios"))?getQuerysInactivosPropios():getQuerysInactivos();
               addHistorialProspectos(query,"Historial de Prospectos", true, false, false, false, false, true, false ).setScrollable(false);break;
           case "demostraciones":
               // The demostraciones case joins the demostraciones table. A prospect with several
               // demonstrations in the range gives several rows.
               addHistorialProspectos(getQuerysDemostraciones(),"Historial de Prospectos", true, false, false, false, false, false, false).setScrollable(false);break;
           case "visitas":
               // The visitas case is the only one that turns on the second flag. Its query returns
               // a summed Visitas column for each prospect.
               addHistorialProspectos(getQuerysVisitas(),"Historial de Prospectos",true,true,false,false, false, false, false).setScrollable(false);break;
           case "facturada":
               // The facturada case filters sales on their Facturada date. What it shows as Fecha
               // still depends on the Conversion parameter held in conversionRopSentence.
               addHistorialProspectos(getQuerysFacturada(),"Historial de Prospectos",true,false,false,true, false, false, false).setScrollable(false);break;
           case "entregada":
               // This case calls the no-argument overload, which filters sales on the Entrega
               // column.
               addHistorialProspectos(getQuerysEntregada(),"Historial de Prospectos",true,false,true,false, false, false, false).setScrollable(false);break;
           case "entregaFisica":
               // This case uses the same builder as entregada but passes FechaEntregaFisica, so
               // the date range tests that column instead. The flags are identical to the
               // entregada case.
               addHistorialProspectos(getQuerysEntregada("FechaEntregaFisica"),"Historial de Prospectos",true,false,true,false, false, false, false).setScrollable(false);break;
           case "cotizaciones":
               // The cotizaciones case returns a Cotizaciones count for each prospect and is the
               // only case that turns on the seventh flag.
               addHistorialProspectos(getQuerysCotizaciones(),"Historial de Prospectos", true, false,false, false, false, false, true ).setScrollable(false);break;
           case "matriculada":
               // The matriculada case filters sales on FechaMatricula and sets the same fourth
               // flag as facturada.
               addHistorialProspectos(getQuerysMatriculada(),"Historial de Prospectos", true, false,false, true, false, false, false ).setScrollable(false);break;
           // These five follow-up types share one builder, which chooses its extra condition from
           // the request parameter Tipo, not from tipoConsulta. The request must therefore carry
           // Tipo with the same value, or the report falls back to the unfiltered programados
           // behaviour.
           case "seguimientosProgramados":
           case "seguimientosCumplidosExitosos":
           case "seguimientosCumplidosNoExitosos":
           case "seguimientosNoCumplidos":
           case "seguimientosReprogramados":
               addHistorialProspectos(getQuerysSeguimientosTareas(), "Historial de Prospectos", true, false, false,true, false, false, false).setScrollable(false);
                break;
           // The task variants pass true, which keeps only rows whose IdTipoActividad equals the
           // system parameter for Tarea. The five names must match the strings tested in
           // getQuerysSeguimientosTareas, including the spelling tareasReprogramados.
           case "tareasProgramadas":
           case "tareasCumplidasExitosas":
           case "tareasCumplidasNoExitosas":
           case "tareasNoCumplidas":
           case "tareasReprogramados":
               addHistorialProspectos(getQuerysSeguimientosTareas(true), "Historial de Prospectos", true, false, false,true, false, false, false).setScrollable(false);
               break;
           // For any other tipoConsulta value no grid is added, and the empty form is still placed
           // in the frame below.
           default:
               break;
       }
       // frame is an inherited field. The form goes into it whether or not a grid was added, and
       // super.add then places the frame on the page through the superclass's add method.
       frame.add(this.form);
       super.add(frame);
    }
    
    /**
     * Lists sales (Ventas rows) whose Facturada timestamp falls in the Del..Al range and whose
     * IdEjecutivo is the requested executive. Each row joins one sale to its prospect and to the
     * sale's executive, so a prospect with two such sales appears twice.
     */
    private String getQuerysFacturada()
    {
        // Every builder starts from the same prospect columns, so the grid receives IdProspecto,
        // IdAuto, IdFuente, IdTipoDeCierre, Observaciones, Inactivo, Prospecto and IdStatus in
        // every report.
        String query = "Select ";
        // Prospecto joins the four name parts with single spaces. In MySQL, CONCAT returns NULL
        // when any argument is NULL, so a prospect with no segundoNombre value shows a NULL name
        // rather than a shorter one.
        query += "a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto, a.IdStatus,  \n";
        // Date_Format with %d/%m/%Y turns the timestamp into day/month/four-digit-year text, so
        // this column is a formatted string and not a date value.
        query += "  Date_Format(a.Primercontacto, '%d/%m/%Y') As Primercontacto, ";
        // The default label sits just above case 2 and has no statements of its own. Any value
        // other than 1, 3 or 4 therefore falls through into case 2 and shows the invoice date. For
        // example, a missing or zero Conversion gives Fecha from c.Facturada.
        switch(conversionRopSentence){
            case 1:
                query += "  Date_Format(c.Entrega, '%d/%m/%Y') As Fecha, ";
                // MySQL DateDiff(x, y) counts whole days from y to x. A sale delivered 14 days
                // after first contact gives Dias = 14, and a date earlier than the first contact
                // gives a negative number.
                query += "  DateDiff(c.Entrega, a.PrimerContacto) As Dias  ";
                break;
            default:
            case 2:
                // This branch also serves as the default. The shown date is then the same column
                // the WHERE clause filters on, so every Fecha lies inside the requested range.
                query += "  Date_Format(c.Facturada, '%d/%m/%Y') As Fecha, ";
                query += "  DateDiff(c.Facturada, a.PrimerContacto) As Dias  ";
                break;
            case 3:
                query += "  Date_Format(c.FechaMatricula, '%d/%m/%Y') As Fecha, ";
                query += "  DateDiff(c.FechaMatricula, a.PrimerContacto) As Dias  ";
                break;
            case 4:
                query += "  Date_Format(c.FechaEntregaFisica, '%d/%m/%Y') As Fecha, ";
                query += "  DateDiff(c.FechaEntregaFisica, a.PrimerContacto) As Dias  ";
                break;
        }
        // The three tables are joined with commas, which makes them inner joins whose join
        // conditions all sit in the WHERE clause. Each table name is prefixed with the schema held
        // in the session value BaseDeDatos.
        query += "From ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Ejecutivos b, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Ventas c ";
        query += "Where ";
        // The executive table is reached through the sale's IdEjecutivo, so grouping value 1 below
        // tests the group of the executive who made the sale. Every WHERE fragment ends in And so
        // that the next one can follow, and only the closing executive test has no And.
        query += "  c.IdEjecutivo = b.IdEjecutivo and ";
        // The grouping filter is optional and is added only when IdAgrupar is valid. It must be
        // inserted here, before the final executive test, because that test is the only fragment
        // without a trailing And.
        if(isValidParameter("IdAgrupar"))
        {
            // Grouping values 1 to 8 and 10 each pick one column: b.IdGrupo, a.IdFuente,
            // a.IdTipoDeCierre, a.IdSector, a.IdStatus, a.IdSubcampana, a.IdTipoDeCompra,
            // a.IdTipoDeVenta and a.IdTipoPrimerContacto. The value 9 and any other number have no
            // case, so no filter is added for them.
            switch(getParameterInteger("IdAgrupar"))
            {
                case 1:
                    // When any of these parameters is valid, the compared value comes from Id, and
                    // nothing is added unless Id is valid too. Only when none of them is valid
                    // does the value come from IdCriterios. All grouping cases in every builder
                    // follow this same rule.
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        // The group id passes through sqlText before it goes between single
                        // quotes. An Id of a'b becomes a''b inside the literal.
                        if(isValidParameter("Id"))
                            query += "  b.IdGrupo = '" + sqlText(getParameter("Id")) + "' And ";
                    } 
                    else
                        query += "  b.IdGrupo = '" + sqlText(getParameter("IdCriterios")) + "' And ";
                    break;
                case 2:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdFuente = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdFuente = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 3:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCierre = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCierre = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 4:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSector = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSector = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 5:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdStatus = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdStatus = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 6:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSubcampana = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSubcampana = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 7:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCompra = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCompra = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 8:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeVenta = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeVenta = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 10:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoPrimerContacto = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoPrimerContacto = '" + getParameter("IdCriterios") + "' And ";
                    break;
            }
        }
        // Ties each sale to its prospect. Without this condition, the comma join would pair every
        // sale with every prospect.
        query += "  a.IdProspecto = c.IdProspecto And ";
        // The range covers whole days, from the Del date at 00:00:00 through the Al date at
        // 23:59:59. When Del and Al are the same day, one full day is included. getFecha keeps
        // only the digits of each part.
        query += "  c.Facturada Between '" + getFecha("Del") + " 00:00:00' And '" + getFecha("Al") + " 23:59:59' And ";
        // This is the last WHERE condition, so it has no trailing And. The executive id goes
        // through sqlText here, and the test is on the sale's executive, not on the prospect's
        // owner.
        query += "  c.IdEjecutivo = '" + sqlText(getParameter("IdEjecutivo")) + "' ";
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric
        // MostrarProspectos, which stops building the query. A value of 1 keeps prospects with
        // non-zero Piso, 2 keeps those with non-zero Recibido, and any other number adds nothing.
        // The parameter is parsed a second time whenever it is not 1.
        if(Integer.parseInt(getParameter("MostrarProspectos")) == 1)
            query += "AND (a.Piso <> 0 ) ";
        else if(Integer.parseInt(getParameter("MostrarProspectos")) == 2)
            query += "AND (a.Recibido <> 0) ";
        // The sort uses Nombre, Paterno and Materno without segundoNombre, so the order can differ
        // from the displayed Prospecto. In MySQL a NULL sort key, which CONCAT gives when any part
        // is NULL, comes first in ascending order.
        query += "Order By ";
        query += "  Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)";
        return query;
    }
    
    /**
     * This overload filters on the sale's Entrega column by passing that column name to the
     * overload below.
     */
    private String getQuerysEntregada()
    {
        // The string is a Ventas column name, and the overload places it after "c." in the range
        // test.
        return getQuerysEntregada("Entrega");
    }

    /** The sales delivered (the date column of Ventas given: Entrega, or FechaEntregaFisica for the physical deliveries) in the period. */
    private String getQuerysEntregada(String fecha)
    {
        // The SELECT list matches getQuerysFacturada, so the grid sees the same nine leading
        // columns in the three sales reports.
        String query = "Select ";
        query += "a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto, a.IdStatus, \n";
        query += "  Date_Format(a.Primercontacto, '%d/%m/%Y') As Primercontacto, ";
        // Only the values 1 to 4 have a branch here, and there is no default label as there is in
        // getQuerysFacturada. The shown Fecha and Dias follow Conversion, while the date filter
        // below follows the fecha argument, so the two can refer to different Ventas columns.
        switch(conversionRopSentence){
            case 1:
                query += "  Date_Format(c.Entrega, '%d/%m/%Y') As Fecha, ";
                query += "  DateDiff(c.Entrega, a.PrimerContacto) As Dias  ";
                break;
            case 2:
                query += "  Date_Format(c.Facturada, '%d/%m/%Y') As Fecha, ";
                query += "  DateDiff(c.Facturada, a.PrimerContacto) As Dias  ";
                break;
            case 3:
                query += "  Date_Format(c.FechaMatricula, '%d/%m/%Y') As Fecha, ";
                query += "  DateDiff(c.FechaMatricula, a.PrimerContacto) As Dias  ";
                break;
            case 4:
                query += "  Date_Format(c.FechaEntregaFisica, '%d/%m/%Y') As Fecha, ";
                query += "  DateDiff(c.FechaEntregaFisica, a.PrimerContacto) As Dias  ";
                break;
        }
        // The same three tables as in getQuerysFacturada, joined with commas and prefixed with the
        // BaseDeDatos schema.
        query += "From ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Ejecutivos b, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Ventas c ";
        query += "Where ";
        // Here the executive table is joined through the prospect's owner, not through the sale's
        // executive as in getQuerysFacturada. Grouping value 1 therefore tests the group of the
        // prospect's owner, even though the final filter is on the sale's executive.
        query += "  a.IdPropietario = b.IdEjecutivo And ";
        // This block applies the same grouping columns and the same Id-or-IdCriterios choice as in
        // getQuerysFacturada.
        if(isValidParameter("IdAgrupar"))
        {
            switch(getParameterInteger("IdAgrupar"))
            {
                case 1:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        // The b.IdGrupo compared here belongs to the owner of the prospect,
                        // because of the join above.
                        if(isValidParameter("Id"))
                            query += "  b.IdGrupo = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  b.IdGrupo = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 2:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdFuente = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdFuente = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 3:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCierre = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCierre = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 4:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSector = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSector = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 5:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdStatus = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdStatus = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 6:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSubcampana = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSubcampana = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 7:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCompra = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCompra = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 8:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeVenta = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeVenta = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 10:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoPrimerContacto = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoPrimerContacto = '" + getParameter("IdCriterios") + "' And ";
                    break;
            }
        }
        // Joins each sale to its prospect. Together with the owner join above, each row has one
        // sale, one prospect and the prospect owner's executive row.
        query += "  a.IdProspecto = c.IdProspecto And ";
        // fecha is inserted as a bare column name after "c.", so callers must pass a Ventas column
        // such as Entrega or FechaEntregaFisica, which are the two values used in this class. The
        // same whole-day range as in the other builders applies.
        query += "  c." + fecha + " Between '" + getFecha("Del") + " 00:00:00' And '" + getFecha("Al") + " 23:59:59' And ";
        // The sale's executive must be the requested one. The prospect's owner is not restricted
        // unless grouping value 1 narrows it by group.
        query += "  c.IdEjecutivo = '" + getParameter("IdEjecutivo") + "' ";
        // Same MostrarProspectos rule as in getQuerysFacturada: 1 requires non-zero Piso, 2
        // requires non-zero Recibido, any other integer adds nothing, and a non-numeric value
        // throws.
        if(Integer.parseInt(getParameter("MostrarProspectos")) == 1)
            query += "AND (a.Piso <> 0 ) ";
        else if(Integer.parseInt(getParameter("MostrarProspectos")) == 2)
            query += "AND (a.Recibido <> 0) ";
        // Sorted by Nombre, Paterno and Materno, as in the other builders.
        query += "Order By ";
        query += "  Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)";
        return query;
    }
    
    /**
     * Lists sales whose FechaMatricula falls in the range and whose executive is the requested
     * one. The joins are the same as in getQuerysFacturada, so grouping value 1 tests the group of
     * the sale's executive.
     */
    private String getQuerysMatriculada()
    {
        // Same nine leading columns as the other sales builders, followed by Fecha and Dias.
        String query = "Select ";
        query += "a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto, a.IdStatus, \n";
        query += "  Date_Format(a.Primercontacto, '%d/%m/%Y') As Primercontacto, ";
        // As in getQuerysEntregada(String), this switch has branches only for 1 to 4 and decides
        // only the displayed date. The filter below always tests FechaMatricula, so Fecha matches
        // the filtered date only when Conversion is 3.
        switch(conversionRopSentence){
            case 1:
                query += "  Date_Format(c.Entrega, '%d/%m/%Y') As Fecha, ";
                query += "  DateDiff(c.Entrega, a.PrimerContacto) As Dias  ";
                break;
            case 2:
                query += "  Date_Format(c.Facturada, '%d/%m/%Y') As Fecha, ";
                query += "  DateDiff(c.Facturada, a.PrimerContacto) As Dias  ";
                break;
            case 3:
                query += "  Date_Format(c.FechaMatricula, '%d/%m/%Y') As Fecha, ";
                query += "  DateDiff(c.FechaMatricula, a.PrimerContacto) As Dias  ";
                break;
            case 4:
                query += "  Date_Format(c.FechaEntregaFisica, '%d/%m/%Y') As Fecha, ";
                query += "  DateDiff(c.FechaEntregaFisica, a.PrimerContacto) As Dias  ";
                break;
        }
        // The FROM clause lists Prospectos, Ejecutivos and Ventas with the session's schema
        // prefix.
        query += "From ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Ejecutivos b, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Ventas c ";
        query += "Where ";
        // The executive row is the one that made the sale, which is the same join as in
        // getQuerysFacturada and different from getQuerysEntregada.
        query += "  c.IdEjecutivo = b.IdEjecutivo and ";
        // The optional grouping filter goes here, before the trailing sale and date conditions,
        // and uses the same column map as getQuerysFacturada.
        if(isValidParameter("IdAgrupar"))
        {
            // Only grouping values 1 to 8 and 10 add a condition. Any other integer leaves the
            // query unchanged.
            switch(getParameterInteger("IdAgrupar"))
            {
                case 1:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  b.IdGrupo = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  b.IdGrupo = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 2:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdFuente = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdFuente = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 3:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCierre = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCierre = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 4:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSector = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSector = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 5:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdStatus = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdStatus = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 6:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSubcampana = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSubcampana = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 7:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCompra = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCompra = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 8:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeVenta = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeVenta = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 10:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoPrimerContacto = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoPrimerContacto = '" + getParameter("IdCriterios") + "' And ";
                    break;
            }
        }
        // Links each sale to its prospect, and must stay next to the other join conditions in the
        // WHERE clause.
        query += "  a.IdProspecto = c.IdProspecto And ";
        // Includes the whole Del day through the whole Al day. For example, Del and Al on the same
        // day match any FechaMatricula on that day.
        query += "  c.FechaMatricula Between '" + getFecha("Del") + " 00:00:00' And '" + getFecha("Al") + " 23:59:59' And ";
        // The final condition has no trailing And, so any new condition must be inserted before
        // it, or joined to it with an added And.
        query += "  c.IdEjecutivo = '" + getParameter("IdEjecutivo") + "' ";
        // Keeps prospects with non-zero Piso for 1 or non-zero Recibido for 2. Any other integer
        // adds no filter.
        if(Integer.parseInt(getParameter("MostrarProspectos")) == 1)
            query += "AND (a.Piso <> 0 ) ";
        else if(Integer.parseInt(getParameter("MostrarProspectos")) == 2)
            query += "AND (a.Recibido <> 0) ";
        // Ordered by the three-part name, as in every builder here.
        query += "Order By ";
        query += "  Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)";
        return query;
    }
    
    /**
     * Sums the visitas of each prospect that the executive owns and first contacted in the range,
     * using its prospectostiponegocio rows. Group by a.IdProspecto gives one row per prospect.
     */
    private String getQuerysVisitas()
    {
        // A prospect with no prospectostiponegocio row never appears, because the comma join is an
        // inner join.
        String query = "Select ";
        query += "a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto, \n";
        // SUM(visitas) adds up only the joined rows that pass the WHERE clause. Because visitas <>
        // 0 is applied before grouping, rows with zero visits never reach the sum. For example,
        // rows with 2, 0 and 3 visits give Visitas = 5.
        query += "  Date_Format(a.PrimerContacto, '%d/%m/%Y') As PrimerContacto, SUM(visitas) As Visitas, a.IdStatus  ";
        query += "From ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Ejecutivos b, ";
        // The third table is prospectostiponegocio, joined on IdProspecto below. Its rows supply
        // the visitas summed above.
        query += "  " + getSessionValue("BaseDeDatos") + ".prospectostiponegocio c ";
        query += "Where ";
        // The executive row is reached through the prospect's owner, so grouping value 1 tests the
        // owner's group.
        query += "  a.IdPropietario = b.IdEjecutivo And ";
        query += "  a.IdPropietario = b.IdEjecutivo And ";
        query += "  a.IdProspecto = c.IdProspecto And ";
        // Unlike the sales reports, this range applies to the prospect's PrimerContacto, not to
        // any date of the visits themselves.
        query += "  a.PrimerContacto Between '" + getFecha("Del") + " 00:00:00' And '" + getFecha("Al") + " 23:59:59' And ";
        // The same optional grouping filter as the other builders, inserted before the owner and
        // visit conditions.
        if(isValidParameter("IdAgrupar"))
        {
            switch(getParameterInteger("IdAgrupar"))
            {
                case 1:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  b.IdGrupo = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  b.IdGrupo = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 2:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdFuente = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdFuente = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 3:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCierre = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCierre = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 4:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSector = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSector = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 5:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdStatus = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdStatus = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 6:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSubcampana = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSubcampana = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 7:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCompra = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCompra = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 8:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeVenta = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeVenta = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 10:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoPrimerContacto = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoPrimerContacto = '" + getParameter("IdCriterios") + "' And ";
                    break;
            }
        }
        // Restricts the report to prospects owned by the executive, and drops joined rows with
        // zero visits before grouping.
        query += "  a.IdPropietario = '" + getParameter("IdEjecutivo") + "' And visitas <> 0 ";
        // Same MostrarProspectos handling as the other builders. It filters prospects before their
        // visits are summed.
        if(Integer.parseInt(getParameter("MostrarProspectos")) == 1)
            query += "AND (a.Piso <> 0 ) ";
        else if(Integer.parseInt(getParameter("MostrarProspectos")) == 2)
            query += "AND (a.Recibido <> 0) ";
        // Groups the joined rows so that each prospect appears once with its summed Visitas, and
        // then orders the groups by name.
        query += " Group by a.IdProspecto Order By ";
        query += "  Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)";
        return query;
    }
    
    /**
     * Counts the cotizaciones rows of each prospect that the executive owns and first contacted in
     * the range. The inner join leaves out prospects with no quotation row.
     */
    private String getQuerysCotizaciones()
    {
        String query = "Select ";
        query += "a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto, a.IdStatus, \n";
        // COUNT(IdCotizacion) counts the non-NULL ids among each prospect's joined rows, so a
        // prospect with three quotation rows shows 3.
        query += "  Date_Format(a.PrimerContacto, '%d/%m/%Y') As PrimerContacto, COUNT(IdCotizacion) As Cotizaciones ";
        query += "From ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Ejecutivos b, ";
        // cotizaciones is aliased d, and its join to the prospect is on IdProspecto.
        query += "  " + getSessionValue("BaseDeDatos") + ".cotizaciones d ";
        query += "Where ";
        // The executive row comes from the prospect's owner, which grouping value 1 uses for
        // b.IdGrupo.
        query += "  a.IdPropietario = b.IdEjecutivo And ";
        // Joins every quotation row to its prospect. This produces the several rows per prospect
        // that the Group by below collapses into one count.
        query += "  a.IdProspecto = d.IdProspecto And ";
        // The range tests the prospect's first contact, so quotations made outside the range still
        // count when the prospect itself was first contacted inside it.
        query += "  a.PrimerContacto Between '" + getFecha("Del") + " 00:00:00' And '" + getFecha("Al") + " 23:59:59' And ";
        // The optional grouping filter, with the same column map as getQuerysFacturada.
        if(isValidParameter("IdAgrupar"))
        {
            switch(getParameterInteger("IdAgrupar"))
            {
                case 1:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  b.IdGrupo = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  b.IdGrupo = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 2:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdFuente = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdFuente = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 3:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCierre = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCierre = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 4:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSector = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSector = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 5:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdStatus = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdStatus = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 6:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSubcampana = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSubcampana = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 7:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCompra = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCompra = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 8:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeVenta = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeVenta = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 10:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoPrimerContacto = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoPrimerContacto = '" + getParameter("IdCriterios") + "' And ";
                    break;
            }
        }
        // Only prospects owned by the executive are counted. This is the last WHERE condition, so
        // it carries no trailing And.
        query += "  a.IdPropietario = '" + getParameter("IdEjecutivo") + "' ";
        // With 1 or 2 this narrows by Piso or Recibido before the counting. Other integers leave
        // it alone.
        if(Integer.parseInt(getParameter("MostrarProspectos")) == 1)
            query += "AND (a.Piso <> 0) ";
        else if(Integer.parseInt(getParameter("MostrarProspectos")) == 2)
            query += "AND (a.Recibido <> 0) ";
        // Groups by prospect so that COUNT works per prospect, then orders by name.
        query += " Group by a.IdProspecto Order By ";
        query += "  Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)";
        return query;
    }
    
    /**
     * Lists prospects with a demonstration dated in the range and recorded for the executive.
     * There is no grouping or Distinct, so a prospect with two such demonstrations appears twice.
     */
    private String getQuerysDemostraciones()
    {
        // The columns are the standard prospect set with no extra date or count, even though the
        // filter is on demonstration rows.
        String query = "Select ";
        query += "a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto, \n";
        query += "  Date_Format(a.PrimerContacto, '%d/%m/%Y') As PrimerContacto, a.IdStatus  ";
        query += "From ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Ejecutivos b, ";
        // demostraciones is aliased c, and its fecha and IdEjecutivo columns drive the filters
        // below.
        query += "  " + getSessionValue("BaseDeDatos") + ".demostraciones c ";
        query += "Where ";
        // Ejecutivos is joined through the prospect's owner, while the executive filter at the end
        // tests c.IdEjecutivo. Grouping value 1 and the executive filter can therefore refer to
        // different executives.
        query += "  a.IdPropietario = b.IdEjecutivo And ";
        // Links each demonstration to its prospect. Without this condition, every demonstration
        // would pair with every prospect.
        query += "  a.IdProspecto = c.IdProspecto And ";
        // The range applies to the demonstration's own date, not to the prospect's first contact.
        query += "  c.fecha Between '" + getFecha("Del") + " 00:00:00' And '" + getFecha("Al") + " 23:59:59' And ";
        // The optional grouping filter goes here, before the final executive condition.
        if(isValidParameter("IdAgrupar"))
        {
            switch(getParameterInteger("IdAgrupar"))
            {
                case 1:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  b.IdGrupo = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  b.IdGrupo = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 2:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdFuente = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdFuente = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 3:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCierre = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCierre = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 4:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSector = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSector = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 5:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdStatus = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdStatus = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 6:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSubcampana = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSubcampana = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 7:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCompra = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCompra = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 8:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeVenta = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeVenta = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 10:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoPrimerContacto = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoPrimerContacto = '" + getParameter("IdCriterios") + "' And ";
                    break;
            }
        }
        // The demonstration must be recorded for the executive. The prospect's owner is left
        // unrestricted.
        query += "  c.IdEjecutivo = '" + getParameter("IdEjecutivo") + "' ";
        // 1 keeps non-zero Piso and 2 keeps non-zero Recibido. A non-numeric value throws before
        // the query is returned.
        if(Integer.parseInt(getParameter("MostrarProspectos")) == 1)
            query += "AND (a.Piso <> 0) ";
        else if(Integer.parseInt(getParameter("MostrarProspectos")) == 2)
            query += "AND (a.Recibido <> 0 ) ";
        // Ordered by name. A prospect's duplicate rows sit next to each other because they share
        // the same sort key.
        query += "Order By ";
        query += "  Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)";
        return query;
    }
    
    /**
     * Lists the executive's own prospects whose Inactivo flag is non-zero and whose first contact
     * falls in the range. It also shows the inactivation date and the number of days since it.
     */
    private String getQuerysInactivos()
    {
        // There is no join beyond Ejecutivos, so each inactive prospect appears once.
        String query = "Select ";
        query += "a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto, \n";
        query += "  Date_Format(a.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
        // FechaInactivo is formatted as day/month/year text, like the other date columns.
        query += "  Date_Format(a.FechaInactivo, '%d/%m/%Y') As FechaInactivo, ";
        // DateDiff(Now(), FechaInactivo) is measured when the query runs, so the same prospect
        // shows a larger Dias on each later day. A prospect inactivated 30 days ago shows 30.
        query += "  DateDiff(Now(), a.FechaInactivo) As Dias, a.IdStatus   ";
        query += "From ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Ejecutivos b ";
        query += "Where ";
        // The executive row comes from the prospect's owner, for use by grouping value 1.
        query += "  a.IdPropietario = b.IdEjecutivo And ";
        // The range applies to the first contact, not to the inactivation date.
        query += "  a.PrimerContacto Between '" + getFecha("Del") + " 00:00:00' And '" + getFecha("Al") + " 23:59:59' And ";
        // The optional grouping filter, with the same column map and parameter choice as the other
        // builders.
        if(isValidParameter("IdAgrupar"))
        {
            switch(getParameterInteger("IdAgrupar"))
            {
                case 1:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  b.IdGrupo = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  b.IdGrupo = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 2:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdFuente = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdFuente = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 3:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCierre = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCierre = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 4:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSector = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSector = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 5:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdStatus = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdStatus = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 6:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSubcampana = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSubcampana = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 7:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCompra = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCompra = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 8:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeVenta = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeVenta = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 10:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoPrimerContacto = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoPrimerContacto = '" + getParameter("IdCriterios") + "' And ";
                    break;
            }
        }
        // The owner condition ends with And, so the Inactivo test can follow it.
        query += "  a.IdPropietario = '" + getParameter("IdEjecutivo") + "' And ";
        // Accepts any non-zero Inactivo, while getQuerysInactivosPropios tests inactivo = 1.
        query += "  a.Inactivo <> 0 ";
        // Same MostrarProspectos rule: 1 keeps Piso, 2 keeps Recibido, and other integers add
        // nothing.
        if(Integer.parseInt(getParameter("MostrarProspectos")) == 1)
            query += "AND (a.Piso <> 0 ) ";
        else if(Integer.parseInt(getParameter("MostrarProspectos")) == 2)
            query += "AND (a.Recibido <> 0) ";
        // Sorted by the three name parts.
        query += "Order By ";
        query += "  Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)";
        return query;        
    }
        
    /**
     * Narrower inactive list, used when Propios is valid. It keeps inactive prospects owned by the
     * executive that also have at least one seguimientos row owned by the executive whose cumplida
     * year is 1900.
     */
    private String getQuerysInactivosPropios()
    {
        // Distinct collapses the duplicates that the seguimientos join produces. This works
        // because no follow-up column is selected, so a prospect with several qualifying
        // follow-ups appears once.
        String query = "Select Distinct ";
        query += "a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto, \n";
        query += "  Date_Format(a.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
        query += "  Date_Format(a.FechaInactivo, '%d/%m/%Y') As FechaInactivo, ";
        query += "  DateDiff(Now(), a.FechaInactivo) As Dias, a.IdStatus   ";
        query += "From ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Ejecutivos b, ";
        // seguimientos is aliased c. It serves only as a filter, and none of its columns are
        // selected.
        query += "  " + getSessionValue("BaseDeDatos") + ".seguimientos c ";
        query += "Where ";
        // A cumplida year of 1900 is the same test that getQuerysSeguimientosTareas applies for
        // its NoCumplidos types. Inactivity is tested with inactivo = 1, so other non-zero values
        // are not listed here.
        query += "  a.IdPropietario = b.IdEjecutivo And a.IdProspecto = c.IdProspecto AND inactivo = 1 AND YEAR(cumplida) = 1900 AND ";
        // The range again applies to the prospect's first contact, and not to any follow-up date.
        query += "  a.PrimerContacto Between '" + getFecha("Del") + " 00:00:00' And '" + getFecha("Al") + " 23:59:59' And ";
        // The optional grouping filter. b is the prospect owner's executive row.
        if(isValidParameter("IdAgrupar"))
        {
            switch(getParameterInteger("IdAgrupar"))
            {
                case 1:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  b.IdGrupo = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  b.IdGrupo = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 2:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdFuente = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdFuente = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 3:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCierre = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCierre = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 4:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSector = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSector = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 5:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdStatus = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdStatus = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 6:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSubcampana = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSubcampana = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 7:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCompra = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCompra = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 8:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeVenta = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeVenta = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 10:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoPrimerContacto = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoPrimerContacto = '" + getParameter("IdCriterios") + "' And ";
                    break;
            }
        }
        // Both the follow-up's owner and the prospect's owner must be the requested executive, so
        // the same parameter is inserted twice.
        query += "  c.IdPropietario = '" + getParameter("IdEjecutivo") + "' And a.IdPropietario = '" + getParameter("IdEjecutivo") + "' ";
        // 1 requires non-zero Piso and 2 requires non-zero Recibido. A missing or non-numeric
        // value throws NumberFormatException.
        if(Integer.parseInt(getParameter("MostrarProspectos")) == 1)
            query += "AND (a.Piso <> 0 ) ";
        else if(Integer.parseInt(getParameter("MostrarProspectos")) == 2)
            query += "AND (a.Recibido <> 0) ";
        // Sorted by Nombre, Paterno and Materno.
        query += "Order By ";
        query += "  Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)";
        return query;        
    }
    
    /**
     * Lists prospects with a Rechazos row dated in the range and recorded for the executive. It
     * shows the rejection date and the days from first contact to that date.
     */
    private String getQuerysRechazos()
    {
        // Distinct, together with the group by idprospecto at the end, makes each prospect appear
        // once in the result.
        String query = "Select distinct ";
        // The id column is taken from c, the Rechazos row. It equals a.IdProspecto because of the
        // join condition further down.
        query += "c.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto, \n";
        query += "  Date_Format(a.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
        // Fecha is the rejection date, formatted as day/month/year.
        query += "  Date_Format(c.Fecha, '%d/%m/%Y') As Fecha, ";
        // Dias counts days from first contact to the rejection. A rejection 10 days after first
        // contact gives 10.
        query += "  DateDiff(c.Fecha, a.PrimerContacto) As Dias, a.IdStatus   ";
        query += "From ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Ejecutivos b, ";
        // Rechazos is aliased c, and its Fecha and IdEjecutivo drive the range and executive
        // filters.
        query += "  " + getSessionValue("BaseDeDatos") + ".Rechazos c ";
        query += "Where ";
        // The executive row is the prospect's owner, so grouping value 1 tests the owner's group,
        // not the group of the executive who recorded the rejection.
        query += "  a.IdPropietario = b.IdEjecutivo And ";
        // The optional grouping filter goes here, before the join to Rechazos and the trailing
        // conditions.
        if(isValidParameter("IdAgrupar"))
        {
            switch(getParameterInteger("IdAgrupar"))
            {
                case 1:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  b.IdGrupo = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  b.IdGrupo = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 2:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdFuente = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdFuente = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 3:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCierre = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCierre = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 4:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSector = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSector = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 5:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdStatus = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdStatus = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 6:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSubcampana = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSubcampana = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 7:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCompra = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCompra = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 8:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeVenta = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeVenta = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 10:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoPrimerContacto = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoPrimerContacto = '" + getParameter("IdCriterios") + "' And ";
                    break;
            }
        }
        // Ties each rejection to its prospect.
        query += "  a.IdProspecto = c.IdProspecto And ";
        // The range applies to the rejection date and covers whole days from Del through Al.
        query += "  c.Fecha Between '" + getFecha("Del") + " 00:00:00' And '" + getFecha("Al") + " 23:59:59' And ";
        // The rejection must be recorded for the executive. This closes the WHERE clause.
        query += "  c.IdEjecutivo = '" + getParameter("IdEjecutivo") + "' ";
        // Same MostrarProspectos rule as the other builders. It narrows by Piso or Recibido for 1
        // or 2.
        if(Integer.parseInt(getParameter("MostrarProspectos")) == 1)
            query += "AND (a.Piso <> 0 ) ";
        else if(Integer.parseInt(getParameter("MostrarProspectos")) == 2)
            query += "AND (a.Recibido <> 0) ";
        // Groups by the prospect id so that each prospect appears once, then orders by name.
        query += " group by idprospecto Order By ";
        query += "  Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)";
        return query;    
    }
    
    /**
     * Lists prospects owned by the executive whose first contact falls in the range. Ejecutivos is
     * joined so that grouping value 1 can test b.IdGrupo.
     */
    private String getQuerysProspectos()
    {
        // No extra columns are added beyond the standard prospect set, so the grid flags for this
        // case are all false except the first.
        String query = "Select ";
        query += "a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto, \n";
        query += "  Date_Format(a.PrimerContacto, '%d/%m/%Y') As PrimerContacto, a.IdStatus ";
        query += "From ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
        // Only two tables are joined, so each prospect appears at most once.
        query += "  " + getSessionValue("BaseDeDatos") + ".Ejecutivos b ";
        query += "Where ";
        // Links each prospect to the executive row of its owner.
        query += "  a.IdPropietario = b.IdEjecutivo And ";
        // The range applies to first contact, which is the same test used by the visitas,
        // cotizaciones and inactivos reports.
        query += "  a.PrimerContacto Between '" + getFecha("Del") + " 00:00:00' And '" + getFecha("Al") + " 23:59:59' And ";
        // The optional grouping filter, with the same column map as the other builders.
        if(isValidParameter("IdAgrupar"))
        {
            switch(getParameterInteger("IdAgrupar"))
            {
                case 1:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  b.IdGrupo = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  b.IdGrupo = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 2:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdFuente = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdFuente = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 3:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCierre = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCierre = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 4:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSector = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSector = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 5:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdStatus = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdStatus = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 6:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSubcampana = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSubcampana = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 7:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCompra = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCompra = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 8:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeVenta = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeVenta = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 10:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoPrimerContacto = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoPrimerContacto = '" + getParameter("IdCriterios") + "' And ";
                    break;
            }
        }
        // Restricts to the executive's own prospects. This is the last WHERE condition.
        query += "  a.IdPropietario = '" + getParameter("IdEjecutivo") + "' ";
        // 1 keeps non-zero Piso and 2 keeps non-zero Recibido. Any other integer leaves the list
        // unfiltered.
        if(Integer.parseInt(getParameter("MostrarProspectos")) == 1)
            query += "AND (a.Piso <> 0 ) ";
        else if(Integer.parseInt(getParameter("MostrarProspectos")) == 2)
            query += "AND (a.Recibido <> 0) ";
        // Sorted by the three-part name.
        query += "Order By ";
        query += "  Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)";
        return query;    
    }
    
    /**
     * Lists prospects first contacted in the range that have a follow-up owned by the executive
     * whose activity detail has Uso 98. Nothing groups the rows or removes duplicates, so a
     * prospect appears once per matching follow-up.
     */
    private String getQuerysPedidos()
    {
        String query = "Select ";
        query += "a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto, \n";
        query += "  Date_Format(a.PrimerContacto, '%d/%m/%Y') As PrimerContacto, a.IdStatus ";
        query += "From ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
        // seguimientos is aliased c and tipoactividaddetalle is aliased d. They are joined in a
        // chain from prospect to follow-up to activity detail.
        query += "  " + getSessionValue("BaseDeDatos") + ".seguimientos c, ";
        // The activity-detail table provides the link through IdTipoActividadDetalle that the Uso
        // test relies on.
        query += "  " + getSessionValue("BaseDeDatos") + ".tipoactividaddetalle d, ";
        // Ejecutivos is reached through the follow-up's owner, so grouping value 1 tests the group
        // of whoever owns the follow-up.
        query += "  " + getSessionValue("BaseDeDatos") + ".Ejecutivos b ";
        query += "Where ";
        // The Uso test is the only difference between this query and getQuerysCotizacionDinamica.
        // Everything else, including the columns, joins and filters, is identical.
        query += "  c.IdPropietario = b.IdEjecutivo AND a.IdProspecto = c.IdProspecto AND c.IdTipoActividadDetalle = d.IdTipoActividadDetalle AND Uso = 98 And ";
        // The range tests the prospect's first contact, not the follow-up's date.
        query += "  a.PrimerContacto Between '" + getFecha("Del") + " 00:00:00' And '" + getFecha("Al") + " 23:59:59' And ";
        // The optional grouping filter goes here, before the closing owner condition.
        if(isValidParameter("IdAgrupar"))
        {
            switch(getParameterInteger("IdAgrupar"))
            {
                case 1:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  b.IdGrupo = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  b.IdGrupo = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 2:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdFuente = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdFuente = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 3:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCierre = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCierre = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 4:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSector = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSector = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 5:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdStatus = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdStatus = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 6:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSubcampana = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSubcampana = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 7:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCompra = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCompra = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 8:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeVenta = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeVenta = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 10:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoPrimerContacto = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoPrimerContacto = '" + getParameter("IdCriterios") + "' And ";
                    break;
            }
        }
        // The follow-up must be owned by the executive. The prospect's owner is not tested.
        query += "  c.IdPropietario = '" + getParameter("IdEjecutivo") + "' ";
        // Same MostrarProspectos handling: 1 keeps Piso, 2 keeps Recibido, and other integers add
        // nothing.
        if(Integer.parseInt(getParameter("MostrarProspectos")) == 1)
            query += "AND (a.Piso <> 0 ) ";
        else if(Integer.parseInt(getParameter("MostrarProspectos")) == 2)
            query += "AND (a.Recibido <> 0) ";
        // Sorted by name, so a prospect's repeated rows appear next to each other.
        query += "Order By ";
        query += "  Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)";
        return query;
    }

    /**
     * Same query as getQuerysPedidos, except that the Uso test accepts either 82 or 32.
     */
    private String getQuerysCotizacionDinamica()
    {
        String query = "Select ";
        query += "a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto, \n";
        query += "  Date_Format(a.PrimerContacto, '%d/%m/%Y') As PrimerContacto, a.IdStatus ";
        query += "From ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".seguimientos c, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".tipoactividaddetalle d, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Ejecutivos b ";
        query += "Where ";
        // Uso in (82,32) matches either value. Adding a value to the list widens the report
        // without any other change.
        query += "  c.IdPropietario = b.IdEjecutivo AND a.IdProspecto = c.IdProspecto AND c.IdTipoActividadDetalle = d.IdTipoActividadDetalle AND Uso in (82,32) And ";
        // Whole days from Del through Al, tested on the prospect's first contact.
        query += "  a.PrimerContacto Between '" + getFecha("Del") + " 00:00:00' And '" + getFecha("Al") + " 23:59:59' And ";
        // The optional grouping filter. b is the follow-up owner's executive row.
        if(isValidParameter("IdAgrupar"))
        {
            switch(getParameterInteger("IdAgrupar"))
            {
                case 1:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  b.IdGrupo = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  b.IdGrupo = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 2:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdFuente = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdFuente = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 3:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCierre = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCierre = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 4:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSector = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSector = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 5:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdStatus = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdStatus = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 6:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSubcampana = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSubcampana = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 7:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCompra = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCompra = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 8:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeVenta = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeVenta = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 10:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoPrimerContacto = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoPrimerContacto = '" + getParameter("IdCriterios") + "' And ";
                    break;
            }
        }
        // The follow-up owner must be the executive. This closes the WHERE clause.
        query += "  c.IdPropietario = '" + getParameter("IdEjecutivo") + "' ";
        // 1 keeps non-zero Piso and 2 keeps non-zero Recibido. Non-numeric input throws
        // NumberFormatException.
        if(Integer.parseInt(getParameter("MostrarProspectos")) == 1)
            query += "AND (a.Piso <> 0 ) ";
        else if(Integer.parseInt(getParameter("MostrarProspectos")) == 2)
            query += "AND (a.Recibido <> 0) ";
        // Sorted by the three-part name.
        query += "Order By ";
        query += "  Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)";
        return query;
    }
    
    /**
     * Follow-up variant. It delegates with isTareas false, so only rows whose activity type
     * differs from the system task type are listed.
     */
    private String getQuerysSeguimientosTareas(){
        // The follow-up cases in initForm reach the shared builder through this call.
        return getQuerysSeguimientosTareas(false);
    }
    
    /**
     * Lists prospects that have a Seguimientos row owned by the executive and scheduled within the
     * range. Rows are split into tasks or other follow-ups by isTareas and narrowed by the Tipo
     * request parameter. There is no grouping, so a prospect appears once per matching row.
     */
    private String getQuerysSeguimientosTareas(boolean isTareas) {
        String query = "Select ";
        query += "a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto, \n";
        query += "  Date_Format(a.PrimerContacto, '%d/%m/%Y') As PrimerContacto, a.IdStatus ";
        query += "From ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
        // Seguimientos is aliased s, and every follow-up condition below refers to it.
        query += "  " + getSessionValue("BaseDeDatos") + ".Seguimientos s, ";
        query += "  " + getSessionValue("BaseDeDatos") + ".Ejecutivos b ";
        query += "Where ";
        // Links each follow-up row to its prospect.
        query += "  a.IdProspecto = s.IdProspecto And ";
        // The executive row is the follow-up's owner, so grouping value 1 tests that owner's
        // group.
        query += "  s.IdPropietario = b.IdEjecutivo And ";
        // The range applies to the Programada date of the follow-up, covering whole days from Del
        // through Al.
        query += "  s.Programada Between '" + getFecha("Del") + " 00:00:00' And '" + getFecha("Al") + " 23:59:59' And ";
        // getParametroDeSistema("IdTipoActividad", "Tarea") supplies the task activity type. With
        // isTareas true only that type is kept, otherwise every other type is kept, so a row with
        // a non-NULL IdTipoActividad falls into exactly one of the two reports.
        if(isTareas)
            query += "  IdTipoActividad = '" + getParametroDeSistema("IdTipoActividad", "Tarea") + "' And ";
        else
            query += "  IdTipoActividad <> '" + getParametroDeSistema("IdTipoActividad", "Tarea") + "' And ";
        // Tipo is read from the request, not from initForm's tipoConsulta. equals is called on the
        // literal, so a null Tipo does not throw. The programados types add no condition, and a
        // missing or unknown Tipo also passes every branch and behaves the same way.
        if("seguimientosProgramados".equals(getParameter("Tipo")) || "tareasProgramadas".equals(getParameter("Tipo"))){
            // Los programados no llevan filtro adicional
        } else if ("seguimientosCumplidosExitosos".equals(getParameter("Tipo")) || "tareasCumplidasExitosas".equals(getParameter("Tipo"))){
            // The branches pair Year(Cumplida) <> 1900 with the Cumplidos types and Year(Cumplida)
            // = 1900 with the NoCumplidos types. Exitosa = 1 then selects the exitosos subset.
            query += " Year(s.Cumplida) <> 1900 And Exitosa = 1 And ";
        } else if ("seguimientosCumplidosNoExitosos".equals(getParameter("Tipo")) || "tareasCumplidasNoExitosas".equals(getParameter("Tipo")) ){
            // Same Cumplida test as above, with Exitosa = 0 for the no-exitosos subset.
            query += " Year(s.Cumplida) <> 1900 And Exitosa = 0 And ";
        } else if ("seguimientosNoCumplidos".equals(getParameter("Tipo")) || "tareasNoCumplidas".equals(getParameter("Tipo"))){
            // A follow-up whose Cumplida year is 1900 is listed whatever its Exitosa value.
            query += " Year(s.Cumplida) = 1900 And ";
        } else if ("seguimientosReprogramados".equals(getParameter("Tipo")) || "tareasReprogramados".equals(getParameter("Tipo"))){
            // Any row rescheduled at least once counts, regardless of its Cumplida state. A row
            // can therefore appear both here and in one of the Cumplidos or NoCumplidos reports.
            query += " s.Reprogramaciones > 0 And ";
        }

        // The optional grouping filter comes after the Tipo condition. Every fragment before the
        // closing owner test ends in And.
        if(isValidParameter("IdAgrupar"))
        {
            switch(getParameterInteger("IdAgrupar"))
            {
                case 1:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  b.IdGrupo = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  b.IdGrupo = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 2:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdFuente = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdFuente = '" + getParameter("IdCriterios") + "' And ";
                    break;

                case 3:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCierre = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCierre = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 4:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSector = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSector = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 5:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdStatus = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdStatus = '" + getParameter("IdCriterios") + "' And ";
                    break;
                 case 6:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdSubcampana = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdSubcampana = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 7:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeCompra = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeCompra = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 8:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoDeVenta = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoDeVenta = '" + getParameter("IdCriterios") + "' And ";
                    break;
                case 10:
                    if(isValidParameter("IdCriterios") || isValidParameter("IdCriteriosOptions") || isValidParameter("IdAgrupar") || isValidParameter("DelDay") || isValidParameter("DelMonth") || isValidParameter("DelYear") || isValidParameter("AlDay") || isValidParameter("AlMonth") || isValidParameter("AlYear") || isValidDateParameter("MostrarProspectos"))
                    {
                        if(isValidParameter("Id"))
                            query += "  a.IdTipoPrimerContacto = '" + getParameter("Id") + "' And ";
                    } 
                    else
                        query += "  a.IdTipoPrimerContacto = '" + getParameter("IdCriterios") + "' And ";
                    break;
            }
        }
        // The follow-up's owner must be the executive, which matches the Ejecutivos join through
        // s.IdPropietario above.
        query += "  s.IdPropietario = '" + getParameter("IdEjecutivo") + "' ";
        // 1 keeps non-zero Piso and 2 keeps non-zero Recibido. Any other integer adds nothing.
        if(Integer.parseInt(getParameter("MostrarProspectos")) == 1)
            query += "AND (a.Piso <> 0 ) ";
        else if(Integer.parseInt(getParameter("MostrarProspectos")) == 2)
            query += "AND (a.Recibido <> 0) ";           
        // Sorted by name, so several follow-ups of one prospect appear together.
        query += "Order By ";
        query += "  Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)";
        return query;
    }
    
     /**
     * getFecha.
     * @return Fecha año-mes-día armada con los parámetros del prefijo indicado.
     */
    public String getFecha(String value)
    {
        // Builds year-month-day text from the parameters value+Year, value+Month and value+Day.
        // For example, Del reads DelYear, DelMonth and DelDay. Every builder calls it once with
        // Del and once with Al.
        StringBuilder sbFecha = new StringBuilder();
        // Digits are copied as sent, with no zero padding or range check. A month of 7 and a day
        // of 05 produce year-7-05. A missing part becomes empty, so three missing parts give "--",
        // which goes into the SQL range as it is.
        sbFecha.append(soloDigitos(getParameter(value+"Year"))).append("-").append(soloDigitos(getParameter(value+"Month"))).append("-").append(soloDigitos(getParameter(value+"Day")));
        // The text has no time part. Each builder appends 00:00:00 to the Del date and 23:59:59 to
        // the Al date.
        return sbFecha.toString();
    }

    /**
     * Used only by getFecha, to strip every character that is not a digit from each date part.
     */
    private static String soloDigitos(String valor)
    {
        // String.valueOf turns null into the text null, whose letters the regex then removes. A
        // missing parameter therefore gives an empty string instead of throwing, and 1a2b gives
        // 12.
        return String.valueOf(valor).replaceAll("[^0-9]", "");
    }

    /**
     * Used by getQuerysFacturada for the group id, the IdCriterios value and the executive id.
     */
    private static String sqlText(String valor)
    {
        // Returns null for null input. Otherwise it doubles every backslash and then every single
        // quote, so a'b\c becomes a''b\\c before it is placed between single quotes in the SQL
        // text.
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }
}
