package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.dependencies;

import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DistribuidoresPage extends FormPage
{
    /**
     * Initializes a new instance of the <code>DistribuidoresPage</code> object.
     * Using the <code>HttpServletRequest</code> and <code>HttpServletResponse</code>
     * objects for handle the application's request.
     * @param request <code>HttpServletRequest</code> object that contains the 
     *     request the client has made of the servlet.
     * @param response <code>HttpServletResponse</code> object that contains the 
     *     response the servlet sends to the client.
     */
   
    public DistribuidoresPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, true);
        this.getResponseScript().cleanMessage();

        if(this.isValidParameter("IdMarca"))
        {
            this.proccessDependencyRequest(this.getBDCPoolName(), this.getDependencyDistribudoresSentence(), "IdDistribuidor");
        }
        else
        {
            this.getResponseScript().cleanContainer("IdDistribuidor");
            this.getResponseScript().setActiveControl("IdDistribuidor");
            this.getResponseScript().addOption("", "(TODOS)");
        }
    }   
    
    
   
    private String getSentenceFuentes()
    {
        String sentence;

        sentence = "Select IdFuente, Nombre" +
                   " From " + this.brandDatabase + ".Fuentes" +
                   " Where ActivoBDC <> 0 And IdMarca = '"+escapeSql(this.getParameter("IdMarca"))+"' Order By Nombre";

        return sentence;
    }

    // Escapa comillas y diagonales invertidas para usar el valor dentro de una literal SQL
    private static String escapeSql(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
