package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Calltracking;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;
import com.caldedex.web.pages.multi.seguimientos.SerialTelefonico;

public class ActualizarGuardarPage extends FormPage{
    
    String telefonoAsociado = "";
    String login= "";
    String signature = "";
    String mercLibCodeAuth = "";
    String tiendaSucursal = "";

    String mercLibNeighborhood_Id = "";
    String mercLibNeighborhood_Name = "";
    String mercLibCity_Id = "";
    String mercLibCity_Name = "";
    String mercLibState_Id = "";
    String mercLibState_Name = "";
    String mercLibCountry_Id = "";
    String mercLibCountry_Name = "";
    
    String provinceID_Latam = "";
    String cityID_Latam = "";
    String telefonoAsignado = "";
    
    String idDistribuidor = "";
    
    /* Se escapan las comillas para no alterar la consulta */
    private static String escaparValorConsulta(String valor){
        // Doubles backslashes, then doubles single quotes, so a value placed between quotes in a
        // search filter cannot close the literal early. A null input stays null and ends up in the
        // filter as the text null.
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }
    
    /* Funcion para cambiar el estatus calltracking del numero asignado */
    public String actualizarTablaCallTracking(String numeroAsignado, String parametroCheck){
        String respuesta = "";
        String valorCheckBox = "";
        // Any value containing "on" counts as checked and is stored as activo=1; everything else
        // is stored as 0. A null parametroCheck throws NullPointerException.
        if(parametroCheck.contains("on")){
            valorCheckBox = "1";
        }else{
            valorCheckBox= "0";
        }
        // Se escapan las comillas para no alterar la consulta
        String didSeguro = numeroAsignado == null ? null : numeroAsignado.replace("\\", "\\\\").replace("'", "''");
        Calltracking serialesRastreo = new Calltracking(getDatasource(getBDCPoolName()), "sicopbdc");
        serialesRastreo.search("did= '"+didSeguro+"'");
        // The did must already be assigned to a distributor. Returns "nohaynumeroaun" when it is
        // not, "false" when another distributor owns it, "noActualizo" when the update fails, and
        // "true" when the update succeeds.
        if(serialesRastreo.getValue("Iddistribuidor")==null || serialesRastreo.getValue("Iddistribuidor").trim().length()==0){
            respuesta = "nohaynumeroaun";
        }else{
            if(serialesRastreo.getValue("Iddistribuidor").equals(idDistribuidor)){
                serialesRastreo.setValue("activo", Integer.parseInt(valorCheckBox));
                serialesRastreo.getUpdateSentences();
                if(serialesRastreo.update(false)){
                    respuesta = "true";
                }else{
                     respuesta = "noActualizo";
                }
            }else{
                respuesta = "false";
            }
        }
        return respuesta;
    }//Regresa true si es correcto
    
    public String actualizarTablaCallTrackingKratos(String numeroAsignado, String parametroCheck){
        Boolean flag = null;
        String ip ="";
        String user ="";
        String password="";
        String puerto="";
        ConnectionManager consultaDatosServidor;
        consultaDatosServidor = new ConnectionManager(getBDCPoolName());
        // Reads the connection data of a single fixed call-tracking server. If the query fails,
        // ip, user, password and port stay empty, and the connection below is built from an empty
        // URL and empty credentials.
        if(consultaDatosServidor.executeQuery("select * from sicopbdc.servidorescalltracking  where IdServidor='CT00000001';")){
            consultaDatosServidor.next();
             ip = consultaDatosServidor.getString("IP");
             user = consultaDatosServidor.getString("Usuario");
             password = consultaDatosServidor.getString("Password");
             puerto = consultaDatosServidor.getString("Puerto");
        }
        consultaDatosServidor.close();
        String respuesta = "";
        String valorCheckBox = "";
        if(parametroCheck.contains("on")){
            valorCheckBox = "1";
        }else{
            valorCheckBox= "0";
        }
        // Se escapan las comillas para no alterar la consulta
        String didSeguro = numeroAsignado == null ? null : numeroAsignado.replace("\\", "\\\\").replace("'", "''");
        ConnectionManager serialesRastreo;
        serialesRastreo = new ConnectionManager("com.mysql.jdbc.Driver","jdbc:mysql://"+ip+":"+puerto+"/caldedex",user,password);
        if(serialesRastreo.executeQuery("select * from caldedex.calltracking where did= '"+didSeguro+"'")){
            // Only the first row for the did is read; it is assumed that a did appears at most
            // once.
            serialesRastreo.next();
            if(serialesRastreo.getString("Iddistribuidor")==null || serialesRastreo.getString("Iddistribuidor").trim().length()==0){
                respuesta = "nohaynumeroaun";
            }else{
                // The row is only switched on or off when it belongs to the current
                // idDistribuidor. A row owned by someone else gives "false", and a row with no
                // owner gives "nohaynumeroaun". If the query itself fails, the method returns an
                // empty string.
                if(serialesRastreo.getString("Iddistribuidor").equals(idDistribuidor)){
                    if(serialesRastreo.executeUpdate("UPDATE caldedex.calltracking SET activo="+Integer.parseInt(valorCheckBox)+" WHERE did='"+didSeguro+"';")){
                        respuesta = "true";
                    }else{
                         respuesta = "noActualizo";
                    }
                }else{
                    respuesta = "false";
                }
                
            }
        }
        serialesRastreo.close();
        return respuesta;
    }
    
