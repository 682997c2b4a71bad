package Editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Drives an editor window as a user would: its menu items, the dialogs they open and mouse events
 * dispatched on the panels. All of it runs on the event thread.
 */
class Driver {
	/** The editor with the file dialog and the JVM's exit replaced. */
	static class TestEditor extends ATeditor {
		File chosen;
		boolean exited;
		File chooseFile(boolean save) { return chosen; }
		void exit() { exited = true; }
	}

	interface Task { void run() throws Exception; }

	static TestEditor start() throws Exception {
		// The editor is built on the event thread, and the one-element array carries it out of the
		// lambda.
		TestEditor[] e = new TestEditor[1];
		edt(() -> { e[0] = new TestEditor(); e[0].setVisible(true); });
		return e[0];
	}

	static void edt(Task t) throws Exception {
		// Checked and runtime exceptions from t are caught on the event thread and rethrown here
		// unchanged. Errors, assertion failures among them, reach invokeAndWait instead, which
		// wraps them in InvocationTargetException.
		Exception[] thrown = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try { t.run(); } catch (Exception ex) { thrown[0] = ex; }
		});
		if (thrown[0] != null) throw thrown[0];
	}

	static MenuItem item(ATeditor ed, String menu, String label) {
		MenuBar mb = ed.getMenuBar();
		for (int i = 0; i < mb.getMenuCount(); i++) {
			Menu m = mb.getMenu(i);
			// Menus with other labels are skipped. The first matching item in menu-bar order wins.
			for (int j = 0; m.getLabel().equals(menu) && j < m.getItemCount(); j++)
				if (m.getItem(j).getLabel().equals(label)) return m.getItem(j);
		}
		throw new AssertionError("no menu item " + menu + " > " + label);
	}

	static void fire(MenuItem item) {
		// The listeners are called directly, so the item need not be showing or enabled.
		for (ActionListener l : item.getActionListeners())
			l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
	}

	/** Chooses a menu item and waits until its action is done. */
	static void menu(ATeditor ed, String menu, String label) throws Exception {
		MenuItem item = item(ed, menu, label);
		edt(() -> fire(item));
	}

	/** Chooses a menu item whose action opens a modal dialog, and returns that dialog. */
	static <T extends Window> T menu(ATeditor ed, String menu, String label, Class<T> dialog) throws Exception {
		MenuItem item = item(ed, menu, label);
		// invokeLater, because a modal dialog blocks the action until it is closed; invokeAndWait
		// would hang the test.
		SwingUtilities.invokeLater(() -> fire(item));
		return window(dialog);
	}

	/** Fires a popup menu item of a panel; the panel's actionPerformed dispatches by command. */
	static void popupItem(ATpanel p, String label) {
		popupItem(p.popup, label);
	}

	static void popupItem(PopupMenu popup, String label) {
		for (int i = 0; i < popup.getItemCount(); i++)
			if (popup.getItem(i).getLabel().equals(label)) {
				MenuItem item = popup.getItem(i);
				SwingUtilities.invokeLater(() -> fire(item));
				return;
			}
		throw new AssertionError("no popup item " + label);
	}

	static String popupLabels(ATpanel p) {
		String s = "";
		for (int i = 0; i < p.popup.getItemCount(); i++) s += p.popup.getItem(i).getLabel() + ";";
		return s;
	}

	static <T extends Window> T window(Class<T> c) throws Exception {
		// Polls up to 200 times at 50 ms, about 10 seconds, for a showing window of class c.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing()) return c.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + c.getSimpleName() + " shown");
	}

	/** The first component of class c under root whose text (for buttons) or name matches, or any with key null. */
	static <T extends Component> T find(Container root, Class<T> c, String key) {
		for (Component k : root.getComponents()) {
			// A null key takes the first component of class c. Otherwise the component's name or a
			// button's text must equal the key.
			if (c.isInstance(k) && (key == null || key.equals(k.getName())
					|| (k instanceof AbstractButton && key.equals(((AbstractButton) k).getText()))))
				return c.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, c, key);
				if (t != null) return t;
			}
		}
		return null;
	}

	static void press(Container root, String button) throws Exception {
		AbstractButton b = find(root, AbstractButton.class, button);
		edt(() -> b.doClick());
	}

	static void mouse(ATpanel p, int id, int x, int y, int mods, boolean popup) throws Exception {
		edt(() -> p.dispatchEvent(new MouseEvent(p, id, System.currentTimeMillis(), mods, x, y, 1, popup,
				popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
	}

	static void click(ATpanel p, int[] at) throws Exception {
		mouse(p, MouseEvent.MOUSE_PRESSED, at[0], at[1], InputEvent.BUTTON1_DOWN_MASK, false);
		// The release carries no button mask, since the button is up by then.
		mouse(p, MouseEvent.MOUSE_RELEASED, at[0], at[1], 0, false);
	}

	static void drag(ATpanel p, int x1, int y1, int x2, int y2) throws Exception {
		mouse(p, MouseEvent.MOUSE_PRESSED, x1, y1, InputEvent.BUTTON1_DOWN_MASK, false);
		// A midpoint drag comes before the end point, so the panel sees motion before the release.
		mouse(p, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, InputEvent.BUTTON1_DOWN_MASK, false);
		mouse(p, MouseEvent.MOUSE_DRAGGED, x2, y2, InputEvent.BUTTON1_DOWN_MASK, false);
		mouse(p, MouseEvent.MOUSE_RELEASED, x2, y2, 0, false);
	}

	/** A right press, the popup trigger on X11. */
	static void popup(ATpanel p, int[] at) throws Exception {
		// The popup flag is set on the press, which is where the panel is expected to look for it.
		mouse(p, MouseEvent.MOUSE_PRESSED, at[0], at[1], InputEvent.BUTTON3_DOWN_MASK, true);
	}

	/**
	 * Integer division, so odd sums are rounded toward zero: (3,5) and (6,8) give (4,6).
	 */
	static int[] mid(int[] a, int[] b) {
		return new int[] { (a[0] + b[0]) / 2, (a[1] + b[1]) / 2 };
	}
}
