/*
 * Builds a web page that shows one prospect's details in a form with two tabs. When the request
 * carries a "tipo" parameter, it first records a control-desk classification for that prospect.
 * The constructor copies request parameters into instance fields, which initForm and getTabs later
 * use for the title, the tab URLs and the back button. With "tipo" present, validaCaso may create
 * a follow-up or a sale for type "V". insertaTiposMesaDeControl then inserts or updates a
 * tiposmesadecontrol row keyed by prospect, operation and call date. Every query is built as text,
 * with values passed through sqlValue.
 */
package com.caldedex.web.pages.reportes.mesdecontrol.bdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Both summary methods of the grid-page interface are implemented as no-ops, so only the form path
 * produces output.
 */
public class DatosDelProspectoFormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface
{
	/**
	 * These constants are passed to the superclass constructor as the page image, title and focus
	 * control.
	 */
	protected static final String appImage="actions/diagram.png";
	protected static final String appTitle="Datos del prospecto";
	protected static final String appName="Datos del prospecto";
	protected static final String appURL="dashboard/";
	protected static final String appListTitle="";
	protected static final String appFocusControl="Titulo";
	
	/**
	 * tipodedetalle stays empty unless the request has a valid "idProspecto". It feeds the
	 * back-button URL, the call-detail tab URL and validaCaso.
	 */
	private String tipodedetalle="";
	private String IdProspecto="";
	private String IdOperacion = "";
	private String tipo="";
	private String IdEjecutivo="";
	/**
	 * inicio is forwarded unchanged to the call-detail tab.
	 */
	private String inicio="";
	private String callDate="";
	private String filtro="";
	
	public DatosDelProspectoFormPage(HttpServletRequest request,HttpServletResponse response)
	{
		super(request, response, appImage, appTitle, appFocusControl);
		addLink(getStyle("stylemesadecontrol.css"));
		
		// This first block loads the fields needed to render the page and to rebuild the links
		// back to the detail list.
		if(isValidParameter("idProspecto")){
			IdProspecto=getParameter("idProspecto");
			tipodedetalle=getParameter("tipoDeDetalle");
			// Every ".0" in the value is removed, so text such as "10:30:00.0" becomes "10:30:00".
			inicio = getParameter("inicio").replace(".0", "");
			IdOperacion= getParameter("IdOperacion");
			filtro = getParameter("festatus");
		}
		
		// This second block runs the classification before any rendering. validaCaso sees
		// tipodedetalle only if the first block also ran; otherwise it is empty and no case
		// matches.
		if(isValidParameter("tipo")){
			IdOperacion= getParameter("IdOperacion");
			tipo=getParameter("tipo");
			// The executive comes from the session rather than the request, so the stored row
			// reflects the logged-in user.
			IdEjecutivo= getSessionValue("IdEjecutivo");
			IdProspecto= getParameter("idProspecto");
			callDate= getParameter("callDate");
			filtro = getParameter("festatus");
			validaCaso(tipodedetalle,tipo, IdProspecto);
			// The upsert runs after validaCaso, so a follow-up or sale has already been created by
			// the time the classification row is written.
			insertaTiposMesaDeControl(IdProspecto, IdOperacion,tipo,IdEjecutivo,callDate);
						
		}

		
	}

	@Override
	public String getSummarySentence(boolean applyFilters)
	{
		return "";
	}

