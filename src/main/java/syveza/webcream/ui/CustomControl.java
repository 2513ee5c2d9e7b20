package syveza.webcream.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Custom control used by custom processors
 * @see syveza.webcream.examples.CustomControlProcessor
 */

public class CustomControl extends JComponent {
	protected String text = "";
	protected JCheckBox chk3D;
	/**
	 * Default 46 starts the text to the right of the checkbox, which spans x 2 to 38.
	 */
	protected int offsetX = 46;

	public CustomControl() {
		// Starts selected, so a new control is 3D.
		chk3D = new JCheckBox("3D", true);
		chk3D.setText("3D");


		// A null layout is needed for setBounds on the checkbox to take effect.
		setLayout(null);
		chk3D.setBounds(2, 3, 36, 12);

		add(chk3D);

		chk3D.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {chk3D_actionPerformed(e);}
		});

	}

	/**
	 * Returns the text property of the control
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the text property of the control
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns true if the control is "3D"
	 */
	public boolean is3D() {
		return chk3D.isSelected();
	}

	/**
	 * Sets the 3D property of the control
	 */
	public void set3D(boolean is3D) {
		chk3D.setSelected(is3D);
	}

	/**
	 * sets the horizontal offset for text rendering.
	 * @param offset
	 */
	public void setTextOffset(int offset) {
		offsetX = offset;
	}

	/**
	 * returns the horizontal offset for text rendering
	 * @return int
	 */
	public int getTextOffset() {
		return offsetX;
	}

	/**
	 * Returns the internal JCheckBox
	 * @return JCheckBox
	 */
	public JCheckBox getCheckBox() {
		return chk3D;
	}

	public void paint(Graphics g) {
		super.paint(g);
		// The baseline is height minus descent: a height of 16 with a descent of 4 puts it at y
		// 12.
		int offsetY = g.getFontMetrics().getHeight() - g.getFontMetrics().getDescent();

		// The white copy is drawn first, offset by 1, so the black text lands on top of it.
		if (chk3D.isSelected()) {
			g.setColor(Color.white);
			g.drawString(text, offsetX + 1, offsetY + 1);
			g.setColor(Color.black);
		}
		g.drawString(text, offsetX, offsetY);
	}

	/**
	 * Toggling the checkbox repaints so the white copy is shown or hidden.
	 */
	public void chk3D_actionPerformed(ActionEvent e) {
		repaint();
	}

}
