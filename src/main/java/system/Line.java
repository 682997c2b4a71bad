package system;

import java.awt.Graphics;

/**
 * Line class implementation of diagram data structure.  This class
 * is both the data structure for the lines held in a Square or 
 * Circle, but also contains necessary drawing information.
 * This class is abstract, its extensions define the different line types. 
 * 
 */
abstract class Line {

    //Connecting squares at the ends
    /**
    * the starting square
    */
    Square first;
    /**
    * the ending square
    */
    Square second;
    /**
    * the position at end1 (x or y)
    */
    protected char pos1;
    /**
    * the position at end2  (x or y)
    */
    protected char pos2;
    /**
    * the square number at end1  (1 or 2)
    */
    protected int num1; 
    /**
    * the square number at end2 (1 or 2)
    */
    protected int num2;
    /**
    * maximum intermediate points
    */
    final static int MAX_POINTS = 10; 

    //Point Data Structures
    /**
    * the number of points
    */
    private int n_pts = 2;
    /**
    * the x points
    */
    private int[] Xs = new int[MAX_POINTS]; 
    /**
    * the y points
    */
    private int[] Ys = new int[MAX_POINTS];

    private int choosen; //current point selected in GUI
    //for Arrows and Loops
    //drawing data
    /**
    * the left arrow x point
    */
    int x1f;
    /**
    * the upper arrow x point
    */
    int x2f;
    /**
    * the left arrow y point
    */
    int y1f;
    /**
    * the upper arrow y point
    */
    int y2f;
    /**
    * the arrow mid-point
    */
    int w;
    /**
    * the arrow mid-point
    */
    int v;
    /** 
    * The MAML file type
    */
    private String type = " ";

    /**
    * the loop width starting point
    */
    int width;
    /**
    * the loop height starting point
    */
    int height;
    /**
    * the loop starting point
    */
    int start;
    /**
    * the loop ending point
    */
    int finish;

    //square edge attachment points
    /**
    * boolean for setting manual line location (1 for auto select - default)
    */
    int edgeLock = 1;
    /**
    * for setting manual line location
    */
    static final int FREE = 1;
    /**
    * for setting manual line location
    */
    static final int LOCKED = 0;

    //useful constant
    /**
    * implementing an infinite slope
    */
    public static final double INFINITE_SLOPE = 1.0e8;

    //ingnore this class and use the implementations
    /**
    * basic constructor for default
    */
    public Line() {}
    
    /** basic copy constructor
    * 
    * @param cp the line to copy
    * 
    */
    public Line(Line cp) {}

    /** adds a point to this line
    * 
    * @param x the new points x value in pixels
    * @param y the new points y value in pixels
    * 
    */
    public void addPoint(int x, int y) {

        //distance between (x,y) and the line
        double dist = 25;


        // closest reach max away is a point
        double max = 1000;
        // lowest distance is associated with a point
        int index = 0;
        // Scans the vertices for the one nearest (x,y). A vertex within 10 px is taken as a hit
        // and ends the scan. Otherwise the point is tested against each segment's bounding box,
        // widened by 5 px, to find where a new vertex would go.
        for (int i = 0; i < n_pts; i++) {
            //loc dist
            dist = Math.sqrt(Math.pow(Xs[i] - x, 2) + Math.pow(Ys[i] - y, 2));
            if (dist < max) {
                if (dist > 10) {

                    // The point lies inside the widened box of the segment from i-1 to i, so a new
                    // vertex would be inserted at index i, just before vertex i.
                    if (
                        i > 0 &&
                        (
                            (
                                Xs[i - 1] - 5 < x &&
                                Xs[i] + 5 > x
                            ) ||
                            (
                                Xs[i - 1] + 5 > x &&
                                Xs[i] - 5 < x
                            )
                        ) &&
                        (
                            (
                                Ys[i - 1] - 5 < y &&
                                Ys[i] + 5 > y
                            ) ||
                            (
                                Ys[i - 1] + 5 > y &&
                                Ys[i] - 5 < y
                            )
                        )
                    ) {
                        // The distance to vertex i is kept in max so that a later, closer segment
                        // can replace this one.
                        index = i;
                        max = dist;

                    } else if (
                                    i < n_pts - 1 &&
                                    (
                                    (Xs[i] - 5 < x && Xs[i + 1] + 5 > x) ||
                                    (Xs[i] + 5 > x && Xs[i + 1] - 5 < x)
                                    )
                        ) {
                                 // The point lies inside the widened box of the segment from i to
                                 // i+1, so the new vertex would go at i+1.
                                 if (
            (Ys[i] - 5 < y && Ys[i + 1] + 5 > y) ||
            (Ys[i] + 5 > y && Ys[i + 1] - 5 < y)
                ) {
                                index = i + 1;
                                max = dist;
                            }
                        }

                } else { // (dist)

                    // Any vertex within 10 px is selected as it stands and no point is added.
                    max = dist;
                    index = i;
                    break;
                }
            } // if dist
        } // for


        //Do not enter this point if its too close to another point
        if (n_pts < MAX_POINTS && index != 0 && max > 10) {
            //make room
            for (int i = n_pts - 1; i >= index; i--) {
                // The shift runs from the end backwards so no vertex is overwritten before it has
                // been copied up.
                Xs[i + 1] = Xs[i];
                Ys[i + 1] = Ys[i];
            }

            // enter point
            n_pts++;

            Xs[index] = x;
            Ys[index] = y;
            // Setting max to 0 makes the inserted vertex the selected one in the test below.
            max = 0;
        }
        // choosen point is the closest (max), if no to far then yes
        // and (0,0) is not acceptible
        if (max < 10) {
            // A choosen of 0 is the "nothing selected" value, because vertex 0 is an endpoint and
            // is never moved as a middle point.
            choosen = index;
        } else {
            choosen = 0;
        }
    }

