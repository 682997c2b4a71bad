/*
 * Draws the line from a task to its role, using the points and end shapes kept by Line. Normal
 * drawing is green. Selection draws a thick orange line with a thin red one over it, and errors
 * draw a thick yellow line. paint draws a copy shifted 75 pixels with a label and an arrowhead. A
 * connector of type "loop" returns to one shape and is drawn as a half arc.
 */
package system;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class ATTaskConnectorGRFX extends Line {
    String text = "";
    /**
     * Widths 1, 3 and 5; drawError and the selected look use the wider strokes.
     */
    static final BasicStroke stroke1 = new BasicStroke((float) 1.0);
    static final BasicStroke stroke2 = new BasicStroke((float) 3.0);
    static final BasicStroke stroke3 = new BasicStroke((float) 5.0);

    public ATTaskConnectorGRFX() {
    }

    public ATTaskConnectorGRFX(ATTaskConnectorGRFX cp) {
        super(cp);
    }

    /**
     * Moves the given end (1 first, 2 last) to offset from the centre of the circle at that end,
     * towards the adjacent point. Two coincident end points give dist 0 and NaN for d and d1.
     */
    public void defineEndPt(int offset, int end) {
        double x, y;
        if (end == 1) {
            x = x(0) - x(1);
            y = y(0) - y(1);
        }else {
            x = x(n() - 2) - x(n() - 1);
            y = y(n() - 2) - y(n() - 1);
        }
        // For end 1 with points (0,0) and (30,40): x=-30, y=-40, dist 50, and offset 10 gives d=-6
        // and d1=-8. The end moves to the first centre plus (6,8), toward the next point.
        double dist_2 = x * x + y * y;
        double dist = Math.sqrt(dist_2);
        double d = offset * x / dist;
        double d1 = offset * y / dist;
        double xi = 0, yi = 0;
        if (end == 2) {
            xi = ((Circle) second).center_x + d;
            yi = ((Circle) second).center_y + d1;
        }else {
            xi = ((Circle) first).center_x - d;
            yi = ((Circle) first).center_y - d1;
        }
        if (end == 1){
            setPoint(0, (int) xi, (int) yi);
        }
        if (end == 2){
            setPoint(n()-1, (int) xi, (int) yi);
        }
    }
    public void drawError(Graphics g) {
    	// repaints line in error condition
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.yellow);
        g2.setStroke(stroke3);
        if (type() != "loop") {
            for (int i = 0; i < n() - 1; i++) {
                g2.drawLine(x(i), y(i), x(i + 1), y(i + 1));
            }
        }else {
            g.drawArc(x(0) + 8, y(0) - 25, 30, 50, 0, 180);
        }
        // Resets to the thin stroke so later drawing on this Graphics is not five pixels wide.
        g2.setStroke(stroke1);
    }
    public void drawLine(Graphics g) {
    	// Draws Line
    	g.setColor(new Color(0, 190, 100));
        // One segment per pair of neighbouring points, so fewer than two points draw nothing.
        for (int i = 0; i < n() - 1; i++) {
            g.drawLine(x(i), y(i), x(i + 1), y(i + 1));
        }
    }

    public void drawSelected(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.orange);
        g2.setStroke(stroke2);
        if (type() != "loop") {
            for (int i = 0; i < n() - 1; i++) {
                g2.drawLine(x(i), y(i), x(i + 1), y(i + 1));
            }
            // The thin red pass over the thick orange one leaves an orange border around a red
            // line.
            g2.setColor(Color.red);
            g2.setStroke(stroke1);
            for (int i = 0; i < n() - 1; i++) {
                g2.drawLine(x(i), y(i), x(i + 1), y(i + 1));
            }
        }else {
            g2.drawArc(x(0) + 8, y(0) - 25, 30, 50, 0, 180);
            g2.setColor(Color.red);
            g2.setStroke(stroke1);
            g2.drawArc(x(0) + 8, y(0) - 25, 30, 50, 0, 180);
        }
    }
    public void getGraphics(){
           
    }
    public String getText() {
    	return text;
    }

    public void paint(Graphics g) {
        g.setColor(Color.red);
        int x, y;
        if (type() != "loop") {
            // Every coordinate is shifted 75 in both axes, the same offset ATTaskGRFX.paint uses.
            for (int i = 0; i < n() - 1; i++) {
                g.drawLine(x(i) + 75, y(i) + 75, x(i + 1) + 75, y(i + 1) + 75);
            }
            //adding text
            g.setColor(Color.black);
            // The label centres on the middle segment and moves left 3 pixels per character; with
            // four points, mid is 2 and the segment runs from point 1 to point 2.
            int mid = n() / 2;
            x = (x(mid - 1) + x(mid)) / 2 - text.length() * 3;
            y = (y(mid - 1) + y(mid)) / 2 - 3;
            if (text != ""){
                g.drawString(text, x + 75, y + 75);
            }
            /* draw arrow*/
            g.drawLine(x(n() - 1) + 75, y(n() - 1) + 75, x1f + 75, y1f + 75);
            g.drawLine(x(n() - 1) + 75, y(n() - 1) + 75, x2f + 75, y2f + 75);
        }else {
            // pos1 'y' draws the top (num1 1) or bottom half arc, and otherwise the left or right
            // half, each with its own label spot.
            if (pos1 == 'y') {
                if (num1 == 1) {
                    g.drawArc(x(0) + 8 + 75, y(0) - 25 + 75, 30, 50, 0, 180);
                    g.setColor(Color.black);
                    x = x(0) - text.length();
                    y = y(0) - height / 3;
                }else {
                    g.drawArc(x(0) + 8 + 75, y(0) - 25 + 75, 30, 50, 180, 180);
                    g.setColor(Color.black);
                    x = x(0) - text.length();
                    y = y(0) + height / 2 - 2;
                }
            }else {
                if (num1 == 1) {
                    g.drawArc(x(0) - 25 + 75, y(0) - 8 + 75, 50, 30, 90, 180);
                    g.setColor(Color.black);
                    x = x(0) - text.length() * 10;
                    y = y(0) + 5;
                }else {
                    g.drawArc(x(0) - 25 + 75, y(0) - 8 + 75, 50, 30, 270, 180);
                    g.setColor(Color.black);
                    x = x(0) + 10;
                    y = y(0) + 5;
                }
            }
            if (text != "") {
                g.drawString(text, x + 75, y + 75);
            }

            g.setColor(Color.black);
            // Draws a closed triangle from point 1 and the two arrow points, shifted 23 to the
            // right.
            g.drawLine(x(1) + 23 + 75, y(1) + 75, x1f + 23 + 75, y1f + 75);
            g.drawLine(x1f + 23 + 75, y1f + 75, x2f + 23 + 75, y2f + 75);
            g.drawLine(x2f + 23 + 75, y2f + 75, x(1) + 23 + 75, y(1) + 75);
        }
    }
    public void place(ATstate state) {
    }
    public void placeLoop(Square state) {
        // With pos1 'y' and num1 1, paint draws the upper arc; both ends are the same Square,
        // which records the loop before Loop() runs.
        pos1 = 'y';
        num1 = 1;
        state.addLoop(this, 1);
        first = state;
        second = state;
        Loop();
    }
    public void setText(String s){
    	text = s;
    }
}
