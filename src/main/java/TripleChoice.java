/*
 * Offers three rating choices, importance, difficulty and frequency, each a drop-down of 1 to 5
 * under a small label. Values go in and out as int arrays of three ratings in 1..5, mapped to
 * choice indices by subtracting one. A shared TripleChoiceLayout places each label above its
 * choice in three columns.
 */
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;

class TripleChoice extends Panel
{
   private static final Font LABEL_FONT = new Font("SansSerif", Font.PLAIN, 10);
   private static final String [] LABEL_STRINGS = {
      "Importance:","Difficulty:","Frequency:",};

   /**
    * One layout instance serves every panel; it keeps no per-container state and reads sizes from
    * the parent each time.
    */
   private static LayoutManager lom = new TripleChoiceLayout();
   private Choice[] choices;

   TripleChoice()
   {
      setLayout(lom);
      choices = new Choice[3];
      // Children are added as label, choice pairs, giving indexes 0 to 5 that the layout relies
      // on.
      for (int i=0; i<3; i++) {
         Label label = new Label(LABEL_STRINGS[i]);
         label.setFont(LABEL_FONT);
         add(label);
         choices[i] = new Choice();
         choices[i].setForeground(Color.black);
         choices[i].setBackground(Color.white);
         for (int j=0; j<5; j++) choices[i].add(String.valueOf(j+1));
         add(choices[i]);
      }
   }

   int[] getValue()
   {
      int [] value = new int[3];
      // Index 0 shows "1", so adding one returns the displayed rating.
      for (int i=0; i<3; i++) value[i] = choices[i].getSelectedIndex()+1;
      return value;
   }

   void clear()
   {
      for (int i=0; i<3; i++) choices[i].select(0);
   }

   /**
    * Expects three values in 1..5; a 1 selects the first item, as for the defaults built by the
    * survey window.
    */
   void setValues(int[] vals)
   {
      for (int i=0; i<3; i++) choices[i].select(vals[i]-1);
   }


   static class TripleChoiceLayout implements LayoutManager
   {
      private final int HGAP = 5;
      private final int HMARGIN = 4;
      private int VGAP;
      private final int VMARGIN = 4;

      public void layoutContainer(Container parent)
      {
         int x = HMARGIN;
         // Pairs at 0, 2 and 4 form three columns, each as wide as the wider of label and choice,
         // with the choice placed just below the label.
         for (int i=0; i<=4; i+=2) {
            Component c1 = parent.getComponent(i);
            Component c2 = parent.getComponent(i+1);
            int prefw1 = c1.getPreferredSize().width;
            int prefw2 = c2.getPreferredSize().width;
            int prefh1 = c1.getPreferredSize().height;
            int prefh2 = c2.getPreferredSize().height;
            c1.setBounds(x, VMARGIN, prefw1, prefh1);
            c2.setBounds(x, VMARGIN+prefh1, prefw2, prefh2);
            x += Math.max(prefw1,prefw2) + HGAP;
         }
      }

      public Dimension preferredLayoutSize(Container parent)
      {
         // Height uses only the first pair, taking it as the height of every column.
         int prefH = VMARGIN
             + parent.getComponent(0).getPreferredSize().height
             + parent.getComponent(1).getPreferredSize().height
             + VMARGIN;
         int prefW = 0;
         for (int i=0; i<=4; i+=2) {
            Component c1 = parent.getComponent(i);
            Component c2 = parent.getComponent(i+1);
            int prefw1 = c1.getPreferredSize().width;
            int prefw2 = c2.getPreferredSize().width;
            prefW += Math.max(prefw1,prefw2);
         }
         // Adds the two gaps between three columns plus both margins; column widths 60, 50 and 55
         // give 165+10+8 = 183.
         prefW += 2*HGAP + 2*HMARGIN;
         return new Dimension(prefW, prefH);
      }

      public Dimension minimumLayoutSize(Container parent)
      { return preferredLayoutSize(parent); }

      public void addLayoutComponent(String s, Component c) {}
      public void removeLayoutComponent(Component c) {}

   }
}
