/*
 * Builds MySQL statement text for a WhatsApp messaging service and returns it for the caller to
 * run. Each method joins its arguments into the SQL by string concatenation and keeps only local
 * variables. Most methods take a schema name that prefixes the table names, so one instance can
 * serve many databases. The statements cover four jobs: reading a distributor's connection and
 * account settings from a central catalog, reading message templates and prospect lists, recording
 * messages and their delivery status, and keeping a per-prospect chat row and a per-database
 * prospect table.
 */
package com.caldedex.web.whatsapp;

public class Sentences {
    
    /**
     * Doubles each backslash, then each single quote, so the value stays inside a '...' MySQL
     * literal; for example O'Brien becomes O''Brien and a\b becomes a\\b. A null input returns
     * null, which Java concatenation then writes as the text null between the quotes.
     */
    private static String escapar(String valor){
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }
    
     /**
      * Joins the catalog tables with WHERE conditions, so a distributor with no matching row in
      * any of them yields no result. The database id must equal the distributor id. The result
      * carries the server host (aliased IP), port, credentials, database name (aliased db), and
      * the distributor's messaging-account, time-zone and phone fields.
      */
     public synchronized String getDataConection(String idDistribuidor){
        String s = "";
            s += " SELECT ";
            s += " a.IdDistribuidor, ";
            s += " c.nombre AS IP, ";
            s += " c.Puerto, ";
            s += " c.Password, ";
            s += " c.User, ";
            s += " d.Nombre As Distribuidor, ";
            s += " b.nombre as db, a.DataMaster, a.MDMDatabase, a.ApiMDM, a.TokenMDM,  ";
            s += " a.ZonaHoraria, a.ACCOUNT_SID, a.urlWS, a.DiasConversacion, a.AUTH_TOKEN, ";
            s += " a.idPlantillainicioConversacion, a.DiasProspectoActivo, d.lada, a.Telefono, a.VcfCard, d.IdMarca ";
            s += " FROM ";
            s += " distribuidoreswhatsapptelefonos a, ";
            s += " basesdedatos b, ";
            s += " servidores c, ";
            s += " distribuidores d ";
            s += " WHERE ";
            s += " a.Iddistribuidor = b.IdBaseDeDatos ";
            s += " AND a.Iddistribuidor = d.Iddistribuidor ";
            s += " AND b.idservidor = c.IdServidor ";
            s += " AND a.Iddistribuidor = '" + idDistribuidor + "'; ";
        return s;
     }
     
     /**
      * idPlantilla is written without quotes, so it must be a numeric literal; db picks the schema
      * that holds the template table.
      */
     public synchronized String initConversationTemplate(String db, String idPlantilla){
        String s = "";
            s += " Select mensaje ";
            s += " From ";
            s += " " + db + ".PlantillasWhatsappdefinidas ";
            s += " Where ";
            s += " idPlantilla = " + idPlantilla + "; ";
        return s;
     }
     
