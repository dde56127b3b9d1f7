/*
 * Implements the interfaces catalog: a grid of distributor-interface links, a summary for one
 * distributor, and one form shared by insert, update and delete. The usuarios table holds the
 * signed-in user's interface rows and is searched again by getSummarySentence and initForm. Its
 * Interfaz value filters the SQL built by getSummarySentence. initGrid runs that SQL unfiltered,
 * and initSummary runs it filtered by the IdDistribuidor parameter. initForm does all the form
 * building in a fixed order, so AddPage, EditPage and ErasePage only pick the transaction type.
 */
package com.caldedex.web.pages.catalogs.interfaces;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.caldedex.Interfaces;
import com.caldedex.web.common.database.caldedex.InterfacesLeadsSm;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.InterfacesUsuarios;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface
{
	protected static final String appImage = "actions/diagram.png";
	protected static final String appTitle = "Interfaces";
	protected static final String appName = "Interfaces";
	protected static final String appURL = "catalogs/interfaces/";
	protected static final String appListTitle = "Listado de Interfaces";
	protected static final String appFocusControl = "Titulo";

	/**
	 * This initializer runs after the superclass constructor returns and before the constructor
	 * body. That lets getDatasource use the inherited state, and the field is shared by
	 * getSummarySentence, initForm and DeletePage.
	 */
	InterfacesUsuarios usuarios = new InterfacesUsuarios(getDatasource(getServerPoolName()),"sicopdb");
	
	public FormPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request,response,appImage,appTitle,appFocusControl);
		// The saves read the signed-in user's interfaces: their request names no key of InterfacesUsuarios.
		usuarios.setValue("IdUsuario", getSessionValue("IdUsuario"));
		usuarios.search();
	}

	@Override
	public String getSummarySentence(boolean applyFilters)
	{
		// The query below embeds whatever usuarios.getValue("Interfaz") returns after this search.
		usuarios.search("IdUsuario='" + getSessionValue("IdUsuario")  + "'");
		
		// Joins interfaces, distributor links, distributors and databases. Status codes 0 to 2
		// become labels. The database name is returned as Pool, which initGrid uses as the schema
		// for its executive lookups.
		String s ="SELECT \n"
				+ "    b.IdDistribuidor, b.IdInterfaz, c.IdMarca, c.Nombre, a.Activo, b.IdCreado, b.FechaRegistro, b.IdModificado, b.FechaModificado, CASE(b.Status) WHEN 0 THEN 'Solicitud' WHEN 1 THEN 'Negociación' WHEN 2 THEN 'Producción' END AS Status, s.Nombre As Pool  \n"
				+ "FROM\n"
				+ "    sicopdb.interfaces a,\n"
				+ "    sicopdb.distribuidoresinterfaces b,\n"
				+ "    sicopdb.distribuidores c,\n"
				+ "    sicopdb.basesdedatos s \n"
				+ "where\n"
				+ "    a.IdInterfaz = b.IdInterfaz\n"
				+ "    And s.IdBaseDeDatos = c.IDBaseDeDatos\n"
				+ "        And b.IdDistribuidor = c.IdDistribuidor\n"
				+"        And a.IdInterfaz = '"+ usuarios.getValue("Interfaz") +"";
		
		// The Interfaz literal above is left unclosed. With filters, this closes it and opens the
		// distributor literal, and the next line closes whichever is open. For Interfaz X and
		// distributor D the result ends "a.IdInterfaz = 'X' And c.IdDistribuidor='D' "; without
		// filters it ends "a.IdInterfaz = 'X' ".
		if (applyFilters)
			s += "' And c.IdDistribuidor='" + escapeSqlLiteral(getParameter("IdDistribuidor"));
		s += "' ";
		return s;
	}

	@Override
	public void initForm(CommonConstants.TransactionType transaction)
	{
		// Stays empty for any other transaction type, in which case none of the string checks
		// below match.
		String transactionStr = "";

		initForm(transaction,appName,appTitle);

		Interfaces interfaces = new Interfaces(getDatasource(getServerPoolName()),"sicopdb");
		Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()),"sicopdb");
		
		// Only Update loads data: the distributor by the IdDistribuidor parameter and the
		// interface by request primary keys. Insert and Delete leave both tables unsearched.
		switch (transaction)
		{
			case Insert: transactionStr = "Insert"; break;								
			case Delete: transactionStr = "Delete"; break;
			case Update: 
			{
				distribuidor.search(  " IdDistribuidor='" + escapeSqlLiteral(getParameter("IdDistribuidor")) + "' ");
				initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys,new Table[]{interfaces});		
				transactionStr = "Update"; break;
			}
		}
		
		// Searches again so the loop below walks the session user's rows from the search result
		// rather than a position left by earlier calls.
		usuarios.search("IdUsuario='" + getSessionValue("IdUsuario")  + "'");
		
		addForm();
		form.addFrame("Datos Principales");		
		
		form.addRow();
		form.addCol();
		// The brand and distributor selects take their current values from the distributor row,
		// which only Update has loaded.
		form.add(addFrameMarca( distribuidor,transactionStr));
		form.addCol();
		form.add(addoptions( interfaces,transactionStr));	
			
		//Status
		form.addRow();
		form.addCol("20%");
	
		// The stored codes 0, 1 and 2 are the same ones the summary query's CASE turns into
		// labels.
		InputSelect select = getInputSelect("Status","Status","(SELECCIONAR)");
		select.addOption("","(SELECCIONAR)");
		select.addOption("0","Solicitud");
		select.addOption("1","Negociación");
		select.addOption("2","Producción");
		form.add(select);		
		form.addCol("80%");
		
	//Interfaces
		form.addRow();
		form.addCol();

		// The body always runs at least once and then repeats while moveNext advances. Each row
		// whose IdInterfaz matches a handled id adds its own frame. Rows with other ids add
		// nothing, and Insert or Update is required for any frame.
		do
		{
			if ("Insert".equals(transactionStr) || "Update".equals(transactionStr))
			{
				if ("MX00000003".equals(usuarios.getValue("IdInterfaz")))
				{
					DistribuidoresInterfacesContactos distribuidoresInterfaces = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()),"sicopdb");
		
					// The contact row is loaded from request keys only on Update. On Insert the
					// fields show the values of an unsearched table.
					if ("Update".equals(transactionStr))
						initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys,new Table[]{distribuidoresInterfaces});
					// Reassigns the local interfaces only to title the frame with this interface's
					// Nombre. addoptions already read Activo from the earlier instance, so the
					// Activo choice is not affected.
					interfaces = new Interfaces(getDatasource(getServerPoolName()),"sicopdb");
					interfaces.search("IdInterfaz='" + usuarios.getValue("IdInterfaz") + "'");
					form.addFrame(interfaces.getValue("Nombre"));	

					form.addRow();
					form.addCol();	
					InputText inputText = new InputText("Administrador","Correo o Usuario",100,distribuidoresInterfaces.getValue("Login")); 
					form.add(inputText);	
				}
				else if ("MX00000008".equals(usuarios.getValue("IdInterfaz")) || "MX00000005".equals(usuarios.getValue("IdInterfaz")))				
				{
					DistribuidoresInterfacesContactos distribuidoresInterfaces = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()),"sicopdb");
	
					if ("Update".equals(transactionStr))
						initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys,new Table[]{distribuidoresInterfaces});
					interfaces = new Interfaces(getDatasource(getServerPoolName()),"sicopdb");
					interfaces.search("IdInterfaz='" + usuarios.getValue("IdInterfaz") + "'");
					form.addFrame(interfaces.getValue("Nombre"));	
					form.addRow();
					// These two ids share setup but show different fields: the first gets contact,
					// email, region and login, the second gets user and password.
					if("MX00000008".equals(usuarios.getValue("IdInterfaz")))
					{
						form.addCol();
						form.add(getInputText("Contacto","Contacto",50,distribuidoresInterfaces.getValue("Contacto")));		
						form.addCol();
						form.add(getInputText("ContactoEmail","Contacto Email",50,distribuidoresInterfaces.getValue("ContactoEmail")));		
						form.addCol();
						form.add(getInputText("Region","Region",50,distribuidoresInterfaces.getValue("Region")));		
						
						form.addRow();
						form.addCol();		
						form.add(getInputText("Login","Login",50,distribuidoresInterfaces.getValue("Login")));
					}
					else if ("MX00000005".equals(usuarios.getValue("IdInterfaz")))
					{
						form.addCol();		
						form.add(getInputText("Usuario","Usuario",50,distribuidoresInterfaces.getValue("Usuario")));		
						form.addCol();		
						form.add(getInputText("Contrasena","Contraseña",50,distribuidoresInterfaces.getValue("Contrasena")));		
					}
					form.closeFrame();
				}					
				else if ("MX00000009".equals(usuarios.getValue("IdInterfaz")))
				{
					interfaces = new Interfaces(getDatasource(getServerPoolName()),"sicopdb");
					interfaces.search("IdInterfaz='" + usuarios.getValue("IdInterfaz") + "'");
					form.addFrame(interfaces.getValue("Nombre"));	
					
					form.addRow();
					form.addCol();			
					// The website comes from the distributor row, so it holds stored data only on
					// Update.
					form.add(getInputText("PaginaWEB","Sitio web de la agencia",100,distribuidor.getValue("PaginaWEB")));
				}
				else if ("MX00000002".equals(usuarios.getValue("IdInterfaz")))	
				{
					InterfacesLeadsSm interfacesLeadsSm = new InterfacesLeadsSm(getDatasource(getServerPoolName()),"sicopdb");
					
					// As with the contact rows, the leads record is read from request keys only
					// when updating.
					if ("Update".equals(transactionStr))
						initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys,new Table[]{interfacesLeadsSm});
					
					interfaces = new Interfaces(getDatasource(getServerPoolName()),"sicopdb");
					interfaces.search("IdInterfaz='" + usuarios.getValue("IdInterfaz") + "'");
					form.addFrame(interfaces.getValue("Nombre"));	
					
					form.addRow();
					form.addCol();			
					form.add(getInputText("IDU","IDU",100,interfacesLeadsSm.getValue("IDU")));

					form.addCol();			
					// The agency field is filled from the leads row's NOMBRE column.
					form.add(getInputText("Agencia","Nombre de la agencia",100,interfacesLeadsSm.getValue("NOMBRE")));
				}				
			}
		}while (usuarios.moveNext());

    	// The form is complete only after the loop, so it is added to the frame here. Buttons
    	// follow, and the frame is added to the page last.
    	frame.add(form);	
    	
		initDefaultButtons(appURL);
		
		super.add(frame);
	}
	
	protected InputSelect getInputSelectIdInterface(Table table)
	{
		return getInputSelectIdInteface("IdInterfaz","Interfaz",table,"(SELECCIONAR)");
	}

	protected InputSelect getInputSelectIdInteface(String id,String label,Table table,String emptyString)
	{
		// A non-empty IdInterfaz request parameter takes precedence as the selected value. For
		// example, a parameter of "" selects the table's own IdInterfaz instead.
		InputSelect select = getInputSelect(id,label,!"".equals(getParameter("IdInterfaz")) ? getParameter("IdInterfaz") : table.getValue(id));

		// Options come from the sentence for the session database and the requested interface. A
		// change submits to the distributor fragment, targeting IdDivFragments.
		select.addOptions(getServerPoolName(),sentences.getSentenceInterface(getSessionValue("IdBaseDeDatos"), getParameter("IdInterfaz")),emptyString);
		select.submitDependency("onchange",getURL("fragments/distribuidorfragment.html"),"IdDivFragments");
		return select;
	}
	
	protected Layout addoptions(Interfaces interfaces,String transactionStr)
	{
		Layout layout = new Layout(0);
		String activo;
		
		// Insert presets Activo to 1 and Delete to 0. Update, or an empty transaction, shows the
		// loaded interface's stored value.
		if ("Insert".equals(transactionStr))
		{
			activo = "1" ;
		}
		
		else if ("Delete".equals(transactionStr))
		{
			activo = "0";
		}
		
		else
		{
			activo = interfaces.getValue("Activo");
		}
		
    	InputOptions options = new InputOptions("Activo","Activo",activo,2);

    	options.addOption("1","Si");
    	options.addOption("0","No");
    	layout.add(options);

    	return layout;
	}
	
	@Override
	public Grid initGrid()
	{
		// The eight columns fix the cell order. Each row below makes exactly eight setValue calls,
		// with empty strings standing in for missing names so cells stay aligned.
		Grid grid = initGrid(appListTitle,appURL);

		grid.addColumn("IdDistribuidor","Clave distribuidor",150);
		grid.addColumn("Nombre","Nombre",320);	
		grid.addColumn("Activo","Activo",80);	
		grid.addColumn("Registrado","Registrado por",300);	
		grid.addColumn("FechaRegistro","Registrado",180);
		grid.addColumn("Modificado","Modificado por",300);	
		grid.addColumn("FechaModificado","Modificado",180);		
		grid.addColumn("Status","Status",80);
			
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		
		if(connection.executeQuery(getSummarySentence(false)))
		{
			while (connection.next())
			{
				//Secundario
				ConnectionManager connection2 = getConnectionManager(getServerPoolName());
		
				grid.addRow();
	
				grid.setValue(connection.getString("IdDistribuidor"));
	
				grid.setValue(connection.getString("Nombre"));
	
				grid.setValue(connection.getString("Activo"));
				
				//Usuario que Insert
				if(!connection.getString("IdCreado").equals("") && connection2.executeQuery("Select Nombre,Paterno,Materno From " + connection.getString("Pool") + ".Ejecutivos Where IdEjecutivo = '" + connection.getString("IdCreado") + "'"))
				{
					if	(connection2.next())
					{
						grid.setValue(connection2.getString("Nombre") + " " + connection2.getString("Paterno") + " " + connection2.getString("Materno"));
					}
					else
					{
						// The creator id is set but no executive matched, so an empty cell keeps
						// the count at eight.
						grid.setValue("");
					}
				}else
				{
					grid.setValue("");
				}

				grid.setValue(connection.getString("FechaRegistro"));

				//Usuario que Update
				if(!connection.getString("IdModificado").equals("") && connection2.executeQuery("Select Nombre,Paterno,Materno From " + connection.getString("Pool") + ".Ejecutivos Where IdEjecutivo = '" + connection.getString("IdModificado") + "'"))
				{
					if	(connection2.next())
					{
						grid.setValue(connection2.getString("Nombre") + " " + connection2.getString("Paterno") + " " + connection2.getString("Materno"));
					}
					else
					{
						grid.setValue("");
					}
				}
				else
				{
					grid.setValue("");
				}

				grid.setValue(connection.getString("FechaModificado"));

				grid.setValue(connection.getString("Status"));
				
				connection2.close();
			}
		}
			//Cierre
		connection.close();

		return grid;
	}

	@Override
	public void initSummary()
	{
		// If an exception is thrown before a view is built, view stays null and setElement
		// receives null.
		SummaryView view = null;

		try
		{				
			ConnectionManager connection = getConnectionManager(getServerPoolName());
				
			try
			{
				// Only the first row of the filtered query is shown. A failed query or an empty
				// result gives the "no record" message instead.
				if (connection.executeQuery(getSummarySentence(true)) && connection.next())//Aplica filtro
				{
					view = new SummaryView("SummaryView","Nombre: " + connection.getString("Nombre"));

					view.addPropertyValue("IdInterfaz", connection.getString("IdInterfaz"));
					view.addPropertyValue("IdDistribuidor", connection.getString("IdDistribuidor"));
					view.addPropertyValue("IdMarca", connection.getString("IdMarca"));
					view.addPropertyValue("Activo:", connection.getString("Activo"));
				}
				else
				{
					view = new SummaryView("SummaryView","Interfaces: No existe un registro asociado.");
				}
			}
			catch (Exception e)
			{
				// The inner catch logs the error and still lets the connection close below. The
				// outer catch covers obtaining and closing the connection.
				registerError("SummaryPage",e);
			}
	
			connection.close();
		}
		
		catch (Exception e)
		{
			registerError("SummaryPage",e);
		}

		setElement(view);
	}
		
	/**
	 * Places the brand select and the distributor select side by side, each taking half the width.
	 */
	protected Layout addFrameMarca(Distribuidores distribuidores,String transactionStr)
	{
		Layout layout = new Layout(0);

		layout.addRow();
		layout.addCol("50%");
		layout.add(getInputSelectIdMarcaInterfaces(distribuidores));
		layout.addCol("50%");
		layout.add(getInputSelectIdDistribuidorInterfaces(distribuidores,transactionStr));

		return layout;
	}
	
	protected InputSelect getInputSelectIdMarcaInterfaces(Table table)
	{
		return getInputSelectIdMarcaInterfaces("IdMarca","Marca",table,"(SELECCIONAR)");
	}

	protected InputSelect getInputSelectIdDistribuidorInterfaces(Table table,String transactionStr )
	{
		return getInputSelectIdDistribuidorInterfaces("IdDistribuidor","Distribuidor",table,"(SELECCIONAR)",transactionStr );
	}
	
	protected InputSelect getInputSelectIdMarcaInterfaces(String id,String label,Table table,String emptyString)
	{
		InputSelect select = getInputSelect(id,label,table.getValue(id));
		select.addOptions(getBDCPoolName(),sentences.getSentenceMarca(),emptyString);

		// Changing the brand submits to the brands dependency page with IdDistribuidor as its
		// target, so the distributor list can follow the brand.
		select.submitDependency("onchange",getURL("dependencies/prospectos/marcas.html"),"IdDistribuidor");

		return select;
	}
	
	protected InputSelect getInputSelectIdDistribuidorInterfaces(String id,String label,Table table,String emptyString,String transactionStr)
	{
		InputSelect select = getInputSelect(id,label,table.getValue(id));

		// Distributor options are filtered by the row's IdMarca, which is only loaded on Update.
		select.addOptions(getBDCPoolName(),sentences.getSentenceDistribuidorInterfaces(table.getValue("IdMarca")),emptyString);

		return select;
	}
	
	/**
	 * Lists active distributors of one brand, ordered by name. On Insert it also excludes
	 * distributors already linked to an interface. For brand M1 on Insert the text reads "... And
	 * IdMarca='M1'  and IdDistribuidor not in(...)  Order By Nombre ".
	 */
	public String getSentenceDistribuidor(String IdMarca,String transactionStr)
	{
		String s = "Select IdDistribuidor, Nombre From sicopdb.Distribuidores Where Activo <> 0 And IdMarca='" + escapeSqlLiteral(IdMarca) + "' ";
	    if ("Insert".equals(transactionStr))	    
			s += " and IdDistribuidor not in(select IdDistribuidor from sicopdb.distribuidoresinterfaces) ";
		s += " Order By Nombre ";
	    
		return s;
	} 

	/**
	 * Same escaping as the other pages: backslashes and single quotes are doubled, and null is
	 * returned unchanged.
	 */
	private static String escapeSqlLiteral(String value)
	{
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