    /** tell if two Squares are the first/second in this line
    * 
    * @param sq1 the first square
    * @param sq2 the second square
    * 
    * @return the true if matches
    * 
    */
    public boolean areConnected(Square sq1, Square sq2) {
        // Order does not matter, so (a,b) and (b,a) both match.
        if (sq1 == first && sq2 == second) {
            return true;
        } else if (sq1 == second && sq2 == first) {
            return true;
        } else if (sq1 == first && sq2 == first && type == "loop") {
            return true;
        } else {
            return false;
        }
    }

    /**
     *re-arrange points so that arrowhead looks better;
     *should be called whenever a line is modified
     *
     *@return the new number of vertecies
     */
    public int arrange_pts() {
        // A two-point line has only its endpoints, so nothing is ever removed from it.
        if (n_pts > 2) {
            int x = Xs[choosen];
            int y = Ys[choosen];
            // With no neighbour on a side, the distance on that side starts at 10, which the < 10
            // test below treats as not close.
            double dist1 = 10;
            double dist2 = 10;

            //find distance between before and after point
            if (choosen != 0) {
                int x_1 = Xs[choosen - 1];
                int y_1 = Ys[choosen - 1];
                dist1 = Math.sqrt(
                    (x - x_1) * (x - x_1) + (y - y_1) * (y - y_1)
                );
            }

            if (choosen != n_pts - 1) {
                int x_2 = Xs[choosen + 1];
                int y_2 = Ys[choosen + 1];
                dist2 = Math.sqrt(
                    (x - x_2) * (x - x_2) + (y - y_2) * (y - y_2)
                );
            }

            //Remove the middle point if its close to its neighbor
            if (dist1 < 10 || dist2 < 10) {
                // When the selected vertex is the last one, its neighbour at n_pts-2 is removed
                // instead, so the end attached to the square stays.
                int node = choosen;
                if (choosen == n_pts - 1) {
                    node = n_pts - 2;
                }
                // Shifts every later vertex down one place over the removed slot.
                for (int j = node; j < n_pts - 1; j++) {
                    Xs[j] = Xs[j + 1];
                    Ys[j] = Ys[j + 1];
                }
                n_pts--;
            }
        }
        return n_pts;
    }

    /**  calculate the arrowhead based on the current last two points
     */
    public void Arrow() {
        // Needs at least two points. The barb tips come from a unit vector pointing back along the
        // last segment. Example: last two points (0,0) and (30,40) give x=-30, y=-40 and dist=50.
        // That makes xi_dist=-6 and yi_dist=-8, so the base is (24,32) and the barbs are (26,30)
        // and (21,34).
        int arrowLen = 10;
        //find the closest point (x,y) on the line to the given point p
        double x = Xs[n_pts - 2] - Xs[n_pts - 1];
        double y = Ys[n_pts - 2] - Ys[n_pts - 1];

        //solve for point
        double dist = Math.sqrt(x * x + y * y);
        double xi_dist = arrowLen * x / dist;
        double yi_dist = arrowLen * y / dist;
        double xi = 0;
        double yi = 0;

        xi = Xs[n_pts - 1] + xi_dist;
        yi = Ys[n_pts - 1] + yi_dist;

        // A loop keeps the barb coordinates that Loop() set.
        if (!type.equals("loop")) {

            // Each barb sits one third of the arrow length off the base, at right angles to the
            // segment.
            x1f = (int) (xi - yi_dist / 3);
            y1f = (int) (yi + xi_dist / 3);
            x2f = (int) (xi + yi_dist / 3);
            y2f = (int) (yi - xi_dist / 3);

            w = (int) xi;
            v = (int) yi;
        }
    }

    // current selected point
    /** return the current selected vertex
     */
    public int ch() {
        return choosen;
    }

    /**
     * check Circle type ends and define for correct size
     */
    public void checkEnds() {
        // Only Circle ends get their end point recomputed here. Square ends are placed through the
        // side and quadrant logic.
        if (first instanceof Circle) {
            defineEndPt(1);
        }

        if (second instanceof Circle) {
            defineEndPt(2);
        }
    }

