/*
 * Runs a single-window AWT editor for survey templates. A template holds a title, an abbreviation,
 * an expertise field and a vector of section models, and each section holds a list of objective
 * strings. The section panel edits the shared model vector in place and reports selection changes
 * through categoryChanged, which hands the selected section's objectives to the objective panel.
 * Either panel calls modelChanged after an edit, which clears the unsaved flag. actionPerformed
 * dispatches the File menu commands, and each command that would discard edits asks for
 * confirmation first. Templates are saved with Java serialization behind a revision string that
 * readFromFile checks before reading anything else.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Vector;

class SurveyEditor
	extends Frame
	implements ActionListener
{
	private	static	final	String	FILE_SUFFIX = ".srvytmplt";	// DO NOT CHANGE!!
	/**
	 * Written first by writeToFile and compared by readFromFile; any other string makes the read
	 * stop and return false without touching the text fields or the model.
	 */
	private	static	final	String	FILE_FORMAT_REV = "REV A";
		// To increment revision:
		//	- make desired changes to object serialization format
		//	- change the revision here, and
		//	- add an ELSE case in readFromFile() to read the old object format.

	private	static	final	int	MI_NEW		= 0;
	private	static	final	int	MI_OPEN		= 1;
	private	static	final	int	MI_CLOSE	= 2;
	private	static	final	int	MI_SAVE		= 3;
	private	static	final	int	MI_SAVE_AS	= 4;
	private	static	final	int	MI_EXIT		= 5;
	/**
	 * Positions match the MI_ constants, because each item's action command is its own index as
	 * text and actionPerformed turns it back into the index, so this order must stay in step with
	 * the constants.
	 */
	private	static	final	String[]	MENU_STRINGS = {
		"New", "Open ...", "Close", "Save", "Save As ...", "Exit"
	};
	private	MenuItem	[]	menuItems;			// items of the File menu
	private	SurveyEditorPanel	categoryPanel, objectivePanel;
	private	TextField	titleTF, abbrevTF, expertiseTF;


	public SurveyEditor()
	{
		super("Survey Editor");
		Panel	pan = null, p = null;
		// put a grid panel of text fields at the top
		pan = new Panel(new GridLayout(3,1));
		p = new Panel();
		p.add(new Label("Survey Title"));
		titleTF = new TextField(20);	// columns
		titleTF.setEditable(true);
		p.add(titleTF);
		pan.add(p);
		p = new Panel();
		p.add(new Label("Abbreviation (7 chars max): "));
		abbrevTF = new TextField(10);
		p.add(abbrevTF);
		pan.add(p);
		p = new Panel();
		p.add(new Label("Expertise Area (1 word): "));
		expertiseTF = new TextField(10);
		p.add(expertiseTF);
		pan.add(p);
		add(pan, BorderLayout.NORTH);

		// put two disjoint panels in the center
		pan = new Panel(new GridLayout(2,1));
		// model is already a new empty Vector here, because field initializers run before the
		// constructor body; the section panel keeps this same vector until newFile, closeFile or
		// openFile passes it a new one.
		categoryPanel = new SurveyEditorPanel(this, model, true);
		categoryPanel.setBackground(Color.cyan);
		categoryPanel.setLabel("Sections:");
		pan.add(categoryPanel);
		// Starts with no model, so its enableButtons disables every button until a section is
		// selected.
		objectivePanel = new SurveyEditorPanel(this, null, false);
		objectivePanel.setBackground(Color.yellow);
		objectivePanel.setLabel("Objectives:");
		pan.add(objectivePanel);
		add(pan, BorderLayout.CENTER);

		// menu stuff
		MenuBar	mbar = new MenuBar();
		Menu	fileMenu = new Menu("File");
		menuItems = new MenuItem[MENU_STRINGS.length];
		for (int i=0; i<MENU_STRINGS.length; ++i) {
			menuItems[i] = new MenuItem(MENU_STRINGS[i]);
			menuItems[i].addActionListener(this);
			menuItems[i].setActionCommand(String.valueOf(i));
			fileMenu.add(menuItems[i]);
			// Separators after Close and Save As split the menu into open/close, save and exit
			// groups.
			if (i==MI_CLOSE || i==MI_SAVE_AS)
				fileMenu.addSeparator();
		}
		mbar.add(fileMenu);
		setMenuBar(mbar);

		// Must run after menuItems is filled; with filePath still null, Close and Save start
		// disabled and the other four items start enabled.
		enableMenuItems();

		// lay out compact
		pack();

		// local aggregations
		dialog = new MessageModalDialog(this);

		// misc
		savedSinceLastEdit = true;

	}


	/**
	 * Shared by reference with categoryPanel, so edits there change this vector; whenever this
	 * field is reassigned, the new vector must also be passed to the panel, as newFile, closeFile
	 * and openFile do.
	 */
	private	Vector	model = new Vector();		// vector of CategoryModels


	private	MessageModalDialog	dialog;
	/**
	 * Null while no file has been opened or saved; enableMenuItems bases Open, Close and Save on
	 * it.
	 */
	private	String				filePath;
	/**
	 * Set true after new, close, a successful open or a successful save; modelChanged clears it,
	 * and every discard path calls confirmLoseEdits only while it is false.
	 */
	private	boolean				savedSinceLastEdit;


	/**
	 * Re-run after every menu command so the items follow filePath; for example, once Save As
	 * succeeds, Open turns off and Close and Save turn on.
	 */
	private void enableMenuItems()
	{
		menuItems[MI_NEW].setEnabled(true);
		menuItems[MI_OPEN].setEnabled(filePath == null);
		menuItems[MI_CLOSE].setEnabled(filePath != null);
		menuItems[MI_SAVE].setEnabled(filePath != null);
		menuItems[MI_SAVE_AS].setEnabled(true);
		menuItems[MI_EXIT].setEnabled(true);
	}


	/*========================================================================
	 * implement ActionListener
	 *======================================================================*/
	public void actionPerformed(ActionEvent e)
	{
		MenuItem srcMI = (MenuItem)e.getSource();
		// Works because every action command is a single digit from 0 to 5; for example, "4" minus
		// '0' gives 4, which is Save As.
		int i = srcMI.getActionCommand().charAt(0) - '0';	// hack
		switch (i) {
			case MI_NEW:
				newFile();
				break;
			case MI_OPEN:
				openFile();
				break;
			case MI_CLOSE:
				closeFile();
				break;
			case MI_SAVE:
				saveFile();
				break;
			case MI_SAVE_AS:
				saveAsFile();
				break;
			case MI_EXIT:
				exit();
				break;
		}
		enableMenuItems();
	}


	/*========================================================================
	 * Delegation methods called by owned panels.
	 *======================================================================*/
	// called by categoryPanel; changes the title of objectivePanel and
	// gives it the new model
	void categoryChanged(int selectedIndex)
	{
		// could be new category, no category (-1), or re-selection
		if (selectedIndex>=0 && selectedIndex<model.size()) {
			// For selectedIndex 2, the objective panel gets that section's objectives with prefix
			// "3.", so its items read "3.1:", "3.2:" and so on.
			CategoryModel	cm = (CategoryModel)model.elementAt(selectedIndex);
			objectivePanel.setLabel(cm.title);
			objectivePanel.setModelAndTitlePrefix(
					cm.objectives, String.valueOf(selectedIndex+1)+".");
		}
		else {
			// Covers -1 (no selection) and any index past the end; a null model makes the
			// objective panel disable all its buttons.
			objectivePanel.setLabel("");
			objectivePanel.setModelAndTitlePrefix(null, "");
		}
	}

	// called by owned panels when anything changes
	void modelChanged()
	{
		// Only this flag changes; the menu is left alone, and only the discard paths read the
		// flag.
		savedSinceLastEdit = false;
	}

	/*========================================================================
	 * File Methods
	 *======================================================================*/
	private void newFile()
	{
		if (!savedSinceLastEdit && !confirmLoseEdits())
			return;
		// The title, abbreviation and expertise fields are left unchanged here, unlike in
		// closeFile.
		model = new Vector();
		categoryPanel.setLabel("");
		categoryPanel.setModelAndTitlePrefix(model, "");
		objectivePanel.setLabel("");
		objectivePanel.setModelAndTitlePrefix(null, "");
		savedSinceLastEdit = true;
		filePath = null;
	}

	private void openFile()
	{
		if (!savedSinceLastEdit && !confirmLoseEdits())
			return;
		FileDialog	fileDia = new FileDialog(this, "", FileDialog.LOAD);
		fileDia.setVisible(true);
		String	f = fileDia.getFile();
		if (f == null)		// dialog cancelled
			return;
		// Only the name is checked; a file with a matching suffix can still be rejected by
		// readFromFile.
		if (!f.endsWith(FILE_SUFFIX)) {
			OkDialog.showModal(this, "File type must be " + FILE_SUFFIX);
			return;
		}
		String	newFilePath = fileDia.getDirectory() + f;
		// readFromFile replaces model and fills the text fields itself, so the panels must be
		// pointed at the new vector afterwards.
		if (readFromFile(newFilePath)) {
			filePath = newFilePath;
			savedSinceLastEdit = true;
			categoryPanel.setModelAndTitlePrefix(model, "");
			// Selects the first section and shows its objectives with prefix "1.", so the
			// objective panel does not stay empty after loading.
			if (model.size() > 0) {
				categoryPanel.setSelectedIndex(0);
				CategoryModel	cm = (CategoryModel)model.elementAt(0);
				Vector	objectives = cm.objectives;
				objectivePanel.setModelAndTitlePrefix(objectives, "1.");
				if (objectives!=null && objectives.size()>0)
					objectivePanel.setSelectedIndex(0);
			}
			// Refreshes both panels' button states to match the selections just made.
			categoryPanel.enableButtons();
			objectivePanel.enableButtons();
		}
	}

	private void closeFile()
	{
		if (!savedSinceLastEdit && !confirmLoseEdits())
			return;
		model = new Vector();
		titleTF.setText("");
		abbrevTF.setText("");
		expertiseTF.setText("");
		categoryPanel.setModelAndTitlePrefix(model, "");
		objectivePanel.setLabel("");
		objectivePanel.setModelAndTitlePrefix(null, "");
		savedSinceLastEdit = true;
		filePath = null;
	}

	private void saveFile()
	{
		// Save is enabled only while filePath is non-null, so a path is available here.
		if (writeToFile(filePath))
			savedSinceLastEdit = true;
	}

	private void saveAsFile()
	{
		FileDialog	fileDia = new FileDialog(this, "", FileDialog.SAVE);
		fileDia.setVisible(true);
		String	f = fileDia.getFile();
		if (f == null)		// dialog cancelled
			return;
		// For example, "draft" becomes "draft.srvytmplt", which openFile will later accept.
		if (!f.endsWith(FILE_SUFFIX))
			f += FILE_SUFFIX;
		String	newFilePath = fileDia.getDirectory() + f;
		// filePath and the flag change only on success, so after a failed write the previous file
		// stays the target.
		if (writeToFile(newFilePath)) {
			filePath = newFilePath;
			savedSinceLastEdit = true;
		}
	}

	private boolean writeToFile(String filename)
	{
		// Record order is revision, trimmed title, abbreviation, expertise, then the model vector;
		// readFromFile reads them back in the same order.
		try (FileOutputStream	fos = new FileOutputStream(filename)) {
			ObjectOutputStream	oos = new ObjectOutputStream(fos);
			oos.writeUTF(FILE_FORMAT_REV);
			oos.writeUTF(titleTF.getText().trim());
			oos.writeUTF(abbrevTF.getText().trim());
			oos.writeUTF(expertiseTF.getText().trim());
			oos.writeObject(model);
			oos.close();
			return true;
		}
		catch (IOException e) {
			OkDialog.showModal(this, "Trouble writing file: " + filename);
			return false;
		}
	}

	private boolean readFromFile(String filename)
	{
		boolean	validFormat = false;
		try (FileInputStream fis = new FileInputStream(filename)) {
			// Overrides resolveClass so that only Vector, CategoryModel, String and Object[] can
			// be resolved from the stream; any other class name throws InvalidClassException,
			// which the catch below turns into an error dialog and a false result.
			ObjectInputStream ois = new ObjectInputStream(fis) {
				protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException
				{
					String	name = desc.getName();
					if (!name.equals(Vector.class.getName())
							&& !name.equals(CategoryModel.class.getName())
							&& !name.equals(String.class.getName())
							&& !name.equals(Object[].class.getName()))
						throw new InvalidClassException(name,
								"unexpected class in survey template");
					return super.resolveClass(desc);
				}
			};
			String rev = ois.readUTF();
			// On a mismatch nothing more is read, and the text fields and model keep their current
			// values.
			if (rev.equals(FILE_FORMAT_REV)) {
				titleTF.setText(ois.readUTF());
				abbrevTF.setText(ois.readUTF());
				expertiseTF.setText(ois.readUTF());
				model = (Vector)ois.readObject();
				validFormat = true;
			}
			// else not valid format; don't try to read any more;
			// will return false (see below)
			ois.close();
			return validFormat;
		}
		catch (Exception x) {
			// The exception text goes to standard output before the dialog is shown.
			System.out.println("READ STRESS: " + x);
			OkDialog.showModal(this, "Trouble reading file: " + filename);
			return false;
		}
	}


	private void exit()
	{
		if (!savedSinceLastEdit && !confirmLoseEdits())
			return;
		setVisible(false);
		dispose();
		System.exit(0);
	}

	private boolean confirmLoseEdits()
	{
		// Returns the dialog's answer; when it is false, each caller returns without changing
		// anything.
		return dialog.showModal("Edits since last save will be lost.");
	}


	/*========================================================================
	 * MAIN
	 *======================================================================*/
	public static void main(String[] args)
	{
		(new SurveyEditor()).setVisible(true);
	}


} //SurveyEditor
