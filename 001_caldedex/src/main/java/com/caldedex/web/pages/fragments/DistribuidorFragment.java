/*
 * Builds the data frame for an interface and picks the frame by the interface's Fragments value.
 * The interface row is read by the primary keys carried in the request. Values 1 to 4 each load
 * the table their frame needs and pass it to the matching frame builder; any other value sets no
 * element.
 */
package com.caldedex.web.pages.fragments;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.caldedex.Interfaces;
import com.caldedex.web.common.database.caldedex.InterfacesLeadsSm;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
*
* Fragmento que muestra los datos de la interfaz segun su tipo de fragmento.<br>.<br><br>
*
*/

public class DistribuidorFragment extends CALDEDEXCommonComponents {

	
	public DistribuidorFragment(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
				
	    Interfaces interfaces=new Interfaces(getDatasource(getServerPoolName()),"sicopdb");
	    // The Fragments value is read from this loaded row, so the request must carry the
	    // interface's primary keys.
	    initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{interfaces});
	    
	    // Values 1 and 2 read the same contacts table by the request's keys and differ only in the
	    // frame built from it.
	    if(interfaces.getValue("Fragments").equals("1")){
	    	
	    	DistribuidoresInterfacesContactos distribuidoresInterfaces =new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()),"sicopdb");
	    	initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{distribuidoresInterfaces});
	    	setElement(addFrameAutoCosmos(distribuidoresInterfaces));
	    }else if(interfaces.getValue("Fragments").equals("2")){
	    	DistribuidoresInterfacesContactos distribuidoresInterfaces =new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()),"sicopdb");
	    	initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{distribuidoresInterfaces});
	    	setElement(addFrameCarMudi(distribuidoresInterfaces));
	    }else if(interfaces.getValue("Fragments").equals("3")){
	    	Distribuidores distribuidor =new Distribuidores(getDatasource(getBDCPoolName()),"sicopdb");
	    	// Value 3 passes a distributor table on the server pool and dealer database without
	    	// searching it first, unlike the other branches.
	    	setElement(addFrameDatosCarPlanet(new Distribuidores(getDatasource(getServerPoolName()), getDealerDatabase())));
	    }else if(interfaces.getValue("Fragments").equals("4")){
	    	// Value 4 reads the leads table through the BDC pool rather than the server pool.
	    	InterfacesLeadsSm interfacesLead=new InterfacesLeadsSm(getDatasource(getBDCPoolName()),"sicopdb");
	    	initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{interfacesLead});
	    	setElement(addFrameDatosDemotores(interfacesLead));
	    }
	    
		
	}
}
