/*
 * Shows one level of the survey model as an AWT list with Add, Edit, Delete and up/down buttons,
 * and edits the Vector it was given in place. The same class serves both levels: section elements
 * are CategoryModel objects shown by title, and objective elements are plain strings. Each button
 * edits the model, rebuilds the list, refreshes the buttons and reports to the owning
 * SurveyEditor. Section panels send the current selection through categoryChanged, and any change
 * triggers modelChanged. Item text comes from a modal dialog created on first use, and a custom
 * layout places the label, the list and the arrow buttons.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

class SurveyEditorPanel
	extends Panel
	implements ActionListener, ItemListener
{
	/**
	 * The panel calls categoryChanged and modelChanged back on this editor.
	 */
	private SurveyEditor	listener;
	/**
	 * Sets the element type: CategoryModel when true, String otherwise; updateListFromModel,
	 * addItem, editItem, createDialog and enableButtons all branch on it.
	 */
	private boolean			isSection;	// or else it's an objective
	private	List			list;
	private Button			upBtn, downBtn, addBtn, editBtn, deleteBtn;
	private	Label			label;


	SurveyEditorPanel(SurveyEditor listener, Vector model, boolean isSection)
	{
		this.listener = listener;
		this.model = model;
		this.isSection = isSection;

		// Seven visible rows in the default single-selection mode, which getSelectedIndex relies
		// on.
		list = new List(7);
		list.addItemListener(this);

		setLayout(new BorderLayout());

		Panel	pCenter = new Panel();
		// SurEdLayout reads the outer label, list and arrow fields, and layoutContainer does
		// nothing until all four exist.
		pCenter.setLayout(new SurEdLayout());
		label = new Label("Categories:");	//text changed in setLabel()
		pCenter.add(label);
		pCenter.add(list);
		upBtn = new Button("^");
		upBtn.addActionListener(this);
		pCenter.add(upBtn);
		downBtn = new Button("v");
		downBtn.addActionListener(this);
		pCenter.add(downBtn);
		add(pCenter, BorderLayout.CENTER);
		
		Panel	pSouth = new Panel();
		addBtn = new Button("Add");
		addBtn.addActionListener(this);
		pSouth.add(addBtn);
		editBtn = new Button("Edit");
		editBtn.addActionListener(this);
		pSouth.add(editBtn);
		deleteBtn = new Button("Delete");
		deleteBtn.addActionListener(this);
		pSouth.add(deleteBtn);
		add(pSouth, BorderLayout.SOUTH);

		enableButtons();
		// Focus loss on the panel is forwarded to SurveyEditorPanel_LostFocus.
		SymFocus aSymFocus = new SymFocus(this);
		addFocusListener(aSymFocus);
	}

	/**
	 * Goes before each item number; for example, "2." gives items "2.1:", "2.2:" and so on.
	 */
	private String	titlePrefix = "";
	/**
	 * May be null in the objective panel until a section is chosen; the list then stays empty.
	 */
	private Vector	model;

	private void updateListFromModel()
	{
		// The selection is saved before removeAll and restored only if it is still in range; after
		// the last of three items is deleted with index 2 selected, nothing stays selected.
		int selIndex = list.getSelectedIndex();
		list.removeAll();
		if (model == null)
			return;
		for (int i=0; i < model.size(); i++) {
			String	s;
			if (isSection)
				s = ((CategoryModel)model.elementAt(i)).title;
			else
				s = (String)model.elementAt(i);
			// Example: prefix "1.", index 0 and text "Budget" give "1.1:  Budget".
			list.addItem(titlePrefix + (i+1) + ":  " + s);
		}
		if (selIndex>=0 && selIndex<list.getItemCount())
			list.select(selIndex);
	}

	void setModelAndTitlePrefix(Vector model, String titlePrefix)
	{
		this.model = model;
		this.titlePrefix = titlePrefix;
		updateListFromModel();
		enableButtons();
	}

	void setSelectedIndex(int i)
	{
		list.select(i);
	}

	void setLabel(String s)
	{
		label.setText(s);
	}

	private	Frame getFrame()
	{
		Component	c = this;
		// The loop stops only at a Frame, so the panel must be inside one before this is called.
		while (!(c instanceof Frame))
			c = c.getParent();
		return (Frame)c;
	}


	/*================================================================
	 * LAYOUT
	 *==============================================================*/
	class SurEdLayout
		implements LayoutManager
	{
		private final int	HGAP = 8;
		private final int	VGAP = 3;
		private final int	HMARGIN = 20;
		private final int	VMARGIN = 12;

		public void addLayoutComponent(String s, Component c)	{}
		public void removeLayoutComponent(Component c)			{}
		
		public Dimension minimumLayoutSize(Container parent)
		{
			return preferredLayoutSize(parent);
		}

		/**
		 * Returns zero until both arrows exist, because the preferred size can be requested before
		 * the constructor has created them.
		 */
		private int udPrefWidth()
		{
			if (upBtn==null || downBtn==null)
				return 0;
			return Math.max(upBtn.getPreferredSize().width,
					downBtn.getPreferredSize().width);
		}

		/**
		 * Example: a list 150 wide and arrows 30 wide give 20+150+8+30+20 = 228; the height has no
		 * bottom margin.
		 */
		public Dimension preferredLayoutSize(Container parent)
		{
			int w = HMARGIN + list.getPreferredSize().width
					+ HGAP + udPrefWidth() + HMARGIN;
			int h = VMARGIN + label.getPreferredSize().height + VGAP
					+ list.getPreferredSize().height + VGAP;
			return new Dimension(w, h);
		}

		private boolean haveAllComponents()
		{
			return (upBtn!=null && downBtn!=null &&
					label!=null && list!=null);
		}

		public void layoutContainer(Container parent)
		{
			if (!haveAllComponents())
				return;

			// panel coords are parent coords + inset;
			// x and y are top-left of rectangle

			// label: width = pref width
			Dimension pref = label.getPreferredSize();
			label.setBounds(HMARGIN, VMARGIN, pref.width, pref.height);
			int	listy = VMARGIN + label.getPreferredSize().height + VGAP;

			// list: y-bound = label bottom + gap;
			int panelW = parent.getSize().width;
			// The list takes the remaining width; a 300-wide panel with 30-wide arrows gives
			// 300-20-20-8-30 = 222.
			int listw = panelW - HMARGIN - HMARGIN - HGAP - udPrefWidth();
			int listh = parent.getSize().height - VMARGIN
					- label.getPreferredSize().height - VGAP - VGAP;
			list.setBounds(HMARGIN, listy, listw, listh);

			// up and down buttons:  Y pos = (listheight - combined
			//	height of two buttons)/2 + above
			int btnh = upBtn.getPreferredSize().height;
			int clumph = 2*btnh + VGAP;		//combined height of both
			int btnx = HMARGIN + listw + HGAP;
			// Centres the pair of buttons against the list; 23-high buttons make a clump 49 high,
			// so a 149-high list puts the up button 50 below the list top.
			int btny = listy + (listh - clumph)/2;
			upBtn.setBounds(btnx, btny, udPrefWidth(), btnh);
			btny += (btnh + VGAP);
			downBtn.setBounds(btnx, btny, udPrefWidth(), btnh);

		}
	}

	/*================================================================
	 * DIALOG
	 * Just for editing the text in an item.
	 *==============================================================*/
	static class SurvEdPanDialog extends ModalDialog
	{
		private SurveyEditorPanel	owner;
		TextArea	ta;

		SurvEdPanDialog(SurveyEditorPanel owner, Frame parent,
									Color bg, Point offset)
		{
			super(parent, "Apply");
			this.owner = owner;
			setBackground(bg);
			ta = new TextArea(5,40);
			ta.setBackground(bg);
			add(ta, BorderLayout.CENTER);
			pack();
			setLocation(offset);
		}

		/**
		 * Other types leave the text area unchanged, so callers reset it, as addItem does by
		 * passing "".
		 */
		void setText(Object ob)
		{
			if (ob instanceof String)
				ta.setText((String)ob);
			else if (ob instanceof CategoryModel)
				ta.setText(((CategoryModel)ob).title);
		}

		// returns the text with runs of whitespace collapsed to single spaces
		String getText()
		{
			// Example: "  a \n  b " gives "a b", and blank input gives "".
			StringTokenizer stok = new StringTokenizer(ta.getText());
			StringBuffer	sbuf = new StringBuffer("");
			for (int nTokens=0; stok.hasMoreTokens(); ) {
				if (nTokens++ >= 1)
					sbuf.append(" ");
				sbuf.append(stok.nextToken());
			}
			return sbuf.toString();
		}
	}


	/*================================================================
	 * FOCUS
	 *==============================================================*/
	static class SymFocus extends FocusAdapter
	{
		public void focusLost(FocusEvent event)
		{
			Object object = event.getSource();
			if (object == owner)
				owner.SurveyEditorPanel_LostFocus(event);
		}

		SymFocus(SurveyEditorPanel owner)
		{
			this.owner = owner;
		}

		private SurveyEditorPanel owner;
	}


	public void itemStateChanged(ItemEvent e)
	{
		// Only section panels report the selection, so clicking an objective just updates the
		// buttons.
		enableButtons();
		if (isSection && listener!=null)
			listener.categoryChanged(list.getSelectedIndex());
	}


	public void actionPerformed(ActionEvent e)
	{
		Object	src = e.getSource();
		boolean	changed;
		if (src==addBtn)
			changed = addItem();
		else if (src==editBtn)
			changed = editItem();
		else if (src==deleteBtn)
			changed = deleteItem();
		else if (src==upBtn)
			changed = shiftItem(-1);
		else
			changed = shiftItem(1);

		enableButtons();
		// Runs after every button, even when nothing changed, so a cancelled dialog still sends
		// the current section to the objective panel again.
		if (isSection)
			listener.categoryChanged(list.getSelectedIndex());
		if (changed)
			listener.modelChanged();
	}


	private SurvEdPanDialog	dialog;


	private boolean addItem()
	{
		if (dialog==null)
			dialog = createDialog();
		dialog.setText("");
		if (dialog.showModal()) {
			Object	ob;
			if (isSection)
				ob = new CategoryModel(dialog.getText(), new Vector());
			else
				ob = dialog.getText();
			// Inserts after the selection: with nothing selected (-1) the item goes first, and
			// with the last of three selected it goes at index 3, the end.
			int seli = Math.min(list.getSelectedIndex() + 1, model.size());
			model.insertElementAt(ob, seli);
			updateListFromModel();
			list.select(seli);		// next item
			return true;
		}
		return false;
	}


	private boolean editItem()
	{
		if (dialog==null)
			dialog = createDialog();
		int		seli = list.getSelectedIndex();
		// Edit is enabled only when an item is selected, and list positions match model indices,
		// so seli is a valid model index.
		dialog.setText(model.elementAt(seli));
		if (dialog.showModal()) {
			// Sections are edited in place so their objective vector stays attached; strings are
			// replaced by removing and re-inserting at the same index.
			if (isSection) {
				CategoryModel	cm  = (CategoryModel)model.elementAt(seli);
				cm.title = dialog.getText();
			}
			else {
				model.removeElementAt(seli);
				model.insertElementAt(dialog.getText(), seli);
			}
			updateListFromModel();
			return true;
		}
		return false;
	}


	private boolean deleteItem()
	{
		// Delete is enabled only when an item is selected, so the index is valid.
		model.removeElementAt(list.getSelectedIndex());
		updateListFromModel();
		return true;
	}


	/**
	 * A delta of -1 moves the item up and +1 moves it down; each arrow is enabled only when the
	 * target index exists, for example up needs index >= 1.
	 */
	private boolean shiftItem(int delta)
	{
		int	seli = list.getSelectedIndex();
		Object	moveMe = model.elementAt(seli);
		model.removeElementAt(seli);
		model.insertElementAt(moveMe, seli + delta);
		updateListFromModel();
		// Keeps the moved item selected, so repeated clicks keep moving it.
		list.select(seli + delta);
		enableButtons();
		return true;
	}


	private SurvEdPanDialog	createDialog()
	{
		// Section dialogs open near the top-left of the frame, and objective dialogs open halfway
		// down it.
		Point	p = new Point(25, (isSection ? 25 : getFrame().getSize().height/2));
		return new SurvEdPanDialog(this, getFrame(), getBackground(), p);
	}


	void enableButtons()
	{
		// Section panels always keep Add enabled, while objective panels need a model first. Down
		// needs a following item, so with 4 items index 3 disables it.
		if (isSection || model!=null) {
			addBtn.setEnabled(true);
			int index  = list.getSelectedIndex();
			editBtn.setEnabled(index >= 0);
			deleteBtn.setEnabled(index >= 0);
			upBtn.setEnabled(index >= 1);
			downBtn.setEnabled(index>=0 && index<list.getItemCount()-1);
		}
		else {
			addBtn.setEnabled(false);
			editBtn.setEnabled(false);
			deleteBtn.setEnabled(false);
			upBtn.setEnabled(false);
			downBtn.setEnabled(false);
		}
	}

	/**
	 * The body is empty; SymFocus calls it when the panel loses focus.
	 */
	void SurveyEditorPanel_LostFocus(FocusEvent event)
	{
	}


}
