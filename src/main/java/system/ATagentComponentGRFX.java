package system;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Draws a component as a three-part box: name, then attributes, then methods. Max is the box
 * width; it only grows during drawObject and goes back to 60 in resetMax.
 */
public class ATagentComponentGRFX extends Square{
    
   String name = "";
    Vector attributes = new Vector();
    Vector methods = new Vector();
    private int Max = 60;
    private int x, y;
    /**
     * center, textHeight and tempY are kept from the last drawObject so paint can reuse them.
     */
    int center, textHeight,  tempY;
    String attrName;

    // constructs the object by passing the final of the class attributes
    public ATagentComponentGRFX() {
    }

    public ATagentComponentGRFX (ATagentComponentGRFX cp) {
        super (cp);
        name = cp.name;
        attributes = new Vector(cp.attributes);
        methods = new Vector(cp.methods);
    }

    public void drawObject ( Graphics g) { //draws the box with the name, attributes and methods.
        g.getFont();
        FontMetrics fm = g.getFontMetrics();
        String label, methodName;
        label = name;
        attrName = "";
        methodName = "";
        int size = 0;
        fm.getAscent();
        textHeight = fm.getHeight();
        int textWidth = fm.stringWidth(label);
        int tempY2 = 0;
        tempY = 0;
        g.setColor (new Color(150, 150, 255)); //sets the object color to electric blue

        // Geometry is recomputed on every draw. An empty or one-item section still takes one text
        // row, plus one row for the name and 5 pixels. Example: textHeight 15, 3 attributes, no
        // methods gives height 15 * (3 + 1 + 1) + 5 = 80.
        width = Max;
        x2 = x1 + Max;
        if (attributes.size() == 0 || attributes.size() == 1)  // if there is not
            tempY = 1;
        else tempY = attributes.size();//if there is a valid size of the tempY
        if (methods.size() == 0 || methods.size() == 1)
            tempY2 = 1;
        else tempY2 = methods.size();
        height = textHeight * (tempY + tempY2 + 1) + 5; //height and width based off of a sta ndard graph width size issue.
        y2 = y1 + (textHeight * (tempY + tempY2 + 1) + 5);

        // The width grows to the widest of the name, attribute and method texts plus 5, and never
        // drops below Max.
        if (textWidth > Max) {  //sets the max value acording to the approved max size.
            Max = textWidth + 5;
            width = Max;
            x2 = x1 + Max;
        }
        for (x=0; x<attributes.size(); x++) {
            ATagentComponentAttribute anAttribute = (ATagentComponentAttribute) attributes.elementAt(x);
            attrName = anAttribute.getAttrView();
            size = fm.stringWidth(attrName);
            if(size > width) {
                Max = size + 5;
                width = Max;
                x2 = x1 + Max;
            }
        }
        for (x=0; x<methods.size(); x++) {
            ATagentComponentMethod aMethod = (ATagentComponentMethod) methods.elementAt(x);
            methodName = aMethod.getMethodView();
            size = fm.stringWidth(methodName);
            if(size > width) {
                Max = size + 5;
                width = Max;
                x2 = x1 + Max;
            }
        }
        // The name is centred in the final width. For example, width 60 and text width 40 give x1
        // + 10.
        center = x1 + (width - textWidth)/2;
        g.fillRect(x1, y1, width, height);
        g.setColor(Color.black); //sets the border of the graph to black.
        g.drawRect (x1, y1, width, height);
        g.drawLine(x1, y1 + textHeight + 3, x2, y1 + textHeight + 3);
        g.drawString(label, center, y1+13);

        for (x=0; x<attributes.size(); x++) {
            ATagentComponentAttribute anAttribute = (ATagentComponentAttribute) attributes.elementAt(x);
            attrName = anAttribute.getAttrView();
            // Row x has its baseline at (2 + x) text heights. With textHeight 15, the first
            // attribute sits at y1 + 30.
            g.drawString(attrName, x1+2, y1 + (2 + x) * textHeight);
        }
        // The second separator comes after tempY rows, so an empty attribute list still counts as
        // one row. With textHeight 15 and tempY 3, the separator is at y1 + 62 and the first
        // method at y1 + 75.
        g.drawLine(x1, y1 + textHeight * (tempY+1) + 2, x2, y1 + textHeight * (tempY+1) + 2);
        for (x=0; x<methods.size(); x++) {
            ATagentComponentMethod aMethod = (ATagentComponentMethod) methods.elementAt(x);
            methodName = aMethod.getMethodView();
            g.drawString(methodName, x1+2, y1 + (2 + tempY + x) * textHeight);
        }
    }




    // draws the object when it is selected.  This is a secondary pass on the graph for the object
    // making it selected for the drop object.
    public void drawSelected (Graphics g) {
        // Two orange rectangles are drawn, one pixel outside and one pixel inside the box, leaving
        // the black border line visible. Both use x2 and y2 from the last drawObject.
        g.setColor(Color.orange);
        g.drawLine(x1-1, y1-1, x2+1, y1-1);
        g.drawLine(x2+1, y1-1, x2+1, y2+1);
        g.drawLine(x2+1, y2+1, x1-1, y2+1);
        g.drawLine(x1-1, y2+1, x1-1, y1-1);

        g.drawLine(x1+1, y1+1, x2-1, y1+1);
        g.drawLine(x2-1, y1+1, x2-1, y2-1);
        g.drawLine(x2-1, y2-1, x1+1, y2-1);
        g.drawLine(x1+1, y2-1, x1+1, y1+1);
    }

    public String getAttr() {
        return (name);
    }

    public String getName() {
        return (name);
    }

    // draws an outline copy of the box offset by 75 pixels, for printing.
    public void paint ( Graphics g) {
        String methodName;

        // paint uses textHeight, center and tempY from the last drawObject, and these are 0 before
        // any draw. The width comes from Max, so a resetMax since the last draw gives 60 here.
        width = Max;
        x2 = x1 + Max;
        g.setColor(Color.black); //sets draw color to black
        g.drawRect(x1 + 75, y1 + 75, width, height);
        g.drawLine(x1 + 75, y1 + textHeight + 3 + 75, x2 + 75, y1 + textHeight + 3 + 75);
        g.drawString(name, center + 75, y1 + 13 + 75);
        for (x = 0; x < attributes.size(); x++) {
            ATagentComponentAttribute anAttribute = (ATagentComponentAttribute) attributes.elementAt(x);
            attrName = anAttribute.getAttrView();
            g.drawString(attrName, x1 + 2 + 75, y1 + (2 + x) * textHeight + 75);
        }
        g.drawLine(x1+75, y1+textHeight* (tempY+1)+2+75, x2+75, y1+textHeight*(tempY+1)+2+75);
        for (x = 0; x < methods.size(); x++) {
            ATagentComponentMethod aMethod = (ATagentComponentMethod) methods.elementAt(x);
            methodName = aMethod.getMethodView();
            g.drawString(methodName, x1 + 2 + 75, y1 + (2 + tempY + x) * textHeight + 75);
        }
    }

    // resets the box width to its default.
    public void resetMax() {
        // This lets the next drawObject shrink the box after text is removed or shortened, since
        // drawObject only ever widens it.
        Max = 60;
    }
// sets the attributes to display.
    public void setAttr(Vector attrs) {
        attributes = attrs;
    }

    public void setMethods(Vector methodList) {
        methods = methodList;
    }

    public void setName(String value) {
        name = value;

    }
}//end class
