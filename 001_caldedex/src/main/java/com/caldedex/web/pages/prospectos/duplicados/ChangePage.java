/*
 * Answers a change of the action selector beside one second-prospect field on the duplicate-merge
 * form with script that fills the matching union field. The value posted under the control named
 * by "id" picks the source: the first value, the second value, both joined, or a phone or email
 * copy with its action control forced.
 */
package com.caldedex.web.pages.prospectos.duplicados;

import com.caldedex.web.common.CALDEDEXCommonResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChangePage extends CALDEDEXCommonResponse
{
  public ChangePage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    if (isValidSession())
    {
      // Drops the first eight characters, which is the length of the "IdAccion" prefix on the
      // action controls. For example, "IdAccionTelefono1SegundoProspecto" gives
      // "Telefono1SegundoProspecto", and the two replaces below give "Telefono1PrimerProspecto"
      // and "Telefono1UnionProspecto".
      String nombreSegundo = getParameter("id").substring(8, getParameter("id").length());
      String nombrePrimero = nombreSegundo.replace("Segundo", "Primer");
      String nombreUnion = nombreSegundo.replace("Segundo", "Union");
      
      // The integer read here is the value of the control named by "id", not the id itself. Any
      // value other than 0 to 9 adds nothing to the response script.
      if (getParameterInteger(getParameter("id")) == 0)
      {
        getResponseScript().setControlValue(nombreUnion, getParameter(nombrePrimero));
        // This applies to any field set to 0. An id containing "eMailOficina" clears the personal
        // email union field, and every other id clears the office email union field.
        if (getParameter("id").contains("eMailOficina"))
          getResponseScript().setControlValue("eMailUnionProspecto", "");
        else
          getResponseScript().setControlValue("eMailOficinaUnionProspecto", "");
      }
      else if (getParameterInteger(getParameter("id")) == 1)
      {
        getResponseScript().setControlValue(nombreUnion, getParameter(nombreSegundo));
      }
      else if (getParameterInteger(getParameter("id")) == 2)
      {
        // Joins the two values with one space, so "Ana" and "Maria" become "Ana Maria".
        getResponseScript().setControlValue(nombreUnion, getParameter(nombrePrimero) + " " + getParameter(nombreSegundo));
      }
      else if (getParameterInteger(getParameter("id")) == 3)
      {
        // Values 3 to 7 target fixed phone fields whichever control sent them. The matching action
        // control is focused and set to "1", and the union field gets the second value of the
        // field derived from "id".
        getResponseScript().setActiveControl("IdAccionTelefono1SegundoProspecto");
        getResponseScript().setControlValue("IdAccionTelefono1SegundoProspecto", "1");
        getResponseScript().setControlValue("Telefono1UnionProspecto", getParameter(nombreSegundo));
      }
      else if (getParameterInteger(getParameter("id")) == 4)
      {
        getResponseScript().setActiveControl("IdAccionTelefono2SegundoProspecto");
        getResponseScript().setControlValue("IdAccionTelefono2SegundoProspecto", "1");
        getResponseScript().setControlValue("Telefono2UnionProspecto", getParameter(nombreSegundo));
      }
      else if (getParameterInteger(getParameter("id")) == 5)
      {
        getResponseScript().setActiveControl("IdAccionCelularSegundoProspecto");
        getResponseScript().setControlValue("IdAccionCelularSegundoProspecto", "1");
        getResponseScript().setControlValue("CelularUnionProspecto", getParameter(nombreSegundo));
      }
      else if (getParameterInteger(getParameter("id")) == 6)
      {
        getResponseScript().setActiveControl("IdAccionOficina1SegundoProspecto");
        getResponseScript().setControlValue("IdAccionOficina1SegundoProspecto", "1");
        getResponseScript().setControlValue("Oficina1UnionProspecto", getParameter(nombreSegundo));
      }
      else if (getParameterInteger(getParameter("id")) == 7)
      {
        getResponseScript().setActiveControl("IdAccionOficina2SegundoProspecto");
        getResponseScript().setControlValue("IdAccionOficina2SegundoProspecto", "1");
        getResponseScript().setControlValue("Oficina2UnionProspecto", getParameter(nombreSegundo));
      }
      else if (getParameterInteger(getParameter("id")) == 9)
      {
        // The email branches set the action control to the code that chose the branch, 9 or 8,
        // instead of "1".
        getResponseScript().setActiveControl("IdAccioneMailSegundoProspecto");
        getResponseScript().setControlValue("IdAccioneMailSegundoProspecto", "9");
        getResponseScript().setControlValue("eMailUnionProspecto", getParameter(nombreSegundo));
      }
      else if (getParameterInteger(getParameter("id")) == 8)
      {
        getResponseScript().setActiveControl("IdAccioneMailOficinaSegundoProspecto");
        getResponseScript().setControlValue("IdAccioneMailOficinaSegundoProspecto", "8");
        getResponseScript().setControlValue("eMailOficinaUnionProspecto", getParameter(nombreSegundo));
      }
    }
  }
}