    /**
     * Creates the interface row for idDistribuidor if none exists, otherwise updates it. Returns
     * true on success. On failure it returns null, not false, and sends an alert script to the
     * browser.
     */
    protected Boolean guardarActualizarTablaMaestraMercadoLibre(){
        Boolean flag = null;
        DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()),"sicopdbseminuevos");
        distribuidoresInterfacesContactos.search("IdDistribuidor = '"+escaparValorConsulta(idDistribuidor)+"'");
        if(distribuidoresInterfacesContactos.isEmpty()){
            // Fills the new row from the request first, so the explicit setValue calls below take
            // precedence over request values with the same names.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{distribuidoresInterfacesContactos});
            distribuidoresInterfacesContactos.setValue("IdDistribuidor", idDistribuidor);
            distribuidoresInterfacesContactos.setValue("MercLibCodeAuth", mercLibCodeAuth);
            distribuidoresInterfacesContactos.setValue("MerclibStore", tiendaSucursal);
            distribuidoresInterfacesContactos.setValue("MercLibNeighborhood_Id", mercLibNeighborhood_Id);
            distribuidoresInterfacesContactos.setValue("MercLibNeighborhood_Name", mercLibNeighborhood_Name);
            distribuidoresInterfacesContactos.setValue("MercLibCity_Id", mercLibCity_Id);
            distribuidoresInterfacesContactos.setValue("MercLibCity_Name", mercLibCity_Name);
            distribuidoresInterfacesContactos.setValue("MercLibState_Id", mercLibState_Id);
            distribuidoresInterfacesContactos.setValue("MercLibState_Name", mercLibState_Name);
            distribuidoresInterfacesContactos.setValue("MercLibCountry_Id", mercLibCountry_Id);
            distribuidoresInterfacesContactos.setValue("MercLibCountry_Name", mercLibCountry_Name);
            // A Signature that came in through the request is kept; the field value is used only
            // when Signature is still empty. Spaces become '+', for example "ab c" becomes "ab+c".
            if(distribuidoresInterfacesContactos.getValue("Signature")==null || distribuidoresInterfacesContactos.getValue("Signature").trim().length()==0){
                distribuidoresInterfacesContactos.setValue("Signature", signature.replace(" ", "+"));
            } 
            distribuidoresInterfacesContactos.getInsertSentences();
            if(distribuidoresInterfacesContactos.insert(false)){
                flag = true;
            }else{
                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                      + "     swal(\"Hubo un error al registrar tabla maestra interfaces contactar con soporte.\", \"\", \"error\");\n"
                      + "}");        
            }
        }else{
            // When the row already exists, only the store and location fields are changed.
            // IdDistribuidor, MercLibCodeAuth and Signature stay as stored.
            distribuidoresInterfacesContactos.setValue("MerclibStore", tiendaSucursal);
            distribuidoresInterfacesContactos.setValue("MercLibNeighborhood_Id", mercLibNeighborhood_Id);
            distribuidoresInterfacesContactos.setValue("MercLibNeighborhood_Name", mercLibNeighborhood_Name);
            distribuidoresInterfacesContactos.setValue("MercLibCity_Id", mercLibCity_Id);
            distribuidoresInterfacesContactos.setValue("MercLibCity_Name", mercLibCity_Name);
            distribuidoresInterfacesContactos.setValue("MercLibState_Id", mercLibState_Id);
            distribuidoresInterfacesContactos.setValue("MercLibState_Name", mercLibState_Name);
            distribuidoresInterfacesContactos.setValue("MercLibCountry_Id", mercLibCountry_Id);
            distribuidoresInterfacesContactos.setValue("MercLibCountry_Name", mercLibCountry_Name);
            distribuidoresInterfacesContactos.getUpdateSentences();
            if(distribuidoresInterfacesContactos.update(false)){
                flag = true;
            }else{
                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                      + "     swal(\"Hubo un error al actualizar tabla maestra interfaces contactar con soporte.\", \"\", \"error\");\n"
                      + "}");
            }
        }
        return flag;
    }//Regresa true si se guardo correctamente
    
    
    protected Boolean guardarActualizarTablaMaestraSemiNuevos(){
        Boolean flag = null;
        DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()),"sicopdbseminuevos");
        distribuidoresInterfacesContactos.search("IdDistribuidor = '"+escaparValorConsulta(idDistribuidor)+"'");
        if(distribuidoresInterfacesContactos.isEmpty()){
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{distribuidoresInterfacesContactos});
            distribuidoresInterfacesContactos.setValue("IdDistribuidor", idDistribuidor);
            distribuidoresInterfacesContactos.setValue("MercLibCodeAuth", mercLibCodeAuth);
            //SemiNuevos
            distribuidoresInterfacesContactos.setValue("IdDistribuidor", idDistribuidor);
            // Only the Latam province and city are written for this interface. In the update
            // branch these are the only columns that change.
            distribuidoresInterfacesContactos.setValue("ProvinceID_Latam", provinceID_Latam);
            distribuidoresInterfacesContactos.setValue("CityID_Latam", cityID_Latam);
            if(distribuidoresInterfacesContactos.getValue("Signature")==null || distribuidoresInterfacesContactos.getValue("Signature").trim().length()==0){
                distribuidoresInterfacesContactos.setValue("Signature", signature.replace(" ", "+"));
            } 
            distribuidoresInterfacesContactos.getUpdateSentences();
            if(distribuidoresInterfacesContactos.insert(false)){
                flag = true;
            }else{
                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                      + "     swal(\"Hubo un error al registrar tabla maestra interfaces contactar con soporte.\", \"\", \"error\");\n"
                      + "}");        
            }
        }else{
            //SemiNuevos
            distribuidoresInterfacesContactos.setValue("ProvinceID_Latam", provinceID_Latam);
            distribuidoresInterfacesContactos.setValue("CityID_Latam", cityID_Latam);
            distribuidoresInterfacesContactos.getUpdateSentences();
            if(distribuidoresInterfacesContactos.update(false)){
                flag = true;
            }else{
                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                      + "     swal(\"Hubo un error al actualizar tabla maestra interfaces contactar con soporte.\", \"\", \"error\");\n"
                      + "}");
            }
        }
        return flag;
    }//Regresa true si se guardo correctamente
    
    
    protected Boolean guardarActualizarTablaMaestraAutoCosmos(){
        Boolean flag = null;
        DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()),"sicopdbseminuevos");
        distribuidoresInterfacesContactos.search("IdDistribuidor = '"+escaparValorConsulta(idDistribuidor)+"'");
        if(distribuidoresInterfacesContactos.isEmpty()){
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{distribuidoresInterfacesContactos});
            distribuidoresInterfacesContactos.setValue("IdDistribuidor", idDistribuidor);
            distribuidoresInterfacesContactos.setValue("MercLibCodeAuth", mercLibCodeAuth);
            //AutoCosmos
            distribuidoresInterfacesContactos.setValue("Login", login);
            // Unlike the other two save methods, Signature is always overwritten here, on insert
            // and on update, with spaces turned into '+'.
            distribuidoresInterfacesContactos.setValue("Signature"/*Password*/,signature.replace(" ", "+"));          
            distribuidoresInterfacesContactos.getUpdateSentences();
            if(distribuidoresInterfacesContactos.insert(false)){
                flag = true;
            }else{
                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                      + "     swal(\"Hubo un error al registrar tabla maestra interfaces contactar con soporte.\", \"\", \"error\");\n"
                      + "}");        
            }
        }else{
            distribuidoresInterfacesContactos.setValue("Login", login);
            distribuidoresInterfacesContactos.setValue("Signature"/*Password*/,signature.replace(" ", "+"));    
            distribuidoresInterfacesContactos.getUpdateSentences();
            if(distribuidoresInterfacesContactos.update(false)){
                flag = true;
            }else{
                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                      + "     swal(\"Hubo un error al actualizar tabla maestra interfaces contactar con soporte.\", \"\", \"error\");\n"
                      + "}");
            }
        }
        return flag;
    }//Regresa true si se guardo correctamente
    
    
    public Boolean validarTodosLosNumeros(String numeroasociado){
        Boolean res = true;
        Calltracking serialesRastreo= new Calltracking(getDatasource(getBDCPoolName()),"sicopbdc");
        // Only dids that start with 81 are checked. If there are no such rows, the method returns
        // true. Otherwise it returns true only when one row's did exactly equals numeroasociado.
        serialesRastreo.search("did like '81%'");
        if(!serialesRastreo.isEmpty()){
            do{
                if(serialesRastreo.getValue("did").equals(numeroasociado)){
                    res= true;
                    return res;
                }else{
                    res=false;
                }
            }while(serialesRastreo.moveNext());
        }
        return res;
    }
    
    /**
     * Looks up the session distributor's area code and checks numeroasociado against it. Also
     * normalises the telefonoAsociado field and returns a status code string.
     */
    public String validarLadaCallTracking(String numeroasociado){
        Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        distribuidores.addRow();
        distribuidores.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
        distribuidores.searchById();
        String res = "";
        SerialTelefonico telefono= new SerialTelefonico();
        telefono = getApiSerialTelefonico(numeroasociado,distribuidores.getValue("Lada"));
        // Needs telefonoAsociado to be at least 5 characters long when it starts with 01, and at
        // least 3 characters otherwise. A shorter value throws StringIndexOutOfBoundsException.
        // Only the field is trimmed here; the numeroasociado argument goes to the lookup
        // unchanged.
        if(telefonoAsociado.substring(0, 2).contains("01")){ //Aqui quitamos el 01 que le agregaron los clientes
            // Numbers starting 01800 keep their prefix; any other number starting 01 loses its
            // first "01". replaceFirst treats "01" as a regex, which is fine here because the
            // digits have no special meaning.
            if(!telefonoAsociado.substring(0, 5).contains("01800")){
                telefonoAsociado = telefonoAsociado.replaceFirst("01", "");
            }   
        }else{
            if(telefonoAsociado.substring(0, 3).contains("044")){ //Aqui tambien le quitamos el 044 y el 045
                telefonoAsociado = telefonoAsociado.replaceFirst("044", "");
            }else{
                if(telefonoAsociado.substring(0, 3).contains("045")){ 
                    telefonoAsociado = telefonoAsociado.replaceFirst("045", "");
                }
            }
        }
        // The returned code depends on three things: whether the lookup was correct, whether the
        // area code contains 81, and whether the type is M. On top of that, a non-empty
        // telefonoAsignado gives one of the four diferente/igual codes, and an empty one gives
        // calltrackinginactivo.
        if(telefono.isCorrecto()){ /*Validaciones de lada y tipo del numero para el callTracking*/
            if(!telefono.getLada().contains("81")){ //entro la validacion de que el numero es diferente a 81
                if(telefono.getTipo().equalsIgnoreCase("M")){ //Aqui se verifica si el numero del cliente es telmovil
                    if(!telefonoAsignado.equals("")){ //Tenia un numero asignado
                        res = "diferenteMonterreymovil";
                    }else{
                        res = "calltrackinginactivo";
                        telefonoAsociado = telefonoAsociado;
                    }
                }else{
                    if(!telefonoAsignado.equals("")){ 
                        res = "diferenteMonterreylocal";
                    }else{
                        res = "calltrackinginactivo";
                        // Only a non-81 local number with nothing assigned gets 01 put back on.
                        // For example, 5512345678 becomes 015512345678, while 01800 numbers are
                        // left as they are.
                        if(!telefonoAsociado.contains("01800")){ //Aqui evaluamos si el numero es 01800 si es asi se pone pues aqui no se le concatena el 01 al principio ni 044, 045
                            telefonoAsociado= "01"+telefonoAsociado;
                        }
                    }
                }
            }else{
                if(telefono.getTipo().equalsIgnoreCase("M")){ //Aqui se verifica si el numero del cliente es telmovil
                    if(!telefonoAsignado.equals("")){ //Tenia un numero asignado
                        res = "igualMonterreyymovil";
                    }else{
                        res = "calltrackinginactivo";
                    }
                }else{
                    if(!telefonoAsignado.equals("")){ 
                        res = "igualMonterreylocal";
                    }else{
                        res = "calltrackinginactivo";
                    }
                }
            }
        } else{
            res = "incorrecto";
        }
        return res;
    } 
}
