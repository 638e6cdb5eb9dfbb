/*
 * Modal OK/Cancel dialog with a centered label; showModal(String) sets the label text, then blocks
 * and returns true only if OK was pressed.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;

class MessageModalDialog extends ModalDialog {
    private String message = "";

    private Button okBtn, cancelBtn;
    private Label label;

    MessageModalDialog(Frame parent) {
        super(parent);
        setSize(250, 150);
        label = new Label("", Label.CENTER);
        add(label, BorderLayout.CENTER);
    }

    boolean showModal(String s) {
        label.setText(s);
        return showModal();
    }
}
