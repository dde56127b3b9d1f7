/*
 * Reads a message template's text. getMessage connects to the database named by its arguments and
 * runs the query that Sentences.initConversationTemplate builds for the template id. It returns
 * the mensaje column of the first row, or an empty string when no row matches or any step throws.
 */
package com.caldedex.web.whatsapp;

import com.aire.common.utilities.database.ConnectionManager;

public class Message {
    
    String driver       = "com.mysql.jdbc.Driver";    
    Sentences sentence = new Sentences();

    public String getMessage(String ip, String port, String usr, String pwd, String db, String idPlantilla){
        String returnMessage = "";
            
        try{
            ConnectionManager cnn = new ConnectionManager(driver, "jdbc:mysql://" + ip + ":" + port + "/" + db, usr, pwd);
            
            try{
                if (cnn.executeQuery(sentence.initConversationTemplate(db, idPlantilla)) && cnn.next()){
                    returnMessage = cnn.getString("mensaje");                        
                }
                
            }catch(Exception e){System.out.println("getMessage.ConnectionManager: "+e);}
            // Reached even after a query failure, because the inner catch swallows it.
            cnn.close();
            
        }catch(Exception e){System.out.println("getMessage: "+e);}       
        
        
        return returnMessage;
    }
}
