/*
 * Shows a dialog that asks the user whether a send event in one component matches a receive event
 * in another, and hands the answer to a caller that polls for it. The constructor builds the
 * two-by-two window once: the first component's conversation at top left, the role model at top
 * right, the second component's conversation at bottom left, and the question with YES and NO
 * buttons at bottom right. loadWindow is called for each question; it resets the answer, fills the
 * panels and labels, marks both transitions selected and shows the dialog. The caller then calls
 * getValue, which waits until a button stores an answer and hides the dialog.
 */
package Transforms;

import Editor.ConversationPanel;
import Editor.RolePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class ConversationWindow extends JDialog {

    /**
     * Model objects of the pair under question, replaced on every loadWindow call.
     */
    Agent a1 = null;
    Agent a2 = null;
    Component c1 = null;
    Component c2 = null;
    Transition t1 = null;
    Transition t2 = null;
    SendEvent se = null;
    ReceiveEvent re = null;
    TSystem s = null;

    JScrollPane scrollPane1;
    JScrollPane scrollPane2;
    JScrollPane scrollPane3;
    JPanel panel1;
    JPanel panel2;
    JPanel panel3;
    JPanel panel4;
    JPanel buttonPanel;
    JPanel msgPanel;
    JLabel label1;
    JLabel label2;
    JLabel label3;
    JLabel label4;
    JTextPane textPane1;
    ConversationPanel convPanel1;
    ConversationPanel convPanel2;
    RolePanel rolePanel;
    JButton yesButton;
    JButton noButton;

    /**
     * Answer state: 0 while no button has been pressed since the last loadWindow, 1 for YES, 2 for
     * NO.
     */
    int value = 0;

    JLabel msg1;
    JLabel msg2;
    JLabel msg3;

    public ConversationWindow(double scale) {
        // The no-argument JDialog constructor gives a dialog with no owner that is not modal, so
        // setVisible(true) in loadWindow returns at once and the answer has to be read through
        // getValue.
        super();

        // create the panels shown inside the scroll panes

        convPanel1 = new ConversationPanel(scale);
        convPanel2 = new ConversationPanel(scale);
        rolePanel = new RolePanel(scale);

        // setup the top scroll pane

        scrollPane1 = new JScrollPane(convPanel1);
        scrollPane1.setPreferredSize(new Dimension(500, 320));

        // setup the second scroll pane

        scrollPane2 = new JScrollPane(rolePanel);
        scrollPane2.setPreferredSize(new Dimension(500, 320));

        // setup the third scroll pane

        scrollPane3 = new JScrollPane(convPanel2);
        scrollPane3.setPreferredSize(new Dimension(500, 320));

        // setup first label

        label1 = new JLabel();
        label1.setPreferredSize(new Dimension(500, 30));
        label1.setHorizontalAlignment(JLabel.CENTER);

        // setup second label

        label2 = new JLabel("Role Model");
        label2.setPreferredSize(new Dimension(500, 30));
        label2.setHorizontalAlignment(JLabel.CENTER);

        // setup third label

        label3 = new JLabel();
        label3.setPreferredSize(new Dimension(500, 30));
        label3.setHorizontalAlignment(JLabel.CENTER);

        // Left empty; it fills the first of the four rows of the message panel, above the three
        // question lines.
        label4 = new JLabel();
        label4.setPreferredSize(new Dimension(500, 100));

        // setup the first panel

        panel1 = new JPanel();
        panel1.setPreferredSize(new Dimension(500, 350));
        panel1.setLayout(new BorderLayout());
        panel1.add(label1, "North");
        panel1.add(scrollPane1, "South");

        // setup the second panel

        panel2 = new JPanel();
        panel2.setPreferredSize(new Dimension(500, 350));
        panel2.setLayout(new BorderLayout());
        panel2.add(label2, "North");
        panel2.add(scrollPane2, "South");

        // setup the third panel

        panel3 = new JPanel();
        panel3.setPreferredSize(new Dimension(500, 350));
        panel3.setLayout(new BorderLayout());
        panel3.add(label3, "North");
        panel3.add(scrollPane3, "South");

        msg1 = new JLabel();
        msg1.setHorizontalAlignment(JLabel.CENTER);
        msg1.setPreferredSize(new Dimension(500, 50));

        msg2 = new JLabel();
        msg2.setHorizontalAlignment(JLabel.CENTER);
        msg2.setPreferredSize(new Dimension(500, 50));

        msg3 = new JLabel();
        msg3.setHorizontalAlignment(JLabel.CENTER);
        msg3.setPreferredSize(new Dimension(500, 50));

        msgPanel = new JPanel();
        msgPanel.setPreferredSize(new Dimension(500, 250));
        // Four rows and zero columns lets GridLayout derive the column count, which is one column
        // for the four labels added below.
        msgPanel.setLayout(new GridLayout(4, 0));
        msgPanel.add(label4);
        msgPanel.add(msg1);
        msgPanel.add(msg2);
        msgPanel.add(msg3);

        // Each button stores its answer before hiding the dialog; getValue watches only the stored
        // value, so hiding the dialog alone does not end its wait.
        ActionListener act1 = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                value = 1;
                setVisible(false);
            }
        };

        ActionListener act2 = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                value = 2;
                setVisible(false);
            }
        };

        yesButton = new JButton("YES");
        yesButton.addActionListener(act1);
        noButton = new JButton("NO");
        noButton.addActionListener(act2);
        buttonPanel = new JPanel();
        buttonPanel.setPreferredSize(new Dimension(500, 100));
        buttonPanel.add(yesButton);
        buttonPanel.add(noButton);

        panel4 = new JPanel();
        panel4.setPreferredSize(new Dimension(500, 350));
        panel4.setLayout(new BorderLayout());
        panel4.add(msgPanel, "North");
        panel4.add(buttonPanel, "South");

        // GridLayout fills cells row by row in add order, so the order of the four add calls below
        // decides which panel lands in which cell.
        getContentPane().setLayout(new GridLayout(2, 2));
        getContentPane().add(panel1);
        getContentPane().add(panel2);
        getContentPane().add(panel3);
        getContentPane().add(panel4);

    } // of constructor

    public int getValue() {
        // Polls every 10 milliseconds until a button listener changes value from 0. Those
        // listeners run on the Swing event thread, so calling this from that thread keeps them
        // from running and the loop never ends; an exception thrown during sleep is ignored and
        // polling continues.
        while (value == 0) {
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }

        return value;
    } // of getValue

    public void loadWindow(Agent agent1, Agent agent2,
                           Component comp1, Component comp2,
                           Transition trans1, Transition trans2,
                           SendEvent sendEvent, ReceiveEvent receiveEvent, TSystem sys) {
        // Reset first so that a getValue call after this one waits for a fresh answer instead of
        // returning the previous one.
        value = 0;
        a1 = agent1;
        a2 = agent2;
        c1 = comp1;
        c2 = comp2;
        t1 = trans1;
        t2 = trans2;
        se = sendEvent;
        re = receiveEvent;
        s = sys;

        // Every argument except sendEvent and receiveEvent is dereferenced in this method, so a
        // null one throws NullPointerException; the two events are only concatenated into text,
        // where null prints as "null".
        convPanel1.setComponent(c1.getAtComponent());
        convPanel2.setComponent(c2.getAtComponent());

        rolePanel.initPanel(sys.atSys);

        // setup first label

        label1.setText("Agent: " + a1.getName() + ", Component: " + c1.getName());

        // setup third label

        label3.setText("Agent: " + a2.getName() + ", Component: " + c2.getName());

        // set the message labels

        String m1 = "Does the SendEvent: " + se + " in Component: " + c1.getName();
        msg1.setText(m1);

        String m2 = "correspond the ReceiveEvent: " + re + " in Component: " + c2.getName() + "?";
        msg2.setText(m2);

        String m3 = "If YES, the transitions will represent the start of a conversation.";
        msg3.setText(m3);

        // mark both transitions as selected

        t1.getAtTransition().Selected = true;

        t2.getAtTransition().Selected = true;

        pack();

        // Repaints the panels and scroll panes right away with the dialog's current graphics
        // context, before the dialog is made visible.
        update(getGraphics());

        setVisible(true);
    } // of loadWindow


    /**
     * Forwards the repaint to both conversation panels, the role panel and the three scroll panes
     * before the dialog's own update. Being synchronized, two repaints of this window never run at
     * once; an exception anywhere in the chain is discarded and skips the remaining calls.
     */
    public synchronized void update(Graphics g)
    {
        try{
           convPanel1.update(g);
           convPanel2.update(g);
           rolePanel.update(g);
           scrollPane1.update(g);
           scrollPane2.update(g);
           scrollPane3.update(g);
           super.update(g);
       }catch(Exception e){};
    }

} // of class ConversationWindow