	@Override
	public void initForm(CommonConstants.TransactionType transaction)
	{
		
		addLink(getStyle("grid.css"));
		addLink(getStyle("toolbar.css"));
		addLink(getStyle("calendar.css"));
		addLink(getStyle("scheduler.css"));		
		addLink(getStyle("tabs.css"));
		addLink(getStyle("activity.css"));
		addLink(getStyle("toolbar.css"));
		addLink(getStyle("grid.css"));
		
		//Personalizo los datos del form 
		Prospectos prospecto= new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
		// This search loads the prospect only so that its full name can appear in the title.
		prospecto.search("IdProspecto = '"+sqlValue(IdProspecto)+"'");
		
		// The resulting title reads "Datos del prospecto Clave:<IdProspecto> - <full name>".
		initForm(transaction,appTitle ,appTitle+" Clave:"+IdProspecto+" - "+prospecto.getNombreCompleto(), false, false);
		Layout layout = new Layout();
		
		Seguimientos seguimiento=new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
		
		// These searches use the raw request parameter rather than the IdProspecto field. The two
		// match only when the constructor's first block ran.
		prospecto.search(" IdProspecto='"+sqlValue(getParameter("idProspecto"))+"' ");
		seguimiento.search(" IdProspecto='"+sqlValue(getParameter("idProspecto"))+"' ");
		
		//criterio 1: Constructor de Form
		
		  
		addParameter("IdProspecto" , getParameter("idProspecto"));
		addParameter("IdSeguimiento" , getParameter("IdSeguimiento"));
		addParameter("Origen" , getParameter("Origen"));
		
		// The form is a single full-size cell that holds the tab layout.
		form=addForm("DatosProspectosForm", "100%", "100%");
		form.addRow();
		form.addCol("100%");
	    form.add(getTabs());		
		
	    frame.add(form);

	    // The back button returns to the control-desk detail list, restoring the detail type and
	    // status filter that were read in the constructor.
	    frame.addLeftButton(getSystemImage("actions/previous.png"), "Regresar", "Regresar").redirect("onclick",getURL("mesadecontrolbdc/detalle.html?tipoDeDetalle="+tipodedetalle+"&festatus="+filtro)).addParameter("IdProspecto", IdProspecto).addParameter("tipoDeDetalle", tipodedetalle).addParameter("festatus", filtro);
	     
	    // The frame is added to the page only after the form and the button are attached to it.
	    super.add(frame);
	 }
	 
	 @Override
	 
	 public void initSummary()
	 {

	  }

	  /**
	   * Two tabs are built: one for the prospect's follow-ups and one for call details. The
	   * call-detail tab receives the detail type, start value and filter so it can show the same
	   * slice as the list.
	   */
	  protected Layout getTabs()
	  {
		  Layout layout=new Layout("100%", "100%");
		  layout.addRow("100%");
		  
		  Tabs tabs=new Tabs("historico",CommonConstants.PositionType.Top);
		  
		  tabs.addTab(getSystemImage("actions/numberlist.png"),  "Seguimientos", "", "Muestra los seguimientos", getURL("analisis/diariobdc/indexseguimientos.html?IdProspecto="+IdProspecto));
		  tabs.addTab(getSystemImage("actions/conversation.png"),  "Detalle Llamada", "", "Muestra el historial de contacto", getURL("mesadecontrolbdc/tipoDetalle.html?idProspecto="+IdProspecto+"&tipoDeDetalle="+tipodedetalle+"&inicio="+inicio+"&festatus="+filtro),true);

		  layout.addCol().add(tabs);
		  return layout;
		  
     
	  }
	
	
	 /**
	  * Returns true only when the query runs and yields at least one row for the given prospect,
	  * operation and operation date. The connection is closed in either case.
	  */
	 private Boolean hasRegistry(String IdProspecto,String IdOperacion, String callDate)
		{
		 	boolean b=false;
			ConnectionManager connection=new ConnectionManager(getServerPoolName());
	        String q= 
	        	"SELECT IdOperacion FROM " +getDealerDatabase()+ ".tiposmesadecontrol \n"
	        	+ "WHERE IdProspecto = '"+sqlValue(IdProspecto)+"' and IdOperacion = '"+sqlValue(IdOperacion)+"'AND fechaoperacion = '" +sqlValue(callDate)+ "';";
	           	
	       // Because && short-circuits, next() is not called when executeQuery returns false.
	       b= connection.executeQuery(q) && connection.next();
	    
	       connection.close();
	      
	    	  
	        return b;
		}
	
	/**
	 * Updates the row for this prospect, operation and date if one exists, and inserts it
	 * otherwise, so repeated submissions overwrite the type instead of adding rows.
	 */
	private Boolean insertaTiposMesaDeControl(String IdProspecto,String IdOperacion,String tipo,String IdEjecutivo,String callDAte)
		{
		   ConnectionManager connection=new ConnectionManager(getServerPoolName());
	       boolean b=false;
	       String q ="";
		
		   // hasRegistry opens and closes its own connection before this one executes the
		   // statement.
		   if(hasRegistry(IdProspecto,IdOperacion,callDAte))
		   {
			   // The update changes only Tipo. IdEjecutivo keeps the value written by the original
			   // insert.
			   q = "UPDATE "+getDealerDatabase()+".tiposmesadecontrol SET Tipo ='"+sqlValue(tipo)+"' \n"
					+ "WHERE IdProspecto ='"+sqlValue(IdProspecto)+"' AND IdOperacion = '"+sqlValue(IdOperacion)+"' AND fechaoperacion = '"+sqlValue(callDAte)+"'";	
				
		}else{
			
		
			q ="INSERT INTO "+getDealerDatabase()+".tiposmesadecontrol (IdProspecto,IdOperacion,Tipo,IdEjecutivo,fechaoperacion) \n"
					+ " VALUES ('"+sqlValue(IdProspecto)+"','"+sqlValue(IdOperacion)+"','"+sqlValue(tipo)+"','"+sqlValue(IdEjecutivo)+"','"+sqlValue(callDAte)+"');";	
			
			}	
		
		// The result of execute is returned, but the constructor discards it.
		b=connection.execute(q);
		
		connection.close();
		
		return b;
			
		}
	
