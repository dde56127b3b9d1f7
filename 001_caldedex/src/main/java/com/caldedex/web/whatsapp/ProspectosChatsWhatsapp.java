/*
 * Records and looks up WhatsApp chat rows for prospects in a database whose host, port,
 * credentials and name come in with every call. Each method opens a new connection, runs one
 * statement built by Sentences and closes the connection. isExist copies IdUsuario from the rows
 * it finds into this object. The insert and update methods return the execute result and print any
 * exception instead of throwing. All four methods are synchronized on the instance: calls through
 * one object run one at a time, while separate instances do not block each other.
 */
package com.caldedex.web.whatsapp;

import com.aire.common.utilities.database.ConnectionManager;

import java.util.ArrayList;

public class ProspectosChatsWhatsapp {
    String driver = "com.mysql.jdbc.Driver";
    private String idUsuario;
    /**
     * This field and the three below are touched only by their accessors; no method in this class
     * fills them.
     */
    private String idProspecto;
    private String telefono;
    private String ultimoMensaje;
    private ArrayList<String> idEjecutivos;
        
    /**
     * Unlike the other methods, nothing here catches exceptions, so a failing connection or query
     * reaches the caller.
     */
    public synchronized boolean isExist (String ip, String port, String usr, String pwd, String db, String idProspecto, String numberAgengy, String numberProspect){
        boolean result       = false;
        
        Sentences sentence = new Sentences();
        ConnectionManager cnn = new ConnectionManager(driver, "jdbc:mysql://" + ip + ":" + port + "/" + db, usr, pwd);

        // The loop visits every row, so with several matches idUsuario ends up holding the last
        // row's IdUsuario. result is true as soon as at least one row exists.
        if (cnn.executeQuery(sentence.searchProspectosChatsWhatsapp(db, idProspecto, numberProspect)) && cnn.next())
            do {
                result = true;
                this.setIdUsuario(cnn.getString("IdUsuario"));
            }while (cnn.next());

        cnn.close();

        return result;
    }
    
    /**
     * Builds its statement with the last flag set to false and also passes false to execute; what
     * both flags mean is decided in Sentences and ConnectionManager. Returns false if the
     * connection or the statement fails.
     */
    public synchronized boolean insert (String ip, String port, String usr, String pwd, String db, String idProspecto, String numberAgengy, String numberProspect, boolean isProspecto, String idUsuario, String mdmId, String idDistribuidor, String zonaHoraria, String idMarca){
        boolean resultado = false;
        
        try{
            Sentences sentence     = new Sentences();
            ConnectionManager cnn = new ConnectionManager(driver, "jdbc:mysql://" + ip + ":" + port + "/" + db, usr, pwd);
            try {
                resultado = cnn.execute(sentence.insertProspectosChatsWhatsapp(db, idProspecto, numberProspect, isProspecto, idUsuario,  mdmId, idDistribuidor, zonaHoraria, idMarca), false);
            } catch (Exception e) {
                System.out.println(""+e);
            }
            cnn.close();
        }catch(Exception e){System.out.println(""+e);}
        
        
        return resultado;
    }
    
    /**
     * Runs the same statement and the same execute call as insert, with the same arguments.
     */
    public synchronized boolean insertIgnore (String ip, String port, String usr, String pwd, String db, String idProspecto, String numberAgengy, String numberProspect, boolean isProspecto, String idUsuario, String mdmId, String idDistribuidor, String zonaHoraria, String idMarca){
        boolean resultado = false;
        
        try{
            Sentences sentence     = new Sentences();
            ConnectionManager cnn = new ConnectionManager(driver, "jdbc:mysql://" + ip + ":" + port + "/" + db, usr, pwd);
            try {
                resultado = cnn.execute(sentence.insertProspectosChatsWhatsapp(db, idProspecto, numberProspect, isProspecto, idUsuario,  mdmId, idDistribuidor, zonaHoraria, idMarca), false);
            } catch (Exception e) {
                System.out.println(""+e);
            }
            cnn.close();
        }catch(Exception e){System.out.println(""+e);}
        
        
        return resultado;
    }
    
    /**
     * Note the argument order: Sentences receives idUsuario before idProspecto, which differs from
     * this method's own parameter order. This method uses the one-argument execute, unlike the two
     * insert methods.
     */
    public synchronized boolean update (String ip, String port, String usr, String pwd, String db, String idProspecto, String numberAgengy, String numberProspect, boolean isProspecto, String idUsuario, String mdmId, String zonaHoraria){
        boolean resultado = false;
        
        try{
            Sentences sentence     = new Sentences();
            ConnectionManager cnn = new ConnectionManager(driver, "jdbc:mysql://" + ip + ":" + port + "/" + db, usr, pwd);
            try {
                resultado = cnn.execute(sentence.updateProspectosChatsWhatsapp(db, idUsuario, idProspecto, numberProspect, isProspecto, mdmId, zonaHoraria));
            } catch (Exception e) {
                System.out.println(""+e);
            }
            cnn.close();
        }catch(Exception e){System.out.println(""+e);}
        
        
        return resultado;
    }

    /**
     * @return the idUsuario
     */
    public String getIdUsuario() {
        // Set by isExist when a row is found; otherwise it keeps whatever it held before.
        return idUsuario;
    }

    /**
     * @param idUsuario the idUsuario to set
     */
    public void setIdUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }

    /**
     * @return the idProspecto
     */
    public String getIdProspecto() {
        return idProspecto;
    }

    /**
     * @param idProspecto the idProspecto to set
     */
    public void setIdProspecto(String idProspecto) {
        this.idProspecto = idProspecto;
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
     * @return the ultimoMensaje
     */
    public String getUltimoMensaje() {
        return ultimoMensaje;
    }

    /**
     * @param ultimoMensaje the ultimoMensaje to set
     */
    public void setUltimoMensaje(String ultimoMensaje) {
        this.ultimoMensaje = ultimoMensaje;
    }

    /**
     * @return the idEjecutivos
     */
    public ArrayList<String> getIdEjecutivos() {
        return idEjecutivos;
    }

    /**
     * @param idEjecutivos the idEjecutivos to set
     */
    public void setIdEjecutivos(ArrayList<String> idEjecutivos) {
        this.idEjecutivos = idEjecutivos;
    }
}
