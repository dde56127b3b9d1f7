/*
 * Fills the surveys grid on the client from a summary query, one row per survey with its id, name,
 * a filter label and an auto name. The clear flag from the request both blanks the name filter
 * control and is passed to the sentence builder, so the screen and the query are reset together.
 */
package com.caldedex.web.pages.encuestas;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.sicopdb.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
*
* Pagina para localizar encuestas.<br>.<br><br>
* 
* *
* @rt.javagen simpleName='SearchPage'
*/

public class SearchPage extends FormPage{

	public SearchPage(HttpServletRequest request,HttpServletResponse response){
		super(request,response);
		ConnectionManager con= new ConnectionManager(getServerPoolName());
		if(getParameterBoolean("isBotonClear")==true){
			getResponseScript().setControlValue("NombreFilter", "");
		}
		// The grid is made active and emptied only when the query runs; the connection is closed
		// further down in either case.
		if(con.executeQuery(getSummarySentence(getParameterBoolean("isBotonClear")))){
			getResponseScript().setActiveObject("GridEncuestas");
			getResponseScript().cleanObject();
			while(con.next()){
				getResponseScript().addGridRow();
				getResponseScript().setGridValue(con.getString("IdEncuesta"));
				getResponseScript().setGridValue(con.getString("Nombre"));
				// IdFiltro codes 0 to 6 map to fixed labels; a null or any other code appends no
				// label for that row.
				if(null!=con.getString("IdFiltro")){
					switch(con.getString("IdFiltro")){
						case "0":
							getResponseScript().setGridValue("Todos");
							break;
						case "1":
							getResponseScript().setGridValue("Activos");
							break;
						case "2":
							getResponseScript().setGridValue("Inactivos");	
							break;
						case "3":
							getResponseScript().setGridValue("Rechazos");
							break;
						case "4":
							getResponseScript().setGridValue("Clientes");
							break;
						case "5":
							getResponseScript().setGridValue("Recepcion");
							break;
						case "6":
							getResponseScript().setGridValue("Demostracion");
							break;
				    }
				}
				if("0".equals(con.getString("IdAuto"))){
					getResponseScript().setGridValue(3,"Todos");
				}else{
					Autos auto= new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
					auto.search("IdAuto='"+con.getString("IdAuto")+"'");
					getResponseScript().setGridValue(3,auto.getValue("Nombre"));
				}
			}
		}
		con.close();
	}
}
