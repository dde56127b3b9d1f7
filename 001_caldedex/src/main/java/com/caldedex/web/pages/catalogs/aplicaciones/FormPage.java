/*
 * Builds the pages of the applications catalog: a capture form for an application record, a
 * listing grid, a summary view and the screens that link applications to positions (puestos). Each
 * init method appends frames, rows, columns and controls to the inherited form and frame in call
 * order, so addForm must run before a form builder and frame.add(form) after it. Data comes from
 * SQL text built by the get...Sentence methods. Request or session values go inside quotes after
 * escapeSqlValue. IdAplicacion and IdPuesto are read from the request first and fall back to
 * session variables, and initFormEnPuestos stores IdPuesto in the session for the pages that
 * follow.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Aplicaciones;
import com.caldedex.web.common.database.sicopbdc.Puestos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{
    //**************************************************************************
    // Constants block.
    //**************************************************************************
    protected static final String appImage = "actions/app.png";
    protected static final String appTitle = "Aplicaciones";
    protected static final String appName = "Aplicaciones";
    /**
     * Base path used both for the listing grid in initGrid and for the default form buttons, so
     * the list and its forms stay under the same catalog URL.
     */
    protected static final String appURL = "catalogs/aplicaciones/";
    protected static final String appListTitle = "Listado de aplicaciones";
    /**
     * Passed to the base constructor as the control to focus; it is the same id as the Título
     * input added by initAplicaciones and getInitFormEnPuestos.
     */
    protected static final String appFocusControl = "Titulo";
    
    //**************************************************************************
    // Constructor block.
    //**************************************************************************
    public FormPage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response, appImage, appTitle, appFocusControl);
    }
    //**************************************************************************
    // Methods block
    //**************************************************************************
    
    /***
     * Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples.
     * @param value Valor a escapar
     * @return El valor escapado, o null si el valor es null
     */
    private static String escapeSqlValue(String value)
    {
        // A null value is returned unchanged; concatenated into a query it becomes the text null
        // between the quotes.
        if(value == null)
        {
            return null;
        }
        // Backslashes are doubled, then each single quote is doubled, so a quote reads as a quote
        // character inside the literal. Example: a'b\c becomes a''b\\c.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /***
     * Método para obtener la sentencia de un resumen de la aplicación.
     * @param applyFilters
     * @return La sentencia de consulta
     */
    @Override
    public String getSummarySentence(boolean applyFilters)
    {
        String str ="";
        str ="Select ";
        str+="  a.IdAplicacion, a.Titulo, a.Descripcion, a.Nombre, a.Ubicacion, a.Imagen, ";
        str+="  a.IdModulo, b.Nombre As Modulo,";
        // Any Activo other than 0 shows as Si, so both 1 and 2 read Si; getAplicacionesSentence
        // and getPuestosSentence test = 1 instead, where 2 reads NO.
        str+="  Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo ";
        str+="From ";
        // Both tables are qualified with the database name from getBDCDatabaseName and are joined
        // in the Where clause rather than with a JOIN.
        str+="  "+getBDCDatabaseName()+".Aplicaciones a, ";
        str+="  "+getBDCDatabaseName()+".Modulos b ";
        str+="Where ";
        // The optional filter comes before the join condition and ends with And, so the Where
        // clause stays well formed either way. false lists every application (initGrid), and true
        // narrows the result to the IdAplicacion request parameter (initSummary).
        if(applyFilters)
        {
            str+="  a.IdAplicacion = '"+escapeSqlValue(getParameter("IdAplicacion"))+"' And ";
        }
        str+="  a.IdModulo = b.IdModulo ";
        str+="Order By ";
        str+="  a.Titulo ";
        return str;
    }
    
    /***
     * Método para obtener la sentencia que obtendra todos las aplicaciones a los 
     * que tiene acceso el puesto del usuario.
     * @param idPuesto IdPuesto del puesto del usuario 
     * @return La sentencia de consulta.
     */
    public String getAplicacionesSentence(String idPuesto)
    {
        String str = "";
        
       // Joins the position-application link table with applications and modules for one position.
       // Group By IdAplicacion keeps one row per application even if the link table holds the same
       // pair more than once. Results are ordered by title.
       str = "SELECT app.IdAplicacion  ,"
                +"   app.Titulo as Titulo, "
                +"   app.Descripcion as Descripcion,"
                +"   app.Nombre as Nombre, "
                +"   app.Ubicacion as Ubicacion,"
                +"   app.Imagen as Imagen,"
                + "   modu.IdModulo,"
                + "   modu.Nombre as Modulo,"
                +"   CASE WHEN  app.Activo = 1 THEN 'SI' ELSE 'NO' END as Activo"
                +" FROM "
                +" "+getBDCDatabaseName()+".puestosaplicaciones pap,"
                +" "+getBDCDatabaseName()+".aplicaciones app, sicopbdc.modulos modu"
                +" WHERE pap.IdAplicacion = app.IdAplicacion"
                + " AND   app.IdModulo = modu.IdModulo"
                +" AND  pap.IdPuesto = '"+escapeSqlValue(idPuesto)+"'"
                +" group by app.IdAplicacion"
                +" Order By"
                +"  app.Titulo";
        return str;
    }
    
    /***
     * Método para obtener la sentencia de consulta que obtendra todas los puestos
     * que tienen acceso a una aplicación.
     * @param idAplicacion IdAplicacion de la aplicación del usuario
     * @return La sentencia de consulta.
     */
    public String getPuestosSentence(String idAplicacion)
    {
        String str="";
        // Lists the positions linked to one application, one row per IdPuesto through Group By,
        // sorted by name. initGridPuestos loads it into a grid whose columns IdPuesto, Nombre,
        // Descripcion and Activo match these aliases.
        str ="SELECT "
        +"    pue.IdPuesto, "
        +"    pue.Nombre, "
        +"    pue.Descripcion, "
        +"    CASE "
        +"    WHEN pue.Activo = 1 THEN 'SI' "
        +"       ELSE 'NO' "
        +"    END as Activo"
        +" FROM "
        +"    "+getBDCDatabaseName()+".puestosaplicaciones pap, "
        +"    "+getBDCDatabaseName()+".puestos pue"
        +" WHERE "
        +"    pap.IdPuesto = pue.IdPuesto "
        +"    AND pap.IdAplicacion = '"+escapeSqlValue(idAplicacion)+"'"
        +" GROUP BY pue.IdPuesto"
        +" ORDER BY pue.Nombre;";
       return str;
    }
    
    
    /***
     * Método para obtener las aplicaciones que aun no tiene asociadas un puesto.
     * @param idPuesto IdPuesto del puesto seleccionado.
     * @param type Tipo de consulta
     * @return La sentencia de consulta
     */
    public String getAplicacionesRestantesSentence(String idPuesto, CommonConstants.RelationSentenceType type) 
    {
        String str = "";
        
        str = "Select ";
        str += "  a.IdAplicacion, a.Titulo, a.Nombre, a.Ubicacion, a.Imagen, ";
        str += "  b.Nombre As Modulo,";
        str += "  Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo ";
        str += "From ";
        str += "  " + getBDCDatabaseName() + ".Aplicaciones a, ";
        str += "  " + getBDCDatabaseName() + ".Modulos b ";
        str += "Where ";
        str += "  a.IdModulo = b.IdModulo ";
        // Source adds Not and so selects the applications not yet linked to the position; any
        // other type selects the linked ones. Example: if the position links A1 and A3 out of
        // A1..A4, Source returns A2 and A4 and Destiny returns A1 and A3.
        str += " and   a.IdAplicacion " + ((type == CommonConstants.RelationSentenceType.Source) ? "Not " : "") + " in (select pa.IdAplicacion from " + getBDCDatabaseName() + ".puestosaplicaciones pa where pa.IdPuesto = '" + escapeSqlValue(idPuesto) + "')";
        str += "Order By ";
        str += "  a.Titulo ";
        return str;
    }
    
    /**
     * 
     * Método que contiene el formulario para capturar datos de una aplicación
     * @param aplicaciones Contiene un objeto de tipo bean Aplicación
     */
    public void initAplicaciones(Aplicaciones aplicaciones)
    {
        // Writes the capture form into the form that addForm created. Each addRow starts a row,
        // each addCol opens the cell that the next add fills, and control names are the
        // Aplicaciones column names the queries above select.
        form.addFrame("Datos Principales");
        form.addRow();
        form.addCol("160px");
        form.add(getViewer("IdAplicacion","Clave", aplicaciones));
        form.addCol();
        form.add(getInputText("Titulo", "Título", 50, aplicaciones.getValue("Titulo")));                                        
        form.addRow();
        form.addCol();
        form.add(getInputTextArea("Descripcion", "Descripción", 500, aplicaciones));
        form.addRow();
        form.addCol("60%");
        form.add(getInputText("Nombre",  "Nombre", 50, aplicaciones));
        form.addCol("60%");
        
        String w = "";
        // When the request carries an IdModulo, the module list is narrowed to that one module;
        // with an empty parameter every module with Activo <> 0 is offered, ordered by name.
        if(!"".equals(getParameter("IdModulo")))
        {
            w = " And IdModulo='"+escapeSqlValue(getParameter("IdModulo"))+"' ";
        }
        
        form.add(getInputSelect("IdModulo", "Módulo", aplicaciones, getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From "+getBDCDatabaseName()+".Modulos Where Activo <> 0 "+w+" Order By Nombre"));

        form.addRow();
        form.addCol("50%");
        form.add(getInputText("Ubicacion",  "Ubicación", 50, aplicaciones));
        form.addCol("50%");
        form.add(getInputText("Imagen",     "Imagen", 50, aplicaciones));                    
        form.addRow();
        form.addCol("40%");
        form.add(getInputOptionsSiNo("Activo", "Activo", 2, aplicaciones));
        form.addCol("60%");
    }
    
    /***
     * Método que realiza el formulario para capturar los datos de una aplicación
     * @param transaction Tipo de transacción
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) 
    {
        //*********************************************************************%
        //Creation of objects that will participate in the transaction.        %
        //*********************************************************************%
        initForm(transaction, appTitle, appName);

        // Only Delete and Update load a stored record into this bean; other transactions pass it
        // to the form without a search.
        Aplicaciones aplicaciones = new Aplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());

        switch(transaction)
        {
            case Delete:
            case Update:                
                // The record is found by the IdAplicacion request parameter, escaped into the
                // quoted condition.
                aplicaciones.search(" IdAplicacion='"+escapeSqlValue(getParameter("IdAplicacion"))+"'");
                break;
            default:
                break;
        }

        // addForm must come before initAplicaciones, which writes into form, and frame.add(form)
        // must follow it. The frame is placed on the page last, after the default buttons for
        // appURL.
        addForm();
        initAplicaciones(aplicaciones);
        frame.add(form);
        initDefaultButtons(appURL);
        super.add(frame);
    }

    /**
     * 
     * Método que muestra el listado de los puestos relacionados a la aplicación.
     */
    public void initGridPuestos()
    {        
        //Velamos por el grid.
        form.addFrame("Puestos");
        // Adds a framed grid of the positions linked to the current application inside form, so it
        // must run after addForm and before frame.add(form), as initFormAplicaciones does.
        form.addRow("240px");
        form.addCol();
        // The id GridListaPuestos3 must match the window.GridListaPuestos3 script checks given to
        // the edit and delete buttons below.
        Grid grid = new Grid("GridListaPuestos3", "Lista de Puestos relacionados a la aplicación", true);
        grid.setRequired(false);
        addLink(getStyle("grid.css"));
        // Adding a position takes no row condition (false). Editing and deleting are guarded by
        // isARowSelected(). Edit, delete and relate carry the IdAplicacion request parameter.
        grid.addButton(getSystemImage("actions/add.png"),    "Agregar puesto").navigateTo("onclick", this.getURL("/seguridad/puestos/addEnAplicaciones.html"), false);
        grid.addButton(getSystemImage("actions/edit.png"),   "Editar puesto").navigateTo("onclick", this.getURL("/seguridad/puestos/editEnAplicaciones.html"), "window.GridListaPuestos3.isARowSelected()").addParameter("IdAplicacion", this.getParameter("IdAplicacion"));
        grid.addButton(getSystemImage("actions/delete.png"), "Eliminar puesto").navigateTo("onclick", this.getURL("/seguridad/puestos/eraseEnAplicaciones.html"), "window.GridListaPuestos3.isARowSelected()").addParameter("IdAplicacion", this.getParameter("IdAplicacion"));
        grid.addButton(getSystemImage("actions/relacion.png"),"Relacionar aplicación con puesto").navigateTo("onclick", this.getURL("catalogs/aplicaciones/addRelationAplicaciones.html"), false).addParameter("IdAplicacion", this.getParameter("IdAplicacion"));
        grid.addColumn("IdPuesto", "Clave", 80);
        grid.addColumn("Nombre", "Título", 200);
        grid.addColumn("Descripcion", "Descripcion", 120);
        grid.addColumn("Activo", "Activo", 50);
        // The application key comes from the request, or from the IdAplicacion session variable
        // when the request parameter is empty; isEmpty is called on getParameter's result, so it
        // has to be a non-null string.
        grid.loadData(getBDCReadOnlyPoolName(), getPuestosSentence((!this.getParameter("IdAplicacion").isEmpty() ? this.getParameter("IdAplicacion") : this.getSessionVariable("IdAplicacion"))));
        form.add(grid);
    }
    
    /**
     * Formulario inicial para la sección de Puestos en la sección de Aplicaciones.
     * @param aplicaciones
     */
    public void getInitFormEnPuestos(Aplicaciones aplicaciones)
    {
        //*********************************************************************%
        //Elements section.                                                    %
        //*********************************************************************%
        form.addFrame("Datos Principales");
        // Same layout and controls as initAplicaciones, except that the Título input is filled
        // from the bean itself rather than from getValue; initFormEnPuestos uses it when no
        // relation is being made.
        form.addRow();
        form.addCol("160px");
        form.add(getViewer("IdAplicacion","Clave", aplicaciones));
        form.addCol();
        form.add(getInputText("Titulo", "Título", 50, aplicaciones));                                        
        form.addRow();
        form.addCol();
        form.add(getInputTextArea("Descripcion", "Descripción", 500, aplicaciones));
        form.addRow();
        form.addCol("60%");
        form.add(getInputText("Nombre",  "Nombre", 50, aplicaciones));
        form.addCol("60%");
        
        String w = "";
        // Same optional IdModulo narrowing of the module list as in initAplicaciones.
        if(!"".equals(getParameter("IdModulo")))
        {
            w = " And IdModulo='"+escapeSqlValue(getParameter("IdModulo"))+"' ";
        }
        
        form.add(getInputSelect("IdModulo", "Módulo", aplicaciones, getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From "+getBDCDatabaseName()+".Modulos Where Activo <> 0 "+w+" Order By Nombre"));

        form.addRow();
        form.addCol("50%");
        form.add(getInputText("Ubicacion",  "Ubicación", 50, aplicaciones));
        form.addCol("50%");
        form.add(getInputText("Imagen",     "Imagen", 50, aplicaciones));                    
        form.addRow();
        form.addCol("40%");
        form.add(getInputOptionsSiNo("Activo", "Activo", 2, aplicaciones));
        form.addCol("60%");
    }
    
    /**
     * Formulario que muestra los datos principales del puesto seleccionado.
     */
    public void initFromRelationPuestos()
    {
        //Getting the data.
        Puestos puestos = new Puestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        // Looks up the position by the IdPuesto request parameter and shows its key and name as
        // viewers. The form is added to frame at the end of this method, so callers do not add it
        // themselves.
        puestos.search("IdPuesto = '"+escapeSqlValue(getParameter("IdPuesto"))+"'");
        //Form for the relation.
        this.form.addFrame("Datos Principales");
        this.form.addRow();
        this.form.addCol("160px");
        this.form.add(getViewer("IdPuesto", "Clave",puestos));
        this.form.addCol();
        this.form.add(getViewer("Nombre", "Nombre", puestos));
        this.form.addRow();        
        this.form.addCol();        
        this.frame.add(form);
    }
    
    /***
     * Lista de las aplicaciones que aun no estan relacionadas al puesto.
     */
    public void initGridAplicacionesNoRelacionadasAlPuesto( )
    {
        //Tools in the grid.
        Grid grid = new Grid("GridListaAplicacion1", "Lista de aplicaciones que aun no estan relacionadas al puesto", true);
        // The grid goes straight into frame, not into form. It lists the applications still free
        // for the position, using the Source type of getAplicacionesRestantesSentence.
        this.addLink(getStyle("grid.css"));
        // The save button posts to insertRelationOnlyEnPuestos, the page that writes the
        // position-application links.
        grid.addButton(getSystemImage("actions/save.png"),    "Relacionar puesto con aplicación").navigateTo("onclick", getURL("catalogs/aplicaciones/insertRelationOnlyEnPuestos.html"), true);
        grid.addColumn("IdAplicacion", "Clave", 0);
        grid.addColumn("Titulo", "Título", 200);
        grid.addColumn("Nombre", "Nombre", 0);  
        grid.addColumn("Ubicacion", "Ubicación", 0);  
        grid.addColumn("Imagen", "Imagen", 0);  
        grid.addColumn("Modulo", "Módulo", 100);
        grid.addColumn("Activo", "Activo", 50);
        // IdPuesto comes from the request and falls back to the session value stored by
        // initFormEnPuestos.
        grid.loadData(getBDCReadOnlyPoolName(), getAplicacionesRestantesSentence((!this.getParameter("IdPuesto").isEmpty() ? this.getParameter("IdPuesto") : this.getSessionVariable("IdPuesto")), CommonConstants.RelationSentenceType.Source));
        this.frame.add(grid);
    }
    
    /**
     * Formulario para obtener la aplicación que se va a asociar al puesto. Obtenemos los datos principales de la aplicación.
     */
    public void getInitFormRelationAplicaciones()
    {
        // Order matters: initFromRelationAplicaciones creates the header frame and puts form into
        // frame, then formRelationPuestos appends the two-list selector to that same form.
        initFromRelationAplicaciones();
        formRelationPuestos();
    }
    
    /***
     * Método que permite obtener la lista de los puestos a los que tiene acceso la aplicación.
     */
    public void formRelationPuestos()
    {
        // Builds a two-list selector named IdPuesto. Disponibles holds the positions not linked to
        // the IdAplicacion request parameter, and Asociados holds those already linked; both lists
        // come from getPuestosRestantesSentence.
        form.addFrame("Lista de puestos");
        form.addRow();
        form.addCol("160px");
        
        InputRelation relation = getInputRelation("IdPuesto", "Disponibles", "Asociados");        
        // Both lists read through the writable pool, not the read-only one used by the grids.
        relation.addSourceOptions(getBDCPoolName(), getPuestosRestantesSentence(this.getParameter("IdAplicacion"),CommonConstants.RelationSentenceType.Source));        
        relation.addDestinyOptions(getBDCPoolName(), getPuestosRestantesSentence(this.getParameter("IdAplicacion"),CommonConstants.RelationSentenceType.Destiny));        
        form.add(relation);
        form.addRow();
        form.addCol();
    }
    
    /***
     * Método para relacionar un puesto con una aplicación.
     */
    public void initFromRelationAplicaciones()
    {        
        //Getting the data.
        Aplicaciones aplicaciones = new Aplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        // Loads the application by the IdAplicacion request parameter and shows its key and title
        // as viewers; like initFromRelationPuestos, it adds form to frame itself.
        aplicaciones.search("IdAplicacion = '"+escapeSqlValue(getParameter("IdAplicacion"))+"'");
        
        //Form for the relation.
        this.form.addFrame("Datos Principales de la aplicación");
        this.form.addRow();            
        this.form.addCol("160px");
        this.form.add(getViewer("IdAplicacion", "Clave",aplicaciones));
        this.form.addCol();
        this.form.add(getViewer("Titulo", "Título", aplicaciones));
        this.form.addRow();        
        this.form.addCol();        
        this.frame.add(form);
    }
    
    /**
     * Formulario principal para apliaciones que aun no estan asociados a un puesto.
     * @param transaction
     * @param relation Parametro que determina si se esta relacionando o solo una aplicación al puesto.
     */
    public void initFormEnPuestos(CommonConstants.TransactionType transaction, boolean relation) 
    {
        //*********************************************************************%
        //Creation of objects that will participate in the transaction.        %
        //*********************************************************************%
        initForm(transaction, appTitle, appName);

        // This bean is passed on only in the non-relation branch; the relation branch loads its
        // own record in initFromRelationAplicaciones.
        Aplicaciones aplicaciones = new Aplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());

        switch(transaction)
        {
            case Delete:
            case Update:
                aplicaciones.search(" IdAplicacion='"+escapeSqlValue(getParameter("IdAplicacion"))+"'");
                break;
            default:
                break;
        }
        // ocultarSave records which branch ran. true selects insertRelationOnlyEnPuestos as the
        // save target and is handed to the button builder; false selects updateEnPuestos.
        boolean ocultarSave = false;
        
        // The form is created before either branch writes into it.
        addForm("70px","50px");   
        if(relation)
        {
            getInitFormRelationAplicaciones();
            ocultarSave = true;
        }
        else
        {
            getInitFormEnPuestos(aplicaciones);            
            // Only this branch adds form to frame here; in the relation branch,
            // initFromRelationAplicaciones has already done it.
            frame.add(form);
            ocultarSave = false;
        }
        // Runs in both branches and copies the request value as is, even when empty.
        // InsertPageRelationPuestoAplicaciones and initGridAplicacionesNoRelacionadasAlPuesto
        // later read this IdPuesto session variable.
        setSessionVariable("IdPuesto", getParameter("IdPuesto"));
        // Only the save URL switches on ocultarSave; the edit, insert-relation and delete targets
        // are fixed.
        initDefaultButtonsPuestos("/catalogs/aplicaciones/edit.html","catalogs/aplicaciones/insertRelationPuestoAplicaciones.html", (ocultarSave ? "catalogs/aplicaciones/insertRelationOnlyEnPuestos.html" : "catalogs/aplicaciones/updateEnPuestos.html"), "catalogs/aplicaciones/deleteEnPuestos.html", ocultarSave);
        
        super.add(frame);
    }
    
    /***
     * Listado de Aplicaciones.
     * @return Grid con una lista de aplicaciones
     */
    @Override
    public Grid initGrid() 
    {
        //*********************************************************************%
        // Grid definition.                                                    %
        //*********************************************************************%
        Grid grid = initGrid(appListTitle, appURL);
        //*********************************************************************%
        // Add grid columns block.                                             %
        //*********************************************************************%
        grid.addColumn("IdAplicacion", "Clave", 80);
        // The grid and its base URL come from the inherited initGrid(title, url). Column names
        // must match the aliases of getSummarySentence, which is loaded unfiltered so every
        // application appears, joined to its module and ordered by title.
        grid.addColumn("Titulo", "Título", 320);
        grid.addColumn("Nombre", "Nombre", 320);
        grid.addColumn("Ubicacion", "Ubicación", 320);
        grid.addColumn("Modulo", "Módulo", 240);
        grid.addColumn("Activo", "Activo", 120);
        //*********************************************************************%
        //Add grid rows.                                                       %
        //*********************************************************************%
        grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
        return grid;
    }
    
    /***
     * Método para obtener los puestos que aun no tiene asociados una aplicación.
     * @param IdAplicacion IdAplicacion de la aplicación seleccionada.
     * @param type Tipo de consulta
     * @return La sentencia de consulta
     */
    public String getPuestosRestantesSentence(String IdAplicacion, CommonConstants.RelationSentenceType type) 
    {
        String str = "";

          // Source adds Not, giving the positions with no link to IdAplicacion (the Disponibles
          // list of formRelationPuestos); Destiny omits it, giving the linked ones for Asociados.
          // Example: with positions P1..P3 and only P2 linked, Source returns P1 and P3 and
          // Destiny returns P2.
          str ="Select "
            + "    pue.IdPuesto, "
            + "    pue.Nombre, "
            + "    pue.Descripcion, "
            + "    CASE "
            + "       WHEN pue.Activo = 1 THEN 'SI' "
            + "          ELSE 'NO' "
            + "    END as Activo "
            + "From   "
            +"     " + getBDCDatabaseName() + ".puestos pue "
            + "Where   "
            +"     pue.IdPuesto " + ((type == CommonConstants.RelationSentenceType.Source) ? "Not " : "") + " in (select pa.IdPuesto from " + getBDCDatabaseName() + ".puestosaplicaciones pa where pa.IdAplicacion = '" + escapeSqlValue(IdAplicacion) + "') "
            + "Order By pue.Nombre ;";
        return str;
    }
    
    /***
     * Método protegido para obtener los datos de los puestos
     * @return Puesto
     */
    protected Puestos getPuestos() 
    {
        Puestos puesto = new Puestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        
        // Reads the inherited transaction field. For Delete and Update, the position is filled by
        // a primary-key search built from request values; otherwise it is returned without a
        // search.
        switch(transaction)
        {
            case Delete:
            case Update:
                initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{puesto});
                break;
            default:
                break;
        }
        
        return puesto;
    }
    
    /**
     * Shows one application's summary from getSummarySentence(true), keyed by the IdAplicacion
     * request parameter. The first row's Titulo names the view and the other columns fill its
     * properties; when no row comes back, a placeholder view is shown instead.
     */
    @Override
    public void initSummary() 
    {
        // view stays null when opening the connection or running the query throws, and setElement
        // then receives null.
        SummaryView view = null;
        
        try
        {
            ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());
            try
            {
                // next() is called only when executeQuery reports success, so a row is read only
                // from a query that ran.
                if(connection.executeQuery(getSummarySentence(true)) && connection.next())
                {
                    view = new SummaryView("SummaryView", "Aplicación: "+connection.getString("Titulo"));
                    view.addComment("Descripción",  connection.getString("Descripcion"));
                    view.addPropertyValue("Nombre", connection.getString("Nombre"));                                               
                    view.addPropertyValue("Ubicación",  connection.getString("Ubicacion"));
                    view.addPropertyValue("Modulo",   connection.getString("Modulo"));
                    view.addPropertyValue("Activo:",        connection.getString("Activo"));
                }
                else
                {
                    view = new SummaryView("SummaryView", "Aplicaciones: No existe un registro asociado.");
                }
            }
            catch(Exception e)
            {
                registerError("SummaryPage", e);
            }
            // close runs after the inner try whether or not it threw, but it is never reached when
            // getConnectionManager itself throws.
            connection.close();
        }
        catch(Exception e)
        {
            registerError("SummaryPage", e);
        }
        
        //*********************************************************************%
        // Put View in the page stack.                                         %
        //*********************************************************************%
        setElement(view);
    }

    /**
     * Full edit page: the record, the capture form and, for Delete and Update, the grid of linked
     * positions. The key comes from the request or else from the IdAplicacion session variable;
     * Insert uses a bean with no search and shows no positions grid.
     */
    public void initFormAplicaciones(CommonConstants.TransactionType transaction)
    {
        //*********************************************************************%
        // Creation of objects that will participate in the transaction.       %
        //*********************************************************************%
        
        Aplicaciones aplicacion =new Aplicaciones(getDatasource(getBDCPoolName()),getBDCDatabaseName());
        
        switch (transaction) 
        {
            case Delete:
            case Update:
               if(!getParameter("IdAplicacion").isEmpty())
               {
                    aplicacion.search("IdAplicacion = '"+escapeSqlValue(getParameter("IdAplicacion"))+"'");
               }
                else
               {
                    aplicacion.search("IdAplicacion = '"+escapeSqlValue(getSessionVariable("IdAplicacion"))+"'");
               }
                
                break;
            default:
                break;
        }   
        // appName is passed as both title and name, while initForm(transaction) passes appTitle;
        // both constants hold Aplicaciones.
        initForm(transaction, appName, appName);
        // addForm must come before initAplicaciones and initGridPuestos, which both write into
        // form; form goes into frame only after both have run.
        addForm("100px", "60px");
        initAplicaciones(aplicacion);
        
        switch (transaction)
        {
            case Delete:
            case Update:
                // Only an existing record has an IdAplicacion whose linked positions can be
                // listed.
                initGridPuestos();
                break;
            default:
                break;
        }      
                
        frame.add(form);
        initDefaultButtons(appURL);
        super.add(frame);
    }
}
