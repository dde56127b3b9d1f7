/*
 * Looks up WhatsApp phone settings for a distributor in the sicopbdc schema and keeps the first
 * matching row in this object's fields. Each of the three lookups opens its own connection and
 * runs a SELECT built by its matching sentence method. It copies columns into fields through the
 * setters, closes the connection and returns whether a row was found. Errors are printed and
 * swallowed, which yields false. The fields are shared across calls: a later lookup overwrites
 * them, and a lookup that finds nothing leaves earlier values in place, so read the getters only
 * after a call has returned true.
 */
package com.caldedex.web.whatsapp;

import com.aire.common.utilities.database.ConnectionManager;

public class DistribuidoresWhatsappTelefonos {

    /**
     * No lookup fills this field; it holds only what a caller passes to setIdDistribuidor.
     */
    private String idDistribuidor;
    private String telefono;
    private String ACCOUNT_SID;
    private String AUTH_TOKEN;
    private String url_ws;
    private String IdPlantillaAsignacion;
    private String IdTipo;
    private String IdDistribuidorBDC;
    private String Tipo;
    /**
     * Filled only by searchMultilineaMarca; search and searchMultilinea leave it untouched.
     */
    private String idMarcaMultilinea;
        
    String driver = "com.mysql.jdbc.Driver";
    /**
     * These connection settings are read from system properties once, when the object is built, so
     * changing the properties later does not affect an existing instance. User and password first
     * fall back to the generic db.user and db.password properties and only then to their built-in
     * defaults.
     */
    String IPSource   = System.getProperty("whatsapp.db.host", "127.0.0.1");
    String portSource = System.getProperty("whatsapp.db.port", "3306");
    String usrSource  = System.getProperty("whatsapp.db.user", System.getProperty("db.user", "root"));
    String pwdSource  = System.getProperty("whatsapp.db.password", System.getProperty("db.password", ""));

    /**
     * Matches on the IdDistribuidor column and reads only the first row, even if several match. If
     * opening the connection fails, the outer catch handles it. A query or read failure is caught
     * by the inner catch instead, so db.close() still runs.
     */
    public boolean search (String idDistribuidor){
        boolean isExist = false;
        
        try{
            ConnectionManager db = new ConnectionManager(driver, "jdbc:mysql://" + IPSource + ":" + portSource + "/sicopbdc" , usrSource, pwdSource);                
            try{
                // Both the query result and next() must be true. A query that runs but returns no
                // rows leaves isExist false and every field as it was.
                if (db.executeQuery(sentence(idDistribuidor)) && db.next()){
                        isExist = true;
                        this.setTelefono(db.getString("Telefono"));
                        this.setACCOUNT_SID(db.getString("ACCOUNT_SID"));
                        this.setAUTH_TOKEN(db.getString("AUTH_TOKEN"));
                        this.setUrl_ws(db.getString("urlWS"));
                        this.setIdPlantillaAsignacion(db.getString("IdPlantillaAsignacion"));
                        this.setIdTipo(db.getString("IdTipo"));
                        this.setIdDistribuidorBDC(db.getString("IdDistribuidorBDC"));
                        this.setTipo(db.getString("Tipo"));
                    }
            }catch(Exception e)
            {System.out.println("search.ConnectionManager: "+e);}
                
            db.close();
        }catch(Exception e)
        {System.out.println("search: "+e);}
        
        return isExist;
            
    }
    
    /**
     * Same flow as search, except the id is matched against the iddistribuidorMultilinea column
     * through sentenceMultilinea.
     */
    public boolean searchMultilinea (String idDistribuidor){
        boolean isExist = false;
        
        try{
            ConnectionManager db = new ConnectionManager(driver, "jdbc:mysql://" + IPSource + ":" + portSource + "/sicopbdc" , usrSource, pwdSource);                
            try{
                if (db.executeQuery(sentenceMultilinea(idDistribuidor)) && db.next()){
                        isExist = true;
                        this.setTelefono(db.getString("Telefono"));
                        this.setACCOUNT_SID(db.getString("ACCOUNT_SID"));
                        this.setAUTH_TOKEN(db.getString("AUTH_TOKEN"));
                        this.setUrl_ws(db.getString("urlWS"));
                        this.setIdPlantillaAsignacion(db.getString("IdPlantillaAsignacion"));
                        this.setIdTipo(db.getString("IdTipo"));
                        this.setIdDistribuidorBDC(db.getString("IdDistribuidorBDC"));
                        this.setTipo(db.getString("Tipo"));
                    }
            }catch(Exception e)
            {System.out.println("search.ConnectionManager: "+e);}
                
            db.close();
        }catch(Exception e)
        {System.out.println("search: "+e);}
        
        return isExist;
            
    }
    
