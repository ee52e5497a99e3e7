/*
 * Shows the language names as a list on first launch; any command stores the selected row in
 * Strings.language and starts the game.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class MenuList extends List implements CommandListener
{
	private KUApp app;

	public MenuList(KUApp app) {
		super(null, List.IMPLICIT);
		this.app = app;

		for (int i = 0; i < Strings.languageNames.length; i++) {
			append(Strings.languageNames[i], null);
		}

		addCommand(new Command("Ok", Command.OK, 0));
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		// The language must be set before startGame, because initGame reads Strings for avatar
		// names and commands.
		Strings.language = getSelectedIndex();
		app.startGame();
	}
}
