package com.caldedex.web.whatsapp;

import com.aire.common.utilities.database.ConnectionManager;

public class DistribuidoresBDC {

    private String IP;
    private String port;
    private String dataBase;
    private String usr;
    private String pwd;
    private String URI;
    private boolean isBDC;
    private String idDataBase;

    private boolean dataMaster;
    private String MDMDatabase;
    private String ApiMDM;
    private String TokenMDM;

    String driver = "com.mysql.jdbc.Driver";

    String IPSource = System.getProperty("whatsapp.db.host", "127.0.0.1");
    String portSource = System.getProperty("whatsapp.db.port", "3306");
    String usrSource = System.getProperty("whatsapp.db.user", System.getProperty("db.user", "root"));
    String pwdSource = System.getProperty("whatsapp.db.password", System.getProperty("db.password", ""));

    public synchronized boolean search(String idDistribuidor, String telefono) {
        boolean b = false;

        Sentences sentence = new Sentences();

        // Numbers stored without the 593 country prefix
        String number = "";
        if (telefono.substring(0, 3).equals("593")) {
            number = telefono.substring(3, telefono.length());
        } else {
            number = telefono;
        }

        ConnectionManager connection = new ConnectionManager(
                driver,
                "jdbc:mysql://"+IPSource+":"+portSource+"/sicopbdc",
                usrSource,
                pwdSource
        );

        if (connection.executeQuery(sentenceIsBDCActivo(idDistribuidor, number))) {

            while (connection.next()) {

                setIsBDC(true);
                setIP(connection.getString("IP"));
                setPort(connection.getString("Puerto"));
                setUsr(connection.getString("User"));
                setPwd(connection.getString("Password"));
                setDataBase(connection.getString("db"));
                setIdDataBase(connection.getString("IdBaseDeDatos"));
                setURI("jdbc:mysql://" + connection.getString("IP") + ":" + connection.getString("Puerto") + "/" + connection.getString("db") + "");
                System.out.println("-----------------------");
                System.out.println(getURI());
                System.out.println("--------URI----------");
                
                setDataMaster(connection.getBoolean("DataMaster"));
                setMDMDatabase(connection.getString("MDMDatabase"));
                setApiMDM(connection.getString("ApiMDM"));
                setTokenMDM(connection.getString("TokenMDM"));
                
                b = true;

            }
            
            
        }

        connection.close();
        return b;
    }

    /**
     * @return the IP
     */
    public String getIP() {
        return IP;
    }

    /**
     * @param IP the IP to set
     */
    public void setIP(String IP) {
        this.IP = IP;
    }

    /**
     * @return the port
     */
    public String getPort() {
        return port;
    }

    /**
     * @param port the port to set
     */
    public void setPort(String port) {
        this.port = port;
    }

    /**
     * @return the dataBase
     */
    public String getDataBase() {
        return dataBase;
    }

    /**
     * @param dataBase the dataBase to set
     */
    public void setDataBase(String dataBase) {
        this.dataBase = dataBase;
    }

    /**
     * @return the usr
     */
    public String getUsr() {
        return usr;
    }

    /**
     * @param usr the usr to set
     */
    public void setUsr(String usr) {
        this.usr = usr;
    }

    /**
     * @return the pwd
     */
    public String getPwd() {
        return pwd;
    }

    /**
     * @param pwd the pwd to set
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * @return the URI
     */
    public String getURI() {
        return URI;
    }

    /**
     * @param URI the URI to set
     */
    public void setURI(String URI) {
        this.URI = URI;
    }

    /**
     * @return the isBDC
     */
    public boolean isIsBDC() {
        return isBDC;
    }

    /**
     * @param isBDC the isBDC to set
     */
    public void setIsBDC(boolean isBDC) {
        this.isBDC = isBDC;
    }

    /**
     * @return the idDataBase
     */
    public String getIdDataBase() {
        return idDataBase;
    }

    /**
     * @param idDataBase the idDataBase to set
     */
    public void setIdDataBase(String idDataBase) {
        this.idDataBase = idDataBase;
    }

    
    /**
     * @return the dataMaster
     */
    public boolean isDataMaster() {
        return dataMaster;
    }

    /**
     * @param dataMaster the dataMaster to set
     */
    public void setDataMaster(boolean dataMaster) {
        this.dataMaster = dataMaster;
    }

    /**
     * @return the ApiMDM
     */
    public String getApiMDM() {
        return ApiMDM;
    }

    /**
     * @param ApiMDM the ApiMDM to set
     */
    public void setApiMDM(String ApiMDM) {
        this.ApiMDM = ApiMDM;
    }

    /**
     * @return the TokenMDM
     */
    public String getTokenMDM() {
        return TokenMDM;
    }

    /**
     * @param TokenMDM the TokenMDM to set
     */
    public void setTokenMDM(String TokenMDM) {
        this.TokenMDM = TokenMDM;
    }

    /**
     * @return the MDMDatabase
     */
    public String getMDMDatabase() {
        return MDMDatabase;
    }

    /**
     * @param MDMDatabase the MDMDatabase to set
     */
    public void setMDMDatabase(String MDMDatabase) {
        this.MDMDatabase = MDMDatabase;
    }

    
    
    public synchronized String sentenceIsBDCActivo(String idDistribuidor, String telefono) {
        String s = "";
        s += " SELECT ";
        s += " a.IdDistribuidorBDC, ";
        s += " c.IdBaseDeDatos, ";
        s += " c.Nombre As db, ";
        s += " d.nombre As IP, ";
        s += " d.PoolDeConexion, ";
        s += " d.Puerto, ";
        s += " d.User, ";
        s += " d.Password, ";
        s += " a.Telefono, a.DataMaster, a.MDMDatabase, a.ApiMDM, a.TokenMDM ";

        s += " FROM ";
        s += " sicopbdc.distribuidoreswhatsapptelefonos a, ";
        s += " sicopbdc.basesdedatos c, ";
        s += " sicopbdc.servidores d ";

        s += " WHERE ";

        s += " a.IdDistribuidorBDC = c.IdBaseDeDatos ";
        s += " AND c.IdServidor = d.IdServidor ";
        s += " AND a.IdDistribuidorBDC = '" + escapeSql(idDistribuidor) + "' And a.Telefono = '" + escapeSql(telefono) + "' ";
        s += " AND a.Activo = 1 ";
        return s;
    }

    // Escapes characters that would end a quoted MySQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

}
