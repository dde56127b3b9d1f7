/*
 * Builds the simple prospect-capture page of the sales web application as a tree of frames, rows
 * and columns that is rendered to HTML. The constructor registers the page's scripts and styles.
 * Then initFormCapturaSimpleGM or initFormCapturaSimple lays out the shared form field `form`,
 * reading the prospect, status, rejection, vehicle and e-mail-verification tables. Both entry
 * points end the same way: getTabsMobile places `form` inside the shared `frame`, either directly
 * or inside tabs, then getButtonCapturaSimple adds buttons to `frame`, and only then is `frame`
 * attached to the page. Request parameters, session values and system parameters decide which
 * blocks appear and how wide their columns are.
 */
package com.caldedex.web.pages.capturasimple;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLMeta;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.dialogs.MessageDialog;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.scripts.AJAXRequest;
import com.aire.common.web.elements.scripts.Application;
import com.aire.common.web.elements.scripts.ButtonScript;
import com.aire.common.web.elements.scripts.CommonScripts;
import com.aire.common.web.elements.scripts.ControlScript;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.ui.views.InputTelephone;
import com.caldedex.web.common.ui.views.StatusBar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page component for simple prospect capture; it inherits the form/frame builders and data helpers
 * it overrides here, and keeps its layout state in the inherited `form` and `frame` fields.
 */
public class FormPageCapturaSimple extends CALDEDEXCommonComponents
{
  /**
   * Constants shared by the constructor and initForm; image, title and focus-control id go to the
   * base constructor, and appName and appTitle are passed again when the form is initialised.
   */
  protected static final String appImage = "actions/encuestas";
  protected static final String appTitle = "CapturaSimple";
  protected static final String appName = "CapturaSimple";
  protected static final String appURL = "page/capturasimple";
  protected static final String appListTitle = "CapturaSimple";
  protected static final String appFocusControl = "IdEncuesta";

  /**
   * Registers client scripts, dialogs and stylesheets only; no form content is built until one of
   * the initForm methods is called.
   */
  public FormPageCapturaSimple(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response, appImage, appTitle, appFocusControl);
    // Turns off the base page's session validation for this page, so the constructor itself
    // performs no session check.
    setValidateSession(false);

    // Registers the client-side helpers that the buttons, inputs and validation events added later
    // call into, such as silentRequest, submit handlers and the message dialog.
    add(new AJAXRequest(false));
    add(new Application());
    add(new ButtonScript());
    add(new CommonScripts(getSystemImage("")));
    add(new ControlScript());
    add(new MessageDialog("MessageDialog"));

    addLink(getStyle("controles.css"));

    // jQuery is referenced before the star-rating plugin and the page scripts, since scripts load
    // in the order they are added and the plugin builds on jQuery.
    addScriptReference(getScript("jquery.js"));
    addScriptReference(getScript("starrating.min.js"));
    addScriptReference(getScript("Estrella.js"));
    addScriptReference(getScript("CapturaSimple.js"));

    addLink(getStyle("starrating.css"));
    addLink(getStyle("EstrellasCenter.css"));

