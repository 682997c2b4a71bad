/*
 * Draws a task as an oval centred on its point, widened so its name fits, with outline, highlight,
 * error and shifted print styles. Max keeps the current width between draws, and resetMax puts it
 * back to 50 when the name changes. dist tests clicks against the oval's bounding box.
 */
package system;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class ATTaskGRFX extends Circle {
    String name = "";
    /**
     * Starts at 50 and only grows in drawObject until resetMax.
     */
    int Max = 50;

    public ATTaskGRFX() {
        super();
        set(100, 100);
    }

    public ATTaskGRFX(ATTaskGRFX cp) {
        super(cp);
    }

    public boolean dist(int x, int y) {
        int dx, dy;
        if (x > center_x) {
            dx = x - center_x;
        }
        else {
            dx = center_x - x;
        }
        if (y > center_y) {
            dy = y - center_y;
        }
        else {
            dy = center_y - y;
        }
        // The test uses the box, not the oval, with strict bounds: centre (100,100) at 50 by 30
        // takes (124,114) but not (125,100).
        return dx < (width / 2) && dy < (height / 2);
    }
    public void drawError(Graphics g) {
        g.setColor(Color.yellow);
        g.fillOval(center_x - width / 2 - 5, center_y - height / 2 - 5, width + 10, height + 10);
    }
    public void drawObject(Graphics g) {
        g.getFont();
        FontMetrics fm = g.getFontMetrics();
        width = Max;
        int textWidth = fm.stringWidth(name);
        // For a 60-pixel name, 67 is over 50, so width and Max both become 68.
        if ((textWidth + 7) > width) {
            width = textWidth + 8;
            Max = width;
        }
        g.setColor(new Color(251, 255, 251));
        g.fillOval(center_x - width / 2, center_y - height / 2, width, height);
        g.setColor(new Color(40, 122, 40));
        g.drawOval(center_x - width / 2, center_y - height / 2, width, height);
        g.setColor(Color.black);
        g.drawString(name, center_x - textWidth / 2, center_y + 5);
    }

    public void drawSelected(Graphics g) {
        g.setColor(new Color(255, 110, 20));
        g.drawOval(center_x - width / 2 - 1, center_y - height / 2 - 1,
                width + 2, height + 2);
    }

    public void paint(Graphics g) {
        g.setColor(new Color(0, 150, 0));
        // Shifted 75 in both axes, like the connector's paint.
        g.fillOval(center_x - width / 2 + 75, center_y - height / 2 + 75, width, height);
    }

    public void resetMax() {
        Max = 50;
    }


}
