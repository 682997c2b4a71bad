package Editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import system.ATobject;
import system.ATsystem;

/*
 * This is the abstract panel for defining the common features of all
 * the current Panels.
 */

public abstract class ATpanel extends JPanel implements ActionListener
{

ATsystem sys = null;
double version;
int x_pos,y_pos;
PopupMenu popup;
String selected = null;

public static final String NOTHING   = "<none>";

boolean shift = false; // keeps track of SHIFT key

TextArea sysMsgArea = null;

  /** Constants for the graphics. */
  protected final int NORMAL   = 0;
  protected final int WAIT_FIRST_POINT  = 1;
  protected final int WAIT_SECOND_POINT = 2;
  protected int linestatus = NORMAL;
  protected int  change = 0;
  protected int  yes = 1;
  protected int  no = 0;
  protected int initOrResp = 0;
  protected int init = 1;
  protected int resp = 2;
  protected int newPt = 0;
  protected int psx = 2000;  protected int psy = 2000;
  public boolean fullsize = true;
  int PAGEWIDTH = 468;
  int PAGEHEIGHT = 648;
  int user_x,user_y;
  int [] c = {1, 1, 1, 1, 1};

/**
 * Only this constructor sets sizes and the white background. The others only store version.
 */
public ATpanel(double v) {
	super(true);
	setPreferredSize(new Dimension(psx,psy));
	setBounds(0, 0, psx, psy);
	setMinimumSize(new Dimension(psx,psy));
	this.setBackground(Color.white);
	version = v;
}
public ATpanel(java.awt.LayoutManager layout, double v) {
	super(layout,true);
	version = v;
}
public ATpanel (LayoutManager layout, boolean isDoubleBufferedFlag, double v) {
	super(layout, isDoubleBufferedFlag);
	version = v;
}
public ATpanel (boolean isDoubleBufferedFlag, double v) {
	super(isDoubleBufferedFlag);
	version = v;
}

/** Defaults for popup menu actions. */
  public void actionPerformed(ActionEvent e) { }

  /** Adds a popup item whose command comes back to actionPerformed. */
  void addItem(String label, String command)
  { MenuItem m = new MenuItem(label);
    m.setActionCommand(command);
    m.addActionListener(this);
    popup.add(m);
  }


 /**
  * Each dimension is at least 2000. For example, d = 1500x3000 becomes 2000x3000. psx and psy take
  * the size from before the resize, so after this call they no longer hold 2000.
  */
 public void autoSize(java.awt.Dimension d)
  { int xs = d.width, ys = d.height;
    if (xs < 2000) xs = 2000;
    if (ys < 2000) ys = 2000;

    //original size
    psx = this.getSize().width; psy = this.getSize().height;

    // make the size either the normal size or the given larger size
    this.setPreferredSize(new Dimension(xs,ys));
    this.setSize(new Dimension(xs,ys));
  }

  public abstract void clear();

  public abstract Image formPrintImage();
  public abstract void printPage(Graphics g, int pageIndex, Image img);
  public abstract int[] getPages();

  public abstract void initPanel(ATobject sys);

  /**
   * getPages for a diagram whose farthest object corner is (maxX, maxY): columns, rows, pages,
   * then the image size with a 10 pixel margin.
   */
  int[] pageGrid(int maxX, int maxY)
  { c[0] = maxX / PAGEWIDTH + 1;
    c[1] = maxY / PAGEHEIGHT + 1;
    c[2] = c[0] * c[1];
    c[3] = maxX + 10;
    c[4] = maxY + 10;
    return c;
  }

  /**
   * printPage from the image of formPrintImage: one page-sized slice, row by row, or the whole
   * image scaled to the page width.
   */
  void printSlice(Graphics g, int pageIndex, Image i)
  { try {
      int xpage = pageIndex % c[0];
      int ypage = pageIndex / c[0] % c[1];
      if (fullsize)
        g.drawImage(i, 72,72,540,720, xpage*PAGEWIDTH,ypage*PAGEHEIGHT,
          xpage*PAGEWIDTH+PAGEWIDTH,ypage*PAGEHEIGHT+PAGEHEIGHT,null);
      else
        g.drawImage(i,72,72,540,72+c[4]*468/c[3], 0,0,c[3],c[4],null);
    }
    catch (Exception ex) {System.out.println(ex);}
  }

  public abstract boolean mouseDown(int x, int y, ATsystem sys);

  // mouse has been dragged and agents have been moved if this returns true
  public abstract boolean mouseDrag(int x, int y, ATsystem sys);

  // selected object means whatever object is selected on this panel
  public abstract ATobject getSelectedObject();
  public abstract String getSelectedObjectName();


  // Visible area of the panel; always the default size
  public Dimension getVisibleArea()
  { return new Dimension(2000,2000);
  }

  public void paint(Graphics g)
  { super.paint(g); }

  public abstract boolean mouseUp(int x, int y, ATsystem sys);

  public void setSys(ATsystem s)  { sys = s; }


  public void setSysMsgArea(TextArea s) { sysMsgArea = s; }
  public void setUserX(int of) { user_x = of; }
  public void setUserY(int of) { user_y = of; }
  /**
   * Messages are dropped when no message area has been set.
   */
  public void sysMsg(String s) { if (sysMsgArea != null) sysMsgArea.append(s + "\n"); }
}
