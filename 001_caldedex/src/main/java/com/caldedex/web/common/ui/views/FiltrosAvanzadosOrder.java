/*
 * Renders an editable list of sort criteria as an HTML table, one row per entry, each with selects
 * for table, field and direction and a delete button. Callers queue entries through addFilter,
 * pass the values submitted on the last render through setParamsSave or the array setters, and set
 * the flags; getContent then calls getContainer, which rebuilds the table and decides for each
 * entry whether its row shows stored values, submitted values or a blank placeholder. Checkedit
 * and CheckErase are cleared at the end of every build and Checkadd after each row, so they must
 * be set again before the next render.
 */
package com.caldedex.web.common.ui.views;

import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.commons.InputControl;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.pages.srt.ValoresOrder;

import java.util.ArrayList;

public class FiltrosAvanzadosOrder extends HTMLControl 
{

    /**
     * Rebuilt by every getContainer call and null until the first one, so getFilterCount gives 0
     * before the first render and afterwards counts the rows of the latest render only.
     */
    private HTMLTable container;
    /**
     * Passed as the required flag to every select that createFilter builds.
     */
    private final boolean required;
    
    /**
     * Becomes the onclick handler of the first cell of each row; when null that cell gets no
     * onclick attribute.
     */
    private String onClickDeleteScript;

    /**
     * The pool loads the options of the table and field selects, and database prefixes the table
     * names in those queries.
     */
    private final String poolname;
    private final String database;
    
    /**
     * Target of the submitDependency fired when a row's table select changes.
     */
    private final String url;
    private final String img;
    
    private final String urlcondicion;
    /**
     * Image of each row's delete button.
     */
    private final String imgDelete;
    private final String urlcondiciondelete;
    /**
     * getContainer reads isEdit to choose between blank rows and rows filled from the submitted
     * arrays. The longer addFilter overloads take their own isEdit and isInit parameters, which
     * shadow these fields.
     */
    private final boolean isEdit;
    private final boolean isInit;
    
    /**
     * Values submitted from the previous render, indexed by row. getContainer reads index i for
     * each row it fills from them, so each array needs at least values.size()-1 entries, or
     * values.size() when CheckErase is set.
     */
    String[] idTablasOrder;
    String[] idCamposOrder;
    String[] direccionOrder;    
    
    /**
     * CheckErase keeps the last row filled instead of blank. Checkadd adds a "(SELECCIONAR)"
     * option to the next row's table and field selects. Checkedit makes rows show the stored
     * ValoresOrder entries.
     */
    boolean CheckErase;    
    boolean Checkadd;    
    boolean Checkedit;
    /**
     * One entry per row to render. getContainer reads the entries' contents only when Checkedit is
     * set; otherwise only the list size matters.
     */
    public ArrayList<ValoresOrder> values ;
    
    public FiltrosAvanzadosOrder(String id, boolean required, String poolname, String database,String url,String img,String urlcondicion,String imgDelete,String urlcondiciondelete,boolean isEdit,boolean isInit) 
    {
        
        // "control" becomes className, which prefixes the CSS classes of the row cells.
        super(id, "control");
        this.required = required;  
        values = new ArrayList<ValoresOrder>();  
        this.poolname=poolname;
        this.database=database;
        this.url=url;
        this.img=img;
        this.urlcondicion=urlcondicion;
        this.imgDelete=imgDelete;
        this.urlcondiciondelete=urlcondiciondelete;
        this.isEdit=isEdit;
        this.isInit=isInit;
         CheckErase=false;    
         Checkadd=false;
         Checkedit=false;
    
    }
    

    /**
     * Counts the rows of the last table built, not the entries in values.
     */
    public int getFilterCount() {
        return container != null ? container.rowCount() : 0;
    }

    public void setOnClickDeleteScript(String onClickDeleteScript) {
        this.onClickDeleteScript = onClickDeleteScript;
    }    

    /**
     * Always appends, because isEdit and isInit are passed as false.
     */
    public void addFilter(String IdTabla,String IdCampo,String Direccion)
    { 
        addFilter(IdTabla,IdCampo,Direccion, false, 0,false,false);
    }
    public void addFilter(String IdTabla,String IdCampo,String Direccion, boolean isEdit,boolean isInit)
    {
        addFilter(IdTabla,IdCampo,Direccion, false, 0,isEdit,isInit);
    }    
    