    /** very basic class use limits, see extensions
     * 
     * @param sq the square to match ends
     * @return true if it is an end
     */
    public boolean checkMatch(Square sq) {
        if (first == sq) {
            return true;
        } else if (second == sq) {
            return true;
        } else {
            return false;
        }
    }

    /** reset the circles end points to match the location of the point found
     * 
     * @param end the end point of this line, such that end 1 where
     * there is no arrow or mark and end 2 has the arrow
     */
    public void defineEndPt(int end) {
        // This casts without checking, so the caller must know that end is a Circle, as checkEnds
        // and movePoint do.
        if (end == 2) {
            ((Circle) second).setEndPoint(this, 2);
        } else {
            ((Circle) first).setEndPoint(this, 1);
        }
    }

    /**
     *delete lines found in squares in diagram
     */
    public void deleteMe() {
        // The quadrant is worked out from the current pos/num, so this must run before those
        // fields change.
        first.deleteLine(this, posnumTOquad(pos1, num1));
        second.deleteLine(this, posnumTOquad(pos2, num2));
    }

    //test if the point is near the line
    /** check to see if a point is within ten pixels of the line
     * 
     * @param x the x point to test in pixels
     * @param y the y point to test in pixels
     * @return true if within ten pixels away
     */
    public boolean dist(int x, int y) {
        // greatdist is only updated for segments whose bounding box contains the point. The last
        // such segment wins, and no match leaves it at 1000, which means not near.
        double slope = 0;
        double greatdist = 1000;
        double dist;

        if (!type.equals("loop")) {
            for (int i = 0; i < n_pts - 1; i++) {
                int xj = Xs[i];
                int yj = Ys[i];
                int xk = Xs[i + 1];
                int yk = Ys[i + 1];

                //guard against divide by zero
                if (xj > xk) {
                    // Order is chosen so that the divisor is always positive. Vertical segments
                    // keep the previous slope, and their distance is replaced below.
                    slope = (double) (yj - yk) / (xj - xk);
                } else if (xk > xj) {
                    slope = (double) (yk - yj) / (xk - xj);
                }

                //generate line, and tangent
                double y_intersect1 = yj - slope * xj;
                double y_intersect2 = (-slope * y - x) / -slope;

                double xi = (slope * y_intersect2 - slope * y_intersect1) /
                    (slope * slope + 1);
                double yi = slope * xi + y_intersect1;

                //distance between line and tangent

                dist = Math.sqrt((x - xi) * (x - xi) + (y - yi) * (y - yi));

                //divide by zero
                if (xj == xk) {
                    dist = Math.abs(x - xj);
                }

                if (yj == yk) {
                    dist = Math.abs(y - yj);
                }

                //make sure point is within the ends
                if (
                    (
                        (xj >= xk && x >= xk && x <= xj) ||
                        (xk >= xj && x >= xj && x <= xk) ||
                        (xk == xj)
                    ) &&
                    (
                        (yj >= yk && y >= yk && y <= yj) ||
                        (yk >= yj && y >= yj && y <= yk) ||
                        (yk == yj)
                    )
                ) {
                    greatdist = dist;
                }
            }

            // Ten pixels is the hit tolerance for selecting a line.
            if (greatdist < 10) {
                return true;
            }
        } else { //a loop
            int centx = Xs[0];
            int centy = Ys[0];
            // A loop is hit-tested as a circle of radius width/2. For top/bottom loops the centre
            // is shifted right by half the width from the stored start point.
            if (pos1 != 'x') { //on top or bottom
                centx += width / 2;
            }

            dist = Math.sqrt((centx - x) * (centx - x) + (centy - y) * (centy - y));
            if (dist < (width / 2)) {
                return true;
            }
        }
        return false;
    }

    /** use to draw each line type
     * 
     * @param g the graphics pane to draw
     */
    public abstract void drawLine(Graphics g);

    /** set the line's points from previously stored data
     * 
     * @param xpts the new x points in pixels
     * @param ypts the new y points in pixels
     */
    public void initializePoints(int[] xpts, int[] ypts) {
        // xpts must have at most MAX_POINTS entries, and ypts must be at least as long as xpts, or
        // indexing throws.
        n_pts = xpts.length;
        for (int i = 0; i < n_pts; i++) {
            Xs[i] = xpts[i];
            Ys[i] = ypts[i];
        }
        // Fewer than two points are padded with fixed defaults so that every line always has two
        // ends.
        if (n_pts < 2) { //error check
            Xs[1] = 100;
            Ys[1] = 100;
            if (n_pts < 1) {
                Xs[0] = 0;
                Ys[0] = 0;
            }
            System.out.println("Error, missing line points in MAML file!");
            n_pts = 2;
        }
    }

