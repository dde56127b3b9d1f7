/*
 * Saves an edited catalog product. The constructor picks brand or corporate databases from session
 * flags, reloads the product, then deletes its color and model relations and rebuilds them from
 * the submitted lists. When enabled, it inserts or updates the product's quotation description in
 * the dealer database, then writes the product row last and reports the result. The quotation row
 * is keyed by IdProducto and stores the same image suffixes that PhotosCotizacionPage uses in its
 * file names. GuardarCampos repeats the product and relation steps, but without the quotation step
 * or any message.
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

/**
 * <div align="justify">
 *  Actualiza un producto del catalogo junto con sus colores y modelos relacionados.
 *      <br>
 *      La base de datos a trabajar se obtiene a partir de la marca en sesión.
 * </div>
 */
public class UpdatePage extends FormPage
{
    /**
     * <div align="justify">
     * Actualiza el producto, sus colores, sus modelos y, si esta habilitado, la descripcion de la cotizacion.
     * </div>
     * @param request La solicitud entrante.
     * @param response La respuesta de salida.
     */
    public UpdatePage( HttpServletRequest request, HttpServletResponse response )
    {
        
        super( request, response );
        Productos productos;
        ProductosColores productosColores;
        ModelosProductos modelosProductos;
        // With neither flag set, all three tables use the brand database. Otherwise productos uses
        // getCorporateCatalogsSeminuevos and both relation tables use the corporate database.
        if( !getSessionBoolean( "HabilitarMultimarca" ) && !getSessionBoolean( "HabilitarSeminuevos" ) )
        {
            productos = new Productos( getDatasource( getServerPoolName() ), getBrandDatabase() );
            productosColores = new ProductosColores( getDatasource( getServerPoolName() ), getBrandDatabase() );
            modelosProductos = new ModelosProductos( getDatasource( getServerPoolName() ), getBrandDatabase() );
                    
        }
        else
        {
            productos = new Productos( getDatasource( getServerPoolName() ), getCorporateCatalogsSeminuevos() );
            productosColores = new ProductosColores( getDatasource( getServerPoolName() ), getCorporateDatabase() );
            modelosProductos = new ModelosProductos( getDatasource( getServerPoolName() ), getCorporateDatabase() );
        }
        // The stored product row is loaded before productos is prepared for an Update transaction
        // from the request.
        productos.searchById();
        initTableWithRequest( CommonConstants.TransactionType.Update, new Table[]
        {
            productos
        } );
        
        // The relation tables are first prepared for Delete, because existing colors and models
        // are replaced rather than merged.
        initTableWithRequest( CommonConstants.TransactionType.Delete, new Table[]
        {
                productosColores,modelosProductos
        } );
     // Every write happens only inside this block. With an invalid session the constructor ends
     // with no change and no message.
     if ( isValidSession() )
        {
            // Registro and IdCreado are overwritten with the current time and the session user on
            // every update. IdMarca comes from the request parameter here, while GuardarCampos
            // takes it from the session.
            productos.setValue( "Registro", getCurrentSQLDateTime( ) );
            productos.setValue( "IdCreado", getSessionValue( "IdUsuario" ) );
            productos.setValue( "IdMarca", getParameter( "IdMarca" ) );
            productos.getUpdateSentences(  );
             modelosProductos.getDeleteSentences();
            // The && stops at the first failed delete, so modelosProductos.delete runs only if the
            // color delete succeeded. New relation rows are inserted only when both deletes
            // succeed. Even if either fails, the quotation step and the product update below still
            // run.
            if( productosColores.delete() &&  modelosProductos.delete())
            {
                 productosColores.clear();
                modelosProductos.clear();
                initTableWithRequest( CommonConstants.TransactionType.Insert, new Table[]
                {
                     productosColores,modelosProductos
                } );
                // ColumnsRelacionColoresEx and ColumnsRelacionColoresIn are handled the same way.
                // Each value becomes one productosColores row holding the product id and the
                // session user, inserted one at a time. An absent parameter skips its loop.
                if(isValidParameter( "ColumnsRelacionColoresEx" ) && getParameter( "ColumnsRelacionColoresEx" ) != null){
                    String[] colores  = getParameterValues("ColumnsRelacionColoresEx");
                    for(int i=0;i<colores.length;i++){                  
                        productosColores.setValue("IdProducto", productos.getValue("IdProducto")) ;
                        productosColores.setValue("IdColor", colores[i]);
                        productosColores.setValue("IdCreado", getSessionValue("IdUsuario"));
                        productosColores.getInsertSentences();
                        productosColores.insert( false );
                    }
                }
                if(isValidParameter( "ColumnsRelacionColoresIn" ) && getParameter( "ColumnsRelacionColoresIn" ) != null){
                    String[] colores  = getParameterValues("ColumnsRelacionColoresIn");
                    for(int i=0;i<colores.length;i++){                  
                        productosColores.setValue("IdProducto", productos.getValue("IdProducto")) ;
                        productosColores.setValue("IdColor", colores[i]);
                        productosColores.setValue("IdCreado", getSessionValue("IdUsuario"));
                        productosColores.getInsertSentences();
                        productosColores.insert( false );
                    }
                }
                
                // Each value of ColumnsRelacionModelos becomes one modelosProductos row, stored in
                // Modelo. IdAuto is the same request value for every row.
                if(isValidParameter( "ColumnsRelacionModelos" ) && getParameter( "ColumnsRelacionModelos" ) != null){
                    String[] colores  = getParameterValues("ColumnsRelacionModelos");
                    for(int i=0;i<colores.length;i++){                  
                        modelosProductos.setValue("IdAuto", getParameter("IdAuto")) ;
                        modelosProductos.setValue("IdProducto", productos.getValue("IdProducto"));
                        modelosProductos.setValue("Modelo", colores[i]);                       
                        modelosProductos.getInsertSentences();
                        modelosProductos.insert( false );
                    }
                }

            
            }
            //Actualizacion de los campos de la descripcion de la cotizacion
            if(getParametroDeSistema("CatalogoProductos","HabilitarEdicionCotizacion").equals("1")){

                // This block runs only when the CatalogoProductos system parameter
                // HabilitarEdicionCotizacion equals 1. The product id also serves as the
                // IdCotizacion key.
                String IdP = getParameter("IdProducto");
                String DescripcionAuto = RemplazarCaracteres(request.getParameter("Descripcion"));
                // HasImgInsert returns its argument, so ImgDescripcion stores Descripcion1 and
                // ImgFT stores Descripcion2. These match the name suffixes PhotosCotizacionPage
                // uses for tipo 1 and 2.
                String ImgDescripcion = (HasImgInsert("Descripcion1"));
                String FTAsunto = RemplazarCaracteres(request.getParameter("FTAsunto"));
                String FTCuerpo = RemplazarCaracteres(request.getParameter("FTCuerpo"));
                String ImgFT = (HasImgInsert("Descripcion2")); 
                // The value is read from the request parameter FTPesosDimenciones and stored in
                // the column FTPesosDimensiones.
                String FTPesosDimensiones = (RemplazarCaracteres(request.getParameter("FTPesosDimenciones")));
                String OEAsunto = (RemplazarCaracteres(request.getParameter("OEAsunto")));
                String OEOferta = (RemplazarCaracteres(request.getParameter("OEOferta")));
                String OEOLeyenda = (RemplazarCaracteres(request.getParameter("OEOLeyenda")));
                
                boolean inseta;
              
            try
            {
                final CotizacionesDescripcion cotizacionesDescripcion = new CotizacionesDescripcion( getDatasource( getServerPoolName() ), getDealerDatabase() );
                
                // The result records whether a description row already exists for this id, and it
                // decides between update and insert below. The id is escaped because it is
                // concatenated into the filter text.
                inseta =  cotizacionesDescripcion.search("IdCotizacion='"+escaparSql(IdP)+"'");
                // After the search, the table is cleared and a new row is added before values are
                // set; only the boolean in inseta keeps the search result.
                cotizacionesDescripcion.clear();
                
                cotizacionesDescripcion.addRow();
                cotizacionesDescripcion.setValue("IdCotizacion", IdP);
                cotizacionesDescripcion.setValue("DescripcionAuto", DescripcionAuto);
                cotizacionesDescripcion.setValue("ImgDescripcion", ImgDescripcion);
                cotizacionesDescripcion.setValue("FTAsunto", FTAsunto);
                cotizacionesDescripcion.setValue("FTCuerpo", FTCuerpo);
                cotizacionesDescripcion.setValue("ImgFT", ImgFT);   
                cotizacionesDescripcion.setValue("FTPesosDimensiones", FTPesosDimensiones);
                cotizacionesDescripcion.setValue("OEAsunto", OEAsunto);
                // The user's text is stored after a fixed prefix containing a {fecha} placeholder;
                // an entry of X is saved as "*Oferta válida hasta el {fecha}.X".
                cotizacionesDescripcion.setValue("OEOferta", "*Oferta válida hasta el {fecha}."+OEOferta);
                cotizacionesDescripcion.setValue("OELeyenda", OEOLeyenda);
                if(inseta){
                    cotizacionesDescripcion.getUpdateSentences();
                    cotizacionesDescripcion.update(false);
                }else{
                    cotizacionesDescripcion.insert(false);
                }
                // Once the description is saved, any row for the same id in the dealer database's
                // cotizaciones_descripcion_temporal is deleted through a direct connection.
                ConnectionManager con = new ConnectionManager(getServerPoolName());
                
                String Query2 = "DELETE FROM " + getDealerDatabase()+ ".cotizaciones_descripcion_temporal where IdCotizacion='" + escaparSql(IdP)+"'";
                con.execute(Query2);
                con.close();
            
            }
            
            catch (Exception e)
                {
                // Any exception in the quotation block shows this error, and execution then
                // continues to the product update below.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle( "Catalogo de Colores" );
                getResponseScript().addError( "Se ha generado un error a la hora de actualizar el producto." );
                getResponseScript().showMessage();
                }     
            
           }
             
            // The product row is written last, and only its result decides whether the success
            // message and the redirect to the product index are shown.
            if ( productos.update( false ) )
            {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle( "Catalogo de Colores" );
                getResponseScript().addMessage( "Se ha actualizado el producto correctamente." );
                getResponseScript().showMessage();
                getResponseScript().redirect( "catalogs/productos/index.html" );
            }
            else
            {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle( "Catalogo de Colores" );
                getResponseScript().addError( "Se ha generado un error a la hora de actualizar el producto." );
                getResponseScript().showMessage();
            }
        }
    }
    