    /**
     * With remove set, the other arguments are ignored and the entry at indexRemove is dropped. An
     * index equal to the list size is skipped: with 3 entries, index 3 removes nothing and index 1
     * removes the second. Without remove, edit mode adds only entries with a non-empty table id,
     * so IdTabla must be non-null there, and each add sets Checkedit. Outside edit mode an entry
     * is added unless isInit is true.
     */
    public void addFilter(String IdTabla,String IdCampo,String Direccion, boolean remove, int indexRemove,boolean isEdit,boolean isInit) 
    {
    System.out.println("values.size: "+values.size());
    	if(remove)
    	{
    		if(values.size()!=indexRemove)
    		{
    			values.remove(indexRemove);
    		}
    	}
    	else
    	{
		  if(isEdit) 
		  {
			if (IdTabla.length() > 0) 
			{
				Checkedit=true;
				values.add(new ValoresOrder(IdTabla,IdCampo,Direccion));
			}
		  }
		  else
		  {
			  if(isInit==false)
			  {
				  values.add(new ValoresOrder(IdTabla,IdCampo,Direccion));
			  }
		  }
    	}    	
    }    
    

    private InputControl createFilter(String tabla,String campo,String Direccion) 
    {

        // Row count before addRow, which is the new row's index; the third row gets 2, and every
        // id and parameter of that row carries it as a suffix.
        int count = this.container.rowCount();

        System.out.println("iterations createFilter: "+count);
        InputControl filter=null;
        this.container.addRow();
        
        // This cell carries the row index as a parameter for the delete script.
        HTMLTd cell = this.container.addCol(this.id + "Img" + count, this.className + "deleteitem","nowrap='true'", null, this.onClickDeleteScript == null ? null : "onclick='" + this.onClickDeleteScript + "'");
        cell.addParameter(this.id + "Index", count);
        
        InputSelect select = new InputSelect("IdTablaOrder" + count, "Tabla", tabla,this.required);
        
        // The extra "(SELECCIONAR)" option means a blank row shows no preselected table.
        if(Checkadd) 
    	{             
            select.addOptions(poolname, "Select a.IdTabla, a.Descripcion From "+database+".Tablas a Where a.Activo <> 0 Order By a.Prioridad;","(SELECCIONAR)");              
    	}
    	else
    	{      
            select.addOptions(poolname, "Select a.IdTabla, a.Descripcion From "+database+".Tablas a Where a.Activo <> 0 Order By a.Prioridad;"); 
    	}        
        
        // These tell the dependency handler which row's select changed, by its name and its index.
        select.addParameter("IdTablaSelectOrder", "IdTablaOrder" + count);
        select.addParameter("IXParameterOrder", count);
        select.submitDependency("onchange", url, "IdTablaOrder" + count);
        
        this.container.addCol(null, this.className, null, "width: 25%;").add(select);

        // The field query lists every active selectable field; it is not filtered by the table
        // chosen in this row.
        select = new InputSelect("IdCampoOrder" + count, "Campo", campo,this.required);
        
        String s ="";
        s +=" Select  ";
        s +="  IdCampo, Titulo  ";
        s +=" From  ";
        s +="  "+database+".campos  ";
        s +="  Where  ";
        s +="  Seleccionable <> 0  And ";
        s +="  Activo <> 0; ";        
        if(Checkadd) 
    	{       	
            select.addOptions(poolname, s,"(SELECCIONAR)");
    	}
    	else
    	{    		  		
            select.addOptions(poolname, s);
    	}          
        this.container.addCol(null, this.className, null, "width: 25%;").add(select);
        
        
        
        //setDireccion
        select = new InputSelect("DireccionOrder" + count, "Direccion", Direccion,this.required);
        // Ascending has value 0 and is the default; descending has value 1.
        select.addOption(0, "Ascendente", true);
        select.addOption(1, "Descendente");
        this.container.addCol(null, this.className, null, "width: 25%;").add(select);        

        
        Button button =null;
        button= new Button("ButtonDeleteOrder" + count, this.imgDelete,"Borra la busqueda");
        // Posts to a fixed path with deleteFilterOrder<index>=true, so the handler can tell which
        // row to remove.
        button.submit("OnClick", "/8.0/workspace/srt/remove/removeorder.html");
        button.addParameter("deleteFilterOrder"+count, true);
        this.container.addCol(null, this.className, null, "width: 3%;").add(button);
       
       
        
        // The column widths add up to 100%: 25+25+25+3+22.
        this.container.addCol(null, this.className, null, "width: 22%;");  
        // Cleared here so only the row requested through setCheckadd(true) gets the placeholder.
        Checkadd=false;
        this.setCheckadd(false);
        
        return filter;
        
    }

