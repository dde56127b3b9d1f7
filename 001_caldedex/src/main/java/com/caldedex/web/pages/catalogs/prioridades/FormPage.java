/*
 * Base page for the contact priority catalog, stored in the dealer database's prospectosprioridad
 * table. initGrid lists every priority and, for each row, looks up the survey title in the brand
 * database and the profile name in sicopdb.perfiles. initForm draws the edit form and, for Update,
 * loads the row named by IdPrioridad. The edit, save and back buttons all point under
 * catalogo/prioridades/contactos/, the same path as appURL. Request values are quoted into SQL
 * through escapeSqlLiteral.
 */
package com.caldedex.web.pages.catalogs.prioridades;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosPrioridad;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{

    protected static final String appImage = "actions/clients.png";
    protected static final String appTitle = "Catalogo de Prioridades";
    protected static final String appName = "Catalogo de Prioridades";
    protected static final String appURL = "catalogo/prioridades/contactos/";
    protected static final String appListTitle = "Catalogo de Prioridades";
    protected static final String appFocusControl = "IdPrioridad";
    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appName, appFocusControl);
    }

    @Override
    public String getSummarySentence(boolean applyFilters)
    {
        // applyFilters is ignored: the sentence always returns every row, ordered by Prioridad
        // ascending.
        String sentenceSummary = "SELECT * FROM ";
        sentenceSummary+=this.getDealerDatabase()+".prospectosprioridad order by Prioridad asc;";
        return sentenceSummary;
    }

    @Override
    public Grid initGrid()
    {
        // No standard grid buttons are added. The only action is the edit button added below,
        // which submits the selected row to edit.html.
        Grid grid = this.initGrid(
                appListTitle,
                appURL,
                CommonConstants.GridButtonsType.None,
                false
        );

        grid.setRequired(true);
        
        grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado")
                .submit("onclick",getURL("catalogo/prioridades/contactos/edit.html"));
        // The two id columns have width 0, so they stay in each row without taking space. The
        // setValue calls below must follow this column order, seven values per row.
        grid.addColumn("IdEncuesta", "IdEncuesta", 0);
        grid.addColumn("IdPrioridad", "IdPrioridad", 0);
        grid.addColumn("Titulo", "Titulo", 600);
        grid.addColumn("Prioridad", "Prioridad", CommonConstants.AlignType.Center, 200);
        grid.addColumn("Encuesta", "Encuesta", 400);
        grid.addColumn("Perfil", "Perfil", CommonConstants.AlignType.Center, 200);
        grid.addColumn("Activo", "Activo", CommonConstants.AlignType.Center, 200);
        try
        {
            ConnectionManager connectionManager = getConnectionManager(getServerPoolName());
            // Surveys are read from the brand database and priorities from the dealer database, so
            // the survey title is fetched with a separate search for each row.
            Encuestas catEncuesta = new Encuestas(getDatasource(getServerPoolName()), getBrandDatabase());
            try 
            {
                if(connectionManager.executeQuery(this.getSummarySentence(false)))
                {
                    while(connectionManager.next())
                    {
                        grid.addRow();
                        grid.setValue(connectionManager.getString("IdEncuesta"));
                        grid.setValue(connectionManager.getString("IdPrioridad"));
                        grid.setValue(connectionManager.getString("Titulo"));
                        grid.setValue(connectionManager.getString("Prioridad"));
                        // A priority whose IdEncuesta matches no survey shows No definida.
                        if(catEncuesta.search("IdEncuesta='"+connectionManager.getString("IdEncuesta")+"'"))
                            grid.setValue(catEncuesta.getValue("Titulo"));
                        else
                            grid.setValue("No definida");
                        // Each row runs its own profile query on a new connection, so n priorities
                        // cost n extra queries.
                        grid.setValue(getperfilUsuario(connectionManager.getString("IdPerfil")));
                        // Only the exact text 1 shows Si; any other value, including 0, shows No.
                        grid.setValue(connectionManager.getString("Activo").equals("1")?"Si":"No");
                    }
                }
            } catch (Exception e){
                this.registerError("initGrid.ConnectionManager", e);
            }
            // Runs after the inner catch, so it is reached even when a row fails. Rows added
            // before the failure stay in the grid.
            connectionManager.close();
        }catch (Exception e){
            this.registerError("initGrid", e);
        }
        return grid;
    }

    @Override
    public void initSummary()
    {
        
    }

    @Override
    public void initForm(CommonConstants.TransactionType transactionType)
    {
        initForm(
                transactionType,
                "DatosPrioridad",
                "Datos de la Prioridad",
                false,
                false
        );
        ProspectosPrioridad prioridad = new ProspectosPrioridad(getDatasource(getServerPoolName()), getDealerDatabase());
        // Only Update loads a row; for any other type the form is drawn from a table that was
        // never searched.
        switch (transactionType) 
        {
            case Update:
                prioridad.search("IdPrioridad = '" + escapeSqlLiteral(this.getParameter("IdPrioridad")) + "'");
                break;
        }
        this.addForm("FormDatosPrioridades");
        
        // Primera Fila
        this.form.addRow("10px");

        this.form.addCol("10%");
        this.form.add(getViewer("IdPrioridad", "Clave", prioridad.getValue("IdPrioridad")));
        
        this.form.addCol("50%");
        this.form.add(getInputText("Titulo", "Nombre", 200, prioridad.getValue("Titulo")));
        
        // This 40% column is left empty to pad the row, as are the other 40% columns below.
        this.form.addCol("40%");
        
        // Segunda Fila
        this.form.addRow("10px");
        
        this.form.addCol("30%");
        this.form.add(getInputText("Prioridad", "Prioridad", 200, prioridad.getValue("Prioridad")));
        
        this.form.addCol("30%");
        // The two options are stored as 1 and 0, and the loaded Activo value selects between them.
        InputOptions activo=new InputOptions("Activo","Activo", prioridad.getValue("Activo"),2);
        activo.addOption("1","Si");
        activo.addOption("0","No");
        DisplayContainer DemosDisplay=new DisplayContainer("DemosDisplay");
        DemosDisplay.add(activo);
        this.form.add(DemosDisplay);
        this.form.addCol("40%");
        
        // Tercera Fila
        this.form.addRow("10px");
        
        this.form.addCol("30%");
        // The blank (Seleccionar) option comes first. The remaining options are surveys from the
        // brand database whose Activo is not '0', ordered by IdEncuesta.
        InputSelect idEncuesta = getInputSelect("IdEncuesta", "Encuesta", prioridad.getValue("IdEncuesta"));
        idEncuesta.addOption("", "(Seleccionar)");
        idEncuesta.addOptions(getServerPoolName(), "SELECT IdEncuesta, Titulo "
                                                        + " FROM "+this.getBrandDatabase()+".encuestas where Activo<>'0' order by IdEncuesta ;");
        this.form.add(idEncuesta);
        
        this.form.addCol("30%");
        // The profile codes are fixed here. The grid names them through sicopdb.perfiles, where
        // any code without a row shows Sin perfil.
        InputSelect idPerfil = getInputSelect("IdPerfil", "Perfil",prioridad.getValue("IdPerfil"));
        idPerfil.addOption("", "(Seleccionar)");
        idPerfil.addOption("0", "Ambos");
        idPerfil.addOption("1", "Administrador");
        idPerfil.addOption("3", "Vendedor");
        this.form.add(idPerfil);
        this.form.addCol("40%");
        
        frame.add(this.form);
        
        // Only Update gets a save button, which submits the form to update.html. The back button
        // is added for every type.
        switch(transactionType) 
        {
            case Update:
               frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick",this.getURL("catalogo/prioridades/contactos/update.html"));
               break;
           default:
               break;
        }
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar","Permite regresar a la ventana principal").navigateTo("onclick", this.getURL("catalogo/prioridades/contactos/index.html"), false);
        super.add(frame);
    }
    
     /**
      * Looks up the profile name in the fixed sicopdb database. It returns Sin perfil when no row
      * matches, when the query returns false, or when any exception occurs. A null IdPerfil puts
      * the text null into the quoted literal.
      */
     protected String getperfilUsuario(String IdPerfil){
        String perfil="Sin perfil";
        try
        {
            ConnectionManager connectionManager = getConnectionManager(getServerPoolName());
            String sql="SELECT * FROM sicopdb.perfiles where IdPerfil='"+escapeSqlLiteral(IdPerfil)+"';";
            try 
            {
                if(connectionManager.executeQuery(sql))
                    if(connectionManager.next())
                        perfil=connectionManager.getString("Nombre");
            } catch (Exception e){
                this.registerError("getStatusSesionEjecutivo.ConnectionManager", e);
            }
            // Runs after the inner catch, so a failed query still closes the connection.
            connectionManager.close();
        }catch (Exception e){
            this.registerError("getStatusSesionEjecutivo", e);
        }
        return perfil;
    }

    /**
     * Doubles backslashes and single quotes, so 5' becomes 5''. A null input stays null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
