package system;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/*
 This class draws boxes to represent agents
 */

public class ATagentGRFX extends Square{

    // really class specific
    String name  = "";
    int x;
    int y;
    int Max = 60;
    int MaxH = 60;
    int center;
    Vector roles;

    // constructors
    public ATagentGRFX() {
        super();
        roles = new Vector();
    }

    public ATagentGRFX(ATagentGRFX cp) {
        super(cp);
        roles = new Vector();
    }

    /**
     * The box grows to fit the name and the widest role. Max and MaxH persist between paints, so
     * the box never shrinks until resetMax.
     */
    public void drawObject(Graphics g) {

        // get font metrics to determine size of box based on contents

        String label = name;
        g.getFont();
        FontMetrics fm = g.getFontMetrics();

        int textWidth = fm.stringWidth(label);
        int textHeight = fm.getHeight();
        // Each paint starts from the stored Max/MaxH rather than the current size.
        height=MaxH; width=Max; x2=x1+Max; // restores default sizes
        if (textWidth>Max) {
            Max=textWidth+5; width=Max; x2=x1+Max; // adjust box size to contents
        }
        Enumeration roleElements = roles.elements();
        String role;
        while(roleElements.hasMoreElements()) {
            role = (String)roleElements.nextElement();
            textWidth =fm.stringWidth(role);
            if (textWidth>Max) {
		Max=textWidth + 5; width=Max; x2=x1+Max;
	    } // adjust box size to contents
        }
        int num = roles.size(); // number of roles
	// One text line for the name, one per role, plus 3 px. For 2 roles at textHeight 15 this is
	// 48.
	int h = (num+1)*textHeight + 3;
        if (h>MaxH) {
	    MaxH=h; height=h; y2=y1+h; // minimum box height
	}
        // y2 is always recomputed from height, even when the height did not grow.
        y2 = y1+height;

        // draw rectangle
        g.setColor(new Color(247,250,255));
        g.fillRect(x1,y1,width,height);

        g.setColor(new Color(40,38,217));
        g.drawLine(x1,y1,x2,y1);
        g.drawLine(x2,y1,x2,y2);
        g.drawLine(x2,y2,x1,y2);
        g.drawLine(x1,y2,x1,y1);

        // Draw line to separate
        g.drawLine(x1,y1+textHeight+3,x2,y1+textHeight+3);

        // draw agent name
        // compute name start center
	textWidth = fm.stringWidth(label);
	// Left edge that centers the name within the box width.
	center    = x1 + (width - textWidth)/2;
        g.setColor(Color.black);

        g.drawString(label, center, y1+13);

        // print role names
        String rName;
        for (x = 0; x < roles.size(); x++) {

            rName = (String)roles.elementAt(x);
            // Role i has its baseline at y1+(2+i)*textHeight, so the first role lands below the
            // separator line.
            g.drawString(rName,x1+2,y1+(2+x)*textHeight);
	}
    }

    public void drawSelected(Graphics g) {
        g.setColor(new Color(255,170,71));

        g.drawLine(x1-1,y1-1,x2+1,y1-1);
        g.drawLine(x2+1,y1-1,x2+1,y2+1);
        g.drawLine(x2+1,y2+1,x1-1,y2+1);
        g.drawLine(x1-1,y2+1,x1-1,y1-1);

        g.drawLine(x1+1,y1+1,x2-1,y1+1);
        g.drawLine(x2-1,y1+1,x2-1,y2-1);
        g.drawLine(x2-1,y2-1,x1+1,y2-1);
        g.drawLine(x1+1,y2-1,x1+1,y1+1);
    }

    // Access properties
    public String getName() {
        return name;
    }

    public void paint(Graphics g) {
        // Draws 75 px right of and below the box, using center from the last drawObject.
        g.drawRect(x1+75,y1+75,width,height);
        if (name != "") g.drawString(name, center+75, y1+13+75);
    }

    public void resetMax() {
        // Resets width to 60 and height to 50.
        Max = 60;
        MaxH = 50;
    }

    // Methods to set properties
    public void setName(String newName) {
        name = newName;
    }

    public void setRoles(Vector newRoles) {
        roles = newRoles;
        // A new role list may be shorter, so the size is reset to let the box shrink on the next
        // paint.
        resetMax();
    }
}
