/*
 * A Swing dialog that declares only fields: panels, labels, text and role widgets, yes and no
 * buttons, and a value that starts at 0.
 */
package Transforms;

import Editor.ConversationPanel;
import Editor.RolePanel;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class ConversationDialog extends JDialog
{
  JScrollPane scrollPane1, scrollPane2, scrollPane3;
  JPanel panel1, panel2, panel3, panel4, buttonPanel, msgPanel;
  JLabel label1, label2, label3, label4;
  JTextPane textPane1;
  TSystem sys;
  ConversationPanel convPanel1, convPanel2;
  RolePanel rolePanel;
  JButton yesButton, noButton;
  int value = 0;
  JLabel msg1, msg2, msg3;
}
