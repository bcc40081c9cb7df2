/*
 * Starts the MIDlet by building a search screen and then putting a splash screen in front of it;
 * the splash later calls loadSearch, which builds a fresh SearchCanvas and makes it current. A
 * lazily built form carries Exit and Ok commands, and commandAction acts on them only when they
 * come from that form, exiting on Exit and opening a PixelCanvas on Ok.
 */
package main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements CommandListener {
	private Form helloForm;
	private StringItem helloItem;
	private Command exitCommand;
	private Command okCommand;
	
	public Main() {
	}

	public void commandAction(Command command, Displayable displayable) {
		if (displayable == helloForm) {
			if (command == exitCommand) {
				exitMIDlet();
			} else if (command == okCommand) {
                            PixelCanvas pixelCanvas = new PixelCanvas(this);
                            getDisplay().setCurrent(pixelCanvas);
			}
		}
	}
        
        /**
         * Each call builds a new SearchCanvas, which loads its images and starts its own blink
         * thread.
         */
        public void loadSearch() {
                SearchCanvas search = new SearchCanvas(getDisplay(), this);
                getDisplay().setCurrent(search);
        }

	public Display getDisplay() {
		return Display.getDisplay(this);
	}

	public void exitMIDlet() {
		getDisplay().setCurrent(null);
		destroyApp(true);
		notifyDestroyed();
	}

	// lcdui helpers
	public Form get_helloForm() {
		// Each getter builds its object on the first call and returns that same object afterwards;
		// the form pulls in the item and both commands through the other getters.
		if (helloForm == null) {
			helloForm = new Form(null, new Item[] { get_helloStringItem() });
			helloForm.addCommand(get_exitCommand());
			helloForm.addCommand(get_okCommand1());
			helloForm.setCommandListener(this);
		}
		return helloForm;
	}

	public StringItem get_helloStringItem() {
		if (helloItem == null) {
			helloItem = new StringItem("", "");
		}
		return helloItem;
	}

	public Command get_exitCommand() {
		if (exitCommand == null) {
			exitCommand = new Command("Exit", Command.EXIT, 1);
		}
		return exitCommand;
	}

	public Command get_okCommand1() {
		if (okCommand == null) {
			okCommand = new Command("Ok", Command.OK, 1);
		}
		return okCommand;
	}

	public void startApp() {
                loadSearch();
                // The splash is made current after loadSearch, so it is the screen the user sees
                // first.
                SplashCanvas splash = new SplashCanvas(this);
                getDisplay().setCurrent(splash);
	}
        
	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
        
}
