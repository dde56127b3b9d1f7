/*
 * Streams a dealer or brand logo for a request without a session: the first two dash-separated
 * parts of the path after /8.0/workspace/email/logo/ become the brand and dealer ids.
 */
package com.caldedex.web.pages.gmail.manager;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogoPage extends FormPage
{
    public LogoPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        
        try
        {
            boolean isExistPic = false;

            setValidateSession(false);
            
            String IdMarca = "";
            String IdDistribuidor = "";
            
            // For logo/7-D12, IdMarca is 7 and IdDistribuidor is D12; any further parts are
            // ignored.
            StringTokenizer st = new StringTokenizer(request.getRequestURI().replace("/8.0/workspace/email/logo/", ""), "-");
            while (st.hasMoreTokens())
            {
                if (IdMarca.length() == 0)
                    IdMarca = st.nextToken();
                else if (IdDistribuidor.length() == 0)
                    IdDistribuidor = st.nextToken();
                else
                    break;
            }

            // Tries the dealer's png first, then the brand's jpg, then SINMARCA.png, moving on
            // only when processImageFromFile returns false.
            isExistPic = processImageFromFile(getRutaArchivos() + "Webfiles\\Pictures\\Marcas\\Distribuidores\\" + IdDistribuidor + ".png");

            if (!isExistPic)
            {
                isExistPic = processImageFromFile(getRutaArchivos() + "Webfiles\\Pictures\\Marcas\\" + IdMarca + ".jpg");
                
                if (!isExistPic)
                    processImageFromFile(getRutaArchivos() + "Webfiles\\Pictures\\SINMARCA.png");
            }
        }
        catch (Exception e)
        {
        }
    }
}
