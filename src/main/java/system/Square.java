/*
 * Models an abstract rectangular diagram node that tracks its bounding box and the connector lines
 * attached to each of its four sides. add pins one end of a line to a side midpoint, and
 * rearrangeLines then spaces every end on that side evenly, in an order set by slope. Moving
 * through move calls refresh, which updates every attached line and respaces the sides of this
 * node and of every node those lines reach. Most mutators recompute centre and size from the
 * corners, the hit tests read the same fields, and subclasses supply drawing.
 */
package system;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public abstract class Square {
	/**
	 * Mode values for move: free, horizontal and vertical set absolute centre positions on their
	 * axes, while delta mode shifts both axes by offsets.
	 */
	public static final int FREE_MOVE = 0;
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;
	public static final int DELTA_MODE = 3;
		
	/**
	 * Box corners with x1,y1 top-left and x2,y2 bottom-right, as the corner and edge numbering
	 * below assumes.
	 */
	int x1,y1,x2,y2;
	/**
	 * Corner selectors read by resize: 1 picks the x1 or y1 side, 2 picks x2 or y2.
	 */
	int x,y;
	int center_x,center_y;
	int width,height;
		
	/**
	 * Lines attached to each side, indexed by quad everywhere: 0 left (LinesX1), 1 top (LinesY1),
	 * 2 right (LinesX2), 3 bottom (LinesY2).
	 */
	Vector LinesX1 = new Vector();
	Vector LinesX2 = new Vector();
	Vector LinesY1 = new Vector();
	Vector LinesY2 = new Vector();
	
	public Square() {
		
	}
	
	public Square(Square cp) {
		
	}
	
	public void add (Line n, int quad, int ForS) {
		int pt1 = 0;
		// ForS 1 attaches the line's first point; any other value attaches its last point, index
		// n()-1.
		if(ForS == 1) {
			pt1 = 0;
			n.first = this;
		}
		else {
			pt1 = n.n() - 1;
			int i = n.n() - 2;
			n.second = this;
		}
		
		Vector lines = null;
		// The end is first pinned to the side's midpoint; an unknown quad leaves lines null so
		// nothing is inserted, and the rearrangeLines call then does nothing.
		switch(quad) {
			case 0:
				lines = LinesX1;
				n.setPoint(pt1,x1,this.center_y);
				break;
			case 1:
				lines = LinesY1;
				n.setPoint(pt1,this.center_x,y1);
				break;
			case 2:
				lines = LinesX2;
				n.setPoint(pt1,x2,this.center_y);
				break;
			case 3:
				lines = LinesY2;
				n.setPoint(pt1,this.center_x,y2);
				break;
		}
		
		// Slope is taken after setPoint so it reflects the new end.
		double slope = n.slope(this);
		
		if(lines != null) {
			// Inserts before the first line with a smaller slope, keeping the list in descending
			// slope order, and appends when none is smaller; slopes [3,1] plus 2 give [3,2,1].
			int num = lines.size();
			for(int i=0; i < lines.size(); i++) {
				Line temp = (Line)lines.elementAt(i);
				double slope2 = temp.slope(this);
				
				if(slope2 < slope) {
					num = i;
					break;
				}
			}
			lines.insertElementAt(n,num);
		}
		rearrangeLines(quad);		
	}
	
	/**
	 * Appends a line to a side list without setting its points or respacing the side.
	 */
	void addLoop (Line n, int quad) {
		switch(quad) {
			case 0:
				LinesX1.addElement(n);
				break;
			case 1:
				LinesY1.addElement(n);
				break;
			case 2:
				LinesX2.addElement(n);
				break;
			case 3:
				LinesY2.addElement(n);
				break;
		}
	}
	
	/**
	 * Returns the corner within 9 pixels on both axes: 0 top-left, 1 top-right, 2 bottom-right, 3
	 * bottom-left, else -1; on boxes under 20 pixels the first match in that order wins.
	 */
	public int checkCorners(int x,int y) {
		if(Math.abs(x-x1) < 10 && Math.abs(y-y1) < 10)
			return 0;
		if(Math.abs(x-x2) < 10 && Math.abs(y-y1) < 10)
			return 1;
		if(Math.abs(x-x2) < 10 && Math.abs(y-y2) < 10)
			return 2;
		if(Math.abs(x-x1) < 10 && Math.abs(y-y2) < 10)
			return 3;
		return -1;
	}
	
	/**
	 * Returns the side number, matching quad, when the point is within 9 pixels of an edge line
	 * and strictly between its ends, so points level with a corner give -1 here.
	 */
	public int checkEdges(int x,int y) {
		if(Math.abs(x-x1) < 10 && y > y1 && y < y2)
			return 0;
		if(Math.abs(y-y1) < 10 && x > x1 && x < x2)
			return 1;
		if(Math.abs(x-x2) < 10 && y > y1 && y < y2)
			return 2;
		if(Math.abs(y-y2) < 10 && x > x1 && x < x2)
			return 3;
		return -1;
	}
	
	/**
	 * True when any attached line other than l reports areConnected for this and sq; sides are
	 * scanned left, right, top, bottom, and the first hit returns.
	 */
	public boolean connectedTo(Square sq, Line l) {
		Enumeration X1 = LinesX1.elements();
		Enumeration X2 = LinesX2.elements();
		Enumeration Y1 = LinesY1.elements();
		Enumeration Y2 = LinesY2.elements();
		
		Line choosen;		
		while(X1.hasMoreElements()) {
			choosen = (Line)X1.nextElement();
			if(choosen != l && choosen.areConnected(this,sq))
				return true;
		}
		while(X2.hasMoreElements()) {
			choosen = (Line)X2.nextElement();
			if(choosen != l && choosen.areConnected(this,sq))
				return true;
		}
		while(Y1.hasMoreElements()) {
			choosen = (Line)Y1.nextElement();
			if(choosen != l && choosen.areConnected(this,sq))
				return true;
		}
		while(Y2.hasMoreElements()) {
			choosen = (Line)Y2.nextElement();
			if(choosen != l && choosen.areConnected(this,sq))
				return true;
		}
		return false;
	}
	
	/**
	 * Removes the line from one side only, then respaces that side's remaining ends.
	 */
	public void deleteLine(Line line, int quad) {
		switch(quad) {
			case 0:
				LinesX1.removeElement(line);
				break;
			case 1:
				LinesY1.removeElement(line);
				break;
			case 2:
				LinesX2.removeElement(line);
				break;
			case 3:
				LinesY2.removeElement(line);
				break;
		}
		rearrangeLines(quad);
	}
	
	/**
	 * Returns whether the point lies strictly inside the box; border points count as outside.
	 */
	public boolean dist(int x,int y) {
		double d = (center_x - x)*(center_x - x) + (center_y - y)*(center_y - y);
		if(x1 < x && y1 < y && x < x2 && y < y2)
			return true;
		else
			return false;
	}
	
	/**
	 * Distance from the point to the midpoint of side quad. Example: box 0,0 to 100,50 with quad 2
	 * gives (100,25), and point (103,29) is 5 away. An unknown quad measures from (0,0).
	 */
	public double dist(int quad, int px, int py) {
		int x = 0,y = 0;
		switch(quad) {
			case 0:
				y = (y1 + y2)/2;
				x = x1;
				break;
			case 1:
				x = (x1 + x2)/2;
				y = y1;
				break;
			case 2:
				y = (y1 + y2)/2;
				x = x2;
				break;
			case 3:
				x = (x1 + x2)/2;
				y = y2;
				break;
		}
		double dist = Math.sqrt((px - x)*(px - x) + (py - y)*(py - y));
		return dist;
	}
	
	/**
	 * Distance to the corner chosen by i (1 x1, 2 x2) and j (1 y1, 2 y2); any other selector uses
	 * coordinate 0.
	 */
	public double dist(int x, int y, int i, int j) {
		int xi,yj;
			if(i == 1)
				xi = x1;
			else if(i == 2)
				xi = x2;
			else
				xi = 0;
			if(j == 1)
				yj = y1;
			else if(j == 2)
				yj = y2;
			else 
				yj = 0;
		double dist = Math.sqrt((xi - x)*(xi - x) + (yj - y)*(yj - y));
		return dist;
	}
	
	public abstract void drawObject(Graphics g);
	
	/**
	 * Layout: centre x, centre y, width, height, left, top.
	 */
	public int[] getCoords() {
		int [] c = new int[6];
		c[0] = center_x;
		c[1] = center_y;
		c[2] = width;
		c[3] = height;
		c[4] = x1;
		c[5] = y1;
		return c;
	}
	
	public int h() {
		return height;
	}
		
	/**
	 * Total listings across the four sides; a line held in more than one list counts once per
	 * list.
	 */
	public int lineCount() {
		int count = LinesX1.size()
						+ LinesX2.size()
						+ LinesY1.size()
						+ LinesY2.size();
		return count;	
	}
	
	/**
	 * Default mode 0 treats dx and dy as the new centre, not an offset.
	 */
	public void move(int dx, int dy) {
		move(dx,dy,0);
	}
	
	public void move(int dx, int dy, int mode) {
		// Delta mode is noted first because the range check below folds 3, and any other value
		// outside 0..2, into FREE_MOVE, so delta moves both axes. Example: width 60 and absolute x
		// 200 give centre 200, x1 170, x2 230.
		boolean delta = false;
		if(mode == 3)
			delta = true;
		
		if(mode < 0 || mode > 2)
			mode = 0;
		
		if(mode == Square.FREE_MOVE || mode == Square.HORIZONTAL) {
			if(delta) {
				x1 += dx;
				x2 = x1 + width;
				center_x = x1 + width/2;
			}
			else {
				center_x = dx;
				x1 = center_x - width/2;
				x2 = x1 + width;
			}
		}
		
		if(mode == Square.FREE_MOVE || mode == Square.VERTICAL) {
			if(delta) {
				y1 += dy;
				y2 = y1 + height;
				center_y = y1 + height/2;
			}
			else {
				center_y = dy;
				y1 = center_y - height/2;
				y2 = y1 + height;
			}
		}
		
		// Moving shifts the sides that line ends sit on, so refresh re-seats them and respaces
		// every connected node.
		refresh();
	}
	
	/**
	 * Drags one corner while keeping width and height at least 75; with x2 at 300, dragging
	 * top-left to x 260 clamps x1 to 225. Size and centre are recomputed afterwards.
	 */
	public void moveCorner(int corner,int x,int y) {
		switch (corner) {
			case 0: // Top-Left Corner
				if(x < x2 - 75)
					x1 = x;
				else
					x1 = x2 - 75;
				if(y < y2 - 75)
        		y1 = y;
        	else
        		y1 = y2 - 75;
				break;
			case 1: // Top-Right Corner
				if(x > x1 + 75)
					x2 = x;
				else
					x2 = x1 + 75;
				if(y < y2 - 75)
        		y1 = y;
        	else
        		y1 = y2 - 75;
				break;
			case 2: // Bottom-Right Corner
				if(x > x1 + 75)
					x2 = x;
				else
					x2 = x1 + 75;
				if(y > y1 + 75)
        		y2 = y;
        	else
        		y2 = y1 + 75;
				break;
			case 3: // Bottom-Left Corner
				if(x < x2 - 75)
					x1 = x;
				else
					x1 = x2 - 75;
				if(y > y1 + 75)
        		y2 = y;
        	else
        		y2 = y1 + 75;
				break;
		}
		width = x2 - x1;
		height = y2 - y1;
		center_x = (x1+x2)/2;
		center_y = (y1+y2)/2;
	}
	
	/**
	 * Works like moveCorner for a single side numbered like quad, with the same 75 minimum on that
	 * axis.
	 */
	public void moveEdge(int edge,int x,int y) {
		switch (edge) {
			case 0: // Left Edge
				if(x < x2 - 75)
        			x1 = x;
        		else
        			x1 = x2 - 75;
				break;
			case 1: // Top Edge
				if(y < y2 - 75)
        			y1 = y;
        		else
        			y1 = y2 - 75;
				break;
			case 2: // Right Edge 
				if(x > x1 + 75)
        			x2 = x;
        		else
        			x2 = x1 + 75;
				break;
			case 3: // Bottom Edge
				if(y > y1 + 75)
        			y2 = y;
        		else
        			y2 = y1 + 75;
				break;
		}
		width = x2 - x1;
		height = y2 - y1;
		center_x = (x1+x2)/2;
		center_y = (y1+y2)/2;
	}
	
	/**
	 * Moves a line between side lists, appending it at the end of the new side; equal quads leave
	 * it untouched.
	 */
	public void moveLine(Line n, int quad_ori, int quad_fin) {
		if(quad_ori != quad_fin) {
			switch(quad_ori) {
				case 0:
					LinesX1.remove(n);
					break;
				case 1:
					LinesY1.remove(n);
					break;
				case 2:
					LinesX2.remove(n);
					break;
				case 3:
					LinesY2.remove(n);
					break;
			}
			
			switch(quad_fin) {
				case 0:
					LinesX1.add(n);
					break;
				case 1:
					LinesY1.add(n);
					break;
				case 2:
					LinesX2.add(n);
					break;
				case 3:
					LinesY2.add(n);
					break;
			}
		}
	}
	/**
	 * fx1, fy1 are the centre and fx2, fy2 the size. Example: (100,50,40,20) gives x1 80, x2 120,
	 * y1 40, y2 60. Halves truncate, so width 41 still yields x2-x1 of 40.
	 */
	public void place(int fx1,int fy1,int fx2,int fy2) {
		x2 = fx1 + fx2/2;
		y2 = fy1 + fy2/2;
		x1 = fx1 - fx2/2;
		y1 = fy1 - fy2/2;
		center_x = fx1;
		center_y = fy1;
		width = fx2;
		height = fy2;
	}
	
	/**
	 * Spreads the ends on one side at steps of side length divided by count plus one, one pixel
	 * outside the box, in selsort order; each line's end at this node is moved and Arrow is
	 * called. Example: height 100 with three left lines gives space 25 and ends at y2-25, y2-50,
	 * y2-75.
	 */
	public void rearrangeLines(int quad) {
		Vector temp_lines = new Vector();
		int space;
		double [][]slopes;
		Line selected;
		switch(quad) {
			case 0:
				space = height / (LinesX1.size() + 1);
				slopes = new double[LinesX1.size()][2];
				for(int i = 0; i < LinesX1.size(); i++) {
 					selected = (Line)LinesX1.elementAt(i);
					slopes[i][0] = selected.slope(this);
					// The original index rides along as a double so the sort can reorder slopes
					// while still finding each line.
					slopes[i][1] = i;
				}
				selsort(slopes,quad);			
				for(int i = 0; i < slopes.length; i++) {
					selected = (Line)LinesX1.elementAt((int)slopes[i][1]);
					// first == this decides whether point 0 or the last point is the end on this
					// side.
					if(selected.first == this)
						selected.setPoint(0,x1 - 1,y2 - space*(i+1));
					else
						selected.setPoint(selected.n() - 1,x1 - 1,y2 - space*(i+1));
					selected.Arrow();
				}
				break;
			case 1:
				// Top ends are laid right to left from x2, one pixel above y1.
				space = width / (LinesY1.size() + 1);
				slopes = new double[LinesY1.size()][2];
				for(int i = 0; i < LinesY1.size(); i++) {
 					selected = (Line)LinesY1.elementAt(i);
					slopes[i][0] = selected.slope(this);
					slopes[i][1] = i;
				}
				selsort(slopes,quad);			
				for(int i = 0; i < slopes.length; i++) {
					selected = (Line)LinesY1.elementAt((int)slopes[i][1]);
					if(selected.first == this)
						selected.setPoint(0,x2 - space*(i+1),y1 - 1);
					else
						selected.setPoint(selected.n() - 1,x2 - space*(i+1),y1 - 1);
					selected.Arrow();
				}
				break;
			case 2:
				// Right ends go downward from y1, one pixel right of x2.
				space = height / (LinesX2.size() + 1);
				slopes = new double[LinesX2.size()][2];
				for(int i = 0; i < LinesX2.size(); i++) {
 					selected = (Line)LinesX2.elementAt(i);
					slopes[i][0] = selected.slope(this);
					slopes[i][1] = i;
				}
				selsort(slopes,quad);			
				for(int i = 0; i < slopes.length; i++) {
					selected = (Line)LinesX2.elementAt((int)slopes[i][1]);
					if(selected.first == this)
						selected.setPoint(0,x2 + 1,y1 + space*(i+1));
					else
						selected.setPoint(selected.n() - 1,x2 + 1,y1 + space*(i+1));
					selected.Arrow();
				}
				break;
			case 3:
				// Bottom ends go left to right from x1, one pixel below y2.
				space = width / (LinesY2.size() + 1);
				slopes = new double[LinesY2.size()][2];
				for(int i = 0; i < LinesY2.size(); i++) {
 					selected = (Line)LinesY2.elementAt(i);
					slopes[i][0] = selected.slope(this);
					slopes[i][1] = i;
				}
				selsort(slopes,quad);			
				for(int i = 0; i < slopes.length; i++) {
					selected = (Line)LinesY2.elementAt((int)slopes[i][1]);
					if(selected.first == this)
						selected.setPoint(0,x1 + space*(i+1),y2 + 1);
					else
						selected.setPoint(selected.n() - 1,x1 + space*(i+1),y2 + 1);
					selected.Arrow();
				}
				break;
		}
	}
	
	public void refresh() {
		Enumeration X1 = LinesX1.elements();
		Enumeration X2 = LinesX2.elements();
		Enumeration Y1 = LinesY1.elements();
		Enumeration Y2 = LinesY2.elements();
		
		// Collects this node and both end nodes of every attached line, skipping duplicates, so
		// each node is respaced once.
		Vector OtherSquares = new Vector(20);
		OtherSquares.add(this);
		
		Line choosen;		
		while(X1.hasMoreElements()) {
			choosen = (Line)X1.nextElement();
			// newSide runs for both ends of every line before any respacing happens below.
			choosen.newSide(1);
			choosen.newSide(2);
			if(!OtherSquares.contains(choosen.first))
				OtherSquares.add(choosen.first);
			if(!OtherSquares.contains(choosen.second))
				OtherSquares.add(choosen.second);
		}
		
		while(X2.hasMoreElements()) {
			choosen = (Line)X2.nextElement();
			choosen.newSide(1);
			choosen.newSide(2);
			if(!OtherSquares.contains(choosen.first))
				OtherSquares.add(choosen.first);
			if(!OtherSquares.contains(choosen.second))
				OtherSquares.add(choosen.second);
		}
		
		while(Y1.hasMoreElements()) {
			choosen = (Line)Y1.nextElement();
			choosen.newSide(1);
			choosen.newSide(2);
			if(!OtherSquares.contains(choosen.first))
				OtherSquares.add(choosen.first);
			if(!OtherSquares.contains(choosen.second))
				OtherSquares.add(choosen.second);
		}
		
			
		while(Y2.hasMoreElements()) {
			choosen = (Line)Y2.nextElement();
			choosen.newSide(1);
			choosen.newSide(2);
			if(!OtherSquares.contains(choosen.first))
				OtherSquares.add(choosen.first);
			if(!OtherSquares.contains(choosen.second))
				OtherSquares.add(choosen.second);
		}
		
		Enumeration sqrs = OtherSquares.elements();
		while(sqrs.hasMoreElements()) {
			Square temp = (Square)sqrs.nextElement();
			temp.rearrangeLines(0);
			// Circle instances only have their left list respaced; other nodes do all four sides.
			if(!(temp instanceof Circle)) {
				temp.rearrangeLines(1);
				temp.rearrangeLines(2);
				temp.rearrangeLines(3);				
			}
		}
	}
	
	/**
	 * Drops the first occurrence of n from each side without respacing.
	 */
	public void remove(Line n) {
		LinesX1.removeElement(n);
		LinesY1.removeElement(n);
		LinesX2.removeElement(n);
		LinesY2.removeElement(n);
	}
	
	/**
	 * Resizes from the corner picked by fields x and y; dx and dy are positive when the dragged
	 * side moves outward. Example: x 2, y 2, x2 200, y2 150, dragged to (210,140), gives dx 10 and
	 * dy -10.
	 */
	public void resize(int newx,int newy) {
		int xi,yi,dx,dy;
		if(x == 1)
			xi = x1;
		else if(x == 2)
			xi = x2;
		else{
			// A selector other than 1 or 2 prints a message and continues.
			xi = 1;
			System.out.println("Did not select a corner.");
		}
		if(y == 1)
			yi = y1;
		else if(y == 2)
			yi = y2;
		else {
			yi = 1;
			System.out.println("Did not select a corner.");
		}
		
		if(x == 1)
			dx = xi - newx;
		else
			dx = -xi + newx;

		if(y == 1)
			dy = yi - newy;
		else
			dy = -yi + newy;

		// Applies only while the box is over 40 on both axes, or when both offsets grow it, so
		// shrinking stops near that size.
		if((x2>x1+40 && y2>y1+40) || (dx > 0 && dy > 0)) {
			if(x == 1)
				x1 -= dx;
			else
				x2 += dx;
			if(y == 1)
				y1 -= dy;
			else
				y2 += dy;
			width = x2 - x1;
			height = y2 - y1;
			center_x = (x1 + x2)/2;
			center_y = (y1 + y2)/2;
		}
	}
	
	/**
	 * Re-seats point 0 of lines whose type is "loop" with the same spacing as rearrangeLines, but
	 * in list order, with no slope sort and no Arrow call.
	 */
	public void resizeLoop (int quad) {
		Vector temp_lines = new Vector();
		int space;
		Line selected;
		
		switch(quad) {
			case 0:
				space = height / (LinesX1.size() + 1);
				for(int i = 0; i < LinesX1.size(); i++) {
					selected = (Line)LinesX1.elementAt(i);
					if(selected.type().equals("loop"))
						selected.setPoint(0,x1 - 1,y2 - space*(i+1));
				}
				break;
			case 1:
				space = width / (LinesY1.size() + 1);
				for(int i = 0; i < LinesY1.size(); i++) {
					selected = (Line)LinesY1.elementAt(i);
					if(selected.type().equals("loop"))
						selected.setPoint(0,x2 - space*(i+1),y1 - 1);
				}
				break;
			case 2:
				space = height / (LinesX2.size() + 1);
				for(int i = 0; i < LinesX2.size(); i++) {
					selected = (Line)LinesX2.elementAt(i);
					if(selected.type().equals("loop"))
						selected.setPoint(0,x2 + 1,y1 + space*(i+1));
				}
				break;
			case 3:
				space = width / (LinesY2.size() + 1);
				for(int i = 0; i < LinesY2.size(); i++) {
					selected = (Line)LinesY2.elementAt(i);
					if(selected.type().equals("loop"))
						selected.setPoint(0,x1 + space*(i+1),y2 + 1);
				}	
				break;
		}
	}
		
	/**
	 * Selection sort over rows of slope and index, with the ordering rule chosen by quad.
	 */
	public void selsort( double[][] linecomps, int quad) {
		for(int i=0; i < linecomps.length - 1; i++) {
			int sel = i;
			for(int j=i + 1; j < linecomps.length; j++)
				if(quad!=0 && quad!=2) {
					if(linecomps[j][0] < linecomps[sel][0])
						sel = j;
				} else 
					if( (linecomps[sel][0] < 0 && linecomps[j][0] < 0 && linecomps[j][0] > linecomps[sel][0]) 
							|| (linecomps[sel][0] > 0 && linecomps[j][0] > 0 && linecomps[j][0] > linecomps[sel][0]) 
							|| (linecomps[sel][0] > 0 && linecomps[j][0] < 0) )
						sel = j;
			// Swaps both columns together so each slope keeps its line index.
			double tempslope = linecomps[sel][0];
			double tempindex = linecomps[sel][1];
			linecomps[sel][0] = linecomps[i][0];
			linecomps[sel][1] = linecomps[i][1];
			linecomps[i][0] = tempslope;
			linecomps[i][1] = tempindex;	  
		}
	}
	
	public int x1() {
		return x1;
	}
	
	public int x2() {
		return x2;
	}
	
	public int y1() {
		return y1;
	}
	
	public int y2() {
		return y2;
	}
	
}
