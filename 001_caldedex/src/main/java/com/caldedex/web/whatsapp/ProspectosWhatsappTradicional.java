/*
 * Saves a prospect's contact details into a per-database table and creates that table when it is
 * missing. process hands the caller's open connection to insert, which runs the insert statement
 * built by Sentences. When that fails with an error text containing doesn't exist, createTable
 * builds the table over a fresh connection and the insert is tried again. The connection settings
 * given to the constructor are used only for that table creation. The prospect fields and their
 * accessors stand apart from this flow: process and insert never read or write them.
 */
package com.caldedex.web.whatsapp;

import com.aire.common.utilities.database.ConnectionManager;

public class ProspectosWhatsappTradicional {

    private String IdProspecto;
    private String Telefono1;
    private String Telefono2;
    private String Oficina1;
    private String Oficina2;
    private String Celular;
    private String IdPropietario;
    private String PrimerContacto;
    private String IdStatus;
    private String IdDistribuidor;
    private String Registro;
    private String Fecha;
    
    /**
     * One statement builder is shared by every call on this instance.
     */
    Sentences sentence       = new Sentences();
    String driver            = "com.mysql.jdbc.Driver";
    String ip;
    String port;
    String db;
    String usr;
    String pwd;
    
    /**
     * Stores the connection settings that createTable uses; the insert itself runs on the
     * connection passed to process.
     */
    public ProspectosWhatsappTradicional(String ip, String port, String db, String usr, String pwd){
        
        this.ip= ip;
        this.port= port;
        this.db= db;
        this.usr= usr;
        this.pwd= pwd;
    }

    /**
     * The connection belongs to the caller, and nothing here closes it. Every value goes straight
     * to the statement builder; none is stored in this object's fields.
     */
    public boolean process(ConnectionManager cnn, String dataBase, String idBaseDeDatos, String idProspecto, String telefono, String telefono1, String telefono2, String oficina1, String oficina2, String celular, String idPropietario, String primerContacto, String idStatus, String idDistribuidor, String registro, String Fecha){
        boolean isExist = false;
        
        try{
            //Aquí se inserta
            insert(cnn, dataBase, idBaseDeDatos, idProspecto, telefono, telefono1, telefono2, oficina1, oficina2, celular, idPropietario, primerContacto, idStatus, idDistribuidor, registro, Fecha);
            
        }catch(Exception e){System.out.println("process: "+e);}
        
        return isExist;
    }
    
    /**
     * Recursive: after a missing table has been created, the method calls itself with the same
     * arguments to retry the insert.
     */
    private boolean insert(ConnectionManager cnn, String dataBase, String idBaseDeDatos, String idProspecto, String telefono, String telefono1, String telefono2, String oficina1, String oficina2, String celular, String idPropietario, String primerContacto, String idStatus, String idDistribuidor, String registro, String Fecha){
        boolean resultado       = false;
        
        try{
            try {
                 resultado = cnn.execute(sentence.insertProspectosInicioServicioWhatsapp(dataBase, idBaseDeDatos, idProspecto, telefono, telefono1, telefono2, oficina1, oficina2, celular, idPropietario, primerContacto, idStatus, idDistribuidor, registro, Fecha));
            
                // Reads the error text from the connection only after a failed execute. Any other
                // failure skips table creation and leaves resultado false.
                if (resultado == false && cnn.getErrorMessage().contains("doesn't exist")){//Se crea la tabla
                    resultado = createTable(dataBase, idBaseDeDatos);
                    
                    // The retry runs only when table creation succeeded.
                    if (resultado)
                        insert(cnn, dataBase, idBaseDeDatos, idProspecto, telefono, telefono1, telefono2, oficina1, oficina2, celular, idPropietario, primerContacto, idStatus, idDistribuidor, registro, Fecha);     
                }
            } catch (Exception e) {
                System.out.println("insert: "+e);
            }
        }catch(Exception e){System.out.println("insert: "+e);}
        
        return resultado;
    }
    