     /**
      * Only etapa 0 and etapa 1 produce a query; any other value returns an empty string. The two
      * cases share the same window: PrimerContacto must fall in the last dias days, so dias 7
      * gives DATE_SUB(NOW(), INTERVAL 7 DAY) through NOW(), with both ends included.
      */
     public synchronized String getListaProspectos(int etapa, String db, int dias){
        String s = "";
            // Stage 0 lists up to 30 recent prospects that have no row yet in
            // prospectoschatswhatsapp.
            if (etapa == 0){
                s += " SELECT ";
                s += "     a.IdProspecto, ";
                s += "     CONCAT_WS(' ', ";
                s += "             a.Nombre, ";
                s += "             a.SegundoNombre, ";
                s += "             a.Paterno, ";
                s += "             a.Materno) AS Prospecto, ";
                s += "     a.IdPropietario, ";
                s += "     CONCAT_WS(' ', b.Nombre, b.Paterno, b.Materno) AS Propietario, ";
                s += "     PrimerContacto, ";
                s += "     a.Oficina1, a.Celular, Oficina2, ";
                s += "     a.telefono1, a.Telefono2, a.IdStatus, a.Registro ";
                s += " FROM ";
                s += "     " + db + ".Prospectos a, ";
                s += "     " + db + ".Ejecutivos b ";
                s += " WHERE ";
                s += "     a.IdPropietario = b.IdEjecutivo ";
                s += "         AND PrimerContacto BETWEEN DATE_SUB(NOW(), INTERVAL " + dias + " DAY) AND NOW() ";
                s += "         AND a.IdProspecto NOT IN (SELECT  ";
                s += "             IdProspecto ";
                s += "         FROM ";
                s += "             " + db + ".prospectoschatswhatsapp) Limit 30;     ";
            }
            // Stage 1 lists up to 10 recent prospects that already have conversation rows. The
            // join to conversacioneswhatsapp drops prospects without messages. For each prospect
            // it counts all messages, the messages with tipo 1 (Entrada) and tipo 2 (Salida), and
            // the date of the last message with the days since it.
            if (etapa == 1){
                    s += " \tSELECT  ";
                    s += "     a.IdProspecto, ";
                    s += "     CONCAT_WS(' ', ";
                    s += "             a.Nombre, ";
                    s += "             a.SegundoNombre, ";
                    s += "             a.Paterno, ";
                    s += "             a.Materno) AS Prospecto, ";
                    s += "     a.IdPropietario, ";
                    s += "     CONCAT_WS(' ', b.Nombre, b.Paterno, b.Materno) AS Propietario, ";
                    s += "     PrimerContacto, ";
                    s += "     a.Oficina1, ";
                    s += "     a.Celular, ";
                    s += "     Oficina2, ";
                    s += "     a.telefono1, ";
                    s += "     a.Telefono2, ";
                    s += "     COUNT(c.messagesid) AS Mensajes, ";
                    s += "     SUM(CASE ";
                    s += "         WHEN tipo = 1 THEN 1 ";
                    s += "         ELSE 0 ";
                    s += "     END) AS Entrada, ";
                    s += "     SUM(CASE ";
                    s += "         WHEN tipo = 2 THEN 1 ";
                    s += "         ELSE 0 ";
                    s += "     END) AS Salida, ";
                    s += "     MAX(c.Registro) AS UltimoMensaje, DATEdiff(now(),MAX(c.Registro)) As diasTranscurridos ";
                    s += " FROM ";
                    s += "     " + db + ".Prospectos a, ";
                    s += "     " + db + ".Ejecutivos b, ";
                    s += "     " + db + ".conversacioneswhatsapp c ";
                    s += " WHERE ";
                    s += "     a.IdPropietario = b.IdEjecutivo ";
                    s += "         AND PrimerContacto BETWEEN DATE_SUB(NOW(), INTERVAL " + dias + " DAY) AND NOW() ";
                    s += "         AND a.idprospecto = c.idprospecto ";
                    s += " GROUP BY a.IdProspecto , CONCAT_WS(' ', ";
                    s += "         a.Nombre, ";
                    s += "         a.SegundoNombre, ";
                    s += "         a.Paterno, ";
                    s += "         a.Materno) , a.IdPropietario , CONCAT_WS(' ', b.Nombre, b.Paterno, b.Materno) , PrimerContacto , a.Oficina1 , a.Celular , Oficina2 , a.telefono1 , a.Telefono2 ";
                    s += " LIMIT 10;      ";
            }
   
        return s;
     }
     
    /**
     * Calls the getSerialTelefonico stored procedure with the area code and number as quoted
     * strings; the procedure's result comes from the database.
     */
    public synchronized String callGetSerialTelefonico(String lada, String telefono){
        String s = "";
        s += " CALL sicopdb.getSerialTelefonico('" + lada + "', '" + telefono + "'); ";
    return s;
    }
     
