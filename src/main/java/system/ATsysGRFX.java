/*
 * Draws a group's rectangle as a dashed black outline with its name near the bottom-left corner,
 * and adds an orange double border when the group is selected. place turns a position and size
 * into corner coordinates and a center, and paint draws nothing.
 */
package system;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class ATsysGRFX extends Square
{
String name = "";
/**
 * A single dash length of 1.0 gives alternating one-unit marks and gaps.
 */
static final float dash1[] = { 1.0f};
static final BasicStroke dashed =
                       new BasicStroke(1.0f,
                           BasicStroke.CAP_BUTT,
                           BasicStroke.JOIN_MITER,
                           10.0f, dash1, 0.0f);
static final BasicStroke stroke = new BasicStroke(1.0f);

public ATsysGRFX()
{
super();
name = "";
}

public ATsysGRFX(ATsysGRFX cp)
{
super(cp);
}

public void drawObject(Graphics g)
   {
   Graphics2D g2 = (Graphics2D) g;
   String label = name;

   g.getFont();
   FontMetrics fm = g.getFontMetrics();
   int textHeight = fm.getHeight();

   g2.setColor(Color.black);
   g2.setStroke(dashed);
   g2.drawLine(x1,y1, x2,y1);
   g2.drawLine(x2,y1, x2,y2);
   g2.drawLine(x2,y2, x1,y2);
   g2.drawLine(x1,y2, x1,y1);

   g2.setStroke(stroke);
   g2.setColor(Color.black);
   // The label's baseline sits half a text height above the bottom edge.
   g2.drawString(label, x1+3, y2-(textHeight/2));
   }

public void drawSelected(Graphics g)
   {
   // Orange lines one pixel outside and one pixel inside the box leave the dashed outline itself
   // visible.
   g.setColor(new Color(255, 170, 71));
   g.drawLine(x1-1,y1-1, x2+1,y1-1);
   g.drawLine(x2+1,y1-1, x2+1,y2+1);
   g.drawLine(x2+1,y2+1, x1-1,y2+1);
   g.drawLine(x1-1,y2+1, x1-1,y1-1);

   g.drawLine(x1+1,y1+1, x2-1,y1+1);
   g.drawLine(x2-1,y1+1, x2-1,y2-1);
   g.drawLine(x2-1,y2-1, x1+1,y2-1);
   g.drawLine(x1+1,y2-1, x1+1,y1+1);
   }

public String getName()
{
return name;
}

public void paint(Graphics g)
{
}

/**
 * For example, place(50,50,50,50) gives corners 50,50 and 100,100 with center 75,75. An odd size
 * truncates the center, so width 51 puts it 25 past x1.
 */
public void place(int fx1, int fy1, int fx2, int fy2)
   {
   x2 = fx1 + fx2;
   y2 = fy1 + fy2;
   x1 = fx1;
   y1 = fy1;
   center_x = fx1 + fx2/2;
   center_y = fy1 + fy2/2;
   width = fx2;
   height = fy2;
   }

public void setName(String newName)
{
name = newName;
}
} // end class ATsysGRFX
