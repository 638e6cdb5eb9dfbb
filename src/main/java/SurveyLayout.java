import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/*==========================================================================*
 * SurveyLayout
 * Lays out pairs of MultiLineLabel and TripleChoice components in strips.
 *==========================================================================*/

class SurveyLayout implements LayoutManager {
	// layout formatting constants
	private static final int	HMARGIN = 5;
	private static final int	HGAP = 5;
	private static final int	VMARGIN = 5;
	private static final int	VGAP = 5;
	private static final Dimension	DEFAULT_PREFERRED_SIZE = new Dimension(77,77);


	/*======================================================================
	 * LAYOUT
	 *
	 * LAYOUT PREFERRED SIZE:  target (container) preferred size will depend
	 * on the width; width will largely depend on the width of the parent panel
	 *
	 *====================================================================*/

	public Dimension preferredLayoutSize(Container target)
	{
		return traverse(target, false);
	}

	public void layoutContainer(Container target)
	{
		traverse(target, true);
	}

	// traverse container;
	// if flag, do layout and return size; otherwise, just return size
	private Dimension traverse(Container target, boolean doLayout)
	{
		// size and position of the target:
		int nStrips = (target.getComponentCount() / 2);
		// Components pair up as label, choice, so an odd trailing component is ignored. With no
		// pairs, a fixed 77x77 is returned.
		if (nStrips == 0)
			return DEFAULT_PREFERRED_SIZE;
		int targetW = target.getSize().width;

		// size and position of all the choice buttons:
		// same: starting x is targetW - HMARGIN - choice width.
		TripleChoice tc = (TripleChoice)target.getComponent(1);
		// Every choice takes the first choice's size, forming one right-aligned column.
		int tcw = tc.getPreferredSize().width;
		int tch = tc.getPreferredSize().height;
		int tcx = targetW - HMARGIN - tcw;

		// y's here are upper-left corners of new rectangles
		// y = VMARGIN + insets.top, then for each strip add:
		//		greater of mll and choice heights
		//		VGAP
		//		insets.bottom
		// finally, replace the last VGAP with VMARGIN
		Insets	insets = target.getInsets();
		int		y = VMARGIN + insets.top;

		for (int i=0; i<nStrips; ++i) {
			// Even indices must be MultiLineLabel and odd indices TripleChoice, or the casts
			// throw.
			MultiLineLabel	mll = (MultiLineLabel)target.getComponent(i*2);
			tc = (TripleChoice)target.getComponent(i*2+1);

			// positions: left aligned for mll; right-aligned for choice button.
			// immediately below each others', they don't have to be centered
			// vertically since the font sizes will be the same for all labels
			int	mllw = targetW - HMARGIN - tcw - HGAP - HMARGIN;
			int	mllh = mll.heightForWidth(mllw);
			if (doLayout) {
				mll.setBounds(HMARGIN, y, mllw, mllh);
				tc.setBounds(tcx, y, tcw, tch);
			}

			// update y
			y += (Math.max(mllh, tch) + VGAP + insets.bottom);
		}

		// With VGAP and VMARGIN both 5 this currently leaves y unchanged.
		y = y - VGAP + VMARGIN;
		// The width is the current width, so the preferred height depends on how wide the
		// container already is.
		return new Dimension(targetW, y);
	}


	public Dimension minimumLayoutSize(Container p)
	{
		return preferredLayoutSize(p);
	}

	// don't have any per-object data
	public void addLayoutComponent(String s, Component c)
	{
	}
	public void removeLayoutComponent(Component c)
	{
	}

}
