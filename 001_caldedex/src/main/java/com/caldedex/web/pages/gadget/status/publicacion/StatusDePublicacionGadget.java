/*
 * Shows a publication status gadget whose table has one row for total inventory, one for DMS
 * inventory, and one row per interface active for the session's dealer. Each count comes from its
 * own helper, which opens a ConnectionManager on the server pool, runs one query, closes it and
 * returns the value as text. Most helpers return "" when the query fails or yields no row, while
 * getTotalAutosDMS defaults to "0" and getTotalPendientes counts rows. Interface cells open a
 * modal to detalle.html, passing the interface and a tipo of 1, 2 or 3.
 */
package com.caldedex.web.pages.gadget.status.publicacion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.ui.gadgets.CommonGadget;

import javax.servlet.http.HttpServletRequest;

public class StatusDePublicacionGadget extends CommonGadget 
{
	//------------------------------------------------------------------------------
	public StatusDePublicacionGadget(boolean expanded, HttpServletRequest request)
	{
		super("statusPublicacion",null,"Status de Publicacion",expanded,request);
		
		//--- Status de Interfaces
		control.add(getTableroPublicacion());
		
	}
	
	/**
	 * The columns are inventory label, limit, published, pending and errors; values are set
	 * positionally in that order for each row.
	 */
	private TableView getTableroPublicacion()
	{
		TableView tvTablero;
		ConnectionManager connInterfaces;
		
		tvTablero=new TableView("tableroPublicacion");
			
		tvTablero.addColumn("inventario","Inventario",20);
		tvTablero.addColumn("limite","Limite",20,CommonConstants.AlignType.Center);
		tvTablero.addColumn("publicados","Publicados",20,CommonConstants.AlignType.Center);
		tvTablero.addColumn("pendientes","Pendientes",20,CommonConstants.AlignType.Center);
		tvTablero.addColumn("errores","Errores",20,CommonConstants.AlignType.Center);
		
		//---Autos en Linea 
				tvTablero.addRow();
				// The inventory total is placed in the Limite column, and the other cells are left
				// blank.
				tvTablero.setValue("AUTOS EN INVENTARIO");
				tvTablero.setValue(getTotalAutosInventario());
				tvTablero.setValue("");
				tvTablero.setValue("");
				tvTablero.setValue("");
				
		//--- Autos en DMS
				tvTablero.addRow();
				tvTablero.setValue("AUTOS EN INVENTARIO DMS");
				// Both DMS figures are read from LogInterfaces by filtro. The errors cell links to
				// the detail modal with errorDMS=1 so that page shows the DMS breakdown.
				tvTablero.setValue(getTotalAutosDMS("TotalDMS"));
				tvTablero.setValue("");
				tvTablero.setValue("");
				tvTablero.setValue(getTotalAutosDMS("Errores")).openModalDialog("onclick","Detalles de Errores",getURL("gadget/status/publicacion/detalle.html"))
				.addParameter("errorDMS","1").addParameter("gatdgetStatus","1").addLink();
				
						
		//---Interfaces
		{					
			// The interface list has its own connection, and each per-cell helper opens a separate
			// one, so their queries do not disturb this iteration.
			connInterfaces=new ConnectionManager(getServerPoolName());
			if (connInterfaces.executeQuery(getQueryInterfaces()))
			{				
				while(connInterfaces.next())
				{
					//--- Autos en Línea 
					tvTablero.addRow();					
					tvTablero.setValue(connInterfaces.getString("nombre"));
					// The published cell counts tipo 1 references, the pending cell counts the
					// rows the stored procedure returns for tipo 2, and the errors cell counts
					// tipo 3 references; each link passes that same tipo.
					tvTablero.setValue(getLimiteAutosPublicados(connInterfaces.getString("idinterfaz")));
					tvTablero.setValue(getAutosInterfaz(connInterfaces.getString("idinterfaz"),1))
					.openModalDialog("onclick","Detalles de Publicacion",getURL("gadget/status/publicacion/detalle.html"))
					.addParameter("nombreInterfaz",connInterfaces.getString("nombre")).addParameter("tipo", "1").addParameter("idInterfaz", connInterfaces.getString("idinterfaz")).
					addParameter("gatdgetStatus", "1").addLink();
					tvTablero.setValue(getTotalPendientes(connInterfaces.getString("idinterfaz"),2))
					.openModalDialog("onclick","Detalles de Publicacion",getURL("gadget/status/publicacion/detalle.html"))
					.addParameter("nombreInterfaz",connInterfaces.getString("nombre")).addParameter("tipo", "2").addParameter("idInterfaz", connInterfaces.getString("idinterfaz")).
					addParameter("gatdgetStatus", "1").addLink();
					tvTablero.setValue(getAutosInterfaz(connInterfaces.getString("idinterfaz"),3))
					.openModalDialog("onclick","Detalles de Publicacion",getURL("gadget/status/publicacion/detalle.html"))
					.addParameter("nombreInterfaz",connInterfaces.getString("nombre")).addParameter("tipo", "3").addParameter("idInterfaz", connInterfaces.getString("idinterfaz")).
					addParameter("gatdgetStatus", "1").addLink();
					
				}
			}
			// Closed whether or not the query succeeded.
			connInterfaces.close();
	}
		
		return tvTablero;
	}
	
/**
 * Returns a one-row layout holding only the "Datos del Status" label.
 */
protected Layout getDetallesStatusPublicado()
{
	Layout lyCredito;
	lyCredito = new Layout();
	
	//*** Detalle del status
	lyCredito.addRow();
	lyCredito.addCol().add(new HTMLLabel(null, null, null, null, null, "Datos del Status"));
	
	return lyCredito;
}

private String getQueryInterfaces()
{
	String query;
	
	// Lists interfaces that are active both globally and in the dealer's assignment, filtered by
	// the session's IdDistribuidor.
	query="SELECT a.idinterfaz, a.nombre "
			+ "FROM sicopdb.interfaces a, "
			+ "    sicopdb.distribuidoresinterfaces b "
			+ "WHERE a.IdInterfaz = b.IdInterfaz "
			+ " AND a.Activo <> 0 "
			+ " AND b.ActivoInterfaz <> 0 "
			+ " And b.IdDistribuidor='" + session.getString("IdDistribuidor") + "'";
	return query;
}

/**
 * Counts distinct VINs that have a reference for the interface, have a matching
 * inventariointerfaces row for the same interface, have an Accion other than 2, and are still
 * active and unsold in inventory.
 */
public String getAutosInterfaz(String idInterfaz, int tipo)
{
	String total, query;
	ConnectionManager cmTotal;
	
	total="";
	
	query="SELECT "
			+ "    count(distinct a.vin) AS total "
			+ "FROM " + getDealerDatabase()+ ".inventariointerfacesreferencia a "
			+ "inner join " + getDealerDatabase()+ ".inventariointerfaces b on a.vin = b.vin  "
			+ "and a.IdInterfaz = b.IdInterfaz "
			+ "WHERE "
			+ "    a.IdInterfaz = '" + idInterfaz +"' "
			+ "    AND a.Accion <> 2 "
			+ "    AND a.vin IN (select NoSerie from " + getDealerDatabase() + ".inventario where Activo = 1 AND Vendido = 0)";
			
	// Tipo 1 keeps non-empty references without "Error", tipo 2 keeps empty ones, and tipo 3 keeps
	// those containing "Error". Any other tipo adds no Referencia filter.
	switch (tipo)
	{
		case 1: //AUTOS EN LINEA
			query+= " AND a.Referencia <> ''"
					+ " AND a.Referencia not like '%Error%'";
		break;
		case 2:
			query+= " AND a.Referencia = '' ";
		break;
		case 3:
			query+= " AND a.Referencia like '%Error%'";
		break;
	}
			
	cmTotal=new ConnectionManager(getServerPoolName());
	if (cmTotal.executeQuery(query))
	{
		if (cmTotal.next())
		{
			total=cmTotal.getString("total");
		}
	}
	cmTotal.close();
	
	// Returns "" when the query fails or returns no row.
	return total;
}

/**
 * Counts active, unsold inventory; the inner joins drop units whose product or brand row is
 * missing.
 */
private String getTotalAutosInventario()
{
	String total="", query;
	ConnectionManager cmTotal;
	
	query ="";
	query += "  SELECT ";
	query += " COUNT(*) as total ";
	query += "FROM ";
	query += "    " + getDealerDatabase()  + ".inventario i "; 
	  query += "  Inner join sicopdb.productos ON i.idProducto = sicopdb.productos.IdProducto "; 
			query += "inner join sicopdb.marcas on sicopdb.productos.IdMarca = sicopdb.marcas.IdMarca "; 
  query += " where ";
  query += " i.Activo = 1";
  query += " and ";
  query += " Vendido = 0 ";
	
	cmTotal=new ConnectionManager(getServerPoolName());
	if (cmTotal.executeQuery(query))
	{
		if (cmTotal.next())
		{
			total=cmTotal.getString("total");
		}
	}
	cmTotal.close();
	
	return total;

}

/**
 * Sums the publication package totals for the interface. The GROUP BY yields at most one row, and
 * with no packages there is no row, so the result is "".
 */
private String getLimiteAutosPublicados(String idInterfaz)
{
	String query, total;
	ConnectionManager cmTotal;
	total="";
	
	query="SELECT sum(Total) as TOTAL FROM "+ getDealerDatabase() +".PAQUETESPUBLICACIONES WHERE IDINTERFAZ = '" + idInterfaz +"' "
			+ "group by idinterfaz;";
	
	
	cmTotal=new ConnectionManager(getServerPoolName());
	if (cmTotal.executeQuery(query))
	{
		if (cmTotal.next())
		{
			total=cmTotal.getString("TOTAL");
		}
	}
	cmTotal.close();
	
	return total;
}

/**
 * Counts active, unsold inventory units whose NoSerie has no inventariointerfaces row for the
 * interface, returning "" when no row is read.
 */
private String getTotalAutosSinFoto(String idInterfaz)
{
	String query, total;
	ConnectionManager cmTotal;
	
	total="";
	
	query ="SELECT \n"
			+ "    COUNT(i.NoSerie) AS total\n"
			+ "FROM\n"
			+ "    " + getDealerDatabase() + ".inventario i\n"
			+ "        INNER JOIN\n"
			+ "    sicopdb.productos ON i.idProducto = sicopdb.productos.IdProducto\n"
			+ "        INNER JOIN\n"
			+ "    sicopdb.marcas ON sicopdb.productos.IdMarca = sicopdb.marcas.IdMarca\n"
			+ "WHERE\n"
			+ "    i.Activo = 1 AND Vendido = 0\n"
			+ "    AND i.NoSerie not IN (select  distinct vin from " + getDealerDatabase() + ".inventariointerfaces where IdInterfaz = '"+idInterfaz+"')\n"
			+ ";";
			
	
	cmTotal=new ConnectionManager(getServerPoolName());
	if (cmTotal.executeQuery(query))
	{
		if (cmTotal.next())
		{
			total=cmTotal.getString("TOTAL");
		}
	}
	cmTotal.close();
	
	return total;

}

/**
 * Calls the getInventariointerfaces procedure with the interface and tipo and counts the rows it
 * returns, so 3 rows give "3" and a failed call gives "0".
 */
private String getTotalPendientes(String idInterfaz, int tipo)
{	
	int total=0;
	String query;
	ConnectionManager cmTotal;
	
	query="Call "+ getDealerDatabase() +".getInventariointerfaces('"+idInterfaz+"',"+tipo+");" ;
	
	cmTotal=new ConnectionManager(getServerPoolName());
	if (cmTotal.executeQuery(query))
	{
		while (cmTotal.next())
		{
			total+=1;
		}
	}
	cmTotal.close();
	
	return String.valueOf(total);
}

/**
 * Returns Valor from the first LogInterfaces row for the session dealer and the given filtro, or
 * "0" when none is found.
 */
private String getTotalAutosDMS(String filtro)
{
	String noAutos="0";
	ConnectionManager connection;

	connection = new ConnectionManager(getServerPoolName());
	
		if(connection.executeQuery("SELECT * FROM Sicopdb.LogInterfaces "
				+ "WHERE IdDistribuidor = '"+session.getString("IdDistribuidor")+"' "
						+ "AND filtro = '"+filtro+"';"))
		{
			if (connection.next())
			{
				noAutos=connection.getString("Valor");
			}
		}
	
	connection.close();
	return noAutos;
}

}
