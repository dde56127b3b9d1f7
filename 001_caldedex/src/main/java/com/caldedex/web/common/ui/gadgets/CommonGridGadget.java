/*
 * Extends the gadget base with a grid named after the gadget id plus "Grid", created in the
 * constructor and added to the component, so subclasses can declare columns and rows on it right
 * after calling super.
 */
package com.caldedex.web.common.ui.gadgets;

import com.aire.common.web.elements.html.ui.components.Grid;

import javax.servlet.http.HttpServletRequest;

public class CommonGridGadget extends CommonGadget{
    protected Grid grid;

    public CommonGridGadget(String id, String frameTitle, String gridTitle, HttpServletRequest request){
        this(id,"scorecomponent",frameTitle,gridTitle,request);
    }
    
    public CommonGridGadget(String id, String className, String frameTitle, String gridTitle, HttpServletRequest request){
        super(id,className,frameTitle,request);
        
        // Agregamos el grid
        grid = new Grid(id + "Grid", gridTitle, true);
        
        // Agregamos el grid al controller
        super.add(grid);
    }
    
    public Grid getGrid(){
        return(grid);
    }
    
}