    /**
     *compute distance from a point to a square, knowing that
     * the point must be on one of the squares axis
     *
     * @param sq The square to test
     * @param i the x point of the vertex in pixels
     * @param j the y point of the vertex in pixels
     * @param max the distance to the edge of the square
     */
    public void linedist(Square sq, int i, int j, double max) {
        // Finds the square edge nearest to (i,j). Only edges whose span contains the point are
        // considered, and max is the largest distance accepted. The result is written to pos1/num1
        // only.
        double dist = max;
        int side = 1;
        char pos = 'x';
        if (
            ((sq.x1 < i) && (i < sq.x2)) ||
            ((sq.x2 < i) && (i < sq.x1))
        ) {
            // The point lies within the square's x-span, so the top and bottom edges are
            // candidates.
            dist = sq.y2 - j;
            dist = (dist > 0) ? dist : -dist;
            pos = 'y';
            if (dist < max) {
                side = 2;
                max = dist;
            }

            dist = sq.y1 - j;
            dist = (dist > 0) ? dist : -dist;
            if (dist < max) {
                side = 1;
                max = dist;
            }
        }
        // The point lies within the square's y-span, so the left and right edges are candidates.
        if (
            ((sq.y1 < j) && (j < sq.y2)) ||
            ((sq.y2 < j) && (j < sq.y1))
        ) {
            //right side
            dist = sq.x2 - i;
            dist = (dist > 0) ? dist : -dist;
            if (dist < max) {
                side = 2;
                max = dist;
                pos = 'x';
            }

            //left side
            dist = sq.x1 - i;
            dist = (dist > 0) ? dist : -dist;
            if (dist < max) {
                side = 1;
                double max1 = dist;
                pos = 'x';
            }
        }
        // If no edge qualifies, the defaults 'x' and 1 leave the line on the left side.
        pos1 = pos;
        num1 = side;
    }

    /**
     *recalc loop sizes,coords,etc. just based on 
     *given starting point and position
     */
    public void Loop() {
        // Rebuilds the loop geometry from Xs[0]/Ys[0] and the side in pos1/num1. Side loops are
        // 90x45 and top/bottom loops are 45x90. The barb points sit 10 px out from the end, 5 px
        // either side.
        if (pos1 == 'x') { //loop on left or right side
            width = 90;
            height = 45;

            if (num1 == 1) { //on left side
                start = 90;
                finish = 270;

                // This changes Xs[0]/Ys[0] in place, so each call moves the start point again.
                // setPoint calls this after every point update.
                Ys[0] = Ys[0] + height / 2;
                Xs[0] = first.x1 - width / 2;
                Ys[n_pts - 1] = Ys[0] - height;
                Xs[n_pts - 1] = first.x1;
                x1f = Xs[n_pts - 1] - 10;
                x2f = Xs[n_pts - 1] - 10;

                y1f = Ys[n_pts - 1] - 5;
                y2f = Ys[n_pts - 1] + 5;
            } else if (num1 == 2) { //on Right side

                start = 270;
                finish = 90;

                Ys[0] = Ys[0] + height / 2;
                Xs[0] = first.x2 - width / 2;
                Ys[n_pts - 1] = Ys[0];
                Xs[n_pts - 1] = first.x2;

                x1f = Xs[n_pts - 1] + 10;
                x2f = Xs[n_pts - 1] + 10;
                y1f = Ys[n_pts - 1] - 5;
                y2f = Ys[n_pts - 1] + 5;
            }
        } else if (pos1 == 'y') { //loop on top or bottom
            width = 45;
            height = 90;

            if (num1 == 1) { //top

                start = 0;
                finish = 180;

                Xs[0] = Xs[0] - width / 2;
                Ys[n_pts - 1] = first.y1;
                Xs[n_pts - 1] = Xs[0] + width / 2 - 7;
                y1f = Ys[n_pts - 1] - 10;
                y2f = Ys[n_pts - 1] - 10;
                x1f = Xs[n_pts - 1] - 5;
                x2f = Xs[n_pts - 1] + 5;
            } else if (num1 == 2) { //on bottom
                start = 180;
                finish = 0;

                Ys[n_pts - 1] = first.y2;
                Xs[0] = Xs[0] - width / 2;
                Xs[n_pts - 1] = Xs[0];
                y1f = Ys[n_pts - 1] + 10;
                y2f = Ys[n_pts - 1] + 10;
                x1f = Xs[n_pts - 1] - 5;
                x2f = Xs[n_pts - 1] + 5;
            }
        }
    }

    /**
     *move the selected point to new (x,y) only if it is a middle point,
     *if a point next to an end moved then call newSide to select new
     *attatchment sides; otherwise the loop is rotated
     */
    public void movePoint(int x, int y) {
        // Only middle vertices of a non-loop line move freely. Any other case goes to rotateLoop
        // with the first square.
        if ((type != "loop") && // just just set the point to new position
            (choosen != 0 && choosen != n_pts - 1)) {
            Xs[choosen] = x;
            Ys[choosen] = y;
            // Moving the vertex next to an end changes the angle there, so that end may need a new
            // side on its square.
            if (choosen == 1 && first != null) {
                if (first instanceof Circle) {
                    defineEndPt(1);
                } else {
                    newSide(1);
                    first.rearrangeLines(posnumTOquad(pos1, num1));
                }
            }
            if (choosen == n_pts - 2 && second != null) {
                if (second instanceof Circle) {
                    defineEndPt(2);
                } else {
                    newSide(2);
                    second.rearrangeLines(posnumTOquad(pos2, num2));
                }
            }
        } else {
            rotateLoop(first, Xs[0], x, Ys[0], y);
        }
    }

