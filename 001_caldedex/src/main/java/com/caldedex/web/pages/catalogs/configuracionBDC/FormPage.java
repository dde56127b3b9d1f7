/*
 * Provides the shared base for the BDC configuration pages in this package. It lists the editable
 * MonitorBDC rows of the dealer's configuracion table in a grid, and it builds a form that shows
 * one Variable read-only with its Valor editable. Saving posts the form to update.html, whose
 * UpdatePage reads the same Variable and Valor parameters to write the change. EditPage, IndexPage
 * and UpdatePage extend this class, call its constructor, and then build the form, the grid or the
 * update.
 */
package com.caldedex.web.pages.catalogs.configuracionBDC;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.GruposDeTrabajo;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{
	/**
	 * These constants go to the superclass constructor and to the grid. appURL is the relative
	 * prefix for links such as update.html and index.html.
	 */
	protected static final String appImage = "actions/clients.png";
	protected static final String appTitle = "Configuracion BDC";
	protected static final String appName = "Configuracion BDC";
	protected static final String appURL = "configuracionBDC/";
	protected static final String appListTitle = "Configuracion BDC";
	protected static final String appFocusControl = "Clave";
	
    public FormPage(HttpServletRequest request,HttpServletResponse response)
    {
        super(request,response,appImage,appTitle,appFocusControl);
    }

    // Escapes a value for use inside a single-quoted SQL literal
    protected static String escapeSql(String value)
    {
        // Doubles backslashes and single quotes, so O'Brien\x becomes O''Brien\\x. A null value
        // passes through as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public String getSummarySentence(boolean applyFilters)
    {
    	// The applyFilters flag does not change the query, which returns only rows with proceso
    	// MonitorBDC and Editable = 1.
    	return "SELECT Variable, Valor FROM " + getDealerDatabase() +".configuracion " +
    			"WHERE proceso = 'MonitorBDC' AND Editable = 1;";
    }
    
    @Override
    public com.aire.common.web.elements.html.ui.components.Grid initGrid()
    {
        Grid grid = initGrid(appTitle,appURL,CommonConstants.GridButtonsType.EditOnly,false);
        grid.addColumn("Variable", "variable", 350.0);
        grid.addColumn("Valor", "Valor", 400.0);
        // The grid is filled from the same sentence getSummarySentence builds, using the page's
        // server pool.
        grid.loadData(this.getServerPoolName(),this.getSummarySentence(false));
        return grid;
    }
    
    @Override
    public void initSummary()
    {
        
    }
    
    @Override
    public void initForm(CommonConstants.TransactionType transaction)
    {
        // The form is registered as ConfiguracionBDC. Variable is shown as a viewer so it cannot
        // be edited, and both fields are prefilled from the request parameters of the same names.
        initForm(transaction,"ConfiguracionBDC",appName,false,false);
        addForm("FormDatosConfiguracionBDC");
        
        form.addRow();
        form.addCol("50%");
        form.add(getViewer("Variable", "Variable",getParameter("Variable")));
        form.addCol("50%");
        form.add(getInputText("Valor", "Valor", 500,getParameter("Valor")));
        
        frame.add(form);
        // Guardar submits the form to update.html, and Regresar returns to the list without
        // saving.
        frame.addButton(getSystemImage("actions/save.png"),"Guardar","Permite continuar para finalizar la accion")
                .submit("onclick",getURL(appURL+"update.html"));
        frame.addLeftButton(getSystemImage("actions/back.png"),"Regresar","Permite regresar a la ventana principal")
                .navigateTo("onclick", getURL("configuracionBDC/index.html"),false);
        super.add(frame);
    }
    
    /**
     * Looks up the group whose IdGrupo equals the escaped request parameter and shows its IdGrupo
     * and Nombre read-only. It uses the inherited transaction field and finishes by submitting to
     * index.html.
     */
    public void initFormDatos(){
    	GruposDeTrabajo grupo = new GruposDeTrabajo( getDatasource( getServerPoolName() ), getDealerDatabase() );
    	grupo.search( "IdGrupo = '" + escapeSql( getParameter( "IdGrupo" ) ) + "'" );

    	initForm(transaction,"DatosAuto","Datos Auto",false,false);
        addForm("FormDatosAuto");
        
        form.addRow();
        form.addCol("30%");
        form.add(getViewer("Clave", "Clave", grupo.getValue( "IdGrupo" )));
        form.addCol("70%");
        form.add(getViewer("Nombre", "Nombre", grupo.getValue( "Nombre" )));
        
        frame.add(form);
        frame.addButton(getSystemImage("actions/save.png"),"Finalizar","Permite finalizar la acción")
              .submit("onclick",appURL+"index.html",false);    
        super.add(frame);
    }
}
