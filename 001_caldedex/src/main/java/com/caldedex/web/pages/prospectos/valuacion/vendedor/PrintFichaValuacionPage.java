/*
 * Builds the valuation sheet for one prospect and opens it for the user, all inside the page
 * constructor. It loads the prospect and the valuation data, then picks a second pool and database
 * from the prospect id or from the session distributor. It fills the valuation object with seller
 * and valuator names and with catalog names for brand, model, version and color. It then prepares
 * the output folder and image paths, looks up the engine number by serial, and hands everything to
 * Reports, which writes the file before the desktop page pointing at the report viewer is opened.
 */
package com.caldedex.web.pages.prospectos.valuacion.vendedor;

import com.caldedex.web.common.database.caldedex.Colores;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PrintFichaValuacionPage extends FormPage
{

    /**
     * One Reports object per page instance; its file name is set before clasificarArchivo, which
     * reads that name when it builds the output path.
     */
    Reports reporte = new Reports();

    public PrintFichaValuacionPage(HttpServletRequest request, HttpServletResponse response) 
    {

        super(request, response);
        String IdProspecto = getParameter("IdProspecto");
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Loaded from the dealer database of the session pool; its IdPropietario is used for the
        // executive lookups below, and its contact fields are read by the report.
        prospecto.search("IdProspecto='" + escaparSql(IdProspecto) + "'");

        DatosValuacion datos = new DatosValuacion();
        datos.searchById(getParameter("IdValuacion"), getServerPoolName(), getDealerDatabase());
        String datoPoolName = "", poolName;
				
        // Chooses the key for the second database: if the first three characters of IdProspecto
        // equal the session IdMarca, the first six are used, so "ABC123..." with IdMarca "ABC"
        // gives "ABC123"; otherwise the session distributor id is used. IdProspecto needs at least
        // three characters, and six when the prefix matches, or substring throws.
        if (getParameter("IdProspecto").substring(0, 3).equals(getSessionValue("IdMarca"))) {
            datoPoolName = getParameter("IdProspecto").substring(0, 6);
        }else {
            datoPoolName = getSessionValue("IdDistribuidor");
        }

			
        // The pool name and the database name both come from the same key, so the checklist,
        // seller and valuator lookups below read the database chosen above.
        poolName=this.getPoolName(this.getBaseDeDatos(datoPoolName));
        String baseDeDatos = this.getBaseDeDatos(datoPoolName);
        datos.getCheckListFrame(getServerSeminuevo(), getParameter("IdValuacion"), baseDeDatos, this.getServerSeminuevo(), getDataBaseConfiguracion());
        datos.getCondicion();

        // With HabilitarSeminuevos on, the seller is looked up only for prospects whose prefix is
        // another brand, in the chosen database, and the valuator is the prospect owner from the
        // dealer database; with it off, the seller is the prospect owner and the valuator comes
        // from the valuation's own valuator id in the chosen database.
        if(getSessionBoolean("HabilitarSeminuevos")){
				
            if(!getParameter("IdProspecto").substring(0, 3).equals(getSessionValue("IdMarca"))){
                String server=poolName;
                String baseDatos=baseDeDatos;
                Prospectos prospectoN = new Prospectos(getDatasource(server), baseDatos);
                prospectoN.search("IdProspecto='" + escaparSql(IdProspecto) + "'");
						
                Ejecutivos ejecutivos = new Ejecutivos(getDatasource(server), baseDatos);
                ejecutivos.search("IdEjecutivo='" + escaparSql(prospectoN.getValue("IdPropietario")) + "'");
                // A full name of exactly "null null null" is taken to mean no executive was found,
                // and an empty seller name is stored instead.
                if("null null null".equals(ejecutivos.getNombreCompleto())){
                    datos.setVenededor("");
                }else{
                    datos.setVenededor(ejecutivos.getNombreCompleto());
                }
						
            }
					
            Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            ejecutivos.search("IdEjecutivo='" + escaparSql(prospecto.getValue("IdPropietario")) + "'");
            datos.setValuador(ejecutivos.getNombreCompleto());
				
        }else{
            Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            ejecutivos.search("IdEjecutivo='" + escaparSql(prospecto.getValue("IdPropietario")) + "'");
            if("null null null".equals(ejecutivos.getNombreCompleto())){
                datos.setVenededor("");
            }else{
                datos.setVenededor(ejecutivos.getNombreCompleto());
            }
        
            ejecutivos = new Ejecutivos(getDatasource(poolName), baseDeDatos);
            ejecutivos.search("IdEjecutivo='" + escaparSql(datos.getIdEjecutivoValuador()) + "'");
            datos.setValuador(ejecutivos.getNombreCompleto());
					
        }
			 
			

            // Catalog names come from the corporate pre-owned catalogs on the pre-owned server,
            // each found by an id the valuation object already holds.
            Marcas marcas = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
            marcas.search("IdMarca='" + escaparSql(datos.getIdMarcaAnterior()) + "'");
            datos.setNombreMarca(marcas.getValue("Nombre"));
	
            Autos autos = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
            autos.search("IdAuto='" + escaparSql(datos.getIdAutoActual()) + "'");
            datos.setNombreAuto(autos.getValue("Nombre"));
	
            Productos productos = new Productos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
            productos.search("IdProducto='" + escaparSql(datos.getIdProductoActual()) + "'");
            datos.setNombreVersion(productos.getValue("Nombre"));
		
            Colores colores = new Colores(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
            colores.search("IdColor='" + escaparSql(datos.getIdColor()) + "'");
            datos.setNombreColor(colores.getValue("Nombre"));

            // The report's model year is the valuation's current model value, copied as is.
            datos.setAnioModelo(datos.getModeloActual());
			


		
        // The output folder is per brand and per distributor, with backslash separators; mkdirs
        // creates any missing levels and its result is not checked, so a folder that already
        // exists is fine.
        String path = this.getRutaArchivos() + "WebFiles\\FichaValuacion\\" + this.getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
		
		String pathTeamplates = this.getRutaArchivos() + "WebFiles\\Templates\\";
		
        File file;
        file = new File(path);
        file.mkdirs();

        String pathImagen = this.getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") + ".jpg";

        String pathCheckList = this.getRutaArchivos() + "WebFiles\\Templates\\Check.jpg";
		
        // Name without extension, which Reports appends; each user gets one fixed name, so a new
        // sheet replaces that user's previous file of the same type.
        reporte.setNombreArchivo("FichaValuacion" + getSessionValue("IdUsuario"));

        Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
        valuacion.search("IdValuacion='"+escaparSql(getParameter("IdValuacion"))+"'");
        Inventario inventario = new Inventario(getDatasource(getServerPoolName()), getDataBaseInventario());
		String motor = "";
        // The engine number stays empty when no inventory row matches the valuation's serial
        // number.
        if(inventario.search("NoSerie='" + escaparSql(valuacion.getValue("NoSerie")) + "'")==true)
			motor = inventario.getValue("NoMotor");
		
		reporte.clasificarArchivo(request, path,pathTeamplates, prospecto, getParameter("IdValuacion"),motor, pathImagen, pathCheckList, datos);
		// Runs after clasificarArchivo has returned, so the file has already been written or its
		// failure printed; the window title uses the prospect's full name.
		getResponseScript().openDesktopPage("Ficha de valuación de: " + prospecto.getNombreCompleto(), getURL("prospectos/valuacion/vendedor/viewreport.html"),true, false);

	}

	// Doubles backslashes and single quotes so request and stored values cannot break out of the SQL literal
	private static String escaparSql(String valor)
	{
		return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
	}
}