   // Adds a viewport meta tag to the head that fixes the width to the device and disables user
   // zoom, so the stacked mobile layout renders at full width.
   document.getHead().add(new HTMLMeta(null, null,
    "name='viewport' content='width=device-width, user-scalable=no'"));

  }

	/**
	 * Variant of the capture form that adds the assigned-executive frame, sale type, optional
	 * fields, first-contact segmentation, a first follow-up for new prospects, product of interest
	 * and current car before the shared tabs and buttons.
	 */
	public void initFormCapturaSimpleGM(CommonConstants.TransactionType transaction) {
		
    // The IsMobile request value arrives as a string; only "1" switches the page into mobile mode,
    // and every later "1".equals(getIsMobile()) test picks full-width columns and extra rows so
    // the controls stack.
    if("1".equals( getIsMobile() )) {
      setIsMobile(true); 
    }

    // Must run before any addLink or addForm call, because it prepares the page and form state
    // that the following steps build on.
    initForm(transaction, appName, appTitle, false, false);

    addLink( getStyle("grid.css") );
    addLink( getStyle("tabs.css") );
    addLink( getStyle("tableview.css") );
    // The controls stylesheet name is itself read from system parameters (css/controles), so each
    // installation can point to its own file.
    addLink(getStyle(getParametroDeSistema("css", "controles")));
    
    addScriptReference( getScript("ProporcionaeMail.js") );
    addScriptReference( getScript("FocusDomain.js") );
    addScriptReference( getScript("FocusDomainOficina.js") );
    addScriptReference( getScript("ValidacionTelefono.js") );
    addScriptReference( getScript("ValidacioneMail.js") );
    
	// Passes the caller's UrlReturn on as a form parameter so that it is posted back when the form
	// is submitted.
	addParameter("UrlReturn", getParameter("UrlReturn"));

    // Only mobile requests search for an existing prospect by IdProspecto; on other requests the
    // table is not searched, and the isEmpty() tests below are what separate new-prospect layout
    // from edit layout.
    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
    // The id is run through escapeSqlLiteral before being placed inside the quoted SQL literal.
    if("1".equals( getIsMobile() )) {    
      prospectos.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
    }

    // Creates the shared form that every later addRow/addCol/add call writes into; it must exist
    // before any of the frame builders below are called.
    form = addForm("ProspectosCapturaSimpleForm");

    		form.addRow();
    				
    		// Only session profiles 1 and 2 get the frame for choosing the executive to assign; on
    		// desktop it takes half the row.
    		if(getSessionInteger("IdPerfil")==1 || getSessionInteger("IdPerfil")==2) {
    			  
    			form.addCol("1".equals( getIsMobile() ) ?  "" : "50%");  
                addFrameProspectosEjecutivo ("Ejecutivo a asignar", prospectos);
        }

        // On mobile a new row is opened so the sale-type select sits below the executive frame
        // instead of beside it.
        if("1".equals( getIsMobile() )) { form.addRow(); }    		
        
        form.addCol("20%");
        // Sale-type select preselected with the system default (Prospectos/IdTipoDeVenta) and
        // filled from the brand database's active sale types, ordered by name, with
        // "(SELECCIONAR)" as the empty choice.
        InputSelect inputSelect = new InputSelect("IdTipoDeVenta", "Tipo de Venta", getParametroDeSistema("Prospectos", "IdTipoDeVenta"));
        inputSelect.addOptions(getServerPoolName(), "Select IdTipoDeVenta, Nombre From "+getBrandDatabase()+".tiposdeventa Where Activo <> 0 Order By Nombre", "(SELECCIONAR)" );
        form.add(inputSelect);
        
        // On desktop an empty filler column completes the row; its width depends on the session
        // profile, 50% for profile 1 and 80% for any other.
        if(!"1".equals( getIsMobile() )) {
        if(getSessionInteger("IdPerfil")==1) {
             form.addCol("50%");  }
             else{
             form.addCol("80%");  
         }      
        }
        
        form.addRow();    	   
        form.addCol();
          
        // Hidden CapturaSimple field echoing the request value, HTML-escaped so quotes or angle
        // brackets in the parameter stay inside the value attribute.
        form.add(new HTMLInput("CapturaSimple", null, "type='hidden' value='"+ escapeHtml(getParameter("CapturaSimple")) +"'"));  

    		// Builds the main-data frame with its add flag set to true, which in the overridden
    		// builder steers away from the digital-distributor column.
    		addFrameProspectosDatosPrincipales(prospectos, getSessionInteger("IdPerfil"), true);

    		getCamposOpcionales(prospectos);

    		form.addRow();

    	     // Phones and e-mails share one row on desktop at 50% each; on mobile an extra row is
    	     // inserted between them so each takes the full width.
    	     form.addCol("1".equals( getIsMobile() ) ?  "" : "50%");  
    	      // Uses the Loading momentum, so phone slots are filled from the stored prospect
    	      // columns unless the request already carries posted phone values.
    	      form.add(getTelefonos(prospectos, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading));
    	      
    	  if("1".equals( getIsMobile() )) { form.addRow(); }      	      
    	      
    	      form.addCol("1".equals( getIsMobile() ) ?  "" : "50%");  
    		form.add(getCorreos(prospectos));

    		form.addRow();
    		form.addCol();  
    		  addFrameProspectosSegmentacionPrimerContacto(prospectos);
    		
    		//Cuando se agrega un nuevo Prospecto   
    	    if(prospectos.isEmpty() )
                {
                 // Only for new prospects: stores "C" under ReturnURLSecond in the session before
                 // the first follow-up frame is built.
                 request.getSession().setAttribute("ReturnURLSecond","C");
                 form.addRow();
                 form.addCol();
    			 // tipoProceso is true here, so the follow-up frame shows the status bar (or the
    			 // status select on mobile) starting from the initial status.
    			 addFrameSeguimientosAddProspecto(prospectos, true);

    			  /*Check List*/
    				 if("1".equals(getParametroDeSistema("CheckList", "MostrarCheckList") )) {
    					 // The checklist is shown only for new prospects and only when the system
    					 // parameter CheckList/MostrarCheckList equals "1".
    					 form.addRow();
    			         form.addCol("1".equals(getIsMobile()) ? "" : "50%");
    					 getCheckList();
    			}				 
        }
              
        form.addRow();
        form.addCol();  
       	
        // Product of interest comes after the optional blocks; its cascading selects (auto, model,
        // version) call back to the server through their onchange handlers.
        getProductoDeInteresCapturaSimple(prospectos);
        
        form.addRow();
        form.addCol();    		
 
        addFrameAutoActual(prospectos);
          
           // Order matters: getTabsMobile puts `form` into `frame`, getButtonCapturaSimple then
           // adds buttons to that same frame, and only after both is the frame attached to the
           // page.
           getTabsMobile(prospectos);
        
          getButtonCapturaSimple(prospectos);
     
          super.add(frame);
    	}

  /**
   * Shorter variant without the executive, optional, segmentation, follow-up and current-car
   * blocks; when the AddProspectoServicio request parameter is valid it also drops the sale-type
   * column and the product-of-interest frame.
   */
  public void initFormCapturaSimple(CommonConstants.TransactionType transaction) {
	  
    if("1".equals( getIsMobile() )) {
      setIsMobile(true); 
    }
    
    initForm(transaction, appName, appTitle, false, false);

    addLink( getStyle("grid.css") );
    addLink( getStyle("tabs.css") );
    addLink( getStyle("tableview.css") );
    addLink(getStyle(getParametroDeSistema("css", "controles")));
    
    addScriptReference( getScript("ProporcionaeMail.js") );
    addScriptReference( getScript("FocusDomain.js") );
    addScriptReference( getScript("FocusDomainOficina.js") );
    addScriptReference( getScript("ValidacionTelefono.js") );
    addScriptReference( getScript("ValidacioneMail.js") );
    
    // Both UrlReturn and AddProspectoServicio are forwarded as form parameters, so the submit
    // target receives them again.
    addParameter("UrlReturn", getParameter("UrlReturn"));
    addParameter("AddProspectoServicio", getParameter("AddProspectoServicio"));
    
    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
    if("1".equals( getIsMobile() )) {    
      prospectos.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
    }

    form = addForm("ProspectosCapturaSimpleForm");
    	
        form.addRow();
		
        // This row has no content of its own; the layout depends only on the mobile flag,
        // AddProspectoServicio and the session profile.
        if("1".equals( getIsMobile() )) { form.addRow(); }    		
    		
        // A 20% spacer column appears only when the request does not come from the service flow
        // (AddProspectoServicio not valid).
        if(!isValidParameter("AddProspectoServicio")) {
          form.addCol("20%");
        }
    		
        if(!"1".equals( getIsMobile() )) {
        if(getSessionInteger("IdPerfil")==1) {
             form.addCol("50%");  }
             else{
             form.addCol("80%");  
         }    		
        }
        
        form.addRow();    	
          
        form.addCol();
          
        // Hidden CapturaSimple field carrying the request value into the submitted form.
        form.add(new HTMLInput("CapturaSimple", null, "type='hidden' value='"+ getParameter("CapturaSimple") +"'"));  

    		addFrameProspectosDatosPrincipales(prospectos, getSessionInteger("IdPerfil"), true);
    		
    		// Product of interest is placed before phones and e-mails in this variant, and is
    		// skipped entirely for the service flow.
    		if(!isValidParameter("AddProspectoServicio")) {
    			
    		form.addRow();    
    		
    	    form.addCol();
    	    
    		getProductoDeInteresCapturaSimple(prospectos);
    		}
        	
    		form.addRow();

    	     form.addCol("1".equals( getIsMobile() ) ?  "" : "50%");  
    	      form.add(getTelefonos(prospectos, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading));
    	      
    	  if("1".equals( getIsMobile() )) { form.addRow(); }      	      
    	      
    	      form.addCol("1".equals( getIsMobile() ) ?  "" : "50%");  
    		form.add(getCorreos(prospectos));

    	      // Same closing order as the GM variant: place the form into the frame, add the
    	      // buttons, then attach the frame.
    	      getTabsMobile(prospectos);
    	      getButtonCapturaSimple(prospectos);
          super.add(frame);
	}

  /**
   * Places `form` into `frame`. Tabs are used only for an existing prospect on mobile; every other
   * case adds the bare form.
   */
  private void getTabsMobile(Prospectos prospectos) {
		// The tab container's id is derived from the page id plus "Tabs", with the tab strip on
		// top.
		Tabs tabs = new Tabs(id + "Tabs", CommonConstants.PositionType.Top);
		if ("1".equals(getIsMobile()) && !prospectos.isEmpty()) {
			// Stores "M" under ReturnURLThird in the session whenever the mobile tab view is
			// shown.
			request.getSession().setAttribute("ReturnURLThird", "M");
			tabs.addTab(
					getSystemImage("actions/record.png"), 
					"Prospecto",
					"Contiene los datos principales del seguimiento", 
					true
			);
			// The first tab's content is the whole capture form, so tab navigation never rebuilds
			// or resubmits it.
			tabs.add(form);
			
			// The second tab carries no inline content; it points at the follow-up history page
			// URL instead.
			tabs.addTab(
					getSystemImage("actions/record.png"), 
					"Historial",
					null,
					"Contiene el hostorial de seguimientos", 
					getURL("mobile/seguimientos/historial/seguimientos.html")
			);

			frame.add(tabs);
		}
		else {
			frame.add(form);
		}
	}
  
	/**
	 * Adds navigation and save buttons to `frame`. Mobile always gets back and save buttons;
	 * desktop gets a single save-and-order button, and only when the session country is AR; other
	 * desktop sessions get no button from here.
	 */
	private void getButtonCapturaSimple(Prospectos prospectos) {
		String returnUrl;
		if ("1".equals(getIsMobile())) {
			// The returnUrl request code picks the back target: "B" returns to prospect search,
			// "A" to the scheduler, and any other value (including none) to the workspace.
			if ("B".equals(getParameter("returnUrl"))) {
				returnUrl = "mobile/prospecto/search.html";
			} else if ("A".equals(getParameter("returnUrl"))) {
				returnUrl = "mobile/scheduler/index.html";
			} else {
				returnUrl = "mobile/workspace.html";
			}
			// The chosen target is stored in the session under ReturnUrl as well as used for the
			// back button.
			request.getSession().setAttribute("ReturnUrl", returnUrl);
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa al menu principal")
			.navigateTo("onclick", getURL(returnUrl), false);			
		
			   // New prospects are submitted to the duplicates check page with IsMobile attached;
			   // existing ones go to the update page with UrlReturn, UrlReturnS=M and IdProspecto
			   // in the query string.
			   if (prospectos.isEmpty()) {
					frame.addButton(getSystemImage("actions/save.png"), "Guardar", 
							"Permite Guardar el Prospecto")
					.submit("onclick", getURL("prospectos/ventas/duplicados.html"))
					.addParameter("IsMobile", getParameter("IsMobile"));
				} else {
					// Phone and e-mail validation are hooked to onmousemove on the save button, so
					// they run as the pointer crosses it before the click submits.
					frame.addButton(getSystemImage("actions/save.png"), "Guardar", 
							"Guarda los cambios hechos al registro")
					.submit("onclick", getURL("prospectos/manager/update.html?UrlReturn="+ 
					getParameter("UrlReturn") + "&UrlReturnS=M&IdProspecto=" 
					+ getParameter("IdProspecto") +""))
					.addEvent("onmousemove", "validacionTelefono(); validacioneMail();");
				}
		}

		else if ("AR".equals(getSessionValue("IdPais"))) {
			// Desktop AR button submits to the same duplicates page as a new mobile prospect but
			// adds CapturaSimple=2 to the parameters.
			frame.addButton(getSystemImage("actions/save.png"), "Guardar y Generar Pedido", 
					"Permite Guardar el Prospecto y generar el " + (getSessionValue("IdPais").equalsIgnoreCase("AR") ? "Boleto" : "Pedido"))
			.submit("onclick", getURL("prospectos/ventas/duplicados.html"))
			.addParameter("IsMobile", getParameter("IsMobile"))
			.addParameter("CapturaSimple", "2");
		}
	}	

	/**
	 * Convenience overload that supplies the default frame title "Datos principales del
	 * prospecto".
	 */
	@Override
	protected Frame addFrameProspectosDatosPrincipales(Prospectos prospectos, int IdPerfil, boolean add)
  {
    return addFrameProspectosDatosPrincipales("Datos principales del prospecto", prospectos, IdPerfil, add);
  }

  /**
   * Builds the main-data frame: a status summary for existing records, name fields (read-only or
   * editable), optional person type and, for existing desktop records, gender, marital status and
   * birthday. Everything added to `form` between addFrame and closeFrame ends up inside the
   * returned frame.
   */
  @Override
  protected Frame addFrameProspectosDatosPrincipales(String frameTitle, Prospectos prospectos, int IdPerfil, boolean add)
  {

    // addForm().addFrame opens a frame inside the form; it stays open until form.closeFrame() at
    // the end of the method.
    Frame formFrame = addForm().addFrame(frameTitle);
    
    // For an existing record the IdProspecto is added as a form parameter so that it is submitted
    // along with the fields.
    if(!prospectos.isEmpty())
      addParameter("IdProspecto", prospectos.getValue("IdProspecto"));

    if (!prospectos.isEmpty())
    {
      // Status summary text starts from the Inactivo flag; for example an active prospect whose
      // status is named "Contactado" gives "Activo- Status: Contactado".
      String s = prospectos.getBoolean("Inactivo") ? "Inactivo" : "Activo";

      Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
      status.search("IdStatus='" + prospectos.getValue("IdStatus") + "'");

      // The status name is appended only when the status row exists and its id is not ten zeros.
      if( !status.isEmpty() && status.getValue("IdStatus") != null )
        if( !(status.getValue("IdStatus").equalsIgnoreCase("0000000000")) ) {
            s += "- Status: " + status.getValue("Nombre");
      }

      // When the prospect's status equals the system's rejection status (Status/Rechazo), the
      // earliest rejection row (ordered by registro ascending, limit 1) decides the suffix: Tipo
      // "0" reads Definitivo, any other value reads Temporal.
      if(getParametroDeSistema("Status", "Rechazo").equalsIgnoreCase(prospectos.getValue("IdStatus"))) {

        Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
        rechazos.search("IdProspecto='"+ prospectos.getValue("IdProspecto") +"'", "registro Asc limit 1");

        s += "- Tipo de Rechazo: " + ( "0".equals( rechazos.getValue("Tipo") ) ? "Definitivo" : "Temporal" );
      }

      // The three 33.3% columns put the key on the left, leave the middle empty and put the status
      // text on the right.
      form.addRow();
      form.addCol("33.3%");
      form.add(new HTMLLabel("ClaveProspecto", null, null, "font-weight:bold;", null, "Clave: " + prospectos.getValue("IdProspecto")));
      form.addCol("33.3%");
      form.addCol("33.3%");
      // The status text is drawn red for inactive prospects and black otherwise.
      form.add(new HTMLLabel(null, null, null, "font-weight:bold; color: "+ (prospectos.getBoolean("Inactivo") ? "#FF0000" : "#000000") +";", null, s));
    }
  
    // A new row with a 20% column (full width on mobile) is opened only outside the service flow.
    if(! isValidParameter("AddProspectoServicio"))
    {
    	
    form.addRow();    		
    
    form.addCol("1".equals( getIsMobile() ) ?  "" : "20%");
    
    }
    // The digital-distributor select appears only when the session enables digital, add is false
    // and the user has the "Distribuidores Digitales" restriction; otherwise a plain 50% column is
    // added, on a new row for the service flow.
    if( getSessionBoolean("HabilitarDigital") && !add ){ 
      
      if(getRestriccion("Prospectos", "Distribuidores Digitales")) {
      form.addCol("20%");
      form.add(getDistribuidoresDigitalesMarca(prospectos));
      }
    }
    else
    {
    	 if(isValidParameter("AddProspectoServicio")) form.addRow();
        form.addCol("1".equals( getIsMobile() ) ?  "" : "50%");
	}
    	   
    // Names are read-only viewers when the user is not profile 1, the prospect already exists and
    // the system parameter Prospectos/EditarNombre is not "1"; any other combination gives
    // editable inputs.
    if(getSessionInteger("IdPerfil") != 1 && !prospectos.isEmpty() && !("1".equals(getParametroDeSistema("Prospectos","EditarNombre")) )) {
        
    	  form.addRow(); 
    	  
    	  // The prospect-title field is shown only when the system parameter CapturaSimple/GM is
    	  // "1"; its stored id is turned into a display name by getTituloProspecto.
    	  if("1".equals(getParametroDeSistema("CapturaSimple", "GM"))) {
    	  //Titulo del Prospecto  
          
          form.addCol("5%");
    	  form.add( getViewer("TituloProspectoViewer", "Titulo del Prospecto", 
    			  getTituloProspecto(prospectos.getValue("TituloProspecto"))) );
    	  }
         
          form.addCol("25%");
          form.add( getViewer("Nombre", "Nombre", prospectos.getValue("Nombre")) );
          
          // On mobile each name viewer gets its own row; on desktop the name, middle name and
          // surnames share one row at 25% each.
          if("1".equals( getIsMobile() )) { form.addRow(); }
          
          form.addCol("25%");
          form.add( getViewer("SegundoNombre", "Segundo Nombre", prospectos.getValue("SegundoNombre")) );
          
          if("1".equals( getIsMobile() )) { form.addRow(); }
          
          form.addCol("25%");
          form.add( getViewer("Paterno", "Apellido Paterno", prospectos.getValue("Paterno")) );
          
          if("1".equals( getIsMobile() )) { form.addRow(); }
          
          // The second surname is left out entirely when the session country is AR.
          if(!"AR".equals(getSessionValue("IdPais"))) {
          form.addCol("25%");
          form.add( getViewer("Materno", "Apellido Materno", prospectos.getValue("Materno")) );
          }
        }
    	else{
    		  
    		    // Editable branch: same fields and layout as the viewers, but each input is
    		    // alphabetic, limited to 40 characters and wired to the name-validation request.
    		    form.addRow();
    		    
    	    	if("1".equals(getParametroDeSistema("CapturaSimple", "GM"))) {
    		    
    		     //Titulo del Prospecto  
    		    form.addCol("5%");
                InputSelect inputSelect = getInputSelect("TituloProspecto", "Titulo del Prospecto", prospectos.getValue("TituloProspecto"));
                inputSelect.addOptions(getServerPoolName(), "Select IdTituloProspecto, Nombre From "+getBrandDatabase()
                                            +".tituloprospecto where Activo=1 And IdPais='" + getSessionValue("IdPais") + "' Order By Nombre ASC" ,"(SELECCIONAR)" );
                form.add(inputSelect);
    	    	}
                
                  form.addCol("25%");
                  // Values are prefilled from the prospect row, which for a new prospect gives the
                  // empty starting value.
                  InputText inputText = getInputText("Nombre", "Nombre", 40, prospectos.getValue("Nombre"), CommonConstants.InputCaptureType.Alphabetic);
                                // Each name input registers top.silentRequest against the
                                // name-validation page, passing the input itself so the server can
                                // check the typed value.
                                inputText.addEvent("" ,"top.silentRequest(window, this, '"+ getURL("prospectos/dependencies/validacion/nombre.html") +"', false);");
                                form.add(inputText);
                                
                  if("1".equals( getIsMobile() )) { form.addRow(); }
                  
                  form.addCol("25%");
                  inputText = getInputText("SegundoNombre", "Segundo Nombre", 40, prospectos.getValue("SegundoNombre"), CommonConstants.InputCaptureType.Alphabetic);
  	              inputText.addEvent("" ,"top.silentRequest(window, this, '"+ getURL("prospectos/dependencies/validacion/nombre.html") +"', false);");
  	              form.add(inputText);  
  	              
  	            if("1".equals( getIsMobile() )) { form.addRow(); }
  	              
                  form.addCol("25%");
                  inputText = getInputText("Paterno", "Apellido Paterno", 40, prospectos.getValue("Paterno"), CommonConstants.InputCaptureType.Alphabetic);
                                inputText.addEvent("" ,"top.silentRequest(window, this, '"+ getURL("prospectos/dependencies/validacion/nombre.html") +"', false);");
                                form.add(inputText);
                  
                                if("1".equals( getIsMobile() )) { form.addRow(); }
                  
                  // As in the read-only branch, Materno is omitted for AR.
                  if(!"AR".equals(getSessionValue("IdPais"))) {
                         
                          form.addCol("25%");
          	          inputText = getInputText("Materno", "Apellido Materno", 40, prospectos.getValue("Materno"), CommonConstants.InputCaptureType.Alphabetic);
          	          inputText.addEvent("" ,"top.silentRequest(window, this, '"+ getURL("prospectos/dependencies/validacion/nombre.html") +"', false);");
          	          form.add(inputText);
          	          
                  }
          
    	}  

    // The person-type section is skipped in the service flow; otherwise a fresh row is added, and
    // the select appears only when the CapturaSimple request parameter reads as true.
    if(!isValidParameter("AddProspectoServicio")) {
    form.addRow();
    form.addCol();
    form.addRow();
    if(getParameterBoolean("CapturaSimple")){
      form.addCol("20%");
      // New prospects default to the system's Prospectos/IdTipoPersona; existing ones keep their
      // stored person type. Options come from active person types of the session's brand, ordered
      // by Orden.
      InputSelect select = getInputSelect("IdTipoPersona", "Tipo de persona", 
        (prospectos.isEmpty() ? getParametroDeSistema("Prospectos", "IdTipoPersona") : prospectos.getValue("IdTipoPersona")));
      select.addOptions(getServerPoolName(), "Select IdTipoPersona, Nombre From sicopdb.tiposdepersona Where Activo <> 0 And IdMarca='"+ getSessionValue("IdMarca")+"' Order By Orden", "(Seleccionar)");
      form.add(select);
      
      form.addCol("50%");
    } else
      form.addCol("70%");
    }
         
    // Gender, marital status and birthday are built only for an existing prospect on desktop.
    if( !prospectos.isEmpty() ){
    
    	if(!"1".equals( getIsMobile() )) {

        form.addRow();
        form.addCol("20%");
        InputOptions options = new InputOptions("Genero", "Genero", 2,  prospectos.getValue("Genero"));
        // Masculino is preselected when the stored Genero is "M", "S" or empty; Femenino only when
        // it is "F".
        options.addOption("M", "Masculino", prospectos.isEmpty() || "M".equals(prospectos.getValue("Genero")) || prospectos.isEmpty("Genero") || "S".equals(prospectos.getValue("Genero"))  );
        options.addOption("F", "Femenino", "F".equals(prospectos.getValue("Genero")));
        form.add(options);
        
        form.addCol("20%");
        InputSelect select = getInputSelect("IdEstadoCivil", "Estado Civil", 
           (prospectos.isEmpty() ? getParametroDeSistema("Prospectos", "IdEstadoCivil") : prospectos.getValue("IdEstadoCivil")));
        select.addOptions(getServerPoolName(), "Select IdEstadoCivil, Nombre From sicopdb.EstadosCiviles Where Activo <> 0 And IdPais = '"+ getSessionValue("IdPais") +"' Order By Nombre", "(SELECCIONAR)");
        form.add(select);
        
        form.addCol("20%");
        // Splits the first ten characters of FechaNacimiento on "-" into year, month and day; for
        // example "1985-07-14 00:00:00" gives s = {"1985","07","14"}. The month and year feed the
        // month select.
        String s[] = prospectos.getValue("FechaNacimiento").substring(0,10).split("-");  
        form.add(getInputSelectMes(s[1], s[0]));

        form.addCol("20%");
        // A year containing "1900" leaves both the day and year selects unselected; otherwise the
        // stored day, such as "14", is preselected.
        select = getInputSelect("DiasMes", "D\u00eda de cumplea\u00f1os", (s[0].contains("1900") ? "" : s[2]) );
        select.addOption("","(SELECCIONAR)");

        int diasM=0;

        // The number of day options follows the stored month: 31 for 1,3,5,7,8,10,12, 30 for
        // 4,6,9,11, and for 2 the current year's leap rule (divisible by 4 and not by 100, or by
        // 400, gives 29; otherwise 28). Any other month value leaves zero options.
        switch (Integer.parseInt(s[1]) ) {

          case 1: case 3: case 5: case 7: case 8:
          case 10: case 12: diasM=31; break;
          
          case 4: case 6: case 9: case 11: diasM=30; break;
              
          case 2: if( ( (getCurrentYear()%4 == 0) && (getCurrentYear()%100 != 0) ) || (getCurrentYear()%400 == 0) )
                    { diasM=29; } else { diasM=28; }
                  break;
                  
          default: break;
        }
        
        // Day values are zero-padded to two characters so they match the stored day text: 5
        // becomes "05", 12 stays "12".
        for(int i=1; i <= diasM; i++) {
          select.addOption( ((i+"").length()==1) ? "0"+ i : ""+i, ((i+"").length()==1) ? "0"+ i : ""+i );
        }

        form.add(select);

        form.addCol("20%");
        select = getInputSelect("Periodo", "A\u00f1o", (s[0].contains("1900") ? "" : s[0]) );
        select.addOption("","(SELECCIONAR)");

        // Year options run from 90 years before the current year up to 17 years before it,
        // inclusive, which is 74 choices.
        for(int i=getCurrentYear()-90; i <= getCurrentYear()-17; i++) {
          select.addOption( i+"", i+"" );
        }
        
        form.add(select);
        
	}
    	}
    // Closes the frame opened at the start, so later form content is no longer placed inside it.
    form.closeFrame();	
    return formFrame;
  }

  /**
   * Returns the display name of a prospect title for the session country, or "" when no active
   * title with that id is found.
   */
  private String getTituloProspecto(String idtitulo) {
	  
	  String titulo="";
	  
	  // A connection is opened per call and closed after the lookup, whether or not a row was
	  // found.
	  ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		
		if(connectionManager.executeQuery("Select IdTituloProspecto, Nombre From "+getBrandDatabase()+""
                + ".tituloprospecto where Activo=1 And IdPais='" + getSessionValue("IdPais") + "' And IdTituloProspecto='"+idtitulo+"'"  )) {
			
			if(connectionManager.next()) {
				
				titulo=connectionManager.getString("Nombre");
			}
		}

		connectionManager.close();
	  
	  return titulo;
	  
  }

  /**
   * Doubles backslashes and single quotes for use inside a quoted SQL literal: O'Hara becomes
   * O''Hara, and a\b becomes a\\b. A null input is returned as null.
   */
  private static String escapeSqlLiteral(String value) {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * Escapes & first so the entities produced by the later replacements are not escaped again; for
   * example a<b becomes a&lt;b, not a&amp;lt;b. A null input is returned as null.
   */
  private static String escapeHtml(String value) {
    return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * Two-argument form used by both initForm methods: no dialer (isMarcador false) and an empty
   * dialer URL.
   */
  @Override
  public Frame getTelefonos(Prospectos prospectos, CALDEDEXCommonFragments.TelephoneMomentumTypes momentum)
  {
	  
    return getTelefonos(prospectos, momentum, false, "");
  }

  /**
   * Wraps the phone editor in a "Teléfonos" frame whose add action calls addTelephones in the
   * browser; the dialer flag chooses which add-phone page that call targets.
   */
  public Frame getTelefonos(Prospectos prospectos, CALDEDEXCommonFragments.TelephoneMomentumTypes momentum, boolean isMarcador, String urlmarcador)
  {

    Frame formFrame = new Frame("FrameTelephones", "Tel\u00e9fonos");
    
    if(isMarcador)
    {
      formFrame.addAction(getSystemImage("actions/add_white.png"), 
              "Permite agregar un telefono", "addTelephones(window, \"Telefono\", \""+ getURL("/ventas/prospectos/addtelephonesmarcador.html") +"\", \"FrameTelephonesDisplay\");");
    }
    else
    {
      formFrame.addAction(getSystemImage("actions/add_white.png"), 
              "Permite agregar un telefono", "addTelephones(window, \"Telefono\", \""+ getURL("ventas/prospectos/add/telephones.html") +"\", \"FrameTelephonesDisplay\");");
    }
    
    // The same isMarcador and urlmarcador values go on to each phone row, so the frame's add
    // action and its rows use the same mode.
    formFrame.add(getInputTelephone(prospectos, momentum, isMarcador, urlmarcador));

    return formFrame;
  }

  /**
   * Convenience overload using the frame title "Seguimiento".
   */
  @Override
  public Frame addFrameSeguimientosAddProspecto(Table table, boolean tipoProceso) {
	  
	return addFrameSeguimientosAddProspecto("Seguimiento", table, tipoProceso);
  }

  /**
   * Builds the follow-up block for a new prospect: scheduled date, reminder, status, activity type
   * and detail, optional contact and observations. The prospect is reloaded from the IdProspecto
   * request parameter, while the given table supplies the follow-up values.
   */
  @Override
  public Frame addFrameSeguimientosAddProspecto(String frameTitle, Table table, boolean tipoProceso) {
	  
      Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
      prospectos.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");  
    
      // Vehicle and status rows are looked up by the table's IdAuto and IdStatus; the status row
      // supplies the name shown in the read-only case.
      Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
      autos.search(" IdAuto='"+ table.getValue("IdAuto") +"' ");
      
      Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
      status.search(" IdStatus='"+ table.getValue("IdStatus") +"' ");
    
      // The frame height is 380px on desktop and 460px on mobile, where the stacked controls need
      // more room.
      String size = "380px";
      if("1".equals( getIsMobile() )){
          size ="460px";
      }
     
      Frame formFrame = addForm().addFrame(frameTitle, size, new HTMLDiv("DivSeguimientos"));
    
      form.addRow();
      
      // Hidden IdSeguimiento echoes the request value, HTML-escaped, so that a follow-up id is
      // posted back with the form.
      form.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='"+ escapeHtml(getParameter("IdSeguimiento")) +"'"));

      form.addCol("1".equals( getIsMobile() ) ?  "" : "50%");
      form.add(getInputDateTimeProgramadaNuevo(table));
      
      if("1".equals( getIsMobile() )) { form.addRow(); }
      
      form.addCol("1".equals( getIsMobile() ) ?  "" : "50%");
      form.add(getInputSelectMostrarAviso(table));

      form.addRow();
      
      form.addCol("1".equals( getIsMobile() ) ?  "" : "100%");
    	  
    	  // With tipoProceso the status control is interactive; without it only a read-only viewer
    	  // of the table's status name is shown.
    	  if(tipoProceso) {

	        // Re-searches the same Status object, so afterwards its Nombre belongs to the
	        // prospect's status, or to the system initial status when there is no prospect.
	        status.search(" IdStatus='"+ (prospectos.isEmpty() ? getParametroDeSistema("Status", "Inicial") : prospectos.getValue("IdStatus")) +"' ");
	
	        // The status bar starts from the prospect's current status, or from the initial status
	        // and its name for a new prospect, and loads activity types from the tipoactividad
	        // page with AddProspecto=1.
	        StatusBar statusBar = searchStatusFrom(prospectos.getValue("IdProspecto"), 
	        		(prospectos.isEmpty() ? getParametroDeSistema("Status", "Inicial") : prospectos.getValue("IdStatus")),
	        		(prospectos.isEmpty() ? status.getValue("Nombre") : prospectos.getForeignLabel(getBrandDatabase(), "IdStatus"))   , prospectos.getValue("PrimerContacto"),
	        		"dependencies/tipoactividad.html?AddProspecto=1");
	
	        // Mobile uses a status select instead of the bar; on Insert it filters by the
	        // session's IdTipoNegocio, otherwise by the table's.
	        if("1".equals( getIsMobile() )){
	          form.add(getInputSelectIdStatus(table, (transaction == CommonConstants.TransactionType.Insert ? 
	          getSessionValue("IdTipoNegocio") : table.getValue("IdTipoNegocio"))));
	        } else {
	          form.add(new DisplayContainer("StatusBarDisplay", null, null, null, statusBar.getContent()));
	        }
	        
    	  }
        
        else {
          form.add(new Viewer("Status","Status",status.getValue("Nombre")));
        }
      
      form.addRow();
      form.addCol("1".equals( getIsMobile() ) ?  "" : "50%");
      // Activity type and detail are filtered by the session brand and the table's status, falling
      // back to the system initial status when the table has no IdStatus.
      form.add(getInputSelectIdTipoActividad(table, getSessionValue("IdMarca"), 
      null == table.getValue("IdStatus")?getParametroDeSistema("Status", "Inicial"):table.getValue("IdStatus")));
      
      if("1".equals( getIsMobile() )){ form.addRow(); }
      
      form.addCol("1".equals( getIsMobile() ) ?  "" : "50%"); 
      form.add(getInputSelectIdTipoActividadDetalle(table, getSessionValue("IdMarca"), 
      null == table.getValue("IdStatus")?getParametroDeSistema("Status", "Inicial"):table.getValue("IdStatus")));
      
      // The Contacto field is added only when the follow-up table has a row.
      if (!table.isEmpty())
      {
        form.addRow();
        form.addCol("1".equals( getIsMobile() ) ?  "" : "50%");  
        form.add(getInputText("Contacto", "Contacto", 100, table));  
      }

      form.addRow();
      
      // TipoDeCierreHTMLDiv and RechazoDisplay are added as empty containers with fixed ids.
      HTMLDiv div = new HTMLDiv("TipoDeCierreHTMLDiv");
      
      form.addCol("50%");
      form.add(div);
      
      form.addCol("1".equals( getIsMobile() ) ?  "" : "100%");
      form.add(new DisplayContainer("RechazoDisplay"));
      
      form.addRow();
      form.addCol(); 
      form.add(getInputTextAreaObservaciones("ObservacionesSeguimiento", "Observaciones"));
    
      return formFrame;
    }

  /**
   * Builds the "Producto de Interes" frame with one of three select sets: multibrand when
   * HabilitarMultimarca is on, used cars when HabilitarSeminuevos is on, otherwise the plain auto,
   * model and version cascade.
   */
  @Override
  public Frame getProductoDeInteresCapturaSimple(Prospectos prospectos) {
	    Frame formFrame = addForm().addFrame("Producto de Interes");
	    
	    // The prospect's IdAuto is looked up in the used-car catalog so its IdMarca can preselect
	    // the brand in the multibrand and used-car layouts.
	    Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
	    autos.search(" IdAuto='"+ prospectos.getValue("IdAuto") +"' ");

	    form.addRow();
	    if(getSessionBoolean("HabilitarMultimarca")) {
	    form.addCol("1".equals( getIsMobile() ) ? "" : "20%");
           form.add(getInputSelectIdMultiMarca(prospectos, autos.getValue("IdMarca")));
        
           if("1".equals( getIsMobile() )) { form.addRow(); }
        
           form.addCol("1".equals( getIsMobile() ) ? "" : "20%");
           form.add(getInputSelectAutoMultiMarca(autos.getValue("IdMarca"), prospectos));

           if("1".equals( getIsMobile() )) { form.addRow(); }
        
           form.addCol("1".equals( getIsMobile() ) ? "" : "20%");
           form.add(getInputSelectModeloMultiMarca(prospectos, prospectos.getValue("IdAuto")));

           form.addRow();
           form.addCol("1".equals( getIsMobile() ) ?  "" : "20%"); 
        
           form.add(getInputSelectIdProductoMultiMarca(prospectos, prospectos.getValue("IdAuto")));         
	    }else if(getSessionBoolean("HabilitarSeminuevos")) {
	    	
	    	   form.addCol("1".equals( getIsMobile() ) ?  "" : "20%");
	           form.add(getInputSelectMarcaSeminuevosNew(autos.getValue("IdMarca")));
	        
	           if("1".equals( getIsMobile() )) { form.addRow(); }

	        form.addCol("1".equals( getIsMobile() ) ?  "" : "20%");
	        form.add(getInputSelectModeloSeminuevosNew(prospectos, autos.getValue("IdMarca")));

	        if("1".equals( getIsMobile() )) { form.addRow(); }
	        
	        form.addCol("1".equals( getIsMobile() ) ? "" : "20%");
	        form.add(getInputSelectAutoSeminuevosNew(prospectos, autos));
	        
	        form.addRow();
	        form.addCol("1".equals( getIsMobile() ) ?  "" : "20%"); 
	        form.add(getInputSelectProductoSeminuevosNew(prospectos, autos));
	    
	    }else {
	        
        // Plain layout: three 33.3% columns on desktop, one per row on mobile; the auto list is
        // filtered by the session brand.
        form.addCol("1".equals( getIsMobile() ) ?  "" : "33.3%");
        form.add(getInputSelectAutor(getSessionValue("IdMarca"), prospectos));
        
        if("1".equals( getIsMobile() )) { form.addRow(); }
        
        form.addCol("1".equals( getIsMobile() ) ?  "" : "33.3%");
        form.add(getInputSelectModelor(prospectos, prospectos.getValue("IdAuto"))); 

        if("1".equals( getIsMobile() )) { form.addRow(); }
        
        form.addCol("1".equals( getIsMobile() ) ?  "" : "33.3%");
        	
        	form.add(getInputSelectIdProductor(prospectos, prospectos.getValue("IdAuto")));
	    }
	    form.closeFrame();
	    return formFrame;
	  }

  /**
   * Model select named Modelo, preselected from the table, with "(SELECCIONAR)" as the empty
   * choice.
   */
  public InputSelect getInputSelectModelor(Table table, String idLinea) {
	  
    return getInputSelectModelor("Modelo", "Modelo", table, idLinea, "(SELECCIONAR)");
  }

  public InputSelect getInputSelectModelor(String id, String label, Table table, String idLinea, String emptyString)
  {
    InputSelect select = getInputSelect(id, label, table.getValue(id));
    // Options come from the models query for the given line id; the select's preselected value is
    // the table's own value for the select id.
    select.addOptions(getServerPoolName(), sentences.getSentenceModelosAutomotriz(idLinea), emptyString);
    // Changing the model calls modeloSelect with the products page, which targets the IdProducto
    // select as the next step of the cascade.
    select.addEvent("onchange", "modeloSelect('"+ getURL("dependencies/tradicional/productos.html") +"','IdProducto')");
    return select;
  }

  /**
   * Auto select named IdAuto, with options limited to the given brand.
   */
  public InputSelect getInputSelectAutor(String idMarca, Table table) {
    return getInputSelectAutor("IdAuto", "Auto", table, "(SELECCIONAR)", idMarca);
  }
 
  public InputSelect getInputSelectAutor(String id, String label, Table table, String emptyString, String idMarca)
  {
    InputSelect select = getInputSelect(id, label, table.getValue(id));
    select.addOptions(getServerPoolName(), sentences.getSentenceAuto(idMarca), emptyString);
    // Changing the auto calls autosSelect with the models page, targeting the Modelo select;
    // together with the model and version handlers this forms the cascade auto → model → version.
    select.addEvent("onchange", "autosSelect('"+ getURL("/dependencies/tradicional/modelos.html") +"','Modelo')");
    return select;
  }

  /**
   * Version select (IdProducto) without the quote flag.
   */
  public InputSelect getInputSelectIdProductor(Table table, String idLinea)
  {
    return getInputSelectIdProductor("IdProducto", "Version", table, idLinea, "(SELECCIONAR)", false);
  }

  public InputSelect getInputSelectIdProductor(Table table, String idLinea, boolean cotizacion)
  {
    return getInputSelectIdProductor("IdProducto", "Version", table, idLinea, "(SELECCIONAR)", cotizacion);
  } 

  /**
   * Options depend on both the line id and the table's current Modelo value, so the version list
   * matches the preselected model.
   */
  protected InputSelect getInputSelectIdProductor(String id, String label, Table table, String idLinea, String emptyString, boolean cotizacion)
  {
    InputSelect select = getInputSelect(id, label, table.getValue(id));
    select.addOptions(getServerPoolName(), sentences.getSentenceProductosAutomotriz(idLinea, table.getValue("Modelo")), emptyString);
    String valid = cotizacion ? "?TipoPrecio=1" : "";
    // Changing the version calls modeloSelect with the colors page.
    select.addEvent("onchange", "modeloSelect('"+ getURL("dependencies/tradicional/colores.html") +"','IdProducto')");
    return select;
  }

  /**
   * Two-argument form with no dialer and an empty dialer URL.
   */
  @Override
  public InputTelephone getInputTelephone(Prospectos prospectos, CALDEDEXCommonFragments.TelephoneMomentumTypes momentum) {
    return getInputTelephone(prospectos, momentum, false, "");
  }

  /**
   * Builds the phone editor with up to five slots, taken from the stored prospect columns or from
   * posted values, then adds a blank or preset mobile line when needed.
   */
  public InputTelephone getInputTelephone(Prospectos prospectos, CALDEDEXCommonFragments.TelephoneMomentumTypes momentum, boolean isMarcador, String urlmarcador){	
    // The editor's base id is "Telefono", the same prefix addTelephono reads back from posted
    // parameters such as Telefono0 and TelefonoType0.
    InputTelephone telephones = new InputTelephone("Telefono", true, request);
    telephones.setOnClickDeleteScript(getURL("ventas/prospectos/remove/telephones.html"));
    telephones.setImageDelete(getSystemImage("actions/delete.png"));
    telephones.setImageCall(getSystemImage("actions/tomarLlamada.png"));
    telephones.setURLValidate(getURL("prospectos/dependencies/validacion.html"));

    // Phone rating (BDC mode) is on only when the system parameter Habilitar/CalificarTelefono is
    // "1".
    telephones.setIsBDC(("1".equals(getParametroDeSistema("Habilitar","CalificarTelefono")) ? true : false));
    
    boolean isEditable;
    // Profile "3" may edit phones only when the system parameter Telefonos/isEditable is "1";
    // every other profile can always edit.
    if ("3".equals(getSessionValue("IdPerfil"))) {
      isEditable = "1".equals(getParametroDeSistema("Telefonos", "isEditable")) ? true : false;
    } else{
      isEditable = true;
    }
    telephones.setIsEditable(isEditable);
       
    // ix counts the slots actually added and is threaded through each addTelephono call.
    int ix = 0;

    // With fueraRol only slot 0 is filled, from the telefonoR parameter with no extension; the
    // stored prospect phones are ignored.
    if (isValidParameter("fueraRol")){
      ix = addTelephono(telephones, 0,
        getParameter("telefonoR"),"", momentum, 0, ix, isMarcador, urlmarcador,"0","0", "0");

      // A mobile line is added when no slot was filled, or when fewer than five exist while the
      // momentum is Adding.
      if (telephones.getTelephoneCount() == 0 ||
         (telephones.getTelephoneCount() < 5 && momentum == CALDEDEXCommonFragments.TelephoneMomentumTypes.Adding) )
      {
        // An empty but present telefonoIdentificador unlocks editing and adds a blank mobile line;
        // any other value, including an absent one, adds a mobile line preset with getToken of
        // that value.
        if (getParameter("telefonoIdentificador")!=null && getParameter("telefonoIdentificador").length() <= 0) {
          telephones.setIsEditable(true);  
          telephones.addTelephone(InputTelephone.TelephoneType.Movil);
        }
        else {
          telephones.addTelephone(InputTelephone.TelephoneType.Movil, getToken(getParameter("telefonoIdentificador")));
        }
      }
      
    } else{
      // Each of the five stored slots (Oficina1, Oficina2, Telefono1, Telefono2, Celular at
      // positions 0–4) is skipped when Loading and its column is empty, or when Deleting and
      // TelefonoIndex names that position; for example Deleting with TelefonoIndex=2 drops
      // Telefono1.
      if ( (momentum != CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading || !prospectos.isEmpty("Oficina1"))
          && (momentum != CALDEDEXCommonFragments.TelephoneMomentumTypes.Deleting || !isValidParameter("TelefonoIndex") || getParameterInteger("TelefonoIndex") != 0))
        ix = addTelephono(telephones, prospectos.getInt("TelefonoTipo0"),
            prospectos.getValue("Oficina1"),prospectos.getValue("Ext1"), momentum, 0, ix, isMarcador, urlmarcador,
            prospectos.getValue("Oficina1Valido"), prospectos.getValue("FavouriteTelefhone0"), prospectos.getValue("TelephoneCafilicado0"));

      if ( (momentum != CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading || !prospectos.isEmpty("Oficina2"))
          && (momentum != CALDEDEXCommonFragments.TelephoneMomentumTypes.Deleting || !isValidParameter("TelefonoIndex") || getParameterInteger("TelefonoIndex") != 1))
        ix = addTelephono(telephones, prospectos.getInt("TelefonoTipo1"),
            prospectos.getValue("Oficina2"),prospectos.getValue("Ext2"), momentum, 1, ix, isMarcador, urlmarcador,
            prospectos.getValue("Oficina2Valido"), prospectos.getValue("FavouriteTelefhone1"), prospectos.getValue("TelephoneCafilicado1"));

      if ( (momentum != CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading || !prospectos.isEmpty("Telefono1"))
          && (momentum != CALDEDEXCommonFragments.TelephoneMomentumTypes.Deleting || !isValidParameter("TelefonoIndex") || getParameterInteger("TelefonoIndex") != 2))
        ix = addTelephono(telephones, prospectos.getInt("TelefonoTipo2"),
            prospectos.getValue("Telefono1"),prospectos.getValue("Ext3"), momentum, 2, ix, isMarcador, urlmarcador,
            prospectos.getValue("Telefono1Valido"), prospectos.getValue("FavouriteTelefhone2"), prospectos.getValue("TelephoneCafilicado2"));

      if ( (momentum != CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading || !prospectos.isEmpty("Telefono2"))
          && (momentum != CALDEDEXCommonFragments.TelephoneMomentumTypes.Deleting || !isValidParameter("TelefonoIndex") || getParameterInteger("TelefonoIndex") != 3))
        ix = addTelephono(telephones, prospectos.getInt("TelefonoTipo3"),
            prospectos.getValue("Telefono2"),prospectos.getValue("Ext4"), momentum, 3, ix, isMarcador, urlmarcador,
            prospectos.getValue("Telefono2Valido"), prospectos.getValue("FavouriteTelefhone3"), prospectos.getValue("TelephoneCafilicado3"));

      // The Celular slot is the last one, so its returned count is not needed afterwards.
      if ( (momentum != CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading || !prospectos.isEmpty("Celular"))
          && (momentum != CALDEDEXCommonFragments.TelephoneMomentumTypes.Deleting || !isValidParameter("TelefonoIndex") || getParameterInteger("TelefonoIndex") != 4))
        addTelephono(telephones, prospectos.getInt("TelefonoTipo4"),
            prospectos.getValue("Celular"),prospectos.getValue("Ext5"), momentum, 4, ix, isMarcador, urlmarcador,
            prospectos.getValue("CelularValido"), prospectos.getValue("FavouriteTelefhone4"), prospectos.getValue("TelephoneCafilicado4"));
            
      // Same fallback as the fueraRol branch: guarantees at least one line, and an extra blank
      // line while adding below five.
      if (telephones.getTelephoneCount() == 0 ||
         (telephones.getTelephoneCount() < 5 && momentum == CALDEDEXCommonFragments.TelephoneMomentumTypes.Adding) )
      {
        if (getParameter("telefonoIdentificador")!=null && getParameter("telefonoIdentificador").length() <= 0) {
          telephones.setIsEditable(true);  
          telephones.addTelephone(InputTelephone.TelephoneType.Movil);
        }
        else {
          telephones.addTelephone(InputTelephone.TelephoneType.Movil, getToken(getParameter("telefonoIdentificador")));
        }
      }
      
    }

    // The returned editor is added into the frame by getTelefonos.
    return telephones;
  } 

  /**
   * Shorthand without dialer options: the verify, favourite and rating flags are all passed as
   * "0".
   */
  public int addTelephono(InputTelephone telephones, int tipo, String telephone, String ext,
            CALDEDEXCommonFragments.TelephoneMomentumTypes momentum, int position, int index){
     return addTelephono(telephones, tipo, telephone, ext,
	                         momentum, position, index, false, "","0","0", "0");
	}

  /**
   * Adds one phone row when its number is non-empty and returns the index incremented by one in
   * that case; with an empty or null number nothing is added and the index is returned unchanged.
   */
  public int addTelephono(InputTelephone telephones, int tipo, String telephone, String ext,
            CALDEDEXCommonFragments.TelephoneMomentumTypes momentum, int position, int index, boolean isMarcador, String urlmarcador, String verify,String favourite, String telephoneCafilicado){
    // Posted values for this position replace the stored ones when both TelefonoType and Telefono
    // parameters are present, or whenever the momentum is not Loading, so edits survive add and
    // delete round trips.
    if( (isValidParameter("TelefonoType"+ position) && isValidParameter("Telefono"+ position))
            || momentum != CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading)
    {
      tipo = getParameterInteger("TelefonoType"+ position);
      telephone = getParameter("Telefono"+ position);
      ext = getParameter("TelefonoExtension"+ position);
    }
    
    // The type code is mapped through TelephoneType.Casa.getType(tipo), and the row also receives
    // the session country.
    if (telephone != null && telephone.length() > 0) {
      telephones.addTelephone(InputTelephone.TelephoneType.Casa.getType(tipo),
      telephone, ext, isMarcador, urlmarcador,verify, favourite,telephoneCafilicado,getSessionValue("IdPais"),"");
      
      index++;
    }
    return index;
 }
  
  /**
   * Frames the two e-mail rows built by getCorreosLayout under the title "Correos".
   */
  @Override
  public Frame getCorreos(Prospectos prospectos)
  {
    Frame formFrame = new Frame("FrameeMails", "Correos");
    
    formFrame.add(getCorreosLayout(prospectos)); 
    
    return formFrame;
  }

  /**
   * Builds the e-mail layout: personal and office addresses, each split into local part, "@" and
   * domain, followed by a hidden verification-status id and its icon, and finally the "No
   * Proporciona e-Mail" checkbox.
   */
  @Override
  public Layout getCorreosLayout(Prospectos prospectos) {
	
	ConnectionManager connection = getConnectionManager(getServerPoolName());
	
    //verificar estatus del correo personal
    String IdVerifyEmailStatus = getIdVerifyEMailStatus(connection, prospectos.getValue("IdProspecto"), 1);
    // Status lookups use their own connection, which is closed before the layout is built; the
    // office address repeats this with a second connection.
    String[] eMailStatus = getIdVerifyEMailStatusDatos(connection, IdVerifyEmailStatus);
    connection.close();
    
    // The icon's tooltip and image come from the status catalog, falling back to the help icon and
    // "Sin verificar".
    HTMLImg img = new HTMLImg("imgaeMail", null, "title='"+ eMailStatus[1] +"' src='"+ getSystemImage(eMailStatus[0]) +"'");

    boolean proporcionaEMail;
    
    boolean ban = false;
    // ban is set from Prospectos/EmailObligatorio equal to "1".
    if("1".equals(getParametroDeSistema("Prospectos", "EmailObligatorio"))) {
       ban = true;
    }
    
    Layout layout = new Layout();

    proporcionaEMail=true;
    layout.addRow();
    layout.addCol("40%");
    InputText inputText = null;
    if (isValidParameter("fueraRol"))
    {
        String correo= getParameter("correoR");
        String[] f = correo.split("@");
        
        inputText = new InputText("eMail", "E-Mail", 60, (f.length>=1 ? f[0] : ""));

    }
    else {
       // From the stored address, the local part is kept only when it is longer than one
       // character; otherwise the input starts empty.
       inputText = new InputText("eMail", "E-Mail", 60, (tokenizerEmail(prospectos.getValue("eMail"), false).length() > 1 ? tokenizerEmail(prospectos.getValue("eMail"), false)+"" : ""),   proporcionaEMail );  
    }
    // The key handlers move focus to the domain input and re-run the client-side e-mail validation
    // on each keystroke.
    inputText.addEvent("onkeypress", "return setFocusDomain(event)");
    inputText.addEvent("onkeyup","validacioneMail()");

    layout.add(inputText);

    layout.addCol();
    layout.addStyle("padding", "4px 0px 4px 0px");
    layout.addStyle("vertical-align", "bottom");
    layout.add(new HTMLLabel("", "class='email'", null, null, null, "@"));
    
    layout.addCol("40%");
    if (isValidParameter("fueraRol"))
    {
        String correo= getParameter("correoR");
        String[] f = correo.split("@");
                
        // The domain comes from the second piece of correoR, or is empty when there is none.
        inputText = new InputText("Dominio", "Dominio", 50, (f.length>=2 ? f[1] : ""));

    }
    else {
        inputText = new InputText("Dominio", "Dominio", 50, tokenizerEmail(prospectos.getValue("eMail"), true), proporcionaEMail);
    }
    // Leaving the domain input fires the server validation request; TipoeMail is sent as 1 for the
    // personal address and 0 for the office one.
    inputText.addEvent("onblur", "top.silentRequest(window, this, '"+ getURL("prospectos/dependencies/validacion.html") +"', false);");
    inputText.addEvent("onkeyup","validacioneMail()");
    inputText.addParameter("validacion", "email"); 
    inputText.addParameter("TipoeMail", 1);
    
    layout.add(inputText);

    layout.addCol();
    // The hidden field carries the personal address's verification status id so that it is posted
    // back with the form.
    layout.add(new HTMLInput("IdVerifyEmailStatus", null, "type='hidden' value='"+ IdVerifyEmailStatus +"'"));   
    layout.addStyle("padding", "4px 0px 4px 0px");
    layout.addStyle("vertical-align", "bottom");
    layout.add(new HTMLDiv("DivImgaeMail", null, null, null, null, img.getContent()));
    layout.addCol("20%");
    
    layout.addRow();
    
    layout.addCol("40%");
    // The office address follows the same rule: its local part is kept only when longer than one
    // character.
    inputText = new InputText("eMailOficina", "E-Mail Oficina", 60, (tokenizerEmail(prospectos.getValue("eMailOficina"), false).length() > 1 ? tokenizerEmail(prospectos.getValue("eMailOficina"), false)+"" : ""  ), proporcionaEMail);
    inputText.addEvent("onkeypress", "return setFocusDomainOficina(event)");
    inputText.addEvent("onkeyup","validacioneMail()");
    layout.add(inputText);
    
    layout.addCol();

    //verificar estatus del correo oficina
    connection = getConnectionManager(getServerPoolName());
    // Type 2 reads the office verification column instead of the personal one.
    IdVerifyEmailStatus = getIdVerifyEMailStatus(connection, prospectos.getValue("IdProspecto"), 2);
    eMailStatus = getIdVerifyEMailStatusDatos(connection, IdVerifyEmailStatus);
    connection.close();

    // Separate icon id from the personal one, so client scripts can update each independently.
    img = new HTMLImg("imgaeMailOficina", null, "title='"+ eMailStatus[1] +"' src='"+ getSystemImage(eMailStatus[0]) +"'");
    
    layout.addStyle("padding", "4px 0px 4px 0px");
    layout.addStyle("vertical-align", "bottom");
    
    layout.add(new HTMLLabel("", "class='email'", null, null, null, "@"));
    
    layout.addCol("40%");
    
    inputText = new InputText("DominioOficina", "Dominio", 50, tokenizerEmail(prospectos.getValue("eMailOficina"), true), proporcionaEMail);
    
    inputText.addEvent("onblur", "top.silentRequest(window, this, '"+ getURL("prospectos/dependencies/validacion.html") +"', false);");
    inputText.addEvent("onkeyup","validacioneMail()");
    inputText.addParameter("validacion", "email");
    inputText.addParameter("TipoeMail", 0);

    layout.add(inputText);

    layout.addCol();
    // Hidden id for the office address's verification status, posted alongside the personal one.
    layout.add(new HTMLInput("IdVerifyEmailStatusOficina", null, "type='hidden' value='"+ IdVerifyEmailStatus +"'"));   
    
    layout.addStyle("padding", "4px 0px 4px 0px");
    layout.addStyle("vertical-align", "bottom");
    
    layout.add(new HTMLDiv("DivImgaeMailOficina", null, null, null, null, img.getContent()));
    layout.addCol("20%");

    if( prospectos.getValue("eMail") != null && prospectos.getValue("eMailOficina") != null) {
    	
        if( !prospectos.getValue("eMail").equals("") &&  !prospectos.getValue("eMailOficina").equals("") ) {
            
        	proporcionaEMail =  prospectos.getValue("eMail").length() <= 0 && prospectos.getValue("eMailOficina").length() <= 0 ? true : false;
        } else {
            
           proporcionaEMail = false;
        }
    } else {
        
        proporcionaEMail = false;
    }
    
    // The checkbox's initial checked state is the proporcionaEMail value computed just above, and
    // clicking it runs verifyEmail() in the browser.
    InputCheckbox boxEmail = new InputCheckbox("ProporcionaEMail", "", 1);
    HTMLElement check = boxEmail.addOption("1", "No Proporciona e-Mail", proporcionaEMail);
    check.addEvent("onclick", "verifyEmail();"); 
    layout.addRow();
    layout.addCol();
    layout.add(boxEmail);
    
    return layout;
  }

  // Status de verificacion del correo del prospecto: tipo 1 el personal, 2 el de oficina; "" cuando no tiene
  private String getIdVerifyEMailStatus(ConnectionManager connection, String idProspecto, int tipo) {
    // Any tipo other than 2 reads the personal-address column.
    String columna = tipo == 2 ? "IdVerifyEmailOficinaStatus" : "IdVerifyEmailStatus";
    String status = "";
    // The prospect id is escaped before being quoted; a missing row or a null column leaves the
    // result as "".
    if (connection.executeQuery("Select " + columna + " From " + getDealerDatabase() + ".Prospectos Where IdProspecto = '" + escapeSqlLiteral(idProspecto) + "'") && connection.next()) {
      status = connection.getString(columna);
    }
    return status == null ? "" : status;
  }

  // Imagen y nombre del status de verificacion (catalogo VerifyEmailStatus del BDC); sin verificar cuando no esta
  private String[] getIdVerifyEMailStatusDatos(ConnectionManager connection, String idStatus) {
    // Defaults are the help icon and "Sin verificar"; they are replaced only when idStatus is
    // non-empty and the catalog has a matching row.
    String[] datos = {"actions/help.png", "Sin verificar"};
    if (idStatus != null && !idStatus.isEmpty() && connection.executeQuery("Select Imagen, Nombre From " + getBDCDatabaseName() + ".VerifyEmailStatus Where IdVerifyEmailStatus = '"
        + escapeSqlLiteral(idStatus) + "'") && connection.next()) {
      datos[0] = connection.getString("Imagen");
      datos[1] = connection.getString("Nombre");
    }
    return datos;
  }

}
