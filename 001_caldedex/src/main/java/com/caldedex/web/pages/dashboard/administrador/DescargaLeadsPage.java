/*
 * Triggers a lead download for the logged-in distributor. A corporate stored procedure is called
 * with the interface id, brand, trimmed distributor id and today's date, and it returns an access
 * token. That token is appended to a URL taken from system parameters, the URL is requested, and a
 * success message is shown. An empty token skips both the request and the message.
 */
package com.caldedex.web.pages.dashboard.administrador;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DescargaLeadsPage extends FormPage
{
    public DescargaLeadsPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        String accesstoken = getAccesToken();
        if (!"".equals(accesstoken)) {
             // The success message is shown whatever requestURL does, since its result is not
             // checked.
             requestURL(getURLdescargaLeads(accesstoken));
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Descarga de Leads");

            getResponseScript().addMessage("Solicitud procesada con éxito");
            getResponseScript().showMessage();
        }
    }



    private String getAccesToken()
    {
        String accesstoken = "";
        ConnectionManager con = new ConnectionManager(getServerPoolName());
        String idMarca = getSessionValue("IdMarca");
        // substring(3) drops the first three characters of the session distributor id, while
        // getURLdescargaLeads sends the full id. An id shorter than three characters throws
        // StringIndexOutOfBoundsException.
        String idDistribuidor = getSessionValue("IdDistribuidor").substring(3);
        int anio = getCurrentYear();
        int mes = getCurrentMonth();
        int dia = getCurrentDay();
        String s = "call " + getCorporateDatabase() + ".GetMd5Api('MX00000001', '" + idMarca + "',  '" + idDistribuidor + "', '" + anio + "', '" + mes + "', '" + dia + "')";
        // If the call fails or returns no row, the token stays "" and the constructor does nothing
        // further.
        if (con.executeQuery(s) &&
                (con.next())) {
            accesstoken = con.getString("Md5");
        }

        con.close();
        return accesstoken;
    }

    private String getURLdescargaLeads(String accesstoken)
    {
        String idDistribuidor = getSessionValue("IdDistribuidor");
        String idMarca = getSessionValue("IdMarca");
        String idTipoNegocio = getParametroDeSistema("ProcesoGM", "IdTipoNegocio");
        return getParametroDeSistema("ProcesoGM", "URLdescargaLeads") + "?iddistribuidor=" + idDistribuidor + "&IdMarca=" + idMarca + "&Access_Token=" + accesstoken + "&Idinterfaz=MX00000001&IdTipoNegocio=" + idTipoNegocio;
    }
}
