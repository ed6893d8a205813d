// Stand-in for the outside screen library org.cymeren.javafx: one page of a Wizard, with heading, content, side node and image.
package org.cymeren.javafx;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;

/**
 * A wizard page. Title on top, image on the left, content in the center and a side node on the
 * right. The page controls whether the wizard's Next and Finish buttons are enabled.
 */
public class WizardPage extends BorderPane {

	private final static double IMAGE_WIDTH = 200;

	protected Wizard wizard;
	/** Whether Next may be used on this page - initially true */
	protected BooleanProperty nextButton;
	/** Whether Finish may be used on this page - initially false */
	protected BooleanProperty finishButton;

	private Label heading;
	private ImageView imageView;

	//-------------------------------------------------------------------
	public WizardPage(Wizard wizard) {
		this.wizard = wizard;
		initComponents();
		initLayout();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		nextButton   = new SimpleBooleanProperty(this, "nextButton", true);
		finishButton = new SimpleBooleanProperty(this, "finishButton", false);

		heading = new Label();
		heading.getStyleClass().add("wizard-heading");

		imageView = new ImageView();
		imageView.setFitWidth(IMAGE_WIDTH);
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		getStyleClass().add("wizard-page");
		setTop(heading);
	}

	//-------------------------------------------------------------------
	public void setTitle(String value) {
		heading.setText(value);
	}

	//-------------------------------------------------------------------
	public String getTitle() {
		return heading.getText();
	}

	//-------------------------------------------------------------------
	public void setContent(Node value) {
		setCenter(value);
	}

	//-------------------------------------------------------------------
	public void setSide(Node value) {
		setRight(value);
	}

	//-------------------------------------------------------------------
	/**
	 * Shows the image on the left, scaled to a fixed width. Null removes it.
	 */
	public void setImage(Image value) {
		imageView.setImage(value);
		setLeft( (value!=null) ? imageView : null);
	}

	//-------------------------------------------------------------------
	public BooleanProperty getNextButtonProperty() {
		return nextButton;
	}

	//-------------------------------------------------------------------
	public BooleanProperty getFinishButtonProperty() {
		return finishButton;
	}

	//-------------------------------------------------------------------
	/**
	 * Called by the wizard when this page is left, before the next page is shown or the wizard
	 * closes.
	 */
	public void pageLeft(CloseType type) {
	}

	//-------------------------------------------------------------------
	/**
	 * Called by the wizard each time this page is shown.
	 */
	public void pageVisited() {
	}

}