    public final String HasImgInsert(String id){
        //Arma la ruta de la imagen de la cotizacion y devuelve el identificador recibido
        String pathlogo="";
        // The path joins getRutaArchivos, the session IdMarca, the IdProducto parameter and id
        // with a .jpg extension, but the method returns only id.
        pathlogo= getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\" + getSessionValue("IdMarca") + "\\" + getParameter("IdProducto") + id + ".jpg";
        final File logo = new File( pathlogo );
        return id;
        
    }
    
    /**
     * Returns cadena unchanged, including null.
     */
    public final String RemplazarCaracteres(String cadena){
        return cadena;
        
    }
    
    //Escapa las comillas y diagonales invertidas de un valor usado dentro de una sentencia SQL
    private static String escaparSql(String valor){
        // Doubles each backslash, then each single quote, so a'b\c becomes a''b\\c. Null comes
        // back as null.
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }
    
    
    //Guarda el producto y sus relaciones de colores y modelos
    public void GuardarCampos()
    {
        // This method repeats the constructor's database choice, reload and relation rebuild. It
        // differs in taking IdMarca from the session, calling insert() with no argument, and
        // having no call to productos.update and no quotation step or messages.
        Productos productos;
        ProductosColores productosColores;
        ModelosProductos modelosProductos;
        if( !getSessionBoolean( "HabilitarMultimarca" ) && !getSessionBoolean( "HabilitarSeminuevos" ) )
        {
            productos = new Productos( getDatasource( getServerPoolName() ), getBrandDatabase() );
            productosColores = new ProductosColores( getDatasource( getServerPoolName() ), getBrandDatabase() );
            modelosProductos = new ModelosProductos( getDatasource( getServerPoolName() ), getBrandDatabase() );
                    
        }
        else
        {
            productos = new Productos( getDatasource( getServerPoolName() ), getCorporateCatalogsSeminuevos() );
            productosColores = new ProductosColores( getDatasource( getServerPoolName() ), getCorporateDatabase() );
            modelosProductos = new ModelosProductos( getDatasource( getServerPoolName() ), getCorporateDatabase() );
        }
        productos.searchById();
        initTableWithRequest( CommonConstants.TransactionType.Update, new Table[]
        {
            productos
        } );
        
        initTableWithRequest( CommonConstants.TransactionType.Delete, new Table[]
        {
                productosColores,modelosProductos
        } );
     if ( isValidSession() )
        {
            productos.setValue( "Registro", getCurrentSQLDateTime( ) );
            productos.setValue( "IdCreado", getSessionValue( "IdUsuario" ) );
            // Here IdMarca comes from the session, not from the request parameter used by the
            // constructor.
            productos.setValue( "IdMarca", getSessionValue( "IdMarca" ) );
            productos.getUpdateSentences(  );
             modelosProductos.getDeleteSentences();
            if( productosColores.delete() &&  modelosProductos.delete())
            {
                 productosColores.clear();
                modelosProductos.clear();
                initTableWithRequest( CommonConstants.TransactionType.Insert, new Table[]
                {
                     productosColores,modelosProductos
                } );
                if(isValidParameter( "ColumnsRelacionColoresEx" ) && getParameter( "ColumnsRelacionColoresEx" ) != null){
                    String[] colores  = getParameterValues("ColumnsRelacionColoresEx");
                    for(int i=0;i<colores.length;i++){                  
                        productosColores.setValue("IdProducto", productos.getValue("IdProducto")) ;
                        productosColores.setValue("IdColor", colores[i]);
                        productosColores.setValue("IdCreado", getSessionValue("IdUsuario"));
                        productosColores.getInsertSentences();
                        // The relation rows are written through insert() with no argument, unlike
                        // the constructor's insert(false).
                        productosColores.insert();
                    }
                }
                if(isValidParameter( "ColumnsRelacionColoresIn" ) && getParameter( "ColumnsRelacionColoresIn" ) != null){
                    String[] colores  = getParameterValues("ColumnsRelacionColoresIn");
                    for(int i=0;i<colores.length;i++){                  
                        productosColores.setValue("IdProducto", productos.getValue("IdProducto")) ;
                        productosColores.setValue("IdColor", colores[i]);
                        productosColores.setValue("IdCreado", getSessionValue("IdUsuario"));
                        productosColores.getInsertSentences();
                        productosColores.insert();
                    }
                }
                
                if(isValidParameter( "ColumnsRelacionModelos" ) && getParameter( "ColumnsRelacionModelos" ) != null){
                    String[] colores  = getParameterValues("ColumnsRelacionModelos");
                    for(int i=0;i<colores.length;i++){                  
                        modelosProductos.setValue("IdAuto", getParameter("IdAuto")) ;
                        modelosProductos.setValue("IdProducto", productos.getValue("IdProducto"));
                        modelosProductos.setValue("Modelo", colores[i]);                       
                        modelosProductos.getInsertSentences();
                        modelosProductos.insert();
                    }
                }

            
            }
            }
}
}
