/*
 * Draws an agent instance as a box with two labels: the instance name, and below it the agent name
 * in braces. drawObject widens the box to fit the wider label, with a minimum of 60, and rewrites
 * width, x2 and y2 on each call. The box bounds therefore follow the latest draw. paint reuses the
 * center computed by that draw.
 */
package system;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/* Class represents agent instances as they appear in the Case Base.  It is 
sizable based on name and agent size, with labels in two sections.  One for 
instance name and one or agent name.*/
public class ATagent2GRFX extends Square {
	String name = "";
	String aName = "";
	int Max = 60;
    int MaxH = 60;
	int center;

    //****Methods
	/**
     * Simple constructor.
     */
	public ATagent2GRFX(){}

    /**
     * Copy constructor.
     */
	public ATagent2GRFX(ATagent2GRFX cp){
        super(cp);
    }

    public void drawObject(Graphics g){

		String nameText = name;
        String aNameText = "{" + aName + "}";
        g.getFont();
        FontMetrics fm = g.getFontMetrics();
        int textWidth  = fm.stringWidth(nameText);
        int textWidth2  = fm.stringWidth(aNameText);
        int textHeight = fm.getHeight();
        
        center = x1 + ((width - textWidth)/2);
		Max = 60;
        // Example: a name 40 wide and a "{Seller}" label 70 wide give textWidth 70, which is over
        // 60, so Max becomes 90. Labels no wider than 60 keep the width at 60.
        if(textWidth2>textWidth) textWidth = textWidth2;
        if(textWidth>Max){
            Max = textWidth + 20;
        }
        width = Max;
        x2=x1+Max;
        y2=y1+height;
        
        g.setColor(new Color(247,250,255));
        g.fillRect(x1,y1,width,height);
        g.setColor(new Color(40,38,217));
        g.drawLine(x1, y1, x2, y1);
        g.drawLine(x2, y1, x2,y2);
        g.drawLine(x2, y2, x1, y2);
        g.drawLine(x1, y2, x1, y1);
        // Five lines stepped 1 to 5 pixels up and right along the top and right edges give the box
        // a raised edge.
        for(int i=1; i<6; i++){
            g.drawLine(x1 + i, y1 - i, x2 + i, y1 - i);
            g.drawLine(x2 + i, y1 - i, x2 + i, y2 - i);
        }
        // Both labels start at this x, which centers the wider one. With width 90 and textWidth
        // 70, center is x1+10.
        center = x1 + ((width - textWidth)/2);
        g.setColor(Color.black);
        g.drawString(nameText, center,y1+16);
        g.drawString(aNameText, center,y1+18+textHeight);

    }
    
	/**
	 * Outlines drawn one pixel outside and one pixel inside the border mark the selection.
	 */
	public void drawSelected(Graphics g){
        g.setColor(new Color(255,170,71));
        g.drawLine(x1 - 1, y1 - 1, x2 + 1, y1 - 1);
        g.drawLine(x2 + 1, y1 - 1, x2 + 1, y2 + 1);
        g.drawLine(x2 + 1, y2 + 1, x1 - 1, y2 + 1);
        g.drawLine(x1 - 1, y2 + 1, x1 - 1, y1 - 1);
        g.drawLine(x1 + 1, y1 + 1, x2 - 1, y1 + 1);
        g.drawLine(x2 - 1, y1 + 1, x2 - 1, y2 - 1);
        g.drawLine(x2 - 1, y2 - 1, x1 + 1, y2 - 1);
        g.drawLine(x1 + 1, y2 - 1, x1 + 1, y1 + 1);
    }
    
	/**
	 * Gives "agent : instance", the text ATagent2.writeDATA lists for connected cases.
	 */
	public String getFname(){
		return aName + " : " + name;
	}
	
	public String getName(){ return name; }

    
    /**
     * draws the outline and name offset by 75 for printing.
     */
	public void paint(Graphics g){
        g.drawRect(x1+75,y1+75,width,height);
        if(name!=""){
            g.drawString(name,center+75,y1+13+75);
        }
    }
	
	public void resetMax(){
		Max = 60;
        MaxH = 50;
	}
	
	public void setAName(String s){
        aName = s;
    }
	
	public void setName(String s){
        name = s;
    }
	
}
