/*
 * Handles the submission of the inventory synchronization form. For each ticked interface and each
 * chosen VIN it registers a reference and one record per photo through a shared
 * InventarioInterfaces object, whose interface, VIN and photo id must be set before each
 * insertReferencia or insert call. In mode "0" only VINs whose checkbox came back "on" are used;
 * any other mode uses the full VIN list. If the run succeeds, the chosen mode is saved to
 * Configuracion and a success message closes the page; otherwise an error message is shown.
 */
package com.caldedex.web.pages.catalogs.inventario.interfaces;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends CALDEDEXCommonComponents
{
    public InsertPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        // A single object carries the current interface, VIN and photo id between the setter calls
        // and insert, so the set-then-insert order below must be kept.
        InventarioInterfaces inventario = new InventarioInterfaces(request, response);
        boolean ban;
        String[] mostrarIdInterfaz = request.getParameterValues("MostrarIdInterfaz");
        //Sin interfaces seleccionadas no se procesa nada
        if (mostrarIdInterfaz == null)
            mostrarIdInterfaz = new String[0];
        // Only "0" selects ticked cars; "1", any other value and a missing parameter all take the
        // process-everything branch.
        if ("0".equals(getParameter("Enviar")))
            ban = getselectAuto(mostrarIdInterfaz, inventario);
        else
            ban = getallAuto(mostrarIdInterfaz, inventario);
        if (ban)
        {
            // The page is closed only on success, so after an error the form stays open.
            getResponseScript().closeRequestDesktopPage();
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Interfaces");
            getResponseScript().addInfo("El registro se proceso correctamente.");
            getResponseScript().showMessage();
        }
        else
        {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Interfaces");
            getResponseScript().addError("El registro no pudo ser agregado, favor de reportarlo a soporte técnico.");
            getResponseScript().showMessage();
        }
    }
    
    /**
     * Example: two ticked interfaces and one ticked VIN with three photos give two
     * insertReferencia calls and six insert calls. A ticked VIN with no photos counts as success
     * without calling insert. With no interfaces or no ticked VINs, ban stays false and the error
     * message appears.
     */
    private boolean getselectAuto(String[] mostrarIdInterfaz, InventarioInterfaces inventario)
    {
        boolean ban = false;
        boolean fallo = false;
        List<String> listaVin = inventario.getVinList();
        for (int i = 0; i < mostrarIdInterfaz.length; i++)
            if (!"0".equals(mostrarIdInterfaz[i]))
            {
                inventario.setIdInterface(mostrarIdInterfaz[i]);
                for(int j=0; j < listaVin.size(); j++)
                    if ("on".equals(getParameter(listaVin.get(j))))
                    {
                        inventario.setVin(listaVin.get(j)); 
                        inventario.insertReferencia();
                        List<String> listaFoto = getFoto(listaVin.get(j));
                        if(listaFoto.isEmpty())
                        {
                            inventario.setIdFoto("");
                            ban = true;
                        }
                        else
                            for(int k=0; k < listaFoto.size(); k++)
                            {
                                inventario.setIdFoto(listaFoto.get(k));
                                if (inventario.insert())
                                    ban = true;
                                else
                                    fallo = true;
                            }
                    }
            }
        // A single failed insert makes the whole run fail, even if other inserts succeeded.
        if (fallo)
            ban = false;
        // The saved mode is updated only after a successful run, and a failed update turns the
        // overall result into a failure.
        if (ban)
            ban = getupdateConfiguracion();
        
        return ban;
    }
    
    /**
     * Same flow as getselectAuto, except that every VIN from getVinList is processed regardless of
     * which checkboxes were ticked.
     */
    private boolean getallAuto(String[] mostrarIdInterfaz, InventarioInterfaces inventario)
    {
        boolean ban = false;
        boolean fallo = false;
        List<String> listaVin = inventario.getVinList();
        for (int i = 0; i < mostrarIdInterfaz.length; i++)
            if (!"0".equals(mostrarIdInterfaz[i]))
            {
                inventario.setIdInterface(mostrarIdInterfaz[i]);
                for(int j=0; j < listaVin.size(); j++)
                {
                    inventario.setVin(listaVin.get(j));
                    inventario.insertReferencia();
                    List<String> listaFoto = getFoto(listaVin.get(j));
                    if(listaFoto.isEmpty())
                    {
                        inventario.setIdFoto("");
                        ban = true;
                    }
                    else
                        for(int k=0; k < listaFoto.size(); k++)
                        {
                            inventario.setIdFoto(listaFoto.get(k));
                            if (inventario.insert())
                                ban = true;
                            else
                                fallo = true;
                        }
                }
            }
        if (fallo)
            ban = false;
        if (ban)
            ban = getupdateConfiguracion();
        
        return ban;
    }
    
    /**
     * Stores the submitted Enviar value as the InventarioInterfaz/EnviarAutos setting in the
     * session's BaseDeDatos schema, the same setting FormPage reads to preselect the mode; returns
     * whether execute reported success.
     */
    protected boolean getupdateConfiguracion()
    {
        boolean ban = false;
        String enviar = getParameter("Enviar");
        //Se escapa el valor para usarlo dentro de la literal SQL
        if (enviar != null)
            enviar = enviar.replace("\\", "\\\\").replace("'", "''");
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
        sb.append("Update ");
        sb.append(this.getSessionValue("BaseDeDatos"));
        sb.append(".Configuracion set Valor='");
        sb.append(enviar);
        sb.append("' Where Proceso='InventarioInterfaz' And Variable='EnviarAutos'");
        if (connectionManager.execute(sb.toString()))
            ban = true;
        connectionManager.close();
        
        return ban;
    }
    
    /**
     * Returns the photo ids stored for the VIN in the inventory database's InventarioFoto in query
     * order, or an empty list when there are none.
     */
    protected List<String> getFoto(String vin)
    {
        List<String> listaIds = new ArrayList<>();
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT IdFoto FROM ");
        sb.append(this.getDataBaseInventario());
        sb.append(".InventarioFoto where Vin='");
        sb.append(vin);
        sb.append("';");

        command.executeQuery(sb.toString());
        while (command.next())
            listaIds.add(command.getString("IdFoto"));
        command.close();
        
        return listaIds;
    }
}