    /**
     * Looks up by IdMarcaMultilinea instead of a distributor id. Unlike the other two lookups it
     * also stores IdMarcaMultilinea, which only sentenceMultilineaMarca selects.
     */
    public boolean searchMultilineaMarca (String idMarca){
        boolean isExist = false;
        
        try{
            ConnectionManager db = new ConnectionManager(driver, "jdbc:mysql://" + IPSource + ":" + portSource + "/sicopbdc" , usrSource, pwdSource);                
            try{
                if (db.executeQuery(sentenceMultilineaMarca(idMarca)) && db.next()){
                        isExist = true;
                        this.setTelefono(db.getString("Telefono"));
                        this.setACCOUNT_SID(db.getString("ACCOUNT_SID"));
                        this.setAUTH_TOKEN(db.getString("AUTH_TOKEN"));
                        this.setUrl_ws(db.getString("urlWS"));
                        this.setIdPlantillaAsignacion(db.getString("IdPlantillaAsignacion"));
                        this.setIdTipo(db.getString("IdTipo"));
                        this.setIdDistribuidorBDC(db.getString("IdDistribuidorBDC"));
                        this.setTipo(db.getString("Tipo"));
                        this.setIdMarcaMultilinea(db.getString("IdMarcaMultilinea"));
                    }
            }catch(Exception e)
            {System.out.println("search.ConnectionManager: "+e);}
                
            db.close();
        }catch(Exception e)
        {System.out.println("search: "+e);}
        
        return isExist;
            
    }
    
