package com.caldedex.web.pages.call.center.consola;

import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.Paises;
import com.caldedex.web.pages.multi.seguimientos.SerialTelefonico;

public class FormPage extends CALDEDEXCallCenterCommonPage {

	private static String idDetalleEncuesta;

	@Override
	protected boolean addTelephone(EncuestasProspectos prospectos,HTMLTable table, String label, String telephone, String extension, boolean dial, String idTelephone) 
	{
		boolean added = false;
		String idDistribuidor="";
		table.addRow();
		Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        Paises paises = new Paises(getDatasource(getBDCPoolName()), getBDCDatabaseName());

		distribuidores.addRow();
		boolean habilitarPrefijos = false;
		if(getParametroDeSistema("Telefonia", "HabilitarPrefijos").equalsIgnoreCase("1"))
			habilitarPrefijos = true;
		String iddistribuidor = "";
		// A 4- or 5-character IdDistribuidor from the prospect is left-padded with zeros to six
		// characters, e.g. "1234" becomes "001234"; other lengths are used as they are, and an
		// empty value falls back to the session's IdDistribuidor.
		if(prospectos.getValue("IdDistribuidor").length() > 0)
		{
			if(prospectos.getValue("IdDistribuidor").length()==5)
				iddistribuidor = "0"+prospectos.getValue("IdDistribuidor");
			else if(prospectos.getValue("IdDistribuidor").length()==4)
				iddistribuidor = "00"+prospectos.getValue("IdDistribuidor");
			else
				iddistribuidor = prospectos.getValue("IdDistribuidor");
			idDistribuidor = iddistribuidor;
		}
		else
			idDistribuidor = this.getSessionValue("IdDistribuidor");
		
		distribuidores.setValue("IdDistribuidor",  idDistribuidor);
		distribuidores.searchById();
				
		paises.addRow();
		// The country of the distributor decides the branch below, so the distributor must be
		// looked up before the country.
		paises.setValue("IdPais", distribuidores.getValue("IdPais"));
		paises.searchById();
		
		if(getParametroDeSistema("Telefonia", "HabilitarPrefijos").equalsIgnoreCase("1"))
			habilitarPrefijos = true;
		// Mexican numbers are normalized through SerialTelefonico against the distributor's Lada;
		// every other country is checked against the length columns of Paises.
		if(distribuidores.getValue("IdPais").equalsIgnoreCase("MX"))
		{
			SerialTelefonico telefono = new SerialTelefonico();
			telefono =  getApiSerialTelefonico(telephone,distribuidores.getValue("Lada"));
			if(telefono.isCorrecto())
			{
				// Prefixes are rewritten only when the session has Telefonia set to "1"; otherwise
				// the number as typed is shown.
				if(getSessionValue("Telefonia").equalsIgnoreCase("1"))
				{
					// Mobile numbers get "044" when their own Lada is "55" and "045" otherwise,
					// and landlines outside Lada "55" get "01", all only while HabilitarPrefijos
					// is "1"; the distributor's Lada does not change the result in either case.
					if(telefono.getTipo().equalsIgnoreCase("M"))
					{
						if(distribuidores.getValue("Lada").equalsIgnoreCase("55"))
						{
							if(telefono.getLada().equalsIgnoreCase("55"))
								telephone = (habilitarPrefijos?"044":"")+telefono.getTelefono();
							else
								telephone = (habilitarPrefijos?"045":"")+telefono.getTelefono();
						}
						else
						{
							if(telefono.getLada().equalsIgnoreCase("55"))
								telephone = (habilitarPrefijos?"044":"")+telefono.getTelefono();
							else
								telephone = (habilitarPrefijos?"045":"")+telefono.getTelefono();
						}
					}
					else
					{
						if(distribuidores.getValue("Lada").equalsIgnoreCase("55"))
						{
							if(telefono.getLada().equalsIgnoreCase("55"))
								telephone = telefono.getTelefono();
							else
								telephone = (habilitarPrefijos?"01":"")+telefono.getTelefono();
						}
						else
						{
							if(telefono.getLada().equalsIgnoreCase("55"))
								telephone = telefono.getTelefono();
							else
								telephone = (habilitarPrefijos?"01":"")+telefono.getTelefono();
						}
					}
				}
					
				// Inside this branch isCorrecto() is already true, so the label is always the
				// plain one.
				if(telefono.isCorrecto())
					table.addCol(null, "controllabelrequired", null, "width: 30%;", null, label);
				else
					table.addCol(null, "controllabelrequired", null, "width: 30%;", null, label+" número incorrecto");
				
                // A number whose text contains "incorrecto" is shown as a plain label, with no
                // dial action and with added left false.
                if (telephone.toLowerCase().contains("incorrecto"))
                	table.addCol(null, "controllabel", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
				else if (extension == null)
				{
					HTMLTd cell = table.addCol("Telephone"+idTelephone, "telephone", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
					cell.addParameter("Telefono", telephone);
					
					// The WhatsApp button is offered only for numbers whose type is "M" and only
					// while WhatsappWeb/Habilitar is "1"; it posts the already prefixed number
					// with the session's IdSeguimiento and IdProspecto.
					if(getParametroDeSistema( "WhatsappWeb", "Habilitar").equals("1") && telefono.getTipo().equalsIgnoreCase("M") )
					{
										
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage("actions/whatsapp.png") +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						
						table.addCol().submit("onclick","admin/llamadawhats.html",false)
						.addParameter("TelefonoWhats", telephone)
						.addParameter("summary", "0")
						.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
						.addParameter("IdProspecto",getSessionVariable("IdProspecto")); 
					
						table.add(imageWhatsapp);
					}
					
					// ProveedorTelefonico picks the dial page: 1 and 2 have their own pages, and
					// any other value, including unset, uses callcentrobdc.
					switch (getSessionInteger("ProveedorTelefonico"))
					{
						case 1: cell.submitDependency("onclick", getURL("call/manager/call/alestra.html")); break;
						case 2: cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
						default: cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html")); break;
					}
				
					added = true;
				}
				else
				{
					HTMLTd cell = table.addCol("Telephone"+idTelephone, "telephone", null, "width: 30%;", "onmouseout='' onmouseover=''", telephone);
					cell.addParameter("Telefono", telephone);
					
					switch (getSessionInteger("ProveedorTelefonico"))
					{
						case 1: cell.submitDependency("onclick", getURL("call/manager/call/alestra.html")); break;
						case 2: cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
						default: cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html")); break;
					}
					
					if(getParametroDeSistema( "WhatsappWeb", "Habilitar").equals("1") && telefono.getTipo().equalsIgnoreCase("M"))
					{
	
	
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage("actions/whatsapp.png") +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						
						table.addCol().submit("onclick","admin/llamadawhats.html",false)
						.addParameter("TelefonoWhats", telephone)
						.addParameter("summary", "0")
						.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
						.addParameter("IdProspecto",getSessionVariable("IdProspecto")); 
					
						table.add(imageWhatsapp);
	
	
	
	
					}
					table.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
					table.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", extension);
	
					added = true;
				}
				
				if(!telefono.isCorrecto())
					added = false;
			}
			else
			{
				// When the number cannot be parsed it is shown unchanged, and added can still
				// become true; telefono.getTipo() is still read for the WhatsApp check.
				table.addCol(null, "controllabelrequired", null, "width: 30%;", null, label);
				
                if (telephone.toLowerCase().contains("incorrecto"))
                	table.addCol(null, "controllabel", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
				else if (extension == null)
				{
					HTMLTd cell = table.addCol("Telephone"+idTelephone, "telephone", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
					cell.addParameter("Telefono", telephone);
					
					if(getParametroDeSistema( "WhatsappWeb", "Habilitar").equals("1") && telefono.getTipo().equalsIgnoreCase("M"))
					{
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage("actions/whatsapp.png") +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						
						table.addCol().submit("onclick","admin/llamadawhats.html",false)
						.addParameter("TelefonoWhats", telephone)
						.addParameter("summary", "0")
						.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
						.addParameter("IdProspecto",getSessionVariable("IdProspecto")); 
					
						table.add(imageWhatsapp);
					}
					
					switch (getSessionInteger("ProveedorTelefonico"))
					{
						case 1: cell.submitDependency("onclick", getURL("call/manager/call/alestra.html")); break;
						case 2: cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
						default: cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html")); break;
					}
				
					added = true;
				}
				else
				{
					HTMLTd cell = table.addCol("Telephone"+idTelephone, "telephone", null, "width: 30%;", "onmouseout='' onmouseover=''", telephone);
					cell.addParameter("Telefono", telephone);
					
					switch (getSessionInteger("ProveedorTelefonico"))
					{
						case 1: cell.submitDependency("onclick", getURL("call/manager/call/alestra.html")); break;
						case 2: cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
						default: cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html")); break;
					}
					
					if(getParametroDeSistema( "WhatsappWeb", "Habilitar").equals("1") && telefono.getTipo().equalsIgnoreCase("M"))
					{
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage("actions/whatsapp.png") +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						
						table.addCol().submit("onclick","admin/llamadawhats.html",false)
						.addParameter("TelefonoWhats", telephone)
						.addParameter("summary", "0")
						.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
						.addParameter("IdProspecto",getSessionVariable("IdProspecto")); 
					
						table.add(imageWhatsapp);
					}
					table.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
					table.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", extension);
	
					added = true;
				}
			}
		}
		else
		{
			table.addCol(null, "controllabelrequired", null, "width: 30%;", null, label);
			
			//Se ajusta el numero a la longitud de telefonos del pais
			if (!(telephone.length() == paises.getInt("LongitudTelefonos") ||
			    telephone.length() == paises.getInt("LongitudTelefonosMoviles")))
			{
		        if (telephone.length() > paises.getInt("LongitudTelefonos"))
					telephone = telephone.substring(telephone.length() - paises.getInt("LongitudTelefonos"));
		        else if (telephone.length() < paises.getInt("LongitudTelefonos") && telephone.length() >= (paises.getInt("LongitudTelefonos") - distribuidores.getValue("Lada").length()))
					telephone = distribuidores.getValue("Lada") + telephone.substring(telephone.length() - (paises.getInt("LongitudTelefonos") - distribuidores.getValue("Lada").length()));
				else
				{
					table.addCol(null, "controllabel", null, "width: 70%;", "onmouseout='' onmouseover=''", telephone + " (Incorrecto) ");
					telephone = null;
				}
			}
			
			// A null telephone means it was already shown as incorrect above, so no dial cell is
			// added and added stays false.
			if (telephone != null)
			{
				if (extension == null)
				{
					HTMLTd cell = table.addCol("Telephone"+idTelephone, "telephone", null, "width: 30%;", "onmouseout='' onmouseover=''", telephone);
					cell.addParameter("Telefono", telephone);
					switch (getSessionInteger("ProveedorTelefonico"))
					{
						case 1: cell.submitDependency("onclick", getURL("call/manager/call/alestra.html")); break;
						case 2: cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
						default: cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html")); break;
					}

					added = true;
				}
				else
				{
					HTMLTd cell = table.addCol("Telephone"+idTelephone, "telephone", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
					cell.addParameter("Telefono", telephone);

					switch (getSessionInteger("ProveedorTelefonico"))
					{
						case 1: cell.submitDependency("onclick", getURL("call/manager/call/alestra.html")); break;
						case 2: cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
						default: cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html")); break;
					}

					// Outside Mexico the number type is not known, so the WhatsApp button depends
					// only on the system parameter, and only when an extension is present.
					if(getParametroDeSistema( "WhatsappWeb", "Habilitar").equals("1"))
					{
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage("actions/whatsapp.png") +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						
						table.addCol().submit("onclick","admin/llamadawhats.html",false)
						.addParameter("TelefonoWhats", telephone)
						.addParameter("summary", "0")
						.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
						.addParameter("IdProspecto",getSessionVariable("IdProspecto")); 
					
						table.add(imageWhatsapp);
					}
					
					table.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
					table.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", extension);
					added = true;
				}
				
			}
		}
		
		//Se verifica para lanzar el click de llamada automatica
		if (added && dial && !isMultiSeguimiento(idDetalleEncuesta) && getSessionVariable("noLanzarLlamada").equalsIgnoreCase("1")==false && this.getSessionBoolean("Telefonia") && getParametroDeSistema("Telefonia", "NoLanzarLlamada").equals("1"))
		{
			switch (getSessionInteger("ProveedorTelefonico"))
			{
				// The script finds the cell by the id "Telephone"+idTelephone, so this id must
				// match the one given to the dial cell above.
				case 1: document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone"+idTelephone+"'), false, null, 0).submit('/8.0/workspace/call/manager/call/alestra.html');"); break;
				case 2: document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone"+idTelephone+"'), false, null, 0).submit('/8.0/workspace/call/manager/call/caldedex.html');"); break;
				default: document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone"+idTelephone+"'), false, null, 0).submit('/8.0/workspace/call/manager/callcentrobdc.html');"); break;
			}
		}
		
		return added;
	}
	
	/**
	 * Starts the dialer for the prospect with the flag set to false.
	 */
	protected void initMarcador(EncuestasProspectos prospectos) 
	{
		initMarcador(prospectos,false);
	}
}