    /**
     * return the current number of points
     */
    public int n() {
        return n_pts;
    }

    /**
     *finds corect side for the given line based on slope
     *and the opposite points location
     *quadrant: 0 = left, 1 = top, 2 = right, 3 = bottom
     *ForS: 1 = first end, 2 = second end;
     *
     * @param ForS first of second square
     */
    public void newSide(int ForS) {
        // Edges are only reassigned when edgeLock is FREE. The slope here is dx/dy, so a large
        // value means nearly horizontal.
        if (type != "loop" && edgeLock == 1) { //edgeLock is softlock for auto drawing
            char pos;
            int num;
            Square sq;

            int dx;
            int dy; //difference between the two points/tangent of line

            if (ForS == 1) { //For first square
                pos = pos1;
                num = num1;
                sq = first;

                dx = Xs[1] - sq.center_x;
                dy = Ys[1] - sq.center_y;
            } else if (ForS == 2) { //for second square

                pos = pos2;
                num = num2;
                sq = second;

                dx = Xs[n_pts - 2] - sq.center_x;
                dy = Ys[n_pts - 2] - sq.center_y;
            } else {
                return;
            }

            // Circle ends have no sides to switch between.
            if (sq instanceof Circle) { //only for squares
                return;
            }

            // There is a dead band between the two thresholds that leaves the side unchanged, so
            // the line does not flip back and forth near a corner. Example: a 100x50 square has
            // ratio 2, giving vbuff 1.6 and hbuff 2.5. Slopes between these keep the current side.
            double vbuff = 0.8 * sq.width / sq.height; //to compare slope to hor/vert
            double hbuff = 1.25 * sq.width / sq.height;
            double delta = slope(sq);

            // The original quadrant is taken before pos/num change, because moveLine needs it to
            // find the line.
            int quad_ori = posnumTOquad(pos, num); //original quadrant
            if (((delta > hbuff) || (delta < -1 * hbuff)) && dx < 0) { //now horizontal, left

                if (pos != 'x' || num != 1) {
                    sq.moveLine(this, quad_ori, 0);
                    pos = 'x';
                    num = 1;
                }

            } else if (((delta > hbuff) || (delta < -1 * hbuff)) && dx > 0) { //now horizontal, right

                if (pos != 'x' || num != 2) {
                    sq.moveLine(this, quad_ori, 2);
                    pos = 'x';
                    num = 2;
                }
            } else if ((delta <= vbuff) && (delta >= -1 * vbuff) && dy < 0) { //now vertical
                //set the pos and num according to the slope
                //and further away point's location
                if (pos != 'y' || num != 1) {
                    sq.moveLine(this, quad_ori, 1);
                    pos = 'y';
                    num = 1;
                }
            } else if (((delta <= vbuff) && (delta >= -1 * vbuff)) &&
                ((dy > 0) && (pos != 'y' || num != 2))) {

                sq.moveLine(this, quad_ori, 3);
                pos = 'y';
                num = 2;
            }
            // The chosen side is written back to the end being processed.
            if (ForS == 1) { //determine which square on
                pos1 = pos;
                num1 = num;
            } else {
                pos2 = pos;
                num2 = num;
            }
        }
    }

