/*
 * Chooses the layout for adding a new follow-up to a prospect: the multi-follow-up layout when
 * isMultiSeguimiento() is true, and the single one otherwise.
 */
package com.caldedex.web.pages.fragments.seguimientos;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SeguimientosNuevoFragment extends CALDEDEXCommonComponents 
{
	//------------------------------------------------------------------------------
	public SeguimientosNuevoFragment(HttpServletRequest request, HttpServletResponse response ) 
	{
		super(request,response);
		
		if(isMultiSeguimiento()==true)
		{
			// The result goes into the inherited element field, and both layouts receive the
			// dealer-database Prospectos and true.
			element = addLayoutMultiSeguimientosAddProspecto(new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase()),true);
		}
		else
		{
			element = addLayoutSeguimientosAddProspecto(new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase()),true);
		}
	}
}
