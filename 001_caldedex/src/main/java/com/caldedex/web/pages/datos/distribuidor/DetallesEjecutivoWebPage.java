/*
 * Handles requests from the web-interface schedule section, where each business type has its own
 * executive checklist and its own session list of schedule entries. The constructor reads
 * IdTipoNegocio and IndexActualizacion. Choosing a business type shows only that type's
 * configuration panel through getSeleccionaDisplay. Selecting an executive renders entries through
 * getArrayEjecutivos, and changing a day, replacement or time control edits one stored entry
 * through getActualizaDatosEjecutivo. The session key is datosEjecutivosWeb followed by the
 * business type, so lists for different types stay apart.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.database.ConnectionManager;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetallesEjecutivoWebPage extends FormPage
{
    /**
     * Control ids combine the Web prefix, the business type and the index; with IdTipoNegocio 3
     * and IndexActualizacion 1, nombreIndex is 31 and the Monday box is LunesWeb31.
     */
    public DetallesEjecutivoWebPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        String tipoNegocio = this.getParameter("IdTipoNegocio");
        int index = this.getParameterInteger("IndexActualizacion");
        String nombreIndex = tipoNegocio+index;
        // Changing the business type selector only switches which panel is visible.
        if( this.getParameter("RequestControlId").equals("IdTipoNegocio"))
        {
            this.getSeleccionaDisplay();
        }
        else if(this.getParameter("RequestControlId").equals("configuracionInterfazWeb"+tipoNegocio) || 
                this.getParameter("RequestControlId").equals("LunesWeb"+nombreIndex) || 
                this.getParameter("RequestControlId").equals("MartesWeb"+nombreIndex) || 
                this.getParameter("RequestControlId").equals("MiercolesWeb"+nombreIndex) || 
                this.getParameter("RequestControlId").equals("JuevesWeb"+nombreIndex) || 
                this.getParameter("RequestControlId").equals("ViernesWeb"+nombreIndex) || 
                this.getParameter("RequestControlId").equals("SabadoWeb"+nombreIndex) || 
                this.getParameter("RequestControlId").equals("DomingoWeb"+nombreIndex) ||
                this.getParameter("RequestControlId").equals("IdReemplazoWeb"+tipoNegocio+"0") ||
                this.getParameter("RequestControlId").equals("HorarioInicioMatutinoWeb"+nombreIndex+"Hour") || 
                this.getParameter("RequestControlId").equals("HorarioInicioMatutinoWeb"+nombreIndex+"Minute") || 
                this.getParameter("RequestControlId").equals("HorarioFinMatutinoWeb"+nombreIndex+"Hour") || 
                this.getParameter("RequestControlId").equals("HorarioFinMatutinoWeb"+nombreIndex+"Minute") || 
                this.getParameter("RequestControlId").equals("HorarioInicioVespertinoWeb"+nombreIndex+"Hour") || 
                this.getParameter("RequestControlId").equals("HorarioInicioVespertinoWeb"+nombreIndex+"Minute") || 
                this.getParameter("RequestControlId").equals("HorarioFinVespertinoWeb"+nombreIndex+"Hour") || 
                this.getParameter("RequestControlId").equals("HorarioFinVespertinoWeb"+nombreIndex+"Minute"))
        {
            // The checklist name includes the business type, and only its first checked value is
            // used.
            String[] datosWeb = this.getParameterValues("configuracionInterfazWeb"+tipoNegocio);
            if(this.getParameter("RequestControlId").equals("configuracionInterfazWeb"+tipoNegocio)&& datosWeb!=null)
            {
                this.getResponseScript().cleanContainer("DatosEjecutivoWebDisplay"+tipoNegocio);
                // The session list is looked up with the bare business type, while the rendering
                // call receives Web followed by the type.
                this.getResponseScript().setContainerContent("DatosEjecutivoWebDisplay"+tipoNegocio, this.getDatosEjecutivo(this.getArrayEjecutivos(datosWeb[0], tipoNegocio), "Web"+tipoNegocio).getContent());
                this.getResponseScript().setControlValue("IdEjecutivoSeleccionado", datosWeb[0]);
            }
            else
            {
                // A null checklist value or any field control falls through to editing the entry
                // of the previously selected executive.
                this.getActualizaDatosEjecutivo(this.getParameter("IdEjecutivoSeleccionado"), tipoNegocio);
                this.getResponseScript().cleanContainer("ResultadoWebDisplay");
            }
        }
    }
    protected ArrayList<DatosEjecutivoObject> getArrayEjecutivos(String idEjecutivo, String tipoNegocio)
    {
        // Lookup without adding or removing, except that a default entry is created when the
        // executive has none.
        return this.getArrayEjecutivos(idEjecutivo, tipoNegocio, false, false, 0);
    }
    /**
     * Collects the executive's entries for this business type in stored order, appending one when
     * asked or when none exist, or dropping the entry at the executive's own position index. For
     * instance, with stored ids [A, A, B] and addHorario set for A, both A entries plus a new one
     * are returned and the session list grows to four.
     */
    protected ArrayList<DatosEjecutivoObject> getArrayEjecutivos(String idEjecutivo, String tipoNegocio, boolean addHorario, boolean deleteHorario, int index)
    {
        ArrayList<DatosEjecutivoObject> datosEjecutivos;
        if( this.request.getSession().getAttribute("datosEjecutivosWeb"+tipoNegocio)==null)
        {
            datosEjecutivos = new ArrayList<DatosEjecutivoObject>();
        }
        else
        {
            datosEjecutivos = (ArrayList)this.request.getSession().getAttribute("datosEjecutivosWeb"+tipoNegocio);
        }
        ArrayList<DatosEjecutivoObject> ejecutivo = new ArrayList<DatosEjecutivoObject>();
        boolean existe = false;
        
        int numHorario = 0;
        int indexRemove = 0;
        // numHorario numbers only entries with the requested id, which is the numbering that index
        // uses.
        for(int i = 0; i<datosEjecutivos.size(); i++)
        {
            if(idEjecutivo.equals(datosEjecutivos.get(i).getIdEjecutivo()))
            {
                // The chosen entry is skipped in the result and its shared list position kept for
                // removal once scanning ends.
                if(deleteHorario && (numHorario == index))
                    indexRemove = i;
                else
                {
                    existe = true;
                    ejecutivo.add(datosEjecutivos.get(i));
                }

                numHorario++;
            }
        }
        if(!deleteHorario)
        {
            // existe is false only when no entry of this executive was found.
            if(!existe || addHorario)
            {
                if(addHorario)
                {
                    // The replacement comes from IdReemplazoWeb plus the type plus 0, and the
                    // default hours are 09:00-14:00 and 15:00-18:00; separate instances with equal
                    // values go to the result and to the session list.
                    ejecutivo.add(new DatosEjecutivoObject(idEjecutivo,this.getEjecutivo(idEjecutivo),this.getParameter("IdReemplazoWeb"+tipoNegocio+"0"), "09:00:00", "14:00:00", "15:00:00", "18:00:00"));
                    datosEjecutivos.add(new DatosEjecutivoObject(idEjecutivo,this.getEjecutivo(idEjecutivo),this.getParameter("IdReemplazoWeb"+tipoNegocio+"0"), "09:00:00", "14:00:00", "15:00:00", "18:00:00"));
                }
                else
                {
                    // The first entry for an executive has an empty replacement id.
                    ejecutivo.add(new DatosEjecutivoObject(idEjecutivo,this.getEjecutivo(idEjecutivo), "", "09:00:00", "14:00:00", "15:00:00", "18:00:00"));
                    datosEjecutivos.add(new DatosEjecutivoObject(idEjecutivo,this.getEjecutivo(idEjecutivo), "", "09:00:00", "14:00:00", "15:00:00", "18:00:00"));
                }
            }
        }    
        else//delete horario
        {
            datosEjecutivos.remove(indexRemove);
            // Deleting the last entry leaves a fresh default one, so the executive is never shown
            // without a schedule.
            if(ejecutivo.isEmpty())
            {
                ejecutivo.add(new DatosEjecutivoObject(idEjecutivo,this.getEjecutivo(idEjecutivo),this.getParameter("IdReemplazoWeb"+tipoNegocio+"0"), "09:00:00", "14:00:00", "15:00:00", "18:00:00"));
                datosEjecutivos.add(new DatosEjecutivoObject(idEjecutivo,this.getEjecutivo(idEjecutivo),this.getParameter("IdReemplazoWeb"+tipoNegocio+"0"), "09:00:00", "14:00:00", "15:00:00", "18:00:00"));
            }
        }
        // Stores the list so a newly created one persists across requests.
        this.request.getSession().setAttribute("datosEjecutivosWeb"+tipoNegocio, datosEjecutivos);
        return ejecutivo;
    }
    /*
     * Actualiza la informacion del ejecutivo que es guardada en session
     */
    private void getActualizaDatosEjecutivo(String idEjecutivo, String tipoNegocio)
    {
        ArrayList<DatosEjecutivoObject> datosEjecutivo;
        // Without a stored list the scan runs over an empty list that is not saved, so nothing is
        // updated.
        if( this.request.getSession().getAttribute("datosEjecutivosWeb"+tipoNegocio)==null)
        {
            datosEjecutivo = new ArrayList<DatosEjecutivoObject>();
        }
        else
        {
            datosEjecutivo = (ArrayList)this.request.getSession().getAttribute("datosEjecutivosWeb"+tipoNegocio);
        }
        int numHorario = 0;
        int index = this.getParameterInteger("IndexActualizacion");
        String nombreIndex = tipoNegocio+index;
        for(int i = 0; i<datosEjecutivo.size(); i++)
        {
            if(idEjecutivo.equals(datosEjecutivo.get(i).getIdEjecutivo()))
            {
                if(numHorario == index)
                {
                    if( ("LunesWeb"+nombreIndex).equals(this.getParameter("RequestControlId")))
                    {
                        // Day flags become 1 or 0 depending on isValidParameter for the same
                        // control.
                        datosEjecutivo.get(i).setLunes( this.isValidParameter("LunesWeb"+nombreIndex)?1:0);
                    }
                    else if( ("MartesWeb"+nombreIndex).equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setMartes( this.isValidParameter("MartesWeb"+nombreIndex)?1:0);
                    }
                    else if( ("MiercolesWeb"+nombreIndex).equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setMiercoles( this.isValidParameter("MiercolesWeb"+nombreIndex)?1:0);
                    }
                    else if( ("JuevesWeb"+nombreIndex).equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setJueves( this.isValidParameter("JuevesWeb"+nombreIndex)?1:0);
                    }
                    else if( ("ViernesWeb"+nombreIndex).equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setViernes( this.isValidParameter("ViernesWeb"+nombreIndex)?1:0);
                    }
                    else if( ("SabadoWeb"+nombreIndex).equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setSabado( this.isValidParameter("SabadoWeb"+nombreIndex)?1:0);
                    }
                    else if( ("DomingoWeb"+nombreIndex).equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setDomingo( this.isValidParameter("DomingoWeb"+nombreIndex)?1:0);
                    }
                    else if( ("IdReemplazoWeb"+tipoNegocio+"0").equals(this.getParameter("RequestControlId")))
                    {
                        // The replacement control name ends in 0, yet it writes to the entry at
                        // the current index.
                        datosEjecutivo.get(i).setIdReemplazo(this.getParameter("IdReemplazoWeb"+tipoNegocio+"0"));
                    }
                    else if( ("HorarioInicioMatutinoWeb"+nombreIndex+"Hour").equals(this.getParameter("RequestControlId")) || 
                             ("HorarioInicioMatutinoWeb"+nombreIndex+"Minute").equals(this.getParameter("RequestControlId")))
                    {
                        // The hour and minute controls both rebuild the full value, e.g. hour 15
                        // and minute 45 become 15:45:00.
                        datosEjecutivo.get(i).setHorarioInicioMatutino(this.getParameter("HorarioInicioMatutinoWeb"+nombreIndex+"Hour")+":"+this.getParameter("HorarioInicioMatutinoWeb"+nombreIndex+"Minute")+":00");
                    }
                    else if( ("HorarioFinMatutinoWeb"+nombreIndex+"Hour").equals(this.getParameter("RequestControlId")) || 
                             ("HorarioFinMatutinoWeb"+nombreIndex+"Minute").equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setHorarioFinMatutino(this.getParameter("HorarioFinMatutinoWeb"+nombreIndex+"Hour")+":"+this.getParameter("HorarioFinMatutinoWeb"+nombreIndex+"Minute")+":00");
                    }
                    else if( ("HorarioInicioVespertinoWeb"+nombreIndex+"Hour").equals(this.getParameter("RequestControlId")) || 
                             ("HorarioInicioVespertinoWeb"+nombreIndex+"Minute").equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setHorarioInicioVespertino(this.getParameter("HorarioInicioVespertinoWeb"+nombreIndex+"Hour")+":"+this.getParameter("HorarioInicioVespertinoWeb"+nombreIndex+"Minute")+":00");
                    }
                    else if( ("HorarioFinVespertinoWeb"+nombreIndex+"Hour").equals(this.getParameter("RequestControlId")) || 
                             ("HorarioFinVespertinoWeb"+nombreIndex+"Minute").equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setHorarioFinVespertino(this.getParameter("HorarioFinVespertinoWeb"+nombreIndex+"Hour")+":"+this.getParameter("HorarioFinVespertinoWeb"+nombreIndex+"Minute")+":00");
                    }
                    // Set for the located entry regardless of which control matched.
                    datosEjecutivo.get(i).setModificado(true);
                }
                numHorario++;
            }
        }
    }

    /**
     * Shows the configuration panel of the selected business type and hides the panel of every
     * other type in the corporate tiposnegocio table, visiting rows in order of Nombre.
     */
    private void getSeleccionaDisplay()
    {
        ConnectionManager con = new ConnectionManager(this.getServerPoolName());
        // The schema comes from getCorporateDatabase and the connection from the page's pool name.
        con.executeQuery("Select IdTipoNegocio From "+this.getCorporateDatabase()+".tiposnegocio Order By Nombre");
        while(con.next())
        {
            if(con.getString("IdTipoNegocio").equals(this.getParameter("IdTipoNegocio")))
                this.getResponseScript().setDisplay("ConfiguracionWebDisplay"+con.getString("IdTipoNegocio"), true);
            else
                this.getResponseScript().setDisplay("ConfiguracionWebDisplay"+con.getString("IdTipoNegocio"), false);
        }
        // Closed after the loop, once every row has been read.
        con.close();
    }
}