    /** attach line to new squares and add points
     * 
     * @param sq1 the starting square
     * @param sq2 the endingth square
     */
    public void place(Square sq1, Square sq2) {
        //remove from other Squares if required
        if (first != null) {
            // Detaches from the previous squares before the ends are reassigned, so no square
            // keeps a stale reference.
            first.remove(this);
        }
        if (second != null) {
            second.remove(this);
        }
        first = sq1;
        second = sq2;
        //place this
        if (sq1 == sq2) { // loops
            // Equal squares make a loop, which always starts on the top side.
            type = "loop";
            pos1 = 'y';
            num1 = 1;
            sq1.addLoop(this, posnumTOquad(pos1, num1));
            sq1.resizeLoop(posnumTOquad(pos1, num1));
        } else { //non loop

            // Both ends start at the square centres. For a two-point line, Xs[1] is then the other
            // centre, which slope() uses.
            setPoint(0, sq1.center_x, sq1.center_y); //first point;
            setPoint(n_pts - 1, sq2.center_x, sq2.center_y); //set end point;

        /*Both squares are different, may go any where set
        quadIndex for first  square*/
            int dx = sq2.center_x - sq1.center_x;
            int dy = sq2.center_y - sq1.center_y; //difference between the two points

            // The square's width/height ratio is the threshold between a horizontal and a vertical
            // attachment.
            double cr_ang = (double) sq1.width / sq1.height; //to compare slope to hor/vert
            double delta = slope(sq1);
            if (((delta > cr_ang) || (delta < -1 * cr_ang)) && dx < 0) { //horizontal and left
                sq1.add(this, 0, 1);
                pos1 = 'x';
                num1 = 1;
            } else if (((delta > cr_ang) || (delta < -1 * cr_ang)) && dx >= 0) { //horizontal and right
                sq1.add(this, 2, 1);
                pos1 = 'x';
                num1 = 2;
            } else if (((delta <= cr_ang) && (delta >= -1 * cr_ang)) && dy < 0) { //vertical and top
                sq1.add(this, 1, 1);
                pos1 = 'y';
                num1 = 1;
            } else if (((delta <= cr_ang) && (delta >= -1 * cr_ang)) && dy >= 0) { //vertical and bottom
                sq1.add(this, 3, 1);
                pos1 = 'y';
                num1 = 2;
            } else {
                System.err.println("Error Processing lines!!!");
            }

            // Negating the differences gives the direction as seen from the second square.
            dx = -dx;
            dy = -dy; //difference between the two points
            cr_ang = (double) sq2.width / sq2.height; //to compare slope to hor/vert
            delta = slope(sq2);

            if (((delta > cr_ang) || (delta < -1 * cr_ang)) && dx < 0) { //horizontal and left
                sq2.add(this, 0, 2);
                pos2 = 'x';
                num2 = 1;
            } else if (((delta > cr_ang) || (delta < -1 * cr_ang)) && dx >= 0) { //horizontal and right
                sq2.add(this, 2, 2);
                pos2 = 'x';
                num2 = 2;
            } else if (((delta <= cr_ang) && (delta >= -1 * cr_ang)) && dy < 0) { //vertical and top
                sq2.add(this, 1, 2);
                pos2 = 'y';
                num2 = 1;
            } else if (((delta <= cr_ang) && (delta >= -1 * cr_ang)) && dy >= 0) { //vertical and bottom
                sq2.add(this, 3, 2);
                pos2 = 'y';
                num2 = 2;
            } else {
                System.err.println("Error Processing lines!!!");
            }

        }
    }

    /** attach line to new squares and add points
     * 
     * @param state the state to place on
     */
    public void placeLoop(Square state) {
        // A placed loop always starts on the top side (quadrant 1), then gets its geometry from
        // Loop().
        pos1 = 'y';
        num1 = 1;
        state.addLoop(this, 1);
        first = state;
        second = state;
        Loop();
    }

    /**
     *internal method to find the correct index on the square's array list,
     *this is necessary because the arraylist uses an x and a y array
     *
     * @param pos the x or y position
     * @param num the square number or position
     *
     * @return quadrant: 0 = left, 1 = top, 2 = right, 3 = bottom
     */
    public static int posnumTOquad(char pos, int num) {
        // Any pair other than the four listed gives -1.
        int quadrant = -1;

        if (pos == 'x' && num == 1) {
            quadrant = 0; //left
        } else if (pos == 'y' && num == 1) {
            quadrant = 1; //top
        } else if (pos == 'x' && num == 2) {
            quadrant = 2; //right
        } else if (pos == 'y' && num == 2) {
            quadrant = 3; //bottom
        }

        return quadrant;
    }

    /**
     *remove the foucused point
     *WARNING: if a middle line from square to square
     *only the centers must be there to begin with
     *
     */
    public void removePoint() {
        // There is no bounds check. The caller must keep at least two points and a valid
        // selection.
        for (int j = choosen; j < n_pts - 1; j++) {
            Xs[j] = Xs[j + 1];
            Ys[j] = Ys[j + 1];
        }
        n_pts--;
    }

    /** when a square or circle is resized, newSide must be called
     * 
     * @param square the square that was resized
     */
    public void resize(Square square) {
        if (first != null) {
            newSide(1);
        }
        if (second != null) {
            newSide(2);
        }
        //cannot reach circles!

        if (square == first) {
            first.rearrangeLines(posnumTOquad(pos1, num1));
        } else if (square == second) {
            second.rearrangeLines(posnumTOquad(pos2, num2));
        }
    }

    /**
     *swap first and second, store points in new order,
     *set Xs and Ys, reset square's array lists
     */
    public void reverse() {
        if (type != "loop") {
            // The reversed order goes into temporary arrays, because copying in place would
            // overwrite points that have not been read yet.
            int[] holdXs = new int[MAX_POINTS]; //to store old order
            int[] holdYs = new int[MAX_POINTS]; //for a moment

            //flip order of points
            for (int i = 0; i < n_pts; i++) {
                holdXs[i] = Xs[n_pts - i - 1]; //store in other array, rev order
                holdYs[i] = Ys[n_pts - i - 1];
            }
            //delete from old square arrays
            first.deleteLine(this, posnumTOquad(pos1, num1));
            second.deleteLine(this, posnumTOquad(pos2, num2));

            //swap first and second attachments
            char holdP = pos1;
            int holdN = num1;

            pos1 = pos2;
            num1 = num2;

            pos2 = holdP;
            num2 = holdN;

            //swap squares connected to this
            Square f = first;
            first = second;
            second = f;

            //replace points in order
            for (int i = 0; i < n_pts; i++) {
                Xs[i] = holdXs[i];
                Ys[i] = holdYs[i];
            }

            //add this back to the squares
            first.add(this, posnumTOquad(pos1, num1), 1);
            second.add(this, posnumTOquad(pos2, num2), 2);

            // The arrow follows the last two points, which changed with the reversal.
            Arrow(); //recalculate arrow
        }
    }

