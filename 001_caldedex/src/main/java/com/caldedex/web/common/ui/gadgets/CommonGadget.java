/*
 * Provides the base for dashboard gadgets: a collapsible frame holding a three-row layout whose
 * top, middle and bottom cells are exposed so subclasses can place filters, main content and
 * actions. The shorter constructors fill in the class name "scorecomponent" and a collapsed frame,
 * and all of them reach the full constructor. Subclasses add content only after it has created
 * these containers.
 */
package com.caldedex.web.common.ui.gadgets;

import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.ui.commmon.CommonComponent;

import javax.servlet.http.HttpServletRequest;

public class CommonGadget extends CommonComponent{
    protected Layout layout;
    protected Frame frame;
    protected HTMLTd topContainer;
    protected HTMLTd bottomContainer;
    
    public CommonGadget(String id, String frameTitle, boolean expanded, HttpServletRequest request){
        this(id,"scorecomponent",frameTitle,expanded,request);
    }
    
    public CommonGadget(String id, String frameTitle, HttpServletRequest request){
        this(id,"scorecomponent",frameTitle,request);
    }
    
    public CommonGadget(String id, String className, String frameTitle, HttpServletRequest request){
        this(id,className,frameTitle,false,request);
    }
    
    /**
     * The frame is added to the component before its rows are built, and the layout is already
     * inside the frame, so cells created afterwards still appear in the page.
     */
    public CommonGadget(String id, String className, String frameTitle, boolean expanded, HttpServletRequest request){
        super(id,className,request);
        
        // Agregamos el frame contenedor
        frame = new Frame(id + "Frame", frameTitle);
        frame.setSwappable(true);
        frame.setExpanded(expanded);
        frame.setCloseImage(getSystemImage("frame/up.png"));
        frame.setOpenImage(getSystemImage("frame/down.png"));
        
        // Agregamos el layout del componente
        layout = new Layout();
        frame.add(layout);
        
        // Agregamos el frame al componente
        super.add(frame);
        
        // Colocamos un contenedor de filtros
        layout.addRow();
        this.topContainer = layout.addCol();
        
        layout.addRow();
        // The middle cell is stored in the inherited control field rather than in one of this
        // class's own fields.
        this.control = layout.addCol();
        
        layout.addRow();
        this.bottomContainer = layout.addCol();
        
    }
    
    public Frame getFrame(){
        return(frame);
    }
    
    public Layout getLayout(){
        return(layout);
    } 
    
    
    @Override
    public boolean getSessionBoolean(String name){
        return(this.session.getBoolean(name));
    }
}
