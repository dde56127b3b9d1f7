/*
 * Shared base for the service ramp pages: it supplies the list query, the grid and the add/edit
 * form that the Add, Edit, Delete and Index pages reuse. The grid loads getSummarySentence, which
 * joins the dealer database's rampasdeservicio with the corporate Distribuidores table. The form
 * builds its inputs from a RampasServicio row that is searched only in Update mode. Its submit
 * button posts to insert, update or delete pages chosen by transaction type. escaparSql doubles
 * quotes and backslashes in IdRampa values placed into SQL filters.
 */
package com.caldedex.web.pages.catalogs.rampas.servicio;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.RampasServicio;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonCodeUnified implements CALDEDEXGridPageInterface
{
    protected static final String appImage = "actions/app.png";
    protected static final String appTitle = "Rampas de Servicio";
    protected static final String appName = "Rampas de Servicio";
    protected static final String appURL = "catalogs/rampas/servicio/";
    protected static final String appListTitle = "Rampas de Servicio";
    /**
     * Focus goes to the Titulo input that initForm adds.
     */
    protected static final String appFocusControl = "Titulo";
    /**
     * Crea una instancia de la clase FormPage.
     *
     * @param request Objeto {@link HttpServletRequest} con la información de la solicitud recibida,
     * los parámetros, sesión y cookies de la aplicación.
     * @param response Objeto {@link HttpServletResponse} que sirve para generar los datos de respuesta del servidor.
     */
    public FormPage( final HttpServletRequest request, final HttpServletResponse response )
    {
        // Only the image, name and focus control go to the common base; initForm uses appTitle,
        // and the grid and IndexPage use appListTitle and appURL.
        super( request, response, appImage, appName, appFocusControl );
    }

    @Override
    public String getSummarySentence( boolean applyUserFilters )
    {
        // Rows with Editable 0 are left out. An empty IdResponsable gives an empty name, and any
        // other value is replaced by the executive's full name. Activo 1 shows as SI, and any
        // other value shows as NO. The aliases, such as IdObservaciones, must match the column
        // keys in initGrid.
        return "SELECT \n"
                + "    IdRampa,\n"
                + "    Titulo,\n"
                + "    Observaciones AS IdObservaciones,\n"
                + "    CASE IdResponsable WHEN '' THEN '' ELSE (SELECT CONCAT(a.Nombre,' ',a.Paterno,' ',a.Materno) FROM "+getDealerDatabase()+".Ejecutivos a WHERE a.IdEjecutivo = IdResponsable) END AS IdResponsable,\n"

                + "    Orden, a.nombre as Distribuidor,\n"
                + "    CASE b.Activo\n"
                + "        WHEN 1 THEN 'SI'\n"
                + "        ELSE 'NO'\n"
                + "    END AS Activo\n"
                + "FROM\n"
                + "    "+getDealerDatabase()+".rampasdeservicio b, "+getCorporateDatabase()+".Distribuidores a\n"
                + "WHERE\n"
                + "b.IdDistribuidor=a.IdDistribuidor and\n"
                + "    Editable <> 0\n"
                + "ORDER BY orden";
    }
    @Override
    public void initSummary()
    {
    
    }   
    
    @Override
    public void initForm(CommonConstants.TransactionType transaction)
    {
        // The table is searched only for Update, so in other modes the inputs read their values
        // from a table that has not been searched.
        final RampasServicio rampas = new RampasServicio( getDatasource( getServerPoolName() ), getDealerDatabase() );

        initForm( transaction, appName, appTitle, false, false );
        addForm();
        form.addRow();
        switch( transaction )
        {
            case Update:
                // In Update the ramp is loaded by escaped IdRampa, and a read-only view of the id
                // takes an extra 15% column.
                rampas.search( "IdRampa = '" + escaparSql( getParameter( "IdRampa" ) ) + "'" );
                form.addCol("15%");
                form.add(getViewer("IdRampa","IdRampa",rampas));                
                break;
        }
        
        
        form.addCol("35%");
        form.add(getInputText("Titulo","Titulo",50,rampas));

        form.addCol("15%");
        form.add(getInputText("Orden","Orden",4,rampas, CommonConstants.InputCaptureType.Integer));
        
        final InputSelect responsable = getInputSelect( "IdResponsable", "Responsable", rampas.getValue("IdResponsable") );
        // Lists executives whose corporate user has IdPerfil 3, with (SELECCIONAR) as the first
        // option.
        responsable.addOptions( getServerPoolName(), "SELECT  a.IdEjecutivo, CONCAT(a.Nombre, ' ', a.Paterno, ' ', a.Materno) AS Nombre FROM "+getDealerDatabase()+".Ejecutivos a, "+getCorporateDatabase()+".Usuarios b WHERE a.IdEjecutivo = b.IdUsuario AND IdPerfil IN ('3')", "(SELECCIONAR)" );
        form.addCol("15%");
        form.add(responsable); 
        
        form.addCol("15%");
        form.add(getDistribuidoresRampas(rampas,true));

        final InputOptions activo = new InputOptions( "Activo", "Activo",2, rampas.getValue( "Activo" ));
        activo.addOption("1","SI");
        activo.addOption("0","NO");
        
        
        
        form.addCol("15%");
        form.add(activo);
        
        // Update already added the 15% IdRampa column, so only the other modes add an empty 15%
        // column here. Both layouts therefore have six columns totalling 110%.
        switch( transaction )
        {
            case Update:
                break;
            default:
                form.addCol("15%");                
                break;                
        }
        form.addRow();
        form.addCol("50%");
        form.add(getInputTextArea("Observaciones","Observaciones",500,rampas.getValue("Observaciones")));
        
        
        form.addCol("50%");
        
        
        
        
        frame.add( form );
        
        // The submit target follows the transaction: update.html for Update, delete.html for
        // Delete, and insert.html for any other value.
        switch( transaction )
        {
            case Update:
                frame.addButton( getSystemImage( "actions/save.png" ), "Guardar", "Permite continuar para finalizar la accion" ).submit( "onclick", getURL( "catalogs/rampas/servicio/update.html" ) );    
                break;
            case Delete:
                frame.addButton( getSystemImage( "actions/delete.png" ), "Bloquear/Desbloquear", "Permite continuar para finalizar la accion" ).submit( "onclick", getURL( "catalogs/rampas/servicio/delete.html" ) );
                break;
            default:
                frame.addButton( getSystemImage( "actions/save.png" ), "Guardar", "Permite continuar para finalizar la accion" ).submit( "onclick", getURL( "catalogs/rampas/servicio/insert.html" ) );    
                break;
        }
        
        frame.addLeftButton( getSystemImage( "actions/back.png" ), "Regresar", "Permite regresar a la ventana principal" ).navigateTo( "onclick", getURL( "catalogs/rampas/servicio/index.html" ), false );
        super.add( frame );
     
    }
    
    private InputSelect getDistribuidoresRampas(Table table,boolean bdc){
        return getDistribuidoresRampas(table,"","",bdc);
    }
    
    private InputSelect getDistribuidoresRampas(Table table,String modulo,String idMarca,boolean bdc){
       return getDistribuidoresRampas(table,modulo,idMarca,bdc,false);
    }
    
    
    private InputSelect getDistribuidoresRampas(Table table,String modulo,String idMarca,boolean bdc,boolean filial){
        // The selected distributor is the loaded row's IdDistribuidor. With a null or empty table,
        // it falls back to the IdDistribuidorDigital request parameter.
        final String idD = null != table && !table.isEmpty()  ? table.getValue("IdDistribuidor") : getParameter("IdDistribuidorDigital");
        final InputSelect distribuidores = getInputSelect("IdDistribuidorDigital", "Distribuidores Digitales", idD);
        distribuidores.addOption("", "(Seleccionar)");
        addOptionEsatdos(distribuidores,idMarca,filial,idD);        
        return distribuidores;
    }
    
    @Override
    public Grid initGrid()
    {
        // Besides the add and edit buttons, a cancel button posts the selected row to delete.html,
        // which toggles Activo. The column keys match the aliases in getSummarySentence.
        final Grid grid = initGrid( appListTitle, appURL,CommonConstants.GridButtonsType.AddAndEdit, false );
        grid.addButton( getSystemImage( "actions/cancel.png" ), "Permite bloquear/desbloquear el registro seleccionado"  ).submit( "onclick", getURL( "catalogs/rampas/servicio/delete.html" ) );
        grid.addColumn("IdRampa","IdRampa",100.0);
        grid.addColumn("Titulo","Titulo",150.0);
        grid.addColumn("IdObservaciones","Observaciones",250.0);
        grid.addColumn("IdResponsable","Responsable",300.0);
        grid.addColumn("Distribuidor","Distribuidor",300.0);
        grid.addColumn("Orden","Orden",100.0);
        grid.addColumn("Activo","Activo",100.0);
        grid.loadData( getServerPoolName(), getSummarySentence( false ) );
        return grid;
    }
    
    /**
     * Keeps ramps 0000000001 and 0000000002 after every other ramp by reading the highest Orden
     * among the rest. For example, if the others reach 7, those two become 8 and 9. If the query
     * fails or gives no row, nothing is updated, and the connection is closed either way.
     */
    protected void getActualizaRampas(){
        final ConnectionManager con = new ConnectionManager( getServerPoolName() );
        final String queryOrderMax = "SELECT max(orden) as ordenMax FROM "+getDealerDatabase()+".rampasdeservicio where IdRampa NOT IN ('0000000001','0000000002');";
        if ( con.executeQuery( queryOrderMax ) )
        {
            if ( con.next() )
            {
                RampasServicio rampaServicio = new RampasServicio( getDatasource( getServerPoolName() ), getDealerDatabase() );
                rampaServicio.search("IdRampa = '0000000001'");
                // The search for the second ramp reuses the same table object, so the first update
                // must run before that search.
                rampaServicio.setValue("Orden",con.getInt("ordenMax")+1);
                rampaServicio.update();
                rampaServicio.search("IdRampa = '0000000002'");
                rampaServicio.setValue("Orden",con.getInt("ordenMax")+2);
                rampaServicio.update();
            }
        }
        con.close();
    }
    
    //Escapa las comillas y diagonales invertidas de un valor usado dentro de una sentencia SQL
    protected static String escaparSql(String valor){
        // Doubles each backslash, then each single quote, so a'b\c becomes a''b\\c. Null comes
        // back as null.
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }
}
