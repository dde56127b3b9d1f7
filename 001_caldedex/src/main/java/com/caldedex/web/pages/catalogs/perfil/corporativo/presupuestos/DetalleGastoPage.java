/*
 * Builds the expense-detail screen for one medium of a budget and is the base that
 * AgregarGastosPage extends. The constructor builds the whole form once. addDetalleGastos reads
 * the rows chosen by getSummarySentence, turns each into an indexed row form through
 * getDatosDetalles, then adds hidden fields carrying the budget, medium and row count. Every
 * button posts to AgregarGastos.html with an Accion code, and the row index in the field names is
 * what lets the save step pair request values with database rows.
 */
package com.caldedex.web.pages.catalogs.perfil.corporativo.presupuestos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputText;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetalleGastoPage extends FormPage {
	protected final static String appImage = "actions/preferences.png";
    /**
     * {@link String} con el titulo de la pagina
     */
    protected final static String appTitle = "Gasto Detalles";
    /**
     * {@link String} con el nombre del programa
     */
    protected final static String appName = "Gasto Detalles";
    /**
     * {@link String} con la url donde se encuentra la aplicacion
     */
    protected final static String appURL = "catalogs/corporativo/presupuestos/";
    /**
     * {@link String} con el titulo del frame de seleccion
     */
    protected final static String appListTitle = "Gasto Detalles";
    /**
     * {@link String} con el id del control que recibe el foco
     */
    protected final static String appFocusControl = "IdGasto";    
	

	/**
	 * @param request
	 * @param response
	 */
	public DetalleGastoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		// transaction is inherited from FormPage; the whole layout, including the expense list, is
		// built here at construction time.
		initFormDetalleGastos(this.transaction);
		
	}

	 /**
	  * Escapa las diagonales invertidas y las comillas simples de un valor que se inserta en una sentencia SQL.
	  */
	 protected String sqlValue(String value)
	    {
	        // Doubles backslashes and single quotes so the value can sit inside a quoted SQL
	        // literal: it's becomes it''s; null stays null.
	        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	    }

	 /**
	  * Codifica un valor de texto para colocarlo dentro de un atributo HTML.
	  */
	 private String htmlAttribute(String value)
	    {
	        // & is replaced first; done later it would turn the entities added by the other
	        // replacements into &amp;#39; and the like. For example a"b becomes a&quot;b; null
	        // stays null.
	        return value == null ? null : value.replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	    }

	 @Override
	    public String getSummarySentence( boolean applyFilters ) 
	    {  
	        // Ordered by IdSubmedio, the same order actualizaGastos reads, which keeps row indexes
	        // aligned; applyFilters does not change the query.
	        return "SELECT * FROM " + getDealerDatabase() + ".presupuestodetallesgastos WHERE Idpresupuesto='" + sqlValue(getParameter("IdPresupuesto")) + "' and IdMedio='"+ sqlValue(getParameter("IdMedio")) + "'  order by IdSubmedio";
	    }
	 
	 public void initFormDetalleGastos( CommonConstants.TransactionType transaction )
	    {
	        initForm(transaction, "DetalleGastos", "Gastos", false, false);
	        
	        Layout layout = new Layout();
	        layout.addRow();
	        layout.addCol();
	        
	        //Div que contiene los gastos del medio
	        HTMLDiv GastosDiv = new HTMLDiv("DIVdatosGastos", null,null, "width: 100%;");
	        // The list sits inside the div DIVdatosGastos, the container AgregarGastosPage empties
	        // and refills after each action.
	        GastosDiv.add(addDetalleGastos());
	        layout.add(GastosDiv);
	        
	        frame.add(layout);
	        
	       // Regresar posts Accion 3 and Guardar Accion 0, both carrying the return URL so the
	       // handler can choose between reopening the modal and going to the index.
	       frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la ventana principal")
	        .submit("onclick",getURL("catalogs/corporativo/presupuestos/AgregarGastos.html") )
	        .addParameter( "Accion",3 )
	        .addParameter( "URL",getParameter("URL") );
	        
	        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar Datos")
	        .submit("onclick",getURL("catalogs/corporativo/presupuestos/AgregarGastos.html"))
	        .addParameter( "Accion",0 )
	        .addParameter( "URL",getParameter("URL") );
	        
	        super.add(frame);

	    }
	 
	 public Frame addDetalleGastos() {
	        // Iniciar parámetros
	       
	        Frame formFrame = new Frame("DetalleGastoss", "Detalle de Gastos "+getParameter("NombreMedio"));
	        // cont counts rendered rows and becomes the totalDatos hidden value; rows are indexed
	        // 0 to cont-1.
	        int cont = 0;
	        try {
	            // Procesar gastos
	            ConnectionManager connection = getConnectionManager( getServerPoolName() );
	            // If reading or rendering a row throws, the inner catch logs it, the rows added so
	            // far stay and the connection is still closed; cont then equals the rows actually
	            // shown.
	            try {
	                // Solicitar gastos
	               
	                if(connection.executeQuery( getSummarySentence(false) ))
	                {
	                    while (connection.next()) {
	                        // Agregar el registro al frame
	                        DatosDetalleGastos detalle=new DatosDetalleGastos();
	                        detalle.setIdSubmedio(connection.getString("IdSubmedio"));
	                        detalle.setNombreSubmedio(connection.getString("NombreSubmedio"));
	                        detalle.setGastoSubmedio(connection.getString("GastoSubmedio"));
	                        formFrame.add(getDatosDetalles(detalle,cont));
	                        cont++;
	                    }
	                }
	                
	            } catch (Exception e) {
	                // Registrar error
	                registerError( "form.ConnectionManager", e);
	            }
	            // Cerrar conexion
	            connection.close();
	        } catch (Exception e) {
	            // Registrar error
	            registerError( "form", e);
	        }
	        // Agregar inputs ocultos con el Id del Presupuesto, Id y Nombre del Medio y Numero de Gastos
	        formFrame.add(new HTMLInput("IdPresupuesto", null, "type='hidden' value='" + htmlAttribute(getParameter("IdPresupuesto")) + "'"));
	        formFrame.add(new HTMLInput("IdMedio", null, "type='hidden' value='" + htmlAttribute(getParameter("IdMedio")) + "'"));
	        formFrame.add(new HTMLInput("NombreMedio", null, "type='hidden' value='" + htmlAttribute(getParameter("NombreMedio")) + "'"));
	        // The hidden fields are added even when the query fails, so every post still carries
	        // the budget, medium and row count; with no rows totalDatos is 0.
	        formFrame.add(new HTMLInput("totalDatos", null, "type='hidden' value='" + cont + "'"));
	   	    
	        // Agregar posts Accion 1 and targets DIVdatosGastos, so the redrawn list replaces only
	        // that container.
	        formFrame.addLeftButton(getSystemImage("actions/add.png"), "Agregar", "Permite agregar un responsable")
	                .submit("onclick", getURL("catalogs/corporativo/presupuestos/AgregarGastos.html"), false, "DIVdatosGastos")
	                .addParameter("Accion", 1);
	        // Regresar el frame
	       
	        return formFrame;
	    }
	    
	 /** DESPLEGAR DATOS **/
	    public Form getDatosDetalles(DatosDetalleGastos detalle,int Lenght){
	    	
	    	Form form2 = new Form("FormDetalleGastos");
	    	form2.addRow();
	    	  
	    	form2.addCol("10%");
	        // Field names carry the row index, e.g. the third row gets NombreSubmedio2 and
	        // GastoSubmedio2, which actualizaGastos reads back by the same number.
	        InputText text10 = new InputText("NombreSubmedio"+Lenght, "Gasto", CommonConstants.OrientationType.Horizontal, 20, detalle.getNombreSubmedio(), false, CommonConstants.InputCaptureType.AnyCharacter);
	        form2.add(text10);
	        
	        	form2.addCol("10%");
	        	// A null or non-numeric stored amount throws here, which stops addDetalleGastos
	        	// from rendering the remaining rows.
	        	double gasto=Double.parseDouble(detalle.getGastoSubmedio());
	        	InputText text11 = new InputText("GastoSubmedio"+Lenght, "Cantidad", CommonConstants.OrientationType.Horizontal, 15, getDecimalFormat(gasto,2), false, CommonConstants.InputCaptureType.Decimal);
	        	form2.add(text11);

	        form2.addCol("1%");
	        // Eliminar posts Accion 2 with this row's IdSubmedio, which case 2 uses to delete the
	        // row.
	        form2.add(new Button("Eliminar", getSystemImage("actions/delete.png"), 
	      	    "Permite eliminar el responsable")
	   	        .submit("onclick", getURL("catalogs/corporativo/presupuestos/AgregarGastos.html"),false, "DIVdatosGastos")
	   	        .addParameter( "Accion", 2 )
	   	        .addParameter( "IdSubmedio",detalle.getIdSubmedio()));

	        return form2;
	    }
	    
	    /**
	     * Renders the same frame from an in-memory list instead of the database; totalDatos is the
	     * loop's final i, the list size, and here the hidden fields come before the rows. Its
	     * Agregar button sends Accion as the text "Agrega".
	     */
	    public Frame getCargaDatosDetalles(ArrayList<DatosDetalleGastos>detalle)
	    {
	    	Frame formFrame = new Frame("DetalleGastoss", "Detalle de Gastos "+getParameter("NombreMedio"));
	    	   
	        formFrame.add(new HTMLInput("IdPresupuesto", null, "type='hidden' value='" + htmlAttribute(getParameter("IdPresupuesto")) + "'"));
	        formFrame.add(new HTMLInput("IdMedio", null, "type='hidden' value='" + htmlAttribute(getParameter("IdMedio")) + "'"));
	        formFrame.add(new HTMLInput("NombreMedio", null, "type='hidden' value='" + htmlAttribute(getParameter("NombreMedio")) + "'"));
	        int i;
	        for( i=0;i<detalle.size();i++)
	    	{
	    	  formFrame.add(getDatosDetalles(detalle.get(i),i));
	    	}
	    	formFrame.add(new HTMLInput("totalDatos", null, "type='hidden' value='" + i+ "'"));
		   	    
		    formFrame.addLeftButton(getSystemImage("actions/add.png"), "Agregar", "Permite agregar un responsable")
		            .submit("onclick", getURL("catalogs/corporativo/presupuestos/AgregarGastos.html"), false, "DIVdatosGastos")
		            .addParameter("Accion", "Agrega");
	        return formFrame;
	    	
	    }

	    /**
	     * Overrides the inherited summary step with an empty body.
	     */
	    @Override
	    public void initSummary() {
	    }
	    
	    
}
