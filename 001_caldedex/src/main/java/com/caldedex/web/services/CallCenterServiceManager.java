package com.caldedex.web.services;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.CommonServiceProperties;
import com.aire.common.utilities.ServiceManager;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.sicopbdc.Autos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.MotivosDeRechazo;
import com.caldedex.web.common.database.sicopbdc.MotivosDeRechazoTiposDeRechazo;
import com.caldedex.web.common.database.sicopbdc.Productos;
import com.caldedex.web.common.database.sicopbdc.TiposDeRechazo;
import com.caldedex.web.common.database.sicopbdc.Usuarios;
import com.caldedex.web.nuxiba.NuxibaCallData;

import java.util.ArrayList;

/**
 * Administra los hilos de sincronización del call center.
 */
public class CallCenterServiceManager extends CommonServiceProperties
{
    /**
     * Hilo de sincronización del call center por servidor.
     */
    private class CallCenterThread extends CommonServiceThread
    {
        /**
         * Sincronizar los autos de la marca y después sus productos.
         * @param idEjecucion Indica el identificador del servicio.
         * @return Regresa true si existe algún error, de lo contrario false.
         */
        private boolean sincronizarAutos(String idEjecucion)
        {
            // true means at least one error, following the convention of every sync method in this
            // class. It stays false when iniciarTarea declines to start the task, so a skipped
            // task counts as success.
            boolean status = false;
            
            // Iniciar proceso de autos...
            if (iniciarTarea("Autos", "000000", idEjecucion))
            {
                // The task id is copied here because the later call to sincronizarProductos starts
                // its own task and overwrites this.idEjecucionDetalle. The copy keeps products
                // nested under the Autos task rather than under whatever task is current
                // afterwards.
                String idEjecucionDetalle = this.idEjecucionDetalle;
                
                // The outer catch covers failures while building the connection. The inner catch
                // covers query and row errors and still lets close() run. Neither catch sets
                // status, so an exception here does not mark the task as failed.
                try
                {
                    // Conectar a la base de datos central para sincronizar autos...
                    ConnectionManager connectionManager = new ConnectionManager("com.mysql.jdbc.Driver", "jdbc:mysql://" + servidor + ":" + puerto + "/" + "sicopdb", usuario, password);
                    
                    try
                    {
                        // Agregar sentencia del recordset con los autos por sincronizar...
                        String instruccion = "Select * From sicopdb.Autos Where IdMarca = '" + idMarca + "'";

                        // Verificar si hay autos...
                        if (connectionManager.executeQuery(instruccion))
                        {
                            // Agragar objeto de autos...
                            Autos autos = new Autos(BDCDataSource, BDCDatabaseName);

                            // Leer todos los registros...
                            boolean encontrado;
                            boolean resultado;
                            // Each source row is upserted by primary key. searchById decides
                            // between update and insert, so running the sync twice converges
                            // instead of duplicating rows.
                            while (connectionManager.next())
                            {
                                // Preparar depositario...
                                autos.clear();
                                // clear() followed by addRow() gives a single empty row, so values
                                // from the previous record cannot leak into this one.
                                autos.addRow();
                                autos.setValue("IdAuto", connectionManager.getString("IdAuto"));
                                // The lookup must run after only the key is set and before the
                                // other columns are filled. Otherwise the search would be done on
                                // a row that already holds the new values.
                                encontrado = autos.searchById();

                                // LLenar columnas...
                                autos.setValue("Nombre", connectionManager.getString("Nombre"));
                                autos.setValue("Activo", connectionManager.getString("Activo"));
                                autos.setValue("IdMarca", connectionManager.getString("IdMarca"));

                                // Ejecutar actualización o insersión...
                                if (encontrado)
                                    resultado = autos.update();
                                else
                                    resultado = autos.insert();
                                
                                // Verificar estado...
                                if (!resultado)
                                {
                                    // Registrar errores...
                                    status = registrarError(autos.getErrorMessage());
                                }

                                // Poner en pausa el proceso para evitar saturación de recursos del servidor...
                                Thread.sleep(100);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        registerError("sincronizarAutos.ConnectionManager", e);
                    }
                    
                    // Cerrar conexión...
                    connectionManager.close();
                }
                catch(Exception e)
                {
                    registerError("sincronizarAutos", e);
                }
                
                // Terminar tarea...
                terminarTarea(status);
            
                // Sincronizar productos...
                if (sincronizarProductos(idEjecucionDetalle))
                    status = true;
            }
            
            // status reflects both the autos errors and the product sync that runs afterwards.
            return status;
        }
        
        /**
         * Sincronizar los productos de la marca.
         * @param idEjecucion Indica el identificador del servicio.
         * @return Regresa true si existe algún error, de lo contrario false.
         */
        private boolean sincronizarProductos(String idEjecucion)
        {
            // true means an error occurred. Products are read from the brand database named by the
            // marca field, not from sicopdb, so marca must already be set by the caller.
            boolean status = false;
            
            // Iniciar proceso de productos...
            if (iniciarTarea("Productos", "000000", idEjecucion))
            {
                try
                {
                    // Conectar a la base de datos de la marca para sincronizar productos...
                    ConnectionManager connectionManager = new ConnectionManager("com.mysql.jdbc.Driver", "jdbc:mysql://" + servidor + ":" + puerto + "/" + marca, usuario, password);
                    
                    try
                    {
                        // Agregar sentencia del recordset con los productos por sincronizar...
                        String instruccion = "Select * From " + marca + ".Productos Where IdMarca = '" + idMarca + "'";

                        // Verificar si hay productos...
                        if (connectionManager.executeQuery(instruccion))
                        {
                            // Agragar objeto de productos...
                            Productos productos = new Productos(BDCDataSource, BDCDatabaseName);

                            // Leer todos los registros...
                            boolean encontrado;
                            boolean resultado;
                            // Same upsert-by-id pattern as autos, keyed on IdProducto. IdAuto
                            // links each product to an auto, which is why autos are synced first.
                            while (connectionManager.next())
                            {
                                // Preparar depositario...
                                productos.clear();
                                productos.addRow();
                                productos.setValue("IdProducto", connectionManager.getString("IdProducto"));
                                // The search is made with only IdProducto set, so the decision
                                // between update and insert depends solely on the key.
                                encontrado = productos.searchById();

                                // LLenar columnas...
                                productos.setValue("Nombre", connectionManager.getString("Nombre"));
                                productos.setValue("Activo", connectionManager.getString("Activo"));
                                productos.setValue("IdAuto", connectionManager.getString("IdAuto"));

                                // Ejecutar actualización o insersión...
                                if (encontrado)
                                    resultado = productos.update();
                                else
                                    resultado = productos.insert();
                                
                                // Verificar estado...
                                if (!resultado)
                                {
                                    // Registrar errores...
                                    status = registrarError(productos.getErrorMessage());
                                }

                                // Poner en pausa el proceso para evitar saturación de recursos del servidor...
                                Thread.sleep(100);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        registerError("sincronizarProductos.ConnectionManager", e);
                    }
                    
                    // Cerrar conexión...
                    connectionManager.close();
                }
                catch(Exception e)
                {
                    registerError("sincronizarProductos", e);
                }
                
                // Terminar tarea...
                terminarTarea(status);
            }
            
            return status;
        }

        /**
         * Sincronizar los distribuidores de la marca.
         * @param idEjecucion Indica el identificador del servicio.
         * @return Regresa true si existe algún error, de lo contrario false.
         */
        private boolean sincronizarDistribuidores(String idEjecucion)
        {
            // Unlike autos and products, exceptions in this method do set status, so a connection
            // failure makes the whole distributor step report an error.
            boolean status = false;
            
            // Iniciar proceso de distribuidores...
            if (iniciarTarea("Distribuidores", "000000", idEjecucion))
            {
                try
                {
                    // Conectar a la base de datos central para sincronizar distribuidores...
                    ConnectionManager connectionManager = new ConnectionManager("com.mysql.jdbc.Driver", "jdbc:mysql://" + servidor + ":" + puerto + "/" + "sicopdb", usuario, password);
                    
                    try
                    {
                        // Agregar sentencia del recordset con los distribuidores por sincronizar...
                        String instruccion = "Select * From sicopdb.Distribuidores Where IdMarca = '" + idMarca + "'";

                        // Verificar si hay distribuidores...
                        if (connectionManager.executeQuery(instruccion))
                        {
                            // Agragar objeto de distribuidores...
                            Distribuidores distribuidores = new Distribuidores(BDCDataSource, BDCDatabaseName);

                            // Leer todos los registros...
                            boolean encontrado;
                            boolean resultado;
                            while (connectionManager.next())
                            {
                                // Preparar depositario...
                                distribuidores.clear();
                                distribuidores.addRow();
                                distribuidores.setValue("IdDistribuidor", connectionManager.getString("IdDistribuidor"));
                                encontrado = distribuidores.searchById();

                                // LLenar columnas...
                                distribuidores.setValue("Nombre", connectionManager.getString("Nombre"));
                                distribuidores.setValue("Referencia", connectionManager.getString("Referencia"));
                                distribuidores.setValue("Activo", connectionManager.getString("Activo"));
                                // IdBaseDeDatos is filled from the source IdDistribuidor. The
                                // distributor query joins d.IdBaseDeDatos = e.IdDistribuidor on
                                // the same premise that the two ids match.
                                distribuidores.setValue("IdBaseDeDatos", connectionManager.getString("IdDistribuidor"));
                                distribuidores.setValue("IdMarca", connectionManager.getString("IdMarca"));
                                distribuidores.setValue("IdPais", connectionManager.getString("IdPais"));
                                distribuidores.setValue("Calle", connectionManager.getString("Calle"));
                                distribuidores.setValue("Colonia", connectionManager.getString("Colonia"));
                                // The target column is CP while the source column is CodigoPostal.
                                // The names differ by design, so neither side can be renamed
                                // alone.
                                distribuidores.setValue("CP", connectionManager.getString("CodigoPostal"));
                                distribuidores.setValue("Delegacion", connectionManager.getString("Delegacion"));
                                distribuidores.setValue("Lada", connectionManager.getString("Lada"));
                                distribuidores.setValue("Telefonos", connectionManager.getString("Telefonos"));
                                distribuidores.setValue("PaginaWEB", connectionManager.getString("PaginaWEB"));
                                distribuidores.setValue("PaginaWEBCotizador", connectionManager.getString("PaginaWEBCotizador"));

                                // Ejecutar actualización o insersión...
                                if (encontrado)
                                    resultado = distribuidores.update(false);
                                else
                                    resultado = distribuidores.insert(false);
                                
                                // Verificar estado...
                                if (!resultado)
                                {
                                    // Registrar errores...
                                    status = registrarError(distribuidores.getErrorMessage());
                                }

                                // Poner en pausa el proceso para evitar saturación de recursos del servidor...
                                Thread.sleep(100);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        // Registering the message through registrarError marks the task as failed.
                        // registerError only logs the exception.
                        status = registrarError(e.toString());
                        
                        // Registrar errores...
                        registerError("sincronizarDistribuidores.ConnectionManager", e);
                    }
                    
                    // Cerrar conexión...
                    connectionManager.close();
                }
                catch(Exception e)
                {
                    status = registrarError(e.toString());
                                        
                    // Registrar errores...
                    registerError("sincronizarDistribuidores", e);
                }
                
                // Terminar tarea...
                terminarTarea(status);
            }
            
            return status;
        }
        
        /**
         * Sincronizar los motivos de rechazo de la propia marca...
         * @param idEjecucion Indica el identificador del servicio.
         * @return Regresa true si existe algún error, de lo contrario false.
         */
        private boolean sincronizarMotivosDeRechazo(String idEjecucion)
        {
            // Reads from the brand database, so marca and idMarca must hold the brand currently
            // being processed.
            boolean status = false;
            
            // Iniciar proceso...
            if (iniciarTarea("Motivos de rechazo", "000000", idEjecucion))
            {
                try
                {
                    // Conectar a la base de datos de la marca para sincronizar motivos de rechazo...
                    ConnectionManager connectionManager = new ConnectionManager("com.mysql.jdbc.Driver", "jdbc:mysql://" + servidor + ":" + puerto + "/" + marca, usuario, password);
                    
                    try
                    {
                        // Agregar sentencia del recordset con los motivos de rechazo por sincronizar...
                        String instruccion = "Select * From " + marca + ".MotivosDeRechazo Where IdMarca = '" + idMarca + "'";

                        // Verificar si hay datos...
                        if (connectionManager.executeQuery(instruccion))
                        {
                            // Agragar objeto de motivos de rechazo...
                            MotivosDeRechazo motivosDeRechazo = new MotivosDeRechazo(BDCDataSource, BDCDatabaseName);

                            // Leer todos los registros...
                            boolean encontrado;
                            boolean resultado;
                            while (connectionManager.next())
                            {
                                // Preparar depositario...
                                motivosDeRechazo.clear();
                                motivosDeRechazo.addRow();
                                motivosDeRechazo.setValue("IdMotivoDeRechazo", connectionManager.getString("IdMotivoDeRechazo"));
                                encontrado = motivosDeRechazo.searchById();

                                // LLenar columnas...
                                motivosDeRechazo.setValue("Nombre", connectionManager.getString("Nombre"));
                                motivosDeRechazo.setValue("Activo", connectionManager.getString("Activo"));
                                motivosDeRechazo.setValue("IdMarca", connectionManager.getString("IdMarca"));

                                // Ejecutar actualización o insersión...
                                if (encontrado)
                                    resultado = motivosDeRechazo.update();
                                else
                                    resultado = motivosDeRechazo.insert();
                                
                                // Verificar estado...
                                if (!resultado)
                                {
                                    // Registrar errores...
                                    status = registrarError(motivosDeRechazo.getErrorMessage());
                                }

                                // Poner en pausa el proceso para evitar saturación de recursos del servidor...
                                Thread.sleep(100);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        // Exceptions count as errors here, the same as in the distributor sync.
                        status = registrarError(e.toString());
                        
                        // Registrar errores...
                        registerError("sincronizarMotivosDeRechazo.ConnectionManager", e);
                    }
                    
                    // Cerrar conexión...
                    connectionManager.close();
                }
                catch(Exception e)
                {
                    status = registrarError(e.toString());
                                        
                    // Registrar errores...
                    registerError("sincronizarMotivosDeRechazo", e);
                }
                
                // Terminar tarea...
                terminarTarea(status);
            }
            
            return status;
        }

        /**
         * Sincronizar los tipos de rechazo.
         * @param idEjecucion Indica el identificador del servicio.
         * @return Regresa true si existe algún error, de lo contrario false.
         */
        private boolean sincronizarTiposDeRechazo(String idEjecucion)
        {
            // Same brand-database upsert as motivos de rechazo, keyed on IdTipoDeRechazo.
            boolean status = false;
            
            // Iniciar proceso...
            if (iniciarTarea("Tipos de rechazo", "000000", idEjecucion))
            {
                try
                {
                    // Conectar a la base de datos de la marca para sincronizar tipos de rechazo...
                    ConnectionManager connectionManager = new ConnectionManager("com.mysql.jdbc.Driver", "jdbc:mysql://" + servidor + ":" + puerto + "/" + marca, usuario, password);
                    
                    try
                    {
                        // Agregar sentencia del recordset con los tipos de rechazo por sincronizar...
                        String instruccion = "Select * From " + marca + ".TiposDeRechazo Where IdMarca = '" + idMarca + "'";

                        // Verificar si hay datos...
                        if (connectionManager.executeQuery(instruccion))
                        {
                            // Agregar objeto de tipos de rechazo...
                            TiposDeRechazo tiposDeRechazo = new TiposDeRechazo(BDCDataSource, BDCDatabaseName);

                            // Leer todos los registros...
                            boolean encontrado;
                            boolean resultado;
                            while (connectionManager.next())
                            {
                                // Preparar depositario...
                                tiposDeRechazo.clear();
                                tiposDeRechazo.addRow();
                                tiposDeRechazo.setValue("IdTipoDeRechazo", connectionManager.getString("IdTipoDeRechazo"));
                                encontrado = tiposDeRechazo.searchById();

                                // LLenar columnas...
                                tiposDeRechazo.setValue("Nombre", connectionManager.getString("Nombre"));
                                tiposDeRechazo.setValue("Activo", connectionManager.getString("Activo"));
                                tiposDeRechazo.setValue("IdMarca", connectionManager.getString("IdMarca"));

                                // Ejecutar actualización o insersión...
                                if (encontrado)
                                    resultado = tiposDeRechazo.update();
                                else
                                    resultado = tiposDeRechazo.insert();
                                
                                // Verificar estado...
                                if (!resultado)
                                {
                                    // Registrar errores...
                                    status = registrarError(tiposDeRechazo.getErrorMessage());
                                }

                                // Poner en pausa el proceso para evitar saturación de recursos del servidor...
                                Thread.sleep(100);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        status = registrarError(e.toString());
                        
                        // Registrar errores...
                        registerError("sincronizarTiposDeRechazo.ConnectionManager", e);
                    }
                    
                    // Cerrar conexión...
                    connectionManager.close();
                }
                catch(Exception e)
                {
                    status = registrarError(e.toString());
                                        
                    // Registrar errores...
                    registerError("sincronizarTiposDeRechazo", e);
                }
                
                // Terminar tarea...
                terminarTarea(status);
            }
            
            return status;
        }
        
        /**
         * Sincronizar los motivos de rechazo y tipos de rechazo de la propia marca...
         * @param idEjecucion Indica el identificador del servicio.
         * @return Regresa true si existe algún error, de lo contrario false.
         */
        private boolean sincronizarMotivosDeRechazoTiposDeRechazo(String idEjecucion)
        {
            // This relation table has no IdMarca filter in the query, so every row in the brand
            // database's table is processed.
            boolean status = false;
            
            // Iniciar proceso...
            if (iniciarTarea("Relaci\u00f3n Motivos de rechazo y Tipos de rechazo", "000000", idEjecucion))
            {
                try
                {
                    // Conectar a la base de datos de la marca para sincronizar la relación...
                    ConnectionManager connectionManager = new ConnectionManager("com.mysql.jdbc.Driver", "jdbc:mysql://" + servidor + ":" + puerto + "/" + marca, usuario, password);
                    
                    try
                    {
                        // Agregar sentencia del recordset con la relación por sincronizar...
                        String instruccion = "Select * From " + marca + ".MotivosDeRechazoTiposDeRechazo";

                        // Verificar si hay datos...
                        if (connectionManager.executeQuery(instruccion))
                        {
                            // Agragar objeto de motivos y tipos de rechazo...
                            MotivosDeRechazoTiposDeRechazo motivosDeRechazoTiposDeRechazo = new MotivosDeRechazoTiposDeRechazo(BDCDataSource, BDCDatabaseName);

                            // Leer todos los registros...
                            boolean encontrado;
                            // The rows are only ever inserted, never updated. The table holds only
                            // the two ids, so an existing row has nothing to refresh.
                            while (connectionManager.next())
                            {
                                // Preparar depositario...
                                motivosDeRechazoTiposDeRechazo.clear();
                                motivosDeRechazoTiposDeRechazo.addRow();
                                // The relation references motivos and tipos by id, which is why
                                // sincronizacionDeMarca runs this step after both catalogs.
                                motivosDeRechazoTiposDeRechazo.setValue("IdMotivoDeRechazo", connectionManager.getString("IdMotivoDeRechazo"));
                                motivosDeRechazoTiposDeRechazo.setValue("IdTipoDeRechazo", connectionManager.getString("IdTipoDeRechazo"));
                                // The key is the pair of ids, so both must be set before
                                // searchById.
                                encontrado = motivosDeRechazoTiposDeRechazo.searchById();

                                // Insertar solo si no existe...
                                if (!encontrado)
                                    encontrado = motivosDeRechazoTiposDeRechazo.insert();
                                
                                // Verificar estado...
                                if (!encontrado)
                                {
                                    // Registrar errores...
                                    status = registrarError(motivosDeRechazoTiposDeRechazo.getErrorMessage());
                                }

                                // Poner en pausa el proceso para evitar saturación de recursos del servidor...
                                Thread.sleep(100);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        status = registrarError(e.toString());
                        
                        // Registrar errores...
                        registerError("sincronizarMotivosDeRechazoTiposDeRechazo.ConnectionManager", e);
                    }
                    
                    // Cerrar conexión...
                    connectionManager.close();
                }
                catch(Exception e)
                {
                    status = registrarError(e.toString());
                                        
                    // Registrar errores...
                    registerError("sincronizarMotivosDeRechazoTiposDeRechazo", e);
                }
                
                // Terminar tarea...
                terminarTarea(status);
            }
            
            return status;
        }

        /**
         * Sincronizar los ejecutivos del distribuidor y sus usuarios.
         * @param idEjecucion Indica el identificador del servicio.
         * @return Regresa true si existe algún error, de lo contrario false.
         */
        private boolean sincronizarEjecutivos(String idEjecucion)
        {
            // This task is tagged with idBaseDeDatos rather than "000000", because executives
            // belong to a single distributor database.
            boolean status = false;
            
            // Iniciar proceso de ejecutivos...
            if (iniciarTarea("Ejecutivos", idBaseDeDatos, idEjecucion))
            {
                try
                {
                    // Conectar a la base de datos del distribuidor para sincronizar ejecutivos...
                    ConnectionManager connectionManager = new ConnectionManager("com.mysql.jdbc.Driver", "jdbc:mysql://" + servidor + ":" + puerto + "/" + basededatos, usuario, password);
                    
                    try
                    {
                        // Executives come from the distributor database and are joined with users
                        // from sicopdb. A row is returned only when an executive has a user with
                        // the same id.
                        String instruccion = "Select ";
                        instruccion += "  a.IdEjecutivo, a.Nombre, a.Paterno, a.Materno, a.Genero, a.Activo, ";
                        instruccion += "  a.IdDistribuidor, ";
                        instruccion += "  b.eMail, b.Login, b.Password, ";
                        // The CASE has no Else branch, so profiles other than 1, 2, 3 and 9
                        // produce a null IdPuesto, and that null is written to the executive.
                        instruccion += "  b.IdPerfil, Case b.IdPerfil ";
                        instruccion += "    When 1 Then 'PR007' ";
                        instruccion += "    When 2 Then 'PR010' ";
                        instruccion += "    When 3 Then 'PR009' ";
                        instruccion += "    When 9 Then 'PR012' ";
                        instruccion += "  End As IdPuesto, b.Vencimiento, ";
                        instruccion += "  b.Activo As UsuarioActivo ";
                        instruccion += "From ";
                        instruccion += "  " + basededatos + ".Ejecutivos a, sicopdb.Usuarios b ";
                        instruccion += "Where ";
                        instruccion += "  a.IdEjecutivo = b.IdUsuario And\t";
                        instruccion += "  a.IdDistribuidor = '" + idDistribuidor + "' And ";
                        // The placeholder executive with id '0000000000' is excluded from the
                        // sync.
                        instruccion += "  Not a.IdEjecutivo In ('0000000000');";

                        // Verificar si hay registros...
                        if (connectionManager.executeQuery(instruccion))
                        {
                            // Agragar objeto de ejecutivos...
                            Ejecutivos ejecutivos = new Ejecutivos(BDCDataSource, BDCDatabaseName);
                            // Both objects are created once and reused for every row. Each
                            // iteration resets them with clear() and addRow().
                            Usuarios usuarios = new Usuarios(BDCDataSource, BDCDatabaseName);

                            // Leer todos los registros...
                            boolean encontrado;
                            boolean resultado;
                            while (connectionManager.next())
                            {
                                // Preparar depositario...
                                ejecutivos.clear();
                                ejecutivos.addRow();
                                ejecutivos.setValue("IdEjecutivo", connectionManager.getString("IdEjecutivo"));
                                // The executive is upserted first and the user second. A failure
                                // in one does not stop the other, and each failure sets status.
                                encontrado = ejecutivos.searchById();

                                // LLenar columnas...
                                ejecutivos.setValue("Nombre", connectionManager.getString("Nombre"));
                                ejecutivos.setValue("Paterno", connectionManager.getString("Paterno"));
                                ejecutivos.setValue("Materno", connectionManager.getString("Materno"));
                                ejecutivos.setValue("Genero", connectionManager.getString("Genero"));
                                ejecutivos.setValue("IdPuesto", connectionManager.getString("IdPuesto"));
                                ejecutivos.setValue("Activo", connectionManager.getString("Activo"));
                                ejecutivos.setValue("IdDistribuidor", connectionManager.getString("IdDistribuidor"));

                                // Ejecutar actualización o insersión...
                                if (encontrado)
                                    resultado = ejecutivos.update(false);
                                else
                                    resultado = ejecutivos.insert(false);
                                
                                // Verificar estado...
                                if (!resultado)
                                {
                                    // Registrar errores...
                                    status = registrarError(ejecutivos.getErrorMessage());
                                }
                                
                                // Agregar usuario...
                                usuarios.clear();
                                usuarios.addRow();
                                // The user id is the executive id, matching the a.IdEjecutivo =
                                // b.IdUsuario join.
                                usuarios.setValue("IdUsuario", connectionManager.getString("IdEjecutivo"));
                                encontrado = usuarios.searchById();

                                // LLenar columnas...
                                usuarios.setValue("IdBaseDeDatos", connectionManager.getString("IdDistribuidor"));
                                usuarios.setValue("eMail", connectionManager.getString("eMail"));
                                usuarios.setValue("Login", connectionManager.getString("Login"));
                                usuarios.setValue("Password", connectionManager.getString("Password"));
                                usuarios.setValue("Vencimiento", connectionManager.getString("Vencimiento"));
                                usuarios.setValue("Activo", connectionManager.getString("UsuarioActivo"));

                                // Ejecutar actualización o insersión...
                                if (encontrado)
                                    resultado = usuarios.update(false);
                                else
                                    resultado = usuarios.insert(false);
                                
                                // Verificar estado...
                                if (!resultado)
                                {
                                    // Registrar errores...
                                    status = registrarError(usuarios.getErrorMessage());
                                }

                                // Poner en pausa el proceso para evitar saturación de recursos del servidor...
                                Thread.sleep(100);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        registerError("sincronizarEjecutivos.ConnectionManager", e);
                    }
                    
                    // Cerrar conexión...
                    connectionManager.close();
                }
                catch(Exception e)
                {
                    registerError("sincronizarEjecutivos", e);
                }
                
                // Terminar tarea...
                terminarTarea(status);
            }
            
            return status;
        }

        /**
         * Sincronizar encuestas.
         * @param idEjecucion Indica el identificador.
         * @return Regresa true si ocurre algún error, de lo contrario false.
         */
        private boolean sincronizarEncuestas(String idEjecucion)
        {
            // true means an error. An empty survey list also counts as an error, as handled below.
            boolean status = false;
            
            // Iniciar proceso de encuestas...
            if (iniciarTarea("Encuestas", idBaseDeDatos, idEjecucion))
            {
                // The id is copied because each sincronizarEncuesta call starts its own task and
                // overwrites this.idEjecucionDetalle. The final terminarTarea must close this
                // task, not the last survey's task.
                String idEjecucionDetalle = this.idEjecucionDetalle;
                
                try
                {
                    // Conectar a la base de datos central para obtener las encuestas por sincronizar...
                    ConnectionManager connectionManager = new ConnectionManager(BDCDataSource);
                    
                    try
                    {
                        // Agregar sentencia del recordset con las encuestas pendientes por sincronizar...
                        String instruccion = "Select ";
                        instruccion += "  b.IdEncuesta, b.Titulo As Encuesta, c.APartirDe, a.NombreProcedimiento, b.Intentos ";
                        instruccion += "From ";
                        instruccion += "  " + BDCDatabaseName + ".TiposDeEncuesta a, " + BDCDatabaseName + ".Encuestas b, " + BDCDatabaseName + ".EncuestasDistribuidores c ";
                        instruccion += "Where ";
                        instruccion += "  a.IdTipoEncuesta = b.IdTipoEncuesta And ";
                        instruccion += "  b.IdEncuesta = c.IdEncuesta And ";
                        instruccion += "  b.Activo <> 0 And ";
                        instruccion += "  c.IdDistribuidor = '" + idDistribuidor + "';";

                        // Verificar si hay encuestas por sincronizar...
                        if (connectionManager.executeQuery(instruccion) && connectionManager.next())
                        {
                            // Every survey is attempted even after one fails. The method's status
                            // turns true if any one of them failed.
                            do
                            {
                                if (sincronizarEncuesta(connectionManager.getString("IdEncuesta"), 
                                        connectionManager.getString("Encuesta"), connectionManager.getString("NombreProcedimiento"), connectionManager.getInt("Intentos"), 
                                        connectionManager.getString("APartirDe"), idEjecucionDetalle))
                                {
                                    // status is only ever raised here, never reset, so one failed
                                    // survey marks the whole step.
                                    status = true;
                                }
                            } while (connectionManager.next());
                        }
                        else
                        {
                            // Registrar error...
                            status = registrarError(idEjecucionDetalle, "No existen encuestas asociadas a: " + distribuidor + ". " + connectionManager.getErrorMessage());
                        }
                    }
                    catch(Exception e)
                    {
                        registerError("sincronizarEncuestas.ConnectionManager", e);
                    }
                    
                    // Cerrar conexión...
                    connectionManager.close();
                }
                catch(Exception e)
                {
                    registerError("sincronizarEncuestas", e);
                }
                
                // Terminar tarea...
                terminarTarea(idEjecucionDetalle, status);
            }
            
            // The result covers every survey attempted plus the "no surveys" case.
            return status;
        }
        
        /**
         * Sincronizar una encuesta del distribuidor y enviar sus llamadas.
         * @param idEncuesta Identificador de la encuesta.
         * @param encuesta Título de la encuesta.
         * @param procedimiento Procedimiento que prepara la encuesta.
         * @param intentos Número de intentos de la encuesta.
         * @param aPartirDe Fecha desde la que se toma la encuesta.
         * @param idEjecucion Indica el identificador del servicio.
         * @return Regresa true si ocurre algún error, de lo contrario false.
         */
        private boolean sincronizarEncuesta(String idEncuesta, String encuesta, String procedimiento, int intentos, String aPartirDe, String idEjecucion)
        {
            // true means an error. The task name combines the survey title and distributor so logs
            // can tell the surveys apart.
            boolean status = false;
            
            // Iniciar proceso...
            if (iniciarTarea("Encuesta: " + encuesta + " (" + distribuidor + ")", idBaseDeDatos, idEjecucion))
            {
                // The task id is copied because nested calls such as the control-log helpers read
                // or set the current task. The last lines use this copy explicitly.
                String idEjecucionDetalle = this.idEjecucionDetalle;
                
                try
                {
                    // Conectar a la base de datos para ejecutar lo procedure de encuestas...
                    ConnectionManager connectionManager = new ConnectionManager("com.mysql.jdbc.Driver", "jdbc:mysql://" + servidor + ":" + puerto + "/" + basededatos, usuario, password);
                    boolean bitacoraIniciada = false;
                    
                    try
                    {
                        // Llenar depositario...
                        String instruccion = "Call " + basededatos + "." + procedimiento + "('" + idEncuesta + "', '" + aPartirDe + "');";

                        // Ejecutar procedure...
                        if (connectionManager.executeQuery(instruccion) && connectionManager.next())
                        {
                            // Iniciar encuesta...
                            iniciarBitacoraDeControl(idEjecucionDetalle, idEncuesta, connectionManager.getInt("Total"));
                            bitacoraIniciada = true;

                            // Sincronizar encuesta...
                            instruccion = "Select ";
                            // The second query reuses the same connection, replacing the
                            // procedure's result set. Total must therefore be read before this
                            // point.
                            instruccion += "  a.*, b.IdDetalleEncuesta, b.IdEncuesta ";
                            instruccion += "From ";
                            instruccion += "  " + basededatos + ".CallCenterCalidad a, ";
                            instruccion += "  " + basededatos + ".BitacoraDeControl b ";
                            instruccion += "Where ";
                            // The join key has the form <idEncuesta>-<IdProspecto>-<yyyy-mm-dd of
                            // Fecha>. It has to match how the procedure builds IdDetalleEncuesta
                            // in BitacoraDeControl.
                            instruccion += "  Concat('" + idEncuesta + "-', a.IdProspecto, '-', Date_Format(a.Fecha, '%Y-%m-%d')) = b.IdDetalleEncuesta And ";
                            // Rows with Status 1 have already been sent, so only pending or failed
                            // rows (for example 2) are retried on later runs.
                            instruccion += "  b.Status <> 1;";
                            
                            // Verificar si hay encuestas por sincronizar...
                            if (connectionManager.executeQuery(instruccion) && connectionManager.next())
                            {
                                // Agregar objeto para enviar datos...
                                EncuestasProspectos encuestasProspectos = new EncuestasProspectos(BDCDataSource, BDCDatabaseName);

                                // Registrar encuestas...
                                String idDetalleEncuesta;
                                // estado is 1 when the record was sent and 2 when it was skipped
                                // or failed. Every branch below assigns it before the status
                                // update.
                                boolean encontrado;
                                // Declared without a value; every path in the do block sets it
                                // before use.
                                int estado;
                                // The first row is already positioned by the next() in the
                                // condition above, hence do/while.
                                do
                                {
                                    // Obtener id...
                                    idDetalleEncuesta = connectionManager.getString("IdDetalleEncuesta");

                                    // Sincronizar registro...
                                    encuestasProspectos.clear();
                                    encuestasProspectos.addRow();
                                    encuestasProspectos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
                                    // The search uses only IdDetalleEncuesta, so one prospect per
                                    // survey per day maps to at most one central record.
                                    encontrado = encuestasProspectos.searchById();

                                    // Agregar datos...
                                    encuestasProspectos.setValue("IdEncuesta", connectionManager.getString("IdEncuesta"));
                                    encuestasProspectos.setValue("Consulta", connectionManager.getString("Consulta"));
                                    encuestasProspectos.setValue("Intentos", intentos);
                                    encuestasProspectos.setValue("IdProspecto", connectionManager.getString("IdProspecto"));
                                    encuestasProspectos.setValue("NombreCompleto", connectionManager.getString("NombreCompleto"));
                                    encuestasProspectos.setValue("Empresa", connectionManager.getString("Empresa"));
                                    encuestasProspectos.setValue("PrimerContacto", connectionManager.getString("Fecha"));
                                    encuestasProspectos.setValue("Observaciones", connectionManager.getString("Observaciones"));
                                    encuestasProspectos.setValue("IdMarca", connectionManager.getString("IdMarca"));
                                    encuestasProspectos.setValue("IdDistribuidor", connectionManager.getString("IdDistribuidor"));
                                    encuestasProspectos.setValue("IdEjecutivo", connectionManager.getString("IdEjecutivo"));
                                    encuestasProspectos.setValue("IdAuto", connectionManager.getString("IdAuto"));
                                    encuestasProspectos.setValue("IdProducto", connectionManager.getString("IdProducto"));
                                    encuestasProspectos.setValue("Telefono1", connectionManager.getString("Telefono1"));
                                    encuestasProspectos.setValue("Telefono2", connectionManager.getString("Telefono2"));
                                    encuestasProspectos.setValue("Oficina1", connectionManager.getString("Oficina1"));
                                    encuestasProspectos.setValue("Ext1", connectionManager.getString("Ext1"));
                                    encuestasProspectos.setValue("Oficina2", connectionManager.getString("Oficina2"));
                                    encuestasProspectos.setValue("Ext2", connectionManager.getString("Ext2"));
                                    encuestasProspectos.setValue("Celular", connectionManager.getString("Celular"));
                                    encuestasProspectos.setValue("eMail", connectionManager.getString("eMail"));
                                    encuestasProspectos.setValue("eMailOficina", connectionManager.getString("eMailOficina"));
                                    // initColumn fills IdInterfaz before the insert. That
                                    // generated value then becomes the call id passed to
                                    // NuxibaCallData.
                                    service.initColumn(CommonConstants.TransactionType.Insert, encuestasProspectos, encuestasProspectos.getColumn("IdInterfaz"));

                                    // Registrar envío...
                                    if (encontrado)
                                    {
                                        // Establecer error...
                                        status = true;

                                        // Status...
                                        estado = 2;

                                        // Registrar error...
                                        registrarErrorEnBitacoraDeControl(idEjecucionDetalle, idDetalleEncuesta, "Registro omitido, el registro ya existe");
                                    }
                                    else
                                    {
                                        // Insertar registro...
                                        if (encuestasProspectos.insert())
                                        {
                                            // Incrementar enviados...
                                            incrementarBitacoraDeControl(idEjecucionDetalle);
                                            
                                            // Enviar registro al call center...
                                            if (callCenterLlamadas && enviarLlamada(new NuxibaCallData(encuestasProspectos.getValue("IdInterfaz"), encuestasProspectos.getValue("NombreCompleto"), 
                                                    encuestasProspectos.getValue("Telefono1"), encuestasProspectos.getValue("Telefono2"),
                                                    encuestasProspectos.getValue("Oficina1"), encuestasProspectos.getValue("Oficina2"), 
                                                    encuestasProspectos.getValue("Celular"), lada, longitudTelefonos)))
                                            {
                                                // Establecer error...
                                                status = true;

                                                // Status...
                                                estado = 2;
                                                
                                                // Incrementar omitidos...
                                                incrementarOmitidosBitacoraDeControl(idEjecucionDetalle);
                                            }
                                            else
                                            {
                                                // Status...
                                                estado = 1;
                                                
                                                // Incrementar enviados...
                                                incrementarEnviadosBitacoraDeControl(idEjecucionDetalle);
                                            }
                                        }
                                        else
                                        {
                                            // Marcar como error si no se pudo grabar el registro...
                                            status = true;

                                            // Status...
                                            estado = 2;
                                            
                                            // Registrar error...
                                            registrarErrorEnBitacoraDeControl(idEjecucionDetalle, idDetalleEncuesta, encuestasProspectos.getErrorMessage());
                                        }
                                    }

                                    // Actualizar status de bitacora...
                                    actualizarStatusEnBitacoraDeControl(idDetalleEncuesta, estado);

                                    // Poner en pausa el proceso para evitar saturación de recursos del servidor...
                                    Thread.sleep(100);
                                } while(connectionManager.next());
                                
                                // Terminar Encuesta...
                                terminaBitacoraDeControl(this.idEjecucionDetalle, status ? "2" : "1");
                                
                                // Terminar llameda...
                                terminarLlamadas();
                            }
                        }
                        else
                        {
                            // Registrar error...
                            status = registrarError(idEjecucionDetalle, connectionManager.getErrorMessage());
                        }
                    }
                    catch(Exception e)
                    {
                        status = registrarError(idEjecucionDetalle, e.toString());
                        
                        // Terminar bitácora y llamadas pendientes...
                        if (bitacoraIniciada)
                        {
                            terminaBitacoraDeControl(idEjecucionDetalle, "2");
                            terminarLlamadas();
                        }
                        
                        // Registrar errores...
                        registerError("sincronizarEncuesta.ConnectionManager", e);
                    }
                    
                    // Cerrar conexión...
                    connectionManager.close();
                }
                catch(Exception e)
                {
                    registerError("sincronizarEncuesta", e);
                }
                
                // Terminar tarea...
                terminarTarea(idEjecucionDetalle, status);
            }
            
            return status;
        }

        /**
         * Construir el hilo con los datos de conexión del servidor.
         * @param service Servicio que administra el hilo.
         * @param threadName Nombre del hilo.
         * @param servidor Servidor de base de datos.
         * @param puerto Puerto del servidor.
         * @param usuario Usuario de la conexión.
         * @param password Contraseña de la conexión.
         * @param poolDeConexion Pool de conexión.
         */
        public CallCenterThread(ServiceManager service, String threadName, String servidor, String puerto, String usuario, String password, String poolDeConexion)
        {
            // Construir thread...
            super(service, threadName);

            // Configurar referencias...
            this.servidor = servidor;
            this.puerto = puerto;
            this.usuario = usuario;
            this.password = password;
            this.servidor = servidor;
            this.poolDeConexion = poolDeConexion;
        }
        
        /**
         * Sincronizar los datos a nivel de marca.
         * @param idEjecucion Indica el identificador del servicio.
         * @return Regresa true si existe algún error, de lo contrario false.
         */
        private boolean sincronizacionDeMarca(String idEjecucion)
        {
            // true means an error. The method returns false without doing anything when
            // callCenterMarca is off.
            boolean status = false;

            // Verificar si el proceso de call center esta activo...
            if (callCenterMarca)
            {
                try
                {
                    // Agregar sentencia SQL para obtener las marcas...
                    String instruccion = "Select Distinct ";
                    instruccion += "  f.IdMarca, f.Nombre As Marca ";
                    instruccion += "From ";
                    instruccion += "  " + BDCDatabaseName + ".Servicios a, ";
                    instruccion += "  " + BDCDatabaseName + ".ServiciosServidores b, ";
                    instruccion += "  " + BDCDatabaseName + ".Servidores c, ";
                    instruccion += "  " + BDCDatabaseName + ".BasesDeDatos d, ";
                    instruccion += "  " + BDCDatabaseName + ".Distribuidores e, ";
                    instruccion += "  " + BDCDatabaseName + ".Marcas f ";
                    instruccion += "Where ";
                    instruccion += "  a.IdServicio = b.IdServicio And ";
                    instruccion += "  b.IdServidor = c.IdServidor And ";
                    instruccion += "  c.IdServidor = d.IdServidor And ";
                    instruccion += "  d.IdBaseDeDatos = e.IdBaseDeDatos And ";
                    instruccion += "  e.IdMarca = f.IdMarca And ";
                    instruccion += "  a.Servidor = '" + server + "' And ";
                    instruccion += "  a.Activo <> 0 And ";
                    instruccion += "  a.Status <> 0 And ";
                    instruccion += "  c.Activo <> 0";

                    // Obtener lista de trabajos por hacer...
                    ConnectionManager connectionManager = new ConnectionManager(BDCRODataSource);

                    // Brands are taken only from services assigned to this server that are active
                    // and have a nonzero Status, on active servers. Distinct avoids syncing the
                    // same brand once per distributor.
                    try
                    {
                        // Verificar si la consulta fue correcta...
                        if (connectionManager.executeQuery(instruccion))
                        {                           
                            // Leer todos los datos...
                            while (connectionManager.next())
                            {
                                // idMarca and marca are shared fields. Every brand-level sync
                                // reads them, so they must be set before those calls and they
                                // change with each brand.
                                idMarca = connectionManager.getString("IdMarca");
                                marca = connectionManager.getString("Marca");
                                
                                // Iniciar tarea...
                                iniciarTarea("Sincronizaci\u00f3n de Marca: " + marca, "000000", idEjecucion);
                                // The brand task id is copied because each sync method below
                                // starts its own subtask and overwrites this.idEjecucionDetalle.
                                String idDetalleEjecucion = this.idEjecucionDetalle;
                        
                                // Sincronizar autos...
                                if (sincronizarAutos(idDetalleEjecucion))
                                {
                                    // Terminar proceso marcando el error...
                                    if (registrarError(idDetalleEjecucion, "Anomal\u00eda detectada en sincronizaci\u00f3n de marca"))
                                    {
                                        // status is only raised, never cleared, so an error in any
                                        // brand or step carries through to the end of the loop.
                                        status = true;
                                    }
                                }
                                
                                // Sincronizar distribuidores...
                                if (sincronizarDistribuidores(idDetalleEjecucion))
                                {
                                    // Terminar proceso marcando el error...
                                    if (registrarError(idDetalleEjecucion, "Anomal\u00eda detectada en sincronizaci\u00f3n de distribuidores"))
                                    {
                                        status = true;
                                    }
                                }
                                
                                // Sincronizar motivos de rechazo...
                                if (sincronizarMotivosDeRechazo(idDetalleEjecucion))
                                {
                                    // Terminar proceso marcando el error...
                                    if (registrarError(idDetalleEjecucion, "Anomal\u00eda detectada en sincronizaci\u00f3n de motivos de rechazo"))
                                    {
                                        // Each step runs even if an earlier one failed, so the
                                        // catalogs are synced as far as possible.
                                        status = true;
                                    }
                                }
                                
                                // Sincronizar tipos de rechazo...
                                if (sincronizarTiposDeRechazo(idDetalleEjecucion))
                                {
                                    // Terminar proceso marcando el error...
                                    if (registrarError(idDetalleEjecucion, "Anomal\u00eda detectada en sincronizaci\u00f3n de tipos de rechazo"))
                                    {
                                        status = true;
                                    }
                                }
                                
                                // Sincronizar motivos y tipos de rechazo...
                                if (sincronizarMotivosDeRechazoTiposDeRechazo(idDetalleEjecucion))
                                {
                                    // Terminar proceso marcando el error...
                                    if (registrarError(idDetalleEjecucion, "Anomal\u00eda detectada en sincronizaci\u00f3n de relaci\u00f3n de motivos de rechazo y tipos de rechazo"))
                                    {
                                        status = true;
                                    }
                                }

                                // Terminar proceso...
                                terminarTarea(idDetalleEjecucion, status);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        registerError("sincronizacionDeMarca.ConnectionManager", e);
                    }
                    
                    // Cerrar manejador de la conexion...
                    connectionManager.close();
                }
                catch(Exception e)
                {
                    registerError("sincronizacionDeMarca", e);
                }
            }
            
            return status;
        }

        /**
         * Esta función hace la sincronización por nodo de distribuidor. Sin embargo, todas las sincronizaciones que se deben hacer a nivel de marca, no se invocan
         * desde aquí.
         * @param idEjecucion Indica el identificador del servicio.
         * @return Regresa true si existe algún error, de lo contrario false.
         */
        private boolean sincronizacionDeDistribuidor(String idEjecucion)
        {
            // true means an error. This returns false when callCenterDistribuidor is off. Brand
            // catalogs are handled separately by sincronizacionDeMarca.
            boolean status = false;

            // Verificar si el proceso de call center esta activo...
            if (callCenterDistribuidor)
            {
                try
                {
                    // Obtener lista de trabajos por hacer...
                    ConnectionManager connectionManager = new ConnectionManager(BDCRODataSource);

                    // Agregar sentencia SQL para obtener los distribuidores...
                    String instruccion = "Select ";
                    // The Servidores credentials are read per row, so a distributor's data is
                    // reached with the credentials of its own server.
                    instruccion += "  c.Nombre As Servidor, c.Puerto, c.User, c.Password, c.PoolDeConexion, ";
                    instruccion += "  d.IdBaseDeDatos, d.Nombre As BaseDeDatos, ";
                    instruccion += "  e.IdDistribuidor, e.Nombre As Distribuidor, ";
                    instruccion += "  f.IdMarca, f.Nombre As Marca, ";
                    instruccion += "  g.IdPais, g.Nombre As Pais, g.LongitudTelefonos, ";
                    instruccion += "  h.IdLocalidad, h.Nombre As Localidad, h.Lada ";
                    instruccion += "From ";
                    instruccion += "  " + BDCDatabaseName + ".Servicios a, ";
                    instruccion += "  " + BDCDatabaseName + ".ServiciosServidores b, ";
                    instruccion += "  " + BDCDatabaseName + ".Servidores c, ";
                    instruccion += "  " + BDCDatabaseName + ".BasesDeDatos d, ";
                    instruccion += "  " + BDCDatabaseName + ".Distribuidores e, ";
                    instruccion += "  " + BDCDatabaseName + ".Marcas f, ";
                    instruccion += "  " + BDCDatabaseName + ".Paises g, ";
                    instruccion += "  " + BDCDatabaseName + ".Localidades h ";
                    instruccion += "Where ";
                    instruccion += "  a.IdServicio = b.IdServicio And ";
                    instruccion += "  b.IdServidor = c.IdServidor And ";
                    instruccion += "  c.IdServidor = d.IdServidor And ";
                    // Distributors are matched to databases by d.IdBaseDeDatos = e.IdDistribuidor,
                    // the same equivalence used when writing IdBaseDeDatos.
                    instruccion += "  d.IdBaseDeDatos = e.IdDistribuidor And ";
                    instruccion += "  e.IdMarca = f.IdMarca And ";
                    instruccion += "  e.IdPais = g.IdPais And ";
                    instruccion += "  e.IdLocalidad = h.IdLocalidad And ";
                    instruccion += "  a.IdServicio = '" + idServicio + "' And ";
                    instruccion += "  c.Activo <> 0";
                    
                    try
                    {
                        // Verificar si la consulta fue correcta...
                        if (connectionManager.executeQuery(instruccion))
                        {                           
                            // Leer todos los datos...
                            while (connectionManager.next())
                            {
                                // These assignments overwrite the connection fields set in the
                                // constructor. From here on, executives and surveys connect to
                                // this distributor's server and database.
                                servidor = connectionManager.getString("Servidor");
                                puerto = connectionManager.getString("Puerto");
                                usuario = connectionManager.getString("User");
                                password = connectionManager.getString("Password");
                                poolDeConexion = connectionManager.getString("PoolDeConexion");
                                idBaseDeDatos = connectionManager.getString("IdBaseDeDatos");
                                basededatos = connectionManager.getString("BaseDeDatos");
                                idDistribuidor = connectionManager.getString("IdDistribuidor");
                                distribuidor = connectionManager.getString("Distribuidor");
                                idMarca = connectionManager.getString("IdMarca");
                                marca = connectionManager.getString("Marca");
                                // lada and longitudTelefonos travel with each distributor, because
                                // phone numbers are built per country and locality in
                                // NuxibaCallData.
                                lada = connectionManager.getString("Lada");
                                longitudTelefonos = connectionManager.getInt("LongitudTelefonos");

                                // Iniciar tarea del distribuidor...
                                iniciarTarea("Sincronizaci\u00f3n: " + distribuidor, idBaseDeDatos, idEjecucion);
                                // The id is copied because the two sync calls below start tasks of
                                // their own.
                                String idDetalleEjecucion = this.idEjecucionDetalle;
                                
                                // Sincronizar ejecutivos...
                                if (sincronizarEjecutivos(idDetalleEjecucion))
                                {
                                    // Terminar proceso marcando el error...
                                    status = registrarError(idDetalleEjecucion, "Anomal\u00eda detectada en sincronizaci\u00f3n de ejecutivos");
                                }
                                
                                // Sincronizar encuestas...
                                if (sincronizarEncuestas(idDetalleEjecucion))
                                {
                                    // Terminar proceso marcando el error...
                                    status = registrarError(idDetalleEjecucion, "Anomal\u00eda detectada en sincronizaci\u00f3n de encuestas");
                                }
                                
                                // Terminar proceso...
                                terminarTarea(idDetalleEjecucion, status);

                                // Espera..
                                Thread.sleep(100);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        registerError("sincronizacionDeDistribuidor.ConnectionManager", e);
                    }
                    
                    // Cerrar manejador de la conexion...
                    connectionManager.close();
                }
                catch(Exception e)
                {
                    registerError("sincronizacionDeDistribuidor", e);
                }
            }
            
            return status;
        }
        
        /**
         * Enviar una llamada al call center y actualizar su status de envío.
         * @param callData Datos de la llamada.
         * @return Regresa true si existe algún error, de lo contrario false.
         */
        private boolean enviarLlamada(NuxibaCallData callData)
        {
            // true means the call could not be queued. sincronizarEncuesta uses this to choose
            // between the skipped and sent counters.
            boolean status = false;
            
            try
            {
                // A new connection to CallsDataSource is opened for each call, so a survey with
                // many rows opens and closes that many connections.
                ConnectionManager connectionManager = new ConnectionManager(CallsDataSource);
                
                try
                {
                    // Enviar datos...
                    if (callData.isValid())
                    {
                        // An invalid record never reaches the call database. Both paths still fall
                        // through to update StatusEnvio.
                        if (!connectionManager.execute(callData.getInsert()))
                            status = registrarError("IdDetalleEncuesta: " + callData.getIdDetalleEncuesta() + ", detalle del error: " + connectionManager.getErrorMessage());
                    }
                    else
                    {
                        status = registrarError("Registro omitido, datos incorrectos. IdDetalleEncuesta: " + callData.getIdDetalleEncuesta() + ".");
                    }
                    
                    // Actualizar status de llamada...
                    EncuestasProspectos encuestasProspectos = new EncuestasProspectos(BDCDataSource, BDCDatabaseName);
                    encuestasProspectos.addRow();
                    encuestasProspectos.setValue("IdInterfaz", callData.getIdDetalleEncuesta());
                    
                    // Actualizar status...
                    if (encuestasProspectos.search("IdInterfaz='" + callData.getIdDetalleEncuesta() + "'"))
                        encuestasProspectos.setValue("StatusEnvio", status ? "2" : "1");
                    // StatusEnvio is 2 on error and 1 on success, matching the estado codes used
                    // in the control log.
                    encuestasProspectos.update();
                }
                catch(Exception e)
                {
                    registerError("enviarLlamada.ConnectionManager", e);
                }
                
                // Cerrar manejador de la conexion...
                connectionManager.close();
            }
            catch(Exception e)
            {
                registerError("enviarLlamada", e);
            }
            
            return status;
        }
        
        /**
         * Terminar el envío de las llamadas al call center.
         * @return Regresa true si existe algún error, de lo contrario false.
         */
        private boolean terminarLlamadas()
        {
            // true means the closing procedure failed.
            boolean status = false;
            
            try
            {
                ConnectionManager connectionManager = new ConnectionManager(CallsDataSource);
                
                try
                {
                    // Enviar datos...
                    if (!connectionManager.execute("Exec xx_OUTInsertNewJOBS_WT_Camp 5"))
                    {
                        status = registrarError("Error al terminar el envio de las llamadas, detalle del error: " + connectionManager.getErrorMessage());
                    }
                }
                catch(Exception e)
                {
                    registerError("terminarLlamadas.ConnectionManager", e);
                }
                
                // Cerrar manejador de la conexion...
                connectionManager.close();
            }
            catch(Exception e)
            {
                registerError("terminarLlamadas", e);
            }
            
            return status;
        }

        /**
         * Ciclo principal del hilo.
         */
        @Override
        public void run()
        {
            // Realizar instruccion padre...
            super.run();
            
            // Actualizar datos del servicio...
            obtenerDatosServicio();
            
            // Iniciar ciclo infinito...
            try
            {
                // The loop has no exit condition. It ends only when an exception reaches the outer
                // catch, which stops the thread's work.
                for (;;)
                {
                    // Verificar si es tiempo de ejecutar el servicio...
                    if (ejecutarServicio())
                    {
                        // De esta forma, el servicio solo brindara un solo servicio.
                        synchronized (this)
                        {
                            // Iniciar intento...
                            iniciarEjecucion();
                            
                            // Iniciar tarea principal...
                            iniciarTarea("Sincronizaci\u00f3n", "000000");
                            // The root task id is copied because sincronizacionDeMarca and the
                            // distributor task below both change this.idEjecucionDetalle.
                            String idEjecucion = this.idEjecucionDetalle;
                            
                            // Iniciar motor de sincronizacion...
                            sincronizacionDeMarca(idEjecucion);
                            
                            // Sincronizar distribuidores...
                            iniciarTarea("Sincronizaci\u00f3n de Distribuidores", "000000", idEjecucion);
                            String idDetalleEjecucion = this.idEjecucionDetalle;
                            // Only the distributor result decides the final status. The value
                            // returned by sincronizacionDeMarca is not used.
                            boolean status = sincronizacionDeDistribuidor(idDetalleEjecucion);
                            terminarTarea(idDetalleEjecucion, status);

                            // Terminar ejecución...
                            terminarTarea(idEjecucion, status);
                            
                            // Terminar intento...
                            terminarEjecucion(status);
                        }
                    }
                    
                    // Tiempo para evitar saturación de uso de procesador...
                    Thread.sleep(500);
                }
            }
            catch(Exception e)
            {
                registerError("run", e);
            }
        }
    }
    
    /**
     * Crear e iniciar un hilo para el servidor indicado.
     * @param servidor Servidor de base de datos.
     * @param puerto Puerto del servidor.
     * @param usuario Usuario de la conexión.
     * @param password Contraseña de la conexión.
     * @param poolDeConexion Pool de conexión.
     * @return Regresa el hilo iniciado.
     */
    private CallCenterThread addThread(String servidor, String puerto, String usuario, String password, String poolDeConexion)
    {
        // Agregar thread...
        CallCenterThread thread = new CallCenterThread(service, "CallCenter-" + servidor + ":" + puerto, servidor, puerto, usuario, password, poolDeConexion);
        
        // Configurar referencias...
        thread.setBDCReadOnlyDataSource(BDCRODataSource);
        // The data sources must be set before execute(). run() starts using them straight away.
        thread.setBDCDataSource(BDCDataSource);
        thread.setBDCDatabaseName(BDCDatabaseName);
        thread.setCallsDataSource(CallsDataSource);
        thread.setFecha(fecha);
        // server filters Servicios by name in the brand query, so each thread only handles
        // services assigned to it.
        thread.setServer(server);
        
        // Ejecutar thread...
        thread.execute();
        
        // The thread is already running when it is returned.
        return thread;
    }
    
    /**
     * Construir el administrador del servicio.
     * @param service Servicio que administra los hilos.
     */
    public CallCenterServiceManager(ServiceManager service)
    {
        // Construir objeto...
        super(service);
        
        // Iniciar variables...
        threads = new ArrayList<>();
    }

    /**
     * Iniciar los hilos del servicio.
     */
    public void execute()
    {
        // One thread is started per distinct server connection, that is per server, port, user,
        // password and pool. Distinct collapses the many distributor rows that share a server.
        try
        {
            // Agregar sentencia SQL para obtener las bases de datos...
            String instruccion = "Select Distinct ";
            instruccion += "  c.Nombre As Servidor, c.Puerto, c.User, c.Password, c.PoolDeConexion ";
            instruccion += "From ";
            instruccion += "  " + BDCDatabaseName + ".Servicios a, ";
            instruccion += "  " + BDCDatabaseName + ".ServiciosServidores b, ";
            instruccion += "  " + BDCDatabaseName + ".Servidores c, ";
            instruccion += "  " + BDCDatabaseName + ".BasesDeDatos d, ";
            instruccion += "  " + BDCDatabaseName + ".Distribuidores e, ";
            instruccion += "  " + BDCDatabaseName + ".Marcas f ";
            instruccion += "Where ";
            instruccion += "  a.IdServicio = b.IdServicio And ";
            instruccion += "  b.IdServidor = c.IdServidor And ";
            instruccion += "  c.IdServidor = d.IdServidor And ";
            instruccion += "  d.IdBaseDeDatos = e.IdBaseDeDatos And ";
            instruccion += "  e.IdMarca = f.IdMarca And ";
            // Only services registered under this server name and marked active are considered.
            instruccion += "  a.Servidor = '" + server + "' And ";
            instruccion += "  a.Activo <> 0 And ";
            instruccion += "  c.Activo <> 0";

            // Obtener lista de trabajos por hacer...
            ConnectionManager connectionManager = new ConnectionManager(BDCRODataSource);

            // A failed query or an empty result starts no threads and registers no error.
            try
            {
                // Verificar si la consulta fue correcta...
                if (connectionManager.executeQuery(instruccion))
                {                           
                    // Leer todos los datos...
                    while (connectionManager.next())
                    {
                        // Agregar thread...
                        threads.add(addThread(connectionManager.getString("Servidor"), connectionManager.getString("Puerto"), connectionManager.getString("User"), connectionManager.getString("Password"), connectionManager.getString("PoolDeConexion")));
                    }
                }
            }
            catch(Exception e)
            {
                registerError("verificarStatusServicio.ConnectionManager", e);
            }

            // Cerrar manejador de la conexion...
            connectionManager.close();
        }
        catch(Exception e)
        {
            registerError("verificarStatusServicio", e);
        }
    }

    /**
     * Declarar función para detener el programa.
     */
    public void stop()
    {
    }
}
