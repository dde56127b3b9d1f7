/*
 * Builds a three-column screen that compares a prospect with its detected duplicate. The first
 * column shows the prospect chosen as first, read-only. The second shows the other prospect with
 * an action select beside each field. The third is an editable merged record, prefilled from the
 * first, whose blank phones and emails are taken from the second. initForm picks which prospect
 * goes first, then builds the columns in order, because getDatosPrimero stores idProspectoUno and
 * getDatosSegundo stores idProspectoDos for later builders to read. Profiles 1 and 14 get buttons
 * that post the pair onward; the rest are SQL helpers on the prospect, duplicate-pair and message
 * tables, plus routines that reset the second column through the response script.
 */
package com.caldedex.web.pages.prospectos.duplicados;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonCodeUnified
{
	/**
	 * Image, title and focus control go to the base constructor; name and list title are handed to
	 * the base initForm overload when the page is built.
	 */
	protected static final String appImage = "actions/duplicados.png";
	protected static final String appTitle = "Prospectos Duplicados";
    protected static final String appName = "Prospectos Duplicados";
	protected static final String appURL = "prospectos/duplicados";
    protected static final String appListTitle = "Prospectos Duplicados";
    protected static final String appFocusControl = "IdPropietario";

	/**
	 * Only hands the page constants to the base class; nothing about the prospects is read until
	 * initForm runs, so the instance fields keep their initial values until then.
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, appImage, appTitle, appFocusControl);
	}
    // Variable en la que se guarda el ID del segundo prospecto.
    private String idProspectoDos = "";
    // Variable en la que se guarda el ID del primer prospecto.
    private String idProspectoUno = "";
    // Variable en la que se guarda si es Lead el prospecto.
    private boolean isLead = true;

	/**
	 * Builds the full page for one request: resolves the prospect, orders the pair, builds the
	 * three columns, adds the profile-gated buttons and finally attaches form and frame.
	 * ParseException comes from getFecha1 or getFecha2 when a registration date cannot be parsed,
	 * and it propagates to the caller.
	 */
	public void initForm(CommonConstants.TransactionType transaction) throws ParseException
	{
		//
		// Personaliza el formulario.
		//
		initForm(transaction, appName, appListTitle, false, false);
		
		// Sets the session attribute ReturnURLThird to "D" on every render of this page, before
		// any prospect lookup, so it is set even if a later step throws.
		request.getSession().setAttribute("ReturnURLThird", "D");
		//
		// Agrega la forma.
		//
		addForm();
		//
		// Agrega el marco.
		//
		this.form.addFrame("Prospectos Duplicados");
		// A single row with a fixed 160px column holds the whole comparison layout added at the
		// end of this method.
		this.form.addRow();
		this.form.addCol("160px");
		//
		// Para el IdProspecto.
		//
		String IdProspecto = getSearchIdProspecto();

		Layout layout = new Layout("100%", "100%");
		
        // botones stays true only when a duplicate is found; it switches the second column to
        // read-only mode and enables the delete and unlock buttons below.
        boolean botones = true;

		//
		// Agrega los parametros de la pagina.
		//
		addParameter("IdProspecto", IdProspecto);
		// UrlReturn, Tipo and openDesktopPage are echoed back as page parameters so later requests
		// from this page still carry them.
		addParameter("UrlReturn", getParameter("UrlReturn"));
		addParameter("Tipo", getParameter("Tipo"));
		addParameter("openDesktopPage", getParameter("openDesktopPage"));
		String IdPrimerProspecto = "";
		String IdSegundoProspecto = "";
		// Label for the unlock button; it is replaced with the singular text when no duplicate
		// exists for the prospect.
		String mensajeBoton = "No son prospectos duplicados";
		
	    // An empty result from getPrimerDuplicado is treated as "no duplicate" and routes to the
	    // else branch; any other value is taken as the id of the other prospect in the pair.
	    String IdPrimerProspectoTemp = getPrimerDuplicado(IdProspecto);
		if(!"".equals(IdPrimerProspectoTemp)) {
	        // Both registration dates are read before the ordering is decided, so a missing
	        // Prospectos row for either id leaves an empty date string, the parse throws
	        // ParseException and the page is not built.
	        Date fechaPrimer = getFecha1(IdPrimerProspectoTemp);
	        String IdSegundoProspectoTemp = IdProspecto;
	        Date fechaSegundo = getFecha2(IdSegundoProspectoTemp);
	        // Verifica si son prospectos leads.
	        if((IsLead(IdPrimerProspectoTemp) &&  IsLead(IdSegundoProspectoTemp)) || (!IsLead(IdPrimerProspectoTemp) && !IsLead(IdSegundoProspectoTemp))){
	        	// Reached when both prospects are leads or neither is, so lead status cannot
	        	// decide the order; clearing isLead hands the choice to the date comparison below.
	        	// Each IsLead call runs its own query, so this condition can issue up to four
	        	// queries.
	        	isLead = false;
	        }
	        else if(IsLead(IdPrimerProspectoTemp)) {
	        	// Exactly one prospect is a lead and it is the found duplicate, so the lead is
	        	// shown first. Example: duplicate 500 is a lead and the requested 700 is not,
	        	// giving first 500 and second 700.
	        	IdPrimerProspecto = IdPrimerProspectoTemp;
	        	IdSegundoProspecto = IdSegundoProspectoTemp;
	        }
	        else if(IsLead(IdSegundoProspectoTemp)) {
	        	// Mirror case: the requested prospect is the lead, so it goes first and the found
	        	// duplicate becomes the second.
	        	IdPrimerProspecto = IdSegundoProspectoTemp;
	        	IdSegundoProspecto = IdPrimerProspectoTemp;
	        }
	        // Only when lead status was equal does the registration time decide: the earlier one
	        // goes first. On identical timestamps before() is false, so the else branch puts the
	        // requested prospect first.
	        if(!isLead){
		        if(fechaPrimer.before(fechaSegundo)) {
		        	IdPrimerProspecto = IdPrimerProspectoTemp;
		        	IdSegundoProspecto = IdSegundoProspectoTemp;
		        }
		        else {
		        	IdPrimerProspecto = IdSegundoProspectoTemp;
		        	IdSegundoProspecto = IdPrimerProspectoTemp;
		        }
	        }
		}
		else {
			// No duplicate: the requested prospect is the only one shown, the second id stays
			// empty so the second column offers a prospect search, and the delete and unlock
			// buttons are withheld.
			IdPrimerProspecto = IdProspecto;
			IdSegundoProspecto = "";
			botones = false;
			mensajeBoton = "No es prospecto duplicado";
		}
		//
		// Agrega el primer y segundo prospecto para unirlos.
		//
		layout.addRow();
		// The similarity text comes from the base class; with no duplicate it is computed against
		// an empty second id.
		String mensaje = "Los prospectos tienen " +  getPorcentajeDeSemejanza(IdPrimerProspecto, IdSegundoProspecto) + " de coincidencia.";
		layout.addCol("100%");
		layout.add(new HTMLLabel(null, null, null, "font-weight:bold; color: #000000;", null,  mensaje));
		// A 70% row holds the three 33% columns; their build order is fixed because each builder
		// stores an id that the next one reads.
		layout.addRow("70%");
		layout.addCol("33%");
		// Must run before the second and merged columns: getDatosPrimero stores idProspectoUno,
		// which getDatosSegundo reads to compute default action selections.
		layout.add(getControlFormPrimer(IdPrimerProspecto));
		// On mobile a new row is opened between columns so the three frames stack vertically
		// instead of sitting side by side.
		if("1".equals(getIsMobile())) {
			layout.addRow();
		}
		layout.addCol("33%");
		// Stores idProspectoDos as a side effect; the merged column built next reads it to fill
		// blank phones and emails.
		layout.add(getControlFormSegundo(IdSegundoProspecto, botones));
		if("1".equals(getIsMobile())) {
			layout.addRow();
		}
		layout.addCol("33%");
		// Built last and based on the first prospect; values from the second reach it only through
		// idProspectoDos.
		layout.add(getControlFormUnion(IdPrimerProspecto));
		//
		// Agrega el layout a la forma.
		//
		this.form.add(layout);
		
		// Agrega boton de "Regresar" para despliegues moviles.
		if("1".equals(getIsMobile())) {
			String returnUrl;
			// returnUrl "B" returns to the mobile prospect search, "A" to the mobile scheduler,
			// and any other value, including none, to the mobile workspace; the choice is kept in
			// the session as ReturnUrl and wired to the back button.
			if("B".equals(getParameter("returnUrl"))) {
				returnUrl = "mobile/prospecto/search.html";
			}
			else if("A".equals(getParameter("returnUrl"))) {
				returnUrl = "mobile/scheduler/index.html";
			}
			else {
				returnUrl = "mobile/workspace.html";
			}
			request.getSession().setAttribute("ReturnUrl", returnUrl);
			this.frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa al menu principal").navigateTo("onclick", getURL(returnUrl), false);
		}
		
		// Action buttons appear only for profile ids 1 and 14; every other profile sees the
		// comparison without any way to post it.
		if(getSessionInteger("IdPerfil") == 1 || getSessionInteger("IdPerfil") == 14){
			//
			// Busca el segundo prospecto.
			// 
        	Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        	// Loads the second prospect only to read its IdFuente for the delete rule; with no
        	// duplicate the search runs with an empty id.
        	prospecto.search("IdProspecto='" + escapeLiteral(IdSegundoProspecto) + "'");
        	// The same rule gates both the delete button and the link button below; when it is
        	// false neither appears, whether or not a duplicate exists.
        	boolean validarBorradoLeads = getValidarBorrarLeads(prospecto);
        	
            if(botones) {
            	//
            	// Agrega el boton de eliminar.
            	//
            	if(validarBorradoLeads){
    	        	// Posts the pair to the delete page as IdPrimerProspecto and
    	        	// IdProspectoSegundo, together with the return parameters so that page can
    	        	// navigate back.
    	        	this.frame.addButton(getSystemImage("actions/delete.png"), "Eliminar duplicado", "Elimina el prospecto duplicado", CommonConstants.ButtonsType.Normal).submit("onclick", getURL("prospectos/duplicados/delete.html")).addParameter("IdPrimerProspecto", IdPrimerProspecto).addParameter("IdPrimerProspecto", IdPrimerProspecto).addParameter("IdProspectoSegundo", IdSegundoProspecto).addParameter("UrlReturn", getParameter("UrlReturn")).addParameter("openDesktopPage", getParameter("openDesktopPage")).addParameter("returnUrl", getParameter("returnUrl"));
            	}
            	//
            	// Agrega el boton de deshabilitar.
            	//
	            this.frame.addButton(getSystemImage("actions/cancel.png"), mensajeBoton, "Desbloquea el prospecto duplicado", CommonConstants.ButtonsType.Normal).submit("onclick", getURL("prospectos/duplicados/unlock.html")).addParameter("IdPrimerProspecto", IdPrimerProspecto).addParameter("IdPrimerProspecto", IdPrimerProspecto).addParameter("IdProspectoSegundo", IdSegundoProspecto).addParameter("UrlReturn", getParameter("UrlReturn")).addParameter("openDesktopPage", getParameter("openDesktopPage")).addParameter("returnUrl", getParameter("returnUrl"));
	        }
	        //
        	// Agrega el boton de unir.
        	//
            if(validarBorradoLeads){
            	// The link button posts the same parameters to the link page. The "Ninguno es
            	// duplicado" button after it appears only when getCountProspecto exceeds 1, that
            	// is, when the requested prospect occurs in more than one duplicate-pair row in
            	// either column.
            	this.frame.addButton(getSystemImage("actions/duplicated.png"), "Unir prospectos", "Une los prospectos duplicados", CommonConstants.ButtonsType.Normal).submit("onclick", getURL("prospectos/duplicados/linkprospects.html")).addParameter("IdPrimerProspecto", IdPrimerProspecto).addParameter("IdPrimerProspecto", IdPrimerProspecto).addParameter("IdProspectoSegundo", IdSegundoProspecto).addParameter("UrlReturn", getParameter("UrlReturn")).addParameter("openDesktopPage", getParameter("openDesktopPage")).addParameter("returnUrl", getParameter("returnUrl"));
            	//
            	// Agrega el boton de ninguno es prospecto duplicado.
            	//
            	if(getCountProspecto(IdProspecto) > 1)
            		this.frame.addButton(getSystemImage("actions/cancel.png"), "Ninguno es duplicado", "Desbloquea todos los prospectos duplicados asociados al prospecto", CommonConstants.ButtonsType.Normal).submit("onclick", getURL("prospectos/duplicados/noneduplicate.html")).addParameter("IdPrimerProspecto", IdPrimerProspecto).addParameter("IdPrimerProspecto", IdPrimerProspecto).addParameter("IdProspectoSegundo", IdSegundoProspecto).addParameter("UrlReturn", getParameter("UrlReturn")).addParameter("openDesktopPage", getParameter("openDesktopPage")).addParameter("returnUrl", getParameter("returnUrl"));
            }
		}
		//
		// Agrega la forma de la pagina.
		//
		this.frame.add(this.form);
		//
		// Se despliega la interfaz del usuario.
		//
		super.add(this.frame);
	}
	
	/**
	 * Runs a fresh query for every call and returns the Lead column of the matching prospect row.
	 */
	protected boolean IsLead(String idProspecto) {
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.search("IdProspecto='" + escapeLiteral(idProspecto) + "'");
		return prospectos.getBoolean("Lead");
	}
	
	/**
	 * Resolution order is the IdProspecto parameter first, then IdMensaje, then the empty string;
	 * an empty result makes initForm treat the page as having no duplicate.
	 */
	protected String getSearchIdProspecto(){
		String idProspecto;
		if(isValidParameter("IdProspecto")){
			// A "?" anywhere after the first character makes the value go through getToken; a "?"
			// at position 0 gives indexOf 0, so the raw value is used.
			if(getParameter("IdProspecto").indexOf("?") > 0){
				idProspecto = getToken(getParameter("IdProspecto"));
			}
			else {
				idProspecto = getParameter("IdProspecto");
			}
		}
		else if(isValidParameter("IdMensaje")){
			// Message path: the message's Referencia is used as a follow-up id, and that
			// follow-up's IdProspecto is the result.
			Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			String idSeg = getIdProspectoMensaje(getParameter("IdMensaje"));
			seguimiento.search("IdSeguimiento='" + escapeLiteral(idSeg) + "'");
			idProspecto = seguimiento.getValue("IdProspecto");
		}
		else {
			idProspecto = "";
		}
		return idProspecto;
	}
	
    /**
     * Opens its own connection and closes it before returning; the result is the empty string when
     * the query fails or finds no message row.
     */
    protected String getIdProspectoMensaje(String idMensaje) {
        String idProspecto = "";
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
        sb.append("Select Referencia From ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".Mensajes a ");
        sb.append("Where IdMensaje = '");
        sb.append(escapeLiteral(idMensaje));
        sb.append("';");
        if(command.executeQuery(sb.toString())) {
            if(command.next()) {
            	idProspecto = command.getString("Referencia");
            }
        }
        command.close();
        return idProspecto;
    }
	
    /**
     * Decides whether deleting and linking are offered for the second prospect. Only when the
     * system parameter Borrar/ProspectoLeads is exactly "1" does the prospect's source matter: the
     * result is false when its IdFuente equals the Fuente/Internet parameter. Example: setting
     * "1", Internet parameter X, prospect IdFuente X gives false; setting empty or "0" gives true
     * for any prospect.
     */
    public boolean getValidarBorrarLeads(Prospectos prospecto){
    	boolean ban;
    	if(!"".equals(getParametroDeSistema("Borrar", "ProspectoLeads"))){
    		if("1".equals(getParametroDeSistema("Borrar", "ProspectoLeads"))){
    			ban = !getParametroDeSistema("Fuente", "Internet").equals(prospecto.getValue("IdFuente"));
    		}
    		else{
    			ban = true;
    		}
    	}
    	else{
    		ban = true;
    	}
    	return ban;
    }
    
    /**
     * Busca el id de prospecto.
     * @param IdProspecto.
     */
    protected boolean getSearchProspecto(String IdProspecto) {
    	// b turns true on the first row returned, so the result says whether the prospect exists
    	// at all; the loop only drains the remaining rows.
    	boolean b = false;
        ConnectionManager command = getConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
		sb.append("Select  Registro From ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".Prospectos Where IdProspecto='");
		sb.append(escapeLiteral(IdProspecto));
		sb.append("';");
		command.executeQuery(sb.toString());
        while(command.next()) {
        	b = true;
        }
        command.close();
        return b;
    }
    
    /**
     * Obtiene la fecha de registro del prospecto.
     * @param IdProspecto.
     */
    protected Date getFecha1(String IdProspecto) throws ParseException {
    	// Expects text in year-month-day hour:minute:second form. DateFormat.parse(String) ignores
    	// trailing characters, so a fractional-seconds suffix does not fail. With no row the
    	// string stays empty and parse throws ParseException.
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	String date = ""; 
        ConnectionManager command = getConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
		sb.append("Select  Registro From ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".Prospectos Where IdProspecto='");
		sb.append(escapeLiteral(IdProspecto));
		sb.append("';");
		command.executeQuery(sb.toString());
        if(command.next()) {
        	date = command.getString("Registro");
        }
        command.close();
        // The connection is already closed here, so a parse failure does not leave it open.
        return df.parse(date);
    }
    
    /**
     * Obtiene la fecha de registro del prospecto.
     * @param IdProspecto.
     */
    protected Date getFecha2(String IdProspecto) throws ParseException {
    	// Same query and parsing as getFecha1; initForm uses it for the requested prospect while
    	// getFecha1 reads the found duplicate.
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	String date = ""; 
        ConnectionManager command = getConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
		sb.append("Select  Registro From ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".Prospectos Where IdProspecto='");
		sb.append(escapeLiteral(IdProspecto));
		sb.append("';");
		command.executeQuery(sb.toString());
        if(command.next()) {
        	date = command.getString("Registro");
        }
        command.close();
        return df.parse(date);
    }

    /**
     * Cuenta los registros de duplicados asociados al prospecto.
     * @param IdProspecto.
     */
    protected int getCountProspecto(String IdProspecto) throws ParseException {
    	// Counts pair rows where the prospect is on either side, so one pair stored in both
    	// orientations counts as 2; the result is 0 when the query fails or returns no row.
    	int count = 0; 
        ConnectionManager command = getConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
		sb.append("SELECT Count(IdProspecto) As Count FROM ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".prospectosduplicadosids where (IdProspecto='");
		sb.append(escapeLiteral(IdProspecto));
		sb.append("' Or IdProspectoDuplicado = '");
		sb.append(escapeLiteral(IdProspecto));
		sb.append("');");
		command.executeQuery(sb.toString());
        if(command.next()) {
        	count = command.getInt("Count");
        }
        command.close();
        return count;
    }
    
    /**
     * Obtiene el primer frame con los datos.
     * @param IdProspecto IdProspecto del prospecto.
     */
	protected Frame getControlFormPrimer(String IdProspecto)
	{
		//
		// Agrega el frame de datos
		//
		Frame frameDatos = new Frame("PrimerFrame", getSystemImage("actions/duplicated.png"), "Primer prospecto dado de alta");
		// Building this frame is what sets idProspectoUno, through getDatosPrimero.
		frameDatos.add(getDatosPrimero(IdProspecto));

		return frameDatos;
	}
	
	/**
     * Obtiene el segundo frame con los datos.
     * @param IdProspecto IdProspecto del prospecto.
     */
	protected Frame getControlFormSegundo(String IdProspecto, boolean duplicado)
	{
		//
		// Agrega el frame de datos
		//
		Frame frameDatos = new Frame("SegundoFrame", getSystemImage("actions/duplicated.png"), "Segundo prospecto dado de alta");
		// duplicado selects between the read-only header and the search header; getDatosSegundo
		// sets idProspectoDos and reads idProspectoUno, so the first frame must already exist.
		frameDatos.add(getDatosSegundo(IdProspecto, duplicado));

		return frameDatos;
	}
	
	/**
     * Obtiene el frame de unir con los datos.
     * @param IdProspecto IdProspecto del prospecto.
     */
	protected Frame getControlFormUnion(String IdProspecto)
	{
		//
		// Agrega el frame de datos
		//
		Frame frameDatos = new Frame("UnionFrame", getSystemImage("actions/prospect.png"), "Union de prospectos");
		// Reads idProspectoDos through getDatosUnir, so this frame must be built after the second
		// one.
		frameDatos.add(getDatosUnir(IdProspecto));

		return frameDatos;
	}

	/**
     * Obtiene los datos del primer prospecto.
     * @param IdProspecto IdProspecto del prospecto.
     */
	protected Layout getDatosPrimero(String IdProspecto){
		//
		// Crea los datos
		//
		idProspectoUno = IdProspecto;
        // Prospect and executive come from the dealer database; source and status names come from
        // the brand database. An executive search with no match shows a blank name instead of
        // calling getNombreCompleto.
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeLiteral(IdProspecto) + "'");
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        ejecutivo.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
        Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
        Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
        status.search("IdStatus='" +  prospectos.getValue("IdStatus") + "'");
        
        // The first row splits key and status into two 50% cells; every later row is one
        // full-width 41px viewer. Control ids end in PrimerProspecto so they stay distinct from
        // the second column's ids.
        Layout layout = new Layout("100%");
    	layout.addRow("41px");
    	layout.addCol("50%");
        layout.add(new Viewer("Clave", "Clave", prospectos.getValue("IdProspecto")));
        layout.addCol("50%");
        layout.add(new Viewer("Status", "Status", status.getValue("Nombre")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("EjecutivoPrimerProspecto", "Ejecutivo", ejecutivo.isEmpty() ? "" : ejecutivo.getNombreCompleto()));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("NombrePrimerProspecto", "Nombre", prospectos.getValue("Nombre")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("Nombre2PrimerProspecto", "Segundo Nombre", prospectos.getValue("SegundoNombre")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("PaternoPrimerProspecto", "Paterno", prospectos.getValue("Paterno")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("MaternoPrimerProspecto", "Materno", prospectos.getValue("Materno")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	// The source is looked up by the prospect's IdFuente and only its name is shown; an
    	// unmatched id gives whatever getValue returns for an empty search.
    	fuentes.search("IdFuente='" +  prospectos.getValue("IdFuente") + "'");
    	layout.add(new Viewer("FuentePrimerProspecto", "Fuente", fuentes.getValue("Nombre")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("Telefono1PrimerProspecto", "Telefono 1", prospectos.getValue("Telefono1")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("Ext3PrimerProspecto", "Ext", prospectos.getValue("Ext3")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("Telefono2PrimerProspecto", "Telefono 2", prospectos.getValue("Telefono2")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("Ext4PrimerProspecto", "Ext", prospectos.getValue("Ext4")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("CelularPrimerProspecto", "Telefono 3", prospectos.getValue("Celular")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("Ext5PrimerProspecto", "Ext", prospectos.getValue("Ext5")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("Oficina1PrimerProspecto", "Telefono 4", prospectos.getValue("Oficina1")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("Ext1PrimerProspecto", "Ext", prospectos.getValue("Ext1")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("Oficina2PrimerProspecto", "Telefono 5", prospectos.getValue("Oficina2")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("Ext2PrimerProspecto", "Ext", prospectos.getValue("Ext2")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("eMailPrimerProspecto", "eMail", prospectos.getValue("eMail")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("eMailOficinaPrimerProspecto", "eMail Oficina", prospectos.getValue("eMailOficina")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("CallePrimerProspecto", "Calle Particular", prospectos.getValue("Calle")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("CalleNoPrimerProspecto", "No. Particular", prospectos.getValue("CalleNo")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("ColoniaPrimerProspecto", "Colonia Particular", prospectos.getValue("Colonia")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("CiudadPrimerProspecto", "Ciudad Particular", prospectos.getValue("Ciudad")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("MunicipioPrimerProspecto", "Municipio Particular", prospectos.getValue("Municipio")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("CPPrimerProspecto", "C.P. Particular", prospectos.getValue("CP")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("CalleOficinaPrimerProspecto", "Calle Oficina", prospectos.getValue("CalleOficina")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("CalleNoOficinaPrimerProspecto", "No. Oficina", prospectos.getValue("CalleNoOficina")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("ColoniaOficinaPrimerProspecto", "Colonia Oficina", prospectos.getValue("ColoniaOficina")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("CiudadOficinaPrimerProspecto", "Ciudad Oficina", prospectos.getValue("CiudadOficina")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("MunicipioOficinaPrimerProspecto", "Municipio Oficina", prospectos.getValue("MunicipioOficina")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("CPOficinaPrimerProspecto", "C.P. Oficina", prospectos.getValue("CPOficina")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("EmpresaPrimerProspecto", "Empresa", prospectos.getValue("Empresa")));
		return layout;
	}
	
	/**
     * Obtiene los datos para unir prospectos.
     * @param IdProspecto IdProspecto del prospecto.
     */
	protected Layout getDatosUnir(String IdProspecto){
		//
		// Crea los datos
		//
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // prospectos is the base record for the merged column; prospectosDos is the second
        // prospect read through idProspectoDos, and its phone and email slots are consumed by
        // getTelfono and geteMail as fallbacks are taken.
        prospectos.search("IdProspecto='" + escapeLiteral(IdProspecto) + "'");
        Prospectos prospectosDos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosDos.search("IdProspecto='" + escapeLiteral(idProspectoDos) + "'");
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        ejecutivo.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
        Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
        
        Layout layout = new Layout("100%");
    	layout.addRow("41px");
    	layout.addCol("100%");
        layout.add(new Viewer("Clave", "Clave", prospectos.getValue("IdProspecto")));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new Viewer("EjecutivoUnionProspecto", "Ejecutivo", ejecutivo.isEmpty() ? "" : ejecutivo.getNombreCompleto()));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	// Names are copied from the first prospect only; no field other than phones and emails
    	// falls back to the second.
    	layout.add(new InputText("NombreUnionProspecto", "Nombre", 100, prospectos.getValue("Nombre"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("Nombre2UnionProspecto", "Segundo Nombre", 100, prospectos.getValue("SegundoNombre"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("PaternoUnionProspecto", "Paterno", 100, prospectos.getValue("Paterno"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("MaternoUnionProspecto", "Materno", 100, prospectos.getValue("Materno"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	fuentes.search("IdFuente='" +  prospectos.getValue("IdFuente") + "'");
    	// The source field is prefilled with the first prospect's source name rather than its id.
    	layout.add(new InputText("FuenteUnionProspecto", "Fuente", 100, fuentes.getValue("Nombre"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	// A blank phone slot in the first prospect takes the next unused number of the second.
    	// Example: first has blank Telefono1 and Telefono2, second has Telefono1 A and Celular C;
    	// Telefono1 gets A, that slot is blanked in prospectosDos, and Telefono2 then gets C.
    	layout.add(new InputText("Telefono1UnionProspecto", "Telefono 1", 100, "".equals(prospectos.getValue("Telefono1")) ? getTelfono(prospectosDos) : prospectos.getValue("Telefono1"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("Ext3UnionProspecto", "Ext", 100, prospectos.getValue("Ext3"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	// Reuses the same prospectosDos object, so a number already taken for Telefono 1 is not
    	// offered again here.
    	layout.add(new InputText("Telefono2UnionProspecto", "Telefono 2", 100, "".equals(prospectos.getValue("Telefono2")) ? getTelfono(prospectosDos) : prospectos.getValue("Telefono2"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("Ext4UnionProspecto", "Ext", 100, prospectos.getValue("Ext4"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	// Celular, Oficina1 and Oficina2 follow the same fallback; getTelfono searches the second
    	// prospect's slots in its own fixed order, not in the order of these fields.
    	layout.add(new InputText("CelularUnionProspecto", "Telefono 3", 100, "".equals(prospectos.getValue("Celular")) ? getTelfono(prospectosDos) : prospectos.getValue("Celular"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("Ext5UnionProspecto", "Ext", 100, prospectos.getValue("Ext5"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("Oficina1UnionProspecto", "Telefono 4", 100, "".equals(prospectos.getValue("Oficina1")) ? getTelfono(prospectosDos) : prospectos.getValue("Oficina1"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("Ext1UnionProspecto", "Ext", 100, prospectos.getValue("Ext1"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("Oficina2UnionProspecto", "Telefono 5", 100, "".equals(prospectos.getValue("Oficina2")) ? getTelfono(prospectosDos) : prospectos.getValue("Oficina2"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("Ext2UnionProspecto", "Ext", 100, prospectos.getValue("Ext2"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	// An address of only "@" counts as empty, like a blank one; the fallback takes the second
    	// prospect's eMail, or its eMailOficina when eMail is blank.
    	layout.add(new InputText("eMailUnionProspecto", "eMail", 100, "".equals(prospectos.getValue("eMail")) || "@".equals(prospectos.getValue("eMail")) ? geteMail(prospectosDos) : prospectos.getValue("eMail"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	// Runs after the eMail field, so when that field already took the second prospect's eMail,
    	// this one gets its eMailOficina instead.
    	layout.add(new InputText("eMailOficinaUnionProspecto", "eMail Oficina", 100, "".equals(prospectos.getValue("eMailOficina") ) || "@".equals(prospectos.getValue("eMailOficina") ) ? geteMail(prospectosDos) : prospectos.getValue("eMailOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	// Address and company fields are copied from the first prospect with no fallback.
    	layout.add(new InputText("CalleUnionProspecto", "Calle Particular", 100, prospectos.getValue("Calle"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("CalleNoUnionProspecto", "No. Particular", 100, prospectos.getValue("CalleNo"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("ColoniaUnionProspecto", "Colonia Particular", 100, prospectos.getValue("Colonia"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("CiudadUnionProspecto", "Ciudad Particular", 100, prospectos.getValue("Ciudad"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("MunicipioUnionProspecto", "Municipio Particular", 100, prospectos.getValue("Municipio"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("CPUnionProspecto", "C.P. Particular", 100, prospectos.getValue("CP"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("CalleOficinaUnionProspecto", "Calle Oficina", 100, prospectos.getValue("CalleOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("CalleNoOficinaUnionProspecto", "No. Oficina", 100, prospectos.getValue("CalleNoOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("ColoniaOficinaUnionProspecto", "Colonia Oficina", 100, prospectos.getValue("ColoniaOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("CiudadOficinaUnionProspecto", "Ciudad Oficina", 100, prospectos.getValue("CiudadOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("MunicipioOficinaUnionProspecto", "Municipio Oficina", 100, prospectos.getValue("MunicipioOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("CPOficinaUnionProspecto", "C.P. Oficina", 100, prospectos.getValue("CPOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	layout.addRow("41px");
    	layout.addCol("100%");
    	layout.add(new InputText("EmpresaUnionProspecto", "Empresa", 100, prospectos.getValue("Empresa"), false, CommonConstants.InputCaptureType.AnyCharacter));
    	return layout;
	}
	
	/**
     * Obtiene los datos del segundo prospecto.
     * @param IdProspecto IdProspecto del prospecto.
     */
	protected Layout getDatosSegundo(String IdProspecto, boolean duplicado){
		//
		// Crea los datos
		//
		idProspectoDos = IdProspecto;
        // prospectosUno is loaded from idProspectoUno, set by getDatosPrimero, and is used only as
        // scratch state by getValue to spread default selections across free slots.
        Prospectos prospectosUno = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosUno.search("IdProspecto='" + escapeLiteral(idProspectoUno) + "'");
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeLiteral(IdProspecto) + "'");
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        ejecutivo.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
        Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
        
        Layout layout = new Layout("100%");
        
        Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
        status.search("IdStatus='" +  prospectos.getValue("IdStatus") + "'");
        
        // No duplicate: the header is an autocomplete that searches prospects through a popup page
        // and reports the pick to another page, beside key and status viewers filled from the
        // empty-id search.
        if(!duplicado){
        	InputAutoComplete autoComplete = new InputAutoComplete("Prospecto", "Prospecto", getURL("prospectos/duplicados/prospectossearchpopup.html"), 100, "", false);
        	autoComplete.setSelectionURL(getURL("prospectos/duplicados/setdatosprospectosearch.html"));
        	autoComplete.setTextColumnId("Prospecto");
        	layout.addRow("40px");
        	layout.addCol("60%");
        	layout.add(autoComplete);
	        layout.addCol("20%");
	        layout.add(new Viewer("ClaveSegundoProspecto", "Clave", prospectos.getValue("IdProspecto")));
	        layout.addCol("20%");
	        layout.add(new Viewer("StatusSegundoProspecto", "Status", status.getValue("Nombre")));
        }
        else{
	        // With a real pair the header shows key and status in two 50% cells and no search.
	        layout.addRow("40px");
	    	layout.addCol("50%");
	        layout.add(new Viewer("ClaveSegundoProspecto", "Clave", prospectos.getValue("IdProspecto")));
	        layout.addCol("50%");
	        layout.add(new Viewer("StatusSegundoProspecto", "Status", status.getValue("Nombre")));
        }
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("EjecutivoSegundoProspecto", "Ejecutivo", ejecutivo.isEmpty() ? "" : ejecutivo.getNombreCompleto()));
    	layout.addCol("30%");
    	// Every viewer is paired with an action select whose id is IdAccion plus the viewer id;
    	// getClearSelected resets selects by these same ids.
    	layout.add(getInputSelect("IdAccionEjecutivoSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("NombreSegundoProspecto", "Nombre", prospectos.getValue("Nombre")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionNombreSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("Nombre2SegundoProspecto", "Segundo Nombre", prospectos.getValue("SegundoNombre")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionNombre2SegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("PaternoSegundoProspecto", "Paterno", prospectos.getValue("Paterno")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionPaternoSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("MaternoSegundoProspecto", "Materno", prospectos.getValue("Materno")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionMaternoSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	fuentes.search("IdFuente='" +  prospectos.getValue("IdFuente") + "'");
    	// The source name is shown only when a duplicate exists; in search mode the field starts
    	// blank.
    	layout.add(new Viewer("FuenteSegundoProspecto", "Fuente", !duplicado ? "" : fuentes.getValue("Nombre")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionFuenteSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("Telefono1SegundoProspecto", "Telefono 1", prospectos.getValue("Telefono1")));
    	layout.addCol("30%");
    	// The default action for a phone is computed by getValue against the first prospect. The
    	// calls run in field order and each marks a slot as taken, so Telefono1, Telefono2 and
    	// Celular claim slots in that order.
    	layout.add(getInputSelect("IdAccionTelefono1SegundoProspecto", getValue(prospectosUno, "Telefono1", prospectos.getValue("Telefono1"))));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("Ext3SegundoProspecto", "Ext", prospectos.getValue("Ext3")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionExt3SegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("Telefono2SegundoProspecto", "Telefono 2", prospectos.getValue("Telefono2")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionTelefono2SegundoProspecto", getValue(prospectosUno, "Telefono2", prospectos.getValue("Telefono2"))));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("Ext4SegundoProspecto", "Ext", prospectos.getValue("Ext4")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionExt4SegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("CelularSegundoProspecto", "Teleono 3", prospectos.getValue("Celular")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionCelularSegundoProspecto", getValue(prospectosUno, "Celular", prospectos.getValue("Celular"))));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("Ext5SegundoProspecto", "Ext", prospectos.getValue("Ext5")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionExt5SegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("Oficina1SegundoProspecto", "Telefono 4", prospectos.getValue("Oficina1")));
    	layout.addCol("30%");
    	// Office numbers only look for free Oficina1 or Oficina2 slots in the first prospect,
    	// never the personal phone slots.
    	layout.add(getInputSelect("IdAccionOficina1SegundoProspecto", getValue(prospectosUno, "Oficina1", prospectos.getValue("Oficina1"))));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("Ext1SegundoProspecto", "Ext", prospectos.getValue("Ext1")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionExt1SegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("Oficina2SegundoProspecto", "Telefono 5", prospectos.getValue("Oficina2")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionOficina2SegundoProspecto", getValue(prospectosUno, "Oficina2", prospectos.getValue("Oficina2"))));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("Ext2SegundoProspecto", "Ext", prospectos.getValue("Ext2")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionExt2SegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("eMailSegundoProspecto", "eMail", prospectos.getValue("eMail")));
    	layout.addCol("30%");
    	// The email default points to whichever of the first prospect's two email fields is blank
    	// or "@", checking eMail before eMailOficina.
    	layout.add(getInputSelect("IdAccioneMailSegundoProspecto", getValue(prospectosUno, "eMail", prospectos.getValue("eMail"))));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("eMailOficinaSegundoProspecto", "eMail Oficina", prospectos.getValue("eMailOficina")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccioneMailOficinaSegundoProspecto", getValue(prospectosUno, "eMailOficina", prospectos.getValue("eMailOficina"))));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("CalleSegundoProspecto", "Calle Particular", prospectos.getValue("Calle")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionCalleSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("CalleNoSegundoProspecto", "No. Particular", prospectos.getValue("CalleNo")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionCalleNoSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("ColoniaSegundoProspecto", "Colonia Particular", prospectos.getValue("Colonia")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionColoniaSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("CiudadSegundoProspecto", "Ciudad Particular", prospectos.getValue("Ciudad")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionCiudadSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("MunicipioSegundoProspecto", "Municipio Particular", prospectos.getValue("Municipio")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionMunicipioSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("CPSegundoProspecto", "C.P. Particular", prospectos.getValue("CP")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionCPSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("CalleOficinaSegundoProspecto", "Calle Oficina", prospectos.getValue("CalleOficina")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionCalleOficinaSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("CalleNoOficinaSegundoProspecto", "No. Oficina", prospectos.getValue("CalleNoOficina")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionCalleNoOficinaSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("ColoniaOficinaSegundoProspecto", "Colonia Oficina", prospectos.getValue("ColoniaOficina")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionColoniaOficinaSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("CiudadOficinaSegundoProspecto", "Ciudad Oficina", prospectos.getValue("CiudadOficina")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionCiudadOficinaSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("MunicipioOficinaSegundoProspecto", "Municipio Oficina", prospectos.getValue("MunicipioOficina")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionMunicipioOficinaSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("CPOficinaSegundoProspecto", "C.P. Oficina", prospectos.getValue("CPOficina")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionCPOficinaSegundoProspecto"));
    	layout.addRow("40px");
    	layout.addCol("70%");
    	layout.add(new Viewer("EmpresaSegundoProspecto", "Empresa", prospectos.getValue("Empresa")));
    	layout.addCol("30%");
    	layout.add(getInputSelect("IdAccionEmpresaSegundoProspecto"));
		return layout;
	}

	/**
	 * Builds a select with an empty preselected value; only the phone and email selects are given
	 * a computed default.
	 */
	protected InputSelect getInputSelect(String accion){
        return getInputSelect(accion, "");
	}
	
	/**
	 * Obtiene el InputSelect de los elementos.
	 * @return el select con las acciones disponibles para el campo.
	 */
	@Override
	protected InputSelect getInputSelect(String accion, String value){
	    // Every select starts with 0 (no action) and 1 (replace); getClearSelected resets to 0.
	    InputSelect select = new InputSelect(accion, "Accion", value, false);
	    select.addOption("0", "(Sin accion)");
	    select.addOption("1", "Remplazar");
		// Phones, emails, postal codes, executive, source and extensions get no merge option; all
		// other fields, such as names, street, colony and company, fall to the else branch and get
		// option 2.
		if(accion.equals("IdAccionTelefono1SegundoProspecto") || accion.equals("IdAccionTelefono2SegundoProspecto") || accion.equals("IdAccionCelularSegundoProspecto") || accion.equals("IdAccionOficina1SegundoProspecto") || accion.equals("IdAccioneMailOficinaSegundoProspecto") || accion.equals("IdAccioneMailSegundoProspecto") || accion.equals("IdAccionOficina2SegundoProspecto") || accion.equals("IdAccionCPSegundoProspecto") || accion.equals("IdAccionCPOficinaSegundoProspecto") || accion.equals("IdAccionEjecutivoSegundoProspecto") || accion.equals("IdAccionFuenteSegundoProspecto") || accion.equals("IdAccionExt1SegundoProspecto") || accion.equals("IdAccionExt2SegundoProspecto") || accion.equals("IdAccionExt3SegundoProspecto") || accion.equals("IdAccionExt4SegundoProspecto") || accion.equals("IdAccionExt5SegundoProspecto")){
			// Phone codes are 3 Telefono 1, 4 Telefono 2, 5 Telefono 3 (Celular), 6 Telefono 4
			// (Oficina1), 7 Telefono 5 (Oficina2); each phone select lists every slot but its own,
			// matching the codes getValue returns.
			if(accion.equals("IdAccionTelefono1SegundoProspecto")){
    			select.addOption("4", "Telefono 2");
    			select.addOption("5", "Telefono 3");
    			select.addOption("6", "Telefono 4");
    			select.addOption("7", "Telefono 5");
			}
			else if(accion.equals("IdAccionTelefono2SegundoProspecto")){
				select.addOption("3", "Telefono 1");
    			select.addOption("5", "Telefono 3");
    			select.addOption("6", "Telefono 4");
    			select.addOption("7", "Telefono 5");
			}
			else if(accion.equals("IdAccionCelularSegundoProspecto")){
				select.addOption("3", "Telefono 1");
				select.addOption("4", "Telefono 2");
    			select.addOption("6", "Telefono 4");
    			select.addOption("7", "Telefono 5");
			}
			else if(accion.equals("IdAccionOficina1SegundoProspecto")){
				select.addOption("3", "Telefono 1");
				select.addOption("4", "Telefono 2");
				select.addOption("5", "Telefono 3");
    			select.addOption("7", "Telefono 5");
			}
			else if(accion.equals("IdAccionOficina2SegundoProspecto")){
				select.addOption("3", "Telefono 1");
				select.addOption("4", "Telefono 2");
				select.addOption("5", "Telefono 3");
    			select.addOption("6", "Telefono 4");
			}
			else if(accion.equals("IdAccioneMailSegundoProspecto")){
				// Code 8 moves the value into eMail Oficina and code 9 into eMail; each email
				// select offers only the other field.
				select.addOption("8", "EMail Oficina");
			}
			else if(accion.equals("IdAccioneMailOficinaSegundoProspecto")){
				select.addOption("9", "EMail");
			}
		}
		else{
			select.addOption("2", "Mezclar");
		}
	    // Every change posts to the change page with the select's id, so that page can tell which
	    // field's action changed.
	    select.submitDependency("onchange", getURL("prospectos/duplicados/change.html")).addParameter("id", accion);
	    return select;
	}

	/**
     * Elimina el id del mensaje programado.
     * @param IdMensaje.
     */
    public boolean deleteMensaje(String IdMensaje, ConnectionManager command) {
    	// Runs on the caller's connection and does not close it, so the caller owns the
    	// connection; the result is true only when execute reports success.
    	boolean b = false;
    	StringBuilder sb = new StringBuilder();
		sb.append("Delete From ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".Mensajes ");
		sb.append("Where IdMensaje = '");
		sb.append(escapeLiteral(IdMensaje));
		sb.append("';");
    	if(command.execute(sb.toString())) {
    		b = true;
    	}
        return b;
    }

	/**
     * Obtiene el id del mensaje programado por el prospecto.
     * @param Id de prospecto.
     */
    public String getIdProspectoMensaje(String IdProspecto, ConnectionManager command) {
        // Uses the caller's connection without closing it. Grouping by IdMensaje collapses
        // repeated list rows, and the newest FechaProgramada wins; the result is the empty string
        // when nothing matches or the query fails.
        String IdMensaje = "";
        StringBuilder sb = new StringBuilder();
        sb.append("Select IdMensaje From ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".ListaDeProspectosConMensaje a ");
        sb.append("Where IdProspecto = '");
        sb.append(escapeLiteral(IdProspecto));
        sb.append("' Group by IdMensaje Order By FechaProgramada Desc limit 1;");
        if(command.executeQuery(sb.toString())) {
            if(command.next()) {
            	IdMensaje = command.getString("IdMensaje");
            }
        }
        return IdMensaje;
    }
    
    /**
     * Elimina el id de prospecto.
     * @param Id de prospecto.
     */
    public boolean deleteDuplicado(String segundoProspecto, ConnectionManager command, String column) {
    	// Only the value is escaped; column is inserted into the SQL as given, so callers pass a
    	// literal column name such as IdProspecto or IdProspectoDuplicado.
    	boolean b = false;
    	StringBuilder sb = new StringBuilder();
		sb.append("Delete From ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".prospectosduplicadosids ");
		sb.append("Where ");
		sb.append(column);
		sb.append(" = '");
		sb.append(escapeLiteral(segundoProspecto));
		sb.append("';");
    	if(command.execute(sb.toString())) {
    		b = true;
    	}
        return b;
    }
    
    /**
     * Elimina el id de prospecto.
     * @param Id de prospecto.
     */
    public boolean deleteDuplicados(String primerProspecto, String segundoProspecto, ConnectionManager command) {
    	// Removes one pair in both orientations. Example: for 500 and 700 it deletes rows
    	// (500,700) and (700,500), leaving other pairs that involve either prospect.
    	boolean b = false;
    	StringBuilder sb = new StringBuilder();
		sb.append("Delete From ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".prospectosduplicadosids Where  (IdProspecto= '");
		sb.append(escapeLiteral(primerProspecto));
		sb.append("' And IdProspectoDuplicado='");
		sb.append(escapeLiteral(segundoProspecto));
		sb.append("') Or (IdProspecto= '");
		sb.append(escapeLiteral(segundoProspecto));
		sb.append("' And IdProspectoDuplicado='");
		sb.append(escapeLiteral(primerProspecto));
		sb.append("')");
    	if(command.execute(sb.toString())) {
    		b = true;
    	}
        return b;
    }
   
    /**
     * Elimina el id de prospecto.
     * @param Id de prospecto.
     */
    public boolean deleteIdProspecto(String IdProspecto, ConnectionManager command) {
    	// Deletes every pair row where the prospect is on the IdProspecto side; rows naming it as
    	// the duplicate remain.
    	boolean b = false;
    	StringBuilder sb = new StringBuilder();
		sb.append("Delete From ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".prospectosduplicadosids ");
		sb.append("Where IdProspecto = '");
		sb.append(escapeLiteral(IdProspecto));
		sb.append("';");
    	if(command.execute(sb.toString())) {
    		b = true;
    	}
        return b;
    }
    
    /**
     * Elimina el id de prospecto Duplicado.
     * @param IdProspecto Id de prospecto a eliminar
     */
    public boolean deleteIdProspectoDuplicado(String IdProspecto, ConnectionManager command) {
    	// Deletes rows where the prospect appears as the duplicate; paired with deleteIdProspecto
    	// it clears the prospect from both columns.
    	boolean b = false;
    	StringBuilder sb = new StringBuilder();
		sb.append("Delete From ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".prospectosduplicadosids ");
		sb.append("Where IdProspectoDuplicado = '");
		sb.append(escapeLiteral(IdProspecto));
		sb.append("';");
    	if(command.execute(sb.toString())) {
    		b = true;
    	}
        return b;
    }
    
    /**
     * Clears the Duplicado flag on the prospect, the reverse of the flag getClear sets when a
     * positive count is given; uses the caller's connection and does not close it.
     */
    public boolean update(String IdProspecto, ConnectionManager command){
		boolean b = false;
		StringBuilder sb = new StringBuilder();
		sb.append("UPDATE ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".Prospectos SET ");
		sb.append("Duplicado = 0");
		sb.append(" WHERE IdProspecto = '");
		sb.append(escapeLiteral(IdProspecto));
		sb.append("';");
		if(command.execute(sb.toString())){
			b = true;
		}
		return b;
    }
    
    /**
     * Takes the second prospect's first non-empty number in the order Telefono1, Telefono2,
     * Oficina1, Oficina2, Celular, then blanks that slot in the in-memory record so the next call
     * returns a different number. Example: Telefono1 empty and Telefono2 B gives B, and the next
     * call moves on to Oficina1. Returns the empty string once all five are blank.
     */
    private String getTelfono(Prospectos prospectos){
    	String telefono = "";
    	if(!"".equals(prospectos.getValue("Telefono1"))){
    		telefono = prospectos.getValue("Telefono1");
    		prospectos.setValue("Telefono1", "");
    	}
    	else if(!"".equals(prospectos.getValue("Telefono2"))){
    		telefono = prospectos.getValue("Telefono2");
    		prospectos.setValue("Telefono2", "");
    	}
    	else if(!"".equals(prospectos.getValue("Oficina1"))){
    		telefono = prospectos.getValue("Oficina1");
    		prospectos.setValue("Oficina1", "");
    	}
    	else if(!"".equals(prospectos.getValue("Oficina2"))){
    		telefono = prospectos.getValue("Oficina2");
    		prospectos.setValue("Oficina2", "");
    	}
    	else if(!"".equals(prospectos.getValue("Celular"))){
    		telefono = prospectos.getValue("Celular");
    		prospectos.setValue("Celular", "");
    	}
    	return telefono;
    }
    
    /**
     * Picks the default action code for one of the second prospect's fields. An empty value in the
     * second prospect always gives 0. Personal phones look for a blank slot in the first prospect
     * in the order Telefono1 (3), Telefono2 (4), Celular (5); office phones check Oficina1 (6)
     * then Oficina2 (7). Any other column checks eMail (9), then eMailOficina (8), with "@"
     * treated as blank. The chosen slot is set to "EN USO" only in this in-memory record, so two
     * fields never get the same slot; 0 means none is free.
     */
    private String getValue(Prospectos prospectos, String column, String valueProspecto){
    	String value = "0";
    	if(!"".equals(valueProspecto)){
	    	if("Telefono1".equals(column) || "Telefono2".equals(column) || "Celular".equals(column)){
	    		if("".equals(prospectos.getValue("Telefono1"))){
	    			value = "3";
	    			// Example: first prospect has Telefono1 filled and Telefono2 and Celular
	    			// blank; the second's Telefono1 yields 4 and marks Telefono2, then its
	    			// Telefono2 yields 5.
	    			prospectos.setValue("Telefono1", "EN USO");
	    		}
	    		else if("".equals(prospectos.getValue("Telefono2"))){
	    			value = "4";
	    			prospectos.setValue("Telefono2", "EN USO");
	    		}
	    		else if("".equals(prospectos.getValue("Celular"))){
	    			value = "5";
	    			prospectos.setValue("Celular", "EN USO");
	    		}
	    	}
	    	else if("Oficina1".equals(column) || "Oficina2".equals(column)){
	    		if("".equals(prospectos.getValue("Oficina1"))){
	    			value = "6";
	    			prospectos.setValue("Oficina1", "EN USO");
	    		}
	    		else if("".equals(prospectos.getValue("Oficina2"))){
	    			value = "7";
	    			prospectos.setValue("Oficina2", "EN USO");
	    		}
	    	}
	    	else if("".equals(prospectos.getValue("eMail")) || "@".equals(prospectos.getValue("eMail"))){
	    		value = "9";
	    		prospectos.setValue("eMail", "EN USO");
	    	}
	    	else if("".equals(prospectos.getValue("eMailOficina")) || "@".equals(prospectos.getValue("eMailOficina"))){
	    		value = "8";
	    		prospectos.setValue("eMailOficina", "EN USO");
	    	}
    	}
    	return value;
    }
    
    /**
     * Returns the second prospect's eMail, or its eMailOficina when eMail is blank, and blanks the
     * returned field in memory so a second call gives the other address or the empty string.
     */
    private String geteMail(Prospectos prospectos){
    	String email = "";
    	if(!"".equals(prospectos.getValue("eMail"))){
    		email = prospectos.getValue("eMail");
    		prospectos.setValue("eMail", "");
    	}
    	else if(!"".equals(prospectos.getValue("eMailOficina"))){
    		email = prospectos.getValue("eMailOficina");
    		prospectos.setValue("eMailOficina", "");
    	}
    	return email;
    }
    
    /**
     * Limpiar controles.
     */
    protected void getClear() {
    	// Resets the second column's controls only; with a null id no prospect is loaded and
    	// nothing is written to the database.
    	getClear(null, 0);
    }
    
    protected void getClear(String IdProspecto, int count) {
    	// Every viewer of the second column is emptied through the response script, by the ids
    	// getDatosSegundo builds.
    	getResponseScript().setControlValue("ClaveSegundoProspecto", "");
    	getResponseScript().setControlValue("EjecutivoSegundoProspecto", "");
    	getResponseScript().setControlValue("NombreSegundoProspecto", "");
    	getResponseScript().setControlValue("Nombre2SegundoProspecto", "");
    	getResponseScript().setControlValue("PaternoSegundoProspecto", "");
    	getResponseScript().setControlValue("MaternoSegundoProspecto", "");
    	getResponseScript().setControlValue("FuenteSegundoProspecto", "");
    	getResponseScript().setControlValue("Telefono1SegundoProspecto", "");
    	getResponseScript().setControlValue("Telefono2SegundoProspecto", "");
    	getResponseScript().setControlValue("CelularSegundoProspecto", "");
    	getResponseScript().setControlValue("Oficina1SegundoProspecto", "");
    	getResponseScript().setControlValue("Oficina2SegundoProspecto", "");
    	getResponseScript().setControlValue("Ext3SegundoProspecto", "");
    	getResponseScript().setControlValue("Ext4SegundoProspecto", "");
    	getResponseScript().setControlValue("Ext5SegundoProspecto", "");
    	getResponseScript().setControlValue("Ext1SegundoProspecto", "");
    	getResponseScript().setControlValue("Ext2SegundoProspecto", "");
    	getResponseScript().setControlValue("eMailSegundoProspecto", "");
    	getResponseScript().setControlValue("eMailOficinaSegundoProspecto", "");
    	getResponseScript().setControlValue("CalleSegundoProspecto", "");
    	getResponseScript().setControlValue("CalleNoSegundoProspecto", "");
    	getResponseScript().setControlValue("ColoniaSegundoProspecto", "");
    	getResponseScript().setControlValue("CiudadSegundoProspecto", "");
    	getResponseScript().setControlValue("MunicipioSegundoProspecto", "");
    	getResponseScript().setControlValue("CalleOficinaSegundoProspecto", "");
    	getResponseScript().setControlValue("CalleNoOficinaSegundoProspecto", "");
    	getResponseScript().setControlValue("ColoniaOficinaSegundoProspecto", "");
    	getResponseScript().setControlValue("CiudadOficinaSegundoProspecto", "");
    	getResponseScript().setControlValue("MunicipioOficinaSegundoProspecto", "");
    	getResponseScript().setControlValue("CPSegundoProspecto", "");
    	getResponseScript().setControlValue("CPOficinaSegundoProspecto", "");
    	getResponseScript().setControlValue("EmpresaSegundoProspecto", "");
    	// Action selects return to 0 so no action from the previous prospect carries over.
    	getClearSelected();
    	
    	// With an id, a positive count sets the prospect's Duplicado flag and saves it; a count of
    	// 0 leaves the flag as it is. The LabelDuplicados text is written in both cases.
    	if(null != IdProspecto){
	    	Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
	   	 	prospectos.search("IdProspecto='" + escapeLiteral(IdProspecto) + "'");
			// Marca el prospecto como duplicado.
			if(count > 0 ){
				prospectos.setValue("Duplicado", true);
				prospectos.update();
			}
	    	getResponseScript().setControlValue("LabelDuplicados", "Duplicado con un total de prospectos de: " + count + ".");
    	}
    }
    
    /**
     * Sets each action select of the second column to 0, the no-action option every select
     * carries.
     */
    protected void getClearSelected(){
    	getResponseScript().setControlValue("IdAccionEjecutivoSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionNombreSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionNombre2SegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionPaternoSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionMaternoSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionFuenteSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionTelefono1SegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionTelefono2SegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionCelularSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionOficina1SegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionOficina2SegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionExt3SegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionExt4SegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionExt5SegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionExt1SegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionExt2SegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccioneMailSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccioneMailOficinaSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionCalleSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionCalleNoSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionColoniaSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionCiudadSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionMunicipioSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionCalleOficinaSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionCalleNoOficinaSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionColoniaOficinaSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionCiudadOficinaSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionMunicipioOficinaSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionCPSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionCPOficinaSegundoProspecto", "0");
    	getResponseScript().setControlValue("IdAccionEmpresaSegundoProspecto", "0");
    }

	/**
	 * Escapa un valor para usarlo dentro de una literal de texto SQL.
	 */
	private static String escapeLiteral(String value) {
		// A null value stays null; when concatenated into the SQL strings here it becomes the text
		// null between the quotes.
		if(value == null) {
			return null;
		}
		// Backslashes are doubled and single quotes doubled, so O'Neil becomes O''Neil and a\b
		// becomes a\\b, keeping the value inside its quoted literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Reports the lead flag as last left by initForm: false once both prospects were found with
	 * the same lead status, otherwise its initial true.
	 */
	public boolean isIsLead() {
		return isLead;
	}

	/**
	 * Overwrites the flag directly; initForm only ever clears it, so a value set here stays unless
	 * a later call to initForm clears it.
	 */
	public void setIsLead(boolean isLead) {
		this.isLead = isLead;
	}

	
}
