/*
 * Drives a visible SurveyEditor through its File menu and its two list panels, reading private
 * state by reflection to check the results. Items are edited through editItem, which presses a
 * panel button and fills in the text dialog it opens; saving and opening go through chooseFile,
 * which answers the FileDialog with a file in the working folder. The tests check the suffix rule,
 * when Save and Open are enabled, when New and Exit ask, and how sections and their objectives are
 * numbered, moved, edited and deleted.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.List;
import java.awt.TextField;
import java.io.File;
import java.util.Vector;

import org.junit.Test;

public class SurveyEditorTest extends SurveyTestBase {

	private SurveyEditor openEditor() throws Exception {
		onEdt(() -> new SurveyEditor().setVisible(true));
		return window(SurveyEditor.class);
	}

	private TextField text(SurveyEditor ed, String name) {
		return (TextField)field(ed, name);
	}

	/** Presses a button of a list panel and fills in the text dialog it opens. */
	private void editItem(SurveyEditorPanel panel, String btn, String text) throws Exception {
		press(button(panel, btn));
		// window waits until the dialog shows, so the text is set only after press has opened it.
		SurveyEditorPanel.SurvEdPanDialog d = window(SurveyEditorPanel.SurvEdPanDialog.class);
		onEdt(() -> d.ta.setText(text));
		press(d.okBtn);
	}

	private String[] items(SurveyEditorPanel panel) {
		return ((List)field(panel, "list")).getItems();
	}

	@Test
	public void saveAsAppendsSuffixAndOpenReadsEverythingBack() throws Exception {
		SurveyEditor ed = openEditor();
		SurveyEditorPanel sections = (SurveyEditorPanel)field(ed, "categoryPanel");
		onEdt(() -> {
			text(ed, "titleTF").setText("Web Components");
			text(ed, "abbrevTF").setText("WEB");
			text(ed, "expertiseTF").setText("Java");
		});
		editItem(sections, "Add", "Servlets");
		// Save stays disabled until the survey has a file of its own.
		assertFalse(menu(ed, "Save").isEnabled());

		press(menu(ed, "Save As ..."));
		// Only the bare name is given; the editor adds the .srvytmplt suffix, as the path checked
		// next shows.
		chooseFile("web");
		assertEquals(new File(DIR, "web.srvytmplt").getPath(), field(ed, "filePath"));
		assertTrue(menu(ed, "Save").isEnabled());
		assertFalse(menu(ed, "Open ...").isEnabled());

		press(menu(ed, "Close"));
		assertEquals("", text(ed, "titleTF").getText());
		assertEquals(0, items(sections).length);

		press(menu(ed, "Open ..."));
		chooseFile("web.srvytmplt");
		assertEquals("Web Components", text(ed, "titleTF").getText());
		assertEquals("WEB", text(ed, "abbrevTF").getText());
		assertEquals("Java", text(ed, "expertiseTF").getText());
		// List items read as the number, a colon, two spaces and the text.
		assertArrayEquals(new String[] {"1:  Servlets"}, items(sections));

		// Save writes to the same file without asking.
		editItem(sections, "Add", "JSP");
		press(menu(ed, "Save"));
		press(menu(ed, "Close"));
		press(menu(ed, "Open ..."));
		chooseFile("web.srvytmplt");
		assertArrayEquals(new String[] {"1:  Servlets", "2:  JSP"}, items(sections));

		// After Close there is an empty survey, which saves and opens like any other.
		press(menu(ed, "Close"));
		press(menu(ed, "Save As ..."));
		chooseFile("empty");
		press(menu(ed, "Close"));
		press(menu(ed, "Open ..."));
		chooseFile("empty.srvytmplt");
		assertTrue(menu(ed, "Close").isEnabled());
		assertEquals(0, items(sections).length);
		// New leaves the opened file behind, so Save cannot overwrite it.
		press(menu(ed, "New"));
		assertFalse(menu(ed, "Save").isEnabled());
	}

	@Test
	public void openRefusesOtherSuffixAndOtherRevision() throws Exception {
		SurveyEditor ed = openEditor();
		press(menu(ed, "Open ..."));
		chooseFile("notes.txt");
		OkDialog ok = window(OkDialog.class);
		press(button(ok, "Ok"));
		// A refused file leaves filePath null, so no file is open.
		assertNull(field(ed, "filePath"));

		writeTemplate("old.srvytmplt", "REV B", new Vector());
		press(menu(ed, "Open ..."));
		chooseFile("old.srvytmplt");
		// A template with revision REV B is refused: no file is open and the fields stay empty.
		assertNull(field(ed, "filePath"));
		assertEquals("", text(ed, "titleTF").getText());
	}

	@Test
	public void newAndExitAskOnlyAfterEdits() throws Exception {
		SurveyEditor ed = openEditor();
		SurveyEditorPanel sections = (SurveyEditorPanel)field(ed, "categoryPanel");
		editItem(sections, "Add", "Servlets");

		press(menu(ed, "New"));
		// Cancel keeps the unsaved section in place.
		answer(false);
		assertEquals(1, items(sections).length);

		press(menu(ed, "Exit"));
		answer(false);
		// exitStatus stays null because System.exit was not reached; the base class records any
		// such call.
		assertNull(exitStatus);
		assertTrue(ed.isShowing());

		press(menu(ed, "New"));
		answer(true);
		assertEquals(0, items(sections).length);
		// Nothing unsaved now, so Exit asks nothing.
		press(menu(ed, "Exit"));
		waitFor("editor ends", () -> exitStatus != null);
		assertEquals(0, (int)exitStatus);
		assertNull(showing(MessageModalDialog.class));
	}

	@Test
	public void sectionsAndObjectivesAreEditedInTheirLists() throws Exception {
		SurveyEditor ed = openEditor();
		SurveyEditorPanel sections = (SurveyEditorPanel)field(ed, "categoryPanel");
		SurveyEditorPanel objectives = (SurveyEditorPanel)field(ed, "objectivePanel");
		// With no section yet, objectives cannot be added.
		assertFalse(button(objectives, "Add").isEnabled());

		editItem(sections, "Add", "Servlets");
		editItem(sections, "Add", "JSP");
		// Adding sections clears savedSinceLastEdit.
		assertFalse((Boolean)field(ed, "savedSinceLastEdit"));
		// The new section is selected and shows its (empty) objectives.
		assertEquals("JSP", ((java.awt.Label)field(objectives, "label")).getText());
		// Runs of spaces and the newline collapse to single spaces, as the items below show.
		editItem(objectives, "Add", "Write   JSP\npages");
		editItem(objectives, "Add", "Use tags");
		// Objective numbers carry the selected section's number, here 2.
		assertArrayEquals(new String[] {"2.1:  Write JSP pages", "2.2:  Use tags"}, items(objectives));

		// The last added objective is selected, so ^ moves Use tags to the top and renumbers both.
		press(button(objectives, "^"));
		assertArrayEquals(new String[] {"2.1:  Use tags", "2.2:  Write JSP pages"}, items(objectives));
		// Edit changes the selected item, which is still the moved one.
		editItem(objectives, "Edit", "Use custom tags");
		assertArrayEquals(new String[] {"2.1:  Use custom tags", "2.2:  Write JSP pages"}, items(objectives));
		// v moves it back to second place, where Delete removes it.
		press(button(objectives, "v"));
		press(button(objectives, "Delete"));
		assertArrayEquals(new String[] {"2.1:  Write JSP pages"}, items(objectives));

		// Moving JSP up to first place renumbers its objective 1.1 as well.
		press(button(sections, "^"));
		assertArrayEquals(new String[] {"1:  JSP", "2:  Servlets"}, items(sections));
		assertArrayEquals(new String[] {"1.1:  Write JSP pages"}, items(objectives));
		editItem(sections, "Edit", "Pages");
		press(button(sections, "v"));
		assertArrayEquals(new String[] {"1:  Servlets", "2:  Pages"}, items(sections));
		press(button(sections, "Delete"));
		assertArrayEquals(new String[] {"1:  Servlets"}, items(sections));
		// The model keeps one CategoryModel per section; the remaining Servlets had no objectives.
		Vector model = (Vector)field(ed, "model");
		assertEquals(1, model.size());
		assertEquals(0, ((CategoryModel)model.elementAt(0)).objectives.size());
	}
}