    /**
     * Writes one message row. Registro is the server time converted from America/Mexico_City to
     * zonaHoraria. Leido is set to 0 and FechaLeido to 1900-01-01, so the message starts unread
     * until a READ status arrives through updateStatusCallBack. Modificado takes the unconverted
     * server time.
     */
    public synchronized String insertConversacionesWhatsapp(String db, String messageSid, String IdProspecto, String IdEjecutivo, String SmsMessageSid, String NumMedia, 
            String SmsSid, String SmsStatus, String Body, String telefonoProspecto,
            String telefonoDistribuidor, String NumSegments, String AccountSid, String ApiVersion, boolean isAttach, String mediaType, String url,
            String latitude, String longitude, String address, String idDistribuidor, String zonaHoraria, int tipo) 
    {
        String s = "";
            s += " INSERT INTO " + db + ".conversacioneswhatsapp ";
            s += " (MessageSid, ";
            s += " IdProspecto, ";
            s += " IdEjecutivo, ";
            s += " SmsMessageSid, ";
            s += " NumMedia, ";
            s += " SmsSid, ";
            s += " SmsStatus, ";
            s += " Body, ";
            s += " TelefonoProspecto, ";
            s += " TelefonoDistribuidor, ";
            s += " NumSegments, ";
            s += " AccountSid, ";
            s += " ApiVersion, ";
            s += " Registro, ";
            s += " Leido, ";
            s += " FechaLeido, Tipo, isAttach, MediaType, MediaURL, Latitude, Longitude, Address, IdDistribuidor, Modificado) ";
            s += " VALUES ";
            s += " ('" + messageSid + "', ";
            s += " '" + IdProspecto + "', ";
            s += " '" + IdEjecutivo + "', ";
            s += " '" + SmsMessageSid + "', ";
            s += " '" + NumMedia + "', ";
            s += " '" + SmsSid + "', ";
            s += " '" + SmsStatus + "', ";
            // Body goes through escapar, so an apostrophe in the message text stays inside its
            // literal.
            s += " '" + escapar(Body) + "', ";
            s += " '" + telefonoProspecto + "', ";
            s += " '" + telefonoDistribuidor + "', ";
            s += " '" + NumSegments + "', ";
            s += " '" + AccountSid + "', ";
            s += " '" + ApiVersion + "', ";
            s += " Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "'), ";
            s += " 0, ";
            // tipo is an unquoted int and isAttach becomes the text true or false, which MySQL
            // reads as 1 or 0.
            s += "  '1900-01-01'," + tipo + ", " + isAttach + ",'"+ mediaType +"','"+ url +"', ";
            s += " '" + latitude + "', ";
            s += " '" + longitude + "', ";
            // address also goes through escapar, because it is free text like Body.
            s += " '" + escapar(address) + "' , '" + idDistribuidor + "', now() ";
            s += " ); ";
    return s;
    }
     
    /**
     * SmsStatus must not be null, because equalsIgnoreCase is called on it. For READ, in any
     * letter case, the extra assignments also mark the row read and stamp FechaLeido in the
     * distributor's zone. Any other status only replaces SmsStatus.
     */
    public synchronized String updateStatusCallBack(String db, String messageSid, String SmsStatus, String zonaHoraria){
        String s = "";
        String us = "";
            if(SmsStatus.equalsIgnoreCase("READ")){
                // The leading comma lets this fragment extend the SET list after SmsStatus.
                us = " ,Leido = 1, FechaLeido = Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "')  ";
            }
            
            s += " Update " + db + ".conversacioneswhatsapp Set SmsStatus = '" + escapar(SmsStatus) + "' " + us + " ";
            s += " Where ";
            s += " messageSid = '" + escapar(messageSid) + "'; ";
        return s;
    }
    

    /**
     * Finds the chat rows for one prospect and phone pair, sorted by UltimoMensaje from oldest to
     * newest; both values go through escapar.
     */
    public synchronized String searchProspectosChatsWhatsapp(String dataBase, String idProspecto, String telefono){
        String s = "";
            s += " Select IdProspecto, Telefono, UltimoMensaje, IdUsuario, mdmId, Descartado From " + dataBase + ".ProspectosChatsWhatsapp ";
            s += " Where ";
            s += " IdProspecto =  '" + escapar(idProspecto) + "' And Telefono = '" + escapar(telefono) + "' Order By UltimoMensaje; ";
        return s;
    }
    
