/*
 * Lays out a container by reading only its components 0 and 1, where component 0 must be a
 * MultiLineLabel. Component 1 keeps its preferred width against the right edge, and the label
 * fills the width that remains. Both get the taller of their two heights. Because the label's
 * height depends on how many lines it wraps to, the preferred size is computed from the
 * container's current width.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;

class CenterEastLayout implements LayoutManager {
    private static final int HGAP = 5;

    /*
     * For expediency, the "preferred" layout is in fact the layout of
     * the container, taking up the container's space
     */
    public Dimension preferredLayoutSize(Container parent) {
        int parentW = parent.getSize().width;
        MultiLineLabel centerChild
                = (MultiLineLabel) parent.getComponent(0);
        Component eastChild = parent.getComponent(1);

        int eastPrefH = eastChild.getPreferredSize().height;
        int eastPrefW = eastChild.getPreferredSize().width;

        // Three gaps: left of the label, between the label and the east child, and right of the
        // east child; e.g. a width of 300 and an east width of 60 give a label width of 225.
        int centerW = parentW - eastPrefW - 3 * HGAP;
        int centerH = centerChild.heightForWidth(centerW);

        return new Dimension(parentW, Math.max(centerH, eastPrefH));
    }

    public void layoutContainer(Container parent) {
        int parentW = parent.getSize().width;
        MultiLineLabel centerChild
                = (MultiLineLabel) parent.getComponent(0);
        Component eastChild = parent.getComponent(1);

        int eastH = eastChild.getPreferredSize().height;
        int eastW = eastChild.getPreferredSize().width;
        int eastX = parentW - eastW - HGAP;

        int centerW = parentW - eastW - 3 * HGAP;
        int centerH = centerChild.heightForWidth(centerW);

        int h = Math.max(eastH, centerH);

        centerChild.setBounds(HGAP, 0, centerW, h);
        // Continuing the example, the label spans x 5 to 230 and the east child spans 235 to 295.
        eastChild.setBounds(eastX, 0, eastW, h);
    }

    public Dimension minimumLayoutSize(Container p) {
        return preferredLayoutSize(p);
    }

    /**
     * No bookkeeping is needed because the children are looked up by index at layout time.
     */
    public void addLayoutComponent(String s, Component c) {
    }

    public void removeLayoutComponent(Component c) {
    }

    public static void main(String args[]) {
        Frame f = new Frame();
        f.setLayout(new CenterEastLayout());
        f.add(
                new MultiLineLabel(
                        "aaa bbb ccc ddd eee fff ggg hhh iii jjj "
                                + "kkk lll mmm nnn ooo ppp qqq rrr "
                                + "sss ttt uuu vvv www "
                                + "xxx yyy zzz."
                ));
        f.add(new TripleChoice());
        f.setSize(300, 300);
        f.setVisible(true);
    }
}