    // Escapes a value for use inside a single-quoted SQL literal; null is left as is
    private String escape(String value){
        // Example: O'Neil\x becomes O''Neil\\x, because each backslash is doubled and then each
        // single quote is doubled. A null comes back null, and the string concatenation in the
        // sentence methods then writes the four letters null between the quotes.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Builds the query for search. It selects many more columns than search reads: only Telefono,
     * ACCOUNT_SID, AUTH_TOKEN, urlWS, IdPlantillaAsignacion, IdTipo, IdDistribuidorBDC and Tipo
     * are copied. The id passes through escape before it is placed between single quotes.
     */
    private String sentence(String idDistribuidor){
        String sentence = "";
        
        sentence += " SELECT ";
        sentence += " 	IdDistribuidor, Telefono, Tipo, ";
        sentence += "     IdTipo, IdDistribuidorBDC, Activo, ";
        sentence += "     Registro, isBDC, DataMaster, ";
        sentence += "     MDMDatabase, ApiMDM, TokenMDM, ";
        sentence += "     ACCOUNT_SID, AUTH_TOKEN, ZonaHoraria, ";
        sentence += "     urlWS, DiasConversacion, HorarioAtencionInicio, ";
        sentence += "     HorarioAtencionFin, IdPlantillaBienvenida, ";
        sentence += "     IdPlantillaFueraDeHorario, IdPlantillaInicioConversacion, ";
        sentence += "     IdPlantillaAsignacion, DiasProspectoActivo, vcfCard ";
        sentence += " FROM  ";
        sentence += " 	sicopbdc.distribuidoreswhatsapptelefonos ";
        sentence += " WHERE  ";
        sentence += " 	iddistribuidor = '"+escape(idDistribuidor)+"'; ";
        
        return sentence;
    }
    
    /**
     * Same column list as sentence except for the first column, and the filter is on
     * iddistribuidorMultilinea.
     */
    private String sentenceMultilinea(String idDistribuidor){
        String sentence = "";
        
        sentence += " SELECT ";
        sentence += " 	iddistribuidorMultilinea, Telefono, Tipo, ";
        sentence += "     IdTipo, IdDistribuidorBDC, Activo, ";
        sentence += "     Registro, isBDC, DataMaster, ";
        sentence += "     MDMDatabase, ApiMDM, TokenMDM, ";
        sentence += "     ACCOUNT_SID, AUTH_TOKEN, ZonaHoraria, ";
        sentence += "     urlWS, DiasConversacion, HorarioAtencionInicio, ";
        sentence += "     HorarioAtencionFin, IdPlantillaBienvenida, ";
        sentence += "     IdPlantillaFueraDeHorario, IdPlantillaInicioConversacion, ";
        sentence += "     IdPlantillaAsignacion, DiasProspectoActivo, vcfCard ";
        sentence += " FROM  ";
        sentence += " 	sicopbdc.distribuidoreswhatsapptelefonos ";
        sentence += " WHERE  ";
        sentence += " 	iddistribuidorMultilinea = '"+escape(idDistribuidor)+"'; ";
        
        return sentence;
    }
    
    /**
     * Adds IdMarcaMultilinea to the column list because searchMultilineaMarca reads it from the
     * row; the filter is on that same column.
     */
    private String sentenceMultilineaMarca(String idMarca){
        String sentence = "";
        
        sentence += " SELECT ";
        sentence += " 	iddistribuidorMultilinea, Telefono, Tipo, ";
        sentence += "     IdTipo, IdDistribuidorBDC, Activo, ";
        sentence += "     Registro, isBDC, DataMaster, ";
        sentence += "     MDMDatabase, ApiMDM, TokenMDM, ";
        sentence += "     ACCOUNT_SID, AUTH_TOKEN, ZonaHoraria, ";
        sentence += "     urlWS, DiasConversacion, HorarioAtencionInicio, ";
        sentence += "     HorarioAtencionFin, IdPlantillaBienvenida, ";
        sentence += "     IdPlantillaFueraDeHorario, IdPlantillaInicioConversacion, ";
        sentence += "     IdPlantillaAsignacion, DiasProspectoActivo, vcfCard, IdMarcaMultilinea ";
        sentence += " FROM  ";
        sentence += " 	sicopbdc.distribuidoreswhatsapptelefonos ";
        sentence += " WHERE  ";
        sentence += " 	IdMarcaMultilinea = '"+escape(idMarca)+"'; ";
        
        return sentence;
    }

    /**
     * @return the idDistribuidor
     */
    public String getIdDistribuidor() {
        return idDistribuidor;
    }

    /**
     * @param idDistribuidor the idDistribuidor to set
     */
    public void setIdDistribuidor(String idDistribuidor) {
        this.idDistribuidor = idDistribuidor;
    }

    /**
     * @return the telefono
     */
    public String getTelefono() {
        // Holds the Telefono of the last lookup that found a row, or whatever a caller set.
        return telefono;
    }

    /**
     * @param telefono the telefono to set
     */
    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    /**
     * @return the ACCOUNT_SID
     */
    public String getACCOUNT_SID() {
        return ACCOUNT_SID;
    }

    /**
     * @param ACCOUNT_SID the ACCOUNT_SID to set
     */
    public void setACCOUNT_SID(String ACCOUNT_SID) {
        this.ACCOUNT_SID = ACCOUNT_SID;
    }

    /**
     * @return the AUTH_TOKEN
     */
    public String getAUTH_TOKEN() {
        // Holds the AUTH_TOKEN column of the last lookup that found a row.
        return AUTH_TOKEN;
    }

    /**
     * @param AUTH_TOKEN the AUTH_TOKEN to set
     */
    public void setAUTH_TOKEN(String AUTH_TOKEN) {
        this.AUTH_TOKEN = AUTH_TOKEN;
    }

    /**
     * @return the url_ws
     */
    public String getUrl_ws() {
        return url_ws;
    }

    /**
     * @param url_ws the url_ws to set
     */
    public void setUrl_ws(String url_ws) {
        this.url_ws = url_ws;
    }

    /**
     * @return the IdPlantillaAsignacion
     */
    public String getIdPlantillaAsignacion() {
        return IdPlantillaAsignacion;
    }

    /**
     * @param IdPlantillaAsignacion the IdPlantillaAsignacion to set
     */
    public void setIdPlantillaAsignacion(String IdPlantillaAsignacion) {
        this.IdPlantillaAsignacion = IdPlantillaAsignacion;
    }

    /**
     * @return the IdTipo
     */
    public String getIdTipo() {
        return IdTipo;
    }

    /**
     * @param IdTipo the IdTipo to set
     */
    public void setIdTipo(String IdTipo) {
        this.IdTipo = IdTipo;
    }

    /**
     * @return the IdDistribuidorBDC
     */
    public String getIdDistribuidorBDC() {
        return IdDistribuidorBDC;
    }

    /**
     * @param IdDistribuidorBDC the IdDistribuidorBDC to set
     */
    public void setIdDistribuidorBDC(String IdDistribuidorBDC) {
        this.IdDistribuidorBDC = IdDistribuidorBDC;
    }

    /**
     * @return the Tipo
     */
    public String getTipo() {
        return Tipo;
    }

    /**
     * @param Tipo the Tipo to set
     */
    public void setTipo(String Tipo) {
        this.Tipo = Tipo;
    }

    /**
     * @return the idMarcaMultilinea
     */
    public String getIdMarcaMultilinea() {
        // Stays null until a searchMultilineaMarca call finds a row or a caller sets it.
        return idMarcaMultilinea;
    }

    /**
     * @param idMarcaMultilinea the idMarcaMultilinea to set
     */
    public void setIdMarcaMultilinea(String idMarcaMultilinea) {
        this.idMarcaMultilinea = idMarcaMultilinea;
    }
    
}