	/**
	 * Only the combination of a shows or sales detail type with tipo "V" triggers an action. The
	 * method returns false in every case.
	 */
	public boolean validaCaso(String tipodetalle,String tipo, String Idprospecto)
	{
		boolean q = false;
		
		if(tipodetalle.equals("shows") || tipodetalle.equals("pcShows")){
			if(tipo.equals("V")){
			setSeguimiento(IdProspecto);
			}
		}
		if(tipodetalle.equals("ventas") || tipodetalle.equals("pcVentas")){
			if(tipo.equals("V")){
				generaVenta(Idprospecto);
				}
		}
		if(tipodetalle.equals("quejas") || tipodetalle.equals("pcQuejas")){
			if(tipo.equals("V")){
				
			}
		}
		return q;
		
	}
	/**
	 * Inserts a sale for the prospect. The sale id is the prospect id followed by "VM00" and the
	 * first counter, starting at 1, with no matching sale for the prospect's product. For prospect
	 * "P1", "P1VM001" is tried first; if that sale exists, "P1VM002" is tried next, and so on.
	 */
	public void generaVenta(String IdProspecto )
	{
		
		 ConnectionManager connection=new ConnectionManager(getServerPoolName());
		 Prospectos prospecto=new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
		 String IdVenta="";
		 String prefijoVenta="VM00";
		 String venta="";
		 boolean success=false;
		 int inc=1;
		 
		prospecto.search("IdProspecto='"+sqlValue(IdProspecto)+"'");
		
		Ventas ventas=new Ventas(getDatasource(getServerPoolName()),getDealerDatabase());

			 IdVenta=IdProspecto+prefijoVenta+inc;
			
			// Each loop pass increments the counter before rebuilding the id, so the loop ends at
			// the first free id.
			while(ventas.search("IdProspecto='"+sqlValue(IdProspecto)+"' AND IdVenta ='"+sqlValue(IdVenta)+"' AND IdProducto ='"+sqlValue(prospecto.getValue("IdProducto"))+"'")){
				IdVenta=IdProspecto+prefijoVenta+(++inc);
			}
			
		 // The reference column repeats IdVenta, the executive is the prospect's IdPropietario,
		 // and every timestamp column uses the database's NOW().
		 String q="INSERT INTO "+getDealerDatabase()+".ventas \n" + 
			 		"(\n"+
			 		"IdVenta,\n" + 
			 		"referencia,\n" + 
			 		"IdAuto,\n" + 
			 		"IdProducto,\n" + 
			 		"IdColor,\n" + 
			 		"IdColorInterior,\n" + 
			 		"IdEjecutivo,\n" + 
			 		"IdProspecto,\n" + 
			 		"Fecha,\n" + 
			 		"Observaciones,\n" + 
			 		"IdAutorizo,\n" + 
			 		"Entrega,\n" + 
			 		"Facturada,\n" + 
			 		"IdCotizacion,\n" + 
			 		"IdCreado,\n" + 
			 		"Registro,\n" + 
			 		"IdModificado,\n" + 
			 		"Modificado\n" + 
			 		") \n" + 
			 		"	VALUES \n" + 
			 		"(\n" + 
			 		"'"+sqlValue(IdVenta)+"',\n" + 
			 		"'"+sqlValue(IdVenta)+"',\n" + 
			 		"'"+sqlValue(prospecto.getValue("IdAuto"))+"',\n" + 
			 		"'"+sqlValue(prospecto.getValue("IdProducto"))+"',\n" + 
			 		"'"+sqlValue(prospecto.getValue("IdColor"))+"',\n" + 
			 		"'0000000000',\n" + 
			 		"'"+sqlValue(prospecto.getValue("IdPropietario"))+"',\n" + 
			 		"'"+sqlValue(IdProspecto)+"',\n" + 
			 		"Now(),\n" + 
			 		"'VENTA DETECTADA POR BDC',\n" + 
			 		"'0000000000',\n" + 
			 		"Now(),\n" + 
			 		"NOW(),\n" + 
			 		"'0000000000',\n" + 
			 		"'0000000000',\n" + 
			 		"now(),\n" + 
			 		"'0000000000',\n" + 
			 		"now()\n" + 
			 		");";
			 		// The result is stored locally and the method returns nothing, so callers
			 		// cannot see whether the insert failed.
			 		success=connection.execute(q);
			 		connection.close();
				 
	}
	
	
	
	
	/**
	 * Creates a completed follow-up marking a detected show and returns its new IdSeguimiento. It
	 * returns an empty string when the session is not valid. The tables here use the session's
	 * "BaseDeDatos" database rather than getDealerDatabase.
	 */
	public String setSeguimiento(String IdProspecto){
	    Prospectos prospectos=new Prospectos(getDatasource(getServerPoolName()),getSessionValue("BaseDeDatos"));
	    Seguimientos seguimientos= new Seguimientos(getDatasource(getServerPoolName()),getSessionValue("BaseDeDatos"));
	    boolean b=false;
	    String IdSeguimiento="";
	    
	    if(isValidSession()){
    		seguimientos.addRow();
    		seguimientos.setValue("IdProspecto", IdProspecto);	
    		// The prospect is loaded so that its status, vehicle, source, sale types and owner can
    		// be copied onto the follow-up.
    		prospectos.search("IdProspecto='"+sqlValue(IdProspecto)+"'");
    		//PROCESO DE VENTA
    		ProspectosTipoDeNegocio tipoNegocio=new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase());
    		// The business-type row is matched on both the prospect and its PrimerContacto, and it
    		// supplies IdProceso.
    		tipoNegocio.search("IdProspecto='"+sqlValue(IdProspecto)+"' And PrimerContacto='"+sqlValue(prospectos.getValue("PrimerContacto"))+"'");
    		
    		// Request values are loaded into both tables first. Every setValue that follows
    		// therefore overrides any request value for the same column.
    		initTableWithRequest(CommonConstants.TransactionType.Insert,new Table[]{prospectos,seguimientos});
    		//set IdProceso
    		seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
    		seguimientos.setValue("Tipo", "N");
    		seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("RecienAsignado", "TipoActividadDetalle"));
    		seguimientos.setValue("IdTipoActividad", "278TA00003");
    		// The timestamp is built from the current year, month, day, hour and minute, with
    		// seconds fixed at zero. It is reused for Programada, Cumplida and Modificado so that
    		// all three match.
    		String programada= getCurrentYear()+"/"+getCurrentMonth()+"/"+getCurrentDay()+" "+getCurrentHour24()+":"+getCurrentMinute()+":00";
    		seguimientos.setValue("Programada", programada);
    		seguimientos.setValue("Aviso", false);
    		seguimientos.setValue("Observaciones", "SHOW DETECTADO POR BDC");
    		seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
    		seguimientos.setValue("Cumplida", programada);
    		// The follow-up is stored as already fulfilled and successful, since Cumplida is set
    		// to the scheduled time.
    		seguimientos.setValue("Exitosa", 1);
    		seguimientos.setValue("ObservacionesCumplimiento", "");
    		seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
    		seguimientos.setValue("IdCallCenter", "");
    		seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
    		seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
    		seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
    		seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
    		seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
    		seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
    		seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
    		seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
    		seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
    		seguimientos.setValue("Modificado", programada);
    		//Tipo de proceso de venta
    		seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
    		seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
    		// IdSeguimiento is read after the insert, so it holds whatever value the table has
    		// after insertion.
    		b=seguimientos.insert();
    		IdSeguimiento=seguimientos.getValue("IdSeguimiento");
        
	    }
      
	    return IdSeguimiento;
	}

	/**
	 * Returns null for null input. Otherwise it doubles every backslash and single quote, so
	 * O'Neil becomes O''Neil and a\b becomes a\\b.
	 */
	private static String sqlValue(Object value)
	{
		if(value==null){
			return null;
		}
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
}