    /** rotate the loop
     * 
     * @param sq square to place on
     * @param x1 center x starting point in pixels
     * @param x2 center x ending point in pixels
     * @param y1 center y starting point in pixels
     * @param y2 center y ending point in pixels
     */
    public void rotateLoop(Square sq, int x1, int x2, int y1, int y2) {
        // Moves a loop to a new side when the drag goes past the square's edge on the crossing
        // axis. The top check runs before the bottom check, so the bottom wins if both hold.
        char pos = pos1;
        int num = num1;

        //check the relative position of the point, top/bottom/right/left
        //if and only if it moved from the three other ones
        if (pos == 'x') { //On a veritcal
            if (num == 1) { //left side
                if (x1 < x2) { // moving outwards

                    if (sq.y1 > y2) { //check if top is closer
                        sq.deleteLine(this, posnumTOquad(pos, num));
                        sq.addLoop(this, 1);
                        sq.rearrangeLines(1);
                        pos = 'y';
                        num = 1;
                    }
                    if (sq.y2 < y2) { // check if bottom is closer
                        sq.deleteLine(this, posnumTOquad(pos, num)); //delete line
                        sq.addLoop(this, 3);
                        sq.rearrangeLines(3);
                        pos = 'y';
                        num = 2;
                    }
                }
            } else if (num == 2) { // right side
                if (x1 > x2) { //moving inwards

                    if (sq.y1 > y2) { //check if top is closer
                        sq.deleteLine(this, posnumTOquad(pos, num));
                        sq.addLoop(this, 1);
                        sq.rearrangeLines(1);
                        pos = 'y';
                        num = 1;
                    }
                    if (sq.y2 < y2) { // check if bottom is closer
                        sq.deleteLine(this, posnumTOquad(pos, num)); //delete line
                        sq.addLoop(this, 3);
                        sq.rearrangeLines(3);
                        pos = 'y';
                        num = 2;
                    }
                }
            }
        } else if (pos == 'y') { //if on horizontal line
            if (num == 1) { // on top
                if (y1 < y2) { // moving outwards

                    if (sq.x1 > x2) { // check if left is closer
                        sq.deleteLine(this, posnumTOquad(pos, num));
                        sq.addLoop(this, 0);
                        sq.rearrangeLines(0);
                        pos = 'x';
                        num = 1;
                    }
                    if (sq.x2 < x2) { // check if right is closer
                        sq.deleteLine(this, posnumTOquad(pos, num)); //delete line
                        sq.addLoop(this, 2);
                        sq.rearrangeLines(2);
                        pos = 'x';
                        num = 2;
                    }
                }
            } else if (num == 2) { // bottom
                if (y1 > y2) { // moving inwards

                    if (sq.x1 > x2) { // check if left is closer
                        sq.deleteLine(this, posnumTOquad(pos, num));
                        sq.addLoop(this, 0);
                        sq.rearrangeLines(0);
                        pos = 'x';
                        num = 1;
                    }
                    if (sq.x2 < x2) { // check if right is closer
                        sq.deleteLine(this, posnumTOquad(pos, num)); //delete line
                        sq.addLoop(this, 2);
                        sq.rearrangeLines(2);
                        pos = 'x';
                        num = 2;
                    }
                }
            }
        }
        // The final side is always rearranged, even when the loop did not move.
        sq.rearrangeLines(posnumTOquad(pos, num)); //rearrange old

        pos1 = pos;
        num1 = num;
    }

    /** set the currently selected point
     * 
     * @param ch the selected point
     */
    public void setCh(int ch) {
        choosen = ch;
    }

    /** set the total vertially count to the number of points in this 
     * line.
     * 
     * @param n the new point count
     */
    protected void setN(int n) {
        n_pts = n;
    }

    /** set a point's two coordinnates
     * 
     * @param num the vertex to set
     * @param xpos the x position in pixels to set
     * @param ypos the y position in pixels to set
     */
    public void setPoint(int num, int xpos, int ypos) {
        // An index beyond the current point count is ignored. A loop is rebuilt after every
        // update.
        if (num < n_pts) {
            Xs[num] = xpos;
            Ys[num] = ypos;
            if (type.equals("loop")) {
                Loop();
            }
        }
    }

    /** sets the top left and bottom right corners, sub-class function
     */
    public void setPoints() {
    }

