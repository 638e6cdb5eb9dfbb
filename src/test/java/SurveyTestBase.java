import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Drives the programs' real frames under a display. System.exit is caught here so that the test
 * JVM lives on; the tests run in a working folder of their own (see pom.xml).
 */
public abstract class SurveyTestBase {
	static final File DIR = new File("").getAbsoluteFile();
	static volatile Integer exitStatus;
	static final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private static final PrintStream realOut = System.out;

	static class ExitTrapped extends SecurityException {}

	@BeforeClass
	public static void trapExit() {
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			if (!(e instanceof ExitTrapped)) e.printStackTrace();
		});
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {}
			public void checkPermission(Permission p, Object c) {}
			public void checkExit(int status) {
				exitStatus = status;
				throw new ExitTrapped();
			}
		});
	}

	@AfterClass
	public static void releaseExit() {
		System.setSecurityManager(null);
	}

	@Before
	public void cleanFolder() {
		for (File f : DIR.listFiles())
			f.delete();
		exitStatus = null;
		console.reset();
		System.setOut(new PrintStream(console, true));
	}

	@After
	public void closeWindows() throws Exception {
		System.setOut(realOut);
		onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	static void onEdt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	/** Waits until the events posted so far have been handled. */
	static void sync() throws Exception {
		onEdt(() -> {});
	}

	static void waitFor(String what, BooleanSupplier cond) throws Exception {
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(what, cond.getAsBoolean());
	}

	/** Clicks a Button or MenuItem as a user does: the event goes through the queue to its listeners. */
	static void press(Object src) throws Exception {
		String cmd = (src instanceof Button) ? ((Button)src).getActionCommand()
			: ((MenuItem)src).getActionCommand();
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
			new ActionEvent(src, ActionEvent.ACTION_PERFORMED, cmd));
		sync();
	}

	/** The newest showing window of the class, or null. */
	static <T extends Window> T showing(Class<T> cls) {
		T found = null;
		for (Window w : Window.getWindows())
			if (cls.isInstance(w) && w.isShowing()) found = cls.cast(w);
		return found;
	}

	static <T extends Window> T window(Class<T> cls) throws Exception {
		waitFor(cls.getName() + " showing", () -> showing(cls) != null);
		return showing(cls);
	}

	/** Answers the FileDialog on screen with a file of the test folder. */
	static void chooseFile(String name) throws Exception {
		FileDialog d = window(FileDialog.class);
		Thread.sleep(300);	// lets the native dialog come up before it is answered
		onEdt(() -> {
			d.setDirectory(DIR.getPath() + File.separator);
			d.setFile(name);
			d.setVisible(false);
		});
		sync();
	}

	/** Presses OK (true) or Cancel on the ModalDialog on screen. */
	static void answer(boolean ok) throws Exception {
		ModalDialog d = window(ModalDialog.class);
		press(ok ? d.okBtn : d.cancelBtn);
	}

	static Button button(Container c, String label) {
		for (Component k : c.getComponents()) {
			if (k instanceof Button && ((Button)k).getLabel().equals(label)) return (Button)k;
			if (k instanceof Container) {
				Button b = button((Container)k, label);
				if (b != null) return b;
			}
		}
		return null;
	}

	static MenuItem menu(Frame f, String label) {
		Menu m = f.getMenuBar().getMenu(0);
		for (int i = 0; i < m.getItemCount(); i++)
			if (m.getItem(i).getLabel().equals(label)) return m.getItem(i);
		return null;
	}

	/** Reads a field of the object or of its superclasses, private ones included. */
	static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	static Object call(Object o, String name, Object... args) throws Exception {
		for (Method m : o.getClass().getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(o, args);
			}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Saves a template with SurveyEditor's own write code. Each section is its title followed by
	 * its objectives.
	 */
	static void saveTemplate(String file, String title, String abbrev, String[]... sections)
		throws Exception {
		SurveyEditor[] ed = new SurveyEditor[1];
		onEdt(() -> {
			ed[0] = new SurveyEditor();
			((TextField)field(ed[0], "titleTF")).setText(title);
			((TextField)field(ed[0], "abbrevTF")).setText(abbrev);
			((TextField)field(ed[0], "expertiseTF")).setText("Java");
			Vector model = (Vector)field(ed[0], "model");
			for (String[] s : sections) {
				Vector objectives = new Vector();
				for (int i = 1; i < s.length; i++) objectives.addElement(s[i]);
				model.addElement(new CategoryModel(s[0], objectives));
			}
		});
		assertTrue((Boolean)call(ed[0], "writeToFile", new File(DIR, file).getPath()));
		ed[0].dispose();
	}

	/** Writes a template file in the editor's layout, with the revision and sections given. */
	static void writeTemplate(String file, String rev, Vector sections) throws Exception {
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(DIR, file)));
		oos.writeUTF(rev);
		oos.writeUTF("Title");
		oos.writeUTF("T");
		oos.writeUTF("Java");
		oos.writeObject(sections);
		oos.close();
	}

	/** The two-section template of the tests: Servlets with two objectives, JSP with one. */
	static void webTemplate() throws Exception {
		saveTemplate("web.srvytmplt", "Web Components", "WEB",
			new String[] {"Servlets", "Write a servlet",
				"Use sessions, as in javax.servlet.http.HttpSessionActivationListener.sessionDidActivate"},
			new String[] {"JSP", "Write JSP pages"});
	}

	/** Opens the survey as the instructions' OK does. */
	static Surveyor openSurvey() throws Exception {
		onEdt(() -> new Surveyor().setVisible(true));
		return window(Surveyor.class);
	}

	/** Selects ratings 1 to 5 in the menus of the survey page on screen, strip by strip. */
	static void rate(Surveyor s, int[]... strips) throws Exception {
		Container panel = (Container)field(s, "surveyPanel");
		onEdt(() -> {
			for (int i = 0; i < strips.length; i++) {
				Container tc = (Container)panel.getComponent(2*i + 1);
				for (int j = 0; j < 3; j++)
					((Choice)tc.getComponent(2*j + 1)).select(strips[i][j] - 1);
			}
		});
	}

	/**
	 * Takes the survey from the template of the folder: the name, then each section's ratings
	 * (section first, then its objectives), then Done, OK and DONE.
	 */
	static void participate(String name, int[][]... sections) throws Exception {
		Surveyor s = openSurvey();
		Container demo = (Container)field(s, "demographicsPanel");
		onEdt(() -> ((TextField)demo.getComponent(1)).setText(name));
		for (int[][] strips : sections) {
			press(field(s, "nextBtn"));
			rate(s, strips);
		}
		press(field(s, "doneBtn"));
		answer(true);
		press(button(window(ThankYouDialog.class), "DONE"));
		waitFor("survey ends", () -> exitStatus != null);
		exitStatus = null;
	}
}
