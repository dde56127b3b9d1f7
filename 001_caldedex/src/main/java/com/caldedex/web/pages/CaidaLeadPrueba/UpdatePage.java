/*
 * Stores one lead from the submitted form: it reads each field parameter, copies the values into
 * an AsignacionLead record for the current database and inserts it. The parameter names match the
 * ids FormPage gives its inputs. All the work happens in the constructor, after the superclass
 * constructor has run.
 */
package com.caldedex.web.pages.CaidaLeadPrueba;

import com.caldedex.web.common.database.caldedex.AsignacionLead;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage
{
  public UpdatePage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    // Each field defaults to "" and takes the request value only when isValidParameter accepts it,
    // so absent fields are stored as empty strings.
    String IdDistribuidor = "";
    String Nombre="";
    String paterno="";
    String materno="";
    String telefono="";
    String email="";
    String observaciones="";
    String idtipoasignacion="";
    String tipoasignacion="";
    String IdAuto="";
    
    if(isValidParameter("IdDistribuidor"))
    IdDistribuidor =  getParameter("IdDistribuidor");
    if(isValidParameter("Nombre"))
    Nombre =  getParameter("Nombre");
    if(isValidParameter("paterno"))
    paterno =  getParameter("paterno");
    if(isValidParameter("materno"))
    materno =  getParameter("materno");
    if(isValidParameter("telefono"))
    telefono=getParameter("telefono");
    if(isValidParameter("email"))
    email =  getParameter("email");
    if(isValidParameter("observaciones"))
    observaciones=getParameter("observaciones");
    if(isValidParameter("idtipoasignacion"))
    idtipoasignacion=getParameter("idtipoasignacion");
    if(isValidParameter("tipoasignacion"))
    tipoasignacion =  getParameter("tipoasignacion");
    if(isValidParameter("IdAuto"))
    IdAuto =  getParameter("IdAuto");
    
    try
       {
            boolean 
            resultadoal = true;

         AsignacionLead asignacionlead = new AsignacionLead(getDatabaseName());
        
         
         
         asignacionlead.setIdAuto(IdAuto);        
         asignacionlead.setIdDistribuidor(IdDistribuidor);
         asignacionlead.setIdTipoAsignacion(idtipoasignacion);
         asignacionlead.setTipoAsignacion(tipoasignacion);
         asignacionlead.setNombre(Nombre);
         asignacionlead.setPaterno(paterno);
         asignacionlead.setMaterno(materno);
         // The mobile number is a fixed value, not read from the request.
         asignacionlead.setMovil("5550100000");
         asignacionlead.setTelefono(telefono);
         asignacionlead.setEmail(email);
         asignacionlead.setObservaciones(observaciones);      
         resultadoal = asignacionlead.insert();
        
    // On success a redirect to CaidaLead/add.html is scripted; on failure the message area is
    // cleared and a generic error is shown instead.
    if( resultadoal)
    {
        getResponseScript().redirect("CaidaLead/add.html");
    }
    else
    {
       getResponseScript().cleanMessage();
       getResponseScript().setMessageTitle("Simulacion de Caida leed");
        getResponseScript().addError("Ocurrio un error, favor de interntar mas tarde");           
       getResponseScript().showMessage();
    }
       }catch (Exception e) 
            {
                // Any exception from building or inserting the record goes to registerError tagged
                // "UpdatePage", and no message or redirect follows.
                registerError("UpdatePage", e);
            }
  }
}
