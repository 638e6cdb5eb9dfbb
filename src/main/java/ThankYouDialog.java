/*
 * Shows a modal dialog naming the result file the user should send, with a DONE button that hides
 * it.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThankYouDialog extends Dialog implements ActionListener
{
   ThankYouDialog(Frame parent, String filename) 
   {
      // Modal, so the caller's setVisible(true) blocks until DONE hides the dialog.
      super(parent, true);

      Panel p = new Panel(new GridLayout(3,1));
      p.add(new Label("Thank you for participating in our survey."));
      p.add(new Label("Please email the "+filename+" file to"));
      p.add(new Label("survey@surveys.example"));
      add(p, BorderLayout.CENTER);
      p = new Panel();
      Button b = new Button("DONE");
      p.add(b);
      b.addActionListener(this);
      add(p, BorderLayout.SOUTH);

      pack();
   }

   public void actionPerformed(ActionEvent e)
   {
      // Hiding ends the modal wait; the dialog is not disposed here.
      setVisible(false);
   }
}