    /**
     * Opens its own connection to the database given to the constructor. dataBase and
     * idBaseDeDatos go only into the table-creation statement that Sentences builds. The
     * connection is closed before the method returns, whether or not the statement succeeded.
     */
    private boolean createTable(String dataBase, String idBaseDeDatos){
        boolean resultado       = false;
        
        try{
            ConnectionManager cnn = new ConnectionManager(driver, "jdbc:mysql://" + ip + ":" + port + "/" + db, usr, pwd);
            try {
                resultado = cnn.execute(sentence.createTableProspectosInicioServicioWhatsapp(dataBase, idBaseDeDatos));
            } catch (Exception e) {
                System.out.println("insert: "+e);
            }
            
            cnn.close();
        }catch(Exception e){System.out.println("insert: "+e);}
        
        return resultado;
    }

    /**
     * @return the IdProspecto
     */
    public String getIdProspecto() {
        return IdProspecto;
    }

    /**
     * @param IdProspecto the IdProspecto to set
     */
    public void setIdProspecto(String IdProspecto) {
        this.IdProspecto = IdProspecto;
    }

    /**
     * @return the Telefono1
     */
    public String getTelefono1() {
        return Telefono1;
    }

    /**
     * @param Telefono1 the Telefono1 to set
     */
    public void setTelefono1(String Telefono1) {
        this.Telefono1 = Telefono1;
    }

    /**
     * @return the Telefono2
     */
    public String getTelefono2() {
        return Telefono2;
    }

    /**
     * @param Telefono2 the Telefono2 to set
     */
    public void setTelefono2(String Telefono2) {
        this.Telefono2 = Telefono2;
    }

    /**
     * @return the Oficina1
     */
    public String getOficina1() {
        return Oficina1;
    }

    /**
     * @param Oficina1 the Oficina1 to set
     */
    public void setOficina1(String Oficina1) {
        this.Oficina1 = Oficina1;
    }

    /**
     * @return the Oficina2
     */
    public String getOficina2() {
        return Oficina2;
    }

    /**
     * @param Oficina2 the Oficina2 to set
     */
    public void setOficina2(String Oficina2) {
        this.Oficina2 = Oficina2;
    }

    /**
     * @return the Celular
     */
    public String getCelular() {
        return Celular;
    }

    /**
     * @param Celular the Celular to set
     */
    public void setCelular(String Celular) {
        this.Celular = Celular;
    }

    /**
     * @return the IdPropietario
     */
    public String getIdPropietario() {
        return IdPropietario;
    }

    /**
     * @param IdPropietario the IdPropietario to set
     */
    public void setIdPropietario(String IdPropietario) {
        this.IdPropietario = IdPropietario;
    }

    /**
     * @return the PrimerContacto
     */
    public String getPrimerContacto() {
        return PrimerContacto;
    }

    /**
     * @param PrimerContacto the PrimerContacto to set
     */
    public void setPrimerContacto(String PrimerContacto) {
        this.PrimerContacto = PrimerContacto;
    }

    /**
     * @return the IdStatus
     */
    public String getIdStatus() {
        return IdStatus;
    }

    /**
     * @param IdStatus the IdStatus to set
     */
    public void setIdStatus(String IdStatus) {
        this.IdStatus = IdStatus;
    }

    /**
     * @return the IdDistribuidor
     */
    public String getIdDistribuidor() {
        return IdDistribuidor;
    }

    /**
     * @param IdDistribuidor the IdDistribuidor to set
     */
    public void setIdDistribuidor(String IdDistribuidor) {
        this.IdDistribuidor = IdDistribuidor;
    }

    /**
     * @return the Registro
     */
    public String getRegistro() {
        return Registro;
    }

    /**
     * @param Registro the Registro to set
     */
    public void setRegistro(String Registro) {
        this.Registro = Registro;
    }

    /**
     * @return the Fecha
     */
    public String getFecha() {
        return Fecha;
    }

    /**
     * @param Fecha the Fecha to set
     */
    public void setFecha(String Fecha) {
        this.Fecha = Fecha;
    }
}
