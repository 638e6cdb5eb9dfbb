/*
 * Modal message box with a single Ok button. The static showModal creates one shared instance on
 * first use and afterwards only swaps its label text, then blocks until Ok hides the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkDialog extends Dialog implements ActionListener {
    private static OkDialog that;

    OkDialog(Frame parent, String message) {
        super(parent, true);
        label.setText(message);
        add(label, BorderLayout.CENTER);
        Panel p = new Panel();
        okBtn = new Button("Ok");
        okBtn.addActionListener(this);
        p.add(okBtn);
        add(p, BorderLayout.SOUTH);
    }

    /**
     * Field initializers run before the constructor body, so label already exists when the
     * constructor sets its text.
     */
    private Label label = new Label("", Label.CENTER);
    private Button okBtn;

    public void actionPerformed(ActionEvent e) {
        setVisible(false);
    }

    // reuse the same instance
    static void showModal(Frame f, String s) {
        if (that == null) {
            // The shared dialog stays owned by the frame passed on this first call.
            that = new OkDialog(f, s);
        } else {
            that.label.setText(s);
        }
        that.pack();
        that.setVisible(true);
    }
}