        /**
         * A null or empty idUsuario is replaced by ten zeros. INSERT IGNORE skips the row without
         * an error when it would duplicate a unique key. UltimoMensaje is stored in the
         * distributor's zone, while Modificado uses the server time.
         */
        public synchronized String insertProspectosChatsWhatsapp(String dataBase, String idProspecto, String telefono, boolean isProspecto, String idUsuario, String mdmId, String idDistribuidor, String zonaHoraria, String idMarca){
            String s = "";
            if (idUsuario == null || idUsuario.length() == 0 || idUsuario.equalsIgnoreCase("0000000000")){
                idUsuario = "0000000000";
            }
            s += " Insert Ignore Into " + dataBase + ".ProspectosChatsWhatsapp ";
            s += " (IdUsuario, IdProspecto, Telefono, UltimoMensaje, isProspecto, mdmId, Modificado, IdDistribuidor, IdMarca ) ";
            s += " Values ";
            s += " ('" + idUsuario + "', '" + idProspecto + "', '" + telefono + "',  Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "'), "
                 + isProspecto + ", '" + mdmId + "', Now(), '" + idDistribuidor + "', '" + idMarca + "'); ";
        return s;
        }
        
        /**
         * Builds exactly the same statement as insertProspectosChatsWhatsapp, including the
         * idUsuario default and INSERT IGNORE.
         */
        public synchronized String insertProspectosChatsWhatsappIgnore(String dataBase, String idProspecto, String telefono, boolean isProspecto, String idUsuario, String mdmId, String idDistribuidor, String zonaHoraria, String idMarca){
            String s = "";
            if (idUsuario == null || idUsuario.length() == 0 || idUsuario.equalsIgnoreCase("0000000000")){
                idUsuario = "0000000000";
            }
            s += " Insert Ignore Into " + dataBase + ".ProspectosChatsWhatsapp ";
            s += " (IdUsuario, IdProspecto, Telefono, UltimoMensaje, isProspecto, mdmId, Modificado, IdDistribuidor, IdMarca ) ";
            s += " Values ";
            s += " ('" + idUsuario + "', '" + idProspecto + "', '" + telefono + "',  Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "'), "
                 + isProspecto + ", '" + mdmId + "', Now(), '" + idDistribuidor + "', '" + idMarca + "'); ";
        return s;
        }
        
        
        /**
         * Refreshes the last-message time, the prospect flag and mdmId on every row that matches
         * the prospect and phone pair; if no row matches, nothing changes.
         */
        public synchronized String updateProspectosChatsWhatsapp(String dataBase, String idUsuario, String idProspecto, String telefono, boolean isProspecto, String mdmId, String zonaHoraria){
            String s = "";
            if (idUsuario == null || idUsuario.length() == 0 || idUsuario.equalsIgnoreCase("0000000000")){
                idUsuario = "0000000000";
            }
            s += " Update " + dataBase + ".ProspectosChatsWhatsapp ";
            s += " Set ";
            s += " UltimoMensaje = Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "'), isProspecto = " + isProspecto + ", mdmId = '" + mdmId + "' ";
            s += " Where ";
            s += " IdProspecto =  '" + idProspecto + "' And Telefono = '" + telefono + "'; ";
        return s;
        }
        
