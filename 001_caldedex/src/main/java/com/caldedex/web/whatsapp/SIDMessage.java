/*
 * Pulls the sid value out of a JSON message: getSIDMessage lets Gson map the text onto a new
 * SIDMessage, prints its sid and returns it.
 */
package com.caldedex.web.whatsapp;

import com.google.gson.Gson;

public class SIDMessage {
    
    public String sid;

    public SIDMessage() {
    }
    
    public SIDMessage(String sid){
        this.sid = sid;
    }
    
    /**
     * If the JSON has no sid key, Gson leaves the field null, so null is printed and returned.
     */
    public String getSIDMessage(String messageJson){
        String sidMessage = "";
    
        Gson g = new Gson();
        SIDMessage rmessage = g.fromJson(messageJson, SIDMessage.class);    
        System.out.println(rmessage.sid);
        sidMessage = rmessage.sid;
        
        return sidMessage;
    }
        
    
}
