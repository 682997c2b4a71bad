/*
 * Draws the connector line between two goal boxes, with an arrowhead, or a self-loop arc on a
 * square. Points, arrowhead tips and line type come from the Line superclass. ATGoal passes true
 * to the constructor for the link to its parent and false for each secondary-parent link. The
 * constructor flag only decides the colour drawLine uses. The other draw methods add selected,
 * error and offset views.
 */
package system;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Connector line drawn between a goal and its parent or secondary parent.
 * 
 */
public class ATGoalConnectorGRFX extends Line {
	/**
	 * Label that paint draws near the middle of the line; the empty default means paint draws no
	 * label.
	 */
	private String text = "";
	/**
	 * Widths 1, 3 and 5 serve normal, selected and error drawing, and drawError ends by restoring
	 * stroke1.
	 */
	static final BasicStroke stroke1 = new BasicStroke(1.0f);
	static final BasicStroke stroke2 = new BasicStroke(3.0f);
	static final BasicStroke stroke3 = new BasicStroke(5.0f);

	public ATGoalConnectorGRFX(ATGoalConnectorGRFX cp) {
		super(cp);
	}

	/**
	 * A true flag sets edgeLock to 0, which drawLine paints red; otherwise edgeLock keeps the
	 * superclass value and drawLine paints blue.
	 */
	public ATGoalConnectorGRFX(boolean edgelock) {
		Arrow();
		if (edgelock)
			edgeLock = 0;
	}

	/**
	 * This moves endpoint 1 to length from the centre of first, or endpoint 2 to length from the
	 * centre of second, towards the adjacent point. Both must be Circle instances.
	 */
	public void defineEndPt(int length, int endIndex) {
		double x;
		double y;
		if (endIndex == 1) {
			x = x(0) - x(1);
			y = y(0) - y(1);
		} else {
			x = x(n() - 2) - x(n() - 1);
			y = y(n() - 2) - y(n() - 1);
		}
		// Scales the vector to the adjacent point down to length; for x=30, y=40 and length 10,
		// dist is 50, giving offsets 6 and 8.
		double dist_2 = x * x + y * y;
		double dist = Math.sqrt(dist_2);
		double dxNorm, dyNorm;

		dxNorm = length * x / dist;
		dyNorm = length * y / dist;

		double xi = 0, yi = 0;
		// For end 2 the vector points from the last point toward the one before it, so adding
		// moves from the centre of second toward the line. End 1 uses the reverse vector, so it
		// subtracts.
		if (endIndex == 2) {
			xi = ((Circle) second).center_x + dxNorm;
			yi = ((Circle) second).center_y + dyNorm;
		} else {
			xi = ((Circle) first).center_x - dxNorm;
			yi = ((Circle) first).center_y - dyNorm;
		}

		if (endIndex == 1)
			setPoint(0, (int) xi, (int) yi);
		if (endIndex == 2)
			setPoint(n() - 1, (int) xi, (int) yi);
	}

