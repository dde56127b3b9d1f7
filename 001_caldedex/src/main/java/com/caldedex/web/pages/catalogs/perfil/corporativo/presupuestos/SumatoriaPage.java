/*
 * Recomputes the budget total from the per-medium amounts in the request and writes it into the
 * IdTotal control. For each IdMedio in the BDC medios table, it parses the parameter of that name
 * after removing commas, treats a missing or empty value as 0.0, and adds it to a running sum.
 */
package com.caldedex.web.pages.catalogs.perfil.corporativo.presupuestos;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SumatoriaPage extends FormPage 
{
	public SumatoriaPage(HttpServletRequest hsrequest, HttpServletResponse hsresponse) 
	{		
		super(hsrequest, hsresponse);
		Double suma = 0.0;
		
		try 
		{
			/* Datos del Catalogo Medios */			
			ConnectionManager conMedios = getConnectionManager(getBDCPoolName());
			try 
			{						
				if (conMedios.executeQuery("Select IdMedio, NombreMedio From " + getBDCDatabaseName() + ".medios")) 
				{
					while (conMedios.next()) 
					{	
						Double valor =0.0;								
						if(getParameter(conMedios.getString("IdMedio")) != null && !getParameter(conMedios.getString("IdMedio")).equals(""))
						{										
							// Text that still is not numeric after removing commas, such as "$
							// 10", makes parseDouble throw. The loop then ends, and IdTotal keeps
							// the last sum written.
							valor= Double.parseDouble(getParameter(conMedios.getString("IdMedio")).replace(",",""));
						}else
						{			
							valor=0.0;
						}				
						suma += valor;
						// The control is rewritten after every row, so its final value is the full
						// sum: "1,200" and "300.5" give 1500.5, formatted with two decimals.
						getResponseScript().setControlValue("IdTotal", getDecimalFormat(suma,2));
					}
				}
			} 
			catch (Exception ex) 
			{
					registerError("initForm.ConnectionManager",ex);
			}
			conMedios.close();		
		}
		catch (Exception ex) 
		{
			registerError("initForm",ex);
		}
		
	}
}