        /**
         * The table name is distribuidores followed by idBaseDeDatos, so 15 gives
         * distribuidores15. The statement has no IF NOT EXISTS, so MySQL rejects it when that
         * table already exists. IdProspecto is the primary key, which is what makes the later
         * INSERT IGNORE skip repeats.
         */
        public synchronized String createTableProspectosInicioServicioWhatsapp(String dataBase, String idBaseDeDatos){
            String s = "";
                s += " CREATE TABLE " + dataBase + ".distribuidores" + idBaseDeDatos + " ( ";
                s += "   IdProspecto VARCHAR(30) NOT NULL, ";
                s += "   Telefono VARCHAR(15) NULL, ";
                s += "   Telefono1 VARCHAR(15) NULL, ";
                s += "   Telefono2 VARCHAR(15) NULL, ";
                s += "   Oficina1 VARCHAR(15) NULL, ";
                s += "   Oficina2 VARCHAR(15) NULL, ";
                s += "   Celular VARCHAR(15) NULL, ";
                s += "   IdPropietario VARCHAR(15) NULL, ";
                s += "   PrimerContacto DATE NULL, ";
                s += "   IdStatus VARCHAR(10) NULL, ";
                s += "   IdDistribuidor VARCHAR(6) NULL, ";
                s += "   Registro DATETIME NULL, ";
                s += "   Fecha DATETIME NULL, ";
                s += "   PRIMARY KEY (IdProspecto)); ";
            return s;
        }
        
        /**
         * Adds one prospect to the table made by createTableProspectosInicioServicioWhatsapp,
         * using the same name rule. A prospect whose IdProspecto is already there is skipped.
         * Fecha is filled with the server's NOW() and Registro with the registro argument.
         */
        public synchronized String insertProspectosInicioServicioWhatsapp(String dataBase, String idBaseDeDatos, String idProspecto, String telefono, String telefono1, String telefono2, String oficina1, String oficina2, String celular, String idPropietario, String primerContacto, String idStatus, String idDistribuidor, String registro, String Fecha){
            String s = "";
                s += "   INSERT IGNORE INTO " + dataBase + ".distribuidores" + idBaseDeDatos + "  ";
                s += "   (IdProspecto, ";
                s += "   Telefono, ";
                s += "   Telefono1, ";
                s += "   Telefono2, ";
                s += "   Oficina1, ";
                s += "   Oficina2, ";
                s += "   Celular, ";
                s += "   IdPropietario, ";
                s += "   PrimerContacto, ";
                s += "   IdStatus, ";
                s += "   IdDistribuidor, ";
                s += "   Registro, ";
                s += "   Fecha) ";
                s += "   VALUES ";
                s += "   ('" + idProspecto + "', ";
                s += "   '" + telefono + "', ";
                s += "   '" + telefono1 + "', ";
                s += "   '" + telefono2 + "', ";
                s += "   '" + oficina1 + "', ";
                s += "   '" + oficina2 + "', ";
                s += "   '" + celular + "', ";
                s += "   '" + idPropietario + "', ";
                s += "   '" + primerContacto + "', ";
                s += "   '" + idStatus + "', ";
                s += "   '" + idDistribuidor + "', ";
                s += "   '" + registro + "', ";
                s += "   Now()); ";
            return s;
        }
        
        /**
         * Joins on IdDistribuidorBDC rather than IdDistribuidor, so it returns the connection data
         * (pool name, host, port, credentials, schema) of the database linked to the distributor
         * rather than the distributor's own database.
         */
        public synchronized String sentenceConexionBDC(String iddistribuidor){
            String s = "";
            s += " SELECT ";
            s += "     a.IdDistribuidor, ";
            s += "     a.IdDistribuidorBDC, ";
            s += "     c.PoolDeConexion, ";
            s += "     c.nombre AS IP, ";
            s += "     c.Puerto, ";
            s += "     c.User, ";
            s += "     c.Password, ";
            s += "     b.Nombre AS BaseDeDatos ";
            s += " FROM ";
            s += "     distribuidoreswhatsapptelefonos a, ";
            s += "     basesdedatos b, ";
            s += "     servidores c ";
            s += " WHERE ";
            s += "     a.IdDistribuidorBDC = b.IdBaseDeDatos ";
            s += "         AND a.IdDistribuidor = '" + iddistribuidor + "' ";
            s += "         AND b.idservidor = c.IdServidor; ";
        return s;    
        }
     
}
