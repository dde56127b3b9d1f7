/*
 * Loads, fills and saves a sales executive's coaching record across the steps of a form, and
 * reports the commitments of past coaching records. saveCoaching handles each step request: it
 * gets or creates the open record (Status 1) through getCoaching, picks one of four flows from the
 * Telefonia and HabilitarCorreo session flags, writes the Compromisos parameter into the column
 * for the step being left, renders a summary and updates the record. The step-to-column mapping is
 * repeated in getCoachingCompromisos, getCoachingCompromisosValidate and the four save methods,
 * and each of them swaps the Demostraciones and ObjetivosDeVentas steps when HabilitarSeminuevos
 * is set. getCoachingOld and saveCumplimientosCompromisosOld record whether the commitments of the
 * executive's latest closed record (Status 2) were met, and getObservacionesCoaching lists past
 * commitments with their fulfilment. SQL is built as strings, with request values passed through
 * escapeSqlLiteral.
 */
package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Coaching;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

public class FormPage
    extends CALDEDEXCommonComponents 
  {
    /**
     * Returns, without running it, a query for the active cars of one brand (Activo nonzero) from
     * the corporate used-car catalog schema, sorted by name, with columns IdAuto and Auto.
     */
    public String getCoachingSentenceAutos(String idMarca)
      {
        String s = "Select ";
               s+= "  a.IdAuto, a.Nombre As Auto ";
               s+= "From ";
               s+= "  "+getCorporateCatalogsSeminuevos()+".Autos a ";
               s+= "Where ";
               s+= "  a.Activo <> 0 And ";
               // The brand id is escaped before it goes inside the quotes. If idMarca is null,
               // escapeSqlLiteral returns null, and Java string concatenation then writes the text
               // null between the quotes.
               s+= "  a.IdMarca = '"+escapeSqlLiteral(idMarca)+"' ";
               s+= "Order By ";
               s+= "  a.Nombre ";
         return s;
      }

    /**
     * Escapes a value for use inside a single-quoted SQL literal by doubling backslashes and
     * single quotes, and returns null unchanged.
     */
    private String escapeSqlLiteral(String value)
      {
        if (value == null)
          { return null; }
        // Example: the input O'Neil\x becomes O''Neil\\x. The backslash pass adds only backslashes
        // and the quote pass adds only quotes, so neither pass escapes what the other one added.
        return value.replace("\\", "\\\\").replace("'", "''");
      }
            
    /**
     * Wraps the commitments tab layout in a full-width div with the id CompromisosContainerDiv.
     */
    protected HTMLDiv getCompromisosContainer(String value)
      {
        HTMLDiv div = new HTMLDiv("CompromisosContainerDiv",null, null, "width: 100%;");
                div.add(getCompromisos(value));
         return div;
      }
        
    protected Layout getCompromisos(String value)
      { return getCompromisos("Compromisos de prospectos destacados", value); }
        
    /**
     * Builds a one-row layout that holds a two-tab strip. The first tab is for the current
     * commitment and the second for earlier ones. label and value reach the first tab as request
     * parameters and are also passed to initFormActual.
     */
    protected Layout getCompromisos(String label, String value)
      {
        Layout layout = new Layout("100%","100%");
               layout.addRow("100%");
        Tabs   tabs   = new Tabs("ComprimososTabs", CommonConstants.PositionType.Top);
               // The first tab is created selected (true). It points to compromisos.html with
               // Actual=1 and carries label and value as parameters.
               tabs.addTab(getSystemImage("actions/compromisoactual.png"),"Actual","", "Compromiso actual", getURL("coaching/compromisos.html?Actual=1"), true).addParameter("label",label).addParameter("value",value);
               // The form from initFormActual is added to the tab strip right after the first tab
               // is declared. The second tab carries only its URL and no prebuilt content.
               tabs.add(initFormActual(label, value));
               // Not selected (false). Actual=0 loads the commitment history.
               tabs.addTab(getSystemImage("actions/compromisoanterior.png"),"Anterior","","Historial de Compromisos", getURL("coaching/compromisos.html?Actual=0"), false);
               
               layout.addCol().add(tabs);
         return layout;
      }
        
    /**
     * Finds the executive's most recent closed coaching record and passes the current form step to
     * saveCumplimientosCompromisosOld, which marks whether the matching commitment of that record
     * was met. If no closed record exists, nothing is written.
     */
    protected void getCoachingOld ()
      {
        Coaching coaching         = new Coaching(getDatasource(getServerPoolName()),getDealerDatabase());
        int crSt                  = getParameterInteger("MainStepFormStep");
        String IdEjecutivoOld     = getParameter("IdEjecutivo");
        
        ConnectionManager connect = new ConnectionManager(getServerPoolName());
                          
                          // Status = 2 selects closed records. The join with ejecutivos keeps only
                          // records whose executive exists. Ordering by Fin descending with Limit
                          // 1 picks the one that ended last.
                          String w = "SELECT a.IdCoaching FROM "+ getDealerDatabase() +".coaching a, "+ getDealerDatabase() +".ejecutivos b WHERE a.IdEjecutivo='" +  escapeSqlLiteral(getParameter("IdEjecutivo")) +"' And a.Status = 2    AND a.IdEjecutivo = b.IdEjecutivo ORDER BY Fin DESC Limit 1";
                if(connect.executeQuery(w))
                  {
                   if(connect.next())
                     {
                      // The step passed here is the step the form now reports, not the step whose
                      // commitment was saved. saveCumplimientosCompromisosOld maps it one step
                      // back.
                      saveCumplimientosCompromisosOld(crSt,connect.getString("IdCoaching"), getParameter("IdEjecutivo"));
                     }
                  } 
                // Closed whether or not the query succeeded or returned a row.
                connect.close();                
      }  
        
    /**
     * Uses the UltimaRevision request parameter as the revision date when it is valid. Otherwise
     * it passes null, which is what gets stored if a new record is inserted.
     */
    protected Coaching getCoaching()
      { return getCoaching((isValidParameter("UltimaRevision") ? getParameter("UltimaRevision") : null)); }
        
    /**
     * Resolves the coaching record in up to three tries. First it searches by the IdCoaching
     * parameter if that is valid, otherwise for the executive's open record (Status 1). If that
     * finds nothing, it searches again for the open record. If that is still empty and
     * AplicarCoaching is on, it inserts a new record. When AplicarCoaching is off, the result can
     * be an empty Coaching.
     */
    protected Coaching getCoaching(String fecha)
      {     
        String w                  = (isValidParameter("IdCoaching") ? "IdCoaching='"+ escapeSqlLiteral(getParameter("IdCoaching")) +"'" : "IdEjecutivo='"+ escapeSqlLiteral(getParameter("IdEjecutivo")) +"' And Status = 1");
        Coaching coaching         = new Coaching(getDatasource(getServerPoolName()),getDealerDatabase());
                 // inicio ASC with Limit 1 picks the earliest-started match when an executive has
                 // more than one open record.
                 coaching.search(w, " inicio ASC Limit 1 ");
                 
                 // Covers an IdCoaching that matches no row. A fresh Coaching object is used for
                 // the retry rather than the one that returned empty.
                 if(coaching.isEmpty())
                   {
                    w         = "IdEjecutivo='"+ escapeSqlLiteral(getParameter("IdEjecutivo")) +"' And Status = 1";
                    coaching  = new Coaching(getDatasource(getServerPoolName()),getDealerDatabase());
                    coaching.search(w, " inicio ASC Limit 1 ");
                   }
                   
                 // A new record is built only after both searches fail, so a request that already
                 // has an open record never creates a second one.
                 if(coaching.isEmpty() && getSessionBoolean("AplicarCoaching"))
                   {
                    String timeStamp          = getSessionValue("IdUsuario");
                    // Fills the empty record from the request parameters for an insert. Then
                    // UltimaRevision is overwritten with the given date before the row is written.
                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{coaching});
                    coaching.setValue("UltimaRevision", fecha);
                    coaching.insert();
                   }
         return coaching;
      }
        
    /**
     * Maps a form step to its commitment column. Steps 1 to 4 are fixed. With HabilitarSeminuevos,
     * step 5 is ObjetivosDeVentas and step 6 is Demostraciones; without it they are reversed. Step
     * 7 is Email when HabilitarCorreo is on and Telefonia otherwise, and step 8 is Telefonia.
     */
    protected String getCoachingCompromisos(Coaching coaching, int step)
      {
        switch (step)
          {
            case 1:  return coaching.getValue("CompromisoProspectosDestacados");
            case 2:  return coaching.getValue("CompromisoProspectos");
            case 3:  return coaching.getValue("CompromisoActividadesNoCumplidas");
            case 4:  return coaching.getValue("CompromisoActividadesDelDia");
            case 5:                    if (getSessionBoolean("HabilitarSeminuevos"))
                                         { return coaching.getValue("CompromisoObjetivosDeVentas"); };
                                       return coaching.getValue("CompromisoDemostraciones");
            case 6:                    if (getSessionBoolean("HabilitarSeminuevos"))
                                         { return coaching.getValue("CompromisoDemostraciones"); };
                                       return coaching.getValue("CompromisoObjetivosDeVentas");
            case 7:                    if (getSessionBoolean("HabilitarCorreo"))
                                         { return coaching.getValue("CompromisoEmail"); };
                                       return coaching.getValue("CompromisoTelefonia");
            case 8:  return coaching.getValue("CompromisoTelefonia");
            // Any step outside 1 to 8, such as 0, 9 or a negative one, reads the
            // ProspectosDestacados commitment.
            default: return coaching.getValue("CompromisoProspectosDestacados");
          }
      }
    
      /**
       * Same mapping as getCoachingCompromisos, except that step 7 is always CompromisoEmail,
       * whatever HabilitarCorreo says.
       */
      protected String getCoachingCompromisosValidate(Coaching coaching, int step)
      {
        switch (step)
          {
            case 1:  return coaching.getValue("CompromisoProspectosDestacados");
            case 2:  return coaching.getValue("CompromisoProspectos");
            case 3:  return coaching.getValue("CompromisoActividadesNoCumplidas");
            case 4:  return coaching.getValue("CompromisoActividadesDelDia");
            case 5:                    if (getSessionBoolean("HabilitarSeminuevos"))
                                         { return coaching.getValue("CompromisoObjetivosDeVentas"); };
                                       return coaching.getValue("CompromisoDemostraciones");
            case 6:                    if (getSessionBoolean("HabilitarSeminuevos"))
                                         { return coaching.getValue("CompromisoDemostraciones"); };
                                       return coaching.getValue("CompromisoObjetivosDeVentas");
            case 7:  return coaching.getValue("CompromisoEmail");
            case 8:  return coaching.getValue("CompromisoTelefonia");
            default: return coaching.getValue("CompromisoProspectosDestacados");
          }
      }     
    
    /**
     * Save mapping for the flow with both telephony and email: steps 1 to 8, step 7 to Email and
     * step 8 to Telefonia. Any step above 8 writes nothing. Values are only set on the object;
     * saveCoaching persists them later with update.
     */
    protected void saveCoachingCompromisos(Coaching coaching, int step)
      {
        // Skips the save when the Compromisos parameter is not valid or the step is 0 or negative,
        // so an empty submission leaves the stored commitment unchanged.
        if (isValidParameter("Compromisos") && step > 0) {
          switch (step)
            {
              case 1:	                coaching.setValue("CompromisoProspectosDestacados",      getParameter("Compromisos")); 		break;
              case 2:	                coaching.setValue("CompromisoProspectos",                getParameter("Compromisos")); 		break;
              case 3:	                coaching.setValue("CompromisoActividadesNoCumplidas",    getParameter("Compromisos")); 		break;
              case 4:	                coaching.setValue("CompromisoActividadesDelDia",         getParameter("Compromisos")); 		break;
              case 5:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                          { coaching.setValue("CompromisoObjetivosDeVentas", getParameter("Compromisos")); break; }
                                        coaching.setValue("CompromisoDemostraciones",      getParameter("Compromisos"));        break;
              case 6:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                          { coaching.setValue("CompromisoDemostraciones",   getParameter("Compromisos")); break; }
                                        coaching.setValue("CompromisoObjetivosDeVentas",   getParameter("Compromisos"));        break;
              case 7:                   coaching.setValue("CompromisoEmail",     	          getParameter("Compromisos"));        break;
              case 8:                   coaching.setValue("CompromisoTelefonia",     	    getParameter("Compromisos"));        break;
            }      	
         }    	
      }
    
    protected void saveCumplimientosCompromisosOld(int step,String IdCoaching, String IdEjecutivo)
      {
        // Writes only when a fulfilment value was sent, the step is positive, the request came
        // from a control other than MainStepFormButton0, and the form is not moving backward
        // (direction -1).
        if(isValidParameter("CompromisosBool") && step > 0 && isValidParameter("RequestControlId") && !getParameter("RequestControlId").equals("MainStepFormButton0") && !getParameter("MainStepFormStepDirection").equals("-1"))
          {
           String q = "UPDATE "+ getDealerDatabase() +".coaching SET ";
           // Parsed as an int, so it goes into the SQL as a bare number with no quotes.
           int cumplido = getParameterInteger("CompromisosBool");
           
             // The columns sit one step behind the save methods: on step 2 this writes the
             // fulfilment of the step-1 commitment (ProspectosDestacados), and so on up to step 8
             // for Email, or Telefonia in the telephony-only flow. Any other step, 9 included, falls to the default and writes
             // CumplidoCompromisoTelefonia.
             switch(step)
              {
                case 2:  	q+= "CumplidoCompromisoProspectosDestacados = "+ cumplido +"";
                      break;
                case 3:  	q+= "CumplidoCompromisoProspectos = "+ cumplido +"";
                      break;
                case 4:  	q+= "CumplidoCompromisoActividadesNoCumplidas = "+ cumplido +"";
                      break;  
                case 5:  	q+= "CumplidoCompromisoActividadesDelDia = "+ cumplido +"";
                      break;
                // Steps 6 and 7 follow the save side, which swaps Demostraciones and
                // ObjetivosDeVentas between steps 5 and 6 when HabilitarSeminuevos is set.
                case 6:  	q+= (getSessionBoolean("HabilitarSeminuevos") ? "CumplidoCompromisoObjetivosDeVentas = " : "CumplidoCompromisoDemostraciones = ")+ cumplido +"";
                      break; 
                case 7:  	q+= (getSessionBoolean("HabilitarSeminuevos") ? "CumplidoCompromisoDemostraciones = " : "CumplidoCompromisoObjetivosDeVentas = ")+ cumplido +"";
                      break;
                case 8:  	q+= ((getSessionBoolean("Telefonia") && !getSessionBoolean("HabilitarCorreo")) ? "CumplidoCompromisoTelefonia = " : "CumplidoCompromisoEmail = ")+ cumplido +"";
                      break;                                                                                    
                default: 	q+= "CumplidoCompromisoTelefonia = "+ cumplido +"";
              }       
             
              // The WHERE clause repeats Status = 2 along with both ids, so the UPDATE can change
              // only the closed record found by getCoachingOld.
              q+= " WHERE IdEjecutivo = '"+ escapeSqlLiteral(IdEjecutivo) +"' AND Status = 2 AND IdCoaching = '"+ escapeSqlLiteral(IdCoaching) +"'";  
              
          	// Opens its own pooled connection for the single UPDATE and closes it right after.
          	ConnectionManager connect = new ConnectionManager(getServerPoolName());
                             connect.execute(q);
                             
	      	          connect.close();                     
	    }          
      }
    
    /**
     * Telephony-only save mapping: the same as saveCoachingCompromisos for steps 1 to 6, with step
     * 7 going to Telefonia. Step 8 and above write nothing.
     */
    protected void saveCoachingCompromisosTelefonia(Coaching coaching, int step)
      {
        if (isValidParameter("Compromisos")  && step > 0)
          {
            switch (step)
              {
                case 1:	                coaching.setValue("CompromisoProspectosDestacados",      getParameter("Compromisos")); 		break;
                case 2:	                coaching.setValue("CompromisoProspectos",                getParameter("Compromisos")); 		break;
                case 3:	                coaching.setValue("CompromisoActividadesNoCumplidas",    getParameter("Compromisos")); 		break;
                case 4:	                coaching.setValue("CompromisoActividadesDelDia",         getParameter("Compromisos")); 		break;
                case 5:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                            { coaching.setValue("CompromisoObjetivosDeVentas", getParameter("Compromisos")); break; }
                                          coaching.setValue("CompromisoDemostraciones",      getParameter("Compromisos"));        break;
                case 6:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                            { coaching.setValue("CompromisoDemostraciones",   getParameter("Compromisos")); break; }
                                          coaching.setValue("CompromisoObjetivosDeVentas",   getParameter("Compromisos"));        break;
                case 7:                   coaching.setValue("CompromisoTelefonia",     	   getParameter("Compromisos"));        break;            
      	      }
      	}    	
      }
        
    /**
     * Email-only save mapping: steps 1 to 6 as in the other save methods, with step 7 going to
     * CompromisoEmail. Step 8 and above write nothing.
     */
    protected void saveCoachingCompromisoseMail(Coaching coaching, int step)
      {  
        if (isValidParameter("Compromisos") && step > 0)
          {
            switch (step)
              {
                case 1:	                coaching.setValue("CompromisoProspectosDestacados",      getParameter("Compromisos")); 		break;
                case 2:	                coaching.setValue("CompromisoProspectos",                getParameter("Compromisos")); 		break;
                case 3:	                coaching.setValue("CompromisoActividadesNoCumplidas",    getParameter("Compromisos")); 		break;
                case 4:	                coaching.setValue("CompromisoActividadesDelDia",         getParameter("Compromisos")); 		break;
                case 5:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                            { coaching.setValue("CompromisoObjetivosDeVentas", getParameter("Compromisos")); break; }
                                          coaching.setValue("CompromisoDemostraciones",      getParameter("Compromisos"));        break;
                case 6:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                            { coaching.setValue("CompromisoDemostraciones",   getParameter("Compromisos")); break; }
                                          coaching.setValue("CompromisoObjetivosDeVentas",   getParameter("Compromisos"));        break;
                case 7:                   coaching.setValue("CompromisoEmail",     	           getParameter("Compromisos"));        break;           
      	      }
      	}  
      }
        
    /**
     * Save mapping for the flow with neither telephony nor email: only steps 1 to 6 are stored.
     */
    protected void saveCoachingCompromisosNone(Coaching coaching, int step)
      {  
        if (isValidParameter("Compromisos") && step > 0)
          {
            switch (step)
              {
                case 1:	                coaching.setValue("CompromisoProspectosDestacados",      getParameter("Compromisos")); 		break;
                case 2:	                coaching.setValue("CompromisoProspectos",                getParameter("Compromisos")); 		break;
                case 3:	                coaching.setValue("CompromisoActividadesNoCumplidas",    getParameter("Compromisos")); 		break;
                case 4:	                coaching.setValue("CompromisoActividadesDelDia",         getParameter("Compromisos")); 		break;
                case 5:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                            { coaching.setValue("CompromisoObjetivosDeVentas", getParameter("Compromisos")); break; }
                                          coaching.setValue("CompromisoDemostraciones",      getParameter("Compromisos"));        break;
                case 6:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                            { coaching.setValue("CompromisoDemostraciones",   getParameter("Compromisos")); break; }
                                          coaching.setValue("CompromisoObjetivosDeVentas",   getParameter("Compromisos"));        break;                                  
      	      }
      	}  
      }
    
    /**
     * Handles one step request of the coaching form. It does nothing but clear the response
     * message unless AplicarCoaching is on in the session. Otherwise it saves the commitment of
     * the step being left, shows the summary for the current step, marks the record open and
     * updates it, and then records fulfilment on the last closed record.
     */
    protected void saveCoaching()
      {        
    	if(getSessionBoolean("AplicarCoaching"))
          {
            Coaching coaching = getCoaching();
                     // Stores the record id and the executive id in the session before any step
                     // logic runs.
                     setSessionesCoaching(coaching.getValue("IdCoaching"), getParameter("IdEjecutivo"),false);        

        int stDr                  = getParameterInteger("MainStepFormStepDirection");
        int crSt                  = getParameterInteger("MainStepFormStep");
        // The step to save. It stays 1 when the direction is 0 or any value other than -1 or 1.
        int lsSt                  = 1;
        boolean b                 = true;
        boolean telefonia         = false;
        boolean email             = false;
        boolean telefoniaeMail    = false;
        boolean none              = false;
        String  stepStr;
        String  label;
        

        // Picks the flow and its label. stepStr is one more than the highest step the matching
        // save method writes: 9 against 8 for both telephony and email, 8 against 7 for each
        // single channel, and 7 against 6 for neither.
        if(getSessionBoolean ("Telefonia") && getSessionBoolean ("HabilitarCorreo"))
          {
           telefoniaeMail         = true;
           stepStr                = "9";
           label                  = getLabel(crSt);
          }
        else
          {
           if(getSessionBoolean ("Telefonia"))
             {
              telefonia       = true;
              stepStr         = "8";
              label           = getLabelTelefonia(crSt);           
             }
           else
             {
              if(getSessionBoolean ("HabilitarCorreo"))
                {
                 email         = true;
                 stepStr       = "8";
                 label         = getLabeleMail(crSt);
                }
              else
                {
                 none          = true;
                 stepStr       = "7";
                 label         = getLabelNone(crSt);
                }
             }            
          }
          
        // Clears the information area and shows the commitment input, its label and its state. b
        // is set to true and is never changed.
        getResponseScript().cleanContainer("MainFrameInformationDisplay");
        getResponseScript().setDisplay("Compromisos",      b);
        getResponseScript().setDisplay("CompromisosLabel", b);
        getResponseScript().setDisplay("CompromisosState", b);

        // Direction 0 saves the step-1 commitment only. No summary is drawn and getCoachingOld
        // runs only at the end.
        if (stDr == 0)
          {     
            if(isValidParameters("Compromisos"))
              {
                if(telefoniaeMail)
                  { saveCoachingCompromisos(coaching, lsSt); }
                else
                  {
                   if(telefonia)
                     { saveCoachingCompromisosTelefonia(coaching, lsSt); }
                   else
                     {
                      if(email)
                        { saveCoachingCompromisoseMail(coaching, lsSt); }
                      else
                        {
                         if(none)
                           { saveCoachingCompromisosNone(coaching, lsSt); }
                        }
                     }
                  }                
              }
          }
        else
          {
          	// Example: moving forward (1) with MainStepFormStep 4 saves step 3's commitment, and
          	// moving back (-1) with step 4 saves step 5's. In both cases this is the step the user
          	// just left.
          	switch (stDr)
              {
                case -1: 	lsSt = crSt + 1; 	break;
                case  1: 	lsSt = crSt - 1; 	break;
              };
              
            if(isValidParameter("Compromisos"))
              {
                if(telefoniaeMail)
                  { saveCoachingCompromisos(coaching, lsSt); }
                else
                  {
                   if(telefonia)
                     { saveCoachingCompromisosTelefonia(coaching, lsSt); }
                   else
                     {
                      if(email)
                        { saveCoachingCompromisoseMail(coaching, lsSt); }
                      else
                        {
                         if(none)
                           { saveCoachingCompromisosNone(coaching, lsSt); }
                        }
                     }
                  } 
                          
              }


              // The summary renderer follows the flow. Telephony-only and email-only share
              // summaryViewTelefoniaeMail.
              if(telefoniaeMail)
                { summaryView(crSt, coaching, stepStr, label); }
              else
                {
                 if(none)
                   { summaryViewNone(crSt, coaching, stepStr, label); }
                 else
                   {
                    // Runs here and again after the update, so in the two single-channel flows the
                    // fulfilment UPDATE is sent twice with the same value.
                    getCoachingOld ();
                    summaryViewTelefoniaeMail(crSt, coaching, stepStr, label);
                   }
                }          
          }
          
          
        // Status 1 keeps the record open, which is what getCoaching searches for on the next
        // request. SegundosInvertidos is overwritten with the value the request sends.
        coaching.setValue("SegundosInvertidos", getParameterInteger("SegundosInvertidos"));
        coaching.setValue("Status", 1);
        // The return value of getUpdateSentences is not used here. update(false) writes the values
        // set in this request.
        coaching.getUpdateSentences();
        coaching.update(false);
            
        getCoachingOld ();
      }else{
        // Reached when AplicarCoaching is off. Nothing is loaded or written.
        getResponseScript().cleanMessage();
      }
 }
	
	/**
	 * Adds one group to the view for each row returned by
	 * getSentenceEjecutivosObservaciones(true). The group is headed by the record's start date and
	 * the reviewer's full name and lists each commitment with its fulfilment mark. The connection
	 * is owned by the caller and is not closed here.
	 */
	protected void getObservacionesCoaching(SummaryView view, ConnectionManager connection, Ejecutivos ejecutivos)
	  {
		if(connection.executeQuery(getSentenceEjecutivosObservaciones(true)))
		  {
		   while (connection.next())
		     {
			   // Every mark starts as NO CUMPLIDO and changes only when its column is exactly the
			   // string 1, so 0, 2 or any other value shows as not met.
			   String CCPD="(NO CUMPLIDO)", CCP="(NO CUMPLIDO)", CCANC="(NO CUMPLIDO)", CCADD="(NO CUMPLIDO)", CCODV="(NO CUMPLIDO)", CCD="(NO CUMPLIDO)", CCE="(NO CUMPLIDO)", CCT="(NO CUMPLIDO)";
	           if(connection.getString("CumplidoCompromisoProspectosDestacados").equals("1"))
	             { CCPD = "(CUMPLIDO)"; };
	            if(connection.getString("CumplidoCompromisoProspectos").equals("1"))
			     { CCP = "(CUMPLIDO)"; };
				if(connection.getString("CumplidoCompromisoActividadesNoCumplidas").equals("1"))
				  { CCANC = "(CUMPLIDO)"; };
				 if(connection.getString("CumplidoCompromisoActividadesDelDia").equals("1"))
				   { CCADD = "(CUMPLIDO)"; };
				  if(connection.getString("CumplidoCompromisoDemostraciones").equals("1"))
				    { CCD = "(CUMPLIDO)"; };
				   if(connection.getString("CumplidoCompromisoObjetivosDeVentas").equals("1"))
				     { CCODV = "(CUMPLIDO)"; };
				    if(connection.getString("CumplidoCompromisoEmail").equals("1"))
				      { CCE = "(CUMPLIDO)"; };
				     if(connection.getString("CumplidoCompromisoTelefonia").equals("1"))
				       { CCT = "(CUMPLIDO)"; };
				 
				   // The ejecutivos argument is replaced by a new lookup for each row, using the
				   // row's IdRevisado, so the object passed in by the caller is never read.
				   ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
	                           ejecutivos.search(" IdEjecutivo='"+escapeSqlLiteral(connection.getString("IdRevisado"))+"' ");
				     
				     view.addGroup("Fecha: "+connection.getString("Inicio")+", Revisado por: "+
				                       ejecutivos.getValue("Nombre")+" "+
				                       ejecutivos.getValue("Paterno")+" "+
				                       ejecutivos.getValue("Materno"));
				     view.addComment("Compromiso Prospectos Destacados:", connection.getString("CompromisoProspectosDestacados")+" "+CCPD);
				     view.addComment("Compromiso Prospectos:",connection.getString("CompromisoProspectos")+" "+CCP);
				     view.addComment("Compromiso Seguimientos No Cumplidas:",connection.getString("CompromisoActividadesNoCumplidas")+" "+CCANC);
				     view.addComment("Compromiso Seguimientos Del Dia:", connection.getString("CompromisoActividadesDelDia")+" "+CCADD);
				     // The swap between steps 5 and 6 changes which step fills a column, not the
				     // column itself, so reading by column needs no swap. Only the label changes,
				     // to Valuaciones under HabilitarSeminuevos.
				     view.addComment((getSessionBoolean("HabilitarSeminuevos") ? "Compromiso Valuaciones" : "Compromiso Demostraciones:"), connection.getString("CompromisoDemostraciones")+" "+CCD);
				     view.addComment("Compromiso Objetivos De Ventas:",connection.getString("CompromisoObjetivosDeVentas")+" "+CCODV);
				     // The email and telephony lines appear only when the matching session flag is
				     // on, as in the flow choice in saveCoaching.
				     if(getSessionBoolean("HabilitarCorreo"))
				       { view.addComment("Compromiso de eMail:", connection.getString("CompromisoEmail")+" "+CCE); }
				     if(getSessionBoolean("Telefonia"))
				       {view.addComment("Compromiso de Telefonia:",connection.getString("CompromisoTelefonia")+" "+CCT); }
				 }
		  }
	  }
}