    /** reset the line's first and second ending points to match
     * 
     * @param p1 the new position for the first end point
     * @param n1 the new positional number for end one
     * @param p2 the position for the second end point
     * @param n2 the new positional number for end two
     */
    public void setPos(char p1, int n1, char p2, int n2) {
        // The lines are deleted under the old quadrants before pos/num are replaced, so the
        // squares can find them.
        if (first != null && second != null) {
            first.deleteLine(this, posnumTOquad(pos1, num1));
            // A loop appears only once in its square, so it is deleted once.
            if (first != second) {
                second.deleteLine(this, posnumTOquad(pos2, num2));
            }

            pos1 = p1;
            num1 = n1;
            pos2 = p2;
            num2 = n2;

            if (first != second) {
                first.add(this, posnumTOquad(pos1, num1), 1);
                second.add(this, posnumTOquad(pos2, num2), 2);
            } else {
                first.addLoop(this, posnumTOquad(pos1, num1));
                type = "loop";
            }
        } else {
            System.out.println("Error!!!  Line has null endings!");
        }
    }

    /** set the TYPE of the line from the MAML spec
     * 
     * @param t the type to set
     */
    public void setType(String t) {
        // An empty or quote-only type is stored as a single space, the same value as the default.
        if (t.equals("") || t.equals("\"")) {
            type = " ";
        } else {
            type = t.intern();
        }
    }

    /**
     *set one x point of any arbitrary line,
     *might produce errors, use setPoint when possible
     *
     * @param num the vertex or point number
     * @param pos the x position value in pixels
     */
    public void setX(int num, int pos) {
        if (num < n_pts) {
            Xs[num] = pos;
        }
    }

    /**
     *set one y point of any arbitrary line,
     *might produce errors, use setPoint when possible
     *
     * @param num the vertex or point number
     * @param pos the y position value in pixels
     */
    public void setY(int num, int pos) {
        if (num < n_pts) {
            Ys[num] = pos;
        }
    }

    /** find the slope between this line and a given square
     * 
     * @param sq the square to find the slope to
     * @return the slope of the line
     */
    public double slope(Square sq) {
        double dx = 0;
        double dy = 0;
        if (type.equals("loop")) {
            // A loop's slope comes from its side: 0 (vertical) for top/bottom and INFINITE_SLOPE
            // (horizontal) for left/right.
            return (pos1 == 'y') ? 0 : (double) INFINITE_SLOPE;
        }
        // The slope is measured from the square's centre to the neighbouring vertex of that end. A
        // square that is not an end gives 0/0, which is caught below.
        if (sq == first) {
            dx = Xs[1] - sq.center_x;
            dy = Ys[1] - sq.center_y;
        } else if (sq == second) {
            dx = Xs[n_pts - 2] - sq.center_x;
            dy = Ys[n_pts - 2] - sq.center_y;
        }
        //guard against divide by zero
        if (dy == 0) {
            return INFINITE_SLOPE;
        }
        return dx / dy;
    }

    /** return the line's type as defined in the MAML spec
     */
    public String type() {
        return type;
    }

    /** the unscaled x coordinate of a given point
     * 
     * @param num the point to get
     * @return the x coordinate
     */
    public int x(int num) {
        return Xs[num];
    }

    /** return the far-most-left pixel this line uses
     */
    public int x1() {
        int minpos = Xs[0];
        for (int i = 1; i < n_pts; i++) {
            if (Xs[i] < minpos) {
                minpos = Xs[i];
            }
        }
        // A loop on the left side reaches one width further left than its points.
        if (pos1 == 'x' && num1 == 1) {
            minpos -= width;
        }
        return minpos;
    }

    /** return the far-most-right pixel this line uses
     */
    public int x2() {
        int maxpos = Xs[0];
        for (int i = 1; i < n_pts; i++) {
            if (Xs[i] > maxpos) {
                maxpos = Xs[i];
            }
        }
        // A loop on the right side reaches one width further right than its points.
        if (pos1 == 'x' && num1 == 2) {
            maxpos += width;
        }
        return maxpos;

    }

    /** the unscaled y coordinate of a given point
     * 
     * @param num the point to get
     * @return the y coordinate
     */
    public int y(int num) {
        return Ys[num];
    }

    /** return the far-most-top pixel this line uses
     */
    public int y1() {
        int minpos = Ys[0];
        for (int i = 1; i < n_pts; i++) {
            if (Ys[i] < minpos) {
                minpos = Ys[i];
            }
        }
        // A loop on the top reaches one height higher than its points.
        if (pos1 == 'y' && num1 == 1) {
            minpos -= height;
        }
        return minpos;
    }

    /** return the far-most-bottom pixel this line uses
     */
    public int y2() {
        int maxpos = Ys[0];
        for (int i = 1; i < n_pts; i++) {
            if (Ys[i] > maxpos) {
                maxpos = Ys[i];
            }
        }
        // A loop on the bottom reaches one height lower than its points.
        if (pos1 == 'y' && num1 == 2) {
            maxpos += height;
        }
        return maxpos;
    }
}
