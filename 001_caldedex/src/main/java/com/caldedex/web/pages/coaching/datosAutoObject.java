/*
 * Counts how often one car name occurs: the one-argument constructor starts the total at 1, and
 * each setAddAuto call adds one.
 */
package com.caldedex.web.pages.coaching;

public class datosAutoObject {
    private String auto;
    private int total;
    
    /**
     * With no arguments, auto stays null and total stays 0.
     */
    public datosAutoObject(){}
    
    public datosAutoObject(String auto){
        this.auto = auto;
        this.total = 1;
    }
    public void setAddAuto(){
        this.total++;
    }
    public String getAuto(){
        return auto;
    }
    public int getTotal(){
        return total;
    }
}
