package com.caldedex.web.whatsapp;

import com.aire.common.utilities.database.ConnectionManager;

public class DistribuidorDataConection {

    private String IP;
    private String port;
    private String dataBase;
    private String usr;
    private String pwd;
    private String URI;
    private String idDistribuidor;
    private boolean dataMaster;

    private String MDMDatabase;
    private String ApiMDM;
    private String TokenMDM;
    private String zonaHoraria;
    private String SID;
    private String urlWS;
    private int daysConversation;
    private String distribuidor;
    private String AUTH_TOKEN;
    private String IdPlantillaInicioConversacion;
    private int DiasProspectoActivo;
    private String lada;
    private String telefono;
    private String vcfCard;
    private String idMarca;
    String driver = "com.mysql.jdbc.Driver";

    String IPSource = System.getProperty("whatsapp.db.host", "127.0.0.1");
    String portSource = System.getProperty("whatsapp.db.port", "3306");
    String usrSource = System.getProperty("whatsapp.db.user", System.getProperty("db.user", "root"));
    String pwdSource = System.getProperty("whatsapp.db.password", System.getProperty("db.password", ""));

    public synchronized boolean search(String IdDistribuidor) {
        boolean b = false;

        Sentences sentence = new Sentences();

        ConnectionManager connection = new ConnectionManager(
                driver,
                "jdbc:mysql://" + IPSource + ":" + portSource + "/sicopbdc",
                usrSource,
                pwdSource
        );

        if (connection.executeQuery(sentence.getDataConection(IdDistribuidor))) {

            while (connection.next()) {

                setIP(connection.getString("IP"));
                setPort(connection.getString("Puerto"));
                setUsr(connection.getString("User"));
                setPwd(connection.getString("Password"));
                setDataBase(connection.getString("db"));
                setURI("jdbc:mysql://" + connection.getString("IP") + ":" + connection.getString("Puerto") + "/" + connection.getString("db") + "");
                setIdDistribuidor(connection.getString("IdDistribuidor"));
                setDataMaster(connection.getBoolean("DataMaster"));
                setMDMDatabase(connection.getString("MDMDatabase"));
                setApiMDM(connection.getString("ApiMDM"));
                setTokenMDM(connection.getString("TokenMDM"));
                setZonaHoraria(connection.getString("ZonaHoraria"));
                setSID(connection.getString("ACCOUNT_SID"));
                setAUTH_TOKEN(connection.getString("AUTH_TOKEN"));
                setUrlWS(connection.getString("urlWS"));
                setDaysConversation(connection.getInt("DiasConversacion"));
                setDistribuidor(connection.getString("Distribuidor"));
                setIdPlantillaInicioConversacion(connection.getString("IdPlantillaInicioConversacion"));
                setDiasProspectoActivo(connection.getInt("DiasProspectoActivo"));
                setLada(connection.getString("lada"));
                setTelefono(connection.getString("Telefono"));
                setVcfCard(connection.getString("VcfCard"));
                setIdMarca(connection.getString("IdMarca"));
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

    /**
     * @return the zonaHoraria
     */
    public String getZonaHoraria() {
        return zonaHoraria;
    }

    /**
     * @param zonaHoraria the zonaHoraria to set
     */
    public void setZonaHoraria(String zonaHoraria) {
        this.zonaHoraria = zonaHoraria;
    }

    /**
     * @return the SID
     */
    public String getSID() {
        return SID;
    }

    /**
     * @param SID the SID to set
     */
    public void setSID(String SID) {
        this.SID = SID;
    }

    /**
     * @return the urlWS
     */
    public String getUrlWS() {
        return urlWS;
    }

    /**
     * @param urlWS the urlWS to set
     */
    public void setUrlWS(String urlWS) {
        this.urlWS = urlWS;
    }

    /**
     * @return the daysConversation
     */
    public int getDaysConversation() {
        return daysConversation;
    }

    /**
     * @param daysConversation the daysConversation to set
     */
    public void setDaysConversation(int daysConversation) {
        this.daysConversation = daysConversation;
    }

    /**
     * @return the distribuidor
     */
    public String getDistribuidor() {
        return distribuidor;
    }

    /**
     * @param distribuidor the distribuidor to set
     */
    public void setDistribuidor(String distribuidor) {
        this.distribuidor = distribuidor;
    }

    /**
     * @return the AUTH_TOKEN
     */
    public String getAUTH_TOKEN() {
        return AUTH_TOKEN;
    }

    /**
     * @param AUTH_TOKEN the AUTH_TOKEN to set
     */
    public void setAUTH_TOKEN(String AUTH_TOKEN) {
        this.AUTH_TOKEN = AUTH_TOKEN;
    }

    /**
     * @return the IdPlantillaInicioConversacion
     */
    public String getIdPlantillaInicioConversacion() {
        return IdPlantillaInicioConversacion;
    }

    /**
     * @param IdPlantillaInicioConversacion the IdPlantillaInicioConversacion to
     * set
     */
    public void setIdPlantillaInicioConversacion(String IdPlantillaInicioConversacion) {
        this.IdPlantillaInicioConversacion = IdPlantillaInicioConversacion;
    }

    /**
     * @return the DiasProspectoActivo
     */
    public int getDiasProspectoActivo() {
        return DiasProspectoActivo;
    }

    /**
     * @param DiasProspectoActivo the DiasProspectoActivo to set
     */
    public void setDiasProspectoActivo(int DiasProspectoActivo) {
        this.DiasProspectoActivo = DiasProspectoActivo;
    }

    /**
     * @return the lada
     */
    public String getLada() {
        return lada;
    }

    /**
     * @param lada the lada to set
     */
    public void setLada(String lada) {
        this.lada = lada;
    }

    /**
     * @return the telefono
     */
    public String getTelefono() {
        return telefono;
    }

    /**
     * @param telefono the telefono to set
     */
    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    /**
     * @return the vcfCard
     */
    public String getVcfCard() {
        return vcfCard;
    }

    /**
     * @param vcfCard the vcfCard to set
     */
    public void setVcfCard(String vcfCard) {
        this.vcfCard = vcfCard;
    }

    /**
     * @return the idMarca
     */
    public String getIdMarca() {
        return idMarca;
    }

    /**
     * @param idMarca the idMarca to set
     */
    public void setIdMarca(String idMarca) {
        this.idMarca = idMarca;
    }
}
