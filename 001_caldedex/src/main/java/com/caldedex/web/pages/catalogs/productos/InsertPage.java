/*
 * Handles the product insert form. It picks the databases from two session flags, links the
 * product to each selected color and model, can save the quote description texts in the dealer
 * database, then inserts the product row and reports the outcome through the response script.
 * Every table write happens only when isValidSession() is true. The description goes to
 * cotizaciones_descripcion: the row for the Clave parameter is updated if it exists and inserted
 * otherwise. The matching cotizaciones_descripcion_temporal row, which ImagenesCotizacionPage
 * fills, is then deleted.
 */
package com.caldedex.web.pages.catalogs.productos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.ProductosColores;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionesDescripcion;
import com.caldedex.web.common.database.sicopdb.ModelosProductos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {
	
	public InsertPage(HttpServletRequest request, HttpServletResponse response){
		
		super(request, response);

                Productos producto;
                ProductosColores color;
                ModelosProductos modelo;
                
                // With neither multimarca nor seminuevos enabled, all three tables use the brand
                // database. Otherwise the product goes to the corporate seminuevos catalog and the
                // color and model links go to the corporate database.
                if(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")){
                    
                    producto=new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
                    color = new ProductosColores (getDatasource(getServerPoolName()), getBrandDatabase());
                    modelo = new ModelosProductos(getDatasource(getServerPoolName()), getBrandDatabase());
                    
                } else {
                    
                    producto=new Productos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
                    color = new ProductosColores(getDatasource(getServerPoolName()),getCorporateDatabase());
                    modelo = new ModelosProductos(getDatasource(getServerPoolName()),getCorporateDatabase());
                }
                
		// Only the product table is set up here; the color and model tables are set up inside the
		// session check, before each link group.
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{producto});

		if(isValidSession()){
			
			// Registro and IdCreado are stamped with the current time and the session's IdUsuario
			// after the request values have been applied.
			producto.setValue("Registro", getCurrentSQLDateTime());
			producto.setValue("IdCreado", getSessionValue("IdUsuario"));
			// An empty Marca leaves IdMarca as it is instead of overwriting it with an empty
			// value.
			if(isValidParameter("Marca")&& !getParameter("Marca").equals("")){
				producto.setValue("IdMarca", getParameter("Marca"));
			}
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{color, modelo});
			if(isValidParameter("ColumnsRelacionColoresEx") && getParameter("ColumnsRelacionColoresEx") != null){
				String[] colores = getParameterValues("ColumnsRelacionColoresEx");
				for(int i = 0; i < colores.length; i++){
					// The same color table is reused for every selected value, and IdProducto,
					// IdColor and IdCreado are overwritten before each insert. For example, values
					// {"3","7"} give two inserts, with IdColor 3 and then 7.
					color.setValue("IdProducto", producto.getValue("IdProducto"));
					color.setValue("IdColor",colores[i]);
					color.setValue("IdCreado", getSessionValue("IdUsuario"));
					color.getInsertSentences();
					color.insert(false);
				}
			}
			
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{color, modelo});
			if(isValidParameter("ColumnsRelacionColoresIn") && getParameter("ColumnsRelacionColoresIn") != null){
				String[] colores = getParameterValues("ColumnsRelacionColoresIn");
				for(int i = 0; i < colores.length; i++){
					// The same per-value loop as for ColumnsRelacionColoresEx, here over the
					// ColumnsRelacionColoresIn values.
					color.setValue("IdProducto", producto.getValue("IdProducto"));
					color.setValue("IdColor",colores[i]);
					color.setValue("IdCreado", getSessionValue("IdUsuario"));
					color.getInsertSentences();
					color.insert(false);
				}
			}
			
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{modelo});
			if(isValidParameter("ColumnsRelacionModelos") && getParameter("ColumnsRelacionModelos") != null){
				String[] modelos = getParameterValues("ColumnsRelacionModelos");
				for(int i = 0; i < modelos.length; i++){
					// Every model row takes the same IdAuto request value; only Modelo changes
					// from one iteration to the next.
					modelo.setValue("IdAuto", getParameter("IdAuto"));
					modelo.setValue("IdProducto", producto.getValue("IdProducto"));
					modelo.setValue("Modelo",modelos[i]);
					modelo.getInsertSentences();
					modelo.insert(false);
				}
			}
                        
                        // The quote description block runs only when the
                        // HabilitarEdicionCotizacion system parameter of CatalogoProductos equals
                        // "1".
                        if (getParametroDeSistema("CatalogoProductos","HabilitarEdicionCotizacion").equals("1")){
                            
                            String idP = getParameter("Clave");
                            String des = request.getParameter("Descripcion");
                            // HasImgInsert returns its argument, so ImgDescripcion is stored as
                            // "Descripcion1" and ImgFT as "Descripcion2".
                            String imgdes = HasImgInsert("Descripcion1");
                            String asuntoft = request.getParameter("FTAsunto");
                            
                            String cuerpoft = request.getParameter("FTCuerpo");
                            String imgft = HasImgInsert("Descripcion2");
                            
                            String pdFT = request.getParameter("FTPesosDimenciones");
                            String asuntooe = request.getParameter("OEAsunto");
                            
                            String ofertaoe = request.getParameter("OEOferta");
                            String leyendaoe = request.getParameter("OEOLeyenda");
                            
                            try {
                                
                                CotizacionesDescripcion table = new CotizacionesDescripcion(getDatasource(getServerPoolName()), getDealerDatabase());
                                // The search result decides below between updating the existing
                                // row and inserting a new one. clear and addRow then build the
                                // values of that single row.
                                boolean flag = table.search("IdCotizacion='"+escaparLiteralSQL(idP)+"'");
                                table.clear();
                                table.addRow();
                                table.setValue("IdCotizacion", idP);
                                table.setValue("DescripcionAuto", des);
                                table.setValue("ImgDescripcion", imgdes);
                                table.setValue("FTAsunto", asuntoft);
                                table.setValue("FTCuerpo", cuerpoft);
                                table.setValue("ImgFT", imgft);
                                table.setValue("FTPesosDimensiones", pdFT);
                                table.setValue("OEAsunto", asuntooe);
                                // The offer text gets a fixed prefix holding a {fecha}
                                // placeholder. For example, "Incluye X" is stored as "*Oferta
                                // válida hasta el {fecha}.Incluye X".
                                table.setValue("OEOferta", "*Oferta válida hasta el {fecha}."+ofertaoe);
                                table.setValue("OELeyenda", leyendaoe);
                                if(flag){
                                table.getUpdateSentences();
                                table.update(false);
                                }
                                else{
                                 table.insert(false);   
                                }
                                ConnectionManager conexion = new ConnectionManager(getServerPoolName());
                                // The temporary description row with the same IdCotizacion is
                                // removed once the final row has been written.
                                String deleteTemp = "DELETE FROM "+getDealerDatabase()+".cotizaciones_descripcion_temporal where IdCotizacion='"+escaparLiteralSQL(idP)+"'";
                                conexion.execute(deleteTemp);
                                conexion.close();
                                  
                            } catch (Exception e) {
                               // A failure in this block only shows an error message; execution
                               // goes on and the product insert below still runs.
                               getResponseScript().cleanMessage();
                               getResponseScript().setMessageTitle("Catalogo de Colores");
                               getResponseScript().addError("Se ha generado un error a la hora de actualizar el producto.");
                               getResponseScript().showMessage();
                            }
                        }
			
			
			// Only a successful insert redirects to the catalog index; on failure the error is
			// shown and no redirect is sent.
			if(producto.insert(false)){
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Catalogo de Colores");
				getResponseScript().addMessage("Se ha insertado el producto correctamente.");
				getResponseScript().showMessage();
				getResponseScript().redirect("catalogs/productos/index.html");
			} else {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Catalogo de Colores");
				getResponseScript().addError("Se ha generado un error a la hora de insertar el producto.");
				getResponseScript().showMessage();
			}
		}
	}
        
        /**
         * Builds an image path from the files root, the session IdMarca and the IdProducto
         * parameter, but the result is the id argument itself; "Descripcion1" yields
         * "Descripcion1".
         */
        public final String HasImgInsert(String id){
        String pathlogo="";
        pathlogo=getRutaArchivos()+"WebFiles\\ImagenesCotizacionDistribuidorEjemplo\\"+getSessionValue("IdMarca")+"\\"+getParameter("IdProducto")+id+".jpg";
        new File(pathlogo);
           return id;
    }

        /**
         * null passes through unchanged. For example, It's becomes It''s, and each backslash
         * becomes two.
         */
        private static String escaparLiteralSQL(String valor) {
            // escapa el texto para usarlo dentro de una cadena SQL
            return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
        }
}
