/*
 * Toggles the favourite mark of the telephone row given by IndexBoton, swapping its star image and
 * its hidden value between 0 and 1. Marking a row as favourite also unmarks the other rows that
 * carry a verify parameter.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChangeFavouriteTelephonePage extends CALDEDEXCommonCodeUnified
{

    public ChangeFavouriteTelephonePage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        if (getParameterBoolean("Favourite" + getParameter("IndexBoton")))
        {
            getResponseScript().setAttributeTo("ButtonFavourite" + getParameter("IndexBoton") + "Image", "src", getSystemImage("disabled/favorite.png"));
            getResponseScript().setControlValue("Favourite" + getParameter("IndexBoton"), "0");

        } else
        {
            getResponseScript().setAttributeTo("ButtonFavourite" + getParameter("IndexBoton") + "Image", "src", getSystemImage("actions/favorite.png"));
            getResponseScript().setControlValue("Favourite" + getParameter("IndexBoton"), "1");
            getFavourite(getParameterInteger("IndexBoton"));
        }
    }

    /**
     * Checks slots 0 to 4 only. For example, with IndexBoton 2, rows 0, 1, 3 and 4 are reset when
     * their verify parameter is valid, and row 2 keeps its new mark.
     */
    private void getFavourite(int countFavourite)
    {
        for (int i = 0; i < 5; i++)
        {
            if (countFavourite != i)
            {
                if (isValidParameter("verify" + i))
                {
                    getResponseScript().setAttributeTo("ButtonFavourite" + i + "Image", "src", getSystemImage("disabled/favorite.png"));
                    getResponseScript().setControlValue("Favourite" + i, "0");
                }
            }
        }
    }
}
