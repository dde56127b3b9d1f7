/*
 * Lists the dealer's postventa activity types ('P') in a filterable grid and builds the add, edit
 * and block/unblock form for one of them. initGrid runs getSummarySentence once and fills one row
 * per record; initForm loads the record for Update or Delete and stacks the data, date,
 * responsible, car and purchase-type sections. addDatos stores the record id in the session
 * attribute IdTipoActividadDetalleRequest, which the SQL builders use when the request carries no
 * IdTipoActividadDetalle, so it must run before the sections that list related rows. Each relation
 * control gets a "Not In" query for its available side and an "In" query for its linked side.
 */
package com.caldedex.web.pages.actividades.postventa;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.TipoActividadDetalleAutos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{
    /**
     * appURL is the relative base for every action this page posts to or navigates to, and
     * appFocusControl is handed to the superclass as the control to focus.
     */
    protected static final String appImage = "actions/clients.png",
                                  appTitle = "Actividades Postventa",
                                  appName = "ActividadesPostventa",
                                  appURL = "actividades/postventa/",
                                  appListTitle = "ActividadesPostventa",
                                  appFocusControl = "IdMarca";
    
    String valorselectauto;

    public FormPage(HttpServletRequest request,HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /* Escapes a value so it can be embedded inside a quoted SQL literal */
    private static String escapeSql(String value)
    {
        // Doubles each backslash and then each single quote, so O'Brien becomes O''Brien and a\b
        // becomes a\\b; a null value stays null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Builds the grid query with Tipo fixed to 'P' and the Si/No text computed in SQL from the 1/0
     * flags. The optional filters are appended with And, so each one narrows the list further.
     */
    @Override
    public String getSummarySentence(boolean applyFilters)
    {
       String s="Select ";
        s=s+" IdTipoActividadDetalle, Nombre, Case When Corporativa = 1 Then 'Si' Else 'No' End As Corporativa, Case When Activo = 1 Then 'Si' Else 'No' End As Activo ";
        s=s+" From ";
        s=s+" "+getDealerDatabase()+".tipoactividaddetalle ";
        s=s+" Where  ";
        s=s+" Tipo IN ('P') ";
        // An empty name filter is skipped, so no LIKE '%%' clause is added. Any other text is
        // escaped and wrapped in % wildcards to match anywhere in Nombre.
        if (isValidParameter("NombreFilter") && !getParameter("NombreFilter").equals(""))
        {
            s=s+" And Nombre Like '%"+escapeSql(getParameter("NombreFilter"))+"%' ";
        }
        if (isValidParameter("Mostrar") && !getParameter("Mostrar").equals("-1"))
        {
            s=s+" And Activo= '"+escapeSql(getParameter("Mostrar"))+"' ";
        }
        return s;
    }

    @Override
    public Grid initGrid()
    {
        // The filter, clear and edit buttons submit the form, so the toolbar values and the
        // selected row travel with the request. The clear button resets both filters through the
        // query string it navigates to.
        Grid g=initGrid(appListTitle,appURL,CommonConstants.GridButtonsType.None,false);
        g.setRequired(false);
        InputText nombre=getInputText("NombreFilter", "Nombre", 200, getParameter("NombreFilter"));
        nombre.setRequired(false);
        g.addToToolbar(nombre,"400");
        InputSelect select=new InputSelect("Mostrar","Mostrar",getParameter("Mostrar"),false);
        select.addOption("-1","Mostrar Todos");
        select.addOption("1","Sólo Activo");
        select.addOption("0","Sólo Inactivo");
        g.addToToolbar(select,"200");
        g.addButton(getSystemImage("actions/filters.png"),"Permite filtrar los resultados").submit("onclick",getURL(appURL+"ValidaBusqueda.html"));
        g.addButton(getSystemImage("actions/clear.png"),"Permite borrar los filtros").submit("onclick",getURL(appURL+"index.html?NombreFilter=&Mostrar="));
        g.addButton(getSystemImage("actions/add.png"),"Permite agregar un registro").navigateTo("onclick",getURL(appURL+"add.html"));
        g.addButton(getSystemImage("actions/edit.png"),"Permite editar el registro seleccionado").submit("onclick",getURL(appURL+"ValidaGrid.html?tipo=edit"));
        g.addButton(getSystemImage("actions/cancel.png"),"Permite bloquear/desbloquear el registro seleccionado").submit("onclick",getURL(appURL+"delete.html"));
        // These four columns define the order in which each row's setValue calls are consumed
        // below.
        g.addColumn("IdTipoActividadDetalle","Clave",120.0);
        g.addColumn("Nombre","Nombre",400.0);
        g.addColumn("Corporativa","Corporativa",CommonConstants.AlignType.Center,100.0);
        g.addColumn("Activo","Activo",CommonConstants.AlignType.Center,80.0);
        try
        {
            ConnectionManager c=getConnectionManager(getServerPoolName());
            try
            {
                // The query is built with the current request's filter parameters, so the grid
                // reflects whatever the toolbar last submitted.
                if (c.executeQuery(getSummarySentence(false)))
                {
                    while (c.next())
                    {
                        // addRow opens a new row and the four setValue calls fill its cells left
                        // to right, matching the addColumn order above; reordering either side
                        // misplaces the data.
                        g.addRow();
                        g.setValue(c.getString("IdTipoActividadDetalle"));
                        g.setValue(c.getString("Nombre"));
                        g.setValue(c.getString("Corporativa"));
                        g.setValue(c.getString("Activo"));
                    }
                }
            }
            catch (Exception e)
            {
                // Query or read failures are logged here so that close below still runs; failures
                // in obtaining the connection itself fall to the outer catch, and the grid is
                // returned either way.
                registerError("initGrid.ConnectionManager",e);
            }
            c.close();
        }
        catch (Exception e)
        {
            registerError("initGrid",e);
        }
        return g;
    }

    @Override
    public void initSummary()
    {
    }

    /**
     * Assembles the full edit form inside the inherited frame, and the final button depends on the
     * transaction type. For Insert, actividad is never searched, so every section starts from an
     * empty record.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction)
    {
        initForm(transaction,appName,appTitle,false,false);
        // Update and Delete both load the record named by the IdTipoActividadDetalle request
        // parameter; the value is escaped before it goes into the filter.
        TipoActividadDetalle actividad=new TipoActividadDetalle(getDatasource(getServerPoolName()),getDealerDatabase());
        switch (transaction)
        {
            case Update:
                actividad.search("IdTipoActividadDetalle = '"+escapeSql(getParameter("IdTipoActividadDetalle"))+"'");
                break;
            case Delete:
                actividad.search("IdTipoActividadDetalle = '"+escapeSql(getParameter("IdTipoActividadDetalle"))+"'");
                break;
            default:
                break;
        }
        Layout layout=new Layout();
        layout.addRow();
        layout.addCol();
        // addDatos has to be the first section added, because it writes the session attribute that
        // the responsible, car and purchase-type queries fall back on.
        layout.add(addDatos(actividad));
        layout.addRow();
        layout.addCol();
        layout.add(addActividad(actividad));
        layout.addRow();
        layout.addCol();
        // The id DIVEjecutivosResponsable-InputOptions-style wrapper only holds the radio buttons;
        // the div below with id DIVEjecutivosResponsable is the target those buttons refresh, so
        // both ids must stay as they are.
        HTMLDiv responsablesOptionsDiv=new HTMLDiv("DIVEjecutivosResponsableInputOptions",null,null,"width: 100%;");
        responsablesOptionsDiv.add(addResponsables(actividad));
        layout.add(responsablesOptionsDiv);
        layout.addRow();
        layout.addCol();
        HTMLDiv responsablesDiv=new HTMLDiv("DIVEjecutivosResponsable",null,null,"width: 100%;");
        // The executives picker is drawn only when the stored responsible type is "1" (Tercero);
        // with a null or "0" value the div stays empty until an option click fills it.
        if ((actividad.getValue("TipoDeResponsable")!=null)&&actividad.getValue("TipoDeResponsable").equals("1"))
        {
            responsablesDiv.add(addEjecutivosResponsables());
        }
        layout.add(responsablesDiv);
        layout.addRow();
        layout.addCol();
        layout.add(addAutosTipo(actividad));
        layout.addRow();
        layout.addCol();
        HTMLDiv autosSeleccionDiv=new HTMLDiv("DIVAutosSeleccion",null,null,"width: 100%;");
        // When the "all cars" option applies, the selection list is left out and DIVAutosSeleccion
        // stays empty for the ElegirAuto.html refresh to fill.
        if (!getIsValidTodosAutos())
        {
            autosSeleccionDiv.add(addAutos());
        }
        layout.add(autosSeleccionDiv);
        layout.addRow();
        layout.addCol();
        layout.add(addAsociados());
        frame.add(layout);
        // The submit target follows the transaction: update.html for Update, delete.html for
        // Delete, and insert.html for every other case.
        switch (transaction)
        {
            case Update:
                frame.addButton(getSystemImage("actions/save.png"),"Guardar","Permite continuar para finalizar la accion").submit("onclick",getURL(appURL+"update.html"));
                break;
            case Delete:
                frame.addButton(getSystemImage("actions/delete.png"),"Bloquear/Desbloquear","Permite continuar para finalizar la accion").submit("onclick",getURL(appURL+"delete.html"));
                break;
            default:
                frame.addButton(getSystemImage("actions/save.png"),"Guardar","Permite continuar para finalizar la accion").submit("onclick",getURL(appURL+"insert.html"));
                break;
        }
        frame.addLeftButton(getSystemImage("actions/back.png"),"Regresar","Permite regresar a la ventana principal").redirect("onclick",getURL(appURL+"index.html"));
        super.add(frame);
    }
    
    /**
     * The left list shows active purchase types not linked to this activity and the right list
     * those already linked. Both queries resolve the activity id the same way.
     */
    public Frame addAsociados()
    {
        Frame f=new Frame("TiposCompraAsociados","Tipos de compra asociados");
        Form form2=new Form("FormTiposCompraAsociados");
            form2.addRow();
            form2.addCol();
        InputRelation r=getInputRelation("TiposDeCompra","Tipos de compra disponibles","Tipos de compra asociados");
        r.addSourceOptions(getServerPoolName(),getSentenceTipos(false));
        r.addDestinyOptions(getServerPoolName(),getSentenceTipos(true));
        form2.add(r);
        form2.addRow();
        form2.addCol();
    form2.add(getViewer("IdViewer", "", "Sólo las actividades de postventa que cuenten con un tipo de compra serán generadas en automático."));
        f.add(form2);
        return f;
    }
    
    /**
     * Car relation section. The available and linked lists come from the multi-brand or
     * single-brand queries according to the HabilitarMultimarca session flag.
     */
    public Frame addAutos()
    {
        Frame f=new Frame("Autos","Autos");
        Form form2=new Form("FormAutos");
            form2.addRow();
            form2.addCol();
        InputRelation r=getInputRelation("IdAutos","Autos disponibles","Autos");
        if (getSessionBoolean("HabilitarMultimarca"))
        {
            r.addSourceOptions(getServerPoolName(),getSentenceMarcasMulti(false));
            r.addDestinyOptions(getServerPoolName(),getSentenceMarcasMulti(true));
        }
        else
        {
            r.addSourceOptions(getServerPoolName(),getSentenceMarcas(false));
            r.addDestinyOptions(getServerPoolName(),getSentenceMarcas(true));
        }
        form2.add(r);
        f.add(form2);
        return f;
    }
    
    public Frame addAutosTipo(TipoActividadDetalle actividad)
    {
        Frame f=new Frame("EleccionAutos","Selección de Autos");
        Form form2=new Form("FormEleccionAutos");
            form2.addRow();
            form2.addCol();
        InputOptions o=new InputOptions("RadioBauto","Tipo de Auto",2);
        // Each getIsValidTodosAutos call runs a fresh count query, so this pair of options costs
        // two extra queries.
        o.addOption("0","Todos",getIsValidTodosAutos()).submit("onclick",getURL("actividades/postventa/ElegirAuto.html"),false,"DIVAutosSeleccion");
        o.addOption("1","Seleccionar",!getIsValidTodosAutos()).submit("onclick",getURL("actividades/postventa/ElegirAuto.html"),false,"DIVAutosSeleccion");
        form2.add(o);
        f.add(form2);
        return f;
    }
    
    /**
     * The available side lists active executives not yet responsible for this activity, and the
     * other side lists those that are; both exclude the all-zero executive id.
     */
    public Frame addEjecutivosResponsables()
    {
        Frame f=new Frame("EjecutivosResponsables","Ejecutivos Responsables");
        Form form2=new Form("FormEjecutivosResponsables");
            form2.addRow();
            form2.addCol();
        InputRelation r=getInputRelation("IdResponsables","Usuarios Disponibles","Usuarios Responsables");
        r.addSourceOptions(getServerPoolName(),getSentenceEjecutivos(false));
        r.addDestinyOptions(getServerPoolName(),getSentenceEjecutivos(true));
        form2.add(r);
        f.add(form2);
        
        return f;
    }
    
    /**
     * Radio group for who owns the generated activity. Both options submit to
     * responsablesTercero.html, which refreshes DIVEjecutivosResponsable with or without the
     * executives picker.
     */
    public Frame addResponsables(TipoActividadDetalle actividad)
    {
        Frame f=new Frame("DefinicionResponsables","Definición de responsables");
        Form form2=new Form("FormDefinicionResponsables");
            form2.addRow();
            form2.addCol();
        InputOptions o=new InputOptions("TipoDeResponsable","Tipo de responsable",2,actividad.getValue("TipoDeResponsable"));
        o.addOption("0","Propietario del prospecto").submit("onclick",getURL("actividades/postventa/responsablesTercero.html"),false,"DIVEjecutivosResponsable");
        o.addOption("1","Tercero").submit("onclick",getURL("actividades/postventa/responsablesTercero.html"),false,"DIVEjecutivosResponsable");
        form2.add(o);
        f.add(form2);
        
        return f;
    }
    
    /* Bloque de datos para el tipo de actividad */
    
    public Frame addActividad(TipoActividadDetalle actividad)
    {
        // Every TipoDeFecha option posts to fechaDefinida.html with DIVfechaDefinida as the
        // refresh target, so that div id must match the one created below.
        Frame f=new Frame("DatosConfiguraciónActividad","Datos de Configuración de Actividad");
        Form form2=new Form("FormDatosConfiguraciónActividad");
            form2.addRow("10px");
            form2.addCol("10%");
        form2.add(getInputText("Dias","Días",50,actividad.getValue("Dias"),CommonConstants.InputCaptureType.Integer));
            form2.addCol("35%");
        InputOptions o=new InputOptions("TipoDeFecha","Fecha de generación",3,actividad.getValue("TipoDeFecha"));
        o.addOption("0","Entrega").submit("onclick",getURL("actividades/postventa/fechaDefinida.html"),false,"DIVfechaDefinida");
        o.addOption("1","Facturación").submit("onclick",getURL("actividades/postventa/fechaDefinida.html"),false,"DIVfechaDefinida");
        o.addOption("2","Definida").submit("onclick",getURL("actividades/postventa/fechaDefinida.html"),false,"DIVfechaDefinida");
        o.addOption("3","Cumpleaños").submit("onclick",getURL("actividades/postventa/fechaDefinida.html"),false,"DIVfechaDefinida");
        o.addOption("4","Vencimiento de Garantia").submit("onclick",getURL("actividades/postventa/fechaDefinida.html"),false,"DIVfechaDefinida");
        form2.add(o);
            form2.addCol("55%");
        HTMLDiv g=new HTMLDiv("DIVfechaDefinida",null,null,"width: 100%;");
        // Only option "2" (Definida) shows the date and repetition inputs on first render; a null
        // type leaves the div empty.
        if ((actividad.getValue("TipoDeFecha")!=null)&&actividad.getValue("TipoDeFecha").equals("2"))
        {
            g.add(getDefineFecha());
        }
        form2.add(g);
        f.add(form2);
        return f;
    }
    
    /**
     * Builds the fixed-date inputs, defaulting to today's date and empty repetitions. When the
     * request names an existing record whose Fecha is not the sentinel date in the literal below,
     * the date is read from that record's Fecha instead.
     */
    public Layout getDefineFecha()
    {
        int fechaDia =getCurrentDay(),fechaMes= getCurrentMonth(),fechaAnio= getCurrentYear();
        String repeticiones = "";
        TipoActividadDetalle actividad;
        // With no id in the request, which is the case for a new record, no lookup is made and the
        // current date stays as the default.
        if (!getParameter("IdTipoActividadDetalle").equals(""))
        {
             actividad = new TipoActividadDetalle(getDatasource(getServerPoolName()),getDealerDatabase());
             actividad.search("IdTipoActividadDetalle = '"+escapeSql(getParameter("IdTipoActividadDetalle"))+"'");
            // Only the first ten characters, in yyyy-mm-dd form, are used; splitting on "-" gives
            // year, month and day in that order for the date input.
            if (!actividad.getValue("Fecha").substring(0,10).equals("1900-01-01") )
            {
                String [] fechaDefinida = actividad.getValue("Fecha").substring(0,10).split("-");
                fechaAnio = Integer.parseInt(fechaDefinida[0]);
                fechaMes = Integer.parseInt(fechaDefinida[1]);
                fechaDia = Integer.parseInt(fechaDefinida[2]);
                repeticiones = actividad.getValue("Repeticiones");
            }
        }
        Layout tabla=new Layout();
        tabla.addRow();
        tabla.addCol();
        // Hour and minute are sent as hidden "00" fields, so only the calendar date is editable.
        tabla.add(new HTMLInput("ProgramadaHour",null,"type='hidden' value='00'"));
        tabla.addCol();
        tabla.add(new HTMLInput("ProgramadaMinute",null,"type='hidden' value='00'"));
        tabla.addCol("35%");
        InputDate fecha=getInputDate("Programada","Fecha",fechaAnio,fechaMes, fechaDia);
        fecha.addAction(getSystemImage("actions/dayview.png"),"Calendario").openModalDialog("onclick","Fecha Definida",getURL("scheduler/popup.html"));
        tabla.add(fecha);
        tabla.addCol("35%");
        tabla.add(getInputText("Repeticiones","Repeticiones",100,repeticiones, CommonConstants.InputCaptureType.Integer));
        tabla.addCol("30%");
        return tabla;
    }     
   
    /**
     * Returns the executive list query; p true selects executives already linked to the activity
     * and false the remaining ones. The activity id comes from the request parameter if valid,
     * otherwise from the session attribute written by addDatos.
     */
    private String getSentenceEjecutivos(boolean p)
    {
        String i="",idTipoActividadDetalle="";
        idTipoActividadDetalle=String.valueOf(request.getSession().getAttribute("IdTipoActividadDetalleRequest"));
        if (p)
        {
            i=" In ";
        }
        else
        {
            i=" Not In ";
        }
        String s;
        s = "SELECT ";
        s += "    IdEjecutivo, ";
        s += "    CONCAT(Nombre, ' ', Paterno, ' ', Materno) AS Ejecutivo ";
        s += "FROM ";
        s += "    "+getDealerDatabase()+".ejecutivos ";
        s += "WHERE ";
        s += "    IdEjecutivo <> '0000000000' ";
        s += "    AND activo <> 0 ";
        // The subquery restricts the list by the responsibles table, so the same builder serves
        // both sides of the relation control.
        s += "    AND IdEjecutivo "+i+" (SELECT IdEjecutivo FROM "+getDealerDatabase()+".tipoactividaddetalleresponsables WHERE IdTipoActividadDetalle = '"+escapeSql(isValidParameter("IdTipoActividadDetalle") ? getParameter("IdTipoActividadDetalle") : idTipoActividadDetalle)+"')";

        return s;
    }
    
    /**
     * Purchase-type query for the relation control, with the same In/Not In switch and id fallback
     * as the executives query.
     */
    private String getSentenceTipos(boolean p)
    {
        String i="",idTipoActividadDetalle="";
        idTipoActividadDetalle=String.valueOf(request.getSession().getAttribute("IdTipoActividadDetalleRequest"));
        if (p)
        {
            i=" In ";
        }
        else
        {
            i=" Not In ";
        }
        String s="Select \n";
          s=s+" IdTipoDeCompra, Nombre ";
        s=s+" From ";
        // The purchase types are read from the brand database, while the links live in the dealer
        // database.
        s=s+" "+getBrandDatabase()+".tiposdecompra ";
        s=s+" Where ";
        s=s+" Activo <> 0 ";
        s=s+" And IdTipoDeCompra "+i+" (Select IdTipoDeCompra From "+getDealerDatabase()+".tipoactividaddetalletipodecompra Where IdTipoActividadDetalle = '"+escapeSql(isValidParameter("IdTipoActividadDetalle") ? getParameter("IdTipoActividadDetalle") : idTipoActividadDetalle)+"' ) ";
        s=s+" Order by ";
        s=s+" Nombre ";
        return s;
    }
       /**
        * Car query for single-brand mode; addOrRemove true lists cars linked to the activity,
        * false the rest.
        */
       protected String getSentenceMarcas(boolean addOrRemove)
    {
        String s="",i="",idTipoActividadDetalle="";
        idTipoActividadDetalle=String.valueOf(request.getSession().getAttribute("IdTipoActividadDetalleRequest"));
        if (addOrRemove)
        {
            i=" In ";
        }
        else
        {
            i=" Not In ";
        }
        
        // With HabilitarSeminuevos set, every car in the catalog is listed without a brand join.
        // Otherwise only cars of the session's IdMarca are listed, labelled "Marca - Auto".
        if (getSessionBoolean("HabilitarSeminuevos"))
        {
            s=s+"Select a.IdAuto, a.Nombre From "+getCorporateCatalogsSeminuevos()+".Autos a Where ";
        }
        else
        {
            s=s+"Select ";
            s=s+" a.IdAuto, Concat(b.Nombre,' - ',a.Nombre) ";
            s=s+" From ";
            s=s+" "+getCorporateCatalogsSeminuevos()+".autos a, "+getCorporateCatalogsSeminuevos()+".marcas b ";
            s=s+" Where ";
            s=s+" a.IdMarca = '"+getSessionValue("IdMarca")+"' ";
            // This branch ends in a trailing And so that the shared Activo condition appended next
            // completes its WHERE clause.
            s=s+" And a.IdMarca = b.IdMarca And ";
        }
        s=s+" a.Activo <> 0 ";
        s = s+" And a.IdAuto "+i+" (Select IdAuto From "+getDealerDatabase()+".tipoactividaddetalleautos Where IdTipoActividadDetalle = '"+escapeSql(isValidParameter("IdTipoActividadDetalle") ? getParameter("IdTipoActividadDetalle") : idTipoActividadDetalle)+"' ) ";
        s=s+" Order by ";
        // The sort has to follow the same flag, because alias b exists only in the joined form.
        s=s+(getSessionBoolean("HabilitarSeminuevos")?" a.Nombre ":" b.Nombre, a.Nombre ");
        return s;
    }
    
    /**
     * Car query for multi-brand mode. It lists active cars of every brand tied to the session's
     * IdDistribuidor, defaulting to the "Not In" side unless vIncluir is true.
     */
    protected String getSentenceMarcasMulti(boolean vIncluir)
    {
        String i=" Not In ",idTipoActividadDetalle="";
        idTipoActividadDetalle=String.valueOf(request.getSession().getAttribute("IdTipoActividadDetalleRequest"));
        if (vIncluir)
        {
            i=" In ";
        }
        String s="Select \n";
        s=s+" a.IdAuto, Concat(c.Nombre,' - ',a.Nombre) ";
        s=s+" From ";
        // Table b is used only to filter brands by distributor, and c supplies the brand name for
        // the "Marca - Auto" label.
        s=s+" "+getCorporateCatalogsSeminuevos()+".autos a, sicopdb.distribuidoresmarcas b, "+getCorporateCatalogsSeminuevos()+".marcas c ";
        s=s+" Where ";
        s=s+" a.IdMarca = b.IdMarca ";
        s=s+" And a.IdMarca = c.IdMarca ";
        s=s+" And b.IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"' ";
        s=s+" And a.Activo <> 0 ";
        s = s+" And a.IdAuto "+i+" (Select IdAuto From "+getDealerDatabase()+".tipoactividaddetalleautos Where IdTipoActividadDetalle = '"+escapeSql(isValidParameter("IdTipoActividadDetalle") ? getParameter("IdTipoActividadDetalle") : idTipoActividadDetalle)+"' ) ";
        s=s+" Order by ";
        s=s+" c.Nombre, a.Nombre ";
        return s;
    }
    
    /**
     * Main data section. Beyond building the inputs, it publishes the record id to the session for
     * the SQL builders that follow; on a new record that value is whatever getValue returns for an
     * empty record.
     */
    public Frame addDatos(TipoActividadDetalle actividad)
    {
        Frame f=new Frame("DatosPostventa","Datos del Postventa");
        Form form2=new Form("FormDatosPostventa");
        request.getSession().setAttribute("IdTipoActividadDetalleRequest", actividad.getValue("IdTipoActividadDetalle"));
            form2.addRow();
            form2.addCol("25%");
        form2.add(getViewer("IdTipoActividadDetalle","Clave",actividad.getValue("IdTipoActividadDetalle")));
            form2.addCol("75%");
        form2.add(getInputText("Nombre","Nombre",150, actividad.getValue("Nombre")));
            form2.addRow();
            form2.addCol();
        form2.add(getInputTextArea("Observaciones","Observaciones",300, actividad.getValue("Observaciones")));
            form2.addRow();
            form2.addCol("33.3%");
        InputOptions o=new InputOptions("TipoDeAccion","Tipo de acción",3,actividad.getValue("TipoDeAccion"));
        o.addOption("0","Seguimiento");
        o.addOption("1","eMail");
        o.addOption("2","SMS");
        form2.add(o);
            form2.addCol("33.3%");
        form2.add(getInputSelect("IdTipoActividad","Tipo de actividad",actividad.getValue("IdTipoActividad"),

                getServerPoolName(),"Select IdTipoActividad, Nombre From "+getDealerDatabase()+".tipoactividad Where Activo <> 0 Order By Nombre"));
            form2.addCol("33.3%");
        o=new InputOptions("Activo","¿El registro esta activo?",2,actividad.getValue("Activo"));
        o.addOption("1","Si");
        o.addOption("0","No");
        form2.add(o);
        f.add(form2);
        return f;
    }
     /**
      * Confirmation screen after a save. It reloads the record by the request id, shows its key
      * and name read-only, and offers a single button back to the list. It relies on the inherited
      * transaction value.
      */
     public void initFormDatos()
    {
        TipoActividadDetalle actividad=new TipoActividadDetalle(getDatasource(getServerPoolName()),getDealerDatabase());
        actividad.search("IdTipoActividadDetalle = '"+escapeSql(getParameter("IdTipoActividadDetalle"))+"'");
        initForm(transaction,"DatosPostventa","Datos de Postventa",false,false);
        addForm("FormDatosPostventa");
        form.addRow();
        form.addCol();
        form.add(getViewer("ClaveViewer","Clave",actividad.getValue("IdTipoActividadDetalle")));
        form.addRow();
        form.addCol();
        form.add(getViewer("NombreViewer","Nombre",actividad.getValue("Nombre")));
        frame.add(form);
        frame.addButton(getSystemImage("actions/save.png"),"Finalizar","Permite finalizar la acción").navigateTo("onclick",getURL("actividades/postventa/index.html"),false);
        super.add(frame);
    }
    
    /**
     * Replaces the car links of the activity with the ids posted under IdAutos. One detail row
     * object is reused, with its values overwritten and inserted once per selected car.
     */
    protected void insertarSeleccionarAutos(TipoActividadDetalle actividad)
    {
        TipoActividadDetalleAutos detalleauto=new TipoActividadDetalleAutos(getDatasource(getServerPoolName()), getDealerDatabase());
        detalleauto.addRow();
        String [] autos = this.getParameterValues("IdAutos");
        // With no car posted, a message is shown and the existing links are left untouched, since
        // the delete below is never reached.
        if (autos == null)
        {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Actividades Postventa");
            getResponseScript().addMessage("Está seleccionando Todos los autos sin encontrarse en la opción todos.");
            getResponseScript().showMessage();
        }
        else
        {
            ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
            try
            {
                
                // Existing links are removed first, so the loop leaves exactly the posted set. If
                // an insert fails midway, the delete has already run and only the earlier cars
                // stay linked.
                connection.execute("Delete From "+this.getDealerDatabase()+".tipoactividaddetalleautos"+" Where IdTipoActividadDetalle = '"+actividad.getValue("IdTipoActividadDetalle")+"' ");
                // The inserts go through the object built on the datasource, not through this
                // connection, which is used only for the delete and then closed.
                for(int i=0; i<autos.length;i++)
                {
                    detalleauto.setValue("IdAuto", autos[i]);
                    detalleauto.setValue("IdTipoActividadDetalle", actividad.getValue("IdTipoActividadDetalle"));
                    detalleauto.insert(false);
                }
            }
            catch (Exception e)
            {
                registerError("error insertar",e);
            }
            finally
            {
                connection.close();
            }
        }
        
    }
    
    /**
     * Links every active car not yet linked to the activity, using the "Not In" variant of the car
     * query. Existing links are kept, so the activity ends up tied to every listed car without
     * duplicates.
     */
    protected void insertarTodosAutos(TipoActividadDetalle actividad)
    {
        TipoActividadDetalleAutos detalleauto=new TipoActividadDetalleAutos(getDatasource(getServerPoolName()), getDealerDatabase());
        detalleauto.addRow();
        ConnectionManager c = this.getConnectionManager(getServerPoolName());
        try
        {
            // getSenteceAutos() uses false, so the result holds only the cars missing from
            // tipoactividaddetalleautos for this activity.
            if(c.executeQuery(getSenteceAutos()))
            {
                while (c.next())
                {
                    detalleauto.setValue("IdTipoActividadDetalle", actividad.getValue("IdTipoActividadDetalle"));
                    detalleauto.setValue("IdAuto", c.getString("IdAuto"));
                    detalleauto.insert(false);
                }
            }
        }
        
        catch (Exception e)
        {
            registerError("error insertar",e);
        }
        finally
        {
            c.close();
        }
    }
    
    /**
     * Shorthand for the "Not In" variant, which lists cars not linked to the activity.
     */
    protected String getSenteceAutos() {  return getSenteceAutos(false); }
    
    /**
     * Picks the multi-brand or single-brand car query by the HabilitarMultimarca flag, matching
     * the choice addAutos makes for the relation control.
     */
    protected String getSenteceAutos(boolean p)
    {
        String s="";
        if (getSessionBoolean("HabilitarMultimarca"))
        {
            s=getSentenceMarcasMulti(p);
        }
        else
        {
            s=getSentenceMarcas(p);
        }
        return s;
    }
    
    /**
     * Counts the cars already linked to the activity by reading every row of the "In" query, and
     * returns true only when the count exceeds 800; for example, 801 rows give true and 800 give
     * false.
     */
    protected boolean getTotalAutosSemi()
    {
        int t=0;
        boolean ban=false;
        ConnectionManager conn = new ConnectionManager(getServerPoolName());
        if (conn.executeQuery(getSenteceAutos(true)))
        {
            while (conn.next())
            {
               t++; 
            }
        }
        conn.close();
        
        if (t>800)
        {
            ban=true;
        }
        
       return ban;            
    }
    
    /**
     * Returns true when the "Not In" query yields no rows, that is, when no active car is left
     * unlinked; a single remaining row makes it false. A failed query also leaves it true.
     */
    protected boolean getTotalAutos()
    {
        boolean ban=true;
        
        ConnectionManager conn = new ConnectionManager(getServerPoolName());
        if (conn.executeQuery(getSenteceAutos(false)))
        {
            while (conn.next())
            {
                ban=false;
            }
        }
        conn.close();
        return ban;            
    }
    
    /* Decides whether the "all cars" option is the selected one */
    private boolean getIsValidTodosAutos ()
    {
        // The seminuevos mode decides by the count of linked cars, while the other mode decides by
        // whether any unlinked car remains. Each call runs its query again.
        boolean ban; 
        if (getSessionBoolean("HabilitarSeminuevos")) 
        {
            ban=getTotalAutosSemi(); 
        }
        else
        {
            ban=getTotalAutos(); 
        }
        return ban;
    }
}
