/*
 * Blocks or unblocks a news item instead of deleting it. It loads the noticias row named by
 * IdNoticia from the brand database and, for a valid session, flips Destino between 0 and 1. It
 * then saves the row and shows the result, redirecting to the news index on success.
 */
package com.caldedex.web.pages.catalogs.corporativo.noticias;

import com.caldedex.web.common.database.sicopbdc.Noticias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage{

    public DeletePage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        String spoolName = getServerPoolName();
        Noticias noticias = new Noticias(getDatasource(spoolName), getBrandDatabase());
        noticias.search("IdNoticia = '"+escapeSqlLiteral(getParameter("IdNoticia"))+"'");

        if(isValidSession()){
            // Toggles the news item between blocked and unblocked
            if (noticias.getValue("Destino").equals("0")){
                noticias.setValue("Destino",1);
            }else{
                noticias.setValue("Destino",0);
            }
            noticias.getUpdateSentences();
            if(noticias.update(false)){
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle(appTitle);
                getResponseScript().addMessage("La noticia se ha bloqueado/desbloqueado correctamente.");
                getResponseScript().showMessage();
                getResponseScript().redirect(appURL+"index.html");
            }
            else{
                // A failure shows the error without redirecting, so the user stays on the form.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle(appTitle);
                getResponseScript().addError("Error al bloquear/desbloquear la noticia.");
                getResponseScript().showMessage();
            }
        }
    }

    private static String escapeSqlLiteral(String value){
        if(value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
