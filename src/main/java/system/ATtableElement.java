/*
 * Abstract base for elements of a state table. It declares selection, drawing, printing, moving,
 * resizing, graphics and action access, and holds shared flags for body, corner and error
 * selection.
 */
package system;

import java.awt.Graphics;
import java.util.Vector;

public abstract class ATtableElement extends ATobject
{
   public abstract boolean checkSelected(int x, int y);
   public abstract void draw(Graphics g);
   public abstract Vector getActions();
   public abstract Square getGrfx();
   public abstract String getName();
   public abstract void move(int x, int y);
   public abstract void print(Graphics g);
   public abstract void resize(int x, int y);

public boolean Selected = false;
public boolean corner = false;
public boolean errorSelected = false;

   public ATtableElement(double v)
      {super(v);}

/**
 * Only the version is taken from the element being copied.
 */
public ATtableElement(ATtableElement cp)
{
super(cp.getVersion());
}

} // end class ATtableElement
