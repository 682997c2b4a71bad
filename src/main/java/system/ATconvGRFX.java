/*
 * Draws a conversation as a red line with a black title, using the point and arrowhead geometry
 * inherited from Line. A "loop" conversation is a half-ellipse arc next to the first point; any
 * other type is a polyline ending in two arrowhead strokes at its last point. one and two hold the
 * role labels: the no-argument constructor sets them to "I" and "R", but the copy constructor
 * leaves them and Title at their empty-string initial values.
 */
package system;

import java.awt.Color;
import java.awt.Graphics;

class ATconvGRFX extends Line {

    // properties in addition to Selected, Label, x1, y1, and x2, y2
    // one and two are roles
    String Title     = "";
    String one = "";
    String two = "";

    public ATconvGRFX() {
        super();
        // default roles
        one = "I";
        two = "R";
    }
    
    // cpy constructor
    public ATconvGRFX(ATconvGRFX cp) {
        super(cp);
    }

    public void drawLine(Graphics g) {
        g.setColor(Color.red);
        if (type()=="loop") {
            // With pos1 'y', the arc sits above the point (0 to 180 degrees) when num1 is 1, and
            // below it otherwise. In the other case it sits to the left (90 to 270) or to the
            // right (270 to 90).
            if (pos1=='y') {
                if (num1==1) {
                    g.drawArc(x(0)+8,y(0)-25,30,50,0,180);
                    g.setColor(Color.black);  // Set color back to black
                    g.drawString(Title,x(0)-Title.length(),y(0)-height/3);
                } else {
                    g.drawArc(x(0)+8,y(0)-25,30,50,180,180);
                    g.setColor(Color.black);  // Set color back to black
                    g.drawString(Title,x(0)-Title.length(),y(0)+height/2-2);
                }
            } else {
                if (num1==1) {
                    g.drawArc(x(0)-25,y(0)-8,50,30,90,180);
                    g.setColor(Color.black);  // Set color back to black
                    g.drawString(Title,x(0)-(Title.length()*10),y(0)+5);
                } else {
                    g.drawArc(x(0)-25,y(0)-8,50,30,270,180);
                    g.setColor(Color.black);  // Set color back to black
                    g.drawString(Title,x(0)+10,y(0)+5);
                }
            }
            // arrow head of the loop
            g.setColor(Color.black);
            // The arrowhead triangle is shifted 23 pixels right to sit on the arc instead of on
            // the point.
            g.drawLine(x(1)+23,y(1),x1f+23,y1f);
            g.drawLine(x1f+23,y1f,x2f+23,y2f);
            g.drawLine(x2f+23,y2f,x(1)+23,y(1));
        }
        else
            {
                // The title goes at the middle of the segment ending at point mid, moved left 3
                // pixels per character. Example: with 4 points, mid is 2 and the title sits
                // between points 1 and 2; with 2 points it sits between points 0 and 1.
                int mid = n()/2;
                for (int i=0;i<n()-1;i++)
                    g.drawLine(x(i),y(i),x(i+1),y(i+1));
                g.setColor(Color.black);  // Set color back to black
                int x = (x(mid-1)+x(mid))/2-(Title.length()*3);
                int y = (y(mid-1)+y(mid))/2-3;
                g.drawString(Title,x,y);
                g.drawLine(x(n()-1),y(n()-1),x1f,y1f);
                g.drawLine(x(n()-1),y(n()-1),x2f,y2f);
            }
    }

    /**
     * The highlight doubles the shape: two arcs slightly larger and smaller than the drawn one, or
     * each segment copied one pixel up-left and one pixel down-right.
     */
    public void drawSelected(Graphics g) {
        g.setColor(Color.orange);
        if (type()=="loop") {
            if (pos1=='y') {
                if (num1==1) {
                    g.drawArc(x(0)+9,y(0)-25,28,52,0,180);
                    g.drawArc(x(0)+7,y(0)-25,32,48,0,180);
                } else {
                    g.drawArc(x(0)+9,y(0)-25,28,50,180,180);
                    g.drawArc(x(0)+7,y(0)-25,32,50,180,180);
                }
            } else {
                if (num1==1) {
                    g.drawArc(x(0)-25,y(0)-7,52,28,90,180);
                    g.drawArc(x(0)-25,y(0)-9,48,32,90,180);
                } else {
                    g.drawArc(x(0)-25,y(0)-7,50,28,270,180);
                    g.drawArc(x(0)-25,y(0)-9,50,32,270,180);
                }
            }
        } else {
                for (int i=0;i<n()-1;i++) {
                    g.drawLine(x(i)-1,y(i)-1,x(i+1)-1,y(i+1)-1);
                    g.drawLine(x(i)+1,y(i)+1,x(i+1)+1,y(i+1)+1);
                }
            }
    }

    // Access properties
    public String getName() {
        return Title;
    }

    // Methods to set properties
    public void setInitiator(String initiator) {
        one = initiator;
    }

    public void setName(String title) {
        Title = title;
    }

    public void setRespondor(String respondor) {
        two = respondor;
    }
}
