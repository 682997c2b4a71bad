package system;

import java.util.Enumeration;
import java.util.Vector;

abstract class Circle extends Square {
	public Circle() {
	}
	public Circle(Circle cp) {
		
	}
	
	public void add(Line n, int quad, int ForS) {
		setEndPoint(n, ForS);
		LinesX1.addElement(n);
	}
	
	public void deleteLine(Line line, int quad) {
		LinesX1.removeElement(line);
	}
	
	public boolean dist(int x, int y) {
		// Squared distance from the centre, compared against width squared; with width 20, a point
		// 15 away gives 225 < 400 and counts as a hit.
		double dist = (center_x-x)*(center_x-x) + (center_y-y)*(center_y-y);
		if(dist < width*width)
		return true;
		else
		return false;
	}
	
	public double dist(int quad, int a, int b) {
		return 50.0;
	}

	public double dist(int x, int y, int i, int j) {
		double dist = Math.sqrt((center_x-x)*(center_x-x) + (center_y-y)*(center_y-y));
		return dist;
	}
	
	public void move(int dx, int dy) {
		// dx and dy are the new center position.
		move(dx, dy, 0);
	}

	public void move(int dx, int dy, int mode) {
		// if mode=1, dx is the x-position. If mode=2 dy is the y position.
		// if mode=3, dx and dy are offsets in both directions. 
		boolean delta= false;	// do not interpret dx/y as a change in position (+/-).
		if (mode==3) delta=true; 	// move by the +/- specified.
		// Mode 3 has already set delta, and here it becomes 0, so both axes move by the offsets.
		if ((mode<0)||(mode>2)) mode=0;	// reset it if the mode is not valid.
		if ((mode==0)||(mode==1)) {	// can move x.
			if (delta) {
				x1+= dx;
				// x2 and x1 are recomputed from width, so a relative move keeps the size fixed.
				x2= x1+width;
				center_x= x1+width/2;
			} else {
				center_x= dx;
				x1= center_x-width/2;
				x2= x1+width;
			}
		}
		if ((mode==0)||(mode==2)) {	// can move y.
			if (delta) {
				y1+= dy;
				y2= y1+height;
				center_y= y1+height/2;
			} else {
				center_y= dy;
				y1= center_y-height/2;
				y2= y1+height;
			}
		}
		// Lines attached to this shape are repositioned after every move.
		refresh();
	}

	public void place(int fx1, int fy1, int width, int height) {
		x1= fx1-width/2;
		y1= fy1-height/2;
		center_x= fx1;
		center_y= fy1;
		this.width= width;
		this.height= height;
	}

	public void rearrangeLines(int quad) {
		Line selected;
		Enumeration X1 = LinesX1.elements();
		while (X1.hasMoreElements()) {
			selected = (Line)X1.nextElement();
			// Compares string identity, not content, so it matches only the same "loop" string
			// instance.
			if (selected.type()!="loop") {
				if(selected.first == this) {
					setEndPoint(selected, 1);
					selected.Arrow();
				}
				else if (selected.second == this) {
					setEndPoint(selected, 2);
					selected.Arrow();
				}
			}
			else resizeLoop(quad);
		}
	}

	public void refresh() {
		rearrangeLines(0);
		Line selected;
		Vector OtherSquares = new Vector();
		Enumeration X1 = LinesX1.elements();

		while (X1.hasMoreElements()) {
			selected = (Line)X1.nextElement();
			if (selected.type()!="loop") {
				if (selected.first == this) {
					selected.newSide(2);
					if (!OtherSquares.contains(selected.second))
						OtherSquares.add(selected.second);	// remember the square at the other end.
				}
				else if (selected.second == this) {
					selected.newSide(1);
					if (!OtherSquares.contains(selected.first))
						OtherSquares.add(selected.first);
				}
			}
		}
		Square temp;

		Enumeration sqrs = OtherSquares.elements();
		while (sqrs.hasMoreElements()) {
			temp = (Square) sqrs.nextElement();
			temp.rearrangeLines(0);
			// non-circular squares also rearrange the lines on their other sides.
			if (!(temp instanceof Circle)) {
				temp.rearrangeLines(1);
				temp.rearrangeLines(2);
				temp.rearrangeLines(3);
			}
		}

	}

	public void resize(int newx, int newy) {}

	public void set(int x, int y) {
		center_x= x;
		center_y= y;
		height=20;
		width=20;
		x1= center_x-width/2;
		y1= center_y-height/2;
	}

	public void setEndPoint(Line ln, int type) {
		int n=0;
		int n2=1;

		if(type == 2)
		{
			// For type 2 the end point is the last point, aimed from the one before it; otherwise
			// point 0 is aimed from point 1.
			n = ln.n()-1;
			n2 = ln.n()-2;
		}

		double a = width/2;
		double b = height/2;

		double dx = ln.x(n2) - center_x;
		double dy = ln.y(n2) - center_y;

		// point where the line meets the ellipse border.
		double d = Math.sqrt(dx*dx*b*b + dy*dy*a*a);
		ln.setPoint(n, (int)(center_x + a*b*dx/d), (int)(center_y + a*b*dy/d));
	}
}