	public void drawError(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.yellow);
		g2.setStroke(stroke3);
		if (type() != "loop") {
			for (int i = 0; i < n() - 1; i++) {
				g2.drawLine(x(i), y(i), x(i + 1), y(i + 1));
			}
		} else {
			g.drawArc(x(0) + 8, y(0) - 25, 30, 50, 0, 180);
		}
		g2.setStroke(stroke1);
	}

	public void drawLine(Graphics g) {
		if (edgeLock == 0)
			g.setColor(new Color(200, 0, 0));
		else
			g.setColor(new Color(0, 0, 200));
		// Draws every segment in the edge colour, then the two black arrowhead strokes from the
		// last point to the tips (x1f, y1f) and (x2f, y2f).
		for (int i = 0; i < n() - 1; i++) {
			g.drawLine(x(i), y(i), x(i + 1), y(i + 1));
		}
		g.setColor(Color.black);
		g.drawLine(x(n() - 1), y(n() - 1), x1f, y1f);
		g.drawLine(x(n() - 1), y(n() - 1), x2f, y2f);
	}

	public void drawSelected(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.orange);
		g2.setStroke(stroke2);
		if (type() != "loop") {
			// A wide orange pass drawn under a thin red pass gives the selection halo; the stroke
			// is left at stroke1 afterwards.
			for (int i = 0; i < n() - 1; i++) {
				g2.drawLine(x(i), y(i), x(i + 1), y(i + 1));
			}
			g2.setColor(Color.red);
			g2.setStroke(stroke1);
			for (int i = 0; i < n() - 1; i++) {
				g2.drawLine(x(i), y(i), x(i + 1), y(i + 1));
			}
		} else {
			g2.drawArc(x(0) + 8, y(0) - 25, 30, 50, 0, 180);
			g2.setColor(Color.red);
			g2.setStroke(stroke1);
			g2.drawArc(x(0) + 8, y(0) - 25, 30, 50, 0, 180);
		}
	}

	public void getGraphics() {

	}

	public String getText() {
		return text;
	}

	/**
	 * Paints the object in the given graphics object.
	 * 
	 */
	public void paint(Graphics g) {
		int x, y;

		g.setColor(Color.red);
		// Every coordinate in paint is shifted by 75 in both x and y.
		if (type() != "loop") { // Draws the line
			for (int i = 0; i < n() - 1; i++) {
				g.drawLine(x(i) + 75, y(i) + 75, x(i + 1) + 75, y(i + 1) + 75);
			}
			g.setColor(Color.black); // Draws the text
			// For n()=4, mid is 2, so the label centres on the segment from point 1 to point 2,
			// shifted left by 3 pixels per character.
			int mid = n() / 2;
			x = (x(mid - 1) + x(mid)) / 2 - text.length() * 3;
			y = (y(mid - 1) + y(mid)) / 2 - 3;
			if (text != "")
				g.drawString(text, x + 75, y + 75);
			g.drawLine(x(n() - 1) + 75, y(n() - 1) + 75, x1f + 75, y1f + 75);
			g.drawLine(x(n() - 1) + 75, y(n() - 1) + 75, x2f + 75, y2f + 75);
		}

		// ATGoal loops
		else {
			// The object is a self looping object
			if (pos1 == 'y') {
				if (num1 == 1) {
					g.drawArc(x(0) + 8 + 75, y(0) - 25 + 75, 30, 50, 0, 180);
					g.setColor(Color.black);
					x = x(0) - text.length();
					y = y(0) - height / 3;
				} else {
					g.drawArc(x(0) + 8 + 75, y(0) - 25 + 75, 30, 50, 180, 180);
					g.setColor(Color.black);
					x = x(0) - text.length();
					y = y(0) + height / 2 - 2;
				}
			} else {
				if (num1 == 1) {
					g.drawArc(x(0) - 25 + 75, y(0) - 8 + 75, 50, 30, 90, 180);
					g.setColor(Color.black);
					x = x(0) - text.length() * 10;
					y = y(0) + 5;
				} else {
					g.drawArc(x(0) - 25 + 75, y(0) - 8 + 75, 50, 30, 270, 180);
					g.setColor(Color.black);
					x = x(0) + 10;
					y = y(0) + 5;
				}
			}
			if (text != "")
				g.drawString(text, x + 75, y + 75);
			g.setColor(Color.black);
			g.drawLine(x(1) + 23 + 75, y(1) + 75, x1f + 23 + 75, y1f + 75);
			g.drawLine(x1f + 23 + 75, y1f + 75, x2f + 23 + 75, y2f + 75);
			g.drawLine(x2f + 23 + 75, y2f + 75, x(1) + 23 + 75, y(1) + 75);
		}
	}

	/**
	 * Uses the same square for both ends, registers the loop with it as loop 1, and switches the
	 * line to loop type.
	 */
	public void placeLoop(Square state) {
		pos1 = 'y';
		num1 = 1;
		state.addLoop(this, 1);
		first = state;
		second = state;
		Loop();
	}

	public void setText(String newText) {
		text = newText;
	}
}
