import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class MenuList2 extends List implements CommandListener {

	// reference to application object
	protected KUApp app;

	// index of second command in commands pack (-1: none)
	protected int commandIndex;

	public MenuList2(String title, KUApp app) {
		// implicit list
		super(title, List.IMPLICIT);
		// save app reference
		this.app = app;
		// done
	}

	/**
	 * Items are separated by '|'; "text:image" also adds an icon. commands[3] is always added, and
	 * a second command only when command1 is not -1.
	 */
	public final boolean populate(String items, int command1) {
		String[] itemArr;
		itemArr = Utils.split(items, '|');
		// set item to list ui
		for (int i = 0; i < itemArr.length; ++i) {
			int idx;
			// check if image is available
			if ((idx = itemArr[i].indexOf(':')) != -1) {
				// add item with image
				this.append(itemArr[i].substring(0, idx), Utils.loadImage(itemArr[i].substring(idx + 1)));
			} else {
				// add item without image
				this.append(itemArr[i], null);
			}
		}
		// store second command for later use
		this.commandIndex = command1;
		// add command
		this.addCommand(this.app.commands[3]);
		// update commands (if any)
		if (this.commandIndex != -1)
			this.addCommand(this.app.commands[this.commandIndex]);
		// done
		return true;
	}

	/**
	 * Replace an item in this menu list.
	 *
	 * @param item Item to set, "text" or "text:image"
	 * @param idx  Index of the item to replace
	 */
	public final void setItem(int idx, String item) {
		int c;
		// Only the first ':' splits, so the image name may contain ':' but the text cannot.
		if ((c = item.indexOf(':')) != -1) {
			// image is available
			this.set(idx, item.substring(0, c), Utils.loadImage(item.substring(c + 1)));
		} else {
			// no image
			this.set(idx, item, null);
		}
	}

	// show menu list panel
	public final void show() {
		this.setCommandListener(this);
		this.app.display.setCurrent(this);
		this.app.screen = this;
	}

	public final synchronized void commandAction(Command c, Displayable d) {
		// Selecting an item and the commands[3] command both send event 5 with the selected index.
		if ((c == this.app.commands[3]) || (c == MenuList2.SELECT_COMMAND)) {
			this.app.handleEvent(5, new Integer(this.getSelectedIndex()));
		}
		// check for menu action
		else if (c == this.app.commands[this.commandIndex]) {
			this.app.handleEvent(12, null);
		}
	}
}
