/*
 * Acts on a prospect picked from the scheduler search. It loads the prospect by IdProspectoSearch
 * so its full name can title the desktop window, then opens the page chosen by searchAction.
 * "editar" and "seguimiento" navigate in place on mobile and open a desktop window otherwise;
 * "venta" always opens a window. Any other searchAction value leads to no navigation, and a
 * missing IdProspectoSearch produces an error message instead.
 */
package com.caldedex.web.pages.scheduler;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchActionPage extends CALDEDEXCommonComponents {
    public SearchActionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        String modulo =  "Mannager";
        if(isValidParameter("IdProspectoSearch")){
           Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
           // Single quotes in the id are doubled before it is placed in the filter.
           prospectos.search("IdProspecto='"+getParameter("IdProspectoSearch").replace("'", "''")+"'");
           prospectos.getNombreCompleto();
         if("editar".equals(getParameter("searchAction"))){
             // Only the string "1" from getIsMobile selects the mobile path. The mobile edit view
             // is the simple capture form; the desktop edit view is the prospect manager.
             if("1".equals(getIsMobile())){
                getResponseScript().navigateTo(
              getURL("ventas/prospectos/add/captura/simple.html?"+
              "IdSeguimiento="+getParameter("IdSeguimiento")+
              "&IdProspecto="+getParameter("IdProspectoSearch")+
              "&UrlReturn="+getParameter("UrlReturn")+
              "&UrlReturnS="+getParameter("UrlReturnS")+""));
             }else{
              // Each forwarded URL passes IdSeguimiento, UrlReturn and UrlReturnS through
              // unchanged and sends IdProspectoSearch on as IdProspecto.
              getResponseScript().openDesktopPage(prospectos.getNombreCompleto(),
                getURL("prospectos/manager/index.html?"+
                "IdSeguimiento="+getParameter("IdSeguimiento")+
                "&IdProspecto="+getParameter("IdProspectoSearch")+
                "&UrlReturn="+getParameter("UrlReturn")+
                "&UrlReturnS="+getParameter("UrlReturnS")+""));
             }
         }else if("seguimiento".equals(getParameter("searchAction"))){
                if("1".equals(getIsMobile())){
                 getResponseScript().navigateTo(
                      getURL("seguimientos/nuevoseguimiento.html?"+
                      "IdSeguimiento="+getParameter("IdSeguimiento")+
                      "&IdProspecto="+getParameter("IdProspectoSearch")+
                      "&UrlReturn="+getParameter("UrlReturn")+
                      "&UrlReturnS="+getParameter("UrlReturnS")+""));
                }else{
                getResponseScript().openDesktopPage(prospectos.getNombreCompleto(),
                        getURL("seguimientos/nuevoseguimiento.html?"+
                        "IdSeguimiento="+getParameter("IdSeguimiento")+
                        "&IdProspecto="+getParameter("IdProspectoSearch")+
                        "&UrlReturn="+getParameter("UrlReturn")+ 
                        "&UrlReturnS="+getParameter("UrlReturnS")+""));
                }
            }
            else if("venta".equals(getParameter("searchAction"))){
            // The sales view has no mobile branch and always opens a desktop window.
            getResponseScript().openDesktopPage(prospectos.getNombreCompleto(),
                     getURL("prospectos/ventas/index.html?"+
                    "IdSeguimiento="+getParameter("IdSeguimiento")+
                    "&IdProspecto="+getParameter("IdProspectoSearch")+
                    "&UrlReturn="+getParameter("UrlReturn")+
                    "&UrlReturnS="+getParameter("UrlReturnS")+""));
            }
            
        }else{
        getResponseScript().cleanMessage();                
        getResponseScript().addError("Debe seleccionar prospecto.");
        getResponseScript().showMessage();
       }
    }

}
