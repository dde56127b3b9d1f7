/*
 * Handles requests raised by the controls of an executive's schedule checklist, keeping one
 * schedule list per session for the Mecanico checklist and one for the Legal checklist. The
 * constructor reads RequestControlId and IndexActualizacion to choose the checklist and the
 * action. Selecting an executive renders that executive's entries through getArrayEjecutivos.
 * Changing a day box, the replacement or a time field edits one stored entry through
 * getActualizaDatosEjecutivo. Both methods use the session attribute datosEjecutivos followed by
 * the checklist type, and both address an executive's entries by their order within that shared
 * list.
 */
package com.caldedex.web.pages.datos.distribuidor;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetallesEjecutivoPage extends FormPage 
{
    /**
     * Chooses the branch from the control that raised the request; RequestControlId must be
     * present because equals is called on it directly. With IndexActualizacion 2, for example,
     * LunesMecanico2 or HorarioFinMatutinoMecanico2Minute take the Mecanico branch, but
     * LunesMecanico1 does not.
     */
    public DetallesEjecutivoPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        int index = this.getParameterInteger("IndexActualizacion");
        // The replacement control is matched with the fixed suffix 0 whatever the index; every
        // control id not in this list, including an unrelated one, goes to the Legal branch below.
        if( this.getParameter("RequestControlId").equals("checkListMecanico") || 
            this.getParameter("RequestControlId").equals("LunesMecanico"+index) || 
            this.getParameter("RequestControlId").equals("MartesMecanico"+index) || 
            this.getParameter("RequestControlId").equals("MiercolesMecanico"+index) || 
            this.getParameter("RequestControlId").equals("JuevesMecanico"+index) || 
            this.getParameter("RequestControlId").equals("ViernesMecanico"+index) || 
            this.getParameter("RequestControlId").equals("SabadoMecanico"+index) || 
            this.getParameter("RequestControlId").equals("DomingoMecanico"+index) ||
            this.getParameter("RequestControlId").equals("IdReemplazoMecanico0") ||
            this.getParameter("RequestControlId").equals("HorarioInicioMatutinoMecanico"+index+"Hour") || 
            this.getParameter("RequestControlId").equals("HorarioInicioMatutinoMecanico"+index+"Minute") || 
            this.getParameter("RequestControlId").equals("HorarioFinMatutinoMecanico"+index+"Hour") || 
            this.getParameter("RequestControlId").equals("HorarioFinMatutinoMecanico"+index+"Minute") || 
            this.getParameter("RequestControlId").equals("HorarioInicioVespertinoMecanico"+index+"Hour") || 
            this.getParameter("RequestControlId").equals("HorarioInicioVespertinoMecanico"+index+"Minute") || 
            this.getParameter("RequestControlId").equals("HorarioFinVespertinoMecanico"+index+"Hour") || 
            this.getParameter("RequestControlId").equals("HorarioFinVespertinoMecanico"+index+"Minute"))
        {
            // Only the first checked value is used as the selected executive id.
            String[] datosMecanico = this.getParameterValues("checkListMecanico");
            // A null value array means nothing is checked, and then, as for every other Mecanico
            // control, the request is handled as an edit of the executive selected earlier.
            if(this.getParameter("RequestControlId").equals("checkListMecanico") && datosMecanico!=null)
            {
                this.getResponseScript().cleanContainer("DatosEjecutivoMecanicoDisplay");
                // Renders the executive's entries, a default entry being created when the session
                // holds none, and places the markup in the display container.
                this.getResponseScript().setContainerContent("DatosEjecutivoMecanicoDisplay", this.getDatosEjecutivo(this.getArrayEjecutivos(datosMecanico[0], "Mecanico"), "Mecanico").getContent());
                // Kept on the page so later edit requests name the executive through
                // IdEjecutivoSeleccionado.
                this.getResponseScript().setControlValue("IdEjecutivoSeleccionado", datosMecanico[0]);
            }
            else
            {
                // Edits the stored entry of the executive chosen earlier, then clears the result
                // area.
                this.getActualizaDatosEjecutivo(this.getParameter("IdEjecutivoSeleccionado"), "Mecanico");
                this.getResponseScript().cleanContainer("ResultadoMecanicoDisplay");
            }
        }
        else
        {
            // Same handling for the Legal checklist, reached by any control id the Mecanico test
            // did not accept.
            String[] datosLegal = this.getParameterValues("checkListLegal");
            if(this.getParameter("RequestControlId").equals("checkListLegal") && datosLegal!=null)
            {
                this.getResponseScript().cleanContainer("DatosEjecutivoLegalDisplay");
                this.getResponseScript().setContainerContent("DatosEjecutivoLegalDisplay", this.getDatosEjecutivo(this.getArrayEjecutivos(datosLegal[0], "Legal"), "Legal").getContent());
                this.getResponseScript().setControlValue("IdEjecutivoSeleccionado", datosLegal[0]);
            }
            else
            {
                // A null checklist value or any other control id ends up here as an edit of the
                // previously selected executive.
                this.getActualizaDatosEjecutivo(this.getParameter("IdEjecutivoSeleccionado"), "Legal");
                this.getResponseScript().cleanContainer("ResultadoLegalDisplay");
            }
        }
    }
    /*
     * Obtiene en un array los objetos datosEjecutivo, si no existe el objeto lo crea.
     */
    public ArrayList<DatosEjecutivoObject> getArrayEjecutivos(String idEjecutivo, String tipoCheckList)
    {
        // Plain lookup: nothing is removed and a default entry is added only when the executive
        // has none.
        return this.getArrayEjecutivos(idEjecutivo, tipoCheckList, false, false, 0);
    }
    /**
     * Returns the executive's entries from the session list in stored order, optionally appending
     * a new entry or dropping the one at position index among that executive's entries. Example:
     * with the session list [A, B, A, A] and a delete for A at index 1, positions 0 and 3 are
     * returned, position 2 is removed and the session keeps [A, B, A].
     */
    public ArrayList<DatosEjecutivoObject> getArrayEjecutivos(String idEjecutivo, String tipoCheckList, boolean addHorario, boolean deleteHorario, int index)
    {
        ArrayList<DatosEjecutivoObject> datosEjecutivos;
        // A missing attribute starts an empty list, which is stored at the end of the method.
        if( this.request.getSession().getAttribute("datosEjecutivos"+tipoCheckList)==null)
        {
            datosEjecutivos = new ArrayList<DatosEjecutivoObject>();
        }
        else
        {
            datosEjecutivos = (ArrayList)this.request.getSession().getAttribute("datosEjecutivos"+tipoCheckList);
        }
        ArrayList<DatosEjecutivoObject> ejecutivo = new ArrayList<DatosEjecutivoObject>();
        boolean existe = false;

        int numHorario = 0;
        int indexRemove = 0;
        // numHorario counts only this executive's entries, so index refers to the executive's own
        // schedules and not to positions in the shared list.
        for(int i = 0; i<datosEjecutivos.size(); i++)
        {
            if(idEjecutivo.equals(datosEjecutivos.get(i).getIdEjecutivo()))
            {
                // The chosen entry is left out of the result and its list position kept, so
                // removal happens after the loop and does not shift the positions still being
                // scanned.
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
            // A new entry is made when the executive has none or when one is explicitly added;
            // otherwise the existing entries are returned unchanged.
            if(!existe || addHorario)
            {
                if(addHorario)
                {
                    // Added entries take the current value of the IdReemplazo control with suffix
                    // 0 and the default hours 09:00-14:00 and 15:00-18:00; the result and the
                    // session list each receive their own instance built from the same values.
                    ejecutivo.add(new DatosEjecutivoObject(idEjecutivo,this.getEjecutivo(idEjecutivo),this.getParameter("IdReemplazo"+tipoCheckList+"0"), "09:00:00", "14:00:00", "15:00:00", "18:00:00"));
                    datosEjecutivos.add(new DatosEjecutivoObject(idEjecutivo,this.getEjecutivo(idEjecutivo),this.getParameter("IdReemplazo"+tipoCheckList+"0"), "09:00:00", "14:00:00", "15:00:00", "18:00:00"));
                }
                else
                {
                    // The first entry for an executive starts with an empty replacement id.
                    ejecutivo.add(new DatosEjecutivoObject(idEjecutivo,this.getEjecutivo(idEjecutivo), "", "09:00:00", "14:00:00", "15:00:00", "18:00:00"));
                    datosEjecutivos.add(new DatosEjecutivoObject(idEjecutivo,this.getEjecutivo(idEjecutivo), "", "09:00:00", "14:00:00", "15:00:00", "18:00:00"));
                }
            }
        }    
        else
        {
            datosEjecutivos.remove(indexRemove);
            // If the deleted entry was the executive's last, a default one replaces it so the
            // caller always gets at least one entry to render.
            if(ejecutivo.isEmpty())
            {
                ejecutivo.add(new DatosEjecutivoObject(idEjecutivo,this.getEjecutivo(idEjecutivo),this.getParameter("IdReemplazo"+tipoCheckList+"0"), "09:00:00", "14:00:00", "15:00:00", "18:00:00"));
                datosEjecutivos.add(new DatosEjecutivoObject(idEjecutivo,this.getEjecutivo(idEjecutivo),this.getParameter("IdReemplazo"+tipoCheckList+"0"), "09:00:00", "14:00:00", "15:00:00", "18:00:00"));
            }
        }
        // Writing the list back makes a newly created list persist; an existing one is the same
        // object the session already holds.
        this.request.getSession().setAttribute("datosEjecutivos"+tipoCheckList, datosEjecutivos);
        return ejecutivo;
    }
    /*
     * Actualiza la informacion del ejecutivo que es guardada en session
     */
    private void getActualizaDatosEjecutivo(String idEjecutivo, String tipoCheckList)
    {
        ArrayList<DatosEjecutivoObject> datosEjecutivo;
        // When the session holds no list, the new empty list is never stored, so the call changes
        // nothing.
        if( this.request.getSession().getAttribute("datosEjecutivos"+tipoCheckList)==null)
        {
            datosEjecutivo = new ArrayList<DatosEjecutivoObject>();
        }
        else
        {
            datosEjecutivo = (ArrayList)this.request.getSession().getAttribute("datosEjecutivos"+tipoCheckList);
        }
        int numHorario = 0;
        int index = this.getParameterInteger("IndexActualizacion");
        // Control names end with the checklist type and the index, so for Mecanico and index 1 the
        // Monday box is LunesMecanico1.
        String nombreIndex = tipoCheckList+index;
        for(int i = 0; i<datosEjecutivo.size(); i++)
        {
            if(idEjecutivo.equals(datosEjecutivo.get(i).getIdEjecutivo()))
            {
                if(numHorario == index)
                {
                    if( ("Lunes"+nombreIndex).equals(this.getParameter("RequestControlId")))
                    {
                        // A day is stored as 1 when isValidParameter accepts its parameter and as
                        // 0 otherwise.
                        datosEjecutivo.get(i).setLunes( this.isValidParameter("Lunes"+nombreIndex)?1:0);
                    }
                    else if( ("Martes"+nombreIndex).equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setMartes( this.isValidParameter("Martes"+nombreIndex)?1:0);
                    }
                    else if( ("Miercoles"+nombreIndex).equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setMiercoles( this.isValidParameter("Miercoles"+nombreIndex)?1:0);
                    }
                    else if( ("Jueves"+nombreIndex).equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setJueves( this.isValidParameter("Jueves"+nombreIndex)?1:0);
                    }
                    else if( ("Viernes"+nombreIndex).equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setViernes( this.isValidParameter("Viernes"+nombreIndex)?1:0);
                    }
                    else if( ("Sabado"+nombreIndex).equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setSabado( this.isValidParameter("Sabado"+nombreIndex)?1:0);
                    }
                    else if( ("Domingo"+nombreIndex).equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setDomingo( this.isValidParameter("Domingo"+nombreIndex)?1:0);
                    }
                    else if( ("IdReemplazo"+tipoCheckList+"0").equals(this.getParameter("RequestControlId")))
                    {
                        // The replacement control always carries suffix 0, yet it writes to
                        // whichever entry index points at.
                        datosEjecutivo.get(i).setIdReemplazo(this.getParameter("IdReemplazo"+tipoCheckList+"0"));
                    }
                    else if( ("HorarioInicioMatutino"+nombreIndex+"Hour").equals(this.getParameter("RequestControlId")) || 
                             ("HorarioInicioMatutino"+nombreIndex+"Minute").equals(this.getParameter("RequestControlId")))
                    {
                        // Either the hour or the minute control rebuilds the whole time from both
                        // parameters, e.g. hour 08 and minute 30 give 08:30:00.
                        datosEjecutivo.get(i).setHorarioInicioMatutino(this.getParameter("HorarioInicioMatutino"+nombreIndex+"Hour")+":"+this.getParameter("HorarioInicioMatutino"+nombreIndex+"Minute")+":00");
                    }
                    else if( ("HorarioFinMatutino"+nombreIndex+"Hour").equals(this.getParameter("RequestControlId")) || 
                             ("HorarioFinMatutino"+nombreIndex+"Minute").equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setHorarioFinMatutino(this.getParameter("HorarioFinMatutino"+nombreIndex+"Hour")+":"+this.getParameter("HorarioFinMatutino"+nombreIndex+"Minute")+":00");
                    }
                    else if( ("HorarioInicioVespertino"+nombreIndex+"Hour").equals(this.getParameter("RequestControlId")) || 
                             ("HorarioInicioVespertino"+nombreIndex+"Minute").equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setHorarioInicioVespertino(this.getParameter("HorarioInicioVespertino"+nombreIndex+"Hour")+":"+this.getParameter("HorarioInicioVespertino"+nombreIndex+"Minute")+":00");
                    }
                    else if( ("HorarioFinVespertino"+nombreIndex+"Hour").equals(this.getParameter("RequestControlId")) || 
                             ("HorarioFinVespertino"+nombreIndex+"Minute").equals(this.getParameter("RequestControlId")))
                    {
                        datosEjecutivo.get(i).setHorarioFinVespertino(this.getParameter("HorarioFinVespertino"+nombreIndex+"Hour")+":"+this.getParameter("HorarioFinVespertino"+nombreIndex+"Minute")+":00");
                    }
                    // Runs whenever the indexed entry is found, even if the control matched none
                    // of the branches above.
                    datosEjecutivo.get(i).setModificado(true);
                }
                numHorario++;
            }
        }
    }
}
