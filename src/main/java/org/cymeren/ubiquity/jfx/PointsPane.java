/*
 * Sidebar showing how many generation points and experience points remain and how much experience
 * has been invested. The constructor builds the labels and lays them out, and each value label
 * shows a question mark until data arrives. setData stores the character and calls refresh, which
 * rewrites the two experience labels from it, so refresh must not be called before setData. The
 * generation-points number and caption appear only while the controller reports the CREATING mode.
 */
package org.cymeren.ubiquity.jfx;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.CharGenMode;
import org.cymeren.ubiquity.charctrl.CharacterController;

public class PointsPane extends VBox {
	
	/**
	 * The same bundle BaseDataBlockUbiquity uses; all captions are looked up here by key.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/ubiquity/chargenui");
	
	private Label lblGPLeft;
	private Label lblExpLeft;
	private Label lblExpInvested;
	
   private UbiquityCharacter model;
   private CharacterController ctrl;

	//-------------------------------------------------------------------
	public PointsPane(CharacterController ctrl) {
		this.ctrl = ctrl;
		initComponents();
		initLayout();
	}
	
	//-------------------------------------------------------------------
	private void initComponents() {
		// Question marks stand for values not yet known; the experience labels keep them until
		// refresh writes numbers.
		lblGPLeft = new Label("?");
		lblExpLeft = new Label("?");
		lblExpInvested = new Label("?");
		
		lblGPLeft.getStyleClass().add("text-header");
		lblExpLeft.getStyleClass().add("text-header");
		lblExpInvested.getStyleClass().add("text-subheader");
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		this.setAlignment(Pos.TOP_CENTER);
		this.getStyleClass().add("section-bar");
		this.setMinWidth(200);
		this.setMinHeight(300);
		
		Label hdFreeGP = new Label(UI.getString("label.gp.free"));
		Label hdFreeEP = new Label(UI.getString("label.ep.free"));
		Label hdExpended = new Label(UI.getString("label.ep.used"));
		
		GridPane grid = new GridPane();
		grid.setMaxWidth(Double.MAX_VALUE);
		grid.setHgap(10);
		grid.setVgap(10);
		grid.add(lblGPLeft, 0, 0, 2,1);
		grid.add(hdFreeGP, 0, 1, 2,1);
		grid.add(lblExpLeft, 0, 2, 2,1);
		grid.add(hdFreeEP, 0, 3, 2,1);
		grid.add(hdExpended, 0, 4);
		grid.add(lblExpInvested, 1, 4);
		GridPane.setFillWidth(hdFreeGP, true);
		GridPane.setFillWidth(lblGPLeft, true);
		GridPane.setFillWidth(hdFreeEP, true);
		GridPane.setFillWidth(lblExpLeft, true);
		GridPane.setHalignment(lblExpLeft, HPos.CENTER);
		GridPane.setHalignment(hdFreeEP, HPos.CENTER);
		GridPane.setHalignment(lblGPLeft, HPos.CENTER);
		GridPane.setHalignment(hdFreeGP, HPos.CENTER);
		// The negative top margin cancels the 10 pixel vertical gap, so the free-experience
		// caption sits directly under its number.
		GridPane.setMargin(hdFreeEP, new Insets(-10,0,0,0));
		this.getChildren().addAll(grid);
		
		// Outside character creation the generation-points number and caption are hidden and
		// removed from the grid so they take no space; the mode is read only here, so a later mode
		// change does not bring them back.
		if (ctrl.getMode()!=CharGenMode.CREATING) {
			lblGPLeft.setVisible(false);
			hdFreeGP.setVisible(false);
			grid.getChildren().remove(lblGPLeft);
			grid.getChildren().remove(hdFreeGP);
		}
	}

	//-------------------------------------------------------------------
   public void setData(UbiquityCharacter model) {
   	this.model = model;
   	
   	refresh();
   }

	//-------------------------------------------------------------------
	public void refresh() {
		// Reads the stored model directly, so a null model at this point throws a
		// NullPointerException.
		lblExpLeft.setText(String.valueOf(model.getExperienceFree()));
		lblExpInvested.setText(String.valueOf(model.getExperienceInvested()));
	}

}