    /**
     * Discards the previous table on every call. Example with Checkedit, isEdit and CheckErase all
     * false and 3 entries: rows 0 and 1 take index 0 and 1 of the submitted arrays, and row 2 is
     * blank with placeholder options. With a single entry, or with isEdit true, every row is
     * blank.
     */
    public HTMLTable getContainer() 
    {
        this.container = new HTMLTable(null, null, null, "width: 100%;");
        
        System.out.println("**getContainer**");
        System.out.println("**getContainer**"+this.container.rowCount());
        System.out.println("**values::: "+values.size());
        
        for(int i=0;i<values.size();i++)
        {
        	
        	
        	// Checkedit makes every row show its stored entry, whatever the other flags are.
        	if(Checkedit)
        	{
        		createFilter(values.get(i).getTabla(), values.get(i).getCampo(),values.get(i).getDireccion());
        	}
        	else if (values.size() > 1 && isEdit==false)
        	{
        		// With exactly two entries the first row always comes from the arrays, and the
        		// second row reaches the last-row branch below.
        		if (values.size()==2 && i==0)
        		{
        			createFilter(this.idTablasOrder[i],this.idCamposOrder[i], this.direccionOrder[i]);
        		}
        		else
        		{
        			if(i+1==values.size())
        			{
        				// CheckErase fills the last row from the arrays as well, instead of
        				// leaving it blank.
        				if(CheckErase)
        				{
                			
        					createFilter(this.idTablasOrder[i],this.idCamposOrder[i], this.direccionOrder[i]);
        				}
        				else
        				{
        					// the last row is a new, empty filter
        					setCheckadd(true);
        					createFilter("","","" );
        				}
        				
        			}
        			else
        			{
        				
            			createFilter(this.idTablasOrder[i],this.idCamposOrder[i], this.direccionOrder[i]);
            			
        			}

        		}

        	}
        	else 
        	{
        		if (values.size()==1)
        		{
        			
        		}
        		// Reached with a single entry, or with isEdit true and Checkedit unset; each such
        		// row is blank.
        		createFilter("","","");
        		
        		
        	}
        	
        }
        
        if (isEdit==false && isInit==true)
        {
        }
        // Resets the flags so they apply to one build only; because getContent calls this method,
        // each render uses them up.
        setCheckedit(false);
        Checkedit=false;
        setCheckErase(false);
        CheckErase=false;
        
        return this.container;
    }
         
    /**
     * Each rendering rebuilds the table through getContainer and so uses up the flags.
     */
    @Override
    public String getContent() {
        return this.getContainer().getContent();
    }
 
    /**
     * Wraps a freshly built table in a layout of one row and one column.
     */
    private Layout tabla() 
    {
        Layout filters = new Layout();
        filters.addRow();
        filters.addCol();
        filters.add(this.getContainer());
        return filters;
    }
    
 
    /**
     * Sets all three arrays at once; getContainer reads them by the same row index.
     */
    public void setParamsSave(String[] IdTablasOrder,  String[] IdCamposOrder, String[] DireccionOrder)
    {
    	this.idTablasOrder=IdTablasOrder;
    	this.idCamposOrder=IdCamposOrder;
        this.direccionOrder=DireccionOrder;        
    }
    public String[] getIdTablasOrder()
    {
    	return idTablasOrder;
    }
    public void setIdTablasOrder(String[] idTablasOrder)
    {
        this.idTablasOrder=idTablasOrder;
    }    
    public String[] getIdCamposOrder()
    {
    	return idCamposOrder;
    }
    public void setIdCamposOrder(String[] idCamposOrder)
    {
        this.idCamposOrder=idCamposOrder;
    }    

    public String[] getDireccionOrder()
    {
    	return direccionOrder;
    }
    public void setDireccionOrder(String[] direccionOrder)
    {
        this.direccionOrder=direccionOrder;
    }    
    
    public boolean getCheckErase()
    {
    	return CheckErase;    	
    }
    public void setCheckErase(boolean CheckErase)
    {
        this.CheckErase=CheckErase;
    }    
    public boolean getCheckadd()
    {
    	return Checkadd;    	
    }
    public void setCheckadd(boolean Checkadd)
    {
    	this.Checkadd=Checkadd;
    }    
    
    public boolean getCheckedit()
    {
    	return Checkedit;    	
    }
    public void setCheckedit(boolean Checkedit)
    {
    	this.Checkedit=Checkedit;
    }    
    
    
    
}
