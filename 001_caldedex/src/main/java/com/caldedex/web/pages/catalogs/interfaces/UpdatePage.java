/*
 * Handles the edit form for one distributor's interface and then redirects to the interfaces
 * index. After locating the usuarios row by its primary keys, the Interfaz value picks at most one
 * companion table to upsert: contacts, distributor or leads. Every upsert is a search followed by
 * update on a hit or insert on a miss. The distributor-interface link row is upserted last, on
 * every request.
 */
package com.caldedex.web.pages.catalogs.interfaces;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.caldedex.InterfacesLeadsSm;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfaces;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Updates the interface data of a distributor received from the request and then navigates back to the interfaces
 * index. Depending on the selected interface, the related contact, distributor or leads rows are inserted or
 * updated as well.
 */
public class UpdatePage extends FormPage
{
	public UpdatePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		// The type of search we will perform will use the primary keys
		initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[] { usuarios });

		// Created first but written only after the interface-specific branch has finished.
		DistribuidoresInterfaces distribuidoresinterfaces = new DistribuidoresInterfaces(getDatasource(getServerPoolName()), "sicopdb");

		// A null or unmatched Interfaz skips all branches; only the link row is then saved.
		if ("MX00000003".equals(usuarios.getValue("Interfaz"))) {

			DistribuidoresInterfacesContactos interfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()), "sicopdb");

			// Search by IdDistribuidor decides the mode: found means update, not found means
			// insert, so editing creates the contact row if it was never stored.
			if (interfacesContactos.search(" IdDistribuidor='" + escapeSql(getParameter("IdDistribuidor")) + "' ")) {
				initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { interfacesContactos });
				// Overrides Login with the Administrador form field after the request values are
				// loaded.
				interfacesContactos.setValue("Login", getParameter("Administrador"));
				interfacesContactos.update();
			} else {
				initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { interfacesContactos });
				interfacesContactos.setValue("Login", getParameter("Administrador"));
				interfacesContactos.insert();
			}

		} else if ("MX00000008".equals(usuarios.getValue("Interfaz")) || "MX00000005".equals(usuarios.getValue("Interfaz"))) {

			// Contacts upsert without the Login override; the stored values are those
			// initTableWithRequest reads from the request.
			DistribuidoresInterfacesContactos interfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()), "sicopdb");

			if (interfacesContactos.search(" IdDistribuidor='" + escapeSql(getParameter("IdDistribuidor")) + "' ")) {
				initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { interfacesContactos });
				interfacesContactos.update();
			} else {
				initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { interfacesContactos });
				interfacesContactos.insert();
			}

		} else if ("MX00000009".equals(usuarios.getValue("Interfaz"))) {

			// Distributor record upsert keyed on IdDistribuidor only.
			Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");

			if (distribuidor.search(" IdDistribuidor='" + escapeSql(getParameter("IdDistribuidor")) + "' ")) {
				initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { distribuidor });
				distribuidor.update();
			} else {
				initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { distribuidor });
				distribuidor.insert();
			}

		} else if ("MX00000002".equals(usuarios.getValue("Interfaz"))) {

			InterfacesLeadsSm interfacesLeadsSm = new InterfacesLeadsSm(getDatasource(getServerPoolName()), "sicopdb");

			// Matches on interface and distributor together, so one distributor may own leads rows
			// under several interfaces.
			if (interfacesLeadsSm.search(" IdInterfaz='" + escapeSql(usuarios.getValue("Interfaz")) + "' And IdDistribuidor='" + escapeSql(getParameter("IdDistribuidor")) + "' ")) {
				initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { interfacesLeadsSm });
				// Key and data columns are set after the request init, with NOMBRE filled from the
				// Agencia field.
				interfacesLeadsSm.setValue("IdInterfaz", usuarios.getValue("Interfaz"));
				interfacesLeadsSm.setValue("IdMarca", getParameter("IdMarca"));
				interfacesLeadsSm.setValue("IdDistribuidor", getParameter("IdDistribuidor"));
				interfacesLeadsSm.setValue("IDU", getParameter("IDU"));
				interfacesLeadsSm.setValue("NOMBRE", getParameter("Agencia"));
				interfacesLeadsSm.update();
			} else {
				initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { interfacesLeadsSm });
				interfacesLeadsSm.setValue("IdInterfaz", usuarios.getValue("Interfaz"));
				interfacesLeadsSm.setValue("IdMarca", getParameter("IdMarca"));
				interfacesLeadsSm.setValue("IdDistribuidor", getParameter("IdDistribuidor"));
				interfacesLeadsSm.setValue("IDU", getParameter("IDU"));
				interfacesLeadsSm.setValue("NOMBRE", getParameter("Agencia"));
				interfacesLeadsSm.insert();
			}
		}

		// Link row keyed on the same interface and distributor pair; it is saved no matter which
		// branch ran above.
		if (distribuidoresinterfaces.search(" IdInterfaz='" + escapeSql(usuarios.getValue("Interfaz")) + "' And IdDistribuidor='" + escapeSql(getParameter("IdDistribuidor")) + "' ")) {

			initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { distribuidoresinterfaces });				
				distribuidoresinterfaces.setValue("IdInterfaz", usuarios.getValue("Interfaz"));
				distribuidoresinterfaces.setValue("IdDistribuidor", getParameter("IdDistribuidor"));
				// IdEquivalencia mirrors the distributor id.
				distribuidoresinterfaces.setValue("IdEquivalencia", getParameter("IdDistribuidor"));
				// Every save through this page writes ActivoInterfaz as false, on both paths.
				distribuidoresinterfaces.setValue("ActivoInterfaz", false);
				// Only the modification stamp and the session user are recorded on update;
				// creation fields are left as loaded.
				distribuidoresinterfaces.setValue("FechaModificado", getCurrentSQLDateTime());
				distribuidoresinterfaces.setValue("IdModificado", getSessionValue("IdUsuario"));
			distribuidoresinterfaces.update();

		}else{

			// On insert the session user becomes the creator, and the registration and
			// modification stamps are taken by two separate getCurrentSQLDateTime calls.
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { distribuidoresinterfaces });				
				distribuidoresinterfaces.setValue("IdInterfaz", usuarios.getValue("Interfaz"));
				distribuidoresinterfaces.setValue("IdDistribuidor", getParameter("IdDistribuidor"));
				distribuidoresinterfaces.setValue("IdEquivalencia", getParameter("IdDistribuidor"));
				distribuidoresinterfaces.setValue("ActivoInterfaz", false);
				distribuidoresinterfaces.setValue("IdCreado", (getSessionValue("IdUsuario")));
				distribuidoresinterfaces.setValue("FechaRegistro", getCurrentSQLDateTime());
				distribuidoresinterfaces.setValue("FechaModificado", getCurrentSQLDateTime());
			distribuidoresinterfaces.insert();

		}

		// Not reached if any write above throws, since the exception propagates out of the
		// constructor.
		getResponseScript().navigateTo(getURL("/catalogs/interfaces/index.html"));
	}

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeSql(Object value)
	{
		// A null value becomes the text null; a value like O'Neil becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}
}
